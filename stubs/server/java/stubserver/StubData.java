package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The stand-in server's data: what it loads from stubs/server/data (content by language, users,
 * barcode flows, notifications, archived orders, barcode articles, cutters, video details, texts)
 * and what it keeps while it runs (orders, requests, devices, images, tracking batches, read
 * status). Content rows carry "_updated", the Unix second of their last change; the update calls
 * send the rows changed after the time the app gives and always the full list of ids that exist.
 * Tests change the content through {@link #put} and {@link #remove}, as an editor would.
 */
public class StubData {

    public static final String NEWS_CATEGORIES = "news_categories";
    public static final String NEWS = "news";
    public static final String CONTINENTS = "continents";
    public static final String EVENTS = "events";
    public static final String PLAYLISTS = "playlists";
    /** Tutorial videos; "_playlist" is the playlist id, -1 for the main video. */
    public static final String VIDEOS = "videos";
    public static final String PRODUCT_TYPES = "product_types";
    public static final String PRODUCT_USES = "product_uses";
    public static final String PRODUCTS = "products";
    /** Home sliders; "_id" tells them apart. */
    public static final String HOME_SLIDERS = "home_sliders";

    /** Where each content collection keeps a row's id. */
    private static final Map<String, String> KEYS = new LinkedHashMap<>();

    static {
        KEYS.put(NEWS_CATEGORIES, "category_id");
        KEYS.put(NEWS, "id");
        KEYS.put(CONTINENTS, "continent_id");
        KEYS.put(EVENTS, "id");
        KEYS.put(PLAYLISTS, "id");
        KEYS.put(VIDEOS, "id");
        KEYS.put(PRODUCT_TYPES, "id");
        KEYS.put(PRODUCT_USES, "id");
        KEYS.put(PRODUCTS, "id.id");
        KEYS.put(HOME_SLIDERS, "_id");
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final File dir;
    private final Map<String, Integer> languages = new LinkedHashMap<>();
    private String defaultLanguage;
    private JsonObject appVersion;
    private final Map<String, Map<String, List<JsonObject>>> content = new LinkedHashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private JsonObject flows;
    private JsonObject distributors;
    private JsonObject texts;
    private JsonObject cutters;
    private JsonObject videos;
    private JsonObject promotions;
    /** What only the older screens ask for (legacy.json). */
    private JsonObject legacy;
    private final Map<String, List<JsonObject>> notifications = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> orders = new LinkedHashMap<>();
    private JsonArray barcodeSnapshot;
    private final List<JsonObject> barcodeChanges = new ArrayList<>();
    private final File barcodeZip;

    /** Records of what the app sent, for a reader (or a test) to look at. */
    private final List<JsonObject> contactRequests = new ArrayList<>();
    private final List<JsonObject> manualRequests = new ArrayList<>();
    private final List<JsonElement> trackingBatches = new ArrayList<>();
    private final List<JsonObject> mails = new ArrayList<>();
    private final Map<Integer, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, byte[]> userImages = new HashMap<>();

    private long lastStamp;

    public StubData(File dir) throws IOException {
        this.dir = dir;
        this.barcodeZip = new File(dir, "BradavelBarcode.zip");
        load();
    }

    private JsonObject read(String name) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null && array.isJsonArray())
            for (JsonElement e : array.getAsJsonArray())
                list.add(e.getAsJsonObject());
        return list;
    }

    private synchronized void load() throws IOException {
        JsonObject c = read("content.json");
        for (Entry<String, JsonElement> e : c.getAsJsonObject("languages").entrySet())
            languages.put(e.getKey(), e.getValue().getAsInt());
        defaultLanguage = c.get("default_language").getAsString();
        appVersion = c.getAsJsonObject("app_version");
        promotions = c.getAsJsonObject("promotions");
        for (String name : KEYS.keySet()) {
            Map<String, List<JsonObject>> byLang = new LinkedHashMap<>();
            for (String lang : languages.keySet()) {
                List<JsonObject> rows = objects(c.getAsJsonObject(name).get(lang));
                byLang.put(lang, rows);
                for (JsonObject row : rows)
                    lastStamp = Math.max(lastStamp, row.get("_updated").getAsLong());
            }
            content.put(name, byLang);
        }
        users.addAll(objects(read("users.json").get("users")));
        flows = read("flows.json");
        distributors = read("distributors.json");
        texts = read("texts.json");
        cutters = read("cutters.json");
        videos = read("videos.json");
        legacy = read("legacy.json");
        for (Entry<String, JsonElement> e : read("notifications.json").entrySet())
            if (!e.getKey().startsWith("_"))
                notifications.put(e.getKey(), objects(e.getValue()));
        for (Entry<String, JsonElement> e : read("orders.json").entrySet())
            if (!e.getKey().startsWith("_"))
                orders.put(e.getKey().toLowerCase(), objects(e.getValue()));
        JsonObject barcode = read("barcode.json");
        barcodeSnapshot = barcode.getAsJsonArray("snapshot");
        barcodeChanges.addAll(objects(barcode.get("changes")));
        for (JsonObject ch : barcodeChanges)
            lastStamp = Math.max(lastStamp, ch.get("time").getAsLong());
    }

    /**
     * The time of a change now: the current Unix second, or one more than the last one handed out
     * if that is not earlier, so that every change is later than any timestamp already sent.
     */
    public synchronized long nextStamp() {
        lastStamp = Math.max(System.currentTimeMillis() / 1000L, lastStamp + 1);
        return lastStamp;
    }

    // region content

    /** The language asked for if the server has it, else the default one. */
    public synchronized String language(String lang) {
        return lang != null && languages.containsKey(lang.toLowerCase()) ? lang.toLowerCase() : defaultLanguage;
    }

    public synchronized int languageId(String lang) {
        return languages.get(language(lang));
    }

    static long id(String collection, JsonObject row) {
        JsonElement e = row;
        for (String part : KEYS.get(collection).split("\\."))
            e = e.getAsJsonObject().get(part);
        return e.getAsLong();
    }

    private List<JsonObject> rows(String collection, String lang) {
        Map<String, List<JsonObject>> byLang = content.get(collection);
        if (byLang == null)
            throw new IllegalArgumentException("no collection " + collection);
        return byLang.get(language(lang));
    }

    /** A copy of the current rows of a collection in a language. */
    public synchronized List<JsonObject> list(String collection, String lang) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject row : rows(collection, lang))
            copy.add(row.deepCopy());
        return copy;
    }

    public synchronized JsonObject find(String collection, String lang, long id) {
        for (JsonObject row : rows(collection, lang))
            if (id(collection, row) == id)
                return row.deepCopy();
        return null;
    }

    /**
     * Adds the row, or replaces the one with the same id, and marks it changed now. Returns the
     * time of the change.
     */
    public synchronized long put(String collection, String lang, JsonObject row) {
        List<JsonObject> rows = rows(collection, lang);
        JsonObject copy = row.deepCopy();
        long stamp = nextStamp();
        copy.addProperty("_updated", stamp);
        long id = id(collection, copy);
        for (int i = 0; i < rows.size(); i++)
            if (id(collection, rows.get(i)) == id) {
                rows.set(i, copy);
                return stamp;
            }
        rows.add(copy);
        return stamp;
    }

    /** Removes the row with this id; the next update leaves it out of the id lists. */
    public synchronized boolean remove(String collection, String lang, long id) {
        for (Iterator<JsonObject> it = rows(collection, lang).iterator(); it.hasNext(); )
            if (id(collection, it.next()) == id) {
                it.remove();
                return true;
            }
        return false;
    }

    /** The latest change of the given collections in a language (0 when they are empty). */
    synchronized long lastChange(String lang, String... collections) {
        long max = 0;
        for (String c : collections)
            for (JsonObject row : rows(c, lang))
                max = Math.max(max, row.get("_updated").getAsLong());
        return max;
    }

    /** The rows changed after {@code since}, without the server's own keys. */
    synchronized JsonArray changedSince(String collection, String lang, long since) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(collection, lang))
            if (row.get("_updated").getAsLong() > since)
                out.add(strip(row));
        return out;
    }

    /** Every row, without the server's own keys. */
    synchronized JsonArray all(String collection, String lang) {
        return changedSince(collection, lang, Long.MIN_VALUE);
    }

    /** The id pairs {id, id_lang} of every row: the list of what the app may keep. */
    synchronized JsonArray ids(String collection, String lang) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows(collection, lang)) {
            JsonObject pair = new JsonObject();
            pair.addProperty("id", id(collection, row));
            pair.addProperty("id_lang", languageId(lang));
            out.add(pair);
        }
        return out;
    }

    static JsonObject strip(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Entry<String, JsonElement> e : row.entrySet())
            if (!e.getKey().startsWith("_"))
                copy.add(e.getKey(), e.getValue().deepCopy());
        return copy;
    }

    synchronized JsonObject appVersion() {
        return appVersion.deepCopy();
    }

    public synchronized void setAppVersion(String version, String build, String changelog) {
        appVersion.addProperty("version", version);
        appVersion.addProperty("build", build);
        appVersion.addProperty("changelog", changelog);
    }

    synchronized JsonArray promotions(String lang) {
        return promotions.getAsJsonArray(language(lang)).deepCopy();
    }

    /** A text of texts.json (contact_address, legal_notes, help) in a language, else in English. */
    synchronized String text(String group, String lang, String type) {
        JsonObject g = texts.getAsJsonObject(group);
        JsonElement byLang = g.has(lang == null ? "" : lang.toLowerCase()) ? g.get(lang.toLowerCase()) : g.get(defaultLanguage);
        if (type == null)
            return byLang.getAsString();
        JsonElement t = byLang.getAsJsonObject().get(type);
        return t == null ? null : t.getAsString();
    }

    // endregion

    // region users

    public synchronized JsonObject user(String email, String password) {
        JsonObject u = userByEmail(email);
        return u != null && u.get("password").getAsString().equals(password) ? u : null;
    }

    synchronized JsonObject userByEmail(String email) {
        if (email == null)
            return null;
        for (JsonObject u : users)
            if (u.get("email").getAsString().equalsIgnoreCase(email.trim()))
                return u;
        return null;
    }

    /** The customer with this SAP code; leading zeros do not count. */
    synchronized JsonObject userBySap(String sapId) {
        String wanted = sapId == null ? "" : sapId.trim().replaceFirst("^0+", "");
        if (wanted.isEmpty())
            return null;
        for (JsonObject u : users)
            if (u.get("sap_id").getAsString().replaceFirst("^0+", "").equals(wanted))
                return u;
        return null;
    }

    /** Copies values of {@code from} onto the user, each pair naming the source and target key. */
    synchronized void updateUser(JsonObject user, JsonObject from, String[][] keys) {
        for (String[] k : keys)
            if (from.has(k[0]) && !from.get(k[0]).isJsonNull())
                user.addProperty(k[1], from.get(k[0]).getAsString());
    }

    synchronized void setPrivacy(JsonObject user, boolean accepted) {
        user.addProperty("privacyAccepted", accepted);
    }

    synchronized JsonObject userById(String id) {
        for (JsonObject u : users)
            if (u.get("id").getAsString().equals(id))
                return u;
        return null;
    }

    /** A new account as the sign-up page makes it: no SAP data, privacy accepted on the form. */
    public synchronized JsonObject addUser(String email, String password, String name, String surname, String country) {
        int id = 100;
        for (JsonObject u : users)
            id = Math.max(id, Integer.parseInt(u.get("id").getAsString()));
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(id + 1));
        u.addProperty("email", email.trim());
        u.addProperty("password", password);
        u.addProperty("name", name);
        u.addProperty("surname", surname);
        u.addProperty("city", "");
        u.addProperty("province", "");
        u.addProperty("zip", "");
        u.addProperty("country", country.toUpperCase());
        for (String k : new String[]{"sap_id", "sap_company", "sap_address", "sap_city", "sap_zip", "sap_state",
                "sap_country", "sap_phone", "sap_vat", "sap_email", "sap_so", "sap_ip_address", "sap_date"})
            u.addProperty(k, "");
        u.addProperty("sap_terms_accepted", "0");
        u.addProperty("privacyAccepted", true);
        u.add("collections", new JsonArray());
        u.add("ship_to", new JsonArray());
        users.add(u);
        return u;
    }

    /** What the login call answers: the account without its private keys. */
    static JsonObject loginAnswer(JsonObject user) {
        JsonObject out = strip(user);
        for (String k : new String[]{"email", "password", "image", "collections", "ship_to"})
            out.remove(k);
        return out;
    }

    synchronized String userImage(String uid) {
        if (userImages.containsKey(uid))
            return "{base}media/avatars/" + uid;
        JsonObject u = userById(uid);
        return u != null && u.has("image") ? u.get("image").getAsString() : "{base}media/avatar.png";
    }

    synchronized void setUserImage(String uid, byte[] image) {
        userImages.put(uid, image);
    }

    public synchronized byte[] storedUserImage(String uid) {
        return userImages.get(uid);
    }

    // endregion

    // region barcode

    synchronized JsonObject flows(String country) {
        JsonElement f = country == null ? null : flows.get(country.toUpperCase());
        if (f != null)
            return f.getAsJsonObject().deepCopy();
        JsonObject none = new JsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("enable", false);
        d.addProperty("image", "");
        d.addProperty("text", "");
        JsonObject i = d.deepCopy();
        i.addProperty("type", "");
        none.add("d", d);
        none.add("i", i);
        return none;
    }

    synchronized JsonObject distributor(String nation) {
        JsonElement d = nation == null ? null : distributors.get(nation.toUpperCase());
        return d == null ? null : d.getAsJsonObject().deepCopy();
    }

    File barcodeZip() {
        return barcodeZip;
    }

    synchronized JsonArray barcodeSnapshot() {
        return barcodeSnapshot.deepCopy();
    }

    synchronized List<JsonObject> barcodeChangesAfter(long since) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : barcodeChanges)
            if (ch.get("time").getAsLong() > since)
                out.add(ch.deepCopy());
        return out;
    }

    /** A changed or new article (op insert) or a withdrawn one (article null: op delete). */
    public synchronized long changeBarcode(String ean, String article, String qt) {
        JsonObject ch = new JsonObject();
        long stamp = nextStamp();
        ch.addProperty("time", stamp);
        ch.addProperty("op", article == null ? "delete" : "insert");
        ch.addProperty("key", ean);
        if (article != null) {
            ch.addProperty("article", article);
            ch.addProperty("qt", qt);
        }
        barcodeChanges.add(ch);
        return stamp;
    }

    // endregion

    // region orders, notifications, requests

    synchronized List<JsonObject> orders(String email) {
        List<JsonObject> list = orders.get(email == null ? "" : email.toLowerCase());
        List<JsonObject> copy = new ArrayList<>();
        if (list != null)
            for (JsonObject o : list)
                copy.add(o.deepCopy());
        return copy;
    }

    /** Files an order for the e-mail in its user block; returns its archive entry. */
    synchronized JsonObject addOrder(String email, JsonObject order) {
        JsonObject entry = new JsonObject();
        entry.addProperty("timestamp", String.valueOf(nextStamp()));
        entry.add("order", order);
        List<JsonObject> list = orders.get(email.toLowerCase());
        if (list == null)
            orders.put(email.toLowerCase(), list = new ArrayList<>());
        list.add(entry);
        return entry;
    }

    synchronized List<JsonObject> notifications(String userId) {
        List<JsonObject> copy = new ArrayList<>();
        List<JsonObject> list = notifications.get(userId);
        if (list != null)
            for (JsonObject n : list)
                copy.add(n.deepCopy());
        return copy;
    }

    /** Sets the read flag of a user's notification; false when the user has no such notification. */
    public synchronized boolean setNotificationStatus(String userId, int notificationId, String status) {
        List<JsonObject> list = notifications.get(userId);
        if (list != null)
            for (JsonObject n : list)
                if (n.get("id").getAsInt() == notificationId) {
                    if ("read".equals(status))
                        n.addProperty("read", 1);
                    else if ("unread".equals(status))
                        n.addProperty("read", 0);
                    else if ("delete".equals(status))
                        n.addProperty("delete", 1);
                    else
                        return false;
                    return true;
                }
        return false;
    }

    public synchronized void addNotification(String userId, JsonObject notification) {
        List<JsonObject> list = notifications.get(userId);
        if (list == null)
            notifications.put(userId, list = new ArrayList<>());
        list.add(notification.deepCopy());
    }

    synchronized int registerDevice(String token) {
        for (Entry<Integer, JsonObject> e : devices.entrySet())
            if (e.getValue().get("token").getAsString().equals(token))
                return e.getKey();
        int id = devices.size() + 1;
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        devices.put(id, d);
        return id;
    }

    synchronized JsonObject bindDevice(int idDevice, JsonObject user, String lang) {
        JsonObject d = devices.get(idDevice);
        if (d == null)
            devices.put(idDevice, d = new JsonObject());
        d.add("user", user);
        d.addProperty("lang", lang);
        if (user.has("token") && !user.get("token").isJsonNull())
            d.add("token", user.get("token"));
        return d.deepCopy();
    }

    public synchronized JsonObject device(int idDevice) {
        JsonObject d = devices.get(idDevice);
        return d == null ? null : d.deepCopy();
    }

    synchronized void addContactRequest(JsonObject r) {
        contactRequests.add(r);
    }

    synchronized void addManualRequest(JsonObject r) {
        manualRequests.add(r);
    }

    synchronized void addTrackingBatch(JsonElement sessions) {
        trackingBatches.add(sessions);
    }

    synchronized void addMail(String to, String subject) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        mails.add(m);
    }

    public synchronized List<JsonObject> contactRequests() {
        return new ArrayList<>(contactRequests);
    }

    public synchronized List<JsonObject> manualRequests() {
        return new ArrayList<>(manualRequests);
    }

    public synchronized List<JsonElement> trackingBatches() {
        return new ArrayList<>(trackingBatches);
    }

    public synchronized List<JsonObject> mails() {
        return new ArrayList<>(mails);
    }

    // endregion

    // region cutters and videos

    synchronized JsonElement cutters(String group) {
        return cutters.get(group).deepCopy();
    }

    /** A group of legacy.json; one kept by language is given in {@code lang}, else in the default language. */
    synchronized JsonElement legacy(String group, String lang) {
        JsonElement g = legacy.get(group);
        if (g.isJsonObject())
            g = g.getAsJsonObject().has(language(lang)) ? g.getAsJsonObject().get(language(lang)) : g.getAsJsonObject().get(defaultLanguage);
        return g.deepCopy();
    }

    synchronized JsonObject video(String id) {
        JsonElement v = videos.get(id);
        return v == null || !v.isJsonObject() ? null : v.getAsJsonObject().deepCopy();
    }

    // endregion

    // region the older program

    /** The home of a language (else the default one's), with "_updated". */
    synchronized JsonObject legacyHome(String lang) {
        return legacy.getAsJsonObject("home").getAsJsonObject(language(lang)).deepCopy();
    }

    /** Replaces the home of a language, as an editor would, and marks it changed now. */
    public synchronized long putLegacyHome(String lang, JsonObject home) {
        JsonObject copy = home.deepCopy();
        long stamp = nextStamp();
        copy.addProperty("_updated", stamp);
        legacy.getAsJsonObject("home").add(language(lang), copy);
        return stamp;
    }

    synchronized JsonArray legacyProducts(String lang) {
        return legacy.getAsJsonObject("products_list").getAsJsonArray(language(lang)).deepCopy();
    }

    synchronized JsonArray newKeys() {
        return legacy.getAsJsonArray("new_keys").deepCopy();
    }

    synchronized JsonArray air4Tutorials() {
        return legacy.getAsJsonArray("air4_tutorials").deepCopy();
    }

    // endregion
}
