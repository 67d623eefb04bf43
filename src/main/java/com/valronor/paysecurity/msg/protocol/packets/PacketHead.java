package com.valronor.paysecurity.msg.protocol.packets;

/**
 * The six-byte packet head: version, order (the packet type) and sequence number.
 */
public class PacketHead {

    public byte version;

    public byte order;

    private int seq;

    public PacketHead setVersion(byte version) {
        this.version = version;
        return this;
    }

    public PacketHead setOrder(byte order) {
        this.order = order;
        return this;
    }

    public PacketHead setSeq(int seq) {
        this.seq = seq;
        return this;
    }

    public byte getOrder() {
        return order;
    }

    public int getSeq() {
        return seq;
    }

    @Override
    public String toString() {
        return "PacketHead(version:" + version + ", order:" + order + ", seq:" + seq + ")";
    }
}
