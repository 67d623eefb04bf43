package com.teltavik.unipay_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.beans.GetOrderidRequestBean;
import com.teltavik.beans.VacSubstitutePayBean;
import com.teltavik.beans.VerificationCodeBean;
import com.teltavik.beans.response;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;

/**
 * Phone-fare pay: by SMS for Unicom, through the operator gateways for the others, by SMS code
 * and by pay password. Each pay ends in one call of its listener: 1 done, 2 failed, 4 refused,
 * 5 wrong password.
 */
public class PhonefareManager {

    public interface PhonefarePayResultListener {
        void phonefareResult(int result, String message);
    }

    /** The gateway's status for a request done. */
    private static final String OK = "00000";

    private static PhonefareManager instance;

    public static synchronized PhonefareManager getInstance() {
        if (instance == null) {
            instance = new PhonefareManager();
        }
        return instance;
    }

    /** Sends text to the pay number the check server gave; 2 when there is none. */
    private static int sendSms(Context context, String text) {
        String number = SharedPrefUtils.getUpNumber(context);
        if (number.length() == 0 || text == null) {
            return 2;
        }
        try {
            SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
            return 1;
        } catch (Exception e) {
            MyApplication.writeException(e);
            return 2;
        }
    }

    /** Answers listener on the main thread, where the pay screens take it. */
    private static void answer(final PhonefarePayResultListener listener, final int result, final String message) {
        UniPay.getInstance().mainHandler.post(new Runnable() {
            public void run() {
                listener.phonefareResult(result, message);
            }
        });
    }

    /** Unicom phone fare: the pay SMS. */
    public void payUnicom(Context context, PhonefarePayResultListener listener) {
        MultimodeConfig.setPayType("sms");
        listener.phonefareResult(sendSms(context, ProcessManger.getInstance().buildSmsPayData(context)), "");
    }

    /** Telecom: the gateway order in reply has been placed. */
    public void payTelecom(Context context, response reply, PhonefarePayResultListener listener) {
        gatewayResult(reply, listener);
    }

    /** Other operators: the union order in reply has been placed. */
    public void payOther(Context context, response reply, PhonefareManager.PhonefarePayResultListener listener) {
        gatewayResult(reply, listener);
    }

    private static void gatewayResult(response reply, PhonefarePayResultListener listener) {
        MultimodeConfig.setPayType("15");
        boolean ok = reply != null && "0000".equals(reply.getResultCode());
        listener.phonefareResult(ok ? 1 : 2, reply == null ? "" : reply.getResultDesc());
    }

    /**
     * Pay by password: the account platform checks the pay password (the account's own), then the
     * encrypted password message goes by SMS; 5 when the password is wrong.
     */
    public void payWithPassword(final Context context, final String encodedPassword, final PhonefarePayResultListener listener) {
        MultimodeConfig.setPayType("vac");
        AccountContext.getInstance().requestAccountLogin("", encodedPassword, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.arg1 == 0) {
                    listener.phonefareResult(sendSms(context, ProcessManger.getInstance().buildPasswordMsg(context, encodedPassword)), "");
                } else {
                    listener.phonefareResult(msg.arg1 == 1102 ? 5 : 2, String.valueOf(msg.obj));
                }
            }
        });
    }

    /** Asks the server to send the pay's SMS code to phone: 1 sent, 2 not (the reply's status says why). */
    public void requestValidateCode(Context context, String phone, final PhonefarePayResultListener listener) {
        VerificationCodeBean bean = new VerificationCodeBean();
        bean.phone = phone;
        bean.orderid = MultimodeConfig.getPayValueBean().getOrderid();
        bean.vacCode = MultimodeConfig.getPayValueBean().getVacCode();
        bean.imsi = MultimodeConfig.getImsi();
        HttpManager.getInstance().postVerificationCode(context, "", bean, new HttpManagerInterface() {
            public void onResult(int result, String message) {
                boolean sent = result == 1 && OK.equals(HttpManager.getInstance().getVerificationResponse().getStatus());
                answer(listener, sent ? 1 : 2, message);
            }
        });
    }

    /** Pays with the SMS code the player typed: 1 taken (the order check tells whether it is paid), 4 refused (wrong code), 2 no answer. */
    public void submitValidateCode(Context context, String code, final PhonefarePayResultListener listener) {
        MultimodeConfig.setPayType("vac");
        VacSubstitutePayBean bean = new VacSubstitutePayBean();
        bean.code = code;
        bean.orderid = MultimodeConfig.getPayValueBean().getOrderid();
        bean.vacCode = MultimodeConfig.getPayValueBean().getVacCode();
        bean.imsi = MultimodeConfig.getImsi();
        HttpManager.getInstance().postVacSubstitutePay(context, "", bean, new HttpManagerInterface() {
            public void onResult(int result, String message) {
                if (result != 1) {
                    answer(listener, 2, message);
                } else if (OK.equals(HttpManager.getInstance().getVacPayResponse().getStatus())) {
                    answer(listener, 1, message);
                } else {
                    answer(listener, 4, ResourceUtils.getInstance().getText("unicom_error_queryvalitecode"));
                }
            }
        });
    }

    /** Orders the 1-yuan package: an order id from the order server, then the order SMS. */
    public void payPackage(final Context context, final PhonefarePayResultListener listener) {
        final GetOrderidRequestBean request = ProcessManger.getInstance().createOrderRequest(context);
        HttpManager.getInstance().getOrderId(context, request, new HttpManagerInterface() {
            public void onResult(int result, String message) {
                if (result != 1 || HttpManager.getInstance().getOrderIdResponse() == null) {
                    answer(listener, 2, message);
                    return;
                }
                String order = ProcessManger.getInstance().buildOrderCode12(context, request, HttpManager.getInstance().getOrderIdResponse());
                answer(listener, sendSms(context, order), "");
            }
        });
    }
}
