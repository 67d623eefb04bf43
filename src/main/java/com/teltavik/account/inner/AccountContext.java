/*
 * Keeps the account SDK's process-wide state in one static AccountContext, built by createInstance
 * or createForPay, and drives login, account switching, logout, WoPay verification, notice dialogs
 * and the floating icon from it. Callers get answers as Handler Messages: some calls reply at
 * once, others pass an inner callback to AccountApi or AccountHelper and turn its later result
 * into a Message. The opState field lets only one login or switch run at a time: beginOperation
 * claims it, and endOperation frees it and sends the final notifications. activityCount, kept by
 * onActivityCreated and onActivityDestroyed, hides the floating icon and holds back logout notices
 * while SDK screens are open. Session data lives in UserCookies, IMSI-to-phone results in
 * imsiPhoneMap, and the notice record in cachedUserInfo, which is saved through AccountStorage.
 */
package com.teltavik.account.inner;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.teltavik.account.inner.beans.FourValueBean;
import com.teltavik.account.inner.beans.LogEntry;
import com.teltavik.account.inner.beans.QueryAd;
import com.teltavik.account.inner.beans.multimode.MultimodeParams;
import com.teltavik.account.inner.crypto.Codec;
import com.teltavik.account.inner.crypto.CryptoConfig;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.ApiJsonCodec;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.network2.AccountHelper;
import com.teltavik.account.inner.tools.ext.VersionUtil;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.account.inner.ui.AccountBaseDialog2;
import com.teltavik.account.inner.ui.AdNoticeDialog;
import com.teltavik.account.inner.ui.AnimatedIconDialog;
import com.teltavik.account.inner.ui.BindPhoneStep1Activity;
import com.teltavik.account.inner.ui.LoadingDialog2;
import com.teltavik.account.inner.ui.LoginDialog;
import com.teltavik.account.inner.ui.LoginDialog2;
import com.teltavik.account.inner.ui.PageFactory;
import com.teltavik.account.inner.ui.PayDialog;
import com.teltavik.account.inner.ui.PayMethodPage;
import com.teltavik.account.inner.ui.PayPasswordDialog;
import com.teltavik.account.inner.ui.PhoneVerifyDialog;
import com.teltavik.account.inner.ui.PhoneVerifyDialog2;
import com.teltavik.account.inner.ui.PhoneVerifyPage2;
import com.teltavik.account.inner.ui.RechargeDialog;
import com.teltavik.account.inner.ui.UiUtils;
import com.teltavik.account.inner.ui.UserCenterPage2;
import com.teltavik.account.inner.ui.VerifyPhoneDialog;
import com.teltavik.account.inner.ui.floaticon.FloatIconService;
import com.teltavik.account.inner.update.UpdateManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AccountInner; all the non-static state below belongs to whichever instance sInstance
 * currently points at.
 */
public class AccountContext implements AccountInner {

	/**
	 * 当前操作状态
	 */
	public enum OperationState {
		/**
		 * Only beginOperation moves the state away from IDLE, and endOperation always puts it back
		 * to IDLE.
		 */
		IDLE, LOGIN, SWITCHACCOUNT
	};

	/**
	 * createInstance replaces this reference, createForPay sets it only when it is null, and
	 * destroy clears it.
	 */
	private static AccountContext sInstance;

	/**
	 * Receives the 10001 result of login(Context, Handler); notifyLoginDone sends one message and
	 * then nulls it.
	 */
	private Handler loginHandler = null;
	/**
	 * Receives the 10001 result of login(Handler); like loginHandler, it gets one message and is
	 * then cleared.
	 */
	private Handler loginListener = null;
	/**
	 * Gets logout (10002) and switch (10003) notices only when no switchAccountHandler is waiting.
	 */
	private Handler statusListener = null;
	/**
	 * Gets every 10002 and 10003 notice, whether or not a switch handler is set.
	 */
	private Handler statusHandler = null;
	/**
	 * Visibility the client asked for; onActivityDestroyed applies it again once the last SDK
	 * activity closes.
	 */
	private boolean floaticonVisible = true;
	/**
	 * Count of open SDK activities; onActivityDestroyed never lets it go below zero.
	 */
	private int activityCount = 0;
	/**
	 * Set by showAccountDialog; notifyAccountDialogResult uses it once and clears it.
	 */
	private Handler pendingHandler;
	/**
	 * Set by switchAccount; the first of notifySwitchResult, notifyClientLogout or
	 * notifyClientSwitchAccount to run consumes it.
	 */
	private Handler switchAccountHandler;
	private OperationState opState = OperationState.IDLE;
	/**
	 * Activity saved by login(Context, Handler); checkAndShowNotice shows nothing while this is
	 * null.
	 */
	private Context pendingContext;
	/**
	 * Set when a logout arrives while SDK activities are open; onActivityDestroyed delivers it
	 * when the count reaches zero.
	 */
	private boolean pendingLogout = false;
	private UpdateManager updateManager = null;
	private UserCookies session = new UserCookies();
	private String deviceId = "";
	/**
	 * True only for instances made by createForPay. isInited returns it, start() then does
	 * nothing, and the floating icon service is neither started nor stopped.
	 */
	private boolean skipStartup = false;
	/**
	 * 缓存的手机对应关系，IMSI--手机号
	 */
	private HashMap<String, String> imsiPhoneMap = new HashMap<String, String>();
	/**
	 * 等待检查的IMSI个数
	 */
	private int imsiCheckPending = 0;
	/**
	 * Base time for getRemainingCooldown; markCheckTime sets it and resetCheckTime zeroes it.
	 */
	private long lastCheckTime = 0;
	/**
	 * Time at which checkImsi last sent at least one IMSI check request.
	 */
	private long imsiCheckTime = 0;
	/**
	 * Notice record kept in memory; getCachedUserInfo fills it lazily from AccountStorage.
	 */
	private QueryAd cachedUserInfo = null;

	/**
	 * 屏幕方向
	 */
	private int orientation = 0;
	/**
	 * sdk设定屏幕方向.
	 */
	private int screenOrientation = 0;

	private AccountApi apiClient;
	private Context hostContext;
	private Context appContext;
	private String appId = "";
	private String appSecret = "";
	private AnimatedIconDialog progressDialog;
	private int woPayValue;
	private Handler woPayHandler;
	private Handler mainHandler;
	private AccountHelper dataManager;

	/**
	 * 由初始化流程获取的在线帮助文案
	 */
	private String onlineHelpContent = "";

	/**
	 * 获取在线帮助文案的回调接口. 内容获取之后读取 @see #getOnlineHelp() 获取.
	 */
	private AccountCallbacks.StatusDetailCallback onlineHelpListener = new AccountCallbacks.StatusDetailCallback() {
		@Override
		public void onResult(final int code, final String errmsg, final String content) {
			LogUtil.logInfo(String.format("[CTX.OnQueryOnlineHelpResultListener] code(%d), errmsg(%s), content(%s)", code, errmsg, content));
			// The stored text is replaced only when the code is 0 and the content is non-empty;
			// any other reply keeps the previous value.
			if (code == 0) {
				if (AccountStorage.isNotEmpty(content)) {
					setOnlineHelp(content);
				}
			}
		}
	};

	/**
	 * 获取充值金额设定回调
	 */
	private AccountCallbacks.DetailCallback rechargeItemsListener = new AccountCallbacks.DetailCallback() {
		@Override
		public void onResult(int code, String errmsg, AppInfo2 set) {
			LogUtil.logInfo(String.format("[AccountContext.mOnQueryRechargePayItemsResultListener] code(%d), errmsg(%s), set(%s)", code, errmsg, set));
			// The AppInfo2 set reaches the session only on success, so a failed query leaves the
			// earlier value in place.
			if (code == 0) {
				session().setAppInfo(set);
			}
		}
	};

