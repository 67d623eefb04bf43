/*
 * Sends the SDK's server requests (order ids and results; point, card, gateway and third-party
 * payments; card binding and quotas; precheck and order checks; SDK updates) through one shared
 * AsyncMultimode client. Each method builds a query, XML, plain JSON or CryptHelper-encrypted JSON
 * request, and its listener parses the reply into a field of the singleton before calling
 * HttpManagerInterface.onResult. Callers read those fields through the getters after the callback.
 * Most methods report 1 for success and 2 for failure, while checkOrder uses its own codes.
 * postXiangzhuanApiPay and inquireXiangzuan need requestPayOrder to have stored its reply first.
 */
package com.teltavik.unipay_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.teltavik.account.inner.update.DownloadUtils;
import com.teltavik.account.inner.update.XmlBeanParser;
import com.teltavik.update.SdkLoader;
import com.teltavik.beans.AlipayRequestBean;
import com.teltavik.beans.BindsetRequestBean;
import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.CardBindInfoBean;
import com.teltavik.beans.CardBindResponseBean;
import com.teltavik.beans.CardPayInfoBean;
import com.teltavik.beans.CardPayResponseBean;
import com.teltavik.beans.CardQuotaInfoResponseBean;
import com.teltavik.beans.CardSmsInfoBean;
import com.teltavik.beans.Cardquotainfo;
import com.teltavik.beans.CardquotasetRequestBean;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.GetOff;
import com.teltavik.beans.GetOrderResultRequestBean;
import com.teltavik.beans.GetOrderidRequestBean;
import com.teltavik.beans.HttpResponseBean;
import com.teltavik.beans.Pay19Bean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.beans.PwdPayOrderIdBean;
import com.teltavik.beans.QueryBankCardBean;
import com.teltavik.beans.QueryBankCardResponseBean;
import com.teltavik.beans.SupportBanksBean;
import com.teltavik.beans.UUIDBean;
import com.teltavik.beans.UniPay3rdRsp;
import com.teltavik.account.inner.beans.UpdateResult;
import com.teltavik.beans.VacSubstitutePayBean;
import com.teltavik.beans.ValidataCode;
import com.teltavik.beans.VerificationCodeBean;
import com.teltavik.beans._1PackageHttpResponse;
import com.teltavik.beans.payResponse;
import com.teltavik.beans.response;
import com.teltavik.beans.sub.Response;
import com.teltavik.account.inner.beans.updatemessage;
import com.teltavik.beans.xiangzhuan_apipayBean;
import com.teltavik.beans.xiangzhuan_apipayResponseBean;
import com.teltavik.beans.xiangzuan_ResponseBean;
import com.teltavik.beans.xiangzuan_inquireBean;
import com.teltavik.beans.xiangzuan_inquireResponseBean;
import com.teltavik.beans.xiangzuan_notifyRequestBean;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.crypt.CryptUtil;
import com.teltavik.crypt.RandomUtils;
import com.teltavik.log.LogUtils;
import com.teltavik.net.AsyncMultimode;
import com.teltavik.net.HttpNet;
import com.teltavik.net.Parameters;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.BlackNameUtils;
import com.teltavik.tools.FileUtils;
import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.xmlParser.XMLUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpManager {
    /**
     * Static, unlike the other reply fields. getOff writes it and getInfoResponse reads it.
     */
    private static _1PackageHttpResponse infoResponse;
    /**
     * Created lazily by getInstance, so every caller shares the same client and the same stored
     * replies.
     */
    private static HttpManager instance = null;
    private boolean payInProgress = false;
    private boolean testMode = false;
    /**
     * Keeps update bookkeeping in local storage. checkAppUpdate downloads through it and saves the
     * update id and result. queryUpdateResult reads those values back and clears them once the
     * server answers with result "0".
     */
    private DownloadUtils updater = new DownloadUtils();

    /**
     * Built once in the constructor around HttpNet and reused for every request. Replies arrive
     * through RequestListener callbacks, not as return values.
     */
    private AsyncMultimode asyncClient;
    Parameters params = new Parameters();

    /**
     * Each reply field is replaced only when its request reaches the assignment, so a failed
     * request can leave an earlier reply in place for the getters.
     */
    private response generalResponse;
    private payResponse vacPayResponse;
    /**
     * Written by requestPayOrder. Its third URL and select URL are the targets of
     * postXiangzhuanApiPay and inquireXiangzuan.
     */
    private xiangzuan_ResponseBean xiangzuanOrderResponse;
    private xiangzhuan_apipayResponseBean apiPayResponse;
    private xiangzuan_inquireResponseBean inquireResponse;
    private xiangzuan_ResponseBean xiangzuanNotifyResponse;
    private UniPay3rdRsp uniPayResponse;
    private updatemessage updateMessage;
    private Response verificationResponse;
    private _1PackageHttpResponse orderIdResponse;
    private _1PackageHttpResponse orderResultResponse;
    /**
     * Package-private so that the HttpManager$11 listener can store its parsed reply here.
     * getExtraResponse reads it back.
     */
    _1PackageHttpResponse extraResponse;
    private Response pwdPayResponse;
    private UpdateResult updateResult;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private HttpManager() {
        asyncClient = new AsyncMultimode(new HttpNet());
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Buffers the whole stream in memory and returns it as text. Any exception is caught and
     * turned into "", including the NullPointerException from a null stream, so callers test for
     * an empty string rather than null. The finally block closes the stream on every path.
     */
    public static String readStream(InputStream is) {
        String content = "";
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[1024];
            int n;
            // Each read takes at most 1024 bytes. For example, a 2500-byte body may arrive as
            // 1024, 1024 and 452 bytes, and then -1 ends the loop.
            while ((n = is.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            bos.flush();
            // new String(byte[]) decodes the bytes with the platform default charset.
            content = new String(bos.toByteArray());
            bos.close();
            is.close();
            MyApplication.writeLog("content = " + content);
            MyApplication.writeLog("content.length = " + content.length());
        } catch (Exception e) {
            e.printStackTrace();
            // Any content read before the failure is discarded, so callers see only the
            // empty-string failure signal.
            content = "";
        } finally {
            try {
                if (is != null) is.close();
                if (bos != null) bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }
    /**
     * Builds the request JSON for postPointPay from the logged-in account plus order, device and
     * channel fields from MultimodeConfig and PhoneInfoTools. When the user is not logged in, all
     * five account fields are "". If a later put throws, for example on a null GameBaseBean,
     * filling stops and the partly built object is returned instead of an exception.
     */
    private JSONObject buildAccountJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            GameBaseBean gameBaseBean = MultimodeConfig.getGameBaseBean();
            PayValueBean payValueBean = MultimodeConfig.getPayValueBean();
            if (PhoneInfoTools.isLoggedIn(context)) {
                String identityid = "", mobile = "", accesstoken = "", clientid = "", clientsecret = "";
                // Each account getter has its own try block, so one that throws leaves only its
                // own field as "" and the others are still read.
                try {
                    identityid = AccountAPI.getInstance().getIdentityId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mobile = AccountAPI.getInstance().getMobile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    accesstoken = AccountAPI.getInstance().getAccessToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    clientid = AccountAPI.getClientId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    clientsecret = AccountAPI.getClientSecret();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonObject.put("identityid", identityid);
                jsonObject.put("mobile", mobile);
                jsonObject.put("accesstoken", accesstoken);
                jsonObject.put("clientid", clientid);
                jsonObject.put("clientsecret", clientsecret);
            } else {
                jsonObject.put("identityid", "");
                jsonObject.put("mobile", "");
                jsonObject.put("accesstoken", "");
                jsonObject.put("clientid", "");
                jsonObject.put("clientsecret", "");
            }
            jsonObject.put("msgid", "uuid");
            jsonObject.put("appid", gameBaseBean.getAppid());
            jsonObject.put("cporderid", payValueBean.getOrderid());
            jsonObject.put("ordertime", new SimpleDateFormat("").format(new Date()));
            jsonObject.put("serviceid", "appstore");
            jsonObject.put("consumecode", payValueBean.getCustomCode());
            jsonObject.put("cpid", gameBaseBean.getPrmCode());
            jsonObject.put("channelid", MultimodeConfig.getFidvac());
            jsonObject.put("imsi", MultimodeConfig.getImsi());
            jsonObject.put("terminaltype", "0");
            jsonObject.put("terminalid", PhoneInfoTools.getImei(context));
            jsonObject.put("assistantid", PhoneInfoTools.getSpCode(gameBaseBean.getAppid()));
            jsonObject.put("sdkversion", MyApplication.version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Reports the outcome of an applied update. It sends the update id, result code and last
     * version that the updater saved, together with the IMSI and the current version, as a GET. No
     * caller is notified of the result.
     */
    public void queryUpdateResult(final Context context) {
        Parameters params = new Parameters();
        params.reset();
        params.put("updateid", updater.getLoadInfo(context, "sdk_account_updateid"));
        params.put("resultcode", updater.getLoadInfo(context, "sdk_account_resultcode"));
        params.put("IMSI", PhoneInfoTools.getImsi(context));
        params.put("currentversion", MyApplication.version);
        params.put("lastversion", updater.getLoadInfo(context, "sdk_account_lastversion"));
        // A null stream, an unparsed reply, a result other than "0" or a transport error all leave
        // the saved values in storage for a later call.
        asyncClient.request(MultimodeConfig.updateResultUrl, "GET", params, new AsyncMultimode.RequestListener() {
            @Override
            public void onResponse(InputStream inputStream) {
                if (inputStream != null) {
                    updateResult = (UpdateResult) XmlBeanParser.parseBean(UpdateResult.class, inputStream);
                    // The null test comes first because parseBean yields null for a reply it
                    // cannot parse.
                    if (null != updateResult && updateResult.getResult().equals("0"))
                        updater.clearUpdateInfo(context);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    // 点数账户支付
    public void postPointPay(final Context context, final int pay, final HttpManagerInterface callback) {
        // Point-account payment. buildAccountJson is encrypted with CryptHelper, element 1 of the
        // result goes in the key query parameter and element 0 is the POST body. The encrypted
        // reply is decrypted and checked for result "0". On success the payment is recorded
        // through PhoneInfoTools.recordPaySuccess and 1 is reported; any other result reports 2
        // with text from buildErrorMessages.
        try {
            RandomUtils.randomInt(100);
            final JSONObject jsonObject = buildAccountJson(context);
            String[] datas = CryptHelper.encrypt(jsonObject.toString());
            final String url = MultimodeConfig.pointPayUrl + "pointPayNew?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    MyApplication.writeLog("content :" + content);
                    // An empty string means readStream failed or the server sent nothing. It is
                    // reported as failure without attempting to decrypt.
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.logEvent(context, "", "2628", "", "");
                    } else {
                        try {
                            JSONObject errorMsgObject = buildErrorMessages();
                            content = CryptHelper.decrypt(content);
                            MyApplication.writeLog(">>>>" + content);
                            JSONObject all = new JSONObject(content);
                            // Two reply shapes are accepted: result nested under data, or result
                            // at the top level.
                            if (all.has("data")) {
                                JSONObject json = all.getJSONObject("data");
                                if (!json.getString("result").equals("0")) {
                                    // The table key is the integer form of result. For example,
                                    // "07" becomes getInt 7 and is looked up as "7". A code with
                                    // no entry makes getString throw, and the catch reports 2 with
                                    // empty text.
                                    callback.onResult(2, errorMsgObject.getString(String.valueOf(json.getInt("result"))));
                                    return;
                                } else {
                                    PhoneInfoTools.recordPaySuccess(context);
                                    callback.onResult(1, "");
                                    return;
                                }
                            } else {
                                if (!all.getString("result").equals("0")) {
                                    callback.onResult(2, errorMsgObject.getString(String.valueOf(all.getInt("result"))));
                                    return;
                                }
                                // Success is recorded before the callback, so the record already
                                // exists when the caller reacts to code 1.
                                PhoneInfoTools.recordPaySuccess(context);
                                callback.onResult(1, "");
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(2, "");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    LogUtils.logEvent(context, "", "2607", "", "");
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    // 错误信息
    final JSONObject buildErrorMessages(){
        // Builds a new code-to-message table on every call. postPointPay and HttpManager$25 look
        // up a failing result code in it, and a code with no entry makes their getString throw,
        // which they turn into code 2 with empty text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", "");
            jsonObject.put("", "");
            jsonObject.put("", "");
            jsonObject.put("", "查无此计费点信息");
            jsonObject.put("", "关卡消费过用户");
            jsonObject.put("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    // 网关
    private String buildChinaMobileXml(Context context){
        // Builds the XML body for sendGooRequest from the current order, the IMSI, the IMEI, the
        // channel id and the SDK version. It differs from buildRequestXml only in the callback_req
        // root element and Paytype 2.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<callback_req>");
        buffer.append("<Serviceid>").append("getwostoreorderID").append("</Serviceid>");
        buffer.append("<Paytype>").append("2").append("</Paytype>");
        buffer.append("<CPorderID>").append(MultimodeConfig.getPayValueBean().getOrderid()).append("</CPorderID>");
        buffer.append("<CPreturnURL>").append("").append("</CPreturnURL>");
        buffer.append("").append(MultimodeConfig.getGameBaseBean().getPrmCode()).append("");
        buffer.append("<AppId>").append(MultimodeConfig.getGameBaseBean().getAppid()).append("</AppId>");
        buffer.append("<consumeCode>").append(MultimodeConfig.getPayValueBean().getVacCode()).append("</consumeCode>");
        buffer.append("<Imsi>").append(MultimodeConfig.getImsi()).append("</Imsi>");
        buffer.append("<Imei>").append(PhoneInfoTools.getImei(context)).append("</Imei>");
        buffer.append("");
        // Integer.valueOf throws NumberFormatException when the channel id is not numeric.
        // sendGooRequest has no try block, so the exception reaches its caller and no request is
        // sent.
        buffer.append("<channelid>").append(Integer.valueOf(MultimodeConfig.getFidvac())).append("</channelid>");
        buffer.append("<sdkversion>").append(MyApplication.version).append("</sdkversion>");
        buffer.append("</callback_req>");
        MyApplication.writeLog("china mobile:" + buffer.toString());
        return buffer.toString();
    }
    // 网关
    private String buildRequestXml(Context context){
        // Same fields as buildChinaMobileXml under a request root element with Paytype 1, used by
        // sendUnionOrder. A non-numeric channel id again throws to the caller of sendUnionOrder.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<request>");
        buffer.append("<Serviceid>").append("getwostoreorderID").append("</Serviceid>");
        buffer.append("<Paytype>").append("1").append("</Paytype>");
        buffer.append("<CPorderID>").append(MultimodeConfig.getPayValueBean().getOrderid()).append("</CPorderID>");
        buffer.append("<CPreturnURL>").append("").append("</CPreturnURL>");
        buffer.append("").append(MultimodeConfig.getGameBaseBean().getPrmCode()).append("");
        buffer.append("<AppId>").append(MultimodeConfig.getGameBaseBean().getAppid()).append("</AppId>");
        buffer.append("<consumeCode>").append(MultimodeConfig.getPayValueBean().getVacCode()).append("</consumeCode>");
        buffer.append("<Imsi>").append(MultimodeConfig.getImsi()).append("</Imsi>");
        buffer.append("<Imei>").append(PhoneInfoTools.getImei(context)).append("</Imei>");
        buffer.append("");
        buffer.append("<channelid>").append(Integer.valueOf(MultimodeConfig.getFidvac())).append("</channelid>");
        buffer.append("<sdkversion>").append(MyApplication.version).append("</sdkversion>");
        buffer.append("</request>");
        MyApplication.writeLog("china mobile:" + buffer.toString() );
        return buffer.toString();
    }
    /**
     * Posts the XML from buildChinaMobileXml to the gateway host's GOO path and parses the XML
     * reply into generalResponse. Result code "0000" reports 1. Any other code reports 2 with the
     * reply's description text. A null stream, an unparsable reply or a transport error reports 2
     * with empty text.
     */
    public void sendGooRequest(Context context, final SharedPreferences shared, final HttpManagerInterface callback) {
        final String url = MultimodeConfig.gatewayHost + "/LoveGameServer/GOO";
        String xml = buildChinaMobileXml(context);
        asyncClient.postXml(url, xml, new AsyncMultimode.RequestListener() {
            @Override
            public void onResponse(InputStream inputStream) {
                if (inputStream != null) {
                    // Assigned before the null check, so after an unparsable reply
                    // getGeneralResponse returns null.
                    generalResponse = (response) XmlBeanParser.parseBean(response.class, inputStream);
                    if (generalResponse != null) {
                        generalResponse.print();
                        if (generalResponse.getResultCode().equals("0000")) {
                            callback.onResult(1, "");
                        } else {
                            callback.onResult(2, generalResponse.getResultDesc());
                        }
                    } else {
                        callback.onResult(2, "");
                    }
                } else {
                    callback.onResult(2, "");
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                callback.onResult(2, "");
            }
        });
    }

    /**
     * Same flow as sendGooRequest against the UnionChargeServer GenerateOrder path, using the
     * buildRequestXml body. Both methods write generalResponse, so whichever reply arrives last is
     * the one the getter returns.
     */
    public void sendUnionOrder(Context context, final HttpManagerInterface callback) {
        final String url = MultimodeConfig.gatewayHost + "/UnionChargeServer/GenerateOrder";
        String xml = buildRequestXml(context);
        asyncClient.postXml(url, xml, new AsyncMultimode.RequestListener() {
            @Override
            public void onResponse(InputStream inputStream) {
                if (inputStream != null) {
                    generalResponse = (response) XmlBeanParser.parseBean(response.class, inputStream);
                    if (generalResponse != null) {
                        generalResponse.print();
                        if (generalResponse.getResultCode().equals("0000")) {
                            callback.onResult(1, "");
                        } else
                            callback.onResult(2, generalResponse.getResultDesc());
                    } else {
                        callback.onResult(2, "");
                    }
                } else {
                    callback.onResult(2, "");
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onResult(2, "");
            }
        });
    }

    // 仙赚接口
    public void requestPayOrder(final Context context, final HttpManagerInterface callback) {
        // Starts the xiangzuan flow. It posts to payorder with the key taken from encrypting an
        // empty payload, then decrypts the JSON reply into xiangzuanOrderResponse.
        // postXiangzhuanApiPay and inquireXiangzuan later take their URLs from that reply.
        try {
            String[] datas = CryptHelper.encrypt("");
            String url = MultimodeConfig.xiangzuanUrl + "/payorder?key=" + datas[1];
            asyncClient.post(url, "", new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        String content = HttpManager.readStream(inputStream);
                        // An empty string covers both an empty body and a failed read, and both
                        // fall through to code 2.
                        if (content != null && !TextUtils.isEmpty(content)) {
                            try {
                                content = CryptHelper.decrypt(content);
                                // Code 1 only means the reply decoded. The order details stay in
                                // xiangzuanOrderResponse for getXiangzuanOrderResponse.
                                xiangzuanOrderResponse = (xiangzuan_ResponseBean) JsonUtils.fromJson(content, xiangzuan_ResponseBean.class);
                                xiangzuanOrderResponse.print();
                                callback.onResult(1, "");
                                return;
                            } catch (UnsupportedEncodingException e) {
                                MyApplication.writeException(e);
                            }
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Requires a stored xiangzuanOrderResponse, because its third URL is the target. If it is
     * null, the NullPointerException is caught below and reported as 2 before any request is made.
     */
    public void postXiangzhuanApiPay(Context context, xiangzhuan_apipayBean xiangzhuan_apipayBean, final HttpManagerInterface callback) {
        try {
            String url = xiangzuanOrderResponse.getThirdurl();
            // XMLUtil.toParams flattens the bean into parameters, and HttpNet.encodeParams turns
            // them into the form body.
            asyncClient.postForm(url, HttpNet.encodeParams(XMLUtil.toParams(xiangzhuan_apipayBean)), new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        String content = HttpManager.readStream(inputStream);
                        if (content != null && !TextUtils.isEmpty(content)) {
                            // Any non-empty reply is parsed as JSON into apiPayResponse and
                            // reported as 1 without inspecting its fields. Callers check the
                            // outcome through getApiPayResponse.
                            apiPayResponse = (xiangzhuan_apipayResponseBean) JsonUtils.fromJson(content, xiangzhuan_apipayResponseBean.class);
                            callback.onResult(1, "");
                            return;
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Has the same precondition on xiangzuanOrderResponse, using its select URL for a GET whose
     * query comes from the bean's fields. A non-empty JSON reply goes into inquireResponse and
     * reports 1.
     */
    public void inquireXiangzuan(Context context, xiangzuan_inquireBean xiangzuan_inquireBean, final HttpManagerInterface callback) {
        try {
            // The "?" is appended here because the URL is used as the prefix of the query string,
            // the same way the fixed servicedata.do address ends in "?".
            String url = xiangzuanOrderResponse.getSelecturl() + "?";
            asyncClient.request(url, "GET", XMLUtil.toParams(xiangzuan_inquireBean), new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        String content = HttpManager.readStream(inputStream);
                        if (content != null && !TextUtils.isEmpty(content)) {
                            inquireResponse = (xiangzuan_inquireResponseBean) JsonUtils.fromJson(content, xiangzuan_inquireResponseBean.class);
                            callback.onResult(1, "");
                            return;
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Sends the notify bean as encrypted JSON to the notifys path, using the encrypted pair the
     * same way postPointPay does. The decrypted reply goes into xiangzuanNotifyResponse.
     */
    public void notifyXiangzuan(Context context, xiangzuan_notifyRequestBean xiangzuan_notifyRequestBean, final HttpManagerInterface callback) {
        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(xiangzuan_notifyRequestBean));
            String url = MultimodeConfig.xiangzuanUrl + "/notifys?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        String content = HttpManager.readStream(inputStream);
                        if (content != null && !TextUtils.isEmpty(content)) {
                            try {
                                content = CryptHelper.decrypt(content);
                                xiangzuanNotifyResponse = (xiangzuan_ResponseBean) JsonUtils.fromJson(content, xiangzuan_ResponseBean.class);
                                callback.onResult(1, "");
                                return;
                            } catch (UnsupportedEncodingException e) {
                                MyApplication.writeException(e);
                            }
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Signs the bean's XML with CryptHelper.sign and sends only the service id and that signature
     * as a GET to a fixed service address. The content argument is overwritten by that XML before
     * use.
     */
    public void postVacSubstitutePay(Context context, String content, VacSubstitutePayBean vacSubstitutePayBean, final HttpManagerInterface callback) {
        try {
            Parameters params = new Parameters();
            params.put("serviceid", "VacSubstitutePay");
            content = XMLUtil.toXml(vacSubstitutePayBean);
            params.put("hmac", CryptHelper.sign(content, 0, 3));
            String url = "http://203.0.113.10:9017/servicedata.do?";
            asyncClient.request(url, "GET", params, new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        try {
                            // A null parse result makes print() throw inside this try, so an
                            // unparsable reply reports 2 through the catch.
                            vacPayResponse = (payResponse) XmlBeanParser.parseBean(payResponse.class, inputStream);
                            vacPayResponse.print();
                            callback.onResult(1, "");
                        } catch (Exception e) {
                            MyApplication.writeException(e);
                            callback.onResult(2, "");
                        }
                    } else {
                        callback.onResult(2, "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Same signed GET as postVacSubstitutePay, with the VerificationCode service id. The parsed
     * XML goes into verificationResponse.
     */
    public void postVerificationCode(Context context, String content, VerificationCodeBean verificationCodeBean, final HttpManagerInterface callback) {
        try {
            Parameters params = new Parameters();
            params.put("serviceid", "VerificationCode");
            content = XMLUtil.toXml(verificationCodeBean);
            params.put("hmac", CryptHelper.sign(content, 0, 3));
            String url = "http://203.0.113.10:9017/servicedata.do?";
            asyncClient.request(url, "GET", params, new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        try {
                            verificationResponse = (Response) XmlBeanParser.parseBean(Response.class, inputStream);
                            MyApplication.writeLog(null == verificationResponse ? "__________true" : "________false");
                            // Code 1 is reported even when parseBean returned null. In that case
                            // getVerificationResponse yields null.
                            callback.onResult(1, "");
                            MyApplication.writeLog("1111");
                        } catch (Exception e) {
                            MyApplication.writeLog("2222");
                            MyApplication.writeException(e);
                            callback.onResult(2, "");
                        }
                    } else {
                        callback.onResult(2, "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    // 银联支付
    public void postUniPayOrder(final Context context, GameBaseBean gameBaseBean, PayValueBean payValueBean, String cardType, String cardNo, String cardPwd, String pwd, final HttpManagerInterface callback) {

        // Builds an ampersand-joined order string from the game and pay beans plus the card type,
        // card number and passwords, then signs it. Only the cp id, the SDK version and the
        // signature are sent as a GET to uniPay3rdUrl. The order string itself never goes out.
        StringBuffer buffer = new StringBuffer();
        buffer.append("appid=").append(gameBaseBean.getAppid())
                .append("&consumeCode=").append(payValueBean.getCustomCode())
                .append("&payType=").append(3)
                .append("&userType=").append("")
                .append("&imsi=").append(MultimodeConfig.getImsi()).append("").append(MultimodeConfig.getImsi())
                .append("&passwd=").append("").append("")
                .append(MultimodeConfig.getFidvac())
                .append("&CPreturnURL=").append(MultimodeConfig.getReturnUrl())
                .append("&CPorderID=").append(payValueBean.getOrderid())
                .append("&cardType=").append(cardType)
                .append("&cardNo=").append(cardNo).append("").append(cardPwd).append("").append(pwd)
                .append("&spCode=").append(PhoneInfoTools.getSpCode(gameBaseBean.getAppid()));

        // The signature is the only carrier of the order fields. payType 3 distinguishes this
        // string from sendPayRequest's string, which uses payType 1.
        final String hmac = CryptHelper.sign(buffer.toString(), 0, 3);
        Parameters params = new Parameters();
        params.reset();
        params.put("serviceid", "");
        params.put("", gameBaseBean.getCpid());
        params.put("sdkversion", MyApplication.version);
        params.put("hmac", hmac);
        asyncClient.request(MultimodeConfig.uniPay3rdUrl, "GET", params, new AsyncMultimode.RequestListener() {
            @Override
            public void onResponse(InputStream inputStream) {
                // Parsing happens on whatever thread AsyncMultimode delivers the reply on. Only
                // the evaluation and the callback are posted to the UI thread.
                uniPayResponse = (UniPay3rdRsp) XmlBeanParser.parseBean(UniPay3rdRsp.class, inputStream);

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uniPayResponse != null) {
                            try {
                                uniPayResponse.getMENO().substring(uniPayResponse.getMENO().indexOf(",") + 1);
                            } catch (Exception e) {

                            }
                            // Success needs both HRet "0" and Status "00000". Either mismatch
                            // reports 2 and logs the reply's MENO text with the event.
                            if (uniPayResponse.getHRet().equals("0")) {
                                if (uniPayResponse.getStatus().equals("00000")) {
                                    LogUtils.logEvent(context, "", "2603", "", "true");
                                    callback.onResult(1, "");
                                } else {
                                    LogUtils.logEvent(context, "", "2603", "" + uniPayResponse.getMENO(), "true");
                                    callback.onResult(2, "");
                                }
                            } else {
                                LogUtils.logEvent(context, "", "2603", "" + uniPayResponse.getMENO(), "true");
                                callback.onResult(2, "");
                            }
                        } else {
                            LogUtils.logEvent(context, "", "2607", "", "true");
                            callback.onResult(2, "");
                        }
                    }
                });
            }

            // Unlike onResponse, the error path calls back directly, without posting to the UI
            // thread.
            @Override
            public void onError(Exception e) {
                LogUtils.logEvent(context, "", "2607", "", "true");
                callback.onResult(2, "");
            }
        });
    }

    /**
     * Posts the GetOff bean as plain JSON to the order server's getOff path and stores the parsed
     * reply in the static infoResponse. Any non-null stream that parses reports 1 without looking
     * at the reply's status. Callers read that status through getInfoResponse.
     */
    public void getOff(final Context context, GetOff payInfoBean, final HttpManagerInterface callback) {
        try {
            asyncClient.post(MultimodeConfig.orderServerUrl + "getOff", JsonUtils.toJson(payInfoBean), new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream is) {
                    if (is != null) {
                        String content = HttpManager.readStream(is);
                        infoResponse = (_1PackageHttpResponse) JsonUtils.fromJson(content, _1PackageHttpResponse.class);
                        callback.onResult(1, "");
                    } else {
                        callback.onResult(2, "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Same pattern as getOff on the getOrderResult path, storing the reply in orderResultResponse
     * for getOrderResultResponse.
     */
    public void getOrderResult(final Context context, GetOrderResultRequestBean getOrderResultRequestBean, final HttpManagerInterface callback) {
        try {
            asyncClient.post(MultimodeConfig.orderServerUrl + "getOrderResult", JsonUtils.toJson(getOrderResultRequestBean), new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        String content = HttpManager.readStream(inputStream);
                        orderResultResponse = (_1PackageHttpResponse) JsonUtils.fromJson(content, _1PackageHttpResponse.class);
                        callback.onResult(1, "");
                    } else {
                        callback.onResult(2, "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }
    // 流水号获取
    public void getOrderId(final Context context, GetOrderidRequestBean getOrderidRequestBean, final HttpManagerInterface callback) {
        // Same as getOrderResult on the getOrderId path, storing the reply in orderIdResponse.
        // Here a read or parse exception is caught inside the listener and reported as 2.
        try {
            asyncClient.post(MultimodeConfig.orderServerUrl + "getOrderId", JsonUtils.toJson(getOrderidRequestBean), new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        try {
                            String content = HttpManager.readStream(inputStream);
                            orderIdResponse = (_1PackageHttpResponse) JsonUtils.fromJson(content, _1PackageHttpResponse.class);
                            callback.onResult(1, "");
                            return;
                        } catch (Exception e) {
                            MyApplication.writeException(e);
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Signs the value from the bean's getHmac with CryptHelper.sign and sends it with the
     * PwdPayOrderId service id as a GET to pwdPayUrl. The parsed XML reply goes into
     * pwdPayResponse and reports 1.
     */
    public void requestPwdPayOrderId(Context context, PwdPayOrderIdBean pwdPayOrderIdBean, final HttpManagerInterface callback) {
        try {
            Parameters params = new Parameters();
            params.put("serviceid", "PwdPayOrderId");
            params.put("hmac", CryptHelper.sign(pwdPayOrderIdBean.getHmac(), 0, 3));
            asyncClient.request(MultimodeConfig.pwdPayUrl, "GET", params, new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        pwdPayResponse = (Response) XmlBeanParser.parseBean(Response.class, inputStream);
                        pwdPayResponse.print();
                        callback.onResult(1, "");
                    } else {
                        callback.onResult(2, "");
                    }
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Requests a third-party pay order with payType 1 and empty card fields, signed with
     * CryptUtil.hmac. When HRet is "0", a redirect URL is built from the reply and passed to the
     * callback with code 1.
     */
    public void sendPayRequest(final Context context, final HttpManagerInterface callback) {
        try {
            Parameters params = new Parameters();
            params.reset();
            params.put("serviceid", "");
            params.put("", MultimodeConfig.getGameBaseBean().getCpid());
            params.put("sdkVersion", MyApplication.version);

            StringBuffer buffer = new StringBuffer();
            buffer.append("appid=").append(MultimodeConfig.getGameBaseBean().getAppid())
                    .append("&consumeCode=").append(MultimodeConfig.getPayValueBean().getCustomCode())
                    .append("&payType=").append(1)
                    .append("&userType=").append("")
                    .append("&imsi=").append(MultimodeConfig.getImsi()).append("").append(MultimodeConfig.getImsi())
                    .append("&passwd=").append("").append("")
                    .append(MultimodeConfig.getFidvac())
                    .append("&CPreturnURL=").append(MultimodeConfig.getReturnUrl())
                    .append("&CPorderID=").append(MultimodeConfig.getPayValueBean().getOrderid())
                    .append("&cardType=").append("")
                    .append("&cardNo=").append("").append("").append("").append("");

            // The signature is the only carrier of these fields. Like postUniPayOrder, only the cp
            // id, the SDK version and the signature are put in params.
            final String hmac = CryptUtil.hmac(buffer.toString(), "YOUR_HMAC_KEY");

            params.put("hmac", hmac);
            asyncClient.request(MultimodeConfig.uniPay3rdUrl, "GET", params, new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    UniPay3rdRsp uniPayRsp = (UniPay3rdRsp) XmlBeanParser.parseBean(UniPay3rdRsp.class, inputStream);
                    // A null parse result short-circuits before getHRet, so an unparsable reply
                    // goes straight to code 2.
                    if (uniPayRsp != null && uniPayRsp.getHRet().equals("0")) {
                        try {
                            StringBuffer buffer = new StringBuffer();
                            // The URL is the reply's return URL plus userid, orderid, the UTF-8
                            // URL-encoded consume name and totalfee. totalfee is the consumePrice
                            // divided by 100 as a double, so "600" gives 6.0 and "1999" gives
                            // 19.99. A non-numeric price throws, and the catch falls through to
                            // code 2.
                            buffer.append(uniPayRsp.getReturnURL())
                                    .append("?userid=").append(uniPayRsp.getUserid())
                                    .append("&orderid=").append(uniPayRsp.getWoorderid())
                                    .append("&subject=").append(URLEncoder.encode(uniPayRsp.getConsumeName(), "utf-8"))
                                    .append("&totalfee=").append(Double.valueOf(uniPayRsp.getConsumePrice()) / 100);
                            callback.onResult(1, buffer.toString());
                            return;
                        } catch (Exception e) {
                            MyApplication.writeException(e);
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });

        } catch (Exception e) {
            MyApplication.writeException(e);
        }
    }

    /**
     * Sends the Pay19 bean as encrypted JSON to pay19Url and decrypts the reply into
     * cardPayResponse. Reply code 0 reports 1, and any other code reports 2 with the reply's
     * message.
     */
    public void postPay19(Context context, Pay19Bean pay19Bean, String paystr, final HttpManagerInterface callback) {
        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(pay19Bean));
            String url = MultimodeConfig.pay19Url + "?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    // An empty reply and a decrypt or parse failure each log their own event, so
                    // the two can be told apart in the event log.
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.logEvent(context, "", "2628", "", "");
                    } else {
                        try {
                            content = CryptHelper.decrypt(content);
                            cardPayResponse = (CardPayResponseBean) JsonUtils.fromJson(content, CardPayResponseBean.class);
                            if (cardPayResponse.getCode() == 0) {
                                callback.onResult(1, "");
                            } else {
                                callback.onResult(2, cardPayResponse.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(2, "");
                            LogUtils.logEvent(context, "", "2629", "", "");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    LogUtils.logEvent(context, "", "2607", "", "");
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    /**
     * Posts the bean as encrypted JSON to alipayUrl and decrypts the reply into alipayResponse.
     * Its pay-info string is passed to the callback with code 1.
     */
    public void postAlipayRequest(final Context context, final AlipayRequestBean alipayRequestBean, final HttpManagerInterface callback) {
        String data = null;
        try {
            data = JsonUtils.toJson(alipayRequestBean);
            String[] datas = CryptHelper.encrypt(data);
            String url = MultimodeConfig.alipayUrl + "?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    if (inputStream != null) {
                        String content = HttpManager.readStream(inputStream);
                        try {
                            // A decrypt or parse exception is discarded without logging and falls
                            // through to code 2 with empty text.
                            content = CryptHelper.decrypt(content);
                            alipayResponse = (HttpResponseBean) JsonUtils.fromJson(content, HttpResponseBean.class);
                            callback.onResult(1, alipayResponse.getPayinfo());
                            return;
                        } catch (Exception e) {

                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            callback.onResult(2, "");
        }
    }

    /**
     * Sends the bind-setting bean encrypted to the bindset path and stores the decrypted reply in
     * quotaInfoResponse. Code 1 only means the reply decoded, and the server's verdict is read
     * through getQuotaInfoResponse.
     */
    public void postBindset(Context context, BindsetRequestBean bindsetRequestBean, String pay, final HttpManagerInterface callback) {

        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(bindsetRequestBean));
            final String url = MultimodeConfig.cardPayUrl + "/bindset?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content != null && !TextUtils.isEmpty(content)) {
                        try {
                            content = CryptHelper.decrypt(content);
                            quotaInfoResponse = (CardQuotaInfoResponseBean) JsonUtils.fromJson(content, CardQuotaInfoResponseBean.class);
                            callback.onResult(1, "");
                            return;
                        } catch (Exception e) {
                            MyApplication.writeException(e);
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Fetches the bound cards from the bindlist path. On reply code 0, the card list is converted
     * to CardBindBean objects, stored in cardBindList and reordered so that a selected card comes
     * first.
     */
    public void queryBindList(final Context context, CardBindInfoBean cardBindInfoBean, String pay, final HttpManagerInterface callback) {

        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(cardBindInfoBean));
            final String url = MultimodeConfig.cardPayUrl + "/bindlist?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.logEvent(context, "", "2628", "", "");
                    } else {
                        try {
                            content = CryptHelper.decrypt(content);
                            bindListResponse = (CardBindResponseBean) JsonUtils.fromJson(content, CardBindResponseBean.class);
                            if (bindListResponse.getCode() == 0) {
                                // The card list must be a JSONArray. Any other type makes the cast
                                // throw, and the catch reports 2.
                                cardBindList = JsonUtils.fromJsonArray((JSONArray) bindListResponse.getCardlist(), CardBindBean.class);
                                // Each card with selected == 1 at i > 0 is swapped into index 0,
                                // so the last selected card ends up first. For example, flags
                                // [0,1,0,1] for A,B,C,D: at i=1 the list becomes B,A,C,D, and at
                                // i=3 it becomes D,A,C,B. Lists of zero or one card skip the loop.
                                if (cardBindList.size() > 1) {
                                    for (int i = 0; i < cardBindList.size(); i++) {
                                        if (cardBindList.get(i).getSelected() == 1 && i != 0) {
                                            CardBindBean cardBindBean = cardBindList.get(i);
                                            cardBindList.set(i, cardBindList.get(0));
                                            cardBindList.set(0, cardBindBean);
                                        }
                                    }
                                }
                                callback.onResult(1, "");
                            } else {
                                callback.onResult(2, bindListResponse.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(2, "");
                            LogUtils.logEvent(context, "", "2629", "", "");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.logEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    /**
     * Sets the pay type to "15" in MultimodeConfig before anything is sent, so the change holds
     * even if the request fails. The decrypted reply goes into cardPayResult and reports 1 without
     * checking its code. Callers read the outcome through getCardPayResult.
     */
    public void postCardPay(final Context context, CardPayInfoBean cardPayInfoBean, String pay, final HttpManagerInterface callback) {
        try {
            MultimodeConfig.setPayType("15");
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(cardPayInfoBean));
            String url = MultimodeConfig.cardPayUrl + "/pay?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.logEvent(context, "", "2628", "", "");
                    } else {
                        try {
                            content = CryptHelper.decrypt(content);
                            cardPayResult = (CardPayResponseBean) JsonUtils.fromJson(content, CardPayResponseBean.class);
                            callback.onResult(1, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(2, "");
                            LogUtils.logEvent(context, "", "2629", "", "");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.logEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    /**
     * Sends the SMS confirmation bean to payconfirm. As in postCardPay, a decoded reply reports 1
     * whatever its code, and the reply is kept in cardConfirmResponse for getCardConfirmResponse.
     */
    public void confirmCardPay(final Context context, CardSmsInfoBean cardSmsInfoBean, String code, final HttpManagerInterface callback) {

        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(cardSmsInfoBean));
            String url = MultimodeConfig.cardPayUrl + "/payconfirm?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.logEvent(context, "", "2628", "", "");
                    } else {
                        try {
                            content = CryptHelper.decrypt(content);
                            cardConfirmResponse = (CardPayResponseBean) JsonUtils.fromJson(content, CardPayResponseBean.class);
                            MyApplication.writeLog("XYF_DEBUG", "do callback");
                            callback.onResult(1, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(2, "");
                            LogUtils.logEvent(context, "", "2629", "", "");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.logEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    /**
     * Queries quota info on the quotainfo path and stores the reply in quotaQueryResponse.
     * postBindset writes quotaInfoResponse and setQuota writes quotaSetResponse, so the three
     * replies never overwrite each other.
     */
    public void queryQuotaInfo(Context context, Cardquotainfo cardquotainfo, String card, final HttpManagerInterface callback) {

        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(cardquotainfo));
            String url = MultimodeConfig.cardPayUrl + "/quotainfo?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content != null && !TextUtils.isEmpty(content)) {
                        try {
                            content = CryptHelper.decrypt(content);
                            quotaQueryResponse = (CardQuotaInfoResponseBean) JsonUtils.fromJson(content, CardQuotaInfoResponseBean.class);
                            callback.onResult(1, "");
                            return;
                        } catch (Exception e) {
                            MyApplication.writeException(e);
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Same encrypted round trip on the quotaset path. The decoded reply goes into quotaSetResponse
     * for getQuotaSetResponse.
     */
    public void setQuota(Context context, CardquotasetRequestBean cardquotasetRequestBean, String card, final HttpManagerInterface callback) {
        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(cardquotasetRequestBean));
            String url = MultimodeConfig.cardPayUrl + "/quotaset?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content != null && !TextUtils.isEmpty(content)) {
                        try {
                            content = CryptHelper.decrypt(content);
                            quotaSetResponse = (CardQuotaInfoResponseBean) JsonUtils.fromJson(content, CardQuotaInfoResponseBean.class);
                            callback.onResult(1, "");
                            return;
                        } catch (Exception e) {
                            MyApplication.writeException(e);
                        }
                    }
                    callback.onResult(2, "");
                }

                @Override
                public void onError(Exception e) {
                    MyApplication.writeException(e);
                    callback.onResult(2, "");
                }
            });
        } catch (Exception e) {
            MyApplication.writeException(e);
            callback.onResult(2, "");
        }
    }

    /**
     * Posts the validation bean to validatecode and decrypts the reply into validateCodeResponse.
     * Reply code 0 reports 1, and any other code reports 2 with the reply's message.
     */
    public void validateCode(final Context context, ValidataCode validataCode, String curstomCode, final HttpManagerInterface callback) {
        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(validataCode));
            String url = MultimodeConfig.cardPayUrl + "/validatecode?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content.equals("")) {
                        LogUtils.logEvent(context, "", "2628", "", "");
                        callback.onResult(2, "");
                    } else {
                        try {
                            content = CryptHelper.decrypt(content);
                            validateCodeResponse = (CardBindResponseBean) JsonUtils.fromJson(content, CardBindResponseBean.class);
                            if (validateCodeResponse.getCode() == 0) {
                                callback.onResult(1, "");
                            } else {
                                callback.onResult(2, validateCodeResponse.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(2, "");
                            LogUtils.logEvent(context, "", "2629", "", "");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.logEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    /**
     * Looks up card information on the cardinfo path. Reply code 0 reports 1, and any other code
     * reports 2 with the reply's message.
     */
    public void queryBankCard(Context context, QueryBankCardBean queryBankCardBean, String code, final HttpManagerInterface callback) {

        try {
            String[] datas = CryptHelper.encrypt(JsonUtils.toJson(queryBankCardBean));
            String url = MultimodeConfig.cardPayUrl + "/cardinfo?key=" + datas[1];
            asyncClient.post(url, datas[0], new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.logEvent(context, "", "2628", "", "");
                    } else {
                        try {
                            content = CryptHelper.decrypt(content);
                            // The decrypted reply text is sent as a log event before it is parsed,
                            // so it is logged even when parsing then fails.
                            LogUtils.logEvent(context, "", "2685", content, "");
                            bankCardResponse = (QueryBankCardResponseBean) JsonUtils.fromJson(content, QueryBankCardResponseBean.class);
                            if (bankCardResponse.getCode() == 0) {
                                callback.onResult(1, "");
                            } else {
                                callback.onResult(2, bankCardResponse.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(2, "");
                            LogUtils.logEvent(context, "", "2629", "", "");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.logEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    /**
     * Posts precheck JSON built from the game bean, the pay bean and local file info, with a
     * caller-chosen timeout. The UUIDBean reply is applied to local settings and to the black or
     * normal user state of the current IMSI. callback may be null, and each call on it is guarded.
     */
    public void precheck(final Context context, int timeout, final HttpManagerInterface callback) {
        asyncClient.postWithTimeout(MultimodeConfig.checkServerUrl + "precheck", JsonUtils.buildPrecheckJson(context, MultimodeConfig.getGameBaseBean(), MultimodeConfig.getPayValueBean(), FileUtils.readLocalInfo(context)), timeout, new AsyncMultimode.RequestListener() {
            @Override
            public void onResponse(InputStream inputStream) {
                if (inputStream != null) {
                    UUIDBean uuidBean = JsonUtils.parseUuidBean(inputStream);
                    if (uuidBean != null) {
                        uuidBean.print();
                        // The MO number is saved only when non-empty, so an earlier stored number
                        // survives a reply without one. The up number below follows the same rule.
                        if (!uuidBean.getMoNumber().equals("")) {
                            SharedPrefUtils.saveMoNumber(context, uuidBean.getMoNumber());
                        }
                        if (!TextUtils.isEmpty(uuidBean.getUpNumber())) {
                            SharedPrefUtils.saveUpNumber(context, uuidBean.getUpNumber());
                        }
                        // The pop-window flag, request type and pay fee are saved unconditionally,
                        // so a reply without them overwrites earlier values.
                        SharedPrefUtils.saveOpenPopWindow(context, uuidBean.getIsOpenPopWindow());
                        if (uuidBean.isBlackUser()) {
                            BlackNameUtils.setBlackUser(context, MultimodeConfig.getImsi());
                        } else {
                            BlackNameUtils.setNormalUser(context, MultimodeConfig.getImsi());
                        }
                        SharedPrefUtils.saveRequestType(context, uuidBean.getReqeustType());
                        SharedPrefUtils.savePayFee(context, uuidBean.getPayfee());
                        if (!TextUtils.isEmpty(uuidBean.getFunctionPara())) {
                            // the first two digits of functionPara are stored as separate flags
                            int firstFlag = Integer.valueOf(uuidBean.getFunctionPara().substring(0, 1));
                            SharedPrefUtils.saveFirstFunctionFlag(context, firstFlag);
                            // Example: functionPara "10" stores 1 and then 0. A one-character
                            // value makes substring(1, 2) throw after the first flag has been
                            // saved, and a non-digit makes Integer.valueOf throw.
                            int secondFlag = Integer.valueOf(uuidBean.getFunctionPara().substring(1, 2));
                            SharedPrefUtils.saveSecondFunctionFlag(context, secondFlag);
                        }
                        // The picture address fills one of two address arguments depending on the
                        // current orientation, and the other argument gets "".
                        if (PhoneInfoTools.isLandscape(context)) {
                            SharedPrefUtils.savePicInfo(context, uuidBean.getIsShowPic(), uuidBean.getPicAddress(), "", uuidBean.getShowtime(),
                                    uuidBean.getMd5());
                        } else {
                            SharedPrefUtils.savePicInfo(context, uuidBean.getIsShowPic(), "", uuidBean.getPicAddress(), uuidBean.getShowtime(),
                                    uuidBean.getMd5());
                        }
                        if (callback != null) {
                            // The callback fires with the pay fee before the last precheck time,
                            // the phone and the payment channels are saved. Code that runs on it
                            // cannot rely on those values being updated yet.
                            callback.onResult(1, uuidBean.getPayfee());
                        }
                        SharedPrefUtils.saveLastPrecheckTime(context, System.currentTimeMillis());
                        SharedPrefUtils.savePhone(context, uuidBean.getPhone());
                        // Positions 1 to 4 of the channel list are read, and index 0 is skipped. A
                        // shorter list or a non-Integer element throws, is logged, and leaves the
                        // channels unsaved.
                        if (uuidBean.getPaymentChannalList() != null) {
                            try {
                                SharedPrefUtils.savePaymentChannels(context,
                                        (Integer) uuidBean.getPaymentChannalList().get(1),
                                        (Integer) uuidBean.getPaymentChannalList().get(2),
                                        (Integer) uuidBean.getPaymentChannalList().get(3),
                                        (Integer) uuidBean.getPaymentChannalList().get(4));
                            } catch (Exception e) {
                                MyApplication.writeException(e);
                            }
                        }
                    } else if (callback != null) {
                        callback.onResult(2, "");
                    }
                } else {
                    LogUtils.logEvent(context, "", "2671", "", "true");
                    if (callback != null) {
                        callback.onResult(2, "");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LogUtils.logEvent(context, "", "2672", "", "true");
                if (callback != null) {
                    callback.onResult(2, "");
                }
            }
        });
    }

    /**
     * Posts the order-check JSON with a fixed 30000 ms timeout and maps the server's result string
     * to callback codes. "0" gives 7, "03101" or "09008" gives 9, "10007" or "10017" gives 10,
     * "10008" or "10018" gives 11, and the sdk_ strings have their own codes. A result matching
     * none of them gives 8, and a null stream or a transport error gives 6.
     */
    public void checkOrder(final Context context, final HttpManagerInterface callback) {
        asyncClient.postWithTimeout(MultimodeConfig.checkServerUrl + "ordercheck", JsonUtils.buildOrderCheckJson(context, MultimodeConfig.getPayValueBean()), 30000, new AsyncMultimode.RequestListener() {
            @Override
            public void onResponse(InputStream inputStream) {
                if (inputStream != null) {
                    String result = JsonUtils.parseOrderCheckResult(inputStream);
                    LogUtils.logEvent(context, "", "2673", "", "true");
                    if (result.equals("0")) {
                        callback.onResult(7, "");
                    } else if (result.equals("03101") || result.equals("09008")) {
                        callback.onResult(9, "");
                    } else if (result.equals("10007") || result.equals("10017")) {
                        callback.onResult(10, "");
                    } else if (result.equals("10008") || result.equals("10018")) {
                        callback.onResult(11, "");
                    } else if (result.equals("sdk_3101")) {
                        callback.onResult(12, "");
                    } else if (result.equals("sdk_10017")) {
                        callback.onResult(13, "");
                    } else if (result.equals("sdk_nothing")) {
                        callback.onResult(8, "");
                    } else if (result.equals("sdk_accounterror")) {
                        callback.onResult(14, "");
                    } else if (result.equals("")) {
                        callback.onResult(13, "");
                    } else {
                        callback.onResult(8, "");
                    }
                    // Blacklisting for "03101" happens after the callback has already run. It uses
                    // PhoneInfoTools.getImsi, while precheck uses MultimodeConfig.getImsi.
                    if (result.equals("03101")) {
                        BlackNameUtils.setBlackUser(context, PhoneInfoTools.getImsi(context));
                    }
                } else {
                    LogUtils.logEvent(context, "", "2674", "", "true");
                    callback.onResult(6, "");
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LogUtils.logEvent(context, "", "2675", "", "true");
                callback.onResult(6, "");
            }
        });
    }

    /**
     * Posts an empty body to the supports path, with the key taken from encrypting an empty
     * payload. JsonUtils.parseSupportBanks turns the decrypted reply into supportBanks. Code 0
     * reports 1, and any other code reports 2 with the reply's message.
     */
    public void querySupportBanks(Context context, String code, final HttpManagerInterface callback) {

        try {
            String[] datas = CryptHelper.encrypt("");
            String url = MultimodeConfig.cardPayUrl + "/supports?key=" + datas[1];
            asyncClient.post(url, "", new AsyncMultimode.RequestListener() {
                @Override
                public void onResponse(InputStream inputStream) {
                    String content = HttpManager.readStream(inputStream);
                    if (content.equals("")) {
                        callback.onResult(2, "");
                        LogUtils.logEvent(context, "", "2628", "", "");
                    } else {
                        try {
                            content = CryptHelper.decrypt(content);
                            supportBanks = JsonUtils.parseSupportBanks(content);
                            MyApplication.writeLog(HttpManager.class.getSimpleName(), "content:" + content);
                            if (supportBanks.getCode() == 0) {
                                callback.onResult(1, "");
                            } else {
                                callback.onResult(2, supportBanks.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResult(2, "");
                            LogUtils.logEvent(context, "", "2629", "", "");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, "");
                    LogUtils.logEvent(context, "", "2607", "", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(2, "");
        }
    }

    /**
     * Asks the update server for a newer SDK, sending the current version, IMSI, channel id and
     * app and cp ids. Progress is reported only through MyApplication.update_output stage strings
     * and the log.
     */
    public void checkAppUpdate(final Context context, final HttpManagerInterface callback) {
        Parameters parameters = new Parameters();
        parameters.reset();
        parameters.put("", "1");
        parameters.put("currentversion", MyApplication.version);
        parameters.put("IMSI", PhoneInfoTools.getImsi(context));
        // 针对某一特性用户进行测试,操作命名必须为test
        parameters.put("operation", "");
        parameters.put("channelid", MultimodeConfig.getFidvac());
        // Without a game bean the app and cp ids are sent as empty strings, so the check can run
        // before the game bean is configured.
        if (MultimodeConfig.getGameBaseBean() != null) {
            parameters.put("appid", MultimodeConfig.getGameBaseBean().getAppid());
            parameters.put("cpid", MultimodeConfig.getGameBaseBean().getPrmCode());
        } else {
            parameters.put("appid", "");
            parameters.put("cpid", "");
        }
        if (parameters.get("operation").equals("test"))
            parameters.put("assigntype", "1");
        asyncClient.request(MultimodeConfig.updateCheckUrl, "GET", parameters, new AsyncMultimode.RequestListener() {
            @Override
            public void onResponse(InputStream inputStream) {
                MyApplication.update_output("");
                if (inputStream == null) {
                    MyApplication.update_output("1.0");
                    Log.v("", "reponse is null");
                } else {
                    updateMessage = (updatemessage) XmlBeanParser.parseBean(updatemessage.class, inputStream);
                    if (updateMessage == null) {
                        MyApplication.update_output("1.1");
                        Log.v("", "xml parse is null");
                    } else {
                        MyApplication.writeLog("updateid:" + updateMessage.getUpdateid()
                                + ";downloadUrl:" + updateMessage.getDownloadurl() + "" + updateMessage.getMD5());
                        if (updateMessage.getDownloadurl().toLowerCase().contains("http://")) {
                            MyApplication.update_output("1.2");
                            // The download is checked against the reply's MD5. DownloadUtils
                            // reports result 1 for the success case handled below.
                            updater.downloadUpdate(updateMessage.getDownloadurl(),updateMessage.getMD5(), context, new DownloadUtils.DownloadCallback() {
                                        @Override
                                        public void onResult(int result , long length, String resource) {
                                            MyApplication.writeLog("result:" + result +";length:" + length
                                            + ";resource" + resource);
                                            MyApplication.update_output("");
                                            if (result == 1) {
                                                MyApplication.update_output("2.1");
                                                // The resource path and the update result "0" are
                                                // saved before loading, which gives
                                                // queryUpdateResult its update id, result code and
                                                // version to report later.
                                                updater.saveLoadInfo(context, "", resource);
                                                updater.saveUpdateResult(context, MyApplication.version, updateMessage.getUpdateid(), "0");
                                                MyApplication.writeLog(">>>>>> update finished");
                                                // The downloaded resource is loaded right away in
                                                // this process through SdkLoader.
                                                SdkLoader.load(context, resource);
                                            } else {
                                                MyApplication.update_output("2.2");
                                            }
                                        }
                                    });
                        } else {
                            MyApplication.update_output("1.3");
                        }
                        // Recorded whenever a reply parses, whether or not a download started, and
                        // before any download finishes.
                        updater.setLastUpdateTime(context, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                MyApplication.update_output("");
                e.printStackTrace();
            }
        });
    }

    public void setTestMode(boolean mode) {
        testMode = mode;
    }

    public Response getPwdPayResponse() {
        return pwdPayResponse;
    }

    public void setPayInProgress(boolean inProgress) {
        this.payInProgress = inProgress;
    }

    public payResponse getVacPayResponse() {
        return vacPayResponse;
    }

    public Response getVerificationResponse() {
        return verificationResponse;
    }

    /**
     * After this, getVerificationResponse returns null until the next postVerificationCode reply
     * is parsed.
     */
    public void clearVerificationResponse() {
        verificationResponse = null;
    }

    public xiangzuan_ResponseBean getXiangzuanOrderResponse() {
        return xiangzuanOrderResponse;
    }

    public xiangzhuan_apipayResponseBean getApiPayResponse() {
        return apiPayResponse;
    }

    public xiangzuan_inquireResponseBean getInquireResponse() {
        return inquireResponse;
    }

    /** Drops the last top-up quote: a new top-up screen starts without one. */
    public void clearInquireResponse() {
        inquireResponse = null;
    }

    /**
     * Reads the static field that getOff fills.
     */
    public _1PackageHttpResponse getInfoResponse() {
        return infoResponse;
    }

    public _1PackageHttpResponse getOrderResultResponse() {
        return orderResultResponse;
    }

    public _1PackageHttpResponse getOrderIdResponse() {
        return orderIdResponse;
    }

    public _1PackageHttpResponse getExtraResponse() {
        return extraResponse;
    }

    /**
     * Written by postAlipayRequest, whose callback already carries this reply's pay-info string.
     */
    private HttpResponseBean alipayResponse;

    /**
     * cardPayResponse is written by postPay19, cardPayResult by postCardPay, and
     * cardConfirmResponse by confirmCardPay.
     */
    private CardPayResponseBean cardPayResponse, cardPayResult, cardConfirmResponse;
    private List<CardBindBean> cardBindList;
    /**
     * quotaInfoResponse is written by postBindset, quotaSetResponse by setQuota, and
     * quotaQueryResponse by queryQuotaInfo.
     */
    private CardQuotaInfoResponseBean quotaInfoResponse, quotaSetResponse, quotaQueryResponse;
    /**
     * validateCodeResponse is written by validateCode, and bindListResponse by queryBindList.
     */
    private CardBindResponseBean validateCodeResponse, bindListResponse;
    private QueryBankCardResponseBean bankCardResponse;
    private SupportBanksBean supportBanks;

    public CardQuotaInfoResponseBean getQuotaInfoResponse() {
        return quotaInfoResponse;
    }

    public CardQuotaInfoResponseBean getQuotaSetResponse() {
        return quotaSetResponse;
    }

    public CardQuotaInfoResponseBean getQuotaQueryResponse() {
        return quotaQueryResponse;
    }

    public SupportBanksBean getSupportBanks() {
        return supportBanks;
    }

    public QueryBankCardResponseBean getBankCardResponse() {
        return bankCardResponse;
    }

    /**
     * Returns the field itself as reordered by queryBindList, not a copy, so changes the caller
     * makes are seen by later readers.
     */
    public List<CardBindBean> getCardBindList() {
        return cardBindList;
    }

    public CardBindResponseBean getBindListResponse() {
        return bindListResponse;
    }

    /**
     * After this, getBindListResponse returns null until the next queryBindList reply is
     * decrypted.
     */
    public void clearBindListResponse() {
        bindListResponse = null;
    }

    public CardPayResponseBean getCardConfirmResponse() {
        return cardConfirmResponse;
    }

    public CardPayResponseBean getCardPayResult() {
        return cardPayResult;
    }

    public boolean getTestMode() {
        return testMode;
    }

    /**
     * Exposes the same DownloadUtils instance this class uses, so the caller shares its stored
     * update info.
     */
    public DownloadUtils getUpdater() {
        return updater;
    }

    /**
     * Holds the last parsed reply from sendGooRequest or sendUnionOrder, whichever wrote most
     * recently, or null after an unparsable reply.
     */
    public response getGeneralResponse() {
        return generalResponse;
    }
}
