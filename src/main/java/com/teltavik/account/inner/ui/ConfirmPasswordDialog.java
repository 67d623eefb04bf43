/*
 * Shows the password step of the phone dialog chain. It collects a password and its confirmation,
 * checks them, then calls boundPhone with the phone, old code and new phone held in the shared
 * DialogParams. VerifyCodeDialog opens this dialog after storing the entered SMS code through
 * setOldCode. On success the params are notified with result 0 and the dialog closes. Going back
 * resets the check time and reopens a VerifyCodeDialog on the same params.
 */
package com.teltavik.account.inner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountApi;

public class ConfirmPasswordDialog extends AccountBaseDialog2 {
	private EditText passwordInput;
	private EditText confirmInput;
	private Button submitButton;
	/**
	 * The progress text changes only when the start step is 2. Failure code -9 only shows the
	 * message and leaves the dialog open. Any other failure shows the message, wrapped in a
	 * formatted string when the step is 2, and returns to the code dialog through goBack.
	 */
	private AccountCallbacks.ProgressCallback passwordCallback = new AccountCallbacks.ProgressCallback() {
		@Override
		public void onStart(int step) {
			if (step == 2)
				setProgressText("\u6b63\u5728\u5237\u65b0\u7528\u6237\u4fe1\u606f");
		}

		@Override
		public void onProgress(int code, String msg, int step) {
			dismissProgress();
			if (code != 0) {
				if (code == -9) {
					Toast.makeText(getHostContext(), msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					String toast = msg;
					if (step == 2)
						toast = String.format(
								"\u7528\u6237\u4fe1\u606f\u5237\u65b0\u5931\u8d25(%s),\u8bf7\u7a0d\u540e\u518d\u8bd5",
								msg);

					Toast.makeText(getHostContext(), toast, Toast.LENGTH_SHORT)
							.show();

					goBack();
				}
			} else {
				Toast.makeText(getHostContext(), "", Toast.LENGTH_SHORT)
						.show();

				builder.notifyResult(0, "");
				dismiss();
			}

		}
	};
	/**
	 * Shared by the dialogs of the chain, so values that any of them sets on it are read by the
	 * next dialog built from it.
	 */
	PhoneVerifyDialog2.DialogParams builder;

	public ConfirmPasswordDialog(PhoneVerifyDialog2.DialogParams b) {
		super(b.getContext());
		this.builder = b;
		// Assigned here rather than at its declaration; onAfterCreate builds its layout from it
		// and depends on it being non-null.
		viewFinder = new ResetPasswordLayout();
	}

	private void initViews() {
		setBackText("");
	}

	/**
	 * Checks run empty, then mismatch, then minimum length, and the first failure returns without
	 * a request. The SMS code passed on is the one VerifyCodeDialog stored with setOldCode.
	 */
	private void submitPassword() {

		String password = passwordInput.getText().toString();
		String confirm = confirmInput.getText().toString();

		if (null == password || 0 == password.length()) {
			Toast.makeText(getHostContext(), "", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (!password.equals(confirm)) {
			Toast.makeText(getHostContext(), "", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (password.length() < AccountApi.minPasswordLength) {
			Toast.makeText(
					getHostContext(),
					"\u5bc6\u7801\u957f\u5ea6\u5c0f\u4e8e"
							+ AccountApi.minPasswordLength,
					Toast.LENGTH_SHORT).show();
			return;
		}

		showProgress("");
		getAccountState().boundPhone(
				builder.getPhone(), builder.getOldCode(),
				password, builder.getNewPhone(), passwordCallback, true);
	}

	@Override
	protected void goBack() {
		// The check time is reset before a fresh VerifyCodeDialog is shown on the same params;
		// super.goBack then closes this dialog.
		AccountContext ac = getAccountContext();
		ac.resetCheckTime();

		new VerifyCodeDialog(builder).show();
		super.goBack();
	}

	private ResetPasswordLayout viewFinder;

	@Override
	public void onAfterCreate(Bundle savedInstanceState) {

		addScrollableView(viewFinder.buildLayout(getHostContext()));
		setTitle(builder.getTitle());

		initViews();

		passwordInput = viewFinder.getNewPasswordInput();
		confirmInput = viewFinder.getConfirmInput();
		submitButton = viewFinder.getSubmitButton();

		submitButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View view) {
				submitPassword();
			}
		});
	}
}
