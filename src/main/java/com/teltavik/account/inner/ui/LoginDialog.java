/*
 * Runs the one-tap registration or login flow inside a dialog rather than a page, with views from
 * RegisterViewBuilder. The login button calls initViews, which shows progress, stamps startTime
 * and calls oneKeyRegister. registerResultListener then shows either a timed success dialog or a
 * toast plus a RegisterFailDialog. The manual-register and password-login paths dismiss this
 * dialog before starting their activity. The agreement link starts its page and leaves the dialog
 * open.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.log.LogUtil;

public class LoginDialog extends AccountDialog
{
  private RegisterViewBuilder viewBuilder;
  private Button loginButton;
  private TextView agreementView;
  private TextView manualRegisterView;
  private View passwordLoginRow;
  private long startTime;
  private AccountCallbacks.ValueCallback registerResultListener = new AccountCallbacks.ValueCallback()
  {
    private int lastFlags = 0;

    @Override
    public void onResult(int paramInt1, String paramString, int paramInt2) {
      LogUtil.logInfo(String.format("[mOnOneKeyRegisterResultListener.onResult] code(%d), errmsg(%s), flags(%d)", new Object[] { Integer.valueOf(paramInt1), paramString, Integer.valueOf(paramInt2) }));
      this.lastFlags = 0;
      // startTime comes from the latest initViews call, so each retry is timed on its own.
      AccountLog.logOkrEvent(context, paramInt1, paramInt2, startTime);
      dismissProgress();

      // Code 0 is success. Otherwise the message is toasted and the user chooses between retrying
      // and manual registration.
      if (paramInt1 == 0) {
        showResultDialog(paramInt2);
      } else {
        Toast.makeText(context, paramString, Toast.LENGTH_SHORT).show();
        RegisterFailDialog localRegisterFailDialog = new RegisterFailDialog(context, callbackListener);
        localRegisterFailDialog.show();
      }
    }
  };

  private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
  {
    @Override
    public void onDismiss(DialogInterface paramAnonymousDialogInterface)
    {
      // Ends the operation with 0 only when checkAndShowNotice returns false, then dismisses this
      // dialog. showResultDialog has already dismissed it once by then.
      if (!getAccountContext().checkAndShowNotice(context))
        getAccountContext().endOperation(0);
      LoginDialog.this.dismiss();
    }
  };

  private RegisterFailDialog.RegisterFailListener callbackListener = new RegisterFailDialog.RegisterFailListener()
  {
    @Override
    public void onRetry() {
      AccountLog.logEvent(context, 748, 0);
      initViews();
    }

    @Override
    public void onManual()
    {
      AccountLog.logEvent(context, 749, 0);
      // Manual registration dismisses the dialog and opens page 25, which PageFactory maps to
      // RegisterActivity.
      cleanup();
    }
  };

  public LoginDialog(Context paramContext)
  {
    super(paramContext);
    viewBuilder = new RegisterViewBuilder();
  }

  private void showResultDialog(int paramInt) {
    String str;
    // Bit 0 of the flags selects the registration text: flags 1 or 3 give the registration
    // message, and 0 or 2 give the login message.
    if ((paramInt & 0x1) != 0) {
      str = "恭喜您，注册成功啦";
    }
    else {
      str = "恭喜您，登录成功";
    }
    TimedMessageDialog localTimedMessageDialog = new TimedMessageDialog(context, str, null, 1000L);
    localTimedMessageDialog.setOnDismissListener(dismissListener);
    localTimedMessageDialog.show();
    // The login dialog closes as soon as the timed message is shown. The remaining cleanup waits
    // for dismissListener.
    dismiss();
  }

  private void initViews() {
    showProgress("注册中...");
    startTime = System.currentTimeMillis();
    getAccountInfo().oneKeyRegister(registerResultListener);
  }

  private void cleanup() {
    LoginDialog.this.dismiss();
    Intent localIntent = PageFactory.createActivityIntent(context, 25);
    UiUtils.startActivitySafely(context, localIntent);
  }

  private void openLoginPage() {
    LoginDialog.this.dismiss();
    // Page id 18 maps to AccountLoginPage, and the register extras travel with the intent.
    Intent localIntent = PageFactory.createActivityIntent(context, 18);
    AccountActionPage.putRegisterExtras(localIntent);
    UiUtils.startActivitySafely(context, localIntent);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // createView must run before the getters below, since they return fields that createView
    // assigns.
    setContentView(viewBuilder.createView(context));
    loginButton = viewBuilder.getLoginButton();
    agreementView = viewBuilder.getAgreementView();
    manualRegisterView = viewBuilder.getManualRegisterView();
    passwordLoginRow = viewBuilder.getPasswordRow();
    loginButton.setOnClickListener(new DebouncedClickListener()
    {
      @Override
      public void onClicked(View paramAnonymousView)
      {
        AccountLog.logEvent(context, 708, 0);
        initViews();
      }
    });
    manualRegisterView.setOnClickListener(new DebouncedClickListener()
    {
      @Override
      public void onClicked(View paramAnonymousView)
      {
        AccountLog.logEvent(context, 709, 0);
        cleanup();
      }
    });
    passwordLoginRow.setOnClickListener(new DebouncedClickListener()
    {
      @Override
      public void onClicked(View paramAnonymousView)
      {
        AccountLog.logEvent(context, 710, 0);
        openLoginPage();
      }
    });
    agreementView.setOnClickListener(new DebouncedClickListener()
    {
      @Override
      public void onClicked(View paramAnonymousView)
      {
        // Page id 23 maps to AgreementPage.
        Intent localIntent = PageFactory.createActivityIntent(context, 23);
        UiUtils.startActivitySafely(context, localIntent);
      }
    });
    AccountLog.logEvent(context, 705, 0);
  }
}
