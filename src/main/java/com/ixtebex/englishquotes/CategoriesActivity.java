/*
 * Lists every quote category from the shared database and narrows the list as the user types.
 * Tapping a category opens the quote search screen filtered by that category's id. onCreate
 * initialises the database through AppHelper before reading the categories and shows them all. The
 * search box's watcher then rebuilds the adapter from the unchanged categories field on each edit.
 * A banner ad is placed in a layout container and hidden when loading fails.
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
import app.quotes.Category;
import app.quotes.TypefaceCache;

import java.util.ArrayList;

public class CategoriesActivity extends Activity {
    private ListView listView;
    private EditText searchBox;
    /**
     * Complete category list, loaded once in onCreate and never changed by filtering.
     */
    private ArrayList<Category> categories;
    private AdView adView;

    /**
     * Closes this screen and goes back to the activity that opened it.
     */
    public void returnMain_Click(View view) {
        finish();
    }

    /**
     * Emptying the box triggers the watcher, which already shows every category for a blank query.
     * The explicit refresh then sets the same full list once more.
     */
    public void clear_click(View view) {
        searchBox.setText("");
        refreshList(false);
    }

    /**
     * Names are lowercased on both sides before the contains test, so "LOVE" matches "Love and
     * Life". A query of only spaces returns the categories list itself, not a copy.
     */
    private ArrayList<Category> filterCategories(String query) {
        if (query.trim().isEmpty()) {
            return categories;
        } else {
            ArrayList<Category> result = new ArrayList<Category>();
            for (Category item : categories) {
                if (item.name.toLowerCase().contains(query.toLowerCase())) {					
                    result.add(item);	
                }
            }
            return result;
        }
    }

    /**
     * Passes the tapped category's id with an empty search text, an empty author and favorites
     * off, so only the category narrows the quotes.
     */
    private void openCategoryQuotes(Category category) {
        Intent quotes = new Intent(CategoriesActivity.this, QuoteSearchActivity.class);
        quotes.putExtra("search", "");
        quotes.putExtra("CatID", category.id);
        quotes.putExtra("favorite", false);
        quotes.putExtra("author", "");
        startActivity(quotes);
    }

    /**
     * When filter is false, the full list is shown regardless of the search text. Exceptions while
     * building the adapter are swallowed, and the list keeps whatever adapter it had.
     */
    private void refreshList(boolean filter) {

        try {
            if (filter) {
                ArrayList<Category> result = filterCategories(searchBox.getText().toString());
                CategoryAdapter adapter = new CategoryAdapter(this, R.layout.row_category, result);
                listView.setAdapter(adapter);	
            } else {
                CategoryAdapter adapter = new CategoryAdapter(this, R.layout.row_category, categories);
                listView.setAdapter(adapter);	
            }
        } catch (Exception ex) {

        }

    }

    /**
     * The banner is created, made visible and attached before its size and request are set. The
     * listener then toggles its visibility on load success or failure.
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
     * Stores the list it was built with and reads rows by position from that same list.
     */
    private class CategoryAdapter extends ArrayAdapter<Category> {

        private ArrayList<Category> items;
        /**
         * Fetched once for each adapter, and refreshList creates a new adapter on every call.
         */
        private Typeface typeface = TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", CategoriesActivity.this);

        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<Category> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Inflates a row only when the list view offers no recycled one.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_category, null);
            }

            Category cat = items.get(position);
            if (cat != null) {
                TextView tt = v.findViewById(R.id.toptext);
                tt.setTypeface(typeface);
                tt.setText(cat.name);
            }
            return v;
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_categories);

        this.listView = findViewById(R.id.lstList);
        this.searchBox = findViewById(R.id.txtSearch);
        AppHelper.initDatabase(CategoriesActivity.this);
        // Loaded once; every later filter is computed from this list.
        categories = AppHelper.database.getCategories();
        refreshList(false);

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
                // Reads the item from the adapter now on screen, so positions in a filtered list
                // resolve to the right category.
                Category item = (Category) listView.getItemAtPosition(position);						
                openCategoryQuotes(item);
			}
        });
        loadAd();
    }

}
