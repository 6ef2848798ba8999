// Stand-in for the app's backend (BuildConfig.URL), which can't be had here: a small JDK HTTP server that
// does the work in memory. Users sign up and sign in (401 on a wrong pair, Laravel-style 422
// {"field":["message"]} on invalid or taken input), a Facebook token signs its own account in, a reset
// link is made for a known email and printed, and the reset is checked against it. It also serves the
// countries, the splash image, the walkthrough steps with their images, and the site's page.
// Run alone: java stubs/backend/stub/Backend.java [port]; the tests start it in-process on a free port.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public class Backend {

    private static final String[][] COUNTRIES = {{"MX", "México"}, {"AR", "Argentina"}, {"CO", "Colombia"}, {"ES", "España"}};
    private static final String[][] STEPS = {
            {"Bienvenida", "Tu comunidad en un solo lugar"},
            {"Descubre", "Noticias y eventos cerca de ti"},
            {"Participa", "Comparte con los demás"}};
    private static final Color[] STEP_COLORS = {new Color(0x2E7D32), new Color(0x1565C0), new Color(0xC62828)};

    private final HttpServer server;
    public final String url;
    /** email -> password */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** email -> pending reset token */
    private final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    /** The last reset link made, as it is printed. */
    public volatile String lastResetLink;
    /** While set, each request is dropped with no reply, as when the server can't be reached. */
    public volatile boolean offline;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend at " + backend.url);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        try {
            switch (path) {
                case "/":
                    send(exchange, 200, "text/html", "<html><body><h1>Monjitas</h1><p>Bienvenido</p></body></html>");
                    break;
                case "/api/splash":
                    png(exchange, new Color(0x3A2A5C));
                    break;
                case "/api/walkthroughs":
                    List<String> steps = new ArrayList<>();
                    for (int i = 0; i < STEPS.length; i++)
                        steps.add(json("texto", STEPS[i][0], "texto2", STEPS[i][1], "imagen", url + "api/walkthroughs/" + i + ".png"));
                    send(exchange, 200, "application/json", "[" + String.join(",", steps) + "]");
                    break;
                case "/api/countries":
                    List<String> countries = new ArrayList<>();
                    for (String[] country : COUNTRIES)
                        countries.add(json("key", country[0], "name", country[1]));
                    send(exchange, 200, "application/json", "[" + String.join(",", countries) + "]");
                    break;
                case "/api/login":
                    login(exchange, form);
                    break;
                case "/api/register":
                    register(exchange, form);
                    break;
                case "/api/login/facebook":
                    // Facebook can't be asked here: a token is taken as its own account's sign-in
                    if (blank(form.get("token")))
                        invalid(exchange, "token", "El token de Facebook es obligatorio.");
                    else
                        ok(exchange);
                    break;
                case "/api/password/email":
                    forgot(exchange, form);
                    break;
                case "/api/password/reset":
                    reset(exchange, form);
                    break;
                default:
                    if (path.matches("/api/walkthroughs/\\d+\\.png")) {
                        int i = Integer.parseInt(path.replaceAll("\\D", ""));
                        if (i < STEP_COLORS.length) {
                            png(exchange, STEP_COLORS[i]);
                            break;
                        }
                    }
                    send(exchange, 404, "application/json", json("message", "No encontrado."));
            }
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        String password = passwords.get(form.getOrDefault("email", ""));
        if (password == null || !password.equals(form.get("password")))
            send(exchange, 401, "application/json", json("message", "Unauthenticated."));
        else
            ok(exchange);
    }

    private void register(HttpExchange exchange, Map<String, String> form) throws IOException {
        Map<String, String> errors = new LinkedHashMap<>();
        for (String field : new String[]{"first_name", "last_name", "email", "password", "country", "gender"}) {
            if (blank(form.get(field)))
                errors.put(field, "El campo " + field + " es obligatorio.");
        }
        String email = form.getOrDefault("email", "");
        if (!errors.containsKey("email") && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            errors.put("email", "El correo no es válido.");
        else if (passwords.containsKey(email))
            errors.put("email", "El correo ya está registrado.");
        if (!errors.containsKey("password") && form.get("password").length() < 6)
            errors.put("password", "La contraseña debe tener al menos 6 caracteres.");
        if (!errors.containsKey("country") && !isCountry(form.get("country")))
            errors.put("country", "El país no es válido.");
        if (!errors.containsKey("gender") && !form.get("gender").matches("male|female"))
            errors.put("gender", "El sexo no es válido.");
        if (!errors.isEmpty()) {
            invalid(exchange, errors);
            return;
        }
        passwords.put(email, form.get("password"));
        ok(exchange);
    }

    private void forgot(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.getOrDefault("email", "");
        if (!passwords.containsKey(email)) {
            invalid(exchange, "email", "No encontramos un usuario con ese correo.");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        resetTokens.put(email, token);
        lastResetLink = url + "password/reset/" + token;
        System.out.println("Reset link for " + email + ": " + lastResetLink);
        ok(exchange);
    }

    private void reset(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.getOrDefault("email", "");
        String token = resetTokens.get(email);
        if (token == null || !token.equals(form.get("token"))) {
            invalid(exchange, "token", "El enlace no es válido para este correo.");
        } else if (blank(form.get("password")) || !form.get("password").equals(form.get("password_confirmation"))) {
            invalid(exchange, "password", "Las contraseñas no coinciden.");
        } else {
            resetTokens.remove(email);
            passwords.put(email, form.get("password"));
            ok(exchange);
        }
    }

    private static boolean isCountry(String key) {
        for (String[] country : COUNTRIES) {
            if (country[0].equals(key))
                return true;
        }
        return false;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void ok(HttpExchange exchange) throws IOException {
        send(exchange, 200, "application/json", "{\"success\":true}");
    }

    private static void invalid(HttpExchange exchange, String field, String message) throws IOException {
        invalid(exchange, Map.of(field, message));
    }

    private static void invalid(HttpExchange exchange, Map<String, String> errors) throws IOException {
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String> error : errors.entrySet())
            fields.add(quote(error.getKey()) + ":[" + quote(error.getValue()) + "]");
        send(exchange, 422, "application/json", "{" + String.join(",", fields) + "}");
    }

    private static void png(HttpExchange exchange, Color color) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A JSON object of the given name and value pairs. */
    private static String json(String... pairs) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2)
            fields.add(quote(pairs[i]) + ":" + quote(pairs[i + 1]));
        return "{" + String.join(",", fields) + "}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
