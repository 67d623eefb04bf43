/*
 * Shows the outcome of a payment as a dialog whose layout, texts and button actions are chosen by
 * the payResultType given to the constructor. The success and failed types use the single-button
 * "phonefare_third" layout. The three error-code types share the two-button "phonefare_forth"
 * layout and differ only in message text and in what the left button does. Every button ends by
 * passing an integer code to the DialogCallBack and dismissing, except the is3101 left button,
 * which first requests a pay order and opens a ReChargeDialog. Outside touches and the first Back
 * press are ignored, so the buttons are the normal way out.
 */
package com.teltavik.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.ResultBean;
import com.teltavik.ui.beans.ResultBean2;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

/**
 * 支付结果页面
 * */
public class PayResultDialog extends Dialog {
	/**
	 * Used for layout inflation and later by the button handlers for event logging, progress
	 * dialogs, toasts and the ReChargeDialog.
	 */
	private Context 			context;
	/**
	 * Receives the outcome codes: 3 after the success button, 4 from every "back" or failure
	 * button, 16 from the left button of is10007 and is10008, and 17 once a ReChargeDialog opened
	 * from is3101 reports 3.
	 */
	private DialogCallBack 		callBack;
	
	/**
	 * Only picks which branch of configureView builds the view; the values carry no data of their
	 * own.
	 */
	public enum payResultType{
		success,
		failed,
		is3101,
		is10007,
		is10008,
	}
	
	/**
	 * Read once, in configureView, so changing it after construction has no effect on the already
	 * built view.
	 */
	private payResultType  resultType;
	
	public PayResultDialog(Context context,payResultType type,DialogCallBack callBack) {
		// The theme is fixed here; the window background is replaced later in configureView.
		super(context, android.R.style.Theme_Dialog);
		
		this.context = context;
		this.callBack = callBack;
		this.resultType = type;
		
		// The no-title feature is requested before configureView sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Runs last because it reads context, callBack and resultType, which must already be
		// assigned.
		this.configureView();
	}
	
