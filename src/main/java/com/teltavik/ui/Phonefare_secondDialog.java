/*
 * Shows a small confirmation box whose message and confirm-button text depend on a Type of buy,
 * unsub or cancel, and reports the user's choice to a DialogCallBack. setupSecondView runs once
 * from the constructor: it inflates the layout, injects the views into a PhonefareSecondBean,
 * styles them, sets the type-specific texts and attaches both buttons. Confirm sends 9 for buy and
 * 11 for unsub and sends no code for cancel. The cancel button sends 2 for every type, and both
 * buttons then dismiss.
 */
package com.teltavik.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.ui.beans.PhonefareSecondBean;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

/**
 * 话费支付的二级确认对话框
 */
public class Phonefare_secondDialog extends Dialog {
	private Context context;
	private DialogCallBack callBack;
	/**
	 * Set once at construction and read both when the texts are chosen and when either button is
	 * clicked, so one instance keeps a single type throughout.
	 */
	private Type type;

	/**
	 * 二级确认框类型
	 */
	public enum Type {
		buy, // 购买确认
		cancel, // 取消
		unsub, // 退订确认
	}

	public Phonefare_secondDialog(Context context, Type type,
			DialogCallBack callBack) {
		// Uses the platform dialog theme, so this box floats instead of filling the screen.
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.callBack = callBack;
		this.type = type;

		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置二级确认框界面
		setupSecondView();
	}

	/**
	 * 初始化二级确认框界面控件
	 */
	private void setupSecondView() {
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
		int selectedBgOtherPayColor = PackageResourceUtils.getInstance()
				.getColor("unicom_color_selectedbg_otherpay");
		int whiteColor = PackageResourceUtils.getInstance().getColor(
				"unicom_color_white");

		final View ensureUnsubView = PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_second");

		 final PhonefareSecondBean bean = new PhonefareSecondBean();
		 PackageResourceUtils.getInstance().injectViews(bean, ensureUnsubView);

		// The window background comes from the packaged box drawable instead of the theme.
		getWindow().setBackgroundDrawable(
				PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));

		ResourceUtils.getInstance().setTextViewText(
				bean.getPhonefare_second_dialog_title(),
				"unicom_mark_second_title");
		bean.getPhonefare_second_dialog_title().setTextColor(darkWordColor);
		bean.getPhonefare_second_dialog_topline().setBackgroundColor(grayColor);
		bean.getPhonefare_second_dialog_message()
				.setTextColor(darkWordColor);
		ResourceUtils.getInstance().setStateSelectorBackground(
				bean.getPhonefare_second_dialog_cancel(),
				"unicom_greybutton", "unicom_greybutton_press");
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_second_dialog_cancel(),
				"unicom_mark_cancel");
		bean.getPhonefare_second_dialog_cancel()
				.setTextColor(darkWordColor);

		ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_second_dialog_ensure(),
				"unicom_greenbutton", "unicom_greenbuttonpress");
		// 确定按钮文字反色
		bean.getPhonefare_second_dialog_ensure().setTextColor(whiteColor);
		// A null type matches none of these branches, so the message and confirm text stay as the
		// layout defines them.
		if (type == Type.buy) {
			// 如果是购买确认框
			// 确定框文字
			ResourceUtils.getInstance().setTextViewText(
					bean.getPhonefare_second_dialog_message(),
					"unicom_mark_second_toast");
			// 确定按钮文字
			ResourceUtils.getInstance().setTextViewText(
					bean.getPhonefare_second_dialog_ensure(),
					"unicom_mark_ensure");
		} else if (type == Type.unsub) {
			// 退订提示
			ResourceUtils.getInstance().setTextViewText(
					bean.getPhonefare_second_dialog_message(),
					"unicom_mark_tuiding_desc");
			// 确定按钮文字
			ResourceUtils.getInstance().setTextViewText(
					bean.getPhonefare_second_dialog_ensure(),
					"unicom_mark_ensuretuiding");
		} else if (type == Type.cancel) {
			// 取消提示
			ResourceUtils.getInstance().setTextViewText(
					bean.getPhonefare_second_dialog_message(),
					"unicom_mark_cancel_desc");
			// 确定按钮文字
			ResourceUtils.getInstance().setTextViewText(
					bean.getPhonefare_second_dialog_ensure(),
					"unicom_mark_payagain");
		}

		// 确定按钮事件
		bean.getPhonefare_second_dialog_ensure().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View view) {

						// For cancel only a log event is written; the callback is not called
						// before dismiss.
						if (type == Type.buy) {
							LogUtils.logEvent(context, "", "1026",
									"", "");
							callBack.onResult(9);
						} else if (type == Type.unsub) {
							callBack.onResult(11);
						} else if (type == Type.cancel) {
							LogUtils.logEvent(context, "", "1004",
									"", "");

						}

						dismiss();
					}

					@Override
					public void onRepeatClick(View view) {

					}
				}));

		// 取消按钮事件
		bean.getPhonefare_second_dialog_cancel().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onClick(View view) {

						if (type == Type.buy) {
							LogUtils.logEvent(context, "", "1027",
									"", "");
						} else if (type == Type.unsub) {
						} else if (type == Type.cancel) {
							LogUtils.logEvent(context, "", "1003",
									"", "");
						}

						// Code 2 is sent for every type, including unsub, which writes no log
						// event here.
						callBack.onResult(2);
						dismiss();
					}

					@Override
					public void onRepeatClick(View view) {

					}

				}));

		// Content is set after the listeners are attached; the no-title request in the constructor
		// has to come before this call.
		super.setContentView(ensureUnsubView);

		// 不可消失
		setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As in the pay-failure dialog, a single back press is consumed, so the dialog closes only
		// through its buttons or later repeated key events.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
