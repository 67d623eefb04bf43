/*
 * Holds a Thrift struct of five optional fields (a token string, a binary uid, a one-byte network
 * type, a list of AppInfo records and a string-to-string map) and moves it to and from Thrift
 * protocols. The reference fields count as present when non-null, while the primitive networkType
 * keeps its presence in a bit of __isset_bitfield. read and write look up the nested standard
 * scheme in the static schemes map, and that scheme walks field ids 1 to 5 in order. Java
 * serialization goes through the same scheme over a compact protocol. The static block and the
 * _Fields enum give the id and name lookups and the metadata that generic Thrift code reads.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TException;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TBase;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Ordering, equality, copying and printing all walk the fields in id order 1 to 5, and each treats
 * an unset field as distinct from any set one.
 */
public class AuthConnPacket implements TBase<AuthConnPacket, AuthConnPacket._Fields>, Serializable, Cloneable {
   private static final TStruct STRUCT_DESC = new TStruct("AuthConnPacket");
   /**
    * Each descriptor holds the field's Thrift type code and id: 11 is string or binary, 3 is byte,
    * 15 is list and 13 is map. The scheme writes these headers and checks incoming type codes
    * against the same values.
    */
   private static final TField TOKEN_FIELD_DESC = new TField("token", (byte)11, (short)1);
   private static final TField UID_FIELD_DESC = new TField("uid", (byte)11, (short)2);
   private static final TField NETWORK_TYPE_FIELD_DESC = new TField("networkType", (byte)3, (short)3);
   private static final TField APPS_INFO_FIELD_DESC = new TField("appsInfo", (byte)15, (short)4);
   private static final TField EXT_MAP_FIELD_DESC = new TField("", (byte)13, (short)5);
   /**
    * Bit position of the networkType flag in __isset_bitfield. The accessors pass the literal 0,
    * which must stay equal to this.
    */
   private static final int __NETWORKTYPE_ISSET_ID = 0;
   // Tracks which primitive fields have been assigned
   private byte __isset_bitfield = 0;
   /**
    * Keyed by the scheme class a protocol reports. Only StandardScheme is put here, in the static
    * block.
    */
   private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemes = new HashMap();
   public String token;
   /**
    * The buffer may cover only part of its backing array, so getUid right-sizes it before exposing
    * the array.
    */
   public ByteBuffer uid;
   /**
    * A primitive can't be null, so whether it is present is tracked by the bit and not by its
    * value.
    */
   public byte networkType;
   public List<AppInfo> appsInfo;
   public Map<String,String> extMap;
   private _Fields[] optionals;
   /**
    * Filled once in the static block and wrapped unmodifiable.
    */
   public static final Map<_Fields, FieldMetaData> metaDataMap;

   /**
    * Leaves every field unset: references are null and the networkType bit is clear.
    */
   public AuthConnPacket() {
      this.optionals = new _Fields[]{AuthConnPacket._Fields.TOKEN, AuthConnPacket._Fields.UID, AuthConnPacket._Fields.NETWORK_TYPE, AuthConnPacket._Fields.APPS_INFO, AuthConnPacket._Fields.EXT_MAP};
   }

