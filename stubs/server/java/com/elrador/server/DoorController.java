// Stand-in for the door controller (a device server, none can be had here): a TCP listener on
// port 9002 (Constant.socketPort) where the door scanner sends one command a line,
// "@send@<loginName>@<code>@" (open the station's door) or "@see@<loginName>@<code>@" (patrol),
// and gets one answer a line: "0" done, "1" the user may not open that station, "3" no such
// station, by the remote open's rule (table doorPowers); an opening is recorded as the remote
// open records it.
package com.elrador.server;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class DoorController {
    private static ServerSocket server;

    static void start(InetAddress host) throws IOException {
        server = new ServerSocket(9002, 50, host);
        ServerSocket listening = server;
        new Thread(() -> {
            try {
                while (true) {
                    Socket s = listening.accept();
                    new Thread(() -> serve(s)).start();
                }
            } catch (IOException e) {
                // stopped
            }
        }).start();
    }

    static void stop() throws IOException {
        server.close();
    }

    private static void serve(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                String answer;
                synchronized (StandInServer.class) {
                    answer = answer(line.split("@"));
                }
                out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            // the scanner closed
        }
    }

    /** The answer to ["", "send" or "see", loginName, code]. */
    private static String answer(String[] command) {
        if (command.length < 4 || !command[1].equals("send") && !command[1].equals("see")) return "3";
        JsonObject station = StandInServer.db.find("orgs", "orgId", command[3]);
        if (station == null) return "3";
        if (!Door.mayOpen(command[2], command[3])) return "1";
        if (command[1].equals("send")) Door.open(command[2], station);
        return "0";
    }
}
