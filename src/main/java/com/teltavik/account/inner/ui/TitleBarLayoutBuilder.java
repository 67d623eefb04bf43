/*
 * Builds the title-bar layout shared by the full-screen dialog and the activity page. It keeps the
 * back button, back label, title, main logo and content area for the getters, which return null
 * until buildView has run. The header row holds a back button and its label at the left, an empty
 * centred title, and two logos at the right. Below the header, a body fills the remaining height,
 * and the content area stretches over it above a one-pixel strip along the bottom.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class TitleBarLayoutBuilder extends BaseLayout {

    private ImageButton backButton;
    private TextView backLabel;
    private LinearLayout contentLayout;
    private TextView titleLabel;
    private View logoView;

    public View buildView(Context context) {
        initDisplayMetrics(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(-1118482);
        LinearLayout linearLayout2 = new LinearLayout(context);
        // A zero-size focusable view that takes the initial focus ahead of the content.
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        linearLayout2.setFocusable(true);
        linearLayout2.setFocusableInTouchMode(true);
        linearLayout.addView(linearLayout2);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getHeaderHeight()));
        relativeLayout.setBackgroundDrawable(getTitleBackground(context));
        linearLayout.addView(relativeLayout);
        Size buttonSize = getLogoSize();
        ImageButton imageButton = new ImageButton(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize.width, buttonSize.height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = scaleToScreen(40);
        imageButton.setLayoutParams(layoutParams);
        // Id 4 anchors the back label, which sits RIGHT_OF it; the label fills the header height
        // and centres its text vertically.
        imageButton.setId(4);
        imageButton.setBackgroundDrawable(getBackButtonDrawable(context));
        relativeLayout.addView(imageButton);
        backButton = imageButton;
        TextView textView = new TextView(context);
        LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -1);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, 4);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams2);
        textView.setTextColor(getLabelTextColor());
        styleCaption(textView);
        textView.setText("返回");
        relativeLayout.addView(textView);
        backLabel = textView;
        TextView textView2 = new TextView(context);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView2.setLayoutParams(layoutParams3);
        textView2.setTextColor(getDefaultTextColor());
        styleHeading(textView2);
        // Stays empty until the owning class sets a title.
        textView2.setText("");
        relativeLayout.addView(textView2);
        titleLabel = textView2;
        ImageView imageView = new ImageView(context);
        Size subLogoSize = getSubLogoSize();
        LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(subLogoSize.width, subLogoSize.height);
        layoutParams4.rightMargin = scaleToScreen(40);
        layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(layoutParams4);
        // The right icon gets id 3 so the main logo can sit LEFT_OF it. The 40-unit gap from the
        // right edge comes from this icon's margin.
        imageView.setId(3);
        imageView.setBackgroundDrawable(getUnicomLogo(context));
        relativeLayout.addView(imageView);
        ImageView imageView2 = new ImageView(context);
        Size mainLogoSize = getLogoSize2();
        LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(mainLogoSize.width, mainLogoSize.height);
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams5.addRule(RelativeLayout.LEFT_OF, 3);
        imageView2.setLayoutParams(layoutParams5);
        imageView2.setId(2);
        imageView2.setBackgroundDrawable(getValronorLogo(context));
        relativeLayout.addView(imageView2);
        // Only the main logo is exposed; the owning classes attach the three-tap listener to it.
        logoView = imageView2;
        RelativeLayout relativeLayout2 = new RelativeLayout(context);
        relativeLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linearLayout.addView(relativeLayout2);
        RelativeLayout relativeLayout3 = new RelativeLayout(context);
        // A one-pixel strip with id 1 is pinned to the body's bottom. The content area is laid out
        // ABOVE it, so it fills the body height less that pixel.
        LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout3.setLayoutParams(layoutParams6);
        relativeLayout3.setId(1);
        relativeLayout2.addView(relativeLayout3);
        LinearLayout linearLayout3 = new LinearLayout(context);
        LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams7.addRule(RelativeLayout.ABOVE, 1);
        linearLayout3.setLayoutParams(layoutParams7);
        relativeLayout2.addView(linearLayout3);
        contentLayout = linearLayout3;
        return linearLayout;
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    public TextView getBackLabel() {
        return backLabel;
    }

    public TextView getTitleLabel() {
        return titleLabel;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public Size getLogoSize2() {
        int scaleToScreen = scaleToScreen(58);
        // Height is scaleToScreen(58) and width follows at 205:140 with truncation; a height of 58
        // gives 11890 / 140 = 84.
        return new Size(scaleToScreen * 205 / 140, scaleToScreen);
    }

    public Size getSubLogoSize() {
        int scaleToScreen = scaleToScreen(58);
        // Width keeps a 44:58 ratio to the height, so a height of 58 gives exactly 44.
        return new Size(scaleToScreen * 44 / 58, scaleToScreen);
    }

    public View getLogoView() {
        return logoView;
    }

}
