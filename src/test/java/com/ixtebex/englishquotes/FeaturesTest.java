/*
 * Drives the app through Robolectric as a user would: each test starts ControllerActivity from a
 * launcher intent, taps views, and opens each later screen with next(), which replays the intent
 * the previous screen started. Lists are read through their adapters, so row text and highlight
 * spans come straight from getView. AppHelper.database is a static set up by home(), so tests call
 * home() before using it. MobileAds.testFill is a static too, and noFill resets it after every
 * test. ShadowDialog keeps the latest dialog across launches, so the rating test resets it before
 * checking that none appeared.
 */
package com.ixtebex.englishquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import app.quotes.AppHelper;
import app.quotes.Quote;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One short test per feature, each starting from the launcher intent as Android does. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call is a fresh launch: setup() runs create, start and resume on a new
     * ControllerActivity, so repeated calls count as repeated app starts in the rating tests.
     */
    static ControllerActivity home() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), ControllerActivity.class);
        return Robolectric.buildActivity(ControllerActivity.class, launcher).setup().get();
    }

    /** Starts the screen that the given one sent, from the intent it sent. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns. A second call on the same screen
        // therefore gets the following start, or null when nothing more was started, and null then
        // fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // Building from the recorded intent keeps its extras, such as the QuoteID the detail
        // screen reads.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.lstList);
    }

    static View row(Activity screen, int position) {
        ListView list = list(screen);
        // Asks the adapter for a new row with nothing to recycle, rather than taking one of the
        // ListView's children, which exist only after layout.
        return list.getAdapter().getView(position, null, list);
    }

    static void tapRow(Activity screen, int position) {
        // Passes the position as the row id too, so the item listener sees id equal to position
        // whatever getItemId returns.
        list(screen).performItemClick(row(screen, position), position, position);
    }

    static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(screen).getCount(); i++) {
            // getCount reflects any active filter, so this lists only the rows currently shown, in
            // order.
            texts.add(((TextView) row(screen, i).findViewById(R.id.toptext)).getText().toString());
        }
        return texts;
    }

    static List<String> highlighted(Activity screen) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list(screen).getCount(); i++) {
            // Assumes the row text is Spanned; plain text would throw ClassCastException. Each
            // foreground-colour span adds the exact characters it covers, so a search for love
            // keeps each row's casing, as in [Love, love, love, LOVE].
            Spanned text = (Spanned) ((TextView) row(screen, i).findViewById(R.id.toptext)).getText();
            for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
                words.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        return words;
    }

    /**
     * Only sets the text. Callers read the list right after with no button tap, so the filtering
     * they check must happen as the text changes.
     */
    static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.txtSearch)).setText(text);
    }

    static View banner(Activity screen) {
        // Assumes the banner is the container's first child.
        ViewGroup container = screen.findViewById(R.id.adViewContainerMain);
        return container.getChildAt(0);
    }

    /**
     * Searches depth-first and returns the first Button whose label equals the text exactly;
     * non-Button views are skipped. It returns null when nothing matches, and a caller's
     * performClick then throws NullPointerException.
     */
    static View viewWithText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Activity search(String text) throws Exception {
        ControllerActivity home = home();
        EditText field = home.findViewById(R.id.searchText);
        field.setText(text);
        // Fires the keyboard's search action on the home field rather than tapping a button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(home);
    }

    @After
    public void noFill() {
        // testFill is static and would otherwise turn later tests' banners and interstitials into
        // fills.
        MobileAds.testFill = false;
    }

    @Test
    public void launchCopiesTheDatabaseAndOpensHomeWithItsFonts() {
        ControllerActivity home = home();
        assertTrue(app() instanceof MyApplication);
        assertNotNull(((TextView) home.findViewById(R.id.title)).getTypeface());
        assertTrue(new File(app().getFilesDir(), "data.db").exists());
        // Reads through the shared handle, which home() has pointed at the copied data.db.
        assertEquals(4, AppHelper.database.getCategories().size());
    }

    @Test
    public void ratingPromptFromTheFifthLaunchUntilRated() {
        // Four launches show no dialog and the fifth shows the prompt. Remind me later brings it
        // back on the next launch, and reset() clears the latest dialog so a later null means no
        // new one appeared.
        for (int i = 0; i < 4; i++) {
            home();
        }
        assertNull(ShadowDialog.getLatestDialog());
        home();
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remind me later").performClick();
        ShadowDialog.reset();
        home();
        // checkActivities(true) makes a start with no matching activity throw, so the Rate tap has
        // to cope with that, and later launches stay quiet.
        shadowOf(app()).checkActivities(true); // a device with no app store
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rate").performClick();
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchFromHomeListsMatchesWithTheTermHighlighted() throws Exception {
        home();
        // The row is inserted straight into the table with only quote and author, and upper-case
        // LOVE must still match. Three bundled rows plus this one give four.
        ContentValues upper = new ContentValues();
        upper.put("Quote", "All you need is LOVE.");
        upper.put("Author", "John Lennon");
        AppHelper.database.getWritableDatabase().insert("Quotes", null, upper);
        Activity results = search("love");
        assertEquals(4, list(results).getCount());
        assertEquals("[Love, love, love, LOVE]", highlighted(results).toString());

        ControllerActivity home = home();
        ((EditText) home.findViewById(R.id.searchText)).setText("fear");
        // The search button on home reaches the same results screen as the keyboard action.
        home.findViewById(R.id.relSearch).performClick();
        assertEquals(1, list(next(home)).getCount());
    }

    @Test
    public void favoritesFromHomeListBookmarkedQuotes() throws Exception {
        ControllerActivity home = home();
        // The bookmark is set through the database after home() has created it.
        AppHelper.database.setBookmarked(2, true);
        home.findViewById(R.id.relFavorite).performClick();
        Activity favorites = next(home);
        assertEquals("[Knowing yourself is the beginning of all wisdom.]", texts(favorites).toString());
    }

    @Test
    public void topicsListFilterClearAndOpenACategory() throws Exception {
        ControllerActivity home = home();
        home.findViewById(R.id.topicsButton).performClick();
        Activity topics = next(home);
        assertEquals("[Courage, Life, Love, Wisdom]", texts(topics).toString());
        // There is no fill by default, so the banner stays hidden.
        assertEquals(View.GONE, banner(topics).getVisibility());
        // Upper-case LOV still keeps Love, so the filter ignores case. Opening Love then lists
        // three quotes, and Clear restores all four topics.
        type(topics, "LOV");
        assertEquals("[Love]", texts(topics).toString());
        tapRow(topics, 0);
        assertEquals(3, list(next(topics)).getCount());
        viewWithText(topics.getWindow().getDecorView(), "Clear").performClick();
        assertEquals(4, list(topics).getCount());
        viewWithText(topics.getWindow().getDecorView(), "Back").performClick();
        assertTrue(topics.isFinishing());
    }

    @Test
    public void authorsListFilterAndOpenAnAuthor() throws Exception {
        ControllerActivity home = home();
        home.findViewById(R.id.authorsButton).performClick();
        Activity authors = next(home);
        assertEquals(7, list(authors).getCount());
        // roos matches inside names, not only at their start. Row 1 is Theodore Roosevelt, who has
        // a single quote.
        type(authors, "roos");
        assertEquals("[Franklin D. Roosevelt, Theodore Roosevelt]", texts(authors).toString());
        tapRow(authors, 1);
        Activity quotes = next(authors);
        assertEquals(1, list(quotes).getCount());
        assertEquals("Theodore Roosevelt",
                ((TextView) row(quotes, 0).findViewById(R.id.bottomtext)).getText().toString());
    }

    @Test
    public void resultRowsFavoriteShareCopySearchAgainAndOpenDetail() throws Exception {
        Activity results = search("fear");
        View row = row(results, 0);
        // The row is not attached to the list, yet its favorite button still writes the bookmark
        // to the database.
        row.findViewById(R.id.favorite).performClick();
        assertEquals(1, AppHelper.database.searchBookmarked("fear").size());

        row.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy joins the text and the author with " - ".
        assertEquals("The only thing we have to fear is fear itself. - Franklin D. Roosevelt",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied.", ShadowToast.getTextOfLatestToast());

        type(results, "life");
        // The results screen searches again in place from its own field and Search button.
        viewWithText(results.getWindow().getDecorView(), "Search").performClick();
        assertEquals("[life, life, Life]", highlighted(results).toString());

        tapRow(results, 0);
        Activity detail = next(results);
        assertTrue(((TextView) detail.findViewById(R.id.txtContent)).getText().toString()
                .contains(((Quote) list(results).getItemAtPosition(0)).text));
        viewWithText(results.getWindow().getDecorView(), "Back").performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void detailLikeShareAndHome() throws Exception {
        Activity results = search("smooth");
        tapRow(results, 0);
        Activity detail = next(results);
        assertTrue(((TextView) detail.findViewById(R.id.txtContent)).getText().toString()
                .contains("The course of true love never did run smooth."));
        View like = detail.findViewById(R.id.imgLike);
        like.performClick();
        // The like image records its state in its tag, "1" once liked.
        assertEquals("1", like.getTag());
        viewWithText(detail.getWindow().getDecorView(), "Share").performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        viewWithText(detail.getWindow().getDecorView(), "Home").performClick();
        assertEquals(ControllerActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Searching again re-reads the rows, so the like made on the detail screen shows as
        // favorite 1.
        viewWithText(results.getWindow().getDecorView(), "Search").performClick();
        assertEquals(1, ((Quote) list(results).getItemAtPosition(0)).favorite);
    }

    @Test
    public void quoteListFiltersAndOpensDetail() throws Exception {
        home();
        // Built directly with a CatID extra after home() has set up the database; category 2 holds
        // three quotes.
        Intent intent = new Intent(app(), QuoteListActivity.class).putExtra("CatID", 2);
        Activity quotes = Robolectric.buildActivity(QuoteListActivity.class, intent).setup().get();
        assertEquals(3, list(quotes).getCount());
        type(quotes, "TRUE");
        assertEquals("[The course of true love never did run smooth.]", texts(quotes).toString());
        tapRow(quotes, 0);
        // The tapped quote's id reaches the detail screen as the QuoteID extra; the one filtered
        // row is quote 6.
        assertEquals(6, next(quotes).getIntent().getIntExtra("QuoteID", 0));
        viewWithText(quotes.getWindow().getDecorView(), "Clear").performClick();
        assertEquals(3, list(quotes).getCount());
        viewWithText(quotes.getWindow().getDecorView(), "Back").performClick();
        assertEquals(ControllerActivity.class.getName(),
                shadowOf(quotes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeLinksOpenMoreAppsPrivacyAndShare() {
        ControllerActivity home = home();
        home.findViewById(R.id.relMoreApps).performClick();
        assertEquals("market", shadowOf(home).getNextStartedActivity().getData().getScheme());
        home.findViewById(R.id.relPrivacy).performClick();
        assertEquals("http", shadowOf(home).getNextStartedActivity().getData().getScheme());
        viewWithText(home.getWindow().getDecorView(), "Share").performClick();
        // Share wraps a send intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ixtebex.englishquotes"));
        shadowOf(app()).checkActivities(true); // a device with no app store
        // No assertion follows: with no app store, this passes only if no exception escapes the
        // click.
        home.findViewById(R.id.relMoreApps).performClick();
    }

    @Test
    public void widgetShowsARandomShortQuoteAndSyncAsksForAnother() {
        AppHelper.database = null; // as in a new process that no screen has opened
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        // The enable broadcast is queued, and idling the main looper delivers it. With the
        // database handle cleared, the receiver alone must copy data.db.
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                .setClass(app(), MyWidgetProvider.class));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(new File(app().getFilesDir(), "data.db").exists());

        // createWidget runs the provider's update, which is expected to start UpdateWidgetService.
        // Robolectric only records started services, so the service is run by hand.
        int widget = shadowOf(manager).createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        Intent start = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(UpdateWidgetService.class, start).create().startCommand(0, 1);
        View view = shadowOf(manager).getViewFor(widget);
        String text = ((TextView) view.findViewById(R.id.desc)).getText().toString();
        assertFalse(text.isEmpty());
        assertTrue(text.length() <= 200);

        view.findViewById(R.id.sync_button).performClick();
        // The click is delivered through the main looper and must start the service again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void bannersShowOnFillAndTheInterstitialComesBeforeTopicsAndAuthors() throws Exception {
        // With fill on, the banner becomes visible. The interstitial reports dismissal as soon as
        // it shows, so authors and topics still open.
        MobileAds.testFill = true;
        ControllerActivity home = home();
        home.findViewById(R.id.authorsButton).performClick();
        Activity authors = next(home);
        assertEquals(AuthorActivity.class, authors.getClass());
        assertEquals(View.VISIBLE, banner(authors).getVisibility());
        home.findViewById(R.id.topicsButton).performClick();
        assertEquals(CategoriesActivity.class, next(home).getClass());
    }
}
