/*
 * Builds the change-password form in code. createView reads the display metrics and picks a
 * two-column layout in landscape or a single-column layout otherwise. Both builders create the
 * same controls: step tips, old-password input, forgot-password link, new-password and
 * confirmation inputs, and a submit button. Both store references to the interactive controls in
 * fields that the getters expose. The getters therefore return null until a builder has run, and
 * each build replaces the references with the new controls. Sizes go through the BaseLayout
 * helpers such as scaleToScreen, getSpacing and getButtonHeight, so spacing follows the screen
 * size.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;

/**
 * 修改密码界面
 */
public class ChangePasswordView extends BaseLayout {
    // 原密码
    private EditText oldPasswordInput;
    // 新密码
    private EditText newPasswordInput;
    // 确认密码
    private EditText confirmInput;
    // 忘记密码
    private TextView forgotLink;
    // 提交按钮
    private Button submitButton;

    /**
     * 控件距离两侧的边距，随屏幕缩放
     */
    public int getSideMargin() {
        // Every tip row, input row, link row and the button use this value on both sides, so the
        // form's columns stay aligned.
        return scaleToScreen(48);
    }

    /**
     * initDisplayMetrics runs before isLandscape, so the orientation is read from the given
     * context. Each builder calls it again, which lets the builders also be called directly.
     */
    public View createView(Context context) {
        initDisplayMetrics(context);
        if (isLandscape()) {
            return buildTwoColumnLayout(context);
        } else {
            return buildSingleColumnLayout(context);
        }
    }

    public View buildSingleColumnLayout(Context context) {
        initDisplayMetrics(context);
        // The outer white vertical container. Its small side spacing and top spacing hold the
        // whole form away from the dialog edges.
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSmallSpacing();
        lp.rightMargin = getSmallSpacing();
        lp.topMargin = getSpacing();
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 提示信息
        LinearLayout tipLayout = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        // Landscape gaps are smaller because there is less height. Here the first tip row sits 20
        // scaled units down in landscape and 42 in portrait.
        lp.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(42);
        tipLayout.setLayoutParams(lp);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(tipLayout);
        // 第一步
        TextView view = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextColor(0xff0584ec);
        styleNote(view);
        view.setText("第一步：");
        tipLayout.addView(view);
        // 第一步提示
        view = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextColor(0xff3b3b3b);
        styleNote(view);
        view.setText("填写原密码");
        tipLayout.addView(view);
        // 原密码
        InputRowLayout oldPassLayout = createInputRow(context, "原密码:", "请输入原密码");
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        lp.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(36);
        oldPassLayout.setLayoutParams(lp);
        layout.addView(oldPassLayout);
        // 填充
        EditText edit = oldPassLayout.getEditView();
        // The password variation masks the typed characters. The same input type is set on all
        // three inputs.
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // This reference is what getOldPasswordInput hands to the dialog for reading the text.
        oldPasswordInput = (edit);
        // 忘记密码
        RelativeLayout relativeLayout = new RelativeLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        lp.topMargin = isLandscape() ? scaleToScreen(10) : scaleToScreen(16);
        relativeLayout.setLayoutParams(lp);
        layout.addView(relativeLayout);
        TextView textView3 = new TextView(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 父布局右对齐
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 5 dp left margin keeps a gap if anything is ever placed to the left of the link.
        relativeLayoutParams.leftMargin = DensityUtils.dpToPx(5.0F);
        textView3.setLayoutParams(relativeLayoutParams);
        styleSubtitle(textView3);
        textView3.setText("忘记密码");
        textView3.setTextColor(getLinkTextColor());
        // setPaintFlags replaces the paint flags with the underline flag alone, which gives the
        // link its underlined look.
        textView3.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        relativeLayout.addView(textView3);
        // The dialog attaches the reset-password action to this reference through getForgotLink.
        forgotLink = textView3;

        // 第二步提示信息
        tipLayout = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        // In landscape the second tip row gets no top margin, because the forgot-link row above it
        // already leaves a gap.
        lp.topMargin = isLandscape() ? scaleToScreen(0) : scaleToScreen(34);
        tipLayout.setLayoutParams(lp);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(tipLayout);
        // 第二步
        view = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextColor(0xff0584ec);
        styleNote(view);
        view.setText("第二步：");
        tipLayout.addView(view);
        // 第二步提示
        view = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextColor(0xff3b3b3b);
        styleNote(view);
        view.setText("设置新密码");
        tipLayout.addView(view);
        // 新密码
        InputRowLayout newPassLayout = createInputRow(context, "新密码:", "6-12位数字或字母");
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        lp.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(36);
        newPassLayout.setLayoutParams(lp);
        layout.addView(newPassLayout);
        // 填充
        edit = newPassLayout.getEditView();
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput = (edit);

        // 重复新密码
        InputRowLayout confirmNewPassLayout = createInputRow(context, "确  认:", "再次输入密码");
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        // The confirmation row sits closer to the new-password row (25 units in portrait) than the
        // other rows, grouping the two related inputs.
        lp.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(25);
        confirmNewPassLayout.setLayoutParams(lp);
        layout.addView(confirmNewPassLayout);
        // 填充
        edit = confirmNewPassLayout.getEditView();
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmInput = (edit);

        Button button = new Button(context);
        // The button height comes from getButtonHeight instead of wrap-content, so its height does
        // not depend on the text size.
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getButtonHeight());
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        lp.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(50);
        // The bottom margin (60 in portrait, 20 in landscape) leaves space under the button inside
        // the white container.
        lp.bottomMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(60);
        button.setLayoutParams(lp);
        button.setBackgroundDrawable(getGreenButtonDrawable(context));
        styleButton(button);
        button.setTextColor(getButtonTextColor());
        button.setText("完成");
        layout.addView(button);
        // The dialog attaches submitChange to this button through getSubmitButton.
        submitButton = button;
        return layout;
    }

