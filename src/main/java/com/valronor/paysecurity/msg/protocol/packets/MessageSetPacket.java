/*
 * Holds an optional list of MessagePacket structs as a Thrift struct with a single field, id 1.
 * The field counts as set exactly when msgPackets is non-null, so equals, compareTo, toString and
 * write all branch on that one check. Thrift reads and writes go through the schemes map, where
 * the static block registers only the standard-scheme factory. Java serialization reuses the same
 * path by writing compact-protocol bytes to the object stream. The nested scheme walks fields
 * until the stop marker and hands each MessagePacket to its own read and write.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageSetPacket implements TBase<MessageSetPacket, MessageSetPacket._Fields>, Serializable, Cloneable
{
  /**
   * Type 15 is Thrift's list type; write emits this descriptor just before the list header.
   */
  private static final TField MSG_PACKETS_FIELD_DESC = new TField("msgPackets", (byte)15, (short)1);

  private static final TStruct STRUCT_DESC = new TStruct("MessageSetPacket");

  public List<MessagePacket> msgPackets;
  private _Fields[] optionals = { _Fields.MSG_PACKETS };

  public static final Map<_Fields, FieldMetaData> metaDataMap;

  private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemes = new HashMap();

  public MessageSetPacket()
  {
  }

  /**
   * Deep copy: each element is rebuilt with MessagePacket's copy constructor, so the new list
   * shares no elements with other; an unset list stays null here.
   */
  public MessageSetPacket(MessageSetPacket other)
  {
    if (other.isSetMsgPackets()) {
      ArrayList __this__msgPackets = new ArrayList();
      for (MessagePacket other_element : other.msgPackets) {
        __this__msgPackets.add(new MessagePacket(other_element));
      }
      this.msgPackets = __this__msgPackets;
    }
  }

  /**
   * Java deserialization skips default field restoration and reads the compact-protocol form from
   * the stream instead; a TException comes out as an IOException.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Creates the list on first use, so a single call is enough to make the field count as set.
   */
  public void addToMsgPackets(MessagePacket elem) {
    if (this.msgPackets == null) {
      this.msgPackets = new ArrayList();
    }
    this.msgPackets.add(elem);
  }

  public void clear()
  {
    this.msgPackets = null;
  }

  /**
   * Objects of different classes order by class name. Otherwise an unset list sorts before a set
   * one, and two set lists go to TBaseHelper, which compares sizes first and then elements in
   * order; two unset lists compare as 0.
   */
  public int compareTo(MessageSetPacket other)
  {
    int lastComparison;
    if (!getClass().equals(other.getClass())) {
      lastComparison = getClass().getName().compareTo(other.getClass().getName());
    }
    else {
      lastComparison = Boolean.valueOf(isSetMsgPackets()).compareTo(Boolean.valueOf(other.isSetMsgPackets()));
      if (lastComparison == 0) {
        if (isSetMsgPackets()) {
          lastComparison = TBaseHelper.compareTo(this.msgPackets, other.msgPackets);
          if (lastComparison != 0) return lastComparison;
        }
        else
        {
          lastComparison = 0;
        }
      }
    }
    return lastComparison;
  }

  public MessageSetPacket deepCopy()
  {
    return new MessageSetPacket(this);
  }

  /**
   * Two unset lists are equal, and a set list never equals an unset one; an empty list counts as
   * set, so it differs from null. Two set lists compare with List.equals, element by element.
   */
  public boolean equals(MessageSetPacket that)
  {
    if (that == null) {
      return false;
    }

    boolean this_present_msgPackets = isSetMsgPackets();
    boolean that_present_msgPackets = that.isSetMsgPackets();
    if ((this_present_msgPackets) || (that_present_msgPackets)) {
      if (!this_present_msgPackets) return false;
      if (!that_present_msgPackets) return false;
      if (!this.msgPackets.equals(that.msgPackets)) return false;
    }

    return true;
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if ((that instanceof MessageSetPacket)) {
      return equals((MessageSetPacket)that);
    }
    return false;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * A null field makes the enum switch throw NullPointerException; any constant the switch does
   * not name falls through to IllegalStateException.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MSG_PACKETS:
      return getMsgPackets();
    }
    throw new IllegalStateException();
  }

  public List<MessagePacket> getMsgPackets()
  {
    return this.msgPackets;
  }

  /**
   * Returns null, not an empty iterator, when the list is unset.
   */
  public Iterator<MessagePacket> getMsgPacketsIterator() {
    return this.msgPackets == null ? null : this.msgPackets.iterator();
  }

  /**
   * Reports 0 both for an unset list and for an empty one, so use isSetMsgPackets to tell the two
   * apart.
   */
  public int getMsgPacketsSize() {
    return this.msgPackets == null ? 0 : this.msgPackets.size();
  }

  public int hashCode()
  {
    return 0;
  }

  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case MSG_PACKETS:
      return isSetMsgPackets();
    }
    throw new IllegalStateException();
  }

  public boolean isSetMsgPackets()
  {
    return this.msgPackets != null;
  }

  /**
   * Looks up the factory by the protocol's scheme class; StandardScheme is the only key the static
   * block puts in the map.
   */
  public void read(TProtocol iprot)
    throws TException
  {
    ((MessageSetPacketStandardScheme)schemes.get(iprot.getScheme()).getScheme()).read(iprot, this);
  }

  /**
   * A null value unsets the field; any other value is cast to List without checking its element
   * types.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case MSG_PACKETS:
      if (value == null)
        unsetMsgPackets();
      else
        setMsgPackets((List)value);
      break;
    }
  }

  /**
   * Stores the caller's list itself, so later changes to that list show up here.
   */
  public MessageSetPacket setMsgPackets(List<MessagePacket> msgPackets)
  {
    this.msgPackets = msgPackets;
    return this;
  }

  /**
   * Passing true has no effect, because being set just means non-null; only false clears the list.
   */
  public void setMsgPacketsIsSet(boolean value)
  {
    if (!value)
      this.msgPackets = null;
  }

  /**
   * When the list is unset the field is left out entirely, giving "MessageSetPacket()".
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("MessageSetPacket(");

    if (isSetMsgPackets()) {
      sb.append("msgPackets:");
      if (this.msgPackets == null)
        sb.append("null");
      else {
        sb.append(this.msgPackets);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  public void unsetMsgPackets()
  {
    this.msgPackets = null;
  }

  public void validate()
    throws TException
  {
  }

  public void write(TProtocol oprot)
    throws TException
  {
    ((MessageSetPacketStandardScheme)schemes.get(oprot.getScheme()).getScheme()).write(oprot, this);
  }

    /**
     * Maps field ids and names to constants for Thrift's reflective access; the static block below
     * fills byName from every constant.
     */
    public static enum _Fields
    implements TFieldIdEnum
    {
        MSG_PACKETS((short)1, "msgPackets");

        private static final Map<String, _Fields> byName = new HashMap();

        private final short _thriftId;

        private final String _fieldName;

        static
        {
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = (_Fields)it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        private _Fields(short thriftId, String fieldName)
        {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public static _Fields findByName(String name)
        {
            return (_Fields)byName.get(name);
        }

        /**
         * Only id 1 is known; any other id gives null, which the OrThrow variant turns into an
         * IllegalArgumentException.
         */
        public static _Fields findByThriftId(int fieldId)
        {
            switch (fieldId) {
            case 1:
                return MSG_PACKETS;
            }
            return null;
        }

        public static _Fields findByThriftIdOrThrow(int fieldId)
        {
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

    private static class MessageSetPacketStandardSchemeFactory
    implements SchemeFactory
    {
        public MessageSetPacket.MessageSetPacketStandardScheme getScheme()
        {
      return new MessageSetPacket.MessageSetPacketStandardScheme();
    }
  }

  private static class MessageSetPacketStandardScheme extends StandardScheme<MessageSetPacket>
  {
    /**
     * Reads fields until a stop field (type 0). Field 1 with list type 15 replaces msgPackets with
     * a new list, built by reading each MessagePacket in turn. A wrong type or an unknown id is
     * passed to TProtocolUtil.skip, so the reader stays aligned with the next field.
     */
    public void read(TProtocol iprot, MessageSetPacket struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 15) {
            TList listDesc = iprot.readListBegin();
            struct.msgPackets = new ArrayList();
            for (int i = 0; i < listDesc.size; i++) {
              MessagePacket element = new MessagePacket();
              element.read(iprot);
              struct.msgPackets.add(element);
            }
            iprot.readListEnd();
            // The list was already assigned above, so this call leaves the field as it is.
            struct.setMsgPacketsIsSet(true);
          }
          else {
            TProtocolUtil.skip(iprot, schemeField.type); }break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    /**
     * Writes field 1 only when the list is set, as a list header of struct type 12 with the
     * element count, followed by each element's own write. The stop field always closes the
     * struct, so an unset list yields an empty struct.
     */
    public void write(TProtocol oprot, MessageSetPacket struct)
      throws TException
    {
      struct.validate();

      oprot.writeStructBegin(MessageSetPacket.STRUCT_DESC);
      if ((struct.msgPackets != null) && 
        (struct.isSetMsgPackets())) {
        oprot.writeFieldBegin(MessageSetPacket.MSG_PACKETS_FIELD_DESC);
        oprot.writeListBegin(new TList((byte)12, struct.msgPackets.size()));
        for (MessagePacket element : struct.msgPackets) {
          element.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }

      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Registers the scheme factory that read and write use. It also publishes read-only metadata
   * describing msgPackets as an optional field (requirement type 2) holding a list of
   * MessagePacket structs, and records that metadata in Thrift's global registry.
   */
  static
  {
    schemes.put(StandardScheme.class, new MessageSetPacketStandardSchemeFactory());

    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MSG_PACKETS, new FieldMetaData("", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, MessagePacket.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);

    FieldMetaData.addStructMetaDataMap(MessageSetPacket.class, metaDataMap);
  }
}
