/*
 * Page activity titled 服务协议 that shows the user agreement view, built by UserAgreementPage for the
 * host activity, inside a scrollable area.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AgreementPage extends AccountPageActivity {
   private UserAgreementPage helper = new UserAgreementPage();

   public AgreementPage(Activity context) {
      super(context);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setTitleText("服务协议");
      View rootView = this.helper.createView(this.getActivity());
      this.addScrollableView(rootView);
   }
}
