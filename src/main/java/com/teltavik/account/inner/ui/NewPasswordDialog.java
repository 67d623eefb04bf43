/*
 * Dialog step that takes a new password twice and submits it through the account state. It uses
 * the phone, objective and hint carried in a shared PhoneVerifyPage2.PhoneConfig. onAfterCreate
 * builds a ResetPasswordLayout, takes its two inputs and button from it, and wires the button to
 * submitNewPassword, which checks the input before calling resetPasswd. The reply reaches
 * resetCallback, which either shows the error hint and leaves the dialog open or reports success
 * through params.notifyResult and dismisses. Going back reopens an earlier step with the same
 * config object.
 */
package com.teltavik.account.inner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;

public class NewPasswordDialog extends AccountBaseDialog2 {
   /**
    * Shared with the dialogs before and after this one; the hint that SmsCodeDialog stores from
    * the entered code is passed as the third argument of resetPasswd.
    */
   private PhoneVerifyPage2.PhoneConfig params;

   private EditText newPasswordInput;
   private EditText confirmInput;
   private Button   submitButton;

   private ResetPasswordLayout layoutBuilder7;

   private long lastRequestTime = 0;


   public NewPasswordDialog(PhoneVerifyPage2.PhoneConfig params) {
      super(params.getContext());
      this.params = params;

      layoutBuilder7 = new ResetPasswordLayout();
   }

   private void initViews(){
      setBackText("");
   }

   /**
    * Checks run in order: empty, mismatch, then too short. The first failure shows a toast and
    * returns without a request; for example, with a minimum of 6, "abc" typed in both fields still
    * fails the length check.
    */
   private void submitNewPassword(){
      String p1 = newPasswordInput.getText().toString();
      String p2 = confirmInput.getText().toString();

      if (p1 == null || p1.length() == 0) {
         Toast.makeText(getHostContext(),
            "", Toast.LENGTH_SHORT).show();
         return;
      }

      if (!p1.equals(p2)) {
         Toast.makeText(getHostContext(),
            "", Toast.LENGTH_SHORT).show();
         return;
      }

      if (p1.length() < AccountApi.minPasswordLength) {
         Toast.makeText(getHostContext(),
            "密码长度小于" + AccountApi.minPasswordLength,
            Toast.LENGTH_SHORT).show();
         return;
      }

      lastRequestTime = System.currentTimeMillis();

      AccountCallbacks.SuccessCallback callback = null;
      // Only objectives 1 and 2 send a request; any other value reaches default, so the click
      // shows no progress and sends nothing.
      switch(params.getObjective()) {
         case 1:
         case 2:
            callback = resetCallback;
            if (params.getObjective() == 1) {
               showProgress("正在重置密码...");
            } else { // setup password
               showProgress("正在设置密码...");
            }
            getAccountState().resetPasswd(params.getPhone(),
               p1, params.getHint(), callback);
            break;
         default:
            break;
      }

      return;
   }


   //============ implementation of page behavior ===============

   @Override
   protected void goBack() {
      AccountLog.logEvent(getHostContext(), 3310, 0);

      // Objective 2 with forgot-objective 1 returns to VerifyPhoneDialog; every other combination
      // returns to SmsCodeDialog, and both are rebuilt from the same params.
      if ((params.getObjective() == 2) &&
          (params.getForgotObjective() == 1)) {
         VerifyPhoneDialog dlg = new VerifyPhoneDialog(params);
         dlg.show();
      } else {
         SmsCodeDialog dlg = new SmsCodeDialog(params);
         dlg.show();
      }
      super.goBack();
   }

   /**
    * Empty override, so the system back key does nothing here instead of running the inherited
    * behaviour.
    */
   @Override
   public void onBackPressed() {
   }

   //============ implementation of AccountBaseDialog2 ===============

   @Override
   public void onAfterCreate(Bundle savedState) {
      AccountLog.logEvent(getHostContext(), 3309, 0);
      addScrollableView(layoutBuilder7.buildLayout(getHostContext()));
      setTitle(params.getTitle());

      initViews();

      newPasswordInput = layoutBuilder7.getNewPasswordInput();
      confirmInput = layoutBuilder7.getConfirmInput();
      submitButton = layoutBuilder7.getSubmitButton();
      // The input fields must be taken from the layout before this listener can fire, because
      // submitNewPassword reads them.
      submitButton.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicked(View v) {
            submitNewPassword();
         }
      });
   }

   //============ implementation of callbacks ===============

   private AccountCallbacks.SuccessCallback resetCallback = new AccountCallbacks.SuccessCallback() {
      @Override
      public void onResult(int statusCode, String errorHint) {
         AccountLog.logEvent(getHostContext(), 3311, statusCode);

         dismissProgress();
         // A nonzero status keeps the dialog open so the user can retry after seeing errorHint;
         // zero reports result 0 through the config and closes the dialog.
         if (0 != statusCode) {
            Toast.makeText(getHostContext(), errorHint, Toast.LENGTH_SHORT).show();
         } else {
            Toast.makeText(getHostContext(),
               "", Toast.LENGTH_SHORT).show();
            params.notifyResult(0, "");
            dismiss();
         }
      }
   };

}
