/*
 * Second step of an SMS flow: it reads objective, phone and forgot-objective from the launching
 * intent, shows the CodeInputPage form, and starts a resend countdown if a cooldown is still
 * running. Pressing resend shows progress and asks getAccountInfo for a new SMS code chosen by
 * objective. codeCallback logs the outcome with request timing, and on success marks the check
 * time and restarts the countdown. Next passes the phone and entered code to the page for id 17,
 * and back reopens the page for id 15.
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

public class CodeVerifyPage extends AccountPageActivity {
	/**
	 * Flow selector read from the intent; only 1 to 3 build the page or send a request.
	 */
	private int objective;
	private String phone;
	private int forgotObjective;
	private EditText codeInput;
	private CenteredLabel resendButton;
	private Button nextButton;
	/**
	 * Set just before each request so addRequestTimes can measure it when the result arrives; the
	 * default branch of requestCode sets it back to 0.
	 */
	private long requestStartTime = 0L;
	private CountDownTimer resendTimer;
	private CodeInputPage contentView = new CodeInputPage();
	/**
	 * Runs once per code request. The event id depends on objective and success: for objective 1
	 * it is 718 on success and 719 otherwise, for objective 2 it is 727 on success and 726
	 * otherwise, and objective 3 logs nothing. Progress is dismissed before either the failure
	 * toast or the countdown.
	 */
	private AccountCallbacks.TimeoutCallback codeCallback = new AccountCallbacks.TimeoutCallback() {
		public void onResult(int resultCode, String message) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("reqphone", CodeVerifyPage.this.phone);
			AccountLog.addRequestTimes(map, requestStartTime);
			if (CodeVerifyPage.this.objective == 1) {
				int eventId = (resultCode == 0) ? 718 : 719;
				AccountLog.logMapEvent(CodeVerifyPage.this.getActivity(), eventId,
								resultCode, map);
			} else if (CodeVerifyPage.this.objective == 2) {
				int eventId = (resultCode == 0) ? 727 : 726;
				AccountLog.logMapEvent(CodeVerifyPage.this.getActivity(), eventId,
								resultCode, map);
			}
			CodeVerifyPage.this.dismissProgress();
			if (resultCode != 0) {
				Toast.makeText(CodeVerifyPage.this.getActivity(), message,
						Toast.LENGTH_SHORT).show();
			} else {
				// The check time is marked before startCountdown, which reads the cooldown from
				// the same account context.
				CodeVerifyPage.this.getAccountContext().markCheckTime();
				CodeVerifyPage.this.startCountdown();
			}
		}
	};

	public CodeVerifyPage(Activity from) {
		super(from);
	}

	/**
	 * Keys must match the getIntExtra and getStringExtra calls in onCreate.
	 */
	public static void putExtras(Intent intent, int objective,
			int forgotObjective, String phone) {
		intent.putExtra("local_objective", objective);
		intent.putExtra("local_phone", phone);
		intent.putExtra("local_forgot_objective", forgotObjective);
	}

	private void initViews() {
		this.setBackText("\u4e0a\u4e00\u6b65");
	}

	private void requestCode() {
		String phoneNumber = this.phone;
		this.showProgress("\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801...");
		this.requestStartTime = System.currentTimeMillis();
		// For objective 1 the request event is skipped when forgotObjective is 3, and objective 3
		// logs no event. Any other value closes the page without sending a request.
		switch (objective) {
		case 1 :
			if (this.forgotObjective != 3) {
				int eventId = 717;
				AccountLog.logEvent(this.getActivity(), eventId,
						0);
			}
			this.getAccountInfo().getSmsCodeForLogin(phoneNumber,
					this.codeCallback);
			return;
		case 2 :
			int eventId = 725;
			AccountLog.logEvent(this.getActivity(), eventId,
					0);
			this.getAccountInfo().getSmsCodeForRegister(phoneNumber,
					this.codeCallback);
			return;
		case 3 :
			this.getAccountInfo().getSmsCodeForBoundPhone(phoneNumber,
					this.codeCallback);
			return;
		default :
			// Reset timer if error
			dismissProgress();
			this.requestStartTime = 0L;
			finishOnce();
		}
	}

	private void submitCode() {
		String phoneNumber = this.phone;
		String code = this.codeInput.getText().toString();
		// Only an empty field is rejected; a code shorter than six digits is still passed on.
		if (code == null || "".equals(code)) {
			Toast.makeText(this.getActivity(), "\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801",
					Toast.LENGTH_SHORT).show();
		} else {
			if (this.objective == 1) {
				int eventId = 753;
				AccountLog.logEvent(this.getActivity(), eventId,
						0);
			} else if (this.objective == 2) {
				int eventId = 754;
				AccountLog.logEvent(this.getActivity(), eventId,
						0);
			}
			// The code is not verified here; it travels with the phone and both objectives to the
			// next page, and finishOnce closes this page after that page is started.
			Intent intent = PageFactory.createActivityIntent(
					this.getActivity(), 17);
			ResetPasswordActivity.putExtras(intent, 
					objective, forgotObjective, 
					phoneNumber, code);
			this.getActivity().startActivity(intent);
			finishOnce();
		}
	}

	/**
	 * A cooldown under 100 ms, or under one whole second after integer division, leaves the button
	 * unchanged. For example, 59,800 ms gives 59, so the label shows 59 and a 59,000 ms timer
	 * ticks every second.
	 */
	private void startCountdown() {
		long remainingTime = this.getAccountContext().getRemainingCooldown();
		if (remainingTime >= 100) {
			long timeInSeconds = remainingTime / 1000;
			if (timeInSeconds >= 1) {
				this.resendButton.setEnabled(false);
				String timeText = String.format("\u91cd\u65b0\u83b7\u53d6(%d)", timeInSeconds);
				this.resendButton.setText(timeText);
				// Kept in a field so onDestroy can cancel it.
				this.resendTimer = new CodeResendTimer(timeInSeconds * 1000, 1000);
				this.resendTimer.start();
			}
		}
	}

	private void resetResendButton() {
		this.resendButton.setEnabled(true);
		this.resendButton.setText("\u91cd\u65b0\u83b7\u53d6");
	}

	/**
	 * Back reopens the previous step (id 15) with the same objectives and phone before the base
	 * class handles the back action.
	 */
	protected void goBack() {
		Intent intent = PageFactory.createActivityIntent(this.getActivity(),
				15);
		AccountActionPage.putExtras(intent, objective, forgotObjective, phone);
		this.getActivity().startActivity(intent);
		super.goBack();
	}

	@Override
	public void onDestroy() {
		if (this.resendTimer != null) {
			this.resendTimer.cancel();
		}
		super.onDestroy();
	}

	public boolean onBackPressed_() {
		return true;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		this.objective = intent.getIntExtra("local_objective", 0);
		this.phone = intent.getStringExtra("local_phone");
		this.forgotObjective = intent.getIntExtra("local_forgot_objective", 0);
		// Only objectives 1 to 3 build the page; a missing extra reads as 0 and, like any other
		// value, finishes the page at once.
		if (objective > 0 && objective < 4) {
			this.addScrollableView(this.contentView.createView(this.getActivity()));
			this.setTitleText(AccountActionPage.objectiveTitle(objective));
			this.initViews();
			this.codeInput = this.contentView.getCodeInput();
			this.resendButton = this.contentView.getResendButton();
			this.nextButton = this.contentView.getNextButton();
			this.resendButton.setOnClickListener(new DebouncedClickListener() {
				public void onClicked(View view) {
					CodeVerifyPage.this.requestCode();
				}
			});
			this.nextButton.setOnClickListener(new DebouncedClickListener() {
				public void onClicked(View view) {
					CodeVerifyPage.this.submitCode();
				}
			});
			// Called on open so that a cooldown left from an earlier request still disables
			// resend.
			this.startCountdown();
		} else {
			this.finishOnce();
		}
	}

	private class CodeResendTimer extends CountDownTimer {
		public CodeResendTimer(long millis, long interval) {
			super(millis, interval);
		}

		public void onFinish() {
			CodeVerifyPage.this.resetResendButton();
		}

		/**
		 * Seconds are floored, so 1,500 ms left shows 1.
		 */
		public void onTick(long millisUntilFinished) {
			int seconds = (int) (millisUntilFinished / 1000);
			String text = String.format("\u91cd\u65b0\u83b7\u53d6(%d)", seconds);
			CodeVerifyPage.this.resendButton.setText(text);
		}
	}
}
