/*
 * Shows the first confirmation dialog of the flow. It inflates and styles a packaged layout, fills
 * in the props and the amount from the current pay-value bean, and tracks whether the agreement
 * checkbox is ticked. The pay button opens a second confirmation dialog only while the box is
 * ticked, and shows an error toast otherwise. A non-2 result from that dialog goes to the caller
 * and closes this one. The close icon opens a cancel-warning dialog, whose result 2 is forwarded
 * and also closes this one. The agreement link opens the agreement web dialog.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.PhonefareAnciFirstBean;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

public class Phonefare_Anci_firstDialog extends Dialog {

	/**
	 * Kept so that the click handlers can open the follow-up dialogs, the toast and the logo
	 * handler with the same context.
	 */
	private Context context;

	private DialogCallBack callback;

	/**
	 * setupFirstViews ends with setContentView, so the no-title feature has to be requested before
	 * it is called.
	 */
	public Phonefare_Anci_firstDialog(Context context, DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;

		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupFirstViews();
	}

	/**
	 * Field initializers run before the rest of the constructor body, so moneyUnit and agreed
	 * already hold their values when setupFirstViews reads them.
	 */
	private String moneyUnit = ResourceUtils.getInstance().getText("unicom_mark_yuanperyue");
	
	/**
	 * Starts ticked. It is flipped only by the checkbox icon's handler and read by the pay button,
	 * so this flag and the icon image must always be changed together.
	 */
	private boolean agreed = true;

	private void setupFirstViews() {

		/****************************************
		 * get project color and etc
		 ****************************************/
		int darkner_color = PackageResourceUtils.getInstance().getColor(
				"unicom_color_darkword");
		int gray_color = PackageResourceUtils.getInstance().getColor(
				"unicom_color_gray");
		int grayword = PackageResourceUtils.getInstance().getColor(
				"unicom_color_grayword");
		int hightword = PackageResourceUtils.getInstance().getColor(
				"unicom_color_hightword");
		int lightword = PackageResourceUtils.getInstance().getColor(
				"unicom_color_lightword");
		int selectedbg_otherpay = PackageResourceUtils.getInstance().getColor(
				"unicom_color_selectedbg_otherpay");
		int unicom_color_white = PackageResourceUtils.getInstance().getColor(
				"unicom_color_white");
		int linkblue = PackageResourceUtils.getInstance().getColor(
				"unicom_color_linkblue");

		/****************************************
		 * set view
		 ****************************************/
		View v = PackageResourceUtils.getInstance().inflateLayout(context,
				"phonefare_anci_first");

		final PhonefareAnciFirstBean bean = new PhonefareAnciFirstBean();
		// All bean getters used below depend on injectViews having bound the inflated views, so
		// this call must come first.
		PackageResourceUtils.getInstance().injectViews(bean, v);

		getWindow().setBackgroundDrawable(
				PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));

		/****************************************
		 * set view color
		 ****************************************/
		bean.getPhonefare_anci_first_dialog_titile()
				.setTextColor(darkner_color);
		bean.getPhonefare_anci_first_dialog_props_temp().setTextColor(
				darkner_color);
		bean.getPhonefare_anci_first_dialog_props().setTextColor(darkner_color);
		bean.getPhonefare_anci_first_dialog_telephone_temp().setTextColor(
				darkner_color);
		bean.getPhonefare_anci_first_dialog_telephone().setTextColor(
				darkner_color);
		bean.getPhonefare_anci_first_dialog_money_temp().setTextColor(darkner_color);
		bean.getPhonefare_anci_first_dialog_money_desc().setTextColor(grayword);
		bean.getPhonefare_anci_first_dialog_money().setTextColor(Color.RED);
		bean.getPhonefare_anci_first_dialog_topline().setBackgroundColor(
				gray_color);
		bean.getPhonefare_anci_first_dialog_xy().setTextColor(linkblue);
		bean.getPhonefare_anci_first_dialog_phonefarebutton().setTextColor(unicom_color_white);
		bean.getPhonefare_anci_first_dialog_xy().getPaint().setUnderlineText(true);
		/****************************************
		 * set view text
		 ****************************************/
		ResourceUtils.getInstance().setTextViewText(
				bean.getPhonefare_anci_first_dialog_titile(),
				"unicom_mark_first_title");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPhonefare_anci_first_dialog_props_temp(),
				"unicom_mark_props");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPhonefare_anci_first_dialog_telephone_temp(),
				"unicom_mark_telephone");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPhonefare_anci_first_dialog_telephone(),
				"unicom_mark_telephoneNumber");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPhonefare_anci_first_dialog_money_temp(),
				"unicom_mark_money");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPhonefare_anci_first_dialog_money_desc(),
				"unicom_mark_phonedesc");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_first_dialog_xy(), "unicom_mark_agreexy");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_first_dialog_phonefarebutton(),"unicom_mark_ensurepay");

		/****************************************
		 * set view background
		 ****************************************/
		ResourceUtils.getInstance().setBackground(
				bean.getPhonefare_anci_first_dialog_chinaunicomlogo(),
				"unicom_chinaunicom2");
		ResourceUtils.getInstance().setBackground(
				bean.getPhonefare_anci_first_dialog_logo(), "unicom_logo");
		ResourceUtils.getInstance().setStateSelectorBackground(
				bean.getPhonefare_anci_first_dialog_cancel(),
				"unicom_red_close", "unicom_red_close_press");
		ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_anci_first_dialog_phonefarebutton(),"unicom_greenbutton", "unicom_greenbuttonpress");
		ResourceUtils.getInstance().setBackground(bean.getPhonefare_anci_first_dialog_paymessage(), "unicom_word_bg");
		
		
		// The first icon image has to match the starting value of agreed, which is true, so the
		// ticked image is shown.
		if(agreed){
			ResourceUtils.getInstance().setBackground(
					bean.getPhonefare_anci_first_dialog_xy_icon(),
					"unicom_sub_checkbox_click");
		}else {
			ResourceUtils.getInstance().setBackground(
					bean.getPhonefare_anci_first_dialog_xy_icon(),
					"unicom_sub_checkbox");
		}
		

		/**
		 * set ShowText
		 */
		bean.getPhonefare_anci_first_dialog_chinaunicomlogo().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneInfoTools.handleLogoClick(context);
			}
		});
		bean.getPhonefare_anci_first_dialog_props().setText(MultimodeConfig.getPayValueBean().getProps());
		// The shown amount is the money value joined with the unit text by string concatenation,
		// with no separator added between them.
		bean.getPhonefare_anci_first_dialog_money().setText(
				MultimodeConfig.getPayValueBean().getMoney() + moneyUnit);
		
		/**
		 * set Listener
		 */
		bean.getPhonefare_anci_first_dialog_cancel().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					// Left empty, so whatever the wrapper routes to this hook has no effect.
					@Override
					public void onRepeatClick(View v) {

					}

					@Override
					public void onClick(View v) {
						// show warn dialog
						new Phonefare_secondDialog(context, Phonefare_secondDialog.Type.cancel, new DialogCallBack() {
							@Override
							public void onResult(int type) {
								// 2 means the user confirmed cancelling
								if (type == 2) {
									// Any other result leaves this dialog open, so the user comes
									// back to it after declining the warning.
									callback.onResult(type);
									Phonefare_Anci_firstDialog.this.dismiss();
								}

							}
						}).show();
					}

				}));
		
		bean.getPhonefare_anci_first_dialog_phonefarebutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onRepeatClick(View v) {

			}

			@Override
			public void onClick(View v) {
				// The checkbox gates payment: while agreed is false, the second dialog never opens
				// and the caller is not notified.
				if(agreed){
					new Phonefare_Anci_2querenDilaog(context,new DialogCallBack() {
						
						@Override
						public void onResult(int type) {
							// A result of 2 from the second dialog keeps this one open; any other
							// code is passed through unchanged.
							if (type == 2) {
								return;
							}
							// The caller is notified first, and only then does this dialog close,
							// mirroring the cancel path.
							callback.onResult(type);
							Phonefare_Anci_firstDialog.this.dismiss();
							
						}
					}).show();
				}else {
					ToastUtils.showToast(context, "unicom_error_ancierror");
				}
				
			}
		}));
		bean.getPhonefare_anci_first_dialog_xy().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onRepeatClick(View v) {

			}

			@Override
			public void onClick(View v) {
				// Opens on top with no callback, so closing it leaves this dialog and its checkbox
				// state as they were.
				new Phonefare_Anci_XyDialog(context).show();
			}
		}));
		
		
		bean.getPhonefare_anci_first_dialog_xy_icon().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onRepeatClick(View v) {

			}
			
			@Override
			public void onClick(View v) {
				
				// Each click toggles the flag and swaps the icon to match: true becomes false with
				// the plain checkbox, and false becomes true with the ticked one.
				if(agreed){
					agreed = false;
					ResourceUtils.getInstance().setBackground(
							bean.getPhonefare_anci_first_dialog_xy_icon(),
							"unicom_sub_checkbox");
				}else {
					agreed = true;
					ResourceUtils.getInstance().setBackground(
							bean.getPhonefare_anci_first_dialog_xy_icon(),
							"unicom_sub_checkbox_click");
				}
				
			}
		}));

		setContentView(v);
		// With outside touches disabled, the callback can only be reached through the close icon
		// and the pay button.
		setCanceledOnTouchOutside(false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the initial back-key press is consumed. Auto-repeat events and every other key fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
