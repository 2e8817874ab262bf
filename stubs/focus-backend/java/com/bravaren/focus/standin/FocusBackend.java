/*
 * Stand-in for the Focus backend (README: Stand-ins); not part of the app. The real backend can't
 * be had, so this small working replacement on the JDK's HTTP server serves exactly the paths that
 * com.bravaren.focus.bravirex.net.FocusBackendService declares, from the state in BackendState:
 * it checks passwords and bearer tokens, filters ground handlings by airport, date, time range,
 * airline, registration and last update, stores phone registrations, device details and message
 * traces, and answers the downloads with ETags from their content (304 when unchanged).
 *
 * Start: main() (port argument, default 47180, the app's backend_base_url), or in-process
 * start(port) / startForTests() and stop() from tests and the start; change() changes a flight as
 * another user would.
 */
package com.bravaren.focus.standin;

import com.bravaren.focus.bravirex.net.FocusBackendService;
import com.bravaren.focus.bravirex.net.model.FlightData;
import com.bravaren.focus.bravirex.net.model.LoginRequest;
import com.bravaren.focus.bravirex.net.model.MessageAccessRequestData;
import com.bravaren.focus.bravirex.net.model.MobileUserDetailsRequestData;
import com.bravaren.focus.bravirex.net.model.PhoneRegistrationRequestData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class FocusBackend {
    public static final int DEFAULT_PORT = 47180;

    private static HttpServer server;
    private static BackendState state;

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Focus stand-in backend listening on " + url);
    }

    /**
     * Starts on the loopback port (0 picks a free one) with the seed loaded afresh, and returns
     * the base URL; when already running, returns its base URL.
     */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            try (InputStream seed = FocusBackend.class.getResourceAsStream("/focus-backend-seed.json")) {
                state = new BackendState(new String(seed.readAllBytes(), StandardCharsets.UTF_8));
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", FocusBackend::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * For tests: starts once on a free port and points the app's client at it (the system property
     * that FocusBackendService reads when it is first used), so that every test class in the JVM
     * uses the same stand-in; after stop() it starts again on that port. Returns the base URL.
     */
    public static synchronized String startForTests() throws IOException {
        String url = System.getProperty(FocusBackendService.BASE_URL_PROPERTY);
        if (url == null) {
            url = start(0);
            System.setProperty(FocusBackendService.BASE_URL_PROPERTY, url);
        } else {
            try {
                start(URI.create(url).getPort());
            } catch (BindException e) {
                // the stand-in of another Robolectric sandbox serves this port already
            }
        }
        return url;
    }

    /**
     * Stops serving. The server is stopped outside the lock: stop(0) waits for the request being
     * handled, and its handler waits for the lock.
     */
    public static void stop() {
        HttpServer running;
        synchronized (FocusBackend.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /**
     * Changes one attribute of a flight and marks it updated, as another user of the backend
     * would (the start's change command).
     */
    public static synchronized void change(String flightCode, String key, String value) {
        FlightData flight = state.flights.get(flightCode);
        if (flight == null) {
            throw new IllegalArgumentException("no flight " + flightCode);
        }
        state.change(flight, key, value, state.stamp());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (FocusBackend.class) {
                route(exchange);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, e.toString());
        } finally {
            exchange.close();
        }
    }

    private static void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String route = method + " " + exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        BackendState data = state;

        if (route.equals("POST /api/mobile/login")) {
            json(exchange, data.login(read(exchange, LoginRequest.class)), 401);
            return;
        }
        if (route.equals("POST /token")) {
            json(exchange, data.token(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))), 401);
            return;
        }
        String user = data.userFor(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            send(exchange, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        } else if (route.equals("POST /api/mobile/details")) {
            json(exchange, data.userDetails(user, read(exchange, MobileUserDetailsRequestData.class)), 404);
        } else if (method.equals("POST") && path.length == 5 && path[1].equals("flights") && path[4].equals("phone")) {
            json(exchange, data.registerPhone(user, path[2], path[3], read(exchange, PhoneRegistrationRequestData.class)), 404);
        } else if (route.equals("GET /api/configuration")) {
            download(exchange, data.seed.get("configuration").toString());
        } else if (method.equals("GET") && path.length == 4 && path[1].equals("models") && path[2].equals("attributes")) {
            download(exchange, data.attributeModel(path[3]).toString());
        } else if (route.equals("GET /api/airports")) {
            download(exchange, data.initialAirportData().toString());
        } else if (route.equals("GET /api/airports/updates")) {
            json(exchange, data.airportUpdate(query.get("airports"), query.get("languages"),
                    Long.parseLong(query.get("from")), Boolean.parseBoolean(query.get("related"))), 404);
        } else if (route.equals("GET /api/announcements")) {
            download(exchange, data.seed.get("announcements").toString());
        } else if (route.equals("GET /api/groundhandling")) {
            json(exchange, data.listForAirport(query.get("airport"), query.get("date"), number(query.get("since")),
                    Boolean.parseBoolean(query.get("force")), (int) number(query.get("filter"))), 404);
        } else if (route.equals("GET /api/groundhandling/details")) {
            json(exchange, data.details(query.get("code"), query.get("origin"), query.get("destination"), query.get("date"),
                    number(query.get("since")), Boolean.parseBoolean(query.get("force"))), 404);
        } else if (route.equals("GET /api/flights/groundhandling")) {
            json(exchange, data.listForRange(query.get("from"), query.get("to"), query.get("airports"), query.get("airlines"),
                    query.get("registrations"), number(query.get("since")), Boolean.parseBoolean(query.get("force")),
                    query.get("limit") == null ? null : Integer.valueOf(query.get("limit"))), 404);
        } else if (route.equals("POST /api/messages/access")) {
            json(exchange, data.trace(read(exchange, MessageAccessRequestData.class)), 400);
        } else {
            send(exchange, 404, "{\"Message\":\"No resource at " + route + "\"}");
        }
    }

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static <T> T read(HttpExchange exchange, Class<T> type) throws IOException {
        return state.gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), type);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int at = pair.indexOf('=');
                values.put(URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), StandardCharsets.UTF_8),
                        at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** The answer as JSON, or the given error status when there is none. */
    private static void json(HttpExchange exchange, Object answer, int missing) throws IOException {
        if (answer == null) {
            send(exchange, missing, "{\"Message\":\"" + (missing == 401 ? "Invalid credentials." : "Not found.") + "\"}");
        } else {
            send(exchange, 200, state.gson.toJson(answer));
        }
    }

    /** The ETag is the quoted Base64 MD5 of the body, as the app computes it for its stored copy. */
    private static void download(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String etag;
        try {
            etag = "\"" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes)) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        exchange.getResponseHeaders().set("ETag", etag);
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
        } else {
            send(exchange, 200, bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
