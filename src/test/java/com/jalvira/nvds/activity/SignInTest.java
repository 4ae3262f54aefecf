/*
 * Follows the sign-in flow screen by screen against canned replies. The splash reads the stored
 * session to pick the first screen, and login validates the e-mail and stores what the server
 * returns. From there, either the password and OTP screens or code validation and registration
 * lead to the home for that user type. Tests usually drive one screen, read the Intent it started
 * through started(), and open the next screen with that Intent, so the extras carried between
 * screens are checked too. Stored settings such as auth_token, user_type, otp_verify and loginSkip
 * are both the input to later screens and what the assertions read.
 */
package com.jalvira.nvds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.CodeValidateForUnregisterActivity;
import com.jalvira.nvds.R;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.publicApp.ui.PublicHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The way in: splash routing, e-mail login, skip, password and OTP, forgotten password, code and registration. */
public class SignInTest extends ScreenTest {

    /**
     * Resolves the app's launcher intent and checks that it points at the splash. It then opens
     * the splash with it, runs main-thread work due within the next 100 ms, and returns the class
     * of the screen the splash started before finishing.
     */
    private String splashRoute() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), screen(launcher));
        SplashScreenActivity splash = open(SplashScreenActivity.class, launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return screen(started());
    }

    // ---- splash routing by the stored session

    @Test
    public void splashWithoutSessionOpensLogin() {
        // With no stored session at all, the splash goes to login.
        assertEquals(LoginActivity.class.getName(), splashRoute());
    }

    @Test
    public void splashWithVerifiedDealerSessionOpensHome() {
        // A sub-user with otp_verify true reaches HomeActivity, the same home a dealer gets.
        session("dealer_sub_user", true);
        assertEquals(HomeActivity.class.getName(), splashRoute());
    }

    @Test
    public void splashForArchitectOpensArchitectHome() {
        // An architect reaches the architect home even though otp_verify is false.
        session("architect_user", false);
        assertEquals(ArchitectHomepageActivity.class.getName(), splashRoute());
    }

    @Test
    public void splashAfterSkippedLoginOpensPublicHome() {
        // Only loginSkip is set, with no session, and the splash opens the public home.
        AppSetting.setBoolean(app, "loginSkip", true);
        assertEquals(PublicHomeActivity.class.getName(), splashRoute());
    }

    // ---- login by e-mail

    private LoginActivity login(String email) {
        // Shared by the login tests: types the address into the username field and submits.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.al_edtUsername, email);
        login.findViewById(R.id.al_btnLoginSubmit).performClick();
        return login;
    }

    @Test
    public void loginStoresTheSessionAndAsksForThePassword() {
        reply("loginvalidate", "{\"auth_token\":\"tok1\",\"user_id\":\"7\",\"user_type\":\"dealer_sub_user\","
                + "\"email\":\"dealer@shop.example\",\"dealer_type\":\"admin_dealer\",\"is_password_set\":true,"
                + "\"sub_user_right\":{\"197\":\"0\",\"218\":\"1\"}}");
        // The address is trimmed and then form-encoded, so "@" is sent as %40.
        login(" dealer@shop.example ");
        assertTrue(posted("loginvalidate").contains("email=dealer%40shop.example"));
        // is_password_set true together with a non-architect user type leads to the password
        // screen.
        assertEquals(PassWordActivity.class.getName(), screen(started()));
        assertEquals("tok1", AppSetting.getString(app, "auth_token", ""));
        assertEquals("7", AppSetting.getString(app, "user_id", ""));
        assertEquals("dealer_sub_user", AppSetting.getString(app, "user_type", ""));
        assertEquals("admin_dealer", AppSetting.getString(app, "dealer_type", ""));
        // sub_user_right is stored as its JSON text under hashmap_subuser_right.
        assertEquals("{\"197\":\"0\",\"218\":\"1\"}", AppSetting.getString(app, "hashmap_subuser_right", ""));
        // Login itself leaves otp_verify false; the OTP screen is what sets it, as
        // passwordThenOtpLeadToHome shows.
        assertFalse(AppSetting.getBoolean(app, "otp_verify", true));
    }

    @Test
    public void architectsAndAccountsWithoutPasswordGoToCodeValidation() {
        // An architect goes to code validation even with a password set. A missing sub_user_right
        // is stored as "{}", and the typed address is stored as the e-mail.
        reply("loginvalidate", "{\"auth_token\":\"t\",\"user_id\":\"9\",\"user_type\":\"architect_user\",\"is_password_set\":true}");
        login("arch@shop.example");
        assertEquals(CodeValidateForUnregisterActivity.class.getName(), screen(started()));
        assertEquals("{}", AppSetting.getString(app, "hashmap_subuser_right", ""));
        assertEquals("arch@shop.example", AppSetting.getString(app, "email", ""));

        // A dealer without a password set also goes to code validation.
        reply("loginvalidate", "{\"auth_token\":\"t\",\"user_id\":\"3\",\"user_type\":\"dealer\",\"is_password_set\":false}");
        login("new@shop.example");
        assertEquals(CodeValidateForUnregisterActivity.class.getName(), screen(started()));
    }

    @Test
    public void loginRejectsAMalformedAddressWithoutPosting() {
        LoginActivity login = login("dealer.shop.example");
        // Running queued main-thread work before checking bodies shows that no request was sent
        // for an address lacking "@".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid email", ((EditText) login.findViewById(R.id.al_edtUsername)).getError().toString());
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void refusedLoginShowsTheServersError() {
        replyRaw("loginvalidate", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"Unknown e-mail\"}");
        login("who@shop.example");
        // The error field of a refused login is shown as a toast, and no user id is stored.
        waitFor(() -> "Unknown e-mail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppSetting.getString(app, "user_id", ""));
    }

    @Test
    public void skipOpensThePublicHomeAndIsRemembered() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.al_btnSkip).performClick();
        assertEquals(PublicHomeActivity.class.getName(), screen(started()));
        // Skipping records loginSkip and the "public" user type, which the splash reads on the
        // next start, and it closes the login screen.
        assertTrue(AppSetting.getBoolean(app, "loginSkip", false));
        assertEquals("public", AppSetting.getString(app, "user_type", ""));
        assertTrue(login.isFinishing());
    }

    // ---- password, then OTP, to the home screen

    @Test
    public void passwordThenOtpLeadToHome() throws Exception {
        // otp_verify is false, as login leaves it, with user 7, token tok and the stored e-mail.
        session("dealer", false);
        reply("login_password_validate", "{}");
        reply("otp_verification", "{}");
        PassWordActivity password = open(PassWordActivity.class);
        type(password, R.id.al_edtPassword, " secret ");
        password.findViewById(R.id.al_btnLoginSubmit).performClick();
        JSONObject sent = new JSONObject(posted("login_password_validate"));
        // The password is trimmed, and the user_id and auth_token in the JSON body come from the
        // stored session.
        assertEquals("secret", sent.getString("password"));
        assertEquals("7", sent.getString("user_id"));
        assertEquals("tok", sent.getString("auth_token"));
        Intent toOtp = started();
        assertEquals(OtpVerificationActivity.class.getName(), screen(toOtp));
        // The OTP screen receives the stored e-mail as its username extra.
        assertEquals("dealer@shop.example", toOtp.getStringExtra("username"));

        OtpVerificationActivity otp = open(OtpVerificationActivity.class, toOtp);
        type(otp, R.id.aotp_edtOTPCode, "4321");
        otp.findViewById(R.id.aotp_btnOtpSubmit).performClick();
        // The OTP is posted form-encoded together with the e-mail, unlike the JSON password body.
        assertTrue(posted("otp_verification").contains("email=dealer%40shop.example&otp=4321"));
        assertEquals(HomeActivity.class.getName(), screen(started()));
        assertTrue(AppSetting.getBoolean(app, "otp_verify", false));
        // Reaching home sets otp_verify and posts device info with type_id 7.
        assertTrue(posted("deviceinfo").contains("\"type_id\":\"7\""));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        session("dealer", false);
        // A refusal's error text becomes the alert title, and the password screen stays open.
        replyRaw("login_password_validate", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"Wrong password\"}");
        PassWordActivity password = open(PassWordActivity.class);
        type(password, R.id.al_edtPassword, "nope");
        password.findViewById(R.id.al_btnLoginSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Wrong password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(password.isFinishing());
    }

    @Test
    public void resendOtpPostsTheCredentialsAndKeepsTheNewToken() {
        session("dealer", false);
        // Only auth_token is replied, which is enough for the resend to store the new token tok2.
        reply("loginvalidate", "{\"auth_token\":\"tok2\"}");
        Intent intent = new Intent(app, OtpVerificationActivity.class)
                .putExtra("username", "dealer@shop.example").putExtra("password", "secret");
        OtpVerificationActivity otp = open(OtpVerificationActivity.class, intent);
        View resend = otp.findViewById(R.id.aotp_btnResendOtp);
        // The resend button starts invisible while the countdown runs.
        assertEquals(View.INVISIBLE, resend.getVisibility());
        // the two minutes' countdown ends (its timer runs on the wall clock)
        ReflectionHelpers.callInstanceMethod(otp, "setResendOTPVisibility");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // Resend posts the username and password extras to loginvalidate again.
        assertTrue(posted("loginvalidate").contains("email=dealer%40shop.example&password=secret"));
        waitFor(() -> "tok2".equals(AppSetting.getString(app, "auth_token", "")));
        assertEquals("Resent OTP.", ShadowToast.getTextOfLatestToast());
        // After a resend, the button hides again until the next countdown ends.
        assertEquals(View.INVISIBLE, resend.getVisibility());
        ((java.util.Timer) ReflectionHelpers.getField(otp, "timer")).cancel(); // no countdown left for the next test
    }

    // ---- forgotten password

    @Test
    public void forgotPasswordSendsTheAddressAndShowsTheAnswer() {
        session("dealer", false);
        PassWordActivity password = open(PassWordActivity.class);
        // Forgot password starts ForgotPasswordActivity, which is then opened with the very intent
        // the password screen started.
        password.findViewById(R.id.al_btnForgotPassword).performClick();
        Intent toForgot = started();
        assertEquals(ForgotPasswordActivity.class.getName(), screen(toForgot));

        replyRaw("forgot_password", "{\"success\":true,\"response_code\":200,\"message\":\"A new password was sent\",\"error\":\"\"}");
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, toForgot);
        // The e-mail field is pre-filled from the stored e-mail.
        assertEquals("dealer@shop.example", text(forgot, R.id.afp_edtEmail));
        forgot.findViewById(R.id.afp_btnSubmit).performClick();
        assertTrue(posted("forgot_password").endsWith("email=dealer%40shop.example"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // The server's message is shown as the alert's message rather than its title, and the
        // alert's positive button closes the screen.
        assertEquals("A new password was sent", shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forgot.isFinishing());
    }

    // ---- code validation and registration

    private void setPassword(String password, String again) {
        // Shared by the registration tests: enters the new password twice and submits.
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.edt_pass, password);
        type(register, R.id.edt_confirm_pass, again);
        register.findViewById(R.id.al_btnLoginSubmit).performClick();
    }

    @Test
    public void codeThenNewPasswordLeadDealerHome() throws Exception {
        session("dealer", false);
        reply("code_validate", "{}");
        reply("change_password", "{}");
        CodeValidateForUnregisterActivity code = open(CodeValidateForUnregisterActivity.class);
        // For a dealer the e-mail line is hidden; for an architect it shows the stored address, as
        // the next test checks.
        assertEquals(View.GONE, code.findViewById(R.id.email_id).getVisibility());
        type(code, R.id.aotp_edtOTPCode, "AB12");
        code.findViewById(R.id.aotp_btnOtpSubmit).performClick();
        // The code goes out in a JSON body.
        assertEquals("AB12", new JSONObject(posted("code_validate")).getString("code"));
        assertEquals(RegisterActivity.class.getName(), screen(started()));

        setPassword("pass1", "pass1");
        JSONObject sent = new JSONObject(posted("change_password"));
        // Both the new password and its repeat are posted.
        assertEquals("pass1", sent.getString("new_password"));
        assertEquals("pass1", sent.getString("retype_password"));
        Intent home = started();
        assertEquals(HomeActivity.class.getName(), screen(home));
        // The home intent clears the task, so the sign-in screens are not left beneath it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void architectRegistrationShowsTheAddressAndLeadsToArchitectHome() {
        session("architect_user", false);
        reply("change_password", "{}");
        CodeValidateForUnregisterActivity code = open(CodeValidateForUnregisterActivity.class);
        assertEquals("dealer@shop.example", text(code, R.id.email_id));
        setPassword("pass1", "pass1");
        // After setting a password, an architect lands on the architect home instead of the dealer
        // home.
        assertEquals(ArchitectHomepageActivity.class.getName(), screen(started()));
    }

    @Test
    public void mismatchedPasswordsAreNotSent() {
        session("dealer", false);
        setPassword("pass1", "pass2");
        // Mismatched passwords raise a toast, and once queued work has run, nothing has been
        // posted.
        assertEquals("Please check password", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void refusedCodeShowsTheServersError() {
        session("dealer", false);
        replyRaw("code_validate", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"Wrong code\"}");
        CodeValidateForUnregisterActivity code = open(CodeValidateForUnregisterActivity.class);
        type(code, R.id.aotp_edtOTPCode, "0000");
        code.findViewById(R.id.aotp_btnOtpSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A refused code shows its error as the alert title.
        assertEquals("Wrong code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
