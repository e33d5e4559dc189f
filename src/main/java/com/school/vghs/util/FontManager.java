/*
 * Caches typefaces by asset path in one process-wide instance, so each font file is read from
 * assets at most once.
 */
package com.school.vghs.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

	private static FontManager instance;
	private Context mContext;

	private FontManager(Context context) {
		this.mContext = context;
	}

	public static synchronized FontManager getInstance(Context context) {
		if (instance == null) {
			// Holds the application context, so the long-lived singleton keeps no reference to the
			// activity that first called it.
			instance = new FontManager(context.getApplicationContext());
		}
		return instance;
	}

	private Map<String, Typeface> fontCache = new HashMap<String, Typeface>();

	public Typeface loadFont(String fontPath) {

		// The first call for a path creates the typeface from assets; later calls return the same
		// cached object.
		if (!fontCache.containsKey(fontPath)) {
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
					fontPath);

			fontCache.put(fontPath, tf);
		}
		return fontCache.get(fontPath);
	}
}
