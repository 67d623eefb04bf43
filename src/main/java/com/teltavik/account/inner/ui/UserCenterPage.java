/*
 * Shows the signed-in user's account page. onCreate builds the widgets from a UserInfoPanel, gives
 * each row a click action, then starts an account refresh. A successful refresh redraws the views,
 * and when the phone is bound it queries order business "0818", whose result sets or clears the
 * session's VIP mark before a second redraw. updateViews reads everything from the shared session
 * and may start a thread that downloads the portrait, which PortraitApplier then applies on the UI
 * thread. onResume and the dialog callbacks go through checkLogin, which closes the page once the
 * user is no longer logged in.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.UserCookies;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.UserOrderBiz;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;

public class UserCenterPage extends AccountPageActivity {
	private TextView nameText;
	private TextView accountText;
	private TextView phoneText;
	private TextView maskedIdText;

	private ImageView avatarView;
	private ImageView toggleView;
	private ImageButton settingsButton;
	private View profileRow;
    private CenteredLabel phoneButton;
	private View passwordRow;
	private View loginRow;
	private View cancelRow;
    private View helpRow;
    /**
     * Set to the session's user info on each updateViews that finds one; refreshCallback reads it
     * right after updateViews(true), so there it holds the freshly refreshed data.
     */
    private UserInfo accountState;

    public UserCenterPage(Activity activity) {
        super(activity);
    }
	
	/**
	 * Built in the field initializer so it exists before onCreate calls buildView and fetches the
	 * widgets from it.
	 */
	private UserInfoPanel views = new UserInfoPanel();
	
	/**
	 * Redraws every field from the session and does nothing when the session has no user info.
	 * Only the successful refresh passes true; every other redraw passes false, so only the
	 * refresh path can start a portrait download.
	 */
	private void updateViews(boolean showPortrait) {
		UserCookies session = getAccountContext().session();
        accountState = session.getUserInfo();
        if (accountState != null) {

			nameText.setText(session.getDeviceId());
            accountText.setText(accountState.getNickname());
            maskedIdText.setText(UiUtils.formatAmount(accountState.getPoint()));
			if (session.isPhoneBound()) {
                phoneText.setText(accountState.getAccount());
                phoneButton.setText(" 更换手机 ");
			} else {
                phoneText.setText("未绑定手机");
                phoneButton.setText(" 立即绑定 ");
			}

			if (showPortrait) {
                String url = accountState.getPortraitUrl();
				String sessionPortraitUrl = session.getPortraitUrl();
				// Downloads only when the user's URL is non-empty and differs from the URL the
				// session's cached bitmap came from; when they match, the cached bitmap drawn
				// below is enough.
				if (url != null && url.length() > 0 && !url.equals(sessionPortraitUrl)) {
					Thread downloader = new Thread(new PortraitDownloader(url));
					downloader.start();
				}
			}

			// The cached bitmap is drawn at once, even while a download runs; PortraitApplier
			// replaces it when the new one arrives.
			Bitmap bitmap = session.getPortraitBitmap();
			if (bitmap != null) {
				avatarView.setImageBitmap(bitmap);
			}

            toggleView.setEnabled(session.isVip());

			{
				String payMethod = getAccountContext().session().getVerifyTypeName();
				String txt = "话费支付确认方式设置";
	            // With a verify type name such as "X" the label gains the suffix " (X)"; an empty
	            // name leaves the plain label.
	            if (AccountStorage.isNotEmpty(payMethod)) {
					txt += " (" + payMethod + ")";
				}
				views.setPayConfirmText(txt);
			}
		}
	}
	
	/**
	 * The progress shown here is dismissed on a refresh error, on success with no bound phone, or,
	 * with a bound phone, only when the order query returns.
	 */
	private void initViews() {
        showProgress("正在刷新数据...");
        getAccountInfo().refreshAccount(refreshCallback);
    }

	private AccountCallbacks.TextCallback refreshCallback = new AccountCallbacks.TextCallback() {
        @Override
        public void onResult(int resultCode, String errmsg) {
            // Any nonzero code logs event 732 with that code. Only -7 closes the page; other
            // failures just drop the progress and keep the old data on screen.
            if (resultCode != 0) {
				AccountLog.logEvent(getActivity(), 732, resultCode);
				dismissProgress();
                if (resultCode == -7) {
                    // 登录已失效
                    Toast.makeText(getActivity(), "账户登录已失效,请重新登录", Toast.LENGTH_SHORT).show();
                    finishOnce();
                }
			} else {
				updateViews(true);
				// Without a bound phone there is no order query to wait for, so the progress ends
				// here.
				if (!accountState.isPhoneBound()) {
					dismissProgress();
				} else {
					getAccountInfo().queryUserOrderBiz("0818", orderQueryCallback);
				}
			}
		}
	};
	
	private AccountCallbacks.RecordListCallback orderQueryCallback = new AccountCallbacks.RecordListCallback() {
		@Override
		public void onResult(int resultCode, String errmsg, List<UserOrderBiz> recordList) {
			LogUtil.logInfo(String.format(
                    "[UserCenterActivity.mOnQueryUserOrderBizResultListener] code(%d), errmsg(%s)",
					resultCode, errmsg));
			dismissProgress();
			// Only 0 and -6 change the VIP mark; other codes keep it. The redraw passes
			// false so no second download starts.
			if (resultCode == 0) {
				getAccountContext().session().setVip(true);
			} else if (resultCode == -6) {
				getAccountContext().session().setVip(false);
			}
			
			updateViews(false);
		}
	};
	
    /**
     * Runs on the UI thread. A null bitmap, as from a failed decode, leaves both the view and the
     * session untouched. Storing the URL with the bitmap lets later updateViews calls see the URLs
     * match and skip a new download.
     */
    private class PortraitApplier implements Runnable {
        private String url;
        private Bitmap bitmap;

        public PortraitApplier(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        public void run() {
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
                getAccountContext().session().setPortraitBitmap(url, bitmap);
            }
        }
    }

	/**
	 * Runs on its own thread so network and decoding stay off the UI thread. Any exception is
	 * logged and swallowed, so the avatar keeps whatever it showed before.
	 */
	private class PortraitDownloader implements Runnable {
		String url;
		public PortraitDownloader(String url) {
			this.url = url;
		}
		
		public void run() {
			try {
				LogUtil.logDebug(String.format("downloading portrait url(%s)", url));

				if (url == null || url.length() <= 7) {
					LogUtil.logWarning(String.format("invalid url(%s), bye", url));
				} else {
					java.net.URL imUrl = new java.net.URL(url);
					URLConnection conn = imUrl.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();

					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					// The finally block closes the input stream even when a read throws.
					try {
						while( (len=is.read(buffer)) != -1 ){
						    outStream.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					outStream.close();
					byte[] data = outStream.toByteArray();
					int SIZE = 16384;
			        final BitmapFactory.Options options = new BitmapFactory.Options();
			        // Two-pass decode: this pass reads only the image dimensions into options,
			        // calculateSampleSize picks inSampleSize from them and the 16384 limit, and
			        // the second pass decodes the scaled bitmap.
			        options.inJustDecodeBounds = true;
			        BitmapFactory.decodeByteArray(data, 0, data.length, options);
			        options.inSampleSize = AccountStorage.calculateSampleSize(options, -1, SIZE);
			        options.inJustDecodeBounds = false;
			        Bitmap buf = BitmapFactory.decodeByteArray(data, 0, data.length, options);

					PortraitApplier applier = new PortraitApplier(url, buf);
					// Views may only be touched on the UI thread, so the result is posted there.
					runOnUiThread(applier);
				}
			} catch (Exception e) {
				LogUtil.logError(e);
			}
		}
	}
	
	private void showProfileDialog() {
		ChangePasswordDialog dialog = new ChangePasswordDialog(getActivity());
		dialog.show();
	}
	
	/**
	 * Confirming logs event 740 and logs out, and cancelling does nothing. The back key can close
	 * the dialog, but a touch outside it cannot.
	 */
	private void showLogoutDialog() {
		final ConfirmDialog confirm = new ConfirmDialog(getActivity(), DialogViewFactory.ResultType.FAILURE, DialogViewFactory.LoginMode.TWOKEY);
        confirm.setPositiveText("确定");
        confirm.setNegativeText("取消");
        confirm.setCancelable(true);
		confirm.setCanceledOnTouchOutside(false);
		confirm.setMessage("确定要退出当前登录账户,并切换到其他账户吗?");

		confirm.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
				AccountLog.logEvent(getActivity(), 740, 0);
				logout();
            }

            @Override
            public void onCancel() {
                // ignore it
            }
        });
		
		confirm.show();
	}
	
	/**
	 * Set when a logout actually starts and never cleared in this class; both logout outcomes
	 * finish the page, so repeated confirms are ignored.
	 */
	boolean unregistering = false;
	private void logout() {
        if (unregistering)
            return;

        // When the context refuses to begin the switch, the flag stays false and the user can try
        // again.
        if (!getAccountContext().switchAccountBegin()) {
            Toast.makeText(getActivity(), "请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        unregistering = true;
        showProgress("注销中...");
        getAccountInfo().logout(new AccountCallbacks.OpenCallback() {
            @Override
            public void onResult(int resultCode, String errmsg) {
                dismissProgress();
                // On failure, the error text is shown and endOperation(0) closes the switch begun
                // above before the page finishes. On success, the page from PageFactory id 14 is
                // started and this one finishes.
                if (resultCode != 0) {
                    // 注销失败
					Toast.makeText(getActivity(), errmsg, Toast.LENGTH_SHORT).show();
                    getAccountContext().endOperation(0);
                    finishOnce();
				} else {
					Intent intent = PageFactory.createActivityIntent(getActivity(), 14);
					getActivity().startActivity(intent);
                    finishOnce();
				}
			}});
	}
	
	/**
	 * Finishes when there is no context, finishes and runs onActivityDestroyed when logged out,
	 * and otherwise redraws without starting a portrait download.
	 */
	private void checkLogin() {
		AccountContext context = getAccountContext();
		if (context == null) {
            finishOnce();
        } else if (!context.isLoggedIn()) {
            finishOnce();
            onActivityDestroyed();
		} else {
			updateViews(false);
		}
	}

    /**
     * Rechecking after the bind or verify flow closes the page if it ended the login, or else
     * redraws the new phone state.
     */
    private PhoneVerifyDialog2.ResultListener bindCallback = new PhoneVerifyDialog2.ResultListener() {
		@Override
		public void onResult(int resultCode, String message) {
			checkLogin();
		}
	};
	
    private AccountBaseDialog2.ResultCallback dismissCallback = new AccountBaseDialog2.ResultCallback() {
		@Override
		public void onResult(int resultCode, String message) {
			checkLogin();
		}
	};
	
    /**
     * 弹出支付确认方式配置对话框
     */
    private void showPasswordDialog() {
        // Pay-confirmation settings need a bound phone; without one only a toast appears.
        boolean mustPay = !getAccountContext().session().isPhoneBound();
        if (mustPay) {
			Toast.makeText(getActivity(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
        } else {
			AccountLog.logEvent(getActivity(), 3002, 0);
            // The redraw refreshes the pay-confirm label with the verify type name that may have
            // just changed.
            PayMethodPage.create(getActivity(), false, new AccountBaseDialog2.ResultCallback() {
                @Override
                public void onResult(int arg0, String arg1) {
                    // 刷新界面
                    updateViews(false);
                }
            }).show();
        }
    }

    /**
     * 弹出限额设置对话框
     */
    private void showSecondaryDialog() {
        // Limit settings have the same bound-phone precondition as the pay-confirm dialog.
        boolean mustPay = !getAccountContext().session().isPhoneBound();
        if (mustPay) {
			Toast.makeText(getActivity(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
        } else {
			AccountLog.logEvent(getActivity(), 3003, 0);
            LimitSettingPage dialog = new LimitSettingPage(getActivity(), null);
            dialog.show();
        }
    }

    /**
     * Order matters: the panel must be built and added before its widgets are fetched and given
     * listeners, and the refresh starts only after everything is wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		AccountLog.logEvent(getActivity(), 755, 0);

        addScrollableView(views.buildView(getActivity()));
        setTitleText("我");

		nameText = views.getSubtitleView();
		accountText = views.getNameView();
		phoneText = views.getPhoneText();
		maskedIdText = views.getBalanceText();
		avatarView = views.getAvatarView();
		toggleView = views.getVipBadge();
		settingsButton = views.getEditInfoButton();
		profileRow = views.getChangePasswordView();
		phoneButton = views.getBindPhoneButton();
		passwordRow = views.getRechargeButton();
		loginRow = views.getTransactionRecordView();
		cancelRow = views.getSwitchAccountButton();
		helpRow = views.getHelpView();

        // 事件绑定
        settingsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
				AccountLog.logEvent(getActivity(), 756, 0);
				Intent intent = PageFactory.createActivityIntent(getActivity(), 19);
				getActivity().startActivity(intent);
            }
        });
		loginRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
				AccountRecordDialog dialog = new AccountRecordDialog(getActivity());
				dialog.show();
            }
        });

        profileRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
				AccountLog.logEvent(getActivity(), 757, 0);
				showProfileDialog();
            }
        });

        cancelRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
				AccountLog.logEvent(getActivity(), 762, 0);
				showLogoutDialog();
            }
        });

        passwordRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
				AccountLog.logEvent(getActivity(), 763, 0);
				PayDialog.create(getActivity(), dismissCallback).show();
            }
        });

        phoneButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
				// The choice is made at click time from the session, so it follows a bind made
				// since the last redraw; both flows report to bindCallback.
				if (getAccountContext().session().isPhoneBound()) {
					// 已绑定手机,进入换绑流程(验证流程)
					PhoneVerifyDialog2.createVerify(getActivity(), bindCallback).show();
				} else {
					// 尚未绑定手机,进入绑定流程
					PhoneVerifyDialog2.createBind(getActivity(), bindCallback, true).show();
				}
            }
        });

        helpRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
				HelpPageActivity dialog = new HelpPageActivity(getActivity());
				dialog.show();
            }
        });

        views.getPayConfirmView().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                showPasswordDialog();
            }
        });

        views.getPayLimitView().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                showSecondaryDialog();
            }
        });

        // Both pay rows are hidden together; their click listeners stay attached but cannot be
        // reached.
        if (!DeviceInfo.isPhoneBillPayEnabled(getActivity())) {
            views.getPayConfirmView().setVisibility(View.GONE);
            views.getPayLimitView().setVisibility(View.GONE);
        }

		// Seeds accountState from the current user info before the asynchronous refresh replaces
		// it.
		accountState = getAccountInfo().getCurrentUserInfo();
        initViews();
    }

    @Override
	public void onResume() {
		super.onResume();
		checkLogin();
	}
}
