/*
 * First step of the SMS flow, shown as a dialog: it takes a phone number, either the account's
 * bound phone or one typed in, validates it and requests an SMS code. PhoneConfig carries the
 * objective, forgot-objective, phone and result listener through the flow. On success the phone is
 * stored in the config and the same config opens SmsCodeDialog, after which this dialog closes.
 * Cancelling, an unbound account and bad parameters are reported through the config's listener as
 * a code and message.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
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

public class PhoneVerifyPage2 extends AccountBaseDialog2 {
	private PhoneConfig config;
	private Button sendButton;
	private String phone;
	private EditText phoneInput;
	private TextView agreementLink;
	/**
	 * Set right before each request; codeCallback passes it to addRequestTimes.
	 */
	private long requestStartTime = 0L;
	private SubmitPhoneView contentView;
	/**
	 * Progress is dismissed first. Only objective 1 logs a result event, 718 on success and 719
	 * otherwise. On success the check time is marked, the countdown runs and showSuccessAndClose
	 * opens the next dialog.
	 */
	private AccountCallbacks.TimeoutCallback codeCallback = new AccountCallbacks.TimeoutCallback() {
		public void onResult(int resultCode, String message) {
			PhoneVerifyPage2.this.dismissProgress();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("reqphone", PhoneVerifyPage2.this.phone);
			AccountLog.addRequestTimes(map, requestStartTime);
			if (config.getObjective() == 1) {
				int eventId = (resultCode == 0) ? 718 : 719;
				AccountLog.logMapEvent(
						PhoneVerifyPage2.this.getHostContext(), eventId, resultCode,
						map);
			}
			if (resultCode != 0) {
				Toast.makeText(PhoneVerifyPage2.this.getHostContext(),
						message, Toast.LENGTH_SHORT).show();
			} else {
				PhoneVerifyPage2.this.getAccountContext().markCheckTime();
				PhoneVerifyPage2.this.startCountdown();
				PhoneVerifyPage2.this.showSuccessAndClose();
			}
		}
	};

	public PhoneVerifyPage2(PhoneConfig phoneConfig) {
		super(phoneConfig.getContext());
		this.config = phoneConfig;
		this.contentView = new SubmitPhoneView();
	}

	/**
	 * Objective 1 with forgot-objective 0, which puts the config in account-phone mode;
	 * isAccountPhoneMode is false only for objective 1 with forgot-objective 2.
	 */
	public static PhoneVerifyPage2 createForResetPassword(Context hostingContext,
			ResultListener callback) {
		PhoneConfig config = new PhoneConfig(hostingContext,
				1, 0, callback);
		return new PhoneVerifyPage2(config);
	}

	/**
	 * Objective 2 with forgot-objective 0, also in account-phone mode.
	 */
	public static PhoneVerifyPage2 createForSetPassword(Context hostingContext, 
			ResultListener callback) {
		PhoneConfig config = new PhoneConfig(hostingContext,
				2, 0, callback);
		return new PhoneVerifyPage2(config);
	}

	private void initViews() {
		// Objective 1 with forgot-objective 2 is the only combination where the phone is typed in,
		// and it gets its own back label.
		if (this.config.getObjective() == 1
				&& this.config.getForgotObjective() == 2) {
			this.setBackText("\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
		} else {
			this.setBackText("\u53d6\u6d88");
		}
	}

	private void prepareViews() {
	}

	/**
	 * Full bound number, unlike getDisplayPhone, which fills the field in onAfterCreate; in
	 * account-phone mode requestCode sends this value, not the field text.
	 */
	private String getBoundPhone() {
		return this.getAccountContext().getUserProfile().getPhone();
	}

	private void requestCode() {
		String phoneNumber = "";
		if (!this.config.isAccountPhoneMode()) {
			phoneNumber = this.phoneInput.getText().toString();
		} else {
			phoneNumber = this.getBoundPhone();
		}
		// Validation runs on the number actually sent, so in account-phone mode the bound number
		// is checked rather than the displayed text.
		if (!DeviceInfo.isValidPhone(getHostContext(), phoneNumber)) {
			Toast.makeText(this.getHostContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u683c\u5f0f",
					Toast.LENGTH_SHORT).show();
		} else {
			this.phone = phoneNumber;
			this.requestStartTime = System.currentTimeMillis();
			this.showProgress("\u6b63\u5728\u83b7\u53d6\u9a8c\u8bc1\u7801...");
			// Objectives 1 and 2 both use the login SMS request. Objective 4 returns with progress
			// still shown and sends nothing. Any other value falls through to the error path,
			// which closes the dialog.
			switch (this.config.getObjective()) {
			case 1:
			case 2: {
				this.getAccountState().getSmsCodeForLogin(
						phoneNumber, this.codeCallback);
				return;
			}
			case 4: {
				return;
			}
			}
			// Reset timer if error
			this.requestStartTime = 0L;
			Toast.makeText(this.getHostContext(), "\u72b6\u6001\u9519\u8bef.001",
					Toast.LENGTH_SHORT).show();
			dismissProgress();
			dismiss();
		}
	}

	/**
	 * Stores the requested phone in the shared config so SmsCodeDialog receives it, then dismisses
	 * this dialog.
	 */
	private void showSuccessAndClose() {
		String phoneNumber = this.phone;
		int eventId = 3304;
		AccountLog.logEvent(this.getHostContext(), eventId,
				0);
		this.config.setPhone(phoneNumber);
		new SmsCodeDialog(this.config).show();
		this.dismiss();
	}

	/**
	 * Uses the same flooring as the code page: 2,400 ms left gives a 2,000 ms timer labelled 2,
	 * and under 1,000 ms nothing changes.
	 */
	private void startCountdown() {
		long remainingTime = this.getAccountContext().getRemainingCooldown();
		if (remainingTime >= 100L) {
			long timeInSeconds = remainingTime / 1000L;
			if (timeInSeconds >= 1L) {
				this.sendButton.setEnabled(false);
				String timeText = String.format("\u91cd\u65b0\u83b7\u53d6(%d)",
						Long.valueOf(timeInSeconds));
				this.sendButton.setText(timeText);
				new PhoneResendTimer(timeInSeconds * 1000L, 1000L).start();
			}
		}
	}

	private void resetSendButton() {
		this.sendButton.setEnabled(true);
		// Restores the button's original label from SubmitPhoneView in place of the countdown
		// text.
		this.sendButton.setText("\u4e0b\u4e00\u6b65\u83b7\u53d6\u9a8c\u8bc1\u7801");
	}

	protected void goBack() {
		int eventId = 3302;
		AccountLog.logEvent(this.getHostContext(), eventId,
				0);
		// Reports cancellation to the listener as -4 before the base class closes the dialog.
		this.config.notifyResult(-4, "\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
		super.goBack();
	}

	public void onAfterCreate(Bundle savedInstanceState) {
		int objective = this.config.getObjective();
		// Objectives 1 to 4 are accepted here, though requestCode only sends for 1 and 2; any
		// other value reports 1001 and dismisses.
		if (objective > 0 && objective < 5) {
			int eventId = 3301;
			AccountLog.logEvent(this.getHostContext(), eventId,
					0);
			this.addScrollableView(this.contentView
					.createView(this.getHostContext()));
			this.phoneInput = this.contentView.getPhoneInput();
			this.sendButton = this.contentView.getNextButton();
			this.agreementLink = this.contentView.getAgreementLink();
			
			this.prepareViews();
			// In account-phone mode, an account without a bound phone reports -1 and closes.
			// Otherwise the field shows the display form of the phone, and setKeyListener(null)
			// stops editing.
			if (this.config.isAccountPhoneMode()) {
				if (!this.getAccountContext().getUserProfile().isPhoneBound()) {
					Toast.makeText(this.getHostContext(),
							"\u5bf9\u4e0d\u8d77\uff0c\u60a8\u7684\u8d26\u6237\u672a\u7ed1\u5b9a\u624b\u673a", Toast.LENGTH_SHORT).show();
					this.config.notifyResult(-1, "\u7528\u6237\u672a\u7ed1\u5b9a\u624b\u673a");
					this.dismiss();
					return;
				} else {
					this.phoneInput.setText(this.getAccountContext().getUserProfile().getDisplayPhone());
					this.phoneInput.setKeyListener(null);
				}
			} else {
				// In the typed-phone flow the field is prefilled from the config, and an invalid
				// stored value is cleared first.
				if (!DeviceInfo.isValidPhone(this.getHostContext(),
						this.config.getPhone())) {
					this.config.setPhone("");
				}
				this.phoneInput.setText(this.config.getPhone());
			}
			// The agreement row is hidden here, so its checkbox cannot disable the button, but the
			// link listener is still attached.
			this.contentView.setAgreementVisible(false);
			this.sendButton.setOnClickListener(new DebouncedClickListener() {
				public void onClicked(View view) {
					PhoneVerifyPage2.this.requestCode();
				}
			});
			this.agreementLink.setOnClickListener(new DebouncedClickListener() {
				public void onClicked(View view) {
					AgreementView dialog = new AgreementView(
							PhoneVerifyPage2.this.getHostContext());
					dialog.show();
				}
			});
			this.setTitle(this.config.getTitle());
			this.initViews();
			// The countdown starts on open unless forgot-objective is 1.
			if (this.config.getForgotObjective() != 1) {
				this.startCountdown();
			}
		} else {
			this.config.notifyResult(1001,
					"\u53c2\u6570\u9519\u8bef");
			this.dismiss();
		}
	}

	/**
	 * Mutable settings shared by this dialog and SmsCodeDialog; hint and accountPhone are only
	 * stored and returned.
	 */
	public static class PhoneConfig {
		private Context context;
		private int objective;
		private String hint;
		private String phone;
		private int forgotObjective;
		private ResultListener listener;
		private boolean accountPhone = true;

		public PhoneConfig(Context context, int objective, int forgotObjective,
				ResultListener callback) {
			this.context = context;
			this.objective = objective;
			this.forgotObjective = forgotObjective;
			this.listener = callback;
		}

		public Context getContext() {
			return this.context;
		}

		/**
		 * With a null listener, every report does nothing.
		 */
		public void notifyResult(int code, String message) {
			if (listener != null) {
				listener.onResult(code, message);
			}
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setAccountPhone(boolean accountPhone) {
			this.accountPhone = accountPhone;
		}

		public int getObjective() {
			return this.objective;
		}

		public void setHint(String hint) {
			this.hint = hint;
		}

		public int getForgotObjective() {
			return this.forgotObjective;
		}

		public String getPhone() {
			return this.phone;
		}

		public String getHint() {
			return this.hint;
		}

		/**
		 * Objective 3 and unknown values give an empty title.
		 */
		public String getTitle() {
			switch (objective) {
			case 1: {
				return "\u5fd8\u8bb0\u5bc6\u7801";
			}
			case 2: {
				return "\u8bbe\u7f6e\u5bc6\u7801";
			}
			case 4: {
				return "\u9a8c\u8bc1\u624b\u673a\u53f7";
			}
			}
			return "";
		}

		/**
		 * True for everything except objective 1 with forgot-objective 2: (1,0) and (2,0) are
		 * true, (1,2) is false.
		 */
		public boolean isAccountPhoneMode() {
			return (this.objective != 1 || this.forgotObjective != 2);
		}

		public boolean getAccountPhone() {
			return this.accountPhone;
		}
	}

	private class PhoneResendTimer extends CountDownTimer {
		public PhoneResendTimer(long millis, long interval) {
			super(millis, interval);
		}

		public void onFinish() {
			PhoneVerifyPage2.this.resetSendButton();
		}

		/**
		 * Floored, so with 999 ms left the label shows 0 before onFinish.
		 */
		public void onTick(long millisUntilFinished) {
			int seconds = (int) (millisUntilFinished / 1000L);
			String text = String.format("\u91cd\u65b0\u83b7\u53d6(%d)", seconds);
			PhoneVerifyPage2.this.sendButton.setText(text);
		}
	}

	public interface ResultListener {
		void onResult(int result, String message);
	}
}
