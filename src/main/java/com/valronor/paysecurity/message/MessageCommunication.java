/*
 * Runs a two-stage push client. It registers the device with a registration server, stores the
 * agent address, token and timing settings from the reply in Preferences, then opens the agent
 * connection and authenticates. init must run first, because it builds the executors, queue tasks,
 * packet helper, listener factory, token and prefs that the other methods use. Outbound packets
 * and commands go into static queues, and a task is submitted on the single-thread mainExecutor.
 * Keep-alive and resend work run on their own executors, which closeMsgAgent shuts down and later
 * calls recreate lazily.
 */
package com.valronor.paysecurity.message;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valronor.paysecurity.ResultListener;
import com.valronor.paysecurity.a.a.a.callback.PacketListenerFactory;
import com.valronor.paysecurity.a.a.a.connection.ConnectionThread;
import com.valronor.paysecurity.a.a.a.task.SendQueueTask;
import com.valronor.paysecurity.a.a.a.task.KeepAliveTask;
import com.valronor.paysecurity.a.a.a.task.KeepAliveTrigger;
import com.valronor.paysecurity.a.a.a.task.ResendTask;
import com.valronor.paysecurity.a.a.a.task.ReceiveQueueTask;
import com.valronor.paysecurity.cache.AppInfoUtils;
import com.valronor.paysecurity.cache.CacheFiles;
import com.valronor.paysecurity.cache.PushCache;
import com.valronor.paysecurity.util.AppConfig;
import com.valronor.paysecurity.util.DeviceInfo;
import com.valronor.paysecurity.util.Preferences;
import com.valronor.paysecurity.util.SecurityLog;
import com.valronor.paysecurity.util.SequenceGenerator;
import com.valronor.paysecurity.util.StringJoiner;
import com.valronor.paysecurity.util.UuidManager;
import com.valronor.paysecurity.msg.protocol.packets.AppInfo;
import com.valronor.paysecurity.msg.protocol.packets.AuthConnPacket;
import com.valronor.paysecurity.msg.protocol.packets.MessagePacket;
import com.valronor.paysecurity.msg.protocol.packets.MessageReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.MessageSetPacket;
import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.PacketHelper;
import com.valronor.paysecurity.msg.protocol.packets.PacketParseException;
import com.valronor.paysecurity.msg.protocol.packets.RegistPacket;
import com.valronor.paysecurity.msg.protocol.packets.RegistReplyPacket;
import com.valronor.paysecurity.msg.protocol.packets.Setting;
import com.valronor.paysecurity.msg.unipush.MessageParser;
import com.valronor.paysecurity.msg.unipush.UnipushInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCommunication {
    /**
     * These queues and maps are static, so all instances share them, while the executors that
     * drain them belong to one instance. The synchronized methods guard them with that instance's
     * lock.
     */
    protected static Queue<Packet> sendQueue = new LinkedList<>();
    protected static Queue<Packet> recvQueue = new LinkedList<>();
    /**
     * Maps a sequence number to the packet still queued for resend. resendPacket fills it, and
     * removeResend or clearResendPackets empties it.
     */
    protected static Map<Integer, Packet> resendPackets = new HashMap<>();
    protected static Map<Integer, Long> sendTimes = new HashMap<>();
    protected static Map<Integer, Boolean> ackMap = new HashMap<>();
    protected static Queue<Packet> commandQueue = new LinkedList<>();
    /**
     * Maps a keep-alive sequence to whether its reply came back. setKeepAliveRecv writes it, and
     * getKeepAliveRecvMap exposes it.
     */
    protected static Map<Integer, Boolean> keepAliveRecvMap = new HashMap<>();
    private static final Random random = new Random();
    private static final String TAG = MessageCommunication.class.getName();
    public static short sequence = 0;
    private static boolean msgAgentConnected = false;
    /**
     * reconnect sets this. It is sent once as the sendreason entry of the next auth packet, which
     * then resets it to empty.
     */
    public static String connectReason = "";
    private static int connectRetries = 0;
    private static int keepAliveCount = 0;
    private ConnectionThread msgAgentConnection;
    private ConnectionThread statSrvConnection;
    private PacketHelper packetHelper;
    private PacketListenerFactory cipherFactory;
    private ReceiveQueueTask<Object> statSrvSendTask;
    private ResendTask<Object> msgAgentSendTask;
    private SendQueueTask<Object> inboundTask;
    private ResultListener listener;
    private Preferences prefs = null;
    private String token;
    private Context context;
    private SingleExecutor mainExecutor;
    private SingleExecutor keepAliveExecutor;
    private SingleExecutor resendExecutor;
    private boolean useProvider = false;
    /**
     * When true, sendToMsgAgent closes the agent link as soon as a send leaves recvQueue empty.
     * sendPacket with check sets it, and connectMsgAgent clears it.
     */
    private boolean flushPending = false;
    private double backoffFactor = 1.0;

    public MessageCommunication(Context context) {
        this.context = context;
    }

    /**
     * Builds the auth packet from the uid of getUidBytes, the stored token, the network type, an
     * ext map and the app list from buildAppInfos. The sendtime entry appends the millisecond part
     * to the formatted time, so a clock ending in 123 ms gives a value ending in ":123". Because
     * connectReason is consumed here, a later auth without a new reconnect reports an empty
     * reason. Any exception is swallowed without logging.
     */
    private void sendAuthPacket(byte simType, byte realNetworkType, String token) {
        try {
            SecurityLog.logError(TAG, "Auth Msg Send");
            Packet packet = new Packet(SequenceGenerator.protocolVersion(), (byte) 12, SequenceGenerator.nextSequence());
            AuthConnPacket content = new AuthConnPacket();
            content.setUid(getUidBytes());
            content.setToken(token);
            content.setNetworkType(realNetworkType);
            Map<String, String> extMap = new HashMap<>();
            extMap.put("simtype", String.valueOf(simType));
            extMap.put("sendtime", new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date()) + ":" + (System.currentTimeMillis() % 1000L));
            extMap.put("sendreason", "" + connectReason);
            connectReason = "";
            content.setExtMap(extMap);
            List<AppInfo> appInfoList = buildAppInfos();
            content.setAppsInfo(appInfoList);
            packet.setContent(content);
            // No check flag is passed, so the agent link stays open after auth.
            send(packet);
        } catch (Exception e) {

        }
    }

    /**
     * 保存配置项
     */
    private void saveSettings(Setting setting) {
        // The server sends these times in seconds and they are stored in milliseconds, so a
        // keep-alive time of 240 becomes 240000. The first-show delay is stored unscaled. A zero
        // or negative value, or one whose product wraps negative, leaves the stored setting
        // unchanged.
        int tcpKeepAliveDelay = setting.getTcpKeepAliveTime() * 1000;
        int validTime = setting.getRegistValidTime() * 1000;
        int pullTime = setting.getPullTime() * 1000;
        int newRegistLinShowDelayTime = setting.getRegistFirstShowDelayTime();
        if (tcpKeepAliveDelay > 0) {
            SecurityLog.logInfo(TAG, "update tcp_keepalive_delay:" + tcpKeepAliveDelay);
            prefs.putInt("msgagent_keepalive_delay", tcpKeepAliveDelay);
        }
        if (validTime > 0) {
            SecurityLog.logInfo(TAG, "update regist_valid_time:" + validTime);
            prefs.putLong("msgagent_valid_time", (long) validTime);
        }
        if (pullTime > 0) {
            SecurityLog.logInfo(TAG, "update pull_time:" + pullTime);
            prefs.putInt("msgagent_pull_time", pullTime);
        }
        if (newRegistLinShowDelayTime > 0) {
            SecurityLog.logInfo(TAG, "update new_regist_delay : " + newRegistLinShowDelayTime);
            prefs.putInt("msgagent_new_regist_delay", newRegistLinShowDelayTime);
        }
        // A single commit persists whichever of the four values were put.
        prefs.commit();
    }


    /**
     * 生成随机字符串
     */
    private String randomString(int length) {
        // Draws length characters, with replacement, from the 32 hex digits of a fresh UUID with
        // its dashes removed. The bound passed to nextInt limits indexes to 0 through 30.
        Random random = new Random();
        String str = UUID.randomUUID().toString();
        str = str.replace("-", "");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            stringBuilder.append(str.charAt(random.nextInt(str.length() - 1)));
        }
        return stringBuilder.toString();
    }

    private void initPrefs() {
        prefs = Preferences.getInstance(context);
    }


    /**
     * Uses every cached app entry that converts to a non-null AppInfo and skips entries that throw
     * on JSON access. Only an empty cache falls back to one entry for the current app, so a
     * non-empty cache whose entries all fail yields an empty list.
     */
    private List<AppInfo> buildAppInfos() {
        List<AppInfo> list = new ArrayList<>();
        JSONArray array = CacheFiles.loadAppList();
        if (array.length() == 0) {
            JSONObject app = AppInfoUtils.buildCurrentAppJson(context);
            list.add(AppInfoUtils.toAppInfo(app));
        } else {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    AppInfo appInfo = AppInfoUtils.toAppInfo(obj);
                    if (appInfo != null) {
                        list.add(appInfo);
                    }
                } catch (JSONException e) {
                }
            }
        }
        return list;
    }

    /**
     * 判断是否为第一次使用，然后进行相应的操作
     */
    private void checkConnectState() {
        // Registration is redone when none is recorded or when it is older than its validity,
        // which is 3600000 ms unless saveSettings stored another value; the primary host is then
        // used. Otherwise the agent is contacted only if no connect time is stored or the gap
        // reaches connectperiod (seconds, default 7200, so 7200000 ms). For example, a 3000000 ms
        // gap does nothing. This needs prefs from init.
        long lastRegTime = prefs.getLong("last_reg_time", 0L);
        long msgAgentValidTime = prefs.getLong("msgagent_valid_time", 60 * 60 * 1000);
        long lastMsgTime = prefs.getLong("lastconnecttime", 0L);
        long connectTime = prefs.getInt("connectperiod", 7200) * 1000;
        long delay = System.currentTimeMillis() - lastMsgTime;
        // The retry counter restarts on every check, whatever path follows.
        connectRetries = 0;
        SecurityLog.logInfo(TAG, "regTime : " + lastRegTime + ", validTime : " + msgAgentValidTime + ", now : " + System.currentTimeMillis());
        SecurityLog.logInfo(TAG, "lastConnectTime : " + lastMsgTime + ", period : " + connectTime + ", gap : " + delay);
        if (lastRegTime == 0 || lastRegTime + msgAgentValidTime < System.currentTimeMillis()) {
            connectStatSrv(getStatSrvUrl(true), getStatSrvPort(), true);
        } else {
            if (lastMsgTime == 0 || delay >= connectTime) {
                connectWithSavedAddress();
            } else {
                SecurityLog.logError(TAG, "connectMsgSrv time not enough");
            }
        }
    }

    /**
     * Prefers the UuidManager id and falls back to a 16-character random hex string when that id
     * is null or empty.
     */
    private void initToken() {
        token = UuidManager.getInstance(context).getUuid();
        if (token == null || "".equals(token)) {
            token = randomString(16);
        }
    }

    /**
     * Passing true selects the primary push host; false selects the backup.
     */
    public String getStatSrvUrl(boolean useHost) {
        String host;
        if (useHost) {
            host = AppConfig.getPushHost();
        } else {
            host = AppConfig.getPushHostBackup();
        }
        SecurityLog.logInfo(TAG, "statsrv url:" + host);
        return host;
    }

    /**
     * closeMsgAgent may have shut down and nulled the resend executor, so it is recreated here.
     * The trigger for this sequence fires 5000 ms later.
     */
    public void scheduleResendTask(int sequence) {
        if (resendExecutor == null) {
            resendExecutor = new SingleExecutor();
        }
        KeepAliveTrigger trigger = new KeepAliveTrigger<>(sequence, this);
        resendExecutor.scheduleTask(trigger, 5000L, TimeUnit.MILLISECONDS);
    }

    /**
     * A packet is put back into resendPackets while its resend flag is below its resend budget.
     * The first pass records the send time and a random factor of 500 to 1999 ms, and each later
     * pass doubles it, as in 700, 1400, 2800. With the budget of 20 that regist sets, flags 0
     * through 19 re-store the packet and the next call drops it. A budget of 0 drops it at once.
     */
    public void resendPacket(int sequence, Packet packet) {
        synchronized (this) {
            SecurityLog.logInfo(TAG, "resend times:" + packet.getmResendTimes() + ", key:" + sequence);
            if (packet.getmResendTimes() != 0 && packet.getmResendTimes() > packet.getmResendFlag()) {
                if (packet.getmResendFlag() == 0) {
                    packet.setmSendTime(System.currentTimeMillis());
                    packet.setmFactorTime(random.nextInt(1500) + 500);
                } else {
                    packet.setmFactorTime(packet.getmFactorTime() * 2);
                }
                packet.mResendFlagAutoIncreasing();
                resendPackets.put(sequence, packet);
                return;
            }
            removeResend(sequence);
        }
    }

    public void setKeepAliveRecv(int key, boolean recv) {
        SecurityLog.logInfo(TAG, "addMsgAgentKeepAliveSeq:" + key + " recv:" + recv);
        keepAliveRecvMap.put(key, recv);
    }


    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while no registration connection is open.
     */
    public void sendToStatSrv(Packet packet) {
        if (statSrvConnection != null) {
            statSrvConnection.sendPacket(packet);
        }
    }

    /**
     * Queues the packet on recvQueue for the agent link and submits msgAgentSendTask. Before init
     * or after stopAll there is no mainExecutor, so the packet is dropped. Passing check arms
     * flushPending, so the link closes once this queue empties after a send.
     */
    public synchronized void sendPacket(Packet packet, boolean check) {
        if (mainExecutor != null) {
            recvQueue.offer(packet);
            mainExecutor.submitTask(msgAgentSendTask);
            if (check) {
                flushPending = true;
            }
        }
    }

    /**
     * A null reply, a reply carrying the sentinel token compared below, or an exception while
     * reading the token closes the registration link and reports error 1 without storing anything.
     */
    public void onRegistReply(RegistReplyPacket packet) {
        SecurityLog.logError(TAG, "recv RegistReply");
        try {
            if (packet == null || packet.getToken().equals("0000000000000000")) {
                closeStatSrv();
                if (listener != null) {
                    listener.onError(1, "");
                }
                return;
            }
        } catch (Exception e) {
            closeStatSrv();
            if (listener != null) {
                listener.onError(1, e.toString());
            }
            return;
        }
        try {
            // Both the agent pair and the provider pair are stored, so connectWithSavedAddress can
            // choose by the network type at connect time.
            prefs.putString("msg_agent_host", packet.getHost());
            prefs.putInt("msg_agent_port", packet.getPort());
            prefs.putString("msg_provider_host", packet.getHostProvider());
            prefs.putInt("msg_provider_port", packet.getPortProvider());

            SecurityLog.logInfo(TAG, "STORE_MSG_AGENT_HOST:" + packet.getHost());
            SecurityLog.logInfo(TAG, "STORE_MSG_AGENT_PORT:" + packet.getPort());
            SecurityLog.logInfo(TAG, "STORE_MSG_PROVIDER_HOST:" + packet.getHostProvider());
            SecurityLog.logInfo(TAG, "STORE_MSG_PROVIDER_PORT:" + packet.getPortProvider());

            // sendAuthPacket later sends this token, and last_reg_time starts the validity window
            // that checkConnectState tests.
            prefs.putString("token", packet.getToken());
            SecurityLog.logInfo(TAG, "STORE_STATSRV_RETRY:" + packet.getRetryTime());
            prefs.putInt("statsrv_retry_time", packet.getRetryTime());
            prefs.putLong("last_reg_time", System.currentTimeMillis());
            // Each ext value is an integer string. A missing or unparsable connectPeriod stores
            // 7200, and the same for disconnectPeriod stores 300. A missing keepConnect keeps the
            // old value, while an unparsable one stores 0. Without an ext map, all three get these
            // defaults.
            Map<String, String> extMap = packet.getExtMap();
            if (extMap != null) {
                String keepConnect = extMap.get("keepConnect");
                SecurityLog.logInfo("extmap", "keepConnect:" + keepConnect);
                if (keepConnect != null) {
                    try {
                        int keepconnecttime = Integer.parseInt(keepConnect);
                        prefs.putInt("keep_connection", keepconnecttime);
                    } catch (Exception e) {
                        prefs.putInt("keep_connection", 0);
                    }
                }
                String connectPeriod = extMap.get("connectPeriod");
                SecurityLog.logInfo("extmap", "connectPeriod:" + connectPeriod);
                if (connectPeriod != null) {
                    try {
                        int connectperiod = Integer.parseInt(connectPeriod);
                        prefs.putInt("connectperiod", connectperiod);
                    } catch (Exception e) {
                        prefs.putInt("connectperiod", 7200);
                    }
                } else {
                    prefs.putInt("connectperiod", 7200);
                }
                String disconnectPeriod = extMap.get("disconnectPeriod");
                SecurityLog.logInfo("extmap", "disconnectPeriod:" + disconnectPeriod);
                if (disconnectPeriod != null) {
                    try {
                        int disconnectperiod = Integer.parseInt(disconnectPeriod);
                        prefs.putInt("disconnectperiod", disconnectperiod);
                    } catch (Exception e) {
                        prefs.putInt("disconnectperiod", 300);
                    }
                } else {
                    prefs.putInt("disconnectperiod", 300);
                }
            } else {
                prefs.putInt("keep_connection", 0);
                prefs.putInt("connectperiod", 7200);
                prefs.putInt("disconnectperiod", 300);
            }
            // Commits before saveSettings, which commits its own values separately.
            prefs.commit();
            Setting setting = packet.getSetting();
            if (setting != null) {
                saveSettings(setting);
            }
        } catch (Exception e) {
            closeStatSrv();
            if (listener != null) {
                listener.onError(1, e.toString());
            }
            return;
        }
        // The flow moves from the registration server to the agent only after everything is
        // stored.
        closeStatSrv();
        connectWithSavedAddress();
    }

    /**
     * Records the reason for the next auth packet and re-runs the choice between registering and
     * connecting.
     */
    public void reconnect(String reason) {
        connectReason = reason;
        SecurityLog.logError(MessageCommunication.TAG, "connect reason:" + connectReason);
        checkConnectState();
    }

    /**
     * Does nothing if a registration connection already exists. After a successful start it sends
     * regist at once. A failure reports error 1 and leaves statSrvConnection null, so a later call
     * can try again. cipherFactory must already exist from init.
     */
    public void connectStatSrv(String host, int port, boolean flag) {
        if (statSrvConnection == null) {
            SecurityLog.logInfo(TAG, "startStatSrvConnect");
            try {
                statSrvConnection = new ConnectionThread(host, port, (byte) 1, cipherFactory.createListener(context));
                statSrvConnection.start();
                connectRetries = 0;
                SecurityLog.logInfo(TAG, "StatSrv connect ok!");
                regist();
            } catch (Exception e) {
                SecurityLog.logInfo(TAG, "StatSrv connect Exception:" + e.toString());
                if (listener != null) {
                    listener.onError(1, e.toString());
                }
            }
        }
    }

    /**
     * Creates the listener factory if init has not. It clears flushPending so a new link is not
     * closed by an earlier acknowledgement. It returns true after the connection thread starts and
     * onStarted is called; an exception reports error 1 and returns false.
     */
    public boolean connectMsgAgent(String host, int port) {
        SecurityLog.logInfo(TAG, "startMsgAgentConnect address:" + host + " port:" + port);
        if (cipherFactory == null) {
            cipherFactory = new PacketListenerFactory(getPacketHelper());
        }
        // once the connection has started, a later failure still counts as connected
        boolean connected = false;
        try {
            flushPending = false;
            msgAgentConnection = new ConnectionThread(host, port, (byte) 1, cipherFactory.createListener(context));
            msgAgentConnection.start();
            connected = true;
            msgAgentConnected = true;
            connectRetries = 0;
            if (listener != null) {
                listener.onStarted();
            }
            SecurityLog.logInfo(MessageCommunication.TAG, "msgagent connect ok!");
            return connected;
        } catch (Exception e) {
            SecurityLog.logInfo(TAG, "msgagent connect Exception:" + e.toString());
            if (listener != null) {
                listener.onError(1, e.toString());
            }
            return connected;
        }
    }

    /**
     * Reloads the token from UuidManager when it is empty. The bytes use the platform default
     * charset.
     */
    public byte[] getUidBytes() {
        if (TextUtils.isEmpty(token)) {
            token = UuidManager.getInstance(context).getUuid();
        }
        return token.getBytes();
    }

    public void onRetry(int sequence) {
    }

    /**
     * After each send, if a flush is armed and recvQueue is now empty, the link and its executors
     * are closed and the listener is told it stopped. Without a connection the packet is dropped.
     */
    public void sendToMsgAgent(Packet packet) {
        if (msgAgentConnection != null) {
            msgAgentConnection.sendPacket(packet);
            if (flushPending && recvQueue.size() == 0) {
                closeMsgAgent();
                if (listener != null) {
                    listener.onStopped();
                }
            }
        }
    }

    /**
     * Without a network, only the listener is told (code 0) and false is returned, so setListener
     * must run before init. Otherwise it builds the three queue tasks, the packet helper, three
     * executors, the listener factory, the token and prefs, which the other methods rely on.
     */
    public boolean init() {
        boolean ok = false;
        if (!DeviceInfo.isNetworkAvailable(context)) {
            listener.onInitFailed(0);
        } else {
            statSrvSendTask = new ReceiveQueueTask<>(this);
            msgAgentSendTask = new ResendTask<>(this);
            inboundTask = new SendQueueTask<>(this);
            packetHelper = new PacketHelper(this);
            mainExecutor = new SingleExecutor();
            keepAliveExecutor = new SingleExecutor();
            resendExecutor = new SingleExecutor();
            cipherFactory = new PacketListenerFactory(packetHelper);
            initToken();
            initPrefs();
            SecurityLog.logInfo(TAG, "MessageCommunication init ok!");
            ok = true;
        }
        return ok;
    }

    public int getStatSrvPort() {
        return AppConfig.getServerPort(context);
    }

    /**
     * An absent sequence is ignored.
     */
    public synchronized void removeResend(int sequence) {
        if (resendPackets.containsKey(sequence)) {
            resendPackets.remove(Integer.valueOf(sequence));
        }
    }

    /**
     * This is the outbound path for the registration link: the packet is queued on sendQueue and
     * statSrvSendTask is submitted on mainExecutor. It is dropped when mainExecutor is null.
     */
    public synchronized void enqueueSendPacket(Packet packet) {
        if (mainExecutor != null) {
            sendQueue.offer(packet);
            mainExecutor.submitTask(statSrvSendTask);
        }
    }

    public void send(Packet packet) {
        sendPacket(packet, false);
    }

    /**
     * Tests whether a connection object exists, which connectMsgAgent sets and closeMsgAgent
     * clears. It does not read msgAgentConnected.
     */
    public boolean isMsgAgentConnected() {
        return msgAgentConnection != null;
    }

    /**
     * Nulling the field lets connectStatSrv open a new connection later.
     */
    public void closeStatSrv() {
        if (statSrvConnection != null) {
            statSrvConnection.stopConnection();
            statSrvConnection = null;
            SecurityLog.logInfo(MessageCommunication.TAG, "stop StatSrvConnect");
        }
    }

    /**
     * Mobile networks use the provider address and other networks use the agent address. Before
     * any registration reply these default to "" and 0. The same check sets useProvider, which
     * also turns off keep-alive. Auth is sent only when the connection thread started.
     */
    public void connectWithSavedAddress() {
        byte simType = DeviceInfo.getSimType(context);
        byte activeType = DeviceInfo.getActiveNetworkType(context);
        useProvider = DeviceInfo.isMobileNetwork(activeType);
        boolean agentConnectResult;
        if (useProvider) {
            agentConnectResult = connectMsgAgent(prefs.getString("msg_provider_host", ""),
                    prefs.getInt("msg_provider_port", 0));
        } else {
            agentConnectResult = connectMsgAgent(prefs.getString("msg_agent_host", ""),
                    prefs.getInt("msg_agent_port", 0));
        }
        if (agentConnectResult) {
            sendAuthPacket(simType, activeType, prefs.getString("token", ""));
        }
    }

    /**
     * Ignored when the packet is null or no listener is set. Otherwise the packet is queued on
     * commandQueue and inboundTask is submitted on mainExecutor.
     */
    public synchronized void addCommand(Packet packet) {
        if (packet == null || listener == null) {
            return;
        }
        if (mainExecutor != null) {
            commandQueue.offer(packet);
            mainExecutor.submitTask(inboundTask);
        }
    }

    /**
     * Shuts down and nulls the keep-alive and resend executors along with the link, while
     * mainExecutor keeps running. startKeepAlive and scheduleResendTask recreate theirs on next
     * use.
     */
    public void closeMsgAgent() {
        if (keepAliveExecutor != null) {
            keepAliveExecutor.shutdown();
            keepAliveExecutor = null;
        }
        if (resendExecutor != null) {
            resendExecutor.shutdown();
            resendExecutor = null;
        }
        if (msgAgentConnection != null) {
            msgAgentConnection.stopConnection();
            msgAgentConnection = null;
            SecurityLog.logInfo(MessageCommunication.TAG, "stop MsgAgentConnect");
        }
    }

    /**
     * Only messages of type 3 are parsed and passed to the listener, which must be set. Each
     * success adds its push id to a string per app key, built with StringJoiner. Parse errors are
     * logged and skipped, so the reply lists only ids that parsed. The reply reuses the incoming
     * sequence as its header and receiveSeq. It is sent with check set, so the agent link closes
     * once recvQueue drains after it.
     */
    public void onMessageSet(Packet packet) {
        MessageSetPacket content = (MessageSetPacket) packet.getContent();
        SecurityLog.logInfo(MessageCommunication.TAG, "message set packet");
        List<MessagePacket> msgPackets = content.getMsgPackets();
        Map<String, String> pushInfo = new HashMap<>();
        for (MessagePacket msgPacket : msgPackets) {
            String appKey = msgPacket.getAppKey();
            String pushId = pushInfo.get(appKey);
            String apkid = msgPacket.getApkid();
            byte messageType = msgPacket.getMessageType();
            Map<String, String> extMap = msgPacket.getExtMap();
            if (messageType == 3) {
                try {
                    UnipushInfo unipushInfo = MessageParser.parse(msgPacket);
                    SecurityLog.logInfo(MessageCommunication.TAG, "recv:" + unipushInfo.toString());
                    listener.onMessage(PushCache.buildMessage(appKey, apkid, extMap, unipushInfo));
                    pushId = StringJoiner.join(pushId, String.valueOf(unipushInfo.getPushId()));
                    pushInfo.put(appKey, pushId);
                } catch (PacketParseException pe) {
                    SecurityLog.logError(MessageCommunication.TAG, "decode error msg:" + pe.toString());
                }
            }
        }
        Packet p = new Packet(SequenceGenerator.protocolVersion(), (byte) 8, packet.getHead().getSeq());
        MessageReplyPacket messageReplyPacket = new MessageReplyPacket();
        messageReplyPacket.setReceiveSeq(packet.getHead().getSeq());
        messageReplyPacket.setUid(getUidBytes());
        messageReplyPacket.setPushInfo(pushInfo);
        p.setContent(messageReplyPacket);
        sendPacket(p, true);
    }

    /**
     * Builds a registration request with a resend budget of 20 and queues it for the registration
     * link. Device fields are filled only when a context exists, and the cell fields are zero.
     * IMSI, MAC and the OS release are set only when non-blank, while the IMEI is always set,
     * using the fixed string when the device gives none. The model is brand and model joined by
     * "|".
     */
    public void regist() {
        SecurityLog.logInfo(MessageCommunication.TAG, "regist");
        Packet p = new Packet(SequenceGenerator.protocolVersion(), (byte) 14, SequenceGenerator.nextSequence());
        p.setmResendTimes(20);
        RegistPacket registPacket = new RegistPacket();
        registPacket.setUid(getUidBytes());
        if (context != null) {
            byte type = DeviceInfo.getActiveNetworkType(context);
            registPacket.setNetworkType(type).setLanguage("0").
                    setCellmmc((short) 0).setCellmnc((short) 0).setCellcid(0).setCelllac(0);
            String imsi = DeviceInfo.getImsi(context);
            if (imsi != null && !TextUtils.isEmpty(imsi.trim())) {
                registPacket.setSim(imsi);
            }
            String imei = DeviceInfo.getImei(context);
            if (imei == null || TextUtils.isEmpty(imei.trim())) {
                imei = "000000000000000";
            }
            registPacket.setImei(imei);
            String mac = DeviceInfo.getMacAddress(context);
            if (mac != null && !TextUtils.isEmpty(mac.trim())) {
                registPacket.setMac(mac);
            }
            String version = Build.VERSION.RELEASE;
            if (version != null && !TextUtils.isEmpty(version.trim())) {
                registPacket.setPlatform(version);
            }
            registPacket.setSimcardType(DeviceInfo.getSimcardType(context));
            String phoneModel = DeviceInfo.getBrand() + "|" + DeviceInfo.getModel();
            registPacket.setModel(phoneModel);
            Map<String, String> extMap = new HashMap<>();
            extMap.put("appkey", "unipay");
            registPacket.setExtMap(extMap);
        }
        p.setContent(registPacket);
        enqueueSendPacket(p);
    }

    /**
     * Skipped when useProvider is set. The first run comes after 5000 ms, then runs repeat at a
     * fixed delay from msgagent_keepalive_delay, which defaults to 480000 ms (8 minutes) unless
     * saveSettings stored another value.
     */
    public void startKeepAlive() {
        SecurityLog.logInfo(MessageCommunication.TAG, "Agent Keepalive");
        if (!useProvider) {
            KeepAliveTask task = new KeepAliveTask(this);
            int delta = prefs.getInt("msgagent_keepalive_delay", 8 * 60 * 1000);
            if (keepAliveExecutor == null) {
                keepAliveExecutor = new SingleExecutor();
            }
            keepAliveExecutor.scheduleFixedDelay(task, 5000L, delta, TimeUnit.MILLISECONDS);
        }
    }

    public void clearKeepAliveRecv() {
        keepAliveRecvMap.clear();
    }

    public Map<Integer, Boolean> getKeepAliveRecvMap() {
        return keepAliveRecvMap;
    }

    /**
     * get keep alive sequence
     */
    public int nextKeepAliveSeq() {
        // The counter is static and shared by all instances. The first call after a reset returns
        // 1.
        keepAliveCount++;
        return keepAliveCount;
    }

    /**
     * reset keep alive sequence
     */
    public void resetKeepAliveSeq() {
        keepAliveCount = 0;
    }

    /**
     * Each of the three poll methods returns null when its queue is empty.
     */
    public synchronized Packet pollSendPacket() {
        return sendQueue.poll();
    }

    public synchronized Packet pollRecvPacket() {
        return recvQueue.poll();
    }

    public synchronized Packet pollCommand() {
        return commandQueue.poll();
    }

    public synchronized void clearCommands() {
        try {
            commandQueue.clear();
        } catch (Exception e) {

        }
    }

    /**
     * Clears both outbound queues; commands are cleared separately by clearCommands.
     */
    public synchronized void clearQueues() {
        try {
            recvQueue.clear();
            sendQueue.clear();
        } catch (Exception e) {

        }
    }

    public synchronized void clearResendPackets() {
        SecurityLog.logInfo(TAG, "clear resend queue");
        if (resendPackets != null) {
            resendPackets.clear();
        }
    }

    /**
     * Created lazily here, while init always replaces it with a new helper.
     */
    public PacketHelper getPacketHelper() {
        if (packetHelper == null) {
            packetHelper = new PacketHelper(this);
        }
        return packetHelper;
    }

    /**
     * Closes both links, then drops pending resends, queues and commands, then shuts down
     * mainExecutor. After that, sendPacket, enqueueSendPacket and addCommand drop their input
     * until init runs again.
     */
    public synchronized void stopAll() {
        SecurityLog.logInfo(TAG, "Message Communication Stop");
        closeStatSrv();
        closeMsgAgent();
        clearResendPackets();
        clearQueues();
        clearCommands();
        if (mainExecutor != null) {
            mainExecutor.shutdown();
            mainExecutor = null;
        }
    }
}
