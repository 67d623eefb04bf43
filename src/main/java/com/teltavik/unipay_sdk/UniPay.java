package com.teltavik.unipay_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.crypto.CryptoConfig;
import com.teltavik.beans.GetOff;
import com.teltavik.beans.PayValueBean;
import com.teltavik.log.LogUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.BlackNameUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.ui.DialogCallBack;
import com.teltavik.ui.LPhonefare_payfailDialog;
import com.teltavik.ui.Otherpay_LDialog;
import com.teltavik.ui.Otherpay_PDialog;
import com.teltavik.ui.PayResultDialog;
import com.teltavik.ui.PayResultDialog2;
import com.teltavik.ui.Phonefare_Anci_TDDialog;
import com.teltavik.ui.Phonefare_Anci_firstDialog;
import com.teltavik.ui.Phonefare_firstDialog;
import com.teltavik.ui.Phonefare_payfailDialog;
import com.teltavik.ui.WebAlipayDialog;
import com.valronor.paysecurity.SecuritySdk;

import org.json.JSONObject;

/**
 * The pay SDK's core, loaded by {@link Utils} (a new instance for every call, so its state is
 * static) and by the account SDK through {@link #getInstance()}. It brings the SDK up, runs a pay
 * through the pay screens and reports the result to the game's handler.
 */
public class UniPay {

    private static UniPay instance;
    private static Context appContext;
    private static Handler gameHandler;
    private static boolean paying;

    /** The main thread, for the screens that answer from network threads. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    UniPay() {
    }

    public static synchronized UniPay getInstance() {
        if (instance == null) {
            instance = new UniPay();
        }
        return instance;
    }

    /**
     * Reads the pay config and switches, loads the pay screens' resources, starts the push
     * client, creates the account SDK in pay mode and asks the check server about this phone.
     */
    public void init(Context context, Handler handler) {
        appContext = context.getApplicationContext();
        gameHandler = handler;
        try {
            ProcessManger.getInstance().initCrypt(context);
        } catch (Exception e) {
            MyApplication.writeException(e);
        }
        ProcessManger.getInstance().loadBillingSwitches(context);
        ResourceUtils.getInstance().init(context);
        SecuritySdk.getInstance().init(context);
        AccountContext.createForPay(context, MultimodeConfig.getGameBaseBean().getAppid(), MultimodeConfig.getGameBaseBean().getCpid());
        HttpManager.getInstance().precheck(context, 10000, new HttpManagerInterface() {
            public void onResult(int result, String message) {
                MyApplication.writeLog("precheck", String.valueOf(result));
            }
        });
        HttpManager.getInstance().checkAppUpdate(context, null);
    }

    /** The game ends: what the log holds is sent. */
    public void exit(Context context) {
        endPay();
        LogUtils.flush();
    }

    public void onPause(Context context) {
        LogUtils.flush();
    }

    public void onResume(Context context) {
        PhoneInfoTools.refreshAccountInfo(context);
    }

    /** A pay has ended: another may start. */
    public void endPay() {
        paying = false;
        HttpManager.getInstance().setPayInProgress(false);
    }

    private static String operator() {
        String imsi = MultimodeConfig.getImsi();
        return imsi == null || imsi.length() < 5 ? "" : imsi.substring(0, 5);
    }

    public boolean isUnicomOperator() {
        return operator().matches("4600[169]");
    }

    public boolean isTelecomOperator() {
        return operator().matches("460(03|05|11)");
    }

    public boolean isOtherOperator() {
        return operator().length() > 0 && !isUnicomOperator() && !isTelecomOperator();
    }

    /** Phone fare needs a SIM. */
    public boolean isPhonefareSupported() {
        return operator().length() > 0;
    }

    /** The 1-yuan package order of a promo page is done. */
    public void onPackageOrderFinished() {
        endPay();
    }

    /** Pays payCode for the game's order orderId through the pay screens. */
    public void pay(Context context, String orderId, String payCode, Handler handler) {
        PayValueBean order = new PayValueBean();
        order.orderid = orderId;
        order.customCode = payCode;
        order.vacCode = payCode;
        startPay(context, order, handler);
    }

    /** Pays an online order: its id, the CP and the CP's signature of it. */
    public void payOnline(Context context, String orderId, String cpId, String sign, Handler handler) {
        PayValueBean order = new PayValueBean();
        order.orderid = orderId;
        order.customCode = sign;
        order.vacCode = sign;
        order.preorderid = cpId;
        startPay(context, order, handler);
    }

    /** payOnline for orders placed in the wo-store. */
    public void payOnlineWithWostre(Context context, String orderId, String cpId, String sign, Handler handler) {
        payOnline(context, orderId, cpId, sign, handler);
    }

