package com.teltavik.account.ui.generic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.ui.generic.LocalActivity;

/**
 * Hosts the account page named by the extra {@code activity_id} and hands it everything the
 * Activity gets. Without an account SDK or with an unknown page it finishes at once.
 */
public class GenericActivity extends Activity {

    private LocalActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountContext account = AccountContext.getInstance();
        Object local = account == null ? null : account.loadLocalActivity(this, getIntent().getIntExtra("activity_id", 0));
        if (!(local instanceof LocalActivity)) {
            finish();
            return;
        }
        page = (LocalActivity) local;
        page.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null) {
            page.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (page != null) {
            page.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (page != null) {
            page.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (page != null && page.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (page != null && page.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return (page != null && page.onKeyLongPress(keyCode, event)) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (page == null || !page.onBackPressed_()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (page == null || !page.onActivityResult_(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (page != null && page.onTouchEvent(event)) || super.onTouchEvent(event);
    }
}
