/*
 * Lets the user change one card payment limit chosen by limitType: 0 edits the once fee, 1 the day
 * fee and 2 the month fee, all read from and written back to the quota query response kept by
 * HttpManager. The title shows the chosen maximum, a TextWatcher clamps typed input to that
 * maximum, and the confirm button checks the value against the other two limits before sending a
 * setQuota request that carries all three. Input is multiplied by 100 before use, while the stored
 * maxima are divided by 100 for display and clamping, so the field works in units 100 times larger
 * than the stored fees. Any other limitType shows the unformatted title, and confirm then only
 * closes the dialog.
 */
package com.teltavik.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.beans.CardquotasetRequestBean;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.OtherpayBankCardEditMaxMoney;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

/**
 * 编辑最大支付金额
 */
public class OtherpayEditMaxMoney extends Dialog {
	private Context context =null;
	/**
	 * Read by the title, the watcher, the confirm checks and the success update, which all use the
	 * same 0/1/2 mapping.
	 */
	private int limitType;
	private DialogCallBack callBack;

	public OtherpayEditMaxMoney(Context context,int limitType,DialogCallBack callBack) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.limitType = limitType;
		this.callBack = callBack;
		// Has to precede setContentView, which initView calls last.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();	
	}
	private void initView(){
		View view = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_yb_editmaxmoney");	
		final OtherpayBankCardEditMaxMoney  views = new OtherpayBankCardEditMaxMoney();
		PackageResourceUtils.getInstance().injectViews(views, view);
		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
		int darkWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
		PackageResourceUtils.getInstance().getColor("unicom_color_gray");
		PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
		PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
		PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
		PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
		int whiteColor = PackageResourceUtils.getInstance().getColor("unicom_color_white");
		PackageResourceUtils.getInstance().getColor("unicom_color_linkblue");
		
		
		views.getOtherpay_landspace_yb_6_top_txt().setTextColor(darkWordColor);
		views.getOtherpay_landspace_yb_6_commitbutton().setTextColor(whiteColor);
		views.getOtherpay_landspace_yb_6_cancelbutton().setTextColor(darkWordColor);
		
		// Turns the "XXXX" marker in the resource text into %d, e.g. a maxdayfee of 2000000
		// divided by 100 shows as 20000.
		String maxMoneyFormat =ResourceUtils.getInstance().getText("unicom_mark_maxmoney").replaceAll("XXXX", "%d");
		if(this.limitType ==0){
			views.getOtherpay_landspace_yb_6_top_txt().setText(String.format(maxMoneyFormat,HttpManager.getInstance().getQuotaQueryResponse().getMaxoncefee()/100));
		}else if(this.limitType ==1){
			views.getOtherpay_landspace_yb_6_top_txt().setText(String.format(maxMoneyFormat,HttpManager.getInstance().getQuotaQueryResponse().getMaxdayfee()/100));
		}else if(this.limitType ==2){
			views.getOtherpay_landspace_yb_6_top_txt().setText(String.format(maxMoneyFormat,HttpManager.getInstance().getQuotaQueryResponse().getMaxmonthfee()/100));
		}else{
			// No limit applies here, so the resource text is shown with its "XXXX" marker left in
			// place.
			ResourceUtils.getInstance().setTextViewText(views.getOtherpay_landspace_yb_6_top_txt(), "unicom_mark_maxmoney");
		}
		
		ResourceUtils.getInstance().setButtonText(views.getOtherpay_landspace_yb_6_commitbutton(), "unicom_mark_ensure");
		ResourceUtils.getInstance().setButtonText(views.getOtherpay_landspace_yb_6_cancelbutton(), "unicom_mark_cancel");
		ResourceUtils.getInstance().setButtonBackground(views.getOtherpay_landspace_yb_6_commitbutton(), "unicom_greenbutton", "unicom_greenbuttonpress");
		ResourceUtils.getInstance().setButtonBackground(views.getOtherpay_landspace_yb_6_cancelbutton(), "unicom_greybutton", "unicom_greybutton_press");
		ResourceUtils.getInstance().setSelectorBackground(views.getOtherpay_landspace_yb_6_top_edit(), "unicom_inputbox", "unicom_inputboxhighlight");
		views.getOtherpay_landspace_yb_6_top_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_inputmaxmoney"));
		views.getOtherpay_landspace_yb_6_top_edit().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
		
		views.getOtherpay_landspace_yb_6_top_edit().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
		
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
		
			}
		@Override
			public void afterTextChanged(Editable s) {
				// Skipping blank text lets the user clear the field without it being refilled.
				if (TextUtils.isEmpty(views.getOtherpay_landspace_yb_6_top_edit().getText().toString().trim())) {
					return;
				}
				// Input is read as yuan; empty, blank or unparsable input returns without clamping.
				double amountYuan;
				try {
					amountYuan =Double.parseDouble(views.getOtherpay_landspace_yb_6_top_edit().getText().toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				// A value above the maximum is replaced by the maximum and the cursor moved to the
				// end; setText fires this watcher again, but the new value equals the maximum, so
				// the second pass changes nothing. E.g. maxoncefee 500000 clamps 8000 to 5000.
				if(OtherpayEditMaxMoney.this.limitType==0){
					if(amountYuan > (HttpManager.getInstance().getQuotaQueryResponse().getMaxoncefee()/100)){
						views.getOtherpay_landspace_yb_6_top_edit().setText(""+ HttpManager.getInstance().getQuotaQueryResponse().getMaxoncefee()/100);//超出上限时改为上限
						views.getOtherpay_landspace_yb_6_top_edit().setSelection(views.getOtherpay_landspace_yb_6_top_edit().getText().toString().length());//使光标跳到最后面  
					}
				}else if(OtherpayEditMaxMoney.this.limitType==1){
					if(amountYuan > (HttpManager.getInstance().getQuotaQueryResponse().getMaxdayfee()/100)){
						views.getOtherpay_landspace_yb_6_top_edit().setText(""+ HttpManager.getInstance().getQuotaQueryResponse().getMaxdayfee()/100);//超出上限时改为上限
						views.getOtherpay_landspace_yb_6_top_edit().setSelection(views.getOtherpay_landspace_yb_6_top_edit().getText().toString().length());//使光标跳到最后面
					}	
				}else if(OtherpayEditMaxMoney.this.limitType==2){
					if(amountYuan > (HttpManager.getInstance().getQuotaQueryResponse().getMaxmonthfee()/100)){
						views.getOtherpay_landspace_yb_6_top_edit().setText(""+ HttpManager.getInstance().getQuotaQueryResponse().getMaxmonthfee()/100);//超出上限时改为上限
						views.getOtherpay_landspace_yb_6_top_edit().setSelection(views.getOtherpay_landspace_yb_6_top_edit().getText().toString().length());//使光标跳到最后面
					}
				}
				
			}
        });
		
		
		
		views.getOtherpay_landspace_yb_6_commitbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onRepeatClick(View view) {

            }
            @Override
            public void onClick(View view) {
				// Blank input is ignored and the dialog stays open.
				if (TextUtils.isEmpty(views.getOtherpay_landspace_yb_6_top_edit().getText().toString().trim())) {
					return;
				}
				CardquotasetRequestBean cardquotasetRequestBean = new CardquotasetRequestBean();
				// The text is parsed again and the cast truncates, e.g. "12.5" gives 1250 and
				// "0.015" gives 1.
				final int amountFen =(int) (Float.valueOf(views.getOtherpay_landspace_yb_6_top_edit().getText().toString())*100);
					if(OtherpayEditMaxMoney.this.limitType ==0){
						// A new once fee may not exceed the current day or month fee; e.g. with
						// dayfee 100000 an entry of 1500 gives 150000 and is rejected with a toast
						// before any request is made.
						if ( amountFen > HttpManager.getInstance().getQuotaQueryResponse().getDayfee()|| amountFen > HttpManager.getInstance().getQuotaQueryResponse().getMonthfee()) {
							ToastUtils.showToast(context, "unicom_mark_maxmoneyerror");
							return ;
						}
						// Each request carries the card number, identity id and all three fees;
						// only the edited fee comes from the input, and the others are copied from
						// the cached response.
						cardquotasetRequestBean.setCardno(HttpManager.getInstance().getQuotaQueryResponse().getCardno());
						cardquotasetRequestBean.setIdentityid(HttpManager.getInstance().getQuotaQueryResponse().getIdentityid());
						cardquotasetRequestBean.setOncefee(amountFen);
						cardquotasetRequestBean.setDayfee(HttpManager.getInstance().getQuotaQueryResponse().getDayfee());
						cardquotasetRequestBean.setMonthfee(HttpManager.getInstance().getQuotaQueryResponse().getMonthfee());
					}else if(OtherpayEditMaxMoney.this.limitType ==1){
						// A new day fee must lie between the current once fee and month fee, with
						// both ends allowed.
						if ( amountFen <HttpManager.getInstance().getQuotaQueryResponse().getOncefee()|| amountFen > HttpManager.getInstance().getQuotaQueryResponse().getMonthfee()) {
							ToastUtils.showToast(context, "unicom_mark_maxmoneyerror");
							return ;
						}
						cardquotasetRequestBean.setCardno(HttpManager.getInstance().getQuotaQueryResponse().getCardno());
						cardquotasetRequestBean.setIdentityid(HttpManager.getInstance().getQuotaQueryResponse().getIdentityid());
						cardquotasetRequestBean.setOncefee(HttpManager.getInstance().getQuotaQueryResponse().getOncefee());
						cardquotasetRequestBean.setDayfee(amountFen);
						cardquotasetRequestBean.setMonthfee(HttpManager.getInstance().getQuotaQueryResponse().getMonthfee());
						
					} else if(OtherpayEditMaxMoney.this.limitType ==2){
						// A new month fee must be at least the current day fee and once fee; its
						// only upper bound is the clamp applied while typing.
						if ( amountFen < HttpManager.getInstance().getQuotaQueryResponse().getDayfee()|| amountFen < HttpManager.getInstance().getQuotaQueryResponse().getOncefee()) {
							ToastUtils.showToast(context, "unicom_mark_maxmoneyerror");
							return ;
						}
						cardquotasetRequestBean.setCardno(HttpManager.getInstance().getQuotaQueryResponse().getCardno());
						cardquotasetRequestBean.setIdentityid(HttpManager.getInstance().getQuotaQueryResponse().getIdentityid());
						cardquotasetRequestBean.setOncefee(HttpManager.getInstance().getQuotaQueryResponse().getOncefee());
						cardquotasetRequestBean.setDayfee(HttpManager.getInstance().getQuotaQueryResponse().getDayfee());
						cardquotasetRequestBean.setMonthfee(amountFen);
					}else{
						dismiss();
						return;
					}
					// The progress dialog opened here is closed first in the callback, whatever
					// the result.
					ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
					HttpManager.getInstance().setQuota(context, cardquotasetRequestBean, "",
							new HttpManagerInterface() {
								@Override
								public void onResult(int reusltCode, String desc) {
									ProcessDialogUtils.getInstance().dismissDialog(context);
									 // Any resultCode other than 1 leaves this dialog open so the
									 // user can try again.
									 if (1 == reusltCode) {
										 // The cached limit changes only when the set response
										 // code is 0, so later dialogs and checks see the new
										 // value; once resultCode is 1 the callback still gets 3
										 // and the dialog closes for any code.
										 if(HttpManager.getInstance().getQuotaSetResponse().getCode() ==0){
											 if(OtherpayEditMaxMoney.this.limitType ==0){
												 HttpManager.getInstance().getQuotaQueryResponse().setOncefee(amountFen);
											 }else if(OtherpayEditMaxMoney.this.limitType ==1){
												 HttpManager.getInstance().getQuotaQueryResponse().setDayfee(amountFen);
											 }else if(OtherpayEditMaxMoney.this.limitType ==2){
												 HttpManager.getInstance().getQuotaQueryResponse().setMonthfee(amountFen);
											 }
										 }
										 callBack.onResult(3);
										 dismiss();
									 }
								}
							});
				
					
            }
		}));
	
		
		views.getOtherpay_landspace_yb_6_cancelbutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
            @Override
            public void onRepeatClick(View view) {

            }
            @Override
            public void onClick(View view) {
            	// Cancel closes the dialog without calling the callback.
            	dismiss();
            }
		}));
		setContentView(view);
        this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed, so the dialog closes only through cancel, confirm or a
		// dismiss from code; held-key repeats reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
