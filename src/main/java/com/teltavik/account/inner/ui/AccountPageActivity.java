/*
 * Runs an account page inside a wrapped Activity, showing subclass content under the same title
 * bar layout the full-screen dialog uses. onCreate reads the shared AccountContext, picks a screen
 * orientation from its settings, registers the page, and then sets the window style and builds the
 * views; without a context the page finishes at once. Back presses, the back button and the back
 * label all end in goBack. onDestroy closes any progress dialog and reports the page destroyed at
 * most once. Unlike the dialog version, progress calls run directly on the calling thread.
 */
package com.teltavik.account.inner.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DebugInfo;

public class AccountPageActivity extends ActivityDelegate {

    private ViewGroup contentContainer;
    private TextView titleView;
    private TextView backText;
    private View backButton;
    private View logoView;
    private TitleBarLayoutBuilder layoutBuilder;
    private AnimatedIconDialog progressDialog;
    /**
     * Guards onActivityDestroyed so the context is told about this page at most once; onCreate
     * resets it.
     */
    private boolean isDestroyed = false;
    private com.teltavik.account.inner.network2.AccountHelper accountApi;
    private AccountApi accountApi2;
    private AccountContext accountContext;

    public AccountPageActivity(Activity activity) {
        super(activity);
        layoutBuilder = new TitleBarLayoutBuilder();
    }

    private void initViews() {
        View buildView = layoutBuilder.buildView(getActivity());
        titleView = layoutBuilder.getTitleLabel();
        backText = layoutBuilder.getBackLabel();
        contentContainer = layoutBuilder.getContentLayout();
        backText.setOnClickListener(backListener);
        backButton = layoutBuilder.getBackButton();
        backButton.setClickable(true);
        backButton.setOnClickListener(backListener);
        logoView = layoutBuilder.getLogoView();
        // Only the logo counts taps on this page; the title label gets no listener.
        logoView.setOnClickListener(versionTapListener);
        // The parent's setContentView installs the whole frame; this class's own setContentView
        // adds to the content area instead.
        super.setContentView(buildView);
    }

    private DebouncedClickListener backListener = new DebouncedClickListener() {
        @Override
        public void onClicked(View view) {
            goBack();
        }
    };

    /**
     * Subclasses override this to change what back does; by default it calls finishOnce.
     */
    protected void goBack() {
        finishOnce();
    }

    @Override
    public void setContentView(View view) {
        if (contentContainer != null) {
            contentContainer.addView(view);

        }
    }

    public void setTitleText(CharSequence charSequence) {
        if (titleView != null) {
            titleView.setText(charSequence);
        }
    }

    protected void showProgress(String str) {
        showProgressDialog(str, false, null);
    }

    /**
     * Runs on the calling thread rather than being posted. An existing dialog is dismissed and
     * replaced; failures are logged and swallowed.
     */
    protected void showProgressDialog(String str, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        try {
            if (progressDialog != null) {
                LogUtil.logWarning("progress dialog already exists!!!");
                progressDialog.dismiss();
                progressDialog = null;
            }
            progressDialog = new AnimatedIconDialog(getActivity());
            progressDialog.setText(str);
            progressDialog.setCancelable(z);
            if (onCancelListener != null) {
                progressDialog.setOnCancelListener(onCancelListener);
            }
            progressDialog.show();
        } catch (Exception e) {
            LogUtil.logWarning(e, "showProgressDialog");
        }
    }

    /**
     * INVISIBLE keeps the back controls' space so the bar does not shift; disabling them also
     * blocks the back listener.
     */
    protected void setBackVisible(boolean z) {
        if (!z) {
            backText.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setEnabled(z);
        backText.setEnabled(z);
    }

    /**
     * The flag keeps a second call from notifying the context again. Nothing is sent when onCreate
     * stopped early without a context.
     */
    protected void onActivityDestroyed() {
        LogUtil.logInfo(String.format("[notifyActivityDestroyed] flg(%s)", Boolean.valueOf(isDestroyed)));
        if (!isDestroyed) {
            isDestroyed = true;
            if (accountContext != null) {
                accountContext.onActivityDestroyed(this);
            }
        }
    }

    /**
     * Uses the same wrapping as the dialog: LinearLayout margins such as 12,0,12,24 become wrapper
     * padding 12,0,12,24 with zeroed margins. The result fills a ScrollView placed in the content
     * area.
     */
    public void addScrollableView(View view) {
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        scrollView.setFillViewport(true);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout.setPadding(layoutParams2.leftMargin, layoutParams2.topMargin, layoutParams2.rightMargin, layoutParams2.bottomMargin);
            layoutParams2.leftMargin = 0;
            layoutParams2.rightMargin = 0;
            layoutParams2.topMargin = 0;
            layoutParams2.bottomMargin = 0;
            linearLayout.addView(view);
            view = linearLayout;
        }
        scrollView.addView(view);
        setContentView(scrollView);
    }

