// Stand-in for the two servers the app talks to, which can't be had here: the route web service
// (http://routes.example/cgi-bin/api?op=1&lat=..&lon=..) and the ad image server
// (http://transit-ads.example/mty/mrktng/<file>). The app reaches it through the JVM's proxy
// properties (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so no host in the app changes.
// Routes: the stops of stops.txt within RADIUS_METRES of the point, each of their routes with the
// minutes to its next bus from the clock ("99" over 30). Ad block: publicidad.properties, read on
// each call. Ad images: the files of mrktng/, 404 for any other.
// Run from the project's root: java stubs/server/StubServer.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StubServer {

    static final double RADIUS_METRES = 300;
    static final Path DIR = Paths.get("stubs/server");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/cgi-bin/api", exchange -> answer(exchange, 200, routes(exchange).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/mty/mrktng/", exchange -> {
            Path file = DIR.resolve("mrktng").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file))
                answer(exchange, 200, Files.readAllBytes(file));
            else
                answer(exchange, 404, new byte[0]);
        });
        server.start();
        System.out.println("Stub server on 127.0.0.1:" + args[0]);
    }

    static String routes(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&"))
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        int now = LocalTime.now().toSecondOfDay() / 60;
        StringBuilder rutas = new StringBuilder();
        // each line: latitude;longitude;address;RUTA name=minutes between buses,...
        for (String line : Files.readAllLines(DIR.resolve("stops.txt"), StandardCharsets.UTF_8)) {
            String[] stop = line.split(";");
            if (line.startsWith("#") || stop.length < 4
                    || metres(lat, lon, Double.parseDouble(stop[0]), Double.parseDouble(stop[1])) > RADIUS_METRES)
                continue;
            for (String route : stop[3].split(",")) {
                String[] nameEvery = route.split("=");
                int every = Integer.parseInt(nameEvery[1].trim());
                int minutes = every - now % every;
                rutas.append(rutas.length() == 0 ? "" : ",").append("{\"ruta\":").append(quote(nameEvery[0].trim()))
                        .append(",\"direccion\":").append(quote(URLEncoder.encode(stop[2].trim(), "UTF-8")))
                        .append(",\"tiempo\":\"").append(minutes > 30 ? 99 : minutes).append("\"}");
            }
        }
        Properties ad = new Properties();
        try (Reader reader = Files.newBufferedReader(DIR.resolve("publicidad.properties"), StandardCharsets.UTF_8)) {
            ad.load(reader);
        }
        return "{\"rutas\":[" + rutas + "],\"publicidad\":{\"manten\":" + Boolean.parseBoolean(ad.getProperty("manten"))
                + ",\"segundos\":" + Integer.parseInt(ad.getProperty("segundos"))
                + ",\"posicion1\":" + Integer.parseInt(ad.getProperty("posicion1"))
                + ",\"posicion2\":" + Integer.parseInt(ad.getProperty("posicion2"))
                + ",\"numero\":" + quote(ad.getProperty("numero"))
                + ",\"urlPublicidad\":" + quote(ad.getProperty("urlPublicidad")) + "}}";
    }

    /** Distance on the Earth's surface (haversine). */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        System.out.println(status + " " + exchange.getRequestURI());
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
