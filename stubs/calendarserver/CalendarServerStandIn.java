// Stand-in for the Google Calendar v3 server on this machine, where Google's server cannot be reached:
// a small HTTP server on loopback that keeps calendars in memory and does the real work for the calls
// GoogleCalendarAccess makes (events list in a time range, get, insert, update, delete), each calendar
// keyed by its id (the account e-mail; "primary" is the caller's own). The Calendar client is pointed
// at it through the system property medicineschedule2.calendar.rootUrl, set to what start() returns.
package calendarserver;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.Events;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

@SuppressWarnings("deprecation")
public final class CalendarServerStandIn {

    /** The system property GoogleCalendarAccess reads for the Calendar server's root URL. */
    public static final String ROOT_URL_PROPERTY = "medicineschedule2.calendar.rootUrl";
    private static final String PATH = "/calendar/v3/calendars/";
    /** Tokens given by the sign-in stand-in (GoogleAuthUtil in stubs/): this prefix, then the account in Base64. */
    private static final String TOKEN_PREFIX = "Bearer standin.";

    private final JsonFactory json = JacksonFactory.getDefaultInstance();
    private final Map<String, Map<String, Event>> calendars = new HashMap<>();
    private HttpServer server;

    /** Starts on a free loopback port and returns the root URL, e.g. http://127.0.0.1:40123/ */
    public synchronized String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Copies of the events now stored in a calendar, by start. */
    public synchronized List<Event> events(String calendarId) {
        List<Event> list = new ArrayList<>();
        for (Event event : calendar(calendarId).values()) {
            list.add(event.clone());
        }
        list.sort(Comparator.comparingLong(e -> millis(e.getStart())));
        return list;
    }

    private Map<String, Event> calendar(String calendarId) {
        return calendars.computeIfAbsent(calendarId, k -> new LinkedHashMap<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (this) {
                route(exchange);
            }
        } catch (RuntimeException | IOException e) {
            error(exchange, 400, "badRequest", String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String account = account(exchange.getRequestHeaders().getFirst("Authorization"));
        if (account == null) {
            error(exchange, 401, "authError", "Invalid Credentials");
            return;
        }
        // calendars/{calendarId}/events[/{eventId}]
        String[] parts = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        if (parts.length < 2 || parts.length > 3 || !parts[1].equals("events")) {
            error(exchange, 404, "notFound", "Not Found");
            return;
        }
        String calendarId = parts[0].equals("primary") ? account : parts[0];
        Map<String, Event> calendar = calendar(calendarId);
        String method = exchange.getRequestMethod();
        if (parts.length == 2) {
            if (method.equals("GET")) {
                list(exchange, calendarId);
            } else if (method.equals("POST")) {
                Event event = body(exchange);
                if (event == null) {
                    return;
                }
                DateTime now = new DateTime(System.currentTimeMillis());
                event.setId(UUID.randomUUID().toString().replace("-", "")).setKind("calendar#event")
                        .setStatus("confirmed").setCreated(now).setUpdated(now);
                calendar.put(event.getId(), event);
                send(exchange, 200, event);
            } else {
                error(exchange, 405, "methodNotAllowed", "Method Not Allowed");
            }
            return;
        }
        String eventId = parts[2];
        Event stored = calendar.get(eventId);
        if (stored == null) {
            error(exchange, 404, "notFound", "Not Found");
        } else if (method.equals("GET")) {
            send(exchange, 200, stored);
        } else if (method.equals("PUT")) {
            Event event = body(exchange);
            if (event == null) {
                return;
            }
            // update replaces the event; the server keeps its own fields.
            event.setId(eventId).setKind(stored.getKind()).setStatus(stored.getStatus())
                    .setCreated(stored.getCreated()).setUpdated(new DateTime(System.currentTimeMillis()));
            calendar.put(eventId, event);
            send(exchange, 200, event);
        } else if (method.equals("DELETE")) {
            calendar.remove(eventId);
            exchange.sendResponseHeaders(204, -1);
        } else {
            error(exchange, 405, "methodNotAllowed", "Method Not Allowed");
        }
    }

    /** Events whose end is after timeMin and whose start is before timeMax, by start. */
    private void list(HttpExchange exchange, String calendarId) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // A "+" in a time's offset stays a plus sign.
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        long timeMin = query.containsKey("timeMin") ? DateTime.parseRfc3339(query.get("timeMin")).getValue() : Long.MIN_VALUE;
        long timeMax = query.containsKey("timeMax") ? DateTime.parseRfc3339(query.get("timeMax")).getValue() : Long.MAX_VALUE;
        List<Event> items = new ArrayList<>();
        for (Event event : events(calendarId)) {
            if (millis(event.getEnd()) > timeMin && millis(event.getStart()) < timeMax) {
                items.add(event);
            }
        }
        send(exchange, 200, new Events().setKind("calendar#events").setSummary(calendarId).setItems(items));
    }

    /** An all-day date counts from its midnight in this machine's time zone. */
    private static long millis(EventDateTime time) {
        if (time.getDateTime() != null) {
            return time.getDateTime().getValue();
        }
        return LocalDate.parse(time.getDate().toStringRfc3339()).atStartOfDay(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }

    private Event body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        // The client sends its bodies gzip-encoded, as Google's server accepts.
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        Event event = json.fromInputStream(in, StandardCharsets.UTF_8, Event.class);
        if (event.getStart() == null || event.getEnd() == null) {
            error(exchange, 400, "required", "Missing " + (event.getStart() == null ? "start" : "end") + " time.");
            return null;
        }
        if (millis(event.getEnd()) < millis(event.getStart())) {
            error(exchange, 400, "timeRangeEmpty", "The specified time range is empty.");
            return null;
        }
        return event;
    }

    private static String account(String authorization) {
        if (authorization == null || !authorization.startsWith(TOKEN_PREFIX)) {
            return null;
        }
        try {
            return new String(Base64.getUrlDecoder().decode(authorization.substring(TOKEN_PREFIX.length())),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void send(HttpExchange exchange, int code, Object body) throws IOException {
        byte[] bytes = json.toString(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void error(HttpExchange exchange, int code, String reason, String message) throws IOException {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("domain", "global");
        detail.put("reason", reason);
        detail.put("message", message);
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        error.put("errors", List.of(detail));
        send(exchange, code, Map.of("error", error));
    }
}
