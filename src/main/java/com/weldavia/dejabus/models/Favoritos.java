/*
 * Holds one favourite stop as plain mutable fields with getters and setters. A new instance has id
 * 0, a null name and zero coordinates until they are set, and toString prints all four fields.
 */
package com.weldavia.dejabus.models;

/**
 * A saved stop: its name and the point it stands for.
 */
public class Favoritos {

	private int mId = 0;
	private String mNombre = null;
	private double mLatitud = 0;
	private double mLongitud = 0;

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public String getmNombre() {
		return mNombre;
	}

	public void setmNombre(String mNombre) {
		this.mNombre = mNombre;
	}

	public double getmLatitud() {
		return mLatitud;
	}

	public void setmLatitud(double mLatitud) {
		this.mLatitud = mLatitud;
	}

	public double getmLongitud() {
		return mLongitud;
	}

	public void setmLongitud(double mLongitud) {
		this.mLongitud = mLongitud;
	}

	@Override
	public String toString() {
		return "Favoritos [id=" + mId + ", nombre=" + mNombre + ", lat=" + mLatitud + ", lon=" + mLongitud + "]";
	}
}
