/*
 * Shows the change-password form as a dialog and sends the request. In onAfterCreate it builds the
 * form with ChangePasswordView, copies that view's inputs, submit button and forgot link into its
 * own fields, and attaches debounced click listeners. Submitting checks the fields locally and
 * stops at the first problem. If every check passes, it shows a progress indicator and passes the
 * old and new passwords to changePasswd together with resultCallback. The callback hides the
 * progress, logs an event, shows a toast, and closes the dialog only on success.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;

/**
 * 修改密码界面
 */
public class ChangePasswordDialog extends AccountBaseDialog2 {
    // 原密码
    private EditText oldPassword;
    // 新密码
    private EditText newPassword;
    // 确认密码
    private EditText confirmPassword;
    // 提交按钮
    private Button submitButton;
    // 忘记密码按钮
    private TextView forgotLink;
    /**
     * Builds the form controls. The input and button fields below stay null until onAfterCreate
     * has called createView on it.
     */
    private ChangePasswordView formView = new ChangePasswordView();

    public ChangePasswordDialog(Context context) {
        super(context);
    }

    /**
     * An errorCode of 0 means success. Any other code shows the supplied suggestion text and
     * leaves the dialog open, so the user can edit the fields and submit again.
     */
    private AccountCallbacks.FailureCallback resultCallback = new AccountCallbacks.FailureCallback() {

        @Override
        public void onResult(int errorCode, String suggestion) {
            dismissProgress();
            // Both branches log the code under their own event number, so success and failure can
            // be counted apart.
            if (errorCode != 0) {
                AccountLog.logEvent(getHostContext(), 905, errorCode);
                Toast.makeText(getHostContext(), suggestion, Toast.LENGTH_SHORT).show();
            } else {
                AccountLog.logEvent(getHostContext(), 904, errorCode);
                Toast.makeText(getHostContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }

    };

    /**
     * The checks run in order and the first failure returns with a toast. For example, a new
     * password that matches its confirmation but is shorter than AccountApi.minPasswordLength
     * passes the match check and stops at the length check.
     */
    private void submitChange() {
        String old = oldPassword.getText().toString();
        String newPwd = newPassword.getText().toString();
        String confirm = confirmPassword.getText().toString();
        if (old == null || "".equals(old)) {
            Toast.makeText(getHostContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPwd == null || "".equals(newPwd)) {
            Toast.makeText(getHostContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The confirmation is compared before the length, so a mismatch is reported even when the
        // new password is also too short.
        if (!newPwd.equals(confirm)) {
            Toast.makeText(getHostContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        if (newPwd.length() < AccountApi.minPasswordLength) {
            Toast.makeText(getHostContext(), "新密码长度小于" + AccountApi.minPasswordLength, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The progress indicator shown here is hidden in both branches of resultCallback, so every
        // completed request clears it.
        showProgress("请求中...");
        getAccountState().changePasswd(old, newPwd, resultCallback);
    }

    @Override
    protected void goBack() {
        // Logs the back action before the base class handles navigation.
        AccountLog.logEvent(getHostContext(), 903, 0);
        super.goBack();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // The form must be created and added before the getters below are read, because they
        // return the references that createView stores.
        addScrollableView(formView.createView(getHostContext()));
        AccountLog.logEvent(getHostContext(), 902, 0);
        setTitle("修改密码");
        oldPassword = formView.getOldPasswordInput();
        newPassword = formView.getNewPasswordInput();
        confirmPassword = formView.getConfirmInput();
        submitButton = formView.getSubmitButton();
        forgotLink = formView.getForgotLink();

        submitButton.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicked(View v) {
                submitChange();
            }
        });
        forgotLink.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicked(View v) {
                // 用户未绑定手机号
                if (!getAccountContext().getUserProfile().isPhoneBound()) {
                    Toast.makeText(getHostContext(), "对不起，您的账户未绑定手机", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Opens the phone-verification page in reset mode and then closes this dialog, so
                // the reset flow takes its place.
                PhoneVerifyPage2.createForResetPassword(getHostContext(), null).show();
                dismiss();
            }

        });
    }

}
