/*
 * Builds the JSON request bodies and one multipart upload body for an account, points and order
 * service, and turns the service's JSON replies into bean objects. Each JSON build method wraps
 * its fields in one inner object keyed by the operation name and returns the serialized text. Each
 * parse method first drains the stream through readStream. It then checks for a top-level
 * sys_error, then for err_cd inside the operation's object. It returns a LogEntry from
 * parseErrorResponse, a success bean, or null, so callers must test the returned Object's type.
 * All members are static and share no state.
 */
package com.teltavik.account.inner.log;

import android.util.Log;

import com.teltavik.account.inner.VerifyLimit;
import com.teltavik.account.inner.crypto.CipherUtil;
import com.teltavik.account.inner.crypto.HashUtil;
import com.teltavik.account.inner.beans.AdListInfo;
import com.teltavik.account.inner.beans.AppInfo2;
import com.teltavik.account.inner.beans.BoundPhoneOnlyResult;
import com.teltavik.account.inner.beans.ChangePasswordResult;
import com.teltavik.account.inner.beans.ChangeUserInfoResult;
import com.teltavik.account.inner.beans.CheckSmsCodeResult;
import com.teltavik.account.inner.beans.EmptyHolder;
import com.teltavik.account.inner.beans.FeedbackResult;
import com.teltavik.account.inner.beans.FourValueBean;
import com.teltavik.account.inner.beans.GetSmsCodeResult;
import com.teltavik.account.inner.beans.ItemPageInfo;
import com.teltavik.account.inner.beans.KeyValueBean;
import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.beans.MobilePhoneInfo;
import com.teltavik.account.inner.beans.MultiValueBean;
import com.teltavik.account.inner.beans.OnlineInfo;
import com.teltavik.account.inner.beans.OrderInfo;
import com.teltavik.account.inner.beans.OrderPageInfo;
import com.teltavik.account.inner.beans.PagingParam;
import com.teltavik.account.inner.beans.PointConsumeVerify;
import com.teltavik.account.inner.beans.ProductPageInfo;
import com.teltavik.account.inner.beans.QueryAd;
import com.teltavik.account.inner.beans.SetPasswordResult;
import com.teltavik.account.inner.beans.SevenValueBean;
import com.teltavik.account.inner.beans.TokenBean;
import com.teltavik.account.inner.beans.UserInfo;
import com.teltavik.account.inner.tools.ext.DebugLog;
import com.teltavik.account.inner.tools.ext.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most parse methods look up the same wrapper key that the matching build method writes, for
 * example manual_register on both sides. parseGetUserInfo reads user_info instead, and
 * parseUploadPortrait reads upload_portrait_servlet.
 */
