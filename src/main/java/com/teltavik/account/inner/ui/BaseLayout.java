/*
 * Supplies sizes, colors, drawables and text styles for screens built in code, and builds reusable
 * item and input rows. initDisplayMetrics must run first: it stores the context and display
 * metrics that isLandscape, the screen getters, scaleToScreen and getStatusBarHeight read. Sizes
 * are written in design pixels and scaled by screen height. The design is 1280 pixels high in
 * portrait and 720 in landscape, so a design value takes about the same share of the screen in
 * either orientation. The row builders combine these scaled sizes with drawables loaded by file
 * name through DeviceInfo, and subclasses such as the image-source and web-view layouts reuse the
 * same helpers.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.ColorStateListFactory;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.account.inner.log.LogUtil;

/**
 * 系统基本布局类<br/>
 * 基本风格;横竖屏判断;布局大小<br/>
 *
 */
public class BaseLayout {
	/**
	 * Set by initDisplayMetrics. isLandscape reads it to find the activity's requested
	 * orientation, and getStatusBarHeight needs it to reach resources, so that call has to come
	 * first.
	 */
	private Context context;
	//屏幕信息
	private DisplayMetrics metrics;
	
	/**
	 * Holds no screen state yet; every scaled size depends on a later initDisplayMetrics call.
	 */
	public BaseLayout() {
		
	}
	
	/**
	 * 宽高（以像素为单位）<br/>
	 * 
	 *
	 */
	public static class Size {
		/**
		 * 宽度
		 */
		public int width = 0;
		
		/**
		 * 高度
		 */
		public int height = 0;
		
		public Size(int width,int height) {
			this.width = width;
			this.height = height;
		}
	}
	
	/**
	 * 初始化显示信息<br/>
	 * 
	 */
	public DisplayMetrics initDisplayMetrics(Context context) {
		// The context is kept so later calls can reach the activity and resources without taking
		// it again.
		this.context = context;
		this.metrics = UiUtils.getDisplayMetrics2(context);
		LogUtil.logWarning(String.format( "",this.metrics.widthPixels,this.metrics.heightPixels));
		// Returns the same metrics object this layout now uses for all scaling.
		return this.metrics;
	}
	
	/**
	 * 判断是否是横屏<br/>
	 * 
	 */
	public boolean isLandscape() {
		// If the activity requested landscape or sensor-landscape, the method answers true at once
		// without measuring. Any other requested value, or a context that is not an Activity,
		// falls through to the size comparison.
		if (this.context instanceof Activity) {
			Activity activity = (Activity) this.context;
			int rotation = activity.getRequestedOrientation();
			if (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					|| rotation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ) {
				LogUtil.logInfo("[BaseLayout.isLandscape] >>>>>>>>>>>>>>>>>>>>>>>>>landscape detected!!<<<<<<<<<<<<<<<<<<<<<<<");
				return true;
			}
		}
		
		// Without initDisplayMetrics the layout reports portrait.
		if (metrics == null) {
			LogUtil.logWarning("[BaseLayout.isLandscape] >>>>>>>>>>>>>>>>>>>>>>>>>invalid mDisplayMetrics!!<<<<<<<<<<<<<<<<<<<<<<<");
			return false;
		}
		// A dimension of 10 pixels or less is treated as invalid and gives portrait. Example: 1920
		// by 1080 returns true, while 1080 by 1080 returns false because the width must be
		// strictly larger.
		if(metrics.widthPixels > 10 && metrics.heightPixels > 10) {
			if(metrics.widthPixels>metrics.heightPixels) {
				LogUtil.logInfo("[BaseLayout.isLandscape] >>>>>>>>>>>>>>>>>>>>>>>>>landscape detected2!!<<<<<<<<<<<<<<<<<<<<<<<");
				return true;
			} else {
				return false;
			}
		} else {
			LogUtil.logWarning(String.format(
					"[BaseLayout.isLandscape] >>>>>>>>>>>>>>>>>>>>>>>>>invalid size(%d/%d)!!<<<<<<<<<<<<<<<<<<<<<<<",
					metrics.widthPixels,metrics.heightPixels));
			return false;
		}
	}
	
