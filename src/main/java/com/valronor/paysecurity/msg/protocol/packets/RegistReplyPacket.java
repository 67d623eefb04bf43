/*
 * A Thrift struct carrying eight optional fields: a string-to-string map, two host/port pairs, a
 * token, a retry count and a nested Setting. Reference fields count as present when non-null,
 * while the three int fields use bits of a one-byte bitfield. read and write fetch a
 * RegistReplyPacketStandardScheme from the scheme map filled in the static block, and that scheme
 * walks the fields by id, writing only those marked present. Java serialization reuses the same
 * path with the compact protocol. equals, compareTo and toString consider only present fields.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TException;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TBase;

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
 * Implementing TBase lets generic Thrift code read, write, compare and inspect fields through
 * _Fields. Java serialization is routed through readObject and writeObject below instead of
 * default field serialization.
 */
public class RegistReplyPacket implements TBase<RegistReplyPacket, RegistReplyPacket._Fields>, Serializable, Cloneable {
  private static final TStruct DEFAULT_STRUCT_DESCRIPTOR = new TStruct("RegistReplyPacket");
  /**
   * Each descriptor pairs a wire field id with a type code. write emits these exact descriptors
   * and the read scheme checks incoming types against the same codes, so changing an id or type
   * here without changing the matching read case breaks round-tripping.
   */
  private static final TField EXTMAP_FIELD_DESCRIPTOR = new TField("", (byte)13, (short)1);
  private static final TField HOST_FIELD_DESCRIPTOR = new TField("host", (byte)11, (short)2);
  private static final TField PORT_FIELD_DESCRIPTOR = new TField("port", (byte)8, (short)3);
  private static final TField HOST_PROVIDER_FIELD_DESCRIPTOR = new TField("hostProvider", (byte)11, (short)4);
  private static final TField PORT_PROVIDER_FIELD_DESCRIPTOR = new TField("portProvider", (byte)8, (short)5);
  private static final TField TOKEN_FIELD_DESCRIPTOR = new TField("token", (byte)11, (short)6);
  private static final TField RETRY_TIME_FIELD_DESCRIPTOR = new TField("retryTime", (byte)8, (short)7);
  private static final TField SETTING_FIELD_DESCRIPTOR = new TField("setting", (byte)12, (short)8);
  /**
   * Bit positions in __isset_bitfield for the three int fields. The accessors use the literal
   * indices 0, 1 and 2, which must stay in step with these constants.
   */
  private static final int PORT_ISSET_ID = 0;
  private static final int PORTPROVIDER_ISSET_ID = 1;
  private static final int RETRYTIME_ISSET_ID = 2;

  /**
   * Callers can assign these public fields directly. Assigning port, portProvider or retryTime
   * this way does not raise its bit, so isSet reports false and write omits the value. Reference
   * fields need no bit because non-null already means present.
   */
  public Map<String, String> extMap;
  public String host;
  public int port;
  public String hostProvider;
  public int portProvider;
  public String token;
  public int retryTime;
  public Setting setting;

  /**
   * Maps a scheme class to its factory; filled once in the static block and consulted on every
   * read and write.
   */
  private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemes = new HashMap();

  public static final Map<_Fields, FieldMetaData> metaDataMap;
  /**
   * Only the low three bits are used, one per int field.
   */
  private byte __isset_bitfield;
  private _Fields[] optionals;

  /**
   * A new packet has every field absent: references are null and all presence bits are clear.
   */
  public RegistReplyPacket() {
    this.__isset_bitfield = 0;
    this.optionals = new _Fields[] { _Fields.EXT_MAP, _Fields.HOST, _Fields.PORT, _Fields.HOST_PROVIDER, _Fields.PORT_PROVIDER, _Fields.TOKEN, _Fields.RETRY_TIME, _Fields.SETTING };
  }

