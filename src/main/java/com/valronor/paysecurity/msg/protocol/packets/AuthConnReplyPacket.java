/*
 * Holds an authentication-connection reply as a Thrift struct with two optional fields, a one-byte
 * state and a string-to-string map, and converts it to and from a Thrift protocol. read and write
 * look up the protocol's scheme in the static schemes table and hand off to
 * AuthConnReplyPacketStandardScheme, which walks the wire fields by id and skips unknown or
 * mistyped ones. Presence of state is a bit in __isset_bitfield, while presence of the map is
 * simply a non-null extMap. Java serialization goes through the same read and write over the
 * compact protocol, so both paths share one encoding.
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
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class AuthConnReplyPacket implements TBase<AuthConnReplyPacket, AuthConnReplyPacket._Fields>, Serializable,
        Cloneable {

    /**
     * Maps between Thrift field ids, field names and enum constants; fieldForId and fieldEnumForId
     * resolve ids through it, while the standard scheme switches on raw ids directly.
     */
    public static enum _Fields implements TFieldIdEnum {
        STATE((short) 1, "state"), EXT_MAP((short) 2, "");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
        static {
            // Fills the name index once at class initialization from every constant, so findByName
            // needs no locking afterwards.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Returns null for any id other than 1 or 2, for example 3 gives null; callers that cannot
         * accept null use findByThriftIdOrThrow instead.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
            case 1:
                return STATE;
            case 2:
                return EXT_MAP;
            default:
                return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        private final String _fieldName;

        private final short _thriftId;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        public String getFieldName() {
            return _fieldName;
        }

        public short getThriftFieldId() {
            return _thriftId;
        }
    }

    private static class AuthConnReplyPacketStandardScheme extends StandardScheme<AuthConnReplyPacket> {

        /**
         * Reads fields until the STOP marker; id 1 is taken only when typed BYTE (3) and id 2 only
         * when typed MAP (13), and anything else, including a known id with the wrong type, is
         * skipped so extra fields from a peer do not break decoding.
         */
        public void read(TProtocol iprot, AuthConnReplyPacket struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's STOP marker, which ends the field list of the struct.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                case 1:
                    if (schemeField.type == 3) {
                        struct.state = iprot.readByte();
                        // Marks state present, since a decoded 0 would otherwise look the same as
                        // a field that never arrived.
                        struct.setStateIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 13) {
                        {
                            TMap mapHeader = iprot.readMapBegin();
                            // Sized from the wire header at twice the entry count, which keeps the
                            // map under the default 0.75 load-factor threshold; for 10 entries the
                            // capacity rounds up to 32 with a threshold of 24, so no rehash
                            // happens while filling.
                            struct.extMap = new HashMap<String, String>(2 * mapHeader.size);
                            for (int i = 0; i < mapHeader.size; ++i) {
                                String key;
                                String value;
                                key = iprot.readString();
                                value = iprot.readString();
                                // A duplicate key on the wire replaces the earlier value, so the
                                // last pair read wins.
                                struct.extMap.put(key, value);
                            }
                            iprot.readMapEnd();
                        }
                        // A no-op for true, because the map is already assigned and its non-null
                        // value is what marks it present.
                        struct.setExtMapIsSet(true);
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

            // validate has no checks, so any decoded combination of present and absent fields is
            // accepted.
            struct.validate();
        }

        /**
         * Writes only present fields: state only when its bit is set and the map only when
         * non-null, then closes with a field STOP so readers know where the struct ends.
         */
        public void write(TProtocol oprot, AuthConnReplyPacket struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.isSetState()) {
                oprot.writeFieldBegin(STATE_FIELD_DESC);
                oprot.writeByte(struct.state);
                oprot.writeFieldEnd();
            }
            if (struct.extMap != null) {
                if (struct.isSetExtMap()) {
                    oprot.writeFieldBegin(EXT_MAP_FIELD_DESC);
                    {
                        // Key and value element types are both STRING (11), and the count comes
                        // from the map's current size, so the map must not change while it is
                        // being written.
                        oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, struct.extMap.size()));
                        for (Map.Entry<String, String> entry : struct.extMap.entrySet()) {
                            oprot.writeString(entry.getKey());
                            oprot.writeString(entry.getValue());
                        }
                        oprot.writeMapEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Hands out a fresh scheme object on every call; the scheme keeps no state of its own.
     */
    private static class AuthConnReplyPacketStandardSchemeFactory implements SchemeFactory {
        public AuthConnReplyPacketStandardScheme getScheme() {
            return new AuthConnReplyPacketStandardScheme();
        }
    }

    /**
     * Bit index of state inside __isset_bitfield; it is the only bit in use.
     */
    private static final int __STATE_ISSET_ID = 0;

    private static final TStruct STRUCT_DESC = new TStruct("AuthConnReplyPacket");

    private static final TField STATE_FIELD_DESC = new TField("state", (byte) 3, (short) 1);

    private static final TField EXT_MAP_FIELD_DESC = new TField("", (byte) 13, (short) 2);

    /**
     * Keyed by the scheme class a protocol reports through getScheme; only StandardScheme is
     * registered, so read and write need a protocol that reports that scheme.
     */
    private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemes = new HashMap<Class<? extends StandardScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new AuthConnReplyPacketStandardSchemeFactory());
    }

    public static final Map<_Fields, FieldMetaData> metaDataMap;

    static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // The requirement type 2 is Thrift's OPTIONAL, matching the scheme, which writes each
        // field only when present.
        tmpMap.put(_Fields.STATE, new FieldMetaData("", (byte) 2, new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.EXT_MAP,
                new FieldMetaData("", (byte) 2, new MapMetaData((byte) 13, new FieldValueMetaData(
                        (byte) 11), new FieldValueMetaData((byte) 11))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata globally with FieldMetaData so Thrift helpers can find it by this
        // class.
        FieldMetaData.addStructMetaDataMap(AuthConnReplyPacket.class, metaDataMap);
    }

    private byte __isset_bitfield = 0;

    private _Fields optionals[] = { _Fields.STATE, _Fields.EXT_MAP };

    /**
     * Public and writable directly, but assigning it does not set the presence bit, so only
     * setState makes the value get written.
     */
    public byte state;

    /**
     * Null means the field is absent; a non-null map, even an empty one, is written.
     */
    public Map<String, String> extMap;

    public AuthConnReplyPacket() {
    }

    /**
     * Copies the presence bits and state as they are, and copies the map entry by entry into a new
     * HashMap so later puts on either packet do not affect the other; String keys and values are
     * immutable, so sharing them is enough.
     */
    public AuthConnReplyPacket(AuthConnReplyPacket other) {
        __isset_bitfield = other.__isset_bitfield;
        this.state = other.state;
        if (other.isSetExtMap()) {
            Map<String, String> __this__extMap = new HashMap<String, String>();
            for (Map.Entry<String, String> other_element : other.extMap.entrySet()) {

                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();

                String __this__extMap_copy_key = other_element_key;

                String __this__extMap_copy_value = other_element_value;

                __this__extMap.put(__this__extMap_copy_key, __this__extMap_copy_value);
            }
            this.extMap = __this__extMap;
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Java serialization doesn't call the default constructor, so reset the flags here.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Writes the Thrift compact encoding instead of default field serialization, wrapping any
     * TException in an IOException as writeObject requires.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Zeroes state as well as clearing its bit, so getState returns 0 afterwards.
     */
    public void clear() {
        setStateIsSet(false);
        this.state = 0;
        this.extMap = null;
    }

    /**
     * Orders by class name first, then field by field in id order, with an absent field sorting
     * before a present one; for example a packet with state unset compares below one whose state
     * is set to 0, returning -1.
     */
    public int compareTo(AuthConnReplyPacket other) {
        int lastComparison = 0;

        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        lastComparison = Boolean.valueOf(isSetState()).compareTo(other.isSetState());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetState()) {
            lastComparison = TBaseHelper.compareTo(this.state, other.state);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetExtMap()).compareTo(other.isSetExtMap());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetExtMap()) {
            lastComparison = TBaseHelper.compareTo(this.extMap, other.extMap);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public TBase deepCopy() {
        return deepCopyPacket();
    }

    public AuthConnReplyPacket deepCopyPacket() {
        return new AuthConnReplyPacket(this);
    }

    /**
     * Compares a field's value only when at least one side has it; two packets with state unset
     * are equal even if their raw state bytes differ.
     */
    public boolean equals(AuthConnReplyPacket that) {
        if (that == null) {
            return false;
        }

        boolean this_present_state = isSetState();
        boolean that_present_state = that.isSetState();
        if (this_present_state || that_present_state) {
            if (!(this_present_state && that_present_state)) {
                return false;
            }
            if (this.state != that.state) {
                return false;
            }
        }

        boolean this_present_extMap = isSetExtMap();
        boolean that_present_extMap = that.isSetExtMap();
        if (this_present_extMap || that_present_extMap) {
            if (!(this_present_extMap && that_present_extMap)) {
                return false;
            }
            if (!this.extMap.equals(that.extMap)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AuthConnReplyPacket) {
            return this.equals((AuthConnReplyPacket) that);
        }
        return false;
    }

    public _Fields fieldForId(int fieldId) {
        return fieldEnumForId(fieldId);
    }

    public _Fields fieldEnumForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public Map<String, String> getExtMap() {
        return this.extMap;
    }

    public int getExtMapSize() {
        return (this.extMap == null) ? 0 : this.extMap.size();
    }


    /**
     * Returns the raw state boxed as a Byte even when its bit is clear, so an unset state reads as
     * 0 here.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case STATE:
            return Byte.valueOf(getState());

        case EXT_MAP:
            return getExtMap();

        }
        throw new IllegalStateException();
    }

    public byte getState() {
        return this.state;
    }

    @Override
    public int hashCode() {
        return 0;
    }


    /**
     * Rejects null explicitly with IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case STATE:
            return isSetState();
        case EXT_MAP:
            return isSetExtMap();
        }
        throw new IllegalStateException();
    }

    public boolean isSetExtMap() {
        return this.extMap != null;
    }

    public boolean isSetState() {
        return EncodingUtils.testBit(__isset_bitfield, __STATE_ISSET_ID);
    }

    /**
     * Creates the map on first use, which also makes the field present.
     */
    public void putToExtMap(String key, String val) {
        if (this.extMap == null) {
            this.extMap = new HashMap<String, String>();
        }
        this.extMap.put(key, val);
    }

    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Stores the caller's map reference without copying it; passing null marks the field absent.
     */
    public AuthConnReplyPacket setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
        return this;
    }

    /**
     * Only false has an effect, by dropping the map; true cannot make a null map present.
     */
    public void setExtMapIsSet(boolean value) {
        if (!value) {
            this.extMap = null;
        }
    }


    /**
     * A null value unsets the field; otherwise the value must be a Byte for STATE or a map for
     * EXT_MAP, with the map cast unchecked, and a wrong type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case STATE:
            if (value == null) {
                unsetState();
            } else {
                setState((Byte) value);
            }
            break;

        case EXT_MAP:
            if (value == null) {
                unsetExtMap();
            } else {
                setExtMap((Map<String, String>) value);
            }
            break;

        }
    }

    /**
     * Sets the presence bit along with the value, which write needs to emit the field.
     */
    public AuthConnReplyPacket setState(byte state) {
        this.state = state;
        setStateIsSet(true);
        return this;
    }

    public void setStateIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STATE_ISSET_ID, value);
    }

    /**
     * Lists only present fields, separated by a comma and space.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AuthConnReplyPacket(");
        boolean first = true;

        if (isSetState()) {
            sb.append("state:");
            sb.append(this.state);
            first = false;
        }
        if (isSetExtMap()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("");
            if (this.extMap == null) {
                sb.append("null");
            } else {
                sb.append(this.extMap);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public void unsetExtMap() {
        this.extMap = null;
    }

    public void unsetState() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STATE_ISSET_ID);
    }

    /**
     * There are no required fields to check, so this never throws.
     */
    public void validate() throws TException {

    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }
}
