/*
 * Dialog that verifies the account's phone by SMS code before a new password is set. onAfterCreate
 * builds a SetPasswordPage, fills the read-only phone field and wires the send-code label and the
 * next button. A send-code tap shows progress and requests a code; codeCallback then logs the
 * outcome and, on success, starts a countdown that disables the label until the cooldown ends.
 * Next stores the typed code in the shared PhoneConfig and passes it to NewPasswordDialog.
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

public class VerifyPhoneDialog extends AccountBaseDialog2
{

	private CenteredLabel sendCodeButton; 
	private EditText codeEdit;
	private EditText phoneText;
    private Button nextButton;
    private SetPasswordPage setPasswordPage;
    /**
     * Shared config that is passed on to NewPasswordDialog; it holds the phone and the entered
     * code, and its notifyResult reports the outcome.
     */
    private PhoneVerifyPage2.PhoneConfig dialogParams;
    
    private AccountCallbacks.TimeoutCallback codeCallback = new AccountCallbacks.TimeoutCallback() {

        @Override
        public void onResult(final int error, final String message) {
            // Dismisses the progress shown by initViews first, on both outcomes.
            VerifyPhoneDialog.this.dismissProgress();
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("reqphone", VerifyPhoneDialog.this.dialogParams.getPhone());
            // A non-zero error logs event 792 and toasts the returned message; zero logs 791 and
            // starts the countdown. Both log entries carry the requested phone under "reqphone".
            if (error != 0) {
                AccountLog.logMapEvent(VerifyPhoneDialog.this.getHostContext(), 792, error, map);
                Toast.makeText(VerifyPhoneDialog.this.getHostContext(), message, Toast.LENGTH_SHORT).show();
            }
            else {
                AccountLog.logMapEvent(VerifyPhoneDialog.this.getHostContext(), 791, error, map);
                // markCheckTime is called before startCountdown, which reads getRemainingCooldown;
                // onAfterCreate uses the same order.
                VerifyPhoneDialog.this.getAccountContext().markCheckTime();
                VerifyPhoneDialog.this.startCountdown();
            }
        }
    };
	
    public VerifyPhoneDialog(final PhoneVerifyPage2.PhoneConfig hint) 
    {
        super(hint.getContext());
        this.dialogParams = hint;
        // The page's views exist only after onAfterCreate calls createView, so the view fields
        // stay null until then.
        this.setPasswordPage = new SetPasswordPage();
    }
    
    public static VerifyPhoneDialog create(final Context context, final PhoneVerifyPage2.ResultListener resultListener) {
        return new VerifyPhoneDialog(new PhoneVerifyPage2.PhoneConfig(context, 2, 1, resultListener));
    }
    
    /**
     * Requests an SMS code for the configured phone on each send-code tap; codeCallback later
     * dismisses the progress.
     */
    private void initViews() {
    	final String phone = dialogParams.getPhone();
    	this.showProgress("正在获取验证码...");
    	this.getAccountState().getSmsCodeForLogin(phone, this.codeCallback);
    }
    
    private class CodeCountdownTimer extends CountDownTimer
    {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        public void onFinish() {
        	resetCountdown();
        }
        
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated, so 4,600 ms shows 4.
            int res = (int)(millisUntilFinished / 1000L);
            String str = "重新获取";
            String text = String.format(str + "(%d)", res);
            sendCodeButton.setText(text);
        }
    }
    
    private void resetCountdown() {
    	sendCodeButton.setEnabled(true);
    	sendCodeButton.setText("重新获取");
    }
    
    // Disables the resend button for the remaining cooldown of the last code request.
    private void startCountdown()
    {
        // The cooldown is in milliseconds, and nothing changes when it is under 100 ms or under
        // one whole second. For example, 900 ms gives 0 seconds and returns with the label still
        // enabled. At 59,800 ms, num is 59, so the label shows 59 and a 59,000 ms timer ticks
        // every second until onFinish re-enables the label.
        final long numUntilFinished = getAccountContext().getRemainingCooldown();
        if (numUntilFinished < 100L) {
            return;
        }
        final long num = numUntilFinished / 1000L;
        if (num < 1L) {
            return;
        }
        this.sendCodeButton.setEnabled(false);
        this.sendCodeButton.setText(String.format("重新获取(%d)", new Object[] { num }));
        new CodeCountdownTimer(num * 1000L,1000L).start();
    }
    
    private void submitCode()
    {
        final String codeString = codeEdit.getText().toString();
        // An empty code only shows a toast and keeps the dialog open.
        if (codeString == null || "".equals(codeString)) {
            Toast.makeText(this.getHostContext(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
        }
        else {
        	// The code reaches NewPasswordDialog through the config's hint field; the new dialog
        	// is shown before this one is dismissed.
        	dialogParams.setHint(codeString);
        	new NewPasswordDialog(dialogParams).show();
            dismiss();
        }
    }

    @Override
    protected void goBack() {
        AccountLog.logEvent(this.getHostContext(), 790, 0);
        // The listener is told of the cancel, with result -4, before the base class handles going
        // back.
        this.dialogParams.notifyResult(-4, "用户取消操作");
        super.goBack();
    }
    
    @Override
    public void onAfterCreate(final Bundle bundle) {
        this.addScrollableView(this.setPasswordPage.createView(this.getHostContext()));
        AccountLog.logEvent(this.getHostContext(), 789, 0);
        this.setTitle("验证手机");
        this.setBackText("取消");
        this.phoneText = this.setPasswordPage.getPhoneEdit();
        // The config keeps the profile phone for the SMS request, while the field shows the
        // display form; clearing the key listener makes the field read-only.
        this.dialogParams.setPhone(this.getAccountContext().getUserProfile().getPhone());
        this.phoneText.setText(this.getAccountContext().getUserProfile().getDisplayPhone());
        this.phoneText.setKeyListener(null);
        this.codeEdit = this.setPasswordPage.getCodeEdit();
        this.sendCodeButton = this.setPasswordPage.getSendCodeButton();
        this.nextButton = this.setPasswordPage.getNextButton();
        this.sendCodeButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View v) {
				initViews();
			}
        });
        this.nextButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View v) {
				submitCode();
			}
        });
        // When the config's account-phone flag is set, the countdown starts at once without a new
        // code request; the flag is then cleared.
        if (this.dialogParams.getAccountPhone()) {
            this.getAccountContext().markCheckTime();
            this.startCountdown();
        }
        this.dialogParams.setAccountPhone(false);
    
    }

}
