/*
 * Shows a full-window dialog whose content is a WebView page chosen by activeType, with fullStar
 * added to the query for _buyNsend1. The page talks back through a JavaScript interface object: it
 * can close the dialog, start a package purchase through PhonefareManager, or switch to a rules
 * page and back. regulationState records whether that rules page is showing, so the Back key
 * either reloads the activity page or closes the dialog with code 2. Each closing path reports
 * code 2 to the DialogCallBack.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.PayReusltBean;
import com.teltavik.unipay_sdk.PhonefareManager;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;

import woshop.app.Dialog;

/**
 * Built on the Theme_Light style with a transparent window background, so only the page's own
 * drawing is visible.
 */
public class PayResultDialog2 extends Dialog {
	/**
	 * Selects which activity page loadPageForType loads.
	 */
	public enum activeType{
		_1pakcage,
		_buyNsend1,
		_getfeeflowpackage,
		_getwb
	}
	private Context            context;
	private DialogCallBack     callBack;
	private PayReusltBean      resultBean;
	
	private activeType         activeType;
	/**
	 * Used only as a query value on the _buyNsend1 page.
	 */
	private int                fullStar;
	
	//tag标签
	private int                regulationState = 0; //0规则没有显示，1规则显示了
	
	/**
	 * Fields are assigned before configureView, because it calls loadPageForType, which reads
	 * activeType and fullStar.
	 */
	public PayResultDialog2(Context context,activeType active,int fullstar,DialogCallBack callBack) {
		super(context, android.R.style.Theme_Light);
		
		this.context         = context;
		this.callBack        = callBack;
		this.activeType      = active;
		this.fullStar        = fullstar;
		
		// Requested through the window before configureView sets the content view.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.configureView();
	}	
	private void configureView(){
		
		resultBean     = new PayReusltBean();
		
		View view = PackageResourceUtils.getInstance().inflateLayout(this.context, "payresult");
		PackageResourceUtils.getInstance().injectViews(resultBean,view);
		
		// A zero color is fully transparent, so the transparent window shows through the page
		// background.
		resultBean.getPayresult_webview().setBackgroundColor(0); 
		
		WebSettings webSettings = resultBean.getPayresult_webview().getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// Cached resources are used when present, even if expired, and the network is used only
		// otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);	
		resultBean.getPayresult_webview().setWebViewClient(new WebViewClient(){ 
			/**
			 * 防止加载网页时调起系统浏览器
			 */
			public boolean shouldOverrideUrlLoading(WebView view,String url){ 
				// Returning true after loading the URL into the same view keeps each navigation
				// inside this WebView.
				view.loadUrl(url); 
				return true; 
			} 
			
			
			@Override  
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		         super.onPageStarted(view, url, favicon);  
		    }
		    
		    
		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	super.onPageFinished(view, url);
		    }
		    
		    @Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any page with a certificate error stops loading instead of proceeding.
				handler.cancel();
			}
		});
		// Methods below are called from page script under the name given as the second argument;
		// bridge calls arrive off the UI thread, so the ones that touch the WebView post their
		// work to UniPay's mainHandler.
		resultBean.getPayresult_webview().addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void  onBackGame(){
				MyApplication.writeLog("onBackGame");
				dismiss();
				// The dialog is dismissed before the caller is told, and code 2 is the same as for
				// Back and the package purchase.
				callBack.onResult(2);
			}
			
			@JavascriptInterface
			public void onGiveProps(){
				MyApplication.writeLog("onGiveProps");
			}
			
			@JavascriptInterface
			public void onBuy1Package(){
				MyApplication.writeLog("onBuy1Package");
				
				ProcessDialogUtils.getInstance().showDialog(context, "正在提交支付请求...");
				// Whether the purchase succeeded changes only the toast text; both outcomes notify
				// UniPay, close the dialog and report code 2.
				PhonefareManager.getInstance().payPackage(context, new PhonefareManager.PhonefarePayResultListener() {
					@Override
					public void phonefareResult(int resultType, String requestInfo) {
						ProcessDialogUtils.getInstance().dismissDialog(context);
						if (resultType == 1){
							ToastUtils.showText(context, "成功订购1元包");
						}else{
							ToastUtils.showText(context, "1元包可能没有订购成功，请稍后查询");
						}
						UniPay.getInstance().onPackageOrderFinished();
						dismiss();
						callBack.onResult(2);
					}
				});
			}
			
			@JavascriptInterface
			public void onGivePoint(){
				MyApplication.writeLog("onGivePoint");
			}
			
			@JavascriptInterface
			public void onFreeTraffic(){
				MyApplication.writeLog("onFreeTraffic");
			}
			
			@JavascriptInterface
			public void onRegulation(final String url){
				// Set before the page load is queued, so a Back press right after this call
				// already takes the return-to-activity path.
				regulationState = 1;
				MyApplication.writeLog("onRegulation:"+url);
				UniPay.getInstance().mainHandler.post(new Runnable() {
					@Override
					public void run() {
						resultBean.getPayresult_webview().loadUrl(url);
					}
				});
				
			}
			
			@JavascriptInterface
			public void onRegulationBack(){
				MyApplication.writeLog("onRegulationBack");
				UniPay.getInstance().mainHandler.post(new Runnable() {
					@Override
					public void run() {
						loadPageForType();
					}
				});
				// Reset immediately, while the activity page reload is still queued on
				// mainHandler.
				regulationState = 0;
			}
			
		},"valronor");
		//添加监听事件
		resultBean.getPayresult_webview().setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the down event of Back acts; the listener returns true for every key, so no
				// key event reaches the WebView's own handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					MyApplication.writeLog("tag_flag:"+regulationState);
					if (regulationState == 1){
						loadPageForType();
						regulationState = 0;
					}else{
						dismiss();
						callBack.onResult(2);
					}
			    }
				return true;
			}
		});
				
		//运行加载页面
		loadPageForType();
		this.setContentView(view);
		this.setCanceledOnTouchOutside(false);
	}
	
	private void loadPageForType(){
		if (activeType._1pakcage == activeType){
			// Each URL is passed through MultimodeConfig.server before loading; an activeType
			// matching no branch, such as null, loads nothing.
			resultBean.getPayresult_webview().loadUrl(MultimodeConfig.server("http://vip.example/ad/unipay/oneyuanvip.jsp"));
		}else if (activeType._buyNsend1 == activeType){
			resultBean.getPayresult_webview().loadUrl(MultimodeConfig.server("http://203.0.113.10:18081/activity/unipay/givingProps.jsp?fullStar="+fullStar));
		}else if (activeType._getfeeflowpackage == activeType){
			resultBean.getPayresult_webview().loadUrl(MultimodeConfig.server("http://203.0.113.10:18081/activity/unipay/freetraffic.jsp"));
		}else if (activeType._getwb == activeType){
			resultBean.getPayresult_webview().loadUrl(MultimodeConfig.server("http://203.0.113.10:18081/activity/unipay/givingPoint.jsp"));	
		}
	}
	
	/**
	 * Swallows only the first down event of Back, leaving Back handling to the WebView key
	 * listener; repeats and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			return true;
		
		return super.onKeyDown(keyCode, event);
	}
}
