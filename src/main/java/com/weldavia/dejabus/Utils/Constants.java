package com.weldavia.dejabus.Utils;

public class Constants {

	public static final boolean DEBUGGER_MODE = true; //cambia esto a false para deshabilitar el modo de depuración
	public static final String GOOGLE_ANALYTICS = "UA-00000000-0";
	public static final String HTTP_CONNECTION_ENCODING = "UTF-8";
	/**
	 * Values are in milliseconds: 30000 is 30 seconds and 180000 is 3 minutes.
	 */
	public static final int HTTP_CONNECTION_TIMEOUT_MM = 30000; //30 segundos
	public static final int HTTP_CONNECTION_SOCKET_TIMEOUT_MM = 30000; //30 segundos
	public static final long APP_TIMEOUT_MM = 180000; //3 minutos
	private static final String WS_URL_BASE = "http://transit-api.example/";
	public static final String WS_URL_GET_ROUTE = WS_URL_BASE + "cgi-bin/api";

}