  /**
   * Presence bits are copied wholesale first, so the int fields below need no per-field check.
   */
  public RegistReplyPacket(RegistReplyPacket other)
  {
    this.__isset_bitfield = 0;

    this.optionals = new _Fields[] { _Fields.EXT_MAP, _Fields.HOST, _Fields.PORT, _Fields.HOST_PROVIDER, _Fields.PORT_PROVIDER, _Fields.TOKEN, _Fields.RETRY_TIME, _Fields.SETTING };

    this.__isset_bitfield = other.__isset_bitfield;
    if (other.isSetExtMap()) {
      // A new HashMap is built so that later puts on either packet do not reach the other. The
      // String keys and values are shared, which cannot leak changes because strings are
      // immutable.
      Map __this__extMap = new HashMap();
      for (Map.Entry other_element : other.extMap.entrySet()) {
        String other_element_key = (String)other_element.getKey();
        String other_element_value = (String)other_element.getValue();

        String __this__extMap_copy_key = other_element_key;

        String __this__extMap_copy_value = other_element_value;

        __this__extMap.put(__this__extMap_copy_key, __this__extMap_copy_value);
      }
      this.extMap = __this__extMap;
    }

    if (other.isSetHost()) {
      this.host = other.host;
    }
    // Ints are copied whatever their bits say, so a leftover value travels along with a clear bit.
    this.port = other.port;
    if (other.isSetHostProvider()) {
      this.hostProvider = other.hostProvider;
    }
    this.portProvider = other.portProvider;
    if (other.isSetToken()) {
      this.token = other.token;
    }
    this.retryTime = other.retryTime;
    // Setting is copied through its own copy constructor instead of sharing the reference.
    if (other.isSetSetting()) {
      this.setting = new Setting(other.setting);
    }
  }

  /**
   * Java deserialization does not run this class's constructors, so the presence bits are zeroed
   * here before the compact-protocol read raises the bits of the fields actually found in the
   * stream. A TException is wrapped so that callers see the IOException the serialization contract
   * expects.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    try {
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Writes the same compact encoding that readObject expects. Both sides must keep using
   * TCompactProtocol or the stream will not parse.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  public RegistReplyPacket deepCopy() {
    return new RegistReplyPacket(this);
  }

  /**
   * Returns the packet to its freshly constructed state: references nulled, bits cleared and ints
   * zeroed. A cleared packet therefore equals a new one and writes only the stop marker.
   */
  public void clear() {
    this.extMap = null;
    this.host = null;
    setPortIsSet(false);
    this.port = 0;
    this.hostProvider = null;
    setPortProviderIsSet(false);
    this.portProvider = 0;

    this.token = null;
    setRetryTimeIsSet(false);
    this.retryTime = 0;

    this.setting = null;
  }

  public int getExtMapSize() {
    return this.extMap == null ? 0 : this.extMap.size();
  }

  /**
   * Creates the map lazily on the first put, which also makes extMap count as present.
   */
  public void putToExtMap(String key, String val)
  {
    if (this.extMap == null) {
      this.extMap = new HashMap();
    }
    this.extMap.put(key, val);
  }

  public Map<String, String> getExtMap()
  {
    return this.extMap;
  }

  /**
   * Passing null unsets the map. The caller's map is stored by reference, so later changes to it
   * show up in this packet.
   */
  public RegistReplyPacket setExtMap(Map<String, String> extMap) {
    this.extMap = extMap;
    return this;
  }

  public void unsetExtMap() {
    this.extMap = null;
  }

  public boolean isSetExtMap()
  {
    return this.extMap != null;
  }

  /**
   * Only false has an effect. A reference field cannot be marked present without a value, so
   * callers must also assign the field.
   */
  public void setExtMapIsSet(boolean value) {
    if (!value)
      this.extMap = null;
  }

  public String getHost()
  {
    return this.host;
  }

  public RegistReplyPacket setHost(String host) {
    this.host = host;
    return this;
  }

  public void unsetHost() {
    this.host = null;
  }

  public boolean isSetHost()
  {
    return this.host != null;
  }

  public void setHostIsSet(boolean value) {
    if (!value)
      this.host = null;
  }

  public int getPort()
  {
    return this.port;
  }

  /**
   * Setters for int fields store the value and also raise its presence bit. The reference-field
   * setters need no such step.
   */
  public RegistReplyPacket setPort(int port) {
    this.port = port;
    setPortIsSet(true);
    return this;
  }

