/*
 * Builds the login-success popup in code: a vertical box with a nine-patch background, a header
 * row holding a square success icon and a title, and a welcome line that draws the account in a
 * highlight colour. createSuccessView calls initDisplayMetrics with the given context before any
 * scaled size is computed, and returns the container without attaching it anywhere.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登录成功弹窗视图构建器
 */
public class LoginSuccessView extends BaseLayout {

    /**
     * Width and height are the same scaleToScreen(40) value, so the header icon stays square at
     * any scale.
     */
    public Size getIconSize() {
        int size = scaleToScreen(40);
        return new Size(size, size);
    }

    public int getBannerHeight() {
        int bannerSize = scaleToScreen(185);
        return bannerSize;
    }

    /**
     * 构建登录成功弹窗视图
     *
     * @param context 上下文
     * @param account 用户账号
     * @return 构建好的视图
     */
    public View createSuccessView(Context context, String account) {
        initDisplayMetrics(context);
        // 主容器
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaleToScreen(510), -2);
        // The width is fixed at scaleToScreen(510) and the height is -2 (WRAP_CONTENT), so the box
        // grows with its text.
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(params);
        container.setBackgroundDrawable(loadNinePatch(context, "accountsdk_2_bg_box"));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setPadding(scaleToScreen(20), scaleToScreen(20), scaleToScreen(20), scaleToScreen(20));
        // 顶部标题行（图标 + 文字）
        LinearLayout headerRow = new LinearLayout(context);
        LinearLayout.LayoutParams headerRowParams = new LinearLayout.LayoutParams(-2, -2);
        // This margin sits above the header row and adds to the container's own 20-unit padding.
        headerRowParams.topMargin = scaleToScreen(22);
        headerRow.setLayoutParams(headerRowParams);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(headerRow);
        // 成功图标
        Size iconSize = getIconSize();
        ImageView successIcon = new ImageView(context);
        successIcon.setLayoutParams(new LinearLayout.LayoutParams(iconSize.width, iconSize.height));
        successIcon.setImageDrawable(getSuccessIcon(context));
        headerRow.addView(successIcon);
        // 标题文字
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.leftMargin = scaleToScreen(20);
        titleView.setLayoutParams(titleParams);
        styleTitleText(titleView);
        // The title and the welcome text use the same colour int, while the span below recolours
        // only the account part.
        titleView.setTextColor(-12895429);
        titleView.setText("登录成功");
        headerRow.addView(titleView);
        // 欢迎文字
        TextView welcomeText = new TextView(context);
        LinearLayout.LayoutParams welcomeParams = new LinearLayout.LayoutParams(-2, -2);
        welcomeParams.topMargin = scaleToScreen(14);
        welcomeParams.bottomMargin = scaleToScreen(28);
        welcomeText.setLayoutParams(welcomeParams);
        styleWelcomeText(welcomeText);
        welcomeText.setTextColor(-12895429);
        container.addView(welcomeText);
        // 设置用户账号高亮和问候语
        int accountLength = account.length();
        // For account "abc" the text is "abc 欢迎回来!" and accountLength is 3, so the span covers
        // indices 0 to 3, which is just the account. A null account throws at account.length()
        // above. An empty one gives a zero-length span, so nothing is highlighted.
        String welcomeContent = account + " 欢迎回来!";
        SpannableString spannableWelcome = new SpannableString(welcomeContent);
        // 高亮账号部分
        ForegroundColorSpan accountHighlight = new ForegroundColorSpan(-16415508);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the account
        // would not take the highlight.
        spannableWelcome.setSpan(accountHighlight, 0, accountLength, 33);
        welcomeText.setText(spannableWelcome);
        return container;
    }

    /**
     * 标题文字样式
     */
    public void styleTitleText(TextView titleView) {
        // The title and the welcome text are both 15sp but are styled by separate methods, so
        // either size can change alone.
        setTextSizeSp(titleView, 15.0f);
    }

    /**
     * 欢迎文字样式
     */
    public void styleWelcomeText(TextView welcomeTextView) {
        setTextSizeSp(welcomeTextView, 15.0f);
    }
}
