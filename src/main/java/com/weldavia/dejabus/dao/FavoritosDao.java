/*
 * Stores and reads favorite places in the favoritos table through DbAdapter. The write methods
 * rely on DbAdapter to open and close the database on each call. getFavoritos opens the database
 * itself, copies each cursor row into a Favoritos list, and then closes the cursor and the
 * database.
 */
package com.weldavia.dejabus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weldavia.dejabus.Utils.Log;
import com.weldavia.dejabus.models.Favoritos;

import java.util.ArrayList;

public class FavoritosDao {

	private static final String TAG = "FavoritosDAO";
	private DbAdapter dbAdapter;

	public FavoritosDao(Context ctx) {
		this.dbAdapter = new DbAdapter(ctx);
	}

	public long addFavorito(Favoritos favorito) {
		ContentValues cValues = new ContentValues();

		cValues.put("name", favorito.getmNombre());
		// lat and lon are stored in TEXT columns, and getFavoritos reads them back with getDouble.
		cValues.put("lat", favorito.getmLatitud());
		cValues.put("lon", favorito.getmLongitud());

		Log.e("FavoritosDAO", "Paso");
		
		return dbAdapter.insert("favoritos", cValues);
	}

	/**
	 * conditional is a raw WHERE clause. null returns every favorite, and an empty table gives an
	 * empty list.
	 */
	public ArrayList<Favoritos> getFavoritos(String conditional) {
		ArrayList<Favoritos> array = new ArrayList<Favoritos>();
		String tableName = "favoritos";
		String[] projection = { "_id", "name", "lat", "lon" };
		dbAdapter.open();
		Cursor cursor = dbAdapter.getData(tableName, projection, conditional);
			
		int _id     = cursor.getColumnIndex("_id");
		int _name   = cursor.getColumnIndex("name");
		int _lat = cursor.getColumnIndex("lat");
		int _lon = cursor.getColumnIndex("lon");
		
		// moveToFirst followed by a count-bounded moveToNext visits each row once. With zero rows
		// the loop body never runs.
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
			Favoritos favoritos = new Favoritos();
			favoritos.setmId(cursor.getInt(_id));
			favoritos.setmNombre(cursor.getString(_name));
			favoritos.setmLatitud(cursor.getDouble(_lat));
			favoritos.setmLongitud(cursor.getDouble(_lon));


			array.add(favoritos);
			cursor.moveToNext();
			Log.i("getFavoritos_"+i, favoritos.toString());
		}
		cursor.close();
		dbAdapter.close();
		return array;
	}

	public void UpdateFavorito(int _id, String Nombre) {
		ContentValues cValues = new ContentValues();

		cValues.put("name", Nombre);
		
		// The id is joined into the WHERE clause, so only the row with that _id gets the new name.
		dbAdapter.update("favoritos", cValues, "_id =" + _id);
	}
	
	public void DeleteFavorito(int id) {
		
		dbAdapter.delete("favoritos", "_id = " + id);	
		
	}

}
