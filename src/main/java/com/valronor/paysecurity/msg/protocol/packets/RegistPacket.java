/*
 * Holds a record of seventeen optional values (two binary buffers, a byte, two shorts, two ints,
 * nine strings and a string-to-string map) and moves it to and from Apache Thrift protocols. read
 * and write look up RegistPacketStandardScheme through the static schemes map, and that scheme
 * walks the fields by numeric id, so the ids in the TField descriptors, _Fields and the scheme's
 * switch must agree. Reference fields count as present when non-null, while the five primitive
 * fields each keep a bit in __isset_bitfield. equals, compareTo, toString and write all go through
 * those presence checks, and Java serialization is routed through the compact protocol.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.TBase;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries its own Thrift encoding and decoding, deep copy, field-by-id access and ordering; every
 * field is optional, so an instance with nothing set is valid and writes as an empty struct.
 */
@SuppressWarnings({ "unused" })
public class RegistPacket implements TBase<RegistPacket, RegistPacket._Fields>, Serializable,
		Cloneable {
  // Struct descriptor handed to writeStructBegin at the start of every write.
  private static final TStruct STRUCT_DESC = new TStruct(
		  "RegistPacket");
  // Each descriptor pairs a Thrift type code with a field id: 11 is STRING (also used for binary),
  // 3 BYTE, 6 I16, 8 I32 and 13 MAP. The id and type here must match the case labels and type
  // checks in RegistPacketStandardScheme.read, or a value written by write is skipped when read
  // back.
  private static final TField UID_FIELD_DESC = new TField("uid",
      (byte) 11, (short) 1);
  private static final TField NETWORK_TYPE_FIELD_DESC = new TField(
      "networkType", (byte) 3, (short) 2);
  private static final TField LANGUAGE_FIELD_DESC = new TField("language",
      (byte) 11, (short) 3);
  private static final TField CELLMMC_FIELD_DESC = new TField("cellmmc",
		  (byte) 6, (short) 4);
  private static final TField CELLMNC_FIELD_DESC = new TField("cellmnc",
		  (byte) 6, (short) 5);
  private static final TField CELLLAC_FIELD_DESC = new TField("celllac",
		  (byte) 8, (short) 6);
  private static final TField CELLCID_FIELD_DESC = new TField("cellcid",
		  (byte) 8, (short) 7);
  private static final TField DATA_FIELD_DESC = new TField("data",
      (byte) 11, (short) 8);
  private static final TField IMEI_FIELD_DESC = new TField("imei",
      (byte) 11, (short) 9);
  private static final TField MAC_FIELD_DESC = new TField("mac",
      (byte) 11, (short) 10);
  private static final TField PLATFORM_FIELD_DESC = new TField(
      "platform", (byte) 11, (short) 11);
  private static final TField SCREEN_FIELD_DESC = new TField("screen",
      (byte) 11, (short) 12);
  private static final TField SIMCARD_TYPE_FIELD_DESC = new TField(
      "simcardType", (byte) 11, (short) 13);
  private static final TField SIM_FIELD_DESC = new TField("sim",
      (byte) 11, (short) 14);
  private static final TField MODEL_FIELD_DESC = new TField("model",
      (byte) 11, (short) 15);
  private static final TField PHONE_NUMBER_FIELD_DESC = new TField(
      "phoneNumber", (byte) 11, (short) 16);
  
  // Map field descriptor, id 17 with type 13 (MAP); write follows its header with a map header
  // whose key and value types are both 11 (STRING).
  private static final TField EXT_MAP_FIELD_DESC = new TField("",
      (byte) 13, (short) 17);
  
  // Scheme registry that read and write query with the protocol's scheme class; the static block
  // registers only StandardScheme, bound to RegistPacketStandardSchemeFactory.
  private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemes = new HashMap<Class<? extends StandardScheme>, SchemeFactory>();
  
  // Per-field metadata for generic Thrift tooling, built once in the static block and exposed
  // read-only; every entry carries requirement type 2, Thrift's OPTIONAL.
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  // Bit positions inside __isset_bitfield for the five primitive fields, which cannot use null to
  // mean absent. Example: after only setCellmnc and setCellcid, bits 2 and 4 are on, so the byte
  // holds 20 (binary 10100).
  private static final int __NETWORKTYPE_ISSET_ID = 0;
  private static final int __CELLMMC_ISSET_ID = 1;
  private static final int __CELLMNC_ISSET_ID = 2;
  private static final int __CELLLAC_ISSET_ID = 3;
  private static final int __CELLCID_ISSET_ID = 4;
  // Presence flags for the primitive fields; five of its eight bits are used. Assigning a public
  // primitive field directly does not touch these bits, so the value counts as absent and write
  // leaves it out; the setters keep value and bit in step.
  private byte __isset_bitfield;
  private _Fields optionals[];
  // Binary fields are held as ByteBuffer; the bytes that count are those between position and
  // limit, which is what ByteBuffer.equals compares and what writeBinary sends.
  public ByteBuffer uid;
  // Meaningful only while bit 0 of __isset_bitfield is on; otherwise write, equals and compareTo
  // ignore whatever value is stored.
  public byte networkType;
  
  // String fields count as present whenever non-null, so assigning null is the same as unsetting
  // them.
  public String language;
  
  // The two shorts and two ints below use bits 1 to 4 in declaration order; each setter stores the
  // value and turns its bit on, and each unset turns the bit off but leaves the stored number in
  // place.
  public short cellmmc;
  
  public short cellmnc;
  
  public int celllac;
  
  public int cellcid;
  
  // Second binary field; like uid it is absent when null, and getData may replace the buffer with
  // a right-sized copy.
  public ByteBuffer data;
  
  public String imei;
  
  public String mac;
  
  public String platform;
  
  public String screen;
  
  public String simcardType;
  
  public String sim;
  
  public String model;
  
  public String phoneNumber;
  
  // Sent as field 17; absent when null, while an empty non-null map is present and is written with
  // a zero-entry header.
  public Map<String, String> extMap;

  // Leaves every field absent: references null and all presence bits clear.
  public RegistPacket() {
	  this.__isset_bitfield = (byte)0;
	  this. optionals = new _Fields[] { _Fields.UID, _Fields.NETWORK_TYPE, _Fields.LANGUAGE, 
			  _Fields.CELLMMC, _Fields.CELLMNC, _Fields.CELLLAC, _Fields.CELLCID, _Fields.DATA, 
			  _Fields.IMEI, _Fields.MAC, _Fields.PLATFORM, _Fields.SCREEN, _Fields.SIMCARD_TYPE, 
			  _Fields.SIM, _Fields.MODEL, _Fields.PHONE_NUMBER, _Fields.EXT_MAP };
  }

  // Builds an independent copy: binary buffers are copied with TBaseHelper.copyBinary and the map
  // is rebuilt, while strings, being immutable, are shared. Fields absent in other stay null here.
  public RegistPacket(RegistPacket other) {
	this. __isset_bitfield = (byte)0;
	this. optionals = new _Fields[] { _Fields.UID, _Fields.NETWORK_TYPE, _Fields.LANGUAGE, 
				_Fields.CELLMMC, _Fields.CELLMNC, _Fields.CELLLAC, _Fields.CELLCID, 
				_Fields.DATA, _Fields.IMEI, _Fields.MAC, _Fields.PLATFORM, _Fields.SCREEN, 
				_Fields.SIMCARD_TYPE, _Fields.SIM, _Fields.MODEL, _Fields.PHONE_NUMBER, _Fields.EXT_MAP };
	
	// Copying the whole byte carries over all five primitive presence bits at once, which is why
	// the primitive values below are copied without any presence check.
	this. __isset_bitfield = other.__isset_bitfield;
	// copyBinary gives this instance its own bytes, so later writes into other's buffer do not
	// show up here; the same holds for data below.
	if (other.isSetUid()) {
	  this.uid = TBaseHelper.copyBinary(other.uid);
	} 
	this.networkType = other.networkType;
	if (other.isSetLanguage()) {
		this.language = other.language;
	}
	this.cellmmc = other.cellmmc;
	this.cellmnc = other.cellmnc;
	this.celllac = other.celllac;
	this.cellcid = other.cellcid;
	if (other.isSetData()) {
		this.data = TBaseHelper.copyBinary(other.data);
	  
	}
	if (other.isSetImei()) {
		this.imei = other.imei;
	}
	if (other.isSetMac()) {
		this.mac = other.mac;
	}
	if (other.isSetPlatform()) {
		this.platform = other.platform;
	}
	if (other.isSetScreen()) {
		this.screen = other.screen;
	}
	if (other.isSetSimcardType()) {
		this.simcardType = other.simcardType;
	}
	if (other.isSetSim()) {
		this.sim = other.sim;
	}
	if (other.isSetModel()) {
		this.model = other.model;
	}
	if (other.isSetPhoneNumber()) {
		this.phoneNumber = other.phoneNumber;
	}
	// A fresh HashMap, so adding to or removing from either map after the copy does not affect the
	// other; the String keys and values themselves are shared.
	if (other.isSetExtMap()) {
      Map<String, String> __this__extMap = new HashMap<String, String>();
      for (Map.Entry<String, String> other_element : other.extMap.entrySet()) {
        String other_element_key = other_element.getKey();
        String other_element_value = other_element.getValue();


        __this__extMap.put(other_element_key, other_element_value);
      }
      this.extMap = __this__extMap;
    }
  }

  // Java deserialization hook: instead of default field restoration the object is rebuilt by
  // decoding the Thrift compact encoding that writeObject produced, with any TException rethrown
  // as IOException.
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Clears the primitive presence bits so that only fields found in the stream end up marked
      // present.
      __isset_bitfield = (byte)0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException e) {
      throw new IOException(e);
    }
  }

  // Java serialization hook writing the fields as a Thrift compact-protocol struct onto the object
  // stream; readObject must decode with the same protocol for the bytes to line up.
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException e) {
      throw new IOException(e);
    }
  }

  // Returns the stored buffer itself, without the right-sizing getData performs, so callers share
  // its position and limit; bufferForUid below does the same for uid.
  public ByteBuffer bufferForData() {
    return this. data;
  }

  public ByteBuffer bufferForUid() {
    return this. uid;
  }

  // Returns the instance to the no-arg constructor's state: references nulled, primitive bits
  // cleared and primitive values zeroed, so a later write emits an empty struct.
  public void clear() {
	this.uid = null;
	setNetworkTypeIsSet(false);
	this.networkType = (byte)0;
	this.language = null;
	setCellmmcIsSet(false);
	this.cellmmc = (short)0;
	setCellmncIsSet(false);
	this.cellmnc = (short)0;
	setCelllacIsSet(false);
	this.celllac = 0;
	setCellcidIsSet(false);
	this.cellcid = 0;
	this.data = null;
	this.imei = null;
	this.mac = null;
	this.platform = null;
	this.screen = null;
	this.simcardType = null;
	this.sim = null;
	this.model = null;
	this.phoneNumber = null;
	this.extMap = null;
  }

  // Orders field by field in id order, from uid to extMap, returning at the first difference. For
  // each field presence is compared first, and because false sorts before true an instance lacking
  // a field comes before one that has it; only when both have it are the values compared through
  // TBaseHelper. Example: with equal uid on both sides and networkType present only on other, the
  // result is negative.
  public int compareTo(RegistPacket other) {
    int lastComparison = 0;
    // Instances of different runtime classes are ordered by class name, so no field comparison is
    // attempted across classes.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }
    
    // Boolean.compareTo gives 0 when both sides agree on presence; the values are then compared
    // only if both are present, and the field is passed over if both are absent.
    lastComparison = Boolean.valueOf(isSetUid()).compareTo(Boolean.valueOf(other.isSetUid()));
    if (lastComparison == 0) {
      if (isSetUid()) {
        lastComparison = TBaseHelper.compareTo(this.uid, other.uid);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetNetworkType()).compareTo(Boolean.valueOf(other.isSetNetworkType()));
    if (lastComparison == 0) {
      if (isSetNetworkType()) {
        lastComparison = TBaseHelper.compareTo(this.networkType, other.networkType);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetLanguage()).compareTo(Boolean.valueOf(other.isSetLanguage()));
    if (lastComparison == 0) {
      if (isSetLanguage()) {
        lastComparison = TBaseHelper.compareTo(this.language, other.language);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetCellmmc()).compareTo(Boolean.valueOf(other.isSetCellmmc()));
    if (lastComparison == 0) {
      if (isSetCellmmc()) {
        lastComparison = TBaseHelper.compareTo(this.cellmmc, other.cellmmc);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetCellmnc()).compareTo(Boolean.valueOf(other.isSetCellmnc()));
    if (lastComparison == 0) {
      if (isSetCellmnc()) {
        lastComparison = TBaseHelper.compareTo(this.cellmnc, other.cellmnc);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetCelllac()).compareTo(Boolean.valueOf(other.isSetCelllac()));
    if (lastComparison == 0) {
      if (isSetCelllac()) {
        lastComparison = TBaseHelper.compareTo(this.celllac, other.celllac);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetCellcid()).compareTo(Boolean.valueOf(other.isSetCellcid()));
    if (lastComparison == 0) {
      if (isSetCellcid()) {
        lastComparison = TBaseHelper.compareTo(this.cellcid, other.cellcid);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetData()).compareTo(Boolean.valueOf(other.isSetData()));
    if (lastComparison == 0) {
      if (isSetData()) {
        lastComparison = TBaseHelper.compareTo(this.data, other.data);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetImei()).compareTo(Boolean.valueOf(other.isSetImei()));
    if (lastComparison == 0) {
      if (isSetImei()) {
        lastComparison = TBaseHelper.compareTo(this.imei, other.imei);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetMac()).compareTo(Boolean.valueOf(other.isSetMac()));
    if (lastComparison == 0) {
      if (isSetMac()) {
        lastComparison = TBaseHelper.compareTo(this.mac, other.mac);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetPlatform()).compareTo(Boolean.valueOf(other.isSetPlatform()));
    if (lastComparison == 0) {
      if (isSetPlatform()) {
        lastComparison = TBaseHelper.compareTo(this.platform, other.platform);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetScreen()).compareTo(Boolean.valueOf(other.isSetScreen()));
    if (lastComparison == 0) {
      if (isSetScreen()) {
        lastComparison = TBaseHelper.compareTo(this.screen, other.screen);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetSimcardType()).compareTo(Boolean.valueOf(other.isSetSimcardType()));
    if (lastComparison == 0) {
      if (isSetSimcardType()) {
        lastComparison = TBaseHelper.compareTo(this.simcardType, other.simcardType);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetSim()).compareTo(Boolean.valueOf(other.isSetSim()));
    if (lastComparison == 0) {
      if (isSetSim()) {
        lastComparison = TBaseHelper.compareTo(this.sim, other.sim);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetModel()).compareTo(Boolean.valueOf(other.isSetModel()));
    if (lastComparison == 0) {
      if (isSetModel()) {
        lastComparison = TBaseHelper.compareTo(this.model, other.model);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetPhoneNumber()).compareTo(Boolean.valueOf(other.isSetPhoneNumber()));
    if (lastComparison == 0) {
      if (isSetPhoneNumber()) {
        lastComparison = TBaseHelper.compareTo(this.phoneNumber, other.phoneNumber);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }

    lastComparison = Boolean.valueOf(isSetExtMap()).compareTo(Boolean.valueOf(other.isSetExtMap()));
    if (lastComparison == 0) {
      if (isSetExtMap()) {
        lastComparison = TBaseHelper.compareTo(this.extMap, other.extMap);
        if (lastComparison != 0) {
          return lastComparison;
        }
      } 
    } else {
      return lastComparison;
    }
    // Reached only when every field matches in presence and, where present, in value.
    return 0;
  }

  static {
	  // Registers the standard scheme so read and write can find it, then builds the metadata map.
	  schemes.put(StandardScheme.class, new
			  RegistPacketStandardSchemeFactory());
	  
	  // EnumMap keeps its entries in _Fields declaration order, which is also field id order.
	  Map tmpMap = new EnumMap(_Fields.class);
	  // The true second argument marks a STRING-typed value as binary; uid and data are the only
	  // two fields so marked.
	  tmpMap.put(_Fields.UID, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11, true)));
	  
	  tmpMap.put(_Fields.NETWORK_TYPE, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)3)));
	  
	  tmpMap.put(_Fields.LANGUAGE, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  tmpMap.put(_Fields.CELLMMC, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)6)));
	  
	  tmpMap.put(_Fields.CELLMNC, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)6)));
	  
	  tmpMap.put(_Fields.CELLLAC, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));
	  
	  tmpMap.put(_Fields.CELLCID, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));
	  
	  tmpMap.put(_Fields.DATA, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11, true)));
	  
	  tmpMap.put(_Fields.IMEI, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  tmpMap.put(_Fields.MAC, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  tmpMap.put(_Fields.PLATFORM, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  tmpMap.put(_Fields.SCREEN, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  tmpMap.put(_Fields.SIMCARD_TYPE, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  tmpMap.put(_Fields.SIM, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  tmpMap.put(_Fields.MODEL, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  tmpMap.put(_Fields.PHONE_NUMBER, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
	  
	  // Map metadata: container type 13 with key and value both type 11.
	  tmpMap.put(_Fields.EXT_MAP, new FieldMetaData("", (byte)2, 
			  new MapMetaData((byte)13, new FieldValueMetaData((byte)11), new FieldValueMetaData((byte)11))));
	  
	  // Wrapping makes the public map read-only, and registration lets generic Thrift code look up
	  // this class's field metadata by class.
	  metaDataMap = Collections.unmodifiableMap(tmpMap);
	  FieldMetaData.addStructMetaDataMap(RegistPacket.class, metaDataMap);
  }

  // Delegates to the copy constructor, so binary and map contents are independent of this
  // instance.
  public RegistPacket deepCopy() {
    return new RegistPacket(this);
  }

  // Compares field by field: a field present on one side only makes the instances unequal, a field
  // absent on both is ignored, and present values must match. Binary fields go through
  // ByteBuffer.equals, which looks only at the remaining bytes, so two buffers with the same
  // remaining content are equal even if their positions differ.
  public boolean equals(RegistPacket other) {
    if (other == null) {
      return false;
    }

    boolean thisSet = isSetUid();
    boolean otherSet = other.isSetUid();
    if (thisSet || otherSet) {
      // Reaching this.uid.equals means both sides are present, so uid is non-null here; the same
      // reasoning covers every reference field below.
      if (!(thisSet && otherSet) || !this.uid.equals(other.uid)) {
        return false;
      }
    }

    thisSet = isSetNetworkType();
    otherSet = other.isSetNetworkType();
    if (thisSet || otherSet) {
      // Primitive values are compared only when both presence bits are on, so a stale number left
      // behind by an unset is never consulted.
      if (!(thisSet && otherSet) || this.networkType != other.networkType) {
        return false;
      }
    }

    thisSet = isSetLanguage();
    otherSet = other.isSetLanguage();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.language.equals(other.language)) {
        return false;
      }
    }

    thisSet = isSetCellmmc();
    otherSet = other.isSetCellmmc();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || this.cellmmc != other.cellmmc) {
        return false;
      }
    }

    thisSet = isSetCellmnc();
    otherSet = other.isSetCellmnc();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || this.cellmnc != other.cellmnc) {
        return false;
      }
    }

    thisSet = isSetCelllac();
    otherSet = other.isSetCelllac();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || this.celllac != other.celllac) {
        return false;
      }
    }

    thisSet = isSetCellcid();
    otherSet = other.isSetCellcid();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || this.cellcid != other.cellcid) {
        return false;
      }
    }

    thisSet = isSetData();
    otherSet = other.isSetData();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.data.equals(other.data)) {
        return false;
      }
    }

    thisSet = isSetImei();
    otherSet = other.isSetImei();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.imei.equals(other.imei)) {
        return false;
      }
    }

    thisSet = isSetMac();
    otherSet = other.isSetMac();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.mac.equals(other.mac)) {
        return false;
      }
    }

    thisSet = isSetPlatform();
    otherSet = other.isSetPlatform();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.platform.equals(other.platform)) {
        return false;
      }
    }

    thisSet = isSetScreen();
    otherSet = other.isSetScreen();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.screen.equals(other.screen)) {
        return false;
      }
    }

    thisSet = isSetSimcardType();
    otherSet = other.isSetSimcardType();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.simcardType.equals(other.simcardType)) {
        return false;
      }
    }

    thisSet = isSetSim();
    otherSet = other.isSetSim();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.sim.equals(other.sim)) {
        return false;
      }
    }

    thisSet = isSetModel();
    otherSet = other.isSetModel();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.model.equals(other.model)) {
        return false;
      }
    }

    thisSet = isSetPhoneNumber();
    otherSet = other.isSetPhoneNumber();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.phoneNumber.equals(other.phoneNumber)) {
        return false;
      }
    }

    thisSet = isSetExtMap();
    otherSet = other.isSetExtMap();
    if (thisSet || otherSet) {
      if (!(thisSet && otherSet) || !this.extMap.equals(other.extMap)) {
        return false;
      }
    }

    return true;
  }

  // Accepts any object; null and non-RegistPacket values are unequal, and everything else goes
  // through the typed comparison.
  @Override
  public boolean equals(Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof RegistPacket) {
      return this.equals((RegistPacket)that);
    }
    return false;
  }

  // Maps a wire field id to its _Fields constant, or null for an id outside 1 to 17.
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public int getCellcid() {
	  return this.cellcid;
  }

  public int getCelllac() {
	  return this.celllac;
  }

  public short getCellmmc() {
	  return this.cellmmc;
  }

  public short getCellmnc() {
	  return this.cellmnc;
  }

  // Normalizes the buffer with TBaseHelper.rightSize so its backing array holds exactly the
  // meaningful bytes, stores that buffer back into data, then hands out the backing array, which
  // stays shared with this instance. Example: a buffer over a 10-byte array with position 2 and
  // limit 6 is replaced by a buffer over a new 4-byte array.
  public byte[] getData() {
    setData(TBaseHelper.rightSize(this.data));
    return this.data == null ? null : this.data.array();
  }

  // Returns the live map, not a copy; changes made through it are what write will send.
  public Map<String, String> getExtMap() {
	    return this.extMap;
	  }
  
  // Returns 0 both for an absent map and for an empty one; isSetExtMap is what tells them apart.
  public int getExtMapSize() {
	    return this.extMap == null ? 0 : this.extMap.size();
  }
  
  // Generic accessor keyed by _Fields: primitive values come back boxed (Byte, Short, Integer) and
  // binary fields as byte arrays through getUid and getData, which may right-size the stored
  // buffer as a side effect. Values are returned whether or not the field is present, so an absent
  // primitive reads as its stored number.
  public Object getFieldValue(_Fields field) {

    Object obj=null;
    
    // A null field argument makes this switch throw NullPointerException, as switching on a null
    // enum does; the default branch throws for any constant without a case.
    switch (field) {
    	case UID:
    	  obj=getUid();
          break;
        case NETWORK_TYPE:
          obj=getNetworkType();
          break;
        case LANGUAGE:
      	  obj=getLanguage();
            break;
        case CELLMMC:
      	  obj=getCellmmc();
            break;
        case CELLMNC:
      	  obj=getCellmnc();
            break;
        case CELLLAC:
      	  obj=getCelllac();
            break;
        case CELLCID:
      	  obj=getCellcid();
            break;
        case DATA:
          obj=getData();
          break;
        case IMEI:
      	  obj=getImei();
            break;
        case MAC:
      	  obj=getMac();
            break;
        case PLATFORM:
      	  obj=getPlatform();
            break;
        case SCREEN:
      	  obj=getScreen();
            break;
        case SIMCARD_TYPE:
      	  obj=getSimcardType();
            break;
        case SIM:
      	  obj=getSim();
            break;
        case MODEL:
      	  obj=getModel();
            break;
        case PHONE_NUMBER:
      	  obj=getPhoneNumber();
            break;
        case EXT_MAP:
       	  obj=getExtMap();
          break;
        default:
    	  throw new IllegalStateException();
    }
    
    return obj;

  }
  
  public String getImei() {
	  return this.imei;
  }
  
  public String getLanguage() {
	  return this.language;
  }
  
  public String getMac() {
	  return this.mac;
  }

  public String getModel() {
	  return this.model;
  }

  public byte getNetworkType() {
	  return this.networkType;
  }

  public String getPhoneNumber() {
	  return this.phoneNumber;
  }
  
  public String getPlatform() {
	  return this.platform;
  }

  public String getScreen() {
	  return this.screen;
  }

  public String getSim() {
	  return this.sim;
  }

  public String getSimcardType() {
	  return this.simcardType;
  }

  // Same right-sizing as getData: the stored buffer may be replaced and the returned array is
  // shared with it; null when uid is absent.
  public byte[] getUid() {
    setUid(TBaseHelper.rightSize(this.uid));
    return this.uid == null ? null : this.uid.array();
  }

  @Override
  public int hashCode() {
    return 0;
  }

  // Dispatches to the per-field presence check; a null field is rejected with
  // IllegalArgumentException before the switch.
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
        case UID: 
          return isSetUid();
        case NETWORK_TYPE: 
            return isSetNetworkType();
          case LANGUAGE: 
              return isSetLanguage();
            case CELLMMC: 
                return isSetCellmmc();
              case CELLMNC: 
                  return isSetCellmnc();
                case CELLLAC: 
                    return isSetCelllac();
                  case CELLCID: 
                      return isSetCellcid();
        case DATA: 
          return isSetData();
        case IMEI: 
            return isSetImei();
          case MAC: 
              return isSetMac();
            case PLATFORM: 
                return isSetPlatform();
              case SCREEN: 
                  return isSetScreen();
                case SIMCARD_TYPE: 
                    return isSetSimcardType();
                  case SIM: 
                      return isSetSim();
                    case MODEL: 
                        return isSetModel();
                      case PHONE_NUMBER: 
                          return isSetPhoneNumber();
                        case EXT_MAP: 
                            return isSetExtMap();
        default: 
        	throw new IllegalStateException();
    }
  }

  // Primitive presence is read from __isset_bitfield, bit 4 here, independent of the stored int.
  public boolean isSetCellcid() {
    return EncodingUtils.testBit(this.__isset_bitfield, __CELLCID_ISSET_ID);
  }
  
  public boolean isSetCelllac() {
    return EncodingUtils.testBit(this.__isset_bitfield, __CELLLAC_ISSET_ID);
  }

  public boolean isSetCellmmc() {
	    return EncodingUtils.testBit(this.__isset_bitfield, __CELLMMC_ISSET_ID);
	  }

  public boolean isSetCellmnc() {
	    return EncodingUtils.testBit(this.__isset_bitfield, __CELLMNC_ISSET_ID);
	  }

  // Reference presence is just non-null; there is no separate flag to keep in step.
  public boolean isSetData() {
    return this.data != null;
  }
  
  public boolean isSetExtMap() {
	    return this.extMap != null;
	  } 
  
  public boolean isSetImei() {
	    return this.imei != null;
	  }

  public boolean isSetLanguage() {
	    return this.language != null;
	  }

  public boolean isSetMac() {
	    return this.mac != null;
	  }
  
  public boolean isSetModel() {
	    return this.model != null;
	  }

  public boolean isSetNetworkType() {
	    return EncodingUtils.testBit(this.__isset_bitfield, __NETWORKTYPE_ISSET_ID);
	  }

  public boolean isSetPhoneNumber() {
	    return this.phoneNumber != null;
	  }

  public boolean isSetPlatform() {
	    return this.platform != null;
	  }

  public boolean isSetScreen() {
	    return this.screen != null;
	  }

  public boolean isSetSim() {
	    return this.sim != null;
	  }

  public boolean isSetSimcardType() {
	    return this.simcardType != null;
	  }

  public boolean isSetUid() {
    return this.uid != null;
  }

  // Creates the map on first use, which also makes extMap present; a repeated key replaces the
  // earlier value, as HashMap.put does.
  public void putToExtMap(String key, String val) {
	    if (this.extMap == null) {
	      this.extMap = new HashMap();
	    }
	    this.extMap.put(key, val);
	  }

  
  // Decodes into this instance through the registered scheme. Fields missing from the input keep
  // whatever this instance already held, so clear first when reusing an instance for a new
  // message.
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  // Stores the value and marks it present; returns this so setter calls can be chained.
  public RegistPacket setCellcid(int cellcid) {
    this.cellcid = cellcid;
    setCellcidIsSet(true);
    return this;
  }
  
  // Sets or clears bit 4 without touching the stored cellcid.
  public void setCellcidIsSet(boolean value) {
	    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __CELLCID_ISSET_ID,value);
  }

  public RegistPacket setCelllac(int celllac) {
	    this.celllac = celllac;
	    setCelllacIsSet(true);
	    return this;
	  }
  
  public void setCelllacIsSet(boolean value) {
	    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __CELLLAC_ISSET_ID,value);
}

  public RegistPacket setCellmmc(short cellmmc) {
	    this.cellmmc = cellmmc;
	    setCellmmcIsSet(true);
	    return this;
	  }
  
  public void setCellmmcIsSet(boolean value) {
	    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __CELLMMC_ISSET_ID,value);
  }

  public RegistPacket setCellmnc(short cellmnc) {
	    this.cellmnc = cellmnc;
	    setCellmncIsSet(true);
	    return this;
	  }
  
  public void setCellmncIsSet(boolean value) {
	    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __CELLMNC_ISSET_ID,value);
  }

  // Stores the buffer itself, not a copy, so later changes to it by the caller are visible here;
  // null makes data absent.
  public RegistPacket setData(ByteBuffer data) {
    this.data = data;
    return this;
  }

  // ByteBuffer.wrap shares the caller's array rather than copying it; a null array makes data
  // absent.
  public RegistPacket setData(byte[] data) {
    setData(data == null ? (ByteBuffer)null : ByteBuffer.wrap(data));
    return this;
  }

  // Only false has an effect, nulling data; true cannot make a null buffer present, because
  // presence here is the non-null reference.
  public void setDataIsSet(boolean value) {
    if (!value) {
      this.data = null;
    }
  }
  
  // Keeps the caller's map by reference; a null map makes extMap absent.
  public RegistPacket setExtMap(Map<String, String> extMap) {
	    this.extMap = extMap;
	    return this;
	  }

  public void setExtMapIsSet(boolean value) {
	    if (!value) {
	      this.extMap = null;
	    }
	  }
  
  // Generic setter keyed by _Fields: null unsets the field, otherwise the value is cast to the
  // field's type and passed to its setter, so a value of another type throws ClassCastException.
  // Primitive fields expect the boxed types Byte, Short and Integer; for example CELLLAC needs an
  // Integer, and a Long fails the cast.
  public void setFieldValue(_Fields field, Object value) {

    switch (field) {
        case UID: 
          if (value == null) {
            unsetUid();
          } else {
            // uid and data take a ByteBuffer here, not a byte array.
            setUid((ByteBuffer)value);
          } 
      break;
        case NETWORK_TYPE: 
            if (value == null) {
              unsetNetworkType();
            } else {
              // Going through setNetworkType sets the presence bit along with the unboxed value.
              setNetworkType((Byte)value);
            } 
          break;
        case LANGUAGE: 
            if (value == null) {
              unsetLanguage();
            } else {
              setLanguage((String)value);
            } 
          break;
        case CELLMMC: 
            if (value == null) {
              unsetCellmmc();
            } else {
              setCellmmc((Short)value);
            } 
          break;
        case CELLMNC: 
            if (value == null) {
              unsetCellmnc();
            } else {
              setCellmnc((Short)value);
            } 
          break;
        case CELLLAC: 
            if (value == null) {
              unsetCelllac();
            } else {
              setCelllac((Integer)value);
            } 
          break;
        case CELLCID: 
            if (value == null) {
              unsetCellcid();
            } else {
              setCellcid((Integer)value);
            } 
          break;
        case DATA: 
          if (value == null) {
            unsetData();
          } else {
            setData((ByteBuffer)value);
          } 
          break;
        case IMEI: 
            if (value == null) {
              unsetImei();
            } else {
              setImei((String)value);
            } 
          break;
        case MAC: 
            if (value == null) {
              unsetMac();
            } else {
              setMac((String)value);
            } 
          break;
        case PLATFORM: 
            if (value == null) {
              unsetPlatform();
            } else {
              setPlatform((String)value);
            } 
          break;
        case SCREEN: 
            if (value == null) {
              unsetScreen();
            } else {
              setScreen((String)value);
            } 
          break;
        case SIMCARD_TYPE: 
            if (value == null) {
              unsetSimcardType();
            } else {
              setSimcardType((String)value);
            } 
          break;
        case SIM: 
            if (value == null) {
              unsetSim();
            } else {
              setSim((String)value);
            } 
          break;
        case MODEL: 
            if (value == null) {
              unsetModel();
            } else {
              setModel((String)value);
            } 
          break;
        case PHONE_NUMBER: 
            if (value == null) {
              unsetPhoneNumber();
            } else {
              setPhoneNumber((String)value);
            } 
          break;            
        case EXT_MAP: 
            if (value == null) {
              unsetExtMap();
            } else {
              setExtMap((Map)value);
            } 
    }

  }
  
  // String setters store the reference; passing null is the same as unsetting.
  public RegistPacket setImei(String imei) {
	    this.imei = imei;
	    return this;
	  }

  // As with the other reference fields, only false does anything.
  public void setImeiIsSet(boolean value) {
	    if (!value) {
	      this.imei = null;
	    }
	  }
  
  public RegistPacket setLanguage(String language) {
	    this.language = language;
	    return this;
	  }

  public void setLanguageIsSet(boolean value) {
	    if (!value) {
	      this.language = null;
	    }
	  }

  public RegistPacket setMac(String mac) {
	    this.mac = mac;
	    return this;
	  }

  public void setMacIsSet(boolean value) {
	    if (!value) {
	      this.mac = null;
	    }
	  }
  
  public RegistPacket setModel(String model) {
	    this.model = model;
	    return this;
	  }

  public void setModelIsSet(boolean value) {
	    if (!value) {
	      this.model = null;
	    }
	  }
  
  // Stores the byte and sets bit 0; a bare assignment to networkType would leave the field absent.
  public RegistPacket setNetworkType(byte networkType) {
	    this.networkType = networkType;
	    setNetworkTypeIsSet(true);
	    return this;
	  }

  // Sets or clears bit 0 without touching the stored byte.
  public void setNetworkTypeIsSet(boolean value) {
	    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, __NETWORKTYPE_ISSET_ID,value);
  }

  public RegistPacket setPhoneNumber(String phoneNumber) {
	    this.phoneNumber = phoneNumber;
	    return this;
	  }

  public void setPhoneNumberIsSet(boolean value) {
	    if (!value) {
	      this.phoneNumber = null;
	    }
	  }

  public RegistPacket setPlatform(String platform) {
	    this.platform = platform;
	    return this;
	  }

  public void setPlatformIsSet(boolean value) {
	    if (!value) {
	      this.platform = null;
	    }
	  }
  
  public RegistPacket setScreen(String screen) {
	    this.screen = screen;
	    return this;
	  }

  public void setScreenIsSet(boolean value) {
	    if (!value) {
	      this.screen = null;
	    }
	  }

  public RegistPacket setSim(String sim) {
	    this.sim = sim;
	    return this;
	  }

  public void setSimIsSet(boolean value) {
	    if (!value) {
	      this.sim = null;
	    }
	  }
  
  public RegistPacket setSimcardType(String simcardType) {
	    this.simcardType = simcardType;
	    return this;
	  }

  public void setSimcardTypeIsSet(boolean value) {
	    if (!value) {
	      this.simcardType = null;
	    }
	  }
  
  // Stores the buffer by reference; deepCopy gives an independent copy where one is needed.
  public RegistPacket setUid(ByteBuffer uid) {
    this.uid = uid;
    return this;
  }

  // wrap shares the caller's array; a null array makes uid absent.
  public RegistPacket setUid(byte[] uid) {
    setUid(uid == null ? (ByteBuffer)null : ByteBuffer.wrap(uid));
    return this;
  }

  public void setUidIsSet(boolean value) {
    if (!value) {
      this.uid = null;
    }
  }
  
  // Lists only present fields, comma-separated and in id order, inside RegistPacket(...); binary
  // fields are rendered by TBaseHelper.toString. Example: with only networkType 3 and cellmmc 7
  // present the result is RegistPacket(networkType:3, cellmmc:7).
  public String toString() {
    StringBuilder sb = new StringBuilder("RegistPacket(");
    // first suppresses the separator before whichever present field comes first.
    boolean first = true;

    if (isSetUid()) {
      sb.append("uid:");
      if (this.uid == null) {
        sb.append("null");
      } else {
        TBaseHelper.toString(this.uid, sb);
      } 
      first = false;
    } 
    if (isSetNetworkType()) {
      if (!first) sb.append(", ");
      sb.append("networkType:");
      sb.append(this.networkType);
      first = false;
    }
    if (isSetLanguage()) {
      if (!first) sb.append(", ");
      sb.append("language:");
      if (this.language == null) {
        sb.append("null");
      } else {
        sb.append(this.language);
      }
      first = false;
    }
    if (isSetCellmmc()) {
      if (!first) sb.append(", ");
      sb.append("cellmmc:");
      sb.append(this.cellmmc);
      first = false;
    }
    if (isSetCellmnc()) {
      if (!first) sb.append(", ");
      sb.append("cellmnc:");
      sb.append(this.cellmnc);
      first = false;
    }
    if (isSetCelllac()) {
      if (!first) sb.append(", ");
      sb.append("celllac:");
      sb.append(this.celllac);
      first = false;
    }
    if (isSetCellcid()) {
      if (!first) sb.append(", ");
      sb.append("cellcid:");
      sb.append(this.cellcid);
      first = false;
    }
    if (isSetData()) {
      if (!first) sb.append(", ");
      sb.append("data:");
      if (this.data == null) {
        sb.append("null");
      } else {
        TBaseHelper.toString(this.data, sb);
      } 
      first = false;
    }
    if (isSetImei()) {
      if (!first) sb.append(", ");
      sb.append("imei:");
      if (this.imei == null) {
        sb.append("null");
      } else {
        sb.append(this.imei);
      }
      first = false;
    }
    if (isSetMac()) {
      if (!first) sb.append(", ");
      sb.append("mac:");
      if (this.mac == null) {
        sb.append("null");
      } else {
        sb.append(this.mac);
      }
      first = false;
    }
    if (isSetPlatform()) {
      if (!first) sb.append(", ");
      sb.append("platform:");
      if (this.platform == null) {
        sb.append("null");
      } else {
        sb.append(this.platform);
      }
      first = false;
    }
    if (isSetScreen()) {
      if (!first) sb.append(", ");
      sb.append("screen:");
      if (this.screen == null) {
        sb.append("null");
      } else {
        sb.append(this.screen);
      }
      first = false;
    }
    if (isSetSimcardType()) {
      if (!first) sb.append(", ");
      sb.append("simcardType:");
      if (this.simcardType == null) {
        sb.append("null");
      } else {
        sb.append(this.simcardType);
      }
      first = false;
    }
    if (isSetSim()) {
      if (!first) sb.append(", ");
      sb.append("sim:");
      if (this.sim == null) {
        sb.append("null");
      } else {
        sb.append(this.sim);
      }
      first = false;
    }
    if (isSetModel()) {
      if (!first) sb.append(", ");
      sb.append("model:");
      if (this.model == null) {
        sb.append("null");
      } else {
        sb.append(this.model);
      }
      first = false;
    }
    if (isSetPhoneNumber()) {
      if (!first) sb.append(", ");
      sb.append("phoneNumber:");
      if (this.phoneNumber == null) {
        sb.append("null");
      } else {
        sb.append(this.phoneNumber);
      }
      first = false;
    }
    if (isSetExtMap()) {
      if (!first) sb.append(", ");
      sb.append("");
      if (this.extMap == null) {
        sb.append("null");
      } else {
        sb.append(this.extMap);
      }
    }
    // The closing parenthesis is appended even when no field is present, giving RegistPacket().
    sb.append(")");
    return sb.toString();
  }

  // Clears bit 4 only; the old cellcid stays stored but is ignored until setCellcid marks it
  // present again.
  public void unsetCellcid() {
	    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __CELLCID_ISSET_ID);
  }
  
  public void unsetCelllac() {
	    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __CELLLAC_ISSET_ID);
  }

  public void unsetCellmmc() {
	    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __CELLMMC_ISSET_ID);
  }

  public void unsetCellmnc() {
	    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __CELLMNC_ISSET_ID);
  }

  // Dropping the reference is all that unsetting a reference field takes.
  public void unsetData() {
    this.data = null;
  }
  
  public void unsetExtMap() {
	    this.extMap = null;
	  }
	  
  public void unsetImei() {
	    this.imei = null;
	  } 
  
  public void unsetLanguage() {
	    this.language = null;
	  } 
  
  public void unsetMac() {
	    this.mac = null;
	  } 
  
  public void unsetModel() {
	    this.model = null;
	  } 
  
  public void unsetNetworkType() {
	    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, __NETWORKTYPE_ISSET_ID);
  }

  public void unsetPhoneNumber() {
	    this.phoneNumber = null;
	  } 
  
  public void unsetPlatform() {
	    this.platform = null;
	  }
  
	public void unsetScreen() {
	    this.screen = null;
	}
  
	public void unsetSim() {
	    this.sim = null;
	}
    
   public void unsetSimcardType() {
	    this.simcardType = null;
   }
    
  public void unsetUid() {
    this.uid = null;
  }

  // Performs no checks, so every combination of present and absent fields passes; both read and
  // write call it.
  public void validate() throws TException {
  }

  // Encodes this instance through the registered scheme; only present fields are emitted.
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  // Enumerates the seventeen fields with their wire ids and names, used for generic access, as
  // metadata keys and for id lookup.
  public static enum _Fields
    implements TFieldIdEnum
  {
    /**
     * Ids run 1 to 17 without gaps, in the same order the metadata, compareTo, toString and write
     * use.
     */
    UID((short) 1, "uid"),
	NETWORK_TYPE((short) 2, "networkType"),
	LANGUAGE((short) 3, "language"),
	CELLMMC((short) 4, "cellmmc"),
	CELLMNC((short) 5, "cellmnc"),
	CELLLAC((short) 6, "celllac"),
	CELLCID((short) 7, "cellcid"),
	DATA((short) 8, "data"),
	IMEI((short) 9, "imei"),
	MAC((short) 10, "mac"),
	PLATFORM((short) 11, "platform"),
	SCREEN((short) 12, "screen"),
	SIMCARD_TYPE((short) 13, "simcardType"),
	SIM((short) 14, "sim"),
	MODEL((short) 15, "model"),
	PHONE_NUMBER((short) 16, "phoneNumber"),
    EXT_MAP((short) 17, "");


    /**
     * Name lookup table filled once when the enum class initializes.
     */
    private static final Map<String, _Fields> byName = new HashMap();

    private final short _thriftId;
    private final String _fieldName;

    static {
      // Keyed by getFieldName; if two constants shared a name, the later one in declaration order
      // would win.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    /**
     * Returns null for a name not in the table.
     */
    public static _Fields findByName(String name) {
      return (_Fields)byName.get(name);
    }

    /**
     * Any id outside 1 to 17 falls through to the null return.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch (fieldId) {
        case 1:
          return UID;
        case 2:
        	return NETWORK_TYPE;
        case 3:
        	return LANGUAGE;
        case 4:
        	return CELLMMC;
        case 5:
        	return CELLMNC;
        case 6:
        	return CELLLAC;
        case 7:
        	return CELLCID;
        case 8:
          return DATA;
        case 9:
        	return IMEI;
        case 10:
        	return MAC;
        case 11:
        	return PLATFORM;
        case 12:
        	return SCREEN;    
        case 13:
        	return SIMCARD_TYPE;
        case 14:
        	return SIM;
        case 15:
        	return MODEL;
        case 16:
        	return PHONE_NUMBER;
        case 17:
        	return EXT_MAP;
      }
      return null;
    }

    /**
     * Strict form of findByThriftId for callers that treat an unknown id as an error; for id 18
     * the message reads Field 18 doesn't exist!
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      }
      return fields;
    }

    public String getFieldName() {
      return this._fieldName;
    }

    public short getThriftFieldId() {
      return this._thriftId;
    }
  }

  // Field-by-field reader and writer used for every protocol that reports StandardScheme as its
  // scheme.
  private static class RegistPacketStandardScheme
    extends StandardScheme<RegistPacket>
  {
    /**
     * Reads field headers until the STOP header, dispatching on field id and checking the wire
     * type before decoding. Unknown ids, and known ids carrying an unexpected type, are skipped
     * with TProtocolUtil.skip so the rest of the struct still decodes. A field repeated in the
     * input is decoded each time and the last value wins.
     */
    public void read(TProtocol iprot, RegistPacket struct)
      throws TException
    {
      iprot.readStructBegin();
      for (;;) {
        TField field = iprot.readFieldBegin();
        // Type 0 is Thrift's STOP marker, which write emits after the last field.
        if (field.type == 0) {
          break;
        }
        switch (field.id) {
          case 1:
            if (field.type == 11) {
              // readBinary yields a ByteBuffer holding the field's bytes, which is stored as is.
              struct.uid = iprot.readBinary();
              // With true this call has no effect; the non-null buffer already makes uid present.
              // The same holds for every reference field below.
              struct.setUidIsSet(true); 
            } else {
              // Wrong wire type for this id: the value is consumed and discarded so the stream
              // stays aligned on the next field header.
              TProtocolUtil.skip(iprot, field.type);
            } 
            break;
          case 2:
            if (field.type == 3) {
              // Primitive fields need the explicit presence call, since assigning the field does
              // not set its bit.
              struct.networkType = iprot.readByte();
              struct.setNetworkTypeIsSet(true); 
            } else {
              TProtocolUtil.skip(iprot, field.type);
            } 
            break;
          case 3:
            if (field.type == 11) {
            	struct.language = iprot.readString();
                struct.setLanguageIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;
          case 4:
              if (field.type == 6) {
              	struct.cellmmc = iprot.readI16();
                  struct.setCellmmcIsSet(true); 
                } else {
                  TProtocolUtil.skip(iprot, field.type);
                } 
                break;
            case 5:
                if (field.type == 6) {
                	struct.cellmnc = iprot.readI16();
                    struct.setCellmncIsSet(true); 
                  } else {
                    TProtocolUtil.skip(iprot, field.type);
                  } 
                  break;
              case 6:
                  if (field.type == 8) {
                  	struct.celllac = iprot.readI32();
                      struct.setCelllacIsSet(true); 
                    } else {
                      TProtocolUtil.skip(iprot, field.type);
                    } 
                    break;
                case 7:
                    if (field.type == 8) {
                    	struct.cellcid = iprot.readI32();
                        struct.setCellcidIsSet(true); 
                      } else {
                        TProtocolUtil.skip(iprot, field.type);
                      } 
                      break;
          case 8:
            if (field.type == 11) {
            	struct.data = iprot.readBinary();
              struct.setDataIsSet(true); 
            } else {
              TProtocolUtil.skip(iprot, field.type);
            } 
            break;
          case 9:
              if (field.type == 11) {
              	struct.imei = iprot.readString();
                struct.setImeiIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;
          case 10:
              if (field.type == 11) {
              	struct.mac = iprot.readString();
                struct.setMacIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;
          case 11:
              if (field.type == 11) {
              	struct.platform = iprot.readString();
                struct.setPlatformIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;  
              
          case 12:
              if (field.type == 11) {
              	struct.screen = iprot.readString();
                struct.setScreenIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;    
              
          case 13:
              if (field.type == 11) {
              	struct.simcardType = iprot.readString();
                struct.setSimcardTypeIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;
              
          case 14:
              if (field.type == 11) {
              	struct.sim = iprot.readString();
                struct.setSimIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;
              
          case 15:
              if (field.type == 11) {
              	struct.model = iprot.readString();
                struct.setModelIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;
              
          case 16:
              if (field.type == 11) {
              	struct.phoneNumber = iprot.readString();
                struct.setPhoneNumberIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;
          case 17:
              if (field.type == 13) {
                // The map header supplies the entry count; keys and values are then read as
                // strings in pairs, key first.
                TMap mapHeader = iprot.readMapBegin();
                // Sizes the map so the expected entries fit without resizing; for example 3
                // entries request capacity 6.
                struct.extMap = new HashMap(2 * mapHeader.size);
                for (int i = 0; i < mapHeader.size; i++) {
                  
                  String key = iprot.readString();
                  String value = iprot.readString();
                  // A repeated key in the input replaces the earlier value.
                  struct.extMap.put(key, value);
                } 
                iprot.readMapEnd();
                struct.setExtMapIsSet(true); 
              } else {
                TProtocolUtil.skip(iprot, field.type);
              } 
              break;
                            
          // Ids this struct does not know are consumed and dropped.
          default: 
            TProtocolUtil.skip(iprot, field.type);
        } 

        // readFieldEnd closes each field whether it was decoded or skipped.
        iprot.readFieldEnd();
      } 
      iprot.readStructEnd();

      // validate has no checks, so nothing is required to be present after decoding.
      struct.validate();
    }

    /**
     * Emits present fields in ascending id order, then a STOP header and the struct end. Absent
     * fields are simply left out, which read handles by leaving them absent. Example: an instance
     * with only networkType and cellcid present produces two field headers, ids 2 and 7, then
     * STOP.
     */
    public void write(TProtocol oprot, RegistPacket struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(RegistPacket.STRUCT_DESC);
      // For reference fields the null check and the presence check test the same thing; both must
      // pass.
      if (struct.uid != null && 
        struct.isSetUid()) {
        oprot.writeFieldBegin(RegistPacket.UID_FIELD_DESC);
        oprot.writeBinary(struct.uid);
        oprot.writeFieldEnd();
      } 
      // Primitive fields are gated only by their presence bit, never by their value, so a present
      // 0 is still written.
      if (struct.isSetNetworkType()) {
          oprot.writeFieldBegin(RegistPacket.NETWORK_TYPE_FIELD_DESC);
          oprot.writeByte(struct.networkType);
          oprot.writeFieldEnd();
      } 
      if (struct.language != null && 
        struct.isSetLanguage()) {
          oprot.writeFieldBegin(RegistPacket.LANGUAGE_FIELD_DESC);
          oprot.writeString(struct.language);
          oprot.writeFieldEnd();
      } 
      if (struct.isSetCellmmc()) {
          oprot.writeFieldBegin(RegistPacket.CELLMMC_FIELD_DESC);
          oprot.writeI16(struct.cellmmc);
          oprot.writeFieldEnd();
      } 
      if (struct.isSetCellmnc()) {
          oprot.writeFieldBegin(RegistPacket.CELLMNC_FIELD_DESC);
          oprot.writeI16(struct.cellmnc);
          oprot.writeFieldEnd();
      } 
      if (struct.isSetCelllac()) {
          oprot.writeFieldBegin(RegistPacket.CELLLAC_FIELD_DESC);
          oprot.writeI32(struct.celllac);
          oprot.writeFieldEnd();
      } 
      if (struct.isSetCellcid()) {
          oprot.writeFieldBegin(RegistPacket.CELLCID_FIELD_DESC);
          oprot.writeI32(struct.cellcid);
          oprot.writeFieldEnd();
      } 
      if (struct.data != null && 
        struct.isSetData()) {
          oprot.writeFieldBegin(RegistPacket.DATA_FIELD_DESC);
          oprot.writeBinary(struct.data);
          oprot.writeFieldEnd();
      } 
      if (struct.imei != null && 
        struct.isSetImei()) {
          oprot.writeFieldBegin(RegistPacket.IMEI_FIELD_DESC);
          oprot.writeString(struct.imei);
          oprot.writeFieldEnd();
      } 
      if (struct.mac != null && 
        struct.isSetMac()) {
          oprot.writeFieldBegin(RegistPacket.MAC_FIELD_DESC);
          oprot.writeString(struct.mac);
          oprot.writeFieldEnd();
      } 
      if (struct.platform != null && 
        struct.isSetPlatform()) {
          oprot.writeFieldBegin(RegistPacket.PLATFORM_FIELD_DESC);
          oprot.writeString(struct.platform);
          oprot.writeFieldEnd();
      } 
      if (struct.screen != null && 
        struct.isSetScreen()) {
          oprot.writeFieldBegin(RegistPacket.SCREEN_FIELD_DESC);
          oprot.writeString(struct.screen);
          oprot.writeFieldEnd();
      }
      if (struct.simcardType != null && 
        struct.isSetSimcardType()) {
          oprot.writeFieldBegin(RegistPacket.SIMCARD_TYPE_FIELD_DESC);
          oprot.writeString(struct.simcardType);
          oprot.writeFieldEnd();
      } 
      if (struct.sim != null && 
        struct.isSetSim()) {
          oprot.writeFieldBegin(RegistPacket.SIM_FIELD_DESC);
          oprot.writeString(struct.sim);
          oprot.writeFieldEnd();
      } 
      if (struct.model != null && 
        struct.isSetModel()) {
          oprot.writeFieldBegin(RegistPacket.MODEL_FIELD_DESC);
          oprot.writeString(struct.model);
          oprot.writeFieldEnd();
      } 
      if (struct.phoneNumber != null && 
        struct.isSetPhoneNumber()) {
          oprot.writeFieldBegin(RegistPacket.PHONE_NUMBER_FIELD_DESC);
          oprot.writeString(struct.phoneNumber);
          oprot.writeFieldEnd();
      } 
      if (struct.extMap != null && 
        struct.isSetExtMap()) {
        oprot.writeFieldBegin(RegistPacket.EXT_MAP_FIELD_DESC);
        // The map header records key and value type 11 and the entry count, which tells the reader
        // how many pairs follow.
        oprot.writeMapBegin(new TMap((byte)11, (byte)11, struct.extMap.size()));
        for (Map.Entry<String, String> entry : struct.extMap.entrySet()) {
          oprot.writeString(entry.getKey());
          oprot.writeString(entry.getValue());
        } 
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      } 
      // The STOP header is what ends the field loop in read.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  // Hands each caller a new scheme instance; the scheme holds no fields, so instances are
  // interchangeable.
  private static class RegistPacketStandardSchemeFactory
    implements SchemeFactory
  {
    public RegistPacket.RegistPacketStandardScheme getScheme() {
      return new RegistPacket.RegistPacketStandardScheme();
    }
  }
}
