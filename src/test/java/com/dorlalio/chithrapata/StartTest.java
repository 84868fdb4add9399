/*
 * Checks the main screen's first state. It expects two tabs, Recent then Categories, holding
 * FragmentArticleRecent and FragmentArticleCategory. The Recent list must show every served
 * article in served order.
 */
package com.dorlalio.chithrapata;

import static host.MainScreen.finishTasks;
import static host.MainScreen.rows;
import static host.MainScreen.tabs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.dorlalio.chithrapata.activities.ActivityMain;
import com.dorlalio.chithrapata.fragments.FragmentArticleCategory;
import com.dorlalio.chithrapata.fragments.FragmentArticleRecent;
import com.dorlalio.chithrapata.fragments.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void mainActivityShowsBothTabsAndTheServedArticles() throws Exception {
        serve("{'articles':[" + article("Drama", "The Quiet River", "") + "," + article("Comedy", "Night Train", "")
                + "],'categories':[" + category("Drama", "") + "]}");

        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        finishTasks();

        assertEquals(2, TabFragment.tabLayout.getTabCount());
        assertEquals("Recent", TabFragment.tabLayout.getTabAt(0).getText());
        assertEquals("Categories", TabFragment.tabLayout.getTabAt(1).getText());
        assertEquals(FragmentArticleRecent.class, tabs(activity).get(0).getClass());
        assertEquals(FragmentArticleCategory.class, tabs(activity).get(1).getClass());
        // Night Train is listed although its category, Comedy, is not among the served categories.
        assertEquals(asList("The Quiet River | 2026-12-01", "Night Train | 2026-12-01"), rows(tabs(activity).get(0)));
    }
}
