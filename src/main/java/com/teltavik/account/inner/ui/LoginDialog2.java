/*
 * Runs the one-key login dialog. The login button starts a one-key registration behind a progress
 * indicator, and its callback shows either a one-second welcome message or a failure dialog that
 * offers retry or manual registration. When the welcome message closes, its dismiss listener
 * reports code 0 through the config callback and closes this dialog. The password row and the
 * manual-register action open other pages with the same config and dismiss this one, while goBack
 * reports -4 before the base handling runs.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;

public class LoginDialog2 extends AccountBaseDialog2  {

  private LoginViewBuilder presenter;
  private LoginDialogConfig config;

  /**
   * Carries the host context, result callback and cancel flag, and is passed unchanged to the
   * pages opened from here, which then get the same context, callback and flag.
   */
  public static class LoginDialogConfig {

    private Context context;
    private ResultCallback callback;
    private boolean cancelable;

    public LoginDialogConfig(Context context, boolean cancelable, ResultCallback callback) {
      this.context = context;
      this.cancelable = cancelable;
      this.callback = callback;
    }

    public Context getContext() {
      return context;
    }

    public void notifyResult(int code, String message) {
      if (callback != null) {
        callback.onResult(code, message);
      }
    }

    public boolean isCancelable() {
      return cancelable;
    }
  }

  public LoginDialog2(LoginDialogConfig config) {
    super(config.getContext());
    this.config = config;
    presenter = new LoginViewBuilder();
  }

  private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

    @Override
    public void onDismiss(DialogInterface dialog) {
      // Code 0 is reported for both a new registration and a plain login.
      config.notifyResult(0, "登录成功");
      dismiss();
    }
  };

  private AccountCallbacks.ValueCallback registerCallback = new AccountCallbacks.ValueCallback() {
    @Override
    public void onResult(int result, String resultMessage, int userId) {
      dismissProgress();
      // Zero means success; any other result shows the message as a toast and opens the failure
      // dialog wired to actionListener.
      if (result == 0) {
        showResultToast(userId);
      } else {
        Toast.makeText(getHostContext(), resultMessage, Toast.LENGTH_SHORT).show();
        new RegisterFailDialog(getHostContext(), actionListener).show();
      }
    }
  };

  public static LoginDialog2 create(Context context, ResultCallback callback, boolean showClose) {
    LoginDialogConfig config = new LoginDialogConfig(context, showClose, callback);
    return new LoginDialog2(config);
  }

  private void showResultToast(int type) {
    // lowest bit set: the account was newly registered
    String message = ((1 & type) != 0) ? "恭喜您，注册成功啦"
        : "恭喜您，登录成功";
    TimedMessageDialog dialog = new TimedMessageDialog(getHostContext(), message, null, 1000L);
    dialog.setOnDismissListener(dismissListener);
    dialog.show();
  }

  @Override
  protected void onAfterCreate(Bundle savedInstanceState) {
    setContentView(presenter.createView(getHostContext()));
    setTitle("统一账户登录");
    // The showClose value from create lands here: false hides the back control, and true labels it
    // as cancel.
    if (!config.isCancelable()) {
      setBackVisible(false);
    } else {
      setBackText("取消");
    }
    presenter.getLoginButton().setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onClicked(View view) {
        initViews();
      }
    });
    presenter.getPasswordRow().setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onClicked(View view) {
        showFirstOption();
      }
    });
    presenter.getManualRegisterView().setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onClicked(View view) {
        showSecondOption();
      }
    });
    presenter.getAgreementView().setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onClicked(View view) {
        new AgreementView(getHostContext()).show();
      }
    });
  }

  private void initViews() {
    showProgress("注册中...");
    getAccountState().oneKeyRegister(registerCallback);
  }

  private RegisterFailDialog.RegisterFailListener actionListener = new RegisterFailDialog.RegisterFailListener() {

    @Override
    public void onManual() {
      showSecondOption();
    }

    @Override
    public void onRetry() {
      initViews();
    }
  };

  private void showFirstOption() {
    new AccountLoginPage2(config).show();
    dismiss();
  }

  private void showSecondOption() {
    new ChangePasswordPage(config).show();
    dismiss();
  }

  @Override
  protected void goBack() {
    config.notifyResult(-4, "用户取消登录");
    super.goBack();
  }

  /**
   * Left empty, so the hardware back key neither closes the dialog nor reports a result.
   */
  @Override
  public void onBackPressed() {
  }
}
