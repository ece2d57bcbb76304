// Stand-in for the open-chat server's real-time part (socket.io), for tests and local runs. Not part
// of the app. The served socket.io server (io.socket:socket.io-server over engine.io-server) speaks
// the protocol; Java-WebSocket carries its websocket transport; a small front on one port hands
// socket.io upgrades to it and every other request to the StubServer, because the app reaches both
// through the one OPEN_CHAT address (SocketManager uses ServerEnvironment.OPEN_CHAT.url).
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.engineio.server.EngineIoWebSocket;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@code int chat = ChatSocket.start(stubPort);} then -Dserver.OPEN_CHAT=http://127.0.0.1:chat.
 * Events it takes: createRoom and userInsideChatroom ("y") put the socket in the room, "n" and
 * leftRoom take it out; joinRoom (a member who joined the room) stores a join message of the member whose
 * login carried the socket's token and sends it as "acknowledgement" to the room; sendMessage stores the message in the room's history (what
 * chat-latest-history returns) and sends it as "acknowledgement" to every socket in the room,
 * the sender's included (its local_conversation_id is the message_id it sent); a sent notice (content_type notice,
 * message_id the conversation id of the room's message it posts) also goes first into the room's notices
 * ({@link OpenChatRoom}, notice-list), and clearNotice (room_id, notice_id) takes one out.
 */
public final class ChatSocket {

    private static final Map<Integer, ChatSocket> RUNNING = new ConcurrentHashMap<>();

    private final int stubPort;
    private final ServerSocket front;
    private final WebSocketServer webSockets;
    private final EngineIoServer engineIo = new EngineIoServer(EngineIoServerOptions.newFromDefault());

