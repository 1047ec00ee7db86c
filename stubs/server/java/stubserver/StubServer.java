/*
 * Serves the app's remote calls from a local HTTP server: each request is read in full, routed by
 * path to a handler working on the shared StubData, and answered as JSON, HTML or raw bytes. Only
 * the video paths imitate a public service, the YouTube Data API, and they do less than it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's remote web services (content service, barcode/order service, user portal
 * and shop pages, video service): a small HTTP server on this machine. The app's settings
 * (src/main/res/values/settings.xml) point at it; no run or test talks to another host.
 *
 * It does the work behind each call: incremental content updates by language and timestamp (rows
 * changed after the app's timestamp, full id lists to keep, *_is_updated flags, timestamps in
 * Unix seconds), login against its users, SAP ship-to addresses and order flows by user and
 * country, orders filed and returned by the archive, notifications and their read status, device
 * registration, contact and manual requests, user images, cutter lists, brands and accessories,
 * video details and view counts, the tracking upload, the barcode database zip and its updates,
 * and the web pages the app shows (sign-up, forgotten password, profile, catalogue, promotions,
 * collections, legal notes, barcode help); for the older screens, the events list, news and
 * events by id, the video categories, the remote and helpdesk tutorials, the association news and
 * the remote brands, and the older program's home update, products list, new keys and key portal
 * pages (sign-up, password recovery, log-out). Data: stubs/server/data (see {@link StubData}).
 *
 * Standalone: {@code java -cp <classes>:<gson.jar> stubserver.StubServer [port] [data dir]}
 * (default 8088 and stubs/server/data). Tests: {@link #start(int)} / {@link #stop()}.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8088;

    private static StubServer sRunning;

    private final HttpServer http;
    private final ExecutorService executor;
    private volatile StubData data;
    private final String base;

    private StubServer(int port, File dataDir) throws IOException {
        data = new StubData(dataDir);
        http = bind(port);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * The port may still be held by another run on this machine (a test run in another build
     * folder, or the start command); it waits up to two minutes for it to be free.
     */
    private static HttpServer bind(int port) throws IOException {
        long giveUp = System.currentTimeMillis() + 120000L;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > giveUp)
                    throw e;
                try {
                    Thread.sleep(250);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    /** Starts the server on this port with the data in stubs/server/data (or -Dstubserver.data). */
    public static synchronized StubServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    /**
     * Starts the server with its data loaded anew. One already running on the same port keeps its
     * socket and only reloads the data; one on another port is stopped first.
     */
    public static synchronized StubServer start(int port, File dataDir) throws IOException {
        if (sRunning != null && (port == 0 || sRunning.http.getAddress().getPort() == port)) {
            sRunning.data = new StubData(dataDir);
            return sRunning;
        }
        stop();
        sRunning = new StubServer(port, dataDir);
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.http.stop(0);
            sRunning.executor.shutdownNow();
            sRunning = null;
        }
    }

    /** The data of the running server, to look at or change. */
    public static synchronized StubData data() {
        return sRunning == null ? null : sRunning.data;
    }

    public String baseUrl() {
        return base;
    }

    static File defaultDataDir() {
        String dir = System.getProperty("stubserver.data");
        if (dir != null)
            return new File(dir);
        File f = new File("stubs/server/data");
        return f.isDirectory() ? f : new File("data");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = args.length > 1 ? new File(args[1]) : defaultDataDir();
        StubServer s = start(port, dir);
        System.out.println("Stand-in server on " + s.baseUrl() + " with data from " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    // region plumbing

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private Reply json(int code, JsonElement e) {
        String s = StubData.GSON.toJson(e).replace("{base}", base);
        return new Reply(code, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private Reply json(JsonElement e) {
        return json(200, e);
    }

    private Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int code, String s) {
        return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject envelope(boolean success, JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.add("info", info);
        return o;
    }

    private static JsonObject values(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject success(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return o;
    }

    private static long number(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject parseObject(String s) {
        try {
            JsonElement e = s == null ? null : JsonParser.parseString(s);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Forms form = Forms.parse(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            reply = route(ex.getRequestMethod(), path, form, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = text(500, "stand-in server error: " + e);
        }
        if (reply == null)
            reply = text(404, "not found: " + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head)
                os.write(reply.body);
        }
    }

    // endregion

    private Reply route(String method, String path, Forms f, byte[] body) throws IOException {
        boolean post = "POST".equals(method);
        if (path.startsWith("media/"))
            return media(path.substring(6));
        if (path.startsWith("version3/v3.0/devices/") && path.endsWith("/user") && post)
            return bindDevice(path, f, body);
        switch (path) {
            // content (incremental, by language)
            case "version3/v3.0/news":
                return json(envelope(true, news(f.get("lang"), number(f.get("timestamp")))));
            case "version3/v3.0/events":
                return json(envelope(true, events(f.get("lang"), number(f.get("timestamp")))));
            case "version3/v3.0/tutorials":
                return json(envelope(true, tutorials(f.get("lang"), number(f.get("timestamp")))));
            case "version3/v3.0/products":
                return json(envelope(true, products(f.get("lang"), number(f.get("timestamp")))));
            case "version3/v3.0/home":
                return json(envelope(true, home(f.get("lang"), number(f.get("timestamp")))));
            // user services
            case "version3/v3.0/notifications":
                return notifications(f);
            case "version3/v3.0/notifications/status":
                return json(envelope(data.setNotificationStatus(f.get("id_user", ""), (int) number(f.get("id_notification")),
                        f.get("status")), null));
            case "version3/v3.0/devices":
                return registerDevice(body);
            case "version3/v3.0/setUserAction":
                return tracking(f);
            case "mobile.php":
                return post ? mobile(f) : null;
            // barcode and orders
            case "version3/v2.0/barcode/archiveOrders":
                return archive(f);
            case "v2.0/barcode/requestUpdateBarcodeProductNew":
                return barcodeUpdates(number(f.get("time_update")));
            case "version3/v2.0/barcode/flows":
                return flows(f.get("country"));
            case "version3/v2.0/barcode/zip":
                return new Reply(200, "application/zip", Files.readAllBytes(data.barcodeZip().toPath()));
            case "version3/v2.0/barcode/distributor":
                return distributor(f.get("nation"));
            case "version3/v2.0/barcode/addressesFlowDirect":
                return sapCustomer(f.get("sap_id"));
            case "version3/v2.0/barcode/productOrderEAN":
                return post ? order(f.get("cart"), true) : null;
            case "version3/v2.0/barcode/productOrderInd":
                return post ? order(f.get("cart"), false) : null;
            // products
            case "version3/v2.0/products/requestManual":
                return requestManual(f);
            case "version3/v2.0/cuttings/list":
                return cuttings(f.get("slug"));
            case "version3/v2.0/cuttings/brands":
                return brands(f.get("slug"));
            case "version3/v2.0/cuttings/accessories":
                return accessories(f.get("slug"), f.get("brand"));
            case "youtube/v3/videos":
                return videos(f.get("part", "snippet"), f.get("id", ""));
            case "youtube/v3/playlists":
                return playlists(f.get("hl"));
            case "youtube/v3/playlistItems":
                return playlistItems(f.get("hl"), f.get("playlistId", ""));
            // contacts
            case "version3/v2.0/contact/address":
                return contactAddress(f.get("lang"));
            case "version3/v2.0/contact/send":
                return contactSend(f);
            // web pages
            case "v2.0/getLegalNotes":
                return legalNotes(f.get("lang"), f.get("type"));
            case "v2.0/getHelp":
                return help(f.get("lang"), f.get("type"));
            case "services/app_promo.php":
                return promotions(f.get("l"), f.get("uid"));
            case "store/signup":
                return signUp(f);
            case "shop/login/forgot":
                return forgotPassword(f);
            case "shop/profile/edit":
                return editProfile(f);
            case "store/search":
                return catalogue(f);
            case "shop/profile/collections":
                return collections(f);
            case "m-site-home.php":
                return portalLogin(f);
            case "vkf/mysilca.php":
                return vkf(f);
            // the older screens
            case "version3/v3.0/events/list":
                return json(legacyEvents(f.get("lang")));
            case "version3/v3.0/news/getNewsById":
            case "version3/v2.0/news/getNewsById":
                return json(legacyById(StubData.NEWS, f.get("lang"), number(f.get("id"))));
            case "version3/v3.0/events/getEventById":
            case "version3/v2.0/events/getEventById":
                return json(legacyById(StubData.EVENTS, f.get("lang"), number(f.get("id"))));
            case "version3/v3.0/videos/list":
                return json(videoCategories(f.get("lang")));
            case "version3/v3.0/air4-tutorials":
                return json(wrap("video", data.legacy("air4_tutorials", f.get("lang"))));
            case "version3/v2.0/videos/tutorial_helpdesk.json":
                return json(wrap("video", data.legacy("helpdesk_tutorials", null)));
            case "v2.0/news/listAssociationOfCategories":
                return json(wrap("association_list", data.legacy("associations", f.get("lang"))));
            case "version3/v2.0/barcode/remote_brands/list":
                return json(wrap("remote_brands", data.legacy("remote_brands", null)));
            // the older program's home, catalogue, new keys and portal pages
            case "version3/v3.0/home/checkUpdate":
                return json(legacyHome(f.get("lang"), number(f.get("time_update"))));
            case "version3/v3.0/products/list":
                return json(legacyProducts(f.get("lang")));
            case "keys.php":
                return post && "newkeys".equals(f.get("req")) ? json(data.newKeys()) : text(400, "unknown req " + f.get("req"));
            case "m-chiave.php":
                return keyPage(f);
            case "m-site-register_light.php":
                return portalRegister(f);
            case "m-site-recover_password.php":
                return portalRecover(f);
            case "main/logout.php":
                return html("Portal", "<p id=\"result\">You are signed out.</p>");
            default:
                return null;
        }
    }

    // region content

    private JsonObject news(String lang, long since) {
        String l = data.language(lang);
        long last = data.lastChange(l, StubData.NEWS, StubData.NEWS_CATEGORIES);
        boolean updated = last > since;
        JsonObject info = new JsonObject();
        info.addProperty("news_is_updated", updated);
        info.addProperty("news_last_update_timestamp", last);
        info.add("categories_list", updated ? data.changedSince(StubData.NEWS_CATEGORIES, l, since) : new JsonArray());
        info.add("news_list", updated ? data.changedSince(StubData.NEWS, l, since) : new JsonArray());
        info.add("news_ids", data.ids(StubData.NEWS, l));
        info.add("categories_ids", data.ids(StubData.NEWS_CATEGORIES, l));
        return info;
    }

    private JsonObject events(String lang, long since) {
        String l = data.language(lang);
        long last = data.lastChange(l, StubData.EVENTS, StubData.CONTINENTS);
        boolean updated = last > since;
        JsonObject info = new JsonObject();
        info.addProperty("events_is_updated", updated);
        info.addProperty("events_last_update_timestamp", last);
        info.add("continents_list", updated ? data.changedSince(StubData.CONTINENTS, l, since) : new JsonArray());
        info.add("events_list", updated ? data.changedSince(StubData.EVENTS, l, since) : new JsonArray());
        info.add("events_ids", data.ids(StubData.EVENTS, l));
        info.add("continents_ids", data.ids(StubData.CONTINENTS, l));
        return info;
    }

    /**
     * The main video (playlist -1) goes with every update, since the app replaces it each time; a
     * playlist goes when it or one of its videos changed, with all its videos if it changed
     * itself, else with the changed ones.
     */
    private JsonObject tutorials(String lang, long since) {
        String l = data.language(lang);
        long last = data.lastChange(l, StubData.VIDEOS, StubData.PLAYLISTS);
        boolean updated = last > since;
        List<JsonObject> videos = data.list(StubData.VIDEOS, l);
        JsonObject info = new JsonObject();
        info.addProperty("tutorials_last_update_timestamp", String.valueOf(last));
        info.addProperty("tutorials_is_updated", updated);
        JsonArray playlists = new JsonArray();
        if (updated) {
            for (JsonObject v : videos)
                if (v.get("_playlist").getAsInt() == -1)
                    info.add("main_video", StubData.strip(v));
            for (JsonObject p : data.list(StubData.PLAYLISTS, l)) {
                boolean changed = p.get("_updated").getAsLong() > since;
                JsonArray list = new JsonArray();
                for (JsonObject v : videos)
                    if (v.get("_playlist").getAsLong() == p.get("id").getAsLong()
                            && (changed || v.get("_updated").getAsLong() > since))
                        list.add(StubData.strip(v));
                if (changed || list.size() > 0) {
                    JsonObject out = StubData.strip(p);
                    out.remove("id_lang");
                    out.add("videos", list);
                    playlists.add(out);
                }
            }
        }
        info.add("ids_playlists", data.ids(StubData.PLAYLISTS, l));
        info.add("ids_videos", data.ids(StubData.VIDEOS, l));
        info.add("playlist", playlists);
        return info;
    }

    /** The product id list carries no priority: each product's priority is in its own row. */
    private JsonObject products(String lang, long since) {
        String l = data.language(lang);
        long last = data.lastChange(l, StubData.PRODUCTS, StubData.PRODUCT_TYPES, StubData.PRODUCT_USES);
        boolean updated = last > since;
        JsonObject info = new JsonObject();
        info.addProperty("products_last_update_timestamp", String.valueOf(last));
        info.addProperty("products_is_update", updated);
        info.add("all_products_id", data.ids(StubData.PRODUCTS, l));
        info.add("all_categories_id", data.ids(StubData.PRODUCT_TYPES, l));
        info.add("all_uses_id", data.ids(StubData.PRODUCT_USES, l));
        JsonObject categories = new JsonObject();
        categories.add("type", updated ? data.changedSince(StubData.PRODUCT_TYPES, l, since) : new JsonArray());
        categories.add("use", updated ? data.changedSince(StubData.PRODUCT_USES, l, since) : new JsonArray());
        info.add("categories", categories);
        info.add("products_info", updated ? data.changedSince(StubData.PRODUCTS, l, since) : new JsonArray());
        return info;
    }

    /** The app replaces all its sliders when any come, so a change sends them all. */
    private JsonObject home(String lang, long since) {
        String l = data.language(lang);
        long last = data.lastChange(l, StubData.HOME_SLIDERS);
        JsonObject info = new JsonObject();
        info.addProperty("timestamp", String.valueOf(last));
        info.add("last_app_version", data.appVersion());
        info.add("home_slider", last > since ? data.all(StubData.HOME_SLIDERS, l) : new JsonArray());
        return info;
    }

    private Reply media(String name) throws IOException {
        if (name.startsWith("avatars/")) {
            byte[] img = data.storedUserImage(name.substring(8));
            if (img == null)
                return null;
            boolean jpeg = img.length > 1 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
            return new Reply(200, jpeg ? "image/jpeg" : "image/png", img);
        }
        File f = new File(new File(dataDir(), "media"), name);
        if (name.contains("..") || !f.isFile())
            return null;
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    private File dataDir() {
        return data.barcodeZip().getParentFile();
    }

    // endregion

    // region users, devices, notifications, tracking

    /** The portal's request dispatcher: the part "req" names the job. */
    private Reply mobile(Forms f) {
        String req = f.get("req", "");
        switch (req) {
            case "login": {
                JsonObject u = data.user(f.get("l"), f.get("p"));
                if (u == null)
                    return json(values("error", "wrong credentials"));
                return json(StubData.loginAnswer(u));
            }
            case "getSapDestinations": {
                JsonObject u = data.user(f.get("l"), f.get("p"));
                String sap = f.get("sap", "");
                boolean ok = u != null && !sap.isEmpty() && sap.equals(u.get("sap_id").getAsString());
                return json(ok ? u.getAsJsonArray("ship_to").deepCopy() : new JsonArray());
            }
            case "getUserImage": {
                JsonObject o = new JsonObject();
                o.addProperty("image", data.userImage(f.get("uid", "")));
                return json(o);
            }
            case "setUserImage": {
                String uid = f.get("uid", "");
                byte[] img = f.files.get("image");
                boolean ok = data.userById(uid) != null && img != null && img.length > 0;
                if (ok)
                    data.setUserImage(uid, img);
                JsonObject o = success(ok);
                if (ok)
                    o.addProperty("image", data.userImage(uid));
                return json(o);
            }
            case "update_bill_data":
                return updateBillData(f);
            case "dati_utente_ekc": {
                JsonObject u = data.user(f.get("u"), f.get("p"));
                if (u == null)
                    return json(success(false));
                JsonObject o = new JsonObject();
                o.add("id", u.get("id"));
                o.add("name", u.get("name"));
                o.add("surname", u.get("surname"));
                o.add("nation", u.get("country"));
                return json(o);
            }
            default:
                return text(400, "unknown req " + req);
        }
    }

    /**
     * Copies the SAP billing data ({"bill_data":{…}}) onto the account of the user signing in with
     * u and p, where the next login returns it.
     */
    private Reply updateBillData(Forms f) {
        JsonObject u = data.user(f.get("u"), f.get("p"));
        JsonObject bill = parseObject(f.get("bill_data"));
        if (u == null || bill == null)
            return json(success(false));
        if (bill.has("bill_data") && bill.get("bill_data").isJsonObject())
            bill = bill.getAsJsonObject("bill_data");
        String[][] keys = {{"sap_id", "sap_id"}, {"company", "sap_company"}, {"address", "sap_address"}, {"post_code", "sap_zip"},
                {"zip", "sap_zip"}, {"city", "sap_city"}, {"nation", "sap_state"}, {"state", "sap_state"}, {"country", "sap_country"},
                {"phone", "sap_phone"}, {"VAT", "sap_vat"}, {"sap_email", "sap_email"}};
        data.updateUser(u, bill, keys);
        return json(success(true));
    }

    /** The three numbers: user id, then the first notification to send and how many (0: all). */
    private Reply notifications(Forms f) {
        List<JsonObject> list = data.notifications(f.get("id_user", ""));
        int offset = (int) Math.min(number(f.get("offset")), list.size());
        int limit = (int) number(f.get("limit"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < list.size() && (limit <= 0 || i < offset + limit); i++)
            out.add(list.get(i));
        JsonObject info = new JsonObject();
        info.addProperty("timestamp", System.currentTimeMillis() / 1000L);
        info.add("notifications", out);
        return json(envelope(true, info));
    }

    private Reply registerDevice(byte[] body) {
        JsonObject token = parseObject(new String(body, StandardCharsets.UTF_8));
        if (token == null || !token.has("token"))
            return json(400, envelope(false, null));
        JsonObject info = new JsonObject();
        info.addProperty("id_device", data.registerDevice(token.get("token").getAsString()));
        return json(envelope(true, info));
    }

    /** Binds a user to a device for push messages; it never fails. */
    private Reply bindDevice(String path, Forms f, byte[] body) {
        String id = path.substring("version3/v3.0/devices/".length(), path.length() - "/user".length());
        JsonObject user = parseObject(new String(body, StandardCharsets.UTF_8));
        JsonObject d = data.bindDevice((int) number(id), user == null ? new JsonObject() : user, f.get("lang", ""));
        d.addProperty("id_device", number(id));
        return json(envelope(true, d));
    }

    /** Stores a batch of closed tracking sessions (a JSON array in the field "action"). */
    private Reply tracking(Forms f) {
        try {
            JsonElement sessions = JsonParser.parseString(f.get("action", ""));
            if (!sessions.isJsonArray())
                return json(success(false));
            data.addTrackingBatch(sessions);
            return json(success(true));
        } catch (JsonSyntaxException e) {
            return json(success(false));
        }
    }

    private Reply contactAddress(String lang) {
        JsonObject o = success(true);
        o.addProperty("text", data.text("contact_address", lang, null));
        return json(o);
    }

    private Reply contactSend(Forms f) {
        String email = f.get("email", "").trim();
        String message = f.get("message", "").trim();
        boolean ok = email.contains("@") && !message.isEmpty();
        if (ok) {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"email", "message", "cause", "name", "surname", "id_ekc", "email_ekc", "nation_ekc"})
                r.addProperty(k, f.get(k, ""));
            r.addProperty("lang", f.get("lang", ""));
            data.addContactRequest(r);
            data.addMail("info@bradavel.example", "Contact request from " + email);
        }
        return json(success(ok));
    }

    private Reply requestManual(Forms f) {
        String email = f.get("email", "").trim();
        boolean ok = email.contains("@") && number(f.get("id")) > 0;
        if (ok) {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "email", "lang", "name", "surname"})
                r.addProperty(k, f.get(k, ""));
            data.addManualRequest(r);
            data.addMail(email, "Manual " + f.get("id"));
        }
        return json(success(ok));
    }

    // endregion

    // region barcode and orders

    private Reply flows(String country) {
        JsonObject o = new JsonObject();
        o.add("flow", data.flows(country));
        return json(o);
    }

    /** The billing profile (barcli) and ship-to addresses (bardes) of a SAP customer. */
    private Reply sapCustomer(String sapId) {
        JsonObject u = data.userBySap(sapId);
        if (u == null)
            return json(success(false));
        JsonObject barcli = new JsonObject();
        String[][] keys = {{"company", "sap_company"}, {"address", "sap_address"}, {"zip", "sap_zip"}, {"city", "sap_city"},
                {"state", "sap_state"}, {"country", "sap_country"}, {"phone", "sap_phone"}, {"vat", "sap_vat"}, {"email", "sap_email"}};
        for (String[] k : keys)
            barcli.add(k[0], u.get(k[1]));
        JsonObject o = success(true);
        o.add("barcli", barcli);
        o.add("bardes", u.getAsJsonArray("ship_to").deepCopy());
        return json(o);
    }

    private Reply distributor(String nation) {
        JsonObject d = data.distributor(nation);
        return d == null ? json(404, success(false)) : json(d);
    }

    /**
     * Changes to the barcode database after {@code since} (0: all changes after the zip was made).
     * A changed article is also in the delete list, so the app's plain insert replaces it.
     */
    private Reply barcodeUpdates(long since) {
        List<JsonObject> changes = data.barcodeChangesAfter(since);
        JsonArray insert = new JsonArray();
        JsonArray delete = new JsonArray();
        long last = since;
        for (JsonObject ch : changes) {
            last = Math.max(last, ch.get("time").getAsLong());
            JsonObject key = new JsonObject();
            key.add("key", ch.get("key"));
            delete.add(key);
            if ("insert".equals(ch.get("op").getAsString())) {
                JsonObject row = new JsonObject();
                row.add("key", ch.get("key"));
                row.add("article", ch.get("article"));
                row.add("qt", ch.get("qt"));
                insert.add(row);
            }
        }
        JsonObject updates = new JsonObject();
        updates.addProperty("image_promotion", "");
        updates.add("insert", insert);
        updates.add("delete", delete);
        JsonObject o = new JsonObject();
        o.addProperty("barcode_db_is_updated", !changes.isEmpty());
        o.addProperty("timestamp", String.valueOf(last));
        o.add("updates", updates);
        return json(o);
    }

    /** The archive sends all of a user's orders whenever one is newer than the app's timestamp. */
    private Reply archive(Forms f) {
        long since = number(f.get("time_update"));
        List<JsonObject> orders = data.orders(f.get("email"));
        String type = f.get("type", "all");
        long last = 0;
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            last = Math.max(last, number(o.get("timestamp").getAsString()));
            if ("all".equals(type) || type.equals(o.getAsJsonObject("order").get("type").getAsString()))
                list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("archive_is_updated", since == 0 || last > since);
        out.addProperty("timestamp", String.valueOf(Math.max(last, since)));
        out.add("list_orders", list);
        return json(out);
    }

    /**
     * Files an order (field "cart"): type 1 for a direct order, 0 for one through a wholesaler or
     * distributor, and mails it. The direct answer is JSON (the app looks only at its type); the
     * other says whether the wholesaler/distributor (w) and the customer (c) were mailed.
     */
    private Reply order(String cart, boolean direct) {
        JsonObject order = parseObject(cart);
        JsonObject user = order == null || !order.has("user") || !order.get("user").isJsonObject() ? null : order.getAsJsonObject("user");
        String email = user == null || !user.has("email") ? "" : user.get("email").getAsString();
        if (order == null || !email.contains("@") || !order.has("order_details")
                || order.getAsJsonArray("order_details").size() == 0)
            return text(400, "order refused: a cart needs order_details and user.email");
        order.remove("id");
        order.remove("timestamp");
        order.addProperty("type", direct ? 1 : 0);
        JsonObject entry = data.addOrder(email, order);
        if (direct) {
            data.addMail("orders@bradavel.example", "Order " + entry.get("timestamp").getAsString() + " from " + email);
            JsonObject o = success(true);
            o.add("timestamp", entry.get("timestamp"));
            return json(o);
        }
        JsonObject wd = order.has("wholesaler_distributor") && order.get("wholesaler_distributor").isJsonObject()
                ? order.getAsJsonObject("wholesaler_distributor") : new JsonObject();
        String to = wd.has("email") ? wd.get("email").getAsString() : "";
        boolean w = to.contains("@");
        if (w)
            data.addMail(to, "Order from " + email);
        data.addMail(email, "Copy of your order");
        JsonObject o = new JsonObject();
        o.add("w", success(w));
        o.add("c", success(true));
        return json(o);
    }

    // endregion

    // region cutters and videos

    private Reply cuttings(String slug) {
        JsonObject all = data.cutters("cuttingsList").getAsJsonObject();
        JsonObject list = new JsonObject();
        if (slug == null) // the older app keeps the lists of every machine
            list = all;
        else
            list.add(slug, all.has(slug) ? all.get(slug) : new JsonArray());
        JsonObject o = new JsonObject();
        o.add("cuttingsList", list);
        return json(o);
    }

    private Reply brands(String slug) {
        JsonObject all = data.cutters("brands").getAsJsonObject();
        if (slug == null) { // the older app keeps the brands of every machine
            JsonObject o = new JsonObject();
            for (String s : all.keySet())
                o.add(s, wrap("brands", all.get(s)));
            return json(o);
        }
        JsonObject brands = new JsonObject();
        brands.add("brands", all.has(slug) ? all.get(slug) : new JsonArray());
        JsonObject o = new JsonObject();
        o.add(slug, brands);
        return json(o);
    }

    /** The app sends the brand already URL-encoded; it is decoded once more if it still is. */
    private Reply accessories(String slug, String brand) {
        JsonObject all = data.cutters("accessories").getAsJsonObject();
        String b = brand == null ? "" : brand;
        if (b.contains("%") || b.contains("+"))
            b = Forms.decode(b);
        JsonElement bySlug = all.get(slug);
        JsonElement list = bySlug == null ? null : bySlug.getAsJsonObject().get(b);
        return json(list == null ? new JsonArray() : list);
    }

    /** Video details (part=snippet) or view counts (part=statistics) for a comma list of ids. */
    private Reply videos(String part, String ids) {
        // The YouTube Data API rejects a videos.list request that carries no API key or
        // authorization; this stub reads no key and answers any request.
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject v = data.video(id.trim());
            if (v == null)
                continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", id.trim());
            if (part.contains("snippet")) {
                JsonObject snippet = new JsonObject();
                snippet.add("title", v.get("title"));
                snippet.add("description", v.get("description"));
                JsonObject thumbs = new JsonObject();
                // The YouTube Data API gives each thumbnail its own URL with a width and a height,
                // and includes a "default" size. This stub gives only the sizes medium, high and
                // standard, all with the same placeholder image URL and no dimensions.
                for (String size : new String[]{"medium", "high", "standard"}) {
                    JsonObject t = new JsonObject();
                    t.addProperty("url", "{base}media/video.png");
                    thumbs.add(size, t);
                }
                snippet.add("thumbnails", thumbs);
                item.add("snippet", snippet);
            }
            if (part.contains("statistics")) {
                JsonObject stats = new JsonObject();
                stats.add("viewCount", v.get("viewCount"));
                item.add("statistics", stats);
            }
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#videoListResponse");
        o.add("items", items);
        return json(o);
    }

    /** The tutorial playlists, shaped as the video service lists a channel's playlists. */
    private Reply playlists(String lang) {
        JsonArray items = new JsonArray();
        // In the YouTube Data API, playlists.list needs a filter such as a channel or playlist id,
        // and "hl" only localizes the titles it returns. This stub ignores any filter and uses
        // "hl" to choose which language's tutorial playlists to list.
        for (JsonObject p : data.list(StubData.PLAYLISTS, lang)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", p.get("id").getAsString());
            JsonObject snippet = new JsonObject();
            snippet.add("title", p.get("title"));
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#playlistListResponse");
        o.add("items", items);
        return json(o);
    }

    private Reply playlistItems(String lang, String playlistId) {
        JsonArray items = new JsonArray();
        // The YouTube Data API pages playlistItems.list results, five items by default, and
        // returns a nextPageToken and pageInfo. This stub returns every video of the playlist in
        // one answer, with no paging fields and no "kind".
        for (JsonObject v : data.list(StubData.VIDEOS, lang))
            if (v.get("_playlist").getAsString().equals(playlistId)) {
                JsonObject snippet = new JsonObject();
                snippet.add("title", v.get("title"));
                snippet.add("description", v.get("description"));
                JsonObject resource = new JsonObject();
                resource.add("videoId", v.get("code"));
                snippet.add("resourceId", resource);
                JsonObject medium = new JsonObject();
                medium.add("url", v.get("thumb"));
                JsonObject thumbs = new JsonObject();
                thumbs.add("medium", medium);
                snippet.add("thumbnails", thumbs);
                JsonObject item = new JsonObject();
                item.add("snippet", snippet);
                items.add(item);
            }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return json(o);
    }

    // endregion

    // region the older screens

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /**
     * A news item or event as the older screens read it: each file has a title (its name when it
     * has none), the coordinates are numbers (0 when unknown), and an event that is over has
     * status -1 (archived).
     */
    private static JsonObject legacyRow(String collection, JsonObject row) {
        JsonObject out = StubData.strip(row);
        JsonArray files = new JsonArray();
        if (out.has("files") && out.get("files").isJsonArray())
            for (JsonElement e : out.getAsJsonArray("files")) {
                JsonObject file = e.getAsJsonObject();
                if (!file.has("title"))
                    file.add("title", file.get("name"));
                files.add(file);
            }
        out.add("files", files);
        if (out.has("geo") && out.get("geo").isJsonObject()) {
            JsonObject geo = out.getAsJsonObject("geo");
            for (String k : new String[]{"latitude", "longitude"}) {
                String v = geo.has(k) && !geo.get(k).isJsonNull() ? geo.get(k).getAsString().trim() : "";
                geo.addProperty(k, v.isEmpty() ? 0 : Double.parseDouble(v));
            }
        }
        if (StubData.EVENTS.equals(collection)
                && number(out.get("event_finish_date_timestamp").getAsString()) < System.currentTimeMillis() / 1000L)
            out.addProperty("status", -1);
        return out;
    }

    /** All events of a language with the continents, for the older events list. */
    private JsonObject legacyEvents(String lang) {
        String l = data.language(lang);
        JsonArray events = new JsonArray();
        for (JsonObject e : data.list(StubData.EVENTS, l))
            events.add(legacyRow(StubData.EVENTS, e));
        JsonObject o = new JsonObject();
        o.addProperty("events_last_update_timestamp", String.valueOf(data.lastChange(l, StubData.EVENTS, StubData.CONTINENTS)));
        o.add("events_list", events);
        o.add("continents_list", data.all(StubData.CONTINENTS, l));
        return o;
    }

    /** A news item or event by id; element_found is false when the language has no such one. */
    private JsonObject legacyById(String collection, String lang, long id) {
        JsonObject row = data.find(collection, data.language(lang), id);
        JsonObject out = row == null ? new JsonObject() : legacyRow(collection, row);
        out.addProperty("element_found", row != null);
        return out;
    }

    /**
     * The older video list: the tutorial playlists in no category (kind playlist, with the codes
     * of their videos), then the categories of legacy.json (kind category) with their playlists.
     */
    private JsonObject videoCategories(String lang) {
        String l = data.language(lang);
        List<JsonObject> videos = data.list(StubData.VIDEOS, l);
        Map<Long, JsonObject> playlists = new LinkedHashMap<>();
        for (JsonObject p : data.list(StubData.PLAYLISTS, l)) {
            JsonArray codes = new JsonArray();
            for (JsonObject v : videos)
                if (v.get("_playlist").getAsLong() == p.get("id").getAsLong())
                    codes.add(wrap("video_id", v.get("code")));
            JsonObject item = new JsonObject();
            item.add("title", p.get("title"));
            item.addProperty("kind", "playlist");
            item.add("playlist", codes);
            playlists.put(p.get("id").getAsLong(), item);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.legacy("video_categories", l).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonArray inside = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("playlists")) {
                JsonObject p = playlists.remove(id.getAsLong());
                if (p != null)
                    inside.add(p);
            }
            JsonObject category = new JsonObject();
            category.add("title", c.get("title"));
            category.addProperty("kind", "category");
            category.add("playlist", inside);
            categories.add(category);
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : playlists.values())
            list.add(p);
        list.addAll(categories);
        return wrap("categoryList", list);
    }

    // endregion

    // region web pages

    private static String field(String label, String name, String value, String type) {
        return "<p><label>" + esc(label) + " <input type=\"" + type + "\" name=\"" + name + "\" value=\"" + esc(value) + "\"></label></p>";
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
    }

    private static String langOf(String l) {
        return l == null ? "en" : l.split("_")[0].toLowerCase(Locale.ROOT);
    }

    /** Sign-up: the app posts app=yes and gets the form; the form posts back and the account is made. */
    private Reply signUp(Forms f) {
        String l = f.get("l", "en_");
        if ("register".equals(f.get("action"))) {
            String email = f.get("email", "").trim();
            String password = f.get("password", "");
            String name = f.get("name", "").trim();
            String surname = f.get("surname", "").trim();
            String country = f.get("country", "").trim();
            String error = !email.contains("@") ? "The e-mail address is not valid."
                    : data.userByEmail(email) != null ? "An account with this e-mail already exists."
                    : password.length() < 6 ? "The password needs at least 6 characters."
                    : name.isEmpty() || surname.isEmpty() ? "Name and surname are required."
                    : country.length() != 2 ? "The country is a two-letter code." : null;
            if (error == null) {
                JsonObject u = data.addUser(email, password, name, surname, country);
                return html("Registration complete", "<p id=\"result\">Account " + esc(u.get("id").getAsString()) + " created for "
                        + esc(email) + " (" + esc(name) + " " + esc(surname) + ", " + esc(country.toUpperCase()) + "). You can sign in from the app now.</p>");
            }
            return html("Registration", "<p id=\"error\">" + esc(error) + "</p>" + signUpForm(l, f));
        }
        return html("Registration", signUpForm(l, f));
    }

    private static String signUpForm(String l, Forms f) {
        String[] parts = l.split("_");
        String country = f.get("country", parts.length > 1 ? parts[1] : "");
        return "<form method=\"post\" action=\"{base}store/signup?h=amf&amp;l=" + esc(l) + "\">" + hidden("action", "register")
                + field("Name", "name", f.get("name", ""), "text") + field("Surname", "surname", f.get("surname", ""), "text")
                + field("E-mail", "email", f.get("email", ""), "email") + field("Password", "password", "", "password")
                + field("Country", "country", country, "text") + "<p><button type=\"submit\">Sign up</button></p></form>";
    }

    /** Forgotten password: the form takes the e-mail and a new password (the reset link's job). */
    private Reply forgotPassword(Forms f) {
        String l = f.get("l", "en_");
        String form = "<form method=\"post\" action=\"{base}shop/login/forgot?h=amf&amp;l=" + esc(l) + "\">" + hidden("action", "reset")
                + field("E-mail", "email", f.get("email", ""), "email") + field("New password", "password", "", "password")
                + "<p><button type=\"submit\">Reset password</button></p></form>";
        if ("reset".equals(f.get("action"))) {
            JsonObject u = data.userByEmail(f.get("email"));
            String password = f.get("password", "");
            if (u == null)
                return html("Forgotten password", "<p id=\"error\">No account has the e-mail " + esc(f.get("email")) + ".</p>" + form);
            if (password.length() < 6)
                return html("Forgotten password", "<p id=\"error\">The password needs at least 6 characters.</p>" + form);
            data.updateUser(u, values("password", password), new String[][]{{"password", "password"}});
            data.addMail(u.get("email").getAsString(), "Your password was changed");
            return html("Forgotten password", "<p id=\"result\">The password of " + esc(u.get("email").getAsString()) + " was changed.</p>");
        }
        return html("Forgotten password", form);
    }

    private static String signInFailed() {
        return "<p id=\"error\">Sign-in failed: wrong e-mail or password.</p>";
    }

    /**
     * The profile editor: the app posts login, password and app=yes; the form sets the privacy
     * consent, the address and the SAP code and VAT number, which the next login returns.
     */
    private Reply editProfile(Forms f) {
        JsonObject u = data.user(f.get("login"), f.get("password"));
        if (u == null)
            return html("Profile", signInFailed());
        String saved = "";
        if ("save".equals(f.get("action"))) {
            JsonObject values = new JsonObject();
            String[][] keys = {{"name", "name"}, {"surname", "surname"}, {"city", "city"}, {"province", "province"}, {"zip", "zip"},
                    {"sap_id", "sap_id"}, {"sap_vat", "sap_vat"}};
            for (String[] k : keys)
                if (f.get(k[0]) != null)
                    values.addProperty(k[0], f.get(k[0]).trim());
            data.updateUser(u, values, keys);
            data.setPrivacy(u, "on".equals(f.get("privacy")) || "1".equals(f.get("privacy")));
            saved = "<p id=\"result\">Profile of " + esc(u.get("email").getAsString()) + " saved; privacy "
                    + (u.get("privacyAccepted").getAsBoolean() ? "accepted" : "not accepted") + ".</p>";
        }
        String form = "<p>Signed in as " + esc(u.get("name").getAsString()) + " " + esc(u.get("surname").getAsString()) + " ("
                + esc(u.get("email").getAsString()) + ")</p>"
                + "<form method=\"post\" action=\"{base}shop/profile/edit\">" + hidden("action", "save")
                + hidden("login", f.get("login")) + hidden("password", f.get("password")) + hidden("app", "yes");
        for (String k : new String[]{"name", "surname", "city", "province", "zip", "sap_id", "sap_vat"})
            form += field(k, k, u.get(k).getAsString(), "text");
        form += "<p><label><input type=\"checkbox\" name=\"privacy\"" + (u.get("privacyAccepted").getAsBoolean() ? " checked" : "")
                + "> I accept the privacy policy</label></p><p><button type=\"submit\">Save</button></p></form>";
        return html("Profile", saved + form);
    }

    private Reply catalogue(Forms f) {
        JsonObject u = data.user(f.get("login"), f.get("password"));
        if (u == null)
            return html("Online catalogue", signInFailed());
        String lang = langOf(f.get("l"));
        StringBuilder list = new StringBuilder("<ul>");
        for (JsonObject p : data.list(StubData.PRODUCTS, lang))
            list.append("<li>").append(esc(p.get("title").getAsString())).append(" &ndash; ").append(esc(p.get("subTitle").getAsString())).append("</li>");
        list.append("</ul>");
        return html("Online catalogue", "<p>Welcome " + esc(u.get("name").getAsString()) + " " + esc(u.get("surname").getAsString())
                + " (" + esc(u.get("email").getAsString()) + ")</p>" + list);
    }

    private Reply collections(Forms f) {
        JsonObject u = data.user(f.get("login"), f.get("password"));
        if (u == null)
            return html("My collections", signInFailed());
        StringBuilder list = new StringBuilder();
        JsonArray c = u.has("collections") ? u.getAsJsonArray("collections") : new JsonArray();
        for (JsonElement e : c)
            list.append("<li>").append(esc(e.getAsString())).append("</li>");
        return html("My collections", "<p>Collections of " + esc(u.get("name").getAsString()) + " " + esc(u.get("surname").getAsString()) + "</p>"
                + (c.size() == 0 ? "<p id=\"empty\">No collections yet.</p>" : "<ul>" + list + "</ul>"));
    }

    private Reply promotions(String l, String uid) {
        StringBuilder s = new StringBuilder();
        for (JsonElement e : data.promotions(langOf(l))) {
            JsonObject p = e.getAsJsonObject();
            s.append("<h2>").append(esc(p.get("title").getAsString())).append("</h2><p>").append(esc(p.get("text").getAsString())).append("</p>");
        }
        JsonObject u = uid == null ? null : data.userById(uid);
        return html("Promotions", (u == null ? "" : "<p>For " + esc(u.get("name").getAsString()) + "</p>") + s);
    }

    private Reply legalNotes(String lang, String type) {
        String t = data.text("legal_notes", lang, type);
        return t == null ? html("Legal notes", "<p id=\"error\">Unknown order type " + esc(type) + ".</p>")
                : html("Legal notes", "<p>" + esc(t) + "</p>");
    }

    private Reply help(String lang, String type) {
        String t = data.text("help", lang, type);
        return t == null ? html("Help", "<p id=\"error\">Unknown order type " + esc(type) + ".</p>")
                : html("Help", "<p>" + esc(t) + "</p>");
    }

    /**
     * The old portal sign-in: a page (HTML) when the credentials are right, a JSON error when not,
     * as the old screens tell them apart by the answer's type.
     */
    private Reply portalLogin(Forms f) {
        JsonObject u = data.user(f.get("login", f.get("u")), f.get("password", f.get("p")));
        if (u == null)
            return json(values("error", "wrong credentials"));
        return html("Portal", "<p>Welcome " + esc(u.get("name").getAsString()) + " " + esc(u.get("surname").getAsString()) + "</p>"
                + portalLinks());
    }

    /** The portal's VKF page for the posted u, p and l; wrong credentials get the JSON error, as on the portal's home. */
    private Reply vkf(Forms f) {
        JsonObject u = data.user(f.get("u"), f.get("p"));
        if (u == null)
            return json(values("error", "wrong credentials"));
        return html("VKF", "<p lang=\"" + esc(langOf(f.get("l"))) + "\">VKF of " + esc(u.get("name").getAsString()) + " "
                + esc(u.get("surname").getAsString()) + "</p>" + portalLinks());
    }

    // endregion

    // region the older program's home, catalogue and portal

    /**
     * The home of a language: all of it with home_is_updated true when it changed after the time
     * the app gives (the "timestamp" of the home it has), else only the flag and the timestamp.
     */
    private JsonObject legacyHome(String lang, long since) {
        JsonObject home = data.legacyHome(lang);
        long updated = home.get("_updated").getAsLong();
        JsonObject o = updated > since ? StubData.strip(home) : new JsonObject();
        o.addProperty("home_is_updated", updated > since);
        o.addProperty("timestamp", String.valueOf(updated));
        return o;
    }

    private JsonObject legacyProducts(String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("products_is_updated", true);
        o.add("productsList", data.legacyProducts(lang));
        return o;
    }

    private static String portalLinks() {
        return "<p><a id=\"home\" href=\"{base}m-site-home.php\">Portal home</a> <a id=\"logout\" href=\"{base}main/logout.php\">Log out</a></p>";
    }

    /** The portal page of a new key, for a user signing in with login and password. */
    private Reply keyPage(Forms f) {
        JsonObject u = data.user(f.get("login"), f.get("password"));
        if (u == null)
            return html("Key", signInFailed());
        String name = f.get("chiave", "");
        for (JsonElement e : data.newKeys()) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("chiave").getAsString().equalsIgnoreCase(name))
                return html(k.get("chiave").getAsString(), "<p>Brand: " + esc(k.get("marca").getAsString()) + "</p><p>Profile: "
                        + esc(k.get("profilo").getAsString()) + "</p><p>Cut: " + esc(k.get("tranciato").getAsString()) + "</p>" + portalLinks());
        }
        return html("Key", "<p id=\"error\">No key " + esc(name) + ".</p>" + portalLinks());
    }

    /** The portal's short sign-up form; a new account can sign in from the app at once. */
    private Reply portalRegister(Forms f) {
        String l = f.get("l", "en");
        String form = "<form method=\"post\" action=\"{base}m-site-register_light.php?l=" + esc(l) + "\">" + hidden("action", "register")
                + field("Name", "name", f.get("name", ""), "text") + field("Surname", "surname", f.get("surname", ""), "text")
                + field("E-mail", "email", f.get("email", ""), "email") + field("Password", "password", "", "password")
                + field("Country", "country", f.get("country", ""), "text") + "<p><button type=\"submit\">Sign up</button></p></form>";
        if (!"register".equals(f.get("action")))
            return html("Registration", form);
        String email = f.get("email", "").trim();
        String name = f.get("name", "").trim();
        String surname = f.get("surname", "").trim();
        String country = f.get("country", "").trim();
        String error = !email.contains("@") ? "The e-mail address is not valid."
                : data.userByEmail(email) != null ? "An account with this e-mail already exists."
                : f.get("password", "").length() < 6 ? "The password needs at least 6 characters."
                : name.isEmpty() || surname.isEmpty() ? "Name and surname are required."
                : country.length() != 2 ? "The country is a two-letter code." : null;
        if (error != null)
            return html("Registration", "<p id=\"error\">" + esc(error) + "</p>" + form);
        data.addUser(email, f.get("password"), name, surname, country);
        data.addMail(email, "Welcome to the portal");
        return html("Registration complete", "<p id=\"result\">Account created for " + esc(email)
                + ".</p><p><a href=\"{base}m-site-home.php\">Sign in</a></p>");
    }

    /** Password recovery: the portal mails a new password to the account's e-mail. */
    private Reply portalRecover(Forms f) {
        String l = f.get("l", "en");
        String form = "<form method=\"post\" action=\"{base}m-site-recover_password.php?l=" + esc(l) + "\">" + hidden("action", "recover")
                + field("E-mail", "email", f.get("email", ""), "email") + "<p><button type=\"submit\">Send</button></p></form>";
        if (!"recover".equals(f.get("action")))
            return html("Password recovery", form);
        JsonObject u = data.userByEmail(f.get("email"));
        if (u == null)
            return html("Password recovery", "<p id=\"error\">No account has the e-mail " + esc(f.get("email")) + ".</p>" + form);
        String password = Long.toString(Math.abs(new java.util.Random().nextLong()), 36).substring(0, 8);
        data.updateUser(u, values("password", password), new String[][]{{"password", "password"}});
        data.addMail(u.get("email").getAsString(), "Your new password: " + password);
        return html("Password recovery", "<p id=\"result\">A new password was sent to " + esc(u.get("email").getAsString())
                + ".</p><p><a href=\"{base}m-site-home.php\">Sign in</a></p>");
    }

    // endregion
}
