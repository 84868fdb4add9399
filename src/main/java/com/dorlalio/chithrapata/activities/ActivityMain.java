/*
 * Entry screen of the app. On first creation it puts a TabFragment over the whole content area,
 * and its options menu can swap that for a FragmentSearch. The swap goes on the back stack, so
 * Back brings the tabs back, which SearchAndWebViewTest relies on. Every other menu item goes to
 * the superclass unhandled.
 */
package com.dorlalio.chithrapata.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dorlalio.chithrapata.R;
import com.dorlalio.chithrapata.fragments.FragmentSearch;
import com.dorlalio.chithrapata.fragments.TabFragment;

public class ActivityMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when state is restored, since the fragment manager already brings back the
        // TabFragment and a second add would overlay another.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TabFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    // refresh is left to the list fragments, which handle it
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            // Replace removes the tab screen from view. addToBackStack(null) records the step so
            // that Back undoes it.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FragmentSearch())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
