/*
 * Holds the data of one push as public fields, which can also be set through chained setters, as
 * UnicomMessage.parsePushInfo does. Each has* method treats a field as present when a number is
 * non-zero or a string is non-null. toString writes only present fields, in a fixed order. equals
 * compares those strings, so a zero or null field counts the same as one never set.
 */
package com.valronor.paysecurity;

import java.io.Serializable;

public class UnipushInfo implements Serializable {
	/**
	 * Numeric fields count as absent at zero and string fields at null, which drives both toString
	 * and equals.
	 */
	public long pushId;
	public byte displayType;
	public String title;
	public String desc;
	public byte pushType;
	public String packageName;
	public String versionCode;
	public String versionName;
	public String resSize;
	public String name;
	public String iconUrl;
	public String resType;
	public long linkId;
	public String downloadUrl;
	public String pushUrl;
	public byte showType;
	public byte downloadControl;

	public long getPushId() {
		return this.pushId;
	}

	/**
	 * Each setter returns this, so calls can be chained.
	 */
	public UnipushInfo setDisplayType(byte displayType) {
		this.displayType = displayType;
		return this;
	}

	public UnipushInfo setPushId(long pushId) {
		this.pushId = pushId;
		return this;
	}

	public UnipushInfo setTitle(String title) {
		this.title = title;
		return this;
	}

	public UnipushInfo setDesc(String desc) {
		this.desc = desc;
		return this;
	}

	public UnipushInfo setPushType(byte pushType) {
		this.pushType = pushType;
		return this;
	}

	public UnipushInfo setLinkId(long linkId) {
		this.linkId = linkId;
		return this;
	}

	/**
	 * A push id of 0 cannot be told apart from none and is left out of toString.
	 */
	public boolean hasPushId() {
		return (this.pushId != 0);
	}

	public UnipushInfo setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	public boolean hasDisplayType() {
		return (this.displayType != 0);
	}

	public UnipushInfo setShowType(byte showType) {
		this.showType = showType;
		return this;
	}

	public byte getPushType() {
		return this.pushType;
	}

	public UnipushInfo setVersionCode(String versionCode) {
		this.versionCode = versionCode;
		return this;
	}

	public UnipushInfo setDownloadControl(byte downloadControl) {
		this.downloadControl = downloadControl;
		return this;
	}

	public UnipushInfo setVersionName(String versionName) {
		this.versionName = versionName;
		return this;
	}

	public boolean hasPushType() {
		return (this.pushType != 0);
	}

	/**
	 * Two objects are equal when they render the same toString text, so only non-zero numbers and
	 * non-null strings take part. For example, displayType 0 and an unset displayType compare
	 * equal. A title of "" differs from a null title, because "" is non-null and is written as
	 * "title:".
	 */
	public boolean equals(Object obj) {
		if ((obj != null) && ((obj instanceof UnipushInfo))) {
			UnipushInfo other = (UnipushInfo) obj;
			return toString().equals(other.toString());
		}
		return false;
	}

	public UnipushInfo setResSize(String resSize) {
		this.resSize = resSize;
		return this;
	}

	/**
	 * Returns pushType, the same value as getPushType.
	 */
	public byte getType() {
		return pushType;
	}

	/**
	 * Returns downloadUrl, the same as getDownloadUrl. getSize and getText below likewise return
	 * resSize and desc.
	 */
	public String getUrl() {
		return downloadUrl;
	}

	public String getSize() {
		return resSize;
	}

	public String getText() {
		return desc;
	}

	public String getTitle() {
		return this.title;
	}

	public UnipushInfo setName(String name) {
		this.name = name;
		return this;
	}

	public boolean hasTitle() {
		return (this.title != null);
	}

	public UnipushInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public String getDesc() {
		return this.desc;
	}

	public UnipushInfo setResType(String resType) {
		this.resType = resType;
		return this;
	}

	public boolean hasDesc() {
		return (this.desc != null);
	}