    public void setBackText(CharSequence charSequence) {
        if (backText != null) {
            backText.setText(charSequence);
        }
    }

    protected void setProgressText(String str) {
        // Updates the current dialog only, and does nothing when none is tracked.
        if (progressDialog != null) {
            try {
                progressDialog.setText(str);
            } catch (Exception e) {
                LogUtil.logWarning(e, String.format("setProgressDialogText(%s)", str));
            }
        }
    }

    protected void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    protected AccountContext getAccountContext() {
        return accountContext;
    }

    protected AccountApi getAccountInfo() {
        return accountApi2;
    }

    protected DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Returns 0 or 1 as the delegate's orientation reports. For any other value it falls back to
     * the display's shape: 1080×1920 pixels gives 1, while 1920×1080 or equal sides give 0.
     */
    protected int getOrientationMode() {
        switch (getOrientation()) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                DisplayMetrics displayMetrics = getDisplayMetrics();
                return displayMetrics.heightPixels > displayMetrics.widthPixels ? 1 : 0;
        }
    }

    protected boolean isLandscape() {
        // Mode 0 counts as landscape.
        return getOrientationMode() == 0;
    }

    @Override
    public boolean onBackPressed_() {
        goBack();
        return true;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        accountContext = AccountContext.getInstance();
        if (accountContext == null) {
            LogUtil.logWarning("Account Context NOT initialized yet! bye");
            finishOnce();
            return;
        }
        // A zero screen orientation falls back to the context's orientation code.
        int screenOrientation = accountContext.getScreenOrientation();
        if (screenOrientation == 0) {
            screenOrientation = accountContext.getOrientationCode();
        }
        // The sensor-based orientation constants used for codes 4 and 3 exist only from API level
        // 9, so older platforms treat 4 as 2 and 3 as 1.
        if (Build.VERSION.SDK_INT < 9) {
            if (screenOrientation == 4) {
                screenOrientation = 2;
            } else if (screenOrientation == 3) {
                screenOrientation = 1;
            }
        }
        // Codes 2 and 1 map to setOrientation(0) and setOrientation(1), and codes 4 and 3 to the
        // sensor variants. Any other code keeps the page's current shape as read by isLandscape,
        // which runs before this method sets any orientation.
        if (screenOrientation == 2) {
            setOrientation(0);
        } else if (screenOrientation == 1) {
            setOrientation(1);
        } else if (screenOrientation == 4) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (screenOrientation == 3) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            if (isLandscape()) {
                setOrientation(0);
            } else {
                setOrientation(1);
            }
        }
        accountApi = accountContext.getDataManager();
        accountApi2 = accountContext.getApiClient();
        // Reset so the next onDestroy reports this page.
        isDestroyed = false;
        accountContext.onActivityCreated(this);
        // The theme and the no-title feature must be set before initViews installs content,
        // because window features cannot be requested afterwards.
        setTheme(android.R.style.Theme_NoTitleBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is closed before the page is reported destroyed and before the
        // parent's onDestroy runs.
        dismissProgress();
        onActivityDestroyed();
        super.onDestroy();
    }

    // three quick taps within 300 ms each show the debug info toast
    private View.OnClickListener versionTapListener = new View.OnClickListener() {
        private long lastClickTime;
        private int clickCount;

        public void onClick(View view) {
            long currentTimeMillis = System.currentTimeMillis();
            // Same three-tap rule as the dialog: taps at 0, 250 and 500 ms reach a count of 3 and
            // show the toast, and a gap over 300 ms restarts the count at 1.
            if (currentTimeMillis - lastClickTime <= 300) {
                this.clickCount++;
            } else {
                this.clickCount = 1;
            }
            lastClickTime = currentTimeMillis;
            if (this.clickCount >= 3) {
                // Cleared so a fourth quick tap starts a new gesture.
                this.clickCount = 0;
                this.lastClickTime = 0;

                Toast.makeText(AccountPageActivity.this.getActivity(), "" + DebugInfo.describe(), Toast.LENGTH_SHORT).show();
            }
        }
    };

}
