/*
 * Static helpers for the account UI: display metrics for a context, amounts held in hundredths
 * rendered as text, server error codes mapped to Chinese messages, starting an activity from any
 * context, a sliding banner added to the window manager as a toast, and masking the middle of a
 * string. The only shared state is the error-message map, filled on first use under a lock and
 * reused after that.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.crypto.HashUtil;

import java.util.HashMap;

public class UiUtils {
   /**
    * An Activity yields metrics read from its window manager's default display into a new object;
    * any other context yields its application resources' metrics.
    */
   public static DisplayMetrics getDisplayMetrics2(Context context) {
      DisplayMetrics metrics;
      if(context instanceof Activity) {
         metrics = new DisplayMetrics();
         ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
      } else {
         Resources resources = context.getApplicationContext().getResources();
         metrics = resources.getDisplayMetrics();
      }

      return metrics;
   }

   /**
    * Adds + only for positive values, formatAmount supplies any minus, and zero gets no sign: 250
    * gives +2.5, -5 gives -0.05, 0 gives 0.
    */
   public static String formatSignedAmount(int v) {
      String sign = "";
      if(v > 0) {
         sign = sign + "+";
      }

      return sign + UiUtils.formatAmount(v);
   }

   /**
    * Returns errMsg unless logentry carries a code found in the map, in which case the mapped text
    * wins. For code 1105 the entry's own message wins instead when AccountStorage.isNotEmpty
    * accepts it. A null entry returns errMsg without logging.
    */
   public static String getErrorMessage(LogEntry logentry, String errMsg) {
      if(logentry != null) {
         LogUtil.logInfo(String.format("[WML_ERRMSG] cd(%s), msg(%s)", logentry.getTag(), logentry.getMessage()));
         // Locks on the interned string literal, so building the map once and reading it run one
         // thread at a time.
         synchronized("UIUTILS_LOCK") {
            if(errorMessages == null) {
               errorMessages = new HashMap<String, String>();
               errorMessages.put("1001", "参数非法(类型不一致)");
               errorMessages.put("1002", "参数page_size必须在1到50的范围");
               errorMessages.put("1101", "用户不存在");
               errorMessages.put("1102", "帐号或密码错误");
               errorMessages.put("1103", "该手机号码已被注册");
               errorMessages.put("1104", "该手机号码尚未被注册");
               errorMessages.put("1105", "验证码错误");
               errorMessages.put("1106", "原始密码错误");
               errorMessages.put("1107", "email地址不符合要求");
               errorMessages.put("1108", "密保回答不符合要求");
               errorMessages.put("1109", "未经用户授权");
               errorMessages.put("1110", "用户鉴权失败");
               errorMessages.put("1111", "code已被使用");
               errorMessages.put("1112", "code非法");
               errorMessages.put("1113", "用户尚未绑定手机");
               errorMessages.put("1114", "登录鉴权级别不满足接口鉴权要求");
               errorMessages.put("1115", "该邮箱已被绑定");
               errorMessages.put("1116", "该号码已加为好友");
               errorMessages.put("1117", "不能加自己为好友");
               errorMessages.put("1118", "该用户不存在");
               errorMessages.put("1119", "该业务不允许跨月查询");
               errorMessages.put("1120", "该业务只可查询最近六个月记录");
               errorMessages.put("1121", "该业务不允许查询大于当月记录");
               errorMessages.put("1122", "暂不支持异网手机号码");
               errorMessages.put("2001", "用户积分不足");
               errorMessages.put("2002", "消费订单号重复提交");
               errorMessages.put("2003", "安全码不合法");
               errorMessages.put("1996", "非有效的接口服务编码请求");
               errorMessages.put("1997", "应用的接口访问权限受限");
               errorMessages.put("1998", "请求参数错误(必填项参数必传)");
               errorMessages.put("1999", "系统错误");
               errorMessages.put("1124", "达到最大登录失败次数");
               errorMessages.put("1125", "该账号已存在");
               errorMessages.put("1200", "1200错误");
            }

            String errCode = logentry.getTag();
            if(errCode != null && !"".equals(errCode)) {
               String mappedMsg = errorMessages.get(errCode);
               if("1105".equals(errCode)) {
                  String msgs = logentry.getMessage();
                  if(AccountStorage.isNotEmpty(msgs)) {
                     mappedMsg = msgs;
                  }
               }

               if(mappedMsg != null) {
                  errMsg = mappedMsg;
               }
            }
         }
      }

      return errMsg;
   }

   /**
    * Null is turned into an empty string before encoding, so null and empty input give the same
    * result.
    */
   public static String encodeOrEmpty(String str) {
      String input = str != null?str:"";
      return HashUtil.encode(input);
   }

   /**
    * An Activity starts the intent unchanged; for any other context the fixed flag value is first
    * added to the caller's intent, which alters that same object.
    */
   public static void startActivitySafely(Context context, Intent intent) {
      if(context instanceof Activity) {
         context.startActivity(intent);
      } else {
         intent.addFlags(805306368);
         context.startActivity(intent);
      }

   }

   /**
    * 自定义的提示窗
    */
   public static void showToast(Context context, String msg) {

      // Overlay root that holds the success banner at its top centre.
      LinearLayout toastLayout = new LinearLayout(context);
      toastLayout.setLayoutParams(new LinearLayout.LayoutParams(
       ViewGroup.LayoutParams.FILL_PARENT,
       ViewGroup.LayoutParams.FILL_PARENT));
      toastLayout.setOrientation(LinearLayout.VERTICAL);
      toastLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

      LoginSuccessView successView = new LoginSuccessView();
      View content = successView.createSuccessView(context,msg);
      // The banner slides down from one banner height above its place into its place over 1000 ms.
      AnimationSet set = new AnimationSet(true);
      int height = successView.getBannerHeight();
      TranslateAnimation ta = new TranslateAnimation(0,0,-height,0);
      set.addAnimation(ta);
      //设定动画持续时间
      set.setDuration(1000);
      content.startAnimation(set);

      toastLayout.addView(content);

      WindowManager manager = (WindowManager) context.getSystemService("window");
      WindowManager.LayoutParams paramsToShow = new WindowManager.LayoutParams();
      paramsToShow.type = 2002;
      paramsToShow.format = 1;
      //设置成不获取焦点，这样的话就不会影响窗口外的点击了
      paramsToShow.flags = 8;
      paramsToShow.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      paramsToShow.x = 0;
      paramsToShow.y = 0;
      paramsToShow.width = -2;
      paramsToShow.height = -2;
      try
      {
              // Removal is scheduled on the main looper 2000 ms from now, before the view is added
              // below; a failed removal is caught and printed.
              Handler mHandler = new Handler(Looper.getMainLooper());
              mHandler.postDelayed(new Runnable(){
                      @Override
                      public void run() {
                              try {
                                      manager.removeView(toastLayout);
                              } catch (Exception e) {
                                      e.printStackTrace();
                              }
                      }
              }, 2000);
      }
      catch (Exception e)
      {
              e.printStackTrace();
      }
      manager.addView(toastLayout,paramsToShow);
    }

   /**
    * Treats v as hundredths and prints the whole part, then up to two decimals with trailing zeros
    * dropped: 1230 gives 12.3, 1205 gives 12.05, 1200 gives 12 and -5 gives -0.05.
    */
   public static String formatAmount(int v) {
      String sign = "";
      if(v < 0) {
         v = -v;
         sign = sign + "-";
      }

      int whole = v / 100;
      int cents = v % 100;
      String result = sign + whole;
      if(cents > 0) {
         result = result + ".";
         int tens = cents / 10;
         int ones = cents % 10;
         // A zero tens digit is still written as 0, so 5 hundredths read 0.05, while a zero ones
         // digit is left off.
         if(tens > 0) {
            result = result + tens;
         } else {
            result = result + "0";
         }

         if(ones > 0) {
            result = result + ones;
         }
      }

      return result;
   }

   /**
    * Null or empty input gives "", and up to 7 characters gives "****". Longer input keeps the
    * first 3 and last 4 characters, e.g. "abcdefgh" gives "abc****efgh".
    */
   public static String maskMiddle(String orig) {
      String result = "";
      try {
         if(orig == null || "".equals(orig)) {
            return "";
         }

         int length = orig.length();
         if(length <= 7) {
            return "****";
         } else {
            StringBuffer sb = new StringBuffer();
            if(length >= 3) {
               sb.append(orig.subSequence(0, 3));
            }

            sb.append("****");
            if(length >= 4) {
               sb.append(orig.subSequence(length - 4, length));
            }

            result = sb.toString();
         }
      } catch (Exception e) {

      }

      return result;
   }

   /**
    * Null until the first getErrorMessage call with a non-null entry, then built once and never
    * cleared.
    */
   private static HashMap<String, String> errorMessages = null;
}
