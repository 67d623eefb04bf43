/*
 * Builds a detail screen and fills it with label and value rows. buildPanel creates a
 * RelativeLayout with a white vertical content column at the top and a footer of two texts at the
 * bottom center. It keeps that column so getContainer can return it; until buildPanel runs,
 * getContainer returns null. addRow then appends one row at a time to whatever group it is given,
 * each row starting with a divider line.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DetailPanel extends BaseLayout {
   private ViewGroup container;

   /**
    * Each row is a vertical block: a full-width divider, then a horizontal line holding the label,
    * written as the label followed by a colon and space, and the value on one marquee-scrolling
    * line. The row is added to group before being returned, so the caller must not add it again.
    */
   public View addRow(Context context, ViewGroup group, String label, String value) {
      LinearLayout row = new LinearLayout(context);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -1);
      row.setLayoutParams(rowParams);
      row.setOrientation(1);
      ImageView divider = new ImageView(context);
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, this.getDividerHeight());
      divider.setLayoutParams(dividerParams);
      Drawable dividerBackground = this.getDefaultBackground(context);
      divider.setBackgroundDrawable(dividerBackground);
      row.addView(divider);
      LinearLayout line = new LinearLayout(context);
      LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, -1);
      int bottomMargin = this.scaleToScreen(10);
      lineParams.bottomMargin = bottomMargin;
      int topMargin = this.scaleToScreen(10);
      lineParams.topMargin = topMargin;
      line.setLayoutParams(lineParams);
      line.setOrientation(0);
      // Gravity 16 is CENTER_VERTICAL, aligning label and value of different heights on one line.
      line.setGravity(16);
      row.addView(line);
      TextView labelView = new TextView(context);
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
      int labelLeftMargin = this.scaleToScreen(40);
      labelParams.leftMargin = labelLeftMargin;
      labelView.setLayoutParams(labelParams);
      this.applyLabelStyle(labelView);
      labelView.setTextColor(-9605779);
      String labelText = label + ": ";
      labelView.setText(labelText);
      line.addView(labelView);
      TextView valueView = new TextView(context);
      LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-2, -2);
      int valueLeftMargin = this.scaleToScreen(15);
      valueParams.leftMargin = valueLeftMargin;
      valueView.setLayoutParams(valueParams);
      this.applyLabelStyle(valueView);
      valueView.setTextColor(-12895429);
      valueView.setSingleLine();
      this.enableMarquee(valueView);
      // Concatenating with a string turns a null value into the text null instead of throwing.
      String valueText = "" + value;
      valueView.setText(valueText);
      line.addView(valueView);
      group.addView(row);
      return row;
   }

   public ViewGroup getContainer() {
      return this.container;
   }

   public ViewGroup buildPanel(Context context) {
      this.initDisplayMetrics(context);
      RelativeLayout panel = new RelativeLayout(context);
      LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(-1, -2);
      panel.setLayoutParams(panelParams);
      LinearLayout footer = new LinearLayout(context);
      RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-2, -2);
      // The footer sits closer to the bottom in landscape: 20 scaled units instead of 40.
      boolean landscape = this.isLandscape();
      int footerBottomMargin;
      if(landscape) {
         footerBottomMargin = this.scaleToScreen(20);
      } else {
         footerBottomMargin = this.scaleToScreen(40);
      }

      footerParams.bottomMargin = footerBottomMargin;
      // Rules 12 and 14 anchor the footer to the bottom edge and center it horizontally.
      footerParams.addRule(12);
      footerParams.addRule(14);
      footer.setLayoutParams(footerParams);
      footer.setOrientation(0);
      footer.setId(2);
      panel.addView(footer);
      TextView footerText = new TextView(context);
      LinearLayout.LayoutParams footerTextParams = new LinearLayout.LayoutParams(-2, -2);
      footerText.setLayoutParams(footerTextParams);
      this.applyBodyStyle(footerText);
      footerText.setTextColor(-9605779);
      String emptyText = "";
      footerText.setText(emptyText);
      footer.addView(footerText);
      TextView phoneText = new TextView(context);
      LinearLayout.LayoutParams phoneTextParams = new LinearLayout.LayoutParams(-2, -2);
      phoneText.setLayoutParams(phoneTextParams);
      this.applyBodyStyle(phoneText);
      phoneText.setTextColor(-16415508);
      // link phone numbers
      phoneText.setAutoLinkMask(4);
      phoneText.setText(emptyText);
      footer.addView(phoneText);
      LinearLayout content = new LinearLayout(context);
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
      int contentLeftMargin = this.getSmallSpacing();
      contentParams.leftMargin = contentLeftMargin;
      int contentRightMargin = this.getSmallSpacing();
      contentParams.rightMargin = contentRightMargin;
      int contentTopMargin = this.getSpacing();
      contentParams.topMargin = contentTopMargin;
      // Rules 10 and 14 pin the content column to the top and center it horizontally.
      contentParams.addRule(10);
      contentParams.addRule(14);
      content.setLayoutParams(contentParams);
      content.setBackgroundColor(-1);
      content.setOrientation(1);
      content.setId(1);
      panel.addView(content);
      // Kept so that getContainer, and through it the rows added by addRow, reach this column.
      this.container = content;
      return panel;
   }
   /**
    * Used for the footer texts; applyLabelStyle, used for row labels and values, sets the same 16
    * sp size.
    */
   public void applyBodyStyle(TextView view) {
      this.setTextSizeSp(view, 16.0F);
   }
   public void applyLabelStyle(TextView view) {
      this.setTextSizeSp(view, 16.0F);
   }
}
