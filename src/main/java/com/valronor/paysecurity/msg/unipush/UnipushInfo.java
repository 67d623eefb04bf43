/*
 * Holds one record of 18 optional fields (two longs, four bytes, eleven strings and a
 * string-to-string map) and moves it to and from a Thrift protocol. write and read look up
 * UnipushInfoStandardScheme through schemeFactories; it emits each set field in ascending id order
 * and ends with a stop marker, and on reading it fills matching fields while skipping unknown ids
 * or wrong types. Whether a field is present is tracked in two ways: bits in setFlags for the
 * primitive fields, and non-null for strings and the map. equals, compareTo, toString, write and
 * deepCopy all use these same presence checks. The generic accessors keyed by UnipushInfoField
 * drive clear and deepCopy through fieldsInOrder.
 */
package com.valronor.paysecurity.msg.unipush;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the raw TBase interface, so compareTo receives Object and casts it; any argument that
 * is not a UnipushInfo throws ClassCastException there.
 */
public class UnipushInfo implements TBase, Serializable, Cloneable {

	/**
	 * Struct name handed to writeStructBegin at the start of each write.
	 */
	private final static TStruct structDesc = new TStruct("UnipushInfo");
	/**
	 * Wire descriptor for pushId: type code 10 (I64) and id 1. The type and id must match case 1
	 * in the scheme's read and PUSH_ID in the enum, or values written here will be skipped on
	 * reading.
	 */
	private final static TField pushIdField = new TField(
			"pushId", (byte) 10, (short) 1);

