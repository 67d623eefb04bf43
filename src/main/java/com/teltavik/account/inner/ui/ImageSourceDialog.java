/*
 * Dialog that lets the user pick an image source with the two buttons from ImageSourceLayout. The
 * first button reports source 2 and the second reports source 1 to the listener given at
 * construction, and either tap then closes the dialog. The views are built in onCreate, after the
 * base dialog's setup.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class ImageSourceDialog extends AccountDialog{
	private ImageSourceListener listener = null;
	private ImageSourceLayout contentLayout = new ImageSourceLayout();
	
	public ImageSourceDialog(Context context, ImageSourceListener listener) {
		super(context, true);
		this.listener = listener;
	}
	
	private void initViews() {
		Context context = this.getContext();
		View view = contentLayout.createView(context);
		this.setContentView(view);
		
		contentLayout.getPickLocalButton().setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicked(View v) {
				// The listener is optional; without one a tap only closes the dialog.
				if(listener != null) {
					listener.onSourceSelected(2);
				}
				dismiss();
			}
		});
		
		contentLayout.getSecondButton().setOnClickListener(new DebouncedClickListener() {
			
			@Override
			public void onClicked(View v) {
				if(listener != null) {
					listener.onSourceSelected(1);
				}
				dismiss();
			}
		});
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		initViews();
	}



	public interface ImageSourceListener {
		/**
		 * 用户点击来源按钮时回调
		 * @param source 所选来源的编号
		 */
		void onSourceSelected(int source);
	}
}
