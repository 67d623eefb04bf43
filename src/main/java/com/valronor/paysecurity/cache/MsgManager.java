/*
 * Gives a static, class-synchronized front to PushCache and sets the display delay of incoming
 * messages. All methods lock the MsgManager class, so calls made through it do not interleave with
 * each other, though direct calls to PushCache or CacheFiles take no such lock. A message stays in
 * the pending store until saveMessage moves its push id into the per-app records and removes it
 * from pending; isPushIdListed and isMessageRecorded query those two stores.
 */
package com.valronor.paysecurity.cache;

import android.content.Context;

import com.valronor.paysecurity.UnicomMessage;
import com.valronor.paysecurity.util.AppConfig;
import com.valronor.paysecurity.util.Preferences;
import com.valronor.paysecurity.util.SecurityLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MsgManager {
	public synchronized static List<UnicomMessage> getMessages(Context context){
		return PushCache.getInstance(context).getMessages();
	}

	public synchronized static void addMessage(Context context, UnicomMessage msg) {
		PushCache.getInstance(context).appendMessage(msg);
	}

	public synchronized static void clearMessages(Context context){
		PushCache.getInstance(context).clearAll();
	}

	/**
	 * The delay is measured from msg.getReceived(). Example for the second branch: last display
	 * 1000, timeout 500, now 1200, received 1100; 1500 is after 1200, so the delay is 1500 - 1100
	 * = 400, which puts the display at time 1500.
	 */
	public synchronized static void updateDisplayDelay(Context context, UnicomMessage msg) {
		try{
			Preferences prefs = Preferences.getInstance(context);

			long lastDisplayTime = prefs.getLastDisplayTime();
			long timeout = AppConfig.getTimeoutMillis();
			long now = System.currentTimeMillis();
			long receivedTime = msg.getReceived();

			if(AppInfoUtils.isTargetAppRunning(context)){
		    	SecurityLog.logInfo("Security", "App in foreground");
		    	// This makes received + delay equal now plus the connect timeout, so the message
		    	// waits one connect timeout from this moment.
		    	msg.setDelay(now - receivedTime + AppConfig.getConnectTimeoutMillis());
			}else if(lastDisplayTime + timeout > now){
		    	long delay = lastDisplayTime + timeout - receivedTime;
		    	msg.setDelay(delay);
			}else{
				// This branch reads the display time kept in data3 rather than the one kept in
				// Preferences.
				long lastUpdatedTime = CacheFiles.getLatestDisplayTime();
				long retryInterval = AppConfig.getRetryIntervalMillis();
				// With the stored time of 0 written by a fresh data3 file, now - 0 exceeds the
				// interval and the delay is 0.
				if(now - lastUpdatedTime >= retryInterval){
					msg.setDelay(0);
				}else{
					long delay = lastUpdatedTime + retryInterval - receivedTime;
					msg.setDelay(delay);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * If records already exist, the push id is merged into them; if they are empty, the records
	 * are replaced by one new entry. In both cases the message is then removed from the pending
	 * store.
	 */
	public synchronized static void saveMessage(Context context, UnicomMessage msg){
		JSONArray jsonArray = PushCache.getInstance(context).getPushIdData();
		if(null!=jsonArray&&jsonArray.length()>0){
			PushCache.getInstance(context).addPushIdToApp(jsonArray, msg);
		}else{
			PushCache.getInstance(context).addNewPushIdEntry(msg);
		}
		PushCache.getInstance(context).removeMessage(msg);
	}

	public synchronized static void removeMessage(Context context, UnicomMessage msg) {
		PushCache.getInstance(context).removeMessage(msg);
	}

	/**
	 * Returns true when the app's record holds this message's push id and false when there is no
	 * record or no match; a null message or a JSONException falls through to the final true.
	 */
	public synchronized static boolean isPushIdListed(Context context,
			UnicomMessage msg) {
		try{
			if (null != msg) {
				JSONArray pushIdArray = PushCache.getInstance(context)
						.getPushIdsFor(msg);

				if (null == pushIdArray || pushIdArray.length() <= 0) {
					return false;
				} else {
					for (int i = 0; i < pushIdArray.length(); i++) {
						if (pushIdArray.getLong(i) == msg.getPushId())
							return true;
						if (pushIdArray.length() - 1 == i)
							return false;
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * True when a matching message is still pending or its push id is already recorded; for a
	 * non-null message a JSONException drops to the last line, which returns false.
	 */
	public synchronized static boolean isMessageRecorded(Context context,
			UnicomMessage msg) {
		try{
			if (null != msg) {
				if (PushCache.getInstance(context).containsMessage(msg)) {
					return true;
				} else {
					JSONArray pushIdArray = PushCache.getInstance(context)
							.getPushIdsFor(msg);
					if (null != pushIdArray && pushIdArray.length() > 0) {
						for (int i = 0; i < pushIdArray.length(); i++) {
							if (pushIdArray.getLong(i) == msg.getPushId()) {
								return true;
							}
						}
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}

		// a missing message counts as recorded
		return null == msg;
	}

}
