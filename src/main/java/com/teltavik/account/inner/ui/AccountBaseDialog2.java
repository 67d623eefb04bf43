/*
 * Shows a full-screen account dialog that wraps subclass content in a title bar with back, title
 * and logo controls. The final onCreate fetches the shared AccountContext, registers the dialog
 * with it, builds the views and only then calls onAfterCreate, where subclasses add content.
 * Content passed to setContentView goes into the title bar's content area rather than replacing
 * the window, and dismiss reports the dialog to the context before closing. Progress show and
 * dismiss are posted to the main looper, so they run on the UI thread in the order they were
 * posted.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DebugInfo;

import woshop.app.Dialog;

public class AccountBaseDialog2 extends Dialog {

    private AccountContext accountContext;
    Context context;
    private ViewGroup contentContainer;
    private AnimatedIconDialog progressDialog;
    private View backButton;
    private View helpButton;
    private TextView titleView;
    private TextView backText;
    private com.teltavik.account.inner.network2.AccountHelper sdkConfig;
    private AccountApi accountApi;
    /**
     * Bound to the main looper, so progress work posted from any thread runs on the UI thread one
     * task at a time.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private TitleBarLayoutBuilder layoutBuilder;

    public AccountBaseDialog2(Context that) {
        super(that, android.R.style.Theme_Dialog);
        context = that;
        accountContext = AccountContext.getInstance();
        layoutBuilder = new TitleBarLayoutBuilder();
    }

    private void initViews() {
        // Requested before content is set below, since window features cannot be requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        View view = layoutBuilder.buildView(context);
        super.setContentView(view);
        contentContainer = layoutBuilder.getContentLayout();
        titleView = layoutBuilder.getTitleLabel();
        backText = layoutBuilder.getBackLabel();
        backButton = layoutBuilder.getBackButton();
        helpButton = layoutBuilder.getLogoView();
        // The window covers the full screen width and the screen height less the status bar, e.g.
        // a 1920-pixel height with a 60-pixel status bar gives 1860.
        layoutParams.width = layoutBuilder.getScreenWidth();
        layoutParams.height = layoutBuilder.getScreenHeight() - layoutBuilder.getStatusBarHeight();
        getWindow().setAttributes(layoutParams);
        // The title and the logo share one tap counter, so taps on either count toward the same
        // three-tap gesture.
        titleView.setOnClickListener(versionTapListener);
        helpButton.setOnClickListener(versionTapListener);
        backButton.setOnClickListener(backListener);
        backText.setOnClickListener(backListener);
    }

    /**
     * Calls the parent's back handling directly; calling this.onBackPressed here would loop back
     * into goBack. Subclasses override goBack to change what back does.
     */
    protected void goBack() {
        super.onBackPressed();
    }

    public interface ResultCallback {
        void onResult(int code, String message);
    }

    /**
     * called before onCreate is finished
     */
    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    private DebouncedClickListener backListener = new DebouncedClickListener() {
        @Override
        public void onClicked(View v) {
            goBack();
        }
    };

    public void setBackText(CharSequence charSequence) {
        if (backText != null) {
            backText.setText(charSequence);
        }
    }

    protected void showProgress(String str) {
        showProgressDialog(str, false, null);
    }

    /**
     * Runs on the main thread via the handler. An existing progress dialog is dismissed and
     * replaced, so at most one is tracked; failures while building or showing are logged and
     * swallowed.
     */
    protected void showProgressDialog(final String str, final boolean cancelable,
            final DialogInterface.OnCancelListener listener) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        LogUtil.logWarning("progress dialog already exists!!!");
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    progressDialog = new AnimatedIconDialog(getContext());
                    progressDialog.setText(str);
                    progressDialog.setCancelable(cancelable);
                    if (listener != null) {
                        progressDialog.setOnCancelListener(listener);
                    }
                    progressDialog.show();
                } catch (Exception e) {
                    LogUtil.logWarning(e, "showProgressDialog");
                }
            }
        });

    }

    /**
     * INVISIBLE rather than GONE keeps the back controls' space, so the rest of the bar does not
     * shift; disabling them also stops the back listener.
     */
    protected void setBackVisible(boolean b) {
        if (!b) {
            backText.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
        backButton.setEnabled(b);
        backText.setEnabled(b);
    }

    /**
     * When the view has LinearLayout margins, they move onto a wrapper's padding and are zeroed,
     * e.g. margins 16,8,16,8 become wrapper padding 16,8,16,8 with view margins 0. Views with
     * other params go into the scroll view as they are. The scroll view stretches short content to
     * its own height.
     */
    public void addScrollableView(View view) {
        ScrollView scrollView = new ScrollView(getHostContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        scrollView.setFillViewport(true);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)lp;
            LinearLayout linearLayout = new LinearLayout(getHostContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout
                    .setPadding(llp.leftMargin, llp.topMargin, llp.rightMargin, llp.bottomMargin);
            llp.leftMargin = 0;
            llp.rightMargin = 0;
            llp.topMargin = 0;
            llp.bottomMargin = 0;
            linearLayout.addView(view);
            view = linearLayout;
        }
        scrollView.addView(view);
        // Goes through this class's setContentView, so the scroll view lands in the content area.
        setContentView(scrollView);
    }

    /**
     * Not posted to the handler like show and dismiss; it updates the current dialog directly and
     * does nothing when none is tracked.
     */
    protected void setProgressText(String str) {
        if (progressDialog != null) {
            try {
                progressDialog.setText(str);
            } catch (Exception e) {
                LogUtil.logWarning(e, String.format("setProgressDialogText(%s)", str));
            }
        }
    }

    protected void dismissProgress() {
        // Posted like showProgressDialog, so a dismiss queued after a show runs after it;
        // exceptions from dismiss are ignored.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public Context getHostContext() {
        return context;
    }

    protected AccountContext getAccountContext() {
        return accountContext;
    }

    protected AccountApi getAccountState() {
        return accountApi;
    }

    @Override
    public final void dismiss() {
        if (getAccountContext() != null) {
            getAccountContext().onActivityDestroyed(this);
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountContext = AccountContext.getInstance();
        if (accountContext == null) {
            LogUtil.logWarning("Account Context NOT initialized yet! bye");
            dismiss();
            return;
        }
        accountContext.onActivityCreated(this);
        sdkConfig = accountContext.getDataManager();
        accountApi = accountContext.getApiClient();
        initViews();
        onAfterCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(getHostContext()).inflate(layoutResID, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Before initViews has run the content area is null, and the view is dropped.
        if (contentContainer != null) {
            contentContainer.addView(view);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        if (titleView != null) {
            titleView.setText(charSequence);
        }
    }

    // three quick taps within 300 ms each show the debug info toast
    private View.OnClickListener versionTapListener = new View.OnClickListener() {

        private long timestamp = 0;
        private int gestureId = 0;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Each tap within 300 ms of the previous one extends the count; a slower tap restarts
            // it at 1. Taps at 0, 200 and 450 ms count 1, 2, 3 and show the toast. The first tap
            // starts at 1 because timestamp begins at 0.
            if (now - timestamp <= 300) {
                gestureId += 1;
            } else {
                gestureId = 1;
            }
            timestamp = now;
            if (gestureId >= 3) {
                // Both fields are cleared after the toast, so a fourth quick tap starts a new
                // gesture.
                gestureId = 0;
                timestamp = 0;
                Toast.makeText(getHostContext(), "" + DebugInfo.describe(), Toast.LENGTH_SHORT).show();
            }
        }
    };

}
