/*
 * Builds the phone verification form as one white vertical LinearLayout: a notice, a step-one
 * header, a phone input row with a send-code label inside it, a code input row and a next button.
 * It only creates views and lays them out. The getters hand the phone field, the code field, the
 * send-code label and the next button to the owning dialog, which attaches all behaviour, and each
 * getter returns null until createView has run.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DeviceInfo;

public class SetPasswordPage extends BaseLayout {

    private EditText phoneEdit;
    private CenteredLabel sendCodeButton;
    private EditText codeEdit;
    private Button nextButton;

    /**
     * Left and right margin shared by every child, so the notice, the header, the inputs and the
     * button all line up 48 scaled units in from the container edges.
     */
    public int getHorizontalMargin() {
        return this.scaleToScreen(48);
    }

    public View createView(final Context context) {
        // Display metrics are initialised before any size is scaled or the orientation is checked.
        this.initDisplayMetrics(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        final LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(-1, -2);
        linearLp.leftMargin = this.getSmallSpacing();
        linearLp.rightMargin = this.getSmallSpacing();
        linearLp.topMargin = this.getSpacing();
        linearLayout.setBackgroundColor(-1);
        linearLayout.setLayoutParams(linearLp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView textView = new TextView(context);
        final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -2);
        lp1.leftMargin = this.getHorizontalMargin();
        lp1.rightMargin = this.getHorizontalMargin();
        lp1.topMargin = (this.isLandscape() ? this.scaleToScreen(20) : this.scaleToScreen(42));
        textView.setLayoutParams(lp1);

        this.styleSmallText(textView);
        textView.setTextColor(-16415508);
        textView.setSingleLine(false);
        // Gravity 3 is LEFT, and single-line is turned off so the long notice can wrap.
        textView.setGravity(3);
        textView.setText("*您还没有修改过账户密码。请先验证手机号，并修改原始密码，修改后的密码将用于账户登录及支付");
        linearLayout.addView(textView);

        final LinearLayout linearLayout2 = new LinearLayout(context);
        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
        lp2.leftMargin = this.getHorizontalMargin();
        lp2.rightMargin = this.getHorizontalMargin();
        lp2.topMargin = (this.isLandscape() ? this.scaleToScreen(16) : this.scaleToScreen(28));
        linearLayout2.setLayoutParams(lp2);
        // The step label and the step title sit side by side in one horizontal row, each wrapping
        // its own text.
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(linearLayout2);

        final TextView textView2 = new TextView(context);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView2.setTextColor(-16415508);
        this.styleNote(textView2);
        textView2.setText("第一步：");
        linearLayout2.addView(textView2);

        final TextView textView3 = new TextView(context);
        textView3.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView3.setTextColor(-12895429);
        this.styleNote(textView3);
        textView3.setText("验证手机号");
        linearLayout2.addView(textView3);

        final InputRowLayout inputRowLayout = this.createInputRow(context, "手机号:", "请输入手机号");
        final LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
        lp3.leftMargin = this.getHorizontalMargin();
        lp3.rightMargin = this.getHorizontalMargin();
        lp3.topMargin = (this.isLandscape() ? this.scaleToScreen(16) : this.scaleToScreen(24));
        inputRowLayout.setLayoutParams(lp3);
        linearLayout.addView(inputRowLayout);

        final EditText phoneEdit = inputRowLayout.getEditView();
        // Input type 2 is TYPE_CLASS_NUMBER, which gives a numeric keyboard; the maximum length
        // comes from DeviceInfo for this context.
        phoneEdit.setInputType(2);
        phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(DeviceInfo.getPhoneMaxLength(context)) });
        this.phoneEdit = phoneEdit;

        final CenteredLabel phoneCode = new CenteredLabel(context);
        // The label is 80% of the input height, so an input height of 100 gives 80. Rules 11 and
        // 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL, which place it at the right end of the
        // phone row, centred.
        final RelativeLayout.LayoutParams immediatePad = new RelativeLayout.LayoutParams(-2, this.getInputHeight() * 8 / 10);
        immediatePad.rightMargin = this.getSmallMargin();
        immediatePad.addRule(11);
        immediatePad.addRule(15);
        phoneCode.setLayoutParams(immediatePad);
        phoneCode.setBackgroundDrawable(this.getBlueButtonDrawable(context));
        phoneCode.setTextColor(this.getButtonTextColor());
        setTextSizeSp(phoneCode.getTextView(), 15.0f);
        // Keeps the label on one line, including the longer countdown text the dialog writes into
        // it.
        phoneCode.getTextView().setSingleLine();
        phoneCode.setLabelMargins(5, 5, 5, 5);
        phoneCode.setText("获取验证码");
        inputRowLayout.addView(phoneCode);
        this.sendCodeButton = phoneCode;

        final InputRowLayout inputRowLayout2 = this.createInputRow(context, "验证码:", "请输入验证码");
        final LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(-1, -2);
        lp5.leftMargin = this.getHorizontalMargin();
        lp5.rightMargin = this.getHorizontalMargin();
        lp5.topMargin = (this.isLandscape() ? this.scaleToScreen(16) : this.scaleToScreen(24));
        inputRowLayout2.setLayoutParams(lp5);
        linearLayout.addView(inputRowLayout2);

        final EditText codeEdit = inputRowLayout2.getEditView();
        codeEdit.setInputType(2);
        // The verification code is numeric and limited to 6 characters.
        codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        this.codeEdit = codeEdit;

        final Button nextButton = new Button(context);
        final LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(-1, this.getButtonHeight());
        lp7.leftMargin = this.getHorizontalMargin();
        lp7.rightMargin = this.getHorizontalMargin();
        lp7.topMargin = (this.isLandscape() ? this.scaleToScreen(20) : this.scaleToScreen(30));
        // Landscape uses 20 scaled units above and below the button; portrait uses 30 above and 55
        // below.
        lp7.bottomMargin = (this.isLandscape() ? this.scaleToScreen(20) : this.scaleToScreen(55));
        nextButton.setLayoutParams(lp7);
        nextButton.setBackgroundDrawable(this.getGreenButtonDrawable(context));
        this.styleButton(nextButton);
        nextButton.setTextColor(this.getButtonTextColor());
        nextButton.setText("下一步设置密码");
        linearLayout.addView(nextButton);
        this.nextButton = nextButton;
        return linearLayout;
    }

    public EditText getPhoneEdit() {
        return this.phoneEdit;
    }
    
    public EditText getCodeEdit() {
        return this.codeEdit;
    }
    
    public CenteredLabel getSendCodeButton() {
        return this.sendCodeButton;
    }
    
    public Button getNextButton() {
        return this.nextButton;
    }
}
