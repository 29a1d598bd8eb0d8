package app.quotes;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * An object responsible for loading and caching typefaces from a given context
 * assets.
 */
public class TypefaceCache {
	
	/**
	 * Failed loads are not stored, so each later call for that name tries the asset again.
	 */
	private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	/**
	 * Loads a {@link Typeface} from the assets and caches it by its asset name.
	 * 
	 * @param name The name of the font asset to load
	 * @param context The context to draw the assets from
	 * @return The requested typeface, or null if it could not be loaded.
	 */
	public static Typeface loadTypeface(final String name, Context context) {
		Typeface t = cache.get(name);
		if (t == null) {
			try {
				t = Typeface.createFromAsset(context.getAssets(), name);
			} catch (final Exception e) {
				return null;
			}
			
			cache.put(name, t);
		}

		return t;
	}
}
