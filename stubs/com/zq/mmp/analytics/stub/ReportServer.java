/*
 * Stand-in for the report server, for tests and the example: a small HTTP server on a loopback
 * port (the JDK's com.sun.net.httpserver). For each POST to /report it checks the app-id and rts
 * headers, decrypts the encrypt header with the encrypt key, checks the sign with the app key and
 * reads the events body. It answers {"code":0,"msg":"ok","token":<new token>} and keeps what it
 * accepted, or a non-zero code with the reason.
 */
package com.zq.mmp.analytics.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zq.mmp.analytics.DeviceInfoKeys;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ReportServer {
    public static final int CODE_BAD_HEADER = 1;
    public static final int CODE_BAD_ENCRYPT = 2;
    public static final int CODE_BAD_SIGN = 3;
    public static final int CODE_BAD_EVENTS = 4;

    /** One accepted request: the decrypted device values, the events, and the token it carried. */
    public static class Accepted {
        public Map<String, String> info;
        public JsonArray events;
        public String token;
    }

    public final List<Accepted> accepted = Collections.synchronizedList(new ArrayList<Accepted>());
    public volatile String lastToken;
    private final long appId;
    private final String appKey;
    private final String encryptKey;
    private final Gson gson = new Gson();
    private HttpServer server;

    public ReportServer(long appId, String appKey, String encryptKey) {
        this.appId = appId;
        this.appKey = appKey;
        this.encryptKey = encryptKey;
    }

    /** Starts on a free loopback port and returns the report URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/report", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new HashMap<String, Object>();
        String reason = check(exchange, answer);
        answer.put("msg", reason == null ? "ok" : reason);
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Fills answer's code (and token); returns the reason of a refusal, or null. */
    private String check(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        String events = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String rts = exchange.getRequestHeaders().getFirst(DeviceInfoKeys.INFO_KEY_TIMESTAMP);
        answer.put("code", CODE_BAD_HEADER);
        if (!String.valueOf(appId).equals(exchange.getRequestHeaders().getFirst(DeviceInfoKeys.INFO_KEY_APP_ID))) {
            return "unknown app id";
        }
        if (rts == null || !rts.matches("\\d+")) {
            return "missing rts";
        }
        Map<String, String> info;
        try {
            info = decryptInfo(encryptKey, exchange.getRequestHeaders().getFirst(DeviceInfoKeys.INFO_KEY_ENCRYPT));
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException | JsonParseException e) {
            answer.put("code", CODE_BAD_ENCRYPT);
            return "cannot decrypt: " + e;
        }
        answer.put("code", CODE_BAD_SIGN);
        if (!rts.equals(info.get(DeviceInfoKeys.INFO_KEY_TIMESTAMP))) {
            return "rts differs from the signed one";
        }
        TreeMap<String, String> signed = new TreeMap<String, String>(info);
        String sign = signed.remove(DeviceInfoKeys.INFO_KEY_SIGN);
        if (sign == null || !sign.equals(md5Hex(signed))) {
            return "bad sign";
        }
        Accepted request = new Accepted();
        request.info = info;
        request.token = exchange.getRequestHeaders().getFirst("token");
        try {
            request.events = JsonParser.parseString(events).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            answer.put("code", CODE_BAD_EVENTS);
            return "cannot read events";
        }
        accepted.add(request);
        lastToken = UUID.randomUUID().toString();
        answer.put("code", 0);
        answer.put("token", lastToken);
        return null;
    }

    /** The device values of an encrypt header: Base64, then AES with the encrypt key, then JSON. */
    public static Map<String, String> decryptInfo(String encryptKey, String encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encrypted));
        return new Gson().fromJson(new String(plain, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType());
    }

    /** MD5 hex of "k=v&" for each entry in key order, then the app key. */
    private String md5Hex(TreeMap<String, String> entries) {
        StringBuilder text = new StringBuilder();
        entries.forEach((key, value) -> text.append(key).append('=').append(value).append('&'));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(appKey).toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
