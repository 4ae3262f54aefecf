/*
 * Registers Backend handlers for the dealer's order actions, and most of them read or edit the
 * order records held in Data: an order holds items (lines) whose sizes carry a quantity, a rate
 * and an adjustment, and a line's own status, when set, overrides its order's. Lookups go through
 * owner(r), so a caller reaches only orders whose dealer_id is its dealer account. A missing
 * order, line, size or status, or a quantity that is not a positive whole number, ends the request
 * with a Reply.Refused of code 409. Handlers change these records in place, so later calls see the
 * new statuses, sizes and quantities.
 */
package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in backend: the dealer's orders ("orders": inquiries, quotations, orders, cancellation requests
 * and cancelled ones), their lines of sizes and quantities, the quotation form, the cancellation reasons and the
 * order form's statuses. A line may carry its own "status" (a cancelled line of an order); otherwise it has its
 * order's. An order shows under every status one of its lines has; its code is "INQ" and its id.
 */
final class Orders {

    private Orders() {
    }

    static void register() {
        Backend.on("totalorders", r -> {
            JsonObject totals = new JsonObject();
            String[][] keys = {{"inquiry", "total_inquiry"}, {"quotation", "total_quatation"}, {"order", "total_order"},
                    {"cancellation", "total_cancellation_request"}};
            for (String[] k : keys) totals.addProperty(k[1], String.valueOf(orders(r, k[0]).size()));
            return Reply.ok(totals);
        });
        Backend.on("orderslist", r -> {
            String status = status(r.p("status_id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.page(orders(r, status), r)) {
                JsonObject o = e.getAsJsonObject();
                boolean ordered = status.equals("order") || status.startsWith("cancel");
                out.add(obj("inquiry_code", code(o), "inquiry_order_code", ordered ? "ORD" + s(o, "id") : null,
                        "sheets", String.valueOf(sheets(o, status)), "created_at", shown(s(o, "date"))));
            }
            return Reply.ok(out);
        });
        Backend.on("orderdetail", r -> {
            JsonObject o = order(r, r.p("inquiry_code"));
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.page(lines(o, status(r.p("status_id"))), r)) out.add(detail(o, e.getAsJsonObject()));
            return Reply.ok(out);
        });
        Backend.on("updateorderitem", r -> {
            JsonObject line = line(r, r.p("inquiry_id"))[1];
            JsonArray rows = r.j("data").getAsJsonArray();
            int sum = 0;
            for (JsonElement e : rows) sum += quantity(Data.s(e.getAsJsonObject(), "qty"));
            Reply.check(sum <= available(line), "Entered quantity is higher than available quantity (" + available(line) + ").");
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                JsonObject size = size(line, s(row, "product_size_id"));
                size.addProperty("quantity", quantity(s(row, "qty")));
                if (!s(row, "size_id").isEmpty()) {
                    size.addProperty("size_id", s(row, "size_id"));
                    size.addProperty("size", sizeName(s(row, "size_id")));
                }
            }
            return Reply.ok("Quantities updated", null);
        });
        Backend.on("updatequation", r -> {
            JsonObject[] ol = line(r, r.p("inquiry_id"));
            JsonObject form = ol[1].has("form") ? ol[1].getAsJsonObject("form") : new JsonObject();
            for (JsonElement e : r.j("form_data").getAsJsonArray())
                for (Map.Entry<String, JsonElement> group : e.getAsJsonObject().entrySet()) {
                    Reply.check(Data.find("quotation_form", "id", group.getKey()) != null, "No such choice: " + group.getKey());
                    form.add(group.getKey(), group.getValue());
                }
            ol[1].add("form", form);
            JsonArray out = new JsonArray();
            out.add(detail(ol[0], ol[1]));
            return Reply.ok("Quotation updated", out);
        });
        Backend.on("confirminquiry", r -> move(r, "quotation", "order", "Your quotation is confirmed: it is now an order"));
        Backend.on("cancel_quatation", r -> move(r, "quotation", "cancelled", "The quotation is cancelled"));
        Backend.on("inquiryorderautocancel", r -> move(r, "inquiry", "cancelled", "The inquiry is cancelled"));
        Backend.on("delete_inquiry_item", r -> deleteLine(r, r.p("inquiry_id")));
        Backend.on("delete_order_item", r -> deleteLine(r, r.p("order_id")));
        Backend.on("add_new_size", r -> {
            // the cart's product dialog adds a size to a cart line and sends no status; the order screens send "3"
            JsonObject cart = r.p("status").isEmpty() ? cartSize(r, true) : null;
            if (cart != null) return cart;
            JsonObject line = line(r, r.p("inquiry_id"))[1];
            int left = available(line) - sheets(line);
            Reply.check(left > 0, "Entered quantity is higher than available quantity. Please reenter correct quantity.");
            String size = null;
            for (String id : sizesOf(line)) {
                size = id;
                boolean used = false;
                for (JsonElement u : line.getAsJsonArray("sizes")) used |= sizeId(u.getAsJsonObject()).equals(id);
                if (!used) break;
            }
            Reply.check(size != null, "No sizes");
            int next = 0;
            for (JsonElement o : Data.list("orders"))
                for (JsonElement l : o.getAsJsonObject().getAsJsonArray("items"))
                    for (JsonElement z : l.getAsJsonObject().getAsJsonArray("sizes"))
                        next = Math.max(next, Integer.parseInt(s(z.getAsJsonObject(), "id")));
            JsonObject row = obj("id", String.valueOf(next + 1), "size_id", size, "size", sizeName(size), "quantity", 1);
            line.getAsJsonArray("sizes").add(row);
            return Reply.ok("Size added", obj("size_id", Integer.parseInt(size), "qty", 1, "product_size_id", s(row, "id")));
        });
        Backend.on("remove_size", r -> {
            if (cartSize(r, false) != null) return Reply.ok("Size removed", null);
            JsonObject line = line(r, r.p("inquiry_id"))[1];
            JsonArray sizes = line.getAsJsonArray("sizes");
            Reply.check(sizes.size() > 1, "A line keeps at least one size; delete the line instead.");
            sizes.remove(size(line, r.p("product_size_id")));
            return Reply.ok("Size removed", null);
        });
        Backend.on("get_quotation_form", r -> Reply.ok(Data.list("quotation_form")));
        Backend.on("get_reason", r -> Reply.ok(Data.list("cancel_reasons")));
        Backend.on("update_order_status", r -> {
            JsonArray rows = r.j("orders").getAsJsonArray();
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                Reply.check(row.has("reason") && row.getAsJsonArray("reason").size() > 0, "Please select a reason for the cancellation.");
                JsonObject line = line(r, s(row, "order_id"))[1];
                line.addProperty("status", status(s(row, "status_id")));
                line.add("cancel_reasons", row.get("reason"));
                line.addProperty("cancel_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date()));
            }
            return Reply.ok("Your cancellation request has been sent", null);
        });
        Backend.on("statussyn", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.list("order_statuses")) {
                JsonObject st = e.getAsJsonObject();
                out.add(obj("status_id", s(st, "id"), "status_name", s(st, "status_name"), "sort_order", s(st, "sort_order"),
                        "is_price_editable", s(st, "is_price_editable"), "is_confirm", s(st, "is_confirm")));
            }
            return Reply.ok(out);
        });
        Backend.on("orderlist", Orders::orderForm);
        // the order form's confirmation (a form post on services_v4.php); the cart's direct order is the cart's
        Backend.on("services_v4.php", "confirmorder", r -> {
            for (JsonElement e : Backend.parse(r.p("confirm_inquiry")).getAsJsonArray())
                for (Map.Entry<String, JsonElement> l : e.getAsJsonObject().entrySet()) {
                    JsonObject line = line(r, l.getKey())[1];
                    JsonArray kept = new JsonArray();
                    for (JsonElement z : l.getValue().getAsJsonArray())
                        for (Map.Entry<String, JsonElement> pick : z.getAsJsonObject().entrySet())
                            if (pick.getValue().getAsInt() == 1) kept.add(size(line, pick.getKey()));
                    line.addProperty("status", kept.size() == 0 ? "cancelled" : "order");
                    if (kept.size() > 0) line.add("sizes", kept);
                }
            return Reply.ok("Your order is confirmed", null);
        });
        Backend.on("inquiryupdate", r -> {
            for (JsonElement e : Backend.parse(r.p("confirm_inquiry")).getAsJsonArray())
                for (Map.Entry<String, JsonElement> l : e.getAsJsonObject().entrySet()) {
                    JsonObject line = line(r, l.getKey())[1];
                    for (JsonElement z : l.getValue().getAsJsonArray())
                        for (Map.Entry<String, JsonElement> rate : z.getAsJsonObject().entrySet())
                            size(line, rate.getKey()).addProperty("rate", rate.getValue().getAsString());
                    line.addProperty("status", "quotation");
                }
            return Reply.ok("Rates submitted: the inquiry is now a quotation", null);
        });
        Backend.on("update_inquiry_items", r -> {
            JsonObject line = line(r, r.p("inquiry_id"))[1];
            int q = quantity(r.p("quantity"));
            JsonObject size = line.getAsJsonArray("sizes").get(0).getAsJsonObject();
            for (JsonElement z : line.getAsJsonArray("sizes"))
                if (s(z.getAsJsonObject(), "rate").equals(r.p("rate"))) size = z.getAsJsonObject();
            Reply.check(sheets(line) - quantity(s(size, "quantity")) + q <= available(line),
                    "Entered quantity is higher than available quantity (" + available(line) + ").");
            size.addProperty("quantity", q);
            return Reply.ok("Quantity updated", null);
        });
        Backend.on("update_comment", r -> {
            line(r, r.p("id"))[1].addProperty("remark", r.p("remarks"));
            return Reply.ok("Comment updated", null);
        });
    }

    /** The order form: one row per line of that status, newest first, searched, within the last days, paged. */
    private static JsonObject orderForm(Req r) {
        String status = status(r.p("status_id"));
        int days = r.i("filter_days", 0);
        Calendar since = Calendar.getInstance();
        since.add(Calendar.DAY_OF_MONTH, -days);
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(since.getTime());
        String search = r.p("search").toLowerCase(Locale.ENGLISH);
        JsonArray rows = new JsonArray();
        for (JsonElement e : orders(r, status)) {
            JsonObject o = e.getAsJsonObject();
            if (days > 0 && s(o, "date").compareTo(from) < 0) continue;
            JsonObject dealer = Data.find("users", "id", s(o, "dealer_id"));
            for (JsonElement le : lines(o, status)) {
                JsonObject l = le.getAsJsonObject();
                if (!search.isEmpty() && !(code(o) + " " + s(l, "product_name")).toLowerCase(Locale.ENGLISH).contains(search)) continue;
                JsonArray sizes = new JsonArray();
                for (JsonElement z : l.getAsJsonArray("sizes")) {
                    JsonObject size = z.getAsJsonObject();
                    sizes.add(obj("product_size_id", s(size, "id"), "size_name", nameOf(size),
                            "quantity", s(size, "quantity"), "rate", s(size, "rate"), "order_status", 1));
                }
                boolean ordered = status.equals("order") || status.startsWith("cancel");
                rows.add(obj("inquiry_code", code(o), "sheets", String.valueOf(sheets(o, status)),
                        "created_at", shown(s(o, "date")), "dealer_name", dealer == null ? "" : s(dealer, "name"),
                        "remarks", s(l, "remark"), "inquiry_id", s(l, "id"), "order_id", ordered ? s(l, "id") : null,
                        "product_name", s(l, "product_name"), "group_name", s(l, "group_name"),
                        "series_name", s(l, "series_name"), "image", s(l, "image"), "image_big", s(l, "image"),
                        "image_original", s(l, "image_original"), "is_order_btn", status.equals("quotation") ? "1" : "0",
                        "sizes_quantity", sizes));
            }
        }
        JsonArray page = Data.page(rows, r);
        JsonObject reply = Reply.ok(page.size() == 0 ? "No orders found" : "Success", page);
        reply.addProperty("last_inquiry_id", page.size() == 0 ? r.p("last_inquiry_id")
                : s(page.get(page.size() - 1).getAsJsonObject(), "inquiry_id"));
        return reply;
    }

    /** A line as the detail screens read it: sizes with rates and square feet, the form's choices, the amount. */
    private static JsonObject detail(JsonObject o, JsonObject l) {
        JsonArray sizes = new JsonArray();
        double amount = 0;
        for (JsonElement z : l.getAsJsonArray("sizes")) {
            JsonObject size = z.getAsJsonObject();
            String name = nameOf(size);
            double sqft = area(name) * quantity(s(size, "quantity"));
            String rate = s(size, "rate");
            if (!rate.isEmpty()) amount += sqft * (Double.parseDouble(rate) + number(s(size, "adjust")));
            String total = String.valueOf((long) sqft);
            sizes.add(obj("product_size_id", s(size, "id"), "size_id", sizeId(size), "size_name", name,
                    "quantity", s(size, "quantity"), "sqft_rate", rate, "updated_sqft_rate", s(size, "adjust"),
                    "total_sqft", total, "final_sqft", total));
        }
        String status = s(l, "status").isEmpty() ? s(o, "status") : s(l, "status");
        boolean ordered = status.equals("order") || status.startsWith("cancel");
        JsonObject d = obj("inquiry_id", s(l, "id"), "order_id", ordered ? s(l, "id") : null,
                "product_group_id", s(l, "group_id"), "image", s(l, "image"), "image_big", s(l, "image"),
                "image_original", s(l, "image_original"), "product_name", s(l, "product_name"), "remarks", s(l, "remark"),
                "rate_price", amount > 0 ? String.format(Locale.ENGLISH, "INR %.2f", amount) : "",
                "total_qty", String.valueOf(available(l)), "total_available_sizes", String.valueOf(sizesOf(l).size()));
        for (JsonElement g : Data.list("quotation_form")) {
            String group = s(g.getAsJsonObject(), "id");
            JsonArray chosen = new JsonArray();
            JsonElement ids = l.has("form") ? l.getAsJsonObject("form").get(group) : null;
            if (ids != null)
                for (JsonElement id : ids.getAsJsonArray())
                    for (JsonElement c : g.getAsJsonObject().getAsJsonArray("data"))
                        if (s(c.getAsJsonObject(), "id").equals(id.getAsString())) chosen.add(c);
            d.add(group, chosen);
        }
        d.add("sizes_quantity", sizes);
        return d;
    }

    /**
     * A size added to (the group's first size the cart line lacks, one sheet) or removed from a cart line of the
     * caller's; null where {@code inquiry_id} and {@code product_size_id} name no cart line and size of the caller's.
     */
    private static JsonObject cartSize(Req r, boolean add) {
        JsonObject cart = Data.find("cart", "id", r.p("inquiry_id"));
        if (cart == null || !(s(cart, "user_id").equals(r.uid()) || s(cart, "user_id").equals(owner(r)))) return null;
        JsonArray sizes = cart.getAsJsonArray("sizes");
        if (!add) {
            for (JsonElement z : sizes)
                if (s(z.getAsJsonObject(), "product_size_id").equals(r.p("product_size_id"))) {
                    sizes.remove(z);
                    return cart;
                }
            return null;
        }
        JsonObject stock = null;
        for (JsonElement e : Data.where("product_sizes", ps -> s(ps, "product_group_id").equals(s(cart, "product_group_id")))) {
            boolean used = false;
            for (JsonElement z : sizes) used |= s(z.getAsJsonObject(), "product_size_id").equals(s(e.getAsJsonObject(), "id"));
            if (!used) {
                stock = e.getAsJsonObject();
                break;
            }
        }
        Reply.check(stock != null, "Every size of this product is in the cart already");
        sizes.add(obj("product_size_id", s(stock, "id"), "size_id", s(stock, "size_id"), "quantity", 1));
        return Reply.ok("Size added", obj("size_id", Integer.parseInt(s(stock, "size_id")), "qty", 1, "product_size_id", s(stock, "id")));
    }

    /** Moves the lines of that status of the order {@code inquiry_code} to another status. */
    private static JsonObject move(Req r, String from, String to, String message) {
        JsonObject o = order(r, r.p("inquiry_code"));
        JsonArray lines = lines(o, from);
        Reply.check(lines.size() > 0, "Nothing to change: this is no longer a " + from);
        for (JsonElement l : lines) l.getAsJsonObject().addProperty("status", to);
        return Reply.ok(message, null);
    }

    private static JsonObject deleteLine(Req r, String id) {
        JsonObject[] ol = line(r, id);
        ol[0].getAsJsonArray("items").remove(ol[1]);
        return Reply.ok("The item is cancelled", null);
    }

    /** The account whose orders the caller sees: a sub-user sees its dealer's. */
    private static String owner(Req r) {
        return Data.dealerOf(r.user());
    }

    /** The caller's orders with a line of that status, newest first. */
    private static JsonArray orders(Req r, String status) {
        String owner = owner(r);
        JsonArray out = Data.where("orders", o -> s(o, "dealer_id").equals(owner) && lines(o, status).size() > 0);
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        out.forEach(sorted::add);
        sorted.sort((a, b) -> s(b.getAsJsonObject(), "date").compareTo(s(a.getAsJsonObject(), "date")));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    private static JsonArray lines(JsonObject o, String status) {
        JsonArray out = new JsonArray();
        for (JsonElement l : o.getAsJsonArray("items")) {
            String own = s(l.getAsJsonObject(), "status");
            if ((own.isEmpty() ? s(o, "status") : own).equals(status)) out.add(l);
        }
        return out;
    }

    private static JsonObject order(Req r, String code) {
        JsonObject o = Data.find("orders", "id", code.replaceFirst("^INQ", ""));
        if (o == null || !s(o, "dealer_id").equals(owner(r))) throw new Reply.Refused(409, "No such order: " + code);
        return o;
    }

    /** The caller's line with that id and its order: {order, line}. */
    private static JsonObject[] line(Req r, String id) {
        String owner = owner(r);
        for (JsonElement o : Data.list("orders")) {
            if (!s(o.getAsJsonObject(), "dealer_id").equals(owner)) continue;
            for (JsonElement l : o.getAsJsonObject().getAsJsonArray("items"))
                if (s(l.getAsJsonObject(), "id").equals(id)) return new JsonObject[]{o.getAsJsonObject(), l.getAsJsonObject()};
        }
        throw new Reply.Refused(409, "No such item: " + id);
    }

    private static JsonObject size(JsonObject line, String id) {
        for (JsonElement z : line.getAsJsonArray("sizes")) if (s(z.getAsJsonObject(), "id").equals(id)) return z.getAsJsonObject();
        throw new Reply.Refused(409, "No such size: " + id);
    }

    private static String code(JsonObject o) {
        return "INQ" + s(o, "id");
    }

    /** The status key of a status id ("50" → "inquiry"). */
    private static String status(String id) {
        JsonObject st = Data.find("order_statuses", "id", id);
        if (st == null) throw new Reply.Refused(409, "No such status: " + id);
        return s(st, "key");
    }

    /** Sheets of the order's lines in that status. */
    private static int sheets(JsonObject o, String status) {
        int n = 0;
        for (JsonElement l : lines(o, status)) n += sheets(l.getAsJsonObject());
        return n;
    }

    private static int sheets(JsonObject line) {
        int n = 0;
        for (JsonElement z : line.getAsJsonArray("sizes")) n += quantity(s(z.getAsJsonObject(), "quantity"));
        return n;
    }

    /** Sheets of the line's product that can be had: its group's stock, else what the line says, else what it has. */
    private static int available(JsonObject line) {
        JsonArray stock = Data.where("product_sizes", ps -> s(ps, "product_group_id").equals(s(line, "group_id")));
        int n = 0;
        for (JsonElement e : stock) n += e.getAsJsonObject().get("quantity").getAsInt();
        return stock.size() > 0 ? n : line.has("available") ? line.get("available").getAsInt() : sheets(line);
    }

    /** The size ids the line's product comes in: its group's, else every size. */
    private static java.util.List<String> sizesOf(JsonObject line) {
        JsonObject group = Data.find("groups", "id", s(line, "group_id"));
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonElement e : group != null && group.has("sizes") ? group.getAsJsonArray("sizes") : Data.list("sizes"))
            ids.add(e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString());
        return ids;
    }

    private static int quantity(String q) {
        try {
            int n = Integer.parseInt(q.trim());
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Reply.Refused(409, "Please add quantity or more than zero quantity");
    }

    private static double number(String v) {
        try {
            return Double.parseDouble(v.replace("+", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A size's name ("8 x 4 ft") from its id (or the name itself). */
    private static String sizeName(String v) {
        JsonObject size = Data.find("sizes", "id", v);
        return size == null ? v : s(size, "name");
    }

    /** The name of a line's size row. */
    private static String nameOf(JsonObject row) {
        return sizeId(row).isEmpty() ? s(row, "size") : sizeName(sizeId(row));
    }

    /** The size id of a line's size row (stored, or found by its name). */
    private static String sizeId(JsonObject row) {
        if (!s(row, "size_id").isEmpty()) return s(row, "size_id");
        JsonObject size = Data.find("sizes", "name", sizeName(s(row, "size")));
        return size == null ? "" : s(size, "id");
    }

    /** Square feet of one sheet of a size named like "8 x 4 ft". */
    private static double area(String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9.]+)\\s*x\\s*([0-9.]+)").matcher(name);
        return m.find() ? Double.parseDouble(m.group(1)) * Double.parseDouble(m.group(2)) : 0;
    }

    /** yyyy-MM-dd shown as the lists show a date ("17 Dec 26"). */
    private static String shown(String date) {
        try {
            return new SimpleDateFormat("dd MMM yy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
        } catch (java.text.ParseException e) {
            return date;
        }
    }
}
