/*
 * Stand-in for the driver app's server, which can't be had here. It runs on the JDK's own HTTP
 * server, keeps its drivers, trips and fare models in stubs/driver-data.json and its changes in
 * memory, and answers the app's three requests (driver_statistics, driver_shift, street_booking).
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=driverserver.DriverServer
 */
package driverserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverServer {

    /** The port of the app's default base URL (CommonData.BASE_URL). */
    public static final int DEFAULT_PORT = 8089;

    private final JSONArray drivers;
    private final JSONArray trips;
    private final HttpServer server;
    private int nextTripId;

    /**
     * Listens on 127.0.0.1 at the port (0 for a free one) under /driver.
     */
    public DriverServer(int port, String dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        drivers = data.getJSONArray("drivers");
        trips = data.getJSONArray("trips");
        for (int i = 0; i < trips.length(); i++) {
            nextTripId = Math.max(nextTripId, trips.getJSONObject(i).getInt("trip_id") + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/driver", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject body = new JSONObject(read(exchange.getRequestBody()));
            answer = answer(queryValue(exchange.getRequestURI().getRawQuery(), "type"), body).toString();
        } catch (JSONException e) {
            answer = "{\"status\":0,\"message\":\"Bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized JSONObject answer(String type, JSONObject body) throws JSONException {
        JSONObject driver = findDriver(body.optString("driver_id"));
        if (driver == null) {
            return message(0, "Invalid driver");
        }
        if ("driver_statistics".equals(type)) {
            return statistics(driver);
        } else if ("driver_shift".equals(type)) {
            return shift(driver, body.optString("shiftstatus"));
        } else if ("street_booking".equals(type)) {
            return streetBooking(driver, body);
        }
        return message(0, "Unknown request type");
    }

    private JSONObject statistics(JSONObject driver) throws JSONException {
        int completed = 0, rejected = 0, cancelled = 0, total = 0, minutes = 0;
        double earnings = 0, today = 0;
        String date = LocalDate.now().toString();
        for (int i = 0; i < trips.length(); i++) {
            JSONObject trip = trips.getJSONObject(i);
            if (!trip.getString("driver_id").equals(driver.getString("id"))) {
                continue;
            }
            total++;
            String status = trip.getString("status");
            if (status.equals("completed")) {
                completed++;
                minutes += trip.getInt("minutes");
                earnings += trip.getDouble("fare");
                if (trip.getString("date").equals(date)) {
                    today += trip.getDouble("fare");
                }
            } else if (status.equals("rejected")) {
                rejected++;
            } else if (status.equals("cancelled")) {
                cancelled++;
            }
        }
        JSONObject detail = new JSONObject();
        detail.put("completed_trip", "" + completed);
        detail.put("total_earnings", String.format(Locale.US, "%.2f", earnings));
        detail.put("overall_rejected_trips", "" + rejected);
        detail.put("time_driven", String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60));
        detail.put("cancelled_trips", "" + cancelled);
        detail.put("today_earnings", String.format(Locale.US, "%.2f", today));
        detail.put("total_trip", "" + total);
        detail.put("shift_status", driver.getString("shift"));
        return message(1, "Driver statistics").put("detail", detail);
    }

    private JSONObject shift(JSONObject driver, String shiftStatus) throws JSONException {
        if ("IN".equals(shiftStatus)) {
            driver.put("shift", "IN");
            return message(1, "Your shift has started");
        } else if ("OUT".equals(shiftStatus)) {
            if (tripOn(driver) != null) {
                return message(-4, "You are in a trip; finish it before ending your shift");
            }
            driver.put("shift", "OUT");
            return message(2, "Your shift has ended");
        }
        return message(0, "Invalid shift status");
    }

    private JSONObject streetBooking(JSONObject driver, JSONObject body) throws JSONException {
        if (!"IN".equals(driver.getString("shift"))) {
            return message(0, "Start your shift before a street ride");
        }
        if (tripOn(driver) != null) {
            return message(0, "You are already in a trip");
        }
        JSONObject trip = new JSONObject();
        trip.put("trip_id", nextTripId++);
        trip.put("driver_id", driver.getString("id"));
        trip.put("status", "on");
        trip.put("fare", 0);
        trip.put("minutes", 0);
        trip.put("date", LocalDate.now().toString());
        trip.put("pickup_location", body.optString("pickup_location"));
        trip.put("latitude", body.optString("latitude"));
        trip.put("longitude", body.optString("longitude"));
        trips.put(trip);
        return message(1, "Street ride started").put("trip_id", "" + trip.getInt("trip_id"))
                .put("bookedby", "driver").put("meter_fare", new JSONArray().put(driver.getJSONObject("fare")));
    }

    private JSONObject tripOn(JSONObject driver) throws JSONException {
        for (int i = 0; i < trips.length(); i++) {
            JSONObject trip = trips.getJSONObject(i);
            if (trip.getString("driver_id").equals(driver.getString("id")) && trip.getString("status").equals("on")) {
                return trip;
            }
        }
        return null;
    }

    private JSONObject findDriver(String id) throws JSONException {
        for (int i = 0; i < drivers.length(); i++) {
            if (drivers.getJSONObject(i).getString("id").equals(id)) {
                return drivers.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject message(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        DriverServer server = new DriverServer(port, args.length > 1 ? args[1] : "stubs/driver-data.json");
        System.out.println("Driver stand-in server on http://127.0.0.1:" + server.getPort() + "/driver");
    }
}
