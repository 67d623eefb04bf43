/*
 * Builds the coin-payment password form as a white vertical card. The card holds account, balance
 * and payment label/value rows, a hint line, a password input row, a right-aligned forgot-password
 * link and a full-width next button. createView also stores the value views and the controls in
 * fields, which stay null until it has run. PasswordVerifyPage calls createView first and then
 * reads those fields back through the getters, to fill in values and attach click listeners. Every
 * row shares the getSideMargin inset, and isLandscape selects smaller top margins and text.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;

/**
 * 沃币支付密码输入页面视图构建器
 */
public class PasswordFormView extends BaseLayout {

    /**
     * These references are set only by createView and are overwritten if it runs again, so the
     * getters return the widgets of the latest build.
     */
    private TextView accountText;
    private TextView balanceText;
    private TextView paymentText;
    private EditText passwordInput;
    private Button nextButton;
    private TextView forgotView;

    /**
     * 获取下一步按钮
     */
    public Button getNextButton() {
        return nextButton;
    }

    /**
     * 获取横向间距
     */
    public int getSideMargin() {
        // This horizontal inset is shared by the three rows, the hint, the password row, the
        // forgot row and the button, so they all line up on both edges.
        int margin = scaleToScreen(54);
        return margin;
    }

    /**
     * 构建沃币支付密码输入页面视图
     *
     * @param context 上下文
     * @return 构建好的视图
     */
    public View createView(Context context) {
        // Runs before the scaled sizes and the isLandscape checks below are computed.
        initDisplayMetrics(context);
        // 主容器
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);
        // The card is -1 (MATCH_PARENT) wide, minus the small spacing on each side, and sits
        // getSpacing below whatever precedes it in the parent.
        containerParams.leftMargin = getSmallSpacing();
        containerParams.rightMargin = getSmallSpacing();
        containerParams.topMargin = getSpacing();
        LinearLayout container = new LinearLayout(context);
        // -1 as a colour int is opaque white.
        container.setBackgroundColor(-1);
        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        // 账户行
        LinearLayout accountRow = new LinearLayout(context);
        LinearLayout.LayoutParams accountRowParams = new LinearLayout.LayoutParams(-1, -2);
        accountRowParams.leftMargin = getSideMargin();
        accountRowParams.rightMargin = getSideMargin();
        // In portrait the first row gets scaleToScreen(36) of top space, and in landscape only
        // scaleToScreen(20). The later rows follow the same portrait/landscape pattern with their
        // own values.
        accountRowParams.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(36);
        accountRow.setLayoutParams(accountRowParams);
        accountRow.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(accountRow);
        // 账户标签
        TextView accountLabel = new TextView(context);
        accountLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        styleSmallText2(accountLabel);
        accountLabel.setTextColor(getTextColor());
        accountLabel.setText("账户：");
        accountRow.addView(accountLabel);
        // 账户值
        TextView accountValue = new TextView(context);
        accountValue.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        styleSmallText2(accountValue);
        accountValue.setTextColor(getTextColor());
        // This is initial text only: PasswordVerifyPage.initViews always overwrites it with the
        // session's user token.
        accountValue.setText("13344445555");
        accountRow.addView(accountValue);
        this.accountText = accountValue;
        // 余额行
        LinearLayout balanceRow = new LinearLayout(context);
        LinearLayout.LayoutParams balanceRowParams = new LinearLayout.LayoutParams(-1, -2);
        balanceRowParams.leftMargin = getSideMargin();
        balanceRowParams.rightMargin = getSideMargin();
        balanceRowParams.topMargin = isLandscape() ? scaleToScreen(10) : scaleToScreen(16);
        balanceRow.setLayoutParams(balanceRowParams);
        balanceRow.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(balanceRow);
        // 余额标签
        TextView balanceLabel = new TextView(context);
        balanceLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        styleSmallText2(balanceLabel);
        balanceLabel.setTextColor(getTextColor());
        balanceLabel.setText("余额：");
        balanceRow.addView(balanceLabel);
        // 余额值
        TextView balanceValue = new TextView(context);
        balanceValue.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        styleSmallText2(balanceValue);
        balanceValue.setTextColor(getTextColor());
        // This text remains if the verify page finds no UserInfo, because it sets the balance and
        // payment values only when UserInfo is non-null.
        balanceValue.setText("9999个");
        balanceRow.addView(balanceValue);
        this.balanceText = balanceValue;
        // 支付行
        LinearLayout paymentRow = new LinearLayout(context);
        LinearLayout.LayoutParams paymentRowParams = new LinearLayout.LayoutParams(-1, -2);
        paymentRowParams.leftMargin = getSideMargin();
        paymentRowParams.rightMargin = getSideMargin();
        paymentRowParams.topMargin = isLandscape() ? scaleToScreen(10) : scaleToScreen(16);
        paymentRow.setLayoutParams(paymentRowParams);
        paymentRow.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(paymentRow);
        // 支付标签
        TextView paymentLabel = new TextView(context);
        paymentLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        styleSmallText2(paymentLabel);
        paymentLabel.setTextColor(getTextColor());
        paymentLabel.setText("支付：");
        paymentRow.addView(paymentLabel);
        // 支付值（红色突出显示）
        TextView paymentValue = new TextView(context);
        paymentValue.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        styleSmallText2(paymentValue);
        // -65536 is opaque red, which sets the amount apart from the other values that use
        // getTextColor.
        paymentValue.setTextColor(-65536);
        paymentValue.setText("9999个");
        paymentRow.addView(paymentValue);
        this.paymentText = paymentValue;
        // 说明文字
        TextView descriptionText = new TextView(context);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-1, -2);
        descParams.leftMargin = getSideMargin();
        descParams.rightMargin = getSideMargin();
        descParams.topMargin = isLandscape() ? scaleToScreen(10) : scaleToScreen(30);
        descriptionText.setLayoutParams(descParams);
        styleSmallText(descriptionText);
        descriptionText.setTextColor(-16415508);
        // The hint is allowed to wrap over several lines inside the side margins. Gravity 3 on the
        // next line is Gravity.LEFT.
        descriptionText.setSingleLine(false);
        descriptionText.setGravity(3);
        descriptionText.setText("*请输入您的账户登录密码完成支付");
        container.addView(descriptionText);
        // 密码输入行
        InputRowLayout passwordRow = createInputRow(context, "密  码:", "请输入密码");
        LinearLayout.LayoutParams passwordRowParams = new LinearLayout.LayoutParams(-1, -2);
        passwordRowParams.leftMargin = getSideMargin();
        passwordRowParams.rightMargin = getSideMargin();
        passwordRowParams.topMargin = isLandscape() ? scaleToScreen(10) : scaleToScreen(20);
        passwordRow.setLayoutParams(passwordRowParams);
        container.addView(passwordRow);
        // The EditText comes from the row built by createInputRow, and it is the field the verify
        // page reads the password from.
        EditText passwordEditText = passwordRow.getEditView();
        // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, so the typed characters are
        // masked.
        passwordEditText.setInputType(129);
        this.passwordInput = passwordEditText;
        // 忘记密码行
        RelativeLayout forgotRow = new RelativeLayout(context);
        LinearLayout.LayoutParams forgotRowParams = new LinearLayout.LayoutParams(-1, -2);
        forgotRowParams.leftMargin = getSideMargin();
        forgotRowParams.rightMargin = getSideMargin();
        forgotRowParams.topMargin = scaleToScreen(10);
        forgotRow.setLayoutParams(forgotRowParams);
        container.addView(forgotRow);
        // 忘记密码链接
        TextView forgotText = new TextView(context);
        RelativeLayout.LayoutParams forgotTextParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL, which pin the link to the
        // right end of its row.
        forgotTextParams.addRule(11);
        forgotTextParams.addRule(15);
        // This margin uses DensityUtils.dpToPx rather than scaleToScreen, so it does not follow
        // the screen scaling used elsewhere in the form.
        forgotTextParams.leftMargin = DensityUtils.dpToPx(5.0f);
        forgotText.setLayoutParams(forgotTextParams);
        styleSubtitle(forgotText);
        forgotText.setText("忘记密码");
        forgotText.setBackgroundDrawable(getTransparentDrawable());
        forgotText.setTextColor(getLinkTextColor());
        // Paint flag 8 is UNDERLINE_TEXT_FLAG, so the link is drawn underlined.
        forgotText.setPaintFlags(8);
        forgotRow.addView(forgotText);
        this.forgotView = forgotText;
        // 下一步按钮
        Button button = new Button(context);
        // The height comes from getButtonHeight. In landscape the top margin shrinks from 31 to 15
        // scaled units and the bottom margin from 46 to 10.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, getButtonHeight());
        buttonParams.leftMargin = getSideMargin();
        buttonParams.rightMargin = getSideMargin();
        buttonParams.topMargin = isLandscape() ? scaleToScreen(15) : scaleToScreen(31);
        buttonParams.bottomMargin = isLandscape() ? scaleToScreen(10) : scaleToScreen(46);
        button.setLayoutParams(buttonParams);
        button.setBackgroundDrawable(getGreenButtonDrawable(context));
        styleButton(button);
        button.setTextColor(getButtonTextColor());
        button.setText("下一步");
        container.addView(button);
        // The button is stored so the page can attach the submit listener; the builder itself sets
        // no listener on it.
        this.nextButton = button;
        // 返回构建好的视图
        return container;
    }

    /**
     * This colour int is shared by all labels and plain values; only paymentValue overrides it.
     */
    public int getTextColor() {
        return -12895429;
    }

    /**
     * 获取账户文本
     */
    public TextView getAccountText() {
        return this.accountText;
    }

    /**
     * 获取余额文本
     */
    public TextView getBalanceText() {
        return this.balanceText;
    }

    /**
     * 获取支付文本
     */
    public TextView getPaymentText() {
        return this.paymentText;
    }

    /**
     * 获取密码输入框
     */
    public EditText getPasswordInput() {
        return this.passwordInput;
    }

    /**
     * 获取忘记密码文本
     */
    public TextView getForgotView() {
        return this.forgotView;
    }

    /**
     * 小文本样式（第二种）
     */
    public void styleSmallText2(TextView textView) {
        // Used for every label and value in the three rows: 14sp in landscape, 15sp in portrait.
        if (isLandscape()) {
            setTextSizeSp(textView, 14.0f);
        } else {
            setTextSizeSp(textView, 15.0f);
        }
    }
}
