/*
 * Builds a phone-credit top-up screen inside a shared header layout and drives it through three
 * network steps whose results HttpManager stores. If the stored order response has a fee list, the
 * user enters an 11-digit number and picks an amount. queryPhoneInfo then asks for a quote and
 * shows the location and prices. The pay button sends a pay request built from the order and that
 * quote, and passes the returned pay info to OtherPayMananger. On a successful payment it starts a
 * notify request and reports 3 to the callback. Every step reads HttpManager's stored order and
 * inquiry responses rather than local copies.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.teltavik.beans.xiangzhuan_apipayBean;
import com.teltavik.beans.xiangzuan_inquireBean;
import com.teltavik.beans.xiangzuan_notifyRequestBean;
import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.ToastUtils;
import com.teltavik.ui.adapter.RechargeAdapter;
import com.teltavik.ui.beans.OtherpayPBean;
import com.teltavik.ui.beans.RechargeBean;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.HttpManagerInterface;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.ProcessDialogUtils;
import com.teltavik.unipay_sdk.UniPay;
import com.teltavik.widget.MyButtonClickListener;

import java.math.BigDecimal;

import woshop.app.Dialog;

/**
 * 话费充值界面
 */
public class ReChargeDialog extends Dialog {

    /**
     * Kept as a field because the listeners and queryPhoneInfo use it to show progress dialogs and
     * toasts long after the constructor returns.
     */
    private Context context = null;
    /**
     * Receives the outcome: 2 when the user leaves through the back area or no fee list exists,
     * and 3 after a successful third-party payment.
     */
    private DialogCallBack callBack;
    /**
     * A field rather than a local because queryPhoneInfo and several anonymous listeners read and
     * reset the same injected views.
     */
    private RechargeBean rechargeBean;

    public ReChargeDialog(Context context, DialogCallBack callBack) {
        super(context, android.R.style.Theme_Light);
        this.context = context;
        this.callBack = callBack;
        // requestWindowFeature must run before any content is set, so it comes before initDialog,
        // which ends with setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog();
    }

