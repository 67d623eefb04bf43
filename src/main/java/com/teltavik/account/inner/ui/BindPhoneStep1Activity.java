/*
 * First page of binding a phone: it takes a number, or for sub-objective 9 shows the session's
 * current number read-only, and asks the account service to send an SMS code. onCreate copies the
 * intent extras into fields, builds the SubmitPhoneView page, sets the title, back text and hint
 * from the sub-objective, and may start a resend countdown. The send button goes through
 * onSendClick to sendCodeListener, which on success calls goToNextStep to open page 28 with the
 * same extras and then finishes this page. The static launch, intentFor and putExtras let other
 * pages open this one.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

public class BindPhoneStep1Activity extends AccountPageActivity {
    /**
     * Number carried in under "local_phone". Except for sub-objective 9, onCreate empties it when
     * it is not a valid phone. goToNextStep forwards it only for sub-objective 9, and goBack tries
     * it first.
     */
    private String phone;
    private int subObjective;
    private SubmitPhoneView pageHelper;
    private EditText phoneInput;
    private Button sendCodeButton;
    /**
     * Only carried through to the next page and back; this page never branches on it.
     */
    private boolean wantPassword = false;
    private String oldCode;
    /**
     * Read from "local_disablesmsbutton" with a default of true, so an intent without the extra,
     * such as one from intentFor, starts the countdown in onCreate. launch and the pages that
     * navigate back here set it false.
     */
    private boolean disableSmsButton = true;
    /**
     * Set only after a send click passes DeviceInfo.isValidPhone, so it holds the number the code
     * was requested for; until then it is null.
     */
    private String inputPhone;
    /**
     * Kept so that a new countdown cancels the running one and onDestroy can stop it.
     */
    private CountDownTimer resendTimer;

    public BindPhoneStep1Activity(Activity activity) {
        super(activity);
        this.pageHelper = new SubmitPhoneView();
    }

    /**
     * Carries no extras, so onCreate falls back to sub-objective 0, no password and the countdown
     * enabled.
     */
    public static Intent intentFor(Context context) {
        return PageFactory.createActivityIntent(context, 27);
    }

    /**
     * BindPhoneStep2Activity uses this too, so both pages show the same title for one
     * sub-objective.
     */
    public static String titleFor(int subObjective) {
        switch (subObjective) {
            case 9:
                return "验证当前手机";
            case 10:
                return "绑定新手机";
            default:
                return "绑定手机";
        }
    }

    /**
     * Does nothing when AccountContext.getInstance() returns null. wantPassword is true only when
     * the session has no password. No phone or old code is sent, and the countdown flag is set
     * false, so onCreate skips startCountdown.
     */
    public static void launch(final Context context, int subObjective) {
        final AccountContext accountContext = AccountContext.getInstance();
        if (accountContext != null) {
            boolean wantPassword = true;
            if (accountContext.session().hasPassword()) {
                wantPassword = false;
            }
            Intent createActivityIntent = PageFactory.createActivityIntent(context, 27);
            putExtras(createActivityIntent, subObjective, wantPassword);
            createActivityIntent.putExtra("local_disablesmsbutton", false);
            UiUtils.startActivitySafely(context, createActivityIntent);
        }
    }

    /**
     * Writes the same four keys that BindPhoneStep2Activity.putExtras writes and both pages read,
     * so the two pages can hand intents back and forth. The countdown flag is not set here, so
     * callers add it.
     */
    public static void putExtras(Intent intent, int subObjective, String phone, boolean wantPassword, String oldCode) {
        intent.putExtra("local_sub_objective", subObjective);
        intent.putExtra("local_phone", phone);
        intent.putExtra("local_want_passwd", wantPassword);
        intent.putExtra("local_oldcode", oldCode);
    }

    public static void putExtras(Intent intent, int subObjective, boolean wantPassword) {
        intent.putExtra("local_sub_objective", subObjective);
        intent.putExtra("local_want_passwd", wantPassword);
    }

    /**
     * Sub-objectives 6, 7 and any unlisted value get the same back label; only 8 and 10 differ.
     */
    private void initViews() {
        switch (this.subObjective) {
            case 6:
            case 7:
                setBackText("取消");
                break;
            case 8:
                setBackText("下次再说");
                break;
            case 10:
                setBackText("上一步");
                break;
            default:
                setBackText("取消");
                break;
        }
    }

    /**
     * Only sub-objectives 6 to 9 show the error line; any other value returns without touching it.
     */
    private void setHints() {
        switch (this.subObjective) {
            case 6:
            case 7:
                this.pageHelper.setErrorText("*您的账户未绑定手机，请先绑定手机");
                this.pageHelper.setErrorVisible(true);
                return;
            case 8:
                String simId = DeviceInfo.getSimId(getActivity());
                UserInfo loginUser = getAccountContext().getUserProfile();
                String str;
                // The SIM-missing warning is chosen only when no SIM id is found, a user profile
                // exists and that profile is not permanent. For example, a missing SIM with a
                // permanent user still gets the first message.
                if (DeviceInfo.isNotEmpty(simId) || loginUser == null || loginUser.isPermanent()) {
                    str = "*您尚未绑定手机，存在账户信息丢失的风险，请立即绑定";
                } else {
                    str = "*未检测到sim卡，您的账户信息将会在下次登录时丢失，请立即绑定！";
                }
                this.pageHelper.setErrorText(str);
                this.pageHelper.getErrorText().setTextColor(-65536);
                this.pageHelper.setErrorVisible(true);
                return;
            case 9:
                this.pageHelper.setErrorText("*请先验证当前绑定的手机号");
                this.pageHelper.setErrorVisible(true);
                return;
            default:
                return;
        }
    }

    private void setInputHint() {
        if ("输入手机号" != null) {
            this.pageHelper.setSubtitle("输入手机号");
        }
    }

    /**
     * Returns "" when the session has no user info; sub-objective 9 shows this value in the locked
     * input.
     */
    private String getCurrentPhone() {
        UserInfo userInfo = getAccountContext().session().getUserInfo();
        if (userInfo != null) {
            return userInfo.getPhone();
        }
        return "";
    }

    /**
     * Sub-objective 9 ignores the input and requests a code for the session's phone. Other
     * sub-objectives request a code for the typed number only when it passes
     * DeviceInfo.isValidPhone; an invalid number shows a toast, sends nothing and leaves
     * inputPhone as it was.
     */
    private void onSendClick() {
        switch (this.subObjective) {
            case 9:
                showProgress("正在获取验证码...");
                getAccountInfo().getSmsCodeForVerifyPhone(this.sendCodeListener);
                return;
            default:
                String obj = this.phoneInput.getText().toString();
                if (DeviceInfo.isValidPhone(getActivity(), obj)) {
                    this.inputPhone = obj;
                    showProgress("正在获取验证码...");
                    getAccountInfo().getSmsCodeForBoundPhone(obj, this.sendCodeListener);
                    return;
                }
                Toast.makeText(getActivity(), "请输入正确的手机号格式", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Missing int and boolean extras fall back to 0, false and, for the countdown flag, true.
        subObjective = intent.getIntExtra("local_sub_objective", 0);
        wantPassword = intent.getBooleanExtra("local_want_passwd", false);
        oldCode = AccountStorage.nullToEmpty(intent.getStringExtra("local_oldcode"));
        phone = AccountStorage.nullToEmpty(intent.getStringExtra("local_phone"));
        disableSmsButton = intent.getBooleanExtra("local_disablesmsbutton", true);
        // The page view is built before its phone input and next button are taken from pageHelper.
        // sendCodeButton must be assigned before startCountdown below uses it.
        addScrollableView(pageHelper.createView(getActivity()));
        phoneInput = pageHelper.getPhoneInput();
        sendCodeButton = pageHelper.getNextButton();
        setInputHint();
        setTitleText(titleFor(subObjective));
        initViews();
        setHints();
        if (disableSmsButton) {
            startCountdown();
        }
        if (subObjective == 9) {
            // A null key listener stops typing, so the field only displays the current number, and
            // onSendClick never reads it for this sub-objective.
            phoneInput.setKeyListener(null);
            phoneInput.setText(getCurrentPhone());
        } else {
            if (DeviceInfo.isValidPhone(getActivity(), phone)) {
                phoneInput.setText(phone);
            } else {
                // An invalid carried-in number is dropped so that goToNextStep and the fallback
                // chain in goBack do not reuse it.
                phone = "";
            }
        }
        pageHelper.getAgreementRow().setVisibility(View.GONE);
        // Clicks pass through DebouncedClickListener before they reach onSendClick.
        sendCodeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View view) {
                BindPhoneStep1Activity.this.onSendClick();
            }
        });
        // Entry is logged as event 978 for sub-objective 9 and 963 otherwise; the back, success
        // and failure events below follow the same split between 9 and everything else.
        if (subObjective == 9) {
            AccountLog.logPhoneEvent(getActivity(), 978, 0, subObjective, (String) null);
        } else {
            AccountLog.logPhoneEvent(getActivity(), 963, 0, subObjective, (String) null);
        }
    }

    /**
     * Counts the resend cooldown down on the send button and restores the button when it ends;
     * onDestroy cancels it through resendTimer.
     */
    private class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetSendButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated, so 1999 ms reads as 1.
            sendCodeButton.setText(String.format("重新获取(%d)", Integer.valueOf((int) (millisUntilFinished / 1000))));
        }
    }

    private void startCountdown() {
        long remainingCooldown = getAccountContext().getRemainingCooldown();
        // Example: 2500 ms left gives seconds = 2, the label "(2)" and a 2000 ms timer. The division
        // truncates, so the button re-enables up to 999 ms before the reported remainder ends.
        // Under 1000 ms the button is left as it is.
        if (remainingCooldown >= 100) {
            long seconds = remainingCooldown / 1000;
            if (seconds >= 1) {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(String.format("重新获取(%d)", Long.valueOf(seconds)));
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
                resendTimer = new ResendCountDownTimer(seconds * 1000, 1000).start();
            }
        }
    }

    private void resetSendButton() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("下一步获取验证码");
    }

    /**
     * Handles the send-code reply for both branches of onSendClick. logPhone is the session phone
     * for sub-objective 9 and the requested number otherwise. A non-zero result is logged, shows
     * the server's message and keeps the page open; zero is logged, records the check time,
     * restarts the countdown and moves on.
     */
    private AccountCallbacks.TimeoutCallback sendCodeListener = new AccountCallbacks.TimeoutCallback() {
        @Override
        public void onResult(int i, String str) {
            dismissProgress();
            String logPhone;
            if (subObjective == 9) {
                logPhone = getAccountContext().session().getPhone();
            } else {
                logPhone = inputPhone;
            }
            if (i != 0) {
                if (subObjective == 9) {
                    AccountLog.logPhoneEvent(getActivity(), 981, i, subObjective, logPhone);
                } else {
                    AccountLog.logPhoneEvent(getActivity(), 966, i, subObjective, logPhone);
                }
                Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
            } else {
                if (subObjective == 9) {
                    AccountLog.logPhoneEvent(getActivity(), 980, i, subObjective, logPhone);
                } else {
                    AccountLog.logPhoneEvent(getActivity(), 965, i, subObjective, logPhone);
                }
                // The check time is marked before startCountdown reads getRemainingCooldown.
                getAccountContext().markCheckTime();
                startCountdown();
                goToNextStep();
            }
        }
    };

    /**
     * Sub-objective 9 forwards the carried-in phone instead of inputPhone, which that branch never
     * sets. Other sub-objectives forward the number the code was sent to.
     */
    private void goToNextStep() {
        String str = inputPhone;
        if (subObjective == 9) {
            str = phone;
        }
        Intent createActivityIntent = PageFactory.createActivityIntent(getActivity(), 28);
        BindPhoneStep2Activity.putExtras(createActivityIntent, subObjective, str, wantPassword, oldCode);
        getActivity().startActivity(createActivityIntent);
        // This page finishes after starting the next one, and BindPhoneStep2Activity.goBack opens
        // a fresh page 27 instead of returning here.
        finishOnce();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the button after the page is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void goBack() {
        switch (subObjective) {
            case 9:
                AccountLog.logPhoneEvent(getActivity(), 979, 0, subObjective, (String) null);
                break;
            default:
                AccountLog.logPhoneEvent(getActivity(), 964, 0, subObjective, (String) null);
                break;
        }
        // Case 6 reports -4 and case 8 ends the operation with 0. Case 10 reopens Step2 on the
        // verify step (9) with no countdown. Other objectives only log. super.goBack runs
        // in every case.
        switch (subObjective) {
            case 6:
                getAccountContext().notifyWoPayVerifyResult(-4, "用户取消");
                break;
            case 8:
                getAccountContext().endOperation(0);
                break;
            case 10:
                String str;
                str = this.phone;
                // Example: if the carried phone is "" and the last successful send stored a valid
                // inputPhone, that number is used. When both checks fail, the raw field text is
                // used without another check.
                if (!DeviceInfo.isValidPhone(getActivity(), str)) {
                    str = this.inputPhone;
                }
                if (!DeviceInfo.isValidPhone(getActivity(), str)) {
                    str = phoneInput.getText().toString();
                }
                Intent intentFor = BindPhoneStep2Activity.intentFor(getActivity());
                // This class's putExtras writes the keys BindPhoneStep2Activity reads, so it can
                // fill that page's intent.
                putExtras(intentFor, 9, str, this.wantPassword, this.oldCode);
                intentFor.putExtra("local_disablesmsbutton", false);
                getActivity().startActivity(intentFor);
                break;
            default:
                break;
        }
        super.goBack();
    }

    @Override
    public boolean onBackPressed_() {
        return true;
    }
}
