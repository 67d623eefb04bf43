/*
 * Turns packets into bytes and back. The wire form is a 6-byte header (version byte, order byte,
 * 4-byte sequence int) followed by the Thrift-serialized content. On decode, the order byte
 * selects the content class through MessageProtocalConstants.ORDER_PACKET_DICT. Compression and
 * encryption are separate helpers driven by a flag byte that CodecContext packs and unpacks;
 * encode and decode do not call them.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.TBase;
import com.valronor.paysecurity.util.CodecFactory;
import com.valronor.paysecurity.util.GzipUtil;
import com.valronor.paysecurity.util.XxteaCipher;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public class PacketCodec {

	public static final int HEAD_LENGTH = 6;

	private static ConcurrentHashMap<Byte, Class<? extends Packet>> packetClassCache = new ConcurrentHashMap<Byte, Class<? extends Packet>>();
	
	/**
	 * A single cipher instance shared by both flag helpers.
	 */
	protected static final XxteaCipher mCrypter = new XxteaCipher();

	/**
	 * 解析二进制流
	 * 
	 * @param byteBuffer
	 * @return
	 * @throws PacketParseException
	 */
	public static Packet decode(ByteBuffer byteBuffer) throws PacketParseException {
		TDeserializer deserializer =  CodecFactory.getDeserializer();
		Packet retinfo = new Packet();
		// 第1步：解析包头
		PacketHead head = parseHeader(byteBuffer, deserializer);
		retinfo.setHead(head);
		// 第2步：解析包体
		try {
			// Three cases end in a PacketParseException whose message is the order: an order
			// missing from the dictionary, a class that cannot be instantiated, and a body that
			// fails to deserialize.
			Class tBaseClazz = getTBaseClazz(head.getOrder());
			if (tBaseClazz == null) {
				throw new PacketParseException("" + head.getOrder());
			}
			TBase tBase = (TBase) tBaseClazz.newInstance();
			// Everything after the header, up to the buffer's limit, is taken as the body, so the
			// buffer is left fully consumed.
			byte[] body = new byte[byteBuffer.remaining()];
			byteBuffer.get(body);
			deserializer.deserialize(tBase, body);
			retinfo.setContent(tBase);
		} catch (Exception e) {
			throw new PacketParseException("" + head.getOrder(), e);
		}
		return retinfo;
	}
	

    /**
     * Reverses doEncryptCompression by decrypting first, then gunzipping. Flag 3 does both, 1 only
     * gunzips, 2 only decrypts, and 0 returns the input array unchanged.
     */
    public static byte[] doDecryptUnCompression(byte[] ret, byte encryptCompression)
    {
        if (encryptCompression != 0){
            CodecContext context = new CodecContext().setEncryptCompression(encryptCompression);
            if (context.isEncrept){
                ret = mCrypter.decrypt(ret);
            }
            
            if (context.isCompress){
                ret = GzipUtil.decompress(ret);
            }
            
        }
        return ret;
    }

    /**
     * Compresses before encrypting. Example: flag 3 gzips and then encrypts, flag 1 only gzips,
     * and 0 returns the array as given.
     */
    public static byte[] doEncryptCompression(byte[] ret, byte encryptCompression)
    {
        if (encryptCompression != 0){
            CodecContext context = new CodecContext().setEncryptCompression(encryptCompression);
            if (context.isCompress){
                ret = GzipUtil.compress(ret);
            }
            
            if (context.isEncrept){
                ret = mCrypter.encrypt(ret);
            }
            
        }
        return ret;
    }

	private static void doregister(Class<? extends Packet> packetClazz) throws NoSuchMethodException, SecurityException {
	}

	/**
	 * 打包数据包
	 * 
	 * @param packet
	 * @return
	 * @throws PacketParseException
	 */
	public static ByteBuffer encode(Packet packet) throws PacketParseException {
		TSerializer serializer = CodecFactory.getSerializer();
		try {
			byte[] bytes = serializer.serialize(packet.content);
			// 封装包头
			ByteBuffer buffer = ByteBuffer.allocate(bytes.length + HEAD_LENGTH);
			serializeHead(buffer, packet.head);
			// 封装包体
			buffer.put(bytes);
			((Buffer) buffer).flip();
			return buffer;
		} catch (Exception e) {
			throw new PacketParseException("encode object error, head:" + packet.head.toString(), e);
		}
	}

	public static int getCurrentVersion() {
		return 1;
	}

    // Looks up the content class registered for the order in the packet dictionary.
	private static Class<? extends TBase> getTBaseClazz(byte dataId) throws ClassNotFoundException {
        if (!MessageProtocalConstants.ORDER_PACKET_DICT.containsKey(dataId))
        {
            return null;
        }
        else
        {
            // The dictionary holds simple class names, which are resolved inside this package.
            return (Class<? extends TBase>) Class.forName("com.valronor.paysecurity.msg.protocol.packets." + MessageProtocalConstants.ORDER_PACKET_DICT.get(dataId));
        }

    }
	/**
	 * 解析包头
	 * 
	 * @param bufferedArray
	 * @return
	 * @throws PacketParseException
	 */
	private static PacketHead parseHeader(ByteBuffer bufferedArray, TDeserializer deserializer) throws PacketParseException {
		if (bufferedArray.remaining() < HEAD_LENGTH) {
			throw new PacketParseException("错误的数据包，数据包的长度小于6个字节");
		}

		PacketHead head = new PacketHead();
		// Reads version, order and sequence in that order, the sequence as a 4-byte int in the
		// buffer's byte order, and leaves the position just past the header.
		head.setVersion(bufferedArray.get()).setOrder(bufferedArray.get()).setSeq(bufferedArray.getInt());
		return head;
	}

	/**
	 * 向一个数据包类注册处理函数
	 * 
	 * @param packetClazz
	 */
	public static void registerPacketClass(Class<? extends Packet> packetClazz) {
		try {
			doregister(packetClazz);
		} catch (Exception e) {
			System.out.println("" + packetClazz.getName() + "出错，错误信息：" + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException("" + packetClazz.getName() + "出错，错误信息：" + e.getMessage(), e);
		}
		System.out.println("" + packetClazz.getName());
	}

	private static void serializeHead(ByteBuffer buffer, PacketHead head) {
		// Writes the fields in the same order parseHeader reads them, so decode can read back what
		// encode writes.
		buffer.put(head.version).put(head.getOrder()).putInt(head.getSeq());
	}
	
	
	
	/**
	 * In the flag byte, bit 0 means compress and bit 1 means encrypt. getEncryptCompression builds
	 * the byte from the booleans and setEncryptCompression reads it back, so both set gives 3;
	 * other bits are ignored.
	 */
	public static class CodecContext{
	    public boolean isCompress = false;
	    public boolean isEncrept = false;
        
        public byte getEncryptCompression(){
            byte res = 0;
            if (isCompress){
                res |= 1;
            }
            
            if (isEncrept){
                res |= 1 << 1;
            }
            
            return res;
        }
        
        public CodecContext setEncryptCompression(byte encryptCompression){
            isCompress = (encryptCompression & 1)  != 0;
            
            isEncrept = (encryptCompression & (1 << 1)) !=  0;
            
            return this;
        }
        
        public CodecContext setIsCompress(boolean isCompress){
            this.isCompress = isCompress;
            return this;
        }
        
        public CodecContext setIsEncrept(boolean isEncrept){
            this.isEncrept = isEncrept;
            return this;
        }
	    
	}

}
