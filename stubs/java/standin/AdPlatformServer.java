// Stands in for the ad platform's servers (the Global config and event upload) on 127.0.0.1,
// for the start run and the tests.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AdPlatformServer {
    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final JSONObject mGlobal = new JSONObject();
    private final List<String> mBodies = new CopyOnWriteArrayList<>();
    private final AtomicInteger mGlobalRequests = new AtomicInteger();

    public AdPlatformServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try {
            mGlobal.put("event_url", getUrl() + "/event").put("event_interval", 60000)
                    .put("event_threshold", 10).put("request_interval", 600000)
                    .put("report_accessibility_service", 0).put("pr_check_enable", 0);
        } catch (Exception e) {
            throw new IOException(e);
        }
        mServer.createContext("/global", ex -> {
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, "");
                return;
            }
            mGlobalRequests.incrementAndGet();
            String global;
            synchronized (mGlobal) {
                global = mGlobal.toString();
            }
            send(ex, 200, global);
        });
        mServer.createContext("/event", ex -> {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "");
                return;
            }
            mBodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            send(ex, 200, "");
        });
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The live Global JSON answered to GET /global; change it to change later answers. */
    public JSONObject getGlobal() {
        return mGlobal;
    }

    public int getGlobalRequests() {
        return mGlobalRequests.get();
    }

    /** Raw bodies POSTed to /event, in order. */
    public List<String> getEventBodies() {
        return mBodies;
    }

    /** Every event of every body, decrypted with the key and IV, in order. */
    public List<JSONObject> getEvents(String aesKey, String aesIv) {
        List<JSONObject> events = new ArrayList<>();
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(aesIv.getBytes(StandardCharsets.UTF_8)));
            for (String body : mBodies) {
                JSONArray array = new JSONArray(new String(
                        cipher.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    events.add(array.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("undecodable event body", e);
        }
        return events;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }
}
