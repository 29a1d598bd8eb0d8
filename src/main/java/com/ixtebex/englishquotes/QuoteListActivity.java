/*
 * Shows a list of quotes chosen at launch by intent extras (bookmarked ones, one category, or one
 * author), with a search box that narrows the list as the user types and a banner ad below.
 * onCreate opens the shared database through AppHelper and loads the full list once into the
 * quotes field. Every later refresh works only on that in-memory list and builds a new
 * QuoteAdapter each time. Tapping a row opens DetailActivity with that quote's id.
 */
package com.ixtebex.englishquotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import app.quotes.AppHelper;
import app.quotes.Quote;

import java.util.ArrayList;

public class QuoteListActivity extends Activity {

	private ListView listView;
	private EditText searchBox;
	/**
	 * Loaded once in onCreate and never changed by filtering, so clearing the search shows every
	 * quote again without another database query.
	 */
	private ArrayList<Quote> quotes;
	private AdView adView;

	/**
	 * Matches the filter against the quote text only, not the author, ignoring case. A blank or
	 * whitespace-only filter returns the loaded list itself rather than a copy. The filter is
	 * trimmed only for the blank test, so " war" with a leading space matches "the war" but not
	 * "warm hands".
	 */
	private ArrayList<Quote> filterQuotes(String filter) {

		if (filter.trim().isEmpty()) {
			return this.quotes;
		} else {
			ArrayList<Quote> fquotes = new ArrayList<>();
			for (Quote q : this.quotes) {
				if (q.text.toLowerCase().contains(filter.toLowerCase())) {
					fquotes.add(q);
				}
			}
			return fquotes;
		}
	}

	/**
	 * Adds a new AdView to the container and requests an ad sized by AppHelper for this screen.
	 * The listener hides the banner when loading fails and shows it on success. If setup throws,
	 * or an ad class is missing at runtime, the view is hidden (when it was created) and the
	 * activity keeps running.
	 */
	private void loadAds() {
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
	 * Builds a fresh adapter on each call. Search mode filters with the current box text;
	 * otherwise the whole loaded list is shown.
	 */
	private void refreshList(boolean searchMode) {
		try {

			QuoteAdapter adapter;

			if (searchMode) {
				final ArrayList<Quote> searchQuotes = filterQuotes(this.searchBox.getText().toString());
				adapter = new QuoteAdapter(this, R.layout.row_quote, searchQuotes);
				this.listView.setAdapter(adapter);
			} else {
				adapter = new QuoteAdapter(this, R.layout.row_quote, quotes);
				this.listView.setAdapter(adapter);
			}
		} catch (Exception ex) {
		}

	}

	private void openDetail(Quote quote) {
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("QuoteID", quote.id);
		startActivity(intent);

	}

	/**
	 * Setting the text to empty already fires afterTextChanged, which refreshes with an empty
	 * filter and so shows every quote. The explicit refreshList(false) then sets the full list
	 * once more.
	 */
	public void clear_click(View view) {
		this.searchBox.setText("");
		refreshList(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_quotes);

		this.listView = this.findViewById(R.id.lstList);
		this.listView.setCacheColorHint(Color.TRANSPARENT);
		this.searchBox = this.findViewById(R.id.txtSearch);

		// The shared database has to be open before the queries below read AppHelper.database.
		AppHelper.initDatabase(this);

		// A non-zero "Bookmarked" loads all bookmarked quotes, searched with an empty term.
		// Otherwise a positive "CatID" selects a category and anything else falls back to the
		// "Author" string. Bundle.getInt returns 0 for a missing key, so a launch carrying only
		// "Author" takes the author branch.
		if (this.getIntent().getExtras().getInt("Bookmarked") == 0) {
			// Not Bookmarked - check for author/subject
			if (this.getIntent().getExtras().getInt("CatID") > 0) {
				quotes = AppHelper.database.getQuotesByCategory(this.getIntent().getExtras().getInt("CatID"));
			} else {
				quotes = AppHelper.database.getQuotesByAuthor(this.getIntent().getExtras().getString("Author"));
			}

		} else {
			quotes = AppHelper.database.searchBookmarked("");
		}

		refreshList(false);

		// Registered after the first refreshList, so from here on every edit, including the clear
		// in clear_click, re-filters the loaded list.
		this.searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshList(true);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Quote item = (Quote) listView.getItemAtPosition(position);
				openDetail(item);
			}
		});
		loadAds();
	}

	/**
	 * Starts ControllerActivity as a new launch without finishing this activity.
	 */
	public void returnMain_Click(View view) {
		Intent returnIntent = new Intent(this, ControllerActivity.class);
		startActivity(returnIntent);
	}

	/**
	 * Keeps its own reference to the list it shows, so getView indexes the filtered or full list
	 * directly. The typeface is loaded from assets once per adapter, which means once per refresh.
	 */
	private class QuoteAdapter extends ArrayAdapter<Quote> {
		private ArrayList<Quote> quotes;
		private Typeface typeface = Typeface.createFromAsset(QuoteListActivity.this.getAssets(),
				"fonts/AdobeHebrew-BoldItalic.otf");

		public QuoteAdapter(Context context, int resource, ArrayList<Quote> items) {
			super(context, resource, items);
			this.quotes = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates the row layout only when no recycled row is offered. Text and typeface are
			// set on every call so that a recycled row shows the current quote.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) QuoteListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.row_quote, null);
			}

			Quote quote = quotes.get(position);
			if (quote != null) {

				TextView topText = convertView.findViewById(R.id.toptext);
				topText.setTypeface(this.typeface);
				topText.setText(quote.text);

				TextView bottomText = convertView.findViewById(R.id.bottomtext);
				bottomText.setTypeface(this.typeface);
				bottomText.setText(quote.author);

			}
			return convertView;
		}
	}

}
