/*
 * Gathers the byte codes, status values, map keys and size limits that the message protocol
 * shares, all as static constants. The ORDER_PACKET_DICT map is filled by a static block to
 * translate each command byte into a packet class name for parsing. Command codes run from 1 to
 * 0xF with 0xA unused, and 0x00 is taken by the TCP keepalive. The encryption and compression
 * flags act as bits: compression 0x01 and encryption 0x02 combine to 0x03 for both.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息包类型
 */
public class MessageProtocalConstants {
	/**
	 * 当前版本号
	 */
	public static final byte PACKET_VERSION = (byte) 1;
	/**
	 * Requests and replies come in pairs where the reply code is the request code plus one, for
	 * example 1 and 2, or AUTHCONN 0xC and 0xD; CUSTOM_MESSAGE 9 and REQUEST_RESEND 0xB have no
	 * reply code.
	 */
	public static final byte REGISTER_COMMAND = (byte) 1;  //注册请求包
	public static final byte REGISTER_REPLY_COMMAND = (byte) 2;    //注册响应包
	public static final byte KEEPALIVE_COMMAND = (byte) 3;		//心跳包
	public static final byte KEEPALIVE_REPLY_COMMAND = (byte) 4; //心跳包响应
	public static final byte ONLINE_COMMAND = (byte) 5;   // 在线模快通知
	public static final byte ONLINE_REPLY_COMMAND = (byte) 6; //在线模快通知回复
	public static final byte MESSAGE_COMMAND = (byte) 7;  //消息通知
	public static final byte MESSAGE_REPLY_COMMAND = (byte) 8; //消息通知回复
	public static final byte CUSTOM_MESSAGE_COMMAND = (byte) 9; // 自定义消息
	public static final byte REQUEST_RESEND_COMMAND = (byte) 0xB; //请求重发消息包
	public static final byte AUTHCONN_COMMAND = (byte) 0xC;   //认证专用包
	public static final byte AUTHCONN_REPLY_COMMAND = (byte) 0xD; //认证专用回复包 
	public static final byte SDK2_REGISTER_COMMAND = (byte) 0xE; //注册包
	public static final byte SDK2_REGISTER_REPLY_COMMAND = (byte) 0xF; //注册回复包
	
	/**
	 * 注册状态表
	 */
	public static final byte RG_STAT_NEW = 0;
	/**
	 * Registration status values; NEW is 0 and UPDATE is 1.
	 */
	public static final byte RG_STAT_UPDATE = 1;
	
	/**
	 * Shares the command space of the dictionary and is separate from KEEPALIVE_COMMAND, which is
	 * 3.
	 */
	public static final byte TCP_KEEPALIVE_COMMAND =0x00;
	
	
	/**
	 * 不加密不压缩
	 */
	public static final byte DISABLE_ENCRYPT_COMPRESSION=0x00;
	
	/**
	 * 压缩
	 */
	public static final byte ENABLE_COMPRESSION =0x01;
	
	/**
	 * 加密
	 */
	public static final byte ENABLE_ENCRYPT =0x02;
	
	/**
	 * 加密并且压缩
	 */
	public static final byte ENABLE_ENCRYPT_COMPRESSION =0x03;
		
	
	/**
	 * 心跳包回复存活状态码
	 */
	public static final byte KA_STATE_OK = 0;
	/**
	 * Keepalive reply states run 0 to 3, with 0 as the only healthy value.
	 */
	public static final byte KA_STATE_BUSY = 1;
	public static final byte KA_STATE_SERVER_ERR = 2;
    public static final byte KA_STATE_REG_ERR = 3;
	
	
	/**
	 * 认证回复状态码
	 */
	public static final byte Auth_STATE_OK = 0;
	/**
	 * Authentication reply states: 0 means success and 1 means failure.
	 */
	public static final byte Auth_STATE_FAIL = 1;
	
	/**
	 * 消息类型
	 */
	public static final byte MT_AIRPUSH = 0;
	/**
	 * Message types are numbered 0 to 3.
	 */
	public static final byte MT_IM = 1;
	public static final byte MT_MEDIA = 2;
	public static final byte MT_UNIPUSH = 3;
	
	
	/**
	 * APP信息KEY
	 */
	public static final String APPINFO_APKID = "apkid";
	/**
	 * String keys for app info fields; each value is the literal key text.
	 */
	public static final String APPINFO_APPKEY = "appkey";
	public static final String APPINFO_PUSHID = "pushid";
	public static final String APPINFO_VERNAME = "versionname";
	public static final String APPINFO_VERCODE = "versioncode";	
	public static final String APPINFO_SDKVERSION = "sdkversion";
	public static final String APPINFO_UNIPAYVER = "unipayver";
	
	public static final String AUTHREPLY_FIRST_RECEIVE = "";
	
	/**
	 * 接收消息的时间间隔
	 */
	public static final String AUTHREPLY_RECEIVE_INTERVAL  ="";

	/**
	 * 允许接收消息数的最大值
	 */
	public static final String AUTHREPLY_MAX_RECEIVE="";
	
	/**
	 * 每隔几天清空一次消息数
	 */
	public static final String AUTHREPLY_DAY_INTERVAL = "";
	
	/**
	 * 升级SDK的url
	 */
	public static final String CMP_UPDATE_URL = "";
	
	/**
	 * 升级SDK包文件的MD5值
	 */
	public static final String CMP_UPDATE_SDK_MD5 = "";
	
	/**
	 * 消息类型，APP回执消息，SDK升级消息
	 */
	public static final byte CMP_APPREPLY = 1;
	/**
	 * Message kinds for CMP: 1 is the app receipt and 2 is the SDK update.
	 */
	public static final byte CMP_SDKUPDATE = 2;
	
