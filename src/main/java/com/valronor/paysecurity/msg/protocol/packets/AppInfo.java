package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One host app in an {@link AuthConnPacket}: its SDK values and its user values.
 */
public class AppInfo implements TBase<AppInfo, AppInfo._Fields>, Serializable, Cloneable {

    private static final TStruct STRUCT_DESC = new TStruct("AppInfo");
    private static final TField SDK_MAP_FIELD_DESC = new TField("sdkMap", (byte) 13, (short) 1);
    private static final TField USER_MAP_FIELD_DESC = new TField("userMap", (byte) 13, (short) 2);

    public Map<String, String> sdkMap;
    public Map<String, String> userMap;

    public enum _Fields implements TFieldIdEnum {
        SDK_MAP((short) 1, "sdkMap"), USER_MAP((short) 2, "userMap");

        private final short thriftId;
        private final String fieldName;

        _Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return thriftId;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    public AppInfo() {
    }

    public AppInfo(AppInfo other) {
        if (other.sdkMap != null) {
            this.sdkMap = new HashMap<String, String>(other.sdkMap);
        }
        if (other.userMap != null) {
            this.userMap = new HashMap<String, String>(other.userMap);
        }
    }

    public AppInfo setSdkMap(Map<String, String> sdkMap) {
        this.sdkMap = sdkMap;
        return this;
    }

    public AppInfo setUserMap(Map<String, String> userMap) {
        this.userMap = userMap;
        return this;
    }

    public AppInfo deepCopy() {
        return new AppInfo(this);
    }

    public void clear() {
        this.sdkMap = null;
        this.userMap = null;
    }

    public _Fields fieldForId(int fieldId) {
        return fieldId == 1 ? _Fields.SDK_MAP : fieldId == 2 ? _Fields.USER_MAP : null;
    }

    public Object getFieldValue(_Fields field) {
        return field == _Fields.SDK_MAP ? sdkMap : userMap;
    }

    public boolean isSet(_Fields field) {
        return getFieldValue(field) != null;
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        if (field == _Fields.SDK_MAP) {
            this.sdkMap = (Map<String, String>) value;
        } else {
            this.userMap = (Map<String, String>) value;
        }
    }

    public int compareTo(AppInfo other) {
        int lastComparison = Boolean.valueOf(sdkMap != null).compareTo(other.sdkMap != null);
        if (lastComparison == 0 && sdkMap != null) {
            lastComparison = TBaseHelper.compareTo(sdkMap, other.sdkMap);
        }
        if (lastComparison == 0) {
            lastComparison = Boolean.valueOf(userMap != null).compareTo(other.userMap != null);
        }
        if (lastComparison == 0 && userMap != null) {
            lastComparison = TBaseHelper.compareTo(userMap, other.userMap);
        }
        return lastComparison;
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            if (field.type == 13 && (field.id == 1 || field.id == 2)) {
                TMap mapHeader = iprot.readMapBegin();
                Map<String, String> map = new HashMap<String, String>(2 * mapHeader.size);
                for (int i = 0; i < mapHeader.size; i++) {
                    String key = iprot.readString();
                    map.put(key, iprot.readString());
                }
                iprot.readMapEnd();
                setFieldValue(fieldForId(field.id), map);
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        writeMap(oprot, SDK_MAP_FIELD_DESC, sdkMap);
        writeMap(oprot, USER_MAP_FIELD_DESC, userMap);
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    private static void writeMap(TProtocol oprot, TField desc, Map<String, String> map) throws TException {
        if (map == null) {
            return;
        }
        oprot.writeFieldBegin(desc);
        oprot.writeMapBegin(new TMap((byte) 11, (byte) 11, map.size()));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            oprot.writeString(entry.getKey());
            oprot.writeString(entry.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof AppInfo && compareTo((AppInfo) that) == 0;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "AppInfo(sdkMap:" + sdkMap + ", userMap:" + userMap + ")";
    }
}
