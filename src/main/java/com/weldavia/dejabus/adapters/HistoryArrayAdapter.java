/*
 * Shows bus route rows with the route name, the decoded address and an arrival time split over two
 * digit views. A flag set before display picks one of two row layouts and one of two ways of
 * writing the route name. Each call inflates a new row, and HistoryRowWrapper looks up that row's
 * views.
 */
package com.weldavia.dejabus.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.weldavia.dejabus.R;
import com.weldavia.dejabus.models.Route;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HistoryArrayAdapter extends ArrayAdapter<Route>{
	
	private LayoutInflater mInflater = null;
	private Route route = null;
	
	/**
	 * When true, rows use R.layout.row and drop a leading "RUTA " prefix. When false, rows use
	 * R.layout.row_sub and the prefix is always shown.
	 */
	private boolean showFormatRowBus = true;

	public HistoryArrayAdapter(Context ctx) {
		super(ctx,0,0);
		this.mInflater = ((Activity)ctx).getLayoutInflater(); 
	}
	
	public void setShowFormatRowBus(boolean format){
		showFormatRowBus = format;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryRowWrapper	holderRoute;
		String Num1;
		String Num2;

		route=getItem(position);

		
		if(showFormatRowBus){
			Log.e("hola", "hola");
			convertView=mInflater.inflate(R.layout.row, null);
			holderRoute = new HistoryRowWrapper(convertView);
			convertView.setTag(holderRoute);
			
			// substring(5) removes the five characters "RUTA " including the space, so "RUTA 12"
			// shows as "12".
			if (route.getmRuta().startsWith("RUTA")) {
				holderRoute.getTvRuta().setText(route.getmRuta().substring(5));	
			} else {
				holderRoute.getTvRuta().setText(route.getmRuta());
			}
		}else{
			convertView=mInflater.inflate(R.layout.row_sub, null);
			holderRoute = new HistoryRowWrapper(convertView);
			convertView.setTag(holderRoute);
			
			if (route.getmRuta().startsWith("RUTA")) {
				holderRoute.getTvRuta().setText(route.getmRuta());	
			} else {
				// Adds the missing prefix, so "12" shows as "RUTA 12".
				holderRoute.getTvRuta().setText("RUTA " + route.getmRuta());
			}
			
			try {
				holderRoute.getTvDetalle().setText(URLDecoder.decode(route.getmDireccion(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		

		
		
		try {
			// The address is stored URL-encoded, and decoding as UTF-8 turns "+" and %XX escapes
			// back into readable text.
			holderRoute.getTvDetalle().setText(URLDecoder.decode(route.getmDireccion(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// "99" means more than 30 minutes
		if (route.getmTiempo().equals("99")) {
			Num1= "3";
			Num2= "0";
			holderRoute.getTvMas().setVisibility(View.VISIBLE);
			holderRoute.getTvNum1().setText(Num1);
			holderRoute.getTvNum2().setText(Num2);
		}
		else {
			// A one-digit time is padded on the left, so "7" shows as 0 and 7. A longer value uses
			// only its first two characters, so "15" shows as 1 and 5.
			if (route.getmTiempo().length() == 1) {
				Num1= "0";
				Num2= route.getmTiempo();
			} else {
				Num1= route.getmTiempo().substring(0, 1);
				Num2= route.getmTiempo().substring(1, 2);
			}
			holderRoute.getTvMas().setVisibility(View.INVISIBLE);
			holderRoute.getTvNum1().setText(Num1);
			holderRoute.getTvNum2().setText(Num2);	
		}


		return convertView;
	}
	
	
	
	/**
	 * Matches an optional minus sign, then digits, then an optional dot with more digits, so "12",
	 * "-3" and "1.5" all return true.
	 */
	public boolean isInteger( String input )  
	{  
		Pattern pattern;
		Matcher matcher;
		
		pattern = Pattern.compile("^-?[0-9]+(\\.[0-9]+)?$");  
		matcher = pattern.matcher(input);

		return matcher.matches(); 

	}  

}