   public AuthConnPacket(AuthConnPacket other) {
      this.optionals = new _Fields[]{AuthConnPacket._Fields.TOKEN, AuthConnPacket._Fields.UID, AuthConnPacket._Fields.NETWORK_TYPE, AuthConnPacket._Fields.APPS_INFO, AuthConnPacket._Fields.EXT_MAP};
      // Copying the bits keeps networkType's presence, since its value is copied below whether it
      // is set or not.
      this.__isset_bitfield = other.__isset_bitfield;
      if (other.isSetToken()) {
         this.token = other.token;
      }

      if (other.isSetUid()) {
         // copyBinary gives the copy its own bytes, so a change to one packet's uid does not reach
         // the other.
         this.uid = TBaseHelper.copyBinary(other.uid);
      }

      this.networkType = other.networkType;
      if (other.isSetAppsInfo()) {
         List<AppInfo> __this__appsInfo = new ArrayList();
         Iterator appsInfoIterator = other.appsInfo.iterator();

         while(appsInfoIterator.hasNext()) {
            AppInfo other_element = (AppInfo)appsInfoIterator.next();
            // Each AppInfo is copied through its own copy constructor, so the new list shares no
            // elements with the source.
            __this__appsInfo.add(new AppInfo(other_element));
         }

         this.appsInfo = __this__appsInfo;
      }

      if (other.isSetExtMap()) {
         // Keys and values are immutable Strings, so a fresh map with the same entries is fully
         // independent.
         Map<String, String> __this__extMap = new HashMap();
         Iterator extMapIterator = other.extMap.entrySet().iterator();

         while(extMapIterator.hasNext()) {
            Map.Entry<String, String> other_element = (Map.Entry)extMapIterator.next();
            __this__extMap.put((String)other_element.getKey(), (String)other_element.getValue());
         }

         this.extMap = __this__extMap;
      }

   }