	private void configureView() {
		
		// Colors are resolved by resource name once, before the branch, and the same values are
		// applied by whichever branch runs.
		int color_darkword = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
		int color_gray = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
		PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
		PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
		PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
		PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
		int color_white = PackageResourceUtils.getInstance().getColor("unicom_color_white");
		
		// These stay null unless a branch matches; a resultType that matches none of the five
		// constants, such as null, leaves the dialog with no content view.
		View         view  = null;
		ResultBean   bean  = null;
		ResultBean2  bean2 = null;
		
		// Applied before the branch, so every result type shares the same box background.
		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg")); 
		
		// Enum constants are compared by identity, so a null resultType simply fails every test
		// instead of throwing.
		if (this.resultType == payResultType.success){
			view = PackageResourceUtils.getInstance().inflateLayout(this.context, "phonefare_third");
			bean = new ResultBean();
			PackageResourceUtils.getInstance().injectViews(bean,view);
			
			bean.getPhonefare_third_dialog_title().setTextColor(color_darkword);
			bean.getPhonefare_third_dialog_leftbutton().setTextColor(color_white);
			
			ResourceUtils.getInstance().setBackground(bean.getPhonefare_third_dialog_titleicon(),"unicom_success");
			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_third_dialog_title(),"uniocm_mark_paysuccess");
			ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_third_dialog_leftbutton(),"unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstance().setButtonText(bean.getPhonefare_third_dialog_leftbutton(),"unicom_mark_paysuccess_button");
		
			// Logs an event, reports code 3, then dismisses; the caller is notified while this
			// dialog is still showing.
			bean.getPhonefare_third_dialog_leftbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {}
				@Override
				public void onClick(View view) {
					LogUtils.logEvent(context, "", "1014", "", "");
					callBack.onResult(3);
					dismiss();
				}
			}));
			
			this.setContentView(view);
		}else if (this.resultType == payResultType.failed){
			view = PackageResourceUtils.getInstance().inflateLayout(this.context, "phonefare_third");
			bean = new ResultBean();
			PackageResourceUtils.getInstance().injectViews(bean,view);
			
			bean.getPhonefare_third_dialog_title().setTextColor(color_darkword);
			bean.getPhonefare_third_dialog_leftbutton().setTextColor(color_white);
			
			ResourceUtils.getInstance().setBackground(bean.getPhonefare_third_dialog_titleicon(),"unicom_failed");
			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_third_dialog_title(),"unicom_mark_pay_faild");
			ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_third_dialog_leftbutton(),"unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstance().setButtonText(bean.getPhonefare_third_dialog_leftbutton(),"unicom_mark_payfailed_button");
		
			// Same layout as success; this button reports code 4 without logging an event.
			bean.getPhonefare_third_dialog_leftbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {}
				@Override
				public void onClick(View view) {
					callBack.onResult(4);
					dismiss();
				}
			}));
			
			this.setContentView(view);
		}else if (this.resultType == payResultType.is3101){
			// The message text comes from its own resource, and the left button starts a recharge
			// flow instead of closing the dialog.
			view = PackageResourceUtils.getInstance().inflateLayout(this.context, "phonefare_forth");
			bean2 = new ResultBean2();
			PackageResourceUtils.getInstance().injectViews(bean2,view);
			
			bean2.getPhonefare_forth_dialog_title().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_leftbutton().setTextColor(color_white);
			bean2.getPhonefare_forth_dialog_rightbutton().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_message().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_topline().setBackgroundColor(color_gray);
			
			ResourceUtils.getInstance().setBackground(bean2.getPhonefare_forth_dialog_titleicon(),"unicom_failed");
			ResourceUtils.getInstance().setTextViewText(bean2.getPhonefare_forth_dialog_title(),"unicom_mark_pay_faild");
			ResourceUtils.getInstance().setStateSelectorBackground(bean2.getPhonefare_forth_dialog_leftbutton(),"unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstance().setStateSelectorBackground(bean2.getPhonefare_forth_dialog_rightbutton(),"unicom_greybutton", "unicom_greybutton_press");
			ResourceUtils.getInstance().setTextViewText(bean2.getPhonefare_forth_dialog_message(),"unicom_mark_desc_3101");
			ResourceUtils.getInstance().setButtonText(bean2.getPhonefare_forth_dialog_leftbutton(),"unicom_mark_phonefarechzh");
			ResourceUtils.getInstance().setButtonText(bean2.getPhonefare_forth_dialog_rightbutton(),"unicom_mark_backgame");
		
			bean2.getPhonefare_forth_dialog_leftbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {}
				@Override
				public void onClick(View view) {
					// The progress dialog is dismissed before it is shown, and dismissed again
					// when the request reports back, whatever the outcome.
					ProcessDialogUtils.getInstance().dismissDialog(context);
					ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
					
					// The result comes back through onResult; success needs type 1 and a non-null
					// getXiangzuanOrderResponse, and every other case shows the same request-error
					// toast while this dialog stays open.
					HttpManager.getInstance().requestPayOrder(context, new HttpManagerInterface() {
						
						@Override
						public void onResult(int type, String requestInfo) {
							ProcessDialogUtils.getInstance().dismissDialog(context);
							if (1 == type){
								if (HttpManager.getInstance().getXiangzuanOrderResponse() != null){
									// The ReChargeDialog is created inside a Runnable posted to
									// UniPay's mainHandler instead of directly on whichever thread
									// delivered the HTTP result.
									UniPay.getInstance().mainHandler.post(new Runnable() {
										@Override
										public void run() {
											ReChargeDialog dg = new ReChargeDialog(context, new DialogCallBack() {
												
												@Override
												public void onResult(int nOperateCode) {
													// Only code 3 from the ReChargeDialog is acted on,
													// as 17 to this dialog's caller followed by
													// dismissal; any other code leaves this dialog open
													// so the user can retry or go back.
													if (3 == nOperateCode){
														callBack.onResult(17);
														dismiss();
													}
												}
											});
											dg.show();	
										}
									});
								}else{
									ToastUtils.showResource(context, "unicom_error_requesterror");
								}
							}else{
								ToastUtils.showResource(context, "unicom_error_requesterror");
							}
						}
					});
				}
			}));
			
			// Reports the same code 4 as the failed result's button.
			bean2.getPhonefare_forth_dialog_rightbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {}
				@Override
				public void onClick(View view) {
					callBack.onResult(4);
					dismiss();
				}
			}));
			
			this.setContentView(view);
		}else if (this.resultType == payResultType.is10007){
			view = PackageResourceUtils.getInstance().inflateLayout(this.context, "phonefare_forth");
			bean2 = new ResultBean2();
			PackageResourceUtils.getInstance().injectViews(bean2,view);
			
			bean2.getPhonefare_forth_dialog_title().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_leftbutton().setTextColor(color_white);
			bean2.getPhonefare_forth_dialog_rightbutton().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_message().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_topline().setBackgroundColor(color_gray);
			
			ResourceUtils.getInstance().setBackground(bean2.getPhonefare_forth_dialog_titleicon(),"unicom_failed");
			ResourceUtils.getInstance().setTextViewText(bean2.getPhonefare_forth_dialog_title(),"unicom_mark_pay_faild");
			ResourceUtils.getInstance().setStateSelectorBackground(bean2.getPhonefare_forth_dialog_leftbutton(),"unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstance().setStateSelectorBackground(bean2.getPhonefare_forth_dialog_rightbutton(),"unicom_greybutton", "unicom_greybutton_press");
			ResourceUtils.getInstance().setTextViewText(bean2.getPhonefare_forth_dialog_message(),"unicom_mark_desc10007");
			ResourceUtils.getInstance().setButtonText(bean2.getPhonefare_forth_dialog_leftbutton(),"unicom_mark_alipay");
			ResourceUtils.getInstance().setButtonText(bean2.getPhonefare_forth_dialog_rightbutton(),"unicom_mark_backgame");
		
			bean2.getPhonefare_forth_dialog_leftbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {}
				@Override
				public void onClick(View view) {
					callBack.onResult(16);
					dismiss();
				}
			}));
			
			bean2.getPhonefare_forth_dialog_rightbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {}
				@Override
				public void onClick(View view) {
					callBack.onResult(4);
					dismiss();
				}
			}));
			
			this.setContentView(view);
		}else if (this.resultType == payResultType.is10008){
			view = PackageResourceUtils.getInstance().inflateLayout(this.context, "phonefare_forth");
			bean2 = new ResultBean2();
			PackageResourceUtils.getInstance().injectViews(bean2,view);
			
			bean2.getPhonefare_forth_dialog_title().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_leftbutton().setTextColor(color_white);
			bean2.getPhonefare_forth_dialog_rightbutton().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_message().setTextColor(color_darkword);
			bean2.getPhonefare_forth_dialog_topline().setBackgroundColor(color_gray);
			
			ResourceUtils.getInstance().setBackground(bean2.getPhonefare_forth_dialog_titleicon(),"unicom_failed");
			ResourceUtils.getInstance().setTextViewText(bean2.getPhonefare_forth_dialog_title(),"unicom_mark_pay_faild");
			ResourceUtils.getInstance().setStateSelectorBackground(bean2.getPhonefare_forth_dialog_leftbutton(),"unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstance().setStateSelectorBackground(bean2.getPhonefare_forth_dialog_rightbutton(),"unicom_greybutton", "unicom_greybutton_press");
			ResourceUtils.getInstance().setTextViewText(bean2.getPhonefare_forth_dialog_message(),"unicom_mark_desc10008");
			ResourceUtils.getInstance().setButtonText(bean2.getPhonefare_forth_dialog_leftbutton(),"unicom_mark_alipay");
			ResourceUtils.getInstance().setButtonText(bean2.getPhonefare_forth_dialog_rightbutton(),"unicom_mark_backgame");
		
			bean2.getPhonefare_forth_dialog_leftbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {}
				@Override
				public void onClick(View view) {
					callBack.onResult(16);
					dismiss();
				}
			}));
			
			bean2.getPhonefare_forth_dialog_rightbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View view) {}
				@Override
				public void onClick(View view) {
					callBack.onResult(4);
					dismiss();
				}
			}));
			
			this.setContentView(view);
		}
		
		// Set on every path, including one where no branch matched.
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Consumes only the first down event of Back (repeat count 0), so a single Back press cannot
	 * close the dialog; auto-repeat events of a held Back key and all other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			return true;

		return super.onKeyDown(keyCode, event);
	}
}
