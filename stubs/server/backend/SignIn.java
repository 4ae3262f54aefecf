package backend;

import static backend.Data.obj;
import static backend.Data.s;

import com.google.gson.JsonObject;

/** Part of the stand-in backend: the way in (e-mail, password, OTP, first-time code and password, log out). */
final class SignIn {

    private SignIn() {
    }

    static void register() {
        Backend.on("loginvalidate", SignIn::loginValidate);
    }

    private static JsonObject account(String email) {
        for (com.google.gson.JsonElement e : Data.list("users"))
            if (s(e.getAsJsonObject(), "email").equalsIgnoreCase(email)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject loginValidate(Req r) {
        JsonObject u = account(r.p("email"));
        Reply.check(u != null, "No account with this e-mail");
        String token = Data.openSession(u);
        return Reply.ok(obj("auth_token", token, "user_id", s(u, "id"), "user_type", s(u, "user_type"),
                "email", s(u, "email"), "dealer_type", s(u, "dealer_type"),
                "is_password_set", !s(u, "password").isEmpty(), "sub_user_right", u.get("rights")));
    }
}
