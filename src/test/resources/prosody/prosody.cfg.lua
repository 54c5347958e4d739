-- The chat server for the IM tests and for a local run (README, "Chat (XMPP)"): prosody on loopback only,
-- the virtual host "merchants" that the chat screen names, plain passwords without TLS.
-- @PORT@ and @DATA@ are filled in by XmppServer (src/test/java/.../communication/XmppServer.java) or by hand.
run_as_root = true
daemonize = false
pidfile = "@DATA@/prosody.pid"
data_path = "@DATA@"
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
s2s_ports = { }
admin_socket = "@DATA@/prosody.sock"
certificates = "@DATA@"
log = { info = "*console" }

modules_enabled = {
    "roster"; "saslauth"; "disco"; "private"; "vcard"; "ping"; "time"; "version"; "offline"; "posix";
}
modules_disabled = { "s2s"; "http"; "tls" }

authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "merchants"
