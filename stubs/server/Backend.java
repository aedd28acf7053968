// The replacement of the app's server, not the real one. The real server is not in the repository;
// this one answers the app's requests on this machine (127.0.0.1) from what it keeps in memory, and
// from data.json beside it for what the real server's staff enter by hand.
// Start from the repo root: java stubs/server/Backend.java [port] [data file]   (port 8484 by default)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's form-encoded POST requests over HTTP, with all state kept in static fields that
 * main fills before the server starts: it parses the data file with Json, turns each listed
 * account into a full account map, then listens on loopback. handle decodes the body with form and
 * passes the path to answer, which dispatches on the path and reads or changes the accounts,
 * requests, relations and files lists. A null answer becomes 404, a byte array an image, a String
 * plain text, any other value JSON from write, and a thrown exception 500. nextId numbers
 * requests, relations and uploaded picture names from one shared counter.
 */
@SuppressWarnings("unchecked")
public class Backend {

    static String base;
    static Map<String, Object> data;
    static List<Map<String, String>> accounts = new ArrayList<>();
    static List<Map<String, String>> requests = new ArrayList<>();
    static List<Map<String, String>> relations = new ArrayList<>();
    static Map<String, byte[]> files = new HashMap<>();
    static int nextId = 1;

    // Profile fields kept under the names GET_USER_DETAILS answers.
    static final String[] PROFILE = {"first_name", "last_name", "sur_name", "birthdate", "email",
            "marital_status", "city_name", "address_1", "address_2", "blood_group", "work_profile",
            "work_name", "work_designation", "work_address", "work_contact", "sc_co_name",
            "sc_co_qualification", "sc_co_address", "sc_co_contactNo", "mobile_1", "mobile_2"};

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8484;
        String file = args.length > 1 ? args[1] : System.getProperty("backend.data",
                Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/server/Backend.java"))
                        .resolveSibling("data.json").toString());
        data = (Map<String, Object>) new Json(Files.readString(Path.of(file))).value();
        base = "http://127.0.0.1:" + port + "/";
        for (Map<String, Object> given : list("accounts")) {
            Map<String, String> a = newAccount();
            given.forEach((k, v) -> a.put(k, String.valueOf(v)));
            if (a.get("access_to").isEmpty()) a.put("access_to", a.get("phone_number"));
            if (!given.containsKey("approval")) approve(a);
            accounts.add(a);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("Backend listening on " + base);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object answer = answer(path, p);
            if (answer == null) {
                send(ex, 404, "text/html; charset=utf-8", new byte[0]);
            } else if (answer instanceof byte[]) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                StringBuilder b = new StringBuilder();
                write(b, answer);
                send(ex, 200, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/html; charset=utf-8", new byte[0]);
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Object answer(String path, Map<String, String> p) throws IOException {
        if (path.startsWith("img/")) return png(path);
        if (path.startsWith("pics/")) return files.get(path);
        switch (path) {
            case "VILLAGE_LIST": {
                List<Object> names = new ArrayList<>();
                for (Object v : (List<Object>) data.get("villages")) names.add(obj("name", v));
                return obj("list", names);
            }
            case "CHECKUPDATE":
                return obj("app_version", data.get("app_version"), "whats_new", data.get("whats_new"));
            case "USER_LOGIN": {
                String phone = p.get("phone_number");
                if ("new".equals(p.get("type"))) {
                    if (byUser(p.get("user_id")) == null) {
                        if (!ofPhone(phone).isEmpty()) return obj("type", "new", "register", "available");
                        Map<String, String> a = newAccount();
                        a.put("user_id", p.get("user_id"));
                        a.put("unique_id", p.get("unique_id"));
                        a.put("phone_number", phone);
                        a.put("access_to", phone);
                        a.put("village_name", p.get("village"));
                        a.put("gender", p.get("gender"));
                        a.put("token", p.get("token"));
                        approve(a);
                        accounts.add(a);
                    }
                    return obj("type", "new", "register", "1");
                }
                List<Map<String, String>> mine = ofPhone(phone);
                for (Map<String, String> a : mine) a.put("token", p.get("token"));
                return obj("type", "old", "register", "0", "available", mine.isEmpty() ? "0" : "1");
            }
            case "GET_REGISTERED_USERD": {
                List<Map<String, String>> mine = ofPhone(p.get("phone_number"));
                if (mine.isEmpty()) return "";
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> a : mine) {
                    rows.add(obj("user_id", a.get("user_id"), "unique_id", a.get("unique_id"), "name", name(a),
                            "gender", a.get("gender"), "profile_pic", pic(a), "phone_number", a.get("phone_number"),
                            "access_to", a.get("access_to"), "village_name", a.get("village_name"),
                            "approval", a.get("approval"), "approved_by", a.get("approved_by"), "time", a.get("time")));
                }
                return obj("data", rows);
            }
            case "ADD_MEMBER": {
                if (byUnique(p.get("unique_id")) == null) {
                    Map<String, String> a = newAccount();
                    a.put("user_id", p.get("user_id"));
                    a.put("unique_id", p.get("unique_id"));
                    a.put("phone_number", p.get("phone_number"));
                    a.put("access_to", p.get("phone_number"));
                    a.put("gender", p.get("gender"));
                    a.put("first_name", p.get("first_name"));
                    a.put("village_name", p.get("village_name"));
                    a.put("token", p.get("token"));
                    approve(a);
                    accounts.add(a);
                }
                return obj("register", "1");
            }
            case "CHANGE_ACCESS": {
                Map<String, String> a = byUser(p.get("user_id"));
                if (a == null) return obj("update", "0");
                a.put("access_to", p.get("access_to"));
                return obj("update", "1");
            }
            case "DELETE_ACCOUNT": {
                String id = p.get("unique_id");
                if (!accounts.removeIf(a -> a.get("unique_id").equals(id) && a.get("user_id").equals(p.get("user_id"))))
                    return obj("status", "0");
                relations.removeIf(r -> r.get("user_unique_id").equals(id) || r.get("relative_unique_id").equals(id));
                requests.removeIf(r -> r.get("user_unique_id").equals(id) || r.get("relative_unique_id").equals(id));
                return obj("status", "1");
            }
            case "PRATINIDHI_LIST": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> e : list("pratinidhi")) {
                    Map<String, String> a = byUnique(s(e, "unique_id"));
                    if (a == null) continue;
                    rows.add(obj("id", s(e, "id"), "user_id", a.get("user_id"), "unique_id", a.get("unique_id"),
                            "name", name(a), "profile_pic", pic(a), "phone", a.get("phone_number"),
                            "village_name", a.get("village_name")));
                }
                return available(rows);
            }
            case "PAID_ADS": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> e : list("paid_ads")) rows.add(obj("image", img(s(e, "image"))));
                return available(rows);
            }
            case "GET_HOME_INFO": {
                Map<String, String> a = byUnique(p.get("unique_id"));
                if (a != null) a.put("token", p.get("token"));
                return obj("blog", latest("blogs", "title"), "edu", latest("edu_jobs", "title"),
                        "advertise", latest("ads", "content"), "announce", latest("announcements", "content"));
            }
            case "GET_DRAWER_INFO": {
                Map<String, String> a = account(p.get("unique_id"));
                int count = 0;
                for (Map<String, String> r : requests) if (r.get("relative_unique_id").equals(p.get("unique_id"))) count++;
                return obj("name", name(a), "profPic", pic(a), "count", String.valueOf(count));
            }
            case "GET_USER_DETAILS": {
                Map<String, String> a = account(p.get("unique_id"));
                Map<String, Object> o = obj("unique_id", a.get("unique_id"), "profile_pic", pic(a),
                        "gender", a.get("gender"), "village_name", a.get("village_name"),
                        "phone_number", a.get("phone_number"), "time", a.get("time"));
                for (String k : PROFILE) o.put(k, a.get(k));
                // An extra number nobody gave is left out, so Profile and ShowSingleUser show N/A;
                // the edit form, which alone sends user_id, reads both keys and gets them blank.
                if (!p.containsKey("user_id")) for (String k : new String[]{"mobile_1", "mobile_2"})
                    if (o.get(k) == null || o.get(k).toString().isEmpty()) o.remove(k);
                return o;
            }
            case "PROFILE_SAVE": {
                Map<String, String> a = byUnique(p.get("unique_id"));
                if (a == null) return obj("register", "0");
                for (String k : PROFILE) if (p.containsKey(k)) a.put(k, p.get(k));
                for (String k : new String[]{"gender", "village_name"}) if (p.containsKey(k)) a.put(k, p.get(k));
                String[][] renamed = {{"phone", "phone_number"}, {"res_add_1", "address_1"}, {"res_add_2", "address_2"},
                        {"company_name", "work_name"}, {"designation", "work_designation"}};
                for (String[] r : renamed) if (p.containsKey(r[0])) a.put(r[1], p.get(r[0]));
                return obj("register", "1");
            }
            case "UPLOAD_PROF_PIC": {
                Map<String, String> a = byUser(p.get("user_id"));
                if (a == null) return obj("save", "0");
                files.remove(a.get("profile_pic"));
                // A new name for each upload, so Picasso's cache does not keep the old picture.
                String name = "pics/" + a.get("user_id") + "-" + nextId++ + ".jpg";
                files.put(name, Base64.getMimeDecoder().decode(p.get("image")));
                a.put("profile_pic", name);
                return obj("save", "1");
            }
            case "GET_SEARCH_RESULT": {
                String id = given(p.get("unique_id")), words = given(p.get("name"));
                String village = given(p.get("village_name")), city = given(p.get("city"));
                List<Object> rows = new ArrayList<>();
                if (id == null && words == null && village == null && city == null) return available(rows);
                for (Map<String, String> a : accounts) {
                    if (!a.get("approval").equals("1")) continue;
                    if (id != null && !a.get("unique_id").equalsIgnoreCase(id)) continue;
                    if (village != null && !low(a.get("village_name")).contains(low(village))) continue;
                    if (city != null && !low(a.get("city_name")).contains(low(city))) continue;
                    if (words != null) {
                        String full = low(a.get("first_name") + " " + a.get("last_name") + " " + a.get("sur_name"));
                        boolean all = true;
                        for (String w : low(words).split("\\s+")) all &= full.contains(w);
                        if (!all) continue;
                    }
                    rows.add(obj("unique_id", a.get("unique_id"), "first_name", a.get("first_name"),
                            "sur_name", a.get("sur_name"), "profile_pic", pic(a),
                            "village_name", a.get("village_name"), "city_name", a.get("city_name")));
                }
                return available(rows);
            }
            case "GET_RELATIVES": {
                String me = p.get("unique_id");
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : relations) {
                    if (!r.get("user_unique_id").equals(me) && !r.get("relative_unique_id").equals(me)) continue;
                    Map<String, String> u = account(r.get("user_unique_id")), v = account(r.get("relative_unique_id"));
                    rows.add(obj("id", r.get("id"),
                            "user_unique_id", u.get("unique_id"), "u_user_id", u.get("user_id"),
                            "u_first_name", u.get("first_name"), "u_sur_name", u.get("sur_name"),
                            "u_gender", u.get("gender"), "u_village_name", u.get("village_name"),
                            "u_profile_pic", pic(u), "u_hint", r.get("u_hint"),
                            "relative_unique_id", v.get("unique_id"), "r_user_id", v.get("user_id"),
                            "r_first_name", v.get("first_name"), "r_sur_name", v.get("sur_name"),
                            "r_gender", v.get("gender"), "r_village_name", v.get("village_name"),
                            "r_profile_pic", pic(v), "r_hint", r.get("r_hint"),
                            "u_r_relation", r.get("u_r_relation")));
                }
                return available(rows);
            }
            case "ADD_RELATION": {
                String me = p.get("unique_id"), other = p.get("relative_unique_id");
                if (byUnique(other) == null) return obj("available", "no", "insert", "no", "code", "no");
                for (Map<String, String> r : relations) {
                    if ((r.get("user_unique_id").equals(me) && r.get("relative_unique_id").equals(other))
                            || (r.get("user_unique_id").equals(other) && r.get("relative_unique_id").equals(me))) {
                        return obj("available", "yes", "insert", "no", "code", "yes");
                    }
                }
                boolean pending = false;
                for (Map<String, String> r : requests) {
                    pending |= r.get("user_unique_id").equals(me) && r.get("relative_unique_id").equals(other);
                }
                // "insert" says whether a request was stored now: not while the same one still waits.
                if (pending) return obj("available", "no", "insert", "no", "code", "yes");
                requests.add(row("id", String.valueOf(nextId++), "user_unique_id", me, "relative_unique_id", other,
                        "relation", p.get("relation"), "hint", p.get("hint"), "time", now()));
                return obj("available", "no", "insert", "yes", "code", "yes");
            }
            case "GET_RELATION_REQUEST": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, String> r : requests) {
                    if (!r.get("relative_unique_id").equals(p.get("unique_id"))) continue;
                    Map<String, String> u = account(r.get("user_unique_id"));
                    rows.add(obj("id", r.get("id"), "user_unique_id", r.get("user_unique_id"), "name", name(u),
                            "profile_pic", pic(u), "hint", r.get("hint"), "relation", r.get("relation"),
                            "time", r.get("time")));
                }
                return available(rows);
            }
            case "CHANGE_RELATION_STATUS": {
                Map<String, String> r = find(requests, "id", p.get("id"));
                if (r == null) return "0";
                requests.remove(r);
                if (!"accept".equals(p.get("type"))) return "deleted";
                relations.add(row("id", String.valueOf(nextId++), "user_unique_id", r.get("user_unique_id"),
                        "relative_unique_id", r.get("relative_unique_id"), "u_r_relation", r.get("relation"),
                        "u_hint", r.get("hint"), "r_hint", p.get("hint")));
                return "add";
            }
            case "EDIT_RELATION": {
                Map<String, String> r = find(relations, "id", p.get("post_id"));
                if (r == null) return obj("register", "0");
                r.put("uHint".equals(p.get("type")) ? "u_hint" : "r_hint", p.get("hint"));
                return obj("register", "1");
            }
            case "DELETE_RELATION":
                return relations.remove(find(relations, "id", p.get("post_id"))) ? "1" : "0";
            case "GET_COMMITTEE_MEMBERS": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> e : list("committee")) {
                    Map<String, String> a = byUnique(s(e, "unique_id"));
                    if (a == null || !s(e, "city").equals(p.get("city")) || !s(e, "year").equals(p.get("year"))) continue;
                    rows.add(obj("user_id", a.get("user_id"), "unique_id", a.get("unique_id"), "name", name(a),
                            "profile_pic", pic(a), "phone_number", a.get("phone_number"),
                            "village_name", a.get("village_name"), "city", s(e, "city"),
                            "designation", s(e, "designation")));
                }
                return available(rows);
            }
            case "GET_BLOGS":
                return posts("blogs", p.get("type"));
            case "GET_EDU_JOB":
                return posts("edu_jobs", p.get("type"));
            case "ACTIVITY_ADS": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> e : list("ads")) {
                    rows.add(obj("image", img(s(e, "image")), "ad_by", s(e, "ad_by"), "add_time", s(e, "add_time"),
                            "content", s(e, "content")));
                }
                return available(rows);
            }
            case "ANNOUNCEMENTS_DATA": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> e : list("announcements")) {
                    rows.add(obj("image", img(s(e, "image")), "time", s(e, "time"), "content", s(e, "content")));
                }
                return available(rows);
            }
            case "GET_DEEP_LINK_DETAIL": {
                Map<String, Object> found = new HashMap<>();
                for (Map<String, Object> e : list("edu".equals(p.get("type")) ? "edu_jobs" : "blogs")) {
                    if (s(e, "id").equals(p.get("id"))) found = e;
                }
                return post(found);
            }
        }
        return null;
    }

    // ---- stored accounts ----

    static Map<String, String> newAccount() {
        Map<String, String> a = new HashMap<>();
        for (String k : new String[]{"user_id", "unique_id", "phone_number", "access_to", "village_name", "gender",
                "token", "profile_pic", "approval", "approved_by"}) a.put(k, "");
        for (String k : PROFILE) a.put(k, "");
        a.put("time", now());
        return a;
    }

    // Staff approve accounts on the real server; here data.json's auto_approve decides at once.
    static void approve(Map<String, String> a) {
        boolean auto = Boolean.TRUE.equals(data.get("auto_approve"));
        a.put("approval", auto ? "1" : "0");
        a.put("approved_by", auto ? String.valueOf(data.get("approved_by")) : "");
    }

    static Map<String, String> byUnique(String id) {
        return find(accounts, "unique_id", id);
    }

    static Map<String, String> byUser(String id) {
        return find(accounts, "user_id", id);
    }

    // An unknown id answers as an empty account, so every key the app reads is present.
    static Map<String, String> account(String id) {
        Map<String, String> a = byUnique(id);
        if (a != null) return a;
        a = newAccount();
        a.put("unique_id", String.valueOf(id));
        return a;
    }

    static List<Map<String, String>> ofPhone(String phone) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> a : accounts) if (a.get("access_to").equals(phone)) mine.add(a);
        return mine;
    }

    static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) if (r.get(key).equals(value)) return r;
        return null;
    }

    static String name(Map<String, String> a) {
        return (a.get("first_name") + " " + a.get("sur_name")).trim();
    }

    // No picture yet: "null", which Picasso takes without throwing and shows its error image for.
    static String pic(Map<String, String> a) {
        return a.get("profile_pic").isEmpty() ? "null" : img(a.get("profile_pic"));
    }

    // ---- data.json ----

    static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.getOrDefault(key, new ArrayList<>());
    }

    static String s(Map<String, Object> e, String key) {
        return String.valueOf(e.getOrDefault(key, ""));
    }

    static String img(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    // Lists in data.json are newest first; "0" tells the app there is none.
    static String latest(String key, String field) {
        return list(key).isEmpty() ? "0" : s(list(key).get(0), field);
    }

    static Map<String, Object> posts(String key, String type) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : list(key)) if (s(e, "type").equals(type)) rows.add(post(e));
        return available(rows);
    }

    static Map<String, Object> post(Map<String, Object> e) {
        return obj("id", s(e, "id"), "type", s(e, "type"), "title", s(e, "title"), "content", s(e, "content"),
                "image", img(s(e, "image")), "youtube_link", s(e, "youtube_link"), "web_link", s(e, "web_link"),
                "time", s(e, "time"));
    }

    // ---- small helpers ----

    static Map<String, Object> available(List<Object> rows) {
        return obj("available", rows.isEmpty() ? "0" : "1", "data", rows);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> r = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    // The app sends "" or "0" for a search field that is not given.
    static String given(String v) {
        return v == null || v.isEmpty() || v.equals("0") ? null : v;
    }

    static String low(String v) {
        return v.toLowerCase();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    // A solid-colour placeholder picture for each image named in data.json, e.g. img/ad1.png.
    static byte[] png(String path) throws IOException {
        if (!files.containsKey(path)) {
            BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
            for (int x = 0; x < 320; x++) for (int y = 0; y < 200; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            files.put(path, out.toByteArray());
        }
        return files.get(path);
    }

    // ---- JSON ----

    static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(b, e.getKey());
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            String sep = "";
            for (Object e : (List<?>) o) {
                b.append(sep);
                write(b, e);
                sep = ",";
            }
            b.append(']');
        } else if (o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c == '\t') b.append("\\t");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // Reads data.json into Maps, Lists, Strings and Booleans; a number is kept as its text.
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    space();
                    String key = string();
                    space();
                    i++; // the ':'
                    m.put(key, value());
                    space();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return word.equals("true") ? Boolean.TRUE : word.equals("false") ? Boolean.FALSE
                    : word.equals("null") ? null : word;
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'n') c = '\n';
                    else if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'b') c = '\b';
                    else if (c == 'f') c = '\f';
                    else if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
