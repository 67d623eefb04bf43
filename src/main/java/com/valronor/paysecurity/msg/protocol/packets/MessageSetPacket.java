package com.valronor.paysecurity.msg.protocol.packets;

import com.valronor.paysecurity.util.lib.thrift.meta.FieldMetaData;
import com.valronor.paysecurity.util.lib.thrift.meta.ListMetaData;
import com.valronor.paysecurity.util.lib.thrift.meta.StructMetaData;
import com.valronor.paysecurity.util.lib.thrift.protocol.BinaryProtocol;
import com.valronor.paysecurity.util.lib.thrift.protocol.FieldDesc;
import com.valronor.paysecurity.util.lib.thrift.protocol.ListDesc;
import com.valronor.paysecurity.util.lib.thrift.protocol.Protocol;
import com.valronor.paysecurity.util.lib.thrift.protocol.ProtocolUtils;
import com.valronor.paysecurity.util.lib.thrift.protocol.StructDesc;
import com.valronor.paysecurity.util.lib.thrift.scheme.SchemeFactory;
import com.valronor.paysecurity.util.lib.thrift.scheme.StandardScheme;
import com.valronor.paysecurity.util.lib.thrift.transport.StreamTransport;
import com.valronor.paysecurity.util.lib.thrift.FieldIdentifier;
import com.valronor.paysecurity.util.lib.thrift.ThriftException;
import com.valronor.paysecurity.util.lib.thrift.ThriftHelper;
import com.valronor.paysecurity.util.lib.thrift.ThriftStruct;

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

public class MessageSetPacket implements ThriftStruct<MessageSetPacket, MessageSetPacket._Fields>, Serializable, Cloneable
{
  private static final FieldDesc MSG_PACKETS_FIELD_DESC = new FieldDesc("msgPackets", (byte)15, (short)1);

  private static final StructDesc STRUCT_DESC = new StructDesc("MessageSetPacket");

  public List<MessagePacket> msgPackets;
  private _Fields[] optionals = { _Fields.MSG_PACKETS };

  public static final Map<_Fields, FieldMetaData> metaDataMap;

  private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemes = new HashMap();

  public MessageSetPacket()
  {
  }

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

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      read(new BinaryProtocol(new StreamTransport(in)));
    } catch (ThriftException te) {
      throw new IOException(te);
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new BinaryProtocol(new StreamTransport(out)));
    } catch (ThriftException te) {
      throw new IOException(te);
    }
  }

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
          lastComparison = ThriftHelper.compareLists(this.msgPackets, other.msgPackets);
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

  public Iterator<MessagePacket> getMsgPacketsIterator() {
    return this.msgPackets == null ? null : this.msgPackets.iterator();
  }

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

  public void read(Protocol iprot)
    throws ThriftException
  {
    ((MessageSetPacketStandardScheme)schemes.get(iprot.getSchemeClass()).getScheme()).read(iprot, this);
  }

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

  public MessageSetPacket setMsgPackets(List<MessagePacket> msgPackets)
  {
    this.msgPackets = msgPackets;
    return this;
  }

  public void setMsgPacketsIsSet(boolean value)
  {
    if (!value)
      this.msgPackets = null;
  }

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
    throws ThriftException
  {
  }

  public void write(Protocol oprot)
    throws ThriftException
  {
    ((MessageSetPacketStandardScheme)schemes.get(oprot.getSchemeClass()).getScheme()).write(oprot, this);
  }

    public static enum _Fields
    implements FieldIdentifier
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

  private static class MessageSetPacketStandardScheme implements StandardScheme<MessageSetPacket>
  {
    public void read(Protocol iprot, MessageSetPacket struct)
      throws ThriftException
    {
      iprot.readStructBegin();
      while (true)
      {
        FieldDesc schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 15) {
            ListDesc listDesc = iprot.readListBegin();
            struct.msgPackets = new ArrayList();
            for (int i = 0; i < listDesc.size; i++) {
              MessagePacket element = new MessagePacket();
              element.read(iprot);
              struct.msgPackets.add(element);
            }
            iprot.readListEnd();
            struct.setMsgPacketsIsSet(true);
          }
          else {
            ProtocolUtils.skip(iprot, schemeField.type); }break;
        default:
          ProtocolUtils.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    public void write(Protocol oprot, MessageSetPacket struct)
      throws ThriftException
    {
      struct.validate();

      oprot.writeStructBegin(MessageSetPacket.STRUCT_DESC);
      if ((struct.msgPackets != null) && 
        (struct.isSetMsgPackets())) {
        oprot.writeFieldBegin(MessageSetPacket.MSG_PACKETS_FIELD_DESC);
        oprot.writeListBegin(new ListDesc((byte)12, struct.msgPackets.size()));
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

  static
  {
    schemes.put(StandardScheme.class, new MessageSetPacketStandardSchemeFactory());

    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.MSG_PACKETS, new FieldMetaData("", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, MessagePacket.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);

    FieldMetaData.addStructMetaData(MessageSetPacket.class, metaDataMap);
  }
}
