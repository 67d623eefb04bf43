package com.valronor.paysecurity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.valronor.paysecurity.cache.CacheFiles;
import com.valronor.paysecurity.cache.MsgManager;
import com.valronor.paysecurity.util.DeviceInfo;
import com.valronor.paysecurity.util.FileUtils2;
import com.valronor.paysecurity.util.NetworkChecker;
import com.valronor.paysecurity.util.Preferences;
import com.valronor.paysecurity.util.SecurityLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public final class SecurityReceiver extends BroadcastReceiver {
	private static final String TAG = SecurityReceiver.class.getName();
	private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private static Intent createSyncIntent(Context context) {
		Intent intent = new Intent("com.teltavik.secservice.action.SYNC").setPackage(context.getPackageName());
		if (Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(32);
		}
		return intent;
	}

	public static void cancelRestartAlarm(Context paramContext) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(paramContext,
				4097, new Intent("com.teltavik.secservice.action.RESTART_COMMUNICATION").setPackage(paramContext.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		getAlarmManager(paramContext).cancel(pendingIntent);
	}

	public static void sendErrorBroadcast(Context context, int errCode) {
		Intent localIntent = new Intent("com.teltavik.secservice.action.ERROR").setPackage(context.getPackageName());
		localIntent.putExtra("push_err_msg", errCode);
		context.sendBroadcast(localIntent);
	}

	public static void sendConnectErrorBroadcast(Context context, int type, String msg) {
		Intent intent = new Intent("com.teltavik.secservice.action.CONNECT_ERROR").setPackage(context.getPackageName());
		intent.putExtra("push_err_type", type);
		intent.putExtra("push_err_msg", msg);
		context.sendBroadcast(intent);
	}

	@SuppressWarnings("deprecation")
	private static void scheduleRestart(Context context, long paramLong) {
		long l;
		SecurityLog.logInfo("a", "startCommunicationDelay:" + paramLong);
		if (paramLong <= 0L) {
			l = 5L;
		} else {
			l = paramLong;
		}
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 4097, new Intent("com.teltavik.secservice.action.RESTART_COMMUNICATION").setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		getAlarmManager(context).set(AlarmManager.RTC, System.currentTimeMillis() + l, localPendingIntent);
	}

	public static void sendSyncBroadcast(Context context, UnicomMessage msg) {
		Intent localIntent = createSyncIntent(context);
		localIntent.putExtra("sync_type", 100);
		localIntent.putExtra("retry", 0);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("sync_body", msg);
		localIntent.putExtras(localBundle);
		context.sendBroadcast(localIntent);
	}

	public static void sendSyncBroadcastWithResult(Context context, UnicomMessage msg, int result) {
		Intent localIntent = createSyncIntent(context);
		localIntent.putExtra("sync_type", 102);
		localIntent.putExtra("result", result);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("sync_body", msg);
		localIntent.putExtras(localBundle);
		context.sendBroadcast(localIntent);
	}

	public static void onJsonReceived(Context context, JSONObject json) {
	}

	private boolean isUpdateNeeded(Context context, String pkgName, String versionCode) {
		if ((pkgName == null) || (versionCode == null)) {
			return true;
		}
		List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < appList.size(); i++) {
			PackageInfo appinfo = appList.get(i);
			if (appinfo.packageName.equals(pkgName)) {
				int nVer = 0;
				try {
					nVer = Integer.parseInt(versionCode);
				} catch (NumberFormatException e) {
					// an unparsable version counts as 0
				}
				if (nVer <= appinfo.versionCode) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean isMessageValid(UnicomMessage msg) {
		boolean valid = false;
		if (msg != null) {
			switch (msg.getBody().getType()) {
			case 1:
				if (isNotEmpty(msg.getBody().getUrl())) {
					String size = msg.getBody().getSize();
					try {
						Long.parseLong(size);
						return true;
					} catch (NumberFormatException e) {
						return false;
					}
				}
				break;
			case 2:
				if (isNotEmpty(msg.getBody().getUrl())) {
					valid = true;
				}
				break;
			}
		}
		return valid;
	}

	private boolean isNotEmpty(String str) {
		if ((str == null) || (str.length() == 0)) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	public static void scheduleForceDisconnect(Context context) {
		int period = Preferences.getInstance(context).getInt("disconnectperiod", 300);
		if (period < 300) {
			period = 300;
		}
		SecurityLog.logInfo("a", "startForceDisconnectCommunicationTimer:" + period);
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 4098, new Intent("com.teltavik.secservice.action.DISCONNECT").setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		getAlarmManager(context).set(AlarmManager.RTC, System.currentTimeMillis() + period * 1000, localPendingIntent);
	}

	private void handleSyncMessage(Context context, UnicomMessage message) {
		MsgManager.addMessage(context, message);
		message.setDelay(5000L);
		scheduleNextShow(context, message);
	}

	@SuppressWarnings("deprecation")
	private void scheduleRetry(Context context, UnicomMessage msg, int retry) {
		Intent localIntent = createSyncIntent(context);
		localIntent.putExtra("sync_type", 100);
		localIntent.putExtra("retry", retry);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("sync_body", msg);
		localIntent.putExtras(localBundle);
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, msg.stop(), localIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SecurityLog.logInfo(TAG, "Delay msg recv:" + msg.isStarted() + " at:" + sf.format(new Date(System.currentTimeMillis() + 300000L)));
		getAlarmManager(context).set(AlarmManager.RTC, (long) 300000 + System.currentTimeMillis(), localPendingIntent);
	}

	public static void cancelDisconnectAlarm(Context context) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4098, new Intent("com.teltavik.secservice.action.DISCONNECT").setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		getAlarmManager(context).cancel(pendingIntent);
	}

	private void handleShowMessage(Context context, UnicomMessage message) {
		showNotification(context, message);
		CacheFiles.saveDisplayTime(System.currentTimeMillis());
		SecurityLog.reportPushAction3(context, message);
	}

	@SuppressWarnings("deprecation")
	private static void resendShowMessage(Context context, UnicomMessage message, int retry) {
		SecurityLog.logInfo(TAG, "reSendShowMessageBroadcast:" + message.isStarted());
		message.setDelay(System.currentTimeMillis() - message.getReceived() + retry * 1000);
		Intent localIntent = createSyncIntent(context);
		localIntent.putExtra("sync_type", 101);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("sync_body", message);
		localIntent.putExtras(localBundle);
		context.sendBroadcast(localIntent);
	}

	public static void sendSyncRefresh(Context context) {
		Intent localIntent = createSyncIntent(context);
		localIntent.putExtra("sync_type", 1);
		context.sendBroadcast(localIntent);
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context, UnicomMessage message) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(android.R.drawable.stat_notify_chat, message.getBody().getTitle(), System.currentTimeMillis());
		if (message.getBody().getType() == 1) {
			Intent intent = new Intent("com.teltavik.secservice.action.SYNC").setPackage(context.getPackageName());
			intent.putExtra("sync_type", 1001);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("sync_body", message);
			intent.putExtras(localBundle);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.stop(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(context, message.getBody().getTitle(), message.getBody().getText(), pendingIntent);
		} else {
			Intent intent = new Intent("com.teltavik.secservice.action.SYNC").setPackage(context.getPackageName());
			intent.putExtra("sync_type", 1000);
			Bundle localBundle = new Bundle();
			localBundle.putSerializable("sync_body", message);
			intent.putExtras(localBundle);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, message.stop(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(context, message.getBody().getTitle(), message.getBody().getText(), pendingIntent);
		}
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new android.app.NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
			notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("push").build();
		}
		nm.notify(message.stop(), notification);
	}

	public static void sendDisconnectBroadcast(Context paramContext) {
		paramContext.sendBroadcast(new Intent("com.teltavik.secservice.action.DISCONNECT").setPackage(paramContext.getPackageName()));
	}

	@SuppressWarnings("deprecation")
	private void scheduleNextShow(Context context, UnicomMessage msg) {
		Intent localIntent = createSyncIntent(context);
		localIntent.putExtra("sync_type", 101);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("sync_body", msg);
		localIntent.putExtras(localBundle);
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, msg.stop(), localIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		long current = System.currentTimeMillis();
		if (msg.getReceived() + msg.getDelay() <= current) {
			SecurityLog.logError("Security", "Timer ERROR");
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SecurityLog.logInfo(TAG, "msg:" + msg.isStarted() + " next show:" + sf.format(new Date(msg.getReceived() + msg.getDelay())));
		getAlarmManager(context).set(AlarmManager.RTC, msg.getReceived() + msg.getDelay(), localPendingIntent);
	}

	public static void resendPendingMessages(Context context) {
		List<UnicomMessage> localList = MsgManager.getMessages(context);
		if ((localList != null) && (localList.size() > 0)) {
			for (int i = 0; i < localList.size(); i++) {
				UnicomMessage message = localList.get(i);
				resendShowMessage(context, message, (i + 1) * 10);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private static void scheduleReconnect(Context context) {
		int period = Preferences.getInstance(context).getInt("connectperiod", 7200);
		if (period <= 1200) {
			period = 7200;
		}
		SecurityLog.logInfo("a", "startCommunicationDelay:" + period);
		PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 4097, new Intent("com.teltavik.secservice.action.RESTART_COMMUNICATION").setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		getAlarmManager(context).set(AlarmManager.RTC, System.currentTimeMillis() + period * 1000, localPendingIntent);
	}

	private static AlarmManager getAlarmManager(Context paramContext) {
		return (AlarmManager) paramContext.getSystemService("alarm");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		lock.readLock().lock();
		String action = intent.getAction();
		long nTotal;
		int nReconnect;
		Preferences pref;
		SecurityLog.logInfo(TAG, "Recv Broadcast:" + action);
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
			if (NetworkChecker.isConnected(context)) {
				int newClass = 0;
				SecurityLog.logError(TAG, "Network is in Connected state");
				pref = Preferences.getInstance(context);
				int oldClass = pref.getInt("networkclass", 0);
				byte nType = DeviceInfo.getActiveNetworkType(context);
				newClass = DeviceInfo.getNetworkCategory(nType);
				SecurityLog.logError("Security", "NetworkClass:" + newClass);
				pref.putInt("networkclass", newClass);
				pref.commit();
				if (oldClass != newClass) {
					SecurityLog.logError(TAG, "Network is changed from " + oldClass + " -> " + newClass);
					cancelRestartAlarm(context);
					cancelDisconnectAlarm(context);
					LocalSecurityService.stopMessageCommunication();
					LocalSecurityService.startMessageCommunication("networkchg");
				} else {
					SecurityLog.logInfo(TAG, "Network not change");
				}
			} else {
				SecurityLog.logError(TAG, "Network off, Stop Message Communication.");
				cancelRestartAlarm(context);
				cancelDisconnectAlarm(context);
				pref = Preferences.getInstance(context);
				pref.putInt("networkclass", 0);
				pref.commit();
				LocalSecurityService.stopMessageCommunication();
			}
		} else if ("com.teltavik.secservice.action.CONNECT_ERROR".equals(action)) {
			SecurityLog.logError(TAG, "Connection Error,Stop Message Communication");
			cancelRestartAlarm(context);
			cancelDisconnectAlarm(context);
			pref = Preferences.getInstance(context);
			pref.putInt("networkclass", 0);
			pref.commit();
			LocalSecurityService.stopMessageCommunication();
			scheduleReconnect(context);
		} else if ("com.teltavik.secservice.action.ERROR".equals(action)) {
			SecurityLog.logError(TAG, "Error,Stop Message Communication");
			cancelRestartAlarm(context);
			cancelDisconnectAlarm(context);
			pref = Preferences.getInstance(context);
			pref.putInt("networkclass", 0);
			pref.commit();
			LocalSecurityService.stopMessageCommunication();
			scheduleReconnect(context);
		} else if ("com.teltavik.secservice.action.DISCONNECT".equals(action)) {
			SecurityLog.logError(TAG, "Command,Disconnect agent");
			LocalSecurityService.stopMessageCommunication();
			scheduleReconnect(context);
		} else if ("com.teltavik.secservice.action.RESTART_COMMUNICATION".equals(action)) {
			SecurityLog.logError(TAG, "Command,Restart Communication");
			cancelRestartAlarm(context);
			cancelDisconnectAlarm(context);
			pref = Preferences.getInstance(context);
			long last = pref.getLong("lastconnecttime", 0L);
			nReconnect = pref.getInt("connectperiod", 7200) * 1000;
			nTotal = System.currentTimeMillis() - last;
			if (nTotal < nReconnect) {
				SecurityLog.logInfo(TAG, "Time not enough to restart");
				scheduleRestart(context, nReconnect - nTotal);
			} else if (NetworkChecker.isConnected(context)) {
				LocalSecurityService.stopMessageCommunication();
				LocalSecurityService.startMessageCommunication("2hour");
			}
		} else if ("com.teltavik.secservice.action.SYNC".equals(action)) {
			int syncType = intent.getIntExtra("sync_type", 0);
			SecurityLog.logInfo(TAG, "Action Type: " + syncType);
			switch (syncType) {
			case 100:
				try {
					UnicomMessage msg = (UnicomMessage) intent.getSerializableExtra("sync_body");
					if (!isMessageValid(msg)) {
						SecurityLog.logInfo(TAG, "broken msg:" + msg.isStarted());
						break;
					}
					int retry = intent.getIntExtra("retry", 0);
					if (retry < 144) {
						if (msg != null && retry < 144) {
							SecurityLog.logInfo(TAG, "recv msg:" + msg.isStarted() + " retry:" + retry);
							if (!MsgManager.isMessageRecorded(context, msg)) {
								if (retry == 0) {
									SecurityLog.reportPushAction1(context, msg);
								}
								if (msg.getBody().getType() == 1) {
									String ver = msg.getBody().getVersionCode();
									String pkg = msg.getBody().getPackageName();
									if (ver != null && pkg != null && !isUpdateNeeded(context, pkg, ver)) {
										SecurityLog.logError(TAG, "drop msg:" + msg.isStarted());
										break;
									}
									// apps are only downloaded over wifi, otherwise retried later
									if (DeviceInfo.isWifi(DeviceInfo.getActiveNetworkType(context))) {
										long nAvail = FileUtils2.getAvailableStorageSize();
										nTotal = Long.parseLong(msg.getBody().getSize());
										if (nTotal + 5191680L > nAvail) {
											SecurityLog.reportPushAction2(context, msg, 3);
											MsgManager.removeMessage(context, msg);
											break;
										}
										LocalSecurityService.startDownloadApkService(context, msg);
									} else {
										retry++;
										scheduleRetry(context, msg, retry);
									}
								} else {
									handleSyncMessage(context, msg);
								}
							} else {
								SecurityLog.logError(TAG, "repeated msg:" + msg.isStarted());
							}
						}
					} else {
						SecurityLog.logInfo(TAG, "Drop msg:" + msg.isStarted());
						SecurityLog.reportPushAction2(context, msg, 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 101:
			case 102:
				try {
					UnicomMessage msg = (UnicomMessage) intent.getSerializableExtra("sync_body");
					if (msg != null) {
						SecurityLog.logInfo(TAG, "show msg:" + msg.isStarted());
						if (!MsgManager.isPushIdListed(context, msg)) {
							if (syncType == 102) {
								int result = intent.getIntExtra("result", 1);
								SecurityLog.reportPushAction2(context, msg, result);
								if (result != 0) {
									SecurityLog.logInfo(TAG, "Drop msg:" + msg.isStarted());
									MsgManager.removeMessage(context, msg);
									break;
								}
							}
							MsgManager.updateDisplayDelay(context, msg);
							SecurityLog.logInfo(TAG, "Delay:" + msg.getDelay());
							if (msg.getDelay() < 1000L) {
								handleShowMessage(context, msg);
								MsgManager.saveMessage(context, msg);
							} else {
								scheduleNextShow(context, msg);
							}
						} else {
							SecurityLog.logInfo(TAG, "Drop msg:" + msg.isStarted());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1001: {
				UnicomMessage msg = (UnicomMessage) intent.getSerializableExtra("sync_body");
				if (msg == null)
					break;
				SecurityLog.reportPushAction4(context, msg);
				String filePath = CacheFiles.getApkPath(msg);
				File apkFile = new File(filePath);
				if (apkFile.exists()) {
					Intent install = new Intent("android.intent.action.VIEW");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					context.startActivity(install);
				}
				break;
			}
			case 1000: {
				UnicomMessage msg = (UnicomMessage) intent.getSerializableExtra("sync_body");
				if (msg == null)
					break;
				SecurityLog.reportPushAction4(context, msg);
				final String url = msg.getBody().getUrl();
				if (url.length() > 0) {
					Intent view = new Intent("android.intent.action.VIEW", Uri.parse(url));
					view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(view);
				}
				break;
			}

			}
			SecurityLog.logInfo(TAG, "Action Type: " + syncType + " process end.");
		}

		lock.readLock().unlock();
	}
}
