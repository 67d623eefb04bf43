/*
 * Collects an SMS verification code to confirm a card payment whose order id HttpManager holds
 * from an earlier card pay result. The header shows the phone number masked, and a 60-second
 * countdown keeps the resend button disabled. A successful resend restarts that countdown.
 * Confirming sends the order id and the entered code through confirmCardPay and maps the response
 * code to a callback result: 0 gives 15, 524 gives 4, and any other code shows the server message.
 * Cancel reports 2.
 */
package com.teltavik.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.teltavik.beans.CardSmsInfoBean;
import com.teltavik.beans.ValidataCode;
import com.teltavik.log.LogUtils;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.beans.ValidateCodeBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

public class ValidateCodeDialog extends Dialog {

    public enum ValidateCodeIncoming {
        first,
        bound;
    }

    private Context context = null;
    private DialogCallBack callBack = null;

    /**
     * Shown masked in the header. It must have at least four characters, or the substring calls in
     * initView throw.
     */
    private String phone = "";
    private ValidateCodeIncoming incoming;
    /**
     * Bound to the main looper so a network callback can recreate and restart the countdown on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced after every successful resend. onStop cancels whichever instance is current.
     */
    private MyCountTimer countTimer = null;

    public ValidateCodeDialog(Context context, ValidateCodeIncoming incoming, String phone, DialogCallBack callBack) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        this.phone = phone;
        this.callBack = callBack;
        this.incoming = incoming;
        // Must run before setContentView at the end of initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        View view = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_yb_validatecode");
        // Final because the listeners below capture it. injectViews must fill it before any of its
        // getters is used.
        final ValidateCodeBean validateCodeBean = new ValidateCodeBean();
        PackageResourceUtils.getInstance().injectViews(validateCodeBean, view);

        getWindow().setBackgroundDrawable(PackageResourceUtils.getInstance().getDrawable("unicom_boxbg"));
        int unicom_color_darkword = PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
        int unicom_color_gray = PackageResourceUtils.getInstance().getColor("unicom_color_gray");
        PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
        PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
        PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
        PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
        int unicom_color_white = PackageResourceUtils.getInstance().getColor("unicom_color_white");
        PackageResourceUtils.getInstance().getColor("unicom_color_linkblue");

        validateCodeBean.getOtherpay_landspace_yb_3_top_txt().setTextColor(unicom_color_darkword);
        validateCodeBean.getOtherpay_landspace_yb_3_topliine().setBackgroundColor(unicom_color_gray);
        validateCodeBean.getOtherpay_landspace_yb_3_commitButton().setTextColor(unicom_color_white);
        validateCodeBean.getOtherpay_landspace_yb_3_cancelButton().setTextColor(unicom_color_darkword);
        ResourceUtils.getInstance().setStateSelectorBackground(validateCodeBean.getOtherpay_landspace_yb_3_commitButton(),
                "unicom_greenbutton", "unicom_greenbuttonpress");
        ResourceUtils.getInstance().setStateSelectorBackground(validateCodeBean.getOtherpay_landspace_yb_3_cancelButton(),
                "unicom_greybutton", "unicom_greybutton_press");
        ResourceUtils.getInstance().setSelectorBackground(validateCodeBean.getOtherpay_landspace_yb_3_validatecode(),
                "unicom_inputbox", "unicom_inputboxhighlight");
        ResourceUtils.getInstance().setButtonBackground(validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton(),
                "unicom_inputbox", "unicom_bluehighlight");
        validateCodeBean.getOtherpay_landspace_yb_3_validatecode().setHint(
                ResourceUtils.getInstance().getText("unicom_mark_validatecodehint"));
        // The description is followed by the masked number: its first three characters, four
        // asterisks, then its last four. So 13812345678 shows as 138****5678.
        validateCodeBean
                .getOtherpay_landspace_yb_3_top_txt()
                .setText(
                        ResourceUtils.getInstance().getText("unicom_mark_validatecodedesc") + phone.substring(0, 3)
                                + "****" + phone.substring(phone.length() - 4));
        ResourceUtils.getInstance().setTextViewText(validateCodeBean.getOtherpay_landspace_yb_3_commitButton(),
                "unicom_mark_ensurepay");
        ResourceUtils.getInstance().setTextViewText(validateCodeBean.getOtherpay_landspace_yb_3_cancelButton(),
                "unicom_mark_cancel");
        validateCodeBean.getOtherpay_landspace_yb_3_validatecode().setPadding(
                PackageResourceUtils.getInstance().getDimen("unicom_dip_15"), 0, 0, 0);

        // The resend button starts disabled under a 60 s countdown that ticks every 1 s.
        // MyCountTimer enables it again in onFinish.
        validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton().setEnabled(false);
        countTimer = new MyCountTimer(validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton(), 60000L, 1000L);
        countTimer.start();

