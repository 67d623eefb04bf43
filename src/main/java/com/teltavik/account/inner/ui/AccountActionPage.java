/*
 * Android page that asks for an SMS verification code in one of three flows, chosen by the
 * local_objective extra: 1 (忘记密码), 2 (注册) and 3 (绑定手机). The static put*Extras helpers fill the
 * launching Intent. onCreate reads those extras, builds the SubmitPhoneView layout, fills the
 * phone field and wires the next button to requestCode. requestCode checks the number, stores it
 * in requestPhone with a start time and sends it through the flow's SMS call. sendCodeCallback
 * logs the result and, on success, restarts the cooldown and hands requestPhone to the next page
 * through navigateNext.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

import java.util.HashMap;

public class AccountActionPage extends AccountPageActivity {

    /**
     * Flow selector read from local_objective; onCreate keeps only 1, 2 or 3 and finishes the page
     * for anything else.
     */
    private int objective;
    private EditText phoneInput;
    private Button nextButton;
    private TextView agreementLink;
    /**
     * Sub-case read from local_forgot_objective. A value of 2 makes the phone field editable, and
     * 3 or 4 together with objective 1 skip the opening countdown.
     */
    private int forgotObjective;
    /**
     * Phone from the Intent. It is replaced by the account's raw phone when the field is
     * read-only, or by an empty string when isValidPhone rejects it in the editable case.
     */
    private String presetPhone;
    /**
     * Number actually sent in the last request; the callback logs it and navigateNext forwards it,
     * so edits to the field after sending do not change what the next page gets.
     */
    private String requestPhone;
    private SubmitPhoneView layoutBuilder14 = new SubmitPhoneView();
    /**
     * Start time of the pending request in epoch milliseconds, passed to
     * AccountLog.addRequestTimes; 0 while nothing has been sent.
     */
    private long requestTime = 0;

    public AccountActionPage(Activity page) {
        super(page);
    }

    /**
     * Maps a flow number to its page title; any value other than 1, 2 or 3 gives an empty string.
     */
    public static String objectiveTitle(int obj) {
        if (obj == 1) {
            return "忘记密码";
        } else if (obj == 2) {
            return "注册";
        } else if (obj == 3) {
            return "绑定手机";
        }
        return "";
    }

    /**
     * Sets only the objective, so onCreate reads forgotObjective as 0 and presetPhone as null, and
     * the page takes the editable registration path.
     */
    public static void putRegisterExtras(Intent intent) {
        intent.putExtra("local_objective", 2);
    }

    public static void putExtras(Intent intent, int objective, int forgotObjective, String phone) {
        intent.putExtra("local_objective", objective);
        intent.putExtra("local_phone", phone);
        intent.putExtra("local_forgot_objective", forgotObjective);
    }

    /**
     * Objective 1 with forgotObjective 1 puts the page on the read-only path, so onCreate replaces
     * the passed phone with the account's own phone.
     */
    public static void putPhoneExtras(Intent intent, String phone) {
        intent.putExtra("local_objective", 1);
        intent.putExtra("local_phone", phone);
        intent.putExtra("local_forgot_objective", 1);
    }

    /**
     * Sets the back label per flow; objective 1 gets a label only when forgotObjective is 2, and
     * every other case sets none here.
     */
    private void initViews() {
        if (objective == 2) {
            setBackText("统一账户登录");
        } else if (objective == 1) {
            if (forgotObjective == 2) {
                setBackText("账号密码登录");
            }
        } else if (objective == 3) {
            setBackText("下次再说");
        }
    }

    /**
     * Only flows 1 and 2 get a subtitle; flow 3 keeps whatever the layout shows by default.
     */
    private void applyPhoneHint() {
        String hint = null;

        if (objective == 2) {
            hint = "输入手机号";
        } else if (objective == 1) {
            hint = "验证手机号";
        }

        if (hint != null) {
            layoutBuilder14.setSubtitle(hint);
        }
    }

    private String getAccountPhone() {
        return getAccountContext().getUserProfile().getPhone();
    }
    private void requestCode() {
        String text = null;
        // Register and forgotObjective 2 use the typed number. Every other case uses the account's
        // stored phone, and the field is read-only in that case.
        if (forgotObjective == 2 || objective == 2) {
            text = phoneInput.getText().toString();
        } else {
            text = getAccountPhone();
        }
        // An invalid number stops here with a toast, before the progress dialog is shown or
        // requestPhone and requestTime change.
        if (!DeviceInfo.isValidPhone(getActivity(), text)) {
            Toast.makeText(getActivity(), "请输入正确的手机号格式", Toast.LENGTH_SHORT).show();
            return;
        }

        requestPhone = text;
        requestTime = System.currentTimeMillis();

        showProgress("正在获取验证码...");

        // Each flow calls its own SMS method with the same sendCodeCallback, which switches on
        // objective again to choose its log events.
        switch (objective) {
            case 1: // 找回密码
                AccountLog.logEvent(getActivity(), 717, 0);
                getAccountInfo().getSmsCodeForLogin(text, sendCodeCallback);
                break;
            case 2: // 注册
                AccountLog.logEvent(getActivity(), 725, 0);
                getAccountInfo().getSmsCodeForRegister(text, sendCodeCallback);
                break;
            case 3: // 绑定
                getAccountInfo().getSmsCodeForBoundPhone(text, sendCodeCallback);
                break;

            // Reached only if objective is outside 1–3; the start time is cleared and the page
            // closes without sending anything.
            default:
                requestTime = 0;
                dismissProgress();
                finishOnce();
                break;
        }
    }

    private void navigateNext() {
        final String phone = requestPhone;

        if (objective == 1) {
            AccountLog.logEvent(getActivity(), 752, 0);

        } else if (objective == 2) {
        }

        // The PageFactory intent gets CodeVerifyPage's extras: the flow values pass through
        // unchanged, together with the phone that was actually sent.
        Intent intent = PageFactory
                .createActivityIntent(getActivity(), 16);
        CodeVerifyPage.putExtras(intent, objective, forgotObjective, phone);
        getActivity().startActivity(intent);

        finishOnce();
    }

    /**
     * Reads the remaining cooldown in ms. Under 100 the button is left alone; 2500 gives sec = 2
     * and a 2000 ms timer ticking each second; 500 passes the first check but gives sec = 0, so
     * nothing changes.
     */
    private void startCountdown() {
        long leftTime = getAccountContext().getRemainingCooldown();
        if (leftTime < 100) {
            return;
        }
        long sec = leftTime / 1000;
        if (sec >= 1) {
            nextButton.setEnabled(false);
            nextButton.setText(String.format("重新获取(%d)", sec));
            (new CountdownTimer(sec * 1000, 1000l)).start();
        }
    }

    /**
     * Called by the timer's onFinish to enable the button again and restore its label.
     */
    private void resetCountdown() {
        nextButton.setEnabled(true);
        nextButton.setText("下一步获取验证码");
    }

    @Override
    protected void goBack() {

        // Leaving registration starts the PageFactory intent for 14 before the base back handling
        // runs.
        if (objective == 2) {
            AccountLog.logEvent(getActivity(), 724, 0);
            Intent intent = PageFactory
                    .createActivityIntent(getActivity(), 14);
            getActivity().startActivity(intent);
        } else if (objective == 1) {
            if (forgotObjective != 3) {
                AccountLog.logEvent(getActivity(), 716, 0);
            }
        }
        super.goBack();
    }

    @Override
    public boolean onBackPressed_() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        // Missing extras read as 0 for both numbers and as null for the phone.
        objective = intent.getIntExtra("local_objective", 0);
        presetPhone = intent.getStringExtra("local_phone");
        forgotObjective = intent.getIntExtra("local_forgot_objective", 0);

        // Only 1 to 3 are accepted; a 0 from a missing extra also closes the page before any view
        // is built.
        if (!(objective > 0 && objective < 4)) {
            finishOnce();
            return;
        }

        addScrollableView(layoutBuilder14.createView(getActivity()));

        phoneInput = layoutBuilder14.getPhoneInput();
        nextButton = layoutBuilder14.getNextButton();
        agreementLink = layoutBuilder14.getAgreementLink();

        applyPhoneHint();

        // Unless this is register or forgotObjective is 2, the account must have a bound phone.
        // presetPhone is then replaced by the raw phone, and the field shows the display form
        // read-only.
        if (forgotObjective != 2 && objective != 2) {
            if (!getAccountContext().getUserProfile().isPhoneBound()) {
                Toast.makeText(getActivity(), "对不起，您的账户未绑定手机", Toast.LENGTH_SHORT).show();
                finishOnce();
                return;
            }
            presetPhone = getAccountContext().getUserProfile().getPhone();
            phoneInput.setText(getAccountContext().getUserProfile().getDisplayPhone());
            phoneInput.setKeyListener(null);
        } else {
            // If isValidPhone rejects the preset, the editable field starts empty.
            if (!DeviceInfo.isValidPhone(getActivity(), presetPhone)) {
                presetPhone = "";
            }
            phoneInput.setText(presetPhone);
        }

        // The agreement link is visible only for registration.
        if (objective == 2) {
            layoutBuilder14.setAgreementVisible(true);
        } else {
            layoutBuilder14.setAgreementVisible(false);
        }

        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                requestCode();
            }

        });

        agreementLink.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                Intent intent = PageFactory
                        .createActivityIntent(getActivity(), 23);
                getActivity().startActivity(intent);
            }
        });

        setTitleText(objectiveTitle(objective));
        initViews();

        // Shows a cooldown still running from an earlier send at once, except for objective 1 with
        // forgotObjective 3 or 4.
        if ((!(objective == 1 && (forgotObjective == 4 || forgotObjective == 3)))) {
            startCountdown();
        }

        // notify event
        if (objective == 1) {
            AccountLog.logEvent(getActivity(), 715, 0);
        } else if (objective == 2) {
            AccountLog.logEvent(getActivity(), 723, 0);
        }

    }

    /**
     * Updates nextButton once per second and restores it on finish; as an inner class it keeps a
     * reference to the page until it ends.
     */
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
            // Seconds are truncated: 29400 ms left shows 29.
            String strWait = String.format("重新获取(%d)", (int) (val / 1000));
            nextButton.setText(strWait);
        }
    }

    /**
     * Runs after any of the three SMS calls and dismisses the progress dialog first on both
     * outcomes.
     */
    private AccountCallbacks.TimeoutCallback sendCodeCallback = new AccountCallbacks.TimeoutCallback() {
        @Override
        public void onResult(int errno, String error) {
            dismissProgress();

            HashMap<String, String> values = new HashMap<String, String>();
            values.put("reqphone", requestPhone);
            AccountLog.addRequestTimes(values, requestTime);

            // Only flows 1 and 2 log a result, with the success or failure event picked by errno;
            // flow 3 logs nothing here.
            if (objective == 1) {
                AccountLog.logMapEvent(getActivity(),
                        (errno == 0 ? 718
                                : 719),
                        errno, values);
            } else if (objective == 2) {
                AccountLog.logMapEvent(getActivity(),
                        (errno == 0 ? 727
                                : 726),
                        errno, values);
            }

            // On failure the server message is shown and the page stays for another try. On
            // success the check time is marked before startCountdown reads the cooldown, then
            // navigateNext moves on.
            if (errno != 0) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            } else {
                getAccountContext().markCheckTime();
                startCountdown();
                navigateNext();
            }
        }
    };

}
