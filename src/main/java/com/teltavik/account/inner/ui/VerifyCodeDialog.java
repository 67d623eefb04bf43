/*
 * Runs the SMS code step of the phone dialog chain on shared DialogParams. The resend button
 * requests a code; a successful send marks the check time and starts a countdown that disables the
 * button until the remaining cooldown passes. Submitting stores the code with setOldCode. For sub
 * objective 9 it then checks the code and opens a PhoneVerifyDialog2 on success. Otherwise it
 * opens ConfirmPasswordDialog when the session has no password, or binds directly. Back reopens
 * PhoneVerifyDialog2 on the same params.
 */
package com.teltavik.account.inner.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.AccountCallbacks;

public class VerifyCodeDialog extends AccountBaseDialog2 {

	/**
	 * Holds the code submitted under sub objective 9, so checkCallback can pass it on after the
	 * check succeeds.
	 */
	private String verifyCode;
	/**
	 * Set in onAfterCreate to the inverse of session().hasPassword().
	 */
	private boolean passwordRequired = false;

	/**
	 * Never changed in this class, so onAfterCreate starts a countdown for any cooldown still left
	 * when the dialog opens.
	 */
	private boolean countdownOnStart = true;

	private CenteredLabel sendCodeButton;
	private EditText codeInput;
	private Button submitButton;

	/**
	 * startCountdown is reached only after a successful send and after markCheckTime. On failure
	 * the button is left as it was.
	 */
	private AccountCallbacks.TimeoutCallback sendCodeCallback = new AccountCallbacks.TimeoutCallback() {
		@Override
		public void onResult(int code, String msg) {
			dismissProgress();
			if (code != 0) {
				Toast.makeText(getHostContext(), msg, Toast.LENGTH_SHORT).show();
				return;
			}

			getAccountContext().markCheckTime();
			startCountdown();
		}
	};

	private AccountCallbacks.ProgressCallback bindCallback = new AccountCallbacks.ProgressCallback() {
		@Override
		public void onProgress(int code, String msg, int step) {
			dismissProgress();

			if (code == 0) {
				Toast.makeText(getHostContext(), "", Toast.LENGTH_SHORT).show();
				builder.notifyResult(0, "");
				dismiss();
			} else
				Toast.makeText(getHostContext(), msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart(int step) {

		}
	};

	/**
	 * On success the check time is reset and verifyCode is handed on through setNewPhone. Sub
	 * objective is set to 10 before the new PhoneVerifyDialog2 is built, so that dialog reads the
	 * updated params.
	 */
	private AccountCallbacks.CodeCountCallback checkCallback = new AccountCallbacks.CodeCountCallback() {
		@Override
		public void onResult(int code, String msg, int scondsTillRetry) {
			dismissProgress();
			if (code == 0) {
				getAccountContext().resetCheckTime();

				builder.setNewPhone(verifyCode);
				builder.setSubObjective(10);
				PhoneVerifyDialog2 step2 = new PhoneVerifyDialog2(builder);
				step2.show();
				dismiss();
			} else
				Toast.makeText(getHostContext(), msg, Toast.LENGTH_SHORT).show();
		}
	};

	PhoneVerifyDialog2.DialogParams builder;

	public VerifyCodeDialog(PhoneVerifyDialog2.DialogParams b) {
		super(b.getContext());
		this.builder = b;
		viewFinder = new CodeInputPage();
	}

	/**
	 * The password argument is null; this path is taken only when onAfterCreate found that the
	 * session already has a password.
	 */
	private void submitCode(String target, String smsCode) {
 		showProgress("");

		getAccountState().boundPhone(
				target,
				smsCode,
				null,
				builder.getNewPhone(),
				bindCallback,
				true);	
	}


	private CodeInputPage viewFinder;

	private void initViews() {
		setBackText("");
	}


	/**
	 * Sub objective 9 requests a code with no phone argument. Every other value sends one to
	 * builder.getPhone().
	 */
	private void requestSmsCode() {
		String target;
		showProgress("");

		switch (builder.getSubObjective()) {
		case 9:
			getAccountState().getSmsCodeForVerifyPhone(sendCodeCallback);
			break;

		default:
			target = builder.getPhone();
			getAccountState().getSmsCodeForBoundPhone(target, sendCodeCallback);
			break;
		}
	}

	/**
	 * setOldCode runs before either branch, so ConfirmPasswordDialog later reads this code through
	 * getOldCode.
	 */
	private void confirmCode() {
		String target = builder.getPhone();
		String smsCode = codeInput.getText().toString();
		if (null == smsCode || "".equals(smsCode)) {
			Toast.makeText(getHostContext(), "", Toast.LENGTH_SHORT).show();
			return;
		}
		builder.setOldCode(smsCode);

		if (builder.getSubObjective() == 9) {
			verifyCode = smsCode;
			String openId = getAccountContext().getUserProfile().getUserId();

			showProgress("");
			getAccountState().checkSmsCodeForUnbind(openId, smsCode, checkCallback);
		} else {
 			if (passwordRequired) {
				new ConfirmPasswordDialog(builder).show();
				dismiss();
			} else {
				submitCode(target, smsCode);

			}

		}
	}

	/**
	 * The cooldown is taken in milliseconds. Under 100 it returns at once; otherwise it is cut to
	 * whole seconds and the timer runs only for those. For 59500 the timer runs 59000 ms with 1000
	 * ms ticks. For 600 the delay becomes 0, so the button is left unchanged.
	 */
	private void startCountdown() {
		long delay = getAccountContext().getRemainingCooldown();
		if (delay < 100) {
			return;
		}
		delay /= 1000;
		if (delay >= 1) {
			sendCodeButton.setEnabled(false);
			sendCodeButton.setText(String.format("", delay));
			new SendCodeTimer(delay * 1000, 1000).start();
		}
	}

	private void resetSendButton() {
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText("");
	}

	/**
	 * Each tick writes the remaining whole seconds into the button label, and onFinish re-enables
	 * the button.
	 */
	private class SendCodeTimer extends CountDownTimer {
		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetSendButton();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String textFormat = "";
			String text = String.format(textFormat,
					(int) (millisUntilFinished / 1000));
			sendCodeButton.setText(text);
		}
	}

	@Override
	protected void goBack() {
		PhoneVerifyDialog2 step1 = new PhoneVerifyDialog2(builder);
		step1.show();
		super.goBack();
	}

	@Override
	public void onAfterCreate(Bundle savedInstanceState) {

		UserInfo accountInfo = getAccountContext().getUserProfile();
		if (getAccountContext().session().hasPassword()) {
			passwordRequired = false;
		} else {
			passwordRequired = true;
		}


		addScrollableView(viewFinder.createView(getHostContext()));
		setTitle(builder.getTitle());

		initViews();

		codeInput = viewFinder.getCodeInput();
		sendCodeButton = viewFinder.getResendButton();
		submitButton = viewFinder.getNextButton();

		sendCodeButton.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onClicked(View view) {
				requestSmsCode();
			}
		});

		// The label follows the same order of tests as confirmCode: sub objective 9 first, then
		// passwordRequired.
		if (builder.getSubObjective() == 9) {
			submitButton.setText("");
		} else if (!passwordRequired) {
			submitButton.setText("");
		} else {
			submitButton.setText("");
		}

		submitButton.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onClicked(View view) {
				confirmCode();
			}
		});

		if (countdownOnStart) {
			startCountdown();
		}
	}

}
