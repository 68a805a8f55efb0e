// Stand-in for the app's backend, written for local runs and tests (not the real server).
// Req: one parsed HTTP request (query string, url-encoded / multipart / JSON body, uploads).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import java.io.*;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.*;

final class Req {
    /** An uploaded file part. */
    static final class Upload {
        String field, filename, contentType;
        byte[] data;
    }

    final String method, path, base;
    final Headers headers;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Map<String, List<String>> form = new LinkedHashMap<>();
    final Map<String, List<Upload>> files = new LinkedHashMap<>();
    String[] groups = new String[0];
    Store.User me;
    String token;

    Req(String method, String path, String base, Headers headers) {
        this.method = method;
        this.path = path;
        this.base = base;
        this.headers = headers;
    }

    // ---------- accessors ----------

    /** First value of the first key present: body fields win over the query string. */
    String p(String... keys) {
        for (String k : keys) {
            List<String> v = form.get(k);
            if (v == null || v.isEmpty()) v = query.get(k);
            if (v != null && !v.isEmpty()) return v.get(0);
        }
        return null;
    }

    boolean has(String key) {
        return p(key) != null;
    }

    /** All values of a (possibly repeated) key, body first, then query. */
    List<String> all(String key) {
        List<String> out = new ArrayList<>();
        if (form.containsKey(key)) out.addAll(form.get(key));
        if (query.containsKey(key)) out.addAll(query.get(key));
        return out;
    }

    /** Trimmed value, or null when absent or blank. */
    String str(String... keys) {
        String v = p(keys);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() ? null : v;
    }

    String need(String key, String label) {
        String v = str(key);
        if (v == null) throw Api.Fail.invalid(key, "The " + label + " field is required.");
        return v;
    }

    Integer optInt(String key) {
        String v = str(key);
        if (v == null) return null;
        try {
            return Integer.valueOf(v.endsWith(".0") ? v.substring(0, v.length() - 2) : v);
        } catch (NumberFormatException e) {
            throw Api.Fail.invalid(key, "The " + key.replace('_', ' ') + " must be an integer.");
        }
    }

    int intOr(String key, int def) {
        Integer v = optInt(key);
        return v == null ? def : v;
    }

    int needInt(String key) {
        Integer v = optInt(key);
        if (v == null) throw Api.Fail.invalid(key, "The " + key.replace('_', ' ') + " field is required.");
        return v;
    }

    Double optDouble(String key) {
        String v = str(key);
        if (v == null) return null;
        try {
            return Double.valueOf(v);
        } catch (NumberFormatException e) {
            throw Api.Fail.invalid(key, "The " + key.replace('_', ' ') + " must be a number.");
        }
    }

    List<Integer> ints(String key) {
        List<Integer> out = new ArrayList<>();
        for (String s : all(key)) {
            for (String piece : s.split(",")) {
                piece = piece.trim();
                if (piece.isEmpty()) continue;
                try {
                    out.add(Integer.valueOf(piece));
                } catch (NumberFormatException e) {
                    throw Api.Fail.invalid(key, "The " + key.replace('_', ' ') + " must contain integers.");
                }
            }
        }
        return out;
    }

    /** First upload under one of the names; with no match, the first upload whose name is not excluded. */
    Upload file(List<String> exclude, String... names) {
        for (String n : names) {
            List<Upload> l = files.get(n);
            if (l != null && !l.isEmpty()) return l.get(0);
        }
        for (Map.Entry<String, List<Upload>> e : files.entrySet()) {
            if (!exclude.contains(e.getKey()) && !e.getValue().isEmpty()) return e.getValue().get(0);
        }
        return null;
    }

    Upload named(String... names) {
        for (String n : names) {
            List<Upload> l = files.get(n);
            if (l != null && !l.isEmpty()) return l.get(0);
        }
        return null;
    }

    // ---------- parsing ----------

