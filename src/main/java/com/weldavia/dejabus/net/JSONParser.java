/*
 * Reads the whole body of a GET with the shared timeouts and decodes it with
 * Constants.HTTP_CONNECTION_ENCODING. It builds a Routes with one Route per element of rutas, in
 * array order, plus the Publicidad from publicidad. Any JSONException, such as a missing key or a
 * wrong type, is wrapped in an IOException, so callers handle a single exception type.
 */
package com.weldavia.dejabus.net;

import com.weldavia.dejabus.Utils.Constants;
import com.weldavia.dejabus.models.Publicidad;
import com.weldavia.dejabus.models.Route;
import com.weldavia.dejabus.models.Routes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the route service's answer and turns it into models:
 * {"rutas":[{"ruta":"RUTA 12","direccion":"url-encoded address","tiempo":"7"}],
 * "publicidad":{"manten":true,"segundos":5,"posicion1":2,"posicion2":5,"numero":"...","urlPublicidad":"..."}}
 */
public class JSONParser {

	/**
	 * A failed call, an HTTP error or a body that is not that JSON throws IOException.
	 */
	public static Routes parseListRoute(String url) throws IOException {
		try {
			JSONObject json = new JSONObject(get(url));
			Routes routes = new Routes();
			JSONArray rutas = json.getJSONArray("rutas");
			for (int i = 0; i < rutas.length(); i++) {
				JSONObject r = rutas.getJSONObject(i);
				// getString reads every field as text, so tiempo stays a string such as "7".
				routes.getOffer().add(new Route(r.getString("ruta"), r.getString("direccion"), r.getString("tiempo")));
			}
			JSONObject p = json.getJSONObject("publicidad");
			routes.setPublicidad(new Publicidad(p.getBoolean("manten"), p.getInt("segundos"), p.getInt("posicion1"),
					p.getInt("posicion2"), p.getString("numero"), p.getString("urlPublicidad")));
			return routes;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(Constants.HTTP_CONNECTION_TIMEOUT_MM);
		connection.setReadTimeout(Constants.HTTP_CONNECTION_SOCKET_TIMEOUT_MM);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 only at the end of the stream. Each chunk is written with its real
			// length n, so a short last read adds no stale bytes from the buffer.
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			// The bytes are decoded once, after the full read, so a multi-byte character split
			// across two chunks still decodes correctly.
			return body.toString(Constants.HTTP_CONNECTION_ENCODING);
		} finally {
			connection.disconnect();
		}
	}
}
