/*
 * Shows an ad described by a QueryAd inside a dialog holding two WebViews: the main view loads the
 * ad URL, and an overlay view loads pages the ad asks for through JavaScript. Each view exposes an
 * object named "uniaccount", and its methods post their work to the main looper. A
 * TimeoutWebViewClient on each view drives the loading indicator. It treats a 30-second stall, a
 * load error, or any link navigation as the page being done, which closes the whole ad for the
 * main view or returns from the overlay to the ad. Closing the ad ends the account operation with
 * 0, logs an event and dismisses.
 */
package com.teltavik.account.inner.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.beans.QueryAd;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import woshop.app.Dialog;

public class AdNoticeDialog extends Dialog {

    private QueryAd adInfo;
    WebView adWebView;
    WebView popupWebView;
    HashMap<String, String> adParams = new HashMap<String, String>();
    /**
     * JavascriptInterface methods are not called on the UI thread, so every view or dialog change
     * they trigger is posted through this handler.
     */
    private Handler mainHandler = new Handler( Looper.getMainLooper() );
    
    /**
     * A timeout, load error or link click on the ad page ends the whole dialog through closeAd.
     */
    private WebViewClient mainWebViewClient = new TimeoutWebViewClient() {
        @Override
        protected void onPageDone() {
            super.onPageDone();
            closeAd();
        }
    };
    
    private Object jsInterface = new LocalJSInterface();
    /**
     * On the overlay, the same events only hide the overlay and bring the ad view back.
     */
    private WebViewClient popupWebViewClient = new TimeoutWebViewClient() {
        @Override
        protected void onPageDone() {
            super.onPageDone();
            closePopup();
        }
    };
    private Object popJsInterface = new LocalPopJSInterface();
    
    Context context;
    private AnimatedIconDialog loadingDialog;

    /**
     * The ad view is hidden, not unloaded, so closePopup can show it again unchanged.
     */
    private void loadPopupUrl(String url) {
        adWebView.setVisibility(View.GONE);
        popupWebView.setVisibility(View.VISIBLE);
        popupWebView.loadUrl(url);
    }
    
    /**
     * A failure in stopLoading is ignored so the visibility swap back to the ad still happens.
     */
    final void closePopup() {
        try {
            popupWebView.stopLoading();
        } catch (Exception e) {
            
        }
        adWebView.setVisibility(View.VISIBLE);
        popupWebView.setVisibility(View.GONE);
    }
    
    private WebViewLayout layoutProvider;
    
    /**
     * requestWindowFeature has to come before setContentView. The window size comes from
     * layoutProvider and is applied to the existing attributes. With no usable URL the dialog
     * closes itself at once; otherwise the ad loads and event 991 is logged.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initDialog() {
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        
        super.setContentView( layoutProvider.createView( context ) );

        BaseLayout.Size size = layoutProvider.computeDialogSize();
        lp.width = size.width;
        lp.height = size.height;
        getWindow().setAttributes( lp );

        adWebView = layoutProvider.getWebView();
        
        this.adWebView.getSettings().setDefaultTextEncodingName( "UTF-8" );
        this.adWebView.setWebViewClient( this.mainWebViewClient );
        this.adWebView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
        this.adWebView.getSettings().setJavaScriptEnabled( true );
        this.adWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
        this.adWebView.addJavascriptInterface( this.jsInterface, "uniaccount" );
        this.adWebView.setWebChromeClient( new WebChromeClient() );
        
        popupWebView = layoutProvider.getOverlayWebView();
        this.popupWebView.getSettings().setDefaultTextEncodingName( "UTF-8" );
        this.popupWebView.setWebViewClient( this.popupWebViewClient );
        this.popupWebView.getSettings().setJavaScriptEnabled( true );
        this.popupWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically( true );
        this.popupWebView.addJavascriptInterface( this.popJsInterface, "uniaccount" );
        this.popupWebView.setWebChromeClient( new WebChromeClient() );
        
        String url = this.buildAdUrl();
        if (!AccountStorage.isNotEmpty( url )) {
            closeAd();
        } else {
            adWebView.loadUrl( url );
            AccountLog.logMapEvent( context, 991, 0, adParams );
        }
    }
    
    /**
     * Appends a vertical query parameter: 1 in landscape, 0 otherwise. Example: base "X" in
     * portrait gives "X?vertical=0". The result is empty when adInfo or its URL is missing, and
     * initDialog treats that as a reason to close.
     */
    private String buildAdUrl() {
        String url = "";
        if (adInfo != null && layoutProvider != null) {
            String baseUrl = adInfo.getUrl();
            if (AccountStorage.isNotEmpty( baseUrl )) {
                if (layoutProvider.isLandscape()) {
                    url = baseUrl + "?vertical=1";
                } else {
                    url = baseUrl + "?vertical=0";
                }
            }
        }
        return url;
    }
    
