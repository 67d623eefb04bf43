/*
 * Asks the user to confirm a payment a second time in a small box dialog. The commit button
 * reports code 10 and the close button code 2, each then dismissing the dialog. Outside touches
 * and a first Back press are ignored, so one of these two buttons is the normal way out.
 */
package com.teltavik.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.ui.beans.PhonefareAnci2querenBean;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

/**
 * 二次确认支付对话框
 * */
public class Phonefare_Anci_2querenDilaog extends Dialog {
	private Context              context;
	/**
	 * Receives 10 when the user agrees to pay and 2 when the close button is pressed.
	 */
	private DialogCallBack       callBack;
	
	public Phonefare_Anci_2querenDilaog(Context context,DialogCallBack callBack) {
		// The system dialog theme is used, and configureView replaces its background with the box
		// drawable.
		super(context, android.R.style.Theme_Dialog);
		
		this.context = context;
		this.callBack = callBack;
		
		// Requested before configureConfirmView sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.configureConfirmView();
	}
	
	private void configureConfirmView() {
		
		// Colors are looked up by resource name and applied to the title, message, commit text and
		// top separator.
		int color_darkword = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
		int color_gray = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
		PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
		PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
		PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
		PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
		int color_white = PackageResourceUtils.getInstance().getColor("unicom_color_white");
		
		View                     view = PackageResourceUtils.getInstance().inflateLayout(this.context, "phonefare_anci_2queren");
		PhonefareAnci2querenBean bean = new PhonefareAnci2querenBean();
		PackageResourceUtils.getInstance().injectViews(bean, view);

		
		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg")); 
		
		bean.getPhonefare_anci_2queren_dialog_titile().setTextColor(color_darkword);
		bean.getPhonefare_anci_2queren_dialog_message().setTextColor(color_darkword);
		bean.getPhonefare_anci_2queren_dialog_commitbutton().setTextColor(color_white);
		bean.getPhonefare_anci_2queren_dialog_topline().setBackgroundColor(color_gray);
		
		// Texts are set by resource name, so the dialog's wording lives with the packaged
		// resources, not here.
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_2queren_dialog_titile(), "unicom_mark_second_title");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_2queren_dialog_message(), "unicom_mark_anci_desc");
		ResourceUtils.getInstance().setButtonText(bean.getPhonefare_anci_2queren_dialog_commitbutton(), "unicom_mark_agreepay");
		
		// Each button gets a normal and a pressed drawable through a state selector.
		ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_anci_2queren_dialog_cancel(),"unicom_red_close", "unicom_red_close_press");
		ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_anci_2queren_dialog_commitbutton(),"unicom_greenbutton", "unicom_greenbuttonpress");

		bean.getPhonefare_anci_2queren_dialog_cancel().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View view) {
				
			}
			
			@Override
			public void onClick(View view) {
				// The caller is notified before the dialog is dismissed.
				callBack.onResult(2);
				dismiss();
			}
		}));
		
		bean.getPhonefare_anci_2queren_dialog_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View view) {
				
			}
			
			@Override
			public void onClick(View view) {
				// Code 10 is this dialog's only positive result.
				callBack.onResult(10);
				dismiss();
			}
		}));

		this.setContentView(view);
		// Together with onKeyDown, this leaves the two buttons as the normal ways to close the
		// dialog.
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Consumes only the first down event of Back (repeat count 0); repeats of a held key and all
	 * other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			return true;
		
		return super.onKeyDown(keyCode, event);
	}
}