	public static final String CMP_UID = "";
	
	/**
	 * 有效时间标识
	 */
	public static final String CMP_EXPIRED = "";
	
	/**
	 * 透传消息内容
	 */
	public static final String CMP_PUSHINFO = "";
	
	/**
	 * 强制显示
	 */
	public static final String MSG_FORCE_DISPLAY = "";
	
	/**
	 * 延迟显示时间
	 */
	public static final String EXTDATA_KEY_DELAYSHOWTIME = "";
	
	//用于协议包解析的字典
	public static final Map<Byte, String> ORDER_PACKET_DICT = new HashMap<Byte, String>();
	
	
	/**
	 * Network types use every value from 0x00 to 0x10 once each, with 0x00 meaning unknown and
	 * 0x10 meaning WiFi.
	 */
	public static final byte NETWORK_TYPE_UNKNOW = 0x00;
	/**
	 * GPRS 2G
	 */
	public static final byte NETWORK_TYPE_GPRS = 0x01;
	
	/**
	 * EDGE 2G
	 */
	public static final byte NETWORK_TYPE_EDGE = 0x02;
	
	/**
	 * UMTS 3G
	 */
	public static final byte NETWORK_TYPE_UMTS = 0x03;
	
	/**
	 * CDMA 2G
	 */
	public static final byte NETWORK_TYPE_CDMA = 0x04;

	/**
	 * EVDO_0 3G
	 */
	public static final byte NETWORK_TYPE_EVDO_0 = 0x05;
	
	/**
	 * EVDO_A 3G
	 */
	public static final byte NETWORK_TYPE_EVDO_A = 0x06;
	
	/**
	 * 1xRTT 2G
	 */
	public static final byte NETWORK_TYPE_1xRTT = 0x07;

	/**
	 * HSDPA 3G
	 */
	public static final byte NETWORK_TYPE_HSDPA = 0x08;
	
	
	/**
	 * HSUPA 3G
	 */
	public static final byte NETWORK_TYPE_HSUPA = 0x09;
	
	/**
	 * HSPA 3G
	 * HSDPA +　HSUPA =  HSPA
	 */
	public static final byte NETWORK_TYPE_HSPA = 0x0A;
	
  /**
   * IDEN 2G
   */
  public static final byte NETWORK_TYPE_IDEN = 0x0B;
  
  /**
   * EVDO_B 3G
   */
  public static final byte NETWORK_TYPE_EVDO_B = 0x0C;

  /**
   * LTE  4G
   */
  public static final byte NETWORK_TYPE_LTE = 0x0D;

  /**
   * EHRPD 3G
   */
  public static final byte NETWORK_TYPE_EHRPD = 0x0E;
  
  /**
   * HSPA+ 3.5G
   */
  public static final byte NETWORK_TYPE_HSPAP = 0x0F;

  
  /**
   * WIFI 
   */
  public static final byte NETWORK_TYPE_WIFI = 0x10;
  //拆包组包部分
  public static final int USER_ID_LENGTH = 16;    //“终端设备唯一标识”字段的取值长度，以byte为单位
  /**
   * 40960 bytes is 40 times 1024, that is 40 KiB.
   */
  public static final int MESSAGE_MAX_LEGHT = 40960;          // 消息包的最大长度，以byte为单位
  /**
   * 255 is the largest value that an unsigned byte can hold.
   */
  public static final int UDP_PACKET_MAX_LEGHT = 255;  // udp数据包的最大长度，以byte为单位
  public static final int UNGZIP_DATA_LENGTH_MAX = 400;// GZIP数据压缩后的长度必须等于或小于此值
	
	
	static {
		// Keys are autoboxed to Byte, so lookups must pass a byte; get(0xD) with an int literal
		// boxes to Integer and finds nothing, while get((byte) 0xD) returns AuthConnReplyPacket.
		ORDER_PACKET_DICT.put(TCP_KEEPALIVE_COMMAND, "TCPKeepAlivePacket");
		// Codes 1 and 2 map to names with an _old suffix, while the registration pair 0xE and 0xF
		// maps to RegistPacket and RegistReplyPacket.
		ORDER_PACKET_DICT.put(REGISTER_COMMAND, "RegistPacket_old");
		ORDER_PACKET_DICT.put(REGISTER_REPLY_COMMAND, "RegistReplyPacket_old");
		ORDER_PACKET_DICT.put(KEEPALIVE_COMMAND, "KeepalivePacket");
		ORDER_PACKET_DICT.put(KEEPALIVE_REPLY_COMMAND, "KeepaliveReplyPacket");
		ORDER_PACKET_DICT.put(ONLINE_COMMAND, "OnlineCheckPacket");
		ORDER_PACKET_DICT.put(ONLINE_REPLY_COMMAND, "OnlineCheckReplyPacket");
		ORDER_PACKET_DICT.put(MESSAGE_COMMAND, "MessageSetPacket");
		ORDER_PACKET_DICT.put(MESSAGE_REPLY_COMMAND, "MessageReplyPacket");
		// REQUEST_RESEND_COMMAND (0xB) gets no entry, so looking it up returns null.
		ORDER_PACKET_DICT.put(CUSTOM_MESSAGE_COMMAND, "CustomMessagePacket");
		ORDER_PACKET_DICT.put(AUTHCONN_COMMAND, "AuthConnPacket");
		ORDER_PACKET_DICT.put(AUTHCONN_REPLY_COMMAND, "AuthConnReplyPacket");
		ORDER_PACKET_DICT.put(SDK2_REGISTER_COMMAND, "RegistPacket");//注册
		ORDER_PACKET_DICT.put(SDK2_REGISTER_REPLY_COMMAND, "RegistReplyPacket");//注册
		
	}
}