	/**
	 * Can run on any thread: a call off the UI thread is only logged. mainHandler is bound to the
	 * main looper, so the delayed tasks and posted results below run on the UI thread whichever
	 * thread created the instance.
	 */
	private AccountContext() {
		int pid = android.os.Process.myPid();
		int tid = android.os.Process.myTid();
		LogUtil.logDebug(String.format("", pid, tid));
		long mainThread = Looper.getMainLooper().getThread().getId();
		long currentThread = Thread.currentThread().getId();
		LogUtil.logDebug(String.format("thread(%d/%d)", currentThread, mainThread));
		if (currentThread != mainThread) {
			LogUtil.logInfo(String.format("NOT in ui thread!!(%d/%d)", currentThread, mainThread));
		}
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 取得当前IMSI对应的手机号码
	 * 
	 * @param imsi
	 * @return
	 */
	public String getImsiPhone(String imsi) {
		// Returns null for an IMSI that was never checked or whose check failed, because
		// imsiResultListener caches only code 0 replies.
		return imsiPhoneMap.get(imsi);
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	/**
	 * 读取屏幕方向并保存数值
	 * 
	 * @param context
	 */
	public int readOrientation(Context context) {
		// Stores the code so getOrientationCode can return it later without a Context.
		orientation = mapOrientation(context);
		return orientation;
	}

	/**
	 * 获取保存的屏幕方向数值
	 * 
	 * @return
	 */
	public int getOrientationCode() {
		return orientation;
	}

	/**
	 * 映射当前的屏幕方向
	 * 
	 * @param context
	 * @return
	 */
	public int mapOrientation(Context context) {
		// Turns the Activity's requested orientation into the SDK code: landscape 2, portrait 1,
		// sensor landscape 4, sensor portrait 3. Any other value, or a context that is not an
		// Activity, gives 0. For example, an Activity locked to SCREEN_ORIENTATION_SENSOR_PORTRAIT
		// yields 3.
		int result = 0;
		if (context instanceof Activity) {
			int data = ((Activity) context).getRequestedOrientation();
			switch (data) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE: {
				result = 2;
				break;
			}
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: {
				result = 1;
				break;
			}
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE: {
				result = 4;
				break;
			}
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT: {
				result = 3;
				break;
			}
			default: {
				break;
			}
			}
		}
		return result;
	}

	/**
	 * 是否需要显示广告提醒
	 * 
	 * @return
	 */
	public boolean needShowAdNotice() {
		// True only when a cached record exists, is available and showing, the user is logged in
		// with a bound phone, skip-next-time is off, and the interval has passed since the last
		// show.
		boolean result = false;
		QueryAd b = getCachedUserInfo();
		if (b != null) {
			if (b.isAvailable() && b.isShowing() && session.isLoggedIn() && session.isPhoneBound() && !b.isSkipNextTime()) {
				long lastAppExit = b.getLastShowTimeMillis();
				// The value from getIntervalMillis is multiplied by 3,600,000, so it counts hours.
				// For example, an interval of 24 gives 86,400,000 ms; if the notice was last shown
				// 30 hours (108,000,000 ms) ago, the test passes.
				long lastSig = b.getIntervalMillis() * 3600L * 1000L;
				long current = System.currentTimeMillis();
				if ((current - lastAppExit) >= lastSig) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 获取在线帮助文案
	 * 
	 * @return
	 */
	public String getOnlineHelp() {
		return onlineHelpContent;
	}

	/**
	 * 保存在线帮助文案
	 * 
	 * @param content
	 */
	public void setOnlineHelp(String content) {
		onlineHelpContent = content;
	}

	/**
	 * 发起获取在线帮助的请求
	 */
	public void requestOnlineHelp() {
		// Asynchronous; the text arrives later through onlineHelpListener, and until then
		// getOnlineHelp returns the old value.
		apiClient.queryOnlineHelp(onlineHelpListener);
	}

	/**
	 * If the current instance was made by createForPay, it logs an error, keeps that instance and
	 * returns null. Otherwise any existing instance is dropped and a new one is built and set up.
	 */
	public static Object createInstance(Context context, String appId, String appKey) {
		AccountContext ic = null;
		if (sInstance != null) {
			if (sInstance.skipStartup) {
				Log.e("UnipayAccount", "账户SDK必须在调用支付接口之前调用!!!");
				return ic;
			}
			sInstance = null;
		}
		sInstance = new AccountContext();

		sInstance.setup(context, appId, appKey);

		ic = sInstance;
		return ic;
	}

	/**
	 * 由支付接口创建实例，已存在由账户接口创建的实例时返回false
	 */
	public static boolean createForPay(Context context, String appId, String appKey) {
		boolean result = true;
		if (sInstance != null) {
			if (!sInstance.skipStartup) {
				result = false;
			}
		} else {
			sInstance = new AccountContext();
			// This must be set before setup, so that the stopFloaticon call inside setup does
			// nothing for a pay instance.
			sInstance.skipStartup = true;
			sInstance.setup(context, appId, appKey);
		}
		return result;
	}

	public static AccountContext getInstance() {
		return sInstance;
	}

	public Context getContext() {
		return hostContext;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * The order matters: hostContext is set first because nearly every later step reads it, appId
	 * is stored before initMultimode reads it, and AccountApi and UpdateManager are built last
	 * because they receive this fully set-up instance.
	 */
	private void setup(Context context, String appId, String secret) {
		hostContext = context;
		// 初始化加密模块
		CryptoConfig.init();
		if (hostContext instanceof Application) {
			appContext = hostContext;
		} else {
			appContext = hostContext.getApplicationContext();
		}
		// Stops any floating icon service still running from before, unless this is a pay
		// instance.
		stopFloaticon();
		this.appId = appId;
		this.appSecret = secret;
		LogUtil.logInfo(String.format("", VersionUtil.getVersion(), this.appId, this.appSecret));
		// 初始化设备信息
		DeviceInfo.init(hostContext);

		// 初始化屏幕密度
		DensityUtils.init(hostContext);

		// 建立dataManager
		dataManager = new AccountHelper(hostContext);

		// Runs after appId is stored, since getAppId feeds the multimode parameters.
		initMultimode();

		// 读取屏幕方向
		readOrientation(context);
		// 初始化网络访问组件
		apiClient = new AccountApi(this);
		updateManager = new UpdateManager(this);
	}

	/**
	 * 检查IMSI
	 */
	private void checkImsi() {
		// Checks up to two SIM slots. Each valid IMSI raises imsiCheckPending and sends one
		// request, and imsiResultListener lowers the count for every reply.
		String imsi1 = DeviceInfo.getImsi(hostContext, 0);
		String imsi2 = DeviceInfo.getImsi(hostContext, 1);
		LogUtil.logInfo(String.format("[checkImsi_init] imsi1(%s), imsi2(%s)", imsi1, imsi2));
		// The default IMSI replaces slot 0 only when neither slot is valid. For example, if slot 0
		// is invalid and slot 1 is valid, slot 0 is kept as is, so only slot 1 is sent and the
		// pending count becomes 1.
		imsi1 = DeviceInfo.isValidImsi(imsi1) || DeviceInfo.isValidImsi(imsi2) ? imsi1 : DeviceInfo.getDefaultImsi(hostContext);
		// 检查第一个IMSI
		if (DeviceInfo.isValidImsi(imsi1)) {
			++imsiCheckPending;
			apiClient.checkImsi(imsi1, 1, imsiResultListener);
		}
		// 检查第二个IMSI
		if (DeviceInfo.isValidImsi(imsi2)) {
			++imsiCheckPending;
			apiClient.checkImsi(imsi2, 1, imsiResultListener);
		}
		if (imsiCheckPending > 0) {
			imsiCheckTime = System.currentTimeMillis();
		}
	}

	/**
	 * 启动
	 */
	@Override
	public void start() {
		// Only instances made by createInstance do the startup work; for createForPay instances
		// isInited() is true and the call is a no-op.
		LogUtil.logInfo(String.format("[AccountContext.start] -S (%s)", isInited()));
		if (!isInited()) {
			// 检查IMSI(初始化)
			checkImsi();
			// Sent after one second through mainHandler; the ad query and IMSI checks go out at
			// once.
			queryRechargeItemsDelayed();
			apiClient.queryAd();
			// 上报上一次运行的日志
			deviceId = AccountLog.reportLastSession(hostContext);
			// 悬浮图标
			stopFloaticon();
			// Stopping first means a service left from an earlier run is restarted rather than
			// kept.
			startFloaticon();
			// 获取新版本
			updateManager.update();
			// 获取帮助文案
			requestOnlineHelp();
		}
	}

	/**
	 * 初始化一体化支付配置
	 */
	private void initMultimode() {
		// Only the app id is filled in; the other five multimode parameters are empty.
		MultimodeConfig.setParams(new MultimodeParams(getAppId(), "", "", "", "", ""));
		MultimodeConfig.setDeviceId(DeviceInfo.getDeviceId(hostContext));
		MultimodeConfig.setImsi(DeviceInfo.getDefaultImsi(hostContext));
	}

	@Override
	public boolean isLoggined() {
		return isLoggedIn();
	}

	@Override
	public void login(Handler listener) {

		// When busy, replies 10001 with arg1 -2. Unlike the Context overload, it does not check
		// for an existing login or an Activity, and it runs the login UI on hostContext.
		if (opState != OperationState.IDLE) {
			LogUtil.logWarning(String.format("[AccountContext.login] Invalid currentOP(%s)", opState));
			// 当前其他操作
			if (listener != null) {
				Message msg = Message.obtain();
				msg.what = 10001;
				msg.arg1 = -2;
				listener.sendMessage(msg);
			}
			return;
		}
		// 开始登录
		beginOperation(OperationState.LOGIN);
		if (listener != null) {
			// A null listener leaves any earlier loginListener registered.
			loginListener = listener;
		}
		// 检查网络登录
		checkNetworkAndLogin(hostContext);
	}

	@Override
	public void login(Context activity, Handler listener) {
		// Replies 10001 at once with -2 if busy, 0 if already logged in, and -1000 if the context
		// is not an Activity. Event 702 is logged only after the first two checks pass.
		if (opState != OperationState.IDLE) {
			LogUtil.logWarning(String.format("[AccountContext.login] Invalid currentOP(%s)", opState));
			// 当前其他操作
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.arg1 = -2;
			if (listener != null) {
				listener.sendMessage(msg);
			}
			return;
		}
		if (isLoggedIn()) {
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.arg1 = 0;
			if (listener != null) {
				listener.sendMessage(msg);
			}
			return;
		}
		AccountLog.logEvent(hostContext, 702, 0);
		if (!(activity instanceof Activity)) {
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.arg1 = -1000;
			if (listener != null) {
				listener.sendMessage(msg);
			}
			return;
		}
		// 保存参数
		pendingContext = activity;
		// 开始登录
		beginOperation(OperationState.LOGIN);
		if (listener != null) {
			loginHandler = listener;
		}
		// 检查网络登录
		checkNetworkAndLogin(activity);
	}

	/**
	 * 充值
	 * 
	 * @param context
	 * @param listener
	 */
	public void showBindDialog(Context context, final boolean recharge, final Handler listener) {
		// Sends nothing when no user is logged in. recharge picks RechargeDialog over PayDialog,
		// and the dialog's result reaches the listener as a 2200001 message.
		if (isLoggedIn()) {
			AccountBaseDialog2.ResultCallback l = new AccountBaseDialog2.ResultCallback() {

				@Override
				public void onResult(int error_code, String errmsg) {
					notifyBindResult(listener, error_code, errmsg);
				}
			};
			if (recharge) {
				RechargeDialog.create(context, l).show();
			} else {
				PayDialog.create(context, l).show();
			}

		}
	}

	/**
	 * A null context falls back to hostContext. Replies -5 without a login, and -2 when this is
	 * not a pay instance and an account operation is running; otherwise the handler is kept in
	 * pendingHandler and also wired to the dialog's callback.
	 */
	private void showAccountDialog(Context context, JSONObject params, final Handler handler) {
		if (context == null) {
			context = hostContext;
		}
		if (!isLoggedIn()) {
			notifyBindResult(handler, -5, "当前没有登录账户");
		} else if (!isInited() && opState != OperationState.IDLE) {
			notifyBindResult(handler, -2, "当前账户正在操作中，请稍后再试");
		} else {
			pendingHandler = handler;
			PayDialog.create(context, new AccountBaseDialog2.ResultCallback() {

				@Override
				public void onResult(int error_code, String errmsg) {
					notifyBindResult(handler, error_code, errmsg);
				}
			}).show();
		}
	}

	/**
	 * pendingHandler is cleared before the message is sent, so a second call sends nothing.
	 */
	public void notifyAccountDialogResult(int code, String errmsg) {
		if (pendingHandler != null) {
			Handler h = pendingHandler;
			pendingHandler = null;
			notifyBindResult(h, code, errmsg);
		}
	}

	@Override
	public void logout(Context context, Handler listener) {
		LogUtil.logInfo(String.format("[logout] op(%s)", opState));
		int rc = 0;
		String errmsg = "";
		if (opState != OperationState.IDLE) {
			rc = -2;
			errmsg = "";
			LogUtil.logWarning("SDK busy NOW, bye");
		} else {
			// 退出登录, 清除会话
			LogUtil.logWarning("loging out...");
			setLogoutFlag();
		}

		notifyVerifyResult(listener, rc, errmsg);
	}

	private void showLoginDialog(Context context) {
		new LoginDialog(context).show();
	}

	/**
	 * When auto login is turned off, the login dialog opens directly. Otherwise a non-cancelable
	 * loading dialog is shown and handed to LoginProgressCallback, which takes over the flow.
	 */
	private void checkNetworkAndLogin(Context context) {
		if (AccountStorage.isAutoLoginSkipped(context)) {
			showLoginDialog(context);
		} else {
			LoadingDialog2 dlg;
			try {
				dlg = new LoadingDialog2(context);
				dlg.setCancelable(false);
				dlg.show();
			} catch (Exception e) {
				// If the loading dialog cannot be shown, endOperation resets opState to IDLE and
				// reports the failure, so later logins are not rejected as busy.
				endOperation(-1000);
				return;
			}
			this.apiClient.autoLogin(new LoginProgressCallback(context, dlg));
		}
	}

	/**
	 * 设置退出标志，清除session相关的保存和状态，但并不进行实质性的动作
	 */
	public void setLogoutFlag() {
		clearSession(true);
	}

	/**
	 * notifyServer is passed to dataManager.logout. The in-memory session is cleared even when
	 * dataManager is still null.
	 */
	public void clearSession(boolean notifyServer) {
		if (dataManager != null) {
			dataManager.logout(notifyServer);
		}
		session.clear();
	}

	@Override
	public void setAccountStatusChangedHandler(Handler handler) {
		this.statusHandler = handler;
	}

	@Override
	public void setAccountStatusChangedListener(Handler listener) {
		this.statusListener = listener;
	}

	/**
	 * Clears the session locally. It sends 10002 to switchAccountHandler (once, then cleared) or,
	 * if none is set, to statusListener, and always to statusHandler.
	 */
	private void notifyClientLogout() {
		LogUtil.logDebug(String.format("listener(%s), handler(%s)", statusListener, statusHandler));
		clearSession(false);
		if (switchAccountHandler != null) {
			Message msg = Message.obtain();
			msg.what = 10002;
			switchAccountHandler.sendMessage(msg);
			switchAccountHandler = null;
		} else {
			if (statusListener != null) {
				Message msg = Message.obtain();
				msg.what = 10002;
				statusListener.sendMessage(msg);
			}
		}

		if (statusHandler != null) {
			Message msg = Message.obtain();
			msg.what = 10002;
			statusHandler.sendMessage(msg);
		}
	}

	/**
	 * Same routing as notifyClientLogout but with 10003, and the session is left untouched.
	 */
	private void notifyClientSwitchAccount() {
		LogUtil.logDebug(String.format("[notifyClientSwitchAccount] salistener(%s), listener(%s), handler(%s)", switchAccountHandler, statusListener,
				statusHandler));
		if (switchAccountHandler != null) {
			Message msg = Message.obtain();
			msg.what = 10003;
			switchAccountHandler.sendMessage(msg);
			switchAccountHandler = null;
		} else {
			if (statusListener != null) {
				Message msg = Message.obtain();
				msg.what = 10003;
				statusListener.sendMessage(msg);
			}
		}

		if (statusHandler != null) {
			Message msg = Message.obtain();
			msg.what = 10003;
			statusHandler.sendMessage(msg);
		}
	}

	private void setFloaticonVisible(boolean va) {
		// Does nothing when the floating icon service has no running instance.
		FloatIconService f = FloatIconService.getInstance();
		if (f != null) {
			LogUtil.logInfo(String.format("[WML_UI] doSetFloaticonVisible(%s)", va));
			f.setVisible(va);
		}
	}

	/**
	 * Reports page usage with deviceId before shutting the instance down, then stops the service
	 * through its intent even if no instance was found. Pay instances skip all of this.
	 */
	private void stopFloaticon() {
		if (!skipStartup) {
			FloatIconService f = FloatIconService.getInstance();
			if (f != null) {
				f.reportPageUsage(deviceId);
				f.shutdown();
			}

			Intent intent = PageFactory.createFloatIconIntent(hostContext);
			hostContext.stopService(intent);
		}
	}

	/**
	 * Resets floaticonVisible to true, so each restart clears an earlier enableFloaticon(false).
	 */
	private void startFloaticon() {
		if (!skipStartup) {
			floaticonVisible = true;
			Intent intent = PageFactory.createFloatIconIntent(hostContext);
			hostContext.startService(intent);
		}
	}

	private AccountCallbacks.TripleTextCallback imsiResultListener = new AccountCallbacks.TripleTextCallback() {

		@Override
		public void onResult(final int code, final String errmsg, final String imsi, final String phone) {
			// The pending count drops for every reply, success or not. Only code 0 stores a
			// mapping, and a repeated IMSI overwrites its earlier phone number.
			--imsiCheckPending;
			LogUtil.logInfo(String.format("[mOnCheckImsiResultListener_init] count(%d), code(%d), errmsg(%s), imsi(%s), " + "phone(%s)",
					imsiCheckPending, code, errmsg, imsi, phone));
			if (code == 0) {
				// 缓存数据
				imsiPhoneMap.put(imsi, phone);
			}
		}
	};

	/**
	 * Verify results go out as 1007 messages with the code in arg1 and the text in obj.
	 */
	private void notifyVerifyResult(Handler listener, int code, String errmsg) {
		if (listener != null) {
			Message msg = Message.obtain();
			msg.what = 1007;
			msg.arg1 = code;
			msg.obj = errmsg;
			listener.sendMessage(msg);
		}
	}

	/**
	 * Pay results go out as 1005 messages in the same layout.
	 */
	private void notifyPayResult(Handler listener, int code, String errmsg) {
		if (listener != null) {
			Message msg = Message.obtain();
			msg.what = 1005;
			msg.arg1 = code;
			msg.obj = errmsg;
			listener.sendMessage(msg);
		}
	}

	/**
	 * The handler is taken and cleared first, so the 1008 reply is sent at most once per switch.
	 */
	private void notifySwitchResult(int code, String errmsg) {
		Handler h = switchAccountHandler;
		switchAccountHandler = null;
		if (h != null) {
			Message msg = Message.obtain();
			msg.what = 1008;
			msg.arg1 = code;
			msg.obj = errmsg;
			h.sendMessage(msg);
		}
	}

	/**
	 * Only works when the host context is an Activity. An existing progress dialog is dismissed
	 * and replaced, and if showing fails the field is left null.
	 */
	private void showProgress(String message) {
		if (!(hostContext instanceof Activity)) {
			LogUtil.logWarning("context is NOT instance of Activity!");
			return;
		}
		try {
			if (progressDialog != null) {
				LogUtil.logWarning("progress dialog already exists!!!");
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = new AnimatedIconDialog(hostContext);
			progressDialog.setText(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
		}
	}

	/**
	 * progressDialog ends up null even when dismiss throws.
	 */
	private void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
		}
		progressDialog = null;
	}

	@Override
	public void switchAccount(Context context, Handler handler) {
		// If another operation holds opState, replies 1008 with -2 at once. Otherwise the handler
		// is stored and the server logout starts; SwitchAccountListener continues from there.
		if (!beginOperation(OperationState.SWITCHACCOUNT)) {
			if (handler != null) {
				handler.obtainMessage(1008, -2, 0, "当前SDK正在操作账户，请稍后再试").sendToTarget();
			}
		} else {
			switchAccountHandler = handler;
			apiClient.logout(new SwitchAccountListener(context));
		}
	}

	/**
	 * On failure it reports through 1008 and ends the operation. On success it opens the login UI,
	 * inline for an Activity and otherwise as page 14 started from hostContext, and opState stays
	 * SWITCHACCOUNT.
	 */
	private class SwitchAccountListener implements AccountCallbacks.OpenCallback {
		private Context context;

		public SwitchAccountListener(Context c) {
			context = c;
		}

		@Override
		public void onResult(int error_code, final String errmsg) {
			if (error_code != 0) {
				// notifySwitchResult clears switchAccountHandler before endOperation runs, so the
				// 10002 or 10003 notice that endOperation sends goes to statusListener instead of
				// the switch caller.
				notifySwitchResult(error_code, errmsg);
				endOperation(error_code);
			} else {
				if (context instanceof Activity) {
					showLoginDialog(context);
				} else {
					Intent intent = PageFactory.createActivityIntent(hostContext, 14);
					UiUtils.startActivitySafely(hostContext, intent);
				}
			}
		}
	}

	public void queryAccountInfo(Context activity, final Handler handler) {
		// Replies 10001 with the refresh code in arg1 and the message in obj; a null handler gets
		// nothing.
		apiClient.refreshAccount(new AccountCallbacks.TextCallback() {
			@Override
			public void onResult(int code, String errmsg) {
				Handler h = handler;
				if (h != null) {
					h.obtainMessage(10001, code, 0, errmsg).sendToTarget();
				}
			}
		});
	}

	/**
	 * Returns silently when no user is logged in. With a null handler the page opens without a
	 * callback; otherwise its result arrives as 1016.
	 */
	public void enterUserCenter(final Context context, final Handler handler) {
		LogUtil.logWarning(".................pay_enterUsercenter................ flg: " + isLoggedIn());
		if (!isLoggedIn()) {
			LogUtil.logWarning("NO login, bye.................pay_enterUsercenter................ ");
			return;
		}
		AccountLog.logEvent(context, 3001, 0);
		AccountBaseDialog2.ResultCallback l = null;
		if (handler != null) {
			l = new AccountBaseDialog2.ResultCallback() {

				@Override
				public void onResult(int error_code, String errmsg) {
					Handler h = handler;
					if (h != null) {
						h.obtainMessage(1016, error_code, 0, errmsg).sendToTarget();
					}
				}
			};
		}

		new UserCenterPage2(context, l).show();
	}

	@Override
	public void enterUsercenter(Context context) {
		LogUtil.logInfo(String.format("[AccountContext.enterUsercenter] op(%s), loggedin(%s), activitycnt(%d)", opState, isLoggedIn(),
				activityCount));
		if (isInited()) {
			enterUserCenterDefault(context);
		} else if (isLoggedIn() && opState == OperationState.IDLE) {
			if (activityCount > 0) {
				LogUtil.logInfo("[AccountContext.enterUsercenter] SDK busy, bye");
			} else {
				if (context == null) {
					context = hostContext;
				}
				UiUtils.startActivitySafely(context, PageFactory.createActivityIntent(context, 8));
			}
		} else {
			LogUtil.logInfo("[AccountContext.enterUsercenter] invalid state, bye");
		}
	}

	@Override
	public void enableFloaticon(boolean enable) {
		// Stores the choice before applying it, so onActivityDestroyed can restore it after SDK
		// screens close.
		floaticonVisible = enable;
		setFloaticonVisible(enable);
	}

	public void startPayLogin(Context context, final Handler handler) {
		LogUtil.logWarning(".................pay_login................");
		new LoginFlow(context, handler).startLogin();
	}

	/**
	 * Result comes back as a 1014 message; isBind is passed through to the bind dialog.
	 */
	public void showNoticeDialog(final Context context, final boolean isBind, final Handler handler) {
		PhoneVerifyDialog2.createBind(context, new PhoneVerifyDialog2.ResultListener() {

			@Override
			public void onResult(int error_code, String errmsg) {
				Handler h = handler;
				if (h != null) {
					h.obtainMessage(1014, error_code, 0, errmsg).sendToTarget();
				}
			}
		}, isBind).show();
	}

	/**
	 * 未登录时直接返回错误
	 * 
	 * @param context
	 * @param handler
	 */
	public void showPayNotice(final Context context, final Handler handler) {
		// Replies 1013 with -5 when not logged in; otherwise the reset-password page's result also
		// arrives as 1013.
		if (!isLoggedIn()) {
			if (handler != null) {
				handler.obtainMessage(1013, -5, 0, "").sendToTarget();
			}
			return;
		}
		PhoneVerifyPage2.createForResetPassword(context, new PhoneVerifyPage2.ResultListener() {

			@Override
			public void onResult(int error_code, String errmsg) {
				Handler h = handler;
				if (h != null) {
					h.obtainMessage(1013, error_code, 0, errmsg).sendToTarget();
				}
			}
		}).show();
	}
	
	
	/**
	 * The pay method page's result arrives as a 1015 message.
	 */
	public void showCheckDialog(final Context context, final Handler handler) {
		PayMethodPage.create(context, true, new AccountBaseDialog2.ResultCallback() {

			@Override
			public void onResult(int error_code, String errmsg) {
				Handler h = handler;
				if (h != null) {
					h.obtainMessage(1015, error_code, 0, errmsg).sendToTarget();
				}
			}

		}).show();
	}

	/**
	 * Login used by startPayLogin. It shows a loading dialog and runs auto login. On success it
	 * shows the username with a switch option for 4 seconds, then a notice or the result; if the
	 * phone is unbound it opens the verify dialog first. Results reach the handler as 10001 and
	 * never touch opState.
	 */
	public class LoginFlow {
		private Context context;
		private Handler handler;
		private LoadingDialog2 dialog;

		/**
		 * Reports success (0) whatever code the phone verify dialog returns.
		 */
		PhoneVerifyDialog2.ResultListener resultListener = new PhoneVerifyDialog2.ResultListener() {

			@Override
			public void onResult(int error_code, String errmsg) {
				notifyResult(0, "");
			}
		};

		public LoginFlow(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
		}

		/**
		 * The dialog is created in a Runnable posted to the main thread, so startLogin may be
		 * called from any thread, and the dialog field is set later than this call.
		 */
		public void showLoadingDialog() {
			dismissDialog();
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						dialog = new LoadingDialog2(context);
						dialog.setCancelable(false);
						dialog.show();
					} catch (Exception e) {
						dialog = null;
					}
				}
			});
		}

		public void notifyResult(int code, String errmsg) {
			if (handler != null) {
				// obtainMessage already targets the handler, so sendToTarget delivers it there.
				Message msg = handler.obtainMessage();
				msg.what = 10001;
				msg.arg1 = code;
				msg.obj = errmsg;
				msg.sendToTarget();
			}
		}

		public void dismissDialog() {
			if (dialog != null) {
				try {
					dialog.dismiss();
					// The field is nulled on both paths, so a later dismissDialog does nothing.
					dialog = null;
				} catch (Exception e) {
					e.printStackTrace();
					dialog = null;
				}
			}
		}

		public void startLogin() {
			showLoadingDialog();
			apiClient.autoLogin(checkCallback);
		}

		private void handleLoginResult(int error_code, String errmsg) {
			// Errors go straight to the handler. On success with no bound phone,
			// PhoneVerifyDialog2 opens and its listener reports 0.
			if (error_code != 0) {
				notifyResult(error_code, errmsg);
			} else {
				if (session().isPhoneBound()) {
					notifyResult(error_code, errmsg);
				} else {
					new PhoneVerifyDialog2(context, resultListener, 5, true).show();
				}
			}
		}

		private AccountCallbacks.RetryCallback checkCallback = new AccountCallbacks.RetryCallback() {
			// Code also uses 2 (countdown finished) and 3 (user chose to switch). finishCheck and
			// the click handler act only in step 1, so whichever runs first wins.
			private int step = 0; // 0:初始状态 1:显示确认中的状态
			private LoadingDialog2.ViewClickListener dialogClickListener = new LoadingDialog2.ViewClickListener() {

				@Override
				public void onClick(View v) {
					// The move to step 3 makes the pending 4-second task a no-op. The session is
					// then cleared locally and the login dialog offered.
					if (step == 1) {
						// 切换账户
						step = 3;
						clearSession(false);
						dismissDialog();
						LoginDialog2.create(context, progressListener, true).show();
					}
				}
			};

			private void showCountdown() {
				// Shows an empty name when there is no user info or no name.
				UserInfo u = session().getUserInfo();
				String username = u != null ? u.getUserName() : "";
				username = AccountStorage.nullToEmpty(username);
				if (dialog != null) {
					dialog.showMessage(username, dialogClickListener);
				}
				// After 4000 ms, finishCheck continues the login unless the user has switched in
				// the meantime.
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishCheck();
					}
				}, 4000);
			}

