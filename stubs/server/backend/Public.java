package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Part of the stand-in backend: the public visitor's side on services.php: natural veneers by design, character
 * and placement with their products (searched and paged), the lists of the forms (professions, purposes,
 * countries, states, cities), inquiries (product, texture download, contact), stored in "public_inquiries", and
 * registrations, stored in "registrations".
 */
final class Public {

    private Public() {
    }

    static void register() {
        veneers("veneers_by_designs", "veneer_series", "series_id");
        veneers("veneers_by_characters", "veneer_characters", "character_id");
        veneers("veneers_by_placement", "veneer_patterns", "pattern_id");
        Backend.on("services.php", "get_profession", r -> Reply.ok(rows("architect_types", "id", "id", "name", "name", true)));
        Backend.on("services.php", "get_purpose", r -> {
            JsonArray names = new JsonArray();
            for (JsonElement e : Data.list("purposes")) names.add(s(e.getAsJsonObject(), "name"));
            return Reply.ok(names);
        });
        Backend.on("services.php", "get_country", r -> Reply.ok(rows("countries", "country_id", "id", "country_name", "name", false)));
        Backend.on("services.php", "get_state", r -> {
            JsonObject country = Data.get("countries", r.p("country_id"));
            return Reply.ok(named(country.getAsJsonArray("states"), "state_id", "state_name"));
        });
        Backend.on("services.php", "get_city", r -> {
            for (JsonElement c : Data.list("countries"))
                for (JsonElement st : c.getAsJsonObject().getAsJsonArray("states"))
                    if (s(st.getAsJsonObject(), "id").equals(r.p("state_id")))
                        return Reply.ok(named(st.getAsJsonObject().getAsJsonArray("cities"), "city_id", "city_name"));
            throw new Reply.Refused(409, "No such state: " + r.p("state_id"));
        });
        Backend.on("services.php", "inquiry", Public::inquiry);
        Backend.on("services.php", "app_register", Public::appRegister);
    }

    /** The list action (id under {@code idKey}) and its "_products" action (products whose {@code idKey} matches). */
    private static void veneers(String action, String kind, String idKey) {
        Backend.on("services.php", action, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.page(search(Data.list(kind), "name", r), r)) {
                JsonObject o = e.getAsJsonObject();
                out.add(obj(idKey, s(o, "id"), "name", s(o, "name"), "image", s(o, "image")));
            }
            return Reply.ok(out);
        });
        Backend.on("services.php", action + "_products", r -> {
            JsonArray rows = search(Data.where("veneer_products", p -> s(p, idKey).equals(r.p(idKey))), "commercial_name", r);
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.page(rows, r)) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("product_id", s(p, "id"), "commercial_name", s(p, "commercial_name"),
                        "thumb_image", s(p, "thumb_image"), "big_image", s(p, "big_image")));
            }
            return Reply.ok(out);
        });
    }

    /** The rows whose {@code key} holds the "search" text (case ignored); all where it is empty. */
    private static JsonArray search(JsonArray rows, String key, Req r) {
        String text = r.p("search").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) if (s(e.getAsJsonObject(), key).toLowerCase().contains(text)) out.add(e);
        return out;
    }

    /** Each row of a kind as {idKey: id, nameKey: name}; the id a number where the caller reads one. */
    private static JsonArray rows(String kind, String idKey, String id, String nameKey, String name, boolean number) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list(kind)) {
            JsonObject o = e.getAsJsonObject();
            out.add(obj(idKey, number ? (Object) Integer.valueOf(s(o, id)) : s(o, id), nameKey, s(o, name)));
        }
        return out;
    }

    private static JsonArray named(JsonArray rows, String idKey, String nameKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) out.add(obj(idKey, s(e.getAsJsonObject(), "id"), nameKey, s(e.getAsJsonObject(), "name")));
        return out;
    }

    /** A product inquiry (type "inquiry"), a texture download request ("download") or a contact message ("contact"). */
    private static JsonObject inquiry(Req r) {
        String type = r.p("type");
        Reply.check(type.equals("inquiry") || type.equals("download") || type.equals("contact"), "Unknown inquiry type");
        Reply.check(!r.p("name").isEmpty(), "Enter name");
        Reply.check(r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Enter valid email");
        JsonObject product = null;
        if (!type.equals("contact")) product = Data.get("veneer_products", r.p("product_id"));
        JsonObject row = obj("type", type, "product_id", r.p("product_id"), "product_name", r.p("product_name"),
                "name", r.p("name"), "email", r.p("email"), "company_name", r.p("company_name"), "phone", r.p("phone"),
                "country", r.p("country"), "city", r.p("city"), "address", r.p("address"), "purpose", r.p("purpose"),
                "profession", r.p("profession"), "suggestions", r.p("suggestions"));
        row = Data.add("public_inquiries", row);
        String name = product == null ? "" : s(product, "commercial_name");
        String text = type.equals("download")
                ? "Thank you, " + r.p("name") + ". The texture of " + name + " will be sent to " + r.p("email") + "."
                : type.equals("inquiry")
                ? "Thank you, " + r.p("name") + ". Your inquiry about " + name + " is number " + s(row, "id")
                + "; we will reply to " + r.p("email") + "."
                : "Thank you, " + r.p("name") + ". Your message is number " + s(row, "id") + "; we will reply to "
                + r.p("email") + ".";
        Backend.send(r.p("email"), text);
        return Reply.ok(new JsonPrimitive(text));
    }

    /** A visitor's registration; an e-mail already registered, or of an account, is refused. */
    private static JsonObject appRegister(Req r) {
        String email = r.p("email");
        Reply.check(!r.p("name").isEmpty(), "Enter name");
        Reply.check(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Enter valid email id");
        Reply.check(!r.p("password").isEmpty(), "Enter password");
        boolean taken = SignIn.account(email) != null;
        for (JsonElement e : Data.list("registrations")) taken |= s(e.getAsJsonObject(), "email").equalsIgnoreCase(email);
        Reply.check(!taken, "This e-mail is already registered");
        Data.add("registrations", obj("name", r.p("name"), "email", email, "mobile_no", r.p("mobile_no"),
                "profession", r.p("profession"), "password", r.p("password")));
        return Reply.ok("Registered", null);
    }
}
