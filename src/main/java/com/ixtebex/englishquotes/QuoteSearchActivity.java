/*
 * Searches quotes using a term, category and author taken from the launch intent, or searches only
 * bookmarked quotes when the "favorite" extra is set, and lists the results with the term
 * highlighted. The searchTerm field is shared state: onCreate and search_click set it, and the
 * adapter reads it through highlightTerm each time a row is drawn. Each row has favorite, share
 * and copy buttons. Their listeners are shared by every row and find their quote through the view
 * tag set on each bind. A favorite toggle updates the in-memory Quote and the database bookmark
 * together.
 */
package com.ixtebex.englishquotes;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import app.quotes.AppHelper;
import app.quotes.Quote;
import app.quotes.TypefaceCache;

import java.util.ArrayList;

public class QuoteSearchActivity extends Activity {

    private ListView listView;
    private EditText searchBox;
    private AdView adView;
    /**
     * Read when rows are drawn, so it must be updated before a new adapter is set if the highlight
     * is to match the new results.
     */
    private String searchTerm = "";


    /**
     * Binds each result row. The typeface is fetched through TypefaceCache when the adapter is
     * built.
     */
    private class SearchAdapter extends ArrayAdapter<Quote> {

        private ArrayList<Quote> quotes;
        private Typeface typeface = TypefaceCache.loadTypeface("fonts/Poppins-Regular.ttf", QuoteSearchActivity.this);

        public SearchAdapter(Context context, int resource, ArrayList<Quote> items) {
            super(context, resource, items);
            this.quotes = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // For a new row, the child views are looked up once into a ViewHolder stored as the
            // row's tag, and the shared listeners are attached only then. Recycled rows reuse that
            // holder.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) QuoteSearchActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.row_quote, null);

                holder = new ViewHolder();
                holder.authorText = convertView.findViewById(R.id.bottomtext);
                // Giving the author view its own click listener makes it clickable, so taps on it
                // go to this listener instead of the list's item click.
                holder.authorText.setOnClickListener(emptyClickListener);

                holder.favoriteButton = convertView.findViewById(R.id.favorite);
                holder.favoriteButton.setOnClickListener(favoriteClickListener);

                holder.shareButton = convertView.findViewById(R.id.share);
                holder.shareButton.setOnClickListener(shareClickListener);

                holder.copyButton = convertView.findViewById(R.id.copy);
                holder.copyButton.setOnClickListener(copyClickListener);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Quote quote = quotes.get(position);
            if (quote != null) {

                // Tags are reset on every bind because the listeners are shared and a recycled row
                // may still carry the previous quote. The copy button gets the ready-made "text -
                // author" string rather than the Quote.
                holder.authorText.setTag(quote);
                holder.favoriteButton.setTag(quote);
                holder.shareButton.setTag(quote);
                holder.copyButton.setTag(quote.text + " - " + quote.author);

                TextView topText = convertView.findViewById(R.id.toptext);
                topText.setTypeface(this.typeface);
                // Goes through Html.fromHtml so the font tags added by highlightTerm render as
                // colored text.
                topText.setText(Html.fromHtml(highlightTerm(quote.text)));

                TextView bottomText = convertView.findViewById(R.id.bottomtext);
                bottomText.setTypeface(this.typeface);
                bottomText.setText(quote.author);

                ImageButton favoriteButton = convertView.findViewById(R.id.favorite);
                // The outline image is set first because a recycled button may still show the
                // filled image from the row it held before.
                favoriteButton.setBackgroundResource(R.drawable.infavorite);
                if (quote.favorite == 1) {
                    favoriteButton.setBackgroundResource(R.drawable.favorite);
                }
            }
            return convertView;
        }
    }