    /**
     * Returns null before createView or a builder has run.
     */
    public EditText getOldPasswordInput() {
        return oldPasswordInput;
    }

    /**
     * A horizontal row holds two weight-1 columns with equal layout params. The left column has
     * the old-password input and forgot link, and the right column has the new-password and
     * confirmation inputs. The button is added below the row in the outer layout.
     */
    public View buildTwoColumnLayout(Context context) {
        initDisplayMetrics(context);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSmallSpacing();
        lp.rightMargin = getSmallSpacing();
        lp.topMargin = getSpacing();
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout1 = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The margins in this builder are fixed values rather than isLandscape branches, because
        // this layout is the landscape one.
        lp.topMargin = scaleToScreen(16);
        linearLayout1.setLayoutParams(lp);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        // Top gravity lines up both columns at their first tip row, even when the columns differ
        // in height.
        linearLayout1.setGravity(Gravity.TOP);
        layout.addView(linearLayout1);

        LinearLayout leftLayout = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both columns have weight 1 and the same params, so they share the row width equally.
        lp.weight = 1;
        leftLayout.setLayoutParams(lp);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.addView(leftLayout);

        // 第一步提示信息
        LinearLayout tipLayout = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        tipLayout.setLayoutParams(lp);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.addView(tipLayout);
        // 第一步
        TextView view = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextColor(0xff0584ec);
        styleNote(view);
        view.setText("第一步：");
        tipLayout.addView(view);
        // 第一步提示
        view = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextColor(0xff3b3b3b);
        styleNote(view);
        view.setText("填写原密码");
        tipLayout.addView(view);
        // 原密码
        InputRowLayout oldPassLayout = createInputRow(context, "原密码:", "请输入原密码");
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        lp.topMargin = scaleToScreen(36);
        oldPassLayout.setLayoutParams(lp);
        leftLayout.addView(oldPassLayout);
        // 填充
        EditText edit = oldPassLayout.getEditView();
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The three inputs get explicit ids so that focus rules can refer to them. Only 31702, the
        // new-password field, is used as a focus target below.
        edit.setId(31701);
        oldPasswordInput = (edit);
        // 忘记密码
        RelativeLayout relativeLayout = new RelativeLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        lp.topMargin = scaleToScreen(16);
        relativeLayout.setLayoutParams(lp);

        // The forgot link stays in the left column, under the old-password input it belongs to.
        leftLayout.addView(relativeLayout);
        TextView textView3 = new TextView(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 父布局右对齐
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayoutParams.leftMargin = DensityUtils.dpToPx(5.0F);
        textView3.setLayoutParams(relativeLayoutParams);
        styleSubtitle(textView3);
        textView3.setText("忘记密码");
        textView3.setTextColor(getLinkTextColor());
        textView3.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
        relativeLayout.addView(textView3);
        forgotLink = textView3;

        // 第二块
        LinearLayout rightLayout = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        rightLayout.setLayoutParams(lp);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.addView(rightLayout);

        // 第二步提示信息
        tipLayout = new LinearLayout(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        tipLayout.setLayoutParams(lp);
        tipLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.addView(tipLayout);
        // 第二步
        view = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextColor(0xff0584ec);
        styleNote(view);
        view.setText("第二步：");
        tipLayout.addView(view);
        // 第二步提示
        view = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextColor(0xff3b3b3b);
        styleNote(view);
        view.setText("设置新密码");
        tipLayout.addView(view);
        // 新密码
        InputRowLayout newPassLayout = createInputRow(context, "新密码:", "6-12位数字或字母");
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        // This offset matches the old-password row's 36 units, so the two columns' first inputs
        // line up horizontally.
        lp.topMargin = scaleToScreen(36);
        newPassLayout.setLayoutParams(lp);
        rightLayout.addView(newPassLayout);
        // 填充
        edit = newPassLayout.getEditView();
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Focus moves here from the old-password input through the next-focus rules set at the end
        // of this method.
        edit.setId(31702);
        newPasswordInput = (edit);
        // 重复新密码
        InputRowLayout confirmNewPassLayout = createInputRow(context, "确  认:", "再次输入密码");
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        lp.topMargin = scaleToScreen(25);
        confirmNewPassLayout.setLayoutParams(lp);
        rightLayout.addView(confirmNewPassLayout);
        // 填充
        edit = confirmNewPassLayout.getEditView();
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // This id is set, but no focus rule in this builder uses it.
        edit.setId(31703);
        confirmInput = (edit);

        Button button = new Button(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getButtonHeight());
        lp.leftMargin = getSideMargin();
        lp.rightMargin = getSideMargin();
        lp.topMargin = scaleToScreen(50);
        lp.bottomMargin = scaleToScreen(20);
        button.setLayoutParams(lp);
        button.setBackgroundDrawable(getGreenButtonDrawable(context));
        styleButton(button);

        button.setTextColor(getButtonTextColor());
        button.setText("完成");
        // The button is added to the outer vertical layout, not to a column, so it spans the full
        // width under both columns.
        layout.addView(button);
        submitButton = button;

        // 焦点从原密码移到新密码输入框
        oldPasswordInput.setNextFocusDownId(31702);
        oldPasswordInput.setNextFocusRightId(31702);
        return layout;
    }

    /**
     * Like the other getters, returns the control from the most recent build, or null before any
     * build.
     */
    public EditText getNewPasswordInput() {
        return newPasswordInput;
    }

    public EditText getConfirmInput() {
        return confirmInput;
    }

    public TextView getForgotLink() {
        return forgotLink;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

}
