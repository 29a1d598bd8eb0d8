/*
 * Fills each home-screen widget whose id arrives in the start intent with a random quote, putting
 * the author in the title and the text in the description, and then stops itself. Each widget's
 * sync button is wired to broadcast an update request to MyWidgetProvider carrying the same ids.
 */
package com.ixtebex.englishquotes;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import app.quotes.AppHelper;
import app.quotes.Quote;

public class UpdateWidgetService extends Service {
    @Override
    public void onStart(Intent intent, int startId) {

        AppWidgetManager wm = AppWidgetManager.getInstance(getApplicationContext());
        int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        for (int widgetId : widgetIds) {
            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                    R.layout.widget_layout);
            // Called once per widget, so each widget gets its own random pick.
            Quote quote = loadQuote(getApplicationContext());

            remoteViews.setTextViewText(R.id.title, quote.author);
            remoteViews.setTextViewText(R.id.desc, quote.text);

            Intent clickIntent = new Intent(getApplicationContext(), MyWidgetProvider.class);
            clickIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces
            // its extras, so every button broadcasts the full id list.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                    0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.sync_button, pendingIntent);
            wm.updateAppWidget(widgetId, remoteViews);

        }
        // All widget updates finish synchronously within this call, so the service stops as soon
        // as the loop ends.
        stopSelf();
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Opens the shared database on first use, because it may not have been opened yet in this
     * process.
     */
    private Quote loadQuote(Context context){
        if (AppHelper.database == null) {
            AppHelper.initDatabase(context);
        }

        return AppHelper.database.getRandomQuote();
    }
}
