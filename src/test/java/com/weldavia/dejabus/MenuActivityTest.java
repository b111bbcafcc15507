/*
 * Checks the start menu under Robolectric. It covers the top-bar texts, the Typeface objects that
 * FontUtils hands out for the title and subtitle, the map and favourites buttons starting
 * MapsActivity and FavoritosActivity, and the about item starting the privacy notice screen.
 */
package com.weldavia.dejabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.TextView;

import com.weldavia.dejabus.Utils.FontUtils;
import com.weldavia.dejabus.activities.FavoritosActivity;
import com.weldavia.dejabus.activities.MapsActivity;
import com.weldavia.dejabus.activities.MenuActivity;
import com.weldavia.dejabus.activities.PoliticasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void startScreenShowsItsStringsAndOpensMapAndFavourites() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		assertEquals("PARADAS", ((TextView) menu.findViewById(R.id.tvTopBarTitle)).getText().toString());
		assertEquals(menu.getString(R.string.set_busstop), ((TextView) menu.findViewById(R.id.tvTopSubBarTitle)).getText().toString());
		assertEquals(menu.getString(R.string.selecciona_parada), ((TextView) menu.findViewById(R.id.tvTopSubBarSubtitle)).getText().toString());
		Typeface heavy = FontUtils.getTypeface(menu, FontUtils.Font.HELVETICA_NEUE_HEAVY_CONDENSED);
		assertNotNull(heavy);
		// assertSame requires the view to hold the very instance getTypeface returns, so FontUtils
		// must give back the same object on each call.
		assertSame(heavy, ((TextView) menu.findViewById(R.id.tvTopBarTitle)).getTypeface());
		assertSame(FontUtils.getTypeface(menu, FontUtils.Font.DOT_SPECIAL), ((TextView) menu.findViewById(R.id.tvTopSubBarTitle)).getTypeface());

		menu.findViewById(R.id.vgButtonMap).performClick();
		assertEquals(MapsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.vgButtonFavs).performClick();
		assertEquals(FavoritosActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutItemOpensThePrivacyNotice() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		shadowOf(menu).clickMenuItem(R.id.BtnAcercaDe);
		// The started intent is replayed into a real PoliticasActivity so that its title is
		// checked too, not only the target class.
		PoliticasActivity about = Robolectric.buildActivity(PoliticasActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		assertEquals("AVISO DE PRIVACIDAD", ((TextView) about.findViewById(R.id.tvTopBarTitle)).getText().toString());
	}
}
