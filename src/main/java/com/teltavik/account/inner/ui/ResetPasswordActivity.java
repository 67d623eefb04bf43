/*
 * Activity page that takes a new password twice and resets it for a phone, using an SMS code
 * received in its intent extras. putExtras writes the four extras that other pages use to launch
 * it. onCreate reads them back and finishes at once unless the objective is 1 to 3. submitReset
 * checks the input and calls resetPasswd, choosing confirmCallback when forgot-objective is 3 and
 * resetCallback otherwise; each callback logs the outcome with the request time and phone. Back
 * navigation opens an earlier page chosen from the objective pair.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.log.LogUtil;

import java.util.HashMap;

public class ResetPasswordActivity extends AccountPageActivity {
   /**
    * Set only from the intent; a missing objective reads as 0, which makes onCreate finish the
    * page.
    */
   private int objective;
   private String phone;
   private String smsCode;
   private int forgotObjective;

   private EditText newPasswordInput;
   private EditText confirmInput;
   private Button   submitButton;

   private ResetPasswordLayout layoutBuilder6;

   /**
    * Time of the last submit, set just before resetPasswd and passed to AccountLog.addRequestTimes
    * by both callbacks.
    */
   private long lastRequestTime;


   public ResetPasswordActivity(Activity parent) {
      super(parent);
      layoutBuilder6 = new ResetPasswordLayout();
      lastRequestTime = 0;
   }

   /**
    * The key names here must match the ones onCreate reads; opr becomes objective and foropr
    * becomes forgotObjective.
    */
   public final static void putExtras(Intent intent, int opr, int foropr,
                                      String phone, String smscode) {
      intent.putExtra("local_objective", opr);
      intent.putExtra("local_phone", phone);
      intent.putExtra("local_forgot_objective", foropr);
      intent.putExtra("local_smscode", smscode);
   }

   private void initViews(){
      setBackText("");
   }

   /**
    * Same three checks, in the same order, as NewPasswordDialog: empty, mismatch, then shorter
    * than AccountApi.minPasswordLength. The first failure shows a toast and returns.
    */
   private void submitReset(){
      String p1 = newPasswordInput.getText().toString();
      String p2 = confirmInput.getText().toString();

      if (p1 == null || p1.length() == 0) {
         Toast.makeText(getActivity(),
            "",
            Toast.LENGTH_SHORT).show();
         return;
      }

      if (!p1.equals(p2)) {
         Toast.makeText(getActivity(),
            "",
            Toast.LENGTH_SHORT).show();
         return;
      }

      if (p1.length() < AccountApi.minPasswordLength) {
         Toast.makeText(getActivity(),
            "密码长度小于" + AccountApi.minPasswordLength,
            Toast.LENGTH_SHORT).show();
         return;
      }

      lastRequestTime = System.currentTimeMillis();

      {
         // Event 720 is logged only for objective 1 outside the forgot-objective 3 path; that path
         // logs its own events in confirmCallback.
         if(objective == 1 && forgotObjective != 3){
            AccountLog.logEvent(getActivity(), 720, 0);
         }
         AccountCallbacks.SuccessCallback callback = resetCallback;
         if(forgotObjective == 3)
            callback = confirmCallback;
         showProgress("正在重置密码...");
         // smsCode from the intent goes in as the third argument; it is null if the launching
         // intent lacked that extra.
         getAccountInfo().resetPasswd(phone, p1, smsCode, callback);
      }

      return;
   }

   @Override
   protected void goBack() {
      LogUtil.logInfo(String.format(
        "[SMSCodeStep3Activity.onBackButtonClicked] o(%d), fo(%d)", objective, forgotObjective));

      if(objective == 1 &&
         forgotObjective == 3){
         AccountLog.logEvent(getActivity(), 794, 0);
      }

      // Objectives 2 and 3, and objective 1 with any forgot-objective other than 3, all open page
      // 16 with CodeVerifyPage extras. Only objective 1 with forgot-objective 3 opens page 20, and
      // it passes no extras.
      if(objective == 2){
         Intent intent = PageFactory.createActivityIntent(getActivity(), 16);
         CodeVerifyPage.putExtras(intent, objective, forgotObjective, phone);
         getActivity().startActivity(intent);
      }
      else if(objective == 1){
         LogUtil.logWarning("---------------------------HIT1");
         if(forgotObjective == 3){
            LogUtil.logWarning("---------------------------HIT");
            Intent intent = PageFactory.createActivityIntent(getActivity(), 20);
            getActivity().startActivity(intent);
         }
         else{
            Intent intent = PageFactory.createActivityIntent(getActivity(), 16);
            CodeVerifyPage.putExtras(intent, objective, forgotObjective, phone);
            getActivity().startActivity(intent);
         }
      }
      else if(objective == 3){
         Intent intent = PageFactory.createActivityIntent(getActivity(), 16);
         CodeVerifyPage.putExtras(intent, objective, forgotObjective, phone);
         getActivity().startActivity(intent);
      }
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

      Intent intent = getIntent();
      objective = intent.getIntExtra("local_objective", 0);
      phone = intent.getStringExtra("local_phone");
      forgotObjective = intent.getIntExtra("local_forgot_objective", 0);
      smsCode = intent.getStringExtra("local_smscode");

      // Rejects a missing or out-of-range objective before any view is built, so the input fields
      // stay null and the button is never wired.
      if (objective <= 0 || objective >= 4) {
         finishOnce();
         return;
      }

      addScrollableView(layoutBuilder6.buildLayout(getActivity()));
      if(objective == 1 && forgotObjective == 3){
         HashMap<String, String> logArgs = new HashMap<String, String>();

         logArgs.put("reqphone", phone);
         // Logs only whether a code exists: a masked placeholder, or null when there is none.
         logArgs.put("identify", smsCode == null ? null : "***");
         AccountLog.logMapEvent(getActivity(), 793, 0, logArgs);
      }

      // The forgot-objective 3 path uses its own title; the others take the title
      // AccountActionPage gives for the objective.
      if(objective == 1 && forgotObjective == 3)
         setTitleText("");
      else
         setTitleText(AccountActionPage.objectiveTitle(objective));
      initViews();

      newPasswordInput = layoutBuilder6.getNewPasswordInput();
      confirmInput = layoutBuilder6.getConfirmInput();
      submitButton = layoutBuilder6.getSubmitButton();
      submitButton.setOnClickListener(new DebouncedClickListener() {
         @Override
         public void onClicked(View v) {
            submitReset();
         }
      });

   }

   //============ implementation of callbacks ===============
   private AccountCallbacks.SuccessCallback confirmCallback = new AccountCallbacks.SuccessCallback() {
      // On success it logs 906, shows a toast, opens page 21 and finishes this page; on failure it
      // logs 907 and stays so the user can retry.
      @Override
      public void onResult(int statusCode, String errorHint) {
         HashMap<String, String> umengKV = new HashMap<String, String>();

         AccountLog.addRequestTimes(umengKV, lastRequestTime);
         umengKV.put("reqphone", phone);

         dismissProgress();
         if (0 != statusCode) {
            AccountLog.logMapEvent(getActivity(), 907, statusCode, umengKV);
            Toast.makeText(getActivity(), errorHint, Toast.LENGTH_SHORT).show();
         } else {
            AccountLog.logMapEvent(getActivity(), 906, statusCode, umengKV);

            Toast.makeText(getActivity(), "",
               Toast.LENGTH_SHORT).show();
            Intent intent = PageFactory.createActivityIntent(getActivity(), 21);
            getActivity().startActivity(intent);


            finishOnce();
         }
      }
   };

   /**
    * On success it logs 721 and finishes this page; on failure it shows the server's hint, logs
    * 722 and stays open.
    */
   private AccountCallbacks.SuccessCallback resetCallback = new AccountCallbacks.SuccessCallback() {
      @Override
      public void onResult(int statusCode, String errorHint) {
         HashMap<String, String> umengKV = new HashMap<String, String>();
         AccountLog.addRequestTimes(umengKV, lastRequestTime);
         umengKV.put("reqphone", phone);

         dismissProgress();
         if (0 != statusCode) {
            Toast.makeText(getActivity(), errorHint, Toast.LENGTH_SHORT).show();

            AccountLog.logMapEvent(getActivity(), 722, statusCode, umengKV);
         } else {
            AccountLog.logMapEvent(getActivity(), 721, statusCode, umengKV);

            String phoneNo = "";
            if (forgotObjective == 2) {
               phoneNo += "";
            }

            Toast.makeText(getActivity(), phoneNo,
               Toast.LENGTH_SHORT).show();
            finishOnce();
         }
      }
   };
}