    private ChatSocket(int stubPort) throws IOException {
        this.stubPort = stubPort;
        SocketIoNamespace namespace = new SocketIoServer(engineIo).namespace("/");
        namespace.on("connection", args -> listen((SocketIoSocket) args[0], namespace));
        webSockets = new Transport(engineIo);
        webSockets.setReuseAddr(true);
        webSockets.start();
        // it binds on its own thread; the front needs the port it took
        for (int i = 0; i < 200 && webSockets.getPort() == 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "chat-socket-front");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the socket stand-in before the StubServer running on stubPort and returns its port. */
    public static int start(int stubPort) throws IOException {
        ChatSocket socket = new ChatSocket(stubPort);
        int port = socket.front.getLocalPort();
        RUNNING.put(port, socket);
        return port;
    }

    public static void stop(int port) {
        ChatSocket socket = RUNNING.remove(port);
        if (socket == null) {
            return;
        }
        try {
            socket.front.close();
            socket.webSockets.stop(500);
        } catch (IOException | InterruptedException e) {
            // stopping anyway
        }
        socket.engineIo.shutdown();
    }

    private void listen(SocketIoSocket socket, SocketIoNamespace namespace) {
        socket.on("createRoom", args -> socket.joinRoom(room(args)));
        socket.on("leftRoom", args -> socket.leaveRoom(room(args)));
        socket.on("userInsideChatroom", args -> {
            JsonObject body = json(args);
            if (body.has("is_inside_chatroom") && body.get("is_inside_chatroom").getAsString().equals("y")) {
                socket.joinRoom(room(args));
            } else {
                socket.leaveRoom(room(args));
            }
        });
        socket.on("joinRoom", args -> {
            String room = room(args);
            OpenChat openChat = StubServer.openChat(stubPort);
            String token = String.valueOf(socket.getInitialQuery().get("token")).replace(' ', '+');
            String userId = openChat == null ? null : openChat.userIdOf("Bearer " + token);
            JsonObject joined = new JsonObject();
            joined.addProperty("content_type", "join");
            joined.addProperty("message", "");
            joined.addProperty("user_id", userId);
            JsonObject row = userId == null ? null : openChat.appendMessage(room, joined);
            if (row == null) {
                return;
            }
            socket.joinRoom(room);
            row.addProperty("room_id", Integer.parseInt(room));
            namespace.broadcast(room, "acknowledgement", toOrgJson(row));
        });
        socket.on("sendMessage", args -> {
            JsonObject sent = json(args);
            String room = room(args);
            OpenChat openChat = StubServer.openChat(stubPort);
            JsonObject row = openChat == null ? null : openChat.appendMessage(room, stored(sent));
            if (row == null) {
                return;
            }
            if (sent.has("content_type") && sent.get("content_type").getAsString().equals("notice") && sent.has("message_id")) {
                StubServer.openChatRoom(stubPort).post(room, sent.get("message_id").getAsLong(), row.get("user_name").getAsString());
            }
            socket.joinRoom(room);
            row.addProperty("room_id", Integer.parseInt(room));
            row.addProperty("local_conversation_id", sent.has("message_id") ? sent.get("message_id").getAsString() : "");
            // the acknowledgement's readers take the text and the time under these names too
            row.addProperty("message_text", row.get("message").getAsString());
            row.addProperty("time_stamp", row.get("timestamp").getAsLong());
            namespace.broadcast(room, "acknowledgement", toOrgJson(row));
        });
        socket.on("clearNotice", args -> {
            JsonObject body = json(args);
            OpenChatRoom notices = StubServer.openChatRoom(stubPort);
            if (notices != null && body.has("notice_id")) {
                notices.clear(room(args), body.get("notice_id").getAsLong());
            }
        });
    }

    /** The history row of a sent message: the fields that chat-latest-history gives back. */
    private static JsonObject stored(JsonObject sent) {
        JsonObject row = new JsonObject();
        for (String field : new String[] {"content_type", "message", "user_id", "attachments", "parent_message_id"}) {
            if (sent.has(field)) {
                row.add(field, sent.get(field));
            }
        }
        if (!row.has("message")) {
            row.addProperty("message", "");
        }
        // a photo or video message's attachments come as a JSON array of the uploaded files' addresses; the history
        // keeps the JSON text of its attachments, the form the app reads (as the media list serves a conversation's medias)
        if (row.has("attachments") && row.get("attachments").isJsonArray()) {
            List<String> files = new ArrayList<>();
            row.getAsJsonArray("attachments").forEach(file -> files.add(file.getAsString()));
            row.addProperty("attachments", OpenChatMedia.attachmentsText(files));
        }
        return row;
    }

    private static JsonObject json(Object[] args) {
        return args.length == 0 || args[0] == null ? new JsonObject() : JsonParser.parseString(args[0].toString()).getAsJsonObject();
    }

    private static String room(Object[] args) {
        JsonObject body = json(args);
        return body.has("room_id") ? body.get("room_id").getAsString() : "";
    }

    private static Object toOrgJson(JsonObject row) {
        try {
            return new org.json.JSONObject(row.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ── the one port: socket.io upgrades to the websocket transport, the rest to the StubServer ──

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread relay = new Thread(() -> relay(client), "chat-socket-relay");
                relay.setDaemon(true);
                relay.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                byte[] sofar = head.toByteArray();
                int n = sofar.length;
                if (n >= 4 && sofar[n - 4] == '\r' && sofar[n - 3] == '\n' && sofar[n - 2] == '\r' && sofar[n - 1] == '\n') {
                    break;
                }
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            boolean upgrade = text.startsWith("GET /socket.io/") && text.toLowerCase().contains("upgrade: websocket");
            int target = upgrade ? webSockets.getPort() : stubPort;
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
                server.getOutputStream().write(head.toByteArray());
                Thread back = new Thread(() -> pump(server, client), "chat-socket-back");
                back.setDaemon(true);
                back.start();
                pump(client, server);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the connection ends
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    /** Java-WebSocket connections handed to engine.io as its websocket transport. */
    private static final class Transport extends WebSocketServer {
        private final EngineIoServer engineIo;

        Transport(EngineIoServer engineIo) {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            this.engineIo = engineIo;
        }

        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
            Adapter adapter = new Adapter(connection, handshake);
            connection.setAttachment(adapter);
            engineIo.handleWebSocket(adapter);
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
            Adapter adapter = connection.getAttachment();
            if (adapter != null) {
                adapter.emit("close");
            }
        }

        @Override
        public void onMessage(WebSocket connection, String message) {
            ((Adapter) connection.getAttachment()).emit("message", message);
        }

        @Override
        public void onMessage(WebSocket connection, ByteBuffer message) {
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            ((Adapter) connection.getAttachment()).emit("message", (Object) bytes);
        }

        @Override
        public void onError(WebSocket connection, Exception error) {
            if (connection != null && connection.getAttachment() != null) {
                ((Adapter) connection.getAttachment()).emit("error", "websocket error", String.valueOf(error.getMessage()));
            }
        }

        @Override
        public void onStart() {
        }
    }

    private static final class Adapter extends EngineIoWebSocket {
        private final WebSocket connection;
        private final Map<String, String> query = new HashMap<>();
        private final Map<String, List<String>> headers = new HashMap<>();

        Adapter(WebSocket connection, ClientHandshake handshake) {
            this.connection = connection;
            String resource = handshake.getResourceDescriptor();
            int mark = resource.indexOf('?');
            if (mark >= 0) {
                for (String pair : resource.substring(mark + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            for (Iterator<String> names = handshake.iterateHttpFields(); names.hasNext(); ) {
                String name = names.next();
                headers.computeIfAbsent(name, k -> new ArrayList<>()).add(handshake.getFieldValue(name));
            }
        }

        @Override
        public Map<String, String> getQuery() {
            return query;
        }

        @Override
        public Map<String, List<String>> getConnectionHeaders() {
            return headers;
        }

        @Override
        public void write(String message) {
            connection.send(message);
        }

        @Override
        public void write(byte[] message) {
            connection.send(message);
        }

        @Override
        public void close() {
            connection.close();
        }
    }
}
