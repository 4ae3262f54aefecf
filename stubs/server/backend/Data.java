package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Part of the stand-in backend: the data of stubs/server/data.json, loaded at start and kept in memory while it
 * runs (every change a job makes is stored here), the sessions, and small helpers to find, add and page rows.
 * Each kind of thing is a top-level array of objects with an "id".
 */
public final class Data {

    private static JsonObject root;
    private static final Map<String, String> SESSIONS = new HashMap<>();

    private Data() {
    }

    static void load() throws IOException {
        root = Backend.parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The rows of that kind (an empty kind is made). */
    public static JsonArray list(String kind) {
        if (!root.has(kind)) root.add(kind, new JsonArray());
        return root.getAsJsonArray(kind);
    }

    /** A top-level object of data.json (settings, texts). */
    public static JsonObject object(String key) {
        if (!root.has(key)) root.add(key, new JsonObject());
        return root.getAsJsonObject(key);
    }

    /** The first row of that kind whose {@code key} is {@code value} (as text, case kept), or null. */
    public static JsonObject find(String kind, String key, String value) {
        for (JsonElement e : list(kind)) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** {@link #find} by id, refused with 409 "No such ..." when absent. */
    public static JsonObject get(String kind, String id) {
        JsonObject o = find(kind, "id", id);
        if (o == null) throw new Reply.Refused(409, "No such " + kind + ": " + id);
        return o;
    }

    /** The rows of that kind that pass. */
    public static JsonArray where(String kind, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(kind)) if (test.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** Adds a row with the next free id (a number, as text) and returns it. */
    public static JsonObject add(String kind, JsonObject row) {
        int max = 0;
        for (JsonElement e : list(kind)) {
            try {
                max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part
            }
        }
        row.addProperty("id", String.valueOf(max + 1));
        list(kind).add(row);
        return row;
    }

    /** Removes the rows of that kind that pass; returns how many. */
    public static int remove(String kind, Predicate<JsonObject> test) {
        JsonArray rows = list(kind);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** The page {@code start_index} (0, 1, 2…) of {@code page_size} rows (10 where not given). */
    public static JsonArray page(JsonArray rows, Req r) {
        int size = Math.max(1, r.i("page_size", 10));
        int from = Math.max(0, r.i("start_index", 0)) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) out.add(rows.get(i));
        return out;
    }

    /** A value of a row as text, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A new object of keys and values, in order: obj("id", "1", "name", "Oak"). */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? com.google.gson.JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** A copy of a row without some keys (passwords, codes). */
    public static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) copy.remove(k);
        return copy;
    }

    /** The dealer an account acts for: a sub-user's parent, else the account itself. */
    public static String dealerOf(JsonObject user) {
        return s(user, "parent_id").isEmpty() ? s(user, "id") : s(user, "parent_id");
    }

    /** Opens a session for that account and returns its new token. */
    static String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, s(user, "id"));
        return token;
    }

    static void endSession(String token) {
        SESSIONS.remove(token);
    }

    /** The account of that token, or null. */
    static JsonObject session(String token) {
        String id = SESSIONS.get(token);
        return id == null ? null : find("users", "id", id);
    }
}
