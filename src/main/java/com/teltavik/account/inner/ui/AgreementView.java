/*
 * Dialog form of the service agreement: after creation it puts the UserAgreementPage view, built
 * with the host context, in a scrollable area and titles it 服务协议.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class AgreementView extends AccountBaseDialog2 {
   private UserAgreementPage helper = new UserAgreementPage();

   public AgreementView(Context context) {
      super(context);
   }

   @Override
   protected void onAfterCreate(Bundle savedInstanceState) {
      View rootView = this.helper.createView(this.getHostContext());
      this.addScrollableView(rootView);
      this.setTitle("服务协议");
   }
}
