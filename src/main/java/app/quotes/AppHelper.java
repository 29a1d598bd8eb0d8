/*
 * Keeps app-wide static state, a shared Random and the QuoteDatabase that initDatabase must create
 * before use, and passes the screen width in density-independent units to g_2.a.
 */
package app.quotes;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.g_2;

import java.io.File;
import java.util.Random;

public class AppHelper {
	public static QuoteDatabase database;
	public static Random random = new Random();
	
	public static void initDatabase(Context context) {
		String databaseName = "data.db";
		String path = context.getFilesDir().getPath() + File.separator + databaseName;
				
		database = new QuoteDatabase(context, path, null, 1);
	}
	
	public static g_2 getScreenAdSize(Activity activity)
	{
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		float widthPixels = displayMetrics.widthPixels;
		float density = displayMetrics.density;
		// Divides pixels by density and truncates; for example, 1080 px at density 2.75 gives
		// 392.7, which is passed on as 392.
		int adWidth = (int) (widthPixels / density);

		return g_2.a(activity, adWidth);
	}
}
