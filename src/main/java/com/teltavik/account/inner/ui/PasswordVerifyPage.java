/*
 * Runs the coin-payment password step. onCreate builds the PasswordFormView, takes its widgets,
 * wires the next button and the forgot link, then fills in the account, balance and amount from
 * the session. submitPassword encodes the typed password and starts requestAccountLogin with
 * loginHandler. That handler dismisses the progress and either reports success through
 * notifyWoPayVerifyResult and finishes, or shows a toast and, for two codes, a dialog leading to
 * the forgot-password page. Leaving through goBack reports the cancel code instead.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.UserCookies;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.log.LogUtil;

/**
 * 沃币支付密码验证页面
 */
public class PasswordVerifyPage extends AccountPageActivity {

    private TextView accountLabel;
    private TextView balanceText;
    private TextView totalText;
    private EditText passwordInput;
    private Button nextButton;
    private TextView forgotPasswordView;

    /**
     * Reported through notifyWoPayVerifyResult when the page is left via goBack.
     */
    private int cancelCode = -4;
    private String cancelMessage = "用户取消操作";

    private PasswordFormView viewBuilder;

    public PasswordVerifyPage(Activity activity) {
        super(activity);
        this.viewBuilder = new PasswordFormView();
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * page. Because dispatchMessage is overridden, every message dismisses the progress first.
     * Only what 10001 is then examined, with arg1 as the result code and a String obj as the error
     * text.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            dismissProgress();
            LogUtil.logInfo(String.format("[mAccountLoginHandler] w(%d), a1(%d), obj(%s)", message.what, message.arg1, message.obj));
            if (message.what == 10001) {
                int resultCode = message.arg1;
                // The text stays empty when obj is null or not a String, and the failure toast
                // then shows empty text.
                String errorMessage = "";
                if (message.obj instanceof String) {
                    errorMessage = (String) message.obj;
                }
                if (resultCode == 0) {
                    AccountLog.logEvent(getActivity(), 798, resultCode);
                    getAccountContext().notifyWoPayVerifyResult(0, "验证成功");
                    finishOnce();
                } else {
                    AccountLog.logEvent(getActivity(), 799, resultCode);
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    handleError(resultCode, errorMessage);
                }
            }
        }
    };

    /**
     * Only 1102 and 1124 open a dialog; any other non-zero code ends with the toast already shown.
     */
    private void handleError(int errorCode, String errorMessage) {
        if (errorCode == 1102) {
            showTwoKeyDialog(errorMessage);
        } else if (errorCode == 1124) {
            showOneKeyDialog(errorMessage);
        }
    }

    private void showTwoKeyDialog(String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), DialogViewFactory.ResultType.FAILURE, DialogViewFactory.LoginMode.TWOKEY);
        confirmDialog.setCancelable(true);
        confirmDialog.setMessage(message);
        confirmDialog.setPositiveText("重新输入");
        confirmDialog.setNegativeText("忘记密码");
        // In this two-button dialog the forgot-password action is bound to onCancel, matching the
        // negative button's text. The positive retry button runs no code here.
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                openForgotPassword();
            }

            @Override
            public void onConfirm() {
            }
        });
        confirmDialog.show();
    }

    private void showOneKeyDialog(String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), DialogViewFactory.ResultType.FAILURE, DialogViewFactory.LoginMode.ONEKEY);
        confirmDialog.setCancelable(true);
        confirmDialog.setMessage(message);
        confirmDialog.setPositiveText("忘记密码");
        // Here the single positive button carries the forgot-password action, so that action is
        // wired to onConfirm instead.
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                openForgotPassword();
            }
        });
        confirmDialog.show();
    }

    /**
     * The account text is set from the user token in every case. The balance and the amount are
     * set only when the session has UserInfo; otherwise the form's initial texts stay. Both
     * amounts go through UiUtils.formatAmount and get the 个 suffix.
     */
    private void initViews() {
        UserCookies userCookies = getAccountContext().session();
        accountLabel.setText(userCookies.getUserToken());
        UserInfo userInfo = userCookies.getUserInfo();
        if (userInfo != null) {
            String wobiCount = String.format("%s个", UiUtils.formatAmount(userInfo.getPoint()));
            balanceText.setText(wobiCount);
            String totalValue = String.format("%s个", UiUtils.formatAmount(getAccountContext().getWoPayValue()));
            totalText.setText(totalValue);
        }
    }

    private void submitPassword() {
        String passwordText = passwordInput.getText().toString();
        // An empty field only shows a toast: no event is logged, no progress is shown and no
        // request is made.
        if (passwordText == null || "".equals(passwordText)) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            AccountLog.logEvent(getActivity(), 797, 0);
            showProgress("验证中...");
            String crc32 = UiUtils.encodeOrEmpty(passwordText);
            // The first argument is an empty string, and the reply arrives as a Message on
            // loginHandler, which also dismisses the progress shown above.
            getAccountContext().requestAccountLogin("", crc32, loginHandler);
        }
    }

    private void openForgotPassword() {
        AccountLog.logEvent(getActivity(), 796, 0);
        // Page 15 is opened with extras 1 and 4 plus the account text currently on screen, which
        // initViews filled from the session token.
        Intent intent = PageFactory.createActivityIntent(getActivity(), 15);
        AccountActionPage.putExtras(intent, 1, 4, accountLabel.getText().toString());
        getActivity().startActivity(intent);
    }

    @Override
    protected void goBack() {
        AccountLog.logEvent(getActivity(), 908, 0);
        // The cancel result is sent on every call, before the base class handles the navigation.
        getAccountContext().notifyWoPayVerifyResult(cancelCode, cancelMessage);
        super.goBack();
    }

    @Override
    public boolean onBackPressed_() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 构建UI视图
        View view = this.viewBuilder.createView(getActivity());
        addScrollableView(view);
        // 设置标题
        AccountLog.logEvent(getActivity(), 795, 0);
        setTitleText("沃币支付");
        setBackText("取消");
        // 获取UI控件
        accountLabel = this.viewBuilder.getAccountText();
        balanceText = this.viewBuilder.getBalanceText();
        totalText = this.viewBuilder.getPaymentText();
        passwordInput = this.viewBuilder.getPasswordInput();
        nextButton = this.viewBuilder.getNextButton();
        forgotPasswordView = this.viewBuilder.getForgotView();
        // 设置点击事件
        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                submitPassword();
            }
        });
        forgotPasswordView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                openForgotPassword();
            }
        });
        // This runs last, after the widget fields are assigned, because it writes into
        // accountLabel, balanceText and totalText.
        initViews();
    }
}
