/*
 * Home-screen widget provider. When the first widget is placed, it copies the bundled database
 * into the app's files directory if no copy exists. On each update, it hands the ids of all its
 * widgets to UpdateWidgetService.
 */
package com.ixtebex.englishquotes;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyWidgetProvider extends AppWidgetProvider {

    /**
     * Same asset-to-file copy as the home screen, closing both streams even on failure.
     */
    private void copyAsset(Context context, String assetName,
            String targetName) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        try {
            OutputStream out = new FileOutputStream(targetName);
            try {
                copyStream(in, out);

                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Copies in chunks of up to 5120 bytes until read returns 0 or -1.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] tmpBuffer = new byte[5 * 1024];
        int readBytes;

        while ((readBytes = in.read(tmpBuffer)) > 0) {
            out.write(tmpBuffer, 0, readBytes);
        }
    }

    @Override
    public void onEnabled(Context context) {
        String dbPath = context.getFilesDir().getPath() + File.separator
                + "data.db";
        File dbFile = new File(dbPath);
        if (!dbFile.exists()) {
            try {
                this.copyAsset(context, "db/data.db", dbPath);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy is deleted so the next attempt starts fresh.
                dbFile.delete();
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Ignores the ids passed in and asks the manager for every widget of this provider, so the
        // service refreshes all of them.
        int[] appId = appWidgetManager
                .getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));

        Intent service = new Intent(context.getApplicationContext(),
                UpdateWidgetService.class);
        service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appId);
        context.startService(service);
    }
}
