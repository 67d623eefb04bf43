package com.valronor.paysecurity.msg.unipush;

import com.valronor.paysecurity.b.a.a.a.d;
import com.valronor.paysecurity.b.a.a.a_2;
import com.valronor.paysecurity.b.a.a.b.e;
import com.valronor.paysecurity.b.a.a.b.h;
import com.valronor.paysecurity.b.a.a.b.j;
import com.valronor.paysecurity.b.a.a.c_2;
import com.valronor.paysecurity.b.a.a.d_2;
import com.valronor.paysecurity.b.a.a.f;
import com.valronor.paysecurity.b.a.a.g;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class UnipushInfo implements c_2, Serializable, Cloneable {

	private final static j structDesc = new j("UnipushInfo");
	private final static com.valronor.paysecurity.b.a.a.b.b pushIdField = new com.valronor.paysecurity.b.a.a.b.b(
			"pushId", (byte) 10, (short) 1);

	public final static Map<UnipushInfoField, com.valronor.paysecurity.b.a.a.a.a> metaDataMap;
	static {
		Map<UnipushInfoField, com.valronor.paysecurity.b.a.a.a.a> tmpMetaDataMap = new EnumMap<UnipushInfoField, com.valronor.paysecurity.b.a.a.a.a>(
				UnipushInfoField.class);
		tmpMetaDataMap.put(UnipushInfoField.PUSH_ID, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 10)));
		tmpMetaDataMap.put(UnipushInfoField.DISPLAY_TYPE, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 3)));
		tmpMetaDataMap.put(UnipushInfoField.PUSH_TYPE, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 3)));
		tmpMetaDataMap.put(UnipushInfoField.TITLE, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.DESC, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.PACKAGE_NAME, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.VERSION_CODE, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.VERSION_NAME, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.RES_SIZE, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.NAME, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.ICON_URL, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.RES_TYPE, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.LINK_ID, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 10)));
		tmpMetaDataMap.put(UnipushInfoField.DOWNLOAD_URL, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.PUSH_URL, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.SHOW_TYPE, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 3)));
		tmpMetaDataMap.put(UnipushInfoField.DOWNLOAD_CONTROL, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new com.valronor.paysecurity.b.a.a.a.b((byte) 3)));
		tmpMetaDataMap.put(UnipushInfoField.EXT, new com.valronor.paysecurity.b.a.a.a.a("", (byte) 2,
				new d((byte) 13, new com.valronor.paysecurity.b.a.a.a.b((byte) 11),
						new com.valronor.paysecurity.b.a.a.a.b((byte) 11))));
		metaDataMap = Collections.unmodifiableMap(tmpMetaDataMap);
		com.valronor.paysecurity.b.a.a.a.a.a(UnipushInfo.class, metaDataMap);
	}

	public long pushId;
	private static final com.valronor.paysecurity.b.a.a.b.b displayTypeField = new com.valronor.paysecurity.b.a.a.b.b(
			"displayType", (byte) 3, (short) 5);
	public byte displayType;
	private static final com.valronor.paysecurity.b.a.a.b.b pushTypeField = new com.valronor.paysecurity.b.a.a.b.b(
			"pushType", (byte) 3, (short) 10);
	public byte pushType;
	private static final com.valronor.paysecurity.b.a.a.b.b titleField = new com.valronor.paysecurity.b.a.a.b.b(
			"title", (byte) 11, (short) 15);
	public String title;
	private static final com.valronor.paysecurity.b.a.a.b.b descField = new com.valronor.paysecurity.b.a.a.b.b("desc",
			(byte) 11, (short) 20);
	public String desc;
	private static final com.valronor.paysecurity.b.a.a.b.b packageNameField = new com.valronor.paysecurity.b.a.a.b.b(
			"packageName", (byte) 11, (short) 25);
	public String packageName;
	private static final com.valronor.paysecurity.b.a.a.b.b versionCodeField = new com.valronor.paysecurity.b.a.a.b.b(
			"versionCode", (byte) 11, (short) 30);
	public String versionCode;
	private static final com.valronor.paysecurity.b.a.a.b.b versionNameField = new com.valronor.paysecurity.b.a.a.b.b(
			"versionName", (byte) 11, (short) 35);
	public String versionName;
	private static final com.valronor.paysecurity.b.a.a.b.b resSizeField = new com.valronor.paysecurity.b.a.a.b.b(
			"resSize", (byte) 11, (short) 40);
	public String resSize;
	private static final com.valronor.paysecurity.b.a.a.b.b nameField = new com.valronor.paysecurity.b.a.a.b.b("name",
			(byte) 11, (short) 45);
	public String name;
	private static final com.valronor.paysecurity.b.a.a.b.b iconUrlField = new com.valronor.paysecurity.b.a.a.b.b(
			"iconUrl", (byte) 11, (short) 50);
	public String iconUrl;
	private static final com.valronor.paysecurity.b.a.a.b.b resTypeField = new com.valronor.paysecurity.b.a.a.b.b(
			"resType", (byte) 11, (short) 55);
	public String resType;
	private static final com.valronor.paysecurity.b.a.a.b.b linkIdField = new com.valronor.paysecurity.b.a.a.b.b(
			"linkId", (byte) 10, (short) 60);
	public long linkId;
	private static final com.valronor.paysecurity.b.a.a.b.b downloadUrlField = new com.valronor.paysecurity.b.a.a.b.b(
			"downloadUrl", (byte) 11, (short) 65);
	public String downloadUrl;
	private static final com.valronor.paysecurity.b.a.a.b.b pushUrlField = new com.valronor.paysecurity.b.a.a.b.b(
			"pushUrl", (byte) 11, (short) 70);
	public String pushUrl;
	private static final com.valronor.paysecurity.b.a.a.b.b showTypeField = new com.valronor.paysecurity.b.a.a.b.b(
			"showType", (byte) 3, (short) 75);
	public byte showType;
	private static final com.valronor.paysecurity.b.a.a.b.b downloadControlField = new com.valronor.paysecurity.b.a.a.b.b(
			"downloadControl", (byte) 3, (short) 80);
	public byte downloadControl;
	private static final com.valronor.paysecurity.b.a.a.b.b extField = new com.valronor.paysecurity.b.a.a.b.b("",
			(byte) 13, (short) 85);
	public Map<String, String> ext;

	public UnipushInfo() {
	}

	public long getPushId() {
		return this.pushId;
	}

	// bit positions in setFlags marking which primitive fields are set
	private static final int __PUSHID_ISSET_ID = 0;
	private static final int __DISPLAYTYPE_ISSET_ID = 1;
	private static final int __PUSHTYPE_ISSET_ID = 2;
	private static final int __LINKID_ISSET_ID = 3;
	private static final int __SHOWTYPE_ISSET_ID = 4;
	private static final int __DOWNLOADCONTROL_ISSET_ID = 5;
	private byte setFlags = 0;

	public void setPushIdIsSet(boolean isSet) {
		setFlags = a_2.a(setFlags, __PUSHID_ISSET_ID, isSet);
	}

	public boolean isPushIdSet() {
		return a_2.a(setFlags, __PUSHID_ISSET_ID);
	}

	public boolean isEqualTo(UnipushInfo other) {
		if (other == null)
			return false;
		boolean this_present_pushId = this.isPushIdSet();
		boolean that_present_pushId = other.isPushIdSet();
		if (this_present_pushId || that_present_pushId) {
			if (!(this_present_pushId && that_present_pushId))
				return false;
			if (this.pushId != other.pushId)
				return false;
		}
		boolean this_present_displayType = this.isDisplayTypeSet();
		boolean that_present_displayType = other.isDisplayTypeSet();
		if (this_present_displayType || that_present_displayType) {
			if (!(this_present_displayType && that_present_displayType))
				return false;
			if (this.displayType != other.displayType)
				return false;
		}
		boolean this_present_pushType = this.isPushTypeSet();
		boolean that_present_pushType = other.isPushTypeSet();
		if (this_present_pushType || that_present_pushType) {
			if (!(this_present_pushType && that_present_pushType))
				return false;
			if (this.pushType != other.pushType)
				return false;
		}
		boolean this_present_title = true && this.isTitleSet();
		boolean that_present_title = true && other.isTitleSet();
		if (this_present_title || that_present_title) {
			if (!(this_present_title && that_present_title))
				return false;
			if (!this.title.equals(other.title))
				return false;
		}
		boolean this_present_desc = true && this.isDescSet();
		boolean that_present_desc = true && other.isDescSet();
		if (this_present_desc || that_present_desc) {
			if (!(this_present_desc && that_present_desc))
				return false;
			if (!this.desc.equals(other.desc))
				return false;
		}
		boolean this_present_packageName = true && this.isPackageNameSet();
		boolean that_present_packageName = true && other.isPackageNameSet();
		if (this_present_packageName || that_present_packageName) {
			if (!(this_present_packageName && that_present_packageName))
				return false;
			if (!this.packageName.equals(other.packageName))
				return false;
		}
		boolean this_present_versionCode = true && this.isVersionCodeSet();
		boolean that_present_versionCode = true && other.isVersionCodeSet();
		if (this_present_versionCode || that_present_versionCode) {
			if (!(this_present_versionCode && that_present_versionCode))
				return false;
			if (!this.versionCode.equals(other.versionCode))
				return false;
		}
		boolean this_present_versionName = true && this.isVersionNameSet();
		boolean that_present_versionName = true && other.isVersionNameSet();
		if (this_present_versionName || that_present_versionName) {
			if (!(this_present_versionName && that_present_versionName))
				return false;
			if (!this.versionName.equals(other.versionName))
				return false;
		}
		boolean this_present_resSize = true && this.isResSizeSet();
		boolean that_present_resSize = true && other.isResSizeSet();
		if (this_present_resSize || that_present_resSize) {
			if (!(this_present_resSize && that_present_resSize))
				return false;
			if (!this.resSize.equals(other.resSize))
				return false;
		}
		boolean this_present_name = true && this.isNameSet();
		boolean that_present_name = true && other.isNameSet();
		if (this_present_name || that_present_name) {
			if (!(this_present_name && that_present_name))
				return false;
			if (!this.name.equals(other.name))
				return false;
		}
		boolean this_present_iconUrl = true && this.isIconUrlSet();
		boolean that_present_iconUrl = true && other.isIconUrlSet();
		if (this_present_iconUrl || that_present_iconUrl) {
			if (!(this_present_iconUrl && that_present_iconUrl))
				return false;
			if (!this.iconUrl.equals(other.iconUrl))
				return false;
		}
		boolean this_present_resType = true && this.isResTypeSet();
		boolean that_present_resType = true && other.isResTypeSet();
		if (this_present_resType || that_present_resType) {
			if (!(this_present_resType && that_present_resType))
				return false;
			if (!this.resType.equals(other.resType))
				return false;
		}
		boolean this_present_linkId = this.isLinkIdSet();
		boolean that_present_linkId = other.isLinkIdSet();
		if (this_present_linkId || that_present_linkId) {
			if (!(this_present_linkId && that_present_linkId))
				return false;
			if (this.linkId != other.linkId)
				return false;
		}
		boolean this_present_downloadUrl = true && this.isDownloadUrlSet();
		boolean that_present_downloadUrl = true && other.isDownloadUrlSet();
		if (this_present_downloadUrl || that_present_downloadUrl) {
			if (!(this_present_downloadUrl && that_present_downloadUrl))
				return false;
			if (!this.downloadUrl.equals(other.downloadUrl))
				return false;
		}
		boolean this_present_pushUrl = true && this.isPushUrlSet();
		boolean that_present_pushUrl = true && other.isPushUrlSet();
		if (this_present_pushUrl || that_present_pushUrl) {
			if (!(this_present_pushUrl && that_present_pushUrl))
				return false;
			if (!this.pushUrl.equals(other.pushUrl))
				return false;
		}
		boolean this_present_showType = this.isShowTypeSet();
		boolean that_present_showType = other.isShowTypeSet();
		if (this_present_showType || that_present_showType) {
			if (!(this_present_showType && that_present_showType))
				return false;
			if (this.showType != other.showType)
				return false;
		}
		boolean this_present_downloadControl = this.isDownloadControlSet();
		boolean that_present_downloadControl = other.isDownloadControlSet();
		if (this_present_downloadControl || that_present_downloadControl) {
			if (!(this_present_downloadControl && that_present_downloadControl))
				return false;
			if (this.downloadControl != other.downloadControl)
				return false;
		}
		boolean this_present_ext = true && this.isExtSet();
		boolean that_present_ext = true && other.isExtSet();
		if (this_present_ext || that_present_ext) {
			if (!(this_present_ext && that_present_ext))
				return false;
			if (!this.ext.equals(other.ext))
				return false;
		}
		return true;
	}

	public void setDisplayTypeIsSet(boolean isSet) {
		setFlags = a_2.a(setFlags, __DISPLAYTYPE_ISSET_ID, isSet);
	}

	public byte getDisplayType() {
		return this.displayType;
	}

	public void setPushTypeIsSet(boolean isSet) {
		setFlags = a_2.a(setFlags, __PUSHTYPE_ISSET_ID, isSet);
	}

	public int compareFields(UnipushInfo typedOther) {
		int lastComparison = 0;

		if (!getClass().equals(typedOther.getClass())) {
			return getClass().getName().compareTo(typedOther.getClass().getName());
		}

		lastComparison = Boolean.valueOf(isPushIdSet()).compareTo(typedOther.isPushIdSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isPushIdSet()) {
			lastComparison = d_2.a(this.pushId, typedOther.pushId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isDisplayTypeSet()).compareTo(typedOther.isDisplayTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDisplayTypeSet()) {
			lastComparison = d_2.a(this.displayType, typedOther.displayType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isPushTypeSet()).compareTo(typedOther.isPushTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isPushTypeSet()) {
			lastComparison = d_2.a(this.pushType, typedOther.pushType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isTitleSet()).compareTo(typedOther.isTitleSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isTitleSet()) {
			lastComparison = d_2.a(this.title, typedOther.title);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isDescSet()).compareTo(typedOther.isDescSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDescSet()) {
			lastComparison = d_2.a(this.desc, typedOther.desc);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isPackageNameSet()).compareTo(typedOther.isPackageNameSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isPackageNameSet()) {
			lastComparison = d_2.a(this.packageName, typedOther.packageName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isVersionCodeSet()).compareTo(typedOther.isVersionCodeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isVersionCodeSet()) {
			lastComparison = d_2.a(this.versionCode, typedOther.versionCode);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isVersionNameSet()).compareTo(typedOther.isVersionNameSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isVersionNameSet()) {
			lastComparison = d_2.a(this.versionName, typedOther.versionName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isResSizeSet()).compareTo(typedOther.isResSizeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isResSizeSet()) {
			lastComparison = d_2.a(this.resSize, typedOther.resSize);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isNameSet()).compareTo(typedOther.isNameSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isNameSet()) {
			lastComparison = d_2.a(this.name, typedOther.name);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isIconUrlSet()).compareTo(typedOther.isIconUrlSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isIconUrlSet()) {
			lastComparison = d_2.a(this.iconUrl, typedOther.iconUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isResTypeSet()).compareTo(typedOther.isResTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isResTypeSet()) {
			lastComparison = d_2.a(this.resType, typedOther.resType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isLinkIdSet()).compareTo(typedOther.isLinkIdSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isLinkIdSet()) {
			lastComparison = d_2.a(this.linkId, typedOther.linkId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isDownloadUrlSet()).compareTo(typedOther.isDownloadUrlSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDownloadUrlSet()) {
			lastComparison = d_2.a(this.downloadUrl, typedOther.downloadUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isPushUrlSet()).compareTo(typedOther.isPushUrlSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isPushUrlSet()) {
			lastComparison = d_2.a(this.pushUrl, typedOther.pushUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isShowTypeSet()).compareTo(typedOther.isShowTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isShowTypeSet()) {
			lastComparison = d_2.a(this.showType, typedOther.showType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isDownloadControlSet()).compareTo(typedOther.isDownloadControlSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDownloadControlSet()) {
			lastComparison = d_2.a(this.downloadControl, typedOther.downloadControl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isExtSet()).compareTo(typedOther.isExtSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isExtSet()) {
			lastComparison = d_2.a(this.ext, typedOther.ext);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	@Override
	public int compareTo(Object other) {
		return compareFields((UnipushInfo) other);
	}

	public void setLinkIdIsSet(boolean isSet) {
		setFlags = a_2.a(setFlags, __LINKID_ISSET_ID, isSet);
	}

	public boolean isDisplayTypeSet() {
		return a_2.a(setFlags, __DISPLAYTYPE_ISSET_ID);
	}

	public boolean isLinkIdSet() {
		return a_2.a(setFlags, __LINKID_ISSET_ID);
	}

	public void setShowTypeIsSet(boolean isSet) {
		setFlags = a_2.a(setFlags, __SHOWTYPE_ISSET_ID, isSet);
	}

	public boolean isPushTypeSet() {
		return a_2.a(setFlags, __PUSHTYPE_ISSET_ID);
	}

	public void setDownloadControlIsSet(boolean isSet) {
		setFlags = a_2.a(setFlags, __DOWNLOADCONTROL_ISSET_ID, isSet);
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof UnipushInfo)
			return isEqualTo((UnipushInfo) that);
		return false;
	}

	public String getTitle() {
		return this.title;
	}

	// passing false clears the field; true leaves it as it is
	public void unsetTitle(boolean isSet) {
		if (!isSet) {
			this.title = null;
		}
	}

	public boolean isShowTypeSet() {
		return a_2.a(setFlags, __SHOWTYPE_ISSET_ID);
	}

	public String getDesc() {
		return this.desc;
	}

	public boolean isDownloadControlSet() {
		return a_2.a(setFlags, __DOWNLOADCONTROL_ISSET_ID);
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public void unsetDesc(boolean isSet) {
		if (!isSet) {
			this.desc = null;
		}
	}

	public boolean isTitleSet() {
		return this.title != null;
	}

	public void unsetPackageName(boolean isSet) {
		if (!isSet) {
			this.packageName = null;
		}
	}

	public boolean isDescSet() {
		return this.desc != null;
	}

	public void unsetVersionCode(boolean isSet) {
		if (!isSet) {
			this.versionCode = null;
		}
	}

	public boolean isPackageNameSet() {
		return this.packageName != null;
	}

	public void unsetVersionName(boolean isSet) {
		if (!isSet) {
			this.versionName = null;
		}
	}

	public boolean isVersionCodeSet() {
		return this.versionCode != null;
	}

	public void unsetResSize(boolean isSet) {
		if (!isSet) {
			this.resSize = null;
		}
	}

	public boolean isVersionNameSet() {
		return this.versionName != null;
	}

	public void unsetName(boolean isSet) {
		if (!isSet) {
			this.name = null;
		}
	}

	public boolean isResSizeSet() {
		return this.resSize != null;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void unsetIconUrl(boolean isSet) {
		if (!isSet) {
			this.iconUrl = null;
		}
	}

	public boolean isNameSet() {
		return this.name != null;
	}

	public void unsetResType(boolean isSet) {
		if (!isSet) {
			this.resType = null;
		}
	}

	public boolean isIconUrlSet() {
		return this.iconUrl != null;
	}

	public boolean isResTypeSet() {
		return this.resType != null;
	}

	public boolean isDownloadUrlSet() {
		return this.downloadUrl != null;
	}

	public void unsetDownloadUrl(boolean isSet) {
		if (!isSet) {
			this.downloadUrl = null;
		}
	}

	public void unsetPushUrl(boolean isSet) {
		if (!isSet) {
			this.pushUrl = null;
		}
	}

	public boolean isPushUrlSet() {
		return this.pushUrl != null;
	}

	public Map<String, String> getExt() {
		return this.ext;
	}

	public void unsetExt(boolean isSet) {
		if (!isSet) {
			this.ext = null;
		}
	}

	public boolean isExtSet() {
		return this.ext != null;
	}

	@Override
	public void read(e iprot) throws f {
		((UnipushInfoStandardScheme) schemeFactories.get(iprot.y()).getScheme()).read(iprot, this);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("UnipushInfo(");
		boolean first = true;

		if (isPushIdSet()) {
			sb.append("pushId:");
			sb.append(this.pushId);
			first = false;
		}
		if (isDisplayTypeSet()) {
			if (!first)
				sb.append(", ");
			sb.append("displayType:");
			sb.append(this.displayType);
			first = false;
		}
		if (isPushTypeSet()) {
			if (!first)
				sb.append(", ");
			sb.append("pushType:");
			sb.append(this.pushType);
			first = false;
		}
		if (isTitleSet()) {
			if (!first)
				sb.append(", ");
			sb.append("title:");
			if (this.title == null) {
				sb.append("null");
			} else {
				sb.append(this.title);
			}
			first = false;
		}
		if (isDescSet()) {
			if (!first)
				sb.append(", ");
			sb.append("desc:");
			if (this.desc == null) {
				sb.append("null");
			} else {
				sb.append(this.desc);
			}
			first = false;
		}
		if (isPackageNameSet()) {
			if (!first)
				sb.append(", ");
			sb.append("packageName:");
			if (this.packageName == null) {
				sb.append("null");
			} else {
				sb.append(this.packageName);
			}
			first = false;
		}
		if (isVersionCodeSet()) {
			if (!first)
				sb.append(", ");
			sb.append("versionCode:");
			if (this.versionCode == null) {
				sb.append("null");
			} else {
				sb.append(this.versionCode);
			}
			first = false;
		}
		if (isVersionNameSet()) {
			if (!first)
				sb.append(", ");
			sb.append("versionName:");
			if (this.versionName == null) {
				sb.append("null");
			} else {
				sb.append(this.versionName);
			}
			first = false;
		}
		if (isResSizeSet()) {
			if (!first)
				sb.append(", ");
			sb.append("resSize:");
			if (this.resSize == null) {
				sb.append("null");
			} else {
				sb.append(this.resSize);
			}
			first = false;
		}
		if (isNameSet()) {
			if (!first)
				sb.append(", ");
			sb.append("name:");
			if (this.name == null) {
				sb.append("null");
			} else {
				sb.append(this.name);
			}
			first = false;
		}
		if (isIconUrlSet()) {
			if (!first)
				sb.append(", ");
			sb.append("iconUrl:");
			if (this.iconUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.iconUrl);
			}
			first = false;
		}
		if (isResTypeSet()) {
			if (!first)
				sb.append(", ");
			sb.append("resType:");
			if (this.resType == null) {
				sb.append("null");
			} else {
				sb.append(this.resType);
			}
			first = false;
		}
		if (isLinkIdSet()) {
			if (!first)
				sb.append(", ");
			sb.append("linkId:");
			sb.append(this.linkId);
			first = false;
		}
		if (isDownloadUrlSet()) {
			if (!first)
				sb.append(", ");
			sb.append("downloadUrl:");
			if (this.downloadUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.downloadUrl);
			}
			first = false;
		}
		if (isPushUrlSet()) {
			if (!first)
				sb.append(", ");
			sb.append("pushUrl:");
			if (this.pushUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.pushUrl);
			}
			first = false;
		}
		if (isShowTypeSet()) {
			if (!first)
				sb.append(", ");
			sb.append("showType:");
			sb.append(this.showType);
			first = false;
		}
		if (isDownloadControlSet()) {
			if (!first)
				sb.append(", ");
			sb.append("downloadControl:");
			sb.append(this.downloadControl);
			first = false;
		}
		if (isExtSet()) {
			if (!first)
				sb.append(", ");
			sb.append("");
			if (this.ext == null) {
				sb.append("null");
			} else {
				sb.append(this.ext);
			}
		}
		sb.append(")");
		return sb.toString();
	}

	public void validate() throws f {
	}

	@Override
	public void write(e oprot) throws f {
		((UnipushInfoStandardScheme) schemeFactories.get(oprot.y()).getScheme()).write(oprot, this);
	}

	private static class UnipushInfoStandardScheme implements com.valronor.paysecurity.b.a.a.c.a<UnipushInfo> {

		public void read(e iprot, UnipushInfo struct) throws f {
			iprot.g();

			while (true) {
				com.valronor.paysecurity.b.a.a.b.b field = iprot.i();
				// type 0 marks the end of the struct
				if (field.b == 0) {
					break;
				}
				switch (field.c) {
				case 1: // PUSH_ID
					if (field.b == 10) {
						struct.pushId = iprot.q();
						struct.setPushIdIsSet(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 5: // DISPLAY_TYPE
					if (field.b == 3) {
						struct.displayType = iprot.n();
						struct.setDisplayTypeIsSet(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 10: // PUSH_TYPE
					if (field.b == 3) {
						struct.pushType = iprot.n();
						struct.setPushTypeIsSet(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 15: // TITLE
					if (field.b == 11) {
						struct.title = iprot.s();
						struct.unsetTitle(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 20: // DESC
					if (field.b == 11) {
						struct.desc = iprot.s();
						struct.unsetDesc(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 25: // PACKAGE_NAME
					if (field.b == 11) {
						struct.packageName = iprot.s();
						struct.unsetPackageName(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 30: // VERSION_CODE
					if (field.b == 11) {
						struct.versionCode = iprot.s();
						struct.unsetVersionCode(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 35: // VERSION_NAME
					if (field.b == 11) {
						struct.versionName = iprot.s();
						struct.unsetVersionName(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 40: // RES_SIZE
					if (field.b == 11) {
						struct.resSize = iprot.s();
						struct.unsetResSize(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 45: // NAME
					if (field.b == 11) {
						struct.name = iprot.s();
						struct.unsetName(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 50: // ICON_URL
					if (field.b == 11) {
						struct.iconUrl = iprot.s();
						struct.unsetIconUrl(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 55: // RES_TYPE
					if (field.b == 11) {
						struct.resType = iprot.s();
						struct.unsetResType(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 60: // LINK_ID
					if (field.b == 10) {
						struct.linkId = iprot.q();
						struct.setLinkIdIsSet(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 65: // DOWNLOAD_URL
					if (field.b == 11) {
						struct.downloadUrl = iprot.s();
						struct.unsetDownloadUrl(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 70: // PUSH_URL
					if (field.b == 11) {
						struct.pushUrl = iprot.s();
						struct.unsetPushUrl(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 75: // SHOW_TYPE
					if (field.b == 3) {
						struct.showType = iprot.n();
						struct.setShowTypeIsSet(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 80: // DOWNLOAD_CONTROL
					if (field.b == 3) {
						struct.downloadControl = iprot.n();
						struct.setDownloadControlIsSet(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				case 85: // EXT
					if (field.b == 13) {
						{
							com.valronor.paysecurity.b.a.a.b.d mapHeader = iprot.j();
							struct.ext = new HashMap<String, String>(2 * (mapHeader.c));
							for (int i = 0; i < mapHeader.c; i++) {
								String key;
								String value;
								key = iprot.s();
								value = iprot.s();
								struct.ext.put(key, value);
							}
							iprot.v();
						}
						struct.unsetExt(true);
					} else {
						h.a(iprot, field.b);
					}
					break;
				default:
					h.a(iprot, field.b);
				}
				iprot.u();
			}
			iprot.h();

			struct.validate();
		}

		public void write(e oprot, UnipushInfo struct) throws f {
			struct.validate();

			oprot.a(structDesc);
			if (struct.isPushIdSet()) {
				oprot.a(pushIdField);
				oprot.a(struct.pushId);
				oprot.f();
			}
			if (struct.isDisplayTypeSet()) {
				oprot.a(displayTypeField);
				oprot.a(struct.displayType);
				oprot.f();
			}
			if (struct.isPushTypeSet()) {
				oprot.a(pushTypeField);
				oprot.a(struct.pushType);
				oprot.f();
			}
			if (struct.title != null) {
				if (struct.isTitleSet()) {
					oprot.a(titleField);
					oprot.a(struct.title);
					oprot.f();
				}
			}
			if (struct.desc != null) {
				if (struct.isDescSet()) {
					oprot.a(descField);
					oprot.a(struct.desc);
					oprot.f();
				}
			}
			if (struct.packageName != null) {
				if (struct.isPackageNameSet()) {
					oprot.a(packageNameField);
					oprot.a(struct.packageName);
					oprot.f();
				}
			}
			if (struct.versionCode != null) {
				if (struct.isVersionCodeSet()) {
					oprot.a(versionCodeField);
					oprot.a(struct.versionCode);
					oprot.f();
				}
			}
			if (struct.versionName != null) {
				if (struct.isVersionNameSet()) {
					oprot.a(versionNameField);
					oprot.a(struct.versionName);
					oprot.f();
				}
			}
			if (struct.resSize != null) {
				if (struct.isResSizeSet()) {
					oprot.a(resSizeField);
					oprot.a(struct.resSize);
					oprot.f();
				}
			}
			if (struct.name != null) {
				if (struct.isNameSet()) {
					oprot.a(nameField);
					oprot.a(struct.name);
					oprot.f();
				}
			}
			if (struct.iconUrl != null) {
				if (struct.isIconUrlSet()) {
					oprot.a(iconUrlField);
					oprot.a(struct.iconUrl);
					oprot.f();
				}
			}
			if (struct.resType != null) {
				if (struct.isResTypeSet()) {
					oprot.a(resTypeField);
					oprot.a(struct.resType);
					oprot.f();
				}
			}
			if (struct.isLinkIdSet()) {
				oprot.a(linkIdField);
				oprot.a(struct.linkId);
				oprot.f();
			}
			if (struct.downloadUrl != null) {
				if (struct.isDownloadUrlSet()) {
					oprot.a(downloadUrlField);
					oprot.a(struct.downloadUrl);
					oprot.f();
				}
			}
			if (struct.pushUrl != null) {
				if (struct.isPushUrlSet()) {
					oprot.a(pushUrlField);
					oprot.a(struct.pushUrl);
					oprot.f();
				}
			}
			if (struct.isShowTypeSet()) {
				oprot.a(showTypeField);
				oprot.a(struct.showType);
				oprot.f();
			}
			if (struct.isDownloadControlSet()) {
				oprot.a(downloadControlField);
				oprot.a(struct.downloadControl);
				oprot.f();
			}
			if (struct.ext != null) {
				if (struct.isExtSet()) {
					oprot.a(extField);
					{
						oprot.a(new com.valronor.paysecurity.b.a.a.b.d((byte) 11, (byte) 11, struct.ext.size()));
						for (Map.Entry<String, String> entry : struct.ext.entrySet()) {
							oprot.a(entry.getKey());
							oprot.a(entry.getValue());
						}
						oprot.d();
					}
					oprot.f();
				}
			}
			oprot.c();
			oprot.b();
		}

	}

	private static class UnipushInfoStandardSchemeFactory implements com.valronor.paysecurity.b.a.a.c.b {
		public UnipushInfoStandardScheme newScheme() {
			return new UnipushInfoStandardScheme();
		}

		@Override
		public com.valronor.paysecurity.b.a.a.c.a getScheme() {
			return newScheme();
		}
	}

	private static final Map<Class<? extends com.valronor.paysecurity.b.a.a.c.a>, com.valronor.paysecurity.b.a.a.c.b> schemeFactories = new HashMap<Class<? extends com.valronor.paysecurity.b.a.a.c.a>, com.valronor.paysecurity.b.a.a.c.b>();
	static {
		schemeFactories.put(com.valronor.paysecurity.b.a.a.c.a.class, new UnipushInfoStandardSchemeFactory());
	}

	private UnipushInfoField[] fieldsInOrder = { UnipushInfoField.PUSH_ID, UnipushInfoField.DISPLAY_TYPE,
			UnipushInfoField.PUSH_TYPE, UnipushInfoField.TITLE, UnipushInfoField.DESC, UnipushInfoField.PACKAGE_NAME,
			UnipushInfoField.VERSION_CODE, UnipushInfoField.VERSION_NAME, UnipushInfoField.RES_SIZE,
			UnipushInfoField.NAME, UnipushInfoField.ICON_URL, UnipushInfoField.RES_TYPE, UnipushInfoField.LINK_ID,
			UnipushInfoField.DOWNLOAD_URL, UnipushInfoField.PUSH_URL, UnipushInfoField.SHOW_TYPE,
			UnipushInfoField.DOWNLOAD_CONTROL, UnipushInfoField.EXT, };

	/** The fields of this struct with their ids and names. */
	public static enum UnipushInfoField implements g {
		PUSH_ID((short) 1, "pushId"), DISPLAY_TYPE((short) 5, "displayType"), PUSH_TYPE((short) 10, "pushType"), TITLE(
				(short) 15, "title"), DESC((short) 20, "desc"), PACKAGE_NAME((short) 25, "packageName"), VERSION_CODE(
						(short) 30, "versionCode"), VERSION_NAME((short) 35, "versionName"), RES_SIZE((short) 40,
								"resSize"), NAME((short) 45, "name"), ICON_URL((short) 50, "iconUrl"), RES_TYPE(
										(short) 55, "resType"), LINK_ID((short) 60, "linkId"), DOWNLOAD_URL(
												(short) 65, "downloadUrl"), PUSH_URL((short) 70,
														"pushUrl"), SHOW_TYPE((short) 75, "showType"), DOWNLOAD_CONTROL(
																(short) 80, "downloadControl"), EXT((short) 85, ""),;

		private static final Map<String, UnipushInfoField> nameToField;
		static {
			nameToField = new HashMap<String, UnipushInfoField>();
			for (UnipushInfoField field : EnumSet.allOf(UnipushInfoField.class)) {
				nameToField.put(field.getFieldName(), field);
			}
		}

		private final short id;
		private final String fieldName;

		UnipushInfoField(short id, String fieldName) {
			this.id = id;
			this.fieldName = fieldName;
		}

		public String getFieldName() {
			return fieldName;
		}

	}

}
