/*
 * Builds the full-screen view shown after a phone-bill payment fails: it fills in the account,
 * wobi balance, item and price, then offers a next step chosen from the bind state and from
 * whether the price in fen exceeds the wobi balance. setupPayFailView inflates the layout, injects
 * its views into a PayFailBean, styles and fills them, attaches three click handlers and installs
 * the view as content. Recharge and account-page callbacks call setupPayFailView again, so the
 * screen is rebuilt from a fresh balance and bind state. Outcomes reach the DialogCallBack as
 * codes 2, 3 or 4, each followed by dismiss.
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
import com.teltavik.ui.beans.PayFailBean;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

public class Phonefare_payfailDialog extends Dialog {
	/**
	 * Field initializers run after the Dialog super constructor and before the rest of the
	 * constructor body, so these colors are ready when setupPayFailView runs from the constructor.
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
	private Context context;
	private DialogCallBack callBack;

	public Phonefare_payfailDialog(Context context, DialogCallBack callBack) {
		super(context, android.R.style.Theme_Light);
		this.context = context;
		this.callBack = callBack;

		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title request above must come before setContentView, which this call performs at
		// its end; Android throws if a window feature is requested after content is set.
		setupPayFailView();
	}

	/**
	 * 初始化界面控件
	 */
	private void setupPayFailView() {
		// Runs once from the constructor and again after recharge or account-page callbacks; each
		// run inflates a new view and replaces the content, so the previous view and its listeners
		// are dropped.
		LogUtils.logEvent(context, "", "3604", "", "true");

		View myPayFailedView = PackageResourceUtils.getInstance()
				.inflateLayout(context, "payfailed");
		final PayFailBean bean = new PayFailBean();
		// Every bean getter used below reads views from this freshly inflated layout, so this
		// injection must happen before any styling or text is applied.
		PackageResourceUtils.getInstance()
				.injectViews(bean, myPayFailedView);

		bean.getPayfailed_title().setTextColor(darkWordColor);
		bean.getPayfailed_topleft_txt().setTextColor(darkWordColor);
		bean.getPayfailed_error_message().setTextColor(darkWordColor);
		bean.getPayfailed_mid_toast().setTextColor(linkBlueColor);
		bean.getPayfailed_account_label().setTextColor(darkWordColor);
		bean.getPayfailed_account_value().setTextColor(darkWordColor);
		bean.getPayfailed_wobi_label().setTextColor(darkWordColor);
		bean.getPayfailed_wobi_value().setTextColor(highWordColor);
		bean.getPayfailed_props_label().setTextColor(darkWordColor);
		bean.getPayfailed_props_value().setTextColor(darkWordColor);
		bean.getPayfailed_money_label().setTextColor(darkWordColor);
		bean.getPayfailed_money_value().setTextColor(Color.RED);
		bean.getPayfailed_mid_wobi_toast().setTextColor(
				darkWordColor);
		bean.getPayfailed_button_commit().setTextColor(whiteColor);

		ResourceUtils.getInstance()
				.setStateSelectorBackground(bean.getPayfailed_topleft_icon(),
						"unicom_back",
						"unicom_backpress");

		ResourceUtils.getInstance()
				.setBackground(bean.getPayfailed_chinaunicomlogo(),
						"unicom_chinaunicom2");

		ResourceUtils.getInstance().setBackground(bean.getPayfailed_logo(),

		"unicom_logo");
		ResourceUtils.getInstance().setBackground(bean.getPayfailed_error_img(),
				"unicom_payfailed_img");
		ResourceUtils.getInstance().setStateSelectorBackground(
				bean.getPayfailed_button_commit(),
				"unicom_greenbutton", "unicom_greenbuttonpress");

		ResourceUtils.getInstance().setTextViewText(bean.getPayfailed_topleft_txt(),
				"unicom_key_back");
		ResourceUtils.getInstance().setTextViewText(bean.getPayfailed_title(),
				"unicom_mark_payfailed_title");
		ResourceUtils.getInstance().setTextViewText(bean.getPayfailed_error_message(),
				"unicom_mark_payfailed_error_message");

		// 底部Toast
		ResourceUtils.getInstance().setTextViewText(
				bean.getPayfailed_mid_toast(),
				"unicom_mark_payfailed_wobi_recharge_toast");
		// 充值账单描述
		ResourceUtils.getInstance().setTextViewText(bean.getPayfailed_account_label(),
				"unicom_mark_account_label");
		ResourceUtils.getInstance()
				.setTextViewText(bean.getPayfailed_wobi_label(),
						"unicom_mark_leavewobi");
		ResourceUtils.getInstance().setTextViewText(bean.getPayfailed_props_label(),
				"unicom_mark_props");
		ResourceUtils.getInstance().setTextViewText(bean.getPayfailed_money_label(),
				"unicom_mark_paye");

		// The underline marks the middle toast as a link; its click handler is attached further
		// down.
		bean.getPayfailed_mid_toast().getPaint().setUnderlineText(true);

		bean.getPayfailed_account_value().setText(
				PhoneInfoTools.getAccount(context));

		// 获取沃币数量
		final int wobiAmount = PhoneInfoTools.getWobiBalance(context);
		bean.getPayfailed_wobi_value().setText(
				PhoneInfoTools.formatWobi(wobiAmount)
						+ ResourceUtils.getInstance().getText(
						"unicom_mark_wobi"));
		bean.getPayfailed_props_value().setText(
				MultimodeConfig.getPayValueBean().getProps());
		bean.getPayfailed_money_value().setText(
				MultimodeConfig.getPayValueBean().getMoney()
						+ ResourceUtils.getInstance().getText(
						"unicom_mark_moneyUnit"));

		// Converts the price string to fen: "1.50" gives 1.5 * 100 = 150. Math.round rather than a
		// cast keeps a float product that lands just below a whole number on that number. A price
		// string that Float.valueOf cannot parse throws NumberFormatException, and the dialog is
		// not built.
		final int moneyFen = Math.round(Float.valueOf(MultimodeConfig.getPayValueBean().getMoney()) * 100);
		// There are three cases. With bind state "10" and the price above the balance, the toast
		// shows and the button offers recharge. With "10" and enough balance, the toast hides and
		// the button offers wobi payment. With any other state, the toast shows and the button
		// offers phone binding. Example: 150 fen against a balance of 100 is the first case.
		if (PhoneInfoTools.getBindState(context).equals("10")) {
			// 如果沃币不足，显示底部Toast，修改按钮文字
			if (moneyFen > wobiAmount) {
				bean.getPayfailed_mid_wobi_toast().setVisibility(View.VISIBLE);
				ResourceUtils.getInstance().setTextViewText(
						bean.getPayfailed_button_commit(),
						"unicom_mark_chargeatonce");
				ResourceUtils.getInstance().setTextViewText(
						bean.getPayfailed_mid_wobi_toast(),
						"unicom_mark_payfailed_wobi_no_money");
			} else {
				// 如果沃币足够，隐藏底部Toast，修改按钮文字
				bean.getPayfailed_mid_wobi_toast().setVisibility(View.GONE);
				// 沃币可支持当前金额
				ResourceUtils.getInstance().setTextViewText(
						bean.getPayfailed_button_commit(),
						"unicom_mark_payfailed_commit_wobi");
				ResourceUtils.getInstance().setTextViewText(
						bean.getPayfailed_mid_wobi_toast(),
						"unicom_mark_payfailed_wobi_no_money");

			}
		} else {
			// 未绑定手机时，底部Toast显示，修改按钮文字
			bean.getPayfailed_mid_wobi_toast().setVisibility(View.VISIBLE);
			ResourceUtils.getInstance().setTextViewText(
					bean.getPayfailed_button_commit(),
					"unicom_mark_payfailed_bound_phone");
			ResourceUtils.getInstance().setTextViewText(
					bean.getPayfailed_mid_wobi_toast(),
					"unicom_mark_payfailed_no_phone");
		}

		// 充值沃币或绑定手机点击事件
		bean.getPayfailed_mid_toast().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
					@Override
					public void onClick(View v) {
						if (PhoneInfoTools.getBindState(context).equals("10")) {
							LogUtils.logEvent(context, "", "3601",
									"", "true");

							OtherPayMananger.getInstance().rechargeWobi(context,
									true,
									new OtherPayMananger.OtherPayReusltListener() {

										@Override
										public void onPayResult(int restultCode,
												String result) {
											// Rebuilds on any recharge result code, whereas the
											// commit button's recharge rebuilds only on code 1.
											setupPayFailView();
										}
									});

						} else {
							LogUtils.logEvent(context, "", "3602",
									"", "true");
							// new Handler() binds to the looper of the thread running onClick;
							// only arg1 0 triggers a rebuild, and other values leave the screen
							// unchanged.
							PhoneInfoTools.openAccountPage(context, 3,
									new Handler() {
										@Override
										public void handleMessage(Message msg) {
											switch (msg.arg1) {
											case 0:
												setupPayFailView();
												break;
											default:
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

		// 返回按钮
		bean.getPayfailed_topleft().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
					@Override
					public void onClick(android.view.View v) {
						LogUtils.logEvent(context, "", "3603",
								"", "true");

						// The callback receives code 2 before the dialog is dismissed.
						callBack.onResult(2);
						dismiss();
					}

					@Override
					public void onRepeatClick(View view) {

					}
				}));

		// 充值沃币支付按钮
		bean.getPayfailed_button_commit().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
					@Override
					public void onClick(android.view.View v) {
						if (PhoneInfoTools.getBindState(context).equals("10")) {
							// Repeats the test used when the button text was chosen, with the
							// captured moneyFen and wobiAmount, so the action matches the label
							// from the latest build.
							if (moneyFen > wobiAmount) {
								LogUtils.logEvent(context, "",
										"3601", "", "true");

								OtherPayMananger
										.getInstance()
										.rechargeWobi(context,
												true,
												new OtherPayMananger.OtherPayReusltListener() {

													@Override
													public void onPayResult(
															int restultCode,
															String result) {
														if (1 == restultCode) {
															setupPayFailView();
														}

													}
												});

							} else {
								LogUtils.logEvent(context, "",
										"3600", "", "true");
								// The amount passed is the price in fen computed above, not the
								// displayed money string.
								OtherPayMananger
										.getInstance()
										.payByWobi(context,
												moneyFen,
												new OtherPayMananger.OtherPayReusltListener() {
													@Override
													public void onPayResult(
															int restultCode,
															String result) {
														// On code 1, result 3 and dismiss are posted through
														// UniPay's mainHandler and run on that handler's
														// thread; any other code sends 4 and dismisses
														// directly on whichever thread invoked the listener.
														if (restultCode == 1) {
															UniPay.getInstance().mainHandler
																	.post(new Runnable() {

																		@Override
																		public void run() {
																			callBack.onResult(3);
																			dismiss();
																		}
																	});
														} else {
															callBack.onResult(4);
															dismiss();
														}
													}
												});
							}
						} else {
							LogUtils.logEvent(context, "",
									"3602", "", "true");
							PhoneInfoTools.openAccountPage(context, 3,
									new Handler() {
										@Override
										public void handleMessage(Message msg) {
											switch (msg.arg1) {
											case 0:
												setupPayFailView();
												break;
											default:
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

		// Content is set only after all listeners are attached, and on a rebuild it replaces the
		// earlier view.
		super.setContentView(myPayFailedView);

		// 不可消失
		setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with repeat count 0 is consumed, so a single press does not close the
		// dialog; the on-screen back control, which sends code 2, serves as the exit instead.
		// Presses with a higher repeat count go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
