// Stand-in for the app's backend, written for local runs and tests (not the real server).
// Api: the endpoint handlers. Each returns the full JSON envelope; failures throw Api.Fail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Each handler reads its parameters from Req, checks them, reads or changes the shared Store, and
 * wraps its answer with ok, so a success always carries message, result true and payload. A bad
 * input throws Fail: its invalid form gives status 422 with the field's message list as payload,
 * an unknown record gives 404, and ownPet or ownPost give 403 for a record of another user.
 * Handlers that list rows filter them with where and pass them to paged, which slices them by page
 * and per_page and adds a paginator whose to equals last_page. userPets instead puts every match
 * on page 1.
 */
final class Api {
    /** An error answer: HTTP status plus the envelope's message and payload. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject payload;

        Fail(int status, String message) {
            this(status, message, new JsonObject());
        }

        Fail(int status, String message, JsonObject payload) {
            super(message);
            this.status = status;
            this.payload = payload;
        }

        static Fail invalid(String field, String message) {
            JsonArray a = new JsonArray();
            a.add(message);
            JsonObject p = new JsonObject();
            p.add(field, a);
            return new Fail(422, message, p);
        }
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    private static final List<String> NOT_MAIN = Arrays.asList("thumbnail", "gif", "short_video");
    private final Store s;

    Api(Store s) {
        this.s = s;
    }

    static JsonObject ok(String message, Object payload) {
        return Store.obj("message", message, "result", true, "payload", payload);
    }

    /** Pages a list: page/per_page from the query (defaults 1 and 15); to = last_page. */
    static <T> JsonObject paged(Req r, String message, List<T> all, Function<T, JsonElement> f) {
        int page = page(r);
        int per = perPage(r);
        int last = Math.max(1, (all.size() + per - 1) / per);
        JsonArray items = new JsonArray();
        long from = (long) (page - 1) * per;
        for (long i = from; i < Math.min(all.size(), from + per); i++) items.add(f.apply(all.get((int) i)));
        JsonObject out = ok(message, items);
        out.add("paginator", paginator(page, per, last, all.size()));
        return out;
    }

    /** The page the query asks for, 1 by default. */
    static int page(Req r) {
        int page = r.intOr("page", 1);
        if (page < 1) throw Fail.invalid("page", "The page must be at least 1.");
        return page;
    }

    /** The page size the query asks for, 15 by default. */
    static int perPage(Req r) {
        int per = r.intOr("per_page", 15);
        if (per < 1) throw Fail.invalid("per_page", "The per page must be at least 1.");
        return per;
    }

    static JsonObject paginator(int page, int per, int last, int total) {
        return Store.obj("current_page", page, "per_page", per, "to", last, "last_page", last, "total", total);
    }

    static <T> List<T> where(Collection<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (keep.test(t)) out.add(t);
        return out;
    }

