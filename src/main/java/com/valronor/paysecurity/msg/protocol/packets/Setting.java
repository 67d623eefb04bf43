/*
 * Setting is a Thrift struct that carries four optional 32-bit integer values, and one byte of
 * presence bits records which of them are set. Values come in through the chained setters, through
 * setFieldValue, or when the standard scheme decodes a protocol stream. They go out through the
 * getters, getFieldValue, toString, and the scheme's write, which emits only set fields. Java
 * serialization is sent through the same read and write paths using the compact protocol. equals
 * and compareTo check presence before values, so a field's bit matters as much as its stored
 * number.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements TBase so generic Thrift code can drive it by _Fields ids, and implements Serializable
 * by encoding itself with the compact protocol instead of default field-by-field serialization.
 */
public class Setting implements TBase<Setting, Setting._Fields>, Serializable, Cloneable
{
  private static final TStruct STRUCT_DESC = new TStruct("Setting");
  /**
   * Type byte 8 is Thrift's I32 type; ids 1 to 4 must match the _Fields constants and the case
   * labels in the scheme's read.
   */
  private static final TField TCP_KEEP_ALIVE_TIME_FIELD_DESC = new TField("tcpKeepAliveTime", (byte)8, (short)1);
  private static final TField REGIST_VALID_TIME_FIELD_DESC = new TField("registValidTime", (byte)8, (short)2);
  private static final TField PULL_TIME_FIELD_DESC = new TField("pullTime", (byte)8, (short)3);
  private static final TField REGIST_FIRST_SHOW_DELAY_TIME_FIELD_DESC = new TField("registFirstShowDelayTime", (byte)8, (short)4);
  /**
   * Keyed by scheme class; the static block registers only StandardScheme, so read and write work
   * only with protocols that report that scheme.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
  /**
   * These public fields can be assigned directly, but doing so does not set the presence bit, so
   * write, equals and toString ignore the value until the matching set...IsSet(true) is called.
   */
  public int tcpKeepAliveTime;
  public int registValidTime;
  public int pullTime;
  public int registFirstShowDelayTime;
  /**
   * Bit positions 0 to 3 for the four fields; the accessors below use the literals 0 to 3 rather
   * than these constants, so both must stay in step.
   */
  private static final int __TCPKEEPALIVETIME_ISSET_ID = 0;
  private static final int __REGISTVALIDTIME_ISSET_ID = 1;
  private static final int __PULLTIME_ISSET_ID = 2;
  private static final int __REGISTFIRSTSHOWDELAYTIME_ISSET_ID = 3;
  /**
   * Bit n set means field n is present; for example, with tcpKeepAliveTime and pullTime set, bits
   * 0 and 2 are on and the byte holds 5.
   */
  private byte __isset_bitfield = 0;

  public static final Map<Setting._Fields, FieldMetaData> metaDataMap;
  private Setting._Fields[] optionals = { Setting._Fields.TCP_KEEP_ALIVE_TIME, Setting._Fields.REGIST_VALID_TIME, Setting._Fields.PULL_TIME, Setting._Fields.REGIST_FIRST_SHOW_DELAY_TIME };

  public Setting()
  {
  }

  /**
   * Copies the presence byte along with the values, so the copy reports the same fields as set;
   * every field is a primitive, so the copy shares no state with the source.
   */
  public Setting(Setting from)
  {
    this.__isset_bitfield = from.__isset_bitfield;
    this.tcpKeepAliveTime = from.tcpKeepAliveTime;
    this.registValidTime = from.registValidTime;
    this.pullTime = from.pullTime;
    this.registFirstShowDelayTime = from.registFirstShowDelayTime;
  }

  /**
   * Clears the presence bits before decoding so that only fields present in the stream end up
   * marked as set; any TException is wrapped in an IOException to fit the serialization contract.
   */
  private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
  {
    try
    {
        this.__isset_bitfield = 0;
        read(new TCompactProtocol(new TIOStreamTransport(is)));
    }
    catch (TException e) {
      throw new IOException(e);
    }
  }

