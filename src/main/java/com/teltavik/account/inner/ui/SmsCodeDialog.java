/*
 * Dialog step that takes the SMS code for the phone in a shared PhoneVerifyPage2.PhoneConfig and
 * passes it on to NewPasswordDialog. onAfterCreate builds the code-input layout, wires the resend
 * label to requestCode and the next button to submitCode, and starts a countdown from the account
 * context's remaining cooldown. A successful code request marks the check time and restarts the
 * countdown. submitCode stores the code as the config's hint and replaces this dialog with the
 * next one. Back navigation reopens PhoneVerifyPage2 with the same config.
 */
package com.teltavik.account.inner.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;

import java.util.HashMap;

public class SmsCodeDialog extends AccountBaseDialog2 {
   /**
    * Package-visible and shared with the dialogs before and after this one; submitCode changes its
    * hint.
    */
   PhoneVerifyPage2.PhoneConfig params;

   private EditText codeInput;

   private CenteredLabel sendCodeButton;

   private Button submitButton;

   private CodeInputPage layoutBuilder5;

   private long lastRequestTime = 0;

   public SmsCodeDialog(PhoneVerifyPage2.PhoneConfig params) {
      super(params.getContext());
      this.params = params;

      layoutBuilder5 = new CodeInputPage();
   }

   private void initViews(){
      setBackText("");
   }

   private void requestCode(){
      String phone = params.getPhone();

      showProgress("正在获取验证码...");
      lastRequestTime = System.currentTimeMillis();
      // Only objectives 1 and 2 send a request. For any other objective, a toast is shown, the
      // progress is dismissed, the request time is reset to 0 and the dialog closes.
      switch(params.getObjective()) {
         case 1:
         case 2:
            getAccountState().getSmsCodeForLogin(phone, codeCallback);
            break;
         default:
            Toast.makeText(getHostContext(), "",
               Toast.LENGTH_SHORT).show();

            dismissProgress();
            lastRequestTime = 0;
            dismiss();
      }
   }

   private void submitCode(){
      String phone = params.getPhone();
      String code = codeInput.getText().toString();

      // Any non-empty code is accepted here and becomes the hint that NewPasswordDialog passes to
      // resetPasswd.
      if (code == null || "".equals(code)) {
         Toast.makeText(getHostContext(), "",
            Toast.LENGTH_SHORT).show();
      } else {
         AccountLog.logEvent(getHostContext(), 3308, 0);
         params.setHint(code);
         // The next dialog is shown before this one is dismissed.
         NewPasswordDialog dlg = new NewPasswordDialog(params);
         dlg.show();

         dismiss();
      }

      return;
   }

   /**
    * Same rule as in PhoneVerifyActivity: the remaining milliseconds are cut down to seconds, and
    * under 1,000 ms nothing changes. For 30,500 ms the label is disabled and the timer runs 30,000
    * ms.
    */
   private void startCountdown(){
      long timeout = getAccountContext().getRemainingCooldown(); // millisecond
      long seconds;

      if ((timeout >= 100) &&
          ((seconds = timeout / 1000) >= 1)) {
         sendCodeButton.setEnabled(false);
         sendCodeButton.setText(String.format("", seconds));
         (new ResendTimer(seconds * 1000, 1000l)).start();
      }

      return;
   }

   private void enableSendButton(){
      sendCodeButton.setEnabled(true);
      sendCodeButton.setText("");
   }

   //============ implementation of page behavior ===============

   @Override
   protected void goBack() {
      AccountLog.logEvent(getHostContext(), 3306, 0);

      PhoneVerifyPage2 dlg = new PhoneVerifyPage2(params);
      dlg.show();
      super.goBack();
   }

   //============ implementation of AccountBaseDialog2 ===============

   @Override
   public void onAfterCreate(Bundle savedState) {
      AccountLog.logEvent(getHostContext(), 3305, 0);
      addScrollableView(layoutBuilder5.createView(getHostContext()));
      setTitle(params.getTitle());

      initViews();  // setup initial content

      codeInput = layoutBuilder5.getCodeInput();
      sendCodeButton = layoutBuilder5.getResendButton();
      submitButton = layoutBuilder5.getNextButton();

      sendCodeButton.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicked(View v) {
            requestCode();
         }
      });

      submitButton.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicked(View v) {
            submitCode();
         }
      });

      // Started at creation, so a cooldown still left in the account context disables resending as
      // soon as the dialog appears.
      startCountdown();
   }

   //============ implementation of TimeoutCallback ===============

   private AccountCallbacks.TimeoutCallback codeCallback = new AccountCallbacks.TimeoutCallback() {
      @Override
      public void onResult(int statusCode, String errorHint) {
         HashMap<String, String> umengKV = new HashMap<String, String>();

         umengKV.put("reqphone", params.getPhone());
         AccountLog.addRequestTimes(umengKV, lastRequestTime);

         // Events 718 and 719 are logged only for objective 1; objective 2 requests are not logged
         // here.
         if (params.getObjective() == 1) {
            int logEvnt = (0 == statusCode) ? 718 : 719;
            AccountLog.logMapEvent(getHostContext(), logEvnt, statusCode, umengKV);
         }

         dismissProgress();
         if (0 != statusCode) {
            Toast.makeText(getHostContext(), errorHint, Toast.LENGTH_SHORT).show();
         } else {
            getAccountContext().markCheckTime();
            startCountdown();
         }
      }
   };

   /**
    * Each tick shows the whole seconds left, cut down; onFinish re-enables the label so another
    * code can be requested.
    */
   private class ResendTimer extends CountDownTimer {
      public ResendTimer(long millisInFuture, long countDownInterval) {
         super(millisInFuture, countDownInterval);
      }

      @Override
      public void onFinish() {
         enableSendButton();
      }

      @Override
      public void onTick(long millisUntilFinished) {
         String resendText = String.format("", (int)(millisUntilFinished/1000));
         sendCodeButton.setText(resendText);
      }
   }
}
