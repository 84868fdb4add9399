/*
 * Robolectric tests of the main screen's two list tabs against served data. They cover which rows
 * each tab shows, which entries open another screen by their category name instead of being
 * listed, what happens offline or on an empty, failed or broken answer, and the delayed refresh
 * from the options menu. Each test serves its data before starting ActivityMain. It then calls
 * finishTasks so that background loads and their posts to the main thread have run before rows are
 * read.
 */
package com.dorlalio.chithrapata;

import static android.os.Looper.getMainLooper;
import static host.MainScreen.finishTasks;
import static host.MainScreen.rows;
import static host.MainScreen.tabs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.dorlalio.chithrapata.activities.ActivityMain;
import com.dorlalio.chithrapata.activities.ActivityWebView;
import com.dorlalio.chithrapata.fragments.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTestBase {

    /**
     * setupActivity runs create through resume, and finishTasks then lets both tabs finish
     * loading, so the caller sees filled lists.
     */
    private ActivityMain start() throws Exception {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        finishTasks();
        return activity;
    }

    @Test
    public void categoryTabListsEveryCategory() throws Exception {
        serve("{'articles':[],'categories':[" + category("Drama", "") + "," + category("Comedy", "") + "]}");

        // Index 1 is the Category tab; its rows keep the served order.
        assertEquals(asList("Drama", "Comedy"), rows(tabs(start()).get(1)));
    }

    @Test
    public void specialEntriesOpenTheirTargetsInBothTabsAndAreNotListed() throws Exception {
        // Both lists hold the three special names plus one plain Drama entry.
        serve("{'articles':[" + article("Webview Open", "W", "https://site.example/a") + ","
                + article("Intent Open", "I", "https://site.example/b") + "," + article("Play Open", "P", "com.example.game")
                + "," + article("Drama", "Plain", "") + "],'categories':[" + category("Webview Open", "https://site.example/c")
                + "," + category("Intent Open", "https://site.example/d") + "," + category("Play Open", "com.example.other")
                + "," + category("Drama", "") + "]}");

        ActivityMain activity = start();

        // Robolectric hands the started activities back newest first
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Inserting at the front restores launch order, so indexes 0 to 2 hold the Recent
            // tab's launches and 3 to 5 the Category tab's.
            started.add(0, intent);
        }
        // Six launches are three special names times two tabs; the plain entries open nothing.
        assertEquals(6, started.size());
        // For each tab: the web view address, the str_status value, the address opened with
        // ACTION_VIEW, and the store address built from the package name. str_status is expected
        // to be the article's cid in Recent and the category's news_status in Categories.
        String[][] expected = {
                {"https://site.example/a", "7", "https://site.example/b", "market://details?id=com.example.game"},
                {"https://site.example/c", "s5", "https://site.example/d", "market://details?id=com.example.other"}};
        for (int tab = 0; tab < 2; tab++) {
            // tab 0 reads launches 0, 1 and 2; tab 1 reads 3, 4 and 5.
            Intent webView = started.get(3 * tab);
            assertEquals(ActivityWebView.class.getName(), webView.getComponent().getClassName());
            assertEquals(expected[tab][0], webView.getStringExtra("str_url"));
            assertEquals(expected[tab][1], webView.getStringExtra("str_status"));
            assertEquals(Intent.ACTION_VIEW, started.get(3 * tab + 1).getAction());
            assertEquals(expected[tab][2], started.get(3 * tab + 1).getDataString());
            assertEquals(expected[tab][3], started.get(3 * tab + 2).getDataString());
        }
        // Only the plain entry is listed; its row joins heading and date.
        assertEquals(asList("Plain | 2026-12-01"), rows(tabs(activity).get(0)));
        assertEquals(asList("Drama"), rows(tabs(activity).get(1)));
    }

    @Test
    public void specialEntriesOpenNothingWhenTheScreenIsLeftBeforeTheAnswer() throws Exception {
        serve("{'articles':[" + article("Webview Open", "W", "https://site.example/a") + "," + article("Play Open", "P",
                "com.example.game") + "],'categories':[" + category("Intent Open", "https://site.example/d") + ","
                + category("Play Open", "com.example.other") + "]}");
        // The lists' loads wait behind this task until the screen is gone
        CountDownLatch left = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds back the loads
        // queued after it. The 10-second bound keeps a broken test from hanging.
        AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> left.await(10, TimeUnit.SECONDS)));
        ActivityController<ActivityMain> screen = Robolectric.buildActivity(ActivityMain.class).setup();
        // Runs posted main-thread work so that the tab fragments exist and their loads are queued.
        shadowOf(getMainLooper()).idle();
        // The screen is destroyed while its loads are still held, so their results come back to a
        // dead screen.
        screen.pause().stop().destroy();
        left.countDown();
        finishTasks();

        // Although the data holds special entries, nothing may be launched.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void playOpenOpensNothingWhenThePackageIsInstalled() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        // Registers the package as installed with Robolectric's package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        serve("{'articles':[" + article("Play Open", "P", "com.example.game") + "],'categories':["
                + category("Play Open", "com.example.game") + "]}");

        // Neither tab may launch anything for a Play Open entry whose package is present.
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsRetryWhichLoadsEachListOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes JsonUtils.isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        serve("{'articles':[" + article("Drama", "A", "") + "],'categories':[" + category("Drama", "") + "]}");

        List<Fragment> pages = tabs(start());
        assertTrue(ShadowToast.showedToast("Failed to connect to the network"));
        // One toast for both tabs, not one per tab.
        assertEquals(1, ShadowToast.shownToastCount());
        for (Fragment page : pages) {
            assertTrue(shown(page, R.id.no_internet));
            assertTrue(shown(page, R.id.refresh_bth));
            assertEquals(0, rows(page).size());
        }

        // The network stays null during the retries, so the test expects the retry button to load
        // without a connectivity check.
        for (Fragment page : pages) {
            // Two clicks per tab still leave one row per list, so a repeated load must not add
            // rows twice.
            for (int click = 0; click < 2; click++) {
                page.getView().findViewById(R.id.refresh_bth).performClick();
                assertEquals("Please Wait..", ShadowToast.getTextOfLatestToast());
                finishTasks();
            }
            assertFalse(shown(page, R.id.no_internet));
            assertFalse(shown(page, R.id.refresh_bth));
        }
        assertEquals(asList("A | 2026-12-01"), rows(pages.get(0)));
        assertEquals(asList("Drama"), rows(pages.get(1)));
    }

    @Test
    public void emptyOrFailedAnswerShowsRetry() throws Exception {
        // "{}" holds neither list, so the server answers with an empty body.
        serve("{}");
        for (Fragment page : tabs(start())) {
            assertTrue(shown(page, R.id.no_internet));
            assertTrue(shown(page, R.id.refresh_bth));
        }

        // With the server stopped, connections fail and getJSONString returns null; both cases
        // must show retry.
        backend.stop();
        for (Fragment page : tabs(start())) {
            assertTrue(shown(page, R.id.no_internet));
            assertTrue(shown(page, R.id.refresh_bth));
        }
    }

    @Test
    public void listThatBreaksOffKeepsTheEntriesBeforeTheBreak() throws Exception {
        // A bare article and a category whose cid is not a number break each list in the middle.
        // The entries before the break are expected to stay, and those after it to be dropped.
        serve("{'articles':[" + article("Drama", "A", "") + ",{'cid':'8'}," + article("Drama", "B", "")
                + "],'categories':[" + category("Drama", "") + ",{'cid':'six'}," + category("Comedy", "") + "]}");

        List<Fragment> pages = tabs(start());
        assertEquals(asList("A | 2026-12-01"), rows(pages.get(0)));
        assertEquals(asList("Drama"), rows(pages.get(1)));
    }

    @Test
    public void menuRefreshReloadsTheShownTabAfterThreeSeconds() throws Exception {
        serve("{'articles':[" + article("Drama", "A", "") + "],'categories':[" + category("Drama", "") + "]}");
        ActivityMain activity = start();
        List<Fragment> pages = tabs(activity);
        // New data is served after the first load, so the rows change only when a reload happens.
        serve("{'articles':[" + article("Drama", "B", "") + "],'categories':[" + category("Comedy", "")
                + "," + category("Webview Open", "https://site.example/c") + "]}");

        shadowOf(activity).clickMenuItem(R.id.refresh);
        // At 2.9 seconds the Recent tab must still show the old row.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        finishTasks();
        assertEquals(asList("A | 2026-12-01"), rows(pages.get(0)));
        // The remaining 100 ms reach the three-second mark, and the reload shows B.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        finishTasks();
        assertEquals(asList("B | 2026-12-01"), rows(pages.get(0)));
        // The Category tab was not shown, so it keeps its first list.
        assertEquals(asList("Drama"), rows(pages.get(1)));

        // tabLayout is a static field, reached here without any instance.
        TabFragment.tabLayout.getTabAt(1).select();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        finishTasks();
        // The refreshed Category list is expected to show the Webview Open entry as an ordinary
        // row.
        assertEquals(asList("Comedy", "Webview Open"), rows(pages.get(1)));
        assertEquals(asList("B | 2026-12-01"), rows(pages.get(0)));
    }
}
