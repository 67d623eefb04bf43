/*
 * Builds the code-entry form in code: a heading row of two labels, a captioned numeric field
 * limited to six digits with a resend label placed inside that row, a note below it, and a
 * full-width button. createView must run before the three getters, because the fields they return
 * are only assigned there; until then each returns null. All sizes go through scaleToScreen and
 * the inherited spacing helpers, which read the metrics set by initDisplayMetrics.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CodeInputPage extends BaseLayout {
	private EditText codeInput;
	private CenteredLabel resendButton;
	private Button nextButton;

	/**
	 * Horizontal inset applied to each inner row, scaled from a base of 48.
	 */
	public int getSideMargin() {
		return this.scaleToScreen(48);
	}

	public View createView(Context context) {
		// Must come first: every scaleToScreen and spacing call below reads the display metrics
		// this sets up.
		this.initDisplayMetrics(context);
		// Root container: a white vertical column with small spacing at the sides, larger spacing
		// on top and no bottom margin.
		LinearLayout layout = new LinearLayout(context);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) params).setMargins(
				getSmallSpacing(), getSpacing(), getSmallSpacing(), 0);
		layout.setBackgroundColor(Color.WHITE);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Heading row: two labels side by side in different text colors, inset by the side margin
		// with a scaled 44-unit top gap.
		LinearLayout layout1 = new LinearLayout(context);
		ViewGroup.LayoutParams params1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) params1).setMargins(
				getSideMargin(), scaleToScreen(44), getSideMargin(), 0);
		layout1.setLayoutParams(params1);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(layout1);
		TextView stepLabel = new TextView(context);
		ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		stepLabel.setLayoutParams(params2);
		stepLabel.setTextColor(-16415508);
		styleNote(stepLabel);
		stepLabel.setText("\u7b2c\u4e8c\u6b65\uff1a");
		layout1.addView(stepLabel);
		TextView hintLabel = new TextView(context);
		ViewGroup.LayoutParams params3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		hintLabel.setLayoutParams(params3);
		hintLabel.setTextColor(-12895429);
		styleNote(hintLabel);
		hintLabel.setText("\u8f93\u5165\u9a8c\u8bc1\u7801");
		layout1.addView(hintLabel);
		// createInputRow returns a row holding a caption and an edit field with the given hint;
		// the same row later becomes the parent of the resend label.
		InputRowLayout inputRow = this.createInputRow(context,
				"\u9a8c\u8bc1\u7801:", "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
		ViewGroup.LayoutParams params4 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) params4).setMargins(
				getSideMargin(), scaleToScreen(44), getSideMargin(), 0);
		inputRow.setLayoutParams(params4);
		layout.addView(inputRow);
		EditText editView = inputRow.getEditView();
		// Number keypad only and at most six characters; setFilters replaces any filters already
		// on the field.
		editView.setInputType(InputType.TYPE_CLASS_NUMBER);
		editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		this.codeInput = editView;
		CenteredLabel resendLabel = new CenteredLabel(context);
		// The resend label uses RelativeLayout rules to sit at the right end of the input row,
		// vertically centered, with height getInputHeight()*8/10 in integer math, e.g. an input
		// height of 55 gives 44.
		ViewGroup.LayoutParams params5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, getInputHeight() * 8 / 10);
		((RelativeLayout.LayoutParams) params5).rightMargin = getSmallMargin();
		((RelativeLayout.LayoutParams) params5)
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		((RelativeLayout.LayoutParams) params5)
				.addRule(RelativeLayout.CENTER_VERTICAL);
		resendLabel.setLayoutParams(params5);
		Drawable buttonDrawable = getBlueButtonDrawable(context);
		resendLabel.setBackgroundDrawable(buttonDrawable);
		resendLabel.setTextColor(getButtonTextColor());
		// Fixed 15sp text on one line keeps the label from wrapping inside its reduced height.
		setTextSizeSp(resendLabel.getTextView(), 15.0F);
		resendLabel.getTextView().setSingleLine();
		resendLabel.setLabelMargins(5, 5, 5, 5);
		resendLabel.setText("\u91cd\u65b0\u83b7\u53d6");
		inputRow.addView(resendLabel);
		// Kept so the page owner can disable and relabel it during a resend countdown.
		this.resendButton = resendLabel;
		TextView hintView = new TextView(context);
		ViewGroup.LayoutParams params7 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) params7).setMargins(
				getSideMargin(), scaleToScreen(44), getSideMargin(), 0);
		hintView.setLayoutParams(params7);
		styleSmallText(hintView);
		hintView.setTextColor(-16415508);
		// Multi-line and left-aligned so the long note wraps within the side margins.
		hintView.setSingleLine(false);
		hintView.setGravity(Gravity.LEFT);
		hintView.setText("*\u9a8c\u8bc1\u7801\u5df2\u901a\u8fc7\u77ed\u4fe1\u5f62\u5f0f\u53d1\u9001\u81f3\u60a8\u7684\u624b\u673a\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536\u3002");
		layout.addView(hintView);
		Button button = new Button(context);
		// Full-width button of getButtonHeight; the bottomMargin assignment comes after setMargins
		// and overrides its zero bottom with a scaled 66.
		ViewGroup.LayoutParams params8 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, this.getButtonHeight());
		((LinearLayout.LayoutParams) params8).setMargins(getSideMargin(),
				scaleToScreen(44), getSideMargin(), 0);
		((LinearLayout.LayoutParams) params8).bottomMargin = scaleToScreen(66);
		button.setLayoutParams(params8);
		Drawable buttonBg = getGreenButtonDrawable(context);
		button.setBackgroundDrawable(buttonBg);
		styleButton(button);
		button.setTextColor(getButtonTextColor());
		button.setText("\u4e0b\u4e00\u6b65\u8bbe\u7f6e\u5bc6\u7801");
		layout.addView(button);
		this.nextButton = button;
		return layout;
	}

	/**
	 * Null until createView has run.
	 */
	public EditText getCodeInput() {
		return this.codeInput;
	}

	public CenteredLabel getResendButton() {
		return this.resendButton;
	}

	public Button getNextButton() {
		return this.nextButton;
	}
}
