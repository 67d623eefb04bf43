/*
 * Carries one protocol message: a PacketHead with version, order and sequence, plus a Thrift
 * content struct. It also holds send-time and resend bookkeeping fields, which only the accessors
 * below touch. PacketCodec builds a bare Packet through the protected constructor and fills it
 * with the chained setters.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.TBase;
import com.valronor.paysecurity.util.XxteaCipher;

@SuppressWarnings("rawtypes")
public class Packet {
    
    protected static final XxteaCipher mCrypter = new XxteaCipher();
	
	protected int mFactorTime;

	protected PacketHead head;
	
	protected TBase content;
	
	protected long mSendTime;

	protected int mResendTimes = 0;
	
	protected byte mResendFlag = 0;
	
	/**
	 * Leaves head and content null; encoding dereferences both, so set them first.
	 */
	protected Packet(){}
	
	public Packet(byte version, byte order, int seq){
	    head = new PacketHead();
	    head.setVersion(version).setOrder(order).setSeq(seq);
	}
	
	/**
	 * Leaves the version at whatever PacketHead holds by default.
	 */
	public Packet(byte order, int seq){
	    head = new PacketHead();
        head.setOrder(order).setSeq(seq);
	}
	
	public Packet(PacketHead head, TBase content){
		this.head = head;
		this.content = content;
	}
	
	public TBase getContent() {
		return content;
	}

	public PacketHead getHead() {
		return head;
	}
	
	public int getmFactorTime() {
        return mFactorTime;
    }

    public byte getmResendFlag() {
        return mResendFlag;
    }

    public int getmResendTimes() {
        return mResendTimes;
    }

    public long getmSendTime() {
        return mSendTime;
    }
	
	/**
	 * mResendFlag is a byte, so incrementing past 127 wraps to -128.
	 */
	public void mResendFlagAutoIncreasing(){
 		mResendFlag++;
	}

	public Packet setContent(TBase content) {
		this.content = content;
		return this;
	}

	public Packet setHead(PacketHead head) {
		this.head = head;
		return this;
	}
    public void setmFactorTime(int mFactorTime) {
        this.mFactorTime = mFactorTime;
    }

    public void setmResendTimes(int mResendTimes) {
        this.mResendTimes = mResendTimes;
    }

    public void setmSendTime(long mSendTime) {
        this.mSendTime = mSendTime;
    }
	
	
}
