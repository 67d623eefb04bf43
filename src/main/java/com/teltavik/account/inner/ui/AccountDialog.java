/*
 * Shows a fixed-width account dialog whose content sits below a header with two logos and a
 * centred title. The constructor decides whether back and outside taps may close it. onCreate
 * builds the header layout and sets the window width, and setContentView adds views to the area
 * below the header. Every cancel or dismiss first closes any progress dialog the class tracks.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountContext;

import woshop.app.Dialog;

public class AccountDialog extends Dialog {
    Context context;
    TextView titleView;
    ViewGroup contentContainer;
    private HeaderLayoutBuilder layoutBuilder;
    private AccountContext accountContext;
    private AnimatedIconDialog progressDialog;

    public AccountDialog(Context context) {
        this(context, false);
    }

    public AccountDialog(Context context, boolean cancelable) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        layoutBuilder = new HeaderLayoutBuilder();
        // One flag governs both outside touches and back, so a non-cancelable dialog closes only
        // from code.
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        accountContext = AccountContext.getInstance();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams window = getWindow().getAttributes();
        getWindow().setBackgroundDrawable(getDialogBackground());
        View view = layoutBuilder.buildView(context);
        titleView = layoutBuilder.getTitleView();
        contentContainer = layoutBuilder.getContentLayout();
        super.setContentView(view);
        // Only the width is changed; the window's height attribute is left as it was.
        window.width = layoutBuilder.getDialogWidth();
        getWindow().setAttributes(window);
    }

    private void cleanup() {
        dismissProgress();
    }

    public Drawable getDialogBackground() {
        return layoutBuilder.loadNinePatch(context, "accountsdk_2_bg_box");
    }

    /**
     * Runs on the calling thread and closes any earlier progress dialog first, so at most one is
     * tracked; the user cannot cancel it.
     */
    public void showProgress(String str) {
        dismissProgress();
        progressDialog = new AnimatedIconDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setText(str);
        progressDialog.show();
    }

    AccountContext getAccountContext() {
        return accountContext;
    }

    AccountApi getAccountInfo() {
        if (accountContext == null) {
            return null;
        }
        return accountContext.getApiClient();
    }

    @Override
    public void cancel() {
        cleanup();
        super.cancel();
    }

    public void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            // The reference is cleared even when dismiss throws, so the next showProgress starts
            // fresh.
            progressDialog = null;
        }
    }

    @Override
    public void dismiss() {
        cleanup();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
    }

    @Override
    public void setContentView(View view) {
        // Views set before onCreate has built the layout are dropped.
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
}
