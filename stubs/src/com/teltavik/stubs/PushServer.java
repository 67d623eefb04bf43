package com.teltavik.stubs;

import com.valronor.paysecurity.msg.protocol.packets.AuthConnPacket;
import com.valronor.paysecurity.msg.protocol.packets.AuthConnReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.MessageSetPacket;
import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.PacketCodec;
import com.valronor.paysecurity.msg.protocol.packets.PacketHead;
import com.valronor.paysecurity.msg.protocol.packets.RegistPacket;
import com.valronor.paysecurity.msg.protocol.packets.RegistReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.Setting;
import com.valronor.paysecurity.msg.protocol.packets.TCPKeepAlivePacket;

import org.apache.thrift.TBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the push servers (the StatSrv that registers a phone and the MsgAgent it is sent
 * to), on one loopback port, speaking the client's own frames and packets. It registers (14 →
 * 15, pointing the phone back at itself), authenticates the token it issued (12 → 13), echoes
 * keepalives (0) and can push a message set (7) to the authenticated connection.
 */
public class PushServer implements AutoCloseable {

    private final ServerSocket server;
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean refuseRegistration;
    private volatile boolean silentKeepAlives;
    private volatile DataOutputStream agent;
    private int seq = 1000;

    public PushServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread("push-stand-in") {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        serve(server.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** "host:port" for the client's teltavik.push setting. */
    public String address() {
        return "127.0.0.1:" + getPort();
    }

    /** What the server saw, in order: "regist uid", "auth ok"/"auth refused", "keepalive", "ack seq". */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<String>(events);
        }
    }

    /** From now on registrations are answered with the refusal token. */
    public void refuseRegistration(boolean refuse) {
        refuseRegistration = refuse;
    }

    /** From now on keepalives are seen but not answered, as on a dead connection. */
    public void silenceKeepAlives(boolean silent) {
        silentKeepAlives = silent;
    }

    /** Pushes a message set to the phone that authenticated last. */
    public synchronized void push(MessageSetPacket messages) throws IOException {
        write(agent, (byte) 7, ++seq, messages);
    }

    private void serve(final Socket socket) {
        Thread thread = new Thread("push-stand-in-connection") {
            public void run() {
                try (Socket s = socket) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    while (true) {
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        answer(PacketCodec.decode(ByteBuffer.wrap(body)), out);
                    }
                } catch (Exception e) {
                    // the phone closed the connection
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private void answer(Packet packet, DataOutputStream out) throws Exception {
        int order = packet.getHead().getOrder();
        int packetSeq = packet.getHead().getSeq();
        if (order == 14) {
            RegistPacket regist = (RegistPacket) packet.getContent();
            String uid = new String(regist.getUid(), "UTF-8");
            String token = refuseRegistration ? "0000000000000000" : UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            tokens.put(uid, token);
            events.add("regist " + uid);
            RegistReplyPacket reply = new RegistReplyPacket().setHost("127.0.0.1").setPort(getPort())
                .setHostProvider("127.0.0.1").setPortProvider(getPort()).setToken(token).setRetryTime(60);
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("keepConnect", "1");
            ext.put("connectPeriod", "7200");
            ext.put("disconnectPeriod", "300");
            reply.setExtMap(ext);
            reply.setting = new Setting().setTcpKeepAliveTime(1).setRegistValidTime(3600);
            write(out, (byte) 15, packetSeq, reply);
        } else if (order == 12) {
            AuthConnPacket auth = (AuthConnPacket) packet.getContent();
            String uid = new String(auth.getUid(), "UTF-8");
            boolean ok = auth.getToken() != null && auth.getToken().equals(tokens.get(uid));
            events.add(ok ? "auth ok" : "auth refused");
            if (ok) {
                agent = out;
            }
            write(out, (byte) 13, packetSeq, new AuthConnReplyPacket().setState((byte) (ok ? 0 : 1)));
        } else if (order == 0) {
            events.add("keepalive");
            if (!silentKeepAlives) {
                write(out, (byte) 0, packetSeq, new TCPKeepAlivePacket());
            }
        } else if (order == 8) {
            events.add("ack " + packetSeq);
        }
    }

    @SuppressWarnings("rawtypes")
    private static synchronized void write(DataOutputStream out, byte order, int seq, TBase content) throws IOException {
        try {
            ByteBuffer frame = PacketCodec.encode(new Packet(new PacketHead().setVersion((byte) 2).setOrder(order).setSeq(seq), content));
            byte[] bytes = new byte[frame.remaining()];
            frame.get(bytes);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