    /**
     * isV2Sdk controls both whether back cancels and whether an outside touch cancels. The
     * AccountContext singleton is captured here for closeAd.
     */
    public AdNoticeDialog(Context context, boolean isV2Sdk) {
        super( context, android.R.style.Theme_Dialog );
        
        this.context = context;
        layoutProvider = new WebViewLayout();
        
        setCanceledOnTouchOutside( isV2Sdk );
        setCancelable( isV2Sdk );
        
        accountContext = AccountContext.getInstance();
    }
    
    /**
     * Passes false, so dialogs built this way cannot be cancelled by back or outside touch. The ad
     * type is put into adParams and travels with every logged ad event.
     */
    public AdNoticeDialog(Context context, QueryAd adInfo) {
        this(context, false);
        this.adInfo = adInfo;
        this.context = context;
        
        if (this.adInfo != null) 
            adParams.put( "adtype", this.adInfo.getType() );
    }
    
    private void dismissLoading() {
        this.dismissLoadingDialog();
    }

    /**
     * loadingDialog is set to null even when dismiss throws, so a failed dismiss is not retried.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            loadingDialog = null;
        }
    }
    
    /**
     * The loading dialog is closed first so it does not outlive this dialog.
     */
    @Override
    public void cancel() {
        dismissLoading();
        super.cancel();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }
    