  /**
   * Only set fields are written, so an unset field's stored value is not kept and comes back after
   * readObject as 0 and unset.
   */
  private void writeObject(ObjectOutputStream os)
    throws IOException
  {
    try
    {
      write(new TCompactProtocol(new TIOStreamTransport(os)));
    } catch (TException e) {
      throw new IOException(e);
    }
  }

  /**
   * Resets both the bit and the value, so afterwards every getter returns 0 and every isSet check
   * is false.
   */
  public void clear()
  {
    setTcpKeepAliveTimeIsSet(false);
    this.tcpKeepAliveTime = 0;
    setRegistValidTimeIsSet(false);
    this.registValidTime = 0;
    setPullTimeIsSet(false);
    this.pullTime = 0;
    setRegistFirstShowDelayTimeIsSet(false);
    this.registFirstShowDelayTime = 0;
  }

  /**
   * Orders by class name for differing classes, then field by field in id order: an unset field
   * sorts before a set one (false before true), and two set fields compare by value. For example,
   * if the first three fields tie and only this object lacks registFirstShowDelayTime, the result
   * is -1. A null other throws NullPointerException.
   */
  public int compareTo(Setting other)
  {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetTcpKeepAliveTime()).compareTo(Boolean.valueOf(other.isSetTcpKeepAliveTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTcpKeepAliveTime()) {
      lastComparison = TBaseHelper.compareTo(this.tcpKeepAliveTime, other.tcpKeepAliveTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRegistValidTime()).compareTo(Boolean.valueOf(other.isSetRegistValidTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRegistValidTime()) {
      lastComparison = TBaseHelper.compareTo(this.registValidTime, other.registValidTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPullTime()).compareTo(Boolean.valueOf(other.isSetPullTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPullTime()) {
      lastComparison = TBaseHelper.compareTo(this.pullTime, other.pullTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRegistFirstShowDelayTime()).compareTo(Boolean.valueOf(other.isSetRegistFirstShowDelayTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRegistFirstShowDelayTime()) {
      lastComparison = TBaseHelper.compareTo(this.registFirstShowDelayTime, other.registFirstShowDelayTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public Setting deepCopy()
  {
    return new Setting(this);
  }

  /**
   * A field unset on both sides matches whatever values are stored, because unset methods leave
   * the old value in place; a field set on only one side, or set on both with different values,
   * makes the objects unequal.
   */
  public boolean equals(Setting that)
  {
    if (that == null) {
      return false;
    }

    boolean this_present_tcpKeepAliveTime = isSetTcpKeepAliveTime();
    boolean that_present_tcpKeepAliveTime = that.isSetTcpKeepAliveTime();

    if (((this_present_tcpKeepAliveTime) || (that_present_tcpKeepAliveTime)) && ((!this_present_tcpKeepAliveTime) || (!that_present_tcpKeepAliveTime) || (this.tcpKeepAliveTime != that.tcpKeepAliveTime))) {
      return false;
    }

    boolean this_present_registValidTime = isSetRegistValidTime();
    boolean that_present_registValidTime = that.isSetRegistValidTime();

    if (((this_present_registValidTime) || (that_present_registValidTime)) && ((!this_present_registValidTime) || (!that_present_registValidTime) || (this.registValidTime != that.registValidTime))) {
      return false;
    }

    boolean this_present_pullTime = isSetPullTime();
    boolean that_present_pullTime = that.isSetPullTime();

    if (((this_present_pullTime) || (that_present_pullTime)) && ((!this_present_pullTime) || (!that_present_pullTime) || (this.pullTime != that.pullTime))) {
      return false;
    }

    boolean this_present_registFirstShowDelayTime = isSetRegistFirstShowDelayTime();
    boolean that_present_registFirstShowDelayTime = that.isSetRegistFirstShowDelayTime();

    if (((this_present_registFirstShowDelayTime) || (that_present_registFirstShowDelayTime)) && ((!this_present_registFirstShowDelayTime) || (!that_present_registFirstShowDelayTime) || (this.registFirstShowDelayTime != that.registFirstShowDelayTime))) {
      return false;
    }

    return true;
  }

  public boolean equals(Object that)
  {
    if ((that == null) || (!(that instanceof Setting))) {
      return false;
    }

    return equals((Setting)that);
  }

  /**
   * Returns null for any id outside 1 to 4.
   */
  public Setting._Fields fieldForId(int fieldId)
  {
    return Setting._Fields.findByThriftId(fieldId);
  }

  /**
   * Returns the stored value boxed even when the field is unset, which gives 0 or the value left
   * by an unset call; a null field throws NullPointerException from the switch.
   */
  public Object getFieldValue(Setting._Fields field)
  {
    switch (field)
    {
    case TCP_KEEP_ALIVE_TIME:
      return Integer.valueOf(getTcpKeepAliveTime());
    case REGIST_VALID_TIME:
      return Integer.valueOf(getRegistValidTime());
    case PULL_TIME:
      return Integer.valueOf(getPullTime());
    case REGIST_FIRST_SHOW_DELAY_TIME:
      return Integer.valueOf(getRegistFirstShowDelayTime());
    }
    throw new IllegalStateException();
  }

  public int getPullTime()
  {
    return this.pullTime;
  }

  public int getRegistFirstShowDelayTime()
  {
    return this.registFirstShowDelayTime;
  }

  public int getRegistValidTime()
  {
    return this.registValidTime;
  }

  public int getTcpKeepAliveTime()
  {
    return this.tcpKeepAliveTime;
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * Rejects null explicitly, before the switch would fail on it.
   */
  public boolean isSet(Setting._Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field)
    {
    case TCP_KEEP_ALIVE_TIME:
      return isSetTcpKeepAliveTime();
    case REGIST_VALID_TIME:
      return isSetRegistValidTime();
    case PULL_TIME:
      return isSetPullTime();
    case REGIST_FIRST_SHOW_DELAY_TIME:
      return isSetRegistFirstShowDelayTime();
    }

    throw new IllegalStateException();
  }

  public boolean isSetPullTime()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 2);
  }

  public boolean isSetRegistFirstShowDelayTime()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 3);
  }

  public boolean isSetRegistValidTime() {
    return EncodingUtils.testBit(this.__isset_bitfield, 1);
  }

  public boolean isSetTcpKeepAliveTime() {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  /**
   * Looks up the factory by the protocol's scheme class and builds a new scheme object on each
   * call; a protocol whose scheme is not registered finds no entry and fails with
   * NullPointerException.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    ((SettingStandardScheme)schemes.get(iprot.getScheme()).getScheme()).read(iprot, this);
  }

  /**
   * A null value unsets the field but keeps its old number; a non-null value must be an Integer,
   * or the cast throws ClassCastException.
   */
  public void setFieldValue(Setting._Fields field, Object value)
  {
    switch (field)
    {
    case TCP_KEEP_ALIVE_TIME:
      if (value == null)
        unsetTcpKeepAliveTime();
      else {
        setTcpKeepAliveTime(((Integer)value).intValue());
      }
      break;
    case REGIST_VALID_TIME:
      if (value == null)
        unsetRegistValidTime();
      else {
        setRegistValidTime(((Integer)value).intValue());
      }
      break;
    case PULL_TIME:
      if (value == null)
        unsetPullTime();
      else {
        setPullTime(((Integer)value).intValue());
      }
      break;
    case REGIST_FIRST_SHOW_DELAY_TIME:
      if (value == null)
        unsetRegistFirstShowDelayTime();
      else
        setRegistFirstShowDelayTime(((Integer)value).intValue());
    }
  }

  /**
   * Returns this so setters can be chained; for example, new
   * Setting().setPullTime(30).setTcpKeepAliveTime(60) leaves the presence byte at 5.
   */
  public Setting setPullTime(int pullTime)
  {
    this.pullTime = pullTime;
    setPullTimeIsSet(true);
    return this;
  }

  public void setPullTimeIsSet(boolean value)
  {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
  }

  public Setting setRegistFirstShowDelayTime(int registFirstShowDelayTime)
  {
    this.registFirstShowDelayTime = registFirstShowDelayTime;
    setRegistFirstShowDelayTimeIsSet(true);
    return this;
  }

  public void setRegistFirstShowDelayTimeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
  }

  public Setting setRegistValidTime(int registValidTime) {
    this.registValidTime = registValidTime;
    setRegistValidTimeIsSet(true);
    return this;
  }

  public void setRegistValidTimeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
  }

  public Setting setTcpKeepAliveTime(int tcpKeepAliveTime) {
    this.tcpKeepAliveTime = tcpKeepAliveTime;
    setTcpKeepAliveTimeIsSet(true);
    return this;
  }

  public void setTcpKeepAliveTimeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  /**
   * Lists only set fields, and the first flag puts a comma before every field except the first one
   * printed; with only pullTime set to 30 the result is "Setting(pullTime:30)", and with none set
   * it is "Setting()".
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("Setting(");
    boolean first = true;

    if (isSetTcpKeepAliveTime()) {
      sb.append("tcpKeepAliveTime:");
      sb.append(this.tcpKeepAliveTime);
      first = false;
    }
    if (isSetRegistValidTime()) {
      if (!first) sb.append(", ");
      sb.append("registValidTime:");
      sb.append(this.registValidTime);
      first = false;
    }
    if (isSetPullTime()) {
      if (!first) sb.append(", ");
      sb.append("pullTime:");
      sb.append(this.pullTime);
      first = false;
    }
    if (isSetRegistFirstShowDelayTime()) {
      if (!first) sb.append(", ");
      sb.append("registFirstShowDelayTime:");
      sb.append(this.registFirstShowDelayTime);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Clears only the presence bit; the stored number stays and getPullTime still returns it.
   */
  public void unsetPullTime() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
  }

  public void unsetRegistFirstShowDelayTime() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
  }

  public void unsetRegistValidTime() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
  }

  public void unsetTcpKeepAliveTime() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  /**
   * Performs no checks because all four fields are optional; read calls it after decoding and
   * write calls it before encoding.
   */
  public void validate()
    throws TException
  {
  }

  public void write(TProtocol oprot)
    throws TException
  {
    ((SettingStandardScheme)schemes.get(oprot.getScheme()).getScheme()).write(oprot, this);
  }

  /**
   * Registers the standard scheme factory and builds field metadata marking each field with
   * requirement type 2 (optional) and value type 8 (I32); the read-only map is also registered
   * with FieldMetaData for lookup by class.
   */
  static
  {
    schemes.put(StandardScheme.class, new SettingStandardSchemeFactory());

    Map tmpMap = new EnumMap(Setting._Fields.class);
    tmpMap.put(Setting._Fields.TCP_KEEP_ALIVE_TIME, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));

    tmpMap.put(Setting._Fields.REGIST_VALID_TIME, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));

