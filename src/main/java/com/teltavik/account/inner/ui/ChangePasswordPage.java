/*
 * Dialog page that collects a username, a new password and its confirmation from views built by
 * RegisterViewFactory, checks them and submits them through the account state's accountRegister
 * call. onAfterCreate builds the views, wires the submit button to initViews and opens an activity
 * page from the link. The result arrives on resultCallback; on code 0 it records the username as a
 * recent account, notifies the dialog config and closes the page. Going back reopens the login
 * dialog.
 */
package com.teltavik.account.inner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.log.AccountStorage;

import java.util.regex.Pattern;

public class ChangePasswordPage extends AccountBaseDialog2{
	LoginDialog2.LoginDialogConfig dialogBuilder;
	
    private EditText usernameInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
	private Button submitButton;
	private TextView forgotLink;
	
    private RegisterViewFactory loginViews;
    

    public ChangePasswordPage(LoginDialog2.LoginDialogConfig dialogBuilder) {
        super(dialogBuilder.getContext());
        this.dialogBuilder = dialogBuilder;
        this.loginViews = new RegisterViewFactory();
    } 
    
    /**
     * Checks run in order and stop at the first failure with a toast: empty username, a pattern
     * test on the username, empty password, mismatch between the two passwords, and finally a
     * length below AccountApi.minPasswordLength. Only after all of these pass does the progress
     * indicator show and the request start.
     */
    private void initViews() {
        String username = usernameInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        if(username == null ||"".equals(username)){
        	Toast.makeText(getHostContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
        	return;
        }
        if(Pattern.compile("").matcher(username).matches()) {
        	Toast.makeText(getHostContext(), "用户名不得为纯数字", Toast.LENGTH_SHORT).show();
			return;
        }
        if(newPassword == null || "".equals(newPassword)){
        	Toast.makeText(getHostContext(), "", Toast.LENGTH_SHORT).show();
        	return;
        }
        // The length check sits inside the match branch, so a mismatch is reported before a short
        // password.
        if(newPassword.equals(confirmPassword)){
        	if(newPassword.length()<AccountApi.minPasswordLength){
        		Toast.makeText(getHostContext(), "新密码长度小于"+AccountApi.minPasswordLength, Toast.LENGTH_SHORT).show();
        		return;
        	}
        	showProgress("");
        	// The confirmation is sent as the password; at this point it equals newPassword.
        	getAccountState().accountRegister(username, confirmPassword,resultCallback);
		} else {
			Toast.makeText(getHostContext(), "新密码不一致", Toast.LENGTH_SHORT).show();
		}
    }

   private AccountCallbacks.CancelCallback resultCallback = new AccountCallbacks.CancelCallback() {
	
	@Override
	public void onResult(int resultCode, String errorDesc) {
		// The progress indicator is cleared first, whatever the result code.
		dismissProgress();
		switch (resultCode) {
		case 0:
			// Reads the username box again when the result arrives, rather than keeping the value
			// that was submitted.
			AccountStorage.addRecentAccount(getHostContext(), usernameInput.getText().toString());
			dialogBuilder.notifyResult(0, "");
			Toast.makeText(getHostContext(), "", Toast.LENGTH_SHORT).show();
			dismiss();
			break;
		default:
			Toast.makeText(getHostContext(), errorDesc, Toast.LENGTH_SHORT).show();;
			break;
		}
		
	}
  };
  
	@Override
	protected void goBack() {
		// The login dialog is shown before this page's own back handling runs.
		new LoginDialog2(dialogBuilder).show();
		super.goBack();
	}
  
	@Override
	public void onAfterCreate(Bundle savedInstanceState) {
		View loginView = loginViews.createView(getHostContext());
		addScrollableView(loginView);
		setTitle("");
		setBackText("统一账户登录");
		usernameInput = loginViews.getUsernameEdit();
		newPasswordInput = loginViews.getPasswordEdit();
		confirmPasswordInput = loginViews.getConfirmEdit();
		submitButton = loginViews.getSubmitButton();
		forgotLink = loginViews.getAgreementText();
		submitButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View view) {
				initViews();
			}
		});
		forgotLink.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicked(View view) {
				// The link opens page id 23 from PageFactory as a separate activity.
				Intent intent = PageFactory.createActivityIntent(getHostContext(), 23);
				getHostContext().startActivity(intent);
			}
		});
	}
}
