/*
 * Full-page form of the phone check for a login from a new device or a new city, chosen by the
 * local_reason extra. onCreate builds PhoneVerifyLayout, shows the account's display phone
 * read-only, keeps the raw phone for requests and starts a 30 s countdown on the send-code label.
 * Tapping that label calls initViews to send a login SMS code, and the submit button calls
 * verifyCode. A correct code opens PageFactory page 21 and closes this one, while going back
 * reports -4 through the account context.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;

import java.util.HashMap;

public class PhoneVerifyPage extends AccountPageActivity {

    private EditText phoneInput;
    private EditText codeInput;
    private Button submitButton;
    private CenteredLabel sendCodeButton;

    private int reason = 0; // 1 - new device, 2 - new city
    private PhoneVerifyLayout layoutBuilder4 = new PhoneVerifyLayout();
    private String tipText = "";
    /**
     * Raw account phone used for every SMS request and log entry; the field only shows the display
     * form.
     */
    private String phone = "";

    public PhoneVerifyPage(Activity page) {
        super(page);
    }

    /**
     * Sends a login SMS code to the stored raw phone; sendCodeCallback dismisses the progress
     * dialog shown here.
     */
    private void initViews() {
        final String phone = this.phone;
        showProgress("正在获取验证码...");

        getAccountInfo().getSmsCodeForLogin(phone, sendCodeCallback);
    }

    private void verifyCode() {
        final String code = codeInput.getText().toString();
        // An empty code gets a toast and no request is made.
        if (code == null || "".equals(code)) {
            Toast.makeText(this.getActivity(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgress("验证中");

        getAccountInfo().checkSmsCode(this.phone, code, 1, verifyCodeCallback);
    }

    /**
     * The remaining time is fixed at 30000 ms, so each call disables the label and runs a timer of
     * 30000 / 1000 = 30 s, ticking every 1000 ms.
     */
    private void startCountdown() {
        long leftTime = 30000;
        if (leftTime < 100) {
            return;
        }
        long sec = leftTime / 1000;
        if (sec >= 1) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.format("重新获取(%d)", sec));
            (new PhoneVerifyPage.CountdownTimer(sec * 1000, 1000l)).start();
        }
    }

    private void resetCountdown() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新获取");
    }

    @Override
    protected void goBack() {
        // Cancelling logs the reason and reports -4 through the account context before the base
        // back handling runs.
        AccountLog.logEvent(getActivity(), 910, reason);

        getAccountContext().notifyWoPayVerifyResult(-4, "用户取消");
        super.goBack();
    }


    @Override
    public boolean onBackPressed_() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        final Intent intent = getIntent();
        // A missing extra reads as 0 and is handled like any unknown reason.
        reason = intent.getIntExtra("local_reason", 0);
        if (reason == 1) {
            tipText = "*您不在常用设备登录，请先输入短信验证码验证手机号";
        } else if (reason == 2) {
            tipText = "*您不在常用地区登录，请先输入短信验证码验证手机号";
        } else {
            // Unknown reasons report -1 and close the page before any view exists.
            getAccountContext().notifyWoPayVerifyResult(-1, "数据错误.20");
            finishOnce();
            return;
        }

        addScrollableView(layoutBuilder4.buildView(getActivity()));

        AccountLog.logEvent(getActivity(), 909, reason);

        setTitleText("验证手机");
        setBackText("取消");

        layoutBuilder4.getTitleView().setText(tipText);

        phoneInput = layoutBuilder4.getPhoneInput();
        // The raw phone drives the requests, while the field shows the display form and accepts no
        // typing.
        phone = getAccountContext().getUserProfile().getPhone();
        phoneInput.setText(getAccountContext().getUserProfile().getDisplayPhone());
        phoneInput.setKeyListener(null);

        codeInput = layoutBuilder4.getCodeInput();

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
            values.put("reqphone", phone);

            // Logs the same event number as a successful send in sendCodeCallback, then starts the
            // countdown, though this page has sent no request yet.
            AccountLog.logMapEvent(getActivity(), 911, 0, values);
        }
        startCountdown();

        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                verifyCode();
            }
        });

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
            values.put("reqphone", phone);

            // On success the check time is marked and the 30 s countdown restarts; on failure the
            // server message is shown in a toast.
            if (errno == 0) {
                AccountLog.logMapEvent(getActivity(), 911, errno, values);
                getAccountContext().markCheckTime();
                startCountdown();
            } else {
                AccountLog.logMapEvent(
                        getActivity(), 912,
                        errno, values);
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AccountCallbacks.CodeCountCallback verifyCodeCallback = new AccountCallbacks.CodeCountCallback() {
        @Override
        public void onResult(int errno, String error, int cannotTryNum) {
            dismissProgress();
            // A correct code opens PageFactory page 21 and finishes this page; a wrong one keeps
            // the page open and shows the error.
            if (errno == 0) {

                AccountLog.logEvent(getActivity(), 913, errno);

                final Intent pwdIntent = PageFactory
                        .createActivityIntent(getActivity(), 21);

                getActivity().startActivity(pwdIntent);
                finishOnce();
            } else {
                AccountLog.logEvent(getActivity(), 914, errno);
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
