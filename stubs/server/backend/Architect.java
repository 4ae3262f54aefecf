package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

/**
 * Part of the stand-in backend: the architect's side (profile, dealer mapping, the application gallery that dealers
 * share, shared presentations with their specifications and orders, groups assigned, dashboard, points withdrawal).
 */
final class Architect {

    private Architect() {
    }

    static void register() {
        Backend.on("update_architect_info", Architect::updateInfo);
        Backend.on("get_architect_mapping_dealers", r -> {
            String me = r.uid(), search = r.p("search").toLowerCase();
            JsonArray rows = new JsonArray();
            for (JsonElement e : Data.where("architect_mappings", m -> s(m, "architect_id").equals(me))) {
                JsonObject dealer = Data.find("users", "id", s(e.getAsJsonObject(), "dealer_id"));
                if (dealer != null && s(dealer, "name").toLowerCase().contains(search))
                    rows.add(obj("dealer_name", s(dealer, "name")));
            }
            return Reply.ok(Data.page(rows, r));
        });
        Backend.on("architect_mapping", Architect::mapDealer);
        Backend.on("get_design_theme", r -> {
            r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement t : Data.list("design_themes"))
                rows.add(obj("id", t.getAsJsonObject().get("id"), "design_theme_name", s(t.getAsJsonObject(), "design_theme_name")));
            return Reply.ok(rows);
        });
        Backend.on("get_gallery_category", r -> {
            r.user();
            JsonArray rows = new JsonArray();
            for (JsonElement c : Data.list("gallery_categories"))
                rows.add(obj("id", s(c.getAsJsonObject(), "id"), "category_name", s(c.getAsJsonObject(), "category_name")));
            return Reply.ok(rows);
        });
        Backend.on("category_wise_gallery", Architect::categories);
        Backend.on("photo_gallery_list", Architect::galleryList);
        Backend.on("add_photo_in_gallery", r -> saveEntry(r, null));
        Backend.on("update_photo_gallery", r -> saveEntry(r, Data.get("gallery_entries", r.p("id"))));
        Backend.on("get_architect_presentation_list", Architect::presentations);
        Backend.on("architect_presentation_detail", Architect::presentationDetail);
        Backend.on("add_specification", r -> note(r, "specifications", "Your specification has been sent to the dealer"));
        Backend.on("add_architect_order", r -> note(r, "presentation_orders", "Your order has been sent to the dealer"));
        Backend.on("points_withdraw_to_paytm", Architect::withdraw);
        Backend.on("architect_dashboard", r -> {
            String me = r.uid();
            return Reply.ok(obj("number_of_presentation", String.valueOf(shared(r).size()),
                    "total_assigned_photos", String.valueOf(Data.where("group_assignments", a -> s(a, "user_id").equals(me)).size()),
                    "loyalty_points", String.valueOf(DealerDesk.total(me)),
                    // the samples an architect asks for are the orders placed on shared collections
                    "sample_request", String.valueOf(Data.where("presentation_orders", o -> s(o, "architect_id").equals(me)).size())));
        });
        Backend.on("architect_grouplist", r -> {
            String me = r.uid(), search = r.p("search").toLowerCase();
            JsonArray rows = new JsonArray();
            for (JsonElement a : Data.where("group_assignments", x -> s(x, "user_id").equals(me))) {
                JsonObject g = Data.find("groups", "id", s(a.getAsJsonObject(), "group_id"));
                if (g == null || !(s(g, "commercial_name") + " " + s(g, "image_original")).toLowerCase().contains(search)) continue;
                JsonObject row = g.deepCopy();
                for (String key : new String[]{"product_group_id", "group_id"}) row.addProperty(key, s(g, "id"));
                for (String key : new String[]{"group_name", "product_name"}) row.addProperty(key, s(g, "commercial_name"));
                rows.add(row);
            }
            return Reply.ok(Data.page(rows, r));
        });
    }

    /** The collections shared with the signed-in architect, newest first. */
    private static JsonArray shared(Req r) {
        JsonObject me = r.user();
        JsonArray all = Data.where("presentations", p -> s(p, "type").equals("shared") && p.has("architect_ids")
                && p.getAsJsonArray("architect_ids").contains(me.get("id")));
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) rows.add(all.get(i));
        return rows;
    }

    /** A collection shared with the architect (its "presentation_user_id" is its id), refused otherwise. */
    private static JsonObject sharedOne(Req r, String id) {
        for (JsonElement p : shared(r)) if (s(p.getAsJsonObject(), "id").equals(id)) return p.getAsJsonObject();
        throw new Reply.Refused(409, "This collection is not shared with you");
    }

    private static JsonObject presentationInfo(JsonObject p) {
        JsonObject dealer = Data.find("users", "id", s(p, "dealer_id"));
        return obj("presentation_user_id", s(p, "id"), "presentation_id", s(p, "id"), "presentation_title", s(p, "name"),
                "created_at", s(p, "created_at"), "shared_date", s(p, "shared_date"), "shared_by", dealer == null ? "" : s(dealer, "name"),
                "no_of_item", String.valueOf(p.getAsJsonArray("items").size()));
    }

    private static JsonObject presentations(Req r) {
        String search = r.p("search").toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonElement e : shared(r)) {
            JsonObject info = presentationInfo(e.getAsJsonObject());
            if (!(s(info, "presentation_title") + " " + s(info, "shared_by")).toLowerCase().contains(search)) continue;
            rows.add(obj("presentation_user_id", s(info, "presentation_user_id"), "presentation_id", s(info, "presentation_id"),
                    "presentation_title", s(info, "presentation_title"), "created_at", s(info, "created_at"),
                    "item", s(info, "no_of_item"), "shared_by", s(info, "shared_by"), "date_time", s(info, "shared_date")));
        }
        return Reply.ok(Data.page(rows, r));
    }

    private static final String[] NOTE_KEYS = {"id", "presentation_user_id", "product_id", "presentation_id", "product_group_id",
            "party_name", "site_name", "address", "qty", "comment", "dealer_id", "architect_id", "image", "created_at"};

    /** A shared collection's items, each with its sizes and the comments, specifications and orders made on it. */
    private static JsonObject presentationDetail(Req r) {
        JsonObject p = sharedOne(r, r.p("presentation_user_id"));
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject it = PurchasesAndPresentations.item(p, e.getAsJsonObject());
            String group = s(it, "product_group_id");
            JsonArray sizes = new JsonArray();
            if (it.has("sizes_quantity"))
                for (JsonElement z : it.getAsJsonArray("sizes_quantity"))
                    sizes.add(obj("quantity", s(z.getAsJsonObject(), "quantity"), "size_name", s(z.getAsJsonObject(), "size_name")));
            JsonObject row = obj("presentation_id", s(p, "id"), "product_group_id", group, "image_original", s(it, "image_original"),
                    "image_path", s(it, "image"), "image", s(it, "image"), "product_id", s(it, "product_id"),
                    "product_name", s(it, s(it, "commercial_name").isEmpty() ? "product_name" : "commercial_name"),
                    "productGroupSizes", sizes, "IsLike", String.valueOf(p.has("is_like") && p.get("is_like").getAsBoolean()));
            JsonArray comments = new JsonArray();
            for (JsonElement c : about("comments", p, group))
                comments.add(obj("presentation_id", s(p, "id"), "presentation_user_id", s(p, "id"), "product_group_id", group,
                        "comment", s(c.getAsJsonObject(), "comment")));
            row.add("comments", comments);
            row.add("specifications", notes(about("specifications", p, group)));
            row.add("order", notes(about("presentation_orders", p, group)));
            images.add(row);
        }
        return Reply.ok(obj("presentationInfo", presentationInfo(p), "productGroupImages", images));
    }

    private static JsonArray about(String kind, JsonObject p, String group) {
        return Data.where(kind, x -> s(x, "presentation_user_id").equals(s(p, "id")) && s(x, "product_group_id").equals(group));
    }

    private static JsonArray notes(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject n = new JsonObject();
            for (String key : NOTE_KEYS) n.addProperty(key, s(e.getAsJsonObject(), key));
            out.add(n);
        }
        return out;
    }

    /** A specification or an order of one item of a shared collection, with the image as drawn over. */
    private static JsonObject note(Req r, String kind, String message) {
        try {
            return addNote(r, kind, message);
        } catch (Reply.Refused e) {
            // the specification form reads "data" before "success": a refusal carries an empty one
            JsonObject refused = Reply.fail(e.code, e.getMessage());
            refused.addProperty("data", "");
            return refused;
        }
    }

    private static JsonObject addNote(Req r, String kind, String message) {
        JsonObject p = sharedOne(r, r.p("presentation_user_id"));
        boolean inIt = false;
        for (JsonElement e : p.getAsJsonArray("items"))
            inIt |= r.p("product_group_id").equals(PurchasesAndPresentations.groupId(e.getAsJsonObject()));
        Reply.check(inIt, "This product is not in the collection");
        for (String key : new String[]{"party_name", "site_name", "address", "comment"}) Reply.check(!r.p(key).isEmpty(), "Fill Detail");
        Reply.check(r.p("qty").matches("[0-9]+") && Integer.parseInt(r.p("qty")) > 0, "Enter the quantity as a number");
        String image = r.p("image_content").isEmpty() ? "" : Backend.saveFile(Base64.getMimeDecoder().decode(r.p("image_content")), "png");
        JsonObject row = Data.add(kind, obj("presentation_user_id", s(p, "id"), "presentation_id", s(p, "id"),
                "product_id", r.p("product_id"), "product_group_id", r.p("product_group_id"), "party_name", r.p("party_name"),
                "site_name", r.p("site_name"), "address", r.p("address"), "qty", r.p("qty"), "comment", r.p("comment"),
                "dealer_id", s(p, "dealer_id"), "architect_id", r.uid(), "image", image,
                "created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
        return Reply.ok(message, row);
    }

    private static int number(String text) {
        return text.matches("[0-9]+") ? Integer.parseInt(text) : 0;
    }

    /** Pays points out to the architect's Paytm wallet: a debit in the points ledger. */
    private static JsonObject withdraw(Req r) {
        String me = r.uid();
        int wanted = number(r.p("points")), have = DealerDesk.total(me);
        Reply.check(wanted > 0, "Enter the points to withdraw");
        Reply.check(wanted <= have, "You have only " + have + " points");
        Data.add("points", obj("user_id", me, "created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "particulars", "Withdrawn to Paytm", "credit", null, "debit", String.valueOf(wanted)));
        return Reply.ok(wanted + " points will be sent to your Paytm wallet", null);
    }

    /** The profile form: its fields, the type's name, and a new photo (Base64 PNG) kept as the account's filepath. */
    private static JsonObject updateInfo(Req r) {
        JsonObject u = r.user();
        String name = r.p("name").isEmpty() ? r.p("dealer_name") : r.p("name");
        Reply.check(!name.isEmpty(), "Enter your name");
        u.addProperty("name", name);
        for (String key : new String[]{"company_name", "birth_date", "address", "website", "anniversary_date", "designation"})
            if (r.params.containsKey(key)) u.addProperty(key, r.p(key));
        if (!r.p("architect_type_id").isEmpty() && !r.p("architect_type_id").equals("0")) {
            JsonObject type = Data.get("architect_types", r.p("architect_type_id"));
            u.addProperty("architect_type_id", s(type, "id"));
            u.addProperty("architect_type_name", s(type, "name"));
        }
        if (!r.p("image_content").isEmpty())
            u.addProperty("filepath", Backend.saveFile(Base64.getMimeDecoder().decode(r.p("image_content")), "png"));
        JsonObject reply = Reply.ok("Your profile has been updated", new JsonPrimitive("Your profile has been updated"));
        reply.addProperty("filepath", s(u, "filepath"));
        return reply;
    }

    /** Maps the architect to the dealer whose code (as the dealer's profile shows it: "DEL00" and its id) was typed. */
    private static JsonObject mapDealer(Req r) {
        String me = r.uid(), code = r.p("dealer_code");
        JsonObject dealer = null;
        for (JsonElement e : Data.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (s(u, "user_type").equals("dealer") && ("DEL00" + s(u, "id")).equalsIgnoreCase(code)) dealer = u;
        }
        Reply.check(dealer != null, "No dealer has the code " + code);
        String dealerId = s(dealer, "id");
        Reply.check(Data.where("architect_mappings", m -> s(m, "architect_id").equals(me) && s(m, "dealer_id").equals(dealerId)).size() == 0,
                s(dealer, "name") + " is already mapped to you");
        Data.add("architect_mappings", obj("architect_id", me, "dealer_id", dealerId, "created_at", LocalDate.now().toString()));
        return Reply.ok("You are now mapped to " + s(dealer, "name"), null);
    }

    /** The gallery's categories, each with its number of entries and the photo of its newest entry. */
    private static JsonObject categories(Req r) {
        r.user();
        String search = r.p("search").toLowerCase();
        JsonArray rows = new JsonArray();
        for (JsonElement e : Data.list("gallery_categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!s(c, "category_name").toLowerCase().contains(search)) continue;
            JsonArray entries = inCategory(s(c, "id"));
            String image = s(c, "image_path");
            for (JsonElement entry : entries) {
                JsonArray photos = entry.getAsJsonObject().getAsJsonArray("photos");
                if (photos.size() > 0) image = s(photos.get(0).getAsJsonObject(), "image_path");
            }
            rows.add(obj("category_id", s(c, "id"), "category_name", s(c, "category_name"), "image_path", image,
                    "total", String.valueOf(entries.size())));
        }
        return Reply.ok(Data.page(rows, r));
    }

    private static JsonArray inCategory(String categoryId) {
        return Data.where("gallery_entries", g -> g.getAsJsonArray("category_ids").contains(new JsonPrimitive(categoryId)));
    }

    /** One entry ("id"), or the entries of a category, newest first, searched in their texts. */
    private static JsonObject galleryList(Req r) {
        r.user();
        JsonArray found = !r.p("id").isEmpty() ? Data.where("gallery_entries", g -> s(g, "id").equals(r.p("id")))
                : r.p("category_id").isEmpty() ? Data.list("gallery_entries") : inCategory(r.p("category_id"));
        String search = r.p("search").toLowerCase();
        JsonArray rows = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            JsonObject g = found.get(i).getAsJsonObject();
            String text = (s(g, "title") + " " + s(g, "project_name") + " " + s(g, "project_city") + " " + s(g, "architect_name")
                    + " " + s(g, "product_used")).toLowerCase();
            if (text.contains(search)) rows.add(entry(g));
        }
        return Reply.ok(Data.page(rows, r));
    }

    /** An entry as GalleryModel reads it: its categories' ids and names joined by commas, its theme's name. */
    private static JsonObject entry(JsonObject g) {
        JsonObject out = Data.without(g, "user_id", "category_ids", "photos");
        StringBuilder ids = new StringBuilder(), names = new StringBuilder();
        for (JsonElement id : g.getAsJsonArray("category_ids")) {
            JsonObject c = Data.find("gallery_categories", "id", id.getAsString());
            ids.append(ids.length() > 0 ? "," : "").append(id.getAsString());
            names.append(names.length() > 0 ? "," : "").append(c == null ? "" : s(c, "category_name"));
        }
        out.addProperty("category_id", ids.toString());
        out.addProperty("category_name", names.toString());
        JsonObject theme = Data.find("design_themes", "id", s(g, "design_theme_id"));
        out.addProperty("design_theme_name", theme == null ? "" : s(theme, "design_theme_name"));
        JsonArray photos = new JsonArray();
        for (JsonElement p : g.getAsJsonArray("photos")) {
            JsonObject photo = p.getAsJsonObject().deepCopy();
            photo.addProperty("category_id", g.getAsJsonArray("category_ids").get(0).getAsString());
            photos.add(photo);
        }
        out.add("photos", photos);
        return out;
    }

    /** Adds an entry with its photos (entry null), or updates one's fields; categories and theme must exist. */
    private static JsonObject saveEntry(Req r, JsonObject entry) {
        JsonObject u = r.user();
        Reply.check(!r.p("title").isEmpty(), "Enter a title");
        JsonElement ids = r.j("category_id");
        JsonArray categories = new JsonArray();
        if (ids != null && ids.isJsonArray())
            for (JsonElement id : ids.getAsJsonArray()) categories.add(s(Data.get("gallery_categories", id.getAsString()), "id"));
        Reply.check(categories.size() > 0, "Select a category");
        Reply.check(Data.find("design_themes", "id", r.p("design_theme_id")) != null, "Select a design theme");
        boolean adding = entry == null;
        if (adding) {
            JsonArray photos = new JsonArray();
            JsonElement images = r.j("add_photos");
            if (images != null && images.isJsonArray())
                for (JsonElement image : images.getAsJsonArray()) {
                    String url = Backend.saveFile(Base64.getMimeDecoder().decode(image.getAsString()), "png");
                    photos.add(obj("image_name", url.substring(url.lastIndexOf('/') + 1), "image_path", url));
                }
            Reply.check(photos.size() > 0, "Add a photo");
            entry = Data.add("gallery_entries", obj("user_id", s(u, "id"), "created_at", LocalDate.now().toString()));
            int n = 1;
            for (JsonElement p : photos) p.getAsJsonObject().addProperty("photo_gallery_id", s(entry, "id") + "0" + n++);
            entry.add("photos", photos);
        }
        for (String key : new String[]{"title", "project_name", "project_city", "design_philosophy", "product_used", "description",
                "architect_name", "design_theme_id"})
            entry.addProperty(key, r.p(key));
        entry.add("category_ids", categories);
        return Reply.ok(adding ? "Your photos have been added to the gallery" : "The gallery entry has been updated", entry(entry));
    }
}
