/*
 * Checks QuoteDatabase queries and the list filters against the bundled data. Each test first
 * calls home(), which copies that data and sets AppHelper.database, and then queries through that
 * handle or builds screens directly from intents.
 */
package com.ixtebex.englishquotes;

import static com.ixtebex.englishquotes.FeaturesTest.app;
import static com.ixtebex.englishquotes.FeaturesTest.home;
import static com.ixtebex.englishquotes.FeaturesTest.list;
import static com.ixtebex.englishquotes.FeaturesTest.type;
import static com.ixtebex.englishquotes.FeaturesTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.quotes.AppHelper;
import app.quotes.QuoteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the features rest on, checked on the database that the home screen copies. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void searchQuotesNarrowsByCategoryAndAuthorAndAnEmptyTextMatchesAll() {
        home();
        QuoteDatabase database = AppHelper.database;
        // Empty text, category 0 and author "" each leave the search unrestricted: all 10 rows
        // match. Then life matches 3, category 3 narrows that to 2, and Socrates narrows it to 1.
        assertEquals(10, database.searchQuotes("", 0, "").size());
        assertEquals(3, database.searchQuotes("life", 0, "").size());
        assertEquals(2, database.searchQuotes("life", 3, "").size());
        assertEquals(1, database.searchQuotes("life", 0, "Socrates").size());
    }

    @Test
    public void bookmarksRandomQuotesAndCategoryNames() {
        home();
        QuoteDatabase database = AppHelper.database;
        // Bookmarking 4 and 5 and then clearing 4 leaves one bookmark, so setBookmarked(false)
        // really removes it. The text filter then applies within bookmarks only.
        database.setBookmarked(4, true);
        database.setBookmarked(5, true);
        database.setBookmarked(4, false);
        assertEquals(1, database.searchBookmarked("").size());
        assertEquals(0, database.searchBookmarked("trust").size());

        // A hundred draws serve as a sample of the random pick; each must be at most 200
        // characters.
        for (int i = 0; i < 100; i++) {
            assertTrue(database.getRandomQuote().text.length() <= 200);
        }
        assertEquals("Courage", database.getQuote(10).categoryName);
        assertNull(database.getQuote(99));
    }

    @Test
    public void blankFiltersKeepTheWholeListAndTheQuoteListTakesItsExtras() {
        home();
        // For each list screen, "a" must narrow the list, while a filter of only spaces must
        // restore the full count, so blank text acts as no filter.
        for (Class<? extends Activity> type : new Class[] {CategoriesActivity.class, AuthorActivity.class}) {
            Activity screen = Robolectric.buildActivity(type, new Intent(app(), type)).setup().get();
            int all = list(screen).getCount();
            type(screen, "a");
            assertTrue(list(screen).getCount() < all);
            type(screen, "   ");
            assertEquals(all, list(screen).getCount());
        }

        // The Author extra alone selects Socrates's 2 quotes, and a single space keeps both.
        Intent byAuthor = new Intent(app(), QuoteListActivity.class).putExtra("Author", "Socrates");
        Activity quotes = Robolectric.buildActivity(QuoteListActivity.class, byAuthor).setup().get();
        assertEquals(2, list(quotes).getCount());
        type(quotes, " ");
        assertEquals(2, list(quotes).getCount());

        AppHelper.database.setBookmarked(1, true);
        // The Bookmarked and CatID extras combine, so only the bookmarked quote inside category 2
        // remains.
        Intent favorites = new Intent(app(), QuoteListActivity.class).putExtra("Bookmarked", 1)
                .putExtra("CatID", 2);
        assertEquals(1, list(Robolectric.buildActivity(QuoteListActivity.class, favorites).setup().get()).getCount());
    }

    @Test
    public void noThanksEndsThePromptAndTheCount() {
        for (int i = 0; i < 5; i++) {
            home();
        }
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No, thanks").performClick();
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
        // After No, thanks, the sixth launch shows no prompt and launch_count stays at 5, so
        // counting stops too.
        assertEquals(5, app().getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }
}
