package com.weldavia.dejabus.models;

import com.weldavia.dejabus.data.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The route service's answer: the routes arriving near the point and the ad block.
 */
public class Routes extends Data {

	private final List<Route> offer = new ArrayList<Route>();
	private Publicidad publicidad;

	public List<Route> getOffer() {
		return offer;
	}

	public Publicidad getPublicidad() {
		return publicidad;
	}

	public void setPublicidad(Publicidad publicidad) {
		this.publicidad = publicidad;
	}
}
