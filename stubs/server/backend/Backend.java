package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The stand-in of the app's backend (the maker's server can't be had): one HTTP server on a loopback port that
 * answers POST {base}services_v4.php, services_v6.php and services.php by their "action" value, in the envelope
 * of shared/GUIDE.md, from the data of stubs/server/data.json kept in memory, and serves GET {base}files/NAME
 * (uploads, and a solid PNG for any colour name "rrggbb.png"). One thread answers every call, one at a time.
 */
public final class Backend {

    /** One action: the reply's envelope (see {@link Reply}). */
    public interface Action {
        JsonObject run(Req r) throws Exception;
    }

    private static final Map<String, Action> ACTIONS = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Map<String, String> OTPS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static String base;
    private static volatile String lastOtp = "";

    private Backend() {
    }

    /** Every area's actions; each area registers its own here. */
    private static void areas() {
        SignIn.register();
        PurchasesAndPresentations.register();
        People.register();
        Public.register();
        Gallery.register();
        Orders.register();
        DealerDesk.register();
        Architect.register();
    }

    /** Answers {@code action} on every endpoint. */
    public static void on(String action, Action a) {
        on("", action, a);
    }

    /** Answers {@code action} on that endpoint only (e.g. "services.php"), where two endpoints read it differently. */
    public static void on(String endpoint, String action, Action a) {
        if (ACTIONS.put(endpoint + "#" + action, a) != null) throw new IllegalStateException("twice: " + action);
    }

    /** Starts the server once, on a free loopback port, and returns the base URL of its services/ folder. */
    public static synchronized String start() throws IOException {
        if (server != null) return base;
        System.setProperty("java.awt.headless", "true");
        Data.load();
        areas();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/services/";
        server.createContext("/services/", Backend::handle);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("Backend at " + base);
        return base;
    }

    public static String base() {
        return base;
    }

    /** The last OTP that was "sent". */
    public static String lastOtp() {
        return lastOtp;
    }

    /** Makes a new OTP for that e-mail, keeps it and "sends" it: the stand-in of the SMS/e-mail gateway prints it. */
    public static String sendOtp(String email) {
        String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        OTPS.put(email.toLowerCase(), otp);
        lastOtp = otp;
        System.out.println("OTP for " + email + ": " + otp);
        return otp;
    }

    /** Whether {@code otp} is the one last sent to that e-mail; a right one is used up. */
    public static boolean checkOtp(String email, String otp) {
        boolean right = otp != null && !otp.isEmpty() && otp.equals(OTPS.get(email.toLowerCase()));
        if (right) OTPS.remove(email.toLowerCase());
        return right;
    }

    /** Prints what the gateway would send that is not an OTP (a reset link, a new password). */
    public static void send(String email, String what) {
        System.out.println("Sent to " + email + ": " + what);
    }

    /** Keeps an upload and returns its URL. */
    public static String saveFile(byte[] bytes, String extension) {
        String name = "upload" + (FILES.size() + 1) + "." + extension;
        FILES.put(name, bytes);
        return "{base}files/" + name;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/services/".length());
        byte[] out;
        String type;
        int status = 200;
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                out = file(path.startsWith("files/") ? path.substring(6) : path);
                type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png" : "image/jpeg";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                Req r = new Req(path, ex.getRequestHeaders().getFirst("Content-Type"), read(ex.getRequestBody()));
                JsonObject reply = dispatch(r);
                String text = new Gson().toJson(reply).replace("{base}", base);
                System.out.println("<- " + path + " " + abbreviate(r.params.toString()) + "\n-> " + abbreviate(text));
                out = text.getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    static JsonObject dispatch(Req r) {
        Action a = ACTIONS.get(r.endpoint + "#" + r.action());
        if (a == null) a = ACTIONS.get("#" + r.action());
        if (a == null) return Reply.fail(404, "unknown action");
        try {
            return a.run(r);
        } catch (Reply.Refused e) {
            return Reply.fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] file(String name) throws IOException {
        if (FILES.containsKey(name)) return FILES.get(name);
        if (!name.matches("[0-9a-fA-F]{6}\\.png")) return null;
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(name.substring(0, 6), 16)));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static String abbreviate(String s) {
        return s.length() > 400 ? s.substring(0, 400) + "…" : s;
    }

    static JsonElement parse(String text) {
        return new Gson().fromJson(text, JsonElement.class);
    }
}
