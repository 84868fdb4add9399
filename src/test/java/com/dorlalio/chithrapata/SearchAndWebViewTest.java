/*
 * Tests the search flow from the main screen's menu to the results screen, and that
 * ActivityWebView loads its extra. The search test fills three fields and expects only the article
 * that matches all of them. It then expects Back on the main screen to list every article again.
 */
package com.dorlalio.chithrapata;

import static android.os.Looper.getMainLooper;
import static host.MainScreen.finishTasks;
import static host.MainScreen.rows;
import static host.MainScreen.tabs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorlalio.chithrapata.activities.ActivityArticleListByCategory;
import com.dorlalio.chithrapata.activities.ActivityMain;
import com.dorlalio.chithrapata.activities.ActivityWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAndWebViewTest extends AppTestBase {

    @Test
    public void searchListsTheMatchingArticlesAndBackShowsAllAgain() throws Exception {
        // Two articles differ from the first only in actor or language, so every given field must
        // narrow the list. Rock Bottom fails on the full title. The & must survive URL encoding,
        // because unescaped it would split the query.
        serve(("{'categories':[],'articles':[" + article("Drama", "Rock & Roll", "") + ","
                + article("Drama", "Rock Bottom", "") + "," + article("Drama", "Other actor", "").replace("Raj", "Menon") + ","
                + article("Drama", "Other language", "").replace("Malayalam", "Tamil") + "]}"));
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        finishTasks();

        shadowOf(main).clickMenuItem(R.id.search);
        shadowOf(getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.title)).setText("Rock & Roll");
        ((EditText) main.findViewById(R.id.language)).setText("malayalam");
        ((EditText) main.findViewById(R.id.actors)).setText("Anu Raj");
        main.findViewById(R.id.search_btn).performClick();

        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityArticleListByCategory.class.getName(), results.getComponent().getClassName());
        // Robolectric only records started activities, so the results screen is built from the
        // recorded intent.
        ActivityArticleListByCategory list = Robolectric.buildActivity(ActivityArticleListByCategory.class, results)
                .setup().get();
        finishTasks();
        assertEquals("Search Results", list.getTitle());
        Fragment resultsPage = list.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(asList("Rock & Roll | 2026-12-01"), rows(resultsPage));

        // Pops the search fragment off the back stack, back to the tabs.
        main.onBackPressed();
        finishTasks();
        assertEquals(4, rows(tabs(main).get(0)).size());
    }

    @Test
    public void webViewLoadsTheAddressItWasGiven() {
        Intent intent = new Intent().putExtra("str_url", "https://site.example/page");
        ActivityWebView activity = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();

        // setContentView with a single view makes the WebView the only child of the content frame.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://site.example/page", shadowOf(webView).getLastLoadedUrl());
    }
}
