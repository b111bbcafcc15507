/*
 * Fetches a route list for one coordinate pair: BaseWS calls getWSUrl and getAndParseData on its
 * background thread, so the setters must run before execute.
 */
package com.weldavia.dejabus.ws;

import android.content.Context;

import com.weldavia.dejabus.data.Data;
import com.weldavia.dejabus.net.JSONParser;

import java.io.IOException;

public class RouteWS extends BaseWS {
	/**
	 * These defaults are used if the setters are never called.
	 */
	private double longitud = -103.70936584472656;
	private double latitud = 19.250574111938477;

	public RouteWS(Context ctx, OnWSResultListener resultListener) {
		super(ctx, resultListener);
	}

	public double getLongitud() {
		return longitud;
	}

	public void setLongitud(double longitud) {
		this.longitud = longitud;
	}

	public double getLatitud() {
		return latitud;
	}

	public void setLatitud(double latitud) {
		this.latitud = latitud;
	}

	@Override
	protected String getWSUrl() {
		return "http://routes.example/cgi-bin/api?op=1&lat="+getLatitud()+"&lon="+getLongitud();
	}

	@Override
	protected Data getAndParseData(String url, String jsonToSend)
			throws IOException {

		// jsonToSend is ignored, since the coordinates travel in the URL query.
		return JSONParser.parseListRoute(url);

	}

}
