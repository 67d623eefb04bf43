/*
 * Activity page that checks the phone number from the account context's user profile by SMS code
 * and then opens the reset-password page. onCreate shows the phone in a read-only field, wires the
 * send-code label to a code request and the next button to proceedToReset, and starts a resend
 * countdown from the account context's remaining cooldown. A successful code request marks the
 * check time and restarts the countdown. ResendTimer updates the label each second and re-enables
 * it at the end. Backing out reports -4 through notifyWoPayVerifyResult.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;

import java.util.HashMap;

public class PhoneVerifyActivity extends AccountPageActivity {
   /**
    * Copied from the profile in onCreate and used both for the code request and for the extras
    * passed to the reset page.
    */
   private String phone;
   private EditText phoneInput;
   private EditText codeInput;
   private CenteredLabel sendCodeButton;
   private Button nextButton;

   private PhoneVerifyLayout layoutBuilder8;

   public PhoneVerifyActivity(Activity parent) {
      super(parent);

      phone = "";
      layoutBuilder8 = new PhoneVerifyLayout();
   }

   /**
    * Requests an SMS code for the stored phone; it is called from the send-code click, and
    * codeCallback dismisses the progress shown here.
    */
   private void initViews() {
      String phoneNo = phone;

      showProgress("正在获取验证码...");
      getAccountInfo().getSmsCodeForLogin(phoneNo, codeCallback);
   }

   /**
    * An empty code only shows a toast. Otherwise it builds the page-17 intent and fills it through
    * ResetPasswordActivity.putExtras with objective 1 and forgot-objective 3, the pair
    * ResetPasswordActivity sends to confirmCallback. It then finishes this page.
    */
   private void proceedToReset() {
      String phoneNo = phone;
      String smsCode = codeInput.getText().toString();

      if (smsCode == null || "".equals(smsCode)) {
         Toast.makeText(getActivity(), "",
            Toast.LENGTH_SHORT).show();
      } else {
         Intent intent = PageFactory.createActivityIntent(getActivity(), 17);
         ResetPasswordActivity.putExtras(intent,
            1, 3, phoneNo, smsCode);
         getActivity().startActivity(intent);

         finishOnce();  // clear current activity from stack
      }

      return;
   }

   /**
    * The cooldown is in milliseconds and is cut down to whole seconds. For 59,800 ms, seconds is
    * 59 and the timer runs 59,000 ms, ticking every 1,000 ms; anything under 1,000 ms leaves the
    * label unchanged.
    */
   private void startCountdown() {
      long timeout = getAccountContext().getRemainingCooldown(); // millisecond
      long seconds;

      if ((timeout >= 100) && ((seconds = timeout / 1000) >= 1)) {
         sendCodeButton.setEnabled(false);
         sendCodeButton.setText(String.format("", seconds));
         (new ResendTimer(seconds * 1000, 1000l)).start();
      }
   }

   private void enableSendButton() {
      sendCodeButton.setEnabled(true);
      sendCodeButton.setText("");
   }

   //============ implementation of page behavior ===============

   @Override
   protected void goBack() {
      AccountLog.logEvent(getActivity(), 790, 0);

      // Result -4 is sent on every back navigation, whether or not a code was ever requested.
      getAccountContext().notifyWoPayVerifyResult(-4, "");
      super.goBack();
   }

   @Override
   public boolean onBackPressed_() {
      // Always returns true for the back key.
      return true;
   }


   //============ implementation of Activity ===============

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      addScrollableView(layoutBuilder8.buildView(getActivity()));
      AccountLog.logEvent(getActivity(), 789, 0);
      setTitleText("");
      setBackText("");
      phoneInput = layoutBuilder8.getPhoneInput();
      phone = getAccountContext().getUserProfile().getPhone();
      phoneInput.setText(phone);
      // A null key listener makes the field non-editable, so the number cannot be changed before a
      // code is requested.
      phoneInput.setKeyListener(null);
      codeInput = layoutBuilder8.getCodeInput();
      sendCodeButton = layoutBuilder8.getSendCodeButton();
      nextButton = layoutBuilder8.getSubmitButton();

      sendCodeButton.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicked(View v) {
            initViews();
         }
      });

      Intent intent = getIntent();
      // On a first entry flagged by the intent, the check time is marked before startCountdown
      // reads the remaining cooldown, so the order of these two calls matters.
      if ((intent != null) &&
         (intent.getBooleanExtra("local_fist_in", false))) {
         getAccountContext().markCheckTime();
      }
      startCountdown();

      nextButton.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicked(View v) {
            proceedToReset();
         }
      });
   }

   //============ implementation of callbacks ===============

   private AccountCallbacks.TimeoutCallback codeCallback =
      new AccountCallbacks.TimeoutCallback() {

      @Override
      public void onResult(int statusCode, String errorHint) {
         dismissProgress();

         // Both branches log the requested phone with the status, 792 on failure and 791 on
         // success; only success marks the check time and restarts the countdown.
         HashMap<String, String> umengKV = new HashMap<String, String>();
         umengKV.put("reqphone", phone);

         if (0 != statusCode) {
            AccountLog.logMapEvent(getActivity(), 792, statusCode, umengKV);
            Toast.makeText(getActivity(), errorHint, Toast.LENGTH_SHORT).show();
         } else {
            AccountLog.logMapEvent(getActivity(), 791, statusCode, umengKV);
            getAccountContext().markCheckTime();
            startCountdown();
         }
      }

   };

   /**
    * onTick shows the whole seconds left, cut down (58,400 ms shows 58), and onFinish re-enables
    * the label so another code can be requested.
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
