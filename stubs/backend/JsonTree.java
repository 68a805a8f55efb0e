// Stand-in for the app's backend, written for local runs and tests (not the real server).
// JsonTree: the realtime database's data (stubs/com/google/firebase/database reads and writes it here).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One JSON tree under api/db/. GET db/a/b gives {"version", "value"}; with ?after=N it waits (up to
 * 10 s) until some write has made the version larger than N. PUT db/a/b sets the JSON body there and
 * DELETE db/a/b removes it; emptied parents go too, as in a realtime database.
 */
final class JsonTree {
    private static final long WAIT_MS = 10000;
    private final JsonObject root = new JsonObject();
    private long version;

    void serve(HttpExchange ex, String method, String path) throws IOException {
        String[] keys = path.isEmpty() ? new String[0] : path.split("/");
        JsonObject out = new JsonObject();
        synchronized (this) {
            switch (method) {
                case "GET":
                    Matcher m = Pattern.compile("(?:^|&)after=(-?\\d+)").matcher(String.valueOf(ex.getRequestURI().getRawQuery()));
                    if (m.find()) {
                        long after = Long.parseLong(m.group(1)), end = System.currentTimeMillis() + WAIT_MS;
                        while (version <= after && System.currentTimeMillis() < end) {
                            try {
                                wait(Math.max(1, end - System.currentTimeMillis()));
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                    }
                    break;
                case "PUT":
                    set(keys, JsonParser.parseString(new String(Req.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                    break;
                case "DELETE":
                    set(keys, JsonNull.INSTANCE);
                    break;
                default:
                    throw new Api.Fail(405, "Method not allowed.");
            }
            out.addProperty("version", version);
            JsonElement v = get(keys);
            out.add("value", v == null ? JsonNull.INSTANCE : v.deepCopy());
        }
        byte[] b = Store.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private JsonElement get(String[] keys) {
        JsonElement at = root;
        for (String k : keys) {
            if (!at.isJsonObject()) return null;
            at = at.getAsJsonObject().get(k);
            if (at == null) return null;
        }
        return at;
    }

    private void set(String[] keys, JsonElement value) {
        if (keys.length == 0) {
            for (String k : root.keySet().toArray(new String[0])) root.remove(k);
            if (value.isJsonObject()) for (String k : value.getAsJsonObject().keySet()) root.add(k, value.getAsJsonObject().get(k));
        } else {
            JsonObject[] chain = new JsonObject[keys.length];
            JsonObject at = root;
            for (int i = 0; i < keys.length - 1; i++) {
                chain[i] = at;
                JsonElement next = at.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    if (value.isJsonNull()) return;
                    next = new JsonObject();
                    at.add(keys[i], next);
                }
                at = next.getAsJsonObject();
            }
            chain[keys.length - 1] = at;
            if (value.isJsonNull()) {
                at.remove(keys[keys.length - 1]);
                for (int i = keys.length - 1; i > 0 && chain[i].size() == 0; i--) chain[i - 1].remove(keys[i - 1]);
            } else {
                // An empty object or an array is stored here as given, unlike the Firebase
                // Realtime Database, which keeps no empty objects (writing {} there acts as a
                // delete) and stores arrays as objects keyed by index; get above cannot step into
                // an array, so a child path under a stored array reads as null.
                at.add(keys[keys.length - 1], value);
            }
        }
        version++;
        notifyAll();
    }
}
