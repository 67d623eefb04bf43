package com.valronor.paysecurity.util;

/**
 * Thread-safe sequence number generator for protocol messages.
 */
public class SequenceGenerator {
    /**
     * Returns the protocol version.
     *
     * @return protocol version
     */
    public static byte protocolVersion() {
        return 2;
    }

    public static int port = 8889; //通信端口
    public static short sequence = 1; //命令序列号生成器

    /**
     * 获取命令序列号,这个过程应保证原子一致性
     * @return int
     */
    public synchronized static int nextSequence(){
        if (sequence >= Short.MAX_VALUE) {
            sequence = 1;
        }
        return sequence++;
    }
}
