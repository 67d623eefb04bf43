/*
 * Runs the registration page: it builds the form from RegisterViewFactory, checks the entered name
 * and passwords locally, and sends a register request whose reply lands in registerCallback. On
 * success the username is saved as a recent account and the page finishes. On failure the server
 * message is toasted and the form stays open for another try. Going back opens page 14 before the
 * base back handling, and the agreement link opens page 23.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.log.AccountStorage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends AccountPageActivity {
    private RegisterViewFactory formBuilder;
    private EditText confirmEdit;
    private EditText passwordEdit;
    private EditText usernameEdit;
    private Button submitButton;
    private TextView agreementLink;
    /**
     * Progress is dismissed first for both outcomes. The username stored on success is read from
     * the field when the reply arrives, so it is whatever the field holds at that moment.
     */
    private AccountCallbacks.CancelCallback registerCallback = new AccountCallbacks.CancelCallback(){
        @Override
        public void onResult(int code, String message) {
            dismissProgress();
            if (code == 0) {
                AccountLog.logEvent(getActivity(), 989, code);
                AccountStorage.addRecentAccount(getActivity(), usernameEdit.getText().toString());
                // The operation ends here unless a notice is shown first.
                if (!getAccountContext().checkAndShowNotice(getActivity()))
                    getAccountContext().endOperation(0);
                Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                finishOnce();
            } else {
                AccountLog.logEvent(getActivity(), 990, code);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public RegisterActivity(Activity activity) {
        super(activity);
        this.formBuilder = new RegisterViewFactory();
    }

    /**
     * Despite its name, this validates the form and submits it. Checks run in order and stop at
     * the first failure: empty name, all-digit name ("12345" fails, "a123" passes), empty
     * password, mismatch with the confirm field, then length below AccountApi.minPasswordLength.
     * So a short, mismatched pair reports the mismatch, not the length.
     */
    private void initViews() {
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();
        if (username == null || "".equals(username)) {
            Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        Matcher match = Pattern.compile("^\\d+$").matcher(username);
        if (match.matches()) {
            Toast.makeText(getActivity(), "用户名不得为纯数字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password == null || "".equals(password)) {
            Toast.makeText(getActivity(), "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(confirm)) {
            Toast.makeText(getActivity(), "新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < AccountApi.minPasswordLength) {
            Toast.makeText(getActivity(), "新密码长度小于" + AccountApi.minPasswordLength, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress("请求中...");
        // confirm is sent, which equals password once the checks above pass; the spinner stays
        // until registerCallback dismisses it.
        this.getAccountInfo().accountRegister(username, confirm, this.registerCallback);
    }

    /**
     * The log event is recorded and page 14 started before the base class handles the back step.
     */
    @Override
    protected void goBack() {
        AccountLog.logEvent(getActivity(), 988, 0);
        Intent intent = PageFactory.createActivityIntent(getActivity(), 14);
        getActivity().startActivity(intent);
        super.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addScrollableView(formBuilder.createView(getActivity()));
        AccountLog.logEvent(getActivity(), 987, 0);
        setTitleText((CharSequence)"注册");
        setBackText((CharSequence)"统一账户登录");
        usernameEdit = formBuilder.getUsernameEdit();
        passwordEdit = formBuilder.getPasswordEdit();
        confirmEdit = formBuilder.getConfirmEdit();
        submitButton = formBuilder.getSubmitButton();
        agreementLink = formBuilder.getAgreementText();
        // The factory's checkbox listener disables this button while the agreement box is cleared,
        // so submitting needs the box checked.
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                RegisterActivity.this.initViews();
            }
        });
        agreementLink.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                Intent intent = PageFactory.createActivityIntent((Context)RegisterActivity.this.getActivity(), 23);
                RegisterActivity.this.getActivity().startActivity(intent);
            }
        });
    }
}
