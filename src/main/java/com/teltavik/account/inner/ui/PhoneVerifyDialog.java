/*
 * Dialog form of the phone check for a login from a new device (reason 1) or a new city (reason
 * 2), reporting back through the PhoneConfig's notifyResult. onAfterCreate rejects other reasons,
 * builds PhoneVerifyLayout, shows the account's display phone read-only and stores the raw phone
 * in options. The send-code button calls initViews, which requests a login SMS code, and
 * sendCodeCallback restarts the countdown on success. The submit button calls verifyCode;
 * verifyCodeCallback reports 0 and dismisses on success, while goBack reports -4.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;

import java.util.HashMap;

public class PhoneVerifyDialog extends AccountBaseDialog2 {

    private PhoneVerifyPage2.PhoneConfig options;
    private PhoneVerifyLayout layoutBuilder4;

    private EditText phoneField;
    private EditText codeField;
    private CenteredLabel sendCodeButton;
    private Button submitButton;

    /**
     * Wraps the context, the reason and the listener in a PhoneConfig whose second argument is
     * fixed at 0.
     */
    public static PhoneVerifyDialog create(Context ctx, PhoneVerifyPage2.ResultListener dialog, int reason) {
        PhoneVerifyPage2.PhoneConfig options = new PhoneVerifyPage2.PhoneConfig(ctx, 0, reason, dialog);
        return new PhoneVerifyDialog(options);
    }

    public PhoneVerifyDialog(PhoneVerifyPage2.PhoneConfig options) {
        super(options.getContext());

        this.options = options;
        layoutBuilder4 = new PhoneVerifyLayout();
    }

    /**
     * Sends a login SMS code to the raw phone that onAfterCreate stored in options; the progress
     * dialog stays up until sendCodeCallback dismisses it.
     */
    private void initViews() {
        final String phone = options.getPhone();
        showProgress("正在获取验证码...");

        getAccountState().getSmsCodeForLogin(phone, sendCodeCallback);
    }

    private void verifyCode() {
        final String code = codeField.getText().toString();
        // Empty input gets a toast and no request is made.
        if (code == null || "".equals(code)) {
            Toast.makeText(this.getHostContext(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress("验证中");

        getAccountState().checkSmsCode(this.options.getPhone(), code, 1, verifyCodeCallback);
    }

    private void startCountdown() {
        // Right after a send 30000 ms are left: sec = 30 and a 30 s timer ticking once per second.
        long leftTime = getAccountContext().getRemainingCooldown();
        if (leftTime < 100) {
            return;
        }
        long sec = leftTime / 1000;
        if (sec >= 1) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.format("重新获取(%d)", sec));
            (new PhoneVerifyDialog.CountdownTimer(sec * 1000, 1000l)).start();
        }
    }

    private void resetCountdown() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新获取");
    }

    @Override
    protected void goBack() {
        // Cancelling logs the reason and reports -4 to the listener before the base back handling
        // runs.
        AccountLog.logEvent(getHostContext(), 910, options.getForgotObjective());

        options.notifyResult(-4, "用户取消操作");
        super.goBack();
    }

    /**
     * The empty override, which does not call super, stops the back key from cancelling the
     * dialog; leaving goes through goBack instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        String tipText = "";

        // 1 - new device, 2 - new city
        if (options.getForgotObjective() == 1) {
            tipText = "*您不在常用设备登录，请先输入短信验证码验证手机号";
        } else if (options.getForgotObjective() == 2) {
            tipText = "*您不在常用地区登录，请先输入短信验证码验证手机号";
        } else {
            // Any other reason reports -1 through the account context and dismisses before the
            // view is built, so none of the widget fields are set.
            getAccountContext().notifyWoPayVerifyResult(-1, "数据错误.20");
            dismiss();
            return;
        }

        addScrollableView(layoutBuilder4.buildView(getHostContext()));

        AccountLog.logEvent(getHostContext(), 909, options.getForgotObjective());

        setTitle("验证手机");
        setBackText("取消");

        layoutBuilder4.getTitleView().setText(tipText);

        phoneField = layoutBuilder4.getPhoneInput();
        // The raw phone goes into options for the SMS calls, while the field shows the display
        // form with typing disabled.
        options.setPhone(getAccountContext().getUserProfile().getPhone());
        phoneField.setText(getAccountContext().getUserProfile().getDisplayPhone());
        phoneField.setKeyListener(null);

        codeField = layoutBuilder4.getCodeInput();

        sendCodeButton = layoutBuilder4.getSendCodeButton();
        submitButton = layoutBuilder4.getSubmitButton();

        sendCodeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                initViews();
            }
        });

        {
            HashMap<String, String> values = new HashMap<String, String>();
            values.put("reqphone", options.getPhone());

            AccountLog.logMapEvent(getHostContext(), 911, 0, values);
        }
        // Shows any cooldown still left over from an earlier send.
        startCountdown();

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                verifyCode();
            }
        });


        // When the config's flag is set, the check time is marked and the countdown restarted; the
        // flag is then cleared, so a later creation with the same config skips this step.
        if (this.options.getAccountPhone()) {
            getAccountContext().markCheckTime();
            startCountdown();
        }

        this.options.setAccountPhone(false);
    }

    private class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long val, long step) {
            super(val, step);
        }

        @Override
        public void onFinish() {
            resetCountdown();
        }

        @Override
        public void onTick(long val) {
            // Truncated seconds: 29400 ms left shows 29.
            String strWait = String.format("重新获取(%d)", (int) (val / 1000));
            sendCodeButton.setText(strWait);

        }
    }


    private AccountCallbacks.TimeoutCallback sendCodeCallback = new AccountCallbacks.TimeoutCallback() {
        @Override
        public void onResult(int errno, String error) {
            dismissProgress();

            HashMap<String, String> values = new HashMap<String, String>();
            values.put("reqphone", options.getPhone());

            // On success the check time is marked before startCountdown reads the cooldown; on
            // failure the error is shown in a toast.
            if (errno == 0) {
                AccountLog.logMapEvent(getHostContext(), 911, errno, values);
                getAccountContext().markCheckTime();
                startCountdown();
            } else {
                AccountLog.logMapEvent(
                        getHostContext(), 912,
                        errno, values);
                Toast.makeText(getHostContext(), error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AccountCallbacks.CodeCountCallback verifyCodeCallback = new AccountCallbacks.CodeCountCallback() {
        @Override
        public void onResult(int errno, String error, int cannotTryNum) {
            dismissProgress();
            // Only success closes the dialog; a wrong code shows the error and keeps the dialog
            // open for another try.
            if (errno == 0) {
                AccountLog.logEvent(getHostContext(), 913, errno);

                options.notifyResult(0, "成功");
                dismiss();
            } else {
                AccountLog.logEvent(getHostContext(), 914, errno);
                Toast.makeText(getHostContext(), error, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
