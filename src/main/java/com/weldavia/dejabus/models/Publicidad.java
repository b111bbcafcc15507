package com.weldavia.dejabus.models;

/**
 * The ad block of the route service's answer: whether the service is up (manten), how many seconds
 * the ad shows, the two grid cells that dial the number, and the ad image's file name.
 */
public class Publicidad {

	private boolean manten;
	private int mSegundos;
	private int mPosicion1;
	private int mPosicion2;
	private String mNumero;
	private String murlPublicidad;

	public Publicidad(boolean manten, int segundos, int posicion1, int posicion2, String numero, String urlPublicidad) {
		this.manten = manten;
		this.mSegundos = segundos;
		this.mPosicion1 = posicion1;
		this.mPosicion2 = posicion2;
		this.mNumero = numero;
		this.murlPublicidad = urlPublicidad;
	}

	public boolean isManten() {
		return manten;
	}

	public int getmSegundos() {
		return mSegundos;
	}

	public int getmPosicion1() {
		return mPosicion1;
	}

	public int getmPosicion2() {
		return mPosicion2;
	}

	public String getmNumero() {
		return mNumero;
	}

	public String getMurlPublicidad() {
		return murlPublicidad;
	}
}
