/*
 * Shows a modal unsubscribe confirmation dialog. It inflates a packaged layout, binds its views
 * into a bean, and styles and fills them from resource keys and the current pay-value bean's
 * props. It then waits for one of two buttons. The commit button opens a second confirmation
 * dialog of type unsub; any result other than 2 goes to the caller's callback and this dialog
 * closes. The cancel button reports 2 directly and closes. Outside touches and the first back
 * press are ignored, so the buttons are the only way out.
 */
package com.teltavik.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.ui.beans.PhonefareAnciTDBean;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

/**
 * 
 *安次退订  unconscribe
 */
public class Phonefare_Anci_TDDialog extends Dialog {

	/**
	 * Kept so that the layout can be inflated and the click handler can open the follow-up dialog
	 * with the same context.
	 */
	private Context context;

	/**
	 * Called at most once per dialog, just before it dismisses itself: with 2 from the cancel
	 * button, or with the follow-up dialog's code from the commit path.
	 */
	private DialogCallBack callback;

	/**
	 * setupViews runs inside the constructor and ends with setContentView, so the no-title feature
	 * must be requested before it; requesting a window feature after content is set throws.
	 */
	public Phonefare_Anci_TDDialog(Context context, DialogCallBack callback) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;

		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupViews();
	}


	private void setupViews() {
		
		/****************************************
		 * get project color and etc
		 ****************************************/
		int darkner_color = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
		int gray_color = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
		int grayword = PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
		int hightword = PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
		int lightword = PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
		int selectedbg_otherpay = PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
		int unicom_color_white = PackageResourceUtils.getInstance().getColor("unicom_color_white");
		
		
		/****************************************
		 * set view
		 ****************************************/
		View v = PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_anci_unsub");
		
		PhonefareAnciTDBean bean = new PhonefareAnciTDBean();
		// Every getter used below depends on injectViews having bound the inflated views into the
		// bean, so this call must come before any styling or listener setup.
		PackageResourceUtils.getInstance().injectViews(bean, v);
		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
		
		/****************************************
		 * set view color
		 ****************************************/
		bean.getPhonefare_anci_unsub_titile().setTextColor(darkner_color);
		bean.getPhonefare_anci_unsub_topline().setBackgroundColor(gray_color);
		bean.getPhonefare_anci_unsub_props_temp().setTextColor(darkner_color);
		bean.getPhonefare_anci_unsub_props().setTextColor(darkner_color);
		bean.getPhonefare_anci_unsub_telephone_temp().setTextColor(darkner_color);
		bean.getPhonefare_anci_unsub_telephone().setTextColor(darkner_color);
		bean.getPhonefare_anci_unsub_cancelbutton().setTextColor(darkner_color);
		bean.getPhonefare_anci_unsub_commitbutton().setTextColor(unicom_color_white);
		
		/****************************************
		 * set view text
		 ****************************************/
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_unsub_titile(), "unicom_mark_first_title");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_unsub_props_temp(), "unicom_mark_tuiding_temp");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_unsub_telephone_temp(), "unicom_mark_telephone");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_unsub_telephone(), "unicom_mark_telephoneNumber");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_unsub_cancelbutton(), "unicom_mark_cancel");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_anci_unsub_commitbutton(), "unicom_mark_tuiding");
		/****************************************
		 * set view background
		 ****************************************/
		ResourceUtils.getInstance().setBackground(bean.getPhonefare_anci_unsub_chinaunicomlogo(),"unicom_chinaunicom2");
		ResourceUtils.getInstance().setBackground(bean.getPhonefare_anci_unsub_logo(),"unicom_logo");
		ResourceUtils.getInstance().setBackground(bean.getPhonefare_anci_unsub_paymessage(),"unicom_word_bg");
		
		ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_anci_unsub_cancelbutton(),"unicom_greybutton","unicom_greybutton_press");
		ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_anci_unsub_commitbutton(),"unicom_greenbutton","unicom_greenbuttonpress");
		
		/**
		 * set ShowText
		 */
		bean.getPhonefare_anci_unsub_props().setText(MultimodeConfig.getPayValueBean().getProps());
		
		/**
		 * set Listener
		 */
		bean.getPhonefare_anci_unsub_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			@Override
			public void onClick(View v) {
				// The unsubscribe result is not reported here but deferred to the second dialog;
				// when that dialog returns 2, this one stays open so the user can choose again.
				new Phonefare_secondDialog(context, Phonefare_secondDialog.Type.unsub, new DialogCallBack() {
					@Override
					public void onResult(int resultCode) {
						// 2 means the user cancelled
						if (resultCode == 2) {
							return;
						}
						// Any other code, for example 1, is passed through unchanged, and only
						// then does this dialog close.
						callback.onResult(resultCode);
						Phonefare_Anci_TDDialog.this.dismiss();
					}
				}).show();
			}

			// Left empty, so whatever the wrapper routes to this hook has no effect.
			@Override
			public void onRepeatClick(View v) {

			}
		}));
		
		bean.getPhonefare_anci_unsub_cancelbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			@Override
			public void onClick(View v) {
				// Cancel sends the same code 2 that the second dialog uses for a cancelled choice,
				// so the caller can treat both paths alike.
				callback.onResult(2);
				Phonefare_Anci_TDDialog.this.dismiss();

			}

			@Override
			public void onRepeatClick(View v) {

			}
		}));
		
		
		
		setContentView(v);
		// With outside touches disabled, the callback can only be reached through the two buttons.
		setCanceledOnTouchOutside(false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the initial back-key press is consumed. Auto-repeat events (repeat count above
		// zero) and every other key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
