package com.weldavia.dejabus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldavia.dejabus.R;
import com.weldavia.dejabus.adapters.FavoriteArrayAdapter;
import com.weldavia.dejabus.dao.FavoritosDao;
import com.weldavia.dejabus.models.Favoritos;

/**
 * Lists the saved favourite routes from the database. Tapping one opens ResultActivity and a long
 * press offers delete.
 */
public class FavoritosActivity extends MainActivity implements
		AdapterView.OnItemClickListener {

	private FavoriteArrayAdapter mAdapter;
	private ListView mListView;
	private RelativeLayout mNoFound;
	private TextView mTopBarTitle;
	/**
	 * Favourite under the open context menu. It is set in onCreateContextMenu and read in
	 * onContextItemSelected.
	 */
	Favoritos selectedFavorite = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mGaTracker.setScreenName("Favorites_And");
		
		setContentView(R.layout.favourite);
		
		mTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
		mTopBarTitle.setText("FAVORITOS");
		
		// mTopBarTitle is reused for three views, and after onCreate it refers to the subtitle.
		mTopBarTitle = (TextView) findViewById(R.id.tvTopSubBarTitle);
		mTopBarTitle.setText("RUTAS");
		
		mTopBarTitle = (TextView) findViewById(R.id.tvTopSubBarSubtitle);
		mTopBarTitle.setText(this.getString(R.string.seleccionar_ruta_favorita));

		// creamos el adaptador
		mAdapter = new FavoriteArrayAdapter(FavoritosActivity.this);

		// obtenemos el listview
		mListView = (ListView) findViewById(R.id.ListViewFavoritos);
		// asociamos el adaptaador al listview
		mListView.setAdapter(mAdapter);
		// le ponemos que al hacer click se llame a este mismo activity e indique
		// cual fue la posicion
		mListView.setOnItemClickListener(FavoritosActivity.this);
		// ponemos el menu contextual
		registerForContextMenu(mListView);

		// agarramos el cuandro de no Found
		mNoFound = (RelativeLayout) findViewById(R.id.RelativeButton1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// si se detecta el click a favoritos lanzamos result
		// obtenemos el elemento que fue presionado
		Favoritos favorito = mAdapter.getItem(position);
		// creamos el intent para saltar a ResultActivity
		Intent intent = new Intent(this, ResultActivity.class);
		// decimos cual favorito se selecciono
		intent.putExtra("latitude", favorito.getmLatitud());
		// Extra keys must match those MapsActivity sends. "favoritos" 1 marks a saved route, where
		// the map sends 0 with id 0.
		intent.putExtra("longitude", favorito.getmLongitud());
		intent.putExtra("nombre", favorito.getmNombre());
		intent.putExtra("id", favorito.getmId());
		intent.putExtra("favoritos", 1);
		// se lanza el intent
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// le notificamos de Cualquier cambio pudo haber sucedido
		mAdapter.notifyDataSetChanged();

		// BORRAMOS LOS ITEMS DE MANERA LOCAL Y LOS VOLVEMOS A LLENAR DE
		// VOLVER A PEDIRSELOS A LA BASE DE DATOS
		mAdapter.clear();

		// The list is rebuilt on every resume, so changes made on other screens show up here.
		FavoritosDao favoritosdao = new FavoritosDao(FavoritosActivity.this);

		// verificamos si hay favoritos o no
		if (!favoritosdao.getFavoritos("").isEmpty()) {

			// ocultamos el cuadro
			mNoFound.setVisibility(View.INVISIBLE);
			// ponemos el tamaño del cuadro a 0
			mNoFound.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0));

			// llenamos con la lista proveniente de la base de datos
			for (Favoritos favorito : favoritosdao.getFavoritos("")) {
				// getFavoritos("") runs twice, once for the empty test and once to fill the
				// adapter.
				mAdapter.add(favorito);
			}

		}

		else {
			// mostramos la opcion para llenar una ruta
			// mostramos el Cuadro
			mNoFound.setVisibility(View.VISIBLE);
			// ponemos el cuadro en el tamaño predeterminado
			mNoFound.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// se crea el inflater
		MenuInflater inflater = getMenuInflater();

		// hacemos la comprobacion para que el menu sea el del listview y no
		// otro
		if (v.getId() == R.id.ListViewFavoritos) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// obtenemos el favorito que se selecciono
			selectedFavorite = (Favoritos) mListView.getAdapter().getItem(info.position);
			// le ponemos el titulo y el contenido de la opcion del menu contextual
			menu.setHeaderTitle(selectedFavorite.getmNombre());                                                 
			inflater.inflate(R.menu.menu, menu);
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.BtnEliminar:
			// Se selecciona el Item del Menu
			// Verificar cual id del favorito se selecciono
			selectedFavorite.getmId();

			// Buscar en la base el item y pos entonces borrarlo
			FavoritosDao favoritosdao = new FavoritosDao(FavoritosActivity.this);
			// Deleted by id, then the list and the empty panel are rebuilt as in onResume.
			favoritosdao.DeleteFavorito(selectedFavorite.getmId());

			// le notificamos de Cualquier cambio pudo haber sucedido
			mAdapter.notifyDataSetChanged();


			// BORRAMOS LOS ITEMS DE MANERA LOCAL Y LOS VOLVEMOS A LLENAR DE VOLVER A PEDIRSELOS A LA BASE DE DATOS
			mAdapter.clear();


			//verificamos si hay favoritos o no
			if(!favoritosdao.getFavoritos("").isEmpty())
			{
				
				//ocultamos el cuadro
				mNoFound.setVisibility(View.INVISIBLE);
				//ponemos el tamaño del cuadro a 0
				mNoFound.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));

				//llenamos con la lista proveniente de la base de datos
				for( Favoritos favorito: favoritosdao.getFavoritos(""))
					mAdapter.add(favorito);

			}

			else
			{
				//mostramos la opcion para llenar una ruta
				//mostramos el Cuadro
				mNoFound.setVisibility(View.VISIBLE);
				//ponemos el cuadro en el tamaño predeterminado
				mNoFound.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
			}

			return true;

		default:
			return super.onContextItemSelected(item);

		}
	}

}
