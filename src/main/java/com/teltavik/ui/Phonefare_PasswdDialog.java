/*
 * Shows a modal dialog for paying by phone fare with a password. The constructor loads theme
 * colors and then builds and wires every view through setupViews. Committing a non-empty password
 * first requests a payment order id from HttpManager, built from MultimodeConfig and
 * PhoneInfoTools values. Only when that succeeds does it pass the encoded password to
 * PhonefareManager. Outcomes reach the caller as integer codes through DialogCallBack: 2 on
 * cancel, 12 on payment success, 4 on other payment failures; a wrong password instead shows an
 * error label and keeps the dialog open.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.teltavik.beans.PwdPayOrderIdBean;
import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.PhonefarePasswdBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

public class Phonefare_PasswdDialog extends Dialog {
    int darkWordColor;
    int grayColor;
    int grayWordColor;
    int highlightWordColor;
    int lightWordColor;
    int linkBlueColor;
    private Context context;
    private DialogCallBack callback;
    /**
     * Colors are read into fields before setupViews runs, because setupViews applies them directly
     * to the inflated views.
     */
    public Phonefare_PasswdDialog(Context context, DialogCallBack callback) {
        super(context, android.R.style.Theme_Dialog);
        this.darkWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
        this.grayColor = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
        this.grayWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
        this.highlightWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
        this.lightWordColor = PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
        this.selectedBgOtherPayColor = PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
        this.whiteColor = PackageResourceUtils.getInstance().getColor("unicom_color_white");
        this.linkBlueColor = PackageResourceUtils.getInstance().getColor("unicom_color_linkblue");
        this.context = context;
        this.callback = callback;
        // Android requires window features to be requested before content is set; setContentView
        // happens at the end of setupViews, so this call has to stay ahead of setupViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
    }

    int selectedBgOtherPayColor;
    int whiteColor;

    private void setupViews() {
        // Each user action logs its own event code through LogUtils: 3500 when the views are
        // built, 3501 on commit and 3502 on forgot-password.
        LogUtils.logEvent(this.context, "", "3500", "", "true");

        PhonefarePasswdBean passwdBean = new PhonefarePasswdBean();
        View view = PackageResourceUtils.getInstance().inflateLayout(this.context, "phonefare_passwordpay");
        // Fills the bean's view getters from the inflated layout; every later passwdBean call
        // depends on this having run first.
        PackageResourceUtils.getInstance().injectViews(passwdBean, view);
        
        getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
        
        passwdBean.getPhonefare_passwordpay_dialog_titile().setTextColor(this.darkWordColor);
        passwdBean.getPhonefare_passwordpay_dialog_topline().setBackgroundColor(this.grayColor);
        passwdBean.getPhonefare_passwordpay_mid_forgetpassword().setTextColor(this.linkBlueColor);
        passwdBean.getPhonefare_passwordpay_button_commit().setTextColor(this.whiteColor);
        passwdBean.getPhonefare_passwordpay_password_error().setTextColor(Color.RED);
        
        ResourceUtils.getInstance().setTextViewText(passwdBean.getPhonefare_passwordpay_dialog_titile(), "unicom_mark_first_title");
        ResourceUtils.getInstance().setTextViewText(passwdBean.getPhonefare_passwordpay_mid_forgetpassword(), "unicom_mark_password_pay_forget_password");
        ResourceUtils.getInstance().setButtonText(passwdBean.getPhonefare_passwordpay_button_commit(), "unicom_mark_ensurepay");
        passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_password_pay_hint"));
        ResourceUtils.getInstance().setTextViewText(passwdBean.getPhonefare_passwordpay_password_error(), "unicom_mark_account_pwd_error"); 
        
        ResourceUtils.getInstance().setStateSelectorBackground(passwdBean.getPhonefare_passwordpay_dialog_cancel(), "unicom_red_close","unicom_red_close_press");
        ResourceUtils.getInstance().setStateSelectorBackground(passwdBean.getPhonefare_passwordpay_button_commit(), "unicom_greenbutton","unicom_greenbuttonpress");
        ResourceUtils.getInstance().setSelectorBackground(passwdBean.getPhonefare_passwordpay_mid_password_rl_edit(), "unicom_gray", "unicom_bluehighlight");
        ResourceUtils.getInstance().setBackground(passwdBean.getPhonefare_passwordpay_mid_password_rl_clear(), "unicom_recharge_clear");
        
        passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
        passwdBean.getPhonefare_passwordpay_mid_forgetpassword().getPaint().setUnderlineText(true);  
        // Keeps the clear button in step with the field: visible while the text has at least one
        // character, gone once it is empty.
        passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().addTextChangedListener(new TextWatcher() {  
        	  
		    public void onTextChanged(CharSequence s, int start, int before, int count) {  
		     
		    }  
		  
		        
		    public void beforeTextChanged(CharSequence s, int start, int count,  
		    int after) {  
		  
		    }  
		  
		        
		    public void afterTextChanged(Editable s) {  
		        String content = passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().getText().toString();  
		  
		        if(content.length()>0){                                                            
		        	(passwdBean.getPhonefare_passwordpay_mid_password_rl_clear()).setVisibility(View.VISIBLE); 
		        } else{                                                                                            
		        	(passwdBean.getPhonefare_passwordpay_mid_password_rl_clear()).setVisibility(View.GONE);  
		        }  
		    }  
		});  
        // The watcher fires only on later edits, so the starting visibility of the clear button is
        // set here for an empty field.
        if (passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().getText().toString().length()== 0)  
        {  
        	(passwdBean.getPhonefare_passwordpay_mid_password_rl_clear()).setVisibility(View.GONE);  
        }  
        (passwdBean.getPhonefare_passwordpay_mid_password_rl_clear()).setOnClickListener(new  
		MyButtonClickListener(new MyButtonClickListener.MyProxyListener()
        {
			public void onClick(View v) 
			{
				// Clearing the text fires afterTextChanged with length 0, which hides the clear
				// button again.
				passwdBean.getPhonefare_passwordpay_mid_password_rl_edit().setText("");      
		    }
			public void onRepeatClick(View v) 
			{
		    }
        }));
        
        (passwdBean.getPhonefare_passwordpay_dialog_cancel()).setOnClickListener(new  
		MyButtonClickListener(new MyButtonClickListener.MyProxyListener()
        {
			public void onClick(View v) 
			{
				// The caller gets code 2 before the dialog is dismissed, so the callback runs
				// while the dialog is still showing.
				Phonefare_PasswdDialog.this.callback.onResult(2);
				Phonefare_PasswdDialog.this.dismiss();
			}
			
			public void onRepeatClick(View v) 
			{
		    }
        }));
        (passwdBean.getPhonefare_passwordpay_mid_forgetpassword()).setOnClickListener(new  
		MyButtonClickListener(new MyButtonClickListener.MyProxyListener()
        {
			public void onClick(View v) 
			{
				LogUtils.logEvent(Phonefare_PasswdDialog.this.context, "", "3502", "", "true");
				// Opens the forgot-password flow with a null second argument; this dialog is not
				// dismissed and stays open underneath.
				AccountAPI.openForgetPassword(Phonefare_PasswdDialog.this.context, null);

		    }
			
			public void onRepeatClick(View v) 
			{
		    }
        }));
        
        (passwdBean.getPhonefare_passwordpay_button_commit()).setOnClickListener(new  
		MyButtonClickListener(new MyButtonClickListener.MyProxyListener()
        {
			public void onClick(View v) 
			{
				LogUtils.logEvent(Phonefare_PasswdDialog.this.context, "", "3501", "", "true");
				// The input is trimmed, so an entry of only spaces counts as empty and is
				// rejected, and any leading or trailing spaces are not part of the password that
				// is sent.
				final String password = (passwdBean.getPhonefare_passwordpay_mid_password_rl_edit()).getText().toString().trim();
				if(password.length()==0)
				{
					ToastUtils.showToast(Phonefare_PasswdDialog.this.context, "请输入支付密码");	
					return;
				}
				// The progress dialog opened here is closed in both outcome paths: at the start of
				// the payment result listener, and in the branch where the order-id request fails.
				ProcessDialogUtils.getInstance().showDialog(Phonefare_PasswdDialog.this.context, "正在提交支付请求...");
				// The order-id request combines the CP order id and service code from the current
				// pay value bean with device and SDK details such as IMSI, user id, SDK time and
				// version code.
				PwdPayOrderIdBean pwdPayOrderIdBean = new PwdPayOrderIdBean();
				pwdPayOrderIdBean.setCommand(PhoneInfoTools.getCommand());
				pwdPayOrderIdBean.setChannelid(MultimodeConfig.getFidvac());
				pwdPayOrderIdBean.setCporderid(MultimodeConfig.getPayValueBean().getOrderid());
				pwdPayOrderIdBean.setImsi(MultimodeConfig.getImsi());
				pwdPayOrderIdBean.setSdktime(PhoneInfoTools.getSdkTime());
				pwdPayOrderIdBean.setServiceid(MultimodeConfig.getPayValueBean().getVacCode());
				pwdPayOrderIdBean.setUserid(PhoneInfoTools.getUserId(Phonefare_PasswdDialog.this.context));
				pwdPayOrderIdBean.setVersion(MyApplication.versionCode);
				HttpManager.getInstance().requestPwdPayOrderId(Phonefare_PasswdDialog.this.context, pwdPayOrderIdBean, new HttpManagerInterface(){

					public void onResult(int httpCode, String ret) 
					{
						// Both the transport code 1 and a response status of "00000" are needed to
						// go on; anything else shows a toast and leaves the dialog open, so the
						// user can retry.
						if(httpCode==1&&HttpManager.getInstance().getPwdPayResponse().getStatus().equals("00000"))
						{
							// The payment call is handed to UniPay's mainHandler rather than made
							// inside the HTTP callback.
							UniPay.getInstance().mainHandler.post(new Runnable() 
							{
								public void run() {
									// The password captured at commit time is passed through
									// AccountAPI.encodePassword before it goes to
									// PhonefareManager.
									PhonefareManager.getInstance().payWithPassword(Phonefare_PasswdDialog.this.context, AccountAPI.encodePassword(password), new PhonefareManager.PhonefarePayResultListener() 
									{
										public void phonefareResult(int resultCode,
												String extInfo) 
										{
											ProcessDialogUtils.getInstance().dismissDialog(Phonefare_PasswdDialog.this.context);
											// Result 1 reports 12 and closes the dialog; result 5
											// shows the password error and keeps the dialog open
											// for another try; every other result reports 4 and
											// closes it.
											if(1==resultCode)
											{
												Phonefare_PasswdDialog.this.callback.onResult(12);
												Phonefare_PasswdDialog.this.dismiss();
											}
											else if(5==resultCode)
											{
												// Only this visibility change is posted to
												// mainHandler; the other two branches call the
												// callback and dismiss directly from the listener.
												UniPay.getInstance().mainHandler.post(new Runnable() 
												{
													public void run() {
														(passwdBean.getPhonefare_passwordpay_password_error()).setVisibility(View.VISIBLE);
													}
												});
											}
											else
											{
												Phonefare_PasswdDialog.this.callback.onResult(4);
												Phonefare_PasswdDialog.this.dismiss();
											}
										}
									});
								}
							});
							
						}
						else
						{
							ProcessDialogUtils.getInstance().dismissDialog(Phonefare_PasswdDialog.this.context);
							ToastUtils.showToast(Phonefare_PasswdDialog.this.context, "请求服务器失败，请重试");	
						}
					}});
		    }
			
			public void onRepeatClick(View v) 
			{
		    }
        }));
        setContentView(view);
        // Together with onKeyDown, this stops an outside touch or the first back press from
        // dismissing the dialog, so the cancel button remains the way to report a cancellation.
        setCanceledOnTouchOutside(false);
    }
       
    // Swallows the first press of the back key so the dialog cannot be dismissed with it
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// Key code 4 is KEYCODE_BACK; only its first down event, with a repeat count of 0, is
		// consumed, while auto-repeat events and all other keys go to the Dialog default.
		return keyCode == 4 && event.getRepeatCount() == 0 ? true : super.onKeyDown(keyCode, event);
    }
}
