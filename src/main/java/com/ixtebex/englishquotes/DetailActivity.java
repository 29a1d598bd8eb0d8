/*
 * Shows one quote, chosen by the QuoteID extra, as formatted text with like and share actions and
 * a banner ad. The like button's tag holds "1" or "0" to mirror the quote's bookmark state.
 * onCreate sets the tag from the database, and each tap flips the tag, the icon and the stored
 * bookmark together.
 */
package com.ixtebex.englishquotes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.quotes.AppHelper;
import app.quotes.Quote;

public class DetailActivity extends Activity {
    private TextView contentView;
    private Typeface typeface;
    private Quote quote;
    private ImageButton likeButton;
    private AdView adView;


    /**
     * Starts the home screen as a new activity instead of finishing this one.
     */
    public void returnMain_Click(View view) {
        Intent returnIntent = new Intent(DetailActivity.this, ControllerActivity.class);
        startActivity(returnIntent);
    }

    /**
     * The tag, not the icon, decides the current state: "1" means liked, so a tap turns it off,
     * and anything else turns it on. The database write follows each flip.
     */
    public void like_click(View view) {
        if (view.getTag().toString().equalsIgnoreCase("1"))
        {
            ((ImageButton) view).setImageResource(R.drawable.dislike);
            view.setTag("0");
            AppHelper.database.setBookmarked(quote.id, false);
        }
        else
        {
            ((ImageButton) view).setImageResource(R.drawable.like);
            view.setTag("1");
            AppHelper.database.setBookmarked(quote.id, true);
        }
    }

    public void share_click(View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Shares the quote text and its author joined by spaced dashes.
        String shareBody = quote.text + "  -  " + quote.author;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Do you like this Inspiring Quote?");
        startActivity(Intent.createChooser(sharingIntent, "Share this Quote"));
    }

    /**
     * Builds markup for Html.fromHtml: the quote between line breaks, then the author
     * right-aligned in blue.
     */
    private String buildHtml(Quote quote) {
        String content = "<br>" + quote.text + "<br><br>";
        content = content + "<p align='right'><font color='Blue'>" + quote.author + "</font></p>";
        return content;
    }

    /**
     * The banner is attached and made visible before its size is set and the request sent. The
     * listener then hides it on failure and shows it on success.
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
        }
        catch (Exception err) {
            if (adView == null)
                return;
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail);

        contentView = findViewById(R.id.txtContent);
        this.typeface = Typeface.createFromAsset(getAssets(),
                "fonts/AdobeHebrew-BoldItalic.otf");
        contentView.setTypeface(typeface);

        // The database must be ready before the quote is read. The launching intent must carry
        // extras with QuoteID, since getExtras is used without a null check.
        AppHelper.initDatabase(DetailActivity.this);
        quote = AppHelper.database.getQuote(getIntent().getExtras()
                .getInt("QuoteID"));
        likeButton = findViewById(R.id.imgLike);		
        // The tag set here is what like_click later reads to decide the toggle direction.
        if (quote.favorite == 1)
        {
            likeButton.setTag("1");
            likeButton.setImageResource(R.drawable.like);
        }
        else
        {
            likeButton.setTag("0");
            likeButton.setImageResource(R.drawable.dislike);
        }

        contentView.setText(Html.fromHtml(buildHtml(quote)));
        loadAd();
    }
}