    static Req parse(String method, String path, String base, Headers h, String rawQuery, InputStream body)
            throws IOException {
        Req r = new Req(method, path, base, h);
        if (rawQuery != null) parseUrlEncoded(rawQuery, r.query);
        byte[] data = readAll(body);
        if (data.length == 0) return r;
        String ct = h.getFirst("Content-Type");
        String lct = ct == null ? "" : ct.toLowerCase();
        if (lct.startsWith("multipart/")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
            if (!m.find()) throw new Api.Fail(400, "Multipart body without a boundary.");
            r.parseMultipart(data, m.group(1).trim());
        } else {
            String text = new String(data, StandardCharsets.UTF_8);
            String t = text.trim();
            if (lct.contains("json") || (t.startsWith("{") && t.endsWith("}"))) {
                r.parseJson(t);
            } else {
                parseUrlEncoded(text, r.form);
            }
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** "name[]" and "name[3]" are stored under "name". */
    static String key(String k) {
        return k.replaceAll("\\[\\d*\\]$", "");
    }

    static void add(Map<String, List<String>> m, String k, String v) {
        String kk = key(k);
        List<String> l = m.get(kk);
        if (l == null) m.put(kk, l = new ArrayList<>());
        l.add(v);
    }

    static void parseUrlEncoded(String s, Map<String, List<String>> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(into, decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseJson(String text) {
        JsonElement root;
        try {
            root = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Api.Fail(400, "Malformed JSON body.");
        }
        if (!root.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray()) {
                for (JsonElement x : (JsonArray) v) add(form, e.getKey(), plain(x));
            } else if (!v.isJsonNull()) {
                add(form, e.getKey(), plain(v));
            }
        }
    }

    private static String plain(JsonElement v) {
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) throw new Api.Fail(400, "Malformed multipart body.");
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            while (pos < body.length && (body[pos] == '\r' || body[pos] == '\n')) pos++;
            int he = indexOf(body, headEnd, pos);
            if (he < 0) break;
            String head = new String(body, pos, he - pos, StandardCharsets.UTF_8);
            int start = he + 4;
            int end = indexOf(body, delim, start);
            if (end < 0) break;
            addPart(head, Arrays.copyOfRange(body, start, end));
            pos = end + delim.length;
        }
    }

    private void addPart(String head, byte[] data) {
        String disposition = null, type = null;
        for (String line : head.split("\r\n")) {
            int c = line.indexOf(':');
            if (c < 0) continue;
            String name = line.substring(0, c).trim().toLowerCase();
            if (name.equals("content-disposition")) disposition = line.substring(c + 1);
            else if (name.equals("content-type")) type = line.substring(c + 1).trim();
        }
        if (disposition == null) return;
        String name = attr(disposition, "name");
        String filename = attr(disposition, "filename");
        if (name == null) return;
        String lt = type == null ? "" : type.toLowerCase();
        boolean text = filename == null
                && (lt.isEmpty() || lt.startsWith("text/") || lt.contains("json") || lt.contains("urlencoded"));
        if (text) {
            String v = new String(data, StandardCharsets.UTF_8);
            if (lt.contains("json") && v.trim().startsWith("\"")) {
                try {
                    v = JsonParser.parseString(v).getAsString();
                } catch (RuntimeException ignored) {
                    // keep the raw text
                }
            }
            add(form, name, v);
        } else {
            Upload u = new Upload();
            u.field = key(name);
            u.filename = filename;
            u.contentType = type;
            u.data = data;
            List<Upload> l = files.get(u.field);
            if (l == null) files.put(u.field, l = new ArrayList<>());
            l.add(u);
        }
    }

    private static String attr(String disposition, String attr) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + attr + "=(?:\"([^\"]*)\"|([^;]*))").matcher(disposition);
        if (!m.find()) return null;
        String v = m.group(1) != null ? m.group(1) : m.group(2).trim();
        return v.replace("%22", "\"");
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
