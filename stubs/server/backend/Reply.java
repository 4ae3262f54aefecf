package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Part of the stand-in backend: the envelope of every reply (shared/GUIDE.md). */
public final class Reply {

    private Reply() {
    }

    /** A refusal: the action stops, and the reply is {@link #fail} with this code and error. */
    public static final class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String error) {
            super(error);
            this.code = code;
        }
    }

    public static JsonObject ok(JsonElement data) {
        return ok("Success", data);
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("response_code", 200);
        o.addProperty("message", message);
        o.addProperty("error", "");
        if (data != null) o.add("data", data);
        return o;
    }

    /** success false; the error text also stands in "message", which some screens show instead. */
    public static JsonObject fail(int code, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("response_code", code);
        o.addProperty("message", error);
        o.addProperty("error", error);
        return o;
    }

    /** Refuses the call with 409 and that error unless {@code condition} holds. */
    public static void check(boolean condition, String error) {
        if (!condition) throw new Refused(409, error);
    }
}
