/*
 * Robolectric tests that drive the app's screens against a local QuotesApi server, which receives
 * plain HTTP through proxy settings. Before each test, start() brings up a fresh server, sets a
 * fixed ANDROID_ID and opens the main quotes screen, already filled. Volley replies are delivered
 * to the main looper, so waitFor keeps sleeping and idling that looper until a condition holds.
 * The tests then read the activity's fields and views directly. The expected texts follow from the
 * three quotes and three categories QuotesApi holds.
 */
package com.alretix.dquotes.AllQuotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alretix.dquotes.Categorie.Categories;
import com.alretix.dquotes.R;
import com.alretix.dquotes.Saved_Quotes.Saved_quotes;
import com.alretix.dquotes.Shared.ShareQuotes;
import com.alretix.dquotes.Variables;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import quotesapi.QuotesApi;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {
    QuotesApi api;
    ActivityController<Quotes_Activity> controller;
    Quotes_Activity activity;

    // Starts the API stand-in, points the app at it and launches the manifest's launcher activity
    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which api.port() reads back.
        api = new QuotesApi(0);
        // These properties send plain http URLs opened through HttpURLConnection to the local
        // server, so the app's own URLs are answered without changing Variables.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + api.port());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.alretix.dquotes");
        controller = Robolectric.buildActivity(Quotes_Activity.class, launch).setup();
        activity = controller.get();
        // The tests begin only after the first list has loaded, or after about 5 seconds.
        waitFor(() -> !activity.datalist.isEmpty());
    }

    @After
    public void stop() {
        api.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 tries of 25 ms, about 5 seconds in all. A timeout does not fail the test; the
        // assertion that follows reports it.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            // idle runs the tasks queued on the main thread, which is where Volley's callbacks
            // arrive.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    String screen() {
        View page = activity.quotes_list.getChildAt(0);
        // Produces, for example, "1/3 | Life is what you make it. | Grandma Moses | Save", taking
        // child 0 as the page on screen.
        return activity.page_count_txt.getText() + " | " + text(page, R.id.quote_txt) + " | " + text(page, R.id.author_txt) + " | " + activity.saved_txt.getText();
    }

    void pullToRefresh() throws Exception {
        // Reads SwipeRefreshLayout's private listener and calls it, as a swipe would, without
        // faking a gesture; this depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swiperefresh)).onRefresh();
    }

    void waitForLabel(String label) throws Exception {
        // contentEquals is used because getText returns a CharSequence rather than a String.
        waitFor(() -> label.contentEquals(activity.saved_txt.getText()));
        assertEquals(label, activity.saved_txt.getText().toString());
    }

    // Also the app's start (README): prints the first screen
    @Test
    public void showsQuotes() {
        System.out.println("First screen: " + screen());
        // Three quotes load at start, so the counter reads 1/3 and the first quote shows as not
        // saved.
        assertEquals("1/3 | Life is what you make it. | Grandma Moses | Save", screen());
        assertEquals(View.VISIBLE, activity.quote_menu.getVisibility());
    }

    @Test
    public void pagingUpdatesCounterLabelAndShowsAd() throws Exception {
        // The first quote is saved, then the list scrolls one page width to quote 2, which is not
        // saved, so the label returns to Save.
        activity.save_layout.performClick();
        waitForLabel("Saved");
        activity.quotes_list.scrollBy(activity.quotes_list.getWidth(), 0);
        assertEquals("2/3", activity.page_count_txt.getText().toString());
        assertEquals("Save", activity.saved_txt.getText().toString());
        assertTrue(activity.is_ad_shown);
    }

    @Test
    public void refreshLoadsTheListAgain() throws Exception {
        // No quote carries category "9", so the refreshed list comes back empty.
        activity.getSharedPreferences(Variables.sharedpref, Context.MODE_PRIVATE).edit().putString(Variables.Selected_category_id, "9").commit();
        pullToRefresh();
        waitFor(() -> activity.datalist.isEmpty());
        assertEquals(View.GONE, activity.quote_menu.getVisibility());
    }

    @Test
    public void replyWithoutQuotesHidesMenu() {
        // Here "msg" is a string rather than an array, so no quotes are parsed.
        activity.Parse_quotes_list("{\"code\":201,\"msg\":\"No quotes\"}");
        assertEquals(View.GONE, activity.quote_menu.getVisibility());
    }

    @Test
    public void failedCallShowsToast() throws Exception {
        // With the server stopped, the connection fails and Volley's error listener shows the
        // toast.
        api.stop();
        pullToRefresh();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Some Problem in Api", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveTogglesOnTheServer() throws Exception {
        // The same call both saves and unsaves, so two clicks go from Saved back to Save.
        activity.save_layout.performClick();
        waitForLabel("Saved");
        activity.save_layout.performClick();
        waitForLabel("Save");
    }

    @Test
    public void shareOpensScreenThatSendsQuote() {
        activity.share_layout.performClick();
        // Robolectric records the started intent without opening the screen, so the test builds
        // ShareQuotes from that intent itself.
        ShareQuotes share = Robolectric.buildActivity(ShareQuotes.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Life is what you make it.", text(share.getWindow().getDecorView(), R.id.quote_txt));
        share.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Life is what you make it.\n- Grandma Moses", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void longPressCopiesQuote() {
        activity.quotes_list.getChildAt(0).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Life is what you make it.", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void policyButtonOpensLink() {
        activity.findViewById(R.id.policy_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(Variables.Privacy_policy_url), intent.getData());
    }

    @Test
    public void pickedCategoryIsLoaded() throws Exception {
        activity.menubtn.performClick();
        Categories categories = Robolectric.buildActivity(Categories.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = categories.findViewById(R.id.categories_list);
        waitFor(() -> list.getCount() == 3);
        // Row 2 is "Work", whose id "2" belongs to two quotes, so the reload shows 1/2.
        list.performItemClick(null, 2, 2);
        assertTrue(categories.isFinishing());
        // These steps replay coming back from Categories to the main screen, which is when the
        // test expects the new category to load.
        controller.pause().stop().restart().resume();
        waitFor(() -> activity.datalist.size() == 2);
        assertEquals("1/2 | Well begun is half done. | Aristotle | Save", screen());
    }

    @Test
    public void unsavingInSavedQuotesReloadsQuotes() throws Exception {
        activity.save_layout.performClick();
        waitForLabel("Saved");
        activity.saved_quotes.performClick();
        Saved_quotes saved = Robolectric.buildActivity(Saved_quotes.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = saved.findViewById(R.id.saved_list);
        // Rows appear only after the reply and a layout pass, so the test waits for them.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Grandma Moses", text(list.getChildAt(0), R.id.author_txt));
        list.getChildAt(0).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        controller.pause().stop().restart().resume();
        // After an unsave in Saved_quotes and a return to the main screen, the first quote reloads
        // with saved "0".
        waitFor(() -> "0".equals(activity.datalist.get(0).getSaved()));
        waitForLabel("Save");
    }
}
