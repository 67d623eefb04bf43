/*
 * Builds and runs a phone-bill payment dialog. setupViews inflates a layout and binds its views
 * into a PhonefareFirstBean. It styles them with default or customized resources depending on the
 * unicom_custom_made string, fills in the item, the price and the wobi balance, and attaches click
 * handlers. The handlers open follow-up dialogs or account pages and report outcomes to the shared
 * DialogCallBack as integer codes, each time followed by dismiss(). Because setupViews runs again
 * whenever balance or account state changes, it rebuilds the whole content view on each call.
 * startPayFlow picks the payment step from the stored phone-fare pay mode.
 */
package com.teltavik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.security.SecUtils;
import com.teltavik.tools.AccountAPI;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.PhonefareFirstBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;
import woshop.app.WoshopManager;

/**
 * 第一次话费支付界面
 */
public class Phonefare_firstDialog extends Dialog{
	/**
	 * Used for resources, toasts, logging and account calls. The other-pay handler casts it to
	 * Activity, so it must be an Activity there.
	 */
	private Context context;
	/**
	 * Receives every result code this dialog reports. Each onResult call in this class is
	 * immediately followed by dismiss().
	 */
	private DialogCallBack callback;
	
	public Phonefare_firstDialog(Context context,DialogCallBack callback) {
		super(context,android.R.style.Theme_Dialog);
		this.context=context;
		this.callback=callback;
		// Must come before setupViews, because setupViews calls setContentView and Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DensityUtils.init(context);
		setupViews();
	}

