/*
 * Acts as the home screen. Its buttons lead to quote search, favorites, the store listing, a
 * privacy page, topics and authors. On launch it copies the bundled database from assets into the
 * app's files directory when no copy exists yet. It then creates the shared AppHelper.database
 * that the other screens read, starts loading an interstitial ad and lets AppRater count the
 * launch. The topics and authors buttons record their target in pendingTarget. Each one then
 * either opens its screen at once, when no ad is loaded, or shows the ad, whose dismiss callback
 * opens the recorded screen.
 */
package com.ixtebex.englishquotes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.quotes.AppHelper;
import app.quotes.AppRater;
import app.quotes.QuoteDatabase;
import app.quotes.TypefaceCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ControllerActivity extends Activity implements View.OnClickListener {
    /**
     * Loaded interstitial waiting to be shown; null means none is ready. It is cleared once the ad
     * is shown, fails to show or is dismissed, so the same ad is never shown twice.
     */
    private InterstitialAd interstitialAd;
    // Screen to open once the interstitial is dismissed: 1 = categories, 2 = authors
    private int pendingTarget = 0;
    private EditText searchField;	

    /**
     * Sends the user to the launcher's home screen instead of finishing this activity, so the app
     * moves to the background with this screen still on top.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Writes the asset to an absolute file path. The nested finally blocks close the output and
     * then the input even when copying throws.
     */
    private void copyAsset(Context context, String assetName, String targetName) throws IOException {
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
     * Reads up to 5120 bytes per pass and writes exactly the count read: a 12000-byte asset goes
     * out as 5120, 5120 and 1760 bytes. The loop ends when read returns 0 or -1.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] tmpBuffer = new byte[5 * 1024];
        int readBytes;

        while ((readBytes = in.read(tmpBuffer)) > 0) {
            out.write(tmpBuffer, 0, readBytes);
        }
    }

    /**
     * Loading is asynchronous and the ad arrives through the callback. Until it does,
     * interstitialAd stays null and the topics and authors buttons open their screens directly.
     */
    private void loadInterstitial() {		
        try {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", request, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    interstitialAd = null;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing when no ad is loaded; callers check this before calling it.
     */
    private void showInterstitial() {
        if (interstitialAd == null) {
            return;
        }

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The screen is opened only after the ad is closed, using the target recorded by
                // the button that was tapped.
                interstitialAd = null;
                if (pendingTarget == 1) {
                    openCategories();
                } else if (pendingTarget == 2) {
                    openAuthors();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                interstitialAd = null;
            }
        });
        interstitialAd.show(this);
    }

    /**
     * Sends the typed text with favorites off, no author and category 0, so only the text narrows
     * the results.
     */
    private void searchQuotes() {
        Intent quotes = new Intent(ControllerActivity.this, QuoteSearchActivity.class);
        quotes.putExtra("search", searchField.getText().toString());
        quotes.putExtra("favorite", false);
        quotes.putExtra("author", "");
        quotes.putExtra("CatID", 0);
        startActivity(quotes);
    }

    private void openCategories() {
        Intent categories = new Intent(ControllerActivity.this, CategoriesActivity.class);
        startActivity(categories);
    }

    private void openAuthors() {
        Intent authors = new Intent(ControllerActivity.this, AuthorActivity.class);
        startActivity(authors);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_controller);
		
        TextView title = findViewById(R.id.title); 
        Typeface tf = TypefaceCache.loadTypeface("fonts/Lobster-Regular.ttf", this);
        title.setTypeface(tf);

        searchField = findViewById(R.id.searchText);
        tf = TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", this);
        searchField.setTypeface(tf);
        TextView favtext = findViewById(R.id.favtext);
        favtext.setTypeface(TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", this));
        TextView moreappstext = findViewById(R.id.moreappstext);
        moreappstext.setTypeface(TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", this));

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchQuotes();
                    return true;
                }

                return false;
            }
        });

        findViewById(R.id.relSearch).setOnClickListener(this);		
        findViewById(R.id.relFavorite).setOnClickListener(this);
        findViewById(R.id.relMoreApps).setOnClickListener(this);
        findViewById(R.id.relPrivacy).setOnClickListener(this);		
        findViewById(R.id.topicsButton).setOnClickListener(this);
        findViewById(R.id.authorsButton).setOnClickListener(this);

        // Copy db from assets folder
        Context context = this.getApplicationContext();
        // The database lives in the app's private files directory as data.db.
        String dbPath = context.getFilesDir().getPath() + File.separator
                + "data.db";
        File dbFile = new File(dbPath);
        // The copy runs only when the file is missing, so an existing file is kept as it is.
        if (!dbFile.exists()) {
            try {
                copyAsset(context, "db/data.db", dbPath);
            } catch (IOException e) {
                // On failure the trace is printed and any partial copy is deleted, so the next
                // launch copies again.
                e.printStackTrace();
                // On failure the trace is printed and any partial copy is deleted, so the next
                // launch copies again.
                dbFile.delete();
            }
        }

        // This must follow the copy so that it opens the copied file. Other screens reach this
        // same instance through AppHelper.database.
        AppHelper.database = new QuoteDatabase(ControllerActivity.this,
                dbPath, null, 1);
        // Started here once; after the loaded ad is used, no new one is requested until onCreate
        // runs again.
        loadInterstitial();
        AppRater.checkLaunchCount(this);
    }

    /**
     * Shares the app's store link through any app that accepts plain text.
     */
    public void share_click(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody =
                "https://play.google.com/store/apps/details?id=com.ixtebex.englishquotes";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Improve your English ability on Android with this powerful app from Example Studio");
        startActivity(Intent.createChooser(sharingIntent, "Share with your friends"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.relFavorite:
        {
            // Favorites mode: the search text is empty and favorite is true.
            Intent quotes = new Intent(ControllerActivity.this, QuoteSearchActivity.class);
            quotes.putExtra("search", "");
            quotes.putExtra("favorite", true);	
            startActivity(quotes);			
        }
        break;
        case R.id.relSearch:
            searchQuotes();
            break;
        case R.id.relMoreApps:
            // When no app handles the market link, ActivityNotFoundException is ignored and the
            // tap does nothing.
            Intent intentApps = new Intent(Intent.ACTION_VIEW);
            intentApps.setData(Uri.parse("market://search?q=pub:Example Studio"));
            try {
                startActivity(intentApps);
            } catch (ActivityNotFoundException ignored) {
            }
            break;
        case R.id.relPrivacy:
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://example-studio.example/privacy/eqprivacy.html"));
            startActivity(intent);
            break;
        case R.id.topicsButton:
            // The target is recorded before the ad is shown, because the dismiss callback reads it
            // later to choose the screen.
            pendingTarget = 1;
            if (interstitialAd == null) {
                openCategories();
            } else {
                showInterstitial();
            }
            break;
        case R.id.authorsButton:
            pendingTarget = 2;
            if (interstitialAd == null) {
                openAuthors();
            } else {
                showInterstitial();
            }
            break;
        }
    }
}
