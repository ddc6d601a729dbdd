// Stands in for the app's backend, which can't be had. It speaks the calls of app.core.ChironApi
// (login, token refresh, logout, adapter PIN check, VIN decode, signing envelopes, activation) over
// HTTP on 127.0.0.1, with the users and adapter PINs it is started with. It is for local runs and
// tests only; nothing of the real service is in it.
package com.peltanor.chiron.stub;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1. Paths (all relative to {@link #getBaseUrl()}):
 * POST auth/login, auth/refresh, auth/logout, adapters/validate, activations, docusign/envelopes,
 * vehicles/decode; GET docusign/sign/&lt;id&gt; and docusign/done. Every POST except login and
 * refresh needs "Authorization: Bearer &lt;access token&gt;" of a live token, else 401.
 * Errors come back as {"error": "..."}.
 */
public final class BackendServer {
    /** Fields an activation must carry as non-empty strings; vehicle_mileage may be absent. */
    static final String[] ACTIVATION_FIELDS = {"client", "customer_first_name", "customer_last_name",
            "customer_email", "customer_phone", "customer_billing_street", "customer_billing_city",
            "customer_billing_state", "customer_billing_zip", "device_pin", "vehicle_vin",
            "vehicle_year", "vehicle_make", "vehicle_model", "envelope_id"};

    /** World manufacturer identifiers (VIN positions 1-3): make, and the vehicle type it stands for. */
    static final Map<String, String[]> MANUFACTURERS = new HashMap<>();
    /** Models keyed by WMI plus VIN positions 4-5; other VINs of a known WMI get its vehicle type. */
    static final Map<String, String> MODELS = new HashMap<>();

    static {
        String[][] wmi = {
                {"1FA", "Ford", "Passenger car"}, {"1FT", "Ford", "Truck"}, {"1G1", "Chevrolet", "Passenger car"},
                {"1HG", "Honda", "Passenger car"}, {"2HG", "Honda", "Passenger car"}, {"1C4", "Jeep", "Multipurpose vehicle"},
                {"1N4", "Nissan", "Passenger car"}, {"4T1", "Toyota", "Passenger car"}, {"2T1", "Toyota", "Passenger car"},
                {"JTD", "Toyota", "Passenger car"}, {"5YJ", "Tesla", "Passenger car"}, {"WBA", "BMW", "Passenger car"},
                {"WVW", "Volkswagen", "Passenger car"}, {"3VW", "Volkswagen", "Passenger car"},
                {"KMH", "Hyundai", "Passenger car"}, {"KNA", "Kia", "Passenger car"}, {"JF1", "Subaru", "Passenger car"}};
        for (String[] row : wmi) {
            MANUFACTURERS.put(row[0], new String[] {row[1], row[2]});
        }
        String[][] models = {
                {"1FA6P", "Mustang"}, {"1FTFW", "F-150"}, {"1FTEW", "F-150"}, {"1HGCM", "Accord"},
                {"1HGCP", "Accord"}, {"1HGCV", "Accord"}, {"2HGFA", "Civic"}, {"2HGFB", "Civic"},
                {"2HGFC", "Civic"}, {"1C4BJ", "Wrangler"}, {"1C4HJ", "Wrangler"}, {"4T1BF", "Camry"},
                {"2T1BU", "Corolla"}, {"JTDKN", "Prius"}, {"5YJSA", "Model S"}, {"5YJ3E", "Model 3"},
                {"5YJXC", "Model X"}, {"5YJYG", "Model Y"}};
        for (String[] row : models) {
            MODELS.put(row[0], row[1]);
        }
    }

    private static final String VIN_CHARS = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ";
    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";
    private static final int[] VIN_WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    private final Map<String, String> users;
    private final Map<String, Boolean> adapterPins;
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final Map<String, Map<String, String>> envelopes = new HashMap<>();
    private final List<Map<String, Object>> activations = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final JsonAdapter<Map<String, Object>> json = new Moshi.Builder().build()
            .adapter(Types.newParameterizedType(Map.class, String.class, Object.class));
    private final int requestedPort;
    private volatile long tokenLifetimeSeconds = 3600;
    private HttpServer server;

    private static final class Session {
        final String user;
        final String accessToken;
        final String refreshToken;
        final long expiresAtMillis;

        Session(String user, String accessToken, String refreshToken, long expiresAtMillis) {
            this.user = user;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    /** Thrown by a handler to answer with a status and {"error": message}. */
    private static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * @param port        port to bind on 127.0.0.1; 0 picks a free one
     * @param users       user name to password
     * @param adapterPins adapter PIN to whether it is valid
     */
    public BackendServer(int port, Map<String, String> users, Map<String, Boolean> adapterPins) {
        this.requestedPort = port;
        this.users = new HashMap<>(users);
        this.adapterPins = new HashMap<>(adapterPins);
    }

    /** Seconds an access token lives from its issue; 0 makes new tokens expire at once. */
    public void setTokenLifetimeSeconds(long seconds) {
        this.tokenLifetimeSeconds = seconds;
    }

    public synchronized BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;/", with the trailing slash Retrofit needs. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The activations accepted so far, each the request's fields plus activation_id and user. */
    public synchronized List<Map<String, Object>> getActivations() {
        return new ArrayList<>(activations);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.startsWith("docusign/sign/")) {
                signingPage(exchange, path.substring("docusign/sign/".length()));
            } else if (method.equals("GET") && path.equals("docusign/done")) {
                send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>Signing finished.</p></body></html>");
            } else if (!method.equals("POST")) {
                throw new HttpError(404, "no " + method + " " + path);
            } else {
                Map<String, Object> body = readBody(exchange);
                synchronized (this) {
                    route(exchange, path, body);
                }
            }
        } catch (HttpError e) {
            sendJson(exchange, e.status, Collections.singletonMap("error", e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(exchange, 500, Collections.singletonMap("error", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, Object> body) throws IOException, HttpError {
        if (path.equals("auth/login")) {
            String user = required(body, "username");
            String password = required(body, "password");
            if (!password.equals(users.get(user))) {
                throw new HttpError(401, "wrong user name or password");
            }
            sendJson(exchange, 200, issue(user));
            return;
        }
        if (path.equals("auth/refresh")) {
            Session old = byRefreshToken.remove(required(body, "refresh_token"));
            if (old == null) {
                throw new HttpError(401, "unknown refresh token");
            }
            byAccessToken.remove(old.accessToken);
            sendJson(exchange, 200, issue(old.user));
            return;
        }
        Session session = authorize(exchange);
        switch (path) {
            case "auth/logout": {
                Session ended = byAccessToken.remove(required(body, "access_token"));
                if (ended != null) {
                    byRefreshToken.remove(ended.refreshToken);
                }
                send(exchange, 204, null, null);
                break;
            }
            case "adapters/validate": {
                String pin = required(body, "pin");
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("pin", pin);
                result.put("valid", Boolean.TRUE.equals(adapterPins.get(pin)));
                sendJson(exchange, 200, result);
                break;
            }
            case "vehicles/decode":
                sendJson(exchange, 200, decodeVin(required(body, "vin")));
                break;
            case "docusign/envelopes": {
                String id = randomToken(12);
                Map<String, String> envelope = new LinkedHashMap<>();
                envelope.put("url", getBaseUrl() + "docusign/sign/" + id);
                envelope.put("redirect_url", getBaseUrl() + "docusign/done");
                envelope.put("envelope_id", id);
                envelope.put("email", required(body, "email"));
                envelope.put("name", required(body, "name"));
                envelopes.put(id, envelope);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("url", envelope.get("url"));
                result.put("redirect_url", envelope.get("redirect_url"));
                result.put("envelope_id", id);
                sendJson(exchange, 200, result);
                break;
            }
            case "activations": {
                for (String field : ACTIVATION_FIELDS) {
                    required(body, field);
                }
                if (!envelopes.containsKey(body.get("envelope_id"))) {
                    throw new HttpError(400, "unknown envelope_id " + body.get("envelope_id"));
                }
                Map<String, Object> record = new LinkedHashMap<>(body);
                String id = randomToken(12);
                record.put("activation_id", id);
                record.put("user", session.user);
                activations.add(Collections.unmodifiableMap(record));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("activation_id", id);
                result.put("status", "activated");
                sendJson(exchange, 201, result);
                break;
            }
            default:
                throw new HttpError(404, "no POST " + path);
        }
    }

    private Session authorize(HttpExchange exchange) throws HttpError {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Session session = header != null && header.startsWith("Bearer ")
                ? byAccessToken.get(header.substring("Bearer ".length())) : null;
        if (session == null || System.currentTimeMillis() >= session.expiresAtMillis) {
            throw new HttpError(401, session == null ? "missing or unknown access token" : "access token expired");
        }
        return session;
    }

    private Map<String, Object> issue(String user) {
        long lifetime = tokenLifetimeSeconds;
        Session session = new Session(user, randomToken(24), randomToken(24), System.currentTimeMillis() + lifetime * 1000);
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", session.accessToken);
        token.put("refresh_token", session.refreshToken);
        token.put("expires_in", lifetime);
        return token;
    }

    /** Make from the WMI, model from WMI + positions 4-5, model year from position 10. */
    static Map<String, Object> decodeVin(String input) throws HttpError {
        String vin = input.trim().toUpperCase(Locale.US);
        if (vin.length() != 17) {
            throw new HttpError(422, "a VIN has 17 characters, not " + vin.length());
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            int index = VIN_CHARS.indexOf(vin.charAt(i));
            if (index < 0) {
                throw new HttpError(422, "character '" + vin.charAt(i) + "' is not allowed in a VIN");
            }
            // Transliteration: digits keep their value, A-H are 1-8, J-R are 1-9 (O and Q, which
            // never occur, would be 6 and 8) and S-Z are 2-9.
            char c = vin.charAt(i);
            int value = Character.isDigit(c) ? c - '0' : c <= 'H' ? c - 'A' + 1 : c <= 'R' ? c - 'J' + 1 : c - 'S' + 2;
            sum += value * VIN_WEIGHTS[i];
        }
        char check = sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11);
        if (vin.charAt(8) != check) {
            throw new HttpError(422, "check digit is " + vin.charAt(8) + ", the VIN gives " + check);
        }
        String[] maker = MANUFACTURERS.get(vin.substring(0, 3));
        if (maker == null) {
            throw new HttpError(422, "unknown manufacturer code " + vin.substring(0, 3));
        }
        int yearIndex = YEAR_CODES.indexOf(vin.charAt(9));
        if (yearIndex < 0) {
            throw new HttpError(422, "'" + vin.charAt(9) + "' is no model year code");
        }
        // The codes repeat every 30 years; a letter in position 7 marks the 2010-2039 cycle, a
        // digit the 1980-2009 one.
        int year = (Character.isLetter(vin.charAt(6)) ? 2010 : 1980) + yearIndex;
        String model = MODELS.get(vin.substring(0, 5));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("make", maker[0]);
        result.put("model", model != null ? model : maker[1]);
        result.put("year", String.valueOf(year));
        return result;
    }

    private void signingPage(HttpExchange exchange, String id) throws IOException, HttpError {
        Map<String, String> envelope;
        synchronized (this) {
            envelope = envelopes.get(id);
        }
        if (envelope == null) {
            throw new HttpError(404, "unknown envelope " + id);
        }
        String done = envelope.get("redirect_url") + "?event=signing_complete&envelope_id=" + id;
        send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>Sign envelope " + id + "</h1>"
                + "<p>Signer: " + escape(envelope.get("name")) + " &lt;" + escape(envelope.get("email")) + "&gt;</p>"
                + "<a id=\"finish\" href=\"" + done + "\">Finish signing</a></body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String required(Map<String, Object> body, String field) throws HttpError {
        Object value = body.get(field);
        if (!(value instanceof String) || ((String) value).trim().isEmpty()) {
            throw new HttpError(400, "missing field " + field);
        }
        return (String) value;
    }

    private String randomToken(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private Map<String, Object> readBody(HttpExchange exchange) throws IOException, HttpError {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            Map<String, Object> body = text.trim().isEmpty() ? null : json.fromJson(text);
            if (body == null) {
                throw new HttpError(400, "a JSON object body is needed");
            }
            return body;
        } catch (com.squareup.moshi.JsonDataException | IOException e) {
            throw new HttpError(400, "bad JSON: " + e.getMessage());
        }
    }

    private void sendJson(HttpExchange exchange, int status, Map<String, ?> body) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) body;
        send(exchange, status, "application/json; charset=utf-8", json.toJson(map));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        if (text == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the stand-in until the process ends: {@code BackendServer [port [user [password [pin...]]]]}.
     * Port 0 (the default) picks a free port; the user defaults to demo/demo; each PIN given is valid.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String user = args.length > 1 ? args[1] : "demo";
        String password = args.length > 2 ? args[2] : "demo";
        Map<String, Boolean> pins = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            pins.put(args[i], Boolean.TRUE);
        }
        BackendServer backend = new BackendServer(port, Collections.singletonMap(user, password), pins).start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl() + " (user " + user + ", PINs " + pins.keySet() + ")");
    }
}