    private void initDialog() {
        // Dropping any earlier quote means the pay button sees a null inquiry response until a
        // lookup made from this dialog succeeds. A quote fetched before the dialog opened
        // therefore never reaches the pay request.
        HttpManager.getInstance().clearInquireResponse();
        // 初始化颜色
        PackageResourceUtils.getInstance().getColor("unicom_color_darkword");
        PackageResourceUtils.getInstance().getColor("unicom_color_gray");
        // The gray word color is the only one kept in a local. It tints the two caption labels and
        // the struck-through old price below.
        int unicom_color_grayword = PackageResourceUtils.getInstance().getColor("unicom_color_grayword");
        PackageResourceUtils.getInstance().getColor("unicom_color_hightword");
        PackageResourceUtils.getInstance().getColor("unicom_color_lightword");
        PackageResourceUtils.getInstance().getColor("unicom_color_selectedbg_otherpay");
        PackageResourceUtils.getInstance().getColor("unicom_color_white");
        // 背景布局
        View otherpayView = PackageResourceUtils.getInstance().inflateLayout(context, "otherpay_p");
        OtherpayPBean otherpayBean = new OtherpayPBean();
        // injectViews fills the bean's getters from the inflated layout, so it must run before any
        // of those getters is called.
        PackageResourceUtils.getInstance().injectViews(otherpayBean, otherpayView);
        otherpayBean.getOtherpay_p_chinaunicomlogo().setVisibility(View.GONE);
        otherpayBean.getOtherpay_p_title().setText(ResourceUtils.getInstance().getText("unicom_mark_recharge_charge"));
        otherpayBean.getOtherpay_p_topleft_txt().setText(ResourceUtils.getInstance().getText("unicom_mark_recharge_previous"));
        ResourceUtils.getInstance().setStateSelectorBackground(otherpayBean.getOtherpay_p_topleft_icon(), "unicom_back", "unicom_backpress");
        otherpayBean.getOtherpay_p_frame().setBackgroundColor(PackageResourceUtils.getInstance().getColor("unicom_color_recharge_backgroud"));
        // The top-left back area is the normal way out: it reports 2 and closes the dialog.
        otherpayBean.getOtherpay_p_topleft().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onResult(2);
                        dismiss();
                    }
                    @Override
                    public void onRepeatClick(View v) {
                    }
                }));

        // 核心内容布局
        View rechargeView = PackageResourceUtils.getInstance().inflateLayout(context, "recharge");
        rechargeBean = new RechargeBean();
        PackageResourceUtils.getInstance().injectViews(rechargeBean, rechargeView);
        rechargeBean.getRecharge_parentview().setBackgroundColor(
                PackageResourceUtils.getInstance().getColor("unicom_color_recharge_backgroud2"));
        rechargeBean.getRecharge_phonelocation_temp().setTextColor(unicom_color_grayword);
        rechargeBean.getRecharge_phonelocation().setTextColor(Color.RED);
        rechargeBean.getRecharge_phonefare_money_temp().setTextColor(unicom_color_grayword);
        rechargeBean.getRecharge_phonefare_money_old().setTextColor(unicom_color_grayword);
        // The location and sale price are red so they stand out, while the old price stays in the
        // gray word color.
        rechargeBean.getRecharge_phonefare_money().setTextColor(Color.RED);
        rechargeBean.getRecharge_inputphone().setHint(ResourceUtils.getInstance().getText("unicom_mark_recharge_edithint"));
        ResourceUtils.getInstance().setBackground(rechargeBean.getRecharge_phoneclear(), "unicom_recharge_clear");
        ResourceUtils.getInstance().setStateSelectorBackground(rechargeBean.getRecharge_phonefare_btn(), "unicom_greenbutton", "unicom_greenbuttonpress");
        ResourceUtils.getInstance().setTextViewText(rechargeBean.getRecharge_phonefare_btn(), "unicom_mark_recharge_buttoncharacter");
        ResourceUtils.getInstance().setTextViewText(rechargeBean.getRecharge_phonelocation_temp(), "unicom_mark_recharge_location");
        ResourceUtils.getInstance().setTextViewText(rechargeBean.getRecharge_phonefare_money_temp(), "unicom_mark_recharge_sale");
        ResourceUtils.getInstance().setSelectorBackground(rechargeBean.getRecharge_inputphone(), "unicom_inputbox", "unicom_bluehighlight");
        rechargeBean.getRecharge_inputphone().setPadding(PackageResourceUtils.getInstance().getDimen("unicom_dip_10"), 0, 0, 0);
        // Clearing resets the number and all three quote views together, so no location or price
        // from an earlier number stays on screen.
        rechargeBean.getRecharge_phoneclear().setOnClickListener(
                new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                    @Override
                    public void onClick(View v) {
                        rechargeBean.getRecharge_inputphone().setText("");
                        rechargeBean.getRecharge_phonelocation().setText("");
                        rechargeBean.getRecharge_phonefare_money().setText("");
                        rechargeBean.getRecharge_phonefare_money_old().setText("");
                    }

                    @Override
                    public void onRepeatClick(View v) {
                    }
                }));
        // The face value is drawn struck through. For a quote with sale 29.5 and value 30, the
        // user sees 29.5 in red beside a crossed-out 30.
        rechargeBean.getRecharge_phonefare_money_old().getPaint().setStrikeThruText(true);
        // Input is capped at 11 characters, the exact length that triggers a lookup. A twelfth
        // keystroke is rejected instead of moving the text past the trigger length.
        rechargeBean.getRecharge_inputphone().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(11)});

        // Without a fee list there is nothing to offer. The dialog reports 2 and dismisses itself,
        // setContentView is never reached, and none of the listeners below are attached.
        if (HttpManager.getInstance().getXiangzuanOrderResponse().getFee() == null) {
            callBack.onResult(2);
            dismiss();
        } else {
            // A stored number is prefilled only when it has exactly 11 characters. The TextWatcher
            // is added after this point, so prefilling does not start a lookup. The first lookup
            // waits until an amount is picked or the text changes.
            if (SharedPrefUtils.getPhoneNumber(context).length() == 11) {
                rechargeBean.getRecharge_inputphone().setText(SharedPrefUtils.getPhoneNumber(context));
                rechargeBean.getRecharge_inputphone().setSelection(SharedPrefUtils.getPhoneNumber(context).length());
            }

            // The grid shows the order's fee list. RechargeAdapter tracks the selected entry and
            // supplies its amount to queryPhoneInfo.
            rechargeBean.getRecharge_gridview().setAdapter(
                    new RechargeAdapter(context, HttpManager.getInstance().getXiangzuanOrderResponse().getFee()));
            // Picking an amount marks it and redraws the grid. If the trimmed number already has
            // 11 characters, it also asks for a new quote, because the price depends on both the
            // number and the amount.
            rechargeBean.getRecharge_gridview().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((RechargeAdapter) rechargeBean.getRecharge_gridview().getAdapter()).setSelectedIndex(position);
                    ((RechargeAdapter) rechargeBean.getRecharge_gridview().getAdapter()).notifyDataSetChanged();
                    if (rechargeBean.getRecharge_inputphone().getText().toString().trim().length() == 11) {
                        queryPhoneInfo();
                    }
                }
            });

            rechargeBean.getRecharge_inputphone().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // A lookup runs each time the text settles at exactly 11 characters, for example
                // after typing the last digit or pasting a full number. This check uses the
                // untrimmed length, while the grid listener trims first.
                @Override
                public void afterTextChanged(Editable s) {
                    if (rechargeBean.getRecharge_inputphone().getText().toString().length() == 11) {
                        queryPhoneInfo();
                    }
                    // An emptied field clears the three quote views, the same result as the clear
                    // button.
                    if (rechargeBean.getRecharge_inputphone().getText().toString().length() == 0) {
                        MyApplication.writeLog("QUERY CLEAR");
                        rechargeBean.getRecharge_phonelocation().setText("");
                        rechargeBean.getRecharge_phonefare_money().setText("");
                        rechargeBean.getRecharge_phonefare_money_old().setText("");
                    }
                }
            });

            // A click does nothing when the order response has no thirdurl.
            rechargeBean.getRecharge_phonefare_btn().setOnClickListener(
                    new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {
                        @Override
                        public void onClick(View v) {
                            if (HttpManager.getInstance().getXiangzuanOrderResponse().getThirdurl() != null) {
                                // The inquiry response held by HttpManager comes from this screen's last
                                // successful lookup. When it is null, no quote exists yet, so the
                                // user is asked for a phone number instead.
                                if (HttpManager.getInstance().getInquireResponse() == null) {
                                    ToastUtils.showResource(context, "unicom_mark_recharge_notelephone");
                                } else {
                                    // The progress dialog stays up across both the pay request and
                                    // the third-party payment. Each branch that ends the flow
                                    // below dismisses it: after the payment returns, or on either
                                    // request error.
                                    ProcessDialogUtils.getInstance().showDialog(context,
                                            "\u6b63\u5728\u8bf7\u6c42\u670d\u52a1\u5668...");

                                    // The pay request combines order data with the current quote
                                    // and the trimmed phone number. The order supplies the
                                    // callback URL as notifyURL and the order id as ptOrderNo; the
                                    // quote supplies the goods value and name. The number also
                                    // follows the recharge text in the body.
                                    xiangzhuan_apipayBean reqData = new xiangzhuan_apipayBean();
                                    reqData.setBody(ResourceUtils.getInstance().getText("unicom_mark_recharge_recharge")
                                            + rechargeBean.getRecharge_inputphone().getText().toString().trim());
                                    reqData.setGameAccount(rechargeBean.getRecharge_inputphone().getText()
                                            .toString().trim());
                                    reqData.setGoodsValue(HttpManager.getInstance().getInquireResponse().getGoodsValue());
                                    reqData.setNotifyURL(HttpManager.getInstance().getXiangzuanOrderResponse().getCallbackurl());
                                    reqData.setPtOrderNo(HttpManager.getInstance().getXiangzuanOrderResponse().getOrderid());
                                    reqData.setSubject(HttpManager.getInstance().getInquireResponse().getGoodsName());
                                    // signSelf is called only after every field has been set, so
                                    // it works on the final values.
                                    reqData.signSelf();
                                    HttpManager.getInstance().postXiangzhuanApiPay(context, reqData, new HttpManagerInterface() {
                                        @Override
                                        public void onResult(int result, String err) {
                                            // A result of 1 means the request itself succeeded.
                                            // The pay response's own code must also be 0 before
                                            // its pay info is passed to OtherPayMananger.
                                            if (1 == result) {
                                                if (HttpManager.getInstance().getApiPayResponse().getCode() == 0) {
                                                    OtherPayMananger.getInstance().pay(context,
                                                            HttpManager.getInstance().getApiPayResponse().getPayinfo(),
                                                            new OtherPayMananger.OtherPayReusltListener() {
                                                                @Override
                                                                public void onPayResult(int result, String err) {
                                                                    ProcessDialogUtils.getInstance().dismissDialog(context);
                                                                    // Only a pay result of 1 continues. Any other result
                                                                    // leaves this dialog open, with the progress dialog
                                                                    // already dismissed and no message shown.
                                                                    if (1 == result) {
                                                                        // The notify request carries the order id, the
                                                                        // quote's location, goods and carrier fields, and
                                                                        // the number that was recharged.
                                                                        xiangzuan_notifyRequestBean notifyRequestBean = new xiangzuan_notifyRequestBean();
                                                                        notifyRequestBean
                                                                                .setOrderid(HttpManager.getInstance().getXiangzuanOrderResponse()
                                                                                        .getOrderid());
                                                                        notifyRequestBean.setCityName(HttpManager.getInstance()
                                                                                .getInquireResponse().getCityName());
                                                                        notifyRequestBean.setGoodsId(HttpManager.getInstance()
                                                                                .getInquireResponse().getGoodsId());
                                                                        notifyRequestBean.setGoodsName(HttpManager.getInstance()
                                                                                .getInquireResponse().getGoodsName());
                                                                        // Prices arrive as decimal strings and are sent as
                                                                        // integer hundredths. Each is parsed to a double,
                                                                        // multiplied by 100 and cut to an int by intValue,
                                                                        // so "29.5" becomes 2950. A string that is not a
                                                                        // number makes Double.valueOf throw.
                                                                        notifyRequestBean
                                                                                .setGoodsSale(new BigDecimal(
                                                                                        Double.valueOf(HttpManager.getInstance()
                                                                                                .getInquireResponse()
                                                                                                .getGoodsSale())
                                                                                                .doubleValue() * 100)
                                                                                        .intValue());
                                                                        notifyRequestBean
                                                                                .setGoodsValue(new BigDecimal(
                                                                                        Double.valueOf(HttpManager.getInstance()
                                                                                                        .getInquireResponse()
                                                                                                        .getGoodsValue()).doubleValue()
                                                                                                * 100).intValue());
                                                                        notifyRequestBean.setIspName(HttpManager.getInstance()
                                                                                .getInquireResponse().getIspName());
                                                                        notifyRequestBean
                                                                                .setProvinceName(HttpManager.getInstance()
                                                                                        .getInquireResponse()
                                                                                        .getProvinceName());
                                                                        notifyRequestBean.setUsercode(rechargeBean
                                                                                .getRecharge_inputphone().getText().toString()
                                                                                .trim());
                                                                        // The notify callback is empty and nothing waits for
                                                                        // it. Success is reported to the caller as soon as
                                                                        // the notify request has been started.
                                                                        HttpManager.getInstance().notifyXiangzuan(context,
                                                                                notifyRequestBean,
                                                                                new HttpManagerInterface() {
                                                                                    @Override
                                                                                    public void onResult(int result, String err) {
                                                                                    }
                                                                                });
                                                                        callBack.onResult(3);
                                                                        dismiss();
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    // A pay response with a nonzero code shows the same
                                                    // generic request error as a failed request.
                                                    ProcessDialogUtils.getInstance().dismissDialog(context);
                                                    ToastUtils.showResource(context, "unicom_error_requesterror");
                                                }
                                            } else {
                                                ProcessDialogUtils.getInstance().dismissDialog(context);
                                                ToastUtils.showResource(context, "unicom_error_requesterror");
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onRepeatClick(View v) {
                        }
                    }));

            // 合并
            otherpayBean.getOtherpay_p_frame().addView(rechargeView);
            // The recharge view goes into the header's frame first, and only then does the
            // combined header layout become the dialog content.
            setContentView(otherpayView);
            // Outside touches are ignored, so the dialog closes only through the back area or a
            // finished payment.
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Requests a quote for the current number and selected amount, then shows it. Nothing is sent
     * when the order response lacks a selecturl. On success HttpManager keeps the quote for the
     * pay button to read later. Views are changed only inside Runnables posted to UniPay's
     * mainHandler.
     */
    private void queryPhoneInfo() {
        if (HttpManager.getInstance().getXiangzuanOrderResponse().getSelecturl() != null) {
            ProcessDialogUtils.getInstance().showDialog(context, "\u6b63\u5728\u8bf7\u6c42\u670d\u52a1\u5668...");

            xiangzuan_inquireBean reqData = new xiangzuan_inquireBean();
            reqData.setGameAccount(rechargeBean.getRecharge_inputphone().getText().toString().trim());
            // The amount comes from the adapter's current selection, so choosing another amount
            // and querying again changes the quoted price.
            reqData.setGoodsValue(((RechargeAdapter) rechargeBean.getRecharge_gridview().getAdapter()).getSelectedAmount());
            reqData.signSelf();
            HttpManager.getInstance().inquireXiangzuan(context, reqData, new HttpManagerInterface() {
                @Override
                public void onResult(int result, String err) {
                    // The progress dialog is dismissed first, whatever the outcome.
                    ProcessDialogUtils.getInstance().dismissDialog(context);
                    if (1 == result) {
                        // A successful call that leaves no stored inquiry response means the
                        // number and amount got no quote. In that case the quote views are blanked
                        // and an unsupported-number message is shown.
                        if (HttpManager.getInstance().getInquireResponse() != null) {
                            UniPay.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // When the province and city are equal, the province is left
                                    // out so the name does not appear twice. Province A, city A
                                    // and carrier C give "AC", while province A, city B and
                                    // carrier C give "ABC".
                                    if (HttpManager.getInstance().getInquireResponse().getProvinceName()
                                            .equals(HttpManager.getInstance().getInquireResponse().getCityName())) {
                                        rechargeBean.getRecharge_phonelocation().setText(
                                                HttpManager.getInstance().getInquireResponse().getCityName()
                                                        + HttpManager.getInstance().getInquireResponse().getIspName());
                                    } else {
                                        rechargeBean.getRecharge_phonelocation().setText(
                                                HttpManager.getInstance().getInquireResponse().getProvinceName()
                                                        + HttpManager.getInstance().getInquireResponse().getCityName()
                                                        + HttpManager.getInstance().getInquireResponse().getIspName());
                                    }
                                    // The sale price goes in the red view and the face value in
                                    // the struck-through one.
                                    rechargeBean.getRecharge_phonefare_money().setText(
                                            HttpManager.getInstance().getInquireResponse().getGoodsSale());
                                    rechargeBean.getRecharge_phonefare_money_old().setText(
                                            HttpManager.getInstance().getInquireResponse().getGoodsValue());
                                }
                            });
                        } else {
                            UniPay.getInstance().mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    rechargeBean.getRecharge_phonelocation().setText("");
                                    rechargeBean.getRecharge_phonefare_money().setText("");
                                    rechargeBean.getRecharge_phonefare_money_old().setText("");
                                }
                            });
                            ToastUtils.showResource(context, "unicom_mark_recharge_unsupport");
                        }
                    } else {
                        // A failed request leaves the views showing whatever quote they held
                        // before.
                        ToastUtils.showResource(context, "unicom_error_requesterror");
                    }
                }
            });
        }
    }

    /**
     * The first back key event is consumed, so the back key cannot close the dialog. Only repeat
     * events from a held key reach the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
