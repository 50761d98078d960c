/*
 * Stand-in for the redeem server (a game's server, not rebuilt). It serves POST /api/code/exchange
 * with the form that RedeemVerifier sends: checks sign = MD5 of
 * "app_id=…&app_secret=…&redeem_code=…" with its own app id and secret, looks the code up in a
 * codes file (lines "code contentId name=value …"; # starts a comment), and redeems each code
 * once. Run: java stubs/server/redeemserver/RedeemServer.java [port] [codes file] [app id] [secret]
 */
package redeemserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RedeemServer {
    private static final int REDEEMED = 1000;
    private static final int BAD_SIGN = 1001;
    private static final int UNKNOWN_CODE = 1002;
    private static final int USED_CODE = 1003;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9903;
        Path codes = Paths.get(args.length > 1 ? args[1] : "stubs/server/codes.txt");
        String appId = args.length > 2 ? args[2] : "YOUR_REDEEM_APP_ID";
        String appSecret = args.length > 3 ? args[3] : "YOUR_REDEEM_APP_SECRET";
        start(port, codes, appId, appSecret);
        System.out.println("Redeem server stand-in on http://127.0.0.1:" + port + "/api/code/exchange");
    }

    public static HttpServer start(int port, Path codesFile, String appId, String appSecret) throws IOException {
        Map<String, String[]> codes = new HashMap<>();
        for (String line : Files.readAllLines(codesFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] fields = line.split("\\s+");
                codes.put(fields[0], fields);
            }
        }
        Set<String> used = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/code/exchange", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String code = form.get("redeem_code");
            String sign = md5("app_id=" + appId + "&app_secret=" + appSecret + "&redeem_code=" + code);
            String body;
            if (!sign.equals(form.get("sign"))) {
                body = answer(BAD_SIGN, "签名错误", null);
            } else if (!codes.containsKey(code)) {
                body = answer(UNKNOWN_CODE, "兑换码不存在", null);
            } else if (!used.add(code)) {
                body = answer(USED_CODE, "兑换码已被使用", null);
            } else {
                body = answer(REDEEMED, "兑换成功", codes.get(code));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** The JSON that RedeemVerifier reads; entry is the code's line for a redeemed code. */
    private static String answer(int dataCode, String reason, String[] entry) {
        StringBuilder json = new StringBuilder("{\"resultContent\":{\"dataCode\":").append(dataCode)
                .append(",\"reasonState\":").append(quote(reason));
        if (entry == null) {
            return json.append("}}").toString();
        }
        json.append(",\"contentId\":").append(quote(entry[1])).append("},\"resultArray\":[");
        for (int i = 2; i < entry.length; i++) {
            String[] item = entry[i].split("=", 2);
            json.append(i > 2 ? "," : "").append("{\"name\":").append(quote(item[0]))
                    .append(",\"value\":").append(quote(item.length > 1 ? item[1] : "")).append('}');
        }
        return json.append("]}").toString();
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
