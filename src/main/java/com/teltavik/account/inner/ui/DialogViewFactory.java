/*
 * Builds the account dialog views in code: the padded outer container and its background, a title
 * layout, a loading layout with a hidden switch-account link, a status layout, and result layouts
 * with one or two buttons. Each builder records the widgets it makes in fields, which callers read
 * through getters or change with showImage, setWelcomeText and enableSwitch, so those calls act on
 * the most recently built layout. A builder overwrites only the fields it sets; the rest keep
 * views from earlier layouts or stay null. Sizes come from scaleToScreen or the screen width, and
 * every public builder refreshes the display metrics first.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;

/**
 * Layout辅助工具类
 */
public class DialogViewFactory extends BaseLayout
{
    /**
     * Holder that showImage fills; set by createTitleLayout and createLoadingLayout, and null
     * before either runs.
     */
    private LinearLayout imageContainer;
    /**
     * Set by both button builders, while secondaryButton is set only by the two-button one, so
     * after a one-button layout it may still hold an earlier button.
     */
    private Button primaryButton;
    private Button secondaryButton;
    /**
     * Main text view of whichever layout was built last; in createResultLayout it is the message
     * text.
     */
    private TextView titleView;
    /**
     * Set only by createStatusLayout, where it starts hidden.
     */
    private TextView hintView;
    /**
     * Both switch fields are set only by createLoadingLayout, and enableSwitch does nothing until
     * then.
     */
    private View switchContainer;
    private View switchButton;
    private ImageView iconView;

    public enum LoginMode
    {
        /**
         * 无后续操作的登录失败对话框（只有一个 确认 按钮）
         */
        ONEKEY,
        /**
         * 两个按钮的登录失败对话框 (再试一次 忘记密码)
         */
        TWOKEY
    }

    /**
     * SUCCESS and FAILURE get an icon in createResultLayout and WARNING gets none; only FAILURE
     * makes the message red.
     */
    public enum ResultType
    {
        SUCCESS, FAILURE, WARNING
    };

