/*
 * Stand-in for the game's server, which is not in this project: an HTTP server on this machine
 * that answers POST XIAOMI/login with {"ret":0,"data":{"id":N}}, one id per Xiaomi uid, and with
 * ret -1 and an error when the body carries no uid.
 */
package com.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public class GameServer {
    private final HttpServer server;
    private final Map<String, Integer> ids = new HashMap<String, Integer>();

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/XIAOMI/login", this::login);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void login(HttpExchange exchange) throws IOException {
        String reply;
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            JSONObject data = in.useDelimiter("\\A").hasNext() ? new JSONObject(in.next()).optJSONObject("data") : null;
            String uid = data == null ? "" : data.optString("uid", "");
            JSONObject ret = new JSONObject();
            if (uid.isEmpty()) {
                ret.put("ret", -1);
                ret.put("error", new JSONObject().put("msg", "no uid"));
            } else {
                int id;
                synchronized (ids) {
                    Integer known = ids.get(uid);
                    id = known != null ? known : ids.size() + 1;
                    ids.put(uid, id);
                }
                ret.put("ret", 0);
                ret.put("data", new JSONObject().put("id", id));
            }
            reply = ret.toString();
        } catch (Exception e) {
            reply = "{\"ret\":-1,\"error\":{\"msg\":\"bad request\"}}";
        }
        byte[] body = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
