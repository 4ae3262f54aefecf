package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in backend: the dealer's purchase history (invoices and packing slips with their documents, the
 * purchased items grouped by order, an item's details, deleting items) and the collections (presentations): master
 * collections made, edited and deleted by the dealer, shared copies of them ("type" shared, one for each architect
 * or person it went to), their items, counts, and the comments, specifications and orders made on a shared one.
 * A shared collection's id is its "presentation_user_id"; an architect reaches those whose "architect_ids" hold it.
 */
final class PurchasesAndPresentations {

    private PurchasesAndPresentations() {
    }

    static void register() {
        documents("invoices", "Invoice");
        documents("packing_slips", "Packing slip");
        Backend.on("invoicelist", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : newestFirst(mine("invoices", r), "invoice_date")) {
                JsonObject i = e.getAsJsonObject();
                rows.add(obj("InvoiceId", i.get("id").getAsInt(), "InvoiceNo", i.get("invoice_no").getAsInt(),
                        "InvoiceDate", s(i, "invoice_date"), "TotalQuantity", i.get("total_quantity"),
                        "TotalAmount", i.get("total_amount"), "InvoicePath", s(i, "file")));
            }
            return paged(rows, r);
        });
        Backend.on("packingslip", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : newestFirst(mine("packing_slips", r), "created_on")) {
                JsonObject p = e.getAsJsonObject();
                rows.add(obj("invoice_id", s(p, "invoice_id"), "invoice_no", s(p, "invoice_no"),
                        "created_on", s(p, "created_on"), "file_path", s(p, "file")));
            }
            return paged(rows, r);
        });
        Backend.on("getPurchaseItemGallery", PurchasesAndPresentations::purchasedItems);
        Backend.on("get_purchase_info", r -> {
            JsonObject item = purchased(r, r.p("id"));
            return Reply.ok(obj("size", s(item, "size"), "qty", s(item, "total_qty"),
                    "other_information", item.get("other_information")));
        });
        Backend.on("delete_invoiceimage", r -> {
            List<String> ids = ids(r.p("id"));
            for (String id : ids) purchased(r, id);
            Data.remove("purchased_items", i -> ids.contains(s(i, "id")));
            return Reply.ok(ids.size() == 1 ? "The photo has been deleted" : ids.size() + " photos have been deleted", null);
        });

        Backend.on("presentation_count", r -> Reply.ok(obj(
                "presentation_count", String.valueOf(collections(r, "master").size()),
                "shared_presentation_count", String.valueOf(collections(r, "shared").size()))));
        Backend.on("master_presentation", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : newestFirst(collections(r, "master"), "created_at")) {
                JsonObject p = e.getAsJsonObject();
                if (!matches(r.p("search"), s(p, "name"), s(p, "prn"))) continue;
                rows.add(obj("presentation_id", s(p, "id"), "presentation_title", s(p, "name"),
                        "presentation_description", s(p, "description"), "created_at", s(p, "created_at"),
                        "no_of_item", String.valueOf(p.getAsJsonArray("items").size()),
                        "dealer_name", dealerName(p), "prn", s(p, "prn"),
                        "total_share", String.valueOf(Data.where("presentations", x -> s(x, "master_id").equals(s(p, "id"))).size())));
            }
            return paged(rows, r);
        });
        Backend.on("share_presentation_list", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : newestFirst(collections(r, "shared"), "shared_date")) {
                JsonObject p = e.getAsJsonObject();
                if (!matches(r.p("search"), s(p, "name"), s(p, "user_name"), s(p, "prn"))) continue;
                JsonObject row = info(p);
                row.addProperty("no_of_item", String.valueOf(p.getAsJsonArray("items").size()));
                row.addProperty("comments", String.valueOf(about("comments", p).size()));
                row.addProperty("specification", String.valueOf(about("specifications", p).size()));
                row.addProperty("order", String.valueOf(about("presentation_orders", p).size()));
                row.addProperty("isLike", p.has("is_like") && p.get("is_like").getAsBoolean() ? "1" : "0");
                rows.add(row);
            }
            return paged(rows, r);
        });
        Backend.on("master_presentation_detail", r -> detail(collection(r, r.p("presentation_id"))));
        Backend.on("presentation_detail", r -> {
            JsonObject p = Data.find("presentations", "token", r.p("presentation_token"));
            Reply.check(p != null && !r.p("presentation_token").isEmpty(), "This collection is no longer shared");
            return detail(collection(r, s(p, "id")));
        });
        Backend.on("remove_presentation_product", r -> {
            JsonObject p = own(r, r.p("presentation_id"));
            JsonArray items = p.getAsJsonArray("items");
            for (int i = items.size() - 1; i >= 0; i--)
                if (groupId(items.get(i).getAsJsonObject()).equals(r.p("product_group_id"))) items.remove(i);
            return Reply.ok("The item has been removed from the collection", null);
        });
        Backend.on("create_presentation", r -> {
            JsonObject u = r.user();
            Reply.check(!r.p("presentation_title").isEmpty(), "Please enter the collection name");
            JsonObject p = Data.add("presentations", obj("dealer_id", Data.dealerOf(u), "name", r.p("presentation_title"),
                    "description", r.p("presentation_description"), "type", "master", "prn", "", "created_at", now(),
                    "items", new JsonArray(), "architect_ids", new JsonArray()));
            p.addProperty("prn", String.format("PRN-%04d", Integer.parseInt(s(p, "id"))));
            String made = "Collection " + s(p, "prn") + " has been created";
            return Reply.ok(made, new JsonPrimitive(made)); // the cart's "new collection" shows "data"
        });
        Backend.on("update_presentation", r -> {
            JsonObject p = own(r, r.p("presentation_id"));
            Reply.check(!r.p("presentation_title").isEmpty(), "Please enter the collection name");
            p.addProperty("name", r.p("presentation_title"));
            p.addProperty("description", r.p("presentation_description"));
            return Reply.ok("Collection updated successfully", null);
        });
        Backend.on("delete_presentation", r -> {
            JsonObject p = own(r, r.p("presentation_id"));
            Data.remove("presentations", x -> x == p);
            return Reply.ok("Collection " + s(p, "prn") + " has been deleted", null);
        });
        Backend.on("share_presentation", PurchasesAndPresentations::share);
        Backend.on("get_comments", r -> notes(r, "comments"));
        Backend.on("get_specifications", r -> notes(r, "specifications"));
        Backend.on("get_presentation_order", r -> notes(r, "presentation_orders"));
    }


    private static JsonArray mine(String kind, Req r) {
        String dealer = Data.dealerOf(r.user());
        return Data.where(kind, x -> s(x, "dealer_id").equals(dealer));
    }

    /** One small PDF for each row of that kind that has a document, kept as an upload; its URL goes in "file". */
    private static void documents(String kind, String title) {
        for (JsonElement e : Data.list(kind)) {
            JsonObject row = e.getAsJsonObject();
            if (!row.get("document").getAsBoolean()) continue;
            String text = "BT /F1 18 Tf 40 140 Td (" + title + " " + s(row, "invoice_no") + ") Tj ET";
            String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                    + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
                    + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
            row.addProperty("file", Backend.saveFile(pdf.getBytes(StandardCharsets.US_ASCII), "pdf"));
        }
    }

    private static JsonObject purchasedItems(Req r) {
        Map<Integer, JsonArray> orders = new LinkedHashMap<>();
        JsonArray items = mine("purchased_items", r);
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : items) sorted.add(e.getAsJsonObject());
        sorted.sort((a, b) -> Integer.compare(b.get("order_id").getAsInt(), a.get("order_id").getAsInt()));
        for (JsonObject i : sorted) {
            if (!r.p("date").isEmpty() && !s(i, "created_at").startsWith(r.p("date"))) continue;
            orders.computeIfAbsent(i.get("order_id").getAsInt(), k -> new JsonArray())
                    .add(Data.without(i, "dealer_id", "order_id", "size", "other_information"));
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, JsonArray> o : orders.entrySet()) rows.add(obj("order_id", o.getKey(), "data", o.getValue()));
        return paged(rows, r);
    }

    private static JsonObject purchased(Req r, String id) {
        JsonObject item = Data.get("purchased_items", id);
        Reply.check(s(item, "dealer_id").equals(Data.dealerOf(r.user())), "This photo is not in your purchase history");
        return item;
    }

    /** The collections of that type the account sees: its dealer's, or for an architect those shared with it. */
    private static JsonArray collections(Req r, String type) {
        JsonObject u = r.user();
        return Data.where("presentations", p -> s(p, "type").equals(type) && sees(u, p));
    }

    private static boolean sees(JsonObject u, JsonObject p) {
        if (s(u, "user_type").equals("architect_user")) return p.getAsJsonArray("architect_ids").contains(u.get("id"));
        return s(p, "dealer_id").equals(Data.dealerOf(u));
    }

    private static JsonObject collection(Req r, String id) {
        JsonObject p = Data.get("presentations", id);
        Reply.check(sees(r.user(), p), "This collection is not yours");
        return p;
    }

    /** A collection its dealer may change. */
    private static JsonObject own(Req r, String id) {
        JsonObject p = Data.get("presentations", id);
        Reply.check(s(p, "dealer_id").equals(Data.dealerOf(r.user())), "This collection is not yours");
        return p;
    }

    private static String dealerName(JsonObject p) {
        JsonObject d = Data.find("users", "id", s(p, "dealer_id"));
        return d == null ? "" : s(d, "name");
    }

    /** A collection's heading as the lists and details read it. */
    private static JsonObject info(JsonObject p) {
        boolean shared = s(p, "type").equals("shared");
        return obj("presentation_id", s(p, "id"), "presentation_user_id", shared ? s(p, "id") : "",
                "presentation_title", s(p, "name"), "presentation_description", s(p, "description"), "prn", s(p, "prn"),
                "created_at", s(p, "created_at"), "created_date", s(p, "created_at"), "created_by", dealerName(p),
                "dealer_name", dealerName(p), "user_name", s(p, "user_name"), "token", s(p, "token"),
                "shared_date", s(p, "shared_date"), "viewed_at", s(p, "viewed_at"),
                "status", !shared ? "" : s(p, "viewed_at").isEmpty() ? "Not Seen" : "Seen",
                "IsLike", p.has("is_like") && p.get("is_like").getAsBoolean());
    }

    private static JsonObject detail(JsonObject p) {
        JsonArray images = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("items")) images.add(item(p, e.getAsJsonObject()));
        JsonObject info = info(p);
        info.addProperty("no_of_item", String.valueOf(images.size()));
        return Reply.ok(obj("presentationInfo", info, "productGroupImages", images));
    }

    /** An item of a collection ({"id", "group_id"}): the veneer group it names, as the gallery shows it where "groups" holds it, overlaid with its own fields. */
    static JsonObject item(JsonObject p, JsonObject it) {
        JsonObject group = Data.find("groups", "id", groupId(it));
        JsonObject o = group == null ? new JsonObject() : Gallery.row(group);
        for (Map.Entry<String, JsonElement> e : it.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("product_group_id", groupId(it));
        o.addProperty("presentation_id", s(p, "id"));
        if (s(o, "commercial_name").isEmpty()) o.addProperty("commercial_name", s(o, s(o, "product_name").isEmpty() ? "group_name" : "product_name"));
        for (String k : new String[]{"image", "image_big", "image_original", "total_qty", "product_id", "group_id"})
            if (s(o, k).isEmpty()) o.addProperty(k, k.equals("image_big") ? s(o, "image") : "");
        o.addProperty("image_path", s(o, "image"));
        if (!o.has("sizes_quantity")) o.add("sizes_quantity", new JsonArray());
        return o;
    }

    static String groupId(JsonObject it) {
        return s(it, "group_id").isEmpty() ? s(it, "id") : s(it, "group_id");
    }

    /** The rows of a kind (comments, specifications, orders) made on that shared collection. */
    private static JsonArray about(String kind, JsonObject p) {
        return Data.where(kind, x -> s(x, "presentation_user_id").equals(s(p, "id")));
    }

    /** Comments, specifications or orders of one shared collection, newest first, searched and paged. */
    private static JsonObject notes(Req r, String kind) {
        JsonObject p = collection(r, r.p("presentation_user_id"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(about(kind, p), "created_at")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject it = null;
            for (JsonElement x : p.getAsJsonArray("items"))
                if (groupId(x.getAsJsonObject()).equals(s(n, "product_group_id"))) it = item(p, x.getAsJsonObject());
            String product = it == null ? "" : s(it, "commercial_name");
            if (!matches(r.p("search"), product, s(n, "comment"), s(n, "party_name"), s(n, "site_name"))) continue;
            JsonObject row = n.deepCopy();
            row.addProperty("product_name", product);
            row.addProperty("comment_date", s(n, "created_at"));
            row.addProperty("image_path", !s(n, "image").isEmpty() ? s(n, "image") : it == null ? "" : s(it, "image"));
            rows.add(row);
        }
        return paged(rows, r);
    }

    /** Shares master collections: a shared copy for each architect ticked (in_app), or for one person by e-mail/SMS. */
    private static JsonObject share(Req r) {
        JsonObject u = r.user();
        List<JsonObject> people = new ArrayList<>();
        if (r.p("share_in").equals("in_app")) {
            for (String id : ids(r.p("selected_architect_ids"))) {
                JsonObject a = Data.get("users", id);
                people.add(obj("id", s(a, "id"), "name", s(a, "name"), "email", s(a, "email"), "mobile", s(a, "mobile")));
            }
            if (people.isEmpty()) return noShare("Please select at least one architect");
        } else {
            if (r.p("user_name").isEmpty() || r.p("user_mobile_no").isEmpty()) return noShare("Please enter the name and mobile number");
            JsonObject known = r.p("user_email").isEmpty() ? null : SignIn.account(r.p("user_email"));
            people.add(obj("id", known != null && s(known, "user_type").equals("architect_user") ? s(known, "id") : "",
                    "name", r.p("user_name"), "email", r.p("user_email"), "mobile", r.p("user_mobile_no")));
        }
        List<String> masters = ids(r.p("selected_presentation_ids"));
        if (masters.isEmpty()) return noShare("Please select a collection to share");
        JsonArray made = new JsonArray();
        for (String id : masters) {
            JsonObject m = own(r, id);
            for (JsonObject who : people) {
                JsonObject copy = Data.without(m, "id");
                JsonArray architects = new JsonArray();
                if (!s(who, "id").isEmpty()) architects.add(s(who, "id"));
                for (Object[] kv : new Object[][]{{"dealer_id", Data.dealerOf(u)}, {"type", "shared"}, {"created_at", now()},
                        {"master_id", id}, {"user_name", s(who, "name")}, {"user_email", s(who, "email")},
                        {"user_mobile_no", s(who, "mobile")}, {"share_in", r.p("share_in")},
                        {"token", UUID.randomUUID().toString().replace("-", "").substring(0, 16)},
                        {"shared_date", now()}, {"viewed_at", ""}})
                    copy.addProperty((String) kv[0], (String) kv[1]);
                copy.add("architect_ids", architects);
                copy.addProperty("is_like", false);
                JsonObject shared = Data.add("presentations", copy);
                made.add(s(shared, "id"));
                String to = s(who, "email").isEmpty() ? s(who, "mobile") : s(who, "email");
                Backend.send(to, s(u, "name") + " shared the collection " + s(m, "prn") + " \"" + s(m, "name")
                        + "\" with you: " + Backend.base() + "presentation/" + s(shared, "token"));
            }
        }
        String whom = people.size() == 1 ? people.get(0).get("name").getAsString() : people.size() + " architects";
        return Reply.ok("Collection shared with " + whom, made);
    }

    /** A refused share: its screens read "data" before the code, so the refusal carries an empty one. */
    private static JsonObject noShare(String error) {
        JsonObject o = Reply.fail(409, error);
        o.add("data", new JsonArray());
        return o;
    }

    /** Ids sent as a JSON array, as a list's text "[1, 2]" or as "1,2". */
    private static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.replaceAll("[\\[\\]\"]", "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static boolean matches(String search, String... texts) {
        if (search.isEmpty()) return true;
        for (String t : texts) if (t.toLowerCase().contains(search.toLowerCase())) return true;
        return false;
    }

    private static JsonArray newestFirst(JsonArray rows, String key) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        list.sort((a, b) -> s(b.getAsJsonObject(), key).compareTo(s(a.getAsJsonObject(), key)));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** One page of rows, with the paging values some lists read back. */
    private static JsonObject paged(JsonArray rows, Req r) {
        JsonObject reply = Reply.ok(Data.page(rows, r));
        reply.addProperty("start_index", r.i("start_index", 0));
        reply.addProperty("page_size", r.i("page_size", 10));
        reply.addProperty("totalRecords", String.valueOf(rows.size()));
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
