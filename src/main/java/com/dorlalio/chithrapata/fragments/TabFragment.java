/*
 * Hosts a two-page ViewPager with matching tabs: the first page shows the recent articles fragment
 * and the second shows the category fragment. The pager and the tab bar are kept in public static
 * fields, so other code can reach them, and each new view replaces the ones stored before. The
 * pages are nested fragments managed through this fragment's child fragment manager. The tabs are
 * linked to the pager only after the adapter is set, because setupWithViewPager reads the titles
 * and count from that adapter.
 */
package com.dorlalio.chithrapata.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlalio.chithrapata.R;

public class TabFragment extends Fragment{

    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    /**
     * Page count returned by getCount; it must not exceed the two positions handled in getItem and
     * getPageTitle, or a page would be created as null.
     */
    public static int int_items = 2 ;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.tab_layout, container, false);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewpager);

        /**
         *Set an Adapter for the View Pager
         */
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Attach the tabs to the pager once the layout has been posted
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        return rootView;

    }

    /**
     * Pager adapter that creates a new fragment for a position only when the fragment manager does
     * not already hold one, and names the tabs from string resources.
     */
    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Return fragment with respect to Position .
         */

        @Override
        public Fragment getItem(int position)
        {
            switch (position){
                case 0 : return new FragmentArticleRecent();
                case 1 : return new FragmentArticleCategory();

            }
            // Reached only for positions other than 0 and 1, which getCount keeps out of range
            // while int_items is 2.
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position){
                case 0 :
                    return getResources().getString(R.string.tab1);
                case 1 :
                    return getResources().getString(R.string.tab2);

            }
            // Tabs past the two known positions would get no title.
            return null;
        }
    }
}
