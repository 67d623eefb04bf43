/*
 * Shows a 25 dp image above a single-line white label. Background drawables are redirected to the
 * image, so the pressed-state drawable that callers set changes the icon rather than the whole
 * button.
 */
package com.teltavik.account.inner.ui.floaticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;

public class FloatTextButton extends LinearLayout {

	private ImageView iconView;
	private TextView labelView;
	/**
	 * Has no initializer, so a value stored while the superclass constructor runs is not reset
	 * before init reads it.
	 */
	private Drawable pendingBackground;

	public FloatTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FloatTextButton(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		iconView = new ImageView(context);
		LayoutParams iconLayouts = new LayoutParams(DensityUtils.dpToPx(25), DensityUtils.dpToPx(25));
		iconLayouts.setMargins(0, DensityUtils.dpToPx(6), 0, 0);
		iconView.setLayoutParams(iconLayouts);
		// Applies any background that arrived during superclass construction, before iconView
		// existed; it is null if none did.
		iconView.setBackgroundDrawable(pendingBackground);
		addView(iconView);

		labelView = new TextView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(20));
		labelView.setLayoutParams(layoutParams);
		labelView.setSingleLine(true);
		labelView.setGravity(Gravity.CENTER);
		labelView.setTextColor(Color.WHITE);
		addView(labelView);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Before init creates iconView, the drawable is only saved for later.
		if (iconView == null) {
			pendingBackground = background;
			return;
		}
		iconView.setBackgroundDrawable(background);
	}

	public void setText(String string) {
		labelView.setText(string);
	}
}
