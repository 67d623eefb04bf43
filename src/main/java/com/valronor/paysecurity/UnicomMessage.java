/*
 * Holds one push message and fills it from text of the form "UnicomMessage(key:value; ...)". start
 * reads each top-level key with the inherited getValue, then cuts out the nested
 * "UnipushInfo(...)" part and hands it to parsePushInfo, which fills a UnipushInfo with the same
 * kind of key lookup. toString writes the keys that start reads, and renders the push info through
 * UnipushInfo.toString. The pushInfo field is shared by the getters and the parser: getPushInfo
 * creates it on demand, while isStarted only reads it.
 */
package com.valronor.paysecurity;

import android.text.TextUtils;

import java.io.Serializable;

public class UnicomMessage extends KeyValueParser implements Serializable {
	private int messageId;
	// 消息下发时间
	private long received;
	private int sdkVersion;
	// 延迟拉取消息时间
	private long delay;
	private String appkey;
	private String channelId;
	private UnipushInfo pushInfo;

	public UnicomMessage() {
		super();
	}

	public UnicomMessage(String message) {
		super(message);
	}

	public int stop() {
		return this.messageId;
	}

	public int getMessageId() {
		return stop();
	}

	/**
	 * Gives -1 when no push info is set, because isStarted reads the field without creating it.
	 */
	public long getPushId() {
		return isStarted();
	}

	/**
	 * Unlike getPushId, this creates an empty UnipushInfo when none is set, so it never returns
	 * null.
	 */
	public UnipushInfo getBody() {
		return getPushInfo();
	}

	public void setMessageId(int id) {
		this.messageId = id;
	}

	public void setReceived(long time) {
		this.received = time;
	}

	public void setPushInfo(UnipushInfo info) {
		this.pushInfo = info;
	}

