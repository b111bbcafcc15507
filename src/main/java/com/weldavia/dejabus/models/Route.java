package com.weldavia.dejabus.models;

/**
 * One route arriving at the stop, as the route service sends it.
 */
public class Route {

	private String mRuta;
	private String mDireccion;
	private String mTiempo;

	/**
	 * @param direccion the stop's address, URL-encoded in UTF-8
	 * @param tiempo minutes to the next bus as text; "99" means more than 30
	 */
	public Route(String ruta, String direccion, String tiempo) {
		this.mRuta = ruta;
		this.mDireccion = direccion;
		this.mTiempo = tiempo;
	}

	public String getmRuta() {
		return mRuta;
	}

	public String getmDireccion() {
		return mDireccion;
	}

	public String getmTiempo() {
		return mTiempo;
	}

	/**
	 * A route whose number, without "RUTA ", has more than three characters does not fit the
	 * number-only row.
	 */
	public boolean isLarge() {
		return (mRuta.startsWith("RUTA") ? mRuta.substring(5) : mRuta).length() > 3;
	}
}