  /**
   * Clearing the bit leaves the old number in port. getPort still returns it, but equals,
   * compareTo, toString and write treat the field as absent.
   */
  public void unsetPort() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  public boolean isSetPort()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  /**
   * EncodingUtils.setBit returns a new byte with bit 0 forced to value. The result must be stored
   * back because the bitfield is a primitive.
   */
  public void setPortIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public String getHostProvider()
  {
    return this.hostProvider;
  }

  public RegistReplyPacket setHostProvider(String hostProvider) {
    this.hostProvider = hostProvider;
    return this;
  }

  public void unsetHostProvider() {
    this.hostProvider = null;
  }

  public boolean isSetHostProvider()
  {
    return this.hostProvider != null;
  }

  public void setHostProviderIsSet(boolean value) {
    if (!value)
      this.hostProvider = null;
  }

  public int getPortProvider()
  {
    return this.portProvider;
  }

  public RegistReplyPacket setPortProvider(int portProvider) {
    this.portProvider = portProvider;
    setPortProviderIsSet(true);
    return this;
  }

  /**
   * Bit 1 belongs to portProvider, matching PORTPROVIDER_ISSET_ID.
   */
  public void unsetPortProvider() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
  }

  public boolean isSetPortProvider()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 1);
  }

  public void setPortProviderIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
  }

  public String getToken()
  {
    return this.token;
  }

  public RegistReplyPacket setToken(String token) {
    this.token = token;
    return this;
  }

  public void unsetToken() {
    this.token = null;
  }

  public boolean isSetToken()
  {
    return this.token != null;
  }

  public void setTokenIsSet(boolean value) {
    if (!value)
      this.token = null;
  }

  public int getRetryTime()
  {
    return this.retryTime;
  }

  public RegistReplyPacket setRetryTime(int retryTime) {
    this.retryTime = retryTime;
    setRetryTimeIsSet(true);
    return this;
  }

  public void unsetRetryTime() {
    // Bit 2 belongs to retryTime, matching RETRYTIME_ISSET_ID.
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
  }

  public boolean isSetRetryTime()
  {
    return EncodingUtils.testBit(this.__isset_bitfield, 2);
  }

  public void setRetryTimeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
  }

  public Setting getSetting()
  {
    return this.setting;
  }

  public RegistReplyPacket setSetting(Setting setting) {
    this.setting = setting;
    return this;
  }

  public void unsetSetting() {
    this.setting = null;
  }

  public boolean isSetSetting()
  {
    return this.setting != null;
  }

  public void setSettingIsSet(boolean value) {
    if (!value)
      this.setting = null;
  }

  /**
   * A null value unsets the field. Otherwise the value is cast to the field's type, so a value of
   * the wrong type, such as a Long for PORT, fails with ClassCastException before anything
   * changes.
   */
  public void setFieldValue(RegistReplyPacket._Fields field, Object value)
  {
    switch (field) {
    case EXT_MAP:
      if (value == null)
        unsetExtMap();
      else
        setExtMap((Map)value);
      break;
    case HOST:
      if (value == null)
        unsetHost();
      else
        setHost((String)value);
      break;
    case PORT:
      if (value == null)
        unsetPort();
      else
        setPort(((Integer)value).intValue());
      break;
    case HOST_PROVIDER:
      if (value == null)
        unsetHostProvider();
      else
        setHostProvider((String)value);
      break;
    case PORT_PROVIDER:
      if (value == null)
        unsetPortProvider();
      else
        setPortProvider(((Integer)value).intValue());
      break;
    case TOKEN:
      if (value == null)
        unsetToken();
      else
        setToken((String)value);
      break;
    case RETRY_TIME:
      if (value == null)
        unsetRetryTime();
      else
        setRetryTime(((Integer)value).intValue());
      break;
    case SETTING:
      if (value == null)
        unsetSetting();
      else
        setSetting((Setting)value);
      break;
    default:
      break;
    }
  }

  /**
   * Int fields are boxed whatever their presence bit says, so an unset port comes back as its
   * leftover value (0 after construction or clear). Use isSet to tell an absent field from a set
   * one.
   */
  public Object getFieldValue(RegistReplyPacket._Fields field) {
    switch (field) {
    case EXT_MAP:
      return getExtMap();
    case HOST:
      return getHost();
    case PORT:
      return Integer.valueOf(getPort());
    case HOST_PROVIDER:
      return getHostProvider();
    case PORT_PROVIDER:
      return Integer.valueOf(getPortProvider());
    case TOKEN:
      return getToken();
    case RETRY_TIME:
      return Integer.valueOf(getRetryTime());
    case SETTING:
      return getSetting();
    }
    throw new IllegalStateException();
  }

  /**
   * A null field is rejected up front with IllegalArgumentException.
   */
  public boolean isSet(RegistReplyPacket._Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case EXT_MAP:
      return isSetExtMap();
    case HOST:
      return isSetHost();
    case PORT:
      return isSetPort();
    case HOST_PROVIDER:
      return isSetHostProvider();
    case PORT_PROVIDER:
      return isSetPortProvider();
    case TOKEN:
      return isSetToken();
    case RETRY_TIME:
      return isSetRetryTime();
    case SETTING:
      return isSetSetting();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that) {
    if ((that == null) || (!(that instanceof RegistReplyPacket)))
      return false;
    return equals((RegistReplyPacket)that);
  }

  /**
   * Each block applies one rule: a field absent on both sides matches, a field present on only one
   * side mismatches, and a field present on both compares values. Example: two packets whose port
   * bits are clear but whose port values are 0 and 80 still compare equal, because values are read
   * only when both bits are set.
   */
  public boolean equals(RegistReplyPacket that) {
    if (that == null) {
      return false;
    }

    boolean this_present_extMap = isSetExtMap();
    boolean that_present_extMap = that.isSetExtMap();
    if (((this_present_extMap) || (that_present_extMap)) && (
      (!this_present_extMap) || (!that_present_extMap) || (!this.extMap.equals(that.extMap)))) {
      return false;
    }

    boolean this_present_host = isSetHost();
    boolean that_present_host = that.isSetHost();
    if (((this_present_host) || (that_present_host)) && (
      (!this_present_host) || (!that_present_host) || (!this.host.equals(that.host)))) {
      return false;
    }

    boolean this_present_port = isSetPort();
    boolean that_present_port = that.isSetPort();
    if (((this_present_port) || (that_present_port)) && (
      (!this_present_port) || (!that_present_port) || (this.port != that.port))) {
      return false;
    }

    boolean this_present_hostProvider = isSetHostProvider();
    boolean that_present_hostProvider = that.isSetHostProvider();
    if (((this_present_hostProvider) || (that_present_hostProvider)) && (
      (!this_present_hostProvider) || (!that_present_hostProvider) || (!this.hostProvider.equals(that.hostProvider)))) {
      return false;
    }

    boolean this_present_portProvider = isSetPortProvider();
    boolean that_present_portProvider = that.isSetPortProvider();
    if (((this_present_portProvider) || (that_present_portProvider)) && (
      (!this_present_portProvider) || (!that_present_portProvider) || (this.portProvider != that.portProvider))) {
      return false;
    }

    boolean this_present_token = isSetToken();
    boolean that_present_token = that.isSetToken();
    if (((this_present_token) || (that_present_token)) && (
      (!this_present_token) || (!that_present_token) || (!this.token.equals(that.token)))) {
      return false;
    }

    boolean this_present_retryTime = isSetRetryTime();
    boolean that_present_retryTime = that.isSetRetryTime();
    if (((this_present_retryTime) || (that_present_retryTime)) && (
      (!this_present_retryTime) || (!that_present_retryTime) || (this.retryTime != that.retryTime))) {
      return false;
    }

    boolean this_present_setting = isSetSetting();
    boolean that_present_setting = that.isSetSetting();
    if (((this_present_setting) || (that_present_setting)) && (
      (!this_present_setting) || (!that_present_setting) || (!this.setting.equals(that.setting)))) {
      return false;
    }

    return true;
  }

  public int hashCode() {
    int hashCode = 0;
    return hashCode;
  }

  /**
   * Compares fields in id order. For each field, presence is compared first, and since Boolean
   * false sorts before true, a packet lacking a field orders before one that has it. Values are
   * compared only when both packets have the field. Example: if A lacks host and B has it, with
   * extMap matching, the result is negative whatever the later fields hold.
   */
  public int compareTo(RegistReplyPacket other)
  {
    // Different classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetExtMap()).compareTo(Boolean.valueOf(other.isSetExtMap()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExtMap()) {
      lastComparison = TBaseHelper.compareTo(this.extMap, other.extMap);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHost()).compareTo(Boolean.valueOf(other.isSetHost()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHost()) {
      lastComparison = TBaseHelper.compareTo(this.host, other.host);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPort()).compareTo(Boolean.valueOf(other.isSetPort()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPort()) {
      lastComparison = TBaseHelper.compareTo(this.port, other.port);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHostProvider()).compareTo(Boolean.valueOf(other.isSetHostProvider()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHostProvider()) {
      lastComparison = TBaseHelper.compareTo(this.hostProvider, other.hostProvider);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPortProvider()).compareTo(Boolean.valueOf(other.isSetPortProvider()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPortProvider()) {
      lastComparison = TBaseHelper.compareTo(this.portProvider, other.portProvider);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetToken()).compareTo(Boolean.valueOf(other.isSetToken()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetToken()) {
      lastComparison = TBaseHelper.compareTo(this.token, other.token);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRetryTime()).compareTo(Boolean.valueOf(other.isSetRetryTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRetryTime()) {
      lastComparison = TBaseHelper.compareTo(this.retryTime, other.retryTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSetting()).compareTo(Boolean.valueOf(other.isSetSetting()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSetting()) {
      lastComparison = TBaseHelper.compareTo(this.setting, other.setting);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids outside 1..8 rather than throwing.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The protocol's getScheme() picks the entry in schemes. StandardScheme is the only key put
   * there, so the protocol must report that scheme. The factory builds a fresh scheme object on
   * each call.
   */
  public void read(TProtocol iprot) throws TException {
    ((RegistReplyPacketStandardScheme)schemes.get(iprot.getScheme()).getScheme()).read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    ((RegistReplyPacketStandardScheme)schemes.get(oprot.getScheme()).getScheme()).write(oprot, this);
  }

  /**
   * Lists only present fields, in id order, putting ", " before every entry after the first. A
   * packet with nothing set prints as RegistReplyPacket().
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("RegistReplyPacket(");
    boolean first = true;

    if (isSetExtMap()) {
      sb.append("");
      if (this.extMap == null)
        sb.append("null");
      else {
        sb.append(this.extMap);
      }
      first = false;
    }
    if (isSetHost()) {
      if (!first) sb.append(", ");
      sb.append("host:");
      if (this.host == null)
        sb.append("null");
      else {
        sb.append(this.host);
      }
      first = false;
    }
    if (isSetPort()) {
      if (!first) sb.append(", ");
      sb.append("port:");
      sb.append(this.port);
      first = false;
    }
    if (isSetHostProvider()) {
      if (!first) sb.append(", ");
      sb.append("hostProvider:");
      if (this.hostProvider == null)
        sb.append("null");
      else {
        sb.append(this.hostProvider);
      }
      first = false;
    }
    if (isSetPortProvider()) {
      if (!first) sb.append(", ");
      sb.append("portProvider:");
      sb.append(this.portProvider);
      first = false;
    }
    if (isSetToken()) {
      if (!first) sb.append(", ");
      sb.append("token:");
      if (this.token == null)
        sb.append("null");
      else {
        sb.append(this.token);
      }
      first = false;
    }
    if (isSetRetryTime()) {
      if (!first) sb.append(", ");
      sb.append("retryTime:");
      sb.append(this.retryTime);
      first = false;
    }
    if (isSetSetting()) {
      if (!first) sb.append(", ");
      sb.append("setting:");
      if (this.setting == null)
        sb.append("null");
      else {
        sb.append(this.setting);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only the nested Setting is checked. There are no checks on this packet's own fields, so a
   * packet with everything absent passes.
   */
  public void validate() throws TException {
    if (this.setting != null)
      this.setting.validate();
  }

  /**
   * Runs once at class load. It registers the factory that read and write depend on, then builds
   * per-field metadata in an EnumMap, freezes it and hands it to FieldMetaData so Thrift utilities
   * can look it up by class.
   */
  static
  {
    schemes.put(StandardScheme.class, new RegistReplyPacketStandardSchemeFactory());

    Map tmpMap = new EnumMap(_Fields.class);

    tmpMap.put(_Fields.EXT_MAP, new FieldMetaData("", (byte)2, new MapMetaData((byte)13, new FieldValueMetaData((byte)11), new FieldValueMetaData((byte)11))));

    tmpMap.put(_Fields.HOST, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.PORT, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));

    tmpMap.put(_Fields.HOST_PROVIDER, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.PORT_PROVIDER, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));

    tmpMap.put(_Fields.TOKEN, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));

    tmpMap.put(_Fields.RETRY_TIME, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)8)));

    tmpMap.put(_Fields.SETTING, new FieldMetaData("", (byte)2, new StructMetaData((byte)12, Setting.class)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(RegistReplyPacket.class, metaDataMap);
  }

  /**
   * Maps each field to its wire id and name. The ids must match the descriptors above and the case
   * labels in the read scheme.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    EXT_MAP((short)1, ""), 
    HOST((short)2, "host"), 
    PORT((short)3, "port"), 
    HOST_PROVIDER((short)4, "hostProvider"), 
    PORT_PROVIDER((short)5, "portProvider"), 
    TOKEN((short)6, "token"), 
    RETRY_TIME((short)7, "retryTime"), 
    SETTING((short)8, "setting");
    private static final Map<String, _Fields> byName;
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    /**
     * Any id outside 1..8, including 0 and negative values, yields null.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return EXT_MAP;
      case 2:
        return HOST;
      case 3:
        return PORT;
      case 4:
        return HOST_PROVIDER;
      case 5:
        return PORT_PROVIDER;
      case 6:
        return TOKEN;
      case 7:
        return RETRY_TIME;
      case 8:
        return SETTING;
      }
      return null;
    }

    /**
     * For callers that treat an unknown id as an error. The message includes the id, for example
     * "Field 9 doesn't exist!".
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) {
        throw new IllegalArgumentException(new StringBuilder().append("Field ").append(fieldId).append(" doesn't exist!").toString());
      }
      return fields;
    }

    public static _Fields findByName(String name)
    {
      return (_Fields)byName.get(name);
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName()
    {
      return this._fieldName;
    }

    /**
     * Enum constants are constructed before this static block runs, so every constant exists when
     * byName is filled. findByName matches exact, case-sensitive names and returns null for
     * unknown ones.
     */
    static
    {
      byName = new HashMap();

      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }
  }

  /**
   * Builds a new scheme on each call; read and write each call it once per operation.
   */
  private static class RegistReplyPacketStandardSchemeFactory
    implements SchemeFactory
  {
    @Override
    public RegistReplyPacket.RegistReplyPacketStandardScheme getScheme()
    {
      return new RegistReplyPacket.RegistReplyPacketStandardScheme();
    }
  }

  private static class RegistReplyPacketStandardScheme extends StandardScheme<RegistReplyPacket>
  {
    /**
     * Reads fields until the stop marker, dispatching on field id. A known id whose wire type
     * differs from the expected one is skipped rather than rejected, leaving that field as it was.
     * Unknown ids are skipped too, so a stream carrying extra fields still decodes. Fields are not
     * cleared first, so reading into a used packet keeps any field the stream does not carry.
     */
    public void read(TProtocol iprot, RegistReplyPacket struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        // Type 0 is Thrift's stop marker, which closes the struct.
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 13) {
            TMap mapHeader = iprot.readMapBegin();
            // Sizing at twice the entry count keeps the map under HashMap's default 0.75 load
            // factor. For example, 10 entries ask for capacity 20, which is rounded up to 32 with
            // a threshold of 24, so the map never resizes while filling. Duplicate keys in the
            // stream keep the last value.
            struct.extMap = new HashMap(mapHeader.size * 2);
            for (int i = 0; i < mapHeader.size; i++)
            {
              String key = iprot.readString();
              String val = iprot.readString();
              struct.extMap.put(key, val);
            }
            iprot.readMapEnd();
            struct.setExtMapIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct.host = iprot.readString();
            struct.setHostIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 8) {
            struct.port = iprot.readI32();
            struct.setPortIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 11) {
            struct.hostProvider = iprot.readString();
            struct.setHostProviderIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == 8) {
            struct.portProvider = iprot.readI32();
            struct.setPortProviderIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 6:
          if (schemeField.type == 11) {
            struct.token = iprot.readString();
            struct.setTokenIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 7:
          if (schemeField.type == 8) {
            struct.retryTime = iprot.readI32();
            struct.setRetryTimeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 8:
          if (schemeField.type == 12) {
            // A fresh Setting is created and filled from the stream, replacing any earlier one.
            struct.setting = new Setting();
            struct.setting.read(iprot);
            struct.setSettingIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Validation runs after the whole struct has been consumed, so a failure leaves the packet
      // already populated and the stream positioned past this struct.
      struct.validate();
    }

    /**
     * Validates before writing anything, so an invalid Setting aborts with no bytes emitted.
     * Fields go out in id order, and only when present.
     */
    public void write(TProtocol oprot, RegistReplyPacket struct) throws TException
    {
      struct.validate();

      oprot.writeStructBegin(RegistReplyPacket.DEFAULT_STRUCT_DESCRIPTOR);
      if ((struct.extMap != null) && (struct.isSetExtMap())) {
        oprot.writeFieldBegin(RegistReplyPacket.EXTMAP_FIELD_DESCRIPTOR);
        // The header records the key and value types and the entry count, which the reader uses as
        // its loop bound. Entries are written in the map's iteration order.
        oprot.writeMapBegin(new TMap((byte)11, (byte)11, struct.extMap.size()));
        for (Map.Entry entry : struct.extMap.entrySet())
        {
          oprot.writeString((String)entry.getKey());
          oprot.writeString((String)entry.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }
      if ((struct.host != null) && (struct.isSetHost())) {
        oprot.writeFieldBegin(RegistReplyPacket.HOST_FIELD_DESCRIPTOR);
        oprot.writeString(struct.host);
        oprot.writeFieldEnd();
      }
      // Int fields depend only on their bit, so a set bit writes the value even when it is 0.
      if (struct.isSetPort()) {
        oprot.writeFieldBegin(RegistReplyPacket.PORT_FIELD_DESCRIPTOR);
        oprot.writeI32(struct.port);
        oprot.writeFieldEnd();
      }
      if ((struct.hostProvider != null) && (struct.isSetHostProvider())) {
        oprot.writeFieldBegin(RegistReplyPacket.HOST_PROVIDER_FIELD_DESCRIPTOR);
        oprot.writeString(struct.hostProvider);
        oprot.writeFieldEnd();
      }
      if (struct.isSetPortProvider()) {
        oprot.writeFieldBegin(RegistReplyPacket.PORT_PROVIDER_FIELD_DESCRIPTOR);
        oprot.writeI32(struct.portProvider);
        oprot.writeFieldEnd();
      }
      if ((struct.token != null) && (struct.isSetToken())) {
        oprot.writeFieldBegin(RegistReplyPacket.TOKEN_FIELD_DESCRIPTOR);
        oprot.writeString(struct.token);
        oprot.writeFieldEnd();
      }
      if (struct.isSetRetryTime()) {
        oprot.writeFieldBegin(RegistReplyPacket.RETRY_TIME_FIELD_DESCRIPTOR);
        oprot.writeI32(struct.retryTime);
        oprot.writeFieldEnd();
      }
      if ((struct.setting != null) && (struct.isSetSetting())) {
        oprot.writeFieldBegin(RegistReplyPacket.SETTING_FIELD_DESCRIPTOR);
        struct.setting.write(oprot);
        oprot.writeFieldEnd();
      }
      // The stop field ends the reader's field loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
}
