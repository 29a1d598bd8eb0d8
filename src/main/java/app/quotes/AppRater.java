/*
 * Counts app launches in the private "apprater" preferences and, from the fifth launch on, shows a
 * three-button rating dialog. Choosing Rate or No, thanks sets dontshowagain, which stops all
 * later counting and prompting.
 */
package app.quotes;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
	public static void checkLaunchCount(Context context) {
		final SharedPreferences appPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (appPreferences.getBoolean("dontshowagain", false)) {
			return;
		}
		
		SharedPreferences.Editor editor = appPreferences.edit();
		// A stored count of 4 becomes 5 here, which triggers the dialog.
		long launchCount = appPreferences.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
				
		// Show the rating dialog on every launch from the fifth one on
		if (launchCount >= 5) {
			showRateDialog(context, editor);
		}
		
		// The dialog shows without blocking, so this commit saves the new count before any button
		// is pressed; the button handlers then commit again through the same editor.
		editor.commit();
	}

	/**
	 * The editor may be null, in which case Rate and No, thanks only close the dialog without
	 * recording the choice.
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("Rate");
		
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(context);
		tv.setText("If you like this app, please take a moment to rate it. Thanks for your support!");
		tv.setPadding(4, 1, 4, 6);
		ll.addView(tv);
		
		Button b1 = new Button(context);
		b1.setText("Rate");
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				
				// If no app can handle the market URI, the exception is swallowed and the dialog
				// still closes.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
				} catch (ActivityNotFoundException ignored) {
				}
				dialog.dismiss();
			}
		});
		ll.addView(b1);
		
		Button b2 = new Button(context);
		b2.setText("Remind me later");
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves dontshowagain unset, so the dialog appears again on the next launch.
				dialog.dismiss();
			}
		});
		ll.addView(b2);
		
		Button b3 = new Button(context);
		b3.setText("No, thanks");
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}

				dialog.dismiss();
			}
		});
		ll.addView(b3);
		
		dialog.setContentView(ll);        
		dialog.show();        
	}
}
