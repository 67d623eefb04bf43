/*
 * Waiting dialog that cycles three progress images on the main thread and can show a switch
 * button. onCreate loads the frames, shows the first and schedules the animator, which moves one
 * frame forward every 200 ms and reschedules itself until dismiss sets dismissed2. The content
 * view comes from the view factory. showMessage turns on the switch and stores the listener that
 * clickHandler forwards taps to.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载等待框<br/>
 *
 */
public class LoadingDialog2 extends AccountBaseDialog {
	private CharSequence message;
	private List<Drawable> frames = new ArrayList<Drawable>();
	private int frameIndex = 0;
	private boolean dismissed2 = false;
	
	protected Context context2;
	private Handler handler;
	private TextView titleView;
	
	private static final long FRAME_DELAY = 200;
	private DialogViewFactory helper;
	
	//switch逻辑相关属性
	
	private ViewClickListener clickListener;
	
	public static interface ViewClickListener {
	    public void onClick(View v);
	}
	private Runnable animator = new Runnable() {

		@Override
		public void run() {
			
			// Once the dialog is dismissed, the runnable stops rescheduling itself, which ends the
			// loop.
			if(!dismissed2) {
				if(!frames.isEmpty()) {
					// Wraps back to 0 at the end, so with three frames the sequence is 0, 1, 2, 0.
					frameIndex ++;
					if(frameIndex>=frames.size()) {
						frameIndex = 0;
					}
					showFrame(frameIndex);
				}
				
				handler.postDelayed(this, FRAME_DELAY);
			}
			
		}
		
	};
	
	/**
     * 切换按钮的点击事件，转给clickListener
     *
     */
    private DebouncedClickListener clickHandler = new DebouncedClickListener() {

		@Override
		public void onClicked(View v) {
			if (clickListener != null)
				clickListener.onClick(v);
		}
	};
	
	public LoadingDialog2(Context context) {
		super(context);
		this.context2 = context;
		this.helper = getViewFactory();
		// Bound to the main looper, so frame changes run on the UI thread.
		this.handler = new Handler(Looper.getMainLooper());
	}
	
	private void showFrame(int index) {
		if(frames.isEmpty()) {
			return;
		}
		// An index out of range is ignored instead of raising an error.
		if(index<0 || index>=frames.size()) {
			return;
		}
		helper.showImage(context2, frames.get(index));
	}

	
	@Override
	protected int getContentWidth() {
		// The content width is taken from the factory's maximum height.
		return helper.getMaxHeight();
	}

	@Override
	protected View createContentView(Context context) {
		View view = helper.createLoadingLayout(this.context2);
		this.titleView = helper.getTitleView();
		if (message != null) {
			this.titleView.setText(message);
		}
		
        helper.getSwitchButton().setOnClickListener(clickHandler);
		
		return view;
	}
	
	public void showMessage(String text, ViewClickListener listener) {
		if (helper != null) {
			// A null listener is accepted; in that case switch taps do nothing.
			this.clickListener = listener;
			helper.enableSwitch();
			helper.setWelcomeText(text);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		this.dismissed2 = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.frames.clear();
		this.frames.add(helper.loadDrawable(context2, "accountsdk_2_icon_progress_1.png"));
		this.frames.add(helper.loadDrawable(context2, "accountsdk_2_icon_progress_2.png"));
		this.frames.add(helper.loadDrawable(context2, "accountsdk_2_icon_progress_3.png"));
		showFrame(0);
		this.handler.postDelayed(animator, FRAME_DELAY);
	}
}
