/*
 * Shows a payment-password dialog that displays the session's account token and two balances,
 * sends the entered password for verification, and reports the outcome to a ResultListener.
 * onAfterCreate builds the form, binds its views and fills them. The confirm button leads to
 * submitPassword, whose reply comes back through loginHandler. A successful reply reports code 0
 * and dismisses the dialog. A failure toasts the server message and, for two codes, opens a
 * follow-up dialog that can lead to password reset, while leaving through goBack reports
 * resultCode with cancelMessage.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.UserCookies;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.log.LogUtil;

public class PayPasswordDialog extends AccountBaseDialog2 {
    private PasswordFormView dialogLayout;
    private Button confirmButton;
    private TextView balanceText;
    private TextView firstCountText;
    private TextView secondCountText;
    private EditText passwordInput;
    private TextView forgotButton;
    /**
     * Code and message sent to the listener when the user leaves through goBack; a success reports
     * 0 instead, so -4 marks a cancel.
     */
    private int resultCode = -4;
    private String cancelMessage = "用户取消操作";
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the dialog. Progress is dismissed before the what check, so any message ends the
     * spinner, but only what 10001 is acted on. In that message arg1 carries the result code and
     * obj carries the message when it is a String, otherwise the message stays empty.
     */
    private Handler loginHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            dismissProgress();
            LogUtil.logInfo(String.format("[mAccountLoginHandler] w(%d), a1(%d), obj(%s)", msg.what, msg.arg1, msg.obj));
            if (msg.what != 10001) {
                return;
            }
            int code = msg.arg1;
            String errMessage = "";
            if ((msg.obj instanceof String)) {
                errMessage = (String)msg.obj;
            }
            if (code == 0) {
                AccountLog.logEvent(getHostContext(), 798, code);
                notifyResult(0, "验证成功");
                dismiss();
            } else {
                AccountLog.logEvent(getHostContext(), 799, code);
                Toast.makeText(getHostContext(), errMessage, Toast.LENGTH_SHORT).show();
                handleError(code, errMessage);
            }
        }
    };
    private ResultListener resultListener;

    public PayPasswordDialog(Context context, ResultListener listener) {
        super(context);
        this.resultListener = listener;
        this.dialogLayout = new PasswordFormView();
    }

    /**
     * Only 1102 and 1124 get a follow-up dialog; any other failure code ends with the toast
     * already shown by loginHandler.
     */
    private void handleError(int errorCode, String message) {
        if (errorCode == 1102) {
            showRetryDialog(message);
        } else if (errorCode == 1124) {
            showForgotDialog(message);
        }
    }

    private void notifyResult(int code, String message) {
        if (this.resultListener != null) {
            this.resultListener.onResult(code, message);
        }
    }

    /**
     * Two-button variant: the positive handler is empty, so only the negative button acts, and it
     * opens password reset.
     */
    private void showRetryDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(getHostContext(), DialogViewFactory.ResultType.FAILURE, DialogViewFactory.LoginMode.TWOKEY);
        dialog.setCancelable(true);
        dialog.setMessage(message);
        dialog.setPositiveText("重新输入");
        dialog.setNegativeText("忘记密码");
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                PayPasswordDialog.this.onForgotPassword();
            }
        });
        dialog.show();
    }

    /**
     * Single-button variant: here the positive button opens password reset and the cancel handler
     * does nothing.
     */
    private void showForgotDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(getHostContext(), DialogViewFactory.ResultType.FAILURE, DialogViewFactory.LoginMode.ONEKEY);
        dialog.setCancelable(true);
        dialog.setMessage(message);
        dialog.setPositiveText("忘记密码");
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                PayPasswordDialog.this.onForgotPassword();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Needs the view fields bound in onAfterCreate. The account view gets the session's user
     * token. The two count views are filled from the user's points and the account context's pay
     * value only when user info exists; otherwise they keep what the layout gave them.
     */
    private void initViews() {
        UserCookies cookies = getAccountContext().session();
        balanceText.setText(cookies.getUserToken());
        UserInfo userInfo = cookies.getUserInfo();
        if (userInfo != null) {
            String str1 = UiUtils.formatAmount(userInfo.getPoint());
            firstCountText.setText(String.format("%s个", new Object[]{str1}));
            str1 = UiUtils.formatAmount(getAccountContext().getWoPayValue());
            secondCountText.setText(String.format("%s个", new Object[]{str1}));
        }
    }

    /**
     * An empty field toasts and returns before any log event or request. Otherwise the spinner
     * stays up until loginHandler dismisses it, and the password goes out through encodeOrEmpty
     * with an empty first argument.
     */
    private void submitPassword() {
        String password = passwordInput.getText().toString();
        if (password == null || "".equals(password)) {
            Toast.makeText(getHostContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountLog.logEvent(getHostContext(), 797, 0);
        showProgress("验证中...");
        String encoded = UiUtils.encodeOrEmpty(password);
        getAccountContext().requestAccountLogin("", encoded, loginHandler);
    }

    private void onForgotPassword() {
        AccountLog.logEvent(getHostContext(), 796, 0);
        PhoneVerifyPage2.createForResetPassword(getHostContext(), null).show();
    }

    /**
     * Left empty so the system back key can neither close the dialog nor send a result to the
     * listener.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void goBack() {
        AccountLog.logEvent(getHostContext(), 908, 0);
        notifyResult(resultCode, cancelMessage);
        super.goBack();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // The form view is built before the getters below are read, and initViews runs last
        // because it writes into those views.
        addScrollableView(dialogLayout.createView(getHostContext()));
        AccountLog.logEvent(getHostContext(), 795, 0);
        setTitle("沃币支付");
        setBackText((CharSequence)"取消");
        balanceText = dialogLayout.getAccountText();
        firstCountText = dialogLayout.getBalanceText();
        secondCountText = dialogLayout.getPaymentText();
        passwordInput = dialogLayout.getPasswordInput();
        confirmButton = dialogLayout.getNextButton();
        forgotButton = dialogLayout.getForgotView();
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                PayPasswordDialog.this.submitPassword();
            }
        });
        forgotButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                PayPasswordDialog.this.onForgotPassword();
            }
        });
        initViews();
    }

    /**
     * Receives 0 with a success message after verification, or resultCode with cancelMessage when
     * the user leaves through goBack.
     */
    public interface ResultListener {
        void onResult(int code, String message);
    }
}
