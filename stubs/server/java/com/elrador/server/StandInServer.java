// Stand-in for the app's back-end (none can be had here): serves the auth/service endpoints that
// the app calls on 127.0.0.1:9001, the download files on :9999 and the door controller on :9002
// (DoorController), from in-memory tables seeded from stubs/server/seed.json. stubs/hosts points
// the app's server host at this machine.
// Start it in-process with StandInServer.start(), or on its own with main().
package com.elrador.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final String SERVICE = "/auth/service/";

    /** One endpoint: reads the request, answers the body text. */
    public interface Handler {
        String handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static HttpServer api, files;
    public static Db db;

    static void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path : SERVICE + path, handler);
    }

    public static synchronized void start() throws IOException {
        if (api != null) return;
        db = Db.seeded();
        Users.register();
        Home.register();
        Account.register();
        Stats.register();
        Stations.register();
        Sos.register();
        Door.register();
        Upkeep.register();
        Stock.register();
        Borrow.register();
        Inventory.register();
        Tasks.register();
        Messages.register();
        Orgs.register();
        Training.register();
        Hazards.register();
        Alarms.register();
        // the address that the app's server host resolves to (stubs/hosts), else this machine
        InetAddress host;
        try {
            host = InetAddress.getByName("www.app-server.example");
        } catch (UnknownHostException e) {
            host = InetAddress.getLoopbackAddress();
        }
        api = HttpServer.create(new InetSocketAddress(host, 9001), 0);
        api.createContext("/", StandInServer::serve);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();
        files = HttpServer.create(new InetSocketAddress(host, 9999), 0);
        files.createContext("/", Downloads::serve);
        files.start();
        DoorController.start(host);
    }

    /** Back to the seed data. */
    public static synchronized void reset() throws IOException {
        db = Db.seeded();
    }

    public static synchronized void stop() {
        if (api == null) return;
        api.stop(0);
        files.stop(0);
        try {
            DoorController.stop();
        } catch (IOException e) {
            // already closed
        }
        api = null;
        files = null;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Handler handler = routes.get(ex.getRequestURI().getPath());
        int code = 200;
        String body;
        if (handler == null) {
            code = 404;
            body = "{\"state\":0,\"message\":\"no such service\"}";
        } else {
            try {
                Req req = new Req(ex);
                synchronized (StandInServer.class) {
                    body = handler.handle(req);
                }
            } catch (Exception e) {
                code = 500;
                body = "{\"state\":0,\"message\":\"" + e + "\"}";
            }
        }
        send(ex, code, body.getBytes(StandardCharsets.UTF_8), body.startsWith("<html") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8");
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"state":.., "message":..} */
    static String state(int state, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        return o.toString();
    }

    /** {"data": data} */
    static String data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o.toString();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on 127.0.0.1:9001, :9999 and :9002");
    }
}
