// Stand-in for the app's backend, written for local runs and tests (not the real server).
// BackendServer: HTTP plumbing (JDK HttpServer on 127.0.0.1), routing, auth, envelopes, file serving.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.*;

/**
 * In-memory REST stand-in. All endpoints live under /api/. Run with an optional port argument
 * (default 8080), or use {@link #start(int)} / {@link #stop()} in-process (port 0 picks a free port).
 */
public final class BackendServer {
    private static final String PREFIX = "/api/";

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Api.Handler handler;

        Route(String method, String path, boolean auth, Api.Handler handler) {
            this.method = method;
            // {n} = digits only, {s} = any single segment
            this.pattern = Pattern.compile(path.replace("{n}", "(\\d+)").replace("{s}", "([^/]+)"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Store store = new Store();
    private final JsonTree tree = new JsonTree();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private BackendServer(int port) throws IOException {
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final BackendServer s = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + PREFIX);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    // ---------- routing table (order = precedence) ----------

    private void add(String method, String path, boolean auth, Api.Handler h) {
        routes.add(new Route(method, path, auth, h));
    }

    private void routes() {
        final Api a = new Api(store);
        add("POST", "login", false, a::login);
        add("POST", "register", false, a::register);
        add("POST", "password/email", false, a::passwordEmail);
        add("GET", "logout", true, a::logout);
        add("POST", "password/edit", true, a::passwordEdit);

        add("GET", "profile", true, a::profile);
        add("PUT", "profile", true, a::profileUpdate);
        add("POST", "avatar", true, a::avatar);

        add("GET", "users", true, a::users);
        add("POST", "users/fol{1,3}ow", true, a::userFollow);
        add("POST", "users/my-fol{1,3}owers", true, a::myFollowers);
        add("GET", "users/{n}", true, a::userShow);
        add("POST", "users/{s}/followers", true, a::followers);
        add("POST", "users/{s}/followings", true, a::followings);
        add("POST", "users/{s}/following[_-]pets", true, a::followingPets);
        add("GET", "blocked-users", true, a::blockedUsers);
        add("POST", "block", true, a::block);
        add("POST", "unblock", true, a::unblock);

        add("GET", "species", true, a::species);
        add("GET", "pet-posts/filters", true, a::filters);
        add("POST", "pet-posts/filter-posts", true, a::filterPosts);
        add("POST", "pet-posts/search", true, a::searchPosts);
        add("GET", "pet-posts", true, a::feed);
        add("POST", "pet-posts", true, a::postCreate);
        add("GET", "pet-posts/{n}", true, a::postShow);
        add("PUT", "pet-posts/{n}", true, a::postUpdate);
        add("DELETE", "pet-posts/{n}", true, a::postDelete);
        add("POST", "pet-posts/{n}/like", true, a::postLike);
        add("POST", "pet-posts/{n}/share", true, a::postShare);
        add("GET", "pet-posts/{n}/users", true, a::userPosts);

        add("POST", "pets", true, a::petCreate);
        add("GET", "pets/{n}", true, a::petShow);
        add("PUT", "pets/{n}", true, a::petUpdate);
        add("DELETE", "pets/{n}", true, a::petDelete);
        add("GET", "pets/{n}/users", true, a::userPets);
        add("GET", "pets/{n}/pet-posts", true, a::petPosts);
        add("POST", "pets/{n}/avatar", true, a::petAvatar);
        add("POST", "pets/{n}/fol{1,3}ow", true, a::petFollow);
        add("POST", "pets/{n}/like", true, a::petLike);

        add("GET", "notifications", true, a::notifications);
        add("POST", "notifications/mark[-_]as[-_]read", true, a::markRead);
        add("DELETE", "notifications/{n}", true, a::noticeDelete);

        add("POST", "report", true, a::report);
        add("GET", "settings/app-url/{s}", true, a::appUrl);
        add("POST", "(?:cuntactus|contactus|contact-us)", true, a::contactUs);

        add("GET", "chat", true, a::chats);
        add("POST", "chat", true, a::chatMessage);
        add("PUT", "chat/update", true, a::chatMessage);
        add("POST", "chat/files", true, a::chatFile);
        add("GET", "chat/{n}/{n}", true, a::chatBetween);
        add("PUT", "chat/{n}", true, a::chatRead);
        add("DELETE", "chat/{n}", true, a::chatDelete);
        add("POST", "image", true, a::image);
    }

    // ---------- request handling ----------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            if (!raw.startsWith(PREFIX)) throw new Api.Fail(404, "Not found.");
            String path = raw.substring(PREFIX.length());
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            StringBuilder decoded = new StringBuilder();
            for (String seg : path.split("/", -1)) {
                if (decoded.length() > 0) decoded.append('/');
                decoded.append(Req.decode(seg.replace("+", "%2B")));
            }
            path = decoded.toString();
            String method = ex.getRequestMethod().toUpperCase();
            if ((method.equals("GET") || method.equals("HEAD")) && path.startsWith("files/")) {
                sendFile(ex, path.substring(6), method.equals("HEAD"));
                return;
            }
            if (path.equals("db") || path.startsWith("db/")) {
                tree.serve(ex, method, path.equals("db") ? "" : path.substring(3));
                return;
            }
            Route route = null;
            String[] groups = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(method)) continue;
                route = r;
                groups = new String[m.groupCount()];
                for (int i = 0; i < groups.length; i++) groups[i] = m.group(i + 1);
                break;
            }
            if (route == null) throw new Api.Fail(pathKnown ? 405 : 404, pathKnown ? "Method not allowed." : "Not found.");
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
            Req req = Req.parse(method, path, "http://" + host + PREFIX, ex.getRequestHeaders(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestBody());
            req.groups = groups;
            JsonObject out;
            synchronized (store) {
                req.token = token(ex.getRequestHeaders());
                Integer uid = req.token == null ? null : store.tokens.get(req.token);
                req.me = uid == null ? null : store.users.get(uid);
                if (route.auth && req.me == null) throw new Api.Fail(401, "Unauthenticated.");
                out = route.handler.handle(req);
            }
            send(ex, 200, out);
        } catch (Api.Fail f) {
            send(ex, f.status, Store.obj("message", f.getMessage(), "result", false, "payload", f.payload));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Store.obj("message", "Server error: " + e, "result", false, "payload", new JsonObject()));
        } finally {
            ex.close();
        }
    }

    /** Authorization: Bearer <t> or a bare Authorization: <t>; also x-access-token / access-token. */
    private static String token(Headers h) {
        String v = h.getFirst("Authorization");
        if (v == null || v.trim().isEmpty()) v = h.getFirst("X-Access-Token");
        if (v == null || v.trim().isEmpty()) v = h.getFirst("Access-Token");
        if (v == null) return null;
        v = v.trim();
        if (v.regionMatches(true, 0, "Bearer ", 0, 7)) v = v.substring(7).trim();
        return v.isEmpty() ? null : v;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    /** GET api/files/<name>: stored uploads and seeded icons; supports a single byte Range. */
    private void sendFile(HttpExchange ex, String name, boolean head) throws IOException {
        Store.Blob blob;
        synchronized (store) {
            blob = store.files.get(name);
        }
        if (blob == null) throw new Api.Fail(404, "File not found.");
        int len = blob.data.length, from = 0, to = len - 1, status = 200;
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.matches() && len > 0 && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, len - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                throw new Api.Fail(416, "Range not satisfiable.");
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", blob.contentType);
        h.set("Accept-Ranges", "bytes");
        h.set("Cache-Control", "public, max-age=86400");
        int n = to - from + 1;
        if (head) {
            h.set("Content-Length", String.valueOf(n));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, n == 0 ? -1 : n);
        OutputStream os = ex.getResponseBody();
        os.write(blob.data, from, n);
        os.close();
    }
}
