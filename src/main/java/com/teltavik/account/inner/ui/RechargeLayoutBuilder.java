/*
 * Builds the pay type screen entirely in code. The screen is a white vertical container holding a
 * two-label hint row, a grid of pay types and a button, and the builder also makes the row views
 * the grid adapters use. Sizes go through scaleToScreen, and several margins and the column count
 * differ between landscape and portrait. createView stores the grid and button in fields that
 * getPayableValue and checkValid return, so those getters give null before it runs.
 * createPayItemView wires each PayItemView to its icon area, title and check mark, which
 * bindPayItem and setSelectedState then fill for a position.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RechargeLayoutBuilder extends BaseLayout {
	private GridView gridView;
	private Button button;

	/**
	 * Horizontal margin shared by the hint row, grid and button.
	 */
	public int getValue() {
		return scaleToScreen(56);
	}

	/**
	 * Returns two fixed colors; getOrderNo and the two hint labels use the same pair.
	 */
	public int getTextColor(boolean selected) {
		if (selected)
			return -16415508;
		else
			return -12895429;
	}

	/**
	 * setSelectedState uses this plain nine-patch choice, which replaces the state-based
	 * background set by getItemBackground.
	 */
	public Drawable getInputBackground(Context context, boolean selected) {
		if (selected)
			return loadNinePatch(context, "accountsdk_2_inputbox_focus");
		else
			return loadNinePatch(context, "accountsdk_2_inputbox");
	}

	public View createView(Context context) {
		// Called before any size below is computed.
		initDisplayMetrics(context);

		LinearLayout container = new LinearLayout(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height wrapped to content.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		layoutParams.leftMargin = getSmallSpacing();
		layoutParams.rightMargin = getSmallSpacing();
		layoutParams.topMargin = getSpacing();
		container.setBackgroundColor(-1);
		container.setLayoutParams(layoutParams);
		// 1 is VERTICAL, so the hint row, grid and button stack top to bottom.
		container.setOrientation(1);

		LinearLayout hintLayout = new LinearLayout(context);
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-1, -2);
		hintParams.leftMargin = getValue();
		hintParams.rightMargin = getValue();
		hintParams.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(40);
		hintLayout.setLayoutParams(hintParams);
		hintLayout.setOrientation(0); // HORIZONTAL
		container.addView(hintLayout);

		TextView numberLabel = new TextView(context);
		numberLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		numberLabel.setTextColor(-16415508);
		styleNote(numberLabel);
		// This label takes the color getTextColor gives selected rows; the next label takes the
		// unselected one.
		numberLabel.setText("\u7B2C\u4E00\u6B65\uFF1A");
		hintLayout.addView(numberLabel);

		TextView nameLabel = new TextView(context);
		nameLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		nameLabel.setTextColor(-12895429);
		styleNote(nameLabel);
		nameLabel.setText("\u9009\u62E9\u652F\u4ED8\u65B9\u5F0F");
		hintLayout.addView(nameLabel);

		// Cell spacing is 30 scaled units across in either orientation and 40 down.
		Size spacing = getDate();
		// ExpandedGridView grows to show all rows, leaving scrolling to the scrollable view the
		// dialog and page add this container to.
		GridView gridView2 = new ExpandedGridView(context);
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, -2);
		gridParams.leftMargin = getValue();
		gridParams.rightMargin = getValue();
		gridParams.topMargin = isLandscape() ? scaleToScreen(20) : scaleToScreen(40);
		gridView2.setLayoutParams(gridParams);
		// Gives one column in portrait and two in landscape.
		gridView2.setNumColumns(getLabel());
		gridView2.setHorizontalSpacing(spacing.width);
		gridView2.setVerticalSpacing(spacing.height);
		gridView2.setHorizontalScrollBarEnabled(false);
		gridView2.setVerticalScrollBarEnabled(false);
		container.addView(gridView2);
		// Kept for getPayableValue; a second createView call replaces this reference and the
		// button.
		this.gridView = gridView2;

		Button button2 = new Button(context);
		LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, getButtonHeight());
		layoutParams4.leftMargin = getValue();
		layoutParams4.rightMargin = getValue();
		layoutParams4.topMargin = isLandscape() ? scaleToScreen(40) : scaleToScreen(60);
		layoutParams4.bottomMargin = isLandscape() ? scaleToScreen(40) : scaleToScreen(56);
		button2.setLayoutParams(layoutParams4);
		button2.setBackgroundDrawable(getGreenButtonDrawable(context));
		styleButton(button2);
		button2.setTextColor(getButtonTextColor());
		button2.setText("下一步");
		container.addView(button2);
		this.button = button2;

		return container;
	}

	/**
	 * Uses AbsListView.LayoutParams because the row's parent is a GridView; the height is fixed at
	 * 80 scaled units.
	 */
	public PayItemView createListItem(Context context) {
		PayItemView pitem = createPayItemView(context);
		pitem.setLayoutParams(new AbsListView.LayoutParams(-1, scaleToScreen(80)));
		return pitem;
	}

	public Size getDate() {
		// Both branches give the same width.
		int width = isLandscape() ? scaleToScreen(30) : scaleToScreen(30);
		int height = scaleToScreen(40);
		return new Size(width, height);
	}

	public int getLabel() {
		return isLandscape() ? 2 : 1;
	}

	public PayItemView createPayItemView(Context context) {
		// Created as an inner instance, so the row's scaling and drawable loading go through this
		// builder.
		PayItemView payItemView = this.new PayItemView(context);
		int padding = scaleToScreen(15);
		payItemView.setPadding(padding, padding, padding, padding);
		payItemView.setBackgroundDrawable(getItemBackground(context));

		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaleToScreen(176), -1);
		layoutParams.leftMargin = scaleToScreen(15);
		// 9 is ALIGN_PARENT_LEFT and 15 is CENTER_VERTICAL; the icon area is 176 scaled units wide
		// and full height.
		layoutParams.addRule(9);
		layoutParams.addRule(15);
		layout.setLayoutParams(layoutParams);
		// Id 1 is the anchor the title uses with rule 1, RIGHT_OF.
		layout.setId(1);
		payItemView.addView(layout);
		payItemView.setIconLayout(layout);

		TextView titleView = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
		titleParams.leftMargin = scaleToScreen(20);
		titleParams.addRule(1, 1);
		titleParams.addRule(15);
		titleView.setLayoutParams(titleParams);
		styleNote(titleView);
		// The state-based color holds until setSelectedState sets a plain color in its place.
		titleView.setTextColor(getOrderNo());
		titleView.setId(2);
		payItemView.addView(titleView);
		payItemView.setTextView(titleView);

		ImageView checkIcon = new ImageView(context);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(scaleToScreen(40), scaleToScreen(40));
		iconParams.rightMargin = scaleToScreen(15);
		// 11 is ALIGN_PARENT_RIGHT and 13 is CENTER_IN_PARENT.
		iconParams.addRule(11);
		iconParams.addRule(13);
		checkIcon.setLayoutParams(iconParams);
		checkIcon.setId(3);
		Drawable checkDrawable = loadDrawable(context, "accountsdk_2_icon_check.png");
		checkIcon.setBackgroundDrawable(checkDrawable);
		payItemView.addView(checkIcon);
		payItemView.setCheckIcon(checkIcon);

		return payItemView;
	}

	/**
	 * Entries are matched in order, so state_selected must precede the wildcard; otherwise the
	 * second color would always win.
	 */
	public ColorStateList getOrderNo() {
		int[][] states = new int[2][];
		states[0] = new int[] { android.R.attr.state_selected };
		states[1] = StateSet.WILD_CARD;
		int[] colors = { -16415508, -12895429 };
		return new ColorStateList(states, colors);
	}

	public GridView getPayableValue() {
		return gridView;
	}

	public Button checkValid() {
		return button;
	}

	/**
	 * As in getOrderNo, the selected entry must be added before the wildcard, or it never matches.
	 */
	public Drawable getItemBackground(Context context) {
		Drawable normal = loadNinePatch(context, "accountsdk_2_inputbox");
		Drawable selected = loadNinePatch(context, "accountsdk_2_inputbox_focus");
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_selected }, selected);
		background.addState(StateSet.WILD_CARD, normal);
		return background;
	}

	public class PayItemView extends RelativeLayout {
		TextView textView;

		ImageView checkIcon;

		RelativeLayout iconLayout;
		public PayItemView(Context context) {
			super(context);
		}

		/**
		 * Clears the icon area on every call, so a reused row never keeps an old icon; a null
		 * drawable leaves the area empty.
		 */
		public void setIconDrawable(Context context, Drawable drawable) {
			if (iconLayout == null)
				return;
			iconLayout.removeAllViews();
			if (drawable == null)
				return;
			int height = scaleToScreen(60);
			// Keeps the aspect ratio at 60 scaled units high; for example, 200x100 intrinsic at
			// height 90 gives 200*90/100 = 180 wide.
			int width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
			ImageView imageView = new ImageView(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.addRule(13);
			imageView.setLayoutParams(layoutParams);
			iconLayout.addView(imageView);
			imageView.setImageDrawable(drawable);
		}

		public void bindPayItem(Context context, String payType, String text) {
			// Tries a .jpg named by the type id, then a .png, then the default icon.
			String iconName = String.format("accountsdk_2_icon_paytype_%s.jpg", payType);
			Drawable drawable = loadDrawable(context, iconName);
			if (drawable == null) {
				iconName = String.format("accountsdk_2_icon_paytype_%s.png", payType);
				drawable = loadDrawable(context, iconName);
			}
			if (drawable == null) {
				drawable = loadDrawable(context, "accountsdk_2_icon_paytype_default.png");
			}
			setIconDrawable(context, drawable);
			textView.setText(text);
		}

		/**
		 * Sets the check mark's visibility, the background and the text color all from the one
		 * flag.
		 */
		public void setSelectedState(Context context, boolean selected) {
			if (selected)
				checkIcon.setVisibility(View.VISIBLE);
			else {
				checkIcon.setVisibility(View.GONE);
			}
			setBackgroundDrawable(getInputBackground(context, selected));
			textView.setTextColor(getTextColor(selected));
		}

		public ImageView getCheckIcon() {
			return checkIcon;
		}

		public TextView getTextView() {
			return textView;
		}

		public void setCheckIcon(ImageView checkIcon) {
			this.checkIcon = checkIcon;
		}

		public void setIconLayout(RelativeLayout iconLayout) {
			this.iconLayout = iconLayout;
		}

		public void setName(String name) {
			textView.setText(name);
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}

	public class ExpandedGridView extends GridView {
		public ExpandedGridView(Context context) {
			super(context);
		}

		// Measures with a very large height limit so every row is shown without inner scrolling.
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Integer.MAX_VALUE >> 2 still fits in a MeasureSpec's 30 size bits; the unshifted
			// value would spill into the mode bits.
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
		}
	}
}
