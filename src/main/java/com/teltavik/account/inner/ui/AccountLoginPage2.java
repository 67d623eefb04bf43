package com.teltavik.account.inner.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.log.AccountStorage;

import java.util.List;

/**
 * Account and password login in the pay flow's dialogs: the dialog twin of page 18. The result
 * goes to the login dialog's config; going back returns to the login dialog.
 */
public class AccountLoginPage2 extends AccountBaseDialog2 {

    private final LoginDialog2.LoginDialogConfig config;
    private final AutoLoginView loginView = new AutoLoginView();
    private EditText accountInput;
    private EditText passwordInput;

    public AccountLoginPage2(LoginDialog2.LoginDialogConfig config) {
        super(config.getContext());
        this.config = config;
    }

    private final AccountCallbacks.CompleteCallback loginCallback = new AccountCallbacks.CompleteCallback() {
        @Override
        public void onResult(int result, String description) {
            dismissProgress();
            if (result == 0) {
                AccountStorage.addRecentAccount(getHostContext(), accountInput.getText().toString());
                config.notifyResult(0, "登录成功");
                dismiss();
            } else {
                Toast.makeText(getHostContext(), description, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        addScrollableView(loginView.buildContentView(getHostContext()));
        setTitle("统一账户登录");
        setBackText("返回");
        accountInput = loginView.getAccountInput();
        passwordInput = loginView.getPasswordInput();
        List<String> recent = AccountStorage.getRecentAccountList(getHostContext());
        if (recent != null && !recent.isEmpty()) {
            accountInput.setText(recent.get(0));
        }
        loginView.getSubmitButton().setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View view) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getHostContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getHostContext(), "", Toast.LENGTH_SHORT).show();
            return;
        }
        AccountStorage.saveSkipAutoLogin(getHostContext(), !loginView.isAutoLoginChecked());
        showProgress("");
        getAccountState().accountLogin(account, password, loginCallback);
    }

    @Override
    protected void goBack() {
        new LoginDialog2(config).show();
        super.goBack();
    }
}
