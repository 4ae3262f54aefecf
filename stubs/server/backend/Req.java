package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in backend: one POST, read as a form, a multipart form or JSON, whatever the body is; every
 * value can be read as text with {@link #p}, files of a multipart form with {@link #files}.
 */
public final class Req {

    /** "services_v4.php", "services_v6.php" or "services.php". */
    public final String endpoint;
    /** The values, as text (JSON arrays and objects as their JSON). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The files of a multipart form, by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The JSON body, or null. */
    public final JsonObject json;

    Req(String endpoint, String contentType, byte[] body) {
        this.endpoint = endpoint;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String type = contentType == null ? "" : contentType;
        if (type.startsWith("multipart/")) {
            json = null;
            multipart(text, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (new String(body, StandardCharsets.UTF_8).trim().startsWith("{")) {
            json = Backend.parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet())
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
                        : e.getValue().isJsonNull() ? "" : e.getValue().toString());
        } else {
            json = null;
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
    }

    private void multipart(String text, String boundary) {
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) continue;
            if (attribute(head, "filename") != null) files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            else params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public String action() {
        return p("action");
    }

    /** A value as text, "" when absent. */
    public String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    /** A value as a whole number, or {@code otherwise} when absent or not a number. */
    public int i(String key, int otherwise) {
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A value of the JSON body as it is (array, object), or null. */
    public JsonElement j(String key) {
        if (json != null) return json.get(key);
        return params.containsKey(key) ? Backend.parse(params.get(key)) : null;
    }

    /** The account of this call's auth_token; refused with 401 where there is no session. */
    public JsonObject user() {
        JsonObject u = Data.session(p("auth_token"));
        if (u == null) throw new Reply.Refused(401, "Your session has ended. Please log in again.");
        return u;
    }

    /** The id of {@link #user()}. */
    public String uid() {
        return Data.s(user(), "id");
    }
}
