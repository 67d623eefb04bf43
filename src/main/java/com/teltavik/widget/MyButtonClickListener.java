package com.teltavik.widget;

import android.view.View;

/**
 * A click listener that tells a first click from a repeat: a click within 1 s of the last one
 * that went through is a repeat.
 */
public class MyButtonClickListener implements View.OnClickListener {

    public interface MyProxyListener {
        void onClick(View v);

        void onRepeatClick(View v);
    }

    private static final long REPEAT_MILLIS = 1000L;

    private final MyProxyListener proxy;
    private long lastClick;

    public MyButtonClickListener(MyProxyListener proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick < REPEAT_MILLIS) {
            proxy.onRepeatClick(v);
            return;
        }
        lastClick = now;
        proxy.onClick(v);
    }
}
