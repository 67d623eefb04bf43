/*
 * Builds in code the view tree for the new-password form used by NewPasswordDialog and
 * ResetPasswordActivity, and keeps references to its inputs so callers can read them after
 * building. buildLayout stacks, inside a white vertical container, a header row with two texts,
 * two password input rows, a notice text and a full-width submit button. Each part has margins
 * scaled to the screen and smaller top gaps in landscape. The getters return null until
 * buildLayout has run, and a second call replaces the stored references with the new views.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResetPasswordLayout extends BaseLayout {
   private EditText newPasswordInput;
   private EditText confirmInput;
   private Button submitButton;
   private TextView newPasswordHint;
   private TextView confirmHint;

   //============ helpers in building simple view =================

   public int getMargin() {
      // Side margin for every row inside the container, scaled from 48.
      return scaleToScreen(48);
   }

   //============ helpers in building view =================

   public View buildLayout(Context ctx) {
      // Loads the metrics from ctx on each build, before any scaled size or orientation check
      // below is computed.
      initDisplayMetrics(ctx);

      LinearLayout.LayoutParams pms;
      LinearLayout contextGroup, lineGroup;
      TextView tv;

      contextGroup = new LinearLayout(ctx);
      pms = new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
      // The outer container is inset by small spacing at the sides and normal spacing on top; its
      // rows then add getMargin inside that.
      pms.leftMargin = getSmallSpacing();
      pms.rightMargin = getSmallSpacing();
      pms.topMargin = getSpacing();

      contextGroup.setBackgroundColor(Color.WHITE);
      contextGroup.setLayoutParams(pms);
      contextGroup.setOrientation(LinearLayout.VERTICAL);

      // line: header texts
      lineGroup = new LinearLayout(ctx);
      pms = new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
      pms.leftMargin = getMargin();
      pms.rightMargin = getMargin();
      // Each top gap has a landscape value and a portrait value, for example 20 against 35 here.
      pms.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(35);
      lineGroup.setLayoutParams(pms);
      lineGroup.setOrientation(LinearLayout.HORIZONTAL);
      contextGroup.addView(lineGroup);

      tv = new TextView(ctx);
      tv.setLayoutParams(new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.WRAP_CONTENT,
         LinearLayout.LayoutParams.WRAP_CONTENT));
      // The two header texts sit side by side in one horizontal row, each in its own colour.
      tv.setTextColor(0xFF0584EC);
      styleNote(tv);
      tv.setText("");
      lineGroup.addView(tv);

      tv = new TextView(ctx);
      tv.setLayoutParams(new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.WRAP_CONTENT,
         LinearLayout.LayoutParams.WRAP_CONTENT));
      tv.setTextColor(0xFF3B3B3B);
      styleNote(tv);
      tv.setText("");
      lineGroup.addView(tv);

      // line: input-field #1
      InputRowLayout inputField;
      inputField = createInputRow(ctx, "", "");
      pms = new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
      pms.leftMargin = getMargin();
      pms.rightMargin = getMargin();
      pms.topMargin = isLandscape() ? scaleToScreen(25) : scaleToScreen(40);
      inputField.setLayoutParams(pms);
      contextGroup.addView(inputField);

      EditText editText = inputField.getEditView();
      // The text class combined with the password variation masks the typed characters; both
      // inputs get the same type.
      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      newPasswordInput = editText;
      newPasswordHint = inputField.getEditIndView();

      // line: input-field #2
      inputField = createInputRow(ctx, "", "");
      pms = new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
      pms.leftMargin = getMargin();
      pms.rightMargin = getMargin();
      pms.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(26);
      inputField.setLayoutParams(pms);
      contextGroup.addView(inputField);

      editText = inputField.getEditView();
      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      confirmInput = editText;
      confirmHint = inputField.getEditIndView();

      // line: password notice
      tv = new TextView(ctx);
      pms = new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
      pms.leftMargin = getMargin();
      pms.rightMargin = getMargin();
      pms.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(24);
      tv.setLayoutParams(pms);
      styleSmallText(tv);
      tv.setTextColor(0xFF0584EC);
      // Multi-line and left-aligned, so the long notice wraps instead of being cut to a single
      // line.
      tv.setSingleLine(false);
      tv.setGravity(Gravity.LEFT);
      tv.setText("*您设置的账户密码将同时用于账户登录、沃币及联通话费支付。请妥善保管您的账户和密码");

      contextGroup.addView(tv);

      // line: submit-button
      Button button = new Button(ctx);
      // The button's height comes from getButtonHeight rather than wrap-content, and it is the
      // only part with a bottom margin.
      pms = new LinearLayout.LayoutParams(
         LinearLayout.LayoutParams.MATCH_PARENT, getButtonHeight());
      pms.leftMargin = getMargin();
      pms.rightMargin = getMargin();
      pms.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(32);
      pms.bottomMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(44);
      button.setLayoutParams(pms);
      button.setBackgroundDrawable(getGreenButtonDrawable(ctx));
      styleButton(button);
      button.setTextColor(getButtonTextColor());
      button.setText("");
      contextGroup.addView(button);
      submitButton = button;

      // Callers add the returned container to their scrollable area and then fetch the inputs
      // through the getters.
      return contextGroup;
   }

   //============ implementation of layouts ===============

   public EditText getNewPasswordInput() { return newPasswordInput; }

   public EditText getConfirmInput() { return confirmInput; }

   public Button getSubmitButton() { return submitButton; }
}