        // Resending asks the server for a new code for the current card-pay order. On success, the
        // running timer is cancelled and a fresh 60 s one is started through handler. On failure,
        // the button stays enabled and no message is shown.
        validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                    @Override
                    public void onClick(View v) {
                        ProcessDialogUtils.getInstance().showDialog(context, "\u6b63\u5728\u8bf7\u6c42\u670d\u52a1\u5668...");

                        ValidataCode code = new ValidataCode();
                        code.setOrderid(HttpManager.getInstance().getCardPayResult().getOrderid());
                        HttpManager.getInstance().validateCode(context, code, "",
                                new HttpManagerInterface() {
                                    @Override
                                    public void onResult(int result, String err) {
                                        ProcessDialogUtils.getInstance().dismissDialog(context);
                                        if (result == 1) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Cancelling first keeps the old timer from writing
                                                    // to the same button while the new one runs.
                                                    countTimer.cancel();
                                                    countTimer = null;
                                                    validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton().setEnabled(false);
                                                    countTimer = new MyCountTimer(validateCodeBean.getOtherpay_landspace_yb_3_validatecodebutton(), 60000L, 1000L);
                                                    countTimer.start();
                                                }
                                            });
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onRepeatClick(View v) {
                    }
                }));
        validateCodeBean.getOtherpay_landspace_yb_3_commitButton().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                    @Override
                    public void onClick(View v) {
                        // Event 1009 is logged on every press, even when the code field turns out
                        // to be empty.
                        LogUtils.logEvent(context,
                                "", "1009", "", "");
                        // An empty or blank code is rejected locally with a toast, and no request
                        // is made.
                        if (validateCodeBean.getOtherpay_landspace_yb_3_validatecode().getText().toString()
                                .trim().length() == 0) {
                            ToastUtils.showResource(context, "unicom_error_queryvalitecode");
                        } else {
                            ProcessDialogUtils.getInstance().showDialog(context,
                                    "\u6b63\u5728\u63d0\u4ea4\u652f\u4ed8\u8bf7\u6c42...");
                            CardSmsInfoBean cardSmsInfoBean = new CardSmsInfoBean();
                            cardSmsInfoBean.setOrderid(HttpManager.getInstance().getCardPayResult().getOrderid());
                            cardSmsInfoBean
                                    .setValidatecode(validateCodeBean.getOtherpay_landspace_yb_3_validatecode()
                                            .getText().toString().trim());
                            HttpManager.getInstance().confirmCardPay(context, cardSmsInfoBean, "",
                                    new HttpManagerInterface() {
                                        @Override
                                        public void onResult(int result, String err) {
                                            ProcessDialogUtils.getInstance().dismissDialog(context);
                                            // The confirm response is printed before the request
                                            // result is checked.
                                            HttpManager.getInstance().getCardConfirmResponse().print();
                                            if (result == 1) {
                                                // Only a request result of 1 looks at the response
                                                // code. Code 0 closes the dialog with 15, and 524
                                                // closes it with 4. Any other code keeps the dialog
                                                // open and shows the server's message, so the user
                                                // can correct the code and confirm again.
                                                if (HttpManager.getInstance().getCardConfirmResponse().getCode() == 0) {
                                                    callBack.onResult(15);
                                                    dismiss();
                                                } else if (HttpManager.getInstance().getCardConfirmResponse().getCode() == 524) {
                                                    callBack.onResult(4);
                                                    dismiss();
                                                } else {
                                                    ToastUtils.showText(context, HttpManager.getInstance()
                                                            .getCardConfirmResponse().getMsg());
                                                }
                                            } else {
                                                // A failed request keeps the dialog open, so the
                                                // user can try again.
                                                ToastUtils.showResource(context, "unicom_error_requesterror");
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onRepeatClick(View v) {
                    }
                }));
        validateCodeBean.getOtherpay_landspace_yb_3_cancelButton().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel logs event 1010 and reports 2, the same value ReChargeDialog
                        // reports from its back area.
                        LogUtils.logEvent(context,
                                "", "1010", "", "");
                        callBack.onResult(2);
                        dismiss();
                    }

                    @Override
                    public void onRepeatClick(View v) {
                    }
                }));

        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key event is consumed, so the dialog closes only through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts down on the given button. Each tick shows the resend text with the whole seconds
     * left, and onFinish restores the plain text and enables the button.
     */
    class MyCountTimer extends CountDownTimer {
        private Button button = null;

        public MyCountTimer(Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            button.setText(PackageResourceUtils.getInstance()
                    .getString("unicom_mark_regetvalidatecode"));
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are cut by integer division, so 42300 ms left shows "(42)".
            button.setText(PackageResourceUtils.getInstance().getString(
                    "unicom_mark_regetvalidatecode") + "(" + millisUntilFinished / 1000L + ")");
        }
    }

    @Override
    protected void onStop() {
        // Cancelling here stops ticks from updating the button once the dialog is no longer shown.
        countTimer.cancel();
        super.onStop();
    }
}