public class ApiJsonCodec
{
	/**
	 * Produces {"manual_register":{"user_name":...,"imsi":...,"password":...,"fidvac":...}}. imsi
	 * is left out when it is the empty string, and fidvac is left out unless
	 * AccountStorage.isNotEmpty accepts it.
	 */
	public static String buildManualRegisterRequest(
			String szUserName,
			String szIMSI,
			String szPasswor,
			String fidvac)
	{
		// Starting from "" means any caught failure ends in an empty string rather than null, so
		// callers must treat "" as a failed build. One such failure is a NullPointerException from
		// szIMSI.equals when szIMSI is null.
		String result = "";
		try
		{
            JSONObject manualRegister = new JSONObject();
            
            manualRegister.put("user_name", szUserName);
            if (!szIMSI.equals(""))
            {
                manualRegister.put("imsi", szIMSI);
            }
            // The password is placed exactly as received; nothing is applied to it here beyond the
            // JSON string escaping that toString performs.
            manualRegister.put("password", szPasswor);
            if (AccountStorage.isNotEmpty(fidvac))
            {
            	manualRegister.put("fidvac", fidvac);
            }

            JSONObject jo = new JSONObject();
            jo.put("manual_register", manualRegister);

            result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds {"one_key_reg":{"imsi":...}}, plus fidvac when AccountStorage.isNotEmpty accepts it.
	 * Only JSONException is caught here, so any other runtime exception raised while building
	 * reaches the caller instead of becoming an empty string.
	 */
	public static String buildOneKeyRegRequest(String imsi, String fidvac)
	{
		String result = "";
		try
		{
			JSONObject one_key_reg = new JSONObject();

			// A null imsi is not an error here. Putting a null value removes the key in org.json,
			// so the inner object would then hold at most fidvac.
			one_key_reg.put("imsi", imsi);
			if (AccountStorage.isNotEmpty(fidvac))
			{
				one_key_reg.put("fidvac", fidvac);
			}

			JSONObject jo = new JSONObject();
			jo.put("one_key_reg", one_key_reg);

			result = jo.toString();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds {"one_key_login":{...}}. imsi is sent only when DeviceInfo.isValidImsi accepts it,
	 * and user_id only when AccountStorage.isNotEmpty accepts it. With neither, the request is
	 * {"one_key_login":{}}.
	 */
	public static String buildOneKeyLoginRequest(String szIMSI, String userId)
	{
		String result = "";
		try
		{
            JSONObject one_key_login = new JSONObject();

            if (DeviceInfo.isValidImsi(szIMSI))
            {
                one_key_login.put("imsi", szIMSI);
            }
            if (AccountStorage.isNotEmpty(userId))
            {
            	one_key_login.put("user_id", userId);
            }

            JSONObject jo = new JSONObject();
            jo.put("one_key_login", one_key_login);

            result = jo.toString();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds {"check_imsi":{"imsi":...}} with the IMSI unchecked. The reply to this operation is
	 * decrypted by parseCheckImsi before it is parsed.
	 */
	public static String buildCheckImsiRequest(String szIMSI)
	{
		String result = "";
		try
		{
			JSONObject check_imsi = new JSONObject();
			check_imsi.put("imsi", szIMSI);

			JSONObject jo = new JSONObject();
			jo.put("check_imsi", check_imsi);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Builds {"acct_login":{"user_acct":...,"password":...}} with both values placed as given; a
	 * null value simply drops its key.
	 */
	public static String buildAcctLoginRequest(String szUserAcct, String szPassword)
	{
		String result = "";
		try
		{
			JSONObject acct_login = new JSONObject();
			acct_login.put("user_acct", szUserAcct);
			acct_login.put("password", szPassword);

			JSONObject jo = new JSONObject();
			jo.put("acct_login", acct_login);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The same name is used at both levels, giving {"refresh_token":{"refresh_token":token}}.
	 * parseRefreshToken reads the reply under that same outer key.
	 */
	public static String buildRefreshTokenRequest(String szRefreshToken)
	{
		String result = "";
		try
		{
			JSONObject refresh_token = new JSONObject();
			refresh_token.put("refresh_token", szRefreshToken);

			JSONObject jo = new JSONObject();
			jo.put("refresh_token", refresh_token);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Builds {"get_token":{"code":...,"biz_event":n}}. Because nEvent is an int, biz_event is
	 * written as a JSON number, for example 3 rather than "3".
	 */
	public static String buildGetTokenRequest(String szCode, int nEvent)
	{
		String result = "";
		try
		{
			JSONObject get_token = new JSONObject();
			get_token.put("code", szCode);
			get_token.put("biz_event", nEvent);

			JSONObject jo = new JSONObject();
			jo.put("get_token", get_token);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds {"change_password":{...}} with user_id, old_password and new_password. Each is always
	 * present unless its value is null.
	 */
	public static String buildChangePasswordRequest(String szUserId, String szOldPassword, String szNewPassword)
	{
		String result = "";
		try
		{
			JSONObject json = new JSONObject();
			json.put("user_id", szUserId);
			json.put("old_password", szOldPassword);
			json.put("new_password", szNewPassword);

			JSONObject jo = new JSONObject();
			jo.put("change_password", json);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * mobile_phone and user_id are each omitted when empty, and biz_event is always written as a
	 * number. Unlike buildCheckSmsCodeRequest, a null szMobile or userId throws inside equals, and
	 * the method then returns "".
	 */
	public static String buildGetSmsCodeRequest(String szMobile, String userId , int nEvent)
	{
		String result = "";
		try
		{
			JSONObject json = new JSONObject();
			if (!szMobile.equals(""))
			{
				json.put("mobile_phone", szMobile);
			}
			if (!userId.equals(""))
			{
				json.put("user_id", userId);
			}
			json.put("biz_event", nEvent);

			JSONObject jo = new JSONObject();
			jo.put("get_sms_code", json);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static String buildCheckSmsCodeRequest(String szMobile, String userId ,String szSmsCode, int nEvent)
	{
		String result = "";
		try
		{			
			JSONObject json = new JSONObject();
			// These null checks make null and "" behave alike. A call with only userId set yields
			// {"check_sms_code":{"user_id":...,"sms_code":...,"biz_event":...}}.
			if (szMobile != null && !szMobile.equals(""))
			{
				json.put("mobile_phone", szMobile);
			}
			if (userId != null && !userId.equals(""))
			{
				json.put("user_id", userId);
			}
			json.put("sms_code", szSmsCode);
			json.put("biz_event", nEvent);

			JSONObject jo = new JSONObject();
			jo.put("check_sms_code", json);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * user_id and mobile_phone are each dropped when empty, while verify_code and password are
	 * always sent. A null value for either of the first two throws in equals and yields "".
	 */
	public static String buildSetPasswordRequest(String userId, String szMobile, String szVerifyCode, String password)
	{
		String result = "";
		try
		{
			JSONObject json = new JSONObject();
			if (!userId.equals(""))
			{
				json.put("user_id", userId);
			}
			if (!szMobile.equals(""))
			{
				json.put("mobile_phone", szMobile);
			}
			json.put("verify_code", szVerifyCode);
			json.put("password", password);

			JSONObject jo = new JSONObject();
			jo.put("set_password", json);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public static String buildBoundPhoneOnlyRequest(
			String sUserId, String szMobile, String szSmsCode, 
			String szPassword, String sBindCode)
	{
		String result = "";
		try
		{
			JSONObject json = new JSONObject();
			json.put("user_id", sUserId);
			json.put("mobile_phone", szMobile);
			json.put("sms_code", szSmsCode);
			// The password is optional, and null or "" leaves the key out. bind_code is added only
			// when AccountStorage.isNotEmpty accepts it.
			if(szPassword != null && !"".equals(szPassword))
			{
				json.put("password", szPassword);
			}
			if(AccountStorage.isNotEmpty(sBindCode))
			{
				json.put("bind_code", sBindCode);
			}
			JSONObject jo = new JSONObject();
			jo.put("bound_phone_only", json);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only user_id is mandatory. nickname, gender, birthday and mood are each sent only when
	 * non-empty, so passing "" leaves that field out of the request entirely. Any of those four
	 * being null throws in equals, and the whole result becomes "".
	 */
	public static String buildChangeUserInfoRequest(String sUserId, String szNickName, String szPortrait, 
			String sGender, String sBirthday, String sMood)
	{
		String result = "";
		try
		{
			JSONObject json = new JSONObject();
			json.put("user_id", sUserId);
			if (!szNickName.equals("")) {
				json.put("nickname", szNickName);
			}
			if (!sGender.equals("")) {
				json.put("gender", sGender);
			}
			if (!sBirthday.equals("")) {
				json.put("birthday", sBirthday);
			}
			if (!sMood.equals("")) {
				json.put("mood", sMood);
			}

			JSONObject jo = new JSONObject();
			jo.put("change_user_info", json);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds {"feedback":{"content":...}} with the message text as given.
	 */
	public static String buildFeedbackRequest(String szMsg)
	{
		String result = "";
		try
		{
			JSONObject json = new JSONObject();
			json.put("content", szMsg);

			JSONObject jo = new JSONObject();
			jo.put("feedback", json);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	

	/**
	 * The wrapper receives the inner object before paging_param is added. This still works because
	 * JSONObject stores the same object, not a copy. With page size "10" and page "2", the output
	 * is {"get_user_order_biz":{...,"paging_param":{"page_size":"10","current_page":"2"}}}.
	 */
	public static String buildGetUserOrderBizRequest(
			String sUserid, String sBizCd, String sPageSize, String sCurPageId)
	{
		String result = "";
		try
		{
			JSONObject jGetUOB = new JSONObject();
			JSONObject json = new JSONObject();
			// A null userid or biz_cd leaves that key out. The user key in this request is spelled
			// userid, with no underscore.
			if (sUserid != null)
			{
				json.put("userid", sUserid);
			}
			if (sBizCd != null)
			{
				json.put("biz_cd", sBizCd);
			}
			jGetUOB.put("get_user_order_biz", json);
			// Paging is added only when both values are non-null. Passing just one of them sends
			// no paging_param at all.
			if (sPageSize != null && sCurPageId != null)
			{
				JSONObject jPageParam = new JSONObject();
				jPageParam.put("page_size", sPageSize);
				jPageParam.put("current_page", sCurPageId);
				json.put("paging_param", jPageParam);
			}

			result = jGetUOB.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Puts two operations into one body, get_user_info and query_point. Both carry the same
	 * user_id, and each is tagged with its own sid, "1" and "2".
	 */
	public static String buildGetUserInfoAndPointRequest(String sUserId)
	{
		String result = "";
		try
		{
			JSONObject getUserInfo = new JSONObject();
			getUserInfo.put("user_id", sUserId);
			getUserInfo.put("sid", "1");

			JSONObject queryPoint = new JSONObject();
			queryPoint.put("user_id", sUserId);
			queryPoint.put("sid", "2");

			JSONObject jo = new JSONObject();
			jo.put("get_user_info", getUserInfo);
			jo.put("query_point", queryPoint);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends an empty operation object, so the whole body is {"query_cons_items":{}}.
	 */
	public static String buildQueryConsItemsRequest()
	{
		String result = "";
		try
		{
			JSONObject queryConsItems = new JSONObject();

			JSONObject jo = new JSONObject();
			jo.put("query_cons_items", queryConsItems);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds {"query_point":{"user_id":...}}; the reply is read by parseQueryPoint.
	 */
	public static String buildQueryPointRequest(String sUserId)
	{
		String result = "";
		try
		{
			JSONObject query_point = new JSONObject();
			query_point.put("user_id", sUserId);

			JSONObject jo = new JSONObject();
			jo.put("query_point", query_point);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * As with buildQueryConsItemsRequest, the body is just {"query_ad":{}} and takes no
	 * parameters.
	 */
	public static String buildQueryAdRequest()
	{
		String result = "";
		try
		{
			JSONObject query_ad = new JSONObject();

			JSONObject jo = new JSONObject();
			jo.put("query_ad", query_ad);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds a multipart/form-data body with two parts, then the closing delimiter. The first is a
	 * text part named user_id; the second is a file part named upload with file name
	 * user_portrait.png. Returns null, not "", when anything fails, for example when portraitData
	 * is null and the write throws.
	 */
	public static byte[] buildPortraitUploadBody(String userId, byte[] portraitData)
	{
		byte[] data = null;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			StringBuffer sb = new StringBuffer();
			// Header text is encoded as US-ASCII. String.getBytes writes a replacement byte for
			// any character that charset cannot represent, which applies to non-ASCII characters
			// in userId.
			String charset = "US-ASCII";
			
			// --- BODY头部 -----------------------------
			sb.append("--").append("----------------314159265358979323846").append("\r\n");
			// Each part opens with two hyphens plus the boundary. That boundary text appears in
			// three places here, and all of them must match the boundary parameter of the
			// request's Content-Type header for the parts to be split.
			sb.append("Content-Disposition: form-data;name=\"user_id\"").append("\r\n");
			sb.append("Content-Type: text/plain; charset=").append(charset).append("\r\n");
			sb.append("Content-Transfer-Encoding: 8bit").append("\r\n");
			// The empty line separates the part's headers from its content, as the multipart
			// format requires.
			sb.append("\r\n");
			sb.append(userId);
			sb.append("\r\n");
			
			sb.append("--").append("----------------314159265358979323846").append("\r\n");
			sb.append("Content-Disposition: form-data;name=\"upload\";filename=\"")
					.append("user_portrait.png")
					.append("\"").append("\r\n");
			sb.append("Content-Type: application/octet-stream; charset=")
					.append("ISO-8859-1").append("\r\n");
			sb.append("Content-Transfer-Encoding: binary").append("\r\n");
			sb.append("\r\n");
			// The headers are turned into bytes before the image is written, because the image
			// bytes go straight into the stream. Routing them through the StringBuffer would pass
			// them through a character conversion.
			bos.write(sb.toString().getBytes(charset));
			
			
			// --- BODY 数据项 ---------------------------------
			bos.write(portraitData);
			// Clearing the buffer keeps the headers already written from being written again. The
			// CRLF appended next ends the binary part before the closing delimiter.
			sb.delete(0, sb.length());
			sb.append("\r\n");
			
			
			// --- BODY尾部 ------------------------------------
			sb.append("--").append("----------------314159265358979323846").append("--");
			// The final delimiter is the boundary with two trailing hyphens, which marks the end
			// of the body.
			sb.append("\r\n");
			
			bos.write(sb.toString().getBytes(charset));
			data = bos.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Builds {"query_point_detail":{...}} where user_id is always present. month_id,
	 * qry_start_date, qry_end_date and paging_param are each added only when their inputs are
	 * non-null; paging needs both values.
	 */
	public static String buildQueryPointDetailRequest(String sUserId,
			Date dSelMonth,
			Date start, Date end,
			String pageSize, String curPage)
	{
		String result = "";
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("user_id", sUserId);
			
			// The month filter uses the pattern yyyyMM, six digits with no separator, while the
			// range dates use yyyy-MM-dd. Both are formatted in the device's default time zone, so
			// a Date near midnight can fall on a different day than in UTC.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
			if(dSelMonth != null)
			{
				jo.put("month_id", sdf.format(dSelMonth));
			}
			
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			if(start != null)
			{
				jo.put("qry_start_date", sdf.format(start));
			}
			if(end != null)
			{
				jo.put("qry_end_date", sdf.format(end));
			}
			
			JSONObject jall = new JSONObject();
			if (pageSize != null && curPage != null)
			{
				JSONObject pageParam = new JSONObject();
				pageParam.put("page_size", pageSize);
				pageParam.put("current_page", curPage);
				jo.put("paging_param", pageParam);
			}

			jall.put("query_point_detail", jo);
			result = jall.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the user id under the key client_id rather than user_id. order_id and each date are
	 * sent only when non-null.
	 */
	public static String buildQueryRechargeOrdersRequest(
			String sUserId,
			String sOrderId,
			Date start, Date end,
			String pageSize, String curPage)
	{
		String result = "";
		try
		{
			JSONObject jo = new JSONObject();
			if(sUserId != null)
			{
				jo.put("client_id", sUserId);
			}
			if(sOrderId != null)
			{
				jo.put("order_id", sOrderId);
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if(start != null)
			{
				jo.put("qry_start_date", sdf.format(start));
			}
			if(end != null)
			{
				jo.put("qry_end_date", sdf.format(end));
			}
			
			JSONObject jall = new JSONObject();
			// When both paging values are present, a full paging_param is sent. Otherwise a
			// pageSize of exactly "-1" still sends paging_param with page_size alone. For example,
			// pageSize "-1" with curPage null gives {"paging_param":{"page_size":"-1"}}, while
			// pageSize "10" with curPage null sends no paging at all.
			if (pageSize != null && curPage != null)
			{
				JSONObject pageParam = new JSONObject();
				pageParam.put("page_size", pageSize);
				pageParam.put("current_page", curPage);
				jo.put("paging_param", pageParam);
			}
			else if("-1".equals(pageSize))
			{
				JSONObject pageParam = new JSONObject();
				pageParam.put("page_size", pageSize);
				jo.put("paging_param", pageParam);
			}

			jall.put("query_recharge_orders", jo);
			result = jall.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Sends the keys as one comma-joined string, not as a JSON array: the keys a, b and c become
	 * "a,b,c". A null or empty array still sends params as "", and a null element is appended by
	 * StringBuffer as the text null.
	 */
	public static String buildOnlineInfoRequest(String []arrKeys)
	{
		String result = "";
		try
		{
			JSONObject jo = new JSONObject();
			StringBuffer sbTmp = new StringBuffer();
			if (arrKeys != null)
			{
				for (int i = 0; i < arrKeys.length; i++)
				{
					// The comma goes before every element except the first, so the joined string
					// never has a leading or trailing separator.
					if (i != 0)
					{
						sbTmp.append(",");
					}
					sbTmp.append(arrKeys[i]);
				}
			}
			jo.put("params", sbTmp.toString());

			JSONObject joOnlineInfo = new JSONObject();
			joOnlineInfo.put("online_info", jo);
			result = joOnlineInfo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A non-negative point count is sent as a decimal string, so 150 becomes "150". A negative
	 * count sends {"point_consume_verify":{}} with no point field. Only JSONException is caught in
	 * this method.
	 */
	public static String buildPointConsumeVerifyRequest(int nPoint)
	{
		String result = "";
		try
		{
			JSONObject queryPoint = new JSONObject();
			if(nPoint >= 0)
			{
				queryPoint.put("point", nPoint + "");
			}
			
			JSONObject jo = new JSONObject();
			jo.put("point_consume_verify", queryPoint);

			result = jo.toString();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Takes the body from VerifyLimit.toJson and only adds the pay_info wrapper. A null payLimit
	 * throws at toJson, and the method returns "".
	 */
	public static String buildPayInfoRequest(VerifyLimit payLimit)
	{
		String result = "";
		try
		{
			JSONObject payInfo = payLimit.toJson();
			
			JSONObject jo = new JSONObject();
			jo.put("pay_info", payInfo);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds
	 * {"register_recharge_order":{"s_body":{cons_item_id,imei,sdk_version},"secure_cd":hash}}.
	 * secure_cd is HashUtil.hash over the four word arguments with the serialized s_body among
	 * them. The loop makes at most two attempts and returns from inside it, so "" comes back only
	 * after an exception.
	 */
	public static String buildRegisterRechargeOrderRequest(
			String sIMSIWord,
			String sIMEIWord,
			String sICCIDWord,
			String sKDWord,
			String sPayCode,
			String sIMEI,
			String sSDKVersion)
	{
		String result = "";
		try
		{
			// Each attempt rebuilds the whole message from new objects, so nothing from a first
			// attempt carries into the second.
			for(int i = 0; i < 2; i++)
			{
				JSONObject jSrro = new JSONObject();
				JSONObject jRro = new JSONObject();
				jSrro.put("register_recharge_order", jRro);
	
				JSONObject multkey = new JSONObject();
				multkey.put("cons_item_id", sPayCode);
				multkey.put("imei", sIMEI);
				multkey.put("sdk_version", sSDKVersion);
				jRro.put("s_body", multkey);
				
				// The hashed text must be the s_body exactly as it appears in the final message.
				// Attempt 0 uses the standalone serialization of multkey. Attempt 1 instead cuts
				// s_body out of the serialized full message with getSignBody, for the case where
				// the two serializations differ.
				String sSBody = null;
				if(i == 0)
				{
					sSBody = multkey.toString();
				}
				else
				{
					//  回退：从整个报文中单独解析s_body的内容
					sSBody = getSignBody(jSrro.toString());
				}
				
	
				// raw data
				String sKA = "";
				// The concatenation order is fixed: IMSI word, IMEI word, KD word, s_body text,
				// ICCID word. Reordering them changes the hash, and a null argument contributes
				// the literal text null.
				sKA = sKA + sIMSIWord;
				sKA = sKA + sIMEIWord;
				sKA = sKA + sKDWord;
				sKA = sKA + sSBody;
				sKA = sKA + sICCIDWord;
	
				// calculate key
				String sKB = null;
				// secure_cd is put into the message only after hashing, so it is never part of the
				// hashed text. It then sits beside s_body inside the same inner object.
				sKB = HashUtil.hash(sKA, null);
				LogUtil.logDebug(String.format("[getRegister_recharge_order] " +
						"secure_cd(%s)", sKB));
	
				// attach key
				jRro.put("secure_cd", sKB);
	
				// package finish
				String sResult = jSrro.toString();
				// An attempt succeeds when the hashed s_body text occurs verbatim inside the
				// message to be returned. An empty sSBody, which getSignBody returns when it finds
				// no s_body, never counts as success.
				if(!"".equals(sSBody) && sResult.contains(sSBody))
				{
					return sResult;
				}
				else
				{
					// On the second attempt there is no further fallback, so the message is
					// returned even though its check failed. On the first attempt the loop logs a
					// warning and moves on to the getSignBody variant.
					if(i != 0)
					{
						Log.e("UADBG", String.format("[UADBG] grro.f(2)"));
						LogUtil.logWarning(String.format("[getRegister_recharge_order] " +
								"sign plan B faild, bye. (%s), o(%s)", sSBody, sResult));
						return sResult;
					}
					
					Log.e("UADBG", String.format("[UADBG] grro.f(1)"));
					LogUtil.logWarning(String.format("[getRegister_recharge_order] " +
							"sign faild, try plan B. b(%s), o(%s)", sSBody, sResult));
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = "";
		}
		
		return result;
	}
	
	/**
	 * Builds {"query_pnt_cons_rec":{...}}, with jRegisterRechargeOrder as the outer wrapper.
	 * user_id is always sent, while consume_channel and the dates are sent only when non-null.
	 * paging_param is added after the inner object is already in the wrapper, and it still appears
	 * in the output because the wrapper holds that same object.
	 */
	public static String buildQueryPntConsRecRequest(
			String user_id,
			String consume_channel,
			Date qry_start_date,
			Date qry_end_date,
			String page_size,
			String current_page)
	{
		String result = "";
		try
		{
			JSONObject multKey = new JSONObject();
			JSONObject jRegisterRechargeOrder = new JSONObject();
			multKey.put("user_id", user_id);
			if(consume_channel != null)
			{
				multKey.put("consume_channel", consume_channel);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if(qry_start_date != null)
			{
				multKey.put("qry_start_date", sdf.format(qry_start_date));
			}
			if(qry_end_date != null)
			{
				multKey.put("qry_end_date", sdf.format(qry_end_date));
			}
			jRegisterRechargeOrder.put("query_pnt_cons_rec", multKey);
			
			if (page_size != null && current_page != null)
			{
				JSONObject jPageParam = new JSONObject();
				jPageParam.put("page_size", page_size);
				jPageParam.put("current_page", current_page);
				multKey.put("paging_param", jPageParam);
			}
			
			
			result = jRegisterRechargeOrder.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = "";
		}
		
		return result;
	}
	
	// 登录状态信息，出错时返回null
	public static String buildLoginStateJson(
			String szCode,
			String szIMSI,
			boolean isLogout,
			String szUserAcct,
			String szNickName,
			String szLoginType,
			String szUserType,
			String szUserId)
	{
		// Unlike the request builders, this writes a flat object with camelCase keys and no
		// operation wrapper. isLogout is stored as a JSON boolean, so it serializes as true or
		// false rather than as a string.
		String result = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("code", szCode);
			jo.put("imsi", szIMSI);
			jo.put("isLogout", isLogout);
			jo.put("userAcct", szUserAcct);
			jo.put("nickName", szNickName);
			jo.put("loginType", szLoginType);
			jo.put("userType", szUserType);
			jo.put("userId", szUserId);

			result = jo.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Unlike most parsers, this one has no empty-content check. An empty reply makes the
	 * JSONObject constructor throw, which is caught and yields null. The whole body is written to
	 * the debug log before parsing.
	 */
	public static Object parseQueryConsItems(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		LogUtil.logDebug(String.format("content(%s)", content));
		
		try
		{
			JSONObject jtoken = new JSONObject(content);
			// sys_error is checked first because such a reply carries no operation object.
			// getString on an object value returns its JSON text, which parseErrorResponse then
			// parses again to read err_cd and err_msg.
			if(jtoken.has("sys_error"))
			{
				// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
				String sysError = jtoken.getString("sys_error");
				oInfo = parseErrorResponse(sysError);
			}
			else
			{
				JSONObject jcons = jtoken.getJSONObject("query_cons_items");
				// Any err_cd key sends the reply to the error branch, whatever its value. A reply
				// carrying err_cd "0" therefore also comes back as a LogEntry whose tag is "0".
				if(jcons.has("err_cd"))
				{
					oInfo = parseErrorResponse(jcons.toString());
				}
				else
				{
					AppInfo2 appInfo = new AppInfo2();
					// oInfo is set before parseFromJson runs, but the catch resets it to null. A
					// failure inside AppInfo2 parsing therefore returns null rather than a
					// half-filled object.
					oInfo = appInfo;
					appInfo.parseFromJson(jcons);
					LogUtil.logDebug(String.format(
							"[parseQuery_cons_items] queryConsItems: %s",
							appInfo.describe()));
				}
			}
		}
		catch(Exception e)
		{
			oInfo = null;
			e.printStackTrace();
		}
		
		return oInfo;
	}
	
	/**
	 * Returns null without parsing when the body is empty. A parse failure is only printed, and
	 * because oInfo is assigned after parseFromJson completes, that case also yields null.
	 */
	public static Object parseQueryRechargeOrders(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jcons = jtoken.getJSONObject("query_recharge_orders");
					if(jcons.has("err_cd"))
					{
						oInfo = parseErrorResponse(jcons.toString());
					}
					else
					{
						OrderPageInfo result = new OrderPageInfo();
						result.parseFromJson(jcons);
						oInfo = result;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	/**
	 * Reads the reply to buildRegisterRechargeOrderRequest into an OrderInfo and logs the full
	 * body. As in parseQueryConsItems, an empty body reaches the JSON constructor and ends in
	 * null.
	 */
	public static Object parseRegisterRechargeOrder(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		LogUtil.logDebug(String.format("content(%s)", content));
		
		try
		{
			JSONObject jtoken = new JSONObject(content);
			if(jtoken.has("sys_error"))
			{
				// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
				String sysError = jtoken.getString("sys_error");
				oInfo = parseErrorResponse(sysError);
			}
			else
			{
				JSONObject jcons = jtoken.getJSONObject(
						"register_recharge_order");
				
				if(jcons.has("err_cd"))
				{
					oInfo = parseErrorResponse(jcons.toString());
				}
				else
				{
					OrderInfo jrco = new OrderInfo();
					oInfo = jrco;
					jrco.parseFromJson(jcons);
				}
			}
		}
		catch(Exception e)
		{
			oInfo = null;
			e.printStackTrace();
		}
		
		return oInfo;
	}
	
	/**
	 * Returns an OnlineInfo built from the online_info object, a LogEntry for either error form,
	 * or null for an empty or unparsable body.
	 */
	public static Object parseOnlineInfo(InputStream input)
	{
        Object oInfo = null;

        String content = readStream(input);
        if (!content.equals(""))
        {
            try
            {
                JSONObject jtoken = new JSONObject(content);
                if (jtoken.has("sys_error"))
                {
                    // "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
                    String sysError = jtoken.getString("sys_error");
                    oInfo = parseErrorResponse(sysError);
                }
                else
                {
                    JSONObject jOnlineInfo = jtoken.getJSONObject("online_info");
                    if (jOnlineInfo.has("err_cd"))
                    {
                        oInfo = parseErrorResponse(jOnlineInfo.toString());
                    }
                    else
                    {
                        OnlineInfo onlineInfo = new OnlineInfo();
                        onlineInfo.parseFromJson(jOnlineInfo);
                        oInfo = onlineInfo;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return oInfo;
    }
	
	public static Object parsePayInfo(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			//  {"pay_info":{"err_cd":"0", "err_msg":"成功"}}
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jpointVerify = jtoken.getJSONObject("pay_info");
					// A success reply carries no data, so an EmptyHolder is returned only when
					// pay_info has no err_cd at all. A reply shaped like the example above, with
					// err_cd "0", takes the error branch and yields a LogEntry tagged "0".
					if(jpointVerify.has("err_cd"))
					{
						oInfo = parseErrorResponse(jpointVerify.toString());
					}
					else
					{
						oInfo = new EmptyHolder();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parsePointConsumeVerify(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			//  {"point_consume_verify":{"err_cd":"1000",
			//          "err_msg":"参数错误: 积分大于用户当前拥有积分"}}
			//
			//  {"point_consume_verify":{"err_cd":"0", "err_msg":"成功",
			//          "pnt_cons_sms_vc_pflag":"12"}}
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					// Both example replies above contain err_cd: the failure with "1000" and the
					// success with "0". Both therefore become LogEntry objects. A
					// PointConsumeVerify is built only from a point_consume_verify object that has
					// no err_cd.
					JSONObject jpointVerify = jtoken.getJSONObject("point_consume_verify");
					if(jpointVerify.has("err_cd"))
					{
						oInfo = parseErrorResponse(jpointVerify.toString());
					}
					else
					{
						PointConsumeVerify point = new PointConsumeVerify();
						point.parseFromJson(jpointVerify);
						oInfo = point;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseQueryPoint(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jqueryPoint = jtoken.getJSONObject("query_point");
					if(jqueryPoint.has("err_cd"))
					{
						oInfo = parseErrorResponse(jqueryPoint.toString());
					}
					else
					{
						// Copies four fields into a FourValueBean by position: value1 point,
						// value2 pnt_end_of_year, value3 cur_month_pnt, value4 point_value. Each
						// is copied as a string, and a missing key gives "".
						FourValueBean fourValueBean = new FourValueBean();
						fourValueBean.setValue1(getStringOrEmpty(jqueryPoint, "point"));
						fourValueBean.setValue2(getStringOrEmpty(jqueryPoint, "pnt_end_of_year"));
						fourValueBean.setValue3(getStringOrEmpty(jqueryPoint, "cur_month_pnt"));
						fourValueBean.setValue4(getStringOrEmpty(jqueryPoint, "point_value"));
						
						oInfo = fourValueBean;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseQueryPointDetail(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			//  {"query_point_detail":{
			//          "result_list":[{
			//              "point_value":"1974.0",
			//              "point_type":"1",
			//              "point_type_name":"代充积分",
			//              "effect_date":"20091203",
			//              "expire_date":"20121203",
			//              "balance_before":"1974.0",
			//              "balance_after":"1974.0"
			//          }],
			//          "paging_param":{
			//              "total_pages":"1",
			//              "page_size":"10",
			//              "total_size":"1",
			//              "current_page":"1"
			//          }
			//  }}
			
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jqueryPointDetail = jtoken.getJSONObject("query_point_detail");
					if(jqueryPointDetail.has("err_cd"))
					{
						oInfo = parseErrorResponse(jqueryPointDetail.toString());
					}
					else
					{
						// result_list is required; getJSONArray throws when it is missing, and the
						// method returns null. An empty array gives a page with no items.
						JSONArray jResult = jqueryPointDetail.getJSONArray("result_list");
						ArrayList<SevenValueBean> items = new ArrayList<SevenValueBean>();
						for(int i = 0; i < jResult.length(); i++)
						{
							JSONObject jItem = jResult.getJSONObject(i);
							SevenValueBean item = new SevenValueBean();
							// The setters are called out of numeric order. The mapping is value1
							// point_type, value2 point_type_name, value3 balance_before, value4
							// effect_date, value5 expire_date, value6 point_value, value7
							// balance_after. Dates stay in the server's text form.
							item.setValue6(getStringOrEmpty(jItem, "point_value"));
							item.setValue1(getStringOrEmpty(jItem, "point_type"));
							item.setValue2(getStringOrEmpty(jItem, "point_type_name"));
							item.setValue4(getStringOrEmpty(jItem, "effect_date"));
							item.setValue5(getStringOrEmpty(jItem, "expire_date"));
							item.setValue3(getStringOrEmpty(jItem, "balance_before"));
							item.setValue7(getStringOrEmpty(jItem, "balance_after"));
							items.add(item);
						}
						
						// paging_param is required here, unlike in parseGetUserOrderBiz. Without
						// it the whole reply yields null, even after result_list was read.
						JSONObject jPageParam = jqueryPointDetail.getJSONObject("paging_param");
						PagingParam pageParam = new PagingParam();
						pageParam.parseFromJson(jPageParam);
						
						ProductPageInfo page = new ProductPageInfo();
						page.setItems(items);
						page.setPaging(pageParam);
						
						oInfo = page;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseQueryPntConsRec(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jQueryPntConsRec = jtoken.getJSONObject("query_pnt_cons_rec");
					if(jQueryPntConsRec.has("err_cd"))
					{
						oInfo = parseErrorResponse(jQueryPntConsRec.toString());
					}
					else
					{
						JSONArray jResult = jQueryPntConsRec.getJSONArray("result_list");
						ArrayList<MultiValueBean> items = new ArrayList<MultiValueBean>();
						for(int i = 0; i < jResult.length(); i++)
						{
							JSONObject jItem = jResult.getJSONObject(i);
							MultiValueBean item = new MultiValueBean();
							// The mapping is value1 consume_id, value2 consume_time, value3
							// gift_provider, value4 gift_developer, value5 consume_gift, value6
							// consume_val, value7 cons_bf_pnt, value8 cons_af_pnt, value9
							// consume_channel. A missing key gives "".
							item.setValue1(getStringOrEmpty(jItem, "consume_id"));
							item.setValue2(getStringOrEmpty(jItem, "consume_time"));
							item.setValue9(getStringOrEmpty(jItem, "consume_channel"));
							item.setValue3(getStringOrEmpty(jItem, "gift_provider"));
							item.setValue4(getStringOrEmpty(jItem, "gift_developer"));
							item.setValue5(getStringOrEmpty(jItem, "consume_gift"));
							item.setValue6(getStringOrEmpty(jItem, "consume_val"));
							item.setValue7(getStringOrEmpty(jItem, "cons_bf_pnt"));
							item.setValue8(getStringOrEmpty(jItem, "cons_af_pnt"));
							items.add(item);
						}
						
						ItemPageInfo page = new ItemPageInfo();
						page.setItems(items);
						
						// As in parseQueryPointDetail, a missing paging_param throws here, and the
						// method returns null.
						JSONObject jPageParam = jQueryPntConsRec.getJSONObject("paging_param");
						PagingParam pageParam = new PagingParam();
						pageParam.parseFromJson(jPageParam);
						page.setPaging(pageParam);
						
						oInfo = page;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseQueryAd(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					// The query_ad object is passed whole to QueryAd.parseFromJson; this method
					// only separates error replies from success.
					JSONObject jQueryAd = jtoken.getJSONObject("query_ad");
					if(jQueryAd.has("err_cd"))
					{
						oInfo = parseErrorResponse(jQueryAd.toString());
					}
					else
					{
						QueryAd result = new QueryAd();
						result.parseFromJson(jQueryAd);
						oInfo = result;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	// 上传头像
	public static Object parseUploadPortrait(InputStream input)
	{
		// Returns a TokenBean holding portrait_url. The sample reply above includes err_cd "0",
		// and any err_cd sends a reply to the error branch. A reply of exactly that shape
		// therefore comes back as a LogEntry tagged "0", not as a TokenBean.
		Object oInfo = null;
		String content = readStream(input);
		if (!content.equals(""))
		{
		     // {"upload_portrait_servlet":{"portrait_url":"/portrait/6_8_35_19/021.jpg","err_cd":"0","err_msg":"成功"}}
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jUploadPortrait = jtoken.getJSONObject("upload_portrait_servlet");
					if (jUploadPortrait.has("err_cd"))
					{
						oInfo = parseErrorResponse(jUploadPortrait.toString());
					}
					else
					{
						TokenBean token = new TokenBean();
						// getString throws when portrait_url is absent, so a success object
						// without it yields null.
						token.setValue(jUploadPortrait.getString("portrait_url"));
						oInfo = token;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	//获取短信验证码
	public static Object parseGetSmsCode(InputStream input)
	{
		// There is nothing to read on success, so an empty GetSmsCodeResult marks it.
		// parseCheckSmsCode, parseSetPassword, parseChangeUserInfo, parseChangePassword,
		// parseBoundPhoneOnly and parseFeedback follow the same pattern with their own result
		// classes.
		Object oInfo = null;
		String content = readStream(input);
		if (!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jgetSmsCode = jtoken.getJSONObject("get_sms_code");
					if (jgetSmsCode.has("err_cd"))
					{
						oInfo = parseErrorResponse(jgetSmsCode.toString());
					}
					else
					{
						oInfo = new GetSmsCodeResult();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	//校验短信验证码
	public static Object parseCheckSmsCode(InputStream input)
	{
		// Same flow as parseGetSmsCode, applied to the check_sms_code object. A null return means
		// an empty or malformed body, not a rejected code.
		Object oInfo = null;
		String content = readStream(input);
		if (!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jcheckSmsCode = jtoken.getJSONObject("check_sms_code");
					if (jcheckSmsCode.has("err_cd"))
					{
						oInfo = parseErrorResponse(jcheckSmsCode.toString());
					}
					else
					{
						oInfo = new CheckSmsCodeResult();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
		//设置密码
	public static Object parseSetPassword(InputStream input)
				{
		// Reads the set_password object. The returned SetPasswordResult is created without reading
		// anything from the reply.
		Object oInfo = null;
		String content = readStream(input);
		if (!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jsetPassword = jtoken.getJSONObject("set_password");
					if (jsetPassword.has("err_cd"))
					{
						oInfo = parseErrorResponse(jsetPassword.toString());
					}
					else
					{
						oInfo = new SetPasswordResult();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	//修改用户资料
	public static Object parseChangeUserInfo(InputStream input)
				{
		// Reads the change_user_info object. ChangeUserInfoResult is created without any reply
		// fields, so a caller gets no updated profile data from this method.
		Object oInfo = null;
		String content = readStream(input);
		if (!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jchangeUserInfo = jtoken.getJSONObject("change_user_info");
					if (jchangeUserInfo.has("err_cd"))
					{
						oInfo = parseErrorResponse(jchangeUserInfo.toString());
					}
					else
					{
						oInfo = new ChangeUserInfoResult();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	//获取令牌
		public static Object parseGetToken(InputStream input)
		{
			// Fills a UserInfo through UserInfo.parseJson. The same call is used for the
			// refresh_token, acct_login, one_key_reg, one_key_login, manual_register and user_info
			// replies.
			Object oInfo = null;
			String content = readStream(input);
			if (!content.equals(""))
			{
				try
				{
					JSONObject jtoken = new JSONObject(content);
					if (jtoken.has("sys_error"))
					{
						// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
						String sysError = jtoken.getString("sys_error");
						oInfo = parseErrorResponse(sysError);
					}
					else
					{
						JSONObject jget_token = jtoken.getJSONObject("get_token");
						if (jget_token.has("err_cd"))
						{
							oInfo = parseErrorResponse(jget_token.toString());
						}
						else
						{
							UserInfo info = new UserInfo();
							info.parseJson(jget_token);
							oInfo = info;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return oInfo;
		}
		
	public static Object parseChangePassword(InputStream input)
	{
		// Reads the change_password object and, on success, returns a ChangePasswordResult built
		// without reply data.
		Object oInfo = null;
		String content = readStream(input);
		if (!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jchangePassword = jtoken.getJSONObject("change_password");
					if (jchangePassword.has("err_cd"))
					{
						oInfo = parseErrorResponse(jchangePassword.toString());
					}
					else
					{
						oInfo = new ChangePasswordResult();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseRefreshToken(InputStream input)
	{
		// Expects the reply under the outer key refresh_token, the same key
		// buildRefreshTokenRequest writes at both levels of its request.
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jrefresh_token = jtoken.getJSONObject("refresh_token");
					if (jrefresh_token.has("err_cd"))
					{
						oInfo = parseErrorResponse(jrefresh_token.toString());
					}
					else
					{
						UserInfo info = new UserInfo();
						info.parseJson(jrefresh_token);
						oInfo = info;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseAcctLogin(InputStream input)
	{
		// Reads the acct_login object into a UserInfo; an empty or unparsable body returns null.
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jacct_login = jtoken.getJSONObject("acct_login");
					if (jacct_login.has("err_cd"))
					{
						oInfo = parseErrorResponse(jacct_login.toString());
					}
					else
					{
						UserInfo info = new UserInfo();
						info.parseJson(jacct_login);
						oInfo = info;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseCheckImsi(InputStream input)
	{
		// The reply body is ciphertext. It is logged, decrypted with CipherUtil.decrypt, logged
		// again in plain form, and only then parsed. Decryption runs inside the try, so a
		// decryption failure is printed and the method returns null.
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			LogUtil.logDebug(String.format("enc(%s)", content));
			try
			{
				String sTempEnc = content;
				content = CipherUtil.decrypt(sTempEnc);
				LogUtil.logDebug(String.format("dec(%s)", content));
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jmobilephone_info = jtoken.getJSONObject("check_imsi");
					if (jmobilephone_info.has("err_cd"))
					{
						oInfo = parseErrorResponse(jmobilephone_info.toString());
					}
					else
					{
						// The check_imsi object is read into a MobilePhoneInfo through
						// parseFromJson.
						MobilePhoneInfo info = new MobilePhoneInfo();
						info.parseFromJson(jmobilephone_info);
						oInfo = info;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseOneKeyReg(InputStream input)
	{
		// Reads the one_key_reg object into a UserInfo, with the same two-level error check as the
		// other parsers.
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jregistered = jtoken.getJSONObject("one_key_reg");
					if(jregistered.has("err_cd"))
					{
						oInfo = parseErrorResponse(jregistered.toString());
					}
					else
					{
						UserInfo info = new UserInfo();
						info.parseJson(jregistered);
						oInfo = info;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseBoundPhoneOnly(InputStream input)
	{
		// Returns a BoundPhoneOnlyResult with no reply data when bound_phone_only has no err_cd.
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject boundPhoneOnly = jtoken.getJSONObject("bound_phone_only");
					if(boundPhoneOnly.has("err_cd"))
					{
						oInfo = parseErrorResponse(boundPhoneOnly.toString());
					}
					else
					{
						oInfo = new BoundPhoneOnlyResult();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	
	public static Object parseOneKeyLogin(InputStream input)
	{
		// Reads the one_key_login object into a UserInfo; the error forms become LogEntry objects.
		Object oInfo = null;
		String content = readStream(input);
		if (!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if (jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jregistered = jtoken.getJSONObject("one_key_login");
					if (jregistered.has("err_cd"))
					{
						oInfo = parseErrorResponse(jregistered.toString());
					}
					else
					{
						UserInfo info = new UserInfo();
						info.parseJson(jregistered);
						oInfo = info;
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseManualRegister(InputStream input)
	{
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			//  {"manual_register":{
			//          "user_name":"123123",
			//          "user_id":"6_23_22666_13",
			//          "user_type":"0",
			//          "auth_token":"6_23_50487_12",
			//          "auth_token_invalid_time":"1350389215307",
			//          "get_coupon":"1",
			//          "auth_token_invalid_time_str":"2012-10-16 21:20:15",
			//          "refresh_token":"6_23_47379_12_refresh",
			//          "invalid_time":"30",
			//          "err_cd":"0",
			//          "err_msg":"成功"
			//  }}
			
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jmanual_register = jtoken.getJSONObject("manual_register");
					// The sample above is a success reply that still contains err_cd "0". Because
					// any err_cd routes to parseErrorResponse, a reply of that exact shape returns
					// a LogEntry tagged "0" instead of a UserInfo.
					if(jmanual_register.has("err_cd"))
					{
						oInfo = parseErrorResponse(jmanual_register.toString());
					}
					else
					{
						UserInfo info = new UserInfo();
						info.parseJson(jmanual_register);
						oInfo = info;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseFeedback(InputStream input)
	{
		// Returns a FeedbackResult with no reply data when the feedback object has no err_cd.
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			try
			{
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jfeedback = jtoken.getJSONObject("feedback");
					if(jfeedback.has("err_cd"))
					{
						oInfo = parseErrorResponse(jfeedback.toString());
					}
					else
					{
						oInfo = new FeedbackResult();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseGetUserOrderBiz(InputStream input)
	{
		// Like parseCheckImsi, this decrypts the body before parsing, so the sample below
		// describes the decrypted text.
		Object oInfo = null;
		String content = readStream(input);
		if(!content.equals(""))
		{
			LogUtil.logDebug(String.format("enc(%s)", content));
			try
			{
				// {"get_user_order_biz":{
				//		"order_bizs":[
				//			{"biz_cd":"000 5", "effect_date":"永久"},
				//			{"biz_cd":"000 4", "effect_date":"永久"}],
				//		"err_cd":"0",
				//		"err_msg":"操作成功"
				//	}}
				
				// decrypt
				String sTempEnc = content;
				content = CipherUtil.decrypt(sTempEnc);
				LogUtil.logDebug(String.format("dec(%s)", content));
				
				JSONObject jtoken = new JSONObject(content);
				if(jtoken.has("sys_error"))
				{
					// "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
					String sysError = jtoken.getString("sys_error");
					oInfo = parseErrorResponse(sysError);
				}
				else
				{
					JSONObject jGetUOB = jtoken.getJSONObject("get_user_order_biz");
					if(jGetUOB.has("err_cd"))
					{
						oInfo = parseErrorResponse(jGetUOB.toString());
					}
					else
					{
						AdListInfo result = null;
						// Each order_bizs entry becomes a KeyValueBean whose key is biz_cd and
						// whose value is effect_date, kept in array order. The two-entry sample
						// gives a list of two beans. order_bizs itself is required.
						JSONArray listOrderBizIdes =
								jGetUOB.getJSONArray("order_bizs");
						ArrayList<KeyValueBean> result_list =
								new ArrayList<KeyValueBean>();
						for(int i = 0; i < listOrderBizIdes.length(); i++)
						{
							JSONObject subitem = listOrderBizIdes.getJSONObject(i);
							KeyValueBean item = new KeyValueBean();
							item.setKey(getStringOrEmpty(
									subitem, "biz_cd"));
							item.setValue(getStringOrEmpty(
									subitem, "effect_date"));
							result_list.add(item);
						}
						result = new AdListInfo();
						result.setAds(result_list);
						
						// Paging is optional here. A missing paging_param is caught by this inner
						// try, which keeps the list result and leaves its paging unset.
						try
						{
							JSONObject jPageParam = jGetUOB.getJSONObject(
									"paging_param");
							PagingParam pageParam = new PagingParam();
							pageParam.parseFromJson(jPageParam);
							result.setPaging(pageParam);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						oInfo = result;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return oInfo;
	}
	
	public static Object parseGetUserInfo(InputStream input)
	{
        Object oInfo = null;
        String content = readStream(input);
        if (!content.equals(""))
        {
            try
            {
                JSONObject jtoken = new JSONObject(content);
                if (jtoken.has("sys_error"))
                {
                    // "sys_error":{"err_cd":"5000","err_msg":"系统错误"}
                    String sysError = jtoken.getString("sys_error");
                    oInfo = parseErrorResponse(sysError);
                }
                else
                {
                    // Reads the key user_info, not the get_user_info key that
                    // buildGetUserInfoAndPointRequest writes, and fills a UserInfo from it.
                    JSONObject jUserInfo = jtoken.getJSONObject("user_info");
                    if (jUserInfo.has("err_cd"))
                    {
                        oInfo = parseErrorResponse(jUserInfo.toString());
                    }
                    else
                    {
                        UserInfo info = new UserInfo();
                        info.parseJson(jUserInfo);
                        oInfo = info;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return oInfo;
    }
	
	
	// 去掉外围多出的那些东西，留下纯s_body's字符串
	private static String getSignBody(String sInput)
	{
		// Extracts the first s_body object from serialized JSON text by counting braces. The
		// pattern matches s_body", then optional whitespace, a colon, optional whitespace and an
		// opening brace; with no match the result is "". For
		// {"register_recharge_order":{"s_body":{"a":"b"},"secure_cd":"x"}}, the text is cut to
		// start at s_body and the scan stops at the matching brace, returning {"a":"b"}.
		LogUtil.logDebug(String.format("[getSignBody] in(%s)", sInput));
		
		String sOutput = "";
		
		String sRegExpression = "s\\_body\"\\s*\\:\\s*\\{";
		Pattern pattern = Pattern.compile(sRegExpression);
		Matcher matcher = null;
		matcher = pattern.matcher(sInput);
		if(matcher.find())
		{
			// Cutting the input at the match start keeps the enclosing wrapper's braces out of the
			// count. The first { seen is therefore the one the pattern ended on.
			sInput = sInput.substring(matcher.start());
			
			int idxStart = 0;;
			int idxEnd = 0;
			int nCounterBegin = 0;;
			int nCounterEnd = 0;;
			for(int i = 0; i < sInput.length(); i++)
			{
				// search first '{'
				if(sInput.charAt(i) == '{')
				{
					// Only the first opening brace sets idxStart; later ones just raise the count,
					// so nested objects inside s_body are kept whole.
					nCounterBegin++;
					if(1 == nCounterBegin)
					{
						idxStart = i;
					}
				}
				
				// count '}'
				if(sInput.charAt(i) == '}')
				{
					nCounterEnd++;
				}
				
				// get substring what we need
				if(nCounterBegin == nCounterEnd && nCounterEnd > 0)
				{
					// The scan ends at the first index where the opening and closing counts meet.
					// For {"x":{"y":1}}, the counts go 1, 2, then 1 and 2 closed, stopping at the
					// last brace. idxEnd is one past that brace because substring excludes its end
					// index.
					idxEnd = i + 1;
					break;
				}
			}
			
			sOutput = sInput.substring(idxStart, idxEnd);
			
			LogUtil.logDebug(String.format("[getSignBody] out(%s)", sOutput));
		}
		
		return sOutput;
	}
	
	
	/**
	 * Reads the stream to its end in 1024-byte chunks, decodes the bytes, and closes the stream.
	 * It never returns null: any read error gives "", including a null input whose read call
	 * throws. That is why callers can test content.equals("") directly.
	 */
	public static String readStream(InputStream input)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		String content = "";
		try
		{
			byte[] buffer = new byte[1024];
			int len = 0;
			while((len = input.read(buffer)) != -1)
			{
				bos.write(buffer, 0, len);
			}
			bos.flush();
			// new String without a charset decodes with the platform default charset. Bytes
			// written in any other charset would come out altered wherever they hold non-ASCII
			// text, such as the err_msg values.
			content = new String(bos.toByteArray());
			bos.close();
			input.close();
			DebugLog.debug("content length = " + content.length());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			content = "";
		}
		finally
		{
			// The finally block closes both streams again whether or not reading succeeded, so the
			// input is closed on the error path too.
			try
			{
				if(input != null)
				{
					input.close();
				}
				if(bos != null)
				{
					bos.close();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return content;
	}
	
	/*
	 * Get the String value according to the given key in the given
	 * JSONObject.
	 * 
	 * @param jobj The JSONObject to read from
	 * 
	 * @param key The key to look up
	 * 
	 * @return The matched or "" String if not found
	 */
	public static String getStringOrEmpty(JSONObject jobj, String key)
			throws JSONException
	{
		// The list and field parsers use this so an absent key becomes "" instead of throwing. A
		// key that is present is read with getString and returned in its string form.
		String result = "";
		if(jobj.has(key))
		{
			result = jobj.getString(key);
		}
		return result;
	}
	
	public static LogEntry parseErrorResponse(String szErrorInfo)
	{
		// Turns an error object into a LogEntry, with err_cd as its tag and err_msg as its
		// message. Both keys are required, so an error object lacking either makes this return
		// null, and the calling parser then returns null too.
		LogEntry result = null;
		try
		{
			JSONObject jError = new JSONObject(szErrorInfo);
			result = new LogEntry();
			result.setTag(jError.getString("err_cd"));
			result.setMessage(jError.getString("err_msg"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Returns the value of the given field in a JSON response, or null on failure.
	 * */
	public static Object extractField(String response, String field)
	{
		// Reads one top-level key only, with no path into nested objects. The result is whatever
		// JSONObject.get holds for that key, such as a String, a number, a JSONObject or a
		// JSONArray. A missing key and unparsable text both end in the catch.
		Object oField = null;
		try
		{
			JSONObject jtoken = new JSONObject(response);
			oField = jtoken.get(field);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			oField = null;
		}
		return oField;
	}
}