    private static boolean contains(String hay, String needle) {
        return needle == null || (hay != null && hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT)));
    }

    private static String orEmpty(String v) {
        return v == null ? "" : v;
    }

    private static String blankToNull(String v) {
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    private static int id(Req r, int group) {
        try {
            return Integer.parseInt(r.groups[group]);
        } catch (NumberFormatException e) {
            throw new Fail(404, "Not found.");
        }
    }

    // ---------- auth ----------

    JsonObject login(Req r) {
        String email = r.need("email", "email"), password = r.need("password", "password");
        Store.User u = s.userByEmail(email);
        if (u == null || !s.checkPassword(u, password)) {
            throw Fail.invalid("email", "These credentials do not match our records.");
        }
        device(u, r);
        return ok("Login successful.", session(u, r));
    }

    JsonObject register(Req r) {
        String name = r.str("full_name", "name");
        if (name == null) throw Fail.invalid("full_name", "The full name field is required.");
        if (name.length() < 3) throw Fail.invalid("full_name", "The full name must be at least 3 characters.");
        String email = r.need("email", "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Fail.invalid("email", "The email must be a valid email address.");
        if (s.userByEmail(email) != null) throw Fail.invalid("email", "The email has already been taken.");
        String password = checkNewPassword(r.p("password"), r.p("password_confirmation"), "password");
        Store.User u = s.addUser(name, email, password);
        u.phone = blankToNull(r.p("phone"));
        device(u, r);
        return ok("Registration successful.", session(u, r));
    }

    private static String checkNewPassword(String password, String confirmation, String field) {
        if (password == null || password.isEmpty()) throw Fail.invalid(field, "The password field is required.");
        if (password.length() < 8) throw Fail.invalid(field, "The password must be at least 8 characters.");
        if (confirmation != null && !confirmation.equals(password)) {
            throw Fail.invalid(field, "The password confirmation does not match.");
        }
        return password;
    }

    private static void device(Store.User u, Req r) {
        if (r.has("device_id")) u.deviceId = r.p("device_id");
        if (r.has("device_type")) u.deviceType = r.p("device_type");
        if (r.has("device_push_token")) u.pushToken = r.p("device_push_token");
    }

    private JsonObject session(Store.User u, Req r) {
        String token = s.issueToken(u);
        r.me = u;
        JsonObject p = s.user(u, r);
        p.addProperty("access_token", token);
        return p;
    }

    JsonObject logout(Req r) {
        s.tokens.remove(r.token);
        return ok("Logged out successfully.", new JsonObject());
    }

    JsonObject passwordEdit(Req r) {
        String old = r.p("old_password", "current_password");
        if (old == null || old.isEmpty()) throw Fail.invalid("old_password", "The old password field is required.");
        String np = checkNewPassword(r.p("password", "new_password"),
                r.p("password_confirmation", "new_password_confirmation"), "password");
        if (!s.checkPassword(r.me, old)) throw Fail.invalid("old_password", "The old password is incorrect.");
        s.setPassword(r.me, np);
        r.me.updatedAt = System.currentTimeMillis();
        return ok("Password updated successfully.", new JsonObject());
    }

    JsonObject passwordEmail(Req r) {
        Store.User u = s.userByEmail(r.need("email", "email"));
        if (u == null) throw Fail.invalid("email", "We can't find a user with that email address.");
        // The reset token is only recorded in resetTokens against the user's id, and nothing here
        // sends mail, although the answer says a link was emailed.
        s.resetTokens.put(Store.randomHex(20), u.id);
        return ok("We have emailed your password reset link!", new JsonObject());
    }

    // ---------- profile ----------

    JsonObject profile(Req r) {
        return ok("Profile.", s.user(r.me, r));
    }

    JsonObject profileUpdate(Req r) {
        Store.User u = r.me;
        if (r.has("name") || r.has("full_name")) {
            String n = r.str("name", "full_name");
            if (n == null || n.length() < 3) throw Fail.invalid("name", "The name must be at least 3 characters.");
            u.fullName = n;
        }
        for (String k : new String[] {"latitude", "longitude", "radius"}) r.optDouble(k);
        if (r.has("phone")) u.phone = blankToNull(r.p("phone"));
        if (r.has("about_me")) u.aboutMe = blankToNull(r.p("about_me"));
        if (r.has("address")) u.address = blankToNull(r.p("address"));
        if (r.has("city")) u.city = blankToNull(r.p("city"));
        if (r.has("country")) u.country = blankToNull(r.p("country"));
        if (r.has("postal_zip")) u.postalZip = blankToNull(r.p("postal_zip"));
        if (r.has("latitude")) u.latitude = blankToNull(r.p("latitude"));
        if (r.has("longitude")) u.longitude = blankToNull(r.p("longitude"));
        if (r.has("radius")) u.radius = blankToNull(r.p("radius"));
        u.updatedAt = System.currentTimeMillis();
        return ok("Profile updated successfully.", s.user(u, r));
    }

    JsonObject avatar(Req r) {
        r.me.avatar = s.saveFile(needFile(r, "image", "image", "avatar", "file"));
        r.me.updatedAt = System.currentTimeMillis();
        return ok("Avatar updated successfully.", s.user(r.me, r));
    }

    private static Req.Upload needFile(Req r, String field, String... names) {
        Req.Upload f = r.file(NOT_MAIN, names);
        if (f == null || f.data.length == 0) throw Fail.invalid(field, "The " + field + " field is required.");
        return f;
    }

    // ---------- users, follows, blocks ----------

    private Store.User user(int id) {
        Store.User u = s.users.get(id);
        if (u == null) throw new Fail(404, "User not found.");
        return u;
    }

    /** The {id} of users/{id}/...: "0" (sent when the screen has no id) means the caller. */
    private Store.User pathUser(Req r) {
        int id = id(r, 0);
        return id == 0 ? r.me : user(id);
    }

    JsonObject userShow(Req r) {
        return ok("User.", s.user(user(id(r, 0)), r));
    }

    JsonObject userFollow(Req r) {
        Store.User target = user(r.needInt("follower_id"));
        int me = r.me.id;
        if (target.id == me) throw Fail.invalid("follower_id", "You cannot follow yourself.");
        if (s.followingOf(me).remove(target.id)) return ok("User unfollowed.", s.user(target, r));
        if (s.blockedEitherWay(me, target.id)) throw Fail.invalid("follower_id", "You cannot follow this user.");
        s.followingOf(me).add(target.id);
        s.notify(target.id, "New follower", r.me.fullName + " started following you.", "user", me, null);
        return ok("User followed.", s.user(target, r));
    }

    JsonObject followers(Req r) {
        return userList(r, s.followersOf(pathUser(r).id), r.str("follower_name"), "Followers.");
    }

    JsonObject myFollowers(Req r) {
        return userList(r, s.followersOf(r.me.id), r.str("follower_name"), "Followers.");
    }

    JsonObject followings(Req r) {
        Set<Integer> ids = s.followingOf(pathUser(r).id);
        return userList(r, where(s.users.values(), u -> ids.contains(u.id)), r.str("following_name"), "Followings.");
    }

    private JsonObject userList(final Req r, List<Store.User> all, String name, String message) {
        return paged(r, message, where(all, u -> contains(u.fullName, name)), u -> s.user(u, r));
    }

    JsonObject followingPets(Req r) {
        int uid = pathUser(r).id;
        String name = r.str("following_pet_name");
        return petList(r, where(s.pets.values(), p -> p.followers.contains(uid) && contains(p.name, name)), "Followed pets.");
    }

    /** GET users?q=: everybody but the caller and users blocked either way, matched on name or email. */
    JsonObject users(Req r) {
        String q = r.str("q");
        return userList(r, where(s.users.values(), u -> u.id != r.me.id && !s.blockedEitherWay(r.me.id, u.id)
                && (contains(u.fullName, q) || contains(u.email, q))), null, "Users.");
    }

    JsonObject blockedUsers(final Req r) {
        List<Store.Block> list = where(s.blocks, b -> b.userId == r.me.id && s.users.containsKey(b.blockedUserId));
        return paged(r, "Blocked users.", list, b -> s.blockRow(b, r));
    }

    JsonObject block(Req r) {
        Store.User target = user(r.needInt("blocked_user_id"));
        int me = r.me.id;
        if (target.id == me) throw Fail.invalid("blocked_user_id", "You cannot block yourself.");
        if (s.block(me, target.id) == null) {
            Store.Block b = new Store.Block();
            b.id = s.next("block");
            b.userId = me;
            b.blockedUserId = target.id;
            b.createdAt = System.currentTimeMillis();
            s.blocks.add(b);
            s.followingOf(me).remove(target.id);
            s.followingOf(target.id).remove(me);
            for (Store.Pet p : s.pets.values()) {
                if (p.userId == target.id) p.followers.remove(me);
                if (p.userId == me) p.followers.remove(target.id);
            }
        }
        return ok("User blocked successfully.", new JsonObject());
    }

    JsonObject unblock(Req r) {
        Store.Block b = s.block(r.me.id, r.needInt("blocked_user_id"));
        if (b != null) s.blocks.remove(b);
        return ok("User unblocked successfully.", new JsonObject());
    }

    // ---------- species, filters, settings, contact ----------

    JsonObject species(Req r) {
        JsonArray a = new JsonArray();
        for (Store.Species sp : s.species.values()) a.add(s.specie(sp, r));
        return ok("Species.", a);
    }

    JsonObject filters(Req r) {
        JsonArray sp = new JsonArray();
        for (Store.Species x : s.species.values()) sp.add(Store.obj("id", x.id, "name", x.name));
        return ok("Filters.", Store.obj("species", sp, "types", Store.filters(Store.POST_TYPES),
                "gender", Store.filters(Store.GENDERS)));
    }

    JsonObject appUrl(Req r) {
        String url = s.settings.get("app_url_" + r.groups[0].toLowerCase(Locale.ROOT));
        if (url == null) throw new Fail(404, "Unknown platform.");
        return ok("App url.", Store.obj("url", url));
    }

    JsonObject contactUs(Req r) {
        String message = r.need("message", "message");
        String name = r.str("name"), email = r.str("email");
        long now = System.currentTimeMillis();
        JsonObject row = Store.obj("id", s.next("contact"), "user_id", r.me.id,
                "name", name == null ? r.me.fullName : name, "email", email == null ? r.me.email : email,
                "message", message, "created_at", Store.time(now), "updated_at", Store.time(now));
        s.contacts.add(row);
        return ok("Thank you for contacting us.", row);
    }

    JsonObject report(Req r) {
        int type = r.needInt("type");
        int reported = r.needInt("reported_id");
        if (type < 1 || type > 3) throw Fail.invalid("type", "The type must be 1 (user), 2 (pet) or 3 (post).");
        if (!(type == 1 ? s.users : type == 2 ? s.pets : s.posts).containsKey(reported)) throw Fail.invalid("reported_id", "The selected reported id is invalid.");
        long now = System.currentTimeMillis();
        JsonObject row = Store.obj("id", s.next("report"), "type", type, "reported_id", reported,
                "user_id", r.me.id, "name", orEmpty(r.p("name")), "email", orEmpty(r.p("email")),
                "message", orEmpty(r.p("message")), "created_at", Store.time(now), "updated_at", Store.time(now));
        s.reports.add(row);
        return ok("Report submitted successfully.", row);
    }

    // ---------- pets ----------

    private Store.Pet pet(int id) {
        Store.Pet p = s.pets.get(id);
        if (p == null) throw new Fail(404, "Pet not found.");
        return p;
    }

    private Store.Pet ownPet(Req r) {
        Store.Pet p = pet(id(r, 0));
        if (p.userId != r.me.id) throw new Fail(403, "This pet does not belong to you.");
        return p;
    }

    private JsonObject petList(final Req r, List<Store.Pet> list, String message) {
        return paged(r, message, list, p -> s.pet(p, r));
    }

    /**
     * GET pets/{userId}/users?q=&page=: all the pets of that user on page 1, the only page (the add-post pet choice
     * and a profile's Pet tab read page 1 alone); a later page is empty.
     */
    JsonObject userPets(Req r) {
        int uid = user(id(r, 0)).id;
        String q = r.str("q");
        int page = page(r);
        List<Store.Pet> pets = where(s.pets.values(), p -> p.userId == uid && contains(p.name, q));
        JsonArray items = new JsonArray();
        if (page == 1) for (Store.Pet p : pets) items.add(s.pet(p, r));
        JsonObject out = ok("Pets.", items);
        out.add("paginator", paginator(page, perPage(r), 1, pets.size()));
        return out;
    }

    JsonObject petShow(Req r) {
        return ok("Pet.", s.pet(pet(id(r, 0)), r));
    }

    JsonObject petCreate(Req r) {
        Store.Pet p = new Store.Pet();
        fillPet(p, r, true);
        p.id = s.next("pet");
        p.userId = r.me.id;
        p.createdAt = p.updatedAt = System.currentTimeMillis();
        s.pets.put(p.id, p);
        return ok("Pet created successfully.", s.pet(p, r));
    }

    JsonObject petUpdate(Req r) {
        Store.Pet p = ownPet(r);
        fillPet(p, r, false);
        p.updatedAt = System.currentTimeMillis();
        return ok("Pet updated successfully.", s.pet(p, r));
    }

    private void fillPet(Store.Pet p, Req r, boolean create) {
        if (create || r.has("name")) p.name = r.need("name", "name");
        if (create || r.has("specie_id")) {
            int sp = r.needInt("specie_id");
            if (!s.species.containsKey(sp)) throw Fail.invalid("specie_id", "The selected specie id is invalid.");
            p.specieId = sp;
        }
        if (create || r.has("sex")) {
            int sex = r.needInt("sex");
            if (sex < 1 || sex > Store.GENDERS.length) throw Fail.invalid("sex", "The selected sex is invalid.");
            p.sex = sex;
        }
        if (create || r.has("age")) {
            int age = r.needInt("age");
            if (age < 0 || age > 200) throw Fail.invalid("age", "The age must be between 0 and 200.");
            p.age = age;
        }
        if (create || r.has("breed")) p.breed = orEmpty(r.str("breed"));
        if (create || r.has("color")) p.color = orEmpty(r.str("color"));
        if (create || r.has("favourite_foods")) p.favouriteFoods = orEmpty(r.str("favourite_foods"));
        if (create || r.has("personality")) p.personality = orEmpty(r.str("personality"));
        if (create || r.has("additional_information")) p.additionalInformation = r.str("additional_information");
    }

    JsonObject petAvatar(Req r) {
        Store.Pet p = ownPet(r);
        p.avatar = s.saveFile(needFile(r, "image", "image", "avatar", "file"));
        p.updatedAt = System.currentTimeMillis();
        return ok("Pet avatar updated successfully.", s.pet(p, r));
    }

    JsonObject petDelete(Req r) {
        Store.Pet p = ownPet(r);
        s.pets.remove(p.id);
        for (Store.Post post : s.posts.values()) if (post.petId == p.id) post.petId = 0;
        return ok("Pet deleted successfully.", new JsonObject());
    }

    /** Toggle; the follower is always the caller (the client sends its own id as follower_id). */
    JsonObject petFollow(Req r) {
        Store.Pet p = pet(id(r, 0));
        int me = r.me.id;
        if (p.followers.remove(me)) return ok("Pet unfollowed.", s.pet(p, r));
        if (s.blockedEitherWay(me, p.userId)) throw Fail.invalid("follower_id", "You cannot follow this pet.");
        p.followers.add(me);
        if (p.userId != me) {
            s.notify(p.userId, "New pet follower", r.me.fullName + " started following your pet " + p.name + ".",
                    "user", me, null);
        }
        return ok("Pet followed.", s.pet(p, r));
    }

    JsonObject petLike(Req r) {
        Store.Pet p = pet(id(r, 0));
        int me = r.me.id;
        if (p.likes.remove(me)) return ok("Pet unliked.", s.pet(p, r));
        p.likes.add(me);
        if (p.userId != me) {
            s.notify(p.userId, "New like", r.me.fullName + " likes your pet " + p.name + ".", "user", me, null);
        }
        return ok("Pet liked.", s.pet(p, r));
    }

    // ---------- pet posts ----------

    private Store.Post post(int id) {
        Store.Post p = s.posts.get(id);
        if (p == null) throw new Fail(404, "Post not found.");
        return p;
    }

    private Store.Post ownPost(Req r) {
        Store.Post p = post(id(r, 0));
        if (p.userId != r.me.id) throw new Fail(403, "This post does not belong to you.");
        return p;
    }

    /** Posts visible to the caller (no block either way), newest first. */
    private List<Store.Post> visiblePosts(Req r) {
        List<Store.Post> list = where(s.posts.values(), p -> !s.blockedEitherWay(r.me.id, p.userId));
        list.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : b.id - a.id);
        return list;
    }

    private JsonObject postList(final Req r, List<Store.Post> list, String message) {
        return paged(r, message, list, p -> s.post(p, r));
    }

    private boolean matchesTerm(Store.Post p, String term) {
        if (term == null) return true;
        Store.Pet pet = s.pets.get(p.petId);
        Store.User author = s.users.get(p.userId);
        return contains(p.name, term) || contains(p.caption, term) || (pet != null && contains(pet.name, term))
                || (author != null && contains(author.fullName, term));
    }

    JsonObject feed(Req r) {
        Integer type = r.optInt("type");
        List<Store.Post> list = visiblePosts(r);
        if (type != null) {
            for (Iterator<Store.Post> it = list.iterator(); it.hasNext(); ) if (it.next().type != type) it.remove();
        }
        return postList(r, list, "Pet posts.");
    }

    /** filter-posts: repeated post_type/species, location strings, search_term; query type used when post_type is absent. */
    JsonObject filterPosts(Req r) {
        List<Integer> types = r.ints("post_type"), species = r.ints("species");
        Integer type = r.optInt("type");
        if (types.isEmpty() && type != null) types = Collections.singletonList(type);
        String country = r.str("country"), city = r.str("city"), state = r.str("state"), term = r.str("search_term");
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : visiblePosts(r)) {
            Store.Pet pet = s.pets.get(p.petId);
            if (!types.isEmpty() && !types.contains(p.type)) continue;
            if (!species.isEmpty() && (pet == null || !species.contains(pet.specieId))) continue;
            if (country != null && !country.equalsIgnoreCase(p.country)) continue;
            if (city != null && !city.equalsIgnoreCase(p.city)) continue;
            if (state != null && !state.equalsIgnoreCase(p.state)) continue;
            if (matchesTerm(p, term)) list.add(p);
        }
        return postList(r, list, "Pet posts.");
    }

    JsonObject searchPosts(Req r) {
        String term = r.need("search_term", "search term");
        Integer type = r.optInt("type");
        return postList(r, where(visiblePosts(r), p -> (type == null || p.type == type) && matchesTerm(p, term)), "Pet posts.");
    }

    JsonObject postCreate(Req r) {
        Req.Upload media = needFile(r, "video", "video", "image", "file", "media");
        Store.Pet pet = null;
        int petId = r.intOr("pet_id", 0);
        if (petId != 0) {
            pet = s.pets.get(petId);
            if (pet == null || pet.userId != r.me.id) throw Fail.invalid("pet_id", "The selected pet id is invalid.");
        }
        Integer type = r.optInt("type");
        String kind = Store.kind(Store.sniff(media));
        if (type == null) type = kind.equals("image") || (kind.equals("file") && media.field.equals("image")) ? 2 : 1;
        if (type != 1 && type != 2) throw Fail.invalid("type", "The type must be 1 (video) or 2 (image).");
        Double lat = r.optDouble("latitude"), lng = r.optDouble("longitude");
        Store.Post p = new Store.Post();
        p.userId = r.me.id;
        p.petId = petId;
        p.type = type;
        p.name = r.str("name");
        if (p.name == null) p.name = pet != null ? pet.name : "Not My Pet";
        p.caption = orEmpty(r.str("caption", "description"));
        p.country = r.str("country");
        p.city = r.str("city");
        p.state = r.str("state");
        p.latitude = lat == null ? 0 : lat;
        p.longitude = lng == null ? 0 : lng;
        p.media = s.saveFile(media);
        Req.Upload thumb = r.named("thumbnail"), gif = r.named("gif", "short_video");
        if (type == 2) {
            p.thumbnail = thumb != null ? s.saveFile(thumb) : p.media;
            p.shortVideo = p.thumbnail;
        } else {
            p.thumbnail = thumb != null ? s.saveFile(thumb) : pet != null && pet.avatar != null ? pet.avatar
                    : Store.PLACEHOLDER_PNG;
            p.shortVideo = gif != null ? s.saveFile(gif) : Store.PLACEHOLDER_GIF;
        }
        p.id = s.next("post");
        p.createdAt = p.updatedAt = System.currentTimeMillis();
        s.posts.put(p.id, p);
        return ok("Post created successfully.", s.post(p, r));
    }

    JsonObject postShow(Req r) {
        return ok("Pet post.", s.post(post(id(r, 0)), r));
    }

    JsonObject postUpdate(Req r) {
        Store.Post p = ownPost(r);
        if (!r.has("caption")) throw Fail.invalid("caption", "The caption field is required.");
        p.caption = r.p("caption").trim();
        p.updatedAt = System.currentTimeMillis();
        return ok("Post updated successfully.", s.post(p, r));
    }

    JsonObject postDelete(Req r) {
        Store.Post p = ownPost(r);
        s.posts.remove(p.id);
        for (Iterator<Store.Notice> it = s.notices.values().iterator(); it.hasNext(); ) {
            Store.Notice n = it.next();
            if ("post".equals(n.navigateTo) && n.entityId == p.id) it.remove();
        }
        return ok("Post deleted successfully.", new JsonObject());
    }

    /** Toggle; the liker is always the caller (the client sends its own id as user_id). */
    JsonObject postLike(Req r) {
        Store.Post p = post(id(r, 0));
        int me = r.me.id;
        if (p.likes.remove(me)) return ok("Post unliked.", s.post(p, r));
        p.likes.add(me);
        if (p.userId != me) {
            s.notify(p.userId, "New like", r.me.fullName + " likes your post.", "post", p.id, null);
        }
        return ok("Post liked.", s.post(p, r));
    }

    JsonObject postShare(Req r) {
        Store.Post p = post(id(r, 0));
        List<Integer> ids = r.ints("shared_with_array");
        if (ids.isEmpty()) ids = r.ints("shared_with");
        if (ids.isEmpty()) throw Fail.invalid("shared_with_array", "The shared with array field is required.");
        for (int id : ids) {
            if (!s.users.containsKey(id)) throw Fail.invalid("shared_with_array", "The selected user " + id + " is invalid.");
        }
        JsonArray rows = new JsonArray();
        long now = System.currentTimeMillis();
        for (int id : new java.util.LinkedHashSet<Integer>(ids)) {
            if (id == r.me.id) continue;
            JsonObject row = Store.obj("id", s.next("share"), "pet_post_id", p.id, "user_id", r.me.id,
                    "shared_with", String.valueOf(id), "created_at", Store.time(now), "updated_at", Store.time(now));
            s.shares.add(row);
            rows.add(row);
            s.notify(id, "Post shared with you", r.me.fullName + " shared a post with you.", "post", p.id, null);
        }
        return ok("Post shared successfully.", rows);
    }

    /** GET pet-posts/{userId}/users: posts written by that user. */
    JsonObject userPosts(Req r) {
        int uid = user(id(r, 0)).id;
        return postList(r, where(visiblePosts(r), p -> p.userId == uid), "Pet posts.");
    }

    JsonObject petPosts(Req r) {
        int pid = pet(id(r, 0)).id;
        return postList(r, where(visiblePosts(r), p -> p.petId == pid), "Pet posts.");
    }

    // ---------- notifications ----------

    JsonObject notifications(Req r) {
        List<Store.Notice> list = where(s.notices.values(), n -> n.userId == r.me.id);
        Collections.reverse(list);
        return paged(r, "Notifications.", list, n -> s.notice(n));
    }

    private Store.Notice notice(Req r, int id) {
        Store.Notice n = s.notices.get(id);
        if (n == null || n.userId != r.me.id) throw new Fail(404, "Notification not found.");
        return n;
    }

    JsonObject markRead(Req r) {
        Integer id = r.optInt("id");
        if (id == null) id = r.optInt("notification_id");
        if (id == null) throw Fail.invalid("id", "The id field is required.");
        Store.Notice n = notice(r, id);
        if (n.readAt == null) n.readAt = System.currentTimeMillis();
        return ok("Notification marked as read.", s.notice(n));
    }

    JsonObject noticeDelete(Req r) {
        s.notices.remove(notice(r, id(r, 0)).id);
        return ok("Notification deleted.", new JsonObject());
    }

    // ---------- chat heads and uploads ----------

    private Store.Chat between(int a, int b) {
        for (Store.Chat c : s.chats.values()) {
            if ((c.creatorId == a && c.receiverId == b) || (c.creatorId == b && c.receiverId == a)) return c;
        }
        return null;
    }

    private Store.Chat myChat(Req r) {
        Store.Chat c = s.chats.get(id(r, 0));
        if (c == null || (c.creatorId != r.me.id && c.receiverId != r.me.id)) throw new Fail(404, "Chat not found.");
        return c;
    }

    JsonObject chats(final Req r) {
        String name = r.str("name");
        List<Store.Chat> list = new ArrayList<>();
        for (Store.Chat c : s.chats.values()) {
            if (c.creatorId != r.me.id && c.receiverId != r.me.id) continue;
            Store.User other = s.users.get(c.creatorId == r.me.id ? c.receiverId : c.creatorId);
            if (other != null && contains(other.fullName, name)) list.add(c);
        }
        list.sort((a, b) -> Long.compare(b.lastMessageTime, a.lastMessageTime));
        return paged(r, "Chats.", list, c -> s.chat(c, r));
    }

    JsonObject chatBetween(Req r) {
        int a = id(r, 0), b = id(r, 1);
        if (a != r.me.id && b != r.me.id) throw new Fail(403, "You are not part of this chat.");
        Store.Chat c = between(a, b);
        if (c == null) throw new Fail(404, "Chat not found.");
        return ok("Chat.", s.chat(c, r));
    }

    /** POST chat and PUT chat/update: records a message from the caller; unread_id is the user who has unread messages. */
    JsonObject chatMessage(Req r) {
        int creator = r.intOr("creator_id", r.me.id);
        int receiver = r.needInt("receiver_id");
        if (creator != r.me.id && receiver != r.me.id) throw new Fail(403, "You are not part of this chat.");
        user(creator);
        user(receiver);
        if (creator == receiver) throw Fail.invalid("receiver_id", "You cannot chat with yourself.");
        int other = creator == r.me.id ? receiver : creator;
        if (s.blockedEitherWay(r.me.id, other)) throw Fail.invalid("receiver_id", "You cannot chat with this user.");
        int unread = r.intOr("unread_id", other);
        if (unread != creator && unread != receiver) throw Fail.invalid("unread_id", "The unread id must be one of the chat users.");
        long now = System.currentTimeMillis();
        Store.Chat c = between(creator, receiver);
        boolean created = c == null;
        if (created) {
            c = new Store.Chat();
            c.id = s.next("chat");
            c.creatorId = creator;
            c.receiverId = receiver;
            c.createdAt = now;
            s.chats.put(c.id, c);
        }
        c.count++;
        c.unreadCount = c.unreadId == unread ? c.unreadCount + 1 : 1;
        c.unreadId = unread;
        c.lastMessageTime = c.updatedAt = now;
        if (unread != r.me.id) {
            JsonObject data = Store.obj("sender_id", String.valueOf(r.me.id), "sender_name", r.me.fullName,
                    "icon", Store.url(r.me.avatar, r), "entity_id", String.valueOf(c.id), "navigate_to", "chat");
            s.notify(unread, "New message", r.me.fullName + " sent you a message.", "chat", c.id, data);
        }
        return ok(created ? "Chat created." : "Chat updated.", s.chat(c, r));
    }

    JsonObject chatRead(Req r) {
        Store.Chat c = myChat(r);
        if (c.unreadId == r.me.id) c.unreadCount = 0;
        for (Store.Notice n : s.notices.values()) {
            if (n.userId == r.me.id && n.readAt == null && "chat".equals(n.navigateTo) && n.entityId == c.id) {
                n.readAt = System.currentTimeMillis();
            }
        }
        return ok("Chat marked as read.", s.chat(c, r));
    }

    JsonObject chatDelete(Req r) {
        s.chats.remove(myChat(r).id);
        return ok("Chat deleted.", new JsonObject());
    }

    JsonObject chatFile(Req r) {
        Req.Upload f = needFile(r, "file", "file", "image", "video", "attachment");
        Req.Upload thumb = r.named("thumbnail");
        String name = s.saveFile(f);
        String kind = Store.kind(s.files.get(name).contentType);
        String thumbName = thumb != null ? s.saveFile(thumb) : kind.equals("image") ? name : null;
        return ok("File uploaded.", Store.obj("uuid", java.util.UUID.randomUUID().toString(), "url", Store.url(name, r),
                "thumbnail_url", Store.url(thumbName, r), "type", kind));
    }

    JsonObject image(Req r) {
        Req.Upload f = needFile(r, "file", "file", "image");
        long now = System.currentTimeMillis();
        JsonObject row = Store.obj("id", s.next("image"), "user_id", r.me.id, "created_at", Store.time(now),
                "updated_at", Store.time(now), "url", Store.url(s.saveFile(f), r), "local_path", f.filename);
        s.images.add(row);
        return ok("Image uploaded.", row);
    }
}