    /**
     * Column holding one full-width green 确认 button, stored as primaryButton; the caller's params,
     * which carry the top margin, are applied to the column itself.
     */
    private View createOneKeyButtons(Context context,
        ViewGroup.LayoutParams topMargin)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(topMargin);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        Button button = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, this.getButtonHeight());

        button.setLayoutParams(buttonParams);
        this.styleButton(button);
        button.setTextColor(this.getButtonTextColor());
        button.setBackgroundDrawable(this.getGreenButtonDrawable(context));
        button.setText("确认");
        layout.addView(button);
        this.primaryButton = button;

        return layout;
    }

    /**
     * Row of two buttons: blue 再试一次 on the left as primaryButton and green 忘记密码 on the right as
     * secondaryButton, with a fixed-width spacer between them.
     */
    private View createTwoKeyButtons(Context context,
        ViewGroup.LayoutParams layoutParams)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        Button button = new Button(context);
        // Both buttons are FILL_PARENT with weight 1, so they split what the spacer leaves
        // equally: a 500px row with a 20px spacer gives each button 240px.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, this.getButtonHeight());

        ((LinearLayout.LayoutParams) buttonParams).weight = 1f;
        button.setLayoutParams(buttonParams);
        this.styleButton(button);
        button.setTextColor(this.getButtonTextColor());
        button.setBackgroundDrawable(this.getBlueButtonDrawable(context));
        button.setText("再试一次");
        layout.addView(button);
        this.primaryButton = button;

        // Empty view used only as the horizontal gap, as tall as the row.
        ImageView spacer = new ImageView(context);

        spacer.setLayoutParams(new LinearLayout.LayoutParams(
            this.scaleToScreen(20),
            ViewGroup.LayoutParams.FILL_PARENT));
        layout.addView(spacer);

        button = new Button(context);
        buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            this.getButtonHeight());
        ((LinearLayout.LayoutParams) buttonParams).weight = 1f;
        button.setLayoutParams(buttonParams);
        this.styleButton(button);
        button.setTextColor(this.getButtonTextColor());
        button.setBackgroundDrawable(this.getGreenButtonDrawable(context));
        button.setText("忘记密码");
        layout.addView(button);
        this.secondaryButton = button;
        return layout;
    }

    /**
     * 切换视图
     */
    public void enableSwitch()
    {
        // Reverses the INVISIBLE, disabled state createLoadingLayout leaves the link in, and also
        // makes it clickable.
        if ((this.switchContainer != null) && (this.switchButton != null))
        {
            this.switchContainer.setVisibility(View.VISIBLE);
            this.switchButton.setEnabled(true);
            this.switchButton.setClickable(true);
        }
    }

    public View getSwitchButton()
    {
        return this.switchButton;
    }

    public TextView getTitleView()
    {
        return this.titleView;
    }

    public TextView getHintView()
    {
        return this.hintView;
    }

    /**
     * Half the screen width in landscape and 80% in portrait, truncated: a 1080px portrait width
     * gives 864, a 1920px landscape width gives 960.
     */
    public int getDialogWidth()
    {
        if (this.isLandscape())
        {
            int width = (int) (this.getScreenWidth() * 0.5f);
            return width;
        }

        int width = (int) (this.getScreenWidth() * 0.8);
        return width;
    }

    public int getContentHeight()
    {
        return this.getDialogHeight();
    }

    public int getMaxHeight()
    {
        return this.getDialogHeight();
    }

    /**
     * Derived from the screen width, not its height: 45% in landscape and 65% in portrait, so a
     * 1080px portrait width gives 702. getContentHeight and getMaxHeight return this same value.
     */
    public int getDialogHeight()
    {
        if (this.isLandscape())
        {
            int height = (int) (((float) this.getScreenWidth()) * 0.45f);
            return height;
        }

        int height = (int) (((float) this.getScreenWidth()) * 0.65f);
        return height;
    }

    public Button getPrimaryButton()
    {
        return this.primaryButton;
    }

    public Button getSecondaryButton()
    {
        return this.secondaryButton;
    }

    /**
     * Same value as getInnerMargin.
     */
    public int getOuterMargin()
    {
        return this.scaleToScreen(60);
    }

    /**
     * Nine-patch named accountsdk_2_bg_box, which AccountBaseDialog sets as the window background.
     */
    public Drawable getBackground(Context context)
    {
        return this.loadNinePatch(context, "accountsdk_2_bg_box");
    }

    /**
     * Builds the result body: an optional icon and a message in one row, then a button area chosen
     * by loginMode. The message starts empty and is stored as titleView, so callers fill it
     * through getTitleView. A null or unmatched loginMode gets the ONEKEY paddings but no buttons
     * at all.
     */
    public View createResultLayout(Context context, ResultType type,
        LoginMode loginMode)
    {
        this.initDisplayMetrics(context);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 顶部空白
        int paddingTop = 0;
        // TWOKEY reserves more space above and below (50 and 40 before scaling) than ONEKEY or any
        // other value (30 and 30).
        if (loginMode == LoginMode.TWOKEY)
        {
            paddingTop = this.scaleToScreen(50);
        }
        else
        {
            paddingTop = this.scaleToScreen(30);
        }

        // 底部空白
        int paddingBottom = 0;
        if (loginMode == LoginMode.TWOKEY)
        {
            paddingBottom = this.scaleToScreen(40);
        }
        else
        {
            paddingBottom = this.scaleToScreen(30);
        }

        // Side padding comes from getInnerMargin; top and bottom come from the mode checks above.
        rootLayout.setPadding(this.getInnerMargin(), paddingTop,
            this.getInnerMargin(), paddingBottom);

        LinearLayout contentContainer = new LinearLayout(context);
        LinearLayout.LayoutParams content = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer.setLayoutParams(content);
        contentContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.setGravity(Gravity.TOP);
        rootLayout.addView(contentContainer);

        Drawable icon = null;
        // WARNING or a null type leaves icon null, and the check below then adds no icon view.
        if (type == ResultType.SUCCESS)
        {
            icon = this.getSuccessIcon(context);
        }
        else if (type == ResultType.FAILURE)
        {
            icon = this.getFailIcon(context);
        }

        // 成功或失败图标

        if (type == ResultType.SUCCESS || type == ResultType.FAILURE)
        {
            // Square at getImageSize and recorded in iconView.
            ImageView iconView = new ImageView(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                this.getImageSize(), this.getImageSize());
            iconView.setLayoutParams(iconParams);
            iconView.setBackgroundDrawable(icon);
            contentContainer.addView(iconView);
            this.iconView = iconView;
        }

        // 提示信息文字
        TextView messageView = new TextView(context);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        // Gap between icon and text, kept even when no icon is shown.
        layout.leftMargin = this.scaleToScreen(20);
        messageView.setLayoutParams(layout);
        messageView.setGravity(Gravity.TOP | Gravity.LEFT);
        this.styleBodyText(messageView);

        // Red only for FAILURE; SUCCESS, WARNING and null share the dark grey.
        if (type == ResultType.FAILURE)
        {
            messageView.setTextColor(Color.RED);
        }
        else
        {
            messageView.setTextColor(0xFF3B3B3B);
        }

        messageView.setText("");
        contentContainer.addView(messageView);
        this.titleView = messageView;

        // 按钮区域
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the button column or row 35 units below the message.
        buttonLayoutParams.topMargin = this.scaleToScreen(35);
        if (loginMode == LoginMode.ONEKEY)
        {
            View buttons = this.createOneKeyButtons(context,
                buttonLayoutParams);
            rootLayout.addView(buttons);
        }
        else if (loginMode == LoginMode.TWOKEY)
        {
            View buttons = this.createTwoKeyButtons(context,
                buttonLayoutParams);
            rootLayout.addView(buttons);
        }
        return rootLayout;
    }

    /**
     * Does nothing until a title or loading layout has set imageContainer. Any previous image is
     * removed first, so a null drawable just clears the holder.
     */
    public void showImage(Context context, Drawable drawable)
    {
        if (this.imageContainer != null)
        {
            this.imageContainer.removeAllViews();
            if (drawable != null)
            {
                // Height is fixed at getIconSpacing and width keeps the drawable's aspect ratio
                // with integer truncation: a 200x100 drawable at height 44 becomes 88 wide.
                int imageWidth = this.getIconSpacing();
                int drawableWidth = imageWidth * drawable.getIntrinsicWidth()
                    / drawable.getIntrinsicHeight();
                ImageView logoView = new ImageView(context);
                LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                    drawableWidth, imageWidth);
                logoView.setLayoutParams(contentLayoutParams);
                logoView.setBackgroundDrawable(drawable);
                this.imageContainer.addView(logoView);
            }
        }
        return;
    }

    /**
     * Sets the title to 欢迎, the name and 回来 on one line and colours only the name. A null userName
     * is concatenated as the text null. Nothing happens before some layout has set titleView.
     */
    public void setWelcomeText(String userName)
    {
        if (this.titleView != null)
        {
            // Single line plus marquee, so a long name scrolls instead of wrapping.
            this.titleView.setSingleLine();
            this.enableMarquee(this.titleView);
            String welcome1 = "欢迎 ";
            // beginIndex is 3, the length of 欢迎 and its space; with userName Li, endIndex is 5, so
            // only Li is coloured.
            int beginIndex = welcome1.length();
            String welcome2 = welcome1 + userName;
            int endIndex = welcome2.length();
            welcome2 = welcome2 + " 回来";

            SpannableString titleSpan = new SpannableString(welcome2);
            // Exclusive at both ends, so text later inserted at either edge of the name does not
            // take the colour.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF0584EC);
            titleSpan.setSpan(colorSpan, beginIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.titleView.setText(titleSpan);

            this.setTextSizeSp(this.titleView, 13.0f);
        }
        return;
    }

    /**
     * Side padding of result layouts.
     */
    public int getInnerMargin()
    {
        return this.scaleToScreen(60);
    }

    /**
     * Outer wrapper for dialog content, padded by getPaddingHorizontal left and right and
     * getPaddingVertical top and bottom; AccountBaseDialog widens its window by the two side
     * paddings to match.
     */
    public ViewGroup createContainer(Context context)
    {
        this.initDisplayMetrics(context);
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        int paddingHorizontal = this.getPaddingHorizontal();
        int paddingVertical = this.getPaddingVertical();
        container.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        return container;
    }

    /**
     * Used by showImage as the image height.
     */
    public int getIconSpacing()
    {
        return this.scaleToScreen(22);
    }

    /***
     * 创建窗口头部
     ***/
    public View createTitleLayout(Context context)
    {
        this.initDisplayMetrics(context);

        // 容器
        LinearLayout rootLayout = new LinearLayout(context);
        // Root wraps its content on both axes, unlike the FILL_PARENT roots of the other builders.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Empty holder for showImage, 46 units below the top, recorded as imageContainer.
        LinearLayout imageLayout = new LinearLayout(context);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.topMargin = this.scaleToScreen(46);
        imageLayout.setLayoutParams(layout);

        imageLayout.setOrientation(LinearLayout.VERTICAL);
        imageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.addView(imageLayout);

        this.imageContainer = imageLayout;

        // Title text below the image with no text yet; callers fill it through getTitleView or
        // setWelcomeText. Margins are 52 on the sides, 30 above and 50 below.
        TextView textView = new TextView(context);
        layout = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.leftMargin = this.scaleToScreen(52);
        layout.rightMargin = this.scaleToScreen(52);
        layout.topMargin = this.scaleToScreen(30);
        layout.bottomMargin = this.scaleToScreen(50);
        textView.setLayoutParams(layout);

        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(0xFF3B3B3B);
        this.styleBodyText(textView);
        rootLayout.addView(textView);
        this.titleView = textView;

        return rootLayout;
    }

    /**
     * Same size as getImageSize; the status layout sizes its icon with this one and the result
     * layout with the other.
     */
    public int getIconSize()
    {
        return this.scaleToScreen(40);
    }

    public int getImageSize()
    {
        return this.scaleToScreen(40);
    }

    public int getPaddingHorizontal()
    {
        return this.scaleToScreen(20);
    }

    public int getPaddingVertical()
    {
        return this.scaleToScreen(20);
    }

    /**
     * Loading body from top to bottom: a 46-unit spacer, the 登录中 text, the image holder, the
     * switch-account area and a 50-unit bottom spacer.
     */
    public View createLoadingLayout(Context context)
    {
        this.initDisplayMetrics(context);
        LinearLayout container = new LinearLayout(context);
        LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerLayout);

        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        // 顶部空白
        int spacerTop = this.scaleToScreen(46);

        // This local only makes the top gap; the imageContainer field is set to switchArea below,
        // so showImage places images under the loading text.
        LinearLayout imageContainer = new LinearLayout(context);
        imageContainer.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, spacerTop));
        container.addView(imageContainer);

        RelativeLayout textContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        textContainerParams.bottomMargin = this.scaleToScreen(30);
        textContainer.setLayoutParams(textContainerParams);
        container.addView(textContainer);

        TextView loadingText = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = this.scaleToScreen(52);
        textParams.rightMargin = this.scaleToScreen(52);
        // Centred in a full-width RelativeLayout, so the text stays centred whatever its length.
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingText.setLayoutParams(textParams);
        loadingText.setGravity(Gravity.CENTER_HORIZONTAL);
        loadingText.setTextColor(0xFF6D6D6D);
        this.styleBodyText(loadingText);
        textContainer.addView(loadingText);
        this.titleView = loadingText;
        // Default text; callers can replace it through getTitleView.
        loadingText.setText("登录中");

        // 图片区域
        LinearLayout switchArea = new LinearLayout(context);
        // Wrap-content holder, centred horizontally and empty until showImage adds an image.
        LinearLayout.LayoutParams switchLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        switchArea.setLayoutParams(switchLayoutParams);
        switchArea.setOrientation(LinearLayout.VERTICAL);
        switchArea.setGravity(Gravity.CENTER_HORIZONTAL);
        container.addView(switchArea);
        this.imageContainer = switchArea;

        // Switch area with 30-unit side and top margins; the link inside is right-aligned and
        // vertically centred.
        RelativeLayout switchContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams switchContainerLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // 切换账户区域Margin
        int marginSpace = this.scaleToScreen(30);
        switchContainerLayoutParams.leftMargin = switchContainerLayoutParams.rightMargin = marginSpace;
        switchContainerLayoutParams.topMargin = this.scaleToScreen(30);
        switchContainer.setLayoutParams(switchContainerLayoutParams);
        this.switchContainer = switchContainer;
        container.addView(switchContainer);

        TextView switchText = new TextView(context);
        RelativeLayout.LayoutParams switchTextParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        switchTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Sized through DensityUtils.dpToPx rather than scaleToScreen like the other margins.
        switchTextParams.leftMargin = DensityUtils.dpToPx(5.0F);
        switchText.setLayoutParams(switchTextParams);
        this.setTextSizeSp(switchText, 12.0f);
        this.styleSubtitle(switchText);
        switchText.setText("切换账户");
        switchText.setBackgroundDrawable(this.getTransparentDrawable());
        switchText.setTextColor(this.getLinkTextColor());
        switchText.setPaintFlags(8);
        switchContainer.addView(switchText);
        this.switchButton = switchText;

        // INVISIBLE rather than GONE, so the area keeps its space and enableSwitch can show it
        // later without shifting the layout; the link stays disabled until then.
        this.switchContainer.setVisibility(View.INVISIBLE);
        this.switchButton.setEnabled(false);

        // 底部空白
        LinearLayout bottomSpacer = new LinearLayout(context);
        LinearLayout.LayoutParams bottomSpacerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, this.scaleToScreen(50));

        bottomSpacer.setLayoutParams(bottomSpacerParams);
        container.addView(bottomSpacer);

        return container;
    }

    /**
     * Status body: a row with the success icon and titleView, a hidden hintView below it and a
     * 52-unit bottom spacer.
     */
    public View createStatusLayout(Context context)
    {
        this.initDisplayMetrics(context);
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content row inset by getOuterMargin on both sides and 52 units from the top.
        contentLayoutParams.leftMargin = this.getOuterMargin();
        contentLayoutParams.rightMargin = this.getOuterMargin();
        contentLayoutParams.topMargin = this.scaleToScreen(52);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.TOP);
        layout.addView(contentLayout);

        // 成功图标
        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
            this.getIconSize(), this.getIconSize());

        iconView.setLayoutParams(iconParams);
        // Always the success icon, whatever message the caller later puts in titleView.
        Drawable icon = this.loadDrawable(context,
            "accountsdk_2_icon_success.png");
        iconView.setBackgroundDrawable(icon);
        contentLayout.addView(iconView);
        this.iconView = iconView;

        // 提示信息文字
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = this.scaleToScreen(20);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.LEFT);
        titleView.setTextColor(0xFF3B3B3B);
        this.styleBodyText(titleView);
        contentLayout.addView(titleView);
        this.titleView = titleView;

        // 消息文字
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayout.topMargin = this.scaleToScreen(20);
        textViewLayout.leftMargin = this.getOuterMargin();
        textViewLayout.rightMargin = this.getOuterMargin();
        textView.setLayoutParams(textViewLayout);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.styleCaptionText(textView);
        textView.setTextColor(0xFF6D6D6D);
        // GONE takes no space, so hintView appears only once a caller makes it visible.
        textView.setVisibility(View.GONE);
        layout.addView(textView);
        this.hintView = textView;

        LinearLayout bottomSpacer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, this.scaleToScreen(52));
        bottomSpacer.setLayoutParams(params);
        layout.addView(bottomSpacer);
        return layout;
    }

}
