/*
 * Shows a second payment-confirmation dialog in one of two modes picked at construction. In image
 * mode, a typed picture code is checked on the device against VerificationCode. In valicode mode,
 * a phone number is used to request an SMS code through PhonefareManager, and the typed code is
 * then submitted. Each outcome reaches the caller as an integer through DialogCallBack.onResult,
 * and most outcomes also dismiss the dialog. The only shared mutable state is countTimer, the
 * resend countdown; it is cancelled before a new one starts and in onStop. The back key and
 * outside taps are blocked, so the dialog closes only through these callback paths.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.tools.VerificationCode;
import com.teltavik.ui.beans.PhonefareSecondBean2;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

/********************************************************************************
 * 
 * 软短信第二次请求支付dialog
 *
 ********************************************************************************/
public class Phonefare_secondDialog2 extends Dialog {
	
	/**
	 * Selects which input area setupViews shows; any other value, null included, falls to the
	 * final else, which reports 2 and dismisses.
	 */
	public enum SecondDialog2Type{
		image,valicode;
	}
	
	private Context context;
	
	/**
	 * Receives 2 on close or unknown type, 20 on a matching image code, 18 on a successful submit
	 * or a "10012" response, and 19 on other submit failures.
	 */
	private DialogCallBack callBack;
	
	private SecondDialog2Type dialogType;
	
	/**
	 * Non-null only while a resend countdown is running; cancelCountTimer both stops it and clears
	 * it.
	 */
	private ValicodeCountTimer countTimer = null;
	