	public void setSdkVersion(int version) {
		this.sdkVersion = version;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setAppkey(String appKey) {
		this.appkey = appKey;
	}

	public long getReceived() {
		return this.received;
	}

	public void setChannelId(String ch) {
		this.channelId = ch;
	}

	public String getAppkey() {
		return this.appkey;
	}

	/**
	 * Replaces pushInfo with the parse result. Text that is empty or lacks the "UnipushInfo"
	 * prefix gives null, which clears any earlier push info.
	 */
	public void setPushInfoText(String text) {
		this.pushInfo = parsePushInfo(text);
	}

	public long getDelay() {
		return this.delay;
	}

	/**
	 * Created once and then reused, so parsePushInfo writes into the same instance that callers of
	 * this getter already hold.
	 */
	public UnipushInfo getPushInfo() {
		if (this.pushInfo == null) {
			this.pushInfo = new UnipushInfo();
		}
		return this.pushInfo;
	}

	public long isStarted() {
		return (this.pushInfo == null) ? -1 : this.pushInfo.getPushId();
	}

	/**
	 * Returns null for empty text or text not starting with "UnipushInfo". Otherwise it writes
	 * into the existing pushInfo, creating it if absent, so keys missing from the text keep their
	 * earlier values. Numeric keys go through Long.valueOf or the Byte constructor. These throw
	 * NumberFormatException on non-numeric text, and the byte parse also throws for values outside
	 * -128..127.
	 */
	private UnipushInfo parsePushInfo(String pushInfo) {
		if (TextUtils.isEmpty(pushInfo) || !pushInfo.startsWith("UnipushInfo")) {
			return null;
		}
		UnipushInfo info = getPushInfo();
		String temp = getValue(pushInfo, "pushId");
		if (temp != null) {
			info.setPushId(Long.valueOf(temp).longValue());
		}
		temp = getValue(pushInfo, "displayType");
		// displayType is the one key with a default: when it is absent, it is set to 1 and
		// overwrites any earlier value.
		if (temp != null) {
			info.setDisplayType(new Byte(temp).byteValue());
		} else {
			info.setDisplayType(new Byte("1").byteValue());
		}
		temp = getValue(pushInfo, "pushType");
		if (temp != null) {
			info.setPushType(new Byte(temp).byteValue());
		}
		temp = getValue(pushInfo, "title");
		if (temp != null) {
			// The literal text "null" is skipped, so the field keeps its current value. The same
			// check guards every string key below.
			if (!"null".equals(temp)) {
				info.setTitle(temp);
			}
		}
		temp = getValue(pushInfo, "desc");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setDesc(temp);
			}
		}
		temp = getValue(pushInfo, "packageName");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setPackageName(temp);
			}
		}
		temp = getValue(pushInfo, "versionCode");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setVersionCode(temp);
			}
		}
		temp = getValue(pushInfo, "versionName");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setVersionName(temp);
			}
		}
		temp = getValue(pushInfo, "resSize");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setResSize(temp);
			}
		}
		temp = getValue(pushInfo, "name");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setName(temp);
			}
		}
		temp = getValue(pushInfo, "iconUrl");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setIconUrl(temp);
			}
		}
		temp = getValue(pushInfo, "resType");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setResType(temp);
			}
		}
		temp = getValue(pushInfo, "linkId");
		if (temp != null) {
			info.setLinkId(Long.valueOf(temp).longValue());
		}
		temp = getValue(pushInfo, "downloadUrl");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setDownloadUrl(temp);
			}
		}
		temp = getValue(pushInfo, "pushUrl");
		if (temp != null) {
			if (!"null".equals(temp)) {
				info.setPushUrl(temp);
			}
		}
		temp = getValue(pushInfo, "showType");
		if (temp != null) {
			info.setShowType(new Byte(temp).byteValue());
		}
		temp = getValue(pushInfo, "downloadControl");
		if (temp != null) {
			info.setDownloadControl(new Byte(temp).byteValue());
		}
		return info;
	}

	@Override
	protected void start(String message) {
		// Text that is empty or does not start with "UnicomMessage" leaves every field unchanged.
		if (TextUtils.isEmpty(message) || !message.startsWith("UnicomMessage")) {
			return;
		}
		String temp = getValue(message, "messageid");
		if (temp != null) {
			// Integer.valueOf throws NumberFormatException on non-numeric text. Fields read before
			// that point stay set and the rest stay unchanged.
			setMessageId(Integer.valueOf(temp).intValue());
		}
		temp = getValue(message, "sdkVersion");
		if (temp != null) {
			setSdkVersion(Integer.valueOf(temp).intValue());
		}
		temp = getValue(message, "received");
		if (temp != null) {
			setReceived(Long.valueOf(temp).longValue());
		}
		temp = getValue(message, "appkey");
		if (temp != null) {
			setAppkey(temp);
		}

		temp = getValue(message, "channelId");
		if (temp != null) {
			setChannelId(temp);
		}

		temp = getValue(message, "delay");
		if (temp != null) {
			setDelay(Long.valueOf(temp).longValue());
		}
		// Cuts from "UnipushInfo(" through the first ")" after it. For example, "...;
		// pushInfo:UnipushInfo(pushId:5; title:a))" gives "UnipushInfo(pushId:5; title:a)".
		// Without the marker, push info stays unset. A ")" inside a value ends the cut early.
		if (message.contains("UnipushInfo(")) {
			String pushInfo = message.substring(message.indexOf("UnipushInfo("),
					message.indexOf(")", message.indexOf("UnipushInfo(")) + 1);
			setPushInfoText(pushInfo);
		}
	}

	/**
	 * Writes the same key spellings that start looks up. For example, messageid 7 with nothing
	 * else set gives "UnicomMessage(messageid:7; sdkVersion:0; received:0; appkey:null;
	 * channelId:null; delay:0; pushInfo:null)".
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UnicomMessage(").append("messageid:").append(messageId)
				.append("; ");
		builder.append("sdkVersion:").append(sdkVersion).append("; ");
		builder.append("received:").append(received).append("; ");
		builder.append("appkey:").append(appkey).append("; ");
		builder.append("channelId:").append(channelId).append("; ");
		builder.append("delay:").append(delay).append("; ");
		// A set pushInfo is written through UnipushInfo.toString, which produces the
		// "UnipushInfo(" marker that start searches for.
		builder.append("pushInfo:").append(pushInfo).append(")");
		return builder.toString();
	}
}
