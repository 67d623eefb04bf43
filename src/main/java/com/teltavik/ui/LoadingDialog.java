/*
 * Shows a loading box with a looping three-frame animation and the message passed in by the
 * caller. Neither an outside touch nor the first back press closes it, so the code that creates it
 * has to dismiss it. Its width is set from the screen width and orientation once the content is in
 * place.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.ui.beans.LoadingBean;

import woshop.app.Dialog;

/**
 * 加载中弹框
 */
public class LoadingDialog extends Dialog {

	private Context context =null;
	private String message;

	public LoadingDialog(Context context, String message) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.message =message;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLoadingView();	
	}

	/**
	 * 初始化界面
	 */
	private void initLoadingView() {
		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
		View view = PackageResourceUtils.getInstance().inflateLayout(context, "unicom_loading");	
		final LoadingBean  bean = new LoadingBean();
		PackageResourceUtils.getInstance().injectViews(bean, view);
        // Three frames of 200 ms each, looped by setOneShot(false), give a 600 ms cycle.
        AnimationDrawable anim=new AnimationDrawable();
        anim.addFrame(PackageResourceUtils.getInstance().getDrawable("unicom_progress_1"), 200);
        anim.addFrame(PackageResourceUtils.getInstance().getDrawable("unicom_progress_2"), 200);
        anim.addFrame(PackageResourceUtils.getInstance().getDrawable("unicom_progress_3"), 200);
        anim.setOneShot(false);
        bean.getUnicom_loading_view().setBackgroundDrawable(anim);
		bean.getUnicom_loading_txt().setText(message);
		bean.getUnicom_loading_txt().setTextColor(Color.parseColor("#ff3b3b3b"));
        anim.start();		
        setContentView(view);
        this.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
		// 根据屏幕宽度计算对话框宽度
		DisplayMetrics dm = new DisplayMetrics();    
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);   
		// Landscape uses half the screen width and portrait 70%, e.g. 1920 px gives 960 and 1080
		// px gives 756.
		if (PhoneInfoTools.isLandscape(context)) {
			params.width = (int) (dm.widthPixels * 0.5);
		} else {
			params.width = (int) (dm.widthPixels * 0.7);
		}
		// The edited attributes take effect only once they are written back here.
		this.getWindow().setAttributes(params);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