	/**
	 * 获得屏幕宽度
	 * @return
	 */
	public int getScreenWidth() {
		// Returns 0 before initDisplayMetrics has run; getScreenHeight behaves the same way.
		return this.metrics!=null ? this.metrics.widthPixels : 0;
	}
	
	/**
	 * 获得屏幕高度
	 * @return
	 */
	public int getScreenHeight() {
		return this.metrics != null?this.metrics.heightPixels:0;
	}
	
	/**
	 * 获取设计稿的高度<br/>
	 * 横屏和竖屏不一致<br/>
	 * @return
	 */
	public int getDesignHeight() {
		// Reads metrics directly, so initDisplayMetrics must have run. A screen taller than it is
		// wide uses a design height of 1280; any other screen, square included, uses 720.
		return this.metrics.heightPixels > this.metrics.widthPixels ? 1280 : 720;
	}
	
	/**
	 * 按照设计稿标准换算为屏幕像素<br/>
	 * @param level 设计稿情况下的像素<br/>
	 * @return 屏幕上的像素
	 */
	public int scaleToScreen(int level) {
		// Multiplying before dividing means integer division drops only the final fraction.
		// Example: a 1080 by 1920 portrait screen gives 1920*83/1280 = 124 for the button height,
		// and a 1920 by 1080 landscape screen gives 1080*83/720 = 124 as well.
		return this.getScreenHeight() * level/this.getDesignHeight();
	}
	
	public int getSmallMargin(){
		return this.scaleToScreen(20);
	}
	
	/**
	 *  获取按钮的默认高度
	 * @return
	 */
	public int getButtonHeight() {
		return this.scaleToScreen(83);
	}
	public int getInputHeight(){
		return this.scaleToScreen(80);
	}
	
	public int getDividerHeight() {
		// Dividers are a fixed single pixel and are not scaled with the screen.
		return 1;
	}

	/**
	 * 创建带箭头的文字条目，不带底部分隔线<br/>
	 */
	public View createItem(Context context,boolean showTopLine,String text,int startMargin) {
		// Delegates with the bottom divider turned off.
		return createItemWithOptions(context,showTopLine, false,  text,  startMargin);
	}
	
	/**
	 * 创建带箭头的文字条目，可选顶部和底部分隔线<br/>
	 */
	public View createItemWithOptions(Context context,boolean showTopLine,
			boolean showBottomLine,String text,int startMargin) {
		// Each child is placed by RelativeLayout rules rather than by the order it is added. The
		// optional top and bottom dividers are 1-pixel gray strips pinned to the matching edge.
		TextItemLayout itemLayout = new TextItemLayout(context);
		
		if(showTopLine) {
			//top
			ImageView topView = new ImageView(context);
			RelativeLayout.LayoutParams topViewParam = this.createRelativeParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, this.getDividerHeight());
			topViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			topView.setLayoutParams(topViewParam);
			topView.setBackgroundDrawable(this.getDefaultBackground(context));
			itemLayout.addView(topView);
		}
		
		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams textParam = this.createRelativeParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The same startMargin insets the label from the left and the arrow from the right, so the
		// row stays symmetric.
		textParam.leftMargin = startMargin;
		textParam.addRule(RelativeLayout.CENTER_VERTICAL);
		textParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textView.setLayoutParams(textParam);
		textView.setTextColor(this.getLabelTextColor());
		textView.setText(text);
		this.setTextSizeSp(textView);
		// setItemText finds the label later through this fixed id, so both methods must use the
		// same value.
		final int textViewId = 112233;
		textView.setId(textViewId);
		itemLayout.addView(textView);
		// Registering the label lets the row pass its enabled state on to it, so the label's color
		// state list can follow the row.
		itemLayout.setTextView(textView);
		
