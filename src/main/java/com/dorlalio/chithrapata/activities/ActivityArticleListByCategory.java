/*
 * Shows a single list screen whose title comes from the static JsonConfig.CATEGORY_TITLE and whose
 * whole content is a new FragmentArticleRecent. The caller must set the JsonConfig fields before
 * starting it, because the activity reads no intent extras and takes its title and query from that
 * shared state.
 */
package com.dorlalio.chithrapata.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorlalio.chithrapata.fragments.FragmentArticleRecent;
import com.dorlalio.chithrapata.json.JsonConfig;

public class ActivityArticleListByCategory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(JsonConfig.CATEGORY_TITLE);
        // Runs only on first creation: after a rotation the fragment manager restores the existing
        // list, so adding again would stack a second one and copy the query again.
        if (savedInstanceState == null) {
            // The fragment appends SEARCH_FAV to its address once, then empties it
            JsonConfig.SEARCH_FAV = JsonConfig.SEARCH_QUARY;
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentArticleRecent())
                    .commit();
        }
    }
}