    // Tapping the author text does nothing
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };

    /**
     * Flips the bookmark for the quote in the tag by changing the image, the in-memory favorite
     * flag and the database row together. Because the Quote object in the adapter's list is
     * changed, the row is drawn correctly later without reloading the list.
     */
    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final Quote quote = (Quote) v.getTag();
            if (quote.favorite == 1) {
                ((ImageButton) v).setBackgroundResource(R.drawable.infavorite);
                quote.favorite = 0;
                AppHelper.database.setBookmarked(quote.id, false);
            } else {
                ((ImageButton) v).setBackgroundResource(R.drawable.favorite);
                quote.favorite = 1;
                AppHelper.database.setBookmarked(quote.id, true);
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final Quote quote = (Quote) v.getTag();
            shareQuote(quote);
        }
    };

    /**
     * Copies the tag's string, the "text - author" form set in getView, to the clipboard as plain
     * text and confirms with a short toast.
     */
    private View.OnClickListener copyClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("copied quote", v.getTag().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Acts only when some view has focus, because that view's window token is needed to hide the
     * keyboard.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Wraps three case forms of the term in a color tag: the term as typed, the term with its
     * first letter capitalized, and the term in upper case. For the term "life" and the text "Life
     * is life", both words are wrapped, while a mixed form such as "lIFe" stays plain. An empty
     * term returns the text unchanged.
     */
    private String highlightTerm(String text) {
        if (this.searchTerm.length() > 0) {
            return text.replace(this.searchTerm, "<font color='#FFB016'>" + this.searchTerm + "</font>")
                    .replace(capitalize(this.searchTerm), "<font color='#FFB016'>" + capitalize(this.searchTerm) + "</font>")
                    .replace(this.searchTerm.toUpperCase(), "<font color='#FFB016'>" + this.searchTerm.toUpperCase() + "</font>");
        }
        return text;
    }

    /**
     * Adds a new banner to the container, sized for the screen through AppHelper. It is hidden
     * when the ad fails to load, or when setup throws or an ad class is missing.
     */
    private void loadAd() {
        try {
            LinearLayout container = this.findViewById(R.id.adViewContainerMain);
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-1325531913057788/2787821351");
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
            container.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = AppHelper.getScreenAdSize(this);
            adView.setAdSize(adSize);

            adView.loadAd(adRequest);
        } catch (NoClassDefFoundError ex) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        } catch (Exception e) {
            if (adView != null)
                adView.setVisibility(View.GONE);
        }
    }

    /**
     * Favorites mode searches only bookmarked quotes and ignores subject and author. Otherwise all
     * three filters go to searchQuotes. Each call replaces the list's adapter with a new one.
     */
    private void loadQuotes(String term, boolean favoritesOnly, int subject, String author) {
        try {
            ArrayList<Quote> quotes;

            if (favoritesOnly) {
                quotes = AppHelper.database.searchBookmarked(term);
            } else {
                quotes = AppHelper.database.searchQuotes(term, subject, author);
            }

            SearchAdapter adapter = new SearchAdapter(this, R.layout.row_quote, quotes);
            this.listView.setAdapter(adapter);

        } catch (Exception ex) {
        }
    }

    /**
     * Sends the quote as plain text through a chooser, with two spaces on each side of the dash. A
     * toast reports when no app can receive it.
     */
    private void shareQuote(Quote quote) {

        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "English Quotes");
        shareIntent.putExtra(Intent.EXTRA_TEXT, quote.text + "  -  " + quote.author);
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Quote"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Upper-cases only the first character, so "life" becomes "Life". Input must be non-empty;
     * highlightTerm checks the length before calling.
     */
    private String capitalize(String input) {
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal and the fullscreen flags come before setContentView, because window
        // features cannot be requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_searchquotes);

        // Set before any adapter exists, because getView highlights with it.
        searchTerm = this.getIntent().getExtras().getString("search");
        this.listView = findViewById(R.id.lstList);
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        this.searchBox = this.findViewById(R.id.txtSearch);

        AppHelper.initDatabase(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Quote item = (Quote) listView.getItemAtPosition(position);
                Intent intent = new Intent(QuoteSearchActivity.this, DetailActivity.class);
                intent.putExtra("QuoteID", item.id);
                startActivity(intent);
            }
        });

        this.searchBox.setText(searchTerm);

        // Bundle defaults mean a missing "favorite" reads as false and a missing "CatID" reads as
        // 0.
        loadQuotes(searchTerm, this.getIntent().getExtras().getBoolean("favorite"), this.getIntent().getExtras().getInt("CatID"),
                this.getIntent().getExtras().getString("author"));

        // No banner is loaded in favorites mode.
        if (!this.getIntent().getExtras().getBoolean("favorite")) {
            loadAd();
        }
    }

    /**
     * Finishes this activity instead of starting a new screen, which returns to whatever launched
     * it.
     */
    public void returnMain_Click(View view) {
        finish();
    }

    /**
     * searchTerm is set before loadQuotes so the new rows highlight the new term. Category, author
     * and favorites mode still come from the launch intent.
     */
    public void search_click(View view) {
        this.searchTerm = this.searchBox.getText().toString();
        hideKeyboard();

        loadQuotes(this.searchBox.getText().toString(), this.getIntent().getExtras().getBoolean("favorite"), this.getIntent().getExtras().getInt("CatID"),
                this.getIntent().getExtras().getString("author"));
    }

    /**
     * One per inflated row, kept in the row's tag.
     */
    private static class ViewHolder {
        public TextView authorText;
        public ImageButton favoriteButton;
        public ImageButton shareButton;
        public ImageButton copyButton;
    }
}
