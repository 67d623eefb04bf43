/*
 * Shows the user-centre dialog. onAfterCreate builds the UserInfoPanel, binds its widgets to
 * fields and wires each row to a sub-dialog or page. It then draws what the session already holds
 * and asks refreshAccount for fresh data under a progress indicator. The refresh result flows
 * through refreshCallback into updateViews, which may start a background portrait download. For a
 * phone-bound account it continues to queryUserOrderBiz, whose callback sets the VIP mark and
 * redraws. The phone-binding and PayDialog flows call back into checkLoginState, which closes the
 * dialog once the user is logged out.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 用户中心弹窗
 */
public class UserCenterPage2 extends AccountBaseDialog2 {

    private TextView nameText;
    private TextView accountText;
    private TextView mobileText;
    private TextView balanceText;
    private ImageView portraitView;
    private ImageView portraitButton;

    private ImageButton closeButton;
    private View helpRow;
    private CenteredLabel bindButton;
    private View passwordRow;
    private View orderRow;
    private View reserveRow;
    private View feedbackRow;

    /**
     * goBack invokes this with (0, "") and then clears it, so it fires at most once.
     */
    private ResultCallback finishCallback;
    /**
     * updateViews reloads this from the session, and refreshCallback reads it right after
     * updateViews, so its phone-bound check sees the just-fetched user.
     */
    private UserInfo userAccount;

    private UserInfoPanel viewFactory;

    public UserCenterPage2(Context context, ResultCallback onFinish) {
        super(context);
        this.finishCallback = onFinish;
        this.viewFactory = new UserInfoPanel();
    }

    /**
     * The handler is bound to the main looper, so PortraitApplier runs on the UI thread even
     * though the download runs on its own thread.
     */
    private Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /**
     * Runs on a plain Thread started by updateViews: it reads the whole image into memory, decodes
     * a downsampled Bitmap and posts it to mainHandler2.
     */
    private class PortraitDownloader implements Runnable {
        String url;

