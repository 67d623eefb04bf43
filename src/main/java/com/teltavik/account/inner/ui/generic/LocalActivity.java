package com.teltavik.account.inner.ui.generic;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * An account page as its host Activity drives it: the lifecycle, keys, back, results and touch.
 * The calls that end in "_" return true when the page handled them.
 */
public interface LocalActivity {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyLongPress(int keyCode, KeyEvent event);

    boolean onBackPressed_();

    boolean onActivityResult_(int requestCode, int resultCode, Intent data);

    boolean onTouchEvent(MotionEvent event);
}
