package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend: the way in (e-mail, password, OTP, first-time code and password, forgotten
 * password, log out), the profile header, the dealer's menu, the unread count, OTPs for other screens, and the news.
 */
final class SignIn {

    /** Sessions whose account may set a new password: its code or an OTP was checked in that session. */
    private static final Set<String> CLEARED = new HashSet<>();
    /** Sessions that generate_otp sent an OTP: true once that OTP was checked, until a points transfer uses it up. */
    private static final Map<String, Boolean> ASKED = new HashMap<>();

    private SignIn() {
    }

    static void register() {
        Backend.on("loginvalidate", SignIn::loginValidate);
        Backend.on("login_password_validate", SignIn::passwordValidate);
        Backend.on("otp_verification", SignIn::otpVerification);
        Backend.on("generate_otp", r -> {
            Backend.sendOtp(s(r.user(), "email"));
            ASKED.put(r.p("auth_token"), false);
            return Reply.ok("An OTP has been sent to your e-mail", null);
        });
        Backend.on("code_validate", SignIn::codeValidate);
        Backend.on("change_password", SignIn::changePassword);
        Backend.on("forgot_password", SignIn::forgotPassword);
        Backend.on("deviceinfo", r -> {
            Data.remove("devices", d -> s(d, "device_uid").equals(r.p("device_uid")));
            Data.add("devices", obj("user_id", r.uid(), "device_uid", r.p("device_uid"), "token_id", r.p("token_id"),
                    "device_model", r.p("device_model"), "device_platform", r.p("device_platform")));
            return Reply.ok(null);
        });
        Backend.on("logout", r -> {
            r.user();
            Data.endSession(r.p("auth_token"));
            CLEARED.remove(r.p("auth_token"));
            return Reply.ok("You have been logged out", null);
        });
        Backend.on("profile_info", r -> Reply.ok(profile(r.user())));
        Backend.on("dealer_menu_permission", r -> {
            JsonArray menus = new JsonArray();
            for (JsonElement m : r.user().getAsJsonArray("menus")) menus.add(obj("menu", m.getAsString()));
            return Reply.ok(menus);
        });
        Backend.on("get_unread_notification", r -> Reply.ok(obj("count", unread(r.user()).size())));
        Backend.on("services.php", "get_updates", r -> Reply.ok(Data.list("news")));
    }

    /** The account with that e-mail (case ignored), or null. */
    static JsonObject account(String email) {
        for (JsonElement e : Data.list("users"))
            if (s(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) return e.getAsJsonObject();
        return null;
    }

    /** An account as its screens read it: without password and code, with its name and photo under each key read. */
    static JsonObject profile(JsonObject user) {
        JsonObject p = Data.without(user, "password", "code", "menus", "rights");
        if (!p.has("dealer_name")) p.addProperty("dealer_name", s(user, "name"));
        if (!p.has("filepath")) p.addProperty("filepath", "");
        return p;
    }

    /** The notifications meant for that account's kind that it has not read. */
    static JsonArray unread(JsonObject user) {
        String kind = s(user, "user_type").startsWith("dealer") ? "dealer" : s(user, "user_type");
        return Data.where("notifications", n -> (s(n, "for").equals(kind) || s(n, "for").equals("all"))
                && !n.getAsJsonArray("read_by").contains(user.get("id")));
    }

    /** Whether the last OTP or code check of this session passed. */
    static boolean cleared(Req r) {
        return CLEARED.contains(r.p("auth_token"));
    }

    /** Whether the OTP that generate_otp last sent this session was checked; it is used up. */
    static boolean otpChecked(Req r) {
        return Boolean.TRUE.equals(ASKED.remove(r.p("auth_token")));
    }

    private static JsonObject loginValidate(Req r) {
        JsonObject u = account(r.p("email"));
        Reply.check(u != null, "No account with this e-mail");
        if (r.params.containsKey("password")) {
            // the OTP screen's resend: the password is checked again, and a new OTP sent
            Reply.check(!s(u, "password").isEmpty() && s(u, "password").equals(r.p("password")), "Wrong password");
            Backend.sendOtp(s(u, "email"));
        }
        String token = Data.openSession(u);
        return Reply.ok(obj("auth_token", token, "user_id", s(u, "id"), "user_type", s(u, "user_type"),
                "email", s(u, "email"), "dealer_type", s(u, "dealer_type"),
                "is_password_set", !s(u, "password").isEmpty(),
                "sub_user_right", u.has("rights") ? u.get("rights") : new JsonObject()));
    }

    private static JsonObject passwordValidate(Req r) {
        JsonObject u = r.user();
        Reply.check(!s(u, "password").isEmpty() && s(u, "password").equals(r.p("password")), "Wrong password");
        Backend.sendOtp(s(u, "email"));
        return Reply.ok("An OTP has been sent to your e-mail", null);
    }

    private static JsonObject otpVerification(Req r) {
        JsonObject u = r.user();
        String email = r.p("email").isEmpty() ? s(u, "email") : r.p("email");
        Reply.check(Backend.checkOtp(email, r.p("otp")), "Wrong OTP");
        CLEARED.add(r.p("auth_token"));
        ASKED.replace(r.p("auth_token"), true);
        return Reply.ok("OTP verified", null);
    }

    private static JsonObject codeValidate(Req r) {
        JsonObject u = r.user();
        Reply.check(!s(u, "code").isEmpty() && s(u, "code").equals(r.p("code")), "Wrong code");
        CLEARED.add(r.p("auth_token"));
        return Reply.ok("Code verified", null);
    }

    private static JsonObject changePassword(Req r) {
        JsonObject u = r.user();
        Reply.check(cleared(r), "Verify your code or OTP first");
        Reply.check(!r.p("new_password").isEmpty(), "Enter a new password");
        Reply.check(r.p("new_password").equals(r.p("retype_password")), "Passwords do not match");
        u.addProperty("password", r.p("new_password"));
        CLEARED.remove(r.p("auth_token"));
        return Reply.ok("Your password has been changed", new com.google.gson.JsonPrimitive("Your password has been changed"));
    }

    private static JsonObject forgotPassword(Req r) {
        JsonObject u = account(r.p("email"));
        Reply.check(u != null, "No account with this e-mail");
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append(letters.charAt(random.nextInt(letters.length())));
        u.addProperty("password", password.toString());
        Backend.send(s(u, "email"), "your new password is " + password);
        return Reply.ok("A new password has been sent to " + s(u, "email"), null);
    }
}