        public PortraitDownloader(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                LogUtil.logDebug(String.format("downloading portrait url(%s)", url));
                if (url != null && url.length() > "http://".length()) {
                    URL urlObject = new URL(url);
                    URLConnection urlConnection = urlObject.openConnection();
                    urlConnection.connect();
                    InputStream is = urlConnection.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] byteArray = new byte[1024];
                    try {
                        // The stream is copied in 1024-byte chunks until read returns -1. The
                        // finally block closes the input even if a read throws.
                        for (int numRead; (numRead = is.read(byteArray)) != -1; ) {
                            baos.write(byteArray, 0, numRead);
                        }
                    } finally {
                        is.close();
                    }
                    baos.close();
                    byteArray = baos.toByteArray();
                    // Read the bounds first to pick a sample size, then decode
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this call only fills the image's dimensions
                    // into options and returns no bitmap.
                    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    // The bounds and 128 * 128 = 16384 go to AccountStorage.calculateSampleSize,
                    // and its result becomes inSampleSize for the second decode.
                    options.inSampleSize = AccountStorage.calculateSampleSize(options, -1, 128 * 128);
                    options.inJustDecodeBounds = false;
                    // decodeByteArray returns null for data it cannot decode, and PortraitApplier
                    // then does nothing.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    mainHandler2.post(new PortraitApplier(url, bitmap));
                } else {
                    LogUtil.logWarning(String.format("invalid url(%s), bye", url));
                }
            } catch (Exception e) {
                // Any exception here (a malformed URL, an I/O error or a failed decode) is logged
                // and nothing is posted, so the portrait on screen stays as it was.
                LogUtil.logError(e);
            }
        }
    }

    private class PortraitApplier implements Runnable {
        private Bitmap portrait;
        private String portraitUrl;

        public PortraitApplier(String url, Bitmap bitmap) {
            this.portraitUrl = url;
            this.portrait = bitmap;
        }

        @Override
        public void run() {
            // Besides showing the bitmap, this stores it with its URL in the session. updateViews
            // compares a new URL against the session's getPortraitUrl before starting a download.
            if (this.portrait != null) {
                portraitView.setImageBitmap(this.portrait);
                getAccountContext().session().setPortraitBitmap(this.portraitUrl, this.portrait);
            }
        }
    }

    /**
     * Receives the result of the refreshAccount call made in initViews. A failure logs event 732
     * and dismisses the progress. Code -7 also shows the login-expired toast and closes the
     * dialog.
     */
    private AccountCallbacks.TextCallback refreshCallback = new AccountCallbacks.TextCallback() {
        @Override
        public void onResult(int code, String errorMessage) {
            if (code != 0) {
                AccountLog.logEvent(getHostContext(), 732, code);
                dismissProgress();
                if (code == -7) {
                    Toast.makeText(getHostContext(), "账户登录已失效,请重新登录", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            } else {
                // On success the views are redrawn with refreshAvatar true, which also reloads the
                // userAccount read on the next line.
                updateViews(true);
                // Without a bound phone the flow ends here. Otherwise the progress is left up for
                // queryCallback to dismiss.
                if (!userAccount.isPhoneBound()) {
                    dismissProgress();
                } else {
                    getAccountState().queryUserOrderBiz("0818", queryCallback);
                }
            }
        }
    };

    /**
     * Only code 0 sets the session's VIP mark and only -6 clears it. Other codes leave
     * the flag as it was. The views are redrawn in every case without a portrait check.
     */
    private AccountCallbacks.RecordListCallback queryCallback = new AccountCallbacks.RecordListCallback() {
        @Override
        public void onResult(int resultCode, String errMsg, List<UserOrderBiz> resultList) {
            String resultYep = String.format("[UserCenterActivity.mOnQueryUserOrderBizResultListener] code(%d), errmsg(%s)", resultCode, errMsg);
            LogUtil.logInfo(resultYep);
            dismissProgress();
            if (resultCode == 0) {
                getAccountContext().session().setVip(true);
            } else if (resultCode == -6) {
                getAccountContext().session().setVip(false);
            }
            updateViews(false);
        }
    };

    /**
     * The result type and data are ignored; the dialog only re-checks the login state and redraws.
     */
    private PhoneVerifyDialog2.ResultListener bindCallback = new PhoneVerifyDialog2.ResultListener() {
        @Override
        public void onResult(int resultType, String extraData) {
            checkLoginState();
        }
    };

    /**
     * Same re-check after the PayDialog flow returns.
     */
    private ResultCallback verifyCallback = new ResultCallback() {
        @Override
        public void onResult(int code, String message) {
            checkLoginState();
        }
    };

    /**
     * Everything is read from the session, and nothing changes when the session has no UserInfo.
     * refreshAvatar is true only on the first draw and after a server refresh, so only those calls
     * can start a portrait download.
     */
    private void updateViews(boolean refreshAvatar) {
        UserCookies userState = getAccountContext().session();
        userAccount = userState.getUserInfo();
        if (userAccount != null) {
            // nameText receives the device id and accountText the nickname; onAfterCreate makes
            // nameText INVISIBLE.
            nameText.setText(userState.getDeviceId());
            accountText.setText(userAccount.getNickname());
            balanceText.setText(UiUtils.formatAmount(userAccount.getPoint()));
            // With a bound phone the mobile row shows the account and the button offers to change
            // it. Otherwise the row shows that no phone is bound and the button offers to bind
            // one.
            if (userState.isPhoneBound()) {
                mobileText.setText(userAccount.getAccount());
                bindButton.setText(" 更换手机 ");
            } else {
                mobileText.setText("未绑定手机");
                bindButton.setText(" 立即绑定 ");
            }
            if (refreshAvatar) {
                String newPortraitUrl = userAccount.getPortraitUrl();
                String oldPortraitUrl = userState.getPortraitUrl();
                // Example: if the session cached URL A and the server now returns B, a download of
                // B starts. If both are A, or the new URL is null or empty, nothing is fetched.
                if (newPortraitUrl != null && newPortraitUrl.length() > 0 && !newPortraitUrl.equals(oldPortraitUrl)) {
                    Thread t = new Thread(new PortraitDownloader(newPortraitUrl));
                    t.start();
                }
            }
            // The cached bitmap is shown straight away, before any download started above has
            // finished.
            Bitmap portraitBitmap = userState.getPortraitBitmap();
            if (portraitBitmap != null) {
                portraitView.setImageBitmap(portraitBitmap);
            }
            // The VIP badge is enabled only when the session marks the user as VIP, a mark that
            // queryCallback updates.
            portraitButton.setEnabled(userState.isVip());
            String payName = getAccountContext().session().getVerifyTypeName();
            String payDesc = "话费支付确认方式设置";
            // For a verify type name "X" the label becomes "话费支付确认方式设置 (X)". An empty name leaves
            // the base text unchanged.
            if (AccountStorage.isNotEmpty(payName)) {
                payDesc = payDesc + " (" + payName + ")";
            }
            viewFactory.setPayConfirmText(payDesc);
        }
    }

    private void initViews() {
        showProgress("正在刷新数据...");
        getAccountState().refreshAccount(refreshCallback);
    }

    private void showHelpDialog() {
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(getHostContext());
        changePasswordDialog.show();
    }

    /**
     * 未登录自动关闭
     */
    private void checkLoginState() {
        // A null context or a logged-out session closes the dialog. Otherwise the views are
        // redrawn without a portrait download.
        AccountContext accountContext = getAccountContext();
        if (accountContext == null) {
            dismiss();
        } else if (accountContext.isLoggedIn() == false) {
            dismiss();
        } else {
            updateViews(false);
        }
    }

    private void onPaymentSettingClick() {

        UserCookies userState = getAccountContext().session();
        // Both payment-setting rows require a bound phone. Without one, only a toast is shown:
        // nothing is logged or opened.
        if (!userState.isPhoneBound()) {
            Toast.makeText(getContext(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountLog.logEvent(getHostContext(), 3002, 0);
        // When the payment-method page reports back, the label is redrawn so a changed verify type
        // name is picked up.
        PayMethodPage paymentPage = PayMethodPage.create(getHostContext(), false, new ResultCallback() {
            @Override
            public void onResult(int resultType, String params) {
                updateViews(false);
            }
        });
        paymentPage.show();
    }

    private void onSecurityClick() {
        UserCookies userState = getAccountContext().session();
        if (!userState.isPhoneBound()) {
            Toast.makeText(getContext(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountLog.logEvent(getHostContext(), 3003, 0);
        LimitSettingPage settingsPage = new LimitSettingPage(getHostContext(), null);
        settingsPage.show();
    }

    @Override
    protected void goBack() {

        // The guard and the clearing together keep a second goBack from calling the finish
        // callback again.
        if (finishCallback != null) {
            finishCallback.onResult(0, "");
            finishCallback = null;
        }
        super.goBack();
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        AccountLog.logEvent(getHostContext(), 755, 0);
        View userInfoView = viewFactory.buildView(getHostContext());
        addScrollableView(userInfoView);
        setTitle("我");

        nameText = viewFactory.getSubtitleView();
        accountText = viewFactory.getNameView();
        mobileText = viewFactory.getPhoneText();
        balanceText = viewFactory.getBalanceText();
        portraitView = viewFactory.getAvatarView();
        portraitButton = viewFactory.getVipBadge();

        closeButton = viewFactory.getEditInfoButton();
        helpRow = viewFactory.getChangePasswordView();
        bindButton = viewFactory.getBindPhoneButton();
        passwordRow = viewFactory.getRechargeButton();
        orderRow = viewFactory.getTransactionRecordView();
        reserveRow = viewFactory.getSwitchAccountButton();
        feedbackRow = viewFactory.getHelpView();

        // The edit-info button is hidden, and no listener is attached to it.
        closeButton.setVisibility(View.GONE);

        orderRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                AccountRecordDialog recordDialog = new AccountRecordDialog(getHostContext());
                recordDialog.show();
            }
        });

        // This row, taken from getChangePasswordView, opens ChangePasswordDialog through
        // showHelpDialog.
        helpRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                AccountLog.logEvent(getHostContext(), 757, 0);
                showHelpDialog();
            }
        });
        reserveRow.setVisibility(View.GONE);

        passwordRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                AccountLog.logEvent(getHostContext(), 763, 0);
                // verifyCallback re-checks the login state when this dialog reports back.
                PayDialog payDialog = PayDialog.create(getHostContext(), verifyCallback);
                payDialog.show();
            }
        });
        bindButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                UserCookies userState = getAccountContext().session();
                // The phone-bound state is checked at click time: a bound phone opens the verify
                // flow, an unbound one the bind flow. Either way bindCallback redraws afterwards.
                if (userState.isPhoneBound()) {
                    PhoneVerifyDialog2 verifyDialog = PhoneVerifyDialog2.createVerify(getHostContext(), bindCallback);
                    verifyDialog.show();
                } else {
                    PhoneVerifyDialog2 verifyDialog = PhoneVerifyDialog2.createBind(getHostContext(), bindCallback, true);
                    verifyDialog.show();
                }
            }
        });
        feedbackRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                HelpPageActivity helpPage = new HelpPageActivity(getHostContext());
                helpPage.show();
            }
        });
        viewFactory.getPayConfirmView().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                onPaymentSettingClick();
            }
        });
        viewFactory.getPayLimitView().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                onSecurityClick();
            }
        });
        // When phone-bill payment is off for this device, both payment rows are hidden, so their
        // listeners cannot be reached.
        if (!DeviceInfo.isPhoneBillPayEnabled(getHostContext())) {
            viewFactory.getPayConfirmView().setVisibility(View.GONE);
            viewFactory.getPayLimitView().setVisibility(View.GONE);
        }

        // updateViews reloads userAccount from the session two lines later, so this value holds
        // only until then.
        userAccount = getAccountState().getCurrentUserInfo();
        nameText.setVisibility(View.INVISIBLE);
        // This draws the cached session data at once; initViews then refreshes from the server and
        // redraws through refreshCallback.
        updateViews(true);
        initViews();
    }
}
