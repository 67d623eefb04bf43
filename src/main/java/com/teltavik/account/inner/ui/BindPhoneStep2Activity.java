/*
 * Second page of binding a phone: it takes the SMS code and then either verifies the current
 * phone, passes the code to the password page, or binds the phone. onCreate reads the extras
 * BindPhoneStep1Activity writes, builds the CodeInputPage, and wires a resend button and a next
 * button. For sub-objective 9, checkCodeListener sends the verified code back to page 27 as
 * sub-objective 10 with the code as oldCode, and a later bind passes that oldCode to boundPhone.
 * bindPhoneListener routes a successful bind by sub-objective, and goBack always reopens page 27
 * with the current extras.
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
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;

public class BindPhoneStep2Activity extends AccountPageActivity {
	/**
	 * Read without the nullToEmpty call that oldCode gets. It is both the target of a resend and
	 * the number that is bound.
	 */
	private String phone;
	private int subObjective;
	private CodeInputPage pageHelper;
	private EditText codeInput;
	private com.teltavik.account.inner.ui.CenteredLabel sendCodeButton;
	private Button nextButton;
	private boolean wantPassword = false;
	/**
	 * For sub-objective 9 this is overwritten with each code the user submits and then forwarded
	 * to page 27. Otherwise it is the code carried in, passed to boundPhone or to the password
	 * page.
	 */
	private String oldCode;
	private boolean disableSmsButton = true;
	private CountDownTimer countDownTimer;
	
	public BindPhoneStep2Activity(Activity activity) {
		super(activity);
		this.pageHelper = new CodeInputPage();
	}

	public static Intent intentFor(Context context) {
		return PageFactory.createActivityIntent(context, 28);
	}

	public static void putExtras(Intent intent, int subObjective, String phone, boolean wantPassword, String oldCode) {
		intent.putExtra("local_sub_objective", subObjective);
		intent.putExtra("local_phone", phone);
		intent.putExtra("local_want_passwd", wantPassword);
		intent.putExtra("local_oldcode", oldCode);
	}

	/**
	 * Sends the stored oldCode along with the number and the code. The reply arrives in
	 * bindPhoneListener, which dismisses the progress shown here.
	 */
	private void bindPhone(String phone, String code) {
		showProgress("正在绑定手机");
		getAccountInfo().boundPhone(phone, code, null, oldCode, bindPhoneListener, true);
	}

	private void initViews() {
		setBackText("上一步");
	}

	/**
	 * Progress is shown before either request and dismissed in bindCodeListener. The non-verify
	 * branch sends to the carried number without checking it here.
	 */
	private void onSendCodeClick() {
		showProgress("正在获取验证码...");
		switch (subObjective) {
			case 9:
				getAccountInfo().getSmsCodeForVerifyPhone(bindCodeListener);
				break;
			default:
				String phone = this.phone;
				getAccountInfo().getSmsCodeForBoundPhone(phone, bindCodeListener);
				break;
		}
	}

	private void onNextClick() {
		String phone = this.phone;
		String obj = codeInput.getText().toString();
		// An empty code shows a toast and sends nothing.
		if (obj == null || "".equals(obj)) {
            Toast.makeText(getActivity(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
		} else {
			// Three outcomes: sub-objective 9 checks the code against the session phone; a wanted
			// password passes the code to SetPasswordActivity; otherwise the phone is bound now.
			if(subObjective == 9) {
				oldCode = obj;
				String oldPhone = getAccountContext().session().getPhone();
				showProgress("检查中");
				getAccountInfo().checkSmsCodeForUnbind(oldPhone, obj, checkCodeListener);
			} else if(wantPassword) {
				AccountLog.logPhoneEvent(getActivity(), 971, 0, subObjective, "");
				Intent intent = SetPasswordActivity.createIntent(getActivity());
				SetPasswordActivity.putPasswordExtras(intent, subObjective, this.phone, wantPassword, oldCode, obj);
				getActivity().startActivity(intent);
				finishOnce();
			} else {
				bindPhone(phone, obj);
			}
		}
	}

	private class SmsCountDownTimer extends CountDownTimer {
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			resetSendButton();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeButton.setText(String.format("重新获取(%d)", Integer.valueOf((int) (millisUntilFinished / 1000))));
		}
	}

	/**
	 * Same arithmetic as on page 27: 1500 ms left locks the resend button for a 1000 ms countdown,
	 * and under 1000 ms nothing changes.
	 */
	private void startCountdown() {
		long remainingCooldown = getAccountContext().getRemainingCooldown();
		if (remainingCooldown >= 100) {
			long seconds = remainingCooldown / 1000;
			if (seconds >= 1) {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(String.format("重新获取(%d)", Long.valueOf(seconds)));
				countDownTimer = new SmsCountDownTimer(seconds * 1000, 1000).start();
			}
		}
	}

	@Override
	public void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The idle label here differs from the one page 27 restores.
	 */
	private void resetSendButton() {
		sendCodeButton.setEnabled(true);
		sendCodeButton.setText("重新获取");
	}

	/**
	 * Reply to a resend. On success it only restarts the countdown and stays on this page; on
	 * failure it shows the server's message.
	 */
	private AccountCallbacks.TimeoutCallback bindCodeListener = new AccountCallbacks.
			TimeoutCallback() {
		@Override
		public void onResult(int i, String str) {
			String logPhone;
			if (subObjective == 9) {
				logPhone = getAccountContext().session().getPhone();
			} else {
				logPhone = phone;
			}
			dismissProgress();
			if (i != 0) {
				if (subObjective == 9) {
					AccountLog.logPhoneEvent(getActivity(), 985, 0, subObjective, logPhone);
				} else {
					AccountLog.logPhoneEvent(getActivity(), 970, 0, subObjective, logPhone);
				}
				Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
			} else {
				if (subObjective == 9) {
					AccountLog.logPhoneEvent(getActivity(), 984, 0, subObjective, logPhone);
				} else {
					AccountLog.logPhoneEvent(getActivity(), 969, 0, subObjective, logPhone);
				}
				getAccountContext().markCheckTime();
				startCountdown();
			}
		}
	};
	/**
	 * Only onProgress acts. On result 0 it logs and shows a toast; then sub-objective 6 opens page
	 * 21, 8 ends the operation with 0 and 7 launches the pay page, and every success finishes this
	 * page. Any other result keeps the page open, shows the message and writes a warning with the
	 * sub-objective and the code.
	 */
	private AccountCallbacks.ProgressCallback bindPhoneListener = new 
			AccountCallbacks.ProgressCallback() {
		@Override
		public void onStart(int i) {

		}

		@Override
		public void onProgress(int i, String str, int i2) {
			dismissProgress();
			if (i == 0) {
				AccountLog.logPhoneEvent(getActivity(), 972, i, subObjective, phone);
				Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
				switch (subObjective) {
					case 6:
						Intent intent = PageFactory.createActivityIntent(getActivity(), 21);
						getActivity().startActivity(intent);
						break;
                    case 8:
                        getAccountContext().endOperation(0);
                        break;
					case 7:
						RechargePage.launchPay(getActivity(), false);
						break;
				}
				finishOnce();
			} else {
				AccountLog.logPhoneEvent(getActivity(), 973, i, subObjective, phone);
				Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
				LogUtil.logWarning(String.format("[BoundPhoneStep2Activity.mOnBoundPhoneResultListener] FAILED! so(%d), code(%d), errmsg(%s)", new Object[]{Integer.valueOf(subObjective), Integer.valueOf(i), str}));
			}
		}
	};
	/**
	 * Reply to the sub-objective 9 code check; the third value is ignored. Success opens page 27
	 * as sub-objective 10, carrying this page's phone and the just-checked code as oldCode, and
	 * skips that page's countdown. Failure only shows the message.
	 */
	private AccountCallbacks.CodeCountCallback checkCodeListener = new AccountCallbacks.CodeCountCallback() {
		@Override
		public void onResult(int i, String str, int i2) {
			dismissProgress();
			if (i == 0) {
				AccountLog.logPhoneEvent(getActivity(), 986, 0, subObjective, "");
				Intent intent = BindPhoneStep1Activity.intentFor(getActivity());
				BindPhoneStep1Activity.putExtras(intent, 10, phone, wantPassword, oldCode);
				intent.putExtra("local_disablesmsbutton", false);
				getActivity().startActivity(intent);
				finishOnce();
			} else {
                Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent intent = getIntent();
		phone = intent.getStringExtra("local_phone");
		subObjective = intent.getIntExtra("local_sub_objective", 0);
		wantPassword = intent.getBooleanExtra("local_want_passwd", false);
		oldCode = AccountStorage.nullToEmpty(intent.getStringExtra("local_oldcode"));
		disableSmsButton = intent.getBooleanExtra("local_disablesmsbutton", true);
		addScrollableView(pageHelper.createView(getActivity()));
		setTitleText(BindPhoneStep1Activity.titleFor(subObjective));
		initViews();

        codeInput = pageHelper.getCodeInput();
		sendCodeButton = pageHelper.getResendButton();
		nextButton = pageHelper.getNextButton();

		sendCodeButton.setOnClickListener(new DebouncedClickListener() 
		{
			@Override
			public void onClicked(View view) {
				onSendCodeClick();
			}
		});

        // The next button is labelled for binding only when a tap calls boundPhone directly, that
        // is, for sub-objectives other than 9 when no password is wanted.
        if(subObjective == 9) {
            nextButton.setText("下一步");
        } else if(!wantPassword) {
            nextButton.setText("绑定手机");
        } else {
            nextButton.setText("下一步");
        }
		nextButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View view) {
				onNextClick();
			}
		});
		// BindPhoneStep1Activity.goToNextStep sets no countdown flag, so it defaults to true here
		// and the resend button starts locked for the cooldown just marked on that page.
		if (disableSmsButton) {
			startCountdown();
		}
		if (subObjective == 9) {
			AccountLog.logPhoneEvent(getActivity(), 982, 0, subObjective, "");
		} else {
			AccountLog.logPhoneEvent(getActivity(), 967, 0, subObjective, "");
		}
	}

	/**
	 * Reopens page 27 with the same sub-objective, phone, password flag and old code and with its
	 * countdown skipped, then runs super.goBack. For sub-objective 9 that page shows the session
	 * phone again.
	 */
	@Override
	protected void goBack() {
		if (subObjective == 9) {
			AccountLog.logPhoneEvent(getActivity(), 983, 0, subObjective, "");
		} else {
			AccountLog.logPhoneEvent(getActivity(), 968, 0, subObjective, "");
		}
		Intent intent = PageFactory.createActivityIntent(getActivity(), 27);
		BindPhoneStep1Activity.putExtras(intent, subObjective, phone, wantPassword, oldCode);
		intent.putExtra("local_disablesmsbutton", false);
		getActivity().startActivity(intent);
		super.goBack();
	}

	@Override
	public boolean onBackPressed_() {
		return true;
	}
}