	public UnipushInfo setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
		return this;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public UnipushInfo setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
		return this;
	}

	public boolean hasPackageName() {
		return (this.packageName != null);
	}

	public String getVersionCode() {
		return this.versionCode;
	}

	public boolean hasVersionCode() {
		return (this.versionCode != null);
	}

	public boolean hasVersionName() {
		return (this.versionName != null);
	}

	public String getResSize() {
		return this.resSize;
	}

	public boolean hasResSize() {
		return (this.resSize != null);
	}

	public boolean hasName() {
		return (this.name != null);
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public boolean hasIconUrl() {
		return (this.iconUrl != null);
	}

	public boolean hasResType() {
		return (this.resType != null);
	}

	/**
	 * Builds "UnipushInfo(key:value; ...)" from present fields only. The first flag decides
	 * whether a "; " separator goes before each entry. For example, pushId 5, displayType 1 and
	 * title "a", with the rest unset, give "UnipushInfo(pushId:5; displayType:1; title:a)".
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UnipushInfo(");
		boolean first = true;
		if (hasPushId()) {
			first = false;
			builder.append("pushId:").append(this.pushId);
		}
		if (hasDisplayType()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("displayType:").append(this.displayType);
		}
		if (hasPushType()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("pushType:").append(this.pushType);
		}
		if (hasTitle()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("title:");
			if (this.title == null)
				builder.append("null");
			else {
				builder.append(this.title);
			}
		}
		if (hasDesc()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("desc:");
			if (this.desc == null)
				builder.append("null");
			else {
				builder.append(this.desc);
			}
		}
		if (hasPackageName()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("packageName:");
			if (this.packageName == null)
				builder.append("null");
			else {
				builder.append(this.packageName);
			}
		}
		if (hasVersionCode()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("versionCode:");
			if (this.versionCode == null)
				builder.append("null");
			else {
				builder.append(this.versionCode);
			}
		}
		if (hasVersionName()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("versionName:");
			if (this.versionName == null)
				builder.append("null");
			else {
				builder.append(this.versionName);
			}
		}
		if (hasResSize()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("resSize:");
			if (this.resSize == null)
				builder.append("null");
			else {
				builder.append(this.resSize);
			}
		}
		if (hasName()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("name:");
			if (this.name == null)
				builder.append("null");
			else {
				builder.append(this.name);
			}
		}
		if (hasIconUrl()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("iconUrl:");
			if (this.iconUrl == null)
				builder.append("null");
			else {
				builder.append(this.iconUrl);
			}
		}
		if (hasResType()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("resType:");
			if (this.resType == null)
				builder.append("null");
			else {
				builder.append(this.resType);
			}
		}
		if (hasLinkId()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("linkId:").append(this.linkId);
		}
		if (hasDownloadUrl()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("downloadUrl:");
			if (this.downloadUrl == null)
				builder.append("null");
			else {
				builder.append(this.downloadUrl);
			}
		}
		if (hasPushUrl()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("pushUrl:");
			if (this.pushUrl == null)
				builder.append("null");
			else {
				builder.append(this.pushUrl);
			}
		}
		if (hasShowType()) {
			if (!first) {
				builder.append("; ");
			}
			first = false;
			builder.append("showType:").append(this.showType);
		}
		if (hasDownloadControl()) {
			if (!first) {
				builder.append("; ");
			}
			builder.append("downloadControl:").append(this.downloadControl);
		}
		builder.append(")");
		return builder.toString();
	}

	/**
	 * A linkId of 0 counts as absent, like the other numeric fields.
	 */
	public boolean hasLinkId() {
		return (this.linkId != 0L);
	}

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public boolean hasDownloadUrl() {
		return (this.downloadUrl != null);
	}

	public boolean hasPushUrl() {
		return (this.pushUrl != null);
	}

	/**
	 * showType and downloadControl are bytes, and a stored value of 0 is left out of toString and
	 * equals.
	 */
	public boolean hasShowType() {
		return (this.showType != 0);
	}

	public boolean hasDownloadControl() {
		return (this.downloadControl != 0);
	}
}
