/*
 * Shows every author from the shared quote database in a list that narrows as the user types in
 * the search box, and opens the quote search screen for whichever author is tapped. onCreate must
 * have AppHelper prepare the database before the authors are read. It then shows the full list.
 * Each later text change rebuilds the adapter from the unchanged authors field through
 * refreshList, so every filter starts from the complete list. A banner ad is added to a layout
 * container and hidden again if it fails to load.
 */
package com.ixtebex.englishquotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.quotes.AppHelper;
import app.quotes.Author;
import app.quotes.TypefaceCache;

import java.util.ArrayList;

public class AuthorActivity extends Activity {
    private ListView listView;
    private EditText searchBox;
    /**
     * Full author list, read once in onCreate; filtering never changes it and only builds new
     * lists from it.
     */
    private ArrayList<Author> authors;
    private AdView adView;

    /**
     * Closes this screen and returns to the activity beneath it in the stack.
     */
    public void returnMain_Click(View view) {
        finish();
    }

    /**
     * Setting empty text already fires the text watcher, and a blank query shows the full list, so
     * the explicit unfiltered refresh just sets that same full list again.
     */
    public void clear_click(View view) {
        searchBox.setText("");
        refreshList(false);
    }

    /**
     * Matching is a case-insensitive substring test on the name: for example "twa" matches "Mark
     * Twain", because both sides are lowercased before contains. A blank or whitespace-only query
     * returns the authors list itself rather than a copy.
     */
    private ArrayList<Author> filterAuthors(String query) {
        if (query.trim().isEmpty()) {
            return authors;
        } else {
            ArrayList<Author> result = new ArrayList<Author>();
            for (Author item : authors) {
                if (item.name.toLowerCase().contains(query.toLowerCase())) {
                    result.add(item);
                }
            }
            return result;
        }
    }

    /**
     * The quote search gets an empty search text, category 0, favorites off and this author's
     * name.
     */
    private void openAuthorQuotes(Author author) {
        Intent quotes = new Intent(AuthorActivity.this, QuoteSearchActivity.class);
        quotes.putExtra("search", "");
        quotes.putExtra("CatID", 0);
        quotes.putExtra("favorite", false);
        quotes.putExtra("author", author.name);
        startActivity(quotes);
    }

    /**
     * With filter true, the current search text decides the rows; with false, all authors are
     * shown. Any exception while building or setting the adapter is discarded, so the previously
     * set adapter stays on screen.
     */
    private void refreshList(boolean filter) {
        try {
            if (filter) {
                ArrayList<Author> result = filterAuthors(searchBox.getText().toString());
                AuthorAdapter adapter = new AuthorAdapter(this, R.layout.row_category, result);
                listView.setAdapter(adapter);
            } else {
                AuthorAdapter adapter = new AuthorAdapter(this, R.layout.row_category, authors);
                listView.setAdapter(adapter);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The banner is created in code, made visible and added to its container before its size is
     * set and the request is sent. The listener then hides it if loading fails and shows it on
     * success.
     */
    private void loadAd() {
        try {
            LinearLayout admobContainer = findViewById(R.id.adViewContainerMain);
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdListener(new AdListener() {				
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    adView.setVisibility(View.GONE);
                }
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }				
            });
            adView.setVisibility(View.VISIBLE);
            admobContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = AppHelper.getScreenAdSize(this);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (NoClassDefFoundError e) {
            if (adView == null)
                return;
            adView.setVisibility(View.GONE);
        } catch (Exception err) {
            if (adView == null)
                return;
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps its own reference to the list it was built with, so getView reads each position from
     * the same list the adapter counts.
     */
    private class AuthorAdapter extends ArrayAdapter<Author> {

        private ArrayList<Author> items;
        /**
         * The font is fetched once per adapter instance, and a new adapter is made on every
         * refresh.
         */
        private Typeface typeface = TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", AuthorActivity.this);

        public AuthorAdapter(Context context, int textViewResourceId, ArrayList<Author> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is, and a row is inflated only when none is passed in.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_category, null);
            }

            Author author = items.get(position);
            if (author != null) {
                TextView tt = v.findViewById(R.id.toptext);
                tt.setTypeface(typeface);
                tt.setText(author.name);
            }
            return v;
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_authors);

        this.listView = findViewById(R.id.lstList);
        this.searchBox = findViewById(R.id.txtSearch);
        AppHelper.initDatabase(AuthorActivity.this);
        authors = AppHelper.database.getAuthors();
        refreshList(false);

        // Only afterTextChanged acts, so each edit rebuilds the list once from the current search
        // text.
        searchBox.addTextChangedListener(new TextWatcher() {			
            public void afterTextChanged(Editable s) {
                refreshList(true);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // The item comes from the list view's current adapter, so a position in a filtered
                // list maps to the right author.
                Author item = (Author) listView.getItemAtPosition(position);
                openAuthorQuotes(item);
            }
        });
        loadAd();
    }

}
