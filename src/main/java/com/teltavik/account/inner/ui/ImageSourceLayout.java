/*
 * Builds a white vertical panel holding two full-width buttons, a blue one and then a green one,
 * and keeps references to them so the owning dialog can attach click handlers. Every margin and
 * the button height are scaled from the screen through the base class.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择图片来源的布局
 *
 */
public class ImageSourceLayout extends BaseLayout{
	private Button pickLocalButton;
	private Button secondButton;
	
	public ImageSourceLayout () {}

	public View createView(Context context) {
		// Must run before any scaling, because getDesignHeight reads the metrics this call sets.
		initDisplayMetrics(context);
		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// On a 720 by 1280 portrait screen, 40 design pixels stay 40; on a 1080 by 1920 screen
		// they become 1920*40/1280 = 60.
		contentParam.leftMargin = this.scaleToScreen(40);
		contentParam.rightMargin = this.scaleToScreen(40);
		contentParam.topMargin = this.scaleToScreen(20);
		contentParam.bottomMargin = this.scaleToScreen(20);
		contentLayout.setLayoutParams(contentParam);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);

		//选择本地图片
		Button pickLocalButton = new Button(context);
		LinearLayout.LayoutParams pickLocalParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getButtonHeight());
		pickLocalParam.topMargin = this.scaleToScreen(20);
		pickLocalButton.setLayoutParams(pickLocalParam);
		this.styleButton(pickLocalButton);
		pickLocalButton.setBackgroundDrawable(this.getBlueButtonDrawable(context));
		pickLocalButton.setTextColor(this.getButtonTextColor());
		pickLocalButton.setText("选择本地图片");
		contentLayout.addView(pickLocalButton);
		this.pickLocalButton = pickLocalButton;
		
		Button secondButton = new Button(context);
		LinearLayout.LayoutParams secondParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getButtonHeight());
		secondParam.topMargin = this.scaleToScreen(20);
		secondParam.bottomMargin = this.scaleToScreen(20);
		secondButton.setLayoutParams(secondParam);
		this.styleButton(secondButton);
		secondButton.setBackgroundDrawable(this.getGreenButtonDrawable(context));
		secondButton.setTextColor(this.getButtonTextColor());
		secondButton.setText("");
		contentLayout.addView(secondButton);
		// Both getters return null until createView has run.
		this.secondButton = secondButton;
		
		return contentLayout;
	}
	
	public Button getPickLocalButton() {
		return pickLocalButton;
	}

	public Button getSecondButton() {
		return secondButton;
	}
	
	

}
