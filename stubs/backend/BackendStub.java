/*
 * Stand-in for the app's HTTP backend (the server behind backend.example and the other *.example host names the
 * app calls), which cannot be had. It serves every path of the app's API from an in-memory store seeded from
 * stubs/backend/data.json, on 127.0.0.1 port 80 (http) and 443 (https, certificate in stubs/keystore.p12). The host
 * names resolve here through stubs/hosts (-Djdk.net.hosts.file). Mails it would send go to an outbox, push data of
 * the last chat message is kept, and the two payment paths only charge once a test has called setPaymentsPay(true).
 * A test can make the paths under a prefix answer 500, as a server or network failure would (failPaths).
 * The test hooks talk to the running instance over http://localhost/stub/..., so they work from any class loader.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {

    private static final String IMG = "http://backend.example/img/";
    private static final char[] PASSWORD = "changeit".toCharArray();
    // placeholder image colours: mid-dark, so white text stays readable on them
    private static final int[] COLOURS = {0x8E2C48, 0x2C5F8E, 0x2E7D4F, 0x7A4E9E, 0x9E6A1F, 0x1F7A7A, 0x5A5A8C, 0x8C3A2A, 0x3F6B2A, 0x6B2A6B};
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH);

    private static boolean started;
    private static File dir;
    private static JSONObject db;
    private static boolean pay;
    private static Map<String, byte[]> uploads = new HashMap<>();
    private static Map<String, String> outbox = new LinkedHashMap<>();
    private static Map<String, String> lastPush = new HashMap<>();
    private static String failing;
    private static final Random random = new Random();

    // ---- start and test hooks ----

    public static synchronized void start() {
        if (started) {
            return;
        }
        File keystore = new File(System.getProperty("javax.net.ssl.trustStore", "stubs/keystore.p12"));
        dir = new File(keystore.getAbsoluteFile().getParentFile(), "backend");
        try {
            load();
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http.createContext("/", BackendStub::handle);
            https.createContext("/", BackendStub::handle);
            http.start();
            https.start();
        } catch (BindException e) {
            // already served in this JVM (e.g. by a copy of this class in another Robolectric sandbox)
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        started = true;
    }

    /** Fresh store from the data file; empties the outbox and the last push, and payments stop paying. */
    public static void reset() {
        control("reset");
    }

    public static void setPaymentsPay(boolean paying) {
        control(paying ? "pay/1" : "pay/0");
    }

    /** Until the next reset, every request whose path starts with the prefix (e.g. "/api/Chat/") answers 500. */
    public static void failPaths(String prefix) {
        control("fail" + prefix);
    }

    /** Mails sent: recipient -> text of the last mail (registration and password reset carry the password). */
    public static Map<String, String> outbox() {
        return toMap(control("outbox"));
    }

    /** Push data of the last chat message sent: notiType, other_id, name, body. */
    public static Map<String, String> lastPush() {
        return toMap(control("push"));
    }

    private static String control(String what) {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/stub/" + what).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        JSONObject o = parse(json);
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, o.optString(k));
        }
        return map;
    }

    private static synchronized void load() throws IOException, JSONException {
        db = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        pay = false;
        uploads = new HashMap<>();
        outbox = new LinkedHashMap<>();
        lastPush = new HashMap<>();
        failing = null;
    }

    // ---- HTTP ----

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int code = 200;
        try {
            if (path.startsWith("/stub/fail/")) {
                failing = path.substring("/stub/fail".length());
                out = ok("failing").toString().getBytes(StandardCharsets.UTF_8);
            } else if (failing != null && path.startsWith(failing)) {
                throw new IOException("failing " + failing);
            } else if (path.startsWith("/img/")) {
                String name = path.substring(5).replace(".png", "");
                out = uploads.containsKey(name) ? uploads.get(name) : png(COLOURS[(name.hashCode() & 0x7fffffff) % COLOURS.length]);
                type = "image/png";
            } else if (path.startsWith("/media/")) {
                JSONObject song = find("songs", "music_id", path.replace("/media/song", "").replace(".mp3", ""));
                if (song == null) {
                    throw new IllegalArgumentException("no such song");
                }
                out = mp3(song.getString("duration"));
                type = "audio/mpeg";
            } else if (path.equals("/api/Profile/updateimage")) {
                out = updateImage(body, ex.getRequestHeaders().getFirst("Content-Type")).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JSONObject answer = answer(path, text.isEmpty() ? new JSONObject() : new JSONObject(text));
                if (answer == null) {
                    code = 404;
                    answer = fail("Unknown path " + path);
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JSONObject answer(String path, JSONObject q) throws Exception {
        String login = q.optString("login_id");
        switch (path) {
            case "/stub/reset": load(); return ok("reset");
            case "/stub/pay/1": pay = true; return ok("paying");
            case "/stub/pay/0": pay = false; return ok("not paying");
            case "/stub/outbox": return new JSONObject(outbox);
            case "/stub/push": return new JSONObject(lastPush);

            case "/api/Login/getStates": return ok("").put("data", obj("states", arr("states")));
            case "/api/Login/getIntrest": return ok("").put("data", arr("interests"));
            case "/api/Login/customRegister": return register(q);
            case "/api/Login/updateProfile": return completeSocialProfile(q);
            case "/api/Login/forgotPassword": return forgotPassword(q.optString("email"));
            case "/api/Login/login": return login(q);
            case "/api/Login/socialLogin": return socialLogin(q);
            case "/api/Login/logout": return logout(login);
            case "/api/InviteFriend": return ok("").put("invite_description", db.getString("invite_description"));
            case "/api/Profile/getDetails": return profile(login);
            case "/api/Profile/saveProfile": return saveProfile(q);
            case "/api/Payment/saveCard": return saveCard(q);
            case "/api/Notification/list": return notifications(login);
            case "/api/Promotion/list": return dated(arr("promotions"), "No promotions right now.");

            case "/api/Events/eventCity": return eventCities();
            case "/api/Events/eventList": return eventList(q.optString("city_id"), login);
            case "/api/Events/eventSearch": return sections(q.optString("city_id"), q.optString("keyword").trim().toLowerCase(Locale.ENGLISH));
            case "/api/Events/venue_details": return venueEvents(q.optString("user_id"));
            case "/api/Chat/guestList": return guestList(q.optString("event_id"), login);
            case "/api/Events/singleTicket": return singleTicket(q.optString("event_id"));
            case "/api/Events/tablePrice": return tablePrice(q.optString("event_id"));
            case "/api/Checkout/checkoutDetails": return quote(q);
            case "/payment/event_book.php": return book(q);
            case "/api/Events/ticketHistory": return history(login, "ticket", "Purchase tickets from the discover tab.");
            case "/api/Events/tabletHistory": return history(login, "table", "Purchase tables or packages from the discover tab.");

            case "/api/Membership/becomeMemberDetail": return plans();
            case "/api/Membership/membershipIntro": return ok("").put("data", obj("description", db.getString("membership_intro")));
            case "/payment/create_fees_on_charges.php": return buyMembership(q);
            case "/api/Membership/membershipHistory": return membershipHistory(login);

            case "/api/Chat/MessageList": return messageList(q.optString("user_id"));
            case "/api/Chat/MessageHistory": return messageHistory(q.optString("user_id"), q.optString("other_id"), q.optString("event_id"));
            case "/api/Chat/message_send": return sendMessage(q);

            case "/api/Music/allDjs": return djs();
            case "/api/Music/albums": return albums(q.optString("dj_id"));
            case "/api/Music/songs": return songs(q.optString("a_id"), login);
            case "/api/Music/songLike": return like(q.optString("music_id"), login);
            case "/api/Music/songComment": return comments(q.optString("music_id"));
            case "/api/Music/sendComment": return addComment(q);
            default:
                if (path.startsWith("/api/Login/getCities/")) {
                    String state = path.substring("/api/Login/getCities/".length());
                    return ok("").put("data", obj("cities", new JSONArray(all("cities", "state_id", state))));
                }
                return null;
        }
    }

    // ---- accounts ----

    private static JSONObject register(JSONObject q) throws JSONException {
        String email = q.optString("email").trim();
        if (find("users", "email", email) != null) {
            return fail("This email is already registered.");
        }
        String password = newPassword();
        JSONObject user = obj("login_id", nextId("users", "login_id"), "fname", q.optString("fname"), "lname", q.optString("lname"),
                "user_name", q.optString("user_name"), "email", email, "password", password, "phone", q.optString("phone"),
                "birth_date", q.optString("birth_date"), "gender", q.optString("gender"), "prefer_city", q.optString("prefer_city"),
                "public_profile", "1", "image", IMG + "avatar.png", "social_login", "0", "has_card", "false");
        arr("users").put(user);
        outbox.put(email, "Welcome to The Venue, " + user.getString("fname") + "! Your password is: " + password);
        return ok("Registration successful. Your password has been sent to " + email + ".");
    }

    private static JSONObject forgotPassword(String email) throws JSONException {
        JSONObject user = find("users", "email", email.trim());
        if (user == null) {
            return fail("No account found with this email.");
        }
        String password = newPassword();
        user.put("password", password);
        outbox.put(user.getString("email"), "Your password for The Venue has been reset. Your new password is: " + password);
        return ok("A new password has been sent to " + user.getString("email") + ".");
    }

    private static JSONObject login(JSONObject q) throws JSONException {
        JSONObject user = find("users", "email", q.optString("email").trim());
        if (user == null || !user.optString("password").equals(q.optString("password")) || user.optString("password").isEmpty()) {
            return fail("Invalid email or password.");
        }
        return signedIn(user, "Login successful.");
    }

    private static JSONObject socialLogin(JSONObject q) throws JSONException {
        String email = q.optString("email").trim();
        JSONObject user = find("users", "email", email);
        if (user == null) {
            String image = q.optString("image");
            user = obj("login_id", nextId("users", "login_id"), "fname", q.optString("fname"), "lname", q.optString("lname"),
                    "user_name", q.optString("fname") + q.optString("lname"), "email", email, "password", "", "phone", "",
                    "birth_date", "", "gender", "", "prefer_city", "", "public_profile", "1",
                    "image", image.isEmpty() ? IMG + "avatar.png" : image, "social_login", "1", "has_card", "false");
            arr("users").put(user);
        }
        return signedIn(user, "Login successful.");
    }

    private static JSONObject signedIn(JSONObject user, String msg) throws JSONException {
        user.put("logged_in", "1");
        JSONObject city = find("cities", "id", user.getString("prefer_city"));
        boolean complete = !user.getString("phone").isEmpty() && city != null;
        return ok(msg).put("data", obj("login_id", user.getString("login_id"), "fname", user.getString("fname"),
                "lname", user.getString("lname"), "email", user.getString("email"), "image", user.getString("image"),
                "first_city_id", user.getString("prefer_city"), "first_city_name", city == null ? "" : city.getString("name"),
                "social_login", user.getString("social_login"), "has_card", user.getString("has_card"),
                "hash_profile", complete ? "1" : "0"));
    }

    private static JSONObject completeSocialProfile(JSONObject q) throws JSONException {
        JSONObject user = find("users", "login_id", q.optString("login_id"));
        if (user == null) {
            return fail("User not found.");
        }
        copy(q, user, "phone", "birth_date", "gender", "prefer_city");
        return ok("Your profile is complete.");
    }

    private static JSONObject logout(String login) throws JSONException {
        JSONObject user = find("users", "login_id", login);
        if (user == null) {
            return fail("User not found.");
        }
        user.put("logged_in", "0");
        return ok("Logged out.");
    }

    private static JSONObject profile(String login) throws JSONException {
        JSONObject u = find("users", "login_id", login);
        if (u == null) {
            return fail("User not found.");
        }
        return ok("Profile details.").put("data", obj("fname", u.getString("fname"), "lname", u.getString("lname"),
                "user_name", u.getString("user_name"), "phone", u.getString("phone"), "birth_date", u.getString("birth_date"),
                "gender", u.getString("gender"), "public_profile", u.getString("public_profile"), "user_image", u.getString("image")));
    }

    private static JSONObject saveProfile(JSONObject q) throws JSONException {
        JSONObject user = find("users", "login_id", q.optString("login_id"));
        if (user == null) {
            return fail("User not found.");
        }
        copy(q, user, "fname", "lname", "phone", "birth_date", "gender", "public_profile");
        if (q.optString("user_image").startsWith("http")) {
            user.put("image", q.getString("user_image"));
        }
        return ok("Profile updated successfully.");
    }

    /** Multipart upload of the part "user_image": stored and served back under a new image URL. */
    private static JSONObject updateImage(byte[] body, String contentType) throws JSONException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"user_image\"");
        if (contentType == null || !contentType.contains("boundary=") || part < 0) {
            return fail("No image received.");
        }
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int start = text.indexOf("\r\n\r\n", part) + 4;
        String name = "upload" + (uploads.size() + 1);
        uploads.put(name, Arrays.copyOfRange(body, start, text.indexOf(boundary, start)));
        return ok("Image uploaded.").put("data", IMG + name + ".png");
    }

    private static JSONObject saveCard(JSONObject q) throws JSONException {
        JSONObject user = find("users", "login_id", q.optString("login_id"));
        if (user == null) {
            return fail("User not found.");
        }
        if (!q.optString("card_number").replace(" ", "").matches("\\d{13,19}")) {
            return fail("Please enter a valid card number.");
        }
        user.put("has_card", "true");
        return ok("Your card has been saved.");
    }

    private static JSONObject notifications(String login) throws JSONException {
        JSONArray mine = new JSONArray();
        for (JSONObject n : all("notifications", null, null)) {
            if (n.getString("login_id").isEmpty() || n.getString("login_id").equals(login)) {
                mine.put(n);
            }
        }
        return dated(mine, "No notifications yet.");
    }

    /** Newest first, as {title, desc, date}. */
    private static JSONObject dated(JSONArray items, String empty) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = items.length() - 1; i >= 0; i--) {
            JSONObject n = items.getJSONObject(i);
            data.put(obj("title", n.getString("title"), "desc", n.getString("desc"), "date", n.getString("date")));
        }
        return data.length() == 0 ? fail(empty) : ok("").put("data", data);
    }

    private static void notify(String login, String title, String desc) throws JSONException {
        arr("notifications").put(obj("login_id", login, "title", title, "desc", desc, "date", LocalDate.now().toString()));
    }

    // ---- events ----

    private static JSONObject eventCities() throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject city : all("cities", null, null)) {
            if (find("venues", "prefer_city", city.getString("id")) != null) {
                data.put(obj("city_name", city.getString("name"), "city_id", city.getString("id")));
            }
        }
        return ok("").put("data", data);
    }

    private static JSONObject eventList(String city, String login) throws JSONException {
        JSONObject r = sections(city, "");
        JSONObject plan = activeMembership(login);
        return r.put("plan", plan == null ? "No Membership" : plan.getString("name"))
                .put("plan_type", plan == null ? "" : plan.getString("plan_type"))
                .put("expired_date", plan == null ? "" : plan.getString("expired_on"));
    }

    /** The four home sections of a city; with a keyword only what matches it. */
    private static JSONObject sections(String city, String keyword) throws JSONException {
        JSONArray spotlight = new JSONArray(), upcoming = new JSONArray(), forYou = new JSONArray(), venues = new JSONArray();
        List<JSONObject> events = all("events", "city_id", city);
        events.sort((a, b) -> a.optInt("in_days") - b.optInt("in_days"));
        for (JSONObject e : events) {
            JSONObject venue = find("venues", "user_id", e.getString("user_id"));
            String text = (e.getString("title") + " " + e.getString("music") + " " + e.getString("street") + " " + venue.getString("club_name")).toLowerCase(Locale.ENGLISH);
            if (!text.contains(keyword)) {
                continue;
            }
            String sections = e.getJSONArray("sections").toString();
            if (sections.contains("spotlight")) spotlight.put(event(e));
            if (sections.contains("upcoming")) upcoming.put(event(e));
            if (sections.contains("justforu")) forYou.put(event(e));
        }
        for (JSONObject v : all("venues", "prefer_city", city)) {
            if ((v.getString("club_name") + " " + v.getString("address")).toLowerCase(Locale.ENGLISH).contains(keyword)) {
                venues.put(v);
            }
        }
        String none = keyword.isEmpty() ? " in this city yet." : " match \"" + keyword + "\".";
        JSONObject r = ok("");
        section(r, "spotlight", "spotlight", spotlight, "No spotlight events" + none);
        section(r, "upcomimng", "upcomimng_event", upcoming, "No upcoming events" + none);
        section(r, "justforu", "justforu_event", forYou, "No events for you" + none);
        section(r, "venue", "venue_data", venues, "No venues" + none);
        return r;
    }

    private static void section(JSONObject r, String name, String key, JSONArray items, String empty) throws JSONException {
        r.put(name + "_status", items.length() > 0 ? "1" : "0").put(name + "_msg", items.length() > 0 ? "" : empty).put(key, items);
    }

    /** An EVENT as the app reads it: stored fields plus club name, date and starting prices. */
    private static JSONObject event(JSONObject e) throws JSONException {
        JSONObject ev = new JSONObject(e.toString());
        for (String internal : new String[]{"city_id", "in_days", "sections", "ticket", "artists"}) {
            ev.remove(internal);
        }
        JSONObject ticket = e.optJSONObject("ticket");
        double tables = 0;
        for (JSONObject t : all("tables", "event_id", e.getString("event_id"))) {
            tables = tables == 0 ? t.getDouble("tbl_cost") : Math.min(tables, t.getDouble("tbl_cost"));
        }
        return ev.put("club_name", find("venues", "user_id", e.getString("user_id")).getString("club_name"))
                .put("date", date(e.getInt("in_days")))
                .put("ticket_starting", ticket == null ? "0" : ticket.getString("price"))
                .put("table_starting", tables == 0 ? "" : money(tables));
    }

    private static JSONObject venueEvents(String venueId) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject e : all("events", "user_id", venueId)) {
            data.put(event(e));
        }
        return new JSONObject().put("venue_upcomimng_status", data.length() > 0 ? "1" : "0")
                .put("venue_upcomimng_msg", data.length() > 0 ? "" : "No upcoming events at this venue.")
                .put("venue_upcomimng_event", data);
    }

    /** Who's going: the event's guests and everyone who booked it, except the asker. */
    private static JSONObject guestList(String eventId, String login) throws JSONException {
        Set<String> going = new LinkedHashSet<>();
        JSONArray seeded = db.getJSONObject("guests").optJSONArray(eventId);
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            going.add(seeded.getString(i));
        }
        for (JSONObject b : all("bookings", "event_id", eventId)) {
            going.add(b.getString("login_id"));
        }
        going.remove(login);
        JSONArray data = new JSONArray();
        for (String id : going) {
            JSONObject u = find("users", "login_id", id);
            boolean open = u.getString("public_profile").equals("1");
            data.put(obj("image", u.getString("image"), "user_id", id, "name", u.getString("fname") + " " + u.getString("lname"),
                    "chat_status", open ? "1" : "0", "chat_msg", open ? "" : u.getString("fname") + " keeps a private profile, chat is closed."));
        }
        JSONObject event = find("events", "event_id", eventId);
        JSONArray artists = event == null ? new JSONArray() : event.getJSONArray("artists");
        return obj("status", data.length() > 0 ? "1" : "0", "msg", data.length() > 0 ? "" : "Awaiting Members", "data", data,
                "artist_status", artists.length() > 0 ? "1" : "0", "artist_msg", artists.length() > 0 ? "" : "Artists not announced yet.",
                "artist_detail", artists);
    }

    private static JSONObject singleTicket(String eventId) throws JSONException {
        JSONObject e = find("events", "event_id", eventId);
        JSONObject t = e == null ? null : e.optJSONObject("ticket");
        if (t == null) {
            return obj("ticket_status", "0", "ticket_msg", "Tickets are not on sale for this event.");
        }
        return obj("ticket_status", "1", "ticket_msg", "", "ticket_data", obj("name", t.getString("name"), "price", t.getString("price"),
                "description", t.getString("description"), "street", e.getString("street"), "location", e.getString("location"),
                "image", t.getString("image"), "tile_image", e.getString("tile_image"), "date", date(e.getInt("in_days")),
                "time", e.getString("time")));
    }

    private static JSONObject tablePrice(String eventId) throws JSONException {
        JSONArray packages = new JSONArray(), tables = new JSONArray();
        JSONObject e = find("events", "event_id", eventId);
        for (JSONObject t : all("tables", "event_id", eventId)) {
            JSONObject row = obj("tbl_id", t.getString("tbl_id"), "event_id", eventId, "user_id", e.getString("user_id"),
                    "tbl_name", t.getString("tbl_name"), "tbl_cost", t.getString("tbl_cost"), "tbl_seats", t.getString("tbl_seats"),
                    "tbl_dec", t.getString("tbl_dec"), "tbl_status", t.getInt("no_of_table") > 0 ? "Available" : "Sold_Out",
                    "no_of_table", t.getString("no_of_table"));
            if (t.getString("kind").equals("package")) {
                packages.put(row);
            } else {
                JSONArray categories = t.getJSONArray("categories");
                JSONArray custom = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    custom.put(find("drink_categories", "cat_id", categories.getString(i)));
                }
                tables.put(row.put("custom_package", custom));
            }
        }
        JSONObject r = new JSONObject();
        section(r, "package", "package_data", packages, "No packages for this event.");
        section(r, "table", "table_data", tables, "No tables for this event.");
        return r;
    }

    // ---- checkout and payments ----

    /** Price quote from what was sent: tickets x unit price, a package, a table paid at the venue, or drinks (at least the table's minimum). */
    private static JSONObject quote(JSONObject q) throws JSONException {
        JSONObject e = find("events", "event_id", q.optString("event_id"));
        JSONObject table = find("tables", "tbl_id", q.optString("tbl_id"));
        JSONArray lines = new JSONArray();
        double total = 0;
        String name = "";
        if (e != null && table == null && e.optJSONObject("ticket") != null) {
            JSONObject t = e.getJSONObject("ticket");
            int qty = Integer.parseInt(q.optString("quantities", "1"));
            name = t.getString("name");
            total = qty * t.getDouble("price");
            lines.put(line("Ticket", name, name, t.getDouble("price"), qty, ""));
        } else if (e != null && table != null) {
            name = table.getString("tbl_name");
            double cost = table.getDouble("tbl_cost");
            JSONArray ids = q.optJSONArray("breverage_id"), qtys = q.optJSONArray("quantities");
            if (table.getString("kind").equals("package")) {
                lines.put(line(name, name, name, cost, 1, table.getString("tbl_dec")));
            } else if (ids == null || q.optString("choose_at_venue").equals("1")) {
                lines.put(line("Table", name, "Drinks chosen at the venue", cost, 1, ""));
            } else {
                for (int i = 0; i < ids.length(); i++) {
                    for (JSONObject c : all("drink_categories", null, null)) {
                        JSONArray drinks = c.getJSONArray("breverages");
                        for (int j = 0; j < drinks.length(); j++) {
                            JSONObject d = drinks.getJSONObject(j);
                            if (d.getString("id").equals(ids.getString(i))) {
                                lines.put(line(c.getString("cat_name"), name, d.getString("name"), d.getDouble("price"), Integer.parseInt(qtys.getString(i)), ""));
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < lines.length(); i++) {
                total += lines.getJSONObject(i).getDouble("total");
            }
            total = Math.max(total, cost);
        }
        return obj("event_status", e != null ? "1" : "0",
                "event_data", e == null ? new JSONObject() : obj("image", e.getString("image"), "name", name,
                        "date", date(e.getInt("in_days")) + " " + e.getString("time"), "title", e.getString("title")),
                "table_status", lines.length() > 0 ? "1" : "0", "table_data", lines, "table_total", money(total));
    }

    private static JSONObject line(String category, String table, String name, double cost, int qty, String dec) throws JSONException {
        return obj("cat_name", category, "tbl_name", table, "name", name, "cost", money(cost), "qty", String.valueOf(qty),
                "total", money(cost * qty), "dec", dec);
    }

    private static JSONObject charge(JSONObject user) {
        if (!pay) {
            return fail("Payment declined: the card could not be charged.");
        }
        if (user == null || !user.optString("has_card").equals("true")) {
            return fail("Please save a card before paying.");
        }
        return null;
    }

    private static JSONObject book(JSONObject q) throws JSONException {
        String login = q.optString("login_id");
        JSONObject refused = charge(find("users", "login_id", login));
        if (refused != null) {
            return refused;
        }
        JSONObject quote = quote(q);
        if (!quote.getString("table_status").equals("1")) {
            return fail("Nothing to book.");
        }
        JSONObject e = find("events", "event_id", q.optString("event_id"));
        JSONObject venue = find("venues", "user_id", e.getString("user_id"));
        JSONObject city = find("cities", "id", e.getString("city_id"));
        JSONObject table = find("tables", "tbl_id", q.optString("tbl_id"));
        JSONArray lines = quote.getJSONArray("table_data");
        JSONObject b = obj("login_id", login, "event_id", e.getString("event_id"), "kind", table == null ? "ticket" : "table",
                "event_name", e.getString("title"), "price", quote.getString("table_total"), "purchased_on", LocalDate.now().toString(),
                "image", e.getString("image"), "tile_image", e.getString("tile_image"), "time", date(e.getInt("in_days")) + " " + e.getString("time"),
                "club_name", venue.getString("club_name"), "venue", e.getString("street"), "address", city.getString("name"));
        if (table == null) {
            List<String> artists = new ArrayList<>();
            for (int i = 0; i < e.getJSONArray("artists").length(); i++) {
                artists.add(e.getJSONArray("artists").getJSONObject(i).getString("name"));
            }
            b.put("artist", artists.isEmpty() ? e.getString("music") : String.join(", ", artists))
                    .put("person", lines.getJSONObject(0).getString("qty"));
        } else {
            b.put("table_name", table.getString("tbl_name")).put("table_data", lines);
            table.put("no_of_table", String.valueOf(table.getInt("no_of_table") - 1));
        }
        arr("bookings").put(b);
        String what = table == null ? lines.getJSONObject(0).getString("qty") + " ticket(s)" : table.getString("tbl_name");
        notify(login, "Booking confirmed", what + " for " + e.getString("title") + ", $ " + quote.getString("table_total") + ".");
        return ok("Your booking is confirmed: " + what + " for " + e.getString("title") + ". Amount charged: $ " + quote.getString("table_total") + ".");
    }

    private static JSONObject history(String login, String kind, String empty) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject b : all("bookings", "login_id", login)) {
            if (b.getString("kind").equals(kind)) {
                data.put(b);
            }
        }
        return obj("table_status", data.length() > 0 ? "1" : "0", "msg", data.length() > 0 ? "" : empty, "data", data);
    }

    private static JSONObject plans() throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject p : all("plans", null, null)) {
            JSONObject plan = new JSONObject(p.toString());
            plan.remove("plan_type");
            plan.remove("days");
            data.put(plan);
        }
        return ok("").put("data", data);
    }

    private static JSONObject buyMembership(JSONObject q) throws JSONException {
        String login = q.optString("login_id");
        JSONObject refused = charge(find("users", "login_id", login));
        if (refused != null) {
            return refused;
        }
        JSONObject plan = find("plans", "pan_id", q.optString("plan_id"));
        if (plan == null) {
            return fail("Unknown plan.");
        }
        LocalDate today = LocalDate.now();
        String expires = today.plusDays(plan.getInt("days")).toString();
        arr("memberships").put(obj("login_id", login, "name", plan.getString("name"), "type", plan.getString("type"),
                "plan_type", plan.getString("plan_type"), "amount", plan.optString("price", plan.optString("yearly_price")),
                "purchased_on", today.toString(), "image", plan.getString("image"), "expired_on", expires));
        notify(login, "Welcome, " + plan.getString("name") + " member", "Your membership runs until " + expires + ".");
        return ok("You are now a " + plan.getString("name") + " member until " + expires + ".");
    }

    private static JSONObject activeMembership(String login) throws JSONException {
        JSONObject active = null;
        for (JSONObject m : all("memberships", "login_id", login)) {
            if (!LocalDate.parse(m.getString("expired_on")).isBefore(LocalDate.now())) {
                active = m;
            }
        }
        return active;
    }

    private static JSONObject membershipHistory(String login) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject m : all("memberships", "login_id", login)) {
            data.put(obj("name", m.getString("name"), "type", m.getString("type"), "amount", m.getString("amount"),
                    "purchased_on", m.getString("purchased_on"), "image", m.getString("image"), "expired_on", m.getString("expired_on")));
        }
        return data.length() > 0 ? ok("").put("data", data) : fail("You have not bought a membership yet.");
    }

    // ---- chat ----

    private static JSONObject messageList(String login) throws JSONException {
        if (find("users", "login_id", login) == null) {
            return obj("status", "2", "msg", "Please sign in to use chat.");
        }
        Map<String, JSONObject> last = new LinkedHashMap<>();
        Set<String> unseen = new LinkedHashSet<>();
        for (JSONObject m : all("messages", null, null)) {
            boolean toMe = m.getString("to_user_id").equals(login);
            if (toMe || m.getString("from_user_id").equals(login)) {
                last.remove(m.getString("msg_id"));
                last.put(m.getString("msg_id"), m);
                if (toMe && m.getString("seen").equals("0")) {
                    unseen.add(m.getString("msg_id"));
                }
            }
        }
        JSONArray data = new JSONArray();
        List<JSONObject> conversations = new ArrayList<>(last.values());
        for (int i = conversations.size() - 1; i >= 0; i--) {
            JSONObject m = conversations.get(i);
            String other = m.getString("from_user_id").equals(login) ? m.getString("to_user_id") : m.getString("from_user_id");
            JSONObject u = find("users", "login_id", other);
            data.put(obj("message_id", m.getString("msg_id"), "date", m.getString("chat_date"), "time", m.getString("chat_time"),
                    "name", u.getString("fname") + " " + u.getString("lname"), "image", u.getString("image"), "user_id", login,
                    "event_id", m.getString("event_id"), "other_id", other, "text", m.getString("text"),
                    "seen_status", unseen.contains(m.getString("msg_id")) ? "1" : "0"));
        }
        return ok("").put("data", data);
    }

    /** Messages between the two users about the event; reading them marks those sent to the reader as seen. */
    private static JSONObject messageHistory(String login, String other, String eventId) throws JSONException {
        JSONObject closed = closed(login, other, eventId);
        if (closed != null) {
            return closed;
        }
        JSONArray data = new JSONArray();
        String msgId = conversation(login, other, eventId);
        for (JSONObject m : all("messages", "msg_id", msgId)) {
            data.put(obj("id", m.getString("id"), "from_user_id", m.getString("from_user_id"), "text", m.getString("text"),
                    "chat_time", m.getString("chat_time"), "chat_date", m.getString("chat_date")));
            if (m.getString("to_user_id").equals(login)) {
                m.put("seen", "1");
            }
        }
        return ok("").put("msg_id", msgId == null ? "0" : msgId).put("data", data);
    }

    /** Chat is open between two users unless the other one is private and they have not talked about this event yet. */
    private static JSONObject closed(String login, String other, String eventId) throws JSONException {
        JSONObject otherUser = find("users", "login_id", other);
        if (find("users", "login_id", login) == null || otherUser == null) {
            return obj("status", "2", "msg", "This chat is not available.");
        }
        if (!otherUser.getString("public_profile").equals("1") && conversation(login, other, eventId) == null) {
            return obj("status", "2", "msg", otherUser.getString("fname") + " keeps a private profile, chat is closed.");
        }
        return null;
    }

    private static String conversation(String a, String b, String eventId) throws JSONException {
        for (JSONObject m : all("messages", "event_id", eventId)) {
            String from = m.getString("from_user_id"), to = m.getString("to_user_id");
            if ((from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a))) {
                return m.getString("msg_id");
            }
        }
        return null;
    }

    private static JSONObject sendMessage(JSONObject q) throws JSONException {
        String from = q.optString("from_user_id"), to = q.optString("to_user_id"), eventId = q.optString("event_id");
        JSONObject closed = closed(from, to, eventId);
        if (closed != null) {
            return closed;
        }
        JSONObject sender = find("users", "login_id", from);
        if (q.optString("text").trim().isEmpty()) {
            return fail("Please write a message.");
        }
        String msgId = conversation(from, to, eventId);
        if (msgId == null) {
            msgId = nextId("messages", "msg_id");
        }
        LocalDateTime now = LocalDateTime.now();
        String date = now.toLocalDate().toString(), time = now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
        arr("messages").put(obj("id", nextId("messages", "id"), "msg_id", msgId, "event_id", eventId, "from_user_id", from,
                "to_user_id", to, "text", q.getString("text"), "chat_date", date, "chat_time", time, "seen", "0"));
        lastPush = new HashMap<>();
        lastPush.put("notiType", "2");
        lastPush.put("other_id", from);
        lastPush.put("name", sender.getString("fname") + " " + sender.getString("lname"));
        lastPush.put("body", q.getString("text"));
        return ok("Message sent.").put("msg_id", msgId).put("chat_time", time).put("chat_date", date);
    }

    // ---- music ----

    private static JSONObject djs() throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject d : all("djs", null, null)) {
            data.put(obj("dj_id", d.getString("dj_id"), "dj_name", d.getString("dj_name"), "dj_image", d.getString("dj_image"),
                    "dj_date", date(d.getInt("in_days"))));
        }
        return ok("").put("data", data);
    }

    private static JSONObject albums(String djId) throws JSONException {
        List<JSONObject> albums = all("albums", "dj_id", djId);
        return albums.isEmpty() ? fail("No Albums Found") : ok("").put("data", new JSONArray(albums));
    }

    private static JSONObject songs(String albumId, String login) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject s : all("songs", "a_id", albumId)) {
            JSONArray likes = s.getJSONArray("liked_by");
            String dj = find("djs", "dj_id", find("albums", "a_id", albumId).getString("dj_id")).getString("dj_name");
            data.put(obj("music_id", s.getString("music_id"), "music_name", s.getString("music_name"),
                    "music_file", "http://backend.example/media/song" + s.getString("music_id") + ".mp3",
                    "duration", s.getString("duration"), "music_image", s.getString("music_image"),
                    "likes", String.valueOf(likes.length()), "like_status", likes.toString().contains("\"" + login + "\"") ? "1" : "0",
                    "dj_name", dj));
        }
        return data.length() == 0 ? fail("No Songs Found") : ok("").put("data", data);
    }

    /** Toggles the user's like; answers the new state and count. */
    private static JSONObject like(String musicId, String login) throws JSONException {
        JSONObject song = find("songs", "music_id", musicId);
        if (song == null || find("users", "login_id", login) == null) {
            return fail("Song not found.").put("likes", "0");
        }
        JSONArray likes = song.getJSONArray("liked_by");
        JSONArray after = new JSONArray();
        for (int i = 0; i < likes.length(); i++) {
            if (!likes.getString(i).equals(login)) {
                after.put(likes.getString(i));
            }
        }
        boolean liked = after.length() == likes.length();
        if (liked) {
            after.put(login);
        }
        song.put("liked_by", after);
        return obj("status", liked ? "1" : "0", "msg", liked ? "Liked." : "Like removed.", "likes", String.valueOf(after.length()));
    }

    private static JSONObject comments(String musicId) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject c : all("comments", "music_id", musicId)) {
            JSONObject u = find("users", "login_id", c.getString("login_id"));
            data.put(obj("user_name", u.getString("fname") + " " + u.getString("lname"), "comment", c.getString("comment"),
                    "comment_id", c.getString("comment_id"), "comment_date", c.getString("comment_date")));
        }
        return ok("").put("data", data);
    }

    private static JSONObject addComment(JSONObject q) throws JSONException {
        if (find("users", "login_id", q.optString("login_id")) == null || find("songs", "music_id", q.optString("music_id")) == null) {
            return fail("Song not found.");
        }
        if (q.optString("comment").trim().isEmpty()) {
            return fail("Please write a comment.");
        }
        arr("comments").put(obj("comment_id", nextId("comments", "comment_id"), "music_id", q.getString("music_id"),
                "login_id", q.getString("login_id"), "comment", q.getString("comment").trim(), "comment_date", LocalDate.now().toString()));
        return ok("Comment posted.");
    }

    // ---- store helpers ----

    private static JSONArray arr(String name) throws JSONException {
        return db.getJSONArray(name);
    }

    /** Elements of a stored array whose key equals the value (all of them when key is null); emails compare case-blind. */
    private static List<JSONObject> all(String array, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray a = arr(array);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (key == null || o.optString(key).equalsIgnoreCase(String.valueOf(value))) {
                found.add(o);
            }
        }
        return found;
    }

    private static JSONObject find(String array, String key, String value) throws JSONException {
        List<JSONObject> found = all(array, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String nextId(String array, String key) throws JSONException {
        int max = 0;
        for (JSONObject o : all(array, null, null)) {
            max = Math.max(max, o.getInt(key));
        }
        return String.valueOf(max + 1);
    }

    private static void copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) {
            if (from.has(k)) {
                to.put(k, from.getString(k));
            }
        }
    }

    private static JSONObject obj(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(String msg) {
        return result("1", msg);
    }

    private static JSONObject fail(String msg) {
        return result("0", msg);
    }

    private static JSONObject result(String status, String msg) {
        try {
            return obj("status", status, "msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException(json, e);
        }
    }

    private static String date(int inDays) {
        return LocalDate.now().plusDays(inDays).format(SHOWN);
    }

    private static String money(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    private static String newPassword() {
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder p = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            p.append(letters.charAt(random.nextInt(letters.length())));
        }
        return p.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- media ----

    /** A 96x96 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int size = 96;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Silence as MPEG-1 layer III frames (32 kbit/s, 44.1 kHz, mono) lasting the song's "mm:ss". */
    private static byte[] mp3(String duration) {
        String[] mmss = duration.split(":");
        int seconds = Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
        int frames = seconds * 44100 / 1152, frameSize = 144 * 32000 / 44100;
        byte[] out = new byte[frames * frameSize];
        for (int f = 0; f < frames; f++) {
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, 0x10, (byte) 0xC0}, 0, out, f * frameSize, 4);
        }
        return out;
    }
}
