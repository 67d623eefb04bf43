/*
 * Shows a failure page after a payment attempt, filled with the account, wobi balance, item and
 * price read from PhoneInfoTools and MultimodeConfig, and offers one next step chosen by the bind
 * state and by whether the price exceeds the balance. initPayFailView builds the whole page and
 * runs again after recharge and account-page results, so each refresh re-reads the balance and
 * bind state and replaces the content view and its listeners. Outcomes go back through
 * DialogCallBack with 2 for the top-left back control, 3 when a wobi payment returns result 1 and
 * 4 for any other payment result, and each of these also dismisses the dialog.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.ui.beans.LPayFailBean;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

public class LPhonefare_payfailDialog extends Dialog {
	/**
	 * Colours are resolved by field initializers, which run before the constructor body, so they
	 * are ready when the constructor calls initPayFailView.
	 */
	int darkWordColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_darkword");
	int grayColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_gray");
	int grayWordColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_grayword");
	int highWordColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_hightword");
	int lightWordColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_lightword");
	int selectedBgOtherPayColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_selectedbg_otherpay");
	int whiteColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_white");
	int linkBlueColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_linkblue");
	
	private Context context = null;
	private DialogCallBack callBack =null;
	/**
	 * requestWindowFeature has to come before any content is set, and initPayFailView ends with
	 * setContentView, so these two calls cannot swap.
	 */
	public LPhonefare_payfailDialog(Context context,DialogCallBack callBack) {
		super(context, android.R.style.Theme_Light);
		this.context = context;
		this.callBack =callBack;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initPayFailView();
	}

	private void initPayFailView() {
		// Logs event code "3604" on every build, including each refresh after a recharge or
		// account-page result.
		LogUtils.logEvent(context, "", "3604", "", "true");
		// 初始化界面view
		View view = PackageResourceUtils.getInstance().inflateLayout(context,
				"payfailed_landspace");
		// The bean is filled by injectViews from the inflated layout, and every later step reaches
		// the page's views only through its getters.
		final LPayFailBean bean = new LPayFailBean();
		PackageResourceUtils.getInstance().injectViews(bean, view);
		/**
		 * 设置字体颜色
		 */
		bean.getPayfailed_landspace_title().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_topleft_txt().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_error_message().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_mid_toast().setTextColor(linkBlueColor);
		bean.getPayfailed_landspace_account_label().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_account_value().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_wobi_label().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_wobi_value().setTextColor(highWordColor);
		bean.getPayfailed_landspace_props_label().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_props_value().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_money_label().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_money_value().setTextColor(Color.RED);
		bean.getPayfailed_landspace_mid_wobi_toast().setTextColor(darkWordColor);
		bean.getPayfailed_landspace_button_commit().setTextColor(whiteColor);
		
		/**
		 * 根据资源文件设置文本
		 */
		ResourceUtils.getInstance().setTextViewText(bean.getPayfailed_landspace_title(),
				"unicom_mark_payfailed_title");
		ResourceUtils.getInstance().setTextViewText(bean.getPayfailed_landspace_topleft_txt(),
				"unicom_key_back");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPayfailed_landspace_error_message(),
				"unicom_mark_payfailed_error_message");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPayfailed_landspace_mid_toast(),
				"unicom_mark_payfailed_wobi_recharge_toast");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPayfailed_landspace_account_label(),
				"unicom_mark_account_label");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPayfailed_landspace_wobi_label(),
				"unicom_mark_leavewobi");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPayfailed_landspace_props_label(),
				"unicom_mark_props");
		ResourceUtils.getInstance().setTextViewText(
				bean.getPayfailed_landspace_money_label(),
				"unicom_mark_paye");
		
		/**
		 * 根据资源文件设置背景图片
		 */
		ResourceUtils.getInstance().setStateSelectorBackground(
				bean.getPayfailed_landspace_topleft_icon(), "unicom_back", "unicom_backpress");
		
		ResourceUtils.getInstance().setBackground(
				bean.getPayfailed_landspace_chinaunicomlogo(), "unicom_chinaunicom2");
		
		ResourceUtils.getInstance().setBackground(bean.getPayfailed_landspace_logo(),
				"unicom_logo");
		
		ResourceUtils.getInstance().setBackground(
				bean.getPayfailed_landspace_error_img(), "unicom_payfailed_img");
		
		ResourceUtils.getInstance().setButtonBackground(
				bean.getPayfailed_landspace_button_commit(), "unicom_greenbutton",
				"unicom_greenbuttonpress");

		// Underlined and link blue, this text is a second action beside the commit button; its
		// click handler is set further down.
		bean.getPayfailed_landspace_mid_toast().getPaint().setUnderlineText(true);
		// Both values are final and captured by the click handlers, so they stay as read at build
		// time until initPayFailView runs again and installs new handlers.
		final int wobi = PhoneInfoTools.getWobiBalance(context);
		// The money string is scaled by 100 and rounded, e.g. "6" gives 600 and "0.1" gives 10.
		final int moneyCents = Math.round(Float.valueOf(MultimodeConfig.getPayValueBean()
				.getMoney()) * 100);
		/**
		 *    设置内容
		 */
		bean.getPayfailed_landspace_account_value().setText(PhoneInfoTools.getAccount(context));
		bean.getPayfailed_landspace_wobi_value().setText(
				PhoneInfoTools.formatWobi(wobi) + ResourceUtils.getInstance().getText("unicom_mark_wobi"));
		bean.getPayfailed_landspace_props_value().setText(MultimodeConfig.getPayValueBean().getProps());
		bean.getPayfailed_landspace_money_value().setText(MultimodeConfig.getPayValueBean()
				.getMoney() + ResourceUtils.getInstance().getText("unicom_mark_moneyUnit"));
		/**
		 *    根据绑定状态设置提示和提交按钮内容
		 */

		if (PhoneInfoTools.getBindState(context).equals("10")) {
			/**
			 *    根据沃币是否足够设置充值沃币按钮和是否显示提示框内容
			 */
			if (moneyCents > wobi) {
				// Bind state "10" with the price above the balance, e.g. moneyCents 600 against
				// wobi 500: the tip is shown and the commit button offers a recharge.
				bean.getPayfailed_landspace_mid_wobi_toast().setVisibility(View.VISIBLE);
				ResourceUtils.getInstance().setButtonText(bean.getPayfailed_landspace_button_commit(),
						"unicom_mark_chargeatonce");
				ResourceUtils.getInstance().setTextViewText(
						bean.getPayfailed_landspace_mid_wobi_toast(),
						"unicom_mark_payfailed_wobi_no_money");
				
			} else {
				// The balance covers the price, so the tip is hidden and the button offers payment
				// with wobi; the tip text is still set but not visible.
				bean.getPayfailed_landspace_mid_wobi_toast().setVisibility(View.GONE);
				ResourceUtils.getInstance().setButtonText(bean.getPayfailed_landspace_button_commit(),
						"unicom_mark_payfailed_commit_wobi");
				ResourceUtils.getInstance().setTextViewText(
						bean.getPayfailed_landspace_mid_wobi_toast(),
						"unicom_mark_payfailed_wobi_no_money");
			}

		} else {

			// Any bind state other than "10" shows the no-phone tip and turns the button into a
			// binding action.
			bean.getPayfailed_landspace_mid_wobi_toast().setVisibility(View.VISIBLE);
			ResourceUtils.getInstance().setButtonText(bean.getPayfailed_landspace_button_commit(),
					"unicom_mark_payfailed_bound_phone");
			ResourceUtils.getInstance().setTextViewText(
					bean.getPayfailed_landspace_mid_wobi_toast(),
					"unicom_mark_payfailed_no_phone");

		}
		/**
		 * 设置Listener
		 */
		bean.getPayfailed_landspace_mid_toast().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {
				}

				@Override
				public void onClick(View view) {
					// Bind state is read again at click time, so the action follows the current
					// state even if the page has not been rebuilt.
					if (PhoneInfoTools.getBindState(context).equals("10")) {
						LogUtils.logEvent(context, "", "3601", "", "true");
						OtherPayMananger.getInstance().rechargeWobi(context, true,
								new OtherPayMananger.OtherPayReusltListener() {
									@Override
									public void onPayResult(int resultCode,
											String desc) {
										// The page is rebuilt whatever resultCode the recharge
										// reports, unlike the commit button, which rebuilds only
										// on result 1.
										initPayFailView();
									}
								});
					} else {
						LogUtils.logEvent(context, "", "3602", "", "true");
						// Opens the account page with argument 3; the Handler is bound to the
						// looper of the thread that built the page, and only a message with arg1 0
						// rebuilds it.
						PhoneInfoTools.openAccountPage(context, 3,
								new Handler() {
									@Override
									public void handleMessage(
											Message msg1) {
										switch (msg1.arg1) {
											case 0:
												initPayFailView();
												break;
										}
									}
								});
					}
				}
		}));
		bean.getPayfailed_landspace_topleft().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			@Override
			public void onRepeatClick(View view) {

			}
			@Override
			public void onClick(View view) {
				// The callback gets 2 before the dismiss, and this control is the page's own way
				// out since the first back press is swallowed.
				LogUtils.logEvent(context, "", "3603", "", "true");
				callBack.onResult(2);
				dismiss();
			}
		}));
		bean.getPayfailed_landspace_button_commit().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			@Override
			public void onClick(View v) {
				if (PhoneInfoTools.getBindState(context).equals("10")) {

					// Uses the moneyCents and wobi captured when this handler was installed, not
					// fresh values.
					if (moneyCents > wobi) {
						LogUtils.logEvent(context, "", "3601", "",
								"true");
						OtherPayMananger.getInstance().rechargeWobi(context, true,
								new OtherPayMananger.OtherPayReusltListener() {
									@Override
									public void onPayResult(int resultCode,
											String desc) {
										// Only result 1 rebuilds the page, so after a failed
										// recharge the old balance and button stay on screen.
										if (1 == resultCode) {
											initPayFailView();
										}
									}
								});

					} else {
						LogUtils.logEvent(context, "", "3600", "",
								"true");
						// Pays moneyCents from the wobi balance; the dialog closes whatever the
						// result, reporting 3 for result 1 and 4 otherwise.
						OtherPayMananger.getInstance().payByWobi(context, moneyCents,
								new OtherPayMananger.OtherPayReusltListener() {
									@Override
									public void onPayResult(int resultCode,
											String desc) {
										if (resultCode == 1) {
											callBack.onResult(3);
											dismiss();
										} else {
											callBack.onResult(4);
											dismiss();
										}
									}
								});
					}

				} else {
					// Same binding path as the underlined tip: open the account page and rebuild
					// only when the handler gets arg1 0.
					LogUtils.logEvent(context, "", "3602", "",
							"true");
					// 去绑定页面
					PhoneInfoTools.openAccountPage(context, 3,
							new Handler() {
								@Override
								public void handleMessage(Message msg1) {
									switch (msg1.arg1) {
										case 0:
											initPayFailView();
											break;
									}
								}
							});
				}
			}
			@Override
			public void onRepeatClick(View view) {
			}
		}));

		setContentView(view);
		// With outside touches ignored and the first back press consumed in onKeyDown, the dialog
		// closes only through its own controls or code that calls dismiss.
		this.setCanceledOnTouchOutside(false);
	} 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) is consumed so it cannot close the page; held-key
		// repeats go on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
