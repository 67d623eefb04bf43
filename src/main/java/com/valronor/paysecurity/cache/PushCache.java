/*
 * Stores pending messages and per-app push-id records through CacheFiles. Pending messages sit in
 * data2 as an array of {"msg": text of a UnicomMessage} and are parsed again on every read;
 * records sit in data5 as [{appkey, pushid:[...]}]. No copy is kept in memory, since every method
 * reads and rewrites the files, so the singleton only carries the most recent Context.
 * buildMessage turns an incoming push payload into a UnicomMessage ready to be appended.
 */
package com.valronor.paysecurity.cache;

import android.content.Context;
import android.text.TextUtils;

import com.valronor.paysecurity.UnicomMessage;
import com.valronor.paysecurity.UnipushInfo;

import com.valronor.paysecurity.util.SecurityLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushCache {
	/**
	 * Created on the first getInstance call.
	 */
	private static PushCache instance = null;
	private Context context = null;
	private PushCache(){

	}

	private PushCache(Context context){
		this.context = context;
	}

	/**
	 * Each call makes the passed context the stored one, replacing any earlier one.
	 */
	public static PushCache getInstance(Context context){
		if(null == instance){
			instance = new PushCache(context);
		}

		instance.updateContext(context);
		return instance;
	}

	private void updateContext(Context context){
		if(this.context != context){
			this.context = context;
		}
	}

    /**
     * Millis modulo 2,592,000,000 then divided by 1000 gives the seconds into a 30-day window, 0
     * to 2,591,999, which fits an int; for example 2,592,005,000 ms gives 5.
     */
    public static UnicomMessage buildMessage(String appkey, String channelId, Map<String, String> ext, com.valronor.paysecurity.msg.unipush.UnipushInfo pushInfo){
    	UnicomMessage ret = null;

    	try{
			ret = new UnicomMessage();
			ret.setAppkey(appkey);
			ret.setChannelId(channelId);
			// message id cycles every 30 days
			ret.setMessageId((int)(System.currentTimeMillis() % 2592000000L / 1000));
			ret.setSdkVersion(2);
			ret.setReceived(System.currentTimeMillis());
			ret.setDelay(0);
	
			UnipushInfo info = new UnipushInfo();
			info.setPushId(pushInfo.getPushId());
			info.setTitle(pushInfo.getTitle());
			info.setDesc(pushInfo.getDesc());
			info.setIconUrl(pushInfo.getIconUrl());
			info.setDisplayType(pushInfo.getDisplayType());
			// A missing or non-numeric pushType makes parseInt throw NumberFormatException, giving
			// type 2; numeric values are cut to a byte, so "300" becomes 44.
			String pushType = (String) pushInfo.getExt().get("pushType");
			try{
				byte type = (byte) Integer.parseInt(pushType);
				info.setPushType(type);
			}catch(NumberFormatException e){
				info.setPushType((byte)2);
			}
			info.setPackageName((String) pushInfo.getExt().get("package"));
			info.setDownloadUrl((String) pushInfo.getExt().get("downloadUrl"));
			info.setResSize((String) pushInfo.getExt().get("resSize"));
			info.setVersionCode((String) pushInfo.getExt().get("verCode"));

			ret.setPushInfo(info);
		}catch(Exception e){
			e.printStackTrace();
			ret = null;
		}

		return ret;
	}

	/**
	 * A failure on any entry stops the loop, but the messages parsed before it are still returned.
	 */
	public List<UnicomMessage> loadMessages(){
		ArrayList<UnicomMessage> msgList = new ArrayList<UnicomMessage>();
		try{
			JSONArray pushIds = CacheFiles.loadPushIds();

			JSONObject msgJson;
			for(int i=0; i<pushIds.length(); i++){
				msgJson = (JSONObject)pushIds.get(i);

				String msgStr = msgJson.getString("msg");
				UnicomMessage msg = new UnicomMessage(msgStr);
				SecurityLog.logInfo("Security", "Find unshown msg:"+msg.getPushId()+" msgid:"+msg.getMessageId());
				msgList.add(msg);
			}	
		}catch(Exception e){
			e.printStackTrace();
		}

		return msgList;
	}

	/**
	 * Returns the first stored wrapper whose push id and appkey both match, where TextUtils.equals
	 * treats two nulls as equal; it returns null when nothing matches or an entry fails to parse.
	 */
	public JSONObject findMessageJson(String appkey, long pushId){
		JSONArray pushIds = CacheFiles.loadPushIds();

		try {
			for(int i=0; i<pushIds.length(); i++){
				JSONObject msgJson = (JSONObject)pushIds.get(i);
				String msgStr = msgJson.getString("msg");
				UnicomMessage msg = new UnicomMessage(msgStr);

				if(msg.getPushId() == pushId && TextUtils.equals(appkey, msg.getAppkey())){
					return msgJson;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Keeps every entry that differs in push id or appkey, so all duplicates of the pair are
	 * dropped together; if any entry fails to parse, nothing is saved.
	 */
	public void removeMessage(UnicomMessage msg){
		try{
			String appkey = msg.getAppkey();
			long pushId = msg.getPushId();
			JSONArray pushIds = CacheFiles.loadPushIds();
			JSONArray newPushIds = new JSONArray();
			JSONObject msgJson;
			String msgStr;
			for(int i=0; i<pushIds.length(); i++){
				msgJson = (JSONObject)pushIds.get(i);
				msgStr = msgJson.getString("msg");
				UnicomMessage cached = new UnicomMessage(msgStr);
				if(pushId != cached.getPushId() || !TextUtils.equals(appkey, cached.getAppkey())){
					newPushIds.put(msgJson);
				}
			}	

			CacheFiles.savePushIds(newPushIds);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the records: the entry for the message's appkey gets a new array with this id
	 * first, followed by the old ids, for example [5,3] plus 7 gives [7,5,3]. Other entries are
	 * copied unchanged. If the id is already present, the method returns without saving, and with
	 * an empty input array it saves an empty array.
	 */
	public void addPushIdToApp(JSONArray pushIds,UnicomMessage msg){
		try{
			JSONObject readMsgObj;
			JSONArray pushIdNew;
			JSONArray dataArray=new JSONArray();
			List<Object> dataList= new ArrayList<Object>();

			boolean arrayEmpty=true;
			for(int i=0; i<pushIds.length(); i++){
				readMsgObj = (JSONObject)pushIds.getJSONObject(i);
				// getString throws for an entry without "appkey", which aborts the whole save.
				if(readMsgObj.getString("appkey").equals(msg.getAppkey())){
					arrayEmpty=false;
					pushIdNew = readMsgObj.getJSONArray("pushid");
					List<Object> datas = new ArrayList<Object>();
					datas.add(msg.getPushId());
					for(int j=0;j<pushIdNew.length();j++){
					    if(pushIdNew.getLong(j)==msg.getPushId())
							return;
						datas.add(pushIdNew.getLong(j));
					}
					readMsgObj.put("pushid",new JSONArray(datas));
					dataList.add(readMsgObj);
				}else{
					dataList.add(readMsgObj);
				}
				// The new entry is added only on the last pass, so no app entry is created when
				// the array is empty; saveMessage sends that case to addNewPushIdEntry instead.
				if(pushIds.length()-1==i&&arrayEmpty){
					JSONObject	dataObj=new JSONObject();
					JSONArray	dataPushIdArray=new JSONArray();
					dataPushIdArray.put(msg.getPushId());
					dataObj.put("appkey",msg.getAppkey());
					dataObj.put("pushid",dataPushIdArray);
					dataList.add(dataObj);	
				}
			}	
			dataArray=new JSONArray(dataList);
			CacheFiles.saveRecords(dataArray);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public JSONArray getPushIdData(){
		return CacheFiles.loadRecords();
	}

	/**
	 * Appends without a duplicate check, so a message added twice is stored twice until
	 * removeMessage drops both.
	 */
	public void appendMessage(UnicomMessage msg){
		try{
			JSONArray pushIds = CacheFiles.loadPushIds();

			JSONObject msgJson;
			msgJson = new JSONObject();
			msgJson.put("msg", msg.toString());
			pushIds.put(msgJson);

			CacheFiles.savePushIds(pushIds);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public List<UnicomMessage> getMessages(){
		return loadMessages();
	}

	public boolean containsMessage(UnicomMessage msg){
		return null != findMessageJson(msg.getAppkey(), msg.getPushId());
	}

	/**
	 * Returns the pushid array of the first record whose appkey matches, or null when none
	 * matches, when that array is empty, or on any error.
	 */
	public JSONArray getPushIdsFor(UnicomMessage msg){
		if(null != msg){
			try {
				JSONArray allPushIds = getPushIdData();
				if(null != allPushIds){
					JSONObject appJson;
					JSONArray pushIds;

					for(int i=0; i<allPushIds.length(); i++){
						appJson = allPushIds.getJSONObject(i);

						String appkey = appJson.getString("appkey");
						
						if(appkey.equals(msg.getAppkey())){
							pushIds = appJson.getJSONArray("pushid");
							if(null == pushIds || pushIds.length() <= 0){
								return null;
							}
							return pushIds;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Empties both the pending store and the per-app records.
	 */
	public void clearAll(){
		CacheFiles.savePushIds(new JSONArray());
		CacheFiles.saveRecords(new JSONArray());
	}
	
	/**
	 * Replaces the whole records file with a single entry for this app, discarding any other
	 * entries; saveMessage calls it only when the records are empty.
	 */
	public void addNewPushIdEntry(UnicomMessage msg){
		if(null!=msg){
			try {
				JSONArray dataArray=new JSONArray();
				JSONObject dataObj=new JSONObject();
				dataObj.put("appkey", msg.getAppkey());
				JSONArray pushIdArr=new JSONArray();
				pushIdArr.put(msg.getPushId());
				dataObj.put("pushid", pushIdArr);
				dataArray.put(dataObj);
				CacheFiles.saveRecords(dataArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
