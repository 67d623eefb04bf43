/*
 * Wraps a single TextView centered inside a clickable RelativeLayout and forwards text, size,
 * margin, color and enabled state to it.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CenteredLabel extends RelativeLayout {

  private TextView label;

  public CenteredLabel(Context context) {
    super(context);
    setClickable(true);
    initLabel(context);
  }

  private void initLabel(Context context) {
    TextView textView = new TextView(context);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    textView.setLayoutParams(layoutParams);
    addView(textView);
    label = textView;
  }

  public void setLabelSize(int unit, float size) {
    label.setTextSize(unit, size);
  }

  public void setLabelMargins(int left, int top, int right, int bottom) {
    // Edits the layout params created in initLabel in place; the cast holds because they were
    // built as RelativeLayout params.
    LayoutParams params = (LayoutParams) label.getLayoutParams();
    params.setMargins(left, top, right, bottom);
  }

  public TextView getTextView() {
    return label;
  }

  @Override
  public void setEnabled(boolean enabled) {
    // The enabled state is passed down so that a ColorStateList set through setTextColor can
    // switch with it.
    super.setEnabled(enabled);
    label.setEnabled(enabled);
  }

  public void setText(CharSequence label) {
    // Pads the text with one space on each side, so "OK" is shown as " OK ".
    this.label.setText(" " + label + " ");
  }

  public void setTextColor(int color) {
    this.label.setTextColor(color);
  }

  public void setTextColor(ColorStateList stateList) {
    this.label.setTextColor(stateList);
  }
}
