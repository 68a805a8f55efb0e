// Stand-in for the app's backend, written for local runs and tests (not the real server).
// Store: the in-memory data (users, pets, posts, notifications, chats, files...) and its JSON shapes.
package backend;

import com.google.gson.*;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.imageio.ImageIO;

final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String[] GENDERS = {"Male", "Female"};
    static final String[] POST_TYPES = {"Video", "Image"}; // 1 = video, 2 = image
    static final String PLACEHOLDER_PNG = "placeholder-video.png";
    static final String PLACEHOLDER_GIF = "placeholder-video.gif";
    private static final SecureRandom RND = new SecureRandom();

    static final class User {
        int id, status = 1;
        String uuid, fullName, email, salt, passwordHash, phone, aboutMe, address, city, country, postalZip;
        String latitude, longitude, radius, avatar, deviceId, deviceType, pushToken;
        long createdAt, updatedAt;
    }

    static final class Pet {
        int id, userId, specieId, sex, age;
        String name, breed, color, favouriteFoods, personality, additionalInformation, avatar;
        long createdAt, updatedAt;
        final Set<Integer> followers = new LinkedHashSet<>(), likes = new LinkedHashSet<>();
    }

    static final class Post {
        int id, userId, petId, type;
        String name, caption, country, city, state, media, thumbnail, shortVideo;
        double latitude, longitude;
        long createdAt, updatedAt;
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    static final class Notice {
        int id, userId, entityId, badge;
        String uuid, title, message, data, navigateTo;
        Long readAt;
        long createdAt;
    }

    static final class Chat {
        int id, creatorId, receiverId, unreadId, count, unreadCount;
        long lastMessageTime, createdAt, updatedAt;
    }

    static final class Block {
        int id, userId, blockedUserId;
        long createdAt;
    }

    static final class Species {
        int id;
        String name, description;
    }

    static final class Blob {
        final String contentType;
        final byte[] data;

        Blob(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Pet> pets = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Notice> notices = new LinkedHashMap<>();
    final Map<Integer, Chat> chats = new LinkedHashMap<>();
    final Map<Integer, Species> species = new LinkedHashMap<>();
    final List<Block> blocks = new ArrayList<>();
    /** follower id -> ids of the users they follow, in follow order. */
    final Map<Integer, Set<Integer>> following = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> resetTokens = new HashMap<>();
    final Map<String, Blob> files = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>(), contacts = new ArrayList<>();
    final List<JsonObject> shares = new ArrayList<>(), images = new ArrayList<>();
    final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    Store() {
        String[][] seed = {
            {"Dog", "Dogs of every breed", "e0a040"}, {"Cat", "Cats and kittens", "a070e0"},
            {"Bird", "Parrots, budgies and more", "40b0e0"}, {"Fish", "Aquarium fish", "4070e0"},
            {"Rabbit", "Rabbits and bunnies", "e07090"}, {"Reptile", "Lizards, snakes and turtles", "60b060"},
            {"Other", "Any other pet", "909090"}};
        for (String[] s : seed) {
            Species sp = new Species();
            sp.id = next("species");
            sp.name = s[0];
            sp.description = s[1];
            species.put(sp.id, sp);
            files.put("species-" + sp.id + "-active.png", new Blob("image/png", png(96, 96, Integer.parseInt(s[2], 16), true)));
            files.put("species-" + sp.id + "-inactive.png", new Blob("image/png", png(96, 96, 0xc8c8c8, true)));
        }
        files.put(PLACEHOLDER_PNG, new Blob("image/png", png(320, 240, 0x505050, false)));
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0x50, 0x50, 0x50, 0, 0, 0,
            0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};
        files.put(PLACEHOLDER_GIF, new Blob("image/gif", gif));
        settings.put("app_url_android", "https://play.google.com/store/apps/details?id=com.example.petsocial");
        settings.put("app_url_ios", "https://apps.apple.com/app/id000000000");
    }

    int next(String kind) {
        Integer n = seq.get(kind);
        n = n == null ? 1 : n + 1;
        seq.put(kind, n);
        return n;
    }

    // ---------- users, passwords, tokens ----------

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    User addUser(String name, String email, String password) {
        User u = new User();
        u.id = next("user");
        u.uuid = UUID.randomUUID().toString();
        u.fullName = name;
        u.email = email;
        u.createdAt = u.updatedAt = System.currentTimeMillis();
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String password) {
        u.salt = randomHex(16);
        u.passwordHash = hash(u.salt, password);
    }

    boolean checkPassword(User u, String password) {
        return MessageDigest.isEqual(hash(u.salt, password).getBytes(StandardCharsets.UTF_8),
                u.passwordHash.getBytes(StandardCharsets.UTF_8));
    }

    String issueToken(User u) {
        String t = randomHex(32);
        tokens.put(t, u.id);
        return t;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean follows(int follower, int followee) {
        Set<Integer> s = following.get(follower);
        return s != null && s.contains(followee);
    }

    Set<Integer> followingOf(int userId) {
        Set<Integer> s = following.get(userId);
        if (s == null) following.put(userId, s = new LinkedHashSet<>());
        return s;
    }

    List<User> followersOf(int userId) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if (follows(u.id, userId)) out.add(u);
        return out;
    }

    int followedPets(int userId) {
        int n = 0;
        for (Pet p : pets.values()) if (p.followers.contains(userId)) n++;
        return n;
    }

    Block block(int userId, int blockedId) {
        for (Block b : blocks) if (b.userId == userId && b.blockedUserId == blockedId) return b;
        return null;
    }

    /** True when either user has blocked the other. */
    boolean blockedEitherWay(int a, int b) {
        return block(a, b) != null || block(b, a) != null;
    }

    // ---------- notifications ----------

    Notice notify(int userId, String title, String message, String navigateTo, int entityId, JsonObject data) {
        Notice n = new Notice();
        n.id = next("notice");
        n.uuid = UUID.randomUUID().toString();
        n.userId = userId;
        n.title = title;
        n.message = message;
        n.navigateTo = navigateTo;
        n.entityId = entityId;
        if (data == null) data = obj("entity_id", String.valueOf(entityId), "navigate_to", navigateTo);
        n.data = GSON.toJson(data);
        n.createdAt = System.currentTimeMillis();
        int unread = 1;
        for (Notice o : notices.values()) if (o.userId == userId && o.readAt == null) unread++;
        n.badge = unread;
        notices.put(n.id, n);
        return n;
    }

    // ---------- files ----------

    String saveFile(Req.Upload u) {
        String type = sniff(u);
        String ext = type.startsWith("image/") || type.startsWith("video/") ? type.substring(type.indexOf('/') + 1)
                : "bin";
        ext = ext.replace("jpeg", "jpg").replace("quicktime", "mov").replaceAll("[^a-z0-9]", "");
        String name = UUID.randomUUID().toString().replace("-", "") + "." + ext;
        files.put(name, new Blob(type, u.data));
        return name;
    }

    /** Content type from the bytes; falls back to a specific part type or the filename extension. */
    static String sniff(Req.Upload u) {
        byte[] b = u.data;
        if (starts(b, 0, 0xff, 0xd8, 0xff)) return "image/jpeg";
        if (starts(b, 0, 0x89, 'P', 'N', 'G')) return "image/png";
        if (starts(b, 0, 'G', 'I', 'F', '8')) return "image/gif";
        if (starts(b, 0, 'R', 'I', 'F', 'F') && starts(b, 8, 'W', 'E', 'B', 'P')) return "image/webp";
        if (starts(b, 4, 'f', 't', 'y', 'p')) {
            return starts(b, 8, 'q', 't') ? "video/quicktime" : starts(b, 8, '3', 'g') ? "video/3gpp" : "video/mp4";
        }
        if (starts(b, 0, 0x1a, 0x45, 0xdf, 0xa3)) return "video/webm";
        String ct = u.contentType == null ? "" : u.contentType.toLowerCase();
        if (ct.startsWith("image/") || ct.startsWith("video/")) return ct.split(";")[0].trim();
        String fn = u.filename == null ? "" : u.filename.toLowerCase();
        if (fn.matches(".*\\.(jpe?g|png|gif|webp)$")) return "image/" + fn.substring(fn.lastIndexOf('.') + 1).replace("jpg", "jpeg");
        if (fn.matches(".*\\.(mp4|3gp|webm|mov)$")) return "video/" + fn.substring(fn.lastIndexOf('.') + 1).replace("mov", "quicktime");
        return "application/octet-stream";
    }

    private static boolean starts(byte[] b, int off, int... sig) {
        if (b.length < off + sig.length) return false;
        for (int i = 0; i < sig.length; i++) if ((b[off + i] & 0xff) != sig[i]) return false;
        return true;
    }

    static String kind(String contentType) {
        return contentType.startsWith("image/") ? "image" : contentType.startsWith("video/") ? "video" : "file";
    }

    /** Absolute URL of a stored file, built from the current request's Host. */
    static String url(String file, Req r) {
        if (file == null) return null;
        return file.startsWith("http://") || file.startsWith("https://") ? file : r.base + "files/" + file;
    }

    /** A solid (or disc-shaped, transparent outside) PNG. */
    static byte[] png(int w, int h, int rgb, boolean disc) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(rgb));
        if (disc) g.fillOval(1, 1, w - 2, h - 2);
        else g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------- JSON ----------

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        return GSON.toJsonTree(v);
    }

    static String time(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String ago(long millis) {
        long s = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
        if (s < 60) return "just now";
        long[] steps = {60, 3600, 86400, 604800, 2592000, 31536000};
        String[] names = {"minute", "hour", "day", "week", "month", "year"};
        int i = 0;
        while (i + 1 < steps.length && s >= steps[i + 1]) i++;
        long n = s / steps[i];
        return n + " " + names[i] + (n == 1 ? "" : "s") + " ago";
    }

    JsonObject user(User u, Req r) {
        Integer me = r.me == null ? null : r.me.id;
        int followers = followersOf(u.id).size(), users = followingOf(u.id).size(), petsFollowed = followedPets(u.id);
        boolean iFollow = me != null && follows(me, u.id);
        Block b = me == null ? null : block(me, u.id);
        return obj("id", u.id, "uuid", u.uuid, "full_name", u.fullName, "email", u.email,
                "avatar_url", url(u.avatar, r), "phone", u.phone, "about_me", u.aboutMe, "status", u.status,
                "longitude", u.longitude, "latitude", u.latitude, "address", u.address, "city", u.city,
                "country", u.country, "postal_zip", u.postalZip, "radius", u.radius,
                "is_followed", iFollow ? "1" : "0", "followings_count", users + petsFollowed,
                "followers_count", followers, "species", null, "followings_users_count", users,
                "followings_pets_count", petsFollowed, "am_i_a_follower", iFollow,
                "blocked_user", b != null ? 1 : 0, "blocked_time", b == null ? null : time(b.createdAt),
                "blocked_by", b == null ? null : b.userId, "blocked_reason", null,
                "created_at", time(u.createdAt), "updated_at", time(u.updatedAt));
    }

    JsonObject specie(Species s, Req r) {
        return obj("id", s.id, "name", s.name, "description", s.description,
                "active_icon", url("species-" + s.id + "-active.png", r),
                "inactive_icon", url("species-" + s.id + "-inactive.png", r));
    }

    JsonObject pet(Pet p, Req r) {
        Integer me = r.me == null ? null : r.me.id;
        User owner = users.get(p.userId);
        Species sp = species.get(p.specieId);
        return obj("id", p.id, "user_id", p.userId, "name", p.name, "avatar_url", url(p.avatar, r),
                "specie_id", p.specieId, "sex", p.sex, "age", p.age, "breed", p.breed, "color", p.color,
                "favourite_foods", p.favouriteFoods, "personality", p.personality,
                "additional_information", p.additionalInformation, "review", null,
                "followers", p.followers.size(), "like", p.likes.size(),
                "am_i_a_follower", me != null && p.followers.contains(me),
                "am_i_liked", me != null && p.likes.contains(me),
                "specie", sp == null ? null : specie(sp, r), "user", owner == null ? null : user(owner, r),
                "created_at", time(p.createdAt), "updated_at", time(p.updatedAt));
    }

    JsonObject post(Post p, Req r) {
        Integer me = r.me == null ? null : r.me.id;
        Pet pet = pets.get(p.petId);
        User author = users.get(p.userId);
        StringBuilder address = new StringBuilder();
        for (String part : new String[] {p.city, p.state, p.country}) {
            if (part == null || part.isEmpty()) continue;
            if (address.length() > 0) address.append(", ");
            address.append(part);
        }
        return obj("id", p.id, "name", p.name, "caption", p.caption, "pet_id", pet == null ? 0 : p.petId,
                "user_id", p.userId, "latitude", p.latitude, "longitude", p.longitude,
                "media_url", url(p.media, r), "thumbnail", url(p.thumbnail, r), "address", address.toString(),
                "country", p.country, "city", p.city, "state", p.state,
                "owner_id", pet == null ? p.userId : pet.userId, "short_video_url", url(p.shortVideo, r),
                "like", p.likes.size(), "pet", pet == null ? null : pet(pet, r),
                "user", author == null ? null : user(author, r), "am_i_liked", me != null && p.likes.contains(me),
                "type", p.type, "created_at", time(p.createdAt), "updated_at", time(p.updatedAt));
    }

    JsonObject notice(Notice n) {
        return obj("id", n.id, "uuid", n.uuid, "user_id", n.userId, "title", n.title, "message", n.message,
                "badge_count", n.badge, "data", n.data, "read_at", n.readAt == null ? null : time(n.readAt),
                "sent_time_label", ago(n.createdAt), "navigate_to", n.navigateTo, "entity_id", n.entityId,
                "created_at", time(n.createdAt), "updated_at", time(n.readAt == null ? n.createdAt : n.readAt));
    }

    JsonObject chat(Chat c, Req r) {
        User a = users.get(c.creatorId), b = users.get(c.receiverId);
        return obj("id", String.valueOf(c.id), "creator_id", String.valueOf(c.creatorId),
                "receiver_id", String.valueOf(c.receiverId), "count", c.count, "unread_count", c.unreadCount,
                "unread_id", String.valueOf(c.unreadId), "creator", a == null ? null : user(a, r),
                "receiver", b == null ? null : user(b, r), "last_message_time", c.lastMessageTime,
                "created_at", time(c.createdAt), "updated_at", time(c.updatedAt));
    }

    JsonObject blockRow(Block b, Req r) {
        User u = users.get(b.blockedUserId);
        return obj("id", b.id, "created_at", time(b.createdAt), "updated_at", time(b.createdAt),
                "user_id", b.userId, "blocked_user_id", b.blockedUserId, "blocked_user", u == null ? null : user(u, r));
    }

    static JsonArray filters(String[] names) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < names.length; i++) a.add(obj("id", i + 1, "name", names[i]));
        return a;
    }
}
