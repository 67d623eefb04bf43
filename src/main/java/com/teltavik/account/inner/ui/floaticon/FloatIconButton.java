/*
 * Wraps one ImageView that fills a vertical LinearLayout, and switches this layout's own
 * background between an expanded image and a normal image, each chosen by screen density. dim and
 * restoreOpacity change only the icon's alpha.
 */
package com.teltavik.account.inner.ui.floaticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

public class FloatIconButton extends LinearLayout {

	private ImageView iconView;

	/**
	 * Records whether dim was called last; restoreOpacity clears it.
	 */
	private boolean dimmed = false;

	public FloatIconButton(Context context) {
		super(context);
		init(context);
	}

	public FloatIconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);

		iconView = new ImageView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		iconView.setLayoutParams(layoutParams);
		addView(iconView);
	}

	public void restoreOpacity() {
		dimmed = false;
		if (iconView != null) {
			// setAlpha(int) takes values from 0 to 255, so 255 is fully opaque and dim's 100
			// leaves about 39 percent.
			iconView.setAlpha(255);
		}
	}

	public void dim() {
		dimmed = true;
		if (iconView != null) {
			iconView.setAlpha(100);
		}
	}

	public void setExpandedBackground(Context context) {
		int pixels = DensityUtils.dpToPx(56);
		LogUtil.logWarning(String.format("[setbackground]===========density(%s) pixels(%d)============", DensityUtils.density(), pixels));
		// If 56 dp comes to under 105 px, the low-density image is used. At a scale of 1.5 that is
		// 84 px, while a scale of 2 gives 112 px and the regular image.
		if (pixels < 105) {
			// low density
			setBackgroundDrawable(DeviceInfo.getDrawable(context, "accountsdk_2_float_bg_expanded_lo.png"));
		} else {
			setBackgroundDrawable(DeviceInfo.getDrawable(context, "accountsdk_2_float_bg_expanded.png"));
		}
	}

	public void setNormalBackground(Context context) {
		int pixels = DensityUtils.dpToPx(56);
		LogUtil.logWarning(String.format("[setbackground]===========density(%s) pixels(%d)============", DensityUtils.density(), pixels));
		if (pixels < 105) {
			// low density
			setBackgroundDrawable(DeviceInfo.getDrawable(context, "accountsdk_2_float_bg_lo.png"));
		} else {
			setBackgroundDrawable(DeviceInfo.getDrawable(context, "accountsdk_2_float_bg.png"));
		}
	}

	/**
	 * Sets the image content of the inner view, not this layout's background.
	 */
	public void setIconBackgroundDrawable(Drawable drawable) {
		iconView.setImageDrawable(drawable);
		
	}
}
