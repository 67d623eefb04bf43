/*
 * Builds the view tree for the fixed-width dialog and keeps its title label and content area for
 * the getters, which return null until buildView has run. buildView calls initDisplayMetrics
 * first, and every size below comes from scaleToScreen. It lays out a padded column with a header
 * row above a content area that wraps its children. The header holds two logos at the left, a
 * centred title and a divider along the bottom. getDialogWidth uses the same metrics to size the
 * window so that it fits this padded column.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;

public class HeaderLayoutBuilder extends BaseLayout {

    private LinearLayout contentLayout;
    private TextView titleView;

    public View buildView(Context context) {
        initDisplayMetrics(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(scaleToScreen(30), scaleToScreen(30), scaleToScreen(30), scaleToScreen(30));
        // A zero-size focusable view placed first takes the initial focus, so no view in the
        // content starts out focused.
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        linearLayout2.setFocusable(true);
        linearLayout2.setFocusableInTouchMode(true);
        linearLayout.addView(linearLayout2);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getHeaderHeight()));
        linearLayout.addView(relativeLayout);
        ImageView imageView = new ImageView(context);
        Size mainLogoSize = getLogoSize3();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mainLogoSize.width, mainLogoSize.height);
        layoutParams.setMargins(getLogoMargin(), 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(layoutParams);
        // Ids 1 and 2 let the second image sit RIGHT_OF the first within this header.
        imageView.setId(1);
        imageView.setBackgroundDrawable(getValronorLogo(context));
        relativeLayout.addView(imageView);
        ImageView imageView2 = new ImageView(context);
        Size subLogoSize = getIconSize();
        LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(subLogoSize.width, subLogoSize.height);
        layoutParams2.setMargins(DensityUtils.dpToPx(5.0f), 0, 0, 0);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, 1);
        imageView2.setLayoutParams(layoutParams2);
        imageView2.setId(2);
        imageView2.setBackgroundDrawable(getUnicomLogo(context));
        relativeLayout.addView(imageView2);
        TextView textView = new TextView(context);
        LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams3);
        textView.setTextColor(getDefaultTextColor());
        styleHeading(textView);
        textView.setText("示例应用统一账户");
        relativeLayout.addView(textView);
        titleView = textView;
        ImageView imageView3 = new ImageView(context);
        LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getDividerHeight());
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView3.setLayoutParams(layoutParams4);
        imageView3.setBackgroundDrawable(getDefaultBackground(context));
        relativeLayout.addView(imageView3);
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.addView(linearLayout3);
        contentLayout = linearLayout3;
        return linearLayout;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public int getDialogWidth() {
        DisplayMetrics metrics = getMetrics();
        // Half the screen width in landscape and 80% in portrait, plus scaleToScreen(60) for the
        // 30-unit padding on each side. For example, a 1080-pixel-wide portrait screen gives 864
        // plus that padding.
        return isLandscape() ? ((int) (((double) metrics.widthPixels) * 0.5d)) + scaleToScreen(60) : ((int) (((double) metrics.widthPixels) * 0.8d)) + scaleToScreen(60);
    }

    public Size getLogoSize3() {
        int scaleToScreen = scaleToScreen(50);
        // Width keeps a 205:140 ratio to the height. It multiplies before dividing so integer
        // division truncates only once: a height of 50 gives 10250 / 140 = 73.
        return new Size(scaleToScreen * 205 / 140, scaleToScreen);
    }

    public Size getIconSize() {
        int scaleToScreen = scaleToScreen(50);
        // Uses a 44:58 ratio, so a height of 50 gives 2200 / 58 = 37 after truncation.
        return new Size(scaleToScreen * 44 / 58, scaleToScreen);
    }

    public int getLogoMargin() {
        return scaleToScreen(20);
    }

    @Override
    public int getHeaderHeight() {
        return scaleToScreen(104);
    }
}
