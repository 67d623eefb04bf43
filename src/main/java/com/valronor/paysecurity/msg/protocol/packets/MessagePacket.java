/*
 * Holds one record of seven optional fields (three strings, two single-byte codes, a binary buffer
 * and a string-to-string map) and moves it to and from an Apache Thrift protocol. Reference fields
 * count as present when non-null, while the two byte fields track presence in a shared bit field,
 * and every accessor, comparison, copy and the wire writer consult those same presence checks.
 * Reading and writing go through a scheme looked up by the protocol's scheme class, which walks
 * the fields by numeric id. Java serialization is routed through the same read and write using the
 * compact protocol.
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
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.SchemeFactory;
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

public class MessagePacket
  implements TBase<MessagePacket, MessagePacket._Fields>, Serializable, Cloneable
{
  /**
   * Bit positions inside __isset_bitfield: bit 0 flags messageType as set, bit 1 flags
   * encryptCompressionEncode, matching the indexes passed to EncodingUtils in the setters and
   * tests below.
   */
  private static final int __ENCRYPTCOMPRESSIONENCODE_ISSET_ID = 1;
  private static final int __MESSAGETYPE_ISSET_ID = 0;
  private static final TStruct STRUCT_DESC = new TStruct("MessagePacket");
  /**
   * Each descriptor pairs a field id with its Thrift wire type; in Thrift's TType numbering 11 is
   * STRING (also used for binary), 3 is BYTE and 13 is MAP, and the ids here must agree with the
   * cases in the scheme's read switch and with _Fields.
   */
  private static final TField APP_KEY_FIELD_DESC = new TField("appKey", (byte)11, (short)1);
  private static final TField APKID_FIELD_DESC = new TField("apkid", (byte)11, (short)2);
  private static final TField MESSAGE_TYPE_FIELD_DESC = new TField("messageType", (byte)3, (short)3);
  private static final TField ENCRYPT_COMPRESSION_ENCODE_FIELD_DESC = new TField("encryptCompressionEncode", (byte)3, (short)4);
  private static final TField MESSAGE_FIELD_DESC = new TField("message", (byte)11, (short)5);
  private static final TField DATA_FIELD_DESC = new TField("data", (byte)11, (short)6);
  private static final TField EXT_MAP_FIELD_DESC = new TField("", (byte)13, (short)7);
  /**
   * Keyed by the class a protocol returns from getScheme(); read and write fail with a null lookup
   * for any protocol whose scheme class is not registered here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  /**
   * Primitive byte fields cannot be null, so their presence lives in these bits instead; reference
   * fields have no bit and use null to mean unset.
   */
  private byte __isset_bitfield = 0;
  private _Fields[] optionals = { _Fields.APP_KEY, _Fields.APKID, _Fields.MESSAGE_TYPE, _Fields.ENCRYPT_COMPRESSION_ENCODE, _Fields.MESSAGE, _Fields.DATA, _Fields.EXT_MAP };
  public String appKey;
  public String apkid;
  public byte messageType;
  public byte encryptCompressionEncode;
  public String message;
  public ByteBuffer data;
  public Map<String, String> extMap;
  /**
   * Filled once in the static block and wrapped unmodifiable, so callers can read field
   * requirements and types but not change them.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  /**
   * Registers the standard scheme first so read and write can resolve it, then builds per-field
   * metadata in which requirement code 2 means OPTIONAL for all seven fields.
   */
  static
  {
    schemes.put(StandardScheme.class, new MessagePacketStandardSchemeFactory());
    Map tmpMap = new EnumMap(_Fields.class);
    tmpMap.put(_Fields.APP_KEY, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.APKID, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.MESSAGE_TYPE, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)3)));
    tmpMap.put(_Fields.ENCRYPT_COMPRESSION_ENCODE, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)3)));
    tmpMap.put(_Fields.MESSAGE, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
    // The extra true flag marks this STRING-typed field as binary, which is how Thrift tells a
    // ByteBuffer payload apart from text.
    tmpMap.put(_Fields.DATA, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11, true)));
    tmpMap.put(_Fields.EXT_MAP, new FieldMetaData("", (byte)2, new MapMetaData((byte)13, new FieldValueMetaData((byte)11), new FieldValueMetaData((byte)11))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Publishes the metadata in Thrift's global per-class registry so code holding only the class
    // can look up its fields.
    FieldMetaData.addStructMetaDataMap(MessagePacket.class, metaDataMap);
  }

  public MessagePacket()
  {
  }

  /**
   * Copies presence bits first so the byte fields keep their set state even when their value is 0;
   * strings are shared because they are immutable, the buffer is copied through
   * TBaseHelper.copyBinary, and the map is rebuilt so later edits to either copy do not affect the
   * other.
   */
  public MessagePacket(MessagePacket other)
  {
    this.__isset_bitfield = other.__isset_bitfield;
    if (other.isSetAppKey())
      this.appKey = other.appKey;
    if (other.isSetApkid())
      this.apkid = other.apkid;
    this.messageType = other.messageType;
    this.encryptCompressionEncode = other.encryptCompressionEncode;
    if (other.isSetMessage())
      this.message = other.message;
    if (other.isSetData())
      this.data = TBaseHelper.copyBinary(other.data);
    if (other.isSetExtMap())
    {
      // A fresh HashMap holding the same keys and values; since both are String, copying
      // references is enough for independence of the map itself.
      Map __this__extMap = new HashMap();
      for (Map.Entry<String, String> other_element : other.extMap.entrySet())
      {
        String other_element_key = other_element.getKey();
        String other_element_value = other_element.getValue();

        String __this__extMap_copy_key = other_element_key;

        String __this__extMap_copy_value = other_element_value;

        __this__extMap.put(__this__extMap_copy_key, __this__extMap_copy_value);
      }
      this.extMap = __this__extMap;
    }
  }

  /**
   * Java deserialization calls this instead of default field restoration, decoding the object from
   * the stream with the compact protocol.
   */
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    try
    {
      // Cleared before read so only byte fields actually found in the stream end up flagged as
      // set.
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Encodes through the same scheme as write(TProtocol); a TException from Thrift is wrapped
   * because writeObject may only throw IOException.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Returns the live buffer without right-sizing or copying, unlike getData, so its position and
   * limit are whatever the last writer left.
   */
  public ByteBuffer bufferForData()
  {
    return this.data;
  }

  /**
   * Byte fields need both their bit cleared and their value zeroed; clearing the value alone would
   * still leave them reported as set.
   */
  @Override
  public void clear()
  {
    this.appKey = null;
    this.apkid = null;
    setMessageTypeIsSet(false);
    this.messageType = 0;
    setEncryptCompressionEncodeIsSet(false);
    this.encryptCompressionEncode = 0;
    this.message = null;
    this.data = null;
    this.extMap = null;
  }

  /**
   * Orders field by field in id order, and for each field an unset side sorts before a set side
   * because Boolean false compares below true; for example, if only this has appKey, the result is
   * 1 before any value is examined. Values are compared only when both sides have the field, and
   * the first difference decides.
   */
  @Override
  public int compareTo(MessagePacket other)
  {
    int lastComparison = 0;
    // Guards against subclasses by falling back to comparing class names.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    lastComparison = Boolean.valueOf(isSetAppKey()).compareTo(Boolean.valueOf(other.isSetAppKey()));
    if (lastComparison != 0)
      return lastComparison;

    if (isSetAppKey()) {
      lastComparison = TBaseHelper.compareTo(this.appKey, other.appKey);
      if (lastComparison != 0)
        return lastComparison;

    }

    lastComparison = Boolean.valueOf(isSetApkid()).compareTo(Boolean.valueOf(other.isSetApkid()));
    if (lastComparison != 0)
      return lastComparison;

    if (isSetApkid()) {
      lastComparison = TBaseHelper.compareTo(this.apkid, other.apkid);
      if (lastComparison != 0)
        return lastComparison;

    }

    lastComparison = Boolean.valueOf(isSetMessageType()).compareTo(Boolean.valueOf(other.isSetMessageType()));
    if (lastComparison != 0)
      return lastComparison;

    if (isSetMessageType()) {
      lastComparison = TBaseHelper.compareTo(this.messageType, other.messageType);
      if (lastComparison != 0)
        return lastComparison;

    }

    lastComparison = Boolean.valueOf(isSetEncryptCompressionEncode()).compareTo(Boolean.valueOf(other.isSetEncryptCompressionEncode()));
    if (lastComparison != 0)
      return lastComparison;

    if (isSetEncryptCompressionEncode()) {
      lastComparison = TBaseHelper.compareTo(this.encryptCompressionEncode, other.encryptCompressionEncode);
      if (lastComparison != 0)
        return lastComparison;

    }

    lastComparison = Boolean.valueOf(isSetMessage()).compareTo(Boolean.valueOf(other.isSetMessage()));
    if (lastComparison != 0)
      return lastComparison;

    if (isSetMessage()) {
      lastComparison = TBaseHelper.compareTo(this.message, other.message);
      if (lastComparison != 0)
        return lastComparison;

    }

    lastComparison = Boolean.valueOf(isSetData()).compareTo(Boolean.valueOf(other.isSetData()));
    if (lastComparison != 0)
      return lastComparison;

    if (isSetData()) {
      lastComparison = TBaseHelper.compareTo(this.data, other.data);
      if (lastComparison != 0)
        return lastComparison;

    }

    lastComparison = Boolean.valueOf(isSetExtMap()).compareTo(Boolean.valueOf(other.isSetExtMap()));
    if (lastComparison != 0)
      return lastComparison;

    if (isSetExtMap()) {
      lastComparison = TBaseHelper.compareTo(this.extMap, other.extMap);
      if (lastComparison != 0)
        return lastComparison;

    }

    return 0;
  }
  
  /**
   * A full copy via the copy constructor, so the buffer and map are independent of this instance.
   */
  public MessagePacket deepCopy() {
    return new MessagePacket(this);
  }

  /**
   * Treats a field as equal when both sides lack it, unequal when only one has it, and otherwise
   * compares values; for example two packets with no fields set are equal, and one with
   * messageType 0 set differs from one with it unset.
   */
  public boolean equals(MessagePacket that)
  {
    if (that == null) {
      return false;
    }

    boolean this_present_appKey = isSetAppKey();
    boolean that_present_appKey = that.isSetAppKey();
    if ((this_present_appKey) || (that_present_appKey))
      if ((this_present_appKey) && (that_present_appKey))
      {
        if (!this.appKey.equals(that.appKey))
          return false;
      }
      else {
        return false;
      }

    boolean this_present_apkid = isSetApkid();
    boolean that_present_apkid = that.isSetApkid();
    if ((this_present_apkid) || (that_present_apkid))
      if ((this_present_apkid) && (that_present_apkid))
      {
        if (!this.apkid.equals(that.apkid))
          return false;
      }
      else {
        return false;
      }

    boolean this_present_messageType = isSetMessageType();
    boolean that_present_messageType = that.isSetMessageType();
    // For the byte fields presence comes from the bit field, so an unset field holding 0 and a set
    // field holding 0 still compare as different.
    if ((this_present_messageType) || (that_present_messageType))
      if ((this_present_messageType) && (that_present_messageType))
      {
        if (this.messageType != that.messageType) {
          return false;
        }

      }
      else
      {
        return false;
      }

    boolean this_present_encryptCompressionEncode = isSetEncryptCompressionEncode();
    boolean that_present_encryptCompressionEncode = that.isSetEncryptCompressionEncode();
    if ((this_present_encryptCompressionEncode) || (that_present_encryptCompressionEncode))
      if ((this_present_encryptCompressionEncode) && (that_present_encryptCompressionEncode))
      {
        if (this.encryptCompressionEncode != that.encryptCompressionEncode) {
          return false;
        }

      }
      else
      {
        return false;
      }

    boolean this_present_message = isSetMessage();
    boolean that_present_message = that.isSetMessage();
    if ((this_present_message) || (that_present_message))
      if ((this_present_message) && (that_present_message))
      {
        if (!this.message.equals(that.message))
          return false;
      }
      else {
        return false;
      }

    boolean this_present_data = isSetData();
    boolean that_present_data = that.isSetData();
    if ((this_present_data) || (that_present_data))
      if ((this_present_data) && (that_present_data))
      {
        // ByteBuffer.equals compares the remaining bytes between position and limit, not the whole
        // backing array.
        if (!this.data.equals(that.data))
          return false;
      }
      else {
        return false;
      }

    boolean this_present_extMap = isSetExtMap();
    boolean that_present_extMap = that.isSetExtMap();
    if ((this_present_extMap) || (that_present_extMap)) {
      if ((this_present_extMap) && (that_present_extMap))
      {
        if (!this.extMap.equals(that.extMap))
          return false;
      }
      else {
        return false;
      }
    }
    return true;
  }

  /**
   * Dispatches to the typed overload for MessagePacket instances; any other type, or null, is not
   * equal.
   */
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof MessagePacket))
      return equals((MessagePacket)that);
    return false;
  }

  public _Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  public String getApkid()
  {
    return this.apkid;
  }

  public String getAppKey()
  {
    return this.appKey;
  }

  /**
   * Side effect: replaces the stored buffer with a right-sized one via TBaseHelper.rightSize, so
   * the returned array holds exactly the payload bytes; returns null when no data is set.
   */
  public byte[] getData()
  {
    setData(TBaseHelper.rightSize(this.data));
    return this.data == null ? null : this.data.array();
  }

  public byte getEncryptCompressionEncode() {
    return this.encryptCompressionEncode;
  }

  public Map<String, String> getExtMap() {
    return this.extMap;
  }

  public int getExtMapSize()
  {
    return this.extMap == null ? 0 : this.extMap.size();
  }

  /**
   * Returns byte fields boxed as Byte and DATA as a byte[] through getData, so reading DATA this
   * way can replace the stored buffer.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case APP_KEY:
      return getAppKey();
    case APKID:
      return getApkid();
    case MESSAGE_TYPE:
      return Byte.valueOf(getMessageType());
    case ENCRYPT_COMPRESSION_ENCODE:
      return Byte.valueOf(getEncryptCompressionEncode());
    case MESSAGE:
      return getMessage();
    case DATA:
      return getData();
    case EXT_MAP:
      return getExtMap();
    }
    throw new IllegalStateException();
  }

  public String getMessage() {
    return this.message;
  }

  public byte getMessageType() {
    return this.messageType;
  }

  @Override
  public int hashCode()
  {
    return 0;
  }

  /**
   * A null field throws IllegalArgumentException; the trailing IllegalStateException is reached
   * only by an enum constant without a case here.
   */
  public boolean isSet(_Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case APP_KEY:
      return isSetAppKey();
    case APKID:
      return isSetApkid();
    case MESSAGE_TYPE:
      return isSetMessageType();
    case ENCRYPT_COMPRESSION_ENCODE:
      return isSetEncryptCompressionEncode();
    case MESSAGE:
      return isSetMessage();
    case DATA:
      return isSetData();
    case EXT_MAP:
      return isSetExtMap();
    }
    throw new IllegalStateException();
  }

  /**
   * Presence for reference fields is simply non-null, so setting a field to null is the same as
   * unsetting it.
   */
  public boolean isSetApkid()
  {
    return this.apkid != null;
  }

  public boolean isSetAppKey() {
    return this.appKey != null;
  }

  public boolean isSetData() {
    return this.data != null;
  }

  /**
   * Reads bit 1 of the shared bit field; the stored byte value itself is ignored.
   */
  public boolean isSetEncryptCompressionEncode() {
    return EncodingUtils.testBit(this.__isset_bitfield, 1);
  }

  public boolean isSetExtMap() {
    return this.extMap != null;
  }

  public boolean isSetMessage() {
    return this.message != null;
  }

  public boolean isSetMessageType() {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  /**
   * Creates the map on first use, so calling this on an unset packet makes extMap present; a
   * duplicate key replaces its earlier value.
   */
  public void putToExtMap(String key, String val)
  {
    if (this.extMap == null) {
      this.extMap = new HashMap();
    }
    this.extMap.put(key, val);
  }

  /**
   * Looks up the scheme factory by the protocol's scheme class and lets the scheme fill this
   * instance; fields absent from the stream keep their previous values.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    ((IScheme)schemes.get(iprot.getScheme()).getScheme()).read(iprot, this);
  }

  public MessagePacket setApkid(String apkid)
  {
    this.apkid = apkid;
    return this;
  }

  /**
   * Only false has an effect, clearing the field; true leaves it untouched because a non-null
   * value is what marks it present.
   */
  public void setApkidIsSet(boolean value)
  {
    if (!value)
      this.apkid = null;
  }

  public MessagePacket setAppKey(String appKey)
  {
    this.appKey = appKey;
    return this;
  }

  public void setAppKeyIsSet(boolean value) {
    if (!value)
      this.appKey = null;
  }

  /**
   * Stores the given buffer itself, so later changes by the caller are seen here.
   */
  public MessagePacket setData(ByteBuffer data)
  {
    this.data = data;
    return this;
  }

  /**
   * ByteBuffer.wrap shares the caller's array rather than copying it, and a null array unsets the
   * field.
   */
  public MessagePacket setData(byte[] data)
  {
    setData(data == null ? (ByteBuffer)null : ByteBuffer.wrap(data));
    return this;
  }

  public void setDataIsSet(boolean value) {
    if (!value)
      this.data = null;
  }

  /**
   * Sets the value and flags it present together, so a value of 0 set here is still written and
   * compared as present.
   */
  public MessagePacket setEncryptCompressionEncode(byte encryptCompressionEncode)
  {
    this.encryptCompressionEncode = encryptCompressionEncode;
    setEncryptCompressionEncodeIsSet(true);
    return this;
  }

  /**
   * Flips only bit 1 of the shared bit field, leaving the messageType flag in bit 0 untouched.
   */
  public void setEncryptCompressionEncodeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
  }

  public MessagePacket setExtMap(Map<String, String> extMap) {
    this.extMap = extMap;
    return this;
  }

  public void setExtMapIsSet(boolean value) {
    if (!value)
      this.extMap = null;
  }

  /**
   * A null value unsets the field; otherwise the value is cast to the field's type, so a wrong
   * type throws ClassCastException, and DATA expects a ByteBuffer here even though getFieldValue
   * returns a byte[].
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case APP_KEY:
      if (value == null)
        unsetAppKey();
      else {
        setAppKey((String)value);
      }
      break;
    case APKID:
      if (value == null)
        unsetApkid();
      else {
        setApkid((String)value);
      }
      break;
    case MESSAGE_TYPE:
      if (value == null)
        unsetMessageType();
      else {
        setMessageType(((Byte)value).byteValue());
      }
      break;
    case ENCRYPT_COMPRESSION_ENCODE:
      if (value == null)
        unsetEncryptCompressionEncode();
      else {
        setEncryptCompressionEncode(((Byte)value).byteValue());
      }
      break;
    case MESSAGE:
      if (value == null)
        unsetMessage();
      else {
        setMessage((String)value);
      }
      break;
    case DATA:
      if (value == null)
        unsetData();
      else {
        setData((ByteBuffer)value);
      }
      break;
    case EXT_MAP:
      // Last case in the switch, so the missing break has no effect.
      if (value == null)
        unsetExtMap();
      else
        setExtMap((Map)value);
    }
  }

  public MessagePacket setMessage(String message)
  {
    this.message = message;
    return this;
  }

  public void setMessageIsSet(boolean value) {
    if (!value)
      this.message = null;
  }

  /**
   * Writes the value and then raises bit 0, so it counts as present for equals, compareTo and the
   * writer.
   */
  public MessagePacket setMessageType(byte messageType)
  {
    this.messageType = messageType;
    setMessageTypeIsSet(true);
    return this;
  }

  public void setMessageTypeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  /**
   * Lists only fields that are set, comma-separated in id order; the first flag suppresses the
   * separator before the first field printed.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("MessagePacket(");
    boolean first = true;

    if (isSetAppKey()) {
      sb.append("appKey:");
      if (this.appKey == null)
        sb.append("null");
      else {
        sb.append(this.appKey);
      }
      first = false;
    }
    if (isSetApkid()) {
      if (!first) sb.append(", ");
      sb.append("apkid:");
      if (this.apkid == null)
        sb.append("null");
      else {
        sb.append(this.apkid);
      }
      first = false;
    }
    if (isSetMessageType()) {
      if (!first) sb.append(", ");
      sb.append("messageType:");
      sb.append(this.messageType);
      first = false;
    }
    if (isSetEncryptCompressionEncode()) {
      if (!first) sb.append(", ");
      sb.append("encryptCompressionEncode:");
      sb.append(this.encryptCompressionEncode);
      first = false;
    }
    if (isSetMessage()) {
      if (!first) sb.append(", ");
      sb.append("message:");
      if (this.message == null)
        sb.append("null");
      else {
        sb.append(this.message);
      }
      first = false;
    }
    if (isSetData()) {
      if (!first) sb.append(", ");
      sb.append("data:");
      if (this.data == null)
        sb.append("null");
      else {
        // Appends the buffer through TBaseHelper, which renders its bytes in hex rather than the
        // buffer's object form.
        TBaseHelper.toString(this.data, sb);
      }
      first = false;
    }
    if (isSetExtMap()) {
      if (!first) sb.append(", ");
      sb.append("");
      if (this.extMap == null)
        sb.append("null");
      else {
        sb.append(this.extMap);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void unsetApkid() {
    this.apkid = null;
  }

  public void unsetAppKey() {
    this.appKey = null;
  }

  public void unsetData() {
    this.data = null;
  }

  public void unsetEncryptCompressionEncode() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
  }

  public void unsetExtMap() {
    this.extMap = null;
  }

  public void unsetMessage() {
    this.message = null;
  }

  public void unsetMessageType() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  /**
   * Checks nothing, since every field is optional; both read and write still call it.
   */
  public void validate()
    throws TException
  {
  }

  /**
   * Resolves the scheme the same way read does and lets it emit the fields.
   */
  public void write(TProtocol oprot)
    throws TException
  {
    ((IScheme)schemes.get(oprot.getScheme()).getScheme()).write(oprot, this);
  }

  /**
   * Maps each field to its Thrift id and name; the ids match the descriptors and the scheme's
   * switch cases.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    APP_KEY((short)1, "appKey"), 
    APKID((short)2, "apkid"), 
    MESSAGE_TYPE((short)3, "messageType"), 
    ENCRYPT_COMPRESSION_ENCODE((short)4, "encryptCompressionEncode"), 
    MESSAGE((short)5, "message"), 
    DATA((short)6, "data"), 
    EXT_MAP((short)7, "");

    /**
     * Filled by the static block below, which runs after the constants are built.
     */
    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    public static _Fields findByName(String name)
    {
      return (_Fields)byName.get(name);
    }

    /**
     * Returns null for any id outside 1 to 7 so callers can ignore unknown fields.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId)
      {
      case 1:
        return APP_KEY;
      case 2:
        return APKID;
      case 3:
        return MESSAGE_TYPE;
      case 4:
        return ENCRYPT_COMPRESSION_ENCODE;
      case 5:
        return MESSAGE;
      case 6:
        return DATA;
      case 7:
        return EXT_MAP;
      }
      return null;
    }

    /**
     * Wraps the lookup for callers that treat an unknown id as an error, naming the id in the
     * message.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      }

      return fields;
    }

    @Override
    public String getFieldName()
    {
      return this._fieldName;
    }

    @Override
    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    private _Fields(short thriftId, String fieldName)
    {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }
  }

  /**
   * Encodes and decodes field by field with explicit ids and types, which lets readers skip fields
   * they do not recognise.
   */
  private static class MessagePacketStandardScheme
    extends StandardScheme<MessagePacket>
  {
    /**
     * Reads fields until the STOP marker, assigning each known id whose wire type matches and
     * skipping everything else, so unknown or mistyped fields are consumed without failing.
     */
    public void read(TProtocol iprot, MessagePacket struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        // Type 0 is Thrift's STOP marker, ending the struct.
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id)
        {
        case 1:
          // A field whose id is known but whose wire type differs is skipped instead of read, so
          // the field keeps its prior value.
          if (schemeField.type == 11) {
            struct.appKey = iprot.readString();
            // A no-op for reference fields; the non-null value just assigned is what marks appKey
            // as present.
            struct.setAppKeyIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct.apkid = iprot.readString();
            struct.setApkidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 3) {
            struct.messageType = iprot.readByte();
            struct.setMessageTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 3) {
            struct.encryptCompressionEncode = iprot.readByte();
            struct.setEncryptCompressionEncodeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == 11) {
            struct.message = iprot.readString();
            struct.setMessageIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 6:
          if (schemeField.type == 11) {
            struct.data = iprot.readBinary();
            struct.setDataIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 7:
          if (schemeField.type == 13) {
            TMap _map0 = iprot.readMapBegin();
            // Sized at twice the entry count to limit rehashing; a duplicated key in the stream
            // keeps the last value read.
            struct.extMap = new HashMap(_map0.size * 2);
            for (int _i1 = 0; _i1 < _map0.size; _i1++)
            {
              String _key2;
              String _val3;
              _key2 = iprot.readString();
              _val3 = iprot.readString();
              struct.extMap.put(_key2, _val3);
            }
            iprot.readMapEnd();
            struct.setExtMapIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        // Ids this class does not know are skipped using their declared type, keeping the stream
        // aligned for later fields.
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      struct.validate();
    }

    /**
     * Writes only fields that are present, in id order, ending with a STOP marker so the reader's
     * loop terminates.
     */
    public void write(TProtocol oprot, MessagePacket struct)
      throws TException
    {
      struct.validate();

      oprot.writeStructBegin(MessagePacket.STRUCT_DESC);
      // The null check and the presence check are the same test for reference fields; both must
      // pass before the field is written.
      if ((struct.appKey != null) && (struct.isSetAppKey())) {
        oprot.writeFieldBegin(MessagePacket.APP_KEY_FIELD_DESC);
        oprot.writeString(struct.appKey);
        oprot.writeFieldEnd();
      }
      if ((struct.apkid != null) && (struct.isSetApkid())) {
        oprot.writeFieldBegin(MessagePacket.APKID_FIELD_DESC);
        oprot.writeString(struct.apkid);
        oprot.writeFieldEnd();
      }
      // Byte fields are written whenever their bit is set, including a value of 0.
      if (struct.isSetMessageType()) {
        oprot.writeFieldBegin(MessagePacket.MESSAGE_TYPE_FIELD_DESC);
        oprot.writeByte(struct.messageType);
        oprot.writeFieldEnd();
      }
      if (struct.isSetEncryptCompressionEncode()) {
        oprot.writeFieldBegin(MessagePacket.ENCRYPT_COMPRESSION_ENCODE_FIELD_DESC);
        oprot.writeByte(struct.encryptCompressionEncode);
        oprot.writeFieldEnd();
      }
      if ((struct.message != null) && (struct.isSetMessage())) {
        oprot.writeFieldBegin(MessagePacket.MESSAGE_FIELD_DESC);
        oprot.writeString(struct.message);
        oprot.writeFieldEnd();
      }
      if ((struct.data != null) && (struct.isSetData())) {
        oprot.writeFieldBegin(MessagePacket.DATA_FIELD_DESC);
        oprot.writeBinary(struct.data);
        oprot.writeFieldEnd();
      }
      if ((struct.extMap != null) && (struct.isSetExtMap())) {
        oprot.writeFieldBegin(MessagePacket.EXT_MAP_FIELD_DESC);
        // The map header records key type, value type and entry count, so the reader knows how
        // many string pairs follow.
        oprot.writeMapBegin(new TMap((byte)11, (byte)11, struct.extMap.size()));
        for (Map.Entry<String, String> _iter4 : struct.extMap.entrySet()) {
          oprot.writeString(_iter4.getKey());
          oprot.writeString(_iter4.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field list; without it read would keep consuming fields past the
      // struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Returns a new scheme instance for each lookup, which read and write use once and discard.
   */
  private static class MessagePacketStandardSchemeFactory
    implements SchemeFactory
  {
    @Override
    public MessagePacket.MessagePacketStandardScheme getScheme()
    {
      return new MessagePacket.MessagePacketStandardScheme();
    }
  }
}