    /**
     * Pays an order the account SDK encrypted (a wo-coin recharge) and answers handler with what
     * 1 (paid), 24 (submitted), 22 (account changed), 50 (failed, may retry) or 2 (cancelled).
     */
    public void payA(final Context context, String encryptedOrder, final Handler handler) {
        try {
            JSONObject json = new JSONObject(Codec.decrypt(encryptedOrder, CryptoConfig.getPayKey()));
            MultimodeConfig.saveConfig();
            PayValueBean order = new PayValueBean();
            order.orderid = json.getString("order_id");
            order.customCode = json.getString("cons_item_id");
            order.vacCode = json.getString("cons_phone_id");
            order.props = json.getString("cons_item_name");
            order.money = String.valueOf(json.getInt("pay_fee") / 100f);
            order.ordertime = json.getString("order_time");
            MultimodeConfig.setPayValueBean(order);
            final DialogCallBack done = new DialogCallBack() {
                public void onResult(int resultCode) {
                    int what = resultCode == 9 ? 24 : resultCode == 22 ? 22 : resultCode == 2 ? 2 : isPaid(resultCode) ? 1 : 50;
                    PopResultUtils.getInstance().sendOutPayResult(handler, what, "");
                }
            };
            showFirstDialog(context, settle(context, done));
        } catch (Exception e) {
            MyApplication.writeException(e);
            PopResultUtils.getInstance().sendOutPayResult(handler, 50, "");
        }
    }

