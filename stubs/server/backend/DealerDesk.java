package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in backend: the dealer's other screens. The dashboard's counters, the chat with the maker's
 * admin ("0"), the notification list, loyalty points (a ledger of credits and debits: totals and balances are
 * computed from it) and their transfer, product requests with follow-up notes, promotional material requests,
 * customer inquiries with samples and follow-up notes, dead stock, and image sharing.
 */
final class DealerDesk {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The form the app sends a reminder in. */
    private static final DateTimeFormatter REMINDER = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    private DealerDesk() {
    }

    static void register() {
        // sample follow-ups are due some days after the start, so that some are due today
        for (JsonElement e : Data.list("inquiry_notes")) {
            JsonObject n = e.getAsJsonObject();
            JsonElement days = n.remove("reminder_in_days");
            if (!n.has("reminder_datetime")) n.addProperty("reminder_datetime", days == null || days.isJsonNull() ? ""
                    : LocalDate.now().plusDays(days.getAsInt()).atTime(11, 0).format(REMINDER));
        }
        Backend.on("dealer_dashboard", DealerDesk::dashboard);
        Backend.on("discussionmsg", DealerDesk::chat);
        Backend.on("adddismsg", DealerDesk::addChat);
        Backend.on("updates", DealerDesk::notifications);
        Backend.on("get_user_total_points", r -> Reply.ok(obj("total_loyalty_points", String.valueOf(total(r.uid())))));
        Backend.on("get_loyalty_points_history", DealerDesk::pointsHistory);
        Backend.on("get_user_short_details", r -> {
            JsonObject u = person(r.p("user_id"));
            return Reply.ok(obj("name", s(u, "name"), "mobile_no", s(u, "mobile"), "email", s(u, "email"),
                    "address", s(u, "address")));
        });
        Backend.on("assign_points", DealerDesk::assignPoints);

        Backend.on("product_request_dashboard", r -> {
            JsonArray counts = new JsonArray();
            for (JsonElement st : Data.list("product_request_statuses")) {
                String id = s(st.getAsJsonObject(), "id");
                counts.add(obj("order_status", id, "totalrecord", String.valueOf(Data.where("product_requests",
                        p -> s(p, "dealer_id").equals(owner(r)) && s(p, "status_id").equals(id)).size())));
            }
            return Reply.ok(obj("product_request", counts));
        });
        Backend.on("get_product_request", DealerDesk::productRequests);
        Backend.on("get_product_request_status", r -> Reply.ok(statuses("product_request_statuses")));
        Backend.on("add_product_request", DealerDesk::addProductRequest);
        Backend.on("update_product_request", r -> {
            JsonObject p = mine("product_requests", r.p("product_request_id"), r);
            Data.get("product_request_statuses", r.p("status_id"));
            p.addProperty("status_id", r.p("status_id"));
            JsonArray reasons = new JsonArray();
            for (String id : list(r, "rejected_reason")) reasons.add(id);
            p.add("rejected_reason", reasons);
            return Reply.ok("Product request updated", null);
        });
        Backend.on("get_product_request_follow_up_notes", r -> notes("product_request_notes", "product_request_id", r));
        Backend.on("add_product_request_follow_up_notes", r -> {
            mine("product_requests", r.p("product_request_id"), r);
            return addNote("product_request_notes", "product_request_id", r);
        });
        Backend.on("auto_search_product_name", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.list("product_names"))
                if (contains(s(e.getAsJsonObject(), "product_name"), r.p("search")))
                    out.add(obj("product_id", s(e.getAsJsonObject(), "id"), "product_name", s(e.getAsJsonObject(), "product_name")));
            return Reply.ok(out);
        });

        Backend.on("get_promotional_material_request", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : newest(Data.where("promotional_requests", p -> s(p, "dealer_id").equals(owner(r))
                    && (contains(s(p, "material_name"), r.p("search")) || contains(s(p, "description"), r.p("search"))))))
                out.add(Data.without(e.getAsJsonObject(), "id", "dealer_id"));
            return Reply.ok(Data.page(out, r));
        });
        Backend.on("add_promotional_material_request", r -> {
            Reply.check(!r.p("material_name").isEmpty(), "Enter the material name");
            Reply.check(r.i("quantity", 0) > 0, "Enter a quantity");
            Data.add("promotional_requests", obj("dealer_id", owner(r), "material_name", r.p("material_name"),
                    "quantity", r.p("quantity"), "description", r.p("description"), "status_name", "Pending", "created_at", now()));
            return Reply.ok("Promotional material request added", null);
        });

        Backend.on("orderdashboard", r -> {
            JsonArray counts = new JsonArray();
            for (JsonElement st : Data.list("inquiry_statuses")) {
                String id = s(st.getAsJsonObject(), "id");
                counts.add(obj("order_status", id, "status_name", s(st.getAsJsonObject(), "status_name"),
                        "toralrecord", String.valueOf(Data.where("customer_inquiries",
                                i -> s(i, "dealer_id").equals(owner(r)) && s(i, "status_id").equals(id)).size())));
            }
            return Reply.ok(obj("dealer", counts, "admin", new JsonArray(), "today_follow_ups", String.valueOf(today(r).size())));
        });
        Backend.on("get_inquiry_status", r -> Reply.ok(statuses("inquiry_statuses")));
        Backend.on("add_new_customer_inquiry", DealerDesk::addInquiry);
        Backend.on("getproductordersample", DealerDesk::inquiries);
        Backend.on("updateproductordersample", r -> {
            JsonObject i = mine("customer_inquiries", r.p("id"), r);
            Data.get("inquiry_statuses", r.p("status_id"));
            i.addProperty("status_id", r.p("status_id"));
            return Reply.ok("Inquiry status updated", new JsonPrimitive("Inquiry status updated"));
        });
        Backend.on("add_sample_given_products", r -> {
            JsonObject i = mine("customer_inquiries", r.p("order_sample_id"), r);
            List<String> ids = list(r, "product_id");
            Reply.check(!ids.isEmpty(), "Select a product");
            for (String id : ids) {
                Data.get("product_names", id);
                if (!i.getAsJsonArray("sample_given").contains(new JsonPrimitive(id))) i.getAsJsonArray("sample_given").add(id);
            }
            return Reply.ok(new JsonPrimitive("Sample products added"));
        });
        Backend.on("statuswiseorder", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.where("users", u -> s(u, "user_type").equals("dealer"))) {
                String id = s(e.getAsJsonObject(), "id");
                int n = Data.where("customer_inquiries", i -> s(i, "dealer_id").equals(id) && s(i, "status_id").equals(r.p("status_id"))).size();
                if (n > 0) out.add(obj("dealer_id", id, "dealer_name", s(e.getAsJsonObject(), "name"), "totalrecord", String.valueOf(n)));
            }
            return Reply.ok(out);
        });
        Backend.on("get_inquiry_follow_up_notes", r -> notes("inquiry_notes", "order_sample_id", r));
        Backend.on("add_inquiry_follow_up_notes", r -> {
            mine("customer_inquiries", r.p("order_sample_id"), r);
            return addNote("inquiry_notes", "order_sample_id", r);
        });
        Backend.on("get_today_inquiry_follow_up_notes", r -> Reply.ok(Data.page(today(r), r)));

        Backend.on("get_dead_stock", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : newest(Data.where("dead_stock", d -> s(d, "dealer_id").equals(owner(r))
                    && (contains(s(d, "product_name"), r.p("search")) || contains(s(d, "photo_number"), r.p("search")))))) {
                JsonObject d = e.getAsJsonObject();
                out.add(obj("dead_stock_id", s(d, "id"), "product_name", s(d, "product_name"), "photo_number",
                        s(d, "photo_number"), "quantity", s(d, "quantity"), "image_path", s(d, "image_path")));
            }
            return Reply.ok(Data.page(out, r));
        });
        Backend.on("delete_dead_stock", r -> {
            List<String> ids = list(r, "dead_stock_id");
            Reply.check(!ids.isEmpty(), "Select the dead stock to delete");
            int n = Data.remove("dead_stock", d -> s(d, "dealer_id").equals(owner(r)) && ids.contains(s(d, "id")));
            Reply.check(n > 0, "No such dead stock");
            return Reply.ok(n + " removed from dead stock", null);
        });
        Backend.on("add_to_dead_stock", r -> {
            JsonElement photos = r.j("photos");
            Reply.check(photos != null && photos.isJsonArray() && photos.getAsJsonArray().size() > 0, "Select photos");
            for (JsonElement e : photos.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String image = s(p, "image_content");
                Data.add("dead_stock", obj("dealer_id", owner(r), "product_name", s(p, "SalesItemname"),
                        "photo_number", s(p, "PhotoNumber"), "quantity", s(p, "NoOfSheets"), "image_path",
                        image.startsWith("http") ? image : Backend.saveFile(Base64.getMimeDecoder().decode(image), "jpg")));
            }
            return Reply.ok(photos.getAsJsonArray().size() + " added to dead stock", null);
        });

        Backend.on("share_option", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.list("share_options"))
                out.add(Data.without(e.getAsJsonObject(), "id"));
            return Reply.ok(out);
        });
        Backend.on("fetch_customer_category", r -> Reply.ok(Data.list("customer_categories")));
        Backend.on("auto_search_shared_info", r -> {
            Map<String, JsonObject> people = new LinkedHashMap<>();
            for (JsonElement e : Data.where("shares", x -> s(x, "user_id").equals(owner(r)) && contains(s(x, "name"), r.p("name"))))
                people.putIfAbsent(s(e.getAsJsonObject(), "name").toLowerCase(), obj("name", s(e.getAsJsonObject(), "name"),
                        "mobile_no", s(e.getAsJsonObject(), "mobile_no"), "email", s(e.getAsJsonObject(), "email")));
            JsonArray out = new JsonArray();
            people.values().forEach(out::add);
            return Reply.ok(out);
        });
        Backend.on("create_share_image", DealerDesk::createShareImage);
        Backend.on("share_images", r -> {
            Reply.check(!r.p("name").isEmpty() && !r.p("mobile_no").isEmpty(), "Enter the name and mobile number");
            JsonArray images = new JsonArray();
            for (String no : list(r, "image_original")) images.add(no);
            JsonArray categories = new JsonArray();
            for (String id : list(r, "category_id")) categories.add(id);
            Data.add("shares", obj("user_id", owner(r), "name", r.p("name"), "email", r.p("email"), "mobile_no",
                    r.p("mobile_no"), "image_original", images, "category_id", categories, "withwatermark",
                    r.p("withwatermark"), "datetime", now()));
            return Reply.ok(new JsonPrimitive(images.size() + " images shared with " + r.p("name")));
        });
    }

    // ---- dashboard

    private static JsonObject dashboard(Req r) {
        String me = owner(r);
        JsonObject notOrdered = new JsonObject();
        JsonObject ordered = new JsonObject();
        String[] keys = {"last_24_hrs", "last_1_week", "last_15_days", "last_1_month"};
        int[] days = {1, 7, 15, 30};
        for (int k = 0; k < keys.length; k++) {
            LocalDate from = LocalDate.now().minusDays(days[k]);
            notOrdered.addProperty(keys[k], String.valueOf(orders(me, "52", from)));
            ordered.addProperty(keys[k], String.valueOf(orders(me, "53", from)));
        }
        JsonArray presentations = Data.where("presentations", p -> s(p, "dealer_id").equals(me));
        JsonArray today = today(r);
        JsonArray firstThree = new JsonArray();
        for (int i = 0; i < Math.min(3, today.size()); i++) firstThree.add(today.get(i));
        JsonArray gallery = new JsonArray();
        for (JsonElement e : newest(Data.list("gallery_entries")))
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("photos")) if (gallery.size() < 3) gallery.add(s(p.getAsJsonObject(), "image_path"));
        return Reply.ok(obj(
                "total_assign_groups", String.valueOf(Gallery.visible(r.user()).size()),
                "total_purchased", String.valueOf(orders(me, "53", null)),
                "confirmed_but_not_ordered_groups", notOrdered,
                "total_ordered_groups", ordered,
                "my_presentation", obj("recent_comments", String.valueOf(recent("comments", presentations)),
                        "recent_specification", String.valueOf(recent("specifications", presentations)),
                        "recent_ordered", String.valueOf(recent("presentation_orders", presentations)),
                        "total_presentation", String.valueOf(presentations.size())),
                "my_product_request", String.valueOf(Data.where("product_requests", p -> s(p, "dealer_id").equals(me)).size()),
                "my_loyalty_points", String.valueOf(total(r.uid())),
                "follow_ups", obj("today_follow_up", String.valueOf(today.size()), "follow_up_list", firstThree),
                "gallery_updates", gallery));
    }

    /** How many groups (order lines) of the dealer's orders stand in that status (an order status id), since that day (null: all). */
    private static int orders(String dealer, String statusId, LocalDate from) {
        String key = s(Data.find("order_statuses", "id", statusId), "key");
        int n = 0;
        for (JsonElement e : Data.where("orders", o -> s(o, "dealer_id").equals(dealer) && (from == null || !day(o).isBefore(from)))) {
            JsonObject o = e.getAsJsonObject();
            for (JsonElement l : o.getAsJsonArray("items")) {
                String own = s(l.getAsJsonObject(), "status");
                if ((own.isEmpty() ? s(o, "status") : own).equals(key)) n++;
            }
        }
        return n;
    }

    /** The rows of that kind on those presentations in the last week. */
    private static int recent(String kind, JsonArray presentations) {
        LocalDate from = LocalDate.now().minusDays(7);
        List<String> ids = new ArrayList<>();
        for (JsonElement p : presentations) ids.add(s(p.getAsJsonObject(), "id"));
        return Data.where(kind, c -> !day(c).isBefore(from) && ids.contains(s(c, "presentation_id"))).size();
    }

    /** The day a row was made (created_at, date or order_date, "yyyy-MM-dd..."), or a day long gone. */
    private static LocalDate day(JsonObject row) {
        for (String key : new String[]{"created_at", "date", "order_date"}) {
            String v = s(row, key);
            if (v.matches("\\d{4}-\\d\\d-\\d\\d.*")) return LocalDate.parse(v.substring(0, 10));
        }
        return LocalDate.MIN;
    }

    // ---- chat

    private static JsonObject chat(Req r) {
        String dealer = r.p("dealer_id").isEmpty() ? owner(r) : r.p("dealer_id");
        JsonArray latestFirst = Data.where("chat_messages", m -> s(m, "dealer_id").equals(dealer));
        sort(latestFirst, Comparator.comparingInt((JsonObject m) -> Integer.parseInt(s(m, "id"))).reversed());
        JsonArray page = Data.page(latestFirst, r);
        JsonArray out = new JsonArray();
        for (int i = page.size() - 1; i >= 0; i--) out.add(message(page.get(i).getAsJsonObject()));
        return Reply.ok(out);
    }

    private static JsonObject addChat(Req r) {
        Reply.check(!r.p("comment").isEmpty(), "Enter a message");
        String dealer = r.p("receiver_id").isEmpty() ? owner(r) : r.p("receiver_id");
        Data.add("chat_messages", obj("dealer_id", dealer, "created_by", r.uid(), "chat_text", r.p("comment"),
                "type", "text", "created_at", now()));
        int last = r.i("last_chat_id", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.where("chat_messages", m -> s(m, "dealer_id").equals(dealer) && Integer.parseInt(s(m, "id")) > last))
            out.add(message(e.getAsJsonObject()));
        return Reply.ok(out);
    }

    private static JsonObject message(JsonObject m) {
        return obj("chat_text_id", s(m, "id"), "chat_text", s(m, "chat_text"), "type", s(m, "type"),
                "created_by", s(m, "created_by"), "created_at", s(m, "created_at"));
    }

    // ---- notifications

    /** The notifications for the account's kind, newest first; showing them marks them read. */
    private static JsonObject notifications(Req r) {
        JsonObject user = r.p("auth_token").isEmpty() ? null : r.user();
        String kind = user == null ? "public" : s(user, "user_type").startsWith("dealer") ? "dealer" : s(user, "user_type");
        JsonArray mine = Data.where("notifications", n -> s(n, "for").equals(kind) || s(n, "for").equals("all"));
        sort(mine, Comparator.comparing((JsonObject n) -> s(n, "date")).reversed());
        JsonArray out = new JsonArray();
        for (JsonElement e : mine) {
            JsonObject n = e.getAsJsonObject();
            if (user != null && !n.getAsJsonArray("read_by").contains(user.get("id"))) n.getAsJsonArray("read_by").add(user.get("id"));
            out.add(Data.without(n, "for", "read_by"));
        }
        return Reply.ok(out);
    }

    // ---- loyalty points

    /** An account's points: its credits less its debits. */
    static int total(String userId) {
        int total = 0;
        for (JsonElement e : Data.where("points", p -> s(p, "user_id").equals(userId)))
            total += number(s(e.getAsJsonObject(), "credit")) - number(s(e.getAsJsonObject(), "debit"));
        return total;
    }

    private static JsonObject pointsHistory(Req r) {
        JsonArray rows = Data.where("points", p -> s(p, "user_id").equals(r.uid()));
        sort(rows, Comparator.comparing((JsonObject p) -> s(p, "created_at")).thenComparingInt(p -> Integer.parseInt(s(p, "id"))));
        JsonArray out = new JsonArray();
        int balance = 0;
        for (JsonElement e : rows) {
            JsonObject p = e.getAsJsonObject();
            balance += number(s(p, "credit")) - number(s(p, "debit"));
            if (!contains(s(p, "particulars"), r.p("search"))) continue;
            JsonObject row = obj("created_at", s(p, "created_at"), "particulars", s(p, "particulars"),
                    "credit", p.get("credit"), "debit", p.get("debit"), "balance", String.valueOf(balance));
            out.add(row);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) newestFirst.add(out.get(i));
        return Reply.ok(Data.page(newestFirst, r));
    }

    private static JsonObject assignPoints(Req r) {
        JsonObject from = r.user();
        Reply.check(SignIn.otpChecked(r), "Verify the OTP first");
        JsonObject to = person(r.p("user_id"));
        Reply.check(!s(to, "id").equals(s(from, "id")), "You cannot transfer points to yourself");
        int points = number(r.p("points"));
        Reply.check(points > 0, "Enter the points to transfer");
        Reply.check(points <= total(s(from, "id")), "You have only " + total(s(from, "id")) + " points");
        String note = r.p("particulars").isEmpty() ? "" : ": " + r.p("particulars");
        Data.add("points", obj("user_id", s(from, "id"), "created_at", now(),
                "particulars", "Transferred to " + s(to, "name") + " (ID " + s(to, "id") + ")" + note, "credit", null, "debit", String.valueOf(points)));
        Data.add("points", obj("user_id", s(to, "id"), "created_at", now(),
                "particulars", "Received from " + s(from, "name") + " (ID " + s(from, "id") + ")" + note, "credit", String.valueOf(points), "debit", null));
        return Reply.ok(points + " points transferred to " + s(to, "name"), null);
    }

    /** The account of a user id as typed, with or without a prefix such as "ARC-". */
    private static JsonObject person(String typed) {
        JsonObject u = Data.find("users", "id", typed.substring(typed.lastIndexOf('-') + 1).trim());
        if (u == null) throw new Reply.Refused(409, "No user with the id " + typed);
        return u;
    }

    // ---- product requests

    private static JsonObject productRequests(Req r) {
        JsonArray out = new JsonArray();
        JsonArray reasons = new JsonArray();
        for (JsonElement e : Data.list("rejection_reasons"))
            reasons.add(obj("id", s(e.getAsJsonObject(), "id"), "reason_name", s(e.getAsJsonObject(), "reason_name")));
        for (JsonElement e : newest(Data.where("product_requests", p -> s(p, "dealer_id").equals(owner(r))
                && (r.p("status_id").isEmpty() || s(p, "status_id").equals(r.p("status_id")))
                && (r.p("product_request_id").isEmpty() || s(p, "id").equals(r.p("product_request_id")))))) {
            JsonObject p = e.getAsJsonObject();
            JsonArray photos = new JsonArray();
            for (JsonElement ph : p.getAsJsonArray("photos")) photos.add(obj("image_path", ph.getAsString()));
            out.add(obj("product_request_id", s(p, "id"), "product_name", s(Data.find("product_names", "id", s(p, "product_id")), "product_name"),
                    "quantity", s(p, "quantity"), "description", s(p, "description"),
                    "status_name", s(Data.find("product_request_statuses", "id", s(p, "status_id")), "status_name"),
                    "photo", photos, "rejected_reason", reasons));
        }
        return Reply.ok(Data.page(out, r));
    }

    private static JsonObject addProductRequest(Req r) throws IOException {
        Reply.check(Data.find("product_names", "id", r.p("product_id")) != null, "Select a product name");
        Reply.check(number(r.p("quantity")) > 0, "Enter a quantity");
        String status = r.p("order_status").isEmpty() ? "71" : r.p("order_status");
        Data.get("product_request_statuses", status);
        JsonArray photos = new JsonArray();
        for (String photo : list(r, "photos"))
            if (!photo.isEmpty()) photos.add(Backend.saveFile(Base64.getMimeDecoder().decode(photo), "png"));
        Data.add("product_requests", obj("dealer_id", owner(r), "product_id", r.p("product_id"), "quantity", r.p("quantity"),
                "description", r.p("description"), "status_id", status, "photos", photos, "rejected_reason", new JsonArray(),
                "created_at", now()));
        return Reply.ok("Product request added", null);
    }

    // ---- customer inquiries

    private static JsonObject addInquiry(Req r) {
        Reply.check(!r.p("name").isEmpty(), "Enter the customer's name");
        Reply.check(Data.find("product_names", "id", r.p("product_id")) != null, "Select a product name");
        String status = r.p("inquiry_status").isEmpty() ? "60" : r.p("inquiry_status");
        Data.get("inquiry_statuses", status);
        Data.add("customer_inquiries", obj("dealer_id", owner(r), "name", r.p("name"), "email", r.p("email"),
                "company_name", r.p("company_name"), "address", r.p("address"), "phone", r.p("phone"), "city", r.p("city"),
                "country", s(Data.find("countries", "id", r.p("country")), "name"), "product_id", r.p("product_id"), "category_name", "", "series_name", "",
                "comments", r.p("suggestions"), "type", r.p("type").isEmpty() ? "product" : r.p("type"),
                "status_id", status, "sample_given", new JsonArray(), "created_at", LocalDate.now().toString()));
        return Reply.ok("Customer inquiry added", null);
    }

    /** A page of the dealer's inquiries by status and search; with "id", that one inquiry, also under "message". */
    private static JsonObject inquiries(Req r) {
        String dealer = r.p("dealer_id").isEmpty() || "dealer".equals(r.p("user_type")) ? owner(r) : r.p("dealer_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(Data.where("customer_inquiries", i -> s(i, "dealer_id").equals(dealer)
                && (r.p("id").isEmpty() || s(i, "id").equals(r.p("id")))
                && (r.p("status_id").isEmpty() || s(i, "status_id").equals(r.p("status_id")))))) {
            JsonObject i = e.getAsJsonObject();
            JsonObject row = obj("id", s(i, "id"), "created_at", s(i, "created_at"), "name", s(i, "name"), "email", s(i, "email"),
                    "company_name", s(i, "company_name"), "address", s(i, "address"), "phone", s(i, "phone"), "city", s(i, "city"),
                    "country", s(i, "country"), "type", s(i, "type"), "product_name", productName(s(i, "product_id")),
                    "category_name", s(i, "category_name"), "series_name", s(i, "series_name"), "comments", s(i, "comments"),
                    "sample_given_product", samples(i), "status_name", s(Data.find("inquiry_statuses", "id", s(i, "status_id")), "status_name"));
            String term = r.p("search_term");
            if (contains(s(row, "name"), term) || contains(s(row, "company_name"), term) || contains(s(row, "product_name"), term)
                    || contains(s(row, "city"), term)) out.add(row);
        }
        JsonArray page = Data.page(out, r);
        JsonObject reply = Reply.ok(page);
        if (!r.p("id").isEmpty()) reply.add("message", page);
        return reply;
    }

    private static String samples(JsonObject inquiry) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : inquiry.getAsJsonArray("sample_given")) names.add(productName(id.getAsString()));
        return String.join(", ", names);
    }

    /** The follow-ups of the dealer's inquiries whose reminder is today. */
    private static JsonArray today(Req r) {
        String day = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list("inquiry_notes")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject i = Data.find("customer_inquiries", "id", s(n, "order_sample_id"));
            if (i == null || !s(i, "dealer_id").equals(owner(r)) || !s(n, "reminder_datetime").startsWith(day)) continue;
            out.add(obj("id", s(n, "id"), "order_sample_id", s(n, "order_sample_id"), "notes", s(n, "notes"),
                    "added_name", s(Data.find("users", "id", s(n, "added_by")), "name"), "reminder_datetime", s(n, "reminder_datetime"),
                    "status_name", s(Data.find("inquiry_statuses", "id", s(i, "status_id")), "status_name")));
        }
        return out;
    }

    // ---- follow-up notes (product requests and inquiries)

    private static JsonObject notes(String kind, String key, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newest(Data.where(kind, n -> s(n, key).equals(r.p(key))))) {
            JsonObject n = e.getAsJsonObject();
            out.add(obj("notes", s(n, "notes"), "reminder_datetime", s(n, "reminder_datetime").isEmpty() ? null
                    : s(n, "reminder_datetime"), "created_at", s(n, "created_at")));
        }
        return Reply.ok(Data.page(out, r));
    }

    private static JsonObject addNote(String kind, String key, Req r) {
        Reply.check(!r.p("notes").isEmpty(), "Enter a note");
        boolean reminder = "1".equals(r.p("reminder"));
        String when = r.p("reminder_datetime");
        if (reminder) {
            try {
                LocalDateTime.parse(when, REMINDER);
            } catch (RuntimeException e) {
                throw new Reply.Refused(409, "Pick the reminder's date and time");
            }
        }
        Data.add(kind, obj(key, r.p(key), "notes", r.p("notes"), "added_by", r.uid(),
                "reminder_datetime", reminder ? when : "", "created_at", now()));
        return Reply.ok("Note added", null);
    }

    // ---- sharing

    /** Draws one image per photo (its number, product and quantity; the maker's mark where asked) and keeps it. */
    private static JsonObject createShareImage(Req r) throws IOException {
        JsonElement photos = r.j("multiple_photos");
        Reply.check(photos != null && photos.isJsonArray() && photos.getAsJsonArray().size() > 0, "Select photos to share");
        boolean mark = "1".equals(r.p("withwatermark"));
        JsonArray urls = new JsonArray();
        for (JsonElement e : photos.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x8b5a2b));
            g.fillRect(0, 0, 480, 320);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
            g.drawString(s(p, "product_name"), 20, 50);
            g.drawString("Photo " + s(p, "photo_no") + "   Qty " + s(p, "qty"), 20, 90);
            if (mark) {
                g.setColor(new Color(255, 255, 255, 120));
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
                g.drawString("NVDS", 150, 220);
            }
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            urls.add(Backend.saveFile(png.toByteArray(), "png"));
        }
        return Reply.ok(obj("image_url", urls));
    }

    // ---- helpers

    /** The dealer whose things these are: a sub-user works on its parent's. */
    private static String owner(Req r) {
        return Data.dealerOf(r.user());
    }

    /** A row of that kind that belongs to the caller's dealer, or refused. */
    private static JsonObject mine(String kind, String id, Req r) {
        JsonObject row = Data.get(kind, id);
        Reply.check(s(row, "dealer_id").equals(owner(r)), "Not yours");
        return row;
    }

    private static JsonArray statuses(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list(kind))
            out.add(obj("status_id", s(e.getAsJsonObject(), "id"), "status_name", s(e.getAsJsonObject(), "status_name")));
        return out;
    }

    private static String productName(String id) {
        return s(Data.find("product_names", "id", id), "product_name");
    }

    /** A list value sent as a JSON array, or as the text of a Java list ("[a, b]"). */
    private static List<String> list(Req r, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.json != null ? r.json.get(key) : null;
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            return out;
        }
        String text = r.p(key).replaceAll("^\\[|]$", "");
        for (String part : text.split(",")) if (!part.trim().isEmpty()) out.add(part.trim().replace("\"", ""));
        return out;
    }

    /** Rows newest first (by created_at, then id). */
    private static JsonArray newest(JsonArray rows) {
        JsonArray copy = new JsonArray();
        copy.addAll(rows);
        sort(copy, Comparator.comparing((JsonObject o) -> s(o, "created_at")).thenComparingInt(o -> number(s(o, "id"))).reversed());
        return copy;
    }

    private static void sort(JsonArray rows, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(e.getAsJsonObject());
        list.sort(order);
        while (rows.size() > 0) rows.remove(0);
        list.forEach(rows::add);
    }

    private static boolean contains(String text, String part) {
        return part.isEmpty() || text.toLowerCase().contains(part.toLowerCase());
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
