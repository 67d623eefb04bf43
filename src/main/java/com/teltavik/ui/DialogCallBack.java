package com.teltavik.ui;

/**
 * How a pay screen ends: the result code it reports to the screen that opened it.
 */
public interface DialogCallBack {

    void onResult(int resultCode);
}
