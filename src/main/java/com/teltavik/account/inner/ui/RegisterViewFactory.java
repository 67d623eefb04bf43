/*
 * Builds the registration form in code and keeps references to its inputs, agreement link and
 * submit button for the page that uses it. createView picks a single-column layout in portrait or
 * a two-column layout in landscape. It then attaches the listener that ties the submit button's
 * enabled state to the agreement checkbox. Both builders create step headers, username, password
 * and confirm rows, an agreement row and the button, and overwrite the shared fields. The getters
 * therefore return views from the most recent build, and null before any build.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

public class RegisterViewFactory extends BaseLayout {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private TextView agreementText;
    private Button submitButton;
    private ToggleImageView agreeCheckBox;
    /**
     * Enables the submit button while the box is checked and disables it when the box is cleared.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            RegisterViewFactory.this.setSubmitEnabled(isChecked);
        }
    };

    /**
     * Side margin used by almost every row: 48 passed through scaleToScreen.
     */
    public int getStandardMargin() {
        return scaleToScreen(48);
    }

    /**
     * The listener is attached after building because agreeCheckBox is only assigned inside the
     * chosen builder. Calling a builder directly leaves the box without this listener, so the
     * button's state would not follow the box.
     */
    public View createView(Context context) {
        initDisplayMetrics(context);
        View layout = isLandscape() ? createCompactRegisterLayout(context) : createRegisterLayout(context);
        agreeCheckBox.setOnCheckedChangeListener(checkedListener);
        return layout;
    }

    /**
     * Throws a NullPointerException if called before any build, since submitButton is only
     * assigned by the builders.
     */
    public void setSubmitEnabled(boolean enabled) {
        this.submitButton.setEnabled(enabled);
    }

    /**
     * Single-column form stacked top to bottom. Although createView only uses it in portrait,
     * every spacing still checks isLandscape, so a direct call in landscape gets the tighter
     * values.
     */
    public View createRegisterLayout(Context context) {
        initDisplayMetrics(context);
        LinearLayout layout = new LinearLayout(context);
        int inputHeight;
        {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the form fills the parent's width,
            // wraps its content in height, and is inset by the small spacing on both sides.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams1.leftMargin = getSmallSpacing();
            layoutParams1.rightMargin = getSmallSpacing();
            layoutParams1.topMargin = getSpacing();
            layout.setBackgroundColor(Color.WHITE);
            layout.setLayoutParams(layoutParams1);
            layout.setOrientation(LinearLayout.VERTICAL);
        }
        LinearLayout topRow = new LinearLayout(context);
        {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            layoutParams2.leftMargin = getStandardMargin();
            layoutParams2.rightMargin = getStandardMargin();
            layoutParams2.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(42);
            topRow.setLayoutParams(layoutParams2);
            topRow.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(topRow);
        }
        TextView firstLabel = new TextView(context);
        {
            int totalHeight = -2;
            // Both dimensions are -2 (WRAP_CONTENT), so each step label takes only the size of its
            // text inside the horizontal row.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(totalHeight, totalHeight);
            firstLabel.setLayoutParams(layoutParams3);
            firstLabel.setTextColor(0xFF0584EC);
            styleNote(firstLabel);
            firstLabel.setText("第一步：");
            topRow.addView(firstLabel);
        }
        TextView firstDesc = new TextView(context);
        {
            int totalHeight = -2;
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(totalHeight, totalHeight);
            firstDesc.setLayoutParams(layoutParams4);
            firstDesc.setTextColor(0xFF3B3B3B);
            styleNote(firstDesc);
            firstDesc.setText("填写注册用户名");
            topRow.addView(firstDesc);
        }
        // createInputRow takes a label and a hint; this hint states the no-all-digits rule that
        // RegisterActivity checks before submitting.
        InputRowLayout usernameInputRow = createInputRow(context, "用户名:", "用户名不得为纯数字");
        {
            int totalHeight = -2;
            int totalHeight2 = -1;
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(totalHeight2, totalHeight);
            layoutParams5.leftMargin = getStandardMargin();
            layoutParams5.rightMargin = getStandardMargin();
            // inputHeight only holds the current top margin; it is reassigned before each later
            // use and never holds a height.
            inputHeight = isLandscape() ? scaleToScreen(20) : scaleToScreen(36);
            totalHeight = inputHeight;
            layoutParams5.topMargin = totalHeight;
            usernameInputRow.setLayoutParams(layoutParams5);
            layout.addView(usernameInputRow);
        }
        EditText usernameField = usernameInputRow.getEditView();
        {
            // Limits the typed username length to the device-dependent maximum from DeviceInfo; it
            // is the only input filter this builder sets.
            InputFilter[] arrayOfInputFilter = {new InputFilter.LengthFilter(DeviceInfo.getNameMaxLength(context))};
            usernameField.setFilters(arrayOfInputFilter);
            usernameEdit = usernameField;
        }
        RelativeLayout agreementContainer;
        {
            agreementContainer = new RelativeLayout(context);
            int totalHeight = -2;
            int totalHeight2 = -1;
            LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(totalHeight2, totalHeight);
            layoutParams7.leftMargin = getStandardMargin();
            layoutParams7.rightMargin = getStandardMargin();
            // The agreement row sits close under the username row: 16 in portrait, 10 in
            // landscape, both scaled.
            layoutParams7.topMargin = isLandscape() ? scaleToScreen(10) : scaleToScreen(16);
            agreementContainer.setLayoutParams(layoutParams7);
            layout.addView(agreementContainer);
        }
        TextView agreementLink = new TextView(context);
        {
            Size mediumIconSize = getMediumIconSize();
            int totalHeight = -2;
            int totalHeight2 = totalHeight;
            RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(totalHeight, totalHeight2);
            // Rules 15 and 9 are CENTER_VERTICAL and ALIGN_PARENT_LEFT. The left margin of icon
            // width plus 5dp moves the text past the checkbox, which sits at the same left edge.
            layoutParams8.addRule(15);
            layoutParams8.addRule(9);
            layoutParams8.leftMargin = mediumIconSize.width + DensityUtils.dpToPx(5.0F);
            agreementLink.setLayoutParams(layoutParams8);
            // Id 2 is the anchor named by the checkbox's ALIGN_BOTTOM rule below, so the two must
            // stay equal.
            agreementLink.setId(2);
            styleSmallText(agreementLink);
            agreementLink.setText("我同意服务协议");
            agreementLink.setTextColor(0xFF0584EC);
            // 8 is Paint.UNDERLINE_TEXT_FLAG. setPaintFlags replaces the whole flag set, so the
            // link is drawn with the underline flag alone.
            agreementLink.setPaintFlags(8);
            agreementContainer.addView(agreementLink);
            agreementText = agreementLink;
        }
        ToggleImageView agreeCheckToggle = new ToggleImageView(context);
        {
            Size mediumIconSize = getMediumIconSize();
            RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(mediumIconSize.width, mediumIconSize.height);
            // Rule 9 pins the box to the left edge, rule 8 with anchor 2 lines its bottom up with
            // the link's bottom, and rule 14 is CENTER_HORIZONTAL.
            layoutParams8.addRule(9);
            layoutParams8.addRule(8, 2);
            layoutParams8.addRule(14);
            agreeCheckToggle.setLayoutParams(layoutParams8);
            agreeCheckToggle.setId(1);
            // The checked state is set before createView attaches the listener, so this initial
            // value fires no callback of that listener.
            agreeCheckToggle.setChecked(true);
            setCheckBoxDrawables(context, agreeCheckToggle);
            agreementContainer.addView(agreeCheckToggle);
            agreeCheckBox = agreeCheckToggle;
        }
        LinearLayout stepTwoRow = new LinearLayout(context);
        {
            int totalHeight = -2;
            int totalHeight2 = -1;
            LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(totalHeight2, totalHeight);
            layoutParams9.leftMargin = getStandardMargin();
            layoutParams9.rightMargin = getStandardMargin();
            // In landscape the second-step header gets a top margin of 0, against 34 in portrait.
            inputHeight = isLandscape() ? scaleToScreen(0) : scaleToScreen(34);
            totalHeight = inputHeight;
            layoutParams9.topMargin = totalHeight;
            stepTwoRow.setLayoutParams(layoutParams9);
            stepTwoRow.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(stepTwoRow);
        }
        TextView secondLabel = new TextView(context);
        {
            int totalHeight = -2;
            LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(totalHeight, totalHeight);
            secondLabel.setLayoutParams(layoutParams10);
            secondLabel.setTextColor(0xFF0584EC);
            styleNote(secondLabel);
            secondLabel.setText("第二步：");
            stepTwoRow.addView(secondLabel);
        }
        TextView secondDesc = new TextView(context);
        {
            int totalHeight = -2;
            LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(totalHeight, totalHeight);
            secondDesc.setLayoutParams(layoutParams11);
            secondDesc.setTextColor(0xFF3B3B3B);
            styleNote(secondDesc);
            secondDesc.setText("设置密码");
            stepTwoRow.addView(secondDesc);
        }
        InputRowLayout passwordInputRow = createInputRow(context, "密码:", "6-12位数字或字母");
        {
            int totalHeight = -2;
            int totalHeight2 = -1;
            LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(totalHeight2, totalHeight);
            layoutParams12.leftMargin = getStandardMargin();
            layoutParams12.rightMargin = getStandardMargin();
            inputHeight = isLandscape() ? scaleToScreen(20) : scaleToScreen(36);
            totalHeight = inputHeight;
            layoutParams12.topMargin = totalHeight;
            passwordInputRow.setLayoutParams(layoutParams12);
            layout.addView(passwordInputRow);
        }
        EditText passwordField = passwordInputRow.getEditView();
        {
            // Text class with the password variation, so typed characters are masked.
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordEdit = passwordField;
        }
        InputRowLayout confirmInputRow = createInputRow(context, "确认:", "再次输入密码");
        {
            int totalHeight = -1;
            LinearLayout.LayoutParams layoutParams13 = new LinearLayout.LayoutParams(totalHeight, -2);
            layoutParams13.leftMargin = getStandardMargin();
            layoutParams13.rightMargin = getStandardMargin();
            // The confirm row sits closer to the password row than the other rows sit to theirs:
            // 25 in portrait against 36.
            inputHeight = isLandscape() ? scaleToScreen(20) : scaleToScreen(25);
            int totalHeight2 = inputHeight;
            layoutParams13.topMargin = totalHeight2;
            confirmInputRow.setLayoutParams(layoutParams13);
            layout.addView(confirmInputRow);
        }
        EditText confirmField = confirmInputRow.getEditView();
        {
            confirmField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmEdit = confirmField;
        }
        Button registerButton = new Button(context);
        {
            int totalHeight = -1;
            // Full width with the shared button height. Margins are 50 above and 60 below in
            // portrait, and 20 on both sides in landscape.
            LinearLayout.LayoutParams layoutParams14 = new LinearLayout.LayoutParams(totalHeight, getButtonHeight());
            layoutParams14.leftMargin = getStandardMargin();
            layoutParams14.rightMargin = getStandardMargin();
            inputHeight = isLandscape() ? scaleToScreen(20) : scaleToScreen(50);
            totalHeight = inputHeight;
            layoutParams14.topMargin = totalHeight;
            inputHeight = isLandscape() ? scaleToScreen(20) : scaleToScreen(60);
            int totalHeight2 = inputHeight;
            layoutParams14.bottomMargin = totalHeight2;
            registerButton.setLayoutParams(layoutParams14);
            registerButton.setBackgroundDrawable(getGreenButtonDrawable(context));
            styleButton(registerButton);
            registerButton.setTextColor(getButtonTextColor());
            registerButton.setText("完成注册");
            layout.addView(registerButton);
            // Kept so setSubmitEnabled and getSubmitButton reach the button from the latest build.
            submitButton = registerButton;
        }
        return layout;
    }

    /**
     * Like the other getters, this returns the view from the most recent build, or null if no
     * builder has run.
     */
    public EditText getUsernameEdit() {
        return this.usernameEdit;
    }

    /**
     * Landscape variant: two equal columns side by side. The left column holds the username step
     * and the agreement row, and the right column holds the password and confirm rows. The button
     * sits below both across the full width. Unlike the portrait builder, its spacing is fixed and
     * not checked against orientation.
     */
    public View createCompactRegisterLayout(Context context) {
        initDisplayMetrics(context);
        LinearLayout root = new LinearLayout(context);
        {
            // Same white, full-width outer container as the portrait form.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.leftMargin = getSmallSpacing();
            layoutParams.rightMargin = getSmallSpacing();
            layoutParams.topMargin = getSpacing();
            root.setBackgroundColor(Color.WHITE);
            root.setLayoutParams(layoutParams);
            root.setOrientation(LinearLayout.VERTICAL);
        }
        LinearLayout dualColumnRow = new LinearLayout(context);
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = scaleToScreen(16);
            dualColumnRow.setLayoutParams(layoutParams);
            dualColumnRow.setOrientation(LinearLayout.HORIZONTAL);
            // Gravity.TOP keeps both columns aligned at the top even when one is taller.
            dualColumnRow.setGravity(Gravity.TOP);
            root.addView(dualColumnRow);
        }
        LinearLayout leftSection = new LinearLayout(context);
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // Width -1 with weight 1 on both columns splits the row evenly. On a 1000px row each
            // column first measures 1000, leaving -1000, and each takes half of that, ending at
            // 500.
            layoutParams.weight = 1.0F;
            leftSection.setLayoutParams(layoutParams);
            leftSection.setOrientation(LinearLayout.VERTICAL);
            dualColumnRow.addView(leftSection);
        }
        LinearLayout usernameHeader = new LinearLayout(context);
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.leftMargin = getStandardMargin();
            layoutParams.rightMargin = getStandardMargin();
            usernameHeader.setLayoutParams(layoutParams);
            usernameHeader.setOrientation(LinearLayout.HORIZONTAL);
            leftSection.addView(usernameHeader);
        }
        TextView usernameStepLabel = new TextView(context);
        {
            int w = -2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
            usernameStepLabel.setLayoutParams(layoutParams);
            usernameStepLabel.setTextColor(0xFF0584EC);
            styleNote(usernameStepLabel);
            usernameStepLabel.setText("第一步：");
            usernameHeader.addView(usernameStepLabel);
        }
        TextView usernameStepDesc = new TextView(context);
        {
            int w = -2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
            usernameStepDesc.setLayoutParams(layoutParams);
            usernameStepDesc.setTextColor(0xFF3B3B3B);
            styleNote(usernameStepDesc);
            usernameStepDesc.setText("填写注册用户名");
            usernameHeader.addView(usernameStepDesc);
        }
        InputRowLayout usernameRow = createInputRow(context, "用户名:", "请输入用户名");
        {
            int w = -1, h = -2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            layoutParams.leftMargin = getStandardMargin();
            layoutParams.rightMargin = getStandardMargin();
            // Spacing here is fixed: 36 above the username and password rows and 25 above the
            // confirm row, the portrait values.
            layoutParams.topMargin = scaleToScreen(36);
            usernameRow.setLayoutParams(layoutParams);
            leftSection.addView(usernameRow);
        }
        EditText usernameInput = usernameRow.getEditView();
        {
            // Fixed ids give focus navigation a target. The 31702 used by the next-focus links at
            // the end must match the id set on the password field.
            usernameInput.setId(31701);
            usernameEdit = usernameInput;
        }
        RelativeLayout usernameAgreementRow = new RelativeLayout(context);
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.leftMargin = getStandardMargin();
            layoutParams.rightMargin = getStandardMargin();
            layoutParams.topMargin = scaleToScreen(16);
            usernameAgreementRow.setLayoutParams(layoutParams);
            leftSection.addView(usernameAgreementRow);
        }
        TextView userAgreementLink = new TextView(context);
        {
            Size mediumIconSize = getMediumIconSize();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(15);
            layoutParams.addRule(9);
            // Same offset as in portrait: icon width plus 5dp keeps the link text clear of the
            // checkbox.
            layoutParams.leftMargin = mediumIconSize.width + DensityUtils.dpToPx(5.0F);
            userAgreementLink.setLayoutParams(layoutParams);
            // Same ids 1 and 2 as the portrait builder. The checkbox's ALIGN_BOTTOM rule finds id
            // 2 among the siblings of this RelativeLayout.
            userAgreementLink.setId(2);
            styleSmallText(userAgreementLink);
            userAgreementLink.setText("我同意服务协议");
            userAgreementLink.setTextColor(0xFF0584EC);
            userAgreementLink.setPaintFlags(8);
            usernameAgreementRow.addView(userAgreementLink);
            agreementText = userAgreementLink;
        }
        ToggleImageView agreeToggle = new ToggleImageView(context);
        {
            Size mediumIconSize = getMediumIconSize();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mediumIconSize.width, mediumIconSize.height);
            layoutParams.addRule(9);
            layoutParams.addRule(8, 2);
            layoutParams.addRule(14);
            agreeToggle.setLayoutParams(layoutParams);
            agreeToggle.setId(1);
            // Starts checked, as in portrait, so the button is enabled when the form first
            // appears.
            agreeToggle.setChecked(true);
            setCheckBoxDrawables(context, agreeToggle);
            usernameAgreementRow.addView(agreeToggle);
            agreeCheckBox = agreeToggle;
        }
        LinearLayout rightSection = new LinearLayout(context);
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // Same equal-weight setup as the left column, so this column takes the other half of
            // the row.
            layoutParams.weight = 1.0F;
            rightSection.setLayoutParams(layoutParams);
            rightSection.setOrientation(LinearLayout.VERTICAL);
            dualColumnRow.addView(rightSection);
        }
        LinearLayout passwordHeader = new LinearLayout(context);
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.leftMargin = getStandardMargin();
            layoutParams.rightMargin = getStandardMargin();
            passwordHeader.setLayoutParams(layoutParams);
            passwordHeader.setOrientation(LinearLayout.HORIZONTAL);
            rightSection.addView(passwordHeader);
        }
        TextView passwordStepLabel = new TextView(context);
        {
            int w = -2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
            passwordStepLabel.setLayoutParams(layoutParams);
            passwordStepLabel.setTextColor(0xFF0584EC);
            styleNote(passwordStepLabel);
            passwordStepLabel.setText("第二步：");
            passwordHeader.addView(passwordStepLabel);
        }
        TextView passwordStepDesc = new TextView(context);
        {
            int w = -2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
            passwordStepDesc.setLayoutParams(layoutParams);
            passwordStepDesc.setTextColor(0xFF3B3B3B);
            styleNote(passwordStepDesc);
            passwordStepDesc.setText("设置密码");
            passwordHeader.addView(passwordStepDesc);
        }
        InputRowLayout passwordRow = createInputRow(context, "密码:", "6-12位数字或字母");
        {
            int w = -1, h = -2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            layoutParams.leftMargin = getStandardMargin();
            layoutParams.rightMargin = getStandardMargin();
            layoutParams.topMargin = scaleToScreen(36);
            passwordRow.setLayoutParams(layoutParams);
            rightSection.addView(passwordRow);
        }
        EditText passwordInput = passwordRow.getEditView();
        {
            // Masked like the portrait password field. The id set next is the target of the
            // username field's next-focus links.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setId(31702);
            passwordEdit = passwordInput;
        }
        InputRowLayout confirmRow = createInputRow(context, "确认:", "再次输入密码");
        {
            int w = -1, h = -2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            layoutParams.leftMargin = getStandardMargin();
            layoutParams.rightMargin = getStandardMargin();
            layoutParams.topMargin = scaleToScreen(25);
            confirmRow.setLayoutParams(layoutParams);
            rightSection.addView(confirmRow);
        }
        EditText confirmInput = confirmRow.getEditView();
        {
            confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmInput.setId(31703);
            confirmEdit = confirmInput;
        }
        Button registerButton = new Button(context);
        {
            int w = -1;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, getButtonHeight());
            layoutParams.leftMargin = getStandardMargin();
            layoutParams.rightMargin = getStandardMargin();
            layoutParams.topMargin = scaleToScreen(50);
            // Bottom margin is 20 here, against 60 in the portrait layout.
            layoutParams.bottomMargin = scaleToScreen(20);
            registerButton.setLayoutParams(layoutParams);
            registerButton.setBackgroundDrawable(getGreenButtonDrawable(context));
            styleButton(registerButton);
            registerButton.setTextColor(getButtonTextColor());
            registerButton.setText("完成注册");
            // Added to root rather than to a column, so the button spans the full width below both
            // columns.
            root.addView(registerButton);
            submitButton = registerButton;
        }
        // Focus moves from the username field to the password field
        usernameEdit.setNextFocusDownId(31702);
        // Both directions point at the password field because here it sits in the right column,
        // level with the username field. usernameEdit at this point is the field built earlier in
        // this call.
        usernameEdit.setNextFocusRightId(31702);
        return root;
    }

    public EditText getPasswordEdit() {
        return this.passwordEdit;
    }

    public EditText getConfirmEdit() {
        return this.confirmEdit;
    }

    public TextView getAgreementText() {
        return this.agreementText;
    }

    public Button getSubmitButton() {
        return this.submitButton;
    }
}
