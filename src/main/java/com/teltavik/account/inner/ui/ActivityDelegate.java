/*
 * Wraps a host Activity and forwards content, threading, orientation, theme and window calls to
 * it, while giving each LocalActivity callback a default. The lifecycle hooks do nothing except
 * onCreate, which clears the finished flag. The key, back and result handlers return false, so the
 * event counts as not handled, while onTouchEvent returns true. finishOnce shares that flag, so
 * the host is finished at most once per creation.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.teltavik.account.inner.ui.generic.LocalActivity;

public class ActivityDelegate implements LocalActivity {

    private Activity activity = null;
    /**
     * Set by finishOnce and cleared by onCreate, so finish is called at most once between
     * creations.
     */
    private boolean finished = false;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setContentView(View view) {
        activity.setContentView(view);
    }

    public void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }

    public void setOrientation(int requestedOrientation) {
        activity.setRequestedOrientation(requestedOrientation);
    }

    public void setTheme(int resid) {
        activity.setTheme(resid);
    }

    public boolean requestWindowFeature(int featureId) {
        return activity.requestWindowFeature(featureId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        finished = false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed_() {
        return false;
    }

    @Override
    public boolean onActivityResult_(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the key handlers, touch events are reported as consumed.
        return true;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The first call after onCreate finishes the host Activity. Later calls do nothing until
     * onCreate resets the flag.
     */
    public void finishOnce() {
        if (!finished) {
            finished = true;
            activity.finish();
        }
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    public int getOrientation() {
        return activity.getRequestedOrientation();
    }

    public WindowManager getWindowManager() {
        return activity.getWindowManager();
    }
}
