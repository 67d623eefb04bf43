/*
 * Dialog form of the phone-entry step: it takes a number, or for sub-objective 9 shows the current
 * one read-only, and requests an SMS code. On success it opens a VerifyCodeDialog and dismisses
 * itself. The flow's state lives in one DialogParams object that is passed to VerifyCodeDialog,
 * and this dialog writes the phone and the sub-objective into it first. onAfterCreate builds the
 * SubmitPhoneView page and wires the send button. goBack acts only when a password is wanted, and
 * a cancel reaches the caller through ResultListener as -4.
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
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

public class PhoneVerifyDialog2 extends AccountBaseDialog2 {
	private DialogParams params;
	private EditText phoneInput;
	private Button sendCodeButton;
	private SubmitPhoneView pageHelper;
	private String inputPhone;
	/**
	 * Makes the countdown start only on the first onAfterCreate of this instance; unlike the
	 * activity, no caller flag turns it off.
	 */
	private boolean countdownPending = true;

	public PhoneVerifyDialog2(Context context, ResultListener listener, int subObjective, boolean wantPassword) {
		this(new DialogParams(listener, context, subObjective, wantPassword));
	}

	public PhoneVerifyDialog2(DialogParams params) {
		super(params.getContext());
		this.params = params;
		pageHelper = new SubmitPhoneView();
	}
	
	/**
	 * Uses sub-objective 9 with wantPassword true, so the back button stays visible and goBack
	 * acts.
	 */
	public static PhoneVerifyDialog2 createVerify(Context context, ResultListener listener){
		DialogParams params = new DialogParams(listener, context, 9, true);
		return new PhoneVerifyDialog2(params);
	}
	
	/**
	 * Sub-objective 5 has no case of its own here, so it takes every default branch.
	 */
	public static PhoneVerifyDialog2 createBind(Context context, ResultListener listener,boolean wantPassword) {
		DialogParams params = new DialogParams(listener, context, 5, wantPassword);
		return new PhoneVerifyDialog2(params);
	}

	/**
	 * The back button is hidden when no password is wanted; in that case goBack does nothing.
	 */
	private void initViews() {
		if (!params.isWantPassword()) {
			setBackVisible(false);
		}
		switch (params.getSubObjective()) {
			case 10:
				setBackText("上一步");
				break;
			default:
				setBackText("取消");
				break;
		}

	}

	private void showVerifyHint() {
		switch (params.getSubObjective()) {
			case 9:
				pageHelper.setErrorText("*请先验证当前绑定的手机号");
				pageHelper.setErrorVisible(true);
				break;
			default:
				break;
		}
	}

	private void setInputHint() {
		if("输入手机号" != null) {
			pageHelper.setSubtitle("输入手机号");
		}
	}

	private String getCurrentPhone() {
		UserInfo userInfo = getAccountContext().session().getUserInfo();
		if (userInfo != null) {
			return userInfo.getPhone();
		}
		return "";
	}

	/**
	 * Follows BindPhoneStep1Activity.onSendClick without the event logging. An invalid number
	 * shows a toast and leaves inputPhone unchanged.
	 */
	private void onSendClick() {
		switch (params.getSubObjective()) {
		case 9:
			showProgress("正在获取验证码...");
			getAccountState().getSmsCodeForVerifyPhone(sendCodeListener);
			break;
		default:
			String phone = phoneInput.getText().toString();
			if (DeviceInfo.isValidPhone(getHostContext(), phone)) {
				inputPhone = phone;
				showProgress("正在获取验证码...");
				getAccountState().getSmsCodeForBoundPhone(phone, sendCodeListener);
			} else {
                Toast.makeText(getHostContext(), "请输入正确的手机号格式", Toast.LENGTH_SHORT).show();
            }
			break;
		}
	}

	/**
	 * On success the cooldown is marked and counted down before the dialog moves on; a failure
	 * keeps the dialog open and shows the server's message.
	 */
	private AccountCallbacks.TimeoutCallback sendCodeListener = new AccountCallbacks.TimeoutCallback() {
		@Override
		public void onResult(int code, String msg) {
			dismissProgress();
			if (code != 0) {
                Toast.makeText(getHostContext(), msg, Toast.LENGTH_SHORT).show();
			} else {
				getAccountContext().markCheckTime();
				startCountdown();
				finishWithResult();
			}
		}
	};

	/**
	 * For sub-objectives other than 9, the validated number is stored in params before
	 * VerifyCodeDialog gets them; sub-objective 9 leaves params.phone as it was.
	 */
	private void finishWithResult() {
		if(params.getSubObjective() != 9) {
			params.setPhone(inputPhone);
		}
		new VerifyCodeDialog(params).show();
		dismiss();
	}

	/**
	 * Example: 1800 ms left gives j = 1 and a 1000 ms timer; under 1000 ms the button is left as
	 * it is.
	 */
	private void startCountdown() {
		long remainingCooldown = getAccountContext().getRemainingCooldown();
		if (remainingCooldown >= 100) {
			long j = remainingCooldown / 1000;
			if (j >= 1) {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(String.format("重新获取(%d)", Long.valueOf(j)));
				new DialogCountDownTimer(j * 1000, 1000).start();
			}
		}
	}

	private void resetSendButton() {
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText("下一步获取验证码");
	}

	@Override
	public void onAfterCreate(Bundle savedInstanceState) {
		addScrollableView(pageHelper.createView(getHostContext()));
		phoneInput = pageHelper.getPhoneInput();
		sendCodeButton = pageHelper.getNextButton();

		setInputHint();
		setTitle(params.getTitle());
		initViews();
		showVerifyHint();

		// Sub-objective 9 locks the field on the session phone. Otherwise a valid params phone is
		// filled in, and an invalid one is cleared in params itself so that goBack and
		// VerifyCodeDialog do not reuse it.
		if (params.getSubObjective() == 9) {
			phoneInput.setKeyListener(null);
			phoneInput.setText(getCurrentPhone());
		} else {
			String phone = params.getPhone();
			if (DeviceInfo.isValidPhone(getHostContext(), phone)) {
				phoneInput.setText(phone);
			} else {
				params.setPhone("");
			}
		}

		if(countdownPending) {
			countdownPending = false;
			startCountdown();
		}
		pageHelper.getAgreementRow().setVisibility(View.GONE);
		sendCodeButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View view) {
				onSendClick();
			}
		});
	}

	private class DialogCountDownTimer extends CountDownTimer {

		public DialogCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetSendButton();

		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeButton.setText(String.format("重新获取(%d)", (int) (millisUntilFinished / 1000)));
		}

	}

	/**
	 * The body is empty and does not call super, so the back key does nothing here; leaving goes
	 * through goBack.
	 */
	@Override
    public void onBackPressed() {
    }

	@Override
	protected void goBack() {
		// When no password is wanted, goBack does nothing, not even super.goBack.
		if (params.isWantPassword()) {
			String phone;
			String newPhone;
            switch (params.getSubObjective()) {
            //追加验证码界面，返回上一步
            case 10:
                phone = params.getPhone();
                if(!DeviceInfo.isValidPhone(getHostContext(), phone)) {
                    phone = inputPhone;
                }
                if(!DeviceInfo.isValidPhone(getHostContext(), phone)) {
                    phone = phoneInput.getText().toString();
                }
                newPhone = phone;

                // The check time is reset before VerifyCodeDialog reopens, and params switches to
                // sub-objective 9 so that dialog takes the verify path with the chosen number. The
                // fallback order matches BindPhoneStep1Activity.goBack.
                getAccountContext().resetCheckTime();
                params.setPhone(newPhone);
                params.setSubObjective(9);
                new VerifyCodeDialog(params).show();
                break;
            default:
                // Every other sub-objective reports -4 to the listener.
                params.notifyResult(-4, "用户取消操作");
                break;
            }
			super.goBack();
		}
	}
	
	/**
	 * Mutable state passed along the dialog chain: this dialog hands the same instance to
	 * VerifyCodeDialog after changing its phone or sub-objective. The four-argument constructor
	 * starts the phone and the old code as "".
	 */
	public static class DialogParams {
		private ResultListener listener;
		private Context context;
		private String phone = "";
		private String oldCode = "";
		private int subObjective = 0;
		private String newPhone = "";
		private boolean wantPassword = true;

		public DialogParams(ResultListener resultListener, Context context, int subObjective, boolean wantPassword) {
			this(resultListener, context, "", "", subObjective, wantPassword);
		}

		public DialogParams(ResultListener resultListener, Context context, String phone, String oldcode,
				int subObjective, boolean wantPassword) {
			listener = resultListener;
			this.context = context;
			this.phone = phone;
			this.oldCode = oldcode;
			this.subObjective = subObjective;
			this.wantPassword = wantPassword;
		}

		public Context getContext() {
			return context;
		}

		public void setSubObjective(int subObjective) {
			this.subObjective = subObjective;
		}

		/**
		 * Does nothing when no listener was given.
		 */
		public void notifyResult(int resultCode, String reason) {
			if (listener != null) {
				listener.onResult(resultCode, reason);
			}
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getPhone() {
			return phone;
		}

		public void setOldCode(String oldcode) {
			this.oldCode = oldcode;
		}

		public String getOldCode() {
			return oldCode;
		}

		public void setNewPhone(String phone) {
			this.newPhone = phone;
		}

		public int getSubObjective() {
			return subObjective;
		}

		public String getNewPhone() {
			return newPhone;
		}

		/**
		 * The title depends on the current sub-objective, so after goBack changes it, a dialog
		 * built from the same params gets the matching title.
		 */
		String getTitle() {
			switch (subObjective) {
				default:
					return "绑定手机";
				case 9:
					return "验证旧手机";
				case 10:
					return "绑定新手机";
			}
		}

		public boolean isWantPassword() {
			return wantPassword;
		}
	}

	public static interface ResultListener {
		public void onResult(int resultCode, String val);
	}
}
