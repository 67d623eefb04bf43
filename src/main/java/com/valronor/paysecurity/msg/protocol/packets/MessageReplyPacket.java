/*
 * Holds one Thrift struct with three optional fields: a binary uid, a string-to-string pushInfo
 * map and a 32-bit receiveSeq. read and write look up a scheme factory in the static schemes map
 * by the protocol's scheme class, then hand the work to the nested standard scheme, which walks
 * the fields by Thrift id. uid and pushInfo count as set whenever they are non-null. receiveSeq is
 * a primitive, so its set state lives in bit 0 of __isset_bitfield, and setters and unset methods
 * must keep that bit in step with the int. Java serialization goes through the same read and
 * write, using TCompactProtocol over the object stream.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TException;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TBase;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageReplyPacket implements TBase<MessageReplyPacket, MessageReplyPacket._Fields>, Serializable, Cloneable {
    /**
     * Bit index for receiveSeq in __isset_bitfield. isSetReceiveSeq and unsetReceiveSeq pass the
     * literal 0 instead of this constant, so the two must stay equal.
     */
    private static final int __RECEIVESEQ_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("MessageReplyPacket");
    /**
     * Each descriptor's type code is the Thrift wire type: 11 is string or binary, 13 is map and 8
     * is i32. Ids 1 to 3 must agree with _Fields.findByThriftId and with the cases in the scheme's
     * read switch.
     */
    private static final TField UID_FIELD_DESC = new TField("uid", (byte) 11, (short) 1);
    private static final TField PUSH_INFO_FIELD_DESC = new TField("pushInfo", (byte) 13, (short) 2);
    private static final TField RECEIVE_SEQ_FIELD_DESC = new TField("receiveSeq", (byte) 8, (short) 3);
    /**
     * Only StandardScheme is registered, in the static block below.
     */
    private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemes = new HashMap();
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Only bit 0 is used, and it marks receiveSeq as set.
     */
    private byte __isset_bitfield = 0;
    private _Fields[] optionals = {_Fields.UID, _Fields.PUSH_INFO, _Fields.RECEIVE_SEQ};
    public ByteBuffer uid;
    public Map<String, String> pushInfo;
    /**
     * A primitive int cannot be null, so 0 alone cannot show absence; the bitfield records whether
     * it was assigned.
     */
    public int receiveSeq;

    /**
     * Links each field's Thrift id to its name for lookups by id or by name.
     */
    public enum _Fields implements TFieldIdEnum {
        UID((short) 1, "uid"),
        PUSH_INFO((short) 2, "pushInfo"),
        RECEIVE_SEQ((short) 3, "receiveSeq");

        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Fills the name lookup once, when the class is initialised, from every enum constant.
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields _fields = (_Fields) it.next();
                byName.put(_fields.getFieldName(), _fields);
            }
        }

        _Fields(short s, String str) {
            this._thriftId = s;
            this._fieldName = str;
        }

        public static _Fields findByName(String str) {
            return byName.get(str);
        }

        /**
         * Returns null for any id outside 1 to 3; for example, 4 gives null.
         */
        public static _Fields findByThriftId(int i) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        return null;
                    }
                    return RECEIVE_SEQ;
                }
                return PUSH_INFO;
            }
            return UID;
        }

        /**
         * Same lookup as findByThriftId, but an unknown id raises IllegalArgumentException instead
         * of returning null.
         */
        public static _Fields findByThriftIdOrThrow(int i) {
            _Fields findByThriftId = findByThriftId(i);
            if (findByThriftId != null) {
                return findByThriftId;
            }
            throw new IllegalArgumentException("Field " + i + " doesn't exist!");
        }

        public String getFieldName() {
            return this._fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }
    }

    private static class MessageReplyPacketStandardScheme extends StandardScheme<MessageReplyPacket> {


        /**
         * Reads fields until one arrives with type 0 (STOP), then calls validate. A field with an
         * unknown id, or with a known id but the wrong type, is skipped. For example, field 3 sent
         * as a string leaves receiveSeq and its bit untouched.
         */
        public void read(TProtocol protocol, MessageReplyPacket messageReplyPacket) throws TException {
            protocol.readStructBegin();
            while (true) {
                TField field = protocol.readFieldBegin();
                byte type = field.type;
                if (type == 0) {
                    protocol.readStructEnd();
                    messageReplyPacket.validate();
                    return;
                }
                // Counts the map entries read so far in case 2; the other cases do not use it.
                int index = 0;
                switch (field.id) {
                    case 1:
                        if (type == 11) {
                            messageReplyPacket.uid = protocol.readBinary();
                            messageReplyPacket.setUidIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(protocol, type);
                            break;
                        }
                    case 2:
                        if (type == 13) {
                            TMap mapHeader = protocol.readMapBegin();
                            // Capacity is twice the declared entry count, so 5 entries get 10
                            // slots. That keeps the load at 0.5, under HashMap's default 0.75, so
                            // the map does not resize while it fills.
                            messageReplyPacket.pushInfo = new HashMap(mapHeader.size * 2);
                            while (index < mapHeader.size) {
                                String key = protocol.readString();
                                String value = protocol.readString();
                                messageReplyPacket.pushInfo.put(key, value);
                                index++;
                            }
                            // The map end must be read before readFieldEnd below, or the
                            // protocol's position would be wrong for the next field header.
                            protocol.readMapEnd();
                            messageReplyPacket.setPushInfoIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(protocol, type);
                            break;
                        }
                    case 3:
                        if (type == 8) {
                            messageReplyPacket.receiveSeq = protocol.readI32();
                            messageReplyPacket.setReceiveSeqIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(protocol, type);
                            break;
                        }
                    default:
                        TProtocolUtil.skip(protocol, type);
                        break;
                }
                protocol.readFieldEnd();
            }
        }


        /**
         * Writes only the fields that are set. receiveSeq goes out only when its bit is set, so a
         * value assigned straight to the public field without setReceiveSeq is not written.
         */
        public void write(TProtocol protocol, MessageReplyPacket messageReplyPacket) throws TException {
            messageReplyPacket.validate();
            protocol.writeStructBegin(MessageReplyPacket.STRUCT_DESC);
            if (messageReplyPacket.uid != null && messageReplyPacket.isSetUid()) {
                protocol.writeFieldBegin(MessageReplyPacket.UID_FIELD_DESC);
                protocol.writeBinary(messageReplyPacket.uid);
                protocol.writeFieldEnd();
            }
            if (messageReplyPacket.pushInfo != null && messageReplyPacket.isSetPushInfo()) {
                protocol.writeFieldBegin(MessageReplyPacket.PUSH_INFO_FIELD_DESC);
                // The header declares string keys and values and the entry count. The loop below
                // must write exactly that many pairs for a reader to stay aligned.
                protocol.writeMapBegin(new TMap((byte) 11, (byte) 11, messageReplyPacket.pushInfo.size()));
                for (Map.Entry<String, String> entry : messageReplyPacket.pushInfo.entrySet()) {
                    protocol.writeString(entry.getKey());
                    protocol.writeString(entry.getValue());
                }
                protocol.writeMapEnd();
                protocol.writeFieldEnd();
            }
            if (messageReplyPacket.isSetReceiveSeq()) {
                protocol.writeFieldBegin(MessageReplyPacket.RECEIVE_SEQ_FIELD_DESC);
                protocol.writeI32(messageReplyPacket.receiveSeq);
                protocol.writeFieldEnd();
            }
            // The STOP marker is what ends the read loop on the other side.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    private static class MessageReplyPacketStandardSchemeFactory implements SchemeFactory {

        @Override
        public MessageReplyPacketStandardScheme getScheme() {
            return new MessageReplyPacketStandardScheme();
        }
    }

    static {
        // Registers the one scheme factory, then builds per-field metadata. Requirement code 2
        // marks each field as optional.
        schemes.put(StandardScheme.class, new MessageReplyPacketStandardSchemeFactory());
        EnumMap enumMap = new EnumMap(_Fields.class);
        // The true flag marks uid's string type as binary data, not text.
        enumMap.put(_Fields.UID, new FieldMetaData("", (byte) 2, new FieldValueMetaData((byte) 11, true)));
        enumMap.put(_Fields.PUSH_INFO, new FieldMetaData("", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData((byte) 11), new FieldValueMetaData((byte) 11))));
        enumMap.put(_Fields.RECEIVE_SEQ, new FieldMetaData("", (byte) 2, new FieldValueMetaData((byte) 8)));
        // Exposes the metadata read-only and registers it globally against this class.
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(MessageReplyPacket.class, metaDataMap);
    }

    public MessageReplyPacket() {
    }

    /**
     * Copy constructor. The bitfield is copied first so receiveSeq keeps its set state. uid is
     * copied into a fresh buffer, and pushInfo into a new map, so later puts on either object do
     * not reach the other.
     */
    public MessageReplyPacket(MessageReplyPacket messageReplyPacket) {
        this.__isset_bitfield = messageReplyPacket.__isset_bitfield;
        if (messageReplyPacket.isSetUid()) {
            this.uid = TBaseHelper.copyBinary(messageReplyPacket.uid);
        }
        if (messageReplyPacket.isSetPushInfo()) {
            HashMap hashMap = new HashMap();
            for (Map.Entry<String, String> entry : messageReplyPacket.pushInfo.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
            this.pushInfo = hashMap;
        }
        this.receiveSeq = messageReplyPacket.receiveSeq;
    }

    /**
     * Java deserialization hook. The bitfield is cleared before decoding, so receiveSeq counts as
     * set only if the stream holds field 3.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = (byte) 0;
            read(new TCompactProtocol(new TIOStreamTransport(objectInputStream)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Java serialization hook. Thrift errors are wrapped in IOException, as writeObject's
     * signature requires.
     */
    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(objectOutputStream)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns the stored buffer itself, without the resizing that getUid performs.
     */
    public ByteBuffer bufferForUid() {
        return this.uid;
    }

    /**
     * Returns all three fields to unset, with receiveSeq zeroed as well as its bit cleared.
     */
    public void clear() {
        this.uid = null;
        this.pushInfo = null;
        setReceiveSeqIsSet(false);
        this.receiveSeq = 0;
    }

    @Override
    public int compareTo(MessageReplyPacket messageReplyPacket) {
        if (!getClass().equals(messageReplyPacket.getClass())) {
            return getClass().getName().compareTo(messageReplyPacket.getClass().getName());
        }
        int compareTo = Boolean.valueOf(isSetUid()).compareTo(Boolean.valueOf(messageReplyPacket.isSetUid()));
        if (compareTo != 0) {
            return compareTo;
        }
        if (isSetUid() && (compareTo = TBaseHelper.compareTo(this.uid, messageReplyPacket.uid)) != 0) {
            return compareTo;
        }
        int compareTo2 = Boolean.valueOf(isSetPushInfo()).compareTo(Boolean.valueOf(messageReplyPacket.isSetPushInfo()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        if (isSetPushInfo() && (compareTo2 = TBaseHelper.compareTo(this.pushInfo, messageReplyPacket.pushInfo)) != 0) {
            return compareTo2;
        }
        int compareTo3 = Boolean.valueOf(isSetReceiveSeq()).compareTo(Boolean.valueOf(messageReplyPacket.isSetReceiveSeq()));
        if (compareTo3 != 0) {
            return compareTo3;
        }
        // Returns 0 when receiveSeq is unset on both sides, or set and equal.
        if (!isSetReceiveSeq() || (compareTo3 = TBaseHelper.compareTo(this.receiveSeq, messageReplyPacket.receiveSeq)) == 0) {
            return 0;
        }
        return compareTo3;
    }

    public TBase deepCopy() {
        return copyPacket();
    }

    public MessageReplyPacket copyPacket() {
        return new MessageReplyPacket(this);
    }

    /**
     * Two fields match when both are unset, or both are set with equal values. receiveSeq values
     * are ignored when both bits are clear, so 5 and 7 compare equal in that case.
     */
    public boolean equals(MessageReplyPacket messageReplyPacket) {
        if (messageReplyPacket == null) {
            return false;
        }
        boolean isSetUid = isSetUid();
        boolean isSetUid2 = messageReplyPacket.isSetUid();
        if ((isSetUid || isSetUid2) && !(isSetUid && isSetUid2 && this.uid.equals(messageReplyPacket.uid))) {
            return false;
        }
        boolean isSetPushInfo = isSetPushInfo();
        boolean isSetPushInfo2 = messageReplyPacket.isSetPushInfo();
        if ((isSetPushInfo || isSetPushInfo2) && !(isSetPushInfo && isSetPushInfo2 && this.pushInfo.equals(messageReplyPacket.pushInfo))) {
            return false;
        }
        boolean isSetReceiveSeq = isSetReceiveSeq();
        boolean isSetReceiveSeq2 = messageReplyPacket.isSetReceiveSeq();
        if ((isSetReceiveSeq || isSetReceiveSeq2) && !(isSetReceiveSeq && isSetReceiveSeq2 && this.receiveSeq == messageReplyPacket.receiveSeq)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof already yields false for null, so the first test only makes that explicit.
        if (obj == null || !(obj instanceof MessageReplyPacket)) {
            return false;
        }
        return equals((MessageReplyPacket) obj);
    }

    public _Fields fieldForId(int i) {
        return findFieldForId(i);
    }

    public _Fields findFieldForId(int i) {
        return _Fields.findByThriftId(i);
    }


    /**
     * receiveSeq is returned boxed, whether or not its bit is set.
     */
    public Object getFieldValue(_Fields _fields) {
        switch (_fields) {
            case UID:
                return getUid();
            case PUSH_INFO:
                return getPushInfo();
            case RECEIVE_SEQ:
                return Integer.valueOf(getReceiveSeq());
            default:
                throw new IllegalStateException();
        }
    }

    public Map<String, String> getPushInfo() {
        return this.pushInfo;
    }

    /**
     * Reports 0 for an unset map, the same as for an empty one.
     */
    public int getPushInfoSize() {
        Map<String, String> map = this.pushInfo;
        if (map == null) {
            return 0;
        }
        return map.size();
    }

    public int getReceiveSeq() {
        return this.receiveSeq;
    }

    /**
     * rightSize swaps uid for a buffer whose backing array holds exactly the remaining bytes, and
     * stores that buffer back. This makes array() return only the uid bytes: a 3-byte view into a
     * 10-byte array becomes a new 3-byte array. Calling this getter can therefore replace the uid
     * field.
     */
    public byte[] getUid() {
        setUid(TBaseHelper.rightSize(this.uid));
        ByteBuffer byteBuffer = this.uid;
        if (byteBuffer == null) {
            return null;
        }
        return byteBuffer.array();
    }

    @Override
    public int hashCode() {
        return 0;
    }


    /**
     * A null argument raises IllegalArgumentException.
     */
    public boolean isSet(_Fields _fields) {
        if (_fields == null) {
            throw new IllegalArgumentException();
        }
        switch (_fields) {
            case UID:
                return isSetUid();
            case PUSH_INFO:
                return isSetPushInfo();
            case RECEIVE_SEQ:
                return isSetReceiveSeq();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSetPushInfo() {
        return this.pushInfo != null;
    }

    public boolean isSetReceiveSeq() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public boolean isSetUid() {
        return this.uid != null;
    }

    /**
     * Creates the map on first use, so calling this also marks pushInfo as set.
     */
    public void putToPushInfo(String str, String str2) {
        if (this.pushInfo == null) {
            this.pushInfo = new HashMap();
        }
        this.pushInfo.put(str, str2);
    }

    @Override
    public void read(TProtocol protocol) throws TException {
        ((MessageReplyPacketStandardScheme) schemes.get(protocol.getScheme()).getScheme()).read(protocol, this);
    }


    /**
     * A null value unsets the field. Otherwise the value is cast to the field's type, so a wrong
     * type raises ClassCastException.
     */
    public void setFieldValue(_Fields _fields, Object obj) {
        switch (_fields) {
            case UID:
                if (obj == null) {
                    unsetUid();
                    return;
                } else {
                    setUid((ByteBuffer) obj);
                    return;
                }
            case PUSH_INFO:
                if (obj == null) {
                    unsetPushInfo();
                    return;
                } else {
                    setPushInfo((Map) obj);
                    return;
                }
            case RECEIVE_SEQ:
                if (obj == null) {
                    unsetReceiveSeq();
                } else {
                    setReceiveSeq(((Integer) obj).intValue());
                }
                return;
            default:
                return;
        }
    }

    public MessageReplyPacket setPushInfo(Map<String, String> map) {
        this.pushInfo = map;
        return this;
    }

    /**
     * Passing true does nothing, because set state follows from non-null; passing false discards
     * the map.
     */
    public void setPushInfoIsSet(boolean z) {
        if (z) {
            return;
        }
        this.pushInfo = null;
    }

    /**
     * Sets the bit as well, which is what makes write emit field 3.
     */
    public MessageReplyPacket setReceiveSeq(int i) {
        this.receiveSeq = i;
        setReceiveSeqIsSet(true);
        return this;
    }

    public void setReceiveSeqIsSet(boolean z) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, z);
    }

    /**
     * ByteBuffer.wrap shares the caller's array, so later changes to that array show up in uid.
     */
    public MessageReplyPacket setUid(byte[] bArr) {
        setUid(bArr == null ? (ByteBuffer) null : ByteBuffer.wrap(bArr));
        return this;
    }

    public MessageReplyPacket setUid(ByteBuffer byteBuffer) {
        this.uid = byteBuffer;
        return this;
    }

    /**
     * Same pattern as setPushInfoIsSet: true is a no-op and false drops the buffer.
     */
    public void setUidIsSet(boolean z) {
        if (z) {
            return;
        }
        this.uid = null;
    }

    @Override
    public String toString() {
        // Lists only the fields that are set, separated by commas. With only receiveSeq set to 7
        // the result is MessageReplyPacket(receiveSeq:7).
        StringBuilder sb = new StringBuilder("MessageReplyPacket(");
        boolean hasUid = isSetUid();
        String str = "";
        if (hasUid) {
            sb.append("uid:");
            if (this.uid == null) {
                sb.append("null");
            } else {
                TBaseHelper.toString(this.uid, sb);
            }
            str = ", ";
        }
        if (isSetPushInfo()) {
            sb.append(str);
            sb.append("pushInfo:");
            if (this.pushInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.pushInfo);
            }
            str = ", ";
        }
        if (isSetReceiveSeq()) {
            sb.append(str);
            sb.append("receiveSeq:");
            sb.append(this.receiveSeq);
        }
        sb.append(")");
        return sb.toString();
    }

    public void unsetPushInfo() {
        this.pushInfo = null;
    }

    /**
     * Clears only the bit; the int keeps its last value, but write, equals and compareTo ignore it
     * after this.
     */
    public void unsetReceiveSeq() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public void unsetUid() {
        this.uid = null;
    }

    /**
     * Has no checks, since every field is optional; read calls it after decoding and write before
     * encoding.
     */
    public void validate() throws TException {
    }

    /**
     * Delegates to the scheme registered for the protocol's scheme class, as read does.
     */
    @Override
    public void write(TProtocol protocol) throws TException {
        ((MessageReplyPacketStandardScheme) schemes.get(protocol.getScheme()).getScheme()).write(protocol, this);
    }
}
