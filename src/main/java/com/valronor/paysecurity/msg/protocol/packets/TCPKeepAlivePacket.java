package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.TBase;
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

/**
 * Keep-alive packet; it carries no fields.
 */
public class TCPKeepAlivePacket implements TBase<TCPKeepAlivePacket, TCPKeepAlivePacket._Fields>,
		Serializable, Cloneable {
	private static final TStruct STRUCT_DESC = new TStruct("TCPKeepAlivePacket");
	private static final Map<Class<? extends StandardScheme>, SchemeFactory> schemes = new HashMap<Class<? extends StandardScheme>, SchemeFactory>();
	public static final Map<_Fields, FieldMetaData> metaDataMap;

	static {
		schemes.put(StandardScheme.class, new TCPKeepAlivePacketStandardSchemeFactory());
		// The map stays empty and is made unmodifiable before it is registered.
		Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(TCPKeepAlivePacket.class, metaDataMap);
	}

	public TCPKeepAlivePacket() {
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public TCPKeepAlivePacket(TCPKeepAlivePacket other) {
	}

	/**
	 * Java serialization is routed through this struct's own read(). Exception f is rewrapped
	 * because readObject may only throw IOException or ClassNotFoundException.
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

	public void clear() {
	}

	@Override
	public int compareTo(TCPKeepAlivePacket o) {
		// Packets of different classes are ordered by class name. Two of this class always compare
		// equal, since there are no fields. A null argument throws NullPointerException.
		if (!getClass().equals(o.getClass())) {
			return getClass().getName().compareTo(o.getClass().getName());
		}
		return 0;
	}

	public TCPKeepAlivePacket deepCopy() {
		return new TCPKeepAlivePacket(this);
	}

	public boolean equals(TCPKeepAlivePacket that) {
		if (that == null)
			return false;

		// Any two non-null instances are equal, so hashCode returns a constant to stay consistent.
		return true;
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof TCPKeepAlivePacket)
			return this.equals((TCPKeepAlivePacket) that);
		return false;
	}

	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	/**
	 * With no fields, every call ends in IllegalStateException.
	 */
	public Object getFieldValue(_Fields field) {
		switch (field) {
		}
		throw new IllegalStateException();
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public boolean isSet(_Fields field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		}
		throw new IllegalStateException();
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		// The scheme is looked up by the class returned from getScheme(). Only StandardScheme.class is registered in
		// the static block, so any other class finds no factory.
		schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("TCPKeepAlivePacket(");

		sb.append(")");
		return sb.toString();
	}

	public void validate() throws TException {
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	private static class TCPKeepAlivePacketStandardSchemeFactory implements
			SchemeFactory {
		@Override
		public TCPKeepAlivePacketStandardScheme getScheme() {
			return new TCPKeepAlivePacketStandardScheme();
		}
	}

	private static class TCPKeepAlivePacketStandardScheme extends
			StandardScheme<TCPKeepAlivePacket> {

		public void read(TProtocol iprot, TCPKeepAlivePacket struct) throws TException {
			iprot.readStructBegin();
			// every field present is skipped until a field of type 0 ends the struct
			while (true) {
				TField schemeField = iprot.readFieldBegin();
				if (schemeField.type == 0) {
					break;
				}
				// The struct declares no field ids, so every field read falls to default and is
				// consumed rather than rejected.
				switch (schemeField.id) {
				default:
					TProtocolUtil.skip(iprot, schemeField.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
			struct.validate();
		}

		public void write(TProtocol oprot, TCPKeepAlivePacket struct) throws TException {
			struct.validate();

			// Only the struct framing named by STRUCT_DESC is written, with no fields between.
			oprot.writeStructBegin(STRUCT_DESC);
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	public enum _Fields implements TFieldIdEnum {
		/**
		 * There are no constants, so byName stays empty, findByThriftId always returns null, and
		 * findByThriftIdOrThrow always throws.
		 */
		;
		private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Find the _Fields constant that matches fieldId, or null if its not found.
		 */
		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
			}
			return null;
		}

		/**
		 * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
		 */
		public static _Fields findByThriftIdOrThrow(int fieldId) {
			_Fields fields = findByThriftId(fieldId);
			if (fields == null) {
				throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
			}
			return fields;
		}

		/**
		 * Find the _Fields constant that matches name, or null if its not found.
		 */
		public static _Fields findByName(String name) {
			return byName.get(name);
		}

		private final short _thriftId;
		private final String _fieldName;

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
}
