/*
 * Runs the change-password page. Its submit button checks the old, new and confirm fields, shows
 * progress and calls changePasswd. changeCallback then closes the page on success or keeps it open
 * on failure. A second link checks whether the user profile has a bound phone; if so, it opens
 * page 15 with phone extras and finishes. AccountLog events 902, 903, 904 and 905 are logged on
 * create, back, success and failure.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountApi;

public class ChangePasswordActivity extends AccountPageActivity {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button submitButton;
	private TextView bindPhoneLink;

	/**
	 * Runs when changePasswd answers, and dismisses the progress shown before the call in both
	 * branches. A nonzero code logs 905 with that code and shows the server message, leaving the
	 * form open for another try. Code 0 logs 904 and finishes the page once.
	 */
	private AccountCallbacks.FailureCallback changeCallback = new AccountCallbacks.FailureCallback() {

		@Override
		public void onResult(int code, String msg) {
			dismissProgress();

			if (code != 0) {
				AccountLog.logEvent(getActivity(), 905, code);
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			} else {
				AccountLog.logEvent(getActivity(), 904, code);
				Toast.makeText(getActivity(), "\u5bc6\u7801\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();

				finishOnce();
			}
		}
	};
	
	@Override
	protected void goBack() {
		AccountLog.logEvent(getActivity(), 903, 0);
		super.goBack();
	}

	public ChangePasswordActivity(Activity activity) {
		super(activity);
	}

	/**
	 * Called from the submit button. Checks run in order: old empty, new empty, new differs from
	 * confirm, new shorter than AccountApi.minPasswordLength. The first failure shows a toast and
	 * returns with no request sent. With a minimum of 6, a five-character new password that
	 * matches its confirmation still stops at the length check.
	 */
	private void initViews() {
		String oldPwd = oldPasswordInput.getText().toString();
		String newPwd = newPasswordInput.getText().toString();
		String confirm = confirmPasswordInput.getText().toString();

		if (null == oldPwd || "".equals(oldPwd)) {
			Toast.makeText(getActivity(), "",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (null == newPwd || "".equals(newPwd)) {
			Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!newPwd.equals(confirm)) {
			Toast.makeText(getActivity(), "\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
			return;
		}

		if (newPwd.length() < AccountApi.minPasswordLength) {
			Toast.makeText(
					getActivity(),
					"\u65b0\u5bc6\u7801\u957f\u5ea6\u5c0f\u4e8e"
							+ AccountApi.minPasswordLength,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Progress is shown before the request so that changeCallback's dismissProgress has
		// something to close, whichever code comes back.
		showProgress("");
		getAccountInfo().changePasswd(oldPwd, newPwd, changeCallback);
	}

	/**
	 * Initialized with the object, so it already exists when onCreate calls createView and then
	 * the getters below.
	 */
	private ChangePasswordView viewFinder = new ChangePasswordView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view must be built and added before the fields are read, because every input and
		// button comes from this same viewFinder.
		addScrollableView(viewFinder.createView(getActivity()));

		AccountLog.logEvent(getActivity(), 902,
				0);

		setTitleText("");
		setBackText("");

		oldPasswordInput = viewFinder.getOldPasswordInput();
		newPasswordInput = viewFinder.getNewPasswordInput();
		confirmPasswordInput = viewFinder.getConfirmInput();
		submitButton = viewFinder.getSubmitButton();
		bindPhoneLink = viewFinder.getForgotLink();

		submitButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View view) {
				initViews();
			}
		});
		// The link taken from getForgotLink proceeds only when the profile reports a bound phone.
		// Otherwise it shows a toast and the page stays open.
		bindPhoneLink.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View view) {

				if (!getAccountContext().getUserProfile().isPhoneBound()) {
					Toast.makeText(getActivity(), "\u5bf9\u4e0d\u8d77\uff0c\u60a8\u7684\u8d26\u6237\u672a\u7ed1\u5b9a\u624b\u673a", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = PageFactory.createActivityIntent(
							getActivity(), 15);
					AccountActionPage.putPhoneExtras(intent, "");
					getActivity().startActivity(intent);
					finishOnce();
				}
			}
		});

	}
}
