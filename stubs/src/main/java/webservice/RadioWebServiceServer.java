// Stand-in for the radio web service (https://api.example/apis/1/, not served): answers on 127.0.0.1 from a data file.
package webservice;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * GET /apis/1/country-code (plain text), /apis/1/countries/{code}/regions,
 * /apis/1/countries/{code}/channels and /apis/1/countries/{code}/regions/{id}/channels (JSON arrays; an unknown
 * country has none), computed from the data file (stubs/radio-web-service.json).
 */
public final class RadioWebServiceServer {

    private final HttpServer server;
    /** {@code http://127.0.0.1:PORT}. */
    public final String baseUrl;

    private RadioWebServiceServer(HttpServer server) {
        this.server = server;
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static RadioWebServiceServer start(File data) throws IOException {
        final JSONObject json;
        try {
            json = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apis/1/", exchange -> {
            String body;
            try {
                body = answer(json, exchange.getRequestURI().getPath().substring("/apis/1/".length()).split("/"));
            } catch (JSONException e) {
                body = null;
            }
            final byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(bytes);
            }
        });
        server.start();
        return new RadioWebServiceServer(server);
    }

    /**
     * @return the answer to the path after /apis/1/, or {@code null} for an unknown path.
     */
    private static String answer(JSONObject data, String[] path) throws JSONException {
        if (path.length == 1 && path[0].equals("country-code")) return data.getString("country_code");
        final boolean regions = path.length == 3 && path[2].equals("regions");
        final boolean channels = path.length == 3 && path[2].equals("channels")
                || path.length == 5 && path[2].equals("regions") && path[4].equals("channels");
        if (!path[0].equals("countries") || !regions && !channels) return null;
        final JSONArray countryRegions = data.getJSONObject("countries").optJSONArray(path[1]);
        final JSONArray result = new JSONArray();
        for (int i = 0; countryRegions != null && i < countryRegions.length(); i++) {
            final JSONObject region = countryRegions.getJSONObject(i);
            if (regions)
                result.put(new JSONObject().put("id", region.getLong("id")).put("name", region.getString("name")));
            else if (path.length == 3 || path[3].equals(region.getString("id"))) {
                final JSONArray regionChannels = region.getJSONArray("channels");
                for (int j = 0; j < regionChannels.length(); j++)
                    result.put(new JSONObject(regionChannels.getJSONObject(j).toString())
                            .put("region_id", region.getLong("id")));
            }
        }
        return result.toString();
    }

    public void stop() {
        server.stop(0);
    }

}