    tmpMap.put(Setting._Fields.PULL_TIME, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));

    tmpMap.put(Setting._Fields.REGIST_FIRST_SHOW_DELAY_TIME, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(Setting.class, metaDataMap);
  }

  /**
   * Connects each field's wire id to its name so generic code can address fields either way.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    TCP_KEEP_ALIVE_TIME((short)1, "tcpKeepAliveTime"), 
    REGIST_VALID_TIME((short)2, "registValidTime"), 
    PULL_TIME((short)3, "pullTime"), 
    REGIST_FIRST_SHOW_DELAY_TIME((short)4, "registFirstShowDelayTime");

    /**
     * Filled by the enum's static block below, which runs after all constants are built.
     */
    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Returns null for unknown ids; findByThriftIdOrThrow is the variant that rejects them.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return TCP_KEEP_ALIVE_TIME;
      case 2:
        return REGIST_VALID_TIME;
      case 3:
        return PULL_TIME;
      case 4:
        return REGIST_FIRST_SHOW_DELAY_TIME;
      }
      return null;
    }

    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Exact, case-sensitive match on the wire field name; unknown names give null.
     */
    public static _Fields findByName(String name) {
      return (_Fields)byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return this._thriftId;
    }

    public String getFieldName() {
      return this._fieldName;
    }

    static
    {
      for (_Fields element : EnumSet.allOf(_Fields.class))
        byName.put(element.getFieldName(), element);
    }
  }

  /**
   * Each getScheme call returns a new stateless scheme instance.
   */
  private static class SettingStandardSchemeFactory
    implements SchemeFactory
  {
    public Setting.SettingStandardScheme getScheme()
    {
      return new Setting.SettingStandardScheme();
    }
  }

  private static class SettingStandardScheme extends StandardScheme<Setting>
  {
    /**
     * Reads field headers until the stop marker (type 0). A known id with type 8 stores the int
     * and sets its bit; a known id with another type, or an unknown id, is skipped, so streams
     * carrying extra or retyped fields still decode. Fields missing from the stream keep their
     * previous values and bits.
     */
    public void read(TProtocol iprot, Setting struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id)
        {
        case 1:
          if (schemeField.type == 8)
          {
            struct.tcpKeepAliveTime = iprot.readI32();
            struct.setTcpKeepAliveTimeIsSet(true); } else {
            TProtocolUtil.skip(iprot, schemeField.type); } break;
        case 2:
          if (schemeField.type == 8)
          {
            struct.registValidTime = iprot.readI32();
            struct.setRegistValidTimeIsSet(true); } else {
            TProtocolUtil.skip(iprot, schemeField.type); } break;
        case 3:
          if (schemeField.type == 8)
          {
            struct.pullTime = iprot.readI32();
            struct.setPullTimeIsSet(true); } else {
            TProtocolUtil.skip(iprot, schemeField.type); } break;
        case 4:
          if (schemeField.type == 8)
          {
            struct.registFirstShowDelayTime = iprot.readI32();
            struct.setRegistFirstShowDelayTimeIsSet(true); } else {
            TProtocolUtil.skip(iprot, schemeField.type); } break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Every field, whether read or skipped, must be closed before the next header is read.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    /**
     * Writes set fields in id order and omits unset ones entirely, so a reader cannot tell an
     * unset field from one that was never defined.
     */
    public void write(TProtocol oprot, Setting struct)
      throws TException
    {
      struct.validate();

      oprot.writeStructBegin(Setting.STRUCT_DESC);
      if (struct.isSetTcpKeepAliveTime()) {
        oprot.writeFieldBegin(Setting.TCP_KEEP_ALIVE_TIME_FIELD_DESC);
        oprot.writeI32(struct.tcpKeepAliveTime);
        oprot.writeFieldEnd();
      }
      if (struct.isSetRegistValidTime()) {
        oprot.writeFieldBegin(Setting.REGIST_VALID_TIME_FIELD_DESC);
        oprot.writeI32(struct.registValidTime);
        oprot.writeFieldEnd();
      }
      if (struct.isSetPullTime()) {
        oprot.writeFieldBegin(Setting.PULL_TIME_FIELD_DESC);
        oprot.writeI32(struct.pullTime);
        oprot.writeFieldEnd();
      }
      if (struct.isSetRegistFirstShowDelayTime()) {
        oprot.writeFieldBegin(Setting.REGIST_FIRST_SHOW_DELAY_TIME_FIELD_DESC);
        oprot.writeI32(struct.registFirstShowDelayTime);
        oprot.writeFieldEnd();
      }
      // The stop marker ends the struct; without it the reader's loop would not find the type 0
      // header it waits for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}
