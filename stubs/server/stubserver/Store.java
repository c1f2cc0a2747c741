// Stand-in backend's memory: table-like maps of rows, per-user marks (likes, favourites, ...), uploaded files,
// and the seed reference data (stubs/server/seed.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final String HOST = "https://app.example";
    static final String NO_PHOTO = HOST + "/uploads/users/";   // the app's "no photo" value (ApiBase.DEFAULT_PATH)
    static final Map<String, Map<String, Map<String, Object>>> TABLES = new HashMap<>();
    static final Map<String, Integer> SEQ = new HashMap<>();
    static final Set<String> MARKS = new HashSet<>();
    static final Map<String, Object[]> FILES = new HashMap<>();   // path -> {bytes, content type}

    static synchronized void load(String seedFile) throws Exception {
        TABLES.clear(); SEQ.clear(); MARKS.clear(); FILES.clear();
        SEQ.put("social", 1000);   // social profile ids apart from user ids
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String table : seed.keySet())
            for (JsonElement e : seed.getAsJsonArray(table)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) row.put(kv.getKey(), kv.getValue().getAsString());
                String id = s(row, "id");
                t(table).put(id, row);
                if (id.matches("\\d+")) SEQ.merge(table, Integer.parseInt(id), Math::max);
            }
    }

    static Map<String, Map<String, Object>> t(String table) { return TABLES.computeIfAbsent(table, k -> new LinkedHashMap<>()); }
    static List<Map<String, Object>> all(String table) { return new ArrayList<>(t(table).values()); }
    static Map<String, Object> get(String table, String id) { return t(table).get(id); }
    static Map<String, Object> remove(String table, String id) { return t(table).remove(id); }

    static Map<String, Object> add(String table, Map<String, Object> row) {
        String id = String.valueOf(SEQ.merge(table, 1, Integer::sum));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("created", now());
        r.putAll(row);
        t(table).put(id, r);
        return r;
    }

    static Map<String, Object> find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> r : t(table).values()) if (value.equalsIgnoreCase(s(r, key))) return r;
        return null;
    }

    static List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table).values()) if (value.equals(s(r, key))) out.add(r);
        return out;
    }

    // marks: one per (kind, target, user), e.g. ("likes", streamId, userId)
    static boolean has(String kind, String target, String user) { return MARKS.contains(kind + "|" + target + "|" + user); }
    static void mark(String kind, String target, String user, boolean on) {
        if (on) MARKS.add(kind + "|" + target + "|" + user); else MARKS.remove(kind + "|" + target + "|" + user);
    }
    static boolean toggle(String kind, String target, String user) {
        boolean on = !has(kind, target, user);
        mark(kind, target, user, on);
        return on;
    }
    static int count(String kind, String target) {
        int n = 0;
        String p = kind + "|" + target + "|";
        for (String m : MARKS) if (m.startsWith(p)) n++;
        return n;
    }
    static List<String> markedBy(String kind, String user) {   // targets the user marked
        List<String> out = new ArrayList<>();
        for (String m : MARKS) {
            String[] p = m.split("\\|", -1);
            if (p[0].equals(kind) && p[2].equals(user)) out.add(p[1]);
        }
        return out;
    }

    static synchronized Map<String, Object> saveFile(String name, String type, byte[] bytes) {
        String clean = name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/uploads/" + SEQ.merge("files", 1, Integer::sum) + "/" + (clean.isEmpty() ? "file" : clean);
        FILES.put(path, new Object[]{bytes, type});
        return m("url", HOST + path, "type", type, "name", clean);
    }

    static boolean isVideo(Map<String, Object> file) {
        String t = s(file, "type").toLowerCase(), n = s(file, "name").toLowerCase();
        return t.startsWith("video") || n.matches(".*\\.(mp4|3gp|mkv|webm|mov|wmv)$");
    }

    static String s(Map<String, Object> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? "" : v.toString();
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> r = m("status", 1, "message", message);
        r.putAll(m(kv));
        return r;
    }

    static Map<String, Object> fail(String message, Object... kv) {
        Map<String, Object> r = m("status", 0, "message", message);
        r.putAll(m(kv));
        return r;
    }

    /** Copies the named request fields that were sent into the row (only non-empty ones when skipEmpty). */
    static Map<String, Object> put(Map<String, Object> row, StubServer.Req r, boolean skipEmpty, String keys) {
        for (String k : keys.split(" "))
            if (r.has(k) && !(skipEmpty && r.s(k).isEmpty())) row.put(k, r.s(k));
        return row;
    }

    /** Row copy with "" for each listed key it lacks. */
    static Map<String, Object> fill(Map<String, Object> row, String keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys.split(" ")) out.put(k, "");
        out.putAll(row);
        return out;
    }

    static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static boolean contains(String text, String q) { return q.isEmpty() || text.toLowerCase().contains(q.toLowerCase()); }

    static double num(String s) {
        try { return Double.parseDouble(s.replaceAll("[^0-9.eE-]", "")); } catch (Exception e) { return 0; }
    }

    static <T> List<T> page(List<T> list, String pageNo, int size) {
        int p = Math.max(1, (int) num(pageNo));
        return list.subList(Math.min(list.size(), (p - 1) * size), Math.min(list.size(), p * size));
    }
}