    /**
     * While the overlay is visible, back only closes the overlay; otherwise it falls through to
     * the dialog's default back handling.
     */
    @Override
    public void onBackPressed() {
        if (popupWebView != null 
                && popupWebView.getVisibility() == View.VISIBLE) {
            closePopup();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        this.initDialog();
    }
    
    /**
     * Reached from the page's onClose, from the main page being done, from an empty URL, and from
     * a recharge that returns false.
     */
    protected void closeAd() {
        this.getAccountContext().endOperation( 0 );
        AccountLog.logMapEvent( this.context, 992, 0, this.adParams );
        dismiss();
    }
    
    private class LocalJSInterface {

        @android.webkit.JavascriptInterface
        public void onClose() {
            mainHandler.post( new Runnable() {

                @Override
                public void run() {
                    AdNoticeDialog.this.closeAd();

                }
            } );
        }
        
        @android.webkit.JavascriptInterface
        public void onRecharge() {
            mainHandler.post( new Runnable() {
                @Override
                public void run() {
                    // When launchPayForResult returns true, event 993 is logged and the dialog
                    // dismisses without calling endOperation. Otherwise it falls back to the
                    // normal closeAd path.
                    boolean result = RechargePage.launchPayForResult( context );
                    if (result) {
                        AccountLog.logMapEvent( 
                                context, 
                                993, 
                                0, 
                                adParams);
                        AdNoticeDialog.this.dismiss();
                    } else {
                        closeAd();
                    }
                }
            } );
             
        }
        
        /**
         * The URL given by the page is loaded into the overlay view, replacing whatever the
         * overlay held before.
         */
        @android.webkit.JavascriptInterface
        public void onPopup(final String url) {
            LogUtil.logWarning( String.format( "************************** url(%s)", url ) );
            mainHandler.post( new Runnable() {
                @Override
                public void run() {
                    loadPopupUrl( url );
                }
            } );
        }

        /**
         * The flag is stored in adInfo and the whole bean is saved through
         * AccountStorage.saveAdBean.
         */
        @android.webkit.JavascriptInterface
        public void onSkipNextTimeChanged(final boolean flag) {
            mainHandler.post( new Runnable() {
                @Override
                public void run() {
                    LogUtil.logInfo( String.format( "onSkipNextTimeChanged.flag %s", flag ) );
                    adInfo.setSkipNextFlag( flag );
                    
                    AccountStorage.saveAdBean( context, adInfo );
                }
            } );
            
        }
    }
    
    private class LocalPopJSInterface {
        @android.webkit.JavascriptInterface
        public void onClose() {
            mainHandler.post( new Runnable() {

                @Override
                public void run() {
                    closePopup();
                }
            } );
        }
    }
    
    /**
     * onPageStarted arms a 30-second timer and onPageFinished or onReceivedError disarms it.
     * Access to the timer fields is synchronized because TimeoutTask runs on the Timer's own
     * thread.
     */
    class TimeoutWebViewClient extends WebViewClient {
        
        protected void onTimeout() {
            onPageDone();
        }
        
        protected void onPageDone() {
            layoutProvider.setLoading( false );
        }
        
        protected void handleUrl(WebView view, String url) {
            onPageDone();
        }
        
        private Timer timeoutTimer;
        private TimeoutTask timeoutTask;
        
        /**
         * Clearing timeoutTask first lets a task that is already running see that it has been
         * superseded.
         */
        private void cancelTimeout() {
            synchronized (this) {
                this.timeoutTask = null;
                if (timeoutTimer != null) {
                    try {
                        timeoutTimer.cancel();
                    } catch (Exception e) {
                        
                    }
                    timeoutTimer = null;
                }
            }
        }
        
        /**
         * Any earlier timer is cancelled first, so each client has at most one pending timeout.
         */
        private void startTimeout() {
            synchronized (this) {
                cancelTimeout();
                
                this.timeoutTask = new TimeoutTask();
                this.timeoutTimer = new Timer();
                this.timeoutTimer.schedule( timeoutTask, 30 * 1000 );
            }
        }
        
        /**
         * The identity check drops tasks replaced by a newer page start. The timeout itself is
         * posted to the main thread because onPageDone touches views and may dismiss the dialog.
         */
        private class TimeoutTask extends TimerTask {

            @Override
            public void run() {
                synchronized (TimeoutWebViewClient.this) {
                    if (TimeoutWebViewClient.this.timeoutTask == this) {
                        TimeoutWebViewClient.this.cancelTimeout();
                        
                        mainHandler.post( new Runnable() {
                            @Override
                            public void run() {
                                TimeoutWebViewClient.this.onTimeout();
                            }
                        } );
                        
                    }
                }
            }
        }
        
        /**
         * A normal finish only stops the timer and the indicator; it does not call onPageDone, so
         * the dialog stays open.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.logWarning( String.format( "...url(%s)", url ) );
            
            cancelTimeout();
            layoutProvider.setLoading( false );
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.logWarning( String.format( "...url(%s)", url ) );
            
            startTimeout();
            layoutProvider.setLoading( true );
        }
        
        /**
         * Unlike a normal finish, an error calls onPageDone, which closes the ad or the overlay
         * depending on the subclass.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            LogUtil.logWarning( String.format( "", errorCode, description ) );
            
            cancelTimeout();
            layoutProvider.setLoading( false );
            this.onPageDone();
        }
        
        /**
         * Returning true keeps the WebView from navigating, so any link the page follows counts as
         * done rather than loading.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logWarning( String.format( "...url(%s)", url ) );
            
            this.handleUrl( view, url );
            return true;
        }
    }
    
    private AccountContext accountContext;
    AccountContext getAccountContext() {
        return this.accountContext;
    }
}
