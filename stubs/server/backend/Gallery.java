package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in backend: the veneer gallery (groups with their sizes, search, suggestions, sort, filters,
 * the selected groups, product info), a group's sizes, the cart (add, change, remove, edited image, check out as an
 * inquiry or a direct order, stored in "orders"), the dealers an admin orders for, giving groups to architects,
 * sub-users and dealers ("group_assignments"), and adding groups to presentations ("presentations").
 */
final class Gallery {

    private Gallery() {
    }

    static void register() {
        Backend.on("grouplist", Gallery::groupList);
        Backend.on("dealer_sub_user_grouplist", Gallery::groupList);
        Backend.on("get_selected_grouplist", r -> {
            JsonArray out = new JsonArray();
            for (String id : ids(r.j("product_ids"))) {
                JsonObject g = Data.find("groups", "id", id);
                if (g != null) out.add(row(g));
            }
            return Reply.ok(out);
        });
        Backend.on("get_sort_form", r -> Reply.ok(Data.list("sort_options")));
        Backend.on("get_filters", r -> Reply.ok(filters("filters")));
        Backend.on("get_advanced_serach", r -> Reply.ok(filters("advanced_filters")));
        Backend.on("auto_search_sale_item_name", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : search(visible(r.user()), r.p("search_term")))
                if (out.size() < 10) out.add(obj("name", s(e.getAsJsonObject(), "commercial_name"),
                        "name2", s(e.getAsJsonObject(), "image_original")));
            return Reply.ok(out);
        });
        Backend.on("get_product_info", r -> Reply.ok(info(Data.get("groups", r.p("product_group_id")))));
        Backend.on("update_group_info", r -> {
            r.user();
            JsonObject g = Data.get("groups", r.p("product_group_id"));
            Reply.check(!r.p("commercial_name").isEmpty(), "Enter product name");
            g.addProperty("commercial_name", r.p("commercial_name"));
            g.addProperty("description", r.p("description"));
            return Reply.ok(new JsonPrimitive("Group info updated"));
        });
        Backend.on("getSizes", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : Data.get("groups", r.p("product_group_id")).getAsJsonArray("sizes"))
                out.add(Data.get("sizes", id.getAsString()));
            return Reply.ok(out);
        });
        Backend.on("add_new_size_in_product", r -> {
            r.user();
            JsonObject g = Data.get("groups", r.p("product_group_id"));
            String size = g.getAsJsonArray("sizes").get(0).getAsString();
            JsonObject ps = Data.add("product_sizes", obj("product_group_id", s(g, "id"), "size_id", size, "quantity", 0));
            return Reply.ok(obj("size_id", Integer.parseInt(size), "qty", 0, "product_size_id", s(ps, "id")));
        });
        Backend.on("update_size_in_product", r -> {
            r.user();
            JsonObject ps = Data.get("product_sizes", r.p("product_size_id"));
            Reply.check(Data.get("groups", s(ps, "product_group_id")).getAsJsonArray("sizes").contains(
                    new JsonPrimitive(r.p("size_id"))), "Choose a size");
            ps.addProperty("size_id", r.p("size_id"));
            return Reply.ok(obj("size_id", r.p("size_id"), "product_size_id", s(ps, "id")));
        });
        Backend.on("remove_product_size", r -> {
            r.user();
            Data.get("product_sizes", r.p("product_size_id"));
            Data.remove("product_sizes", ps -> s(ps, "id").equals(r.p("product_size_id")));
            return Reply.ok("Size removed", null);
        });
        Backend.on("addtocart", Gallery::addToCart);
        Backend.on("cartlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : cart(r.uid())) out.add(cartRow(e.getAsJsonObject()));
            return Reply.ok(out.size() == 0 ? "Your cart is empty" : "Success", out);
        });
        Backend.on("update_cart", r -> {
            JsonObject line = line(r, r.p("inquiry_id"));
            JsonArray sizes = new JsonArray();
            for (JsonElement e : array(r.j("data"))) {
                JsonObject sq = e.getAsJsonObject();
                if (num(sq.get("qty")) > 0) sizes.add(obj("product_size_id", s(sq, "product_size_id"),
                        "size_id", s(sq, "size_id"), "quantity", num(sq.get("qty"))));
            }
            Reply.check(sizes.size() > 0, "Please enter quantity");
            line.add("sizes", sizes);
            line.addProperty("comment", r.p("description"));
            return Reply.ok("Cart updated", null);
        });
        Backend.on("removecartitem", r -> {
            line(r, r.p("inquiry_id"));
            Data.remove("cart", c -> s(c, "id").equals(r.p("inquiry_id")));
            return Reply.ok("Product removed from cart", null);
        });
        Backend.on("editing_inquiry_image", r -> {
            JsonObject line = line(r, r.p("inquiry_id"));
            if (r.p("is_reset").equals("1")) {
                line.addProperty("image", "");
                return Reply.ok("Image reset", null);
            }
            Reply.check(!r.p("image_content").isEmpty(), "No image");
            line.addProperty("image", Backend.saveFile(Base64.getMimeDecoder().decode(r.p("image_content")), "jpg"));
            return Reply.ok("Image saved", null);
        });
        Backend.on("checkout", r -> {
            JsonObject user = r.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : array(r.j("required_quantity"))) {
                for (Map.Entry<String, JsonElement> l : e.getAsJsonObject().entrySet()) {
                    JsonObject line = Data.get("cart", l.getKey()).deepCopy();
                    JsonObject owner = Data.get("users", s(line, "user_id"));
                    Reply.check(owner == user || s(owner, "dealer_type").equals("admin_dealer"), "Not in your cart");
                    JsonArray sizes = new JsonArray();
                    for (JsonElement q : l.getValue().getAsJsonObject().getAsJsonArray("qty"))
                        for (Map.Entry<String, JsonElement> sq : q.getAsJsonObject().entrySet())
                            sizes.add(obj("product_size_id", sq.getKey(), "size_id", sizeOf(line, sq.getKey()),
                                    "quantity", num(sq.getValue())));
                    line.add("sizes", sizes);
                    line.addProperty("comment", s(l.getValue().getAsJsonObject(), "remarks"));
                    items.add(line);
                }
            }
            return placeOrder(user, items, "inquiry", "Your inquiry has been sent");
        });
        Backend.on("confirmorder", r -> {
            JsonObject user = r.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : array(r.j("confirm_inquiry")))
                for (String id : e.getAsJsonObject().keySet()) items.add(Data.get("cart", id));
            return placeOrder(user, items, "order", "Your order has been placed");
        });
        Backend.on("services_v6.php", "dealerlist", r -> {
            Reply.check(s(r.user(), "dealer_type").equals("admin_dealer"), "Only an admin dealer orders for a dealer");
            JsonArray out = new JsonArray();
            for (JsonElement e : dealers(r)) {
                JsonObject d = e.getAsJsonObject();
                out.add(obj("dealer_id", s(d, "id"), "dealer_name", s(d, "company_name"),
                        "auth_token", Data.openSession(d)));
            }
            return Reply.ok(out);
        });
        Backend.on("services_v4.php", "dealerlist", Gallery::dealersList);
        Backend.on("dealerslist", Gallery::dealersList);
        Backend.on("group_assign_to_architect", r -> assign(r, "architect_id", "Groups assigned to the architect"));
        Backend.on("group_assign_to_sub_user", r -> assign(r, "dealers_sub_user_id", "Groups assigned to the sub user"));
        Backend.on("groupassign", r -> assign(r, "dealer_id", "Groups assigned to the dealers"));
        Backend.on("add_to_presentation", Gallery::addToPresentation);
        Backend.on("get_shared_presentation_dropdown_list", r -> {
            String dealer = Data.dealerOf(r.user());
            JsonArray shared = Data.where("presentations", p -> s(p, "dealer_id").equals(dealer)
                    && s(p, "type").equals("shared") && s(p, "name").toLowerCase().contains(r.p("search").toLowerCase()));
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.page(shared, r))
                out.add(obj("presentation_user_id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
            return Reply.ok(out);
        });
    }

    /** The groups an account sees: all for a dealer; those given to it for a sub-user or an architect. */
    static JsonArray visible(JsonObject user) {
        if (s(user, "user_type").equals("dealer")) return Data.list("groups");
        String uid = s(user, "id");
        return Data.where("groups", g -> Data.where("group_assignments",
                a -> s(a, "user_id").equals(uid) && s(a, "group_id").equals(s(g, "id"))).size() > 0);
    }

    /** A group as the gallery, the detail pager and the selected-items screen read it. */
    static JsonObject row(JsonObject g) {
        JsonArray sizes = new JsonArray();
        int total = 0;
        for (JsonElement e : Data.where("product_sizes", ps -> s(ps, "product_group_id").equals(s(g, "id")))) {
            JsonObject ps = e.getAsJsonObject();
            total += ps.get("quantity").getAsInt();
            sizes.add(obj("product_size_id", s(ps, "id"), "size_id", s(ps, "size_id"),
                    "size_name", name("sizes", s(ps, "size_id")), "quantity", ps.get("quantity")));
        }
        JsonObject product = Data.get("products", s(g, "product_id"));
        return obj("product_group_id", s(g, "id"), "group_id", s(g, "id"), "group_name", "Group " + s(g, "id"),
                "product_id", s(g, "product_id"), "product_name", s(product, "name"),
                "commercial_name", s(g, "commercial_name"), "image_original", s(g, "image_original"),
                "image", s(g, "image"), "image_big", s(g, "image"), "created_at", s(g, "created_at"),
                "description", s(g, "description"), "total_qty", String.valueOf(total),
                "total_available_sizes", String.valueOf(g.getAsJsonArray("sizes").size()),
                "label1", s(g, "label1"), "label2", s(g, "label2"), "label3", s(g, "label3"),
                "placement_id", s(g, "placement_id"), "placement_name", name("placements", s(g, "placement_id")),
                "value_added_process", names("processes", g.getAsJsonArray("value_added_process")),
                "grain_id", s(g, "grain_id"), "grain_name", name("grains", s(g, "grain_id")),
                "series_id", s(g, "series_id"), "series_name", name("series", s(g, "series_id")),
                "plywood_category", s(g, "plywood_category"),
                "plywood_category_name", name("plywood_categories", s(g, "plywood_category")),
                "category_name", name("plywood_categories", s(g, "plywood_category")),
                "characters_name", names("characters", g.getAsJsonArray("characters")),
                "green_rating", s(g, "green_rating"), "gradation", s(g, "gradation"),
                "exclusivity", s(g, "exclusivity"), "sizes_quantity", sizes);
    }

    private static JsonObject groupList(Req r) {
        JsonObject user = r.user();
        JsonArray rows = search(visible(user), r.p("search_term"));
        JsonObject chosen = new JsonObject();
        JsonElement filters = r.j("filters");
        for (JsonElement f : filters == null ? new JsonArray() : filters.isJsonArray() ? filters.getAsJsonArray() : array(filters))
            for (Map.Entry<String, JsonElement> e : f.getAsJsonObject().entrySet()) {
                List<String> wanted = ids(e.getValue());
                chosen.add(e.getKey(), e.getValue());
                rows = filter(rows, g -> {
                    JsonElement v = g.get(e.getKey());
                    if (v == null) return false;
                    for (String id : v.isJsonArray() ? ids(v) : Collections.singletonList(v.getAsString()))
                        if (wanted.contains(id)) return true;
                    return false;
                });
            }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : rows) sorted.add(row(e.getAsJsonObject()));
        JsonElement sort = r.j("sort");
        if (sort != null && sort.isJsonObject())
            for (Map.Entry<String, JsonElement> e : sort.getAsJsonObject().entrySet()) sorted.sort(order(e.getValue().getAsString()));
        JsonArray all = new JsonArray();
        sorted.forEach(all::add);
        JsonArray similar = new JsonArray();
        if (!r.p("search_term").isEmpty() && r.i("start_index", 0) == 0 && all.size() > 0) {
            String series = s(all.get(0).getAsJsonObject(), "series_id");
            for (JsonElement e : visible(user))
                if (similar.size() < 6 && s(e.getAsJsonObject(), "series_id").equals(series) && !rows.contains(e))
                    similar.add(row(e.getAsJsonObject()));
        }
        JsonObject available = new JsonObject();
        available.add("placement_id", options("placements", chosen.get("placement_id")));
        available.add("value_added_process", options("processes", chosen.get("value_added_process")));
        JsonObject reply = Reply.ok(Data.page(all, r));
        reply.add("available_filters", available);
        reply.add("similar_itmes", similar);
        reply.addProperty("total_group", String.valueOf(all.size()));
        reply.addProperty("cart_count", String.valueOf(cart(cartOwner(user)).size()));
        reply.addProperty("start_index", r.i("start_index", 0));
        reply.addProperty("page_size", r.i("page_size", 10));
        return reply;
    }

    private static Comparator<JsonObject> order(String option) {
        Comparator<JsonObject> qty = Comparator.comparingInt(g -> Integer.parseInt(s(g, "total_qty")));
        Comparator<JsonObject> date = Comparator.comparing(g -> s(g, "created_at"));
        switch (option) {
            case "newest": return date.reversed();
            case "oldest": return date;
            case "qty_high": return qty.reversed();
            case "qty_low": return qty;
            case "name": return Comparator.comparing(g -> s(g, "commercial_name"));
            default: throw new Reply.Refused(409, "Unknown sort: " + option);
        }
    }

    /** The rows whose name, product, photo number or series holds the text (all for an empty text). */
    private static JsonArray search(JsonArray groups, String text) {
        String t = text.toLowerCase();
        return filter(groups, g -> (s(g, "commercial_name") + " " + name("products", s(g, "product_id")) + " "
                + s(g, "image_original") + " " + name("series", s(g, "series_id"))).toLowerCase().contains(t));
    }

    private static JsonArray filter(JsonArray rows, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) if (test.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** Filter groups with their options: each group's "id" is the field of a group it matches, "of" its kind. */
    private static JsonArray filters(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list(key)) {
            JsonObject f = Data.without(e.getAsJsonObject(), "of");
            f.add("data", Data.list(s(e.getAsJsonObject(), "of")));
            out.add(f);
        }
        return out;
    }

    private static JsonArray options(String kind, JsonElement chosen) {
        List<String> ids = chosen == null ? new ArrayList<>() : ids(chosen);
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list(kind)) {
            JsonObject o = e.getAsJsonObject();
            out.add(obj("id", s(o, "id"), "name", s(o, "name"), "selected", ids.contains(s(o, "id")) ? "1" : "0"));
        }
        return out;
    }

    private static JsonObject info(JsonObject g) {
        JsonObject row = row(g);
        return obj("eco_friendly_rate", s(g, "green_rating") + " Star",
                "placement_id", params("placements", s(g, "placement_id")),
                "veneers_thickness", array(obj("id", "1", "name", s(g, "thickness"))),
                "plywood_category", params("plywood_categories", s(g, "plywood_category")),
                "timber_colour", array(obj("id", "1", "name", s(g, "timber_colour"))),
                "grain_direction", params("grains", s(g, "grain_id")),
                "timber", params("products", s(g, "product_id")),
                "value_added_process", params("processes", g.getAsJsonArray("value_added_process")),
                "characters", params("characters", g.getAsJsonArray("characters")),
                "collection", params("series", s(g, "series_id")),
                "sizes_quantity", row.get("sizes_quantity"));
    }

    private static JsonArray params(String kind, Object ids) {
        JsonArray out = new JsonArray();
        for (String id : ids instanceof JsonArray ? ids((JsonArray) ids) : Collections.singletonList((String) ids))
            out.add(Data.get(kind, id));
        return out;
    }

    private static JsonObject addToCart(Req r) {
        JsonObject user = r.user();
        String owner = cartOwner(user);
        for (JsonElement e : array(r.j("Groups"))) {
            JsonObject g = e.getAsJsonObject();
            Data.get("groups", s(g, "product_group_id"));
            JsonArray sizes = new JsonArray();
            for (JsonElement q : g.getAsJsonArray("required_quantity"))
                for (Map.Entry<String, JsonElement> sq : q.getAsJsonObject().entrySet())
                    if (num(sq.getValue()) > 0) sizes.add(obj("product_size_id", sq.getKey(),
                            "size_id", s(Data.get("product_sizes", sq.getKey()), "size_id"), "quantity", num(sq.getValue())));
            Reply.check(sizes.size() > 0, "Please enter quantity");
            Data.remove("cart", c -> s(c, "user_id").equals(owner) && s(c, "product_group_id").equals(s(g, "product_group_id")));
            Data.add("cart", obj("user_id", owner, "product_group_id", s(g, "product_group_id"),
                    "comment", s(g, "remarks"), "image", "", "sizes", sizes));
        }
        JsonObject reply = Reply.ok("Added to cart", null);
        reply.addProperty("cart_count", String.valueOf(cart(owner).size()));
        return reply;
    }

    /** A cart line as the cart screen reads it: the group's names and stock, the line's sizes, remark and image. */
    private static JsonObject cartRow(JsonObject line) {
        JsonObject g = row(Data.get("groups", s(line, "product_group_id")));
        JsonArray sizes = new JsonArray();
        for (JsonElement e : line.getAsJsonArray("sizes")) {
            JsonObject sq = e.getAsJsonObject();
            sizes.add(obj("product_size_id", s(sq, "product_size_id"), "size_id", s(sq, "size_id"),
                    "size_name", name("sizes", s(sq, "size_id")), "quantity", s(sq, "quantity")));
        }
        String image = s(line, "image").isEmpty() ? s(g, "image") : s(line, "image");
        return obj("inquiry_id", s(line, "id"), "product_group_id", s(g, "product_group_id"),
                "product_name", s(g, "commercial_name"), "group_name", s(g, "group_name"),
                "image_original", s(g, "image_original"), "image", image, "image_big", image,
                "category_name", s(g, "category_name"), "series_name", s(g, "series_name"),
                "comment", s(line, "comment"), "total_qty", s(g, "total_qty"),
                "total_available_sizes", s(g, "total_available_sizes"), "sizes_quantity", sizes);
    }

    /** The inquiry or order of the token's dealer made of those cart lines (with their sizes), which leave the cart. */
    private static JsonObject placeOrder(JsonObject user, List<JsonObject> lines, String status, String message) {
        Reply.check(!lines.isEmpty(), "Your cart is empty");
        int next = 0;
        for (JsonElement o : Data.list("orders")) next = Math.max(next, lastId(o.getAsJsonObject()));
        JsonArray items = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject g = row(Data.get("groups", s(line, "product_group_id")));
            JsonArray sizes = new JsonArray();
            for (JsonElement e : line.getAsJsonArray("sizes")) {
                JsonObject sq = e.getAsJsonObject();
                if (sq.get("quantity").getAsInt() > 0) sizes.add(obj("id", s(sq, "product_size_id"),
                        "size_id", s(sq, "size_id"), "size", name("sizes", s(sq, "size_id")), "quantity", sq.get("quantity").getAsInt()));
            }
            Reply.check(sizes.size() > 0, "Please enter quantity for " + s(g, "commercial_name"));
            String image = s(line, "image").isEmpty() ? s(g, "image") : s(line, "image");
            items.add(obj("id", String.valueOf(++next), "group_id", s(g, "group_id"), "product_name", s(g, "commercial_name"),
                    "image", image, "image_original", s(g, "image_original"), "group_name", s(g, "group_name"),
                    "series_name", s(g, "series_name"), "sizes", sizes, "remark", s(line, "comment")));
        }
        Data.add("orders", obj("dealer_id", Data.dealerOf(user), "status", status,
                "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "remark", "", "items", items));
        for (JsonObject line : lines) Data.remove("cart", c -> s(c, "id").equals(s(line, "id")));
        return Reply.ok(message, null);
    }

    private static JsonObject assign(Req r, String usersKey, String message) {
        r.user();
        List<String> users = ids(r.j(usersKey));
        JsonArray groups = array(r.j("group_id"));
        Reply.check(!users.isEmpty() && groups.size() > 0, "Select the groups and the users");
        for (JsonElement e : groups)
            for (String group : e.getAsJsonObject().keySet()) {
                Data.get("groups", group);
                for (String user : users)
                    if (Data.where("group_assignments", a -> s(a, "group_id").equals(group) && s(a, "user_id").equals(user)).size() == 0)
                        Data.add("group_assignments", obj("group_id", group, "user_id", user));
            }
        return Reply.ok(message, null);
    }

    private static JsonObject addToPresentation(Req r) {
        String dealer = Data.dealerOf(r.user());
        String id = r.p("master_presentation_id").isEmpty() ? r.p("shared_presentation_id") : r.p("master_presentation_id");
        Reply.check(!id.isEmpty(), "Select a presentation");
        JsonObject p = Data.get("presentations", id);
        Reply.check(s(p, "dealer_id").equals(dealer), "Not your presentation");
        int next = 0;
        for (JsonElement o : Data.list("presentations")) next = Math.max(next, lastId(o.getAsJsonObject()));
        int added = 0;
        for (String group : ids(r.j("product_group_id"))) {
            Data.get("groups", group);
            boolean there = false;
            for (JsonElement i : p.getAsJsonArray("items")) there |= s(i.getAsJsonObject(), "group_id").equals(group);
            if (there) continue;
            p.getAsJsonArray("items").add(obj("id", String.valueOf(++next), "group_id", group));
            added++;
        }
        return Reply.ok(new JsonPrimitive(added + " product(s) added to " + s(p, "name")));
    }

    /** The highest id among the "items" of an order or a presentation (0 when it has none). */
    private static int lastId(JsonObject o) {
        if (!o.has("items")) o.add("items", new JsonArray());
        int last = 0;
        for (JsonElement i : o.getAsJsonArray("items")) last = Math.max(last, num(i.getAsJsonObject().get("id")));
        return last;
    }

    /** The cart lines of an account, oldest first. */
    private static JsonArray cart(String owner) {
        return Data.where("cart", c -> s(c, "user_id").equals(owner));
    }

    private static String cartOwner(JsonObject user) {
        return s(user, "id");
    }

    /** A cart line of this account. */
    private static JsonObject line(Req r, String id) {
        JsonObject line = Data.get("cart", id);
        Reply.check(s(line, "user_id").equals(cartOwner(r.user())), "Not in your cart");
        return line;
    }

    private static String sizeOf(JsonObject line, String productSizeId) {
        for (JsonElement e : line.getAsJsonArray("sizes"))
            if (s(e.getAsJsonObject(), "product_size_id").equals(productSizeId)) return s(e.getAsJsonObject(), "size_id");
        return s(Data.get("product_sizes", productSizeId), "size_id");
    }

    /** The dealers, a page at a time, for the form screens that list them. */
    private static JsonObject dealersList(Req r) {
        r.user();
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.page(dealers(r), r))
            out.add(obj("dealer_id", s(e.getAsJsonObject(), "id"), "dealer_name", s(e.getAsJsonObject(), "company_name")));
        return Reply.ok(out);
    }

    private static JsonArray dealers(Req r) {
        String t = r.p("search_term").toLowerCase();
        return Data.where("users", u -> s(u, "user_type").equals("dealer") && s(u, "dealer_type").equals("dealer")
                && !s(u, "password").isEmpty() && (s(u, "name") + " " + s(u, "company_name")).toLowerCase().contains(t));
    }

    private static String name(String kind, String id) {
        JsonObject o = Data.find(kind, "id", id);
        return o == null ? "" : s(o, "name");
    }

    private static JsonArray names(String kind, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (String id : ids(ids)) out.add(name(kind, id));
        return out;
    }

    /** A quantity sent as a number or as text; 0 when empty or not a number. */
    private static int num(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? 0 : Integer.parseInt(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** A list of ids sent as a JSON array, as its text ("[12, 15]"), or as one value. */
    static List<String> ids(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) e = Backend.parse(e.getAsString());
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        else if (!e.getAsString().isEmpty()) out.add(e.getAsString());
        return out;
    }

    /** A JSON array sent as itself or as its text; one object is a list of one. */
    private static JsonArray array(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonPrimitive()) e = e.getAsString().trim().isEmpty() ? new JsonArray() : Backend.parse(e.getAsString());
        if (e.isJsonArray()) return e.getAsJsonArray();
        JsonArray one = new JsonArray();
        one.add(e);
        return one;
    }
}
