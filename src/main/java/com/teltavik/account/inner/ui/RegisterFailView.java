/*
 * Builds the view tree for the registration failure dialog on top of the BaseLayout scaling
 * helpers. createView returns a white vertical column that holds a title row with a failure icon
 * and text, a hint line, and a row of two buttons. It also stores the buttons so the dialog can
 * attach listeners. Sizes go through scaleToScreen, so each literal here is scaled before use.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class RegisterFailView extends BaseLayout {

  /**
   * Null until createView runs.
   */
  private Button retryButton;
  private Button manualButton;

  public int getSidePadding() {
    return scaleToScreen(43);
  }

  public View createView(Context context) {
    initDisplayMetrics(context);
    LinearLayout contentLayout = new LinearLayout(context);
    LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    // The same side padding is used on both sides, which keeps the column centered in its parent.
    contentParams.leftMargin = getSidePadding();
    contentParams.rightMargin = getSidePadding();
    contentParams.topMargin = getSpacing();
    contentLayout.setBackgroundColor(Color.WHITE);
    contentLayout.setLayoutParams(contentParams);
    contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout titleLayout = new LinearLayout(context);
    LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    // Spacing between the column top and the title row, separate from the column's own top margin.
    titleLayoutParams.topMargin = scaleToScreen(20);
    titleLayout.setLayoutParams(titleLayoutParams);
    titleLayout.setOrientation(LinearLayout.HORIZONTAL);
    // Icon and title are top-aligned in the row rather than centered on each other.
    titleLayout.setGravity(Gravity.TOP);
    contentLayout.addView(titleLayout);
    ImageView iconView = new ImageView(context);
    iconView.setLayoutParams(new LayoutParams(getIconSize(), getIconSize()));
    iconView.setBackgroundDrawable(loadDrawable(context, "accountsdk_2_icon_fail.png"));
    titleLayout.addView(iconView);
    TextView titleView = new TextView(context);
    LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    titleViewParams.leftMargin = scaleToScreen(20);
    titleView.setLayoutParams(titleViewParams);
    titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    titleView.setTextColor(0xFF3B3B3B);
    styleBodyText(titleView);
    titleView.setText("注册失败!");
    titleLayout.addView(titleView);
    TextView hintView = new TextView(context);
    LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    hintParams.topMargin = scaleToScreen(28);
    hintView.setLayoutParams(hintParams);
    // Unlike the centered title, the hint spans the full width and starts at the left.
    hintView.setGravity(Gravity.TOP | Gravity.LEFT);
    hintView.setTextColor(0xFF0584EC);
    styleCaptionText(hintView);
    hintView.setText("*抱歉一键注册失败,您可以尝试手动注册");
    contentLayout.addView(hintView);
    LinearLayout buttonLayout = new LinearLayout(context);
    // The row's height comes from getButtonHeight, and both buttons fill it through MATCH_PARENT
    // height.
    LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        getButtonHeight());
    buttonLayoutParams.topMargin = scaleToScreen(48);
    buttonLayoutParams.bottomMargin = scaleToScreen(48);
    buttonLayout.setLayoutParams(buttonLayoutParams);
    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
    contentLayout.addView(buttonLayout);
    Button retry = new Button(context);
    LayoutParams retryParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    // Both buttons use MATCH_PARENT width with weight 1, which splits the row evenly: each gets
    // half the width, less its margin toward the middle, leaving a gap of twice scaleToScreen(12).
    retryParams.weight = 1.0F;
    retryParams.rightMargin = scaleToScreen(12);
    retry.setLayoutParams(retryParams);
    setTextSizeSp(retry, 15.0F);
    // Retry uses the blue button background and manual registration uses the green one, with the
    // same text color.
    retry.setBackgroundDrawable(getBlueButtonDrawable(context));
    retry.setTextColor(getButtonTextColor());
    retry.setText("重试一键注册");
    buttonLayout.addView(retry);
    retryButton = retry;
    Button manual = new Button(context);
    LayoutParams manualParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);
    manualParams.weight = 1.0F;
    manualParams.leftMargin = scaleToScreen(12);
    manual.setLayoutParams(manualParams);
    setTextSizeSp(manual, 15.0F);
    manual.setBackgroundDrawable(getGreenButtonDrawable(context));
    manual.setTextColor(getButtonTextColor());
    manual.setText("手动注册");
    buttonLayout.addView(manual);
    manualButton = manual;
    return contentLayout;
  }

  /**
   * Used for both width and height, so the icon is square.
   */
  public int getIconSize() {
    return scaleToScreen(40);
  }

  public Button getManualButton() {
    return manualButton;
  }

  public Button getRetryButton() {
    return retryButton;
  }
}
