/*
 * Stand-in for the shop's message socket (ws://mobile.shop.example/websocket?userid=..., ChatSocketManager).
 * com.sun.net.httpserver can't take a websocket upgrade, so this sits in front of it on the port the JVM's proxy
 * setting names: a connection whose first request asks for "Upgrade: websocket" is answered here (handshake, text
 * frames out, ping/close in), every other connection is passed through byte for byte to the HTTP server.
 * Tests, and a new login (AccountRoutes), push XXMessageEntity json to a user's open sockets with push(userId, json).
 */
package com.fenlazo.market.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatSocketServer {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** One open websocket: the user it was opened for ("" before login). */
    private static class Client {
        final String userId;
        final Socket socket;

        Client(String userId, Socket socket) {
            this.userId = userId;
            this.socket = socket;
        }
    }

    private final int httpPort;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    public ChatSocketServer(int httpPort) {
        this.httpPort = httpPort;
    }

    public ChatSocketServer start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) {
            close(c.socket);
        }
        clients.clear();
    }

    /** Whether the user has a socket open. */
    public boolean connected(String userId) {
        for (Client c : clients) {
            if (c.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Sends a text message to every socket the user has open; returns how many got it. */
    public int push(String userId, String text) {
        int sent = 0;
        for (Client c : clients) {
            if (c.userId.equals(userId)) {
                try {
                    send(c.socket.getOutputStream(), 0x1, text.getBytes(StandardCharsets.UTF_8));
                    sent++;
                } catch (IOException e) {
                    clients.remove(c);
                }
            }
        }
        return sent;
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            byte[] head = readHead(in);
            String text = new String(head, StandardCharsets.ISO_8859_1);
            if (text.toLowerCase(Locale.ROOT).contains("\nupgrade: websocket")) {
                websocket(socket, text);
            } else {
                pass(socket, head);
            }
        } catch (IOException e) {
            close(socket);
        }
    }

    /** The request line and headers, up to and including the blank line. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed before the request head ended");
            }
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    private void pass(final Socket client, byte[] head) throws IOException {
        final Socket http = new Socket(InetAddress.getByName("127.0.0.1"), httpPort);
        http.getOutputStream().write(head);
        thread(new Runnable() {
            @Override
            public void run() {
                copy(client, http);
            }
        });
        copy(http, client);
    }

    private static void copy(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private void websocket(Socket socket, String head) throws IOException {
        Matcher key = Pattern.compile("(?im)^sec-websocket-key:\\s*(\\S+)").matcher(head);
        Matcher user = Pattern.compile("[?&]userid=([^&\\s]*)").matcher(head.substring(0, head.indexOf('\n')));
        if (!key.find()) {
            close(socket);
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.group(1) + GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Client client = new Client(user.find() ? java.net.URLDecoder.decode(user.group(1), "UTF-8") : "", socket);
        clients.add(client);
        try {
            InputStream in = socket.getInputStream();
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    break;
                }
                long length = b1 & 0x7f;
                if (length == 126) {
                    length = (in.read() << 8) | in.read();
                } else if (length == 127) {
                    length = 0;
                    for (int i = 0; i < 8; i++) {
                        length = (length << 8) | in.read();
                    }
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    readFully(in, mask);
                }
                byte[] payload = new byte[(int) length];
                readFully(in, payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 0x8) {
                    send(out, 0x8, payload);
                    break;
                } else if (opcode == 0x9) {
                    send(out, 0xA, payload);
                }
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(client);
            close(socket);
        }
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        for (int off = 0, n; off < into.length; off += n) {
            n = in.read(into, off, into.length - off);
            if (n < 0) {
                throw new IOException("closed inside a frame");
            }
        }
    }

    /** One unmasked frame, as a server sends it. */
    private static synchronized void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) {
                frame.write((int) ((long) payload.length >> (8 * i)) & 0xff);
            }
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "chat-socket");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