			private void finishCheck() {
				if (step == 1) {
					// 确认完成，如果有须知，则显示；如果没有，则直接继续
					step = 2;
					dismissDialog();
					// checkAndShowNotice returns false when nothing is shown (including when
					// pendingContext is null), and the login is then reported as successful at
					// once.
					if (!checkAndShowNotice(context)) {
						handleLoginResult(0, "");
					}
				}
			}

			@Override
			public void onResult(int code, String errmsg) {
				if (code == 0) {
					step = 1;
					showCountdown();
				} else {
					// A failed auto login falls back to the manual login dialog, whose result goes
					// through progressListener.
					dismissDialog();
					LoginDialog2.create(context, progressListener, true).show();
				}
			}
		};

		private AccountBaseDialog2.ResultCallback progressListener = new AccountBaseDialog2.ResultCallback() {

			@Override
			public void onResult(int error_code, String errmsg) {
				// Both manual login and the switch path end in handleLoginResult, so they get the
				// same bound-phone check.
				handleLoginResult(error_code, errmsg);
			}
		};

	}

	/**
	 * The auto-login flow for the login() entry points. It behaves like LoginFlow's callback but
	 * ends through endOperation, which sends the reply. The same step 3 stops the countdown after
	 * a switch click.
	 */
	private class LoginProgressCallback implements AccountCallbacks.RetryCallback {
		private Context context;
		private int step = 0; // 0:初始 1：显示中 2：已关闭
		private LoadingDialog2 loadingDialog;
		/**
		 * 界面点击回调
		 */
		private LoadingDialog2.ViewClickListener clickListener = new LoadingDialog2.ViewClickListener() {
			@Override
			public void onClick(View scene) {
				// Only during the countdown: step 3 disables finishAndFallback, the session is
				// cleared locally, and the login dialog opens.
				if (step == 1) {
					step = 3;
					clearSession(false);
					dismissLoading();
					showLoginDialog(context);
				}
			}
		};

		public LoginProgressCallback(Context context, LoadingDialog2 dialog) {
			this.loadingDialog = dialog;
			this.context = context;
		}

		private void showCountdown() {
			UserInfo u = session().getUserInfo();
			String username = u != null ? u.getUserName() : "";
			username = AccountStorage.nullToEmpty(username);
			loadingDialog.showMessage(username, clickListener);
			// After 4000 ms, finishAndFallback completes the login unless the user switched first.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finishAndFallback();
				}
			}, 4000);
		}

		private void finishAndFallback() {
			if (step == 1) {
				step = 2;
				dismissLoading();
				// If a notice is shown, opState stays LOGIN here; otherwise endOperation(0)
				// reports success when a session exists and -1 when not.
				if (!checkAndShowNotice(context)) {
					endOperation(0);
				}
			}
		}

		private void dismissLoading() {
			try {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			} catch (Exception e) {
			}
		}

		@Override
		public void onResult(int error_code, String errmsg) {
			if (error_code == 0) {
				step = 1;
				showCountdown();
			} else {
				// On failure the loading dialog closes and the manual login dialog opens, with
				// opState left at LOGIN.
				dismissLoading();
				showLoginDialog(context);
			}
		}
	};

	/**
	 * Handles the verifyPointConsume reply. range.min decides which dialog comes next, and each
	 * path ends in notifyWoPayVerifyResult.
	 */
	private class VerifyPayCallback implements AccountCallbacks.SpanCallback {
		private Context context;
		private PhoneVerifyPage2.ResultListener pageCallback = new PhoneVerifyPage2.ResultListener() {
			@Override
			public void onResult(int error_code, String errmsg) {
				// A non-zero code ends the verification; zero moves on to the pay password dialog.
				if (error_code != 0) {
					notifyWoPayVerifyResult(error_code, errmsg);
					return;
				}
				showPasswordDialog();
			}
		};
		private PhoneVerifyDialog2.ResultListener dialogCallback = new PhoneVerifyDialog2.ResultListener() {
			@Override
			public void onResult(int error_code, String errmsg) {
				// Same rule as pageCallback, for the bind dialog.
				if (error_code != 0) {
					notifyWoPayVerifyResult(error_code, errmsg);
					return;
				}
				showPasswordDialog();
			}
		};
		private PayPasswordDialog.ResultListener passwordCallback = new PayPasswordDialog.ResultListener() {
			@Override
			public void onResult(int error_code, String errmsg) {
				// The password dialog's code is the final WoPay result.
				notifyWoPayVerifyResult(error_code, errmsg);
			}
		};

		public VerifyPayCallback(Context context) {
			this.context = context;
			// A null context falls back to hostContext so that dialogs and toasts still have a
			// context.
			if (this.context == null) {
				this.context = hostContext;
			}
		}

		private void showPasswordDialog() {
			new PayPasswordDialog(context, passwordCallback).show();
		}

		@Override
		public void onResult(int error_code, String errmsg, AccountCallbacks.Range range) {
			// Closes the progress dialog that verifyAccountForWoPay opened, before any other
			// dialog or toast appears.
			dismissProgress();
			if (error_code != 0) {
				AccountLog.logEvent(hostContext, 917, error_code);
				notifyWoPayVerifyResult(error_code, "");
				Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
			} else {
				if (range == null) {
					AccountLog.logEvent(hostContext, 917, -104);
					notifyWoPayVerifyResult(-1, "");
					Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
					return;
				}
				if (range.min == 200) {
					AccountLog.logEvent(hostContext, 915, 0);
					// 可以支付
					showPasswordDialog();
					return;
				} else {
					if (range.min == 0x01 || range.min == 0x02) {
						AccountLog.logEvent(hostContext, 916, range.min);
						// 实名认证手机
						PhoneVerifyDialog.create(context, pageCallback, range.min).show();
						return;
					}
					if (range.min == 0x04) {
						AccountLog.logEvent(hostContext, 916, range.min);
						// 实名认证
						VerifyPhoneDialog.create(context, pageCallback).show();
						return;
					}
					if (0 != (range.min & 0x08)) {
						AccountLog.logEvent(hostContext, 916, range.min);
						PhoneVerifyDialog2.createBind(context, dialogCallback, true).show();
						return;
					}
					AccountLog.logEvent(hostContext, 917, -1000 - range.min);
					notifyWoPayVerifyResult(-1, "");
					return;
				}
			}
		}
	}

	/**
	 * endOperation calls this after a login or switch; it shows the user id as a toast, or an
	 * empty toast when the id is null.
	 */
	public void updateLocalAccount() {
		com.teltavik.account.inner.beans.UserInfo b = dataManager.getUserBean();
		if (b != null) {
			String str = b.getUserId();
			str = str == null ? "" : str;
			UiUtils.showToast(hostContext.getApplicationContext(), str);
		}
	}

	public void updateSession() {
		// Copies the data manager's current user bean into the session.
		session.setUserBean(dataManager.getUserBean());
	}

	/**
	 * 验证账户是否可以进行沃支付
	 * 
	 * @param context
	 * @param param
	 * @param handler
	 */
	@Override
	public void verifyAccountForWoPay(Context context, String param, Handler handler) {
		LogUtil.logWarning(String.format("[AccountContext.verifyAccountForWoPay] param(%s), handler(%s)", param, handler));
		// 解析参数
		VerifyParams p = new VerifyParams();
		if (!parseVerifyParams(param, p)) {
			notifyPayResult(handler, -1, "");
			return;
		}
		// 检查登录
		if (!isLoggedIn()) {
			notifyPayResult(handler, -5, "没有账户登录");
			return;
		}

		// Kept in fields because the result arrives later through several nested dialog callbacks.
		woPayValue = p.code;
		woPayHandler = handler;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("payvalue", "" + woPayValue);
		AccountLog.logMapEvent(hostContext, 788, 0, map);
		// 开始验证
		showProgress("");
		apiClient.verifyPointConsume(woPayValue, new VerifyPayCallback(context));
	}

	/**
	 * Returns false only when decryption or JSON parsing throws. A code string that is not a
	 * number becomes 0, and the result is still true.
	 */
	private boolean parseVerifyParams(String param, VerifyParams p) {
		boolean result = false;
		try {
			LogUtil.logInfo(String.format("[parseVerifyAccountParams] enc(%s)", param));
			String json = Codec.decrypt(param, CryptoConfig.getKey());
			LogUtil.logInfo(String.format("[parseVerifyAccountParams] dec(%s)", json));
			JSONObject o = new JSONObject(json);
			String code = ApiJsonCodec.getStringOrEmpty(o, "");
			int c = 0;
			try {
				c = Integer.parseInt(code);
			} catch (NumberFormatException e) {
				c = 0;
			}
			p.code = c;
			result = true;
		} catch (Exception e) {
			LogUtil.logError(e, "[parseVerifyAccountParams]");
		}
		return result;
	}

	@Override
	public Object loadLocalActivity(Activity activity, int fno) {
		// Builds the page for the given number through PageFactory.
		return PageFactory.createPage(activity, fno);
	}

	@Override
	public Object loadLocalService(Service service, int fno) {
		// Builds the floating icon component for the service through PageFactory.
		return PageFactory.createFloatIcon(service, fno);
	}

	/**
	 * Same refresh as queryAccountInfo, but the reply is a 1011 message.
	 */
	public void queryUserInfo(final Handler handler) {
		apiClient.refreshAccount(new AccountCallbacks.TextCallback() {
			@Override
			public void onResult(int error_code, String errmsg) {
				Handler h = handler;
				if (h != null) {
					Message msg = h.obtainMessage();
					msg.what = 1011;
					msg.arg1 = error_code;
					msg.obj = errmsg;
					msg.sendToTarget();
				}
			}
		});
	}

	@Override
	public String call(Context context, String param) {
		return "";
	}

	/**
	 * 检测新版本
	 */
	@Override
	public void checkUpdate(final Handler handler) {
		int result = updateManager.checkUpdate();
		LogUtil.logInfo(String.format("[AccountContext.checkUpdate] UpdateManager.checkUpdate returns %d", result));
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = 1009;
			msg.arg1 = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void destroy() {
		// Only the current instance tears down. It ends the log session, clears the static
		// reference and stops the floating icon; any other instance is left alone.
		if (sInstance == this) {
			AccountLog.logSessionEnd(hostContext);
			sInstance = null;
			stopFloaticon();
		}
	}

	public void notifyWoPayVerifyResult(int code, String errmsg) {
		// Logs event 900 on success and 901 on failure, with the pay value, before that value is
		// reset. Clearing the handler afterwards means a repeated call sends no second 1005
		// message.
		LogUtil.logInfo(String.format("[AccountContext.notifyWoPayVerifyResult] code(%d), errmsg(%s)", code, errmsg));
		AccountLog.clear(hostContext);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("payvalue", "" + woPayValue);
		if (code == 0) {
			AccountLog.logMapEvent(hostContext, 900, code, map);
		} else {
			AccountLog.logMapEvent(hostContext, 901, code, map);
		}
		if (woPayHandler != null) {
			notifyPayResult(woPayHandler, code, errmsg);
		}
		woPayValue = 0;
		woPayHandler = null;
	}

	/**
	 * Returns false and leaves the state unchanged when an operation is already running; callers
	 * must treat false as busy.
	 */
	public boolean beginOperation(OperationState state) {
		boolean result = false;
		LogUtil.logInfo(String.format("[accountOPBegin] curr(%s), op(%s)", opState, state));
		if (opState != OperationState.IDLE) {
			LogUtil.logWarning("[accountOPBegin] invalid current state! bye");
		} else {
			opState = state;
			LogUtil.logInfo(String.format("[accountOPBegin] -E curr(%s)", opState));
			result = true;
		}
		return result;
	}

	/**
	 * opState is reset to IDLE before any notice is sent, so a client reacting to the result can
	 * start a new operation. With no session, code 0 becomes -1, so a finished login without a
	 * session is never reported as success.
	 */
	public void endOperation(int errorCode) {
		LogUtil.logInfo(String.format("[accountOPEnd] curr(%s)", opState));
		AccountLog.clear(hostContext);
		OperationState op = opState;
		opState = OperationState.IDLE;
		if (session.isLoggedIn()) {
			switch (op) {
			// LOGIN has no break, so it runs the SWITCHACCOUNT refresh too: both update the local
			// account and announce the account change.
			case LOGIN:
				// 刷新缓存账户信息
			case SWITCHACCOUNT:
				updateLocalAccount();
				AccountChangeNotifier.onAccountChanged(this, null);
				break;
			default:
				break;
			}
			// A successful login or switch restarts the floating icon for the new account.
			stopFloaticon();
			startFloaticon();
			switch (op) {
			case LOGIN:
				notifyLoginDone(0);
				break;
			case SWITCHACCOUNT:
				notifyClientSwitchAccount();
				break;
			default:
				break;
			}
		} else {
			if (errorCode == 0) {
				errorCode = -1;
			}
			switch (op) {
			// Without a session, a login reports the code; a switch turns into a logout notice
			// (10002).
			case LOGIN:
				notifyLoginDone(errorCode);
				break;
			case SWITCHACCOUNT:
				notifyClientLogout();
				break;
			default:
				break;
			}
		}
	}

	public void notifyLoginResult(int errorCode) {
		// Only a successful result with no operation running restarts the floating icon; anything
		// else is just logged.
		LogUtil.logDebug(String.format("[notifyLoginResult] op(%s), cnt(%d), code(%d)", opState, activityCount, errorCode));
		if (errorCode == 0) {
			if (opState == OperationState.IDLE) {
				stopFloaticon();
				startFloaticon();
			}
		}
	}

	private void notifyLoginDone(int errorCode) {
		// A failed login clears the session locally. Each registered handler then gets one 10001
		// with the code and is cleared.
		LogUtil.logDebug(String.format("code(%d), handler(%s), listener(%s)", errorCode, loginListener, loginHandler));

		if (errorCode != 0) {
			clearSession(false);
		}
		if (loginListener != null) {
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.arg1 = errorCode;
			loginListener.sendMessage(msg);
			loginListener = null;
		}
		if (loginHandler != null) {
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.arg1 = errorCode;
			loginHandler.sendMessage(msg);
			loginHandler = null;
		}
	}

	public boolean isFloaticonEnabled() {
		// True only when no operation is running, no SDK activity is open, and the client has not
		// turned the icon off.
		boolean result = false;
		if (opState == OperationState.IDLE) {
			if (activityCount <= 0) {
				result = floaticonVisible;
			}
		}
		return result;
	}

	public void notifyLogout() {
		// Ignored while an operation runs. With SDK activities open, it is held in pendingLogout
		// until they close; otherwise the clients are told at once.
		LogUtil.logDebug(String.format("[AccountContext.notifyLogout] -S op(%s), cnt(%d)", opState, activityCount));
		if (opState == OperationState.IDLE) {
			if (activityCount > 0) {
				pendingLogout = true;
			} else {
				notifyClientLogout();
			}
		}
	}

	public void onActivityCreated(Object data) {
		// Hides the icon without changing floaticonVisible, so the client's choice can be restored
		// later.
		++activityCount;
		setFloaticonVisible(false);
	}

	public void onActivityDestroyed(Object data) {
		// Once the last SDK activity closes and no operation is running, the client's icon
		// visibility is applied again and any held logout is delivered once.
		LogUtil.logInfo(String.format("[notifyInnerActivityDestroyed] -S0 op(%s), cnt(%d), flg(%s)", opState, activityCount, pendingLogout));
		--activityCount;
		if (activityCount < 0) {
			activityCount = 0;
		}
		LogUtil.logInfo(String.format("[notifyInnerActivityDestroyed] -M0 op(%s), cnt(%d), flg(%s)", opState, activityCount, pendingLogout));
		if (activityCount <= 0) {
			if (opState == OperationState.IDLE) {
				setFloaticonVisible(floaticonVisible);
				if (pendingLogout) {
					LogUtil.logInfo("[notifyInnerActivityDestroyed] should call notifyClientLogout");
					pendingLogout = false;
					notifyClientLogout();
				}
				LogUtil.logInfo(String.format("[notifyInnerActivityDestroyed] -E op(%s), cnt(%d), flg(%s)", opState, activityCount, pendingLogout));
			}
		}
	}

	public boolean isLoggedIn() {
		return session.isLoggedIn();
	}

	public UserCookies session() {
		return session;
	}

	/**
	 * 检查当前IMSI与绑定的手机是否匹配
	 * 
	 * @param imsi
	 * @return
	 */
	public boolean hasImsiMatch(String imsi) {
		// Checks that the phone cached for this IMSI matches the device.
		String p = getImsiPhone(imsi);
		return DeviceInfo.matchesImsi(hostContext, p);
	}

	/**
	 * Returns skipStartup, so it is true only for instances made by createForPay.
	 */
	public boolean isInited() {
		return skipStartup;
	}

	public int getWoPayValue() {
		return woPayValue;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * 当前会话对应的IMSI
	 * 
	 * @return
	 */
	public String getBoundImsi() {
		// Tries slot 0, then slot 1, then the default IMSI, and returns the first whose cached
		// phone matches; null if none does.
		String i = DeviceInfo.getImsi(hostContext, 0);
		if (!hasImsiMatch(i)) {
			i = DeviceInfo.getImsi(hostContext, 1);
			if (!hasImsiMatch(i)) {
				i = DeviceInfo.getDefaultImsi(hostContext);
				if (!hasImsiMatch(i)) {
					i = null;
				}
			}
		}
		return i;
	}

	/**
	 * 是否需要显示绑定手机通知，每天提示一次
	 * 
	 * @return
	 */
	public boolean needShowBoundPhoneNotice() {
		// False when logged out or when the session has a bound phone. Without a valid default
		// IMSI and with an unbound profile, it is true whatever the last shown time. Otherwise it
		// is true when no time is stored (0) or the stored time is on a different date.
		boolean result = false;
		if (!isLoggedIn()) {
			LogUtil.logInfo(String.format("[needShowBoundPhoneNotice] false.1"));
		} else {
			if (session.isPhoneBound()) {
				LogUtil.logInfo(String.format("[needShowBoundPhoneNotice] false.2"));
			} else {
				// 检查默认IMSI
				String imsi = DeviceInfo.getDefaultImsi(hostContext);
				if (!DeviceInfo.isValidImsi(imsi)) {
					UserInfo u = getUserProfile();
					if (u != null) {
						if (!u.isPhoneBound()) {
							LogUtil.logInfo(String.format("[needShowBoundPhoneNotice] true.noimsi"));
							return true;
						}
					}
				}
				// 检查上次提示时间
				long time = AccountStorage.getLastBoundNoticeTime(hostContext);
				if (time == 0) {
					LogUtil.logInfo(String.format("[needShowBoundPhoneNotice] true.1"));
					result = true;
				} else {
					long currentTime = System.currentTimeMillis();
					if (AccountStorage.isInSameDate(currentTime, time)) {
						LogUtil.logInfo(String.format("[needShowBoundPhoneNotice] false.3"));
					} else {
						LogUtil.logInfo(String.format("[needShowBoundPhoneNotice] true.2"));
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Same busy rule as beginOperation; returns false while another operation runs.
	 */
	public boolean switchAccountBegin() {
		return beginOperation(OperationState.SWITCHACCOUNT);
	}

	/**
	 * 检查是否检查或者显示绑定须知
	 * 
	 * @param context
	 * @return
	 */
	public boolean checkAndShowNotice(Context context) {
		// Needs pendingContext, which only login(Context, Handler) sets. The bound-phone notice
		// comes first and its time is saved before it is shown; otherwise the ad notice, whose
		// show time updateUserInfo records. True tells the login flow to wait instead of
		// finishing.
		boolean result = false;
		if (pendingContext != null) {
			if (needShowBoundPhoneNotice()) {
				// 先设定时间
				AccountStorage.saveLastBoundNoticeTime(hostContext, System.currentTimeMillis());
				// 等待用户取消或者成功绑定
				showInnerDialog(pendingContext, 8);
				result = true;
			} else if (showAdNotice(pendingContext)) {
				updateUserInfo(cachedUserInfo, true);
				result = true;
			}
		}
		return result;
	}

	public AccountApi getApiClient() {
		return apiClient;
	}

	public void enterUserCenterDefault(Context context) {
		enterUserCenter(context, null);
	}

	public void markCheckTime() {
		// Starts the 30-second wait measured by getRemainingCooldown.
		lastCheckTime = System.currentTimeMillis();
	}

	public void resetCheckTime() {
		lastCheckTime = 0;
	}

	/**
	 * 获取当前时间距离可验证时间之间还需要等待的时长
	 */
	public long getRemainingCooldown() {
		// Returns milliseconds left of 30 seconds after lastCheckTime; anything under 200 ms
		// counts as 0. For example, if marked 10 s ago it returns 20000, and if marked 29.9 s ago
		// it returns 0. If never marked (0), the sum is far below 200, so it returns 0.
		long currentTime = System.currentTimeMillis();
		// 提前0.2秒
		long time = 30000L + lastCheckTime - currentTime;
		if (time < 200) {
			time = 0;
		}
		return time;
	}

	public UpdateManager getUpdateManager() {
		return updateManager;
	}

	/**
	 * Bind and account-dialog results go out as 2200001 messages with the code in arg1 and the
	 * text in obj.
	 */
	private void notifyBindResult(Handler listener, int code, String errmsg) {
		if (listener != null) {
			Message msg = Message.obtain();
			msg.what = 2200001;
			msg.arg1 = code;
			msg.obj = errmsg;
			listener.sendMessage(msg);
		}
	}

	/**
	 * 显示须知弹窗
	 * 
	 * @param context
	 * @param flg
	 */
	public void showInnerDialog(Context context, int flg) {
		// Opens BindPhoneStep1Activity with the given flag.
		BindPhoneStep1Activity.launch(context, flg);
	}

	/**
	 * Holds the value parsed by parseVerifyParams; code stays 0 unless parsing succeeds.
	 */
	private class VerifyParams {
		public int code = 0;

		@Override
		public String toString() {
			String str = "";
			str += "{";
			str += String.format("", code);
			str += "}";
			return str;
		}
	}

	public UserInfo getUserProfile() {
		// Returns null when the data manager has no login. Numbers that fail to parse fall back to
		// level 1, point 0 and credit 0, and phoneBound is true only for the text "true" in any
		// case.
		UserInfo u = null;
		if (!dataManager.isLoggedIn()) {
		} else {
			com.teltavik.account.inner.beans.UserInfo b = dataManager.getUserBean();
			u = new UserInfo();
			u.setAccount(b.getUserAcct());
			u.setAccessToken(b.getAccessToken());
			u.setNickname(b.getNickname());
			u.setUserId(b.getUserId());
			u.setPhone(b.getPhone());
			int level = 1;
			try {
				level = Integer.parseInt(b.getUserLevel());
			} catch (Exception e) {
				LogUtil.logWarning(e);
			}
			u.setLevel(level);
			u.setEmail(b.getEmail());
			LogUtil.logDebug(String.format("point: (%s)", b.getPoint()));
			int point = 0;
			try {
				point = Integer.parseInt(b.getPoint());
			} catch (Exception e) {
				LogUtil.logWarning(e);
			}
			u.setPoint(point);

			LogUtil.logDebug(String.format("", b.getCredit()));
			int itu = 0;
			try {
				itu = Integer.parseInt(b.getCredit());
			} catch (Exception e) {
				LogUtil.logWarning(e);
			}
			u.setCredit(itu);
			u.setUserName(b.getUserName());
			u.setAvatar(b.getPortraitUrl());
			u.setRealName(b.getRealName());
			String v = b.getPhoneBound();
			if (AccountStorage.isNotEmpty(v) && v.equalsIgnoreCase("true")) {
				u.setPhoneBound(true);
			} else {
				u.setPhoneBound(false);
			}
			u.setExtras(b.getExtras());
		}
		return u;
	}

	public AccountHelper getDataManager() {
		return dataManager;
	}

	@Override
	public boolean invoke(Context context, String param, Handler handler) {
		boolean result = false;
		LogUtil.logWarning("iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
		JSONObject o = decryptJson(param);
		if (o == null) {
			LogUtil.logWarning(String.format("[invoke] Invalid params, bye"));
		} else {
			int cmd = getCommand(o);
			switch (cmd) {
			case 1100001: {
				showAccountDialog(context, o, handler);
				result = true;
				break;
			}
			default: {
				break;
			}
			}
		}
		return result;
	}

	/**
	 * 解密Json
	 * 
	 * @param message
	 * @return
	 */
	private JSONObject decryptJson(String message) {
		// Returns null for an empty message, an empty decrypted result or text that is not valid
		// JSON.
		JSONObject params = null;
		if (AccountStorage.isNotEmpty(message)) {
			String json = Codec.decrypt(message, CryptoConfig.getKey());
			if (AccountStorage.isNotEmpty(json)) {
				try {
					params = new JSONObject(json);
				} catch (JSONException e) {
				}
			}
		}
		return params;
	}

	/**
	 * 获取命令参数
	 * 
	 * @param params
	 * @return
	 */
	private int getCommand(JSONObject params) {
		// Returns 0 when cmd is missing or not an integer; 0 matches no command in invoke.
		int command = 0;
		if (params != null) {
			try {
				if (params.has("cmd")) {
					command = params.getInt("cmd");
				}
			} catch (Exception e) {
			}
		}
		return command;
	}

	/**
	 * 查询充值面额
	 */
	private void queryRechargeItemsDelayed() {
		// Runs on the main thread one second after start() schedules it; the reply goes to
		// rechargeItemsListener.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				apiClient.queryRechargePayItems(rechargeItemsListener);
			}
		}, 1000L);
	}

	/**
	 * 更新缓存的用户信息
	 * 
	 * @param data
	 *            数据
	 * @param update
	 *            是否更新live时间
	 */
	public void updateUserInfo(QueryAd data, boolean update) {
		// Locks on this instance. Null data keeps the current cache, and nothing happens without a
		// usable cached record. The stored record is merged in, the show time is stamped if asked,
		// and the result is saved back.
		synchronized (this) {
			if (data != null) {
				cachedUserInfo = data;
			}
			if (cachedUserInfo == null) {
				return;
			}
			if (!cachedUserInfo.isUsable(false)) {
				return;
			}
			QueryAd ad = AccountStorage.getAdBean(hostContext);
			if (ad != null) {
				cachedUserInfo.updateFrom(ad);
			}
			// 标记存活时间
			if (update) {
				cachedUserInfo.setLastShowTime(Long.toString(System.currentTimeMillis()));
			}
			AccountStorage.saveAdBean(hostContext, cachedUserInfo);
		}
	}

	/**
	 * 取得当前缓存的用户信息
	 * 
	 * @return
	 */
	public QueryAd getCachedUserInfo() {
		// Reads storage only while memory is empty, and keeps the stored record only if it is
		// available; otherwise null is returned and the next call reads storage again.
		QueryAd b = null;
		if (cachedUserInfo != null) {
			b = cachedUserInfo;
		} else {
			b = AccountStorage.getAdBean(hostContext);
			if (b != null) {
				if (b.isAvailable()) {
					cachedUserInfo = b;
				}
			}
			b = cachedUserInfo;
		}
		return b;
	}

	public boolean showAdNotice(Context context) {
		// Shows the ad dialog only when needShowAdNotice passes and the cached record is
		// available; true means it was shown.
		boolean result = false;
		if (needShowAdNotice()) {
			QueryAd a = cachedUserInfo;
			if (a != null && a.isAvailable()) {
				new AdNoticeDialog(context, a).show();
				result = true;
			}
		}
		return result;
	}

	@Override
	public void queryUserOrderBiz(String code, final Handler listener) {
		int errorCode = 0;
		String errmsg = "";
		LogUtil.logDebug(String.format("[AccountContext.queryUserOrderBiz] op(%s), code(%s), listener(%s)", opState, code, listener));
		if (opState != OperationState.IDLE) {
			errorCode = -2;
			errmsg = "";
		} else if (!isLoggedIn()) {
			errorCode = -5;
			errmsg = "";
		}

		if (errorCode != 0) {
			notifyOrderBizResult(listener, errorCode, errmsg, null);
		} else {
			apiClient.queryUserOrderBiz(code, new AccountCallbacks.RecordListCallback() {
				@Override
				public void onResult(int errorCode, String errmsg, List<UserOrderBiz> data) {
					notifyOrderBizResult(listener, errorCode, errmsg, data);
				}
			});
		}
	}

	private void notifyOrderBizResult(Handler listener, int code, String errmsg, List<UserOrderBiz> biz) {
		if (listener != null) {
			LogUtil.logInfo(String.format("[notifyQueryUserOrderBizResult] code(%d), errmsg(%s), list(%s)", code, errmsg, biz));
			String msg = buildOrderListJson(code, errmsg, biz);
			Message m = Message.obtain();
			m.what = 1010;
			m.arg1 = code;
			m.obj = msg;
			listener.sendMessage(m);
		}
	}

	/**
	 * code and errmsg are always written, while "list" appears only for a non-empty list. If
	 * building fails, an empty string is returned.
	 */
	private String buildOrderListJson(int code, String errmsg, List<UserOrderBiz> biz) {
		String msg = "";
		try {
			JSONObject m = new JSONObject();
			m.put("code", code);
			m.put("errmsg", errmsg);
			JSONArray array = null;
			LogUtil.logInfo(String.format("", biz));
			if (biz != null && !biz.isEmpty()) {
				LogUtil.logInfo(String.format("", biz.size()));
				array = new JSONArray();
				for (UserOrderBiz b : biz) {
					JSONObject a = new JSONObject();
					a.put("", b.getBizCode());
					a.put("effectDate", b.getEffectDate());
					array.put(a);
				}
				m.put("list", array);
			}
			msg = m.toString();
			LogUtil.logInfo(String.format("", msg));
		} catch (Exception e) {
			e.printStackTrace();
			msg = "";
		}
		return msg;
	}

	@Override
	public void requestAccountLogin(String username, String password, Handler listener) {
		// On this branch listener is used without a null check, so it must not be null. A
		// logged-in session uses its device id, or the user token when that id is empty, together
		// with the given password.
		if (!isLoggedIn()) {
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.arg1 = -5;
			msg.obj = "无登录用户信息";
			listener.sendMessage(msg);
		} else {
			String userid = session.getDeviceId();
			if (!AccountStorage.isNotEmpty(userid)) {
				LogUtil.logWarning("[requestAccountLogin] invalid username, use account!");
				userid = session.getUserToken();
			}
			dataManager.passwordLogin(userid, password, new DXJCallback(listener));
		}
	}

	@Override
	public void requestRefreshAccessToken(Handler listener) {
		// With no stored refresh token, replies 1004 with -101 at once and makes no server call.
		String value = AccountStorage.getRefreshToken(hostContext);
		int code = 0;
		if (value == null || value.equals("")) {
			code = -101;
		}
		// 本地出错直接返回
		if (code != 0) {
			if (listener != null) {
				Message msg = Message.obtain();
				msg.what = 1004;
				msg.arg1 = code;
				listener.sendMessage(msg);
			}
			return;
		}
		// 调用刷新token
		dataManager.refreshToken(value, new RefreshTokenCallback(listener));
	}

	@Override
	public void requestRefreshPoint(Handler listener) {
		LogUtil.logInfo(String.format("[requestRefreshPoint] -S"));
		UserInfo bean = session.getUserInfo();
		if (bean == null) {
			notifyPointResult(listener, -5, "");
			return;
		}
		String userid = bean.getUserId();
		if (userid == null || "".equals(userid)) {
			notifyPointResult(listener, -1, "");
		} else {
			dataManager.queryPoint(userid, new PointCallback(listener));
		}
	}

	private void notifyPointResult(Handler listener, int errorCode, String errmsg) {
		LogUtil.logInfo(String.format("[notifyRefreshPointResult] code(%d), errmsg(%s)", errorCode, errmsg));
		if (listener != null) {
			Message msg = Message.obtain();
			msg.what = 1004;
			msg.arg1 = errorCode;
			msg.obj = errmsg;
			listener.sendMessage(msg);
		}
	}

	@Override
	public int getScreenOrientation() {
		LogUtil.logInfo(String.format("[getScreenOrientation] o(%d)", screenOrientation));
		return screenOrientation;
	}

	@Override
	public void setScreenOrientation(int o) {
		LogUtil.logInfo(String.format("[setScreenOrientation] o(%d)", o));
		// Codes 0 to 4 are stored as given; any other value, for example 7, becomes 0.
		switch (o) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4: {
			screenOrientation = o;
			break;
		}
		default: {
			screenOrientation = 0;
			break;
		}
		}
	}

	/**
	 * 获取客户端信息的json
	 */
	@Override
	public String getClientInfo() {
		// Serialises the app id and secret from setup to JSON.
		ClientInfo i = new ClientInfo(appId, appSecret);
		return i.toJson();
	}

	/**
	 * 获取用户信息的json(登录/未登录)
	 */
	@Override
	public String getCurrentUserInfo() {
		// Returns an empty string when nobody is logged in.
		UserInfo u = getUserProfile();
		return u == null ? "" : u.toJson();
	}

	public void notifyUpdateResult(int resultCode) {
		LogUtil.logInfo(String.format("[notifyUpdateResult] code(%d)", resultCode));
	}

	/**
	 * A FourValueBean means success (0). A LogEntry's tag is parsed as the code, and any other
	 * result gives -1. Unlike the other two callbacks, it sends directly rather than posting to
	 * the main thread.
	 */
	private class PointCallback implements AccountHelper.ResultCallback {
		private Handler mClientHandler;

		public PointCallback(Handler handler) {
			this.mClientHandler = handler;
		}

		@Override
		public void onResult(Object result) {
			int code = -1;
			String errmsg = "";
			if (result instanceof FourValueBean) {
				code = 0;
				errmsg = "";
			} else if (result instanceof LogEntry) {
				LogEntry e = (LogEntry) result;
				try {
					code = Integer.parseInt(e.getTag());
					errmsg = UiUtils.getErrorMessage(e, "");
				} catch (Exception ex) {
					LogUtil.logError(ex);
				}
			}
			notifyPointResult(mClientHandler, code, errmsg);
		}
	}

	private class DXJCallback implements AccountHelper.ResultCallback {
		private Handler mClientHandler;

		public DXJCallback(Handler handler) {
			this.mClientHandler = handler;
		}

		@Override
		public void onResult(final Object obj) {
			// Posted to the main thread so the client handler always gets its message from there.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					int code = -1;
					String errmsg = "";
					if (obj instanceof com.teltavik.account.inner.beans.UserInfo) {
						errmsg = "success";
						code = 0;
					} else if (obj instanceof LogEntry) {
						code = -1;
						try {
							LogEntry e = (LogEntry) obj;
							code = Integer.parseInt(e.getTag());
							// Codes 1102 and 1124 get messages built by the API client; other
							// codes use UiUtils, and the server text is the fallback.
							if (code == 1102) {
								errmsg = apiClient.getLoginErrorMessage(e.getMessage());
							} else if (code == 1124) {
								errmsg = apiClient.makeErrorMessage(e.getMessage());
							} else {
								errmsg = UiUtils.getErrorMessage(e, "");
							}
							// 如果从客户端提供的错误代码中获取不到适合的错误描述，就取接口返回的错误描述.
							if (null == errmsg || "".equals(errmsg)) {
								errmsg = e.getMessage();
							}
							// Ensures obj is never null; if the tag could not be parsed the code
							// stays -1, and a tag of 0 is forced to -1 so an error is never
							// reported as success.
							if (null == errmsg || "".equals(errmsg)) {
								errmsg = "";
							}
						} catch (Exception e) {
							LogUtil.logError(e);
						}
						if (code == 0) {
							code = -1;
						}
					}
					if (mClientHandler != null) {
						// 回调
						Message msg = Message.obtain();
						msg.what = 10001;
						msg.arg1 = code;
						msg.obj = errmsg;
						mClientHandler.sendMessage(msg);
					}
					if (code != 0) {
						LogUtil.logWarning(String.format("refresh_token failed code(%d), op(%s), but do NOTHING", code, opState));
					}
				}
			});
		}
	}

	/**
	 * Turns the token refresh result into a 1004 message on the main thread: 0 for a user bean,
	 * the parsed tag for a LogEntry, and -1 otherwise, with no text in obj.
	 */
	private class RefreshTokenCallback implements AccountHelper.ResultCallback {
		private Handler mClientHandler;

		public RefreshTokenCallback(Handler handler) {
			this.mClientHandler = handler;
		}

		@Override
		public void onResult(Object obj) {
			mainHandler.post(new ResultHandler(obj));
		}

		class ResultHandler implements Runnable {
			Object result;

			public ResultHandler(final Object ret) {
				this.result = ret;
			}

			@Override
			public void run() {
				int code = -1;
				if (result instanceof com.teltavik.account.inner.beans.UserInfo) {
					code = 0;
				} else if (result instanceof LogEntry) {
					LogEntry e = (LogEntry) result;
					try {
						code = Integer.parseInt(e.getTag());
					} catch (Exception ex) {
						LogUtil.logError(ex);
					}
				}
				if (mClientHandler != null) {
					Message msg = Message.obtain();
					msg.what = 1004;
					msg.arg1 = code;
					mClientHandler.sendMessage(msg);
				}
			}
		}
	}

}
