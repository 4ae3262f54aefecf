package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * Part of the stand-in backend: the dealer's and sub-user's own profile (with photo and the password check that
 * unlocks e-mail and mobile), the country, state and city lists of services_v4/v6, the dealer's contacts, sub-users
 * (accounts in "users" with a parent_id) and their rights, and the customers (architect accounts in "users" with
 * the dealer_id of the dealer they belong to; one added gets an account) with their types.
 * A sub-user works on its dealer's contacts and customers.
 */
final class People {

    /** The photo a new account starts with (the profile screen sends back the photo it shows). */
    private static final String NO_PHOTO = "{base}files/9e9e9e.png";

    private People() {
    }

    static void register() {
        Backend.on("update_dealer_info", People::updateProfile);
        Backend.on("update_dealer_sub_user_info", People::updateProfile);
        Backend.on("check_password", r -> {
            Reply.check(s(r.user(), "password").equals(r.p("password")), "Wrong password");
            return Reply.ok("Password verified", null);
        });
        for (String endpoint : new String[]{"services_v4.php", "services_v6.php"}) {
            Backend.on(endpoint, "get_country", r -> places(Data.list("countries"), "country"));
            Backend.on(endpoint, "get_state", r -> places(child(Data.list("countries"), r.p("country_id"), "states"), "state"));
            Backend.on(endpoint, "get_city", r -> places(child(states(), r.p("state_id"), "cities"), "city"));
        }
        Backend.on("fetch_dealer_contacts", r -> page(Data.where("dealer_contacts", c -> s(c, "dealer_id").equals(dealer(r))),
                r, "No contacts found", c -> {
                    JsonObject row = Data.without(c, "id", "dealer_id");
                    row.addProperty("contact_id", s(c, "id"));
                    return row;
                }));
        Backend.on("create_dealer_contacts", r -> {
            Reply.check(!r.p("contact_person_name").isEmpty() && !r.p("contact_person_mobile_no_1").isEmpty(),
                    "Enter the contact's name and mobile number");
            Data.add("dealer_contacts", contact(obj("dealer_id", dealer(r)), r));
            return Reply.ok("Contact added successfully", null);
        });
        Backend.on("update_dealer_contacts", r -> {
            contact(owned("dealer_contacts", r.p("contact_id"), r), r);
            return Reply.ok(text("Contact updated successfully"));
        });
        Backend.on("delete_dealer_contacts", r -> {
            owned("dealer_contacts", r.p("contact_id"), r);
            Data.remove("dealer_contacts", c -> s(c, "id").equals(r.p("contact_id")));
            return Reply.ok(text("Contact deleted successfully"));
        });
        Backend.on("fetch_dealer_sub_user", r -> page(subUsers(r), r, "No users found", u -> obj("sub_user_id", s(u, "id"),
                "name", s(u, "name"), "mobile_no", s(u, "mobile_no"), "email", s(u, "email"))));
        Backend.on("create_dealer_sub_user", People::createSubUser);
        Backend.on("update_dealer_sub_user", r -> {
            JsonObject u = subUser(r);
            Reply.check(!r.p("name").isEmpty() && !r.p("mobile_no").isEmpty(), "Enter the user's name and mobile number");
            JsonObject other = SignIn.account(r.p("email"));
            Reply.check(other == null || other == u, "This e-mail is not available");
            u.addProperty("name", r.p("name"));
            u.addProperty("mobile_no", r.p("mobile_no"));
            u.addProperty("mobile", r.p("mobile_no"));
            if (!r.p("password").isEmpty()) u.addProperty("password", r.p("password"));
            if (!r.p("email").isEmpty()) u.addProperty("email", r.p("email"));
            return Reply.ok(text("User updated successfully"));
        });
        Backend.on("delete_dealer_sub_user", r -> {
            JsonObject u = subUser(r);
            Data.remove("users", x -> x == u);
            return Reply.ok(text("User deleted successfully"));
        });
        Backend.on("fetch_dealer_sub_user_rights", r -> {
            JsonObject rights = rights(subUser(r));
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.list("sub_user_rights")) {
                JsonObject right = e.getAsJsonObject();
                out.add(obj("page_id", s(right, "id"), "page_name", s(right, "name"),
                        "is_selected", !"0".equals(s(rights, s(right, "id")))));
            }
            return Reply.ok(out);
        });
        Backend.on("update_dealer_sub_user_rights", r -> {
            JsonObject rights = rights(subUser(r));
            JsonElement sent = r.j("rights");
            Reply.check(sent != null && sent.isJsonObject(), "No rights sent");
            for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet())
                rights.addProperty(e.getKey(), "1".equals(e.getValue().getAsString()) ? "1" : "0");
            return Reply.ok(text("Rights saved successfully"));
        });
        Backend.on("fetch_architect", r -> {
            String term = r.p("search_term").toLowerCase();
            JsonArray rows = Data.where("users", a -> s(a, "user_type").equals("architect_user") && s(a, "dealer_id").equals(dealer(r))
                    && (s(a, "name") + " " + s(a, "company_name") + " " + s(a, "email") + " " + s(a, "mobile_no"))
                    .toLowerCase().contains(term));
            return page(rows, r, "No customers found", People::customer);
        });
        Backend.on("create_architect", r -> {
            architect(obj("password", r.p("password"), "code", "", "user_type", "architect_user", "dealer_type", "",
                    "filepath", NO_PHOTO, "dealer_id", dealer(r)), r, null);
            return Reply.ok("Customer added successfully", text("Customer added successfully"));
        });
        Backend.on("update_architect", r -> {
            architect(customer(r), r, r.p("id"));
            return Reply.ok(text("Customer updated successfully"));
        });
        Backend.on("delete_architect", r -> {
            customer(r).remove("dealer_id");
            return Reply.ok(text("Customer deleted successfully"));
        });
        Backend.on("fetch_architect_type", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.list("architect_types"))
                out.add(obj("id", s(e.getAsJsonObject(), "id"), "type", s(e.getAsJsonObject(), "name")));
            return Reply.ok(out);
        });
    }

    /** The dealer a call works for: the account itself, or a sub-user's parent. */
    static String dealer(Req r) {
        return Data.dealerOf(r.user());
    }

    private static JsonElement text(String message) {
        return new com.google.gson.JsonPrimitive(message);
    }

    /** Newest first, paged; a dealer who has none of them is told so. */
    private static JsonObject page(JsonArray rows, Req r, String none, java.util.function.Function<JsonObject, JsonObject> view) {
        if (rows.size() == 0) return Reply.fail(404, none);
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) newest.add(view.apply(rows.get(i).getAsJsonObject()));
        return Reply.ok(r.p("page_size").isEmpty() ? newest : Data.page(newest, r));
    }

    /** A row of that kind that belongs to the caller's dealer. */
    private static JsonObject owned(String kind, String id, Req r) {
        JsonObject row = Data.get(kind, id);
        Reply.check(s(row, "dealer_id").equals(dealer(r)), "Not yours: " + id);
        return row;
    }

    private static JsonObject updateProfile(Req r) {
        JsonObject u = r.user();
        boolean sub = s(u, "user_type").equals("dealer_sub_user");
        String name = r.p(sub ? "name" : "dealer_name");
        Reply.check(!name.isEmpty(), "Enter your name");
        Reply.check(!r.p("mobile_no").isEmpty(), "Enter your mobile number");
        JsonObject other = SignIn.account(r.p("email"));
        Reply.check(!r.p("email").isEmpty() && (other == null || other == u), "This e-mail is not available");
        u.addProperty("name", name);
        u.addProperty("email", r.p("email"));
        u.addProperty("mobile_no", r.p("mobile_no"));
        u.addProperty("mobile", r.p("mobile_no"));
        if (!sub) {
            u.addProperty("dealer_name", name);
            for (String k : new String[]{"company_name", "dealer_user_name", "birth_date", "address", "country_id",
                    "state_id", "city_id", "landline_no"})
                u.addProperty(k, r.p(k));
        }
        if (!r.p("image_content").isEmpty())
            u.addProperty("filepath", Backend.saveFile(Base64.getMimeDecoder().decode(r.p("image_content")), "png"));
        JsonObject reply = Reply.ok(text("Your profile has been updated"));
        reply.addProperty("filepath", s(u, "filepath"));
        return reply;
    }

    private static JsonObject places(JsonArray rows, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows)
            out.add(obj(kind + "_id", s(e.getAsJsonObject(), "id"), kind + "_name", s(e.getAsJsonObject(), "name")));
        return Reply.ok(out);
    }

    /** The {@code key} list of the row with that id, or none. */
    private static JsonArray child(JsonArray rows, String id, String key) {
        for (JsonElement e : rows)
            if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject().getAsJsonArray(key);
        return new JsonArray();
    }

    private static JsonArray states() {
        JsonArray all = new JsonArray();
        for (JsonElement c : Data.list("countries")) all.addAll(c.getAsJsonObject().getAsJsonArray("states"));
        return all;
    }

    private static JsonObject contact(JsonObject c, Req r) {
        for (String k : new String[]{"contact_person_name", "contact_person_mobile_no_1", "contact_person_mobile_no_2",
                "contact_office_number", "email"})
            c.addProperty(k, r.p(k));
        return c;
    }

    private static JsonArray subUsers(Req r) {
        return Data.where("users", u -> s(u, "user_type").equals("dealer_sub_user") && s(u, "parent_id").equals(dealer(r)));
    }

    /** The caller's sub-user named by sub_user_id. */
    private static JsonObject subUser(Req r) {
        JsonObject u = Data.get("users", r.p("sub_user_id"));
        Reply.check(s(u, "parent_id").equals(dealer(r)) && s(u, "user_type").equals("dealer_sub_user"),
                "Not your user: " + r.p("sub_user_id"));
        return u;
    }

    /** The account's rights map (made when it has none). */
    private static JsonObject rights(JsonObject u) {
        if (!u.has("rights")) u.add("rights", new JsonObject());
        return u.getAsJsonObject("rights");
    }

    private static JsonObject createSubUser(Req r) {
        Reply.check(!r.p("name").isEmpty() && !r.p("email").isEmpty() && !r.p("mobile_no").isEmpty(),
                "Enter the user's name, e-mail and mobile number");
        Reply.check(r.p("password").length() >= 6, "The password needs at least 6 characters");
        Reply.check(SignIn.account(r.p("email")) == null, "An account with this e-mail already exists");
        JsonObject dealer = Data.get("users", dealer(r));
        JsonObject rights = new JsonObject();
        for (JsonElement e : Data.list("sub_user_rights")) rights.addProperty(s(e.getAsJsonObject(), "id"), "1");
        JsonObject u = Data.add("users", obj("email", r.p("email"), "password", r.p("password"), "code", "",
                "user_type", "dealer_sub_user", "dealer_type", "", "parent_id", s(dealer, "id"), "name", r.p("name"),
                "company_name", s(dealer, "company_name"), "filepath", NO_PHOTO, "mobile", r.p("mobile_no"),
                "mobile_no", r.p("mobile_no"), "dealer_id", s(dealer, "id"), "rights", rights));
        u.addProperty("sub_user_id", s(u, "id"));
        return Reply.ok("User added successfully", null);
    }

    /** The caller's customer named by id. */
    private static JsonObject customer(Req r) {
        JsonObject a = Data.get("users", r.p("id"));
        Reply.check(s(a, "user_type").equals("architect_user") && s(a, "dealer_id").equals(dealer(r)), "Not your customer: " + r.p("id"));
        return a;
    }

    /** A customer as its lists read it, with its figures counted from the collections shared with it. */
    private static JsonObject customer(JsonObject a) {
        JsonObject row = new JsonObject();
        for (String k : CUSTOMER) row.addProperty(k, s(a, k));
        String id = s(a, "id");
        row.addProperty("total_shared_presentation", Data.where("presentations", p -> p.has("architect_ids")
                && p.getAsJsonArray("architect_ids").contains(a.get("id"))).size());
        row.addProperty("total_likes", Data.where("presentations", p -> p.has("architect_ids")
                && p.getAsJsonArray("architect_ids").contains(a.get("id")) && p.has("is_like") && p.get("is_like").getAsBoolean()).size());
        row.addProperty("total_comments", Data.where("comments", c -> s(c, "user_id").equals(id)).size());
        row.addProperty("total_specifications", Data.where("specifications", c -> s(c, "architect_id").equals(id)).size());
        row.addProperty("total_orders", Data.where("presentation_orders", c -> s(c, "architect_id").equals(id)).size());
        return row;
    }

    private static final String[] CUSTOMER = {"id", "name", "mobile_no", "email", "company_name", "address", "website",
            "birth_date", "anniversary_date", "designation", "architect_type_id", "profession", "invite", "country_id",
            "state_id", "city_id"};

    /**
     * Writes the form into a customer (a new one when {@code id} is null). Places and profession are ids; one not
     * chosen is stored as 0 (none), the way the edit screen reads it back.
     */
    private static void architect(JsonObject a, Req r, String id) {
        Reply.check(!r.p("name").isEmpty() && !r.p("mobile_no").isEmpty() && !r.p("email").isEmpty(),
                "Enter the customer's name, mobile number and e-mail");
        JsonObject other = SignIn.account(r.p("email"));
        Reply.check(other == null || other == a, "An account with this e-mail already exists");
        for (String k : new String[]{"name", "mobile_no", "email", "company_name", "address", "website", "birth_date",
                "anniversary_date", "designation"})
            a.addProperty(k, r.p(k));
        a.addProperty("mobile", r.p("mobile_no"));
        for (String k : new String[]{"architect_type_id", "profession", "country_id", "state_id", "city_id"})
            a.addProperty(k, String.valueOf(r.i(k, 0)));
        a.addProperty("invite", r.p("invite").equals("true") || r.p("invite").equals("1") ? "1" : "0");
        if (id == null) Data.add("users", a);
    }
}
