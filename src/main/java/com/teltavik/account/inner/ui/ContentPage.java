/*
 * Page activity whose whole content is the view HelpLayout builds for the host activity, set
 * directly rather than in a scrollable area.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ContentPage extends AccountPageActivity {
   HelpLayout helper = new HelpLayout();

   public ContentPage(Activity context) {
      super(context);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View rootView = this.helper.createView(this.getActivity());
      this.setContentView(rootView);
   }
}
