/*
 * Holds a line-based TCP link to the configured host and port, driven by EventBus events that are
 * handled on a background thread. A connect event first closes any existing link, then connects
 * with a 10-second timeout and starts one reader thread bound to that socket. The reader posts
 * each received line, trimmed, as a SocketMsgEvent. When the stream ends or fails, the reader
 * closes its socket and clears the shared field only if no newer link has replaced it. Writes and
 * closes go through the socket field, and that field is guarded by this object's lock.
 */
package com.elrador.internet;

import android.util.Log;

import com.elrador.constants.Constant;
import com.elrador.eventbus.ScoketConnEvent;
import com.elrador.eventbus.SockekSendEvent;
import com.elrador.eventbus.SocketCancleEvent;
import com.elrador.eventbus.SocketMsgEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

/**
 * 门禁控制器的连接：ScoketConnEvent 连接，SockekSendEvent 发一条指令（一行），
 * 控制器的每个应答（一行）以 SocketMsgEvent 发出，SocketCancleEvent 断开。
 */
public class SocketClient {
    /**
     * Holds the current link, or null when there is none. It is set only after a connect succeeds.
     */
    private Socket socket;

    public void onEventBackgroundThread(ScoketConnEvent event) {
        // Replacing rather than adding a link keeps at most one socket in the field.
        close();
        try {
            final Socket s = new Socket();
            s.connect(new InetSocketAddress(Constant.socketHost, Constant.socketPort), 10 * 1000);
            socket = s;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The reader gets its own socket reference, so a later connect that swaps the
                    // field does not redirect this thread.
                    read(s);
                }
            }).start();
        } catch (IOException e) {
            // A failed or timed-out connect leaves the field null.
            Log.e("SocketClient", "connect", e);
        }
    }

    public void onEventBackgroundThread(SockekSendEvent event) {
        try {
            // Each message is sent as one UTF-8 line ending in "\n". With no open link the call
            // throws, the exception is only logged, and the message is dropped.
            socket.getOutputStream().write((event.getMsg() + "\n").getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().flush();
        } catch (Exception e) {
            Log.e("SocketClient", "send", e);
        }
    }

    public void onEventBackgroundThread(SocketCancleEvent event) {
        close();
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            // readLine returns null when the peer closes the connection, which ends the loop and
            // falls through to the finally block.
            for (String line; (line = in.readLine()) != null; ) {
                EventBus.getDefault().post(new SocketMsgEvent(line.trim()));
            }
        } catch (IOException e) {
            // 已断开
        } finally {
            synchronized (this) {
                try {
                    s.close();
                } catch (IOException e) {
                    Log.e("SocketClient", "close", e);
                }
                // Clears the field only if it still holds this reader's socket; a newer link made
                // by a later connect is left alone.
                if (socket == s) socket = null;
            }
        }
    }

    /**
     * Synchronized with the reader's cleanup, so the two never close or null the field at the same
     * time.
     */
    private synchronized void close() {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException e) {
            Log.e("SocketClient", "close", e);
        }
        socket = null;
    }
}