   /**
    * Java deserialization does not run field initializers or constructors of this class, so the
    * body is read through Thrift instead.
    */
   private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      try {
         // Clears the presence bit first so that networkType counts as set only if the stream
         // carries it.
         this.__isset_bitfield = 0;
         this.read(new TCompactProtocol(new TIOStreamTransport(stream)));
      } catch (TException e) {
         // The serialization hooks may throw only IOException, so Thrift failures are wrapped.
         throw new IOException(e);
      }
   }

   /**
    * Writes the struct as a compact-protocol body that readObject reads back.
    */
   private void writeObject(ObjectOutputStream stream) throws IOException {
      try {
         this.write(new TCompactProtocol(new TIOStreamTransport(stream)));
      } catch (TException e) {
         throw new IOException(e);
      }
   }

   /**
    * Creates the list on first use, which also marks appsInfo as set.
    */
   public void addToAppsInfo(AppInfo elem) {
      if (this.appsInfo == null) {
         this.appsInfo = new ArrayList();
      }

      this.appsInfo.add(elem);
   }

   /**
    * Returns the stored buffer as it is, with no right-sizing, unlike getUid.
    */
   public ByteBuffer bufferForUid() {
      return this.uid;
   }

   /**
    * Leaves all five fields unset. networkType loses its bit and is also zeroed.
    */
   public void clear() {
      this.token = null;
      this.uid = null;
      this.setNetworkTypeIsSet(false);
      this.networkType = 0;
      this.appsInfo = null;
      this.extMap = null;
   }

   /**
    * Compares presence first and then value, field by field, and returns at the first difference.
    * Since false orders before true, a packet without a token sorts before one with a token
    * whatever the other fields hold.
    */
   public int compareTo(AuthConnPacket other) {
      int lastComparison;
      // Objects of different runtime classes are ordered by class name.
      if (!this.getClass().equals(other.getClass())) {
         return this.getClass().getName().compareTo(other.getClass().getName());
      } else {
         lastComparison = Boolean.valueOf(this.isSetToken()).compareTo(other.isSetToken());
         if (lastComparison != 0) {
            return lastComparison;
         } else {
            if (this.isSetToken()) {
               lastComparison = TBaseHelper.compareTo(this.token, other.token);
               if (lastComparison != 0) {
                  return lastComparison;
               }
            }

            lastComparison = Boolean.valueOf(this.isSetUid()).compareTo(other.isSetUid());
            if (lastComparison != 0) {
               return lastComparison;
            } else {
               if (this.isSetUid()) {
                  lastComparison = TBaseHelper.compareTo(this.uid, other.uid);
                  if (lastComparison != 0) {
                     return lastComparison;
                  }
               }

               lastComparison = Boolean.valueOf(this.isSetNetworkType()).compareTo(other.isSetNetworkType());
               if (lastComparison != 0) {
                  return lastComparison;
               } else {
                  if (this.isSetNetworkType()) {
                     lastComparison = TBaseHelper.compareTo(this.networkType, other.networkType);
                     if (lastComparison != 0) {
                        return lastComparison;
                     }
                  }

                  lastComparison = Boolean.valueOf(this.isSetAppsInfo()).compareTo(other.isSetAppsInfo());
                  if (lastComparison != 0) {
                     return lastComparison;
                  } else {
                     if (this.isSetAppsInfo()) {
                        lastComparison = TBaseHelper.compareTo(this.appsInfo, other.appsInfo);
                        if (lastComparison != 0) {
                           return lastComparison;
                        }
                     }

                     lastComparison = Boolean.valueOf(this.isSetExtMap()).compareTo(other.isSetExtMap());
                     if (lastComparison != 0) {
                        return lastComparison;
                     } else {
                        if (this.isSetExtMap()) {
                           lastComparison = TBaseHelper.compareTo(this.extMap, other.extMap);
                           if (lastComparison != 0) {
                              return lastComparison;
                           }
                        }

                        return 0;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Same result as the copy constructor: an independent uid, list and map.
    */
   public AuthConnPacket deepCopy() {
      return new AuthConnPacket(this);
   }

   /**
    * Two fields match only if both are unset, or both are set with equal values. A token set in
    * one packet and null in the other makes them unequal.
    */
   public boolean equals(AuthConnPacket that) {
      if (that == null) {
         return false;
      } else {
         boolean this_present_token = this.isSetToken();
         boolean that_present_token = that.isSetToken();
         if ((this_present_token || that_present_token) && (!this_present_token || !that_present_token || !this.token.equals(that.token))) {
            return false;
         } else {
            boolean this_present_uid = this.isSetUid();
            boolean that_present_uid = that.isSetUid();
            if ((this_present_uid || that_present_uid) && (!this_present_uid || !that_present_uid || !this.uid.equals(that.uid))) {
               return false;
            } else {
               boolean this_present_networkType = this.isSetNetworkType();
               boolean that_present_networkType = that.isSetNetworkType();
               // The byte values are compared only when both bits are set. Two unset network types
               // match even if the raw bytes differ.
               if ((this_present_networkType || that_present_networkType) && (!this_present_networkType || !that_present_networkType || this.networkType != that.networkType)) {
                  return false;
               } else {
                  boolean this_present_appsInfo = this.isSetAppsInfo();
                  boolean that_present_appsInfo = that.isSetAppsInfo();
                  if ((this_present_appsInfo || that_present_appsInfo) && (!this_present_appsInfo || !that_present_appsInfo || !this.appsInfo.equals(that.appsInfo))) {
                     return false;
                  } else {
                     boolean this_present_extMap = this.isSetExtMap();
                     boolean that_present_extMap = that.isSetExtMap();
                     if (this_present_extMap || that_present_extMap) {
                        if (!this_present_extMap || !that_present_extMap) {
                           return false;
                        }

                        if (!this.extMap.equals(that.extMap)) {
                           return false;
                        }
                     }

                     return true;
                  }
               }
            }
         }
      }
   }

   /**
    * Any object that is not an AuthConnPacket, null included, is unequal.
    */
   public boolean equals(Object that) {
      return that != null && that instanceof AuthConnPacket ? this.equals((AuthConnPacket)that) : false;
   }

   /**
    * Returns null for an id outside 1 to 5.
    */
   public _Fields fieldForId(int fieldId) {
      return AuthConnPacket._Fields.findByThriftId(fieldId);
   }

   public List<AppInfo> getAppsInfo() {
      return this.appsInfo;
   }

   /**
    * Gives null when the list is unset, while getAppsInfoSize gives 0 in that case.
    */
   public Iterator<AppInfo> getAppsInfoIterator() {
      return this.appsInfo == null ? null : this.appsInfo.iterator();
   }

   public int getAppsInfoSize() {
      return this.appsInfo == null ? 0 : this.appsInfo.size();
   }

   public Map<String, String> getExtMap() {
      return this.extMap;
   }

   public int getExtMapSize() {
      return this.extMap == null ? 0 : this.extMap.size();
   }

   /**
    * networkType comes back boxed as a Byte. uid comes back as a byte[] through getUid, which may
    * replace the stored buffer.
    */
   public Object getFieldValue(_Fields field) {
      switch(field) {
      case TOKEN:
         return this.getToken();
      case UID:
         return this.getUid();
      case NETWORK_TYPE:
         return this.getNetworkType();
      case APPS_INFO:
         return this.getAppsInfo();
      case EXT_MAP:
         return this.getExtMap();
      default:
         throw new IllegalStateException();
      }
   }

   public byte getNetworkType() {
      return this.networkType;
   }

   public String getToken() {
      return this.token;
   }

   /**
    * rightSize swaps in a buffer that spans its whole array when needed, so array() returns
    * exactly the uid bytes. The call therefore changes this.uid as a side effect.
    */
   public byte[] getUid() {
      this.setUid(TBaseHelper.rightSize(this.uid));
      return this.uid == null ? null : this.uid.array();
   }

   public int hashCode() {
      return 0;
   }

   /**
    * A null field throws IllegalArgumentException instead of reporting false.
    */
   public boolean isSet(_Fields field) {
      if (field == null) {
         throw new IllegalArgumentException();
      } else {
         switch(field) {
         case TOKEN:
            return this.isSetToken();
         case UID:
            return this.isSetUid();
         case NETWORK_TYPE:
            return this.isSetNetworkType();
         case APPS_INFO:
            return this.isSetAppsInfo();
         case EXT_MAP:
            return this.isSetExtMap();
         default:
            throw new IllegalStateException();
         }
      }
   }

   public boolean isSetAppsInfo() {
      return this.appsInfo != null;
   }

   public boolean isSetExtMap() {
      return this.extMap != null;
   }

   /**
    * True only after setNetworkType, a read of field 3 or a copy of a packet where it was set.
    * Assigning the public field directly does not set the bit.
    */
   public boolean isSetNetworkType() {
      return EncodingUtils.testBit(this.__isset_bitfield, 0);
   }

   public boolean isSetToken() {
      return this.token != null;
   }

   public boolean isSetUid() {
      return this.uid != null;
   }

   /**
    * Creates the map on first use. An existing key has its value replaced.
    */
   public void putToExtMap(String key, String val) {
      if (this.extMap == null) {
         this.extMap = new HashMap();
      }

      this.extMap.put(key, val);
   }

   /**
    * Only StandardScheme is registered, so the protocol must report that scheme class. The cast
    * reaches this struct's reader.
    */
   public void read(TProtocol iprot) throws TException {
      ((AuthConnPacketStandardScheme)schemes.get(iprot.getScheme()).getScheme()).read(iprot, this);
   }

   public AuthConnPacket setAppsInfo(List<AppInfo> appsInfo) {
      this.appsInfo = appsInfo;
      return this;
   }

   /**
    * Passing true does nothing here, because presence follows from a non-null list. Only false has
    * an effect, and it clears the field.
    */
   public void setAppsInfoIsSet(boolean value) {
      if (!value) {
         this.appsInfo = null;
      }

   }

   public AuthConnPacket setExtMap(Map<String,String> extMap) {
      this.extMap = extMap;
      return this;
   }

   public void setExtMapIsSet(boolean value) {
      if (!value) {
         this.extMap = null;
      }

   }

   /**
    * A null value unsets the field and any other value sets it. A value of the wrong type throws
    * ClassCastException, and a null field makes the switch throw NullPointerException.
    */
   public void setFieldValue(_Fields field, Object value) {
      switch(field) {
      case TOKEN:
         if (value == null) {
            this.unsetToken();
         } else {
            this.setToken((String)value);
         }
         break;
      case UID:
         if (value == null) {
            this.unsetUid();
         } else {
            this.setUid((ByteBuffer)value);
         }
         break;
      case NETWORK_TYPE:
         if (value == null) {
            this.unsetNetworkType();
         } else {
            // The value must be a Byte, which is unboxed. An Integer, for example, fails the cast.
            this.setNetworkType((Byte)value);
         }
         break;
      case APPS_INFO:
         if (value == null) {
            this.unsetAppsInfo();
         } else {
            this.setAppsInfo((List)value);
         }
         break;
      case EXT_MAP:
         if (value == null) {
            this.unsetExtMap();
         } else {
            this.setExtMap((Map)value);
         }
      }

   }

   /**
    * Sets the bit as well, which is what makes write emit field 3.
    */
   public AuthConnPacket setNetworkType(byte networkType) {
      this.networkType = networkType;
      this.setNetworkTypeIsSet(true);
      return this;
   }

   public void setNetworkTypeIsSet(boolean value) {
      this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
   }

   public AuthConnPacket setToken(String token) {
      this.token = token;
      return this;
   }

   public void setTokenIsSet(boolean value) {
      if (!value) {
         this.token = null;
      }

   }

   public AuthConnPacket setUid(ByteBuffer uid) {
      this.uid = uid;
      return this;
   }

   /**
    * ByteBuffer.wrap shares the caller's array instead of copying it, so later changes to that
    * array show through uid.
    */
   public AuthConnPacket setUid(byte[] uids) {
      this.setUid(uids == null ? (ByteBuffer)null : ByteBuffer.wrap(uids));
      return this;
   }

   public void setUidIsSet(boolean value) {
      if (!value) {
         this.uid = null;
      }

   }

   /**
    * Only set fields are printed, with ", " placed before every field but the first. A token "a"
    * and networkType 2 give "AuthConnPacket(token:a, networkType:2)".
    */
   public String toString() {
      StringBuilder sb = new StringBuilder("AuthConnPacket(");
      boolean first = true;
      if (this.isSetToken()) {
         sb.append("token:");
         if (this.token == null) {
            sb.append("null");
         } else {
            sb.append(this.token);
         }

         first = false;
      }

      if (this.isSetUid()) {
         if (!first) {
            sb.append(", ");
         }

         sb.append("uid:");
         if (this.uid == null) {
            sb.append("null");
         } else {
            // The helper renders the buffer's bytes in readable form, not the ByteBuffer's own
            // toString.
            TBaseHelper.toString(this.uid, sb);
         }

         first = false;
      }

      if (this.isSetNetworkType()) {
         if (!first) {
            sb.append(", ");
         }

         sb.append("networkType:");
         sb.append(this.networkType);
         first = false;
      }

      if (this.isSetAppsInfo()) {
         if (!first) {
            sb.append(", ");
         }

         sb.append("appsInfo:");
         if (this.appsInfo == null) {
            sb.append("null");
         } else {
            sb.append(this.appsInfo);
         }

         first = false;
      }

      if (this.isSetExtMap()) {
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

   public void unsetAppsInfo() {
      this.appsInfo = null;
   }

   public void unsetExtMap() {
      this.extMap = null;
   }

   /**
    * Only the bit is cleared. The old byte stays in the field but is ignored by equals, compareTo
    * and write.
    */
   public void unsetNetworkType() {
      this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
   }

   public void unsetToken() {
      this.token = null;
   }

   public void unsetUid() {
      this.uid = null;
   }

   /**
    * Performs no checks, but read and write still call it at their boundaries.
    */
   public void validate() throws TException {
   }

   /**
    * The scheme lookup works as in read.
    */
   public void write(TProtocol oprot) throws TException {
      ((AuthConnPacketStandardScheme)schemes.get(oprot.getScheme()).getScheme()).write(oprot, this);
   }

   static {
      // Registers the factory that read and write look up.
      schemes.put(StandardScheme.class, new AuthConnPacketStandardSchemeFactory());
      Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
      // Requirement code 2 marks each field optional, which matches write emitting only the fields
      // that are set.
      tmpMap.put(AuthConnPacket._Fields.TOKEN, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11)));
      // The extra true flags the string type as binary, so generic tooling treats uid as bytes.
      tmpMap.put(AuthConnPacket._Fields.UID, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)11, true)));
      tmpMap.put(AuthConnPacket._Fields.NETWORK_TYPE, new FieldMetaData("", (byte)2, new FieldValueMetaData((byte)3)));
      tmpMap.put(AuthConnPacket._Fields.APPS_INFO, new FieldMetaData("", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, AppInfo.class))));
      tmpMap.put(AuthConnPacket._Fields.EXT_MAP, new FieldMetaData("", (byte)2, new MapMetaData((byte)13, new FieldValueMetaData((byte)11), new FieldValueMetaData((byte)11))));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      // Makes the metadata reachable by class through Thrift's global registry.
      FieldMetaData.addStructMetaDataMap(AuthConnPacket.class, metaDataMap);
   }

   /**
    * Turns the struct into a stream of field headers and back. The order of fields written here is
    * the id order.
    */
   private static class AuthConnPacketStandardScheme extends StandardScheme<AuthConnPacket> {
      private AuthConnPacketStandardScheme() {
      }

      /**
       * Reads headers until STOP. Each known id with the expected type fills its field, and
       * anything else is skipped, so extra or mistyped fields from a peer do not fail the read.
       */
      public void read(TProtocol iprot, AuthConnPacket struct) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField schemeField = iprot.readFieldBegin();
            // Type 0 is STOP, the marker write emits after the last field.
            if (schemeField.type == 0) {
               iprot.readStructEnd();
               struct.validate();
               return;
            }

            switch(schemeField.id) {
            case 1:
               // A matching id with an unexpected type is skipped instead of rejected.
               if (schemeField.type == 11) {
                  struct.token = iprot.readString();
                  // For reference fields setXIsSet(true) is a no-op; the assignment above is what
                  // marks the field set.
                  struct.setTokenIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 2:
               if (schemeField.type == 11) {
                  struct.uid = iprot.readBinary();
                  struct.setUidIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 3:
               if (schemeField.type == 3) {
                  struct.networkType = iprot.readByte();
                  struct.setNetworkTypeIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 4:
               if (schemeField.type == 15) {
                  TList listHeader = iprot.readListBegin();
                  // The list is preallocated to the size in the header, and each element reads its
                  // own struct body.
                  struct.appsInfo = new ArrayList(listHeader.size);

                  for(int i = 0; i < listHeader.size; ++i) {
                     AppInfo element = new AppInfo();
                     element.read(iprot);
                     struct.appsInfo.add(element);
                  }

                  iprot.readListEnd();
                  struct.setAppsInfoIsSet(true);
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            case 5:
               if (schemeField.type == 13) {
                  TMap mapHeader = iprot.readMapBegin();
                  // Doubling the size keeps the load under HashMap's default 0.75, so filling it
                  // causes no rehash. With 10 entries, 20 is requested and rounded to 32.
                  struct.extMap = new HashMap(2 * mapHeader.size);

                  for(int i = 0; i < mapHeader.size; ++i) {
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
            // Unknown ids are skipped, so fields from a newer peer are tolerated.
            default:
               TProtocolUtil.skip(iprot, schemeField.type);
            }

            // A repeated id later in the stream overwrites the earlier value.
            iprot.readFieldEnd();
         }
      }

      /**
       * Writes each set field in id order, then STOP. Unset fields are left out entirely.
       */
      public void write(TProtocol oprot, AuthConnPacket struct) throws TException {
         struct.validate();
         oprot.writeStructBegin(AuthConnPacket.STRUCT_DESC);
         // Presence here is the same as non-null, so the two checks agree.
         if (struct.token != null && struct.isSetToken()) {
            oprot.writeFieldBegin(AuthConnPacket.TOKEN_FIELD_DESC);
            oprot.writeString(struct.token);
            oprot.writeFieldEnd();
         }

         if (struct.uid != null && struct.isSetUid()) {
            oprot.writeFieldBegin(AuthConnPacket.UID_FIELD_DESC);
            oprot.writeBinary(struct.uid);
            oprot.writeFieldEnd();
         }

         // Only the bit decides. A byte assigned to the public field without setNetworkType is not
         // written.
         if (struct.isSetNetworkType()) {
            oprot.writeFieldBegin(AuthConnPacket.NETWORK_TYPE_FIELD_DESC);
            oprot.writeByte(struct.networkType);
            oprot.writeFieldEnd();
         }

         if (struct.appsInfo != null && struct.isSetAppsInfo()) {
            oprot.writeFieldBegin(AuthConnPacket.APPS_INFO_FIELD_DESC);
            // Element type 12 is struct. The count comes from size(), so the list must not change
            // while it is being written.
            oprot.writeListBegin(new TList((byte)12, struct.appsInfo.size()));
            Iterator appsInfoIterator = struct.appsInfo.iterator();

            while(appsInfoIterator.hasNext()) {
               AppInfo info = (AppInfo)appsInfoIterator.next();
               info.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
         }

         if (struct.extMap != null && struct.isSetExtMap()) {
            oprot.writeFieldBegin(AuthConnPacket.EXT_MAP_FIELD_DESC);
            // Both key and value type are 11, string, so each entry is written as two strings in
            // iteration order.
            oprot.writeMapBegin(new TMap((byte)11, (byte)11, struct.extMap.size()));
            Iterator extMapIterator = struct.extMap.entrySet().iterator();

            while(extMapIterator.hasNext()) {
               Map.Entry<String, String> entry = (Map.Entry)extMapIterator.next();
               oprot.writeString((String)entry.getKey());
               oprot.writeString((String)entry.getValue());
            }

            oprot.writeMapEnd();
            oprot.writeFieldEnd();
         }

         // STOP ends the struct, so the read loop returns here.
         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   /**
    * Each call returns a new scheme instance, which keeps no state between calls.
    */
   private static class AuthConnPacketStandardSchemeFactory implements SchemeFactory {
      private AuthConnPacketStandardSchemeFactory() {
      }

      public AuthConnPacketStandardScheme getScheme() {
         return new AuthConnPacketStandardScheme();
      }
   }

   /**
    * Ties each field to its Thrift id and name, for lookup by either one.
    */
   public static enum _Fields implements TFieldIdEnum {
      TOKEN((short)1, "token"),
      UID((short)2, "uid"),
      NETWORK_TYPE((short)3, "networkType"),
      APPS_INFO((short)4, "appsInfo"),
      EXT_MAP((short)5, "");

      private static final Map<String, _Fields> byName = new HashMap();
      private final short _thriftId;
      private final String _fieldName;

      static {
         // Builds the name index once from every constant.
         Iterator fieldsIterator = EnumSet.allOf(_Fields.class).iterator();

         while(fieldsIterator.hasNext()) {
            _Fields field = (_Fields)fieldsIterator.next();
            byName.put(field.getFieldName(), field);
         }

      }

      private _Fields(short thriftId, String fieldName) {
         this._thriftId = thriftId;
         this._fieldName = fieldName;
      }

      public static _Fields findByName(String name) {
         return (_Fields)byName.get(name);
      }

      /**
       * Returns null for an unknown id, which fieldForId passes on.
       */
      public static _Fields findByThriftId(int fieldId) {
         switch(fieldId) {
         case 1:
            return TOKEN;
         case 2:
            return UID;
         case 3:
            return NETWORK_TYPE;
         case 4:
            return APPS_INFO;
         case 5:
            return EXT_MAP;
         default:
            return null;
         }
      }

      /**
       * For callers that need a field: it throws IllegalArgumentException with the id in the
       * message instead of returning null.
       */
      public static _Fields findByThriftIdOrThrow(int fieldId) {
         _Fields fields = findByThriftId(fieldId);
         if (fields == null) {
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
         } else {
            return fields;
         }
      }

      public String getFieldName() {
         return this._fieldName;
      }

      public short getThriftFieldId() {
         return this._thriftId;
      }
   }
}
