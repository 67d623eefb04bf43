package com.teltavik.unipay_sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.beans.AlipayRequestBean;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.Pay19Bean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;

/**
 * The other ways to pay: wo-coin (and its top-up through the account SDK), Alipay, prepaid
 * cards. Each ends in one call of its listener: 1 paid, 2 failed, 3 card pay done, 4 request error.
 */
public class OtherPayMananger {

    public interface OtherPayReusltListener {
        void onPayResult(int result, String message);
    }

    private static OtherPayMananger instance;

    public static synchronized OtherPayMananger getInstance() {
        if (instance == null) {
            instance = new OtherPayMananger();
        }
        return instance;
    }

    /** Tops up wo-coin in the account SDK's recharge (or pay) dialog: 1 done, 2 not. */
    public void rechargeWobi(Context context, boolean recharge, final OtherPayReusltListener listener) {
        AccountContext account = AccountContext.getInstance();
        if (account == null || !account.isLoggedIn()) {
            listener.onPayResult(2, "");
            return;
        }
        account.showBindDialog(context, recharge, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                listener.onPayResult(msg.arg1 == 0 ? 1 : 2, msg.obj == null ? "" : msg.obj.toString());
            }
        });
    }

    /** Pays fen of wo-coin for the current order. */
    public void payByWobi(Context context, int fen, final OtherPayReusltListener listener) {
        MultimodeConfig.setPayType("wobi");
        HttpManager.getInstance().postPointPay(context, fen, new HttpManagerInterface() {
            public void onResult(int result, String message) {
                listener.onPayResult(result == 1 ? 1 : 2, message);
            }
        });
    }

    /** Hands payinfo to the Alipay client, then answers what the order check finds: 1 paid, 2 not, 4 when there is no client. */
    public void pay(Context context, String payinfo, final OtherPayReusltListener listener) {
        if (!PhoneInfoTools.isAlipayAvailable(context)) {
            listener.onPayResult(4, "");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?payinfo=" + Uri.encode(payinfo)));
        intent.setPackage("com.eg.android.AlipayGphone");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        HttpManager.getInstance().checkOrder(context, new HttpManagerInterface() {
            public void onResult(int result, String message) {
                listener.onPayResult(result == 7 ? 1 : 2, message);
            }
        });
    }

    /** Asks the Alipay server for the order's pay info and hands it to the Alipay client. */
    public void payByAlipay(final Context context, GameBaseBean game, PayValueBean order, final OtherPayReusltListener listener) {
        MultimodeConfig.setPayType("alipay");
        AlipayRequestBean request = new AlipayRequestBean();
        request.appid = game.getAppid();
        request.orderid = order.getOrderid();
        request.money = order.getMoney();
        request.props = order.getProps();
        HttpManager.getInstance().postAlipayRequest(context, request, new HttpManagerInterface() {
            public void onResult(int result, String payinfo) {
                if (result == 1) {
                    pay(context, payinfo, listener);
                } else {
                    listener.onPayResult(4, payinfo);
                }
            }
        });
    }

    /** Pays money with a prepaid card: 3 done, 4 refused. */
    public void payByCard(Context context, String cardNo, String password, String money, final OtherPayReusltListener listener) {
        MultimodeConfig.setPayType("card");
        Pay19Bean bean = new Pay19Bean();
        bean.cardno = cardNo;
        bean.cardpwd = password;
        bean.money = money;
        bean.orderid = MultimodeConfig.getPayValueBean().getOrderid();
        bean.appid = MultimodeConfig.getGameBaseBean().getAppid();
        HttpManager.getInstance().postPay19(context, bean, "", new HttpManagerInterface() {
            public void onResult(int result, String message) {
                listener.onPayResult(result == 1 ? 3 : 4, message);
            }
        });
    }

    /** Pays the order with a prepaid card through the pay gateway: 3 done, 4 refused. */
    public void payByCardWithOrder(Context context, GameBaseBean game, PayValueBean order, String cardNo, String password,
            String money, final OtherPayReusltListener listener) {
        MultimodeConfig.setPayType("card");
        HttpManager.getInstance().postUniPayOrder(context, game, order, money, cardNo, password, "", new HttpManagerInterface() {
            public void onResult(int result, String message) {
                listener.onPayResult(result == 1 ? 3 : 4, message);
            }
        });
    }
}
