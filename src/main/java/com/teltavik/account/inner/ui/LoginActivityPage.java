/*
 * Drives one-tap registration or login from a full page. onCreate builds the layout with
 * LoginViewBuilder and wires its four clickable views. The button calls initViews, which shows
 * progress and starts oneKeyRegister, and registerResultListener handles the reply. On success a
 * timed message dialog appears, and its dismissListener ends the account operation and finishes
 * the page. On failure a toast and a RegisterFailDialog offer a retry, which repeats initViews, or
 * manual registration. startTime is shared between initViews and the result callback for the timed
 * event log.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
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

public class LoginActivityPage extends AccountPageActivity
{
  private View passwordLoginRow;
  private Button registerButton;
  private TextView agreementView;
  private TextView manualRegisterView;
  private Context context;
  private LoginViewBuilder viewBuilder;
  private long startTime = 0L;

  /**
   * Called with a result code, a message and flags. It clears the progress indicator before
   * branching, so neither the success dialog nor the failure dialog appears over it.
   */
  private AccountCallbacks.ValueCallback registerResultListener = new AccountCallbacks.ValueCallback()
  {
    private int lastFlags = 0;

    @Override
    public void onResult(int paramInt1, String paramString, int paramInt2) {
      LogUtil.logInfo(String.format("[mOnOneKeyRegisterResultListener.onResult] code(%d), errmsg(%s), flags(%d)", new Object[] { Integer.valueOf(paramInt1), paramString, Integer.valueOf(paramInt2) }));
      this.lastFlags = 0;
      LoginActivityPage.this.dismissProgress();
      AccountLog.logOkrEvent(LoginActivityPage.this.getActivity(), paramInt1, paramInt2, LoginActivityPage.this.startTime);

      // Code 0 means success. Any other code shows paramString as a toast and then lets the user
      // retry or register manually.
      if (paramInt1 == 0) {
        LoginActivityPage.this.showResultDialog(paramInt2);
      } else {
        Toast.makeText(LoginActivityPage.this.context, paramString, Toast.LENGTH_SHORT).show();
        RegisterFailDialog localRegisterFailDialog = new RegisterFailDialog(LoginActivityPage.this.context, LoginActivityPage.this.callbackListener);
        localRegisterFailDialog.show();
      }
    }
  };

  private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
  {
    @Override
    public void onDismiss(DialogInterface paramAnonymousDialogInterface)
    {
      // If checkAndShowNotice reports that it showed nothing, the operation is ended here with 0.
      // Either way the page finishes.
      if (!LoginActivityPage.this.getAccountContext().checkAndShowNotice(LoginActivityPage.this.getActivity()))
        LoginActivityPage.this.getAccountContext().endOperation(0);
      LoginActivityPage.this.finishOnce();
    }
  };

  private RegisterFailDialog.RegisterFailListener callbackListener = new RegisterFailDialog.RegisterFailListener() {
    @Override
    public void onRetry() {
      // Retry reruns the whole one-tap flow, including a new progress indicator and a fresh
      // startTime.
      AccountLog.logEvent(LoginActivityPage.this.getActivity(), 748, 0);
      LoginActivityPage.this.initViews();
    }
    @Override
    public void onManual() {
      AccountLog.logEvent(LoginActivityPage.this.getActivity(), 749, 0);
      LoginActivityPage.this.openRegisterPage();
    }
  };

  public LoginActivityPage(Activity paramActivity)
  {
    super(paramActivity);
    this.context = paramActivity;
    viewBuilder = new LoginViewBuilder();
  }

  /**
   * Only bit 0 of the flags picks the text: flags 3 gives 3 & 1 = 1 and the registration message,
   * while flags 2 gives 0 and the login message.
   */
  private void showResultDialog(int paramInt) {
    String str;
    if ((paramInt & 0x1) != 0) {
      str = "恭喜您，注册成功啦";
    }
    else {
      str = "恭喜您，登录成功";
    }
    TimedMessageDialog localTimedMessageDialog = new TimedMessageDialog(context, str, null, 1000L);
    // The page finishes only from this listener, after the timed dialog is dismissed.
    localTimedMessageDialog.setOnDismissListener(dismissListener);
    localTimedMessageDialog.show();
  }

  private void initViews() {
    showProgress("注册中...");
    startTime = System.currentTimeMillis();
    getAccountInfo().oneKeyRegister(registerResultListener);
  }

  private void openRegisterPage() {
    // Page id 25 is mapped by PageFactory.createPage to RegisterActivity. This page finishes after
    // starting it.
    Intent localIntent = PageFactory.createActivityIntent(context, 25);
    UiUtils.startActivitySafely(context, localIntent);
    finishOnce();
  }

  private void openLoginPage() {
    // Page id 18 maps to AccountLoginPage. The register extras are added before launch.
    Intent localIntent = PageFactory.createActivityIntent(context, 18);
    AccountActionPage.putRegisterExtras(localIntent);
    UiUtils.startActivitySafely(context, localIntent);
    finishOnce();
  }

  @Override
  protected void goBack() {
    AccountLog.logEvent(getActivity(), 706, 0);
  }

  @Override
  public boolean onBackPressed_() {
    return true;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The builder's getters return fields set inside createView, so they are read only after this
    // call. Before it they would be null.
    View view = viewBuilder.createView(getActivity());
    addScrollableView(view);
    setTitleText("示例平台统一账户");
    setBackText("");
    registerButton = viewBuilder.getLoginButton();
    agreementView = viewBuilder.getAgreementView();
    manualRegisterView = viewBuilder.getManualRegisterView();
    passwordLoginRow = viewBuilder.getPasswordRow();
    registerButton.setOnClickListener(new DebouncedClickListener()
    {
      @Override
      public void onClicked(View paramAnonymousView)
      {
        AccountLog.logEvent(getActivity(), 708, 0);
        initViews();
      }
    });
    manualRegisterView.setOnClickListener(new DebouncedClickListener()
    {
      @Override
      public void onClicked(View paramAnonymousView)
      {
        AccountLog.logEvent(getActivity(), 709, 0);
        openRegisterPage();
      }
    });
    passwordLoginRow.setOnClickListener(new DebouncedClickListener()
    {
      @Override
      public void onClicked(View paramAnonymousView)
      {
        AccountLog.logEvent(getActivity(), 710, 0);
        openLoginPage();
      }
    });
    agreementView.setOnClickListener(new DebouncedClickListener()
    {
      @Override
      public void onClicked(View paramAnonymousView)
      {
        // Page id 23 maps to AgreementPage. Unlike the other links, this one uses startActivity
        // directly and leaves this page open.
        Intent localIntent = PageFactory.createActivityIntent(getActivity(), 23);
        getActivity().startActivity(localIntent);
      }
    });
    setBackVisible(false);
    AccountLog.logEvent(getActivity(), 705, 0);
  }
}
