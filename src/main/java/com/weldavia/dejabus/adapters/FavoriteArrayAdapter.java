/*
 * Shows saved favorite places in a list, one row per item with only its name. getView reuses
 * recycled rows and keeps a FavoriteRowWrapper in each row's tag, so a row's name TextView is
 * looked up only once.
 */
package com.weldavia.dejabus.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.weldavia.dejabus.R;
import com.weldavia.dejabus.models.Favoritos;

public class FavoriteArrayAdapter extends ArrayAdapter<Favoritos>{

	private LayoutInflater mInflater = null;
	private Favoritos favorite = null;

	public FavoriteArrayAdapter(Context ctx) {
		super(ctx,0,0);
		// The context must be an Activity, otherwise this cast throws a ClassCastException.
		this.mInflater = ((Activity)ctx).getLayoutInflater(); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FavoriteRowWrapper holderFavorite=null;
		
		// A new row gets a wrapper stored as its tag, and a recycled row reuses that tag.
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.row_fav, null);
			holderFavorite = new FavoriteRowWrapper(convertView);
			convertView.setTag(holderFavorite);
		}else{
			holderFavorite=(FavoriteRowWrapper)convertView.getTag();
		}


		favorite=getItem(position);
		holderFavorite.getTvNombre().setText(favorite.getmNombre());
		
		return convertView;
	}

}
