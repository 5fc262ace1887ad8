// Stand-in for the ride server: keeps rides in memory and answers the app's two requests on 127.0.0.1.
// Run: java stubs/rideserver/stub/RideServer.java [port]   (default 8080)
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves two paths on the loopback address, reading form-encoded request bodies, and keeps saved
 * rides in memory only. form URL-decodes each body into a map, saveActivity or getActivity turns
 * that map into a JSON string, and answer sends it with status 200, errors included. saveActivity
 * appends the form to rides and, at the same index, a list of the location's {...} objects to
 * points; each object gets the ride's timeInterval unless it has its own. getActivity pages over
 * both lists from index limit up to limit plus size, and both methods are synchronized.
 */
public class RideServer {

    private static final String[] RIDE_FIELDS = {"email", "location", "timeInterval", "distance", "time", "topSpeed"};
    private static final Pattern POINT = Pattern.compile("\\{([^{}]*)\\}");
    private static final Pattern MEMBER = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"[^\"]*\"|[^,}\\s]+)");

    private final HttpServer server;
    /** Each ride: its fields as sent, and its points as JSON objects with a timeInterval. */
    private final List<Map<String, String>> rides = new ArrayList<>();
    private final List<List<String>> points = new ArrayList<>();

    private RideServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/JetSon/getActivity.php", exchange -> answer(exchange, getActivity(form(exchange))));
        server.createContext("/app/saveActivity.php", exchange -> answer(exchange, saveActivity(form(exchange))));
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static RideServer start(int port) throws IOException {
        return new RideServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Rides from index limit on, at most size of them. */
    private synchronized String getActivity(Map<String, String> form) {
        int limit, size;
        try {
            limit = Integer.parseInt(form.get("limit"));
            size = Integer.parseInt(form.get("size"));
        } catch (NumberFormatException e) {
            return error("limit and size must be numbers");
        }
        StringBuilder sb = new StringBuilder("{\"status\":\"0\",\"activities\":[");
        for (int i = Math.max(0, limit); i < rides.size() && i < limit + size; i++) {
            Map<String, String> ride = rides.get(i);
            if (sb.charAt(sb.length() - 1) == '}') {
                sb.append(',');
            }
            sb.append("{\"timeInterval\":").append(quote(ride.get("timeInterval")))
                    .append(",\"distance\":").append(quote(ride.get("distance")))
                    .append(",\"time\":").append(quote(ride.get("time")))
                    .append(",\"topSpeed\":").append(quote(ride.get("topSpeed")))
                    .append(",\"location\":[").append(String.join(",", points.get(i))).append("]}");
        }
        return sb.append("]}").toString();
    }

    /** Keeps a ride; points without their own timeInterval get the ride's. */
    private synchronized String saveActivity(Map<String, String> form) {
        for (String field : RIDE_FIELDS) {
            if (form.get(field) == null) {
                return error("missing " + field);
            }
        }
        List<String> track = new ArrayList<>();
        Matcher point = POINT.matcher(form.get("location"));
        while (point.find()) {
            Map<String, String> members = new LinkedHashMap<>();
            members.put("timeInterval", quote(form.get("timeInterval")));
            Matcher member = MEMBER.matcher(point.group(1));
            while (member.find()) {
                members.put(member.group(1), member.group(2));
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : members.entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(quote(e.getKey())).append(':').append(e.getValue());
            }
            track.add(sb.append('}').toString());
        }
        rides.add(form);
        points.add(track);
        return "{\"status\":\"0\"}";
    }

    private static String error(String message) {
        return "{\"status\":\"1\",\"error\":" + quote(message) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The form-encoded POST body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        RideServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ride server on 127.0.0.1:" + server.port());
    }
}
