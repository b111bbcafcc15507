package com.weldavia.dejabus.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * Helper class to set Typeface to TextView.
 * To use it properly, copy your custom font to assets directory 'fonts',
 * declare your font name with a Font enum value type.
 */
public class FontUtils {

	private static final String FONTS_PATH = "fonts/";
	/**
	 * Typefaces cached by file name, so each asset font loads once until release() clears the
	 * cache.
	 */
	private static final Hashtable<String, Typeface> fonts = new Hashtable<String, Typeface>();

	/**
	 * Available fonts:<br/>
	 * - helvetica_neue_heavy_condensed.ttf<br/>
	 * - helvetica_neue_medium_condensed.ttf<br/>
	 * - helvetica_neue_bold.ttf<br/>
	 * - dot_special.ttf<br/>
	 */
	public enum Font {
		DOT_SPECIAL("dot_special.ttf"),
		HELVETICA_NEUE_BOLD("helvetica_neue_bold.ttf"),
		HELVETICA_NEUE_HEAVY_CONDENSED("helvetica_neue_heavy_condensed.ttf"),
		HELVETICA_NEUE_MEDIUM_CONDENSED("helvetica_neue_medium_condensed.ttf")
		;

		private String fontName = "";
		private Font(String fontName) { this.fontName = fontName; }
		public String getFontName() { return this.fontName; }
	}

	/**
	 * Sets the given font's Typeface to every view.
	 */
	public static void setFontToViews(Context ctx, Font fuente, TextView... views) {
		if (views != null)
		for (TextView v: views)
			v.setTypeface(FontUtils.getTypeface(ctx, fuente));
	}

	/**
	 * Returns null when loading fails, for example when the file is missing under assets. The
	 * error is logged and nothing is cached.
	 */
	public static Typeface getTypeface(Context ctx, Font fuente) {
		Typeface tf;
		try {
			String name = fuente.getFontName();
			if (FontUtils.fonts.containsKey(name)) {
				tf = FontUtils.fonts.get(name);
			} else {
		        // Asset path such as "fonts/dot_special.ttf".
		        tf = Typeface.createFromAsset(ctx.getAssets(), FontUtils.FONTS_PATH + name);
		        FontUtils.fonts.put(name, tf);
			}
			return tf;
		} catch (Exception e) {
			Log.e(e);
		}
		return null;
	}

	public static void release() {
		FontUtils.fonts.clear();
	}
}
