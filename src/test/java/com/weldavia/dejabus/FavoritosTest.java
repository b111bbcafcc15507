/*
 * Drives the favourites flow through the real screens under Robolectric, calling Stub.use() before
 * each test. Results are checked through a FavoritosDao on the same application context. The first
 * test saves the point shown on a ResultActivity: a blank name is rejected, and a real name is
 * stored with its coordinates, turns the star blue and becomes the upper-cased title. The second
 * test lists a stored favourite, opens it, renames it from the times screen and deletes it from
 * the context menu, watching the empty-list panel hide and come back.
 */
package com.weldavia.dejabus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.weldavia.dejabus.activities.FavoritosActivity;
import com.weldavia.dejabus.activities.ResultActivity;
import com.weldavia.dejabus.dao.FavoritosDao;
import com.weldavia.dejabus.models.Favoritos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

	private final FavoritosDao dao = new FavoritosDao(RuntimeEnvironment.getApplication());

	@Before
	public void useTheServerReplacement() throws Exception {
		Stub.use();
	}

	/**
	 * save clicks the row that opens the name dialog, types the name into the latest alert
	 * dialog's field and confirms. It then idles the main looper so that queued work, such as the
	 * toast, has run before the caller asserts.
	 */
	private static void save(ResultActivity activity, String name) {
		activity.findViewById(R.id.linearLayout1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_correo_electronico_send_ticket)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String title(ResultActivity activity) {
		return ((TextView) activity.findViewById(R.id.tvTopBarTitle)).getText().toString();
	}

	@Test
	public void aNamedPointIsSavedAsAFavourite() {
		ResultActivity activity = ResultActivityTest.times(19.25, -103.7);
		save(activity, " ");
		assertEquals(activity.getString(R.string.ingresa_nombre_parada), ShadowToast.getTextOfLatestToast());
		// A name of one space counts as no name: the toast asks for a name and nothing is stored.
		assertEquals(0, dao.getFavoritos("").size());

		save(activity, "Casa");
		assertEquals(activity.getString(R.string.busstop_added_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.estrella_azul,
				shadowOf(((ImageView) activity.findViewById(R.id.ivFavoritos)).getDrawable()).getCreatedFromResId());
		assertEquals("CASA", title(activity));
		List<Favoritos> saved = dao.getFavoritos("");
		assertEquals(1, saved.size());
		assertEquals("Casa", saved.get(0).getmNombre());
		assertEquals(19.25, saved.get(0).getmLatitud(), 1e-9);
		assertEquals(-103.7, saved.get(0).getmLongitud(), 1e-9);
	}

	@Test
	public void favouritesAreListedOpenedRenamedAndDeleted() {
		ActivityController<FavoritosActivity> controller = Robolectric.buildActivity(FavoritosActivity.class).setup();
		FavoritosActivity favourites = controller.get();
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.RelativeButton1).getVisibility());
		Favoritos casa = new Favoritos();
		casa.setmNombre("Casa");
		casa.setmLatitud(25.6714);
		casa.setmLongitud(-100.3098);
		dao.addFavorito(casa);
		// The favourite goes straight into the store after setup, and the list shows it only after
		// the pause and resume.
		controller.pause().resume();
		ListView list = (ListView) favourites.findViewById(R.id.ListViewFavoritos);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, favourites.findViewById(R.id.RelativeButton1).getVisibility());

		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		// favoritos is 1 here, against 0 when the map opens ResultActivity, and the favourite's
		// name travels with it.
		assertEquals(1, open.getIntExtra("favoritos", 0));
		assertEquals("Casa", open.getStringExtra("nombre"));
		ResultActivity times = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
		assertEquals("CASA", title(times));
		save(times, "Trabajo");
		// Saving on a screen opened from a favourite modifies it instead of adding one: the toast
		// says modified and the single stored row gets the new name.
		assertEquals(times.getString(R.string.busstop_modified_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("Trabajo", dao.getFavoritos("").get(0).getmNombre());

		// The context menu is built by hand, with menu info pointing at row 0, and the delete item
		// is selected directly.
		ContextMenuBuilder menu = new ContextMenuBuilder(favourites);
		favourites.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(row, 0, 0));
		favourites.onContextItemSelected(menu.findItem(R.id.BtnEliminar));
		assertEquals(0, dao.getFavoritos("").size());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.RelativeButton1).getVisibility());
	}
}