    private void startPay(final Context context, final PayValueBean order, final Handler handler) {
        if (paying) {
            return;
        }
        paying = true;
        HttpManager.getInstance().setPayInProgress(true);
        MultimodeConfig.setPayType("vac");
        MultimodeConfig.setPayValueBean(order);
        PhoneInfoTools.markPayAccount(context);
        final DialogCallBack done = new DialogCallBack() {
            public void onResult(int resultCode) {
                report(context, handler, resultCode);
                int promo = SharedPrefUtils.getOpenPopWindow(context);
                // a paid order is followed by the promo page the precheck asked for
                if (promo > 0 && isPaid(resultCode)) {
                    new PayResultDialog2(context, PayResultDialog2.activeType.values()[promo - 1], 0, new DialogCallBack() {
                        public void onResult(int resultCode) {
                        }
                    }).show();
                }
            }
        };
        // the precheck answers the price (fen) of the order it was sent; then the discount
        HttpManager.getInstance().precheck(context, 10000, new HttpManagerInterface() {
            public void onResult(int result, String fee) {
                fee = fee == null ? "" : fee;
                // an unsubscribe has no price
                if (result != 1 || fee.length() == 0 && !Utils.UNSUB.equals(order.vacCode)) {
                    showResult(context, done, 4);
                    return;
                }
                order.money = fee.length() == 0 ? "0" : String.valueOf(Integer.parseInt(fee) / 100f);
                HttpManager.getInstance().getOff(context, new GetOff(), new HttpManagerInterface() {
                    public void onResult(int result, String message) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                DialogCallBack callback = settle(context, done);
                                // the subscription's pay codes have screens of their own; phone fare is
                                // not offered to a blacklisted SIM: the other methods open directly
                                if (Utils.SUB.equals(order.vacCode)) {
                                    new Phonefare_Anci_firstDialog(context, callback).show();
                                } else if (Utils.UNSUB.equals(order.vacCode)) {
                                    new Phonefare_Anci_TDDialog(context, callback).show();
                                } else if (!BlackNameUtils.isBlacklisted(context, MultimodeConfig.getImsi())) {
                                    showFirstDialog(context, callback);
                                } else if (PhoneInfoTools.isPortraitOtherPay(context)) {
                                    new Otherpay_PDialog(context, false, null, callback).show();
                                } else {
                                    new Otherpay_LDialog(context, false, null, callback).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * What a pay screen's result still needs before done hears the outcome: 9/10 the phone-fare
     * pay, 6/8/12 (back from a web pay page, a prepaid card taken, a pay SMS or code sent) the order
     * check, 11 the unsubscribe SMS.
     */
    private DialogCallBack settle(final Context context, final DialogCallBack done) {
        return new DialogCallBack() {
            public void onResult(int resultCode) {
                if (resultCode == 9 || resultCode == 10) {
                    payPhonefare(context, done);
                } else if (resultCode == 6 || resultCode == 8 || resultCode == 12) {
                    checkOrder(context, done);
                } else if (resultCode == 11) {
                    PhonefareManager.getInstance().payUnicom(context, new PhonefareManager.PhonefarePayResultListener() {
                        public void phonefareResult(int result, String message) {
                            done.onResult(result == 2 ? 4 : 11);
                        }
                    });
                } else {
                    done.onResult(resultCode);
                }
            }
        };
    }

    private void showFirstDialog(Context context, DialogCallBack callback) {
        new Phonefare_firstDialog(context, callback).show();
    }

    /** The first screen's 9: the phone fare goes by the operator's way, then the order is checked. */
    private void payPhonefare(final Context context, final DialogCallBack done) {
        final PhonefareManager.PhonefarePayResultListener sent = new PhonefareManager.PhonefarePayResultListener() {
            public void phonefareResult(int result, String message) {
                if (result == 2) {
                    showResult(context, done, 8);
                } else {
                    checkOrder(context, done);
                }
            }
        };
        if (isUnicomOperator()) {
            PhonefareManager.getInstance().payUnicom(context, sent);
            return;
        }
        HttpManagerInterface placed = new HttpManagerInterface() {
            public void onResult(final int result, String json) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (result != 1) {
                            showResult(context, done, 8);
                        } else if (isTelecomOperator()) {
                            PhonefareManager.getInstance().payTelecom(context, HttpManager.getInstance().getGeneralResponse(), sent);
                        } else {
                            PhonefareManager.getInstance().payOther(context, HttpManager.getInstance().getGeneralResponse(), sent);
                        }
                    }
                });
            }
        };
        if (isTelecomOperator()) {
            HttpManager.getInstance().sendGooRequest(context, context.getSharedPreferences("dx_repeated", Context.MODE_PRIVATE), placed);
        } else {
            HttpManager.getInstance().sendUnionOrder(context, placed);
        }
    }

    /** Web pay for the order: its page, then the order check. */
    private void webPay(final Context context, final DialogCallBack done) {
        HttpManager.getInstance().sendPayRequest(context, new HttpManagerInterface() {
            public void onResult(final int result, final String url) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (result != 1) {
                            done.onResult(4);
                            return;
                        }
                        new WebAlipayDialog(context, url, new DialogCallBack() {
                            public void onResult(int resultCode) {
                                checkOrder(context, done);
                            }
                        }).show();
                    }
                });
            }
        });
    }

    private void checkOrder(final Context context, final DialogCallBack done) {
        HttpManager.getInstance().checkOrder(context, new HttpManagerInterface() {
            public void onResult(int result, String message) {
                showResult(context, done, result);
            }
        });
    }

    /**
     * Shows what the order check answered (7 paid, 6 no answer: still submitted, 9/10/11 the
     * follow-ups of 3101/10007/10008, else the failure screen) and hands done the outcome.
     */
    private void showResult(final Context context, final DialogCallBack done, final int checked) {
        mainHandler.post(new Runnable() {
            public void run() {
                DialogCallBack answer = new DialogCallBack() {
                    public void onResult(int resultCode) {
                        // 17: the phone was topped up after 3101, so the phone fare is paid again
                        if (resultCode == 17) {
                            payPhonefare(context, done);
                        } else if (resultCode == 16) {
                            webPay(context, done);
                        } else {
                            done.onResult(resultCode == 3 ? 3 : 4);
                        }
                    }
                };
                if (checked == 7 || checked == 6) {
                    done.onResult(checked == 7 ? 7 : 9);
                } else if (checked >= 9 && checked <= 11) {
                    PayResultDialog.payResultType[] types = { PayResultDialog.payResultType.is3101,
                        PayResultDialog.payResultType.is10007, PayResultDialog.payResultType.is10008 };
                    new PayResultDialog(context, types[checked - 9], answer).show();
                } else if (checked == 4) {
                    done.onResult(4);
                } else if (PhoneInfoTools.isLandscape(context)) {
                    new LPhonefare_payfailDialog(context, answer).show();
                } else {
                    new Phonefare_payfailDialog(context, answer).show();
                }
            }
        });
    }

    /** The pay screens' results for a paid order. */
    private static boolean isPaid(int resultCode) {
        return resultCode == 3 || resultCode == 7 || resultCode == 12 || resultCode == 15;
    }

    /** Turns a pay screen's result into the game's message. */
    private static void report(Context context, Handler handler, int resultCode) {
        PopResultUtils results = PopResultUtils.getInstance();
        switch (resultCode) {
        case 9:
            results.handlePaySubmitted(context, handler);
            break;
        case 3:
        case 7:
        case 12:
        case 15:
            results.sendPayCodeStatus(context, handler, "支付成功", 9);
            break;
        case 2:
            results.sendPayStatus(context, handler, "支付取消", 3);
            break;
        case 22:
            results.sendPayStatus(context, handler, "账户已变更", 22);
            break;
        case 11:
            results.sendPayCodeStatus(context, handler, "退订成功", 9);
            break;
        default:
            results.sendPayFailure(context, handler, "支付失败");
        }
    }
}
