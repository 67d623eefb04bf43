/*
 * Builds the phone-entry form in code: a hidden error note, a heading row, a numeric phone field
 * whose length limit comes from DeviceInfo, an agreement row with a checkbox and an underlined
 * link, and a full-width button. The checkbox starts checked, and its listener enables or disables
 * the button so the button follows the box. createView must run before the getters and setters;
 * setSubtitle and the error setters check for null, but setNextEnabled and setAgreementVisible do
 * not.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

public class SubmitPhoneView extends BaseLayout {
	private TextView errorText;
	private EditText phoneInput;
	private TextView subtitleView;
	private Button nextButton;
	private TextView agreementLink;
	private View agreementRow;
	private ToggleImageView agreementCheck;
	/**
	 * Ties the button's enabled state to the checkbox; attached only at the end of createView,
	 * once the button exists.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton v, boolean checked) {
			SubmitPhoneView.this.setNextEnabled(checked);
		}
	};

	public int getSideMargin() {
		return this.scaleToScreen(48);
	}

	public View createView(Context context) {
		initDisplayMetrics(context);
		LinearLayout layout = new LinearLayout(context);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) params)
				.setMargins(getSmallSpacing(), getSpacing(), getSmallSpacing(),
						0);
		layout.setBackgroundColor(Color.WHITE);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The error note starts empty and GONE, taking no space until setErrorVisible(true); its
		// top gap is 20 scaled units in landscape and 42 otherwise.
		TextView errorView = new TextView(context);
		ViewGroup.LayoutParams errorParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) errorParams).setMargins(getSideMargin(),
				isLandscape() ? scaleToScreen(20) : scaleToScreen(42),
				getSideMargin(), 0);
		errorView.setLayoutParams(errorParams);
		styleSmallText(errorView);
		errorView.setTextColor(-16415508);
		errorView.setSingleLine(false);
		errorView.setGravity(Gravity.LEFT);
		errorView.setText("");
		errorView.setVisibility(View.GONE);
		layout.addView(errorView);
		this.errorText = errorView;
		LinearLayout phoneRow = new LinearLayout(context);
		ViewGroup.LayoutParams phoneRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) phoneRowParams).setMargins(
				getSideMargin(), scaleToScreen(44), getSideMargin(), 0);
		phoneRow.setLayoutParams(phoneRowParams);
		phoneRow.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(phoneRow);
		TextView stepLabel = new TextView(context);
		ViewGroup.LayoutParams stepLabelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		stepLabel.setLayoutParams(stepLabelParams);
		stepLabel.setTextColor(-16415508);
		styleNote(stepLabel);
		stepLabel.setText("\u7b2c\u4e00\u6b65\uff1a");
		phoneRow.addView(stepLabel);
		TextView subtitle = new TextView(context);
		ViewGroup.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		subtitle.setLayoutParams(subtitleParams);
		subtitle.setTextColor(-12895429);
		styleNote(subtitle);
		subtitle.setText("\u9a8c\u8bc1\u624b\u673a\u53f7");
		phoneRow.addView(subtitle);
		this.subtitleView = subtitle;
		InputRowLayout phoneInputRow = this.createInputRow(context,
				"\u624b\u673a\u53f7:", "\u8bf7\u8f93\u5165\u8d26\u6237\u7ed1\u5b9a\u7684\u624b\u673a\u53f7");
		ViewGroup.LayoutParams phoneInputRowParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) phoneInputRowParams).setMargins(
				getSideMargin(), scaleToScreen(44), getSideMargin(), 0);
		phoneInputRow.setLayoutParams(phoneInputRowParams);
		layout.addView(phoneInputRow);
		EditText editView = phoneInputRow.getEditView();
		editView.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The maximum length comes from DeviceInfo for this context, not a fixed count; setFilters
		// replaces any filters the input row already set.
		editView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				DeviceInfo.getPhoneMaxLength(context)) });
		this.phoneInput = editView;
		// A RelativeLayout lets the checkbox and link be placed against each other by id.
		RelativeLayout agreementLayout = new RelativeLayout(context);
		ViewGroup.LayoutParams agreementParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) agreementParams).setMargins(
				getSideMargin(), scaleToScreen(44), getSideMargin(), 0);
		agreementLayout.setLayoutParams(agreementParams);
		layout.addView(agreementLayout);
		this.agreementRow = agreementLayout;
		TextView agreementLinkView = new TextView(context);
		Size mediumSize = this.getMediumIconSize();
		RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linkParams.addRule(RelativeLayout.CENTER_VERTICAL);
		linkParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The link's left margin leaves room for the checkbox: one medium icon width plus 5 dp.
		// For example, a 40 px icon with 5 dp at 10 px gives 50 px.
		linkParams.leftMargin = mediumSize.width
				+ DensityUtils.dpToPx((float) 5);
		agreementLinkView.setLayoutParams(linkParams);
		// Id 2 is the anchor for the checkbox's ALIGN_BOTTOM rule, so the two must stay in step.
		agreementLinkView.setId(2);
		styleSmallText(agreementLinkView);
		agreementLinkView.setText("\u6211\u540c\u610f\u670d\u52a1\u534f\u8bae");
		agreementLinkView.setTextColor(-16415508);
		agreementLinkView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementLayout.addView(agreementLinkView);
		this.agreementLink = agreementLinkView;
		ToggleImageView check = new ToggleImageView(context);
		Size checkSize = this.getMediumIconSize();
		RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
				checkSize.width, checkSize.height);
		// Left-aligned and bottom-aligned with the link (id 2), so the box fills the gap left by
		// the link's margin.
		checkParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		checkParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
		checkParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		check.setLayoutParams(checkParams);
		check.setId(1);
		// Checked before the listener is attached at the end, so this initial state does not call
		// setNextEnabled and the button starts enabled.
		check.setChecked(true);
		this.setCheckBoxDrawables(context, check);
		agreementLayout.addView(check);
		this.agreementCheck = check;
		Button button = new Button(context);
		ViewGroup.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, this.getButtonHeight());
		((LinearLayout.LayoutParams) buttonParams).setMargins(getSideMargin(),
				scaleToScreen(44), getSideMargin(), 0);
		((LinearLayout.LayoutParams) buttonParams).bottomMargin = scaleToScreen(66);
		button.setLayoutParams(buttonParams);
		Drawable buttonBg = getGreenButtonDrawable(context);
		button.setBackgroundDrawable(buttonBg);
		styleButton(button);
		button.setTextColor(getButtonTextColor());
		button.setText("\u4e0b\u4e00\u6b65\u83b7\u53d6\u9a8c\u8bc1\u7801");
		layout.addView(button);
		this.nextButton = button;
		// Attached last, because nextButton must exist before any change callback calls
		// setNextEnabled.
		this.agreementCheck.setOnCheckedChangeListener(this.checkListener);
		return layout;
	}

	public void setSubtitle(CharSequence subtitle) {
		if (this.subtitleView != null) {
			this.subtitleView.setText(subtitle);
		}
	}

	public void setNextEnabled(boolean enabled) {
		this.nextButton.setEnabled(enabled);
	}

	public EditText getPhoneInput() {
		return this.phoneInput;
	}

	public void setErrorText(CharSequence errorText) {
		if (this.errorText != null) {
			this.errorText.setText(errorText);
		}
	}

	/**
	 * GONE removes the row from the layout entirely rather than leaving an empty gap.
	 */
	public void setAgreementVisible(boolean visible) {
		if (visible) {
			this.agreementRow.setVisibility(View.VISIBLE);
		} else {
			this.agreementRow.setVisibility(View.GONE);
		}
	}

	public Button getNextButton() {
		return this.nextButton;
	}

	/**
	 * Does nothing before createView, since errorText is still null.
	 */
	public void setErrorVisible(boolean visible) {
		if (this.errorText != null) {
			if (visible) {
				this.errorText.setVisibility(View.VISIBLE);
			} else {
				this.errorText.setVisibility(View.GONE);
			}
		}
	}

	public View getAgreementRow() {
		return this.agreementRow;
	}

	public TextView getAgreementLink() {
		return this.agreementLink;
	}

	public TextView getErrorText() {
		return this.errorText;
	}
}
