/*
 * Holds the app's single XMPP connection and performs the login. login reads the server settings,
 * builds a Smack connection that withholds presence, connects and logs in, and only then publishes
 * the connection through getConnectionObject. The anonymous connection subclass sends an available
 * presence each time a message-type listener is added after authentication, so the code that
 * installs that listener decides when offline messages start to arrive. The shared
 * connectionListener turns error closes and reconnects into handler messages for IMMessageService,
 * and disconnect detaches it before closing.
 */
package com.evvovio.appplatform.communication.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.communication.service.IMMessageService;
import com.evvovio.hncshi.R;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Presence;

/**
 * 持有唯一的 XMPP 连接。服务器地址、端口和服务名取自字符串资源 xmpp_host、xmpp_port、xmpp_service，
 * 默认 SharedPreferences 里同名的键可以覆盖它们。
 */
public class XmppConnectionManager {

    private static XmppConnectionManager instance;
    /**
     * Null until a login succeeds, and null again after disconnect(true).
     */
    private XMPPConnection connection;

    private XmppConnectionManager() {
    }

    public static synchronized XmppConnectionManager getInstance() {
        if (instance == null) {
            instance = new XmppConnectionManager();
        }
        return instance;
    }

    /** 当前连接，未登录过时为 null */
    public XMPPConnection getConnectionObject() {
        return connection;
    }

    /** 新建连接并以 account 登录，登录后 getUser() 为 account@服务名/资源 */
    public synchronized void login(String account, String password) throws XMPPException {
        // Any earlier connection is dropped first, so repeated logins never leave two live
        // connections.
        disconnect(true);
        Context context = BaseApplication.getInstance();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A value stored under the preference key wins, and the string resource is used only when
        // the key is absent.
        String host = sp.getString("xmpp_host", context.getString(R.string.xmpp_host));
        // A non-numeric stored port throws NumberFormatException here, not XMPPException.
        int port = Integer.parseInt(sp.getString("xmpp_port", context.getString(R.string.xmpp_port)));
        String service = sp.getString("xmpp_service", context.getString(R.string.xmpp_service));

        ConnectionConfiguration config = new ConnectionConfiguration(host, port, service);
        // 不用 TLS，允许 SASL PLAIN 认证
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(true);
        // Index 0 puts PLAIN first in Smack's mechanism preference order.
        SASLAuthentication.supportSASLMechanism("PLAIN", 0);
        config.setReconnectionAllowed(true);
        // 登录时先不上线：服务器把离线期间的消息留到上线时才推送，等 IMMessageService 装好消息监听再上线
        config.setSendPresence(false);

        // The override hooks listener registration so presence goes out only once a message
        // listener exists.
        XMPPConnection conn = new XMPPConnection(config) {
            @Override
            public void addPacketListener(PacketListener listener, PacketFilter filter) {
                super.addPacketListener(listener, filter);
                // A message listener added before login sends nothing, and listeners with other
                // filter types never trigger presence.
                if (filter instanceof MessageTypeFilter && isAuthenticated()) {
                    sendPacket(new Presence(Presence.Type.available));
                }
            }
        };
        conn.connect();
        // The listener is attached before login so reconnect events are covered. On a failed login
        // it is detached and the socket closed, leaving the connection field null.
        conn.addConnectionListener(connectionListener);
        try {
            conn.login(account, password);
        } catch (XMPPException e) {
            conn.removeConnectionListener(connectionListener);
            conn.disconnect();
            throw e;
        }
        // The connection is published only after a successful login, so getConnectionObject never
        // returns an unauthenticated connection from this method.
        connection = conn;
    }

    /**
     * 断开连接
     *
     * @param clear true 时同时丢弃连接对象，下次登录重新建立
     */
    public synchronized void disconnect(boolean clear) {
        // Nothing happens if no login has succeeded yet.
        if (connection == null) {
            return;
        }
        // The listener is removed before closing, so a deliberate disconnect posts nothing to the
        // service.
        connection.removeConnectionListener(connectionListener);
        if (connection.isConnected()) {
            connection.disconnect();
        }
        // With clear false, the closed connection object stays reachable through
        // getConnectionObject.
        if (clear) {
            connection = null;
        }
    }

    /** 连接状态交给 IMMessageService 的 handler：被挤下线、网络断开、重连成功 */
    private final ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void connectionClosed() {
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            // 服务器用 stream:error 关掉会话（多为同一账号在别处登录）；Smack 3.2.1 只留下 stream:error 的最后一个子元素
            // 作错误码，服务器在 <conflict/> 后面跟着 <text/>，所以不比较错误码。其余的错误是网络断开。
            boolean conflict = e instanceof XMPPException && ((XMPPException) e).getStreamError() != null;
            // A stream error, such as a conflict, posts OTHER. Any other exception, such as a
            // socket IOException, posts NET.
            post(conflict ? IMMessageService.OTHER : IMMessageService.NET);
        }

        @Override
        public void reconnectingIn(int seconds) {
        }

        @Override
        public void reconnectionSuccessful() {
            // Presence is sent again because the configuration disables automatic presence, so
            // after reconnecting the server would otherwise treat the account as unavailable.
            if (connection != null) {
                connection.sendPacket(new Presence(Presence.Type.available));
            }
            post(IMMessageService.RESTART);
        }

        @Override
        public void reconnectionFailed(Exception e) {
        }
    };

    /**
     * Events are dropped while IMMessageService.handler is null.
     */
    private void post(int what) {
        if (IMMessageService.handler != null) {
            IMMessageService.handler.sendEmptyMessage(what);
        }
    }
}