	/**
	 * Rebuilds the dialog from scratch. It runs from the constructor and again from recharge,
	 * login and account-page callbacks. Each call inflates a new container, creates a new bean and
	 * reattaches every listener, so no view state carries over between calls.
	 */
	private void setupViews() {
		// Event 1001 is logged on every build, including rebuilds triggered by callbacks.
		LogUtils.logEvent(context,"","1001","","");
		int white=PackageResourceUtils.getInstance().getColor("unicom_custom_made_color_white");
		int gray=PackageResourceUtils.getInstance().getColor("unicom_custom_made_color_gray");
		PackageResourceUtils.getInstance().getColor("unicom_custom_made_color_lightword");
		int light=PackageResourceUtils.getInstance().getColor("unicom_custom_made_color_grayword");
		int dark=PackageResourceUtils.getInstance().getColor("unicom_custom_made_color_darkword");
		PackageResourceUtils.getInstance().getColor("unicom_custom_made_color_selectedbg_otherpay");
		PackageResourceUtils.getInstance().getColor("unicom_custom_made_color_hightword");
		int blue1677d3=PackageResourceUtils.getInstance().getColor("unicom_custom_made_color_linkblue");
		
		View container=PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_first_new");
		PhonefareFirstBean bean = new PhonefareFirstBean();
		// After injection, the bean's getters return views from this container only, so all
		// styling below targets the freshly inflated layout.
		PackageResourceUtils.getInstance().injectViews(bean,container);
		
		// Exactly "0" selects the default styling. Any other value selects the customized branch
		// here and also the screen-based sizing further down.
		if(PackageResourceUtils.getInstance().getString("unicom_custom_made").equals("0")) {//无任何定制
			getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));//背景
			ResourceUtils.getInstance().setBackground(bean.getPhonefare_first_dialog_paymessage(),"unicom_word_bg");//风格滚动条背景

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_titile(),"unicom_mark_first_title");//标题
			bean.getPhonefare_first_dialog_titile().setTextColor(dark);

			ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_first_dialog_chinaunicomlogo(),"unicom_setup","unicom_setup_press");//右上角logo

			bean.getPhonefare_first_dialog_titile().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PhoneInfoTools.handleLogoClick(context);
				}
			});


			ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_first_dialog_cancel(),"unicom_red_close","unicom_red_close_press");//关闭

			bean.getPhonefare_first_dialog_topline().setBackgroundColor(gray);//标题底部线条

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_props_temp(),"unicom_mark_props");//道具
			bean.getPhonefare_first_dialog_props_temp().setTextColor(dark);
			bean.getPhonefare_first_dialog_props().setTextColor(dark);

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_money_temp(),"unicom_mark_money");//金额
			bean.getPhonefare_first_dialog_money_temp().setTextColor(dark);

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_money_desc(),"unicom_mark_phonedesc");//价格说明
			bean.getPhonefare_first_dialog_money_desc().setTextColor(light);
			bean.getPhonefare_first_dialog_oldmoney().setTextColor(light);
			// Marks the original price as struck through; the discounted price is shown
			// separately.
			bean.getPhonefare_first_dialog_oldmoney().getPaint().setStrikeThruText(true);

			bean.getPhonefare_first_dialog_wobi_temp().setTextColor(dark);//沃币

			bean.getPhonefare_first_dialog_wobi().setTextColor(dark);

			bean.getPhonefare_first_dialog_wobi_charge().setTextColor(blue1677d3);
			bean.getPhonefare_first_dialog_wobi_charge().getPaint().setUnderlineText(true);

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_otherpay(),"unicom_mark_otherpay");//切换支付方式
			bean.getPhonefare_first_dialog_otherpay().getPaint().setUnderlineText(true);

			bean.getPhonefare_first_dialog_bottom_line().setBackgroundColor(gray);//底部线条


			ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_first_dialog_phonefarebutton(),"unicom_greenbutton","unicom_greenbuttonpress");//充值按钮背景

			ResourceUtils.getInstance().setButtonText(bean.getPhonefare_first_dialog_phonefarebutton(),"unicom_mark_ensurephonefarepay");//充值按钮文字
			bean.getPhonefare_first_dialog_phonefarebutton().setTextColor(white);

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_bottom_push_look(),"unicom_mark_lookatonce");//立即查看
			bean.getPhonefare_first_dialog_bottom_push_look().getPaint().setUnderlineText(true);
			
			bean.getPhonefare_first_dialog_otherpay().setTextColor(blue1677d3);
			bean.getPhonefare_first_dialog_bottom_push_look().setTextColor(blue1677d3);
			
		}else{
			// The window is made transparent so that the customized box background set on the
			// parent view is the visible frame.
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			ResourceUtils.getInstance().setBackground(bean.getPhonefare_first_parent(),"unicom_custom_made_boxbg");//背景
			ResourceUtils.getInstance().setBackground(bean.getPhonefare_first_dialog_paymessage(),"unicom_custom_made_word_bg");//风格滚动条背景

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_titile(),"unicom_mark_first_title");//标题
			bean.getPhonefare_first_dialog_titile().setTextColor(dark);
			// In customized mode the text title is hidden and the top image takes its place; that
			// image's background is assigned at the end of this branch.
			bean.getPhonefare_first_dialog_titile().setVisibility(View.GONE);
			bean.getPhonefare_first_dialog_topimg().setVisibility(View.VISIBLE);
			ResourceUtils.getInstance().setBackground(bean.getPhonefare_first_dialog_chinaunicomlogo(),"unicom_custom_made_default_account_icon");//右上角logo

			bean.getPhonefare_first_dialog_titile().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PhoneInfoTools.handleLogoClick(context);
				}
			});


			ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_first_dialog_cancel(),"unicom_custom_made_close","unicom_custom_made_close_press");//关闭

			bean.getPhonefare_first_dialog_topline().setBackgroundColor(gray);//标题底部线条

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_props_temp(),"unicom_mark_props");//道具
			bean.getPhonefare_first_dialog_props_temp().setTextColor(dark);

			bean.getPhonefare_first_dialog_props().setTextColor(dark);

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_money_temp(),"unicom_mark_money");//金额
			bean.getPhonefare_first_dialog_money_temp().setTextColor(dark);

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_money_desc(),"unicom_mark_phonedesc");//价格说明
			bean.getPhonefare_first_dialog_money_desc().setTextColor(light);
			bean.getPhonefare_first_dialog_oldmoney().setTextColor(light);
			bean.getPhonefare_first_dialog_oldmoney().getPaint().setStrikeThruText(true);

			bean.getPhonefare_first_dialog_wobi_temp().setTextColor(dark);//沃币

			bean.getPhonefare_first_dialog_wobi().setTextColor(dark);

			bean.getPhonefare_first_dialog_wobi_charge().setTextColor(blue1677d3);
			bean.getPhonefare_first_dialog_wobi_charge().getPaint().setUnderlineText(true);

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_otherpay(),"unicom_mark_otherpay");//切换支付方式
			bean.getPhonefare_first_dialog_otherpay().getPaint().setUnderlineText(true);

			bean.getPhonefare_first_dialog_bottom_line().setBackgroundColor(gray);//底部线条

			ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_first_dialog_phonefarebutton(),"unicom_custom_made_greenbutton","unicom_custom_made_greenbutton_press");//充值按钮背景

			// Unlike the default branch, this branch assigns no text resource to the pay button,
			// so it keeps the layout's text.
			bean.getPhonefare_first_dialog_phonefarebutton().setTextColor(white);

			ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_bottom_push_look(),"unicom_mark_lookatonce");//立即查看
			bean.getPhonefare_first_dialog_bottom_push_look().getPaint().setUnderlineText(true);
			
			bean.getPhonefare_first_dialog_otherpay().setTextColor(blue1677d3);
			bean.getPhonefare_first_dialog_bottom_push_look().setTextColor(blue1677d3);
			
			ResourceUtils.getInstance().setBackground(bean.getPhonefare_first_dialog_topimg(),"unicom_custom_made_title");
		}

		// The other-pay link is hidden when PhoneInfoTools.isOtherPayShown is false.
		if(!PhoneInfoTools.isOtherPayShown(context))bean.getPhonefare_first_dialog_otherpay().setVisibility(View.GONE);
		// The bottom push area is hidden in both styling branches.
		bean.getPhonefare_first_dialog_bottom().setVisibility(View.GONE);

		//各个数据
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_wobi_temp(),"unicom_mark_leavewobi");//沃币
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_first_dialog_wobi_charge(),"unicom_mark_chargeatonce");//现在充值

		bean.getPhonefare_first_dialog_props().setText(MultimodeConfig.getPayValueBean().getProps());//道具

		// The configured money string must parse as a float; Float.valueOf throws on a null or
		// non-numeric value.
		float money=Float.valueOf(MultimodeConfig.getPayValueBean().getMoney());

		// The discount applies only when a value is present and its off is below 100. It is a
		// percentage, so a price of 10 with off 80 gives 10*80/100 = 8.0, then passed through
		// PhoneInfoTools.roundMoney. Otherwise the struck-through old price is hidden, though its text is
		// still set below.
		if(HttpManager.getInstance().getInfoResponse()!=null&&HttpManager.getInstance().getInfoResponse().getOff() < 100)
			money=PhoneInfoTools.roundMoney(money*HttpManager.getInstance().getInfoResponse().getOff() / (float)100);
		else
			bean.getPhonefare_first_dialog_oldmoney().setVisibility(View.GONE);

		// The float is concatenated directly, so a discounted 8.0 is shown as "8.0" followed by
		// the unit text.
		bean.getPhonefare_first_dialog_money().setText(money+ResourceUtils.getInstance().getText("unicom_mark_moneyUnit"));//实际价格
		// The original price uses the raw configured string, without float formatting.
		bean.getPhonefare_first_dialog_oldmoney().setText(MultimodeConfig.getPayValueBean().getMoney()+ResourceUtils.getInstance().getText("unicom_mark_moneyUnit"));//原价

		bean.getPhonefare_first_dialog_money().setTextColor(Color.RED);

		//沃币
		if(PhoneInfoTools.getBindState(context).equals("10")){
			int wobi=PhoneInfoTools.getWobiBalance(context);
			bean.getPhonefare_first_dialog_wobi().setText(PhoneInfoTools.formatWobi(wobi));//沃币
			PhoneInfoTools.refreshAccountInfo(context);
		}else{
			bean.getPhonefare_first_dialog_wobi_rl().setVisibility(View.GONE);
		}
		
		// The customized layout is sized from screen height. For example, with heightPixels 1920
		// and both PhoneInfoTools.isLandscape and isLargeScreen true, the parent is (int)(1920*0.72) = 1382 and the
		// message area (int)(1920*0.22) = 422.
		if(!PackageResourceUtils.getInstance().getString("unicom_custom_made").equals("0")){//个性化处理
			// The title's bottom line is hidden in customized mode only.
			bean.getPhonefare_first_dialog_topline().setVisibility(View.GONE);
			
			ViewGroup.LayoutParams layoutParams = bean.getPhonefare_first_parent().getLayoutParams();
		    layoutParams.height=(int) (getParentHeight());
		    bean.getPhonefare_first_parent().setLayoutParams(layoutParams);
		    
		    ViewGroup.LayoutParams layoutParams2 = bean.getPhonefare_first_dialog_paymessage().getLayoutParams();
		    layoutParams2.height=(int) (getMessageHeight());
		    bean.getPhonefare_first_dialog_paymessage().setLayoutParams(layoutParams2);
		    
		    // For example, a message height of 422 in large-screen landscape gives a vertical
		    // padding of (int)(422*0.013) = 5.
		    int paddingV=getVerticalPadding();
		    int paddingH=PackageResourceUtils.getInstance().getDimen("unicom_dip_5");
		    // Padding is split across the rows: the props row gets top only, the money row gets
		    // top and bottom, and the wobi row gets bottom only.
		    bean.getPhonefare_first_dialog_props_ll().setPadding(paddingH, paddingV, 0, 0);
		    bean.getPhonefare_first_dialog_money_ll().setPadding(paddingH, paddingV, 0, paddingV);
		    
		    bean.getPhonefare_first_dialog_wobi_rl().setPadding(paddingH, 0, 0, paddingV);
		}

		// Logs event 1022 and starts a wobi recharge. Result 1 rebuilds the dialog so the new
		// balance appears, result 2 shows a failure toast, and any other code is ignored.
		bean.getPhonefare_first_dialog_wobi_charge().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onClick(View v) {
				LogUtils.logEvent(context,"","1022","","");
				OtherPayMananger.getInstance().rechargeWobi(context, false, new OtherPayMananger.OtherPayReusltListener() {

					@Override
					public void onPayResult(int resultCode, String jsonObject) {
						if(resultCode==1){

							setupViews();

						}else if(resultCode==2){

							ToastUtils.showText(context, "沃币充值失败");

						}
					}
				});
			}

			@Override
			public void onRepeatClick(View v) {
				
			}
		}));

		//点击右上角logo，检查账户状态
		bean.getPhonefare_first_dialog_chinaunicomlogo().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onClick(View v) {
				// Opens the account page in mode 1. A message with what 10001 and arg1 0 reopens
				// the page and handles its result. A 10001 message with any other arg1 does
				// nothing.
				PhoneInfoTools.openAccountPage(context, 1, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if(msg.what==10001){
							if(msg.arg1==0){
								PhoneInfoTools.openAccountPage(context, 1, new Handler(){
									@Override
									public void handleMessage(Message msg) {
										// This nested handler looks only at arg1, not at what. On
										// 0 it refreshes account info before checking for an
										// account change; other codes show msg.obj as a toast.
										switch (msg.arg1) {
										case 0:
											PhoneInfoTools.refreshAccountInfo(context);
											if(!PhoneInfoTools.isAccountChanged(context)){
												setupViews();
											}else{
												callback.onResult(22);
												dismiss();
											}
											break;

										default:
											ToastUtils.showText(context, msg.obj+"");
											break;
										}
									}
								});
							}
						}else{
							// Same handling as the nested query. On 0, PhoneInfoTools.isAccountChanged decides
							// between rebuilding the dialog and reporting 22 and closing.
							// Otherwise msg.obj is shown, and a null obj displays as "null".
							switch (msg.arg1) {
							case 0:
								PhoneInfoTools.refreshAccountInfo(context);
								if(!PhoneInfoTools.isAccountChanged(context)){
									setupViews();
								}else{
									callback.onResult(22);
									dismiss();
								}
								break;

							default:
								ToastUtils.showText(context, msg.obj+"");
								break;
							}
						}
					}
				});
			}

			@Override
			public void onRepeatClick(View v) {
				
			}
		}));  

		//点击充值按钮

		bean.getPhonefare_first_dialog_phonefarebutton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

			@Override
			public void onClick(View v) {
				// Account info is refreshed before the prompt flag is read, so the decision uses
				// current data.
				PhoneInfoTools.refreshAccountInfo(context);
				if(SharedPrefUtils.getAccountPromptFlag(context)==1){
					// When the prompt flag is 1, payment waits for an account dialog. Only result
					// 21 continues, by opening the account page in mode 2; other results leave
					// this dialog open.
					new AccoutToastDialog(context, new DialogCallBack(){

						@Override
						public void onResult(int result) {
							if(result==21){
								PhoneInfoTools.openAccountPage(context, 2, new Handler(){
									@Override
									public void handleMessage(Message msg) {
										switch (msg.arg1) {
										case 0:
											// If the account is unchanged, the dialog is refreshed
											// and rebuilt. A changed account reports 22 and
											// closes, as the logo handler does.
											if(!PhoneInfoTools.isAccountChanged(context)){

												PhoneInfoTools.refreshAccountInfo(context);
												setupViews();

												if(PhoneInfoTools.getBindState(context).equals("10")){//更换后为话费支付时再次设置
													// While the prompt flag is still 1 for a bound
													// account, the page is opened again in mode 2. Only
													// arg1 0 is handled, with a success toast and a
													// rebuild; other results are ignored.
													if(SharedPrefUtils.getAccountPromptFlag(context)==1){
														PhoneInfoTools.openAccountPage(context, 2, new Handler(){
															@Override
															public void handleMessage(Message msg) {
																switch (msg.arg1) {
																case 0:
																	ToastUtils.showText(context, "设置成功");
																	PhoneInfoTools.refreshAccountInfo(context);
																	setupViews();
																	break;
																}
															}
														});
													}
												}else{
													ToastUtils.showText(context, "绑定手机号码后才能设置支付方式");
												}
											}else{
												callback.onResult(22);
												dismiss();
											}
											break;

										default:
											ToastUtils.showText(context, msg.obj+"");//显示错误信息
											break;
										}
									}
								});
							}
						}

					}).show();
				}else{
					// When UniPay reports isUnicomOperator, the internal flow continues. Otherwise
					// result 9 is reported and the dialog closes.
					if(UniPay.getInstance().isUnicomOperator()){
						startPayFlow();
					}else{
						callback.onResult(9);
						dismiss();
					}
				}
			}

			@Override
			public void onRepeatClick(View v) {
				
			}
		}));

		//点击关闭按钮

		bean.getPhonefare_first_dialog_cancel().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.logEvent(context,"","1002","","");
				// Logs event 1002 and asks for confirmation. Only result 2 is forwarded and closes
				// this dialog; any other result keeps it open.
				new Phonefare_secondDialog(context,Phonefare_secondDialog.Type.cancel,new DialogCallBack(){

					@Override
					public void onResult(int result) {
						if(result==2){
							callback.onResult(2);
							dismiss();
						}
					}

				}).show();
			}
			
			@Override
			public void onRepeatClick(View v) {
			}
		})); 

		bean.getPhonefare_first_dialog_otherpay().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.logEvent(context,"","1005","","");
				Dialog dialog;
				// The portrait other-pay dialog is used when the Activity requests portrait
				// orientation or PhoneInfoTools.isPortraitOtherPay is true; otherwise the
				// landscape one is used. In both, result 2 keeps this dialog open and every other
				// result is forwarded before closing.
				if(((Activity)context).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT||PhoneInfoTools.isPortraitOtherPay(context))
					dialog = new Otherpay_PDialog(context,false,null,new DialogCallBack(){

						@Override
						public void onResult(int result) {
							if(result!=2){
								callback.onResult(result);
								dismiss();
							}
						}
					});
				else
					dialog = new Otherpay_LDialog(context,false,null,new DialogCallBack(){

						@Override
						public void onResult(int result) {
							if(result!=2){
								callback.onResult(result);
								dismiss();
							}
						}

					});
				dialog.show();	
			}
			
			@Override
			public void onRepeatClick(View v) {
			}
		})); 

		// On a rebuild this replaces the previous content view with the new container.
		setContentView(container);

		// Together with the back-key handling below, outside touches cannot close the dialog, so
		// it closes only through its own handlers.
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * The pay mode is compared in order against 1 and then against the values returned by
	 * WoshopManager.isShowCode2, isShowCode3 and isShowCode6. If one of those values equals an
	 * earlier one, the earlier branch wins.
	 */
	private void startPayFlow(){
		if(SharedPrefUtils.getPhonefarePayMode(context)==1){

			new Phonefare_secondDialog(context,Phonefare_secondDialog.Type.buy,new DialogCallBack(){

				@Override
				public void onResult(int result) {
					// Only result 9 from the buy confirmation is forwarded; other results keep
					// this dialog open.
					if(result==9){
						callback.onResult(result);
						dismiss();
					}
				}
			}).show();

		}else if(SharedPrefUtils.getPhonefarePayMode(context)==WoshopManager.isShowCode2()){//需要输入图形验证码

			new  Phonefare_secondDialog2(context,Phonefare_secondDialog2.SecondDialog2Type.image,new DialogCallBack(){

				@Override
				public void onResult(int result) {
					// Result 20 from the image-code dialog is reported to the caller as 9.
					if(result==20){

						callback.onResult(9);
						dismiss();
					}
				}
			}).show();

		}else if(SharedPrefUtils.getPhonefarePayMode(context)==WoshopManager.isShowCode3()){
			if(PhoneInfoTools.isVerified(context)){//需要输入验证码

				// The code-entry outcomes are translated: 18 becomes 12 and 19 becomes 4; any
				// other result is ignored.
				new Phonefare_secondDialog2(context,Phonefare_secondDialog2.SecondDialog2Type.valicode,new DialogCallBack() {

					@Override
					public void onResult(int result) {
						if(result==18){
							callback.onResult(12);
							dismiss();
						}else if(result==19){
							callback.onResult(4);
							dismiss();
						}
					}
				}).show();

			}else{

				// When not verified, the pay mode is handed to SecUtils.verifyPayMode and this
				// dialog stays open.
				SecUtils.getInstance(context).verifyPayMode(context, SharedPrefUtils.getPhonefarePayMode(context));

			}

		}else if(SharedPrefUtils.getPhonefarePayMode(context)==WoshopManager.isShowCode6()){
			if(PhoneInfoTools.isVerified(context)){
				// The progress dialog shown here is dismissed either by showPasswdDialog or by the
				// login handler below.
				ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");

				// Goes straight to the password step only if the user is logged in and the bind
				// state is "10". Otherwise a login is requested first.
				if(AccountAPI.isLoggedIn()&&PhoneInfoTools.getBindState(context).equals("10")){
					showPasswdDialog();
				}else{
					AccountAPI.requestLogin(context, new Handler(){
						@Override
						public void handleMessage(Message msg) {

							ProcessDialogUtils.getInstance().dismissDialog(context);

							switch (msg.arg1) {
							case 0:

								// After a successful login the view is rebuilt first, and
								// startPayFlow is retried only for bind state "10". A non-zero
								// arg1 leaves the dialog as it is.
								setupViews();

								if(PhoneInfoTools.getBindState(context).equals("10"))
									startPayFlow();
								else
									PhoneInfoTools.openAccountPage(context, 3, new Handler(){
										@Override
										public void handleMessage(Message msg) {
											switch (msg.arg1) {
											case 0:

												setupViews();

												if(PhoneInfoTools.getBindState(context).equals("10"))
													startPayFlow();

												break;
											}
										}
									});

								break;
							}
						}

					});
				}

			}else{

				SecUtils.getInstance(context).verifyPayMode(context,SharedPrefUtils.getPhonefarePayMode(context));

			}

		}else{

			// Any pay mode that matches none of the branches reports 9 and closes.
			callback.onResult(9);
			dismiss();

		}
	}

	private void showPasswdDialog(){

		// Dismisses the progress dialog shown in startPayFlow before the password dialog appears.
		ProcessDialogUtils.getInstance().dismissDialog(context);

		new Phonefare_PasswdDialog(context, new DialogCallBack() {

			@Override
			public void onResult(int result) {
				// Result 12 is forwarded as 12, result 2 keeps this dialog open, and every other
				// result is reported as 4.
				if(result==12){
					callback.onResult(12);
					dismiss();
				}else if(result!=2){

					callback.onResult(4);
					dismiss();

				}
			}
		}).show();

	}

	/**
	 * Derives padding from the message height, using the same landscape and large-screen split.
	 * For example, a message height of 108 in portrait on a screen that is not large gives
	 * (int)(108*0.009) = 0, so the padding can be zero.
	 */
	private int getVerticalPadding(){
		int messageHeight=getMessageHeight();
		return PhoneInfoTools.isLandscape(context)?(PhoneInfoTools.isLargeScreen(context)?(int)(messageHeight*0.013):(int)(messageHeight*0.012)):(PhoneInfoTools.isLargeScreen(context)?(int)(messageHeight*0.007):(int)(messageHeight*0.009));
	}
	
	/**
	 * The four factors depend on PhoneInfoTools.isLandscape and isLargeScreen. The results are truncated to int.
	 */
	private int getParentHeight(){
		DisplayMetrics dm=PhoneInfoTools.getDisplayMetrics(context);
		return PhoneInfoTools.isLandscape(context)?(PhoneInfoTools.isLargeScreen(context)?(int)(dm.heightPixels*0.72):(int)(dm.heightPixels*0.63)):(PhoneInfoTools.isLargeScreen(context)?(int)(dm.heightPixels*0.42):(int)(dm.heightPixels*0.38));
	}
	
	/**
	 * For example, with heightPixels 1280 in portrait on a screen that is not large, the result is
	 * (int)(1280*0.085) = 108, while getParentHeight gives (int)(1280*0.38) = 486.
	 */
	private int getMessageHeight(){
		DisplayMetrics dm=PhoneInfoTools.getDisplayMetrics(context);
		return PhoneInfoTools.isLandscape(context)?(PhoneInfoTools.isLargeScreen(context)?(int)(dm.heightPixels*0.22):(int)(dm.heightPixels*0.15)):(PhoneInfoTools.isLargeScreen(context)?(int)(dm.heightPixels*0.12):(int)(dm.heightPixels*0.085));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, with repeat count 0, is consumed so the dialog does not close.
		// Repeated back events and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
