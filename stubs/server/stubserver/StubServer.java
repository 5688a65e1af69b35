// Stand-in for the app's REST server (port 3000): a small working replacement for running and testing the app here.
// It answers every call the app's networking classes make from in-memory
// state per user (the user is the "auth-token" header: the sign-in stand-in's ID token "uid:" + uid), with the
// game books, passages and avatars loaded from stubs/data/gamebooks.json and the images in stubs/images/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

    private static final int PORT = 3000;
    private static final String DATA_FILE = "stubs/data/gamebooks.json";
    private static final String IMAGES_DIR = "stubs/images";
    private static final String IMAGE_BASE_URL = "http://api.gamebooks.example:3000/images/";
    private static final byte[] JWT_SECRET = "klicktion-stub-server-secret".getBytes(StandardCharsets.UTF_8);

    private static boolean started;

    private StubServer() {
    }

    /** Starts the server once per JVM/classloader; returns quietly if port 3000 is already bound. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        Data data;
        try {
            data = Data.load(Paths.get(DATA_FILE));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("StubServer: cannot load " + DATA_FILE + ": " + e, e);
        }
        HttpServer server;
        try {
            server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), PORT), 0);
        } catch (BindException e) {
            return; // already running (e.g. started from another classloader)
        } catch (IOException e) {
            throw new IllegalStateException("StubServer: cannot start on port " + PORT + ": " + e, e);
        }
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        Handler handler = new Handler(data);
        server.createContext("/", handler::handle);
        server.setExecutor(pool);
        server.start();
        started = true;
        System.out.println("[stub-server] listening on 127.0.0.1:" + PORT);
    }

    // ------------------------------------------------------------------------------------------
    // Requests

    private static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, Object json) {
            return new Reply(code, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int code, String message) {
            JSONObject o = new JSONObject();
            try {
                o.put("error", message);
            } catch (JSONException ignored) {
            }
            return json(code, o);
        }
    }

    private static final class Handler {
        private final Data data;
        private final Map<String, User> users = new HashMap<>();
        private final Map<String, Game> games = new HashMap<>();
        private long counter;
        private long gameCounter;

        Handler(Data data) {
            this.data = data;
        }

        void handle(HttpExchange ex) throws IOException {
            Reply reply;
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            try (InputStream in = ex.getRequestBody()) {
                java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int r; (r = in.read(buf)) != -1; ) {
                    body.write(buf, 0, r);
                }
                reply = route(method, path, ex.getRequestHeaders().getFirst("auth-token"),
                        new String(body.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                reply = Reply.error(500, "server error: " + e);
            }
            System.out.println("[stub-server] " + method + " " + path + " -> " + reply.code);
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }

        private Reply route(String method, String path, String token, String body) throws Exception {
            String[] s = path.replaceAll("^/+|/+$", "").split("/+");
            if (s.length == 2 && s[0].equals("images") && method.equals("GET")) {
                return image(s[1]);
            }
            if (s.length == 0 || !s[0].equals("api")) {
                return Reply.error(404, "no such call");
            }
            String uid = token != null && token.startsWith("uid:") ? token.substring(4).trim() : "";
            if (uid.isEmpty()) {
                return Reply.error(401, "missing or invalid auth-token");
            }
            synchronized (this) {
                return routeApi(method, s, uid, body);
            }
        }

        private Reply routeApi(String method, String[] s, String uid, String body) throws JSONException {
            int n = s.length;
            String a = n > 1 ? s[1] : "";
            if (a.equals("users")) {
                if (n == 2 && method.equals("POST")) return createUser(uid, body);
                if (n == 4 && s[2].equals("navigation") && method.equals("GET")) return navigation(uid, s[3]);
            } else if (a.equals("wallet")) {
                if (n == 4 && s[2].equals("kin") && s[3].equals("register") && method.equals("GET")) {
                    JSONObject payload = new JSONObject().put("sub", "register").put("user_id", uid);
                    return Reply.json(200, new JSONObject().put("response", new JSONObject().put("jwt", jwt(payload))));
                }
            } else if (a.equals("home")) {
                if (n == 2 && method.equals("GET")) return home(uid);
                if (n == 3 && s[2].equals("filter") && method.equals("GET")) return filter();
            } else if (a.equals("gamebook")) {
                if (n == 6 && s[2].equals("menu") && s[3].equals("new-game") && method.equals("POST")) {
                    return newGame(uid, s[4], s[5]);
                }
                if (n == 3 && method.equals("GET")) return details(s[2]);
                if (n == 4 && method.equals("POST")) {
                    switch (s[3]) {
                        case "bookmark": return bookmark(uid, s[2], body);
                        case "play-spend": return bookOffer(uid, s[2], "spend", "play_gamebook", body);
                        case "play-again-spend": return bookOffer(uid, s[2], "spend", "play_again_gamebook", body);
                        case "won-earn": return bookOffer(uid, s[2], "earn", "won_gamebook_earn", body);
                        default: break;
                    }
                }
            } else if (a.equals("game")) {
                if (n == 5 && method.equals("GET")) return nextPassage(uid, s[2], s[3], s[4]);
            } else if (a.equals("avatars")) {
                if (n == 2 && method.equals("GET")) return avatars(uid);
                if (n == 4 && s[3].equals("spend") && method.equals("POST")) return avatarOffer(uid, s[2]);
                if (n == 3 && method.equals("POST")) return unlockAvatar(uid, s[2]);
                if (n == 3 && method.equals("PUT")) return setAvatar(uid, s[2]);
            }
            return Reply.error(404, "no such call");
        }

        // --- users ---------------------------------------------------------------------------

        private User user(String uid) {
            return users.computeIfAbsent(uid, u -> new User(u, data));
        }

        private Reply createUser(String uid, String body) throws JSONException {
            JSONObject in;
            try {
                in = new JSONObject(body);
            } catch (JSONException e) {
                return Reply.error(400, "body must be a JSON object");
            }
            if (in.has("userId") && !uid.equals(in.optString("userId"))) {
                return Reply.error(400, "userId does not match the auth-token");
            }
            User u = user(uid);
            boolean created = u.profile == null;
            JSONObject profile = new JSONObject();
            for (String key : new String[]{"firstName", "lastName", "termsOfServicesAgreed", "ageRange", "gender",
                    "email", "phone"}) {
                profile.put(key, in.opt(key));
            }
            u.profile = profile;
            return Reply.json(created ? 201 : 200, new JSONObject().put("message",
                    new JSONObject().put("userId", uid).put("created", created)));
        }

        private Reply navigation(String uid, String pathUid) throws JSONException {
            if (!uid.equals(pathUid)) {
                return Reply.error(403, "navigation of another user");
            }
            User u = users.get(uid);
            if (u == null || u.profile == null) {
                return Reply.error(404, "unknown user");
            }
            Avatar avatar = data.avatars.get(u.profileAvatar);
            String first = u.profile.optString("firstName", "");
            String last = u.profile.optString("lastName", "");
            int level = 1 + u.wins / 3;
            JSONObject msg = new JSONObject()
                    .put("userId", uid)
                    .put("displayName", (first + " " + last).trim())
                    .put("firstName", first)
                    .put("lastName", last)
                    .put("setProfileAvatar", new JSONObject().put("avatarName", avatar.name)
                            .put("avatarUrl", IMAGE_BASE_URL + avatar.image))
                    .put("stats", new JSONObject().put("level", level)
                            .put("levelTitle", data.levels.get(Math.min(level, data.levels.size()) - 1))
                            .put("levelProgress", (u.wins % 3) * 100 / 3))
                    .put("basket", new JSONObject().put("mangoes", u.wins).put("cherries", u.gamesStarted));
            return Reply.json(200, new JSONObject().put("message", msg));
        }

        // --- game books ----------------------------------------------------------------------

        private Reply home(String uid) throws JSONException {
            User u = user(uid);
            JSONArray categories = new JSONArray();
            for (Map.Entry<String, List<String>> c : data.categories.entrySet()) {
                JSONArray books = new JSONArray();
                for (String id : c.getValue()) {
                    Book b = data.books.get(id);
                    books.put(new JSONObject()
                            .put("gamebook_id", b.id)
                            .put("gamebook_basics", new JSONObject()
                                    .put("gamebook_bookmarked", String.valueOf(u.bookmarks.contains(b.id)))
                                    .put("gamebook_title", b.title)
                                    .put("gamebook_image", IMAGE_BASE_URL + b.image)
                                    .put("gamebook_genres", new JSONArray(b.genres)))
                            .put("gamebook_writer_info", new JSONObject()
                                    .put("writer_display_name", b.writerName)
                                    .put("writer_profile_id", b.writerId))
                            .put("gamebook_stats", new JSONObject()
                                    .put("gamebook_reads", String.valueOf(b.reads))
                                    .put("gamebook_wins", String.valueOf(b.wins))
                                    .put("gamebook_total_endings", String.valueOf(b.totalEndings())))
                            .put("gamebook_specials", new JSONObject().put("gamebook_special_id_1",
                                    new JSONObject().put("gamebook_special_title", b.specialTitle))));
                }
                categories.put(new JSONObject().put("category_title", c.getKey()).put("category_gamebooks", books));
            }
            return Reply.json(200, new JSONObject().put("message",
                    new JSONObject().put("home_categories", categories)));
        }

        private Reply filter() throws JSONException {
            Set<String> genres = new LinkedHashSet<>();
            for (Book b : data.books.values()) {
                genres.addAll(b.genres);
            }
            JSONArray out = new JSONArray();
            for (String g : genres) {
                out.put(new JSONObject().put("genre_title", g));
            }
            return Reply.json(200, out);
        }

        private Reply details(String id) throws JSONException {
            Book b = data.books.get(id);
            if (b == null) {
                return Reply.error(404, "unknown game book");
            }
            JSONObject msg = new JSONObject()
                    .put("gamebook_id", b.id)
                    .put("gamebook_image", IMAGE_BASE_URL + b.image)
                    .put("gamebook_summary", b.summary)
                    .put("gamebook_title", b.title)
                    .put("gamebook_writers_display_name", b.writerName)
                    .put("gamebook_writer_id", b.writerId)
                    .put("gamebook_genres", new JSONArray(b.genres))
                    .put("gamebook_stats", new JSONObject()
                            .put("gamebook_reads", String.valueOf(b.reads))
                            .put("gamebook_wins", String.valueOf(b.wins))
                            .put("gamebook_total_endings", String.valueOf(b.totalEndings()))
                            .put("gamebook_time_to_play", b.timeToPlay));
            return Reply.json(200, new JSONObject().put("message", msg));
        }

        /**
         * The app sends the bookmark state the card showed when tapped (it only ever sends the string
         * "false", from a not-yet-bookmarked card): "false" bookmarks the book, "true" removes the bookmark.
         */
        private Reply bookmark(String uid, String id, String body) throws JSONException {
            if (!data.books.containsKey(id)) {
                return Reply.error(404, "unknown game book");
            }
            Object state;
            try {
                state = new JSONObject(body).opt("bookmarkState");
            } catch (JSONException e) {
                return Reply.error(400, "body must be a JSON object");
            }
            String st = String.valueOf(state);
            if (!st.equals("true") && !st.equals("false")) {
                return Reply.error(400, "bookmarkState must be \"true\" or \"false\"");
            }
            User u = user(uid);
            boolean bookmarked = st.equals("false");
            if (bookmarked) {
                u.bookmarks.add(id);
            } else {
                u.bookmarks.remove(id);
            }
            return Reply.json(200, new JSONObject().put("message", new JSONObject()
                    .put("gamebook_id", id).put("gamebook_bookmarked", String.valueOf(bookmarked))));
        }

        /** Kin offers for a book: spend to play, spend to play again, earn for a win (needs a won game). */
        private Reply bookOffer(String uid, String id, String kind, String event, String body) throws JSONException {
            Book b = data.books.get(id);
            if (b == null) {
                return Reply.error(404, "unknown game book");
            }
            String gameMode = "SINGLEPLAYER";
            if (!body.trim().isEmpty()) {
                try {
                    gameMode = new JSONObject(body).optString("gameMode", gameMode);
                } catch (JSONException e) {
                    return Reply.error(400, "body must be a JSON object");
                }
            }
            User u = user(uid);
            if (kind.equals("earn") && !u.wonBooks.contains(id)) {
                return Reply.error(403, "no won game of this book to earn for");
            }
            int amount = data.offers.optInt(event, 10);
            JSONObject offer = new JSONObject().put("id", event + "-" + id + "-" + (++counter)).put("amount", amount);
            JSONObject payload = new JSONObject().put("sub", kind).put("user_id", uid).put("event", event)
                    .put("gamebook_id", id).put("game_mode", gameMode).put("offer", offer)
                    .put(kind, new JSONObject().put("title", b.title).put("description", event.replace('_', ' ')));
            return Reply.json(200, new JSONObject().put("response",
                    new JSONObject().put("response", new JSONObject().put("jwt", jwt(payload)))));
        }

        // --- games ---------------------------------------------------------------------------

        private Reply newGame(String uid, String id, String mode) throws JSONException {
            Book b = data.books.get(id);
            if (b == null) {
                return Reply.error(404, "unknown game book");
            }
            if (!mode.equals("SINGLEPLAYER")) {
                return Reply.error(404, "unknown game mode");
            }
            User u = user(uid);
            Game g = new Game("game-" + (++gameCounter), uid, id, b.firstPassage);
            games.put(g.id, g);
            u.gamesStarted++;
            b.reads++;
            Passage p = b.passages.get(g.pid);
            JSONObject out = new JSONObject().put("gameId", g.id).put("gameStatus", p.status);
            passageInto(out, p);
            return Reply.json(200, out);
        }

        private Reply nextPassage(String uid, String gameId, String id, String pid) throws JSONException {
            Game g = games.get(gameId);
            if (g == null || !g.uid.equals(uid) || !g.bookId.equals(id)) {
                return Reply.error(404, "unknown game");
            }
            Book b = data.books.get(id);
            Passage current = b.passages.get(g.pid);
            boolean offered = false;
            for (String[] c : current.choices) {
                offered |= c[1].equals(pid);
            }
            if (!offered) {
                return Reply.error(404, "no such choice in this game");
            }
            Passage next = b.passages.get(pid);
            g.pid = pid;
            if (next.status.equals("GAMEBOOK_WON")) {
                User u = user(uid);
                u.wins++;
                u.wonBooks.add(id);
                b.wins++;
            }
            JSONObject out = new JSONObject().put("gameId", g.id).put("gameStatus", next.status);
            passageInto(out, next);
            return Reply.json(200, out);
        }

        private static void passageInto(JSONObject out, Passage p) throws JSONException {
            JSONArray messages = new JSONArray();
            for (String m : p.messages) {
                messages.put(new JSONObject().put("type", "text").put("body", m));
            }
            JSONArray choices = new JSONArray();
            for (String[] c : p.choices) {
                choices.put(new JSONObject().put("type", "text").put("body", c[0]).put("pid", c[1]));
            }
            out.put("messages", messages).put("userchoices", choices);
        }

        // --- avatars -------------------------------------------------------------------------

        private Reply avatars(String uid) throws JSONException {
            User u = user(uid);
            JSONArray out = new JSONArray();
            for (Avatar a : data.avatars.values()) {
                out.put(new JSONObject().put("numericId", a.numericId).put("avatarId", a.id)
                        .put("avatarName", a.name).put("avatarUrl", IMAGE_BASE_URL + a.image)
                        .put("unlocked", u.unlockedAvatars.contains(a.id)));
            }
            return Reply.json(200, new JSONObject().put("response", out));
        }

        private Reply avatarOffer(String uid, String avatarId) throws JSONException {
            Avatar a = data.avatars.get(avatarId);
            if (a == null) {
                return Reply.error(404, "unknown avatar");
            }
            JSONObject offer = new JSONObject().put("id", "unlock_avatar-" + a.id + "-" + (++counter))
                    .put("amount", a.price);
            JSONObject payload = new JSONObject().put("sub", "spend").put("user_id", uid)
                    .put("event", "unlock_avatar").put("avatar_id", a.id).put("offer", offer)
                    .put("spend", new JSONObject().put("title", a.name).put("description", "unlock avatar"));
            return Reply.json(200, new JSONObject().put("response",
                    new JSONObject().put("response", new JSONObject().put("jwt", jwt(payload)))));
        }

        private Reply unlockAvatar(String uid, String avatarId) throws JSONException {
            if (!data.avatars.containsKey(avatarId)) {
                return Reply.error(404, "unknown avatar");
            }
            user(uid).unlockedAvatars.add(avatarId);
            return Reply.json(200, new JSONObject().put("response",
                    new JSONObject().put("avatarId", avatarId).put("unlocked", true)));
        }

        private Reply setAvatar(String uid, String avatarId) throws JSONException {
            Avatar a = data.avatars.get(avatarId);
            if (a == null) {
                return Reply.error(404, "unknown avatar");
            }
            User u = user(uid);
            if (!u.unlockedAvatars.contains(avatarId)) {
                return Reply.error(403, "avatar is locked");
            }
            u.profileAvatar = avatarId;
            return Reply.json(200, new JSONObject().put("response", new JSONObject().put("setProfileAvatar",
                    new JSONObject().put("avatarId", a.id).put("avatarName", a.name)
                            .put("avatarUrl", IMAGE_BASE_URL + a.image))));
        }

        // --- images and jwt ------------------------------------------------------------------

        private static Reply image(String name) throws IOException {
            Path file = name.matches("[A-Za-z0-9_-]+\\.png") ? Paths.get(IMAGES_DIR, name) : null;
            if (file == null || !Files.isRegularFile(file)) {
                return Reply.error(404, "no such image");
            }
            return new Reply(200, "image/png", Files.readAllBytes(file));
        }

        /** A JWT-shaped string (header.payload.HMAC-SHA256 signature, base64url) made from the request. */
        private String jwt(JSONObject payload) throws JSONException {
            payload.put("iss", "klicktion-stub").put("iat", System.currentTimeMillis() / 1000)
                    .put("jti", "jwt-" + (++counter));
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String header = b64.encodeToString(new JSONObject().put("alg", "HS256").put("typ", "JWT")
                    .put("kid", "stub").toString().getBytes(StandardCharsets.UTF_8));
            String body = b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(JWT_SECRET, "HmacSHA256"));
                byte[] sig = mac.doFinal((header + "." + body).getBytes(StandardCharsets.UTF_8));
                return header + "." + body + "." + b64.encodeToString(sig);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // State and data

    private static final class User {
        final String uid;
        JSONObject profile; // set by POST /api/users
        final Set<String> bookmarks = new LinkedHashSet<>();
        final Set<String> unlockedAvatars = new LinkedHashSet<>();
        final Set<String> wonBooks = new LinkedHashSet<>();
        String profileAvatar;
        int wins;
        int gamesStarted;

        User(String uid, Data data) {
            this.uid = uid;
            for (Avatar a : data.avatars.values()) {
                if (a.unlocked) {
                    unlockedAvatars.add(a.id);
                }
            }
            profileAvatar = data.defaultAvatar;
        }
    }

    private static final class Game {
        final String id;
        final String uid;
        final String bookId;
        String pid; // the passage the player is on

        Game(String id, String uid, String bookId, String pid) {
            this.id = id;
            this.uid = uid;
            this.bookId = bookId;
            this.pid = pid;
        }
    }

    private static final class Passage {
        final String status;
        final List<String> messages = new ArrayList<>();
        final List<String[]> choices = new ArrayList<>(); // {body, pid}

        Passage(JSONObject o) throws JSONException {
            status = o.getString("status");
            JSONArray m = o.getJSONArray("messages");
            for (int i = 0; i < m.length(); i++) {
                messages.add(m.getString(i));
            }
            JSONArray c = o.getJSONArray("choices");
            for (int i = 0; i < c.length(); i++) {
                choices.add(new String[]{c.getJSONObject(i).getString("body"), c.getJSONObject(i).getString("pid")});
            }
        }
    }

    private static final class Book {
        final String id, title, image, summary, writerName, writerId, timeToPlay, specialTitle, firstPassage;
        final List<String> genres = new ArrayList<>();
        final Map<String, Passage> passages = new LinkedHashMap<>();
        int reads, wins;

        Book(JSONObject o) throws JSONException {
            id = o.getString("id");
            title = o.getString("title");
            image = o.getString("image");
            summary = o.getString("summary");
            writerName = o.getString("writer_display_name");
            writerId = o.getString("writer_id");
            timeToPlay = o.getString("time_to_play");
            specialTitle = o.getString("special_title");
            firstPassage = o.getString("first_passage");
            reads = o.getInt("reads");
            wins = o.getInt("wins");
            JSONArray g = o.getJSONArray("genres");
            for (int i = 0; i < g.length(); i++) {
                genres.add(g.getString(i));
            }
            JSONObject p = o.getJSONObject("passages");
            for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) {
                String pid = it.next();
                passages.put(pid, new Passage(p.getJSONObject(pid)));
            }
            if (genres.isEmpty() || !passages.containsKey(firstPassage)) {
                throw new JSONException("game book " + id + ": needs a genre and its first passage");
            }
            for (Passage ps : passages.values()) {
                for (String[] c : ps.choices) {
                    if (!passages.containsKey(c[1])) {
                        throw new JSONException("game book " + id + ": choice to unknown passage " + c[1]);
                    }
                }
            }
        }

        int totalEndings() {
            int n = 0;
            for (Passage p : passages.values()) {
                n += p.status.equals("CONTINUE") ? 0 : 1;
            }
            return n;
        }
    }

    private static final class Avatar {
        final int numericId, price;
        final String id, name, image;
        final boolean unlocked;

        Avatar(JSONObject o) throws JSONException {
            numericId = o.getInt("numericId");
            id = o.getString("avatarId");
            name = o.getString("avatarName");
            image = o.getString("image");
            price = o.getInt("price");
            unlocked = o.getBoolean("unlocked");
        }
    }

    private static final class Data {
        final Map<String, Book> books = new LinkedHashMap<>();
        final Map<String, List<String>> categories = new LinkedHashMap<>();
        final Map<String, Avatar> avatars = new LinkedHashMap<>();
        final List<String> levels = new ArrayList<>();
        JSONObject offers;
        String defaultAvatar;

        static Data load(Path file) throws IOException, JSONException {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            Data d = new Data();
            JSONArray books = root.getJSONArray("gamebooks");
            for (int i = 0; i < books.length(); i++) {
                Book b = new Book(books.getJSONObject(i));
                d.books.put(b.id, b);
            }
            JSONArray cats = root.getJSONArray("categories");
            for (int i = 0; i < cats.length(); i++) {
                JSONObject c = cats.getJSONObject(i);
                List<String> ids = new ArrayList<>();
                JSONArray a = c.getJSONArray("gamebooks");
                for (int k = 0; k < a.length(); k++) {
                    if (!d.books.containsKey(a.getString(k))) {
                        throw new JSONException("category lists unknown game book " + a.getString(k));
                    }
                    ids.add(a.getString(k));
                }
                d.categories.put(c.getString("category_title"), ids);
            }
            JSONArray av = root.getJSONArray("avatars");
            for (int i = 0; i < av.length(); i++) {
                Avatar a = new Avatar(av.getJSONObject(i));
                d.avatars.put(a.id, a);
            }
            JSONArray lv = root.getJSONArray("levels");
            for (int i = 0; i < lv.length(); i++) {
                d.levels.add(lv.getString(i));
            }
            d.offers = root.getJSONObject("offers");
            d.defaultAvatar = root.getString("default_avatar");
            if (!d.avatars.containsKey(d.defaultAvatar) || !d.avatars.get(d.defaultAvatar).unlocked) {
                throw new JSONException("default_avatar must be an unlocked avatar");
            }
            return d;
        }
    }
}
