/*
 * Runs the password step of the phone-binding page flow. onCreate reads the phone, sub objective,
 * password flag and both codes from intent extras, builds the password form and wires submit to
 * submitPassword. submitPassword checks the input and calls boundPhone. passwordCallback logs the
 * outcome and, on success, starts a follow-up chosen by subObjective before finishing. Back
 * navigation rebuilds the step 2 intent from the same fields.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.log.LogUtil;

public class SetPasswordActivity extends AccountPageActivity {

	/**
	 * These fields are filled only in onCreate from intent extras; before that they hold their
	 * defaults.
	 */
	private boolean wantPassword = false;
	private int subObjective;
	private String phone;
	private String oldCode;
	private String smsCode;
	private EditText passwordInput;
	private EditText confirmInput;
	private Button submitButton;

	/**
	 * On any failure event 977 is logged. Code -9 then just shows the message and keeps the page.
	 * Any other code shows it (reformatted when the step is 2) and calls goBack, which reopens the
	 * step 2 activity.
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
				AccountLog.logPhoneEvent(getActivity(),
						977, 0,
						subObjective, phone);

				if (code == -9) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					String toast = msg;
					if (step == 2)
						toast = String.format(
								"\u7528\u6237\u4fe1\u606f\u5237\u65b0\u5931\u8d25(%s),\u8bf7\u7a0d\u540e\u518d\u8bd5",
								msg);

					Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT)
							.show();

					goBack();
				}
			} else {

				AccountLog.logPhoneEvent(getActivity(),
						976, 0,
						subObjective, phone);

				Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT)
						.show();
				// follow-up action depends on the sub objective that started this flow
				if (subObjective == 6) {
					Intent intent = PageFactory.createActivityIntent(getActivity(),
							21);
					getActivity().startActivity(intent);
				} else if (subObjective == 7) {
					RechargePage.launchPay(getActivity(), false);
				} else if (subObjective == 8) {
					getAccountContext().endOperation(0);
				}
				// finishOnce runs for every sub objective, including values other than 6, 7 or 8,
				// which get no follow-up.
				finishOnce();
			}

		}
	};

	/**
	 * Writes local_smscode on top of what BindPhoneStep1Activity.putExtras writes, and onCreate
	 * reads it back into smsCode.
	 */
	public static final void putPasswordExtras(Intent intent, int subObjective,
			String phone, boolean wantPassword, String oldCode, String smsCode) {
		BindPhoneStep1Activity.putExtras(intent, subObjective, phone,
				wantPassword, oldCode);
		intent.putExtra("local_smscode", smsCode);
	}

	/**
	 * Only creates the intent for page 29. onCreate still expects the extras written by
	 * putPasswordExtras.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = PageFactory.createActivityIntent(context,
				29);
		return intent;
	}

	public SetPasswordActivity(Activity activity) {
		super(activity);
	}

	private void initViews() {
		setBackText("");
	}

	/**
	 * Checks run empty, then mismatch, then minimum length. Because equals runs after the empty
	 * check, a filled password with an empty confirmation fails as a mismatch.
	 */
	private void submitPassword() {
		String password = passwordInput.getText().toString();
		String confirm = confirmInput.getText().toString();

		if (null == password || 0 == password.length()) {
			Toast.makeText(getActivity(),
					"", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!password.equals(confirm)) {
			Toast.makeText(getActivity(),
					"", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (password.length() < AccountApi.minPasswordLength) {
			Toast.makeText(
					getActivity(),
					"\u5bc6\u7801\u957f\u5ea6\u5c0f\u4e8e"
							+ AccountApi.minPasswordLength,
					Toast.LENGTH_SHORT).show();
			return;
		}

		showProgress("");
		// The SMS code goes in the second argument and oldCode in the fourth, with the password
		// between them.
		getAccountInfo().boundPhone(phone, smsCode, password, oldCode,
				passwordCallback, true);
	}

	@Override
	protected void goBack() {
		LogUtil.logInfo(String.format(
				"[BoundPhoneStep3Activity.onBackButtonClicked] so(%d)",
				subObjective));
		// The step 2 intent gets the same extras this page received, without the SMS code and with
		// local_disablesmsbutton set to false. Event 975 is logged before super.goBack closes this
		// page.
		Intent intent = BindPhoneStep2Activity.intentFor(getActivity());
		BindPhoneStep1Activity.putExtras(intent, subObjective, phone,
				wantPassword, oldCode);
		intent.putExtra("local_disablesmsbutton", false);
		getActivity().startActivity(intent);

		AccountLog.logPhoneEvent(getActivity(),
				975, 0, subObjective,
				"");

		super.goBack();
	}
	
	/**
	 * Returns true for every call, whatever state the page is in.
	 */
	@Override
	public boolean onBackPressed_(){
		return true;
	}

	private ResetPasswordLayout viewFinder = new ResetPasswordLayout();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		phone = intent.getStringExtra("local_phone");
		// A missing sub objective defaults to 0, which matches none of the follow-up branches in
		// passwordCallback.
		subObjective = intent.getIntExtra("local_sub_objective", 0);
		wantPassword = intent.getBooleanExtra("local_want_passwd", false);
		oldCode = intent.getStringExtra("local_oldcode");
		smsCode = intent.getStringExtra("local_smscode");

		addScrollableView(viewFinder.buildLayout(getActivity()));
		setTitleText(AccountActionPage
				.objectiveTitle(subObjective));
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

		AccountLog.logPhoneEvent(getActivity(),
				974, 0, subObjective, "");
	}

}