		ImageView arrow = new ImageView(context);
		// The arrow is 20 by 29 design pixels, scaled like every other size here.
		Size size =  this.getArrowIconSize();
		RelativeLayout.LayoutParams arrowParam = this.createRelativeParams(size.width, size.height);
		arrowParam.rightMargin = startMargin;
		arrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParam.addRule(RelativeLayout.CENTER_VERTICAL);
		arrow.setLayoutParams(arrowParam);
		arrow.setBackgroundDrawable(this.getArrowGreenDrawable(context));
		itemLayout.addView(arrow);
		
		if(showBottomLine) {
			//bottom
			ImageView bottomView = new ImageView(context);
			RelativeLayout.LayoutParams bottomViewParam = this.createRelativeParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, this.getDividerHeight());
			bottomViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomView.setLayoutParams(bottomViewParam);
			bottomView.setBackgroundDrawable(this.getDefaultBackground(context));
			itemLayout.addView(bottomView);
		}
		
		return itemLayout;
	}
	
	
	/**
	 * 创建带顶部分隔线的条目<br/>
	 */
	public View createLabelItem(Context context,String text,int startMargin) {
		// A label item always has the top divider and never the bottom one.
		return createItem(context,true,text,startMargin);
	}
	
	/**
	 * 通过createItem创建的Item，可通过该方法设置文字<br/>
	 * @param itemView
	 * @param text
	 */
	public void setItemText(View itemView,String text) {
		final int textViewId = 112233;
		// Looks up the label by the fixed id set in createItemWithOptions. A view built without
		// that id is left unchanged.
		View view = itemView.findViewById(textViewId);
		if(view != null && view instanceof TextView) {
			TextView textView = (TextView)view;
			textView.setText(text);
		}
	}
	
	public static LinearLayout.LayoutParams createLinearParams(int width,
			int height) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				width, height);
		return param;
	}
	
	public static RelativeLayout.LayoutParams createRelativeParams(int width,
			int height) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				width, height);
		return param;
	}
	
	/**
	 * 包含一个TextView的布局<br/>
	 */
	public static class TextItemLayout extends RelativeLayout{
		/**
		 * Null until setTextView runs; setText and syncEnabled both skip the work while it is
		 * null.
		 */
		private TextView textView;
		public TextItemLayout(Context context) {
			super(context);
		}
		
		/**
		 * Copies the row's enabled flag to the label. It runs both when the flag changes and when
		 * the label is attached, so setEnabled and setTextView can be called in either order.
		 */
		public void syncEnabled() {
			boolean enabled = this.isEnabled();
			if(textView != null) {
				textView.setEnabled(enabled);
			}
		}
		
		@Override
		public void setEnabled(boolean enabled) {
			// super runs first, so isEnabled already returns the new value when syncEnabled reads
			// it.
			super.setEnabled(enabled);
			this.syncEnabled();
		}

		public void setText(String text) {
			if(textView != null){
				textView.setText(text);
			}
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
			this.syncEnabled();
		}
	}

	/**
	 * logo图片大小
	 * @return
	 */
	public Size getLogoSize() {
		// The logo is a square of 40 design pixels; the medium and small icons follow the same
		// pattern with 32 and 20.
		int side = this.scaleToScreen(40);
		return new Size(side,side);
	}
	
	public Size getMediumIconSize() {
		int side = this.scaleToScreen(32);
		return new Size(side,side);
	}
	
	public Size getSmallIconSize() {
		int side = this.scaleToScreen(20);
		return new Size(side,side);
	}
	
	/**
	 * 获取条目右侧箭头的大小
	 * @return
	 */
	public Size getArrowIconSize() {
		int width = this.scaleToScreen(20);
		int height = this.scaleToScreen(29);
		return new Size(width,height);
	}
	
	/**
	 *  获取title栏的高度
	 * @return
	 */
	public int getHeaderHeight() {
		return this.scaleToScreen(95);
	}
	
	public void setTextSizeSp(TextView textView,float size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	public int getSpacing(){
		return this.scaleToScreen(20);
	}
	
	public int getSmallSpacing(){
		return this.scaleToScreen(14);
	}
	
	public DisplayMetrics getMetrics() {
		// May be null if initDisplayMetrics has not been called.
		return metrics;
	}
	
	public int getDefaultTextColor() {
		return 0xFF3B3B3B;
	}
	
	/**
	 * 获取wostore的logo
	 * @param context
	 * @return
	 */
	public Drawable getValronorLogo(Context context) {
		return this.loadDrawable(context, "accountsdk_2_valronor_logo.png");
	}
	
	/**
	 * 输入框的底图
	 * 
	 * @param context
	 * @return
	 */
	public Drawable getInputBoxDrawable(Context context) {
		// Combines the plain and focused nine-patches so the box changes its look while it has
		// focus.
		Drawable ninePatchDrawable = this
				.loadNinePatch(context, "accountsdk_2_inputbox");
		Drawable ninePatchDrawable1Focus = this
				.loadNinePatch(context, "accountsdk_2_inputbox_focus");
		Drawable drawable = DrawableStates.createFocusedDrawable(
				ninePatchDrawable, ninePatchDrawable1Focus);
		return drawable;
	}
	
	/**
	 * 导航返回按钮
	 * @param context
	 * @return
	 */
	public Drawable getBackButtonDrawable(Context context) {
		Drawable normalDrawable = this.loadDrawable(context,"accountsdk_2_btn_back.png");
		Drawable pressedDrawable = this.loadDrawable(context,"accountsdk_2_btn_back_press.png");
		// The second image is shown while the button is pressed.
		Drawable drawable = DrawableStates.createPressedDrawable(normalDrawable, pressedDrawable);
		return drawable;
	}
	
	/**
	 * 标题的背景图
	 * @param context
	 * @return
	 */
	public Drawable getTitleBackground(Context context) {
		// Passes the full nine-patch file name itself instead of going through loadNinePatch.
		return DeviceInfo.getDrawable(context, "accountsdk_2_bg_title.9.png");
	}
	
	public Drawable getArrowRightDrawable(Context context) {
		return this.loadDrawable(context, "accountsdk_2_arrow_right.png");
	}
	
	public Drawable getArrowGreenDrawable(Context context) {
		return this.loadDrawable(context, "accountsdk_2_arrow_right_green.png");
	}
	
	/**
	 * 获得unicom的图标
	 * @param context
	 * @return
	 */
	public Drawable getUnicomLogo(Context context) {
		return this.loadDrawable(context, "accountsdk_2_uicom_logo.png");
	}
	
	/**
	 * 获取操作成功的图标
	 * @param context
	 * @return
	 */
	public Drawable getSuccessIcon(Context context) {
		return this.loadDrawable(context, "accountsdk_2_icon_success.png");
	}
	
	/**
	 * 获取操作失败的图标
	 * @param context
	 * @return
	 */
	public Drawable getFailIcon(Context context) {
		return this.loadDrawable(context, "accountsdk_2_icon_fail.png");
	}
	
	/**
	 * 绿色button的背景
	 * @param context
	 * @return
	 */
	public Drawable getGreenButtonDrawable(Context context) {
		// Takes normal, pressed and disabled images. The disabled image is the same grey button
		// image that the blue button uses.
		Drawable ninePatchDrawable = this
				.loadNinePatch(context, "accountsdk_2_btn_green");
		Drawable ninePatchDrawablePress = this
				.loadNinePatch(context, "accountsdk_2_btn_green_press");
		Drawable ninePatchDrawableDisable = this
				.loadNinePatch(context, "accountsdk_2_btn_grey");
		Drawable drawable = DrawableStates.createPressedEnabledDrawable(
				ninePatchDrawable, ninePatchDrawablePress,ninePatchDrawableDisable);
		return drawable;
	}
	
	/**
	 * 蓝色button的背景
	 * @param context
	 * @return
	 */
	public Drawable getBlueButtonDrawable(Context context) {
		Drawable blueNinePatchDrawable = this
				.loadNinePatch(context, "accountsdk_2_btn_blue");
		Drawable blueNinePatchDrawablePress = this
				.loadNinePatch(context, "accountsdk_2_btn_blue_press");
		Drawable blueNinePatchDrawableDisable = this
				.loadNinePatch(context, "accountsdk_2_btn_grey");
		Drawable drawable = DrawableStates.createPressedEnabledDrawable(
				blueNinePatchDrawable,blueNinePatchDrawablePress,blueNinePatchDrawableDisable);
		return drawable;
	}
	
	public Drawable getDefaultBackground(Context context) {
		// Builds a new drawable on each call, so the dividers do not share one instance.
		return new ColorDrawable(0xFFD3D3D3);
	}
	
	/**
	 * 获取各状态均透明的drawable<br/>
	 * 
	 */
	public Drawable getTransparentDrawable() {
		// Every state maps to transparent, so the view draws nothing but still has a state-aware
		// background. getEmptyDrawable builds the same combination.
		Drawable drawable = DrawableStates.createPressedEnabledDrawable(
				new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.TRANSPARENT),
				new ColorDrawable(Color.TRANSPARENT));

		return drawable;
	}

	/**
	 * 获取各状态均透明的drawable<br/>
	 * 
	 */
	public Drawable getEmptyDrawable() {
		Drawable drawable = DrawableStates.createPressedEnabledDrawable(
				new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.TRANSPARENT),
				new ColorDrawable(Color.TRANSPARENT));

		return drawable;
	}
	
	/**
	 * 设置CheckBox的背景<br>
	 * @param context
	 * @param view
	 */
	public void setCheckBoxDrawables(Context context, ToggleImageView view) {
		// The images go to setBackgrounds in unset-then-set order.
		Drawable drawable0 = this.loadDrawable(context, "accountsdk_2_checkbox_unset.png");
		Drawable drawable1 = this.loadDrawable(context, "accountsdk_2_checkbox_set.png");
		view.setBackgrounds(drawable0, drawable1);
	}
	
	/**
	 * button上的文字颜色
	 * @return
	 */
	public ColorStateList getButtonTextColor() {
		ColorStateList defaultColor = ColorStateListFactory.create(Color.WHITE,Color.WHITE,0xFFB7B7B7);
		return defaultColor;
	}
	
	/**
	 * 获取默认的标签的文字颜色
	 * @return
	 */
	public ColorStateList getLabelTextColor() {
		ColorStateList defaultColor = ColorStateListFactory.create(0xFF3B3B3B,0xFF6D6D6D,0xFFB7B7B7);
		return defaultColor;
	}
	
	/**
	 * 获取默认链接的文字颜色
	 * @return
	 */
	public ColorStateList getLinkTextColor() {
		ColorStateList defaultColor = ColorStateListFactory.create(0xFF0584EC,0xFF0000FF,
				0xFFB7B7B7);
		return defaultColor;
	}
	
	/**
	 * 获取ninepatch
	 * @param context
	 * @param name
	 * @return
	 */
	public Drawable loadNinePatch(Context context, String name) {
	     // Callers pass a base name and ".9.png" is appended here. For example,
	     // "accountsdk_2_inputbox" loads "accountsdk_2_inputbox.9.png", so a name that already
	     // ends in the suffix would get it twice.
	     return DeviceInfo.getDrawable(context, name +".9.png");
	}
	
	/**
	 * 加载drawable<br/>
	 * 
	 */
	public Drawable loadDrawable(Context context, String name) {
		return DeviceInfo.getDrawable(context, name);
	}
	
	//===================================style====================================//
    public void styleHeading(TextView view) {
    	// Sizes are in sp, so they follow the user's font scale: 17 for headings, 15 for body text
    	// and 13 for labels.
    	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    }
    
    public void styleBodyText(TextView view) {
    	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }
    
    public void styleLabel(TextView view) {
    	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }
    
    public void styleNote(TextView view) {
    	this.setTextSizeSp(view, 15);
    }
    
    public void styleSubtitle(TextView view) {
    	this.setTextSizeSp(view, 13);
    }
    
    public void enableMarquee(TextView view){
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 keeps the marquee running indefinitely, and the view must be
        // selected before the marquee starts scrolling.
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);
    }
    
    public void applyStartMargin(RelativeLayout.LayoutParams params) {
    	// Replaces all four margins, so any top, right or bottom margin set earlier is cleared.
    	params.setMargins(this.getSmallMargin(),0,0,0);
    }

	/**
	 * Xlarge
	 * @param view
	 */
    public void setTextSizeSp(TextView view) {
    	// Uses the same 17 sp as styleHeading; createItemWithOptions applies it to row labels.
    	this.setTextSizeSp(view, 17);
    }

    /**
     * large
     * @param view
     */
    public void styleMediumText(TextView view) {
    	this.setTextSizeSp(view, 15);
    }
    
    /**
     * medium
     * @param view
     */
    public void styleSmallText(TextView view) {
    	this.setTextSizeSp(view, 13);
    }
    
    /**
     * medium
     * @param view
     */
    public void styleCaptionText(TextView view) {
    	// Captions use the 13 sp small size, while styleCaption uses 12.
    	this.styleSmallText(view);;
    }
    
    /**
     * small
     * @param view
     */
    public void styleCaption(TextView view) {
    	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    /**
     * 设置输入框样式<br/>
     * 
	 */
	public void styleInput(EditText view) {
        // The 70 dp left padding keeps typed text clear of the label that createInputRow places
        // over the left side of the box.
        view.setPadding(DensityUtils.dpToPx(70.0F), 0, 0, 0);
    }
	
	/**
	 * 设置提示语样式<br/>
	 */
	public void styleHint(EditText view) {
        // Sets the size of all the box's text, hint included.
        this.setTextSizeSp(view, 13);
    }
	
	public void styleButton(Button view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }
	
	/**
	 * An inner, non-static class, so each row needs the enclosing BaseLayout that builds it. It
	 * only stores the label and the input created by createInputRow so callers can reach them.
	 */
	public class InputRowLayout extends RelativeLayout {
		/**
		 * 输入框左侧纯文本提示语视图
		 */
		private TextView editIndView;
		
		/**
		 * 输入框视图
		 */
		private EditText editView;
		
		public InputRowLayout(Context context) {
			super(context);
		}
		
		public TextView getEditIndView() {
			return editIndView;
		}

		public EditText getEditView() {
			return editView;
		}

		public void setEditIndView(TextView editIndView) {
			this.editIndView = editIndView;
		}

		public void setEditView(EditText editView) {
			this.editView = editView;
		}
	}
	
	public InputRowLayout createInputRow(Context context, String label, String hint) {
		// The input spans the full row at the scaled input height. The label is added after it, so
		// it draws on top of the box's left side.
		InputRowLayout row = new InputRowLayout(context);
		//输入框
		EditText editView = new EditText(context);
		RelativeLayout.LayoutParams param = this.createRelativeParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, this.getInputHeight());
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		editView.setLayoutParams(param);
		editView.setBackgroundDrawable(this.getInputBoxDrawable(context));
		// styleHint sets the text size and styleInput then sets the left padding.
		this.styleHint(editView);
		this.styleInput(editView);
		editView.setSingleLine();
		editView.setTextColor(0xFF3B3B3B);
		editView.setHintTextColor(0xFFB7B7B7);
		editView.setHint(hint);
		row.addView(editView);
		row.setEditView(editView);
		
		//该位置显示一个用于指示"输入框"用途的纯文本
		TextView indView = new TextView(context);
		RelativeLayout.LayoutParams indParam = this.createRelativeParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		indParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		indParam.addRule(RelativeLayout.CENTER_VERTICAL);
		indView.setLayoutParams(indParam);
		indView.setTextColor(0xFF3B3B3B);
		this.styleMediumText(indView);
		// The margin goes onto the same params object the label already holds, so it still takes
		// effect at layout.
		this.applyStartMargin(indParam);
		indView.setText(label);
		row.addView(indView);
		row.setEditIndView(indView);
		
		return row;
	}
	
	
    
    public int getStatusBarHeight() {
        // Looks up the platform's status bar dimension by name and returns 0 when the id is not
        // found. It needs the context stored by initDisplayMetrics.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
    
}