	/**
	 * Field metadata registered with Thrift's global FieldMetaData registry when the class loads;
	 * it is wrapped unmodifiable, so callers can read it but not change it.
	 */
	public final static Map<UnipushInfoField, FieldMetaData> metaDataMap;
	static {
		// An EnumMap keyed by UnipushInfoField iterates in enum declaration order, which is also
		// ascending id order.
		Map<UnipushInfoField, FieldMetaData> tmpMetaDataMap = new EnumMap<UnipushInfoField, FieldMetaData>(
				UnipushInfoField.class);
		// Requirement code 2 marks every entry optional; the value type codes follow Thrift's
		// TType: 10 is I64, 3 is BYTE and 11 is STRING.
		tmpMetaDataMap.put(UnipushInfoField.PUSH_ID, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 10)));
		tmpMetaDataMap.put(UnipushInfoField.DISPLAY_TYPE, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 3)));
		tmpMetaDataMap.put(UnipushInfoField.PUSH_TYPE, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 3)));
		tmpMetaDataMap.put(UnipushInfoField.TITLE, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.DESC, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.PACKAGE_NAME, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.VERSION_CODE, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.VERSION_NAME, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.RES_SIZE, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.NAME, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.ICON_URL, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.RES_TYPE, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.LINK_ID, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 10)));
		tmpMetaDataMap.put(UnipushInfoField.DOWNLOAD_URL, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.PUSH_URL, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 11)));
		tmpMetaDataMap.put(UnipushInfoField.SHOW_TYPE, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 3)));
		tmpMetaDataMap.put(UnipushInfoField.DOWNLOAD_CONTROL, new FieldMetaData("", (byte) 2,
				new FieldValueMetaData((byte) 3)));
		// Type 13 is a MAP whose key and value metadata are both STRING, matching the Map<String,
		// String> field and the map header written in write.
		tmpMetaDataMap.put(UnipushInfoField.EXT, new FieldMetaData("", (byte) 2,
				new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11),
						new FieldValueMetaData((byte) 11))));
		metaDataMap = Collections.unmodifiableMap(tmpMetaDataMap);
		// After this call, FieldMetaData.getStructMetaDataMap(UnipushInfo.class) returns the map
		// above.
		FieldMetaData.addStructMetaDataMap(UnipushInfo.class, metaDataMap);
	}

	/**
	 * Assigning this public field directly leaves its bit in setFlags untouched, so write, equals
	 * and toString still treat it as absent until setPushIdIsSet(true) is called; setFieldValue
	 * does both steps.
	 */
	public long pushId;
	/**
	 * Each TField below pairs a wire type with an id spaced by five (5, 10, ..., 85); these ids
	 * must stay in step with the enum constants and the case labels in the scheme's read.
	 */
	private static final TField displayTypeField = new TField(
			"displayType", (byte) 3, (short) 5);
	public byte displayType;
	private static final TField pushTypeField = new TField(
			"pushType", (byte) 3, (short) 10);
	public byte pushType;
	private static final TField titleField = new TField(
			"title", (byte) 11, (short) 15);
	/**
	 * String and map fields carry no flag bit: a non-null value counts as set, and null counts as
	 * unset.
	 */
	public String title;
	private static final TField descField = new TField("desc",
			(byte) 11, (short) 20);
	public String desc;
	private static final TField packageNameField = new TField(
			"packageName", (byte) 11, (short) 25);
	public String packageName;
	private static final TField versionCodeField = new TField(
			"versionCode", (byte) 11, (short) 30);
	public String versionCode;
	private static final TField versionNameField = new TField(
			"versionName", (byte) 11, (short) 35);
	public String versionName;
	private static final TField resSizeField = new TField(
			"resSize", (byte) 11, (short) 40);
	public String resSize;
	private static final TField nameField = new TField("name",
			(byte) 11, (short) 45);
	public String name;
	private static final TField iconUrlField = new TField(
			"iconUrl", (byte) 11, (short) 50);
	public String iconUrl;
	private static final TField resTypeField = new TField(
			"resType", (byte) 11, (short) 55);
	public String resType;
	private static final TField linkIdField = new TField(
			"linkId", (byte) 10, (short) 60);
	public long linkId;
	private static final TField downloadUrlField = new TField(
			"downloadUrl", (byte) 11, (short) 65);
	public String downloadUrl;
	private static final TField pushUrlField = new TField(
			"pushUrl", (byte) 11, (short) 70);
	public String pushUrl;
	private static final TField showTypeField = new TField(
			"showType", (byte) 3, (short) 75);
	public byte showType;
	private static final TField downloadControlField = new TField(
			"downloadControl", (byte) 3, (short) 80);
	public byte downloadControl;
	/**
	 * Wire id 85 with type 13 (MAP); the map is written as length-prefixed string pairs.
	 */
	private static final TField extField = new TField("",
			(byte) 13, (short) 85);
	public Map<String, String> ext;

	/**
	 * A fresh instance has every field unset: primitives are zero with all flags clear, and
	 * strings and the map are null.
	 */
	public UnipushInfo() {
	}

	/**
	 * Returns the stored value even when the field is unset, so 0 here cannot be told apart from
	 * an absent pushId; check isPushIdSet for presence.
	 */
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
	/**
	 * Only bits 0 to 5 of this byte are used, one per primitive field; clear resets it to zero,
	 * and the per-field setters change one bit at a time.
	 */
	private byte setFlags = 0;

	/**
	 * Changes only the presence bit and never the value. For example, with setFlags at 0 and isSet
	 * true, bit 0 becomes 1 and setFlags becomes 1; passing false clears that bit again.
	 */
	public void setPushIdIsSet(boolean isSet) {
		setFlags = EncodingUtils.setBit(setFlags, __PUSHID_ISSET_ID, isSet);
	}

	public boolean isPushIdSet() {
		return EncodingUtils.testBit(setFlags, __PUSHID_ISSET_ID);
	}

	/**
	 * Compares field by field in id order and returns false at the first difference. A field must
	 * be present in both or absent in both; only when both have it are the values compared. Unset
	 * primitive fields are ignored even if their raw values differ: if one displayType holds 3
	 * without its flag and the other holds 0 unset, that field still counts as equal.
	 */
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
			// Reaching this line means both titles are non-null, because presence for strings is a
			// non-null check, so calling equals cannot throw here.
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
			// Map equality uses Map.equals, so two maps with the same entries match whatever their
			// iteration order.
			if (!this.ext.equals(other.ext))
				return false;
		}
		return true;
	}

	/**
	 * Like the other flag setters, this leaves displayType's value unchanged and only marks
	 * whether write and equals should treat it as present.
	 */
	public void setDisplayTypeIsSet(boolean isSet) {
		setFlags = EncodingUtils.setBit(setFlags, __DISPLAYTYPE_ISSET_ID, isSet);
	}

	public byte getDisplayType() {
		return this.displayType;
	}

	public void setPushTypeIsSet(boolean isSet) {
		setFlags = EncodingUtils.setBit(setFlags, __PUSHTYPE_ISSET_ID, isSet);
	}

	/**
	 * Produces a total order over the fields in id order. For each field, presence is compared
	 * first and then the value, and the first non-zero result is returned. Example: if both have
	 * pushId set, to 7 and 9, TBaseHelper.compareTo gives a negative result and no later field is
	 * examined; if both pushIds are equal, the comparison moves on to displayType.
	 */
	public int compareFields(UnipushInfo typedOther) {
		int lastComparison = 0;

		// The parameter type is already UnipushInfo, so this branch only matters for subclasses;
		// they are ordered by class name before any field is compared.
		if (!getClass().equals(typedOther.getClass())) {
			return getClass().getName().compareTo(typedOther.getClass().getName());
		}

		// Boolean ordering puts false before true, so an instance without pushId sorts before one
		// that has it: Boolean.FALSE.compareTo(true) is negative.
		lastComparison = Boolean.valueOf(isPushIdSet()).compareTo(typedOther.isPushIdSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isPushIdSet()) {
			lastComparison = TBaseHelper.compareTo(this.pushId, typedOther.pushId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isDisplayTypeSet()).compareTo(typedOther.isDisplayTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDisplayTypeSet()) {
			lastComparison = TBaseHelper.compareTo(this.displayType, typedOther.displayType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isPushTypeSet()).compareTo(typedOther.isPushTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isPushTypeSet()) {
			lastComparison = TBaseHelper.compareTo(this.pushType, typedOther.pushType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isTitleSet()).compareTo(typedOther.isTitleSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isTitleSet()) {
			lastComparison = TBaseHelper.compareTo(this.title, typedOther.title);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isDescSet()).compareTo(typedOther.isDescSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDescSet()) {
			lastComparison = TBaseHelper.compareTo(this.desc, typedOther.desc);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isPackageNameSet()).compareTo(typedOther.isPackageNameSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isPackageNameSet()) {
			lastComparison = TBaseHelper.compareTo(this.packageName, typedOther.packageName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isVersionCodeSet()).compareTo(typedOther.isVersionCodeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isVersionCodeSet()) {
			lastComparison = TBaseHelper.compareTo(this.versionCode, typedOther.versionCode);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isVersionNameSet()).compareTo(typedOther.isVersionNameSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isVersionNameSet()) {
			lastComparison = TBaseHelper.compareTo(this.versionName, typedOther.versionName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isResSizeSet()).compareTo(typedOther.isResSizeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isResSizeSet()) {
			lastComparison = TBaseHelper.compareTo(this.resSize, typedOther.resSize);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isNameSet()).compareTo(typedOther.isNameSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isNameSet()) {
			lastComparison = TBaseHelper.compareTo(this.name, typedOther.name);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isIconUrlSet()).compareTo(typedOther.isIconUrlSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isIconUrlSet()) {
			lastComparison = TBaseHelper.compareTo(this.iconUrl, typedOther.iconUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isResTypeSet()).compareTo(typedOther.isResTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isResTypeSet()) {
			lastComparison = TBaseHelper.compareTo(this.resType, typedOther.resType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isLinkIdSet()).compareTo(typedOther.isLinkIdSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isLinkIdSet()) {
			lastComparison = TBaseHelper.compareTo(this.linkId, typedOther.linkId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isDownloadUrlSet()).compareTo(typedOther.isDownloadUrlSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDownloadUrlSet()) {
			lastComparison = TBaseHelper.compareTo(this.downloadUrl, typedOther.downloadUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isPushUrlSet()).compareTo(typedOther.isPushUrlSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isPushUrlSet()) {
			lastComparison = TBaseHelper.compareTo(this.pushUrl, typedOther.pushUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isShowTypeSet()).compareTo(typedOther.isShowTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isShowTypeSet()) {
			lastComparison = TBaseHelper.compareTo(this.showType, typedOther.showType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isDownloadControlSet()).compareTo(typedOther.isDownloadControlSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDownloadControlSet()) {
			lastComparison = TBaseHelper.compareTo(this.downloadControl, typedOther.downloadControl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		// The map comparison is delegated to TBaseHelper.compareTo and only runs when both
		// instances have ext set, because a presence mismatch has already returned.
		lastComparison = Boolean.valueOf(isExtSet()).compareTo(typedOther.isExtSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isExtSet()) {
			lastComparison = TBaseHelper.compareTo(this.ext, typedOther.ext);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	@Override
	public int compareTo(Object other) {
		// The cast throws ClassCastException for any object that is not a UnipushInfo, and
		// compareFields then dereferences the argument, so null also throws.
		return compareFields((UnipushInfo) other);
	}

	public void setLinkIdIsSet(boolean isSet) {
		setFlags = EncodingUtils.setBit(setFlags, __LINKID_ISSET_ID, isSet);
	}

	public boolean isDisplayTypeSet() {
		return EncodingUtils.testBit(setFlags, __DISPLAYTYPE_ISSET_ID);
	}

	public boolean isLinkIdSet() {
		return EncodingUtils.testBit(setFlags, __LINKID_ISSET_ID);
	}

	public void setShowTypeIsSet(boolean isSet) {
		setFlags = EncodingUtils.setBit(setFlags, __SHOWTYPE_ISSET_ID, isSet);
	}

	public boolean isPushTypeSet() {
		return EncodingUtils.testBit(setFlags, __PUSHTYPE_ISSET_ID);
	}

	public void setDownloadControlIsSet(boolean isSet) {
		setFlags = EncodingUtils.setBit(setFlags, __DOWNLOADCONTROL_ISSET_ID, isSet);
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
		return EncodingUtils.testBit(setFlags, __SHOWTYPE_ISSET_ID);
	}

	public String getDesc() {
		return this.desc;
	}

	public boolean isDownloadControlSet() {
		return EncodingUtils.testBit(setFlags, __DOWNLOADCONTROL_ISSET_ID);
	}

	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Same contract as unsetTitle: false sets desc to null, while true leaves the current value in
	 * place; the scheme's read calls it with true right after assigning.
	 */
	public void unsetDesc(boolean isSet) {
		if (!isSet) {
			this.desc = null;
		}
	}

	/**
	 * Presence for strings is just a non-null test, so assigning the public field makes it count
	 * as set and assigning null makes it unset.
	 */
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

	/**
	 * Linear scan over fieldsInOrder that returns null when no field has the id. For example, 20
	 * gives DESC, while 2 gives null because ids are spaced by five.
	 */
	public UnipushInfoField fieldForId(int fieldId) {
		for (UnipushInfoField field : fieldsInOrder) {
			if (field.id == fieldId) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Primitive fields are returned boxed (Long or Byte) whether or not their flag is set, so an
	 * unset pushId comes back as 0L; use isSet for presence.
	 */
	public Object getFieldValue(TFieldIdEnum field) {
		switch ((UnipushInfoField) field) {
		case PUSH_ID: return pushId;
		case DISPLAY_TYPE: return displayType;
		case PUSH_TYPE: return pushType;
		case TITLE: return title;
		case DESC: return desc;
		case PACKAGE_NAME: return packageName;
		case VERSION_CODE: return versionCode;
		case VERSION_NAME: return versionName;
		case RES_SIZE: return resSize;
		case NAME: return name;
		case ICON_URL: return iconUrl;
		case RES_TYPE: return resType;
		case LINK_ID: return linkId;
		case DOWNLOAD_URL: return downloadUrl;
		case PUSH_URL: return pushUrl;
		case SHOW_TYPE: return showType;
		case DOWNLOAD_CONTROL: return downloadControl;
		case EXT: return ext;
		}
		// Reached only if a constant has no case above; every one of the 18 current constants
		// returns from the switch.
		throw new IllegalStateException();
	}

	/**
	 * The six primitive fields answer from their flag bits; every other field falls to the
	 * default, which is set when getFieldValue returns non-null.
	 */
	public boolean isSet(TFieldIdEnum field) {
		switch ((UnipushInfoField) field) {
		case PUSH_ID: return isPushIdSet();
		case DISPLAY_TYPE: return isDisplayTypeSet();
		case PUSH_TYPE: return isPushTypeSet();
		case LINK_ID: return isLinkIdSet();
		case SHOW_TYPE: return isShowTypeSet();
		case DOWNLOAD_CONTROL: return isDownloadControlSet();
		default: return getFieldValue(field) != null;
		}
	}

	/**
	 * Casts the value to the field's Java type and, for primitives, also sets the presence bit. A
	 * wrong type throws ClassCastException, and null for a primitive field throws
	 * NullPointerException on unboxing; null for a string or the map marks that field unset.
	 */
	@SuppressWarnings("unchecked")
	public void setFieldValue(TFieldIdEnum field, Object value) {
		switch ((UnipushInfoField) field) {
		case PUSH_ID: pushId = (Long) value; setPushIdIsSet(true); break;
		case DISPLAY_TYPE: displayType = (Byte) value; setDisplayTypeIsSet(true); break;
		case PUSH_TYPE: pushType = (Byte) value; setPushTypeIsSet(true); break;
		case TITLE: title = (String) value; break;
		case DESC: desc = (String) value; break;
		case PACKAGE_NAME: packageName = (String) value; break;
		case VERSION_CODE: versionCode = (String) value; break;
		case VERSION_NAME: versionName = (String) value; break;
		case RES_SIZE: resSize = (String) value; break;
		case NAME: name = (String) value; break;
		case ICON_URL: iconUrl = (String) value; break;
		case RES_TYPE: resType = (String) value; break;
		case LINK_ID: linkId = (Long) value; setLinkIdIsSet(true); break;
		case DOWNLOAD_URL: downloadUrl = (String) value; break;
		case PUSH_URL: pushUrl = (String) value; break;
		case SHOW_TYPE: showType = (Byte) value; setShowTypeIsSet(true); break;
		case DOWNLOAD_CONTROL: downloadControl = (Byte) value; setDownloadControlIsSet(true); break;
		// The cast is unchecked, so a map holding non-String entries is accepted here and only
		// fails later, for example when write casts its entries.
		case EXT: ext = (Map<String, String>) value; break;
		}
	}

	/**
	 * Copies each default from a fresh instance: primitives become zero and strings and the map
	 * become null. Because setFieldValue sets a flag for each primitive it writes, all six bits
	 * are on after the loop (setFlags is 63), and the next line resets them.
	 */
	public void clear() {
		UnipushInfo empty = new UnipushInfo();
		for (UnipushInfoField field : fieldsInOrder) {
			setFieldValue(field, empty.getFieldValue(field));
		}
		// Without this reset, the primitive fields would all still count as set after clear, with
		// value zero.
		setFlags = 0;
	}

	/**
	 * Copies only fields that are set, so presence carries over: primitives get their flags
	 * through setFieldValue, and unset fields stay at their defaults in the new instance.
	 */
	public UnipushInfo deepCopy() {
		UnipushInfo copy = new UnipushInfo();
		for (UnipushInfoField field : fieldsInOrder) {
			if (isSet(field)) {
				Object value = getFieldValue(field);
				// ext is the only Map field, so it is copied into a new HashMap that later edits
				// to this object do not reach. Strings and boxed primitives are immutable and are
				// passed on as they are.
				copy.setFieldValue(field, value instanceof Map ? new HashMap<String, String>(ext) : value);
			}
		}
		return copy;
	}

	/**
	 * Uses the scheme registered for the protocol's scheme class; only StandardScheme is
	 * registered, so the lookup finds a factory only for protocols that report that scheme.
	 */
	@Override
	public void read(TProtocol iprot) throws TException {
		((UnipushInfoStandardScheme) schemeFactories.get(iprot.getScheme()).getScheme()).read(iprot, this);
	}

	@Override
	public String toString() {
		// Lists only fields that are present, in id order, separated by ", ". For example, pushId
		// 5 and title "t" give "UnipushInfo(pushId:5, title:t)".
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
			// ext is appended with an empty label, so its entries follow the separator directly,
			// as in "UnipushInfo(pushId:5, {k=v})".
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

	/**
	 * Has no checks, so any mix of set and unset fields passes both before write and after read.
	 */
	public void validate() throws TException {
	}

	/**
	 * Dispatches the same way as read, through schemeFactories keyed by the protocol's scheme
	 * class.
	 */
	@Override
	public void write(TProtocol oprot) throws TException {
		((UnipushInfoStandardScheme) schemeFactories.get(oprot.getScheme()).getScheme()).write(oprot, this);
	}

	/**
	 * Holds no state; a new instance is made for each read or write call, and it works directly on
	 * the fields of the struct passed in.
	 */
	private static class UnipushInfoStandardScheme extends StandardScheme<UnipushInfo> {

		/**
		 * Reads fields one at a time until the stop marker. Each known id is accepted only with
		 * its expected type code; any other combination is consumed with TProtocolUtil.skip so the
		 * stream stays aligned. Fields absent from the input keep whatever value and flag the
		 * struct already had.
		 */
		public void read(TProtocol iprot, UnipushInfo struct) throws TException {
			iprot.readStructBegin();

			while (true) {
				TField field = iprot.readFieldBegin();
				// type 0 marks the end of the struct
				if (field.type == 0) {
					break;
				}
				// The case labels are the wire ids from the TField constants and enum; changing an
				// id in only one of these places makes that field fall through to default and get
				// skipped.
				switch (field.id) {
				case 1: // PUSH_ID
					if (field.type == 10) {
						struct.pushId = iprot.readI64();
						struct.setPushIdIsSet(true);
					} else {
						// A known id carrying an unexpected type is skipped, not treated as an
						// error, and the field stays as it was.
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 5: // DISPLAY_TYPE
					if (field.type == 3) {
						struct.displayType = iprot.readByte();
						struct.setDisplayTypeIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 10: // PUSH_TYPE
					if (field.type == 3) {
						struct.pushType = iprot.readByte();
						struct.setPushTypeIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 15: // TITLE
					if (field.type == 11) {
						struct.title = iprot.readString();
						// Passing true leaves the string just read in place; presence for title
						// comes from that non-null value.
						struct.unsetTitle(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 20: // DESC
					if (field.type == 11) {
						struct.desc = iprot.readString();
						struct.unsetDesc(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 25: // PACKAGE_NAME
					if (field.type == 11) {
						struct.packageName = iprot.readString();
						struct.unsetPackageName(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 30: // VERSION_CODE
					if (field.type == 11) {
						struct.versionCode = iprot.readString();
						struct.unsetVersionCode(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 35: // VERSION_NAME
					if (field.type == 11) {
						struct.versionName = iprot.readString();
						struct.unsetVersionName(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 40: // RES_SIZE
					if (field.type == 11) {
						struct.resSize = iprot.readString();
						struct.unsetResSize(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 45: // NAME
					if (field.type == 11) {
						struct.name = iprot.readString();
						struct.unsetName(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 50: // ICON_URL
					if (field.type == 11) {
						struct.iconUrl = iprot.readString();
						struct.unsetIconUrl(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 55: // RES_TYPE
					if (field.type == 11) {
						struct.resType = iprot.readString();
						struct.unsetResType(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 60: // LINK_ID
					if (field.type == 10) {
						struct.linkId = iprot.readI64();
						struct.setLinkIdIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 65: // DOWNLOAD_URL
					if (field.type == 11) {
						struct.downloadUrl = iprot.readString();
						struct.unsetDownloadUrl(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 70: // PUSH_URL
					if (field.type == 11) {
						struct.pushUrl = iprot.readString();
						struct.unsetPushUrl(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 75: // SHOW_TYPE
					if (field.type == 3) {
						struct.showType = iprot.readByte();
						struct.setShowTypeIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 80: // DOWNLOAD_CONTROL
					if (field.type == 3) {
						struct.downloadControl = iprot.readByte();
						struct.setDownloadControlIsSet(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 85: // EXT
					if (field.type == 13) {
						{
							// The header gives the entry count; then exactly that many key/value
							// string pairs are read before readMapEnd.
							TMap mapHeader = iprot.readMapBegin();
							// The initial capacity is twice the entry count: a header of size 4
							// gives a HashMap sized for 8. This replaces any map the struct
							// already held.
							struct.ext = new HashMap<String, String>(2 * (mapHeader.size));
							for (int i = 0; i < mapHeader.size; i++) {
								String key;
								String value;
								key = iprot.readString();
								value = iprot.readString();
								// If a key repeats in the input, HashMap.put keeps the later
								// value, so the map can end up with fewer entries than the header
								// declared.
								struct.ext.put(key, value);
							}
							iprot.readMapEnd();
						}
						struct.unsetExt(true);
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				// Unknown ids are consumed whole, whatever their type, so input containing extra
				// fields still decodes the known ones.
				default:
					TProtocolUtil.skip(iprot, field.type);
				}
				// Called after every field, including skipped ones, to keep the protocol's
				// begin/end pairs balanced.
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			struct.validate();
		}

		/**
		 * Writes only the fields that are present, in ascending id order, then a stop marker. For
		 * example, with just pushId 5 and title "t" set, the output is field 1 as I64 5, then
		 * field 15 as string "t", then stop.
		 */
		public void write(TProtocol oprot, UnipushInfo struct) throws TException {
			struct.validate();

			oprot.writeStructBegin(structDesc);
			// Primitive fields are written only when their flag bit is set, so a value assigned
			// without its flag never reaches the wire.
			if (struct.isPushIdSet()) {
				oprot.writeFieldBegin(pushIdField);
				oprot.writeI64(struct.pushId);
				oprot.writeFieldEnd();
			}
			if (struct.isDisplayTypeSet()) {
				oprot.writeFieldBegin(displayTypeField);
				oprot.writeByte(struct.displayType);
				oprot.writeFieldEnd();
			}
			if (struct.isPushTypeSet()) {
				oprot.writeFieldBegin(pushTypeField);
				oprot.writeByte(struct.pushType);
				oprot.writeFieldEnd();
			}
			// The null check and isTitleSet test the same condition, so a null title is left out
			// of the output rather than written.
			if (struct.title != null) {
				if (struct.isTitleSet()) {
					oprot.writeFieldBegin(titleField);
					oprot.writeString(struct.title);
					oprot.writeFieldEnd();
				}
			}
			if (struct.desc != null) {
				if (struct.isDescSet()) {
					oprot.writeFieldBegin(descField);
					oprot.writeString(struct.desc);
					oprot.writeFieldEnd();
				}
			}
			if (struct.packageName != null) {
				if (struct.isPackageNameSet()) {
					oprot.writeFieldBegin(packageNameField);
					oprot.writeString(struct.packageName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.versionCode != null) {
				if (struct.isVersionCodeSet()) {
					oprot.writeFieldBegin(versionCodeField);
					oprot.writeString(struct.versionCode);
					oprot.writeFieldEnd();
				}
			}
			if (struct.versionName != null) {
				if (struct.isVersionNameSet()) {
					oprot.writeFieldBegin(versionNameField);
					oprot.writeString(struct.versionName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.resSize != null) {
				if (struct.isResSizeSet()) {
					oprot.writeFieldBegin(resSizeField);
					oprot.writeString(struct.resSize);
					oprot.writeFieldEnd();
				}
			}
			if (struct.name != null) {
				if (struct.isNameSet()) {
					oprot.writeFieldBegin(nameField);
					oprot.writeString(struct.name);
					oprot.writeFieldEnd();
				}
			}
			if (struct.iconUrl != null) {
				if (struct.isIconUrlSet()) {
					oprot.writeFieldBegin(iconUrlField);
					oprot.writeString(struct.iconUrl);
					oprot.writeFieldEnd();
				}
			}
			if (struct.resType != null) {
				if (struct.isResTypeSet()) {
					oprot.writeFieldBegin(resTypeField);
					oprot.writeString(struct.resType);
					oprot.writeFieldEnd();
				}
			}
			if (struct.isLinkIdSet()) {
				oprot.writeFieldBegin(linkIdField);
				oprot.writeI64(struct.linkId);
				oprot.writeFieldEnd();
			}
			if (struct.downloadUrl != null) {
				if (struct.isDownloadUrlSet()) {
					oprot.writeFieldBegin(downloadUrlField);
					oprot.writeString(struct.downloadUrl);
					oprot.writeFieldEnd();
				}
			}
			if (struct.pushUrl != null) {
				if (struct.isPushUrlSet()) {
					oprot.writeFieldBegin(pushUrlField);
					oprot.writeString(struct.pushUrl);
					oprot.writeFieldEnd();
				}
			}
			if (struct.isShowTypeSet()) {
				oprot.writeFieldBegin(showTypeField);
				oprot.writeByte(struct.showType);
				oprot.writeFieldEnd();
			}
			if (struct.isDownloadControlSet()) {
				oprot.writeFieldBegin(downloadControlField);
				oprot.writeByte(struct.downloadControl);
				oprot.writeFieldEnd();
			}
			// Entries are written in the HashMap's iteration order, so the byte layout can vary
			// between equal maps, while the decoded contents stay the same.
			if (struct.ext != null) {
				if (struct.isExtSet()) {
					oprot.writeFieldBegin(extField);
					{
						// Key and value type 11 (STRING), with the count taken from ext.size(), so
						// the reader's header loop reads exactly these pairs.
						oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, struct.ext.size()));
						for (Map.Entry<String, String> entry : struct.ext.entrySet()) {
							oprot.writeString(entry.getKey());
							oprot.writeString(entry.getValue());
						}
						oprot.writeMapEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			// The stop marker is what ends the reader's loop; without it, read would keep
			// consuming the bytes that follow as fields.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Returns a new scheme object on each call; since the scheme holds no state, the instances are
	 * interchangeable.
	 */
	private static class UnipushInfoStandardSchemeFactory implements SchemeFactory {
		public UnipushInfoStandardScheme newScheme() {
			return new UnipushInfoStandardScheme();
		}

		@Override
		public StandardScheme getScheme() {
			return newScheme();
		}
	}

	/**
	 * Maps a scheme class to its factory; read and write look up the protocol's getScheme() result
	 * here.
	 */
	private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemeFactories = new HashMap<Class<? extends StandardScheme>, SchemeFactory>();
	static {
		// StandardScheme is the only entry, so this is the only dispatch path the class provides.
		schemeFactories.put(StandardScheme.class, new UnipushInfoStandardSchemeFactory());
	}

	/**
	 * Lists every field in ascending id order; fieldForId, clear and deepCopy iterate it, so a new
	 * field must be added here as well as to the enum and the switches to take part in them.
	 */
	private UnipushInfoField[] fieldsInOrder = { UnipushInfoField.PUSH_ID, UnipushInfoField.DISPLAY_TYPE,
			UnipushInfoField.PUSH_TYPE, UnipushInfoField.TITLE, UnipushInfoField.DESC, UnipushInfoField.PACKAGE_NAME,
			UnipushInfoField.VERSION_CODE, UnipushInfoField.VERSION_NAME, UnipushInfoField.RES_SIZE,
			UnipushInfoField.NAME, UnipushInfoField.ICON_URL, UnipushInfoField.RES_TYPE, UnipushInfoField.LINK_ID,
			UnipushInfoField.DOWNLOAD_URL, UnipushInfoField.PUSH_URL, UnipushInfoField.SHOW_TYPE,
			UnipushInfoField.DOWNLOAD_CONTROL, UnipushInfoField.EXT, };

	/** The fields of this struct with their ids and names. */
	public static enum UnipushInfoField implements TFieldIdEnum {
		/**
		 * Each constant pairs a wire id with a name; the ids (1, 5, 10 ... 85) must equal those in
		 * the TField constants and the scheme's case labels. EXT has an empty name, as its TField
		 * does.
		 */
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

		/**
		 * Compared against the int passed to fieldForId and returned by getThriftFieldId.
		 */
		private final short id;
		private final String fieldName;

		/**
		 * Runs once per constant while the enum class loads, before any instance of UnipushInfo
		 * uses the constants.
		 */
		UnipushInfoField(short id, String fieldName) {
			this.id = id;
			this.fieldName = fieldName;
		}

		public String getFieldName() {
			return fieldName;
		}

		/**
		 * Part of TFieldIdEnum; returns the same wire id used in the TField descriptors and in the
		 * scheme's case labels.
		 */
		public short getThriftFieldId() {
			return id;
		}

	}

}