	/**
	 * setupViews runs from here because requestWindowFeature must be called before setContentView,
	 * which setupViews calls at its end.
	 */
	public Phonefare_secondDialog2(Context context, SecondDialog2Type type, DialogCallBack callBack) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		this.dialogType = type;
		this.callBack = callBack;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupViews();
	}
	
	private void setupViews(){
		View rootview = PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_second2");
		final PhonefareSecondBean2 bean = new PhonefareSecondBean2();
		// Every bean getter used below returns the view injected here, so this must run before any
		// styling or listener setup.
		PackageResourceUtils.getInstance().injectViews(bean, rootview);
		
		/** 设置颜色 */
		final int unicom_color_darkword = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
		int unicom_color_gray = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
		PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
		PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
		PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
		PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
		PackageResourceUtils.getInstance().getColor("unicom_color_white");
		
		/** 设置背景 */
		getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
		
		/** 设置标题 */
		ResourceUtils.getInstance().setTextViewText(bean.getPhonefare_second2_dialog_titile(), "unicom_mark_first_title");
		bean.getPhonefare_second2_dialog_titile().setTextColor(unicom_color_darkword);
		
		/** 设置中国联通图标 */
		ResourceUtils.getInstance().setBackground(bean.getPhonefare_second2_dialog_chinaunicomlogo(), "unicom_default_account_icon");
		bean.getPhonefare_second2_dialog_chinaunicomlogo().setVisibility(View.GONE);
		
		/** 设置关闭按钮（X） */
		ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_second2_dialog_cancel(), "unicom_red_close", "unicom_red_close_press");
		
		/** 设置标题布局底线 */
		bean.getPhonefare_second2_dialog_topline().setBackgroundColor(unicom_color_gray);
		
		/** 设置关闭按钮（X）事件 */
		bean.getPhonefare_second2_dialog_cancel().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
			@Override
			public void onClick(View v) {
				// The result is reported before dismiss so the caller learns of the cancel even
				// though the dialog closes.
				callBack.onResult(2);
				dismiss();
			}
			
			@Override
			public void onRepeatClick(View v) {}
		}));
		
		/** 设置文字标题 */
		bean.getPhonefare_second2_dialog_toptxt().setText(ResourceUtils.getInstance().getText("unicom_mark_valicode_toast"));
				
		// Each branch hides one container and shows the other, so only one input area is visible.
		if (dialogType == SecondDialog2Type.image) {
			
			LogUtils.logEvent(context, "", "3400", "", "true");
			
			bean.getPhonefare_second2_dialog_valicode_rl().setVisibility(View.GONE);
			bean.getPhonefare_second2_dialog_imagecode_ll().setVisibility(View.VISIBLE);
			
			ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_second2_dialog_imagecode_button(), "unicom_greenbutton", "unicom_greenbuttonpress");
			ResourceUtils.getInstance().setSelectorBackground(bean.getPhonefare_second2_dialog_imagecode_edit(), "unicom_inputbox", "unicom_bluehighlight");
			bean.getPhonefare_second2_dialog_imagecode_edit().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
			ResourceUtils.getInstance().setButtonText(bean.getPhonefare_second2_dialog_imagecode_button(), "unicom_mark_ensurepay");
			bean.getPhonefare_second2_dialog_imagecode_edit().setHint(ResourceUtils.getInstance().getText("unicom_mark_valicode_inputimagenumber"));
			// The button check compares against VerificationCode.getInstance().getCode(), so the
			// picture drawn here is expected to carry that same code.
			bean.getPhonefare_second2_dialog_imagecode_img().setImageBitmap(createCodeBitmap());
			
			/** 图形验证码-下一步 */
			bean.getPhonefare_second2_dialog_imagecode_button().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View v) {}
				
				@Override
				public void onClick(View v) {
					
					LogUtils.logEvent(context, "", "3401", "", "true");
					
					try {
						String imageNumber = bean.getPhonefare_second2_dialog_imagecode_edit().getText().toString().trim();
						if (!TextUtils.isEmpty(imageNumber)) {
							String realNumber = VerificationCode.getInstance().getCode();
							// The match is exact and case-sensitive, with only the typed text
							// trimmed; for example "aB3d" does not match "ab3d". If getCode()
							// returned null, the NullPointerException is caught below.
							if (realNumber.equals(imageNumber)) {
								callBack.onResult(20);
								dismiss();
							} else {
								ToastUtils.showToast(context, "图形验证码错误");
								bean.getPhonefare_second2_dialog_imagecode_img().setImageBitmap(createCodeBitmap());
							}
						}else {
							ToastUtils.showToast(context, "请输入图形验证码");
						}
					} catch (Exception e) {
						MyApplication.writeException(e);
						bean.getPhonefare_second2_dialog_imagecode_img().setImageBitmap(createCodeBitmap());
						ToastUtils.showToast(context, "请重新输入图形验证码");
					}
				}
			}));
			
			/** 图形验证码-图片 */
			bean.getPhonefare_second2_dialog_imagecode_img().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View v) {}
				
				@Override
				public void onClick(View v) {
					// Tapping the picture replaces it with a new code image without reporting
					// anything to the callback.
					bean.getPhonefare_second2_dialog_imagecode_img().setImageBitmap(createCodeBitmap());
				}
			}));
			
		} else if(dialogType == SecondDialog2Type.valicode){
			
			LogUtils.logEvent(context, "", "3300", "", "true");
			
			bean.getPhonefare_second2_dialog_valicode_rl().setVisibility(View.VISIBLE);
			bean.getPhonefare_second2_dialog_imagecode_ll().setVisibility(View.GONE);
			
			ResourceUtils.getInstance().setBackground(bean.getPhonefare_second2_dialog_valicode_clear(), "unicom_recharge_clear");
			ResourceUtils.getInstance().setButtonBackground(bean.getPhonefare_second2_dialog_valicode_codeButton(), "unicom_greybutton", "unicom_bluebutton");
			ResourceUtils.getInstance().setSelectorBackground(bean.getPhonefare_second2_dialog_valicode_phonenumber(), "unicom_inputbox", "unicom_bluehighlight");
			ResourceUtils.getInstance().setSelectorBackground(bean.getPhonefare_second2_dialog_valicode_code(), "unicom_inputbox", "unicom_bluehighlight");
			
			bean.getPhonefare_second2_dialog_valicode_phonenumber().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
			bean.getPhonefare_second2_dialog_valicode_code().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
			ResourceUtils.getInstance().setButtonText(bean.getPhonefare_second2_dialog_valicode_codeButton(), "unicom_mark_valicode_getvalicode");
			ResourceUtils.getInstance().setButtonText(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_mark_ensurepay");
			
			bean.getPhonefare_second2_dialog_valicode_phonenumber().setHint(ResourceUtils.getInstance().getText("unicom_mark_recharge_edithint"));
			bean.getPhonefare_second2_dialog_valicode_code().setHint(ResourceUtils.getInstance().getText("unicom_mark_valicode_inputvalicode"));
			// Typing is capped at 11 characters, so the ">= 11" test in the watcher can only pass
			// at exactly 11.
			bean.getPhonefare_second2_dialog_valicode_phonenumber().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
			
			// A stored number is prefilled only when it has exactly 11 characters; setSelection
			// moves the cursor to its end.
			if (SharedPrefUtils.getPhoneNumber(context).length() == 11) {
				bean.getPhonefare_second2_dialog_valicode_phonenumber().setText(SharedPrefUtils.getPhoneNumber(context));
				bean.getPhonefare_second2_dialog_valicode_phonenumber().setSelection(SharedPrefUtils.getPhoneNumber(context).length());
			}
			
			// The initial button state is set by hand because the watcher is attached afterwards
			// and does not fire for the prefill. Unlike the watcher, this block shows the clear
			// icon only for a full 11-character number.
			if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() == 11) {
				bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(true);
				ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greenbutton", "unicom_greenbuttonpress");
				bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.VISIBLE);
			}else {
				bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(false);
				ResourceUtils.getInstance().setBackground((View) bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greybutton");
				bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.GONE);
			}
			
			// Runs after every edit, including the setText("") from the clear icon. For example,
			// 10 characters leave the confirm button disabled and grey, and an empty field also
			// hides the clear icon.
			bean.getPhonefare_second2_dialog_valicode_phonenumber().addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void afterTextChanged(Editable s) {
					if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() >= 11) {
						bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(true);
						ResourceUtils.getInstance().setStateSelectorBackground(bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greenbutton", "unicom_greenbuttonpress");
					}else {
						bean.getPhonefare_second2_dialog_valicode_valicodeButton().setEnabled(false);
						ResourceUtils.getInstance().setBackground((View) bean.getPhonefare_second2_dialog_valicode_valicodeButton(), "unicom_greybutton");
					}
					if (bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim().length() > 0) {
						bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.VISIBLE);
					}else {
						bean.getPhonefare_second2_dialog_valicode_clear().setVisibility(View.GONE);
					}
				}
			});
			
			/** 软短信验证码-清除 */
			bean.getPhonefare_second2_dialog_valicode_clear().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View v) {}
				
				@Override
				public void onClick(View v) {
					bean.getPhonefare_second2_dialog_valicode_phonenumber().setText("");
				}
			}));
			
			/** 软短信验证码-获取验证码 */
			bean.getPhonefare_second2_dialog_valicode_codeButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				
				@Override
				public void onRepeatClick(View v) {}
				
				@Override
				public void onClick(View v) {
					
					LogUtils.logEvent(context, "", "3301", "", "true");
					
					// The request button is never disabled by the watcher, so the length is
					// checked again here; only exactly 11 trimmed characters pass.
					String phone = bean.getPhonefare_second2_dialog_valicode_phonenumber().getText().toString().trim();
					if (phone.length() != 11) {
						ToastUtils.showToast(context, "手机号码错误！");
					} else {
						// The progress dialog is dismissed first thing in the callback, whatever
						// the status.
						ProcessDialogUtils.getInstance().showDialog(context, "正在请求服务器...");
						PhonefareManager.getInstance().requestValidateCode(context, phone, new PhonefareManager.PhonefarePayResultListener() {
							@Override
							public void phonefareResult(int status, String str) {
								ProcessDialogUtils.getInstance().dismissDialog(context);
								if (status == 1) {
									ToastUtils.showToast(context, "验证码已下发");
									// The button change and the CountDownTimer, which binds to the
									// Looper of the thread that creates it, are made on the thread
									// of UniPay's mainHandler.
									UniPay.getInstance().mainHandler.post(new Runnable() {
										@Override
										public void run() {
											bean.getPhonefare_second2_dialog_valicode_codeButton().setEnabled(false);
											// Any earlier countdown is stopped first, so that two
											// timers cannot write to the same button.
											cancelCountTimer();
											// The countdown lasts 60000 ms with 1000 ms ticks, so
											// the label counts down about 59 to 1 seconds before
											// onFinish re-enables the button.
											countTimer = new ValicodeCountTimer(bean.getPhonefare_second2_dialog_valicode_codeButton(), 60000, 1000);
											countTimer.start();
										}
									});
								}else {
									// A failed request whose last verification response has status
									// "10012" is treated like a finished purchase: it reports 18
									// and dismisses. Only the response object is null-checked, not
									// getStatus().
									if (HttpManager.getInstance().getVerificationResponse()!=null && HttpManager.getInstance().getVerificationResponse().getStatus().equals("10012")) {
										ToastUtils.showLongToast(context, "您已购买过此关卡，无需重新购买");
										callBack.onResult(18);
										dismiss();
									}else {
										ToastUtils.showToast(context, "验证码获取失败");
									}
								}
							}
						});
					}
				}
			}));
			
			/** 软短信验证码-下一步 */
			bean.getPhonefare_second2_dialog_valicode_valicodeButton().setOnClickListener(new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
				@Override
				public void onRepeatClick(View v) {}
				
				@Override
				public void onClick(View v) {
					
					LogUtils.logEvent(context, "", "3302", "", "true");
					
					// Only the typed code is passed to submitValidateCode; the phone number field
					// is not read here.
					String str = bean.getPhonefare_second2_dialog_valicode_code().getText().toString().trim();
					if (!TextUtils.isEmpty(str)) {
						ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
						PhonefareManager.getInstance().submitValidateCode(context, str, new PhonefareManager.PhonefarePayResultListener() {
							@Override
							public void phonefareResult(int status, String str) {
								ProcessDialogUtils.getInstance().dismissDialog(context);
								if (status == 1) {
									
									LogUtils.logEvent(context, "", "3303", "", "true");
									
									callBack.onResult(18);
									dismiss();
								}else {
									// Status 4 shows the message returned by the listener as a
									// toast and keeps the dialog open for another try; every other
									// non-1 status reports 19 and dismisses.
									if (status==4) {
										ToastUtils.showToast(context, str);
									}else {
										
										LogUtils.logEvent(context, "", "3304", "", "true");
										
										callBack.onResult(19);
										dismiss();
									}
								}
							}
						});
					}else {
						ToastUtils.showToast(context, "请输入验证码");
					}
				}
			}));
		}else {
			// For an unknown type, the callback and dismiss happen before setContentView below has
			// run.
			callBack.onResult(2);
			dismiss();
		}
		// The content view is set only after all views are styled and wired. Turning off
		// cancel-on-touch-outside, together with onKeyDown, leaves the callback paths as the only
		// ways to close.
		setContentView(rootview);
		this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Shows the remaining seconds on the given button and restores its label and enabled state
	 * when done; it never touches the outer countTimer field.
	 */
	class ValicodeCountTimer extends CountDownTimer{

		private Button button;
		
		public ValicodeCountTimer(Button b,long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			button = b;
		}

		@Override
		public void onFinish() {
			button.setText(PackageResourceUtils.getInstance().getString("unicom_mark_valicode_getvalicode"));
			button.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds; for example, 4500 ms left shows "(4)".
			button.setText(PackageResourceUtils.getInstance().getString("unicom_mark_regetvalidatecode") + "(" + millisUntilFinished / 1000 + ")");
		}
	}
	
	@Override
	protected void onStop() {
		cancelCountTimer();
		super.onStop();
	}

	/**
	 * The null check lets this run any number of times, and clearing the reference lets a later
	 * request start a fresh timer.
	 */
	private void cancelCountTimer() {
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
	}
	
	/**
	 * Builds a new code image from three dimension resources. It is called on first show, after a
	 * wrong or failed check, and on every picture tap.
	 */
	private Bitmap createCodeBitmap() {
		Bitmap bitmap = VerificationCode.create(
				PackageResourceUtils.getInstance().getDimen("unicom_dip_100"),
				PackageResourceUtils.getInstance().getDimen("unicom_dip_40"),
				PackageResourceUtils.getInstance().getDimen("imagewordsize")).createBitmap();
		return bitmap;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back-key press is consumed by returning true, so it never reaches the default
		// dialog handling; other keys and repeated events go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
