/*
 * Fetches a JSON category list from an address built with Config.ONE_ID and shows it as a
 * one-column RecyclerView. A check for a network comes first; then an AsyncTask fetches the string
 * off the main thread and parses "CategoryList" on it into ItemCategory objects held in
 * categories, which are copied into id, name and image lists and arrays and handed to a new
 * AdapterCategory. The first load, also run by the refresh button, acts on entries whose names
 * carry certain markers instead of listing them; the delayed menu refresh lists every entry. Each
 * load appends, so clearData runs before each reload.
 */
package com.dorlalio.chithrapata.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlalio.chithrapata.Config;
import com.dorlalio.chithrapata.R;
import com.dorlalio.chithrapata.activities.ActivityWebView;
import com.dorlalio.chithrapata.adapters.AdapterCategory;
import com.dorlalio.chithrapata.json.JsonUtils;
import com.dorlalio.chithrapata.models.ItemCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentArticleCategory extends Fragment {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView noInternetView;
    Button refreshButton;
    int startIndex = 0;
    String categoryUrl;
    /**
     * Entries shown in the list. Both parse methods append here and clearData empties it, so a
     * load that runs without clearData first adds every entry a second time.
     */
    List<ItemCategory> categories;
    AdapterCategory adapter;
    /**
     * Three lists filled from categories after each parse, where index i of each holds the id,
     * name and image value of categories entry i.
     */
    ArrayList<String> categoryIds;
    ArrayList<String> categoryImageUrls;
    ArrayList<String> categoryNames;
    /**
     * Array copies of the three lists, produced again by toArray on every step of the copy loop.
     */
    String[] categoryIdArray;
    String[] categoryNameArray;
    String[] categoryImageArray;
    /**
     * Reused as the loop variable while categories is copied into the three lists.
     */
    private ItemCategory itemCategory;
    /*converting dp to pixel*/
    private int dpToPx(int dp) {
        // applyDimension multiplies by the screen density, so 3 dp at density 2.0 gives 6.0,
        // rounded to 6 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
    /*show the no internet message and refresh button*/
    private void noInternet() {
        noInternetView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
    }
    /*got internet*/
    private void gotInternet() {
        noInternetView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_category, container, false);
        // Needed for the menu callbacks below, which handle the refresh item.
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        noInternetView  = view.findViewById(R.id.no_internet);
        refreshButton = view.findViewById(R.id.refresh_bth);

        // The same address serves the first load, the refresh button and the delayed refresh.
        categoryUrl = "https://catalog.example/project10/movie_subtitles.php?category&one_id=" +
                Config.ONE_ID;

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(),"Please Wait..", Toast.LENGTH_SHORT).show();
                // Clearing first keeps the new load from appending to the entries already listed.
                // MyTask runs again, so special entries are acted on again.
                clearData();
                new MyTask().execute(categoryUrl);
            }
        });
        RecyclerView.LayoutManager mLayoutManager;
        // A span count of 1 gives a single column; the decoration below takes the same span count
        // for its column math.
        mLayoutManager = new GridLayoutManager(getActivity(),1);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(3), true)); // item decoration for grid layout
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        categories = new ArrayList<>();
        categoryIds = new ArrayList<>();
        categoryImageUrls = new ArrayList<>();
        categoryNames = new ArrayList<>();

        // The lists are empty here, so all three arrays start at length zero and the first toArray
        // call returns a new array.
        categoryIdArray = new String[categoryIds.size()];
        categoryNameArray = new String[categoryNames.size()];
        categoryImageArray = new String[categoryImageUrls.size()];

        // With no connection no task starts, and only the message and refresh button show; the
        // button is the way to try again.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            new MyTask().execute(categoryUrl);
            gotInternet();
        } else {
            noInternet();
        }
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home is consumed with no action and returns true, as refresh does.
            case android.R.id.home:
                break;
            case R.id.refresh:
                refreshAgain();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    /*load initial json data*/
    private class MyTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gotInternet();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchJson((String) objects[0]);
        }

        protected String fetchJson(String... urls) {
            return JsonUtils.getJSONString(urls[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            // A fragment that has left its activity can't open the special entries
            if (!isAdded()) {
                return;
            }
            parseResponse((String) o);
        }

        protected void parseResponse(String response) {
            super.onPostExecute(response);
            progressBar.setVisibility(View.GONE);
            // A null or empty string from the fetch is treated as no connection.
            if (response != null && response.length() != 0) {
                gotInternet();
                // A JSONException ends the loop early, but entries parsed before it stay in
                // categories and are still shown, with the refresh button.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray categoryArray = jsonObject.getJSONArray("CategoryList");
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject object = categoryArray.getJSONObject(i);
                        ItemCategory item = new ItemCategory();
                        item.setCategoryName(object.getString("category_name"));
                        // getInt throws a JSONException if cid is missing or not a number.
                        item.setCategoryId(object.getInt("cid"));
                        item.setCategoryImageurl(object.getString("category_image"));
                        String category_name = object.getString("category_name");
                        String category_image_url = object.getString("category_image");
                        // news_status is read for every entry, so one without it throws and ends
                        // the loop, even if that entry would only have been listed.
                        String news_status = object.getString("news_status");

                        // special entries open a web view, a link or a store page instead of being listed
                        if(category_name.contains("Webview Open")) {
                            Intent intent = new Intent(getActivity(), ActivityWebView.class);
                            intent.putExtra("str_url", category_image_url);
                            intent.putExtra("str_status", news_status);
                            startActivity(intent);
                        }
                        else if (category_name.contains("Intent Open")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(category_image_url));
                            try {
                                startActivity(browserIntent);
                            } catch (ActivityNotFoundException ignored) {
                                // No installed app opens the address, so nothing is opened.
                            }
                        }
                        else if (category_name.contains("Play Open")) {
                            // An installed package opens nothing; otherwise the market link is
                            // tried first and, if no app handles it, the web store page.
                            if (isappInstalled(category_image_url)){
                            } else {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + category_image_url)));
                                } catch (ActivityNotFoundException ignored) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + category_image_url)));
                                }
                            }
                        }
                        else {
                            categories.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    noInternet();
                }
                // Rebuilds the three lists and arrays from categories. Each toArray call is given
                // the previous array and returns a new one when it is too short, so after three
                // entries the arrays have grown through lengths 1, 2 and 3.
                for (int i = 0; i < categories.size(); i++) {
                    itemCategory = categories.get(i);
                    categoryIds.add(String.valueOf(itemCategory.getCategoryId()));
                    categoryIdArray = categoryIds.toArray(categoryIdArray);

                    categoryNames.add(itemCategory.getCategoryName());
                    categoryNameArray = categoryNames.toArray(categoryNameArray);

                    categoryImageUrls.add(itemCategory.getCategoryImageurl());
                    categoryImageArray = categoryImageUrls.toArray(categoryImageArray);
                }
                // A new adapter is made on each load rather than the old one being notified.
                setAdapterToRecyclerView();
            } else {
                noInternet();
            }
        }
    }
    /*set adapter to recycler view*/
    public void setAdapterToRecyclerView() {
        // The adapter is passed the categories list, which clearData later empties before telling
        // this adapter which range was removed.
        adapter = new AdapterCategory(getActivity(), categories);
        recyclerView.setAdapter(adapter);
    }
    private boolean isappInstalled(String url) {
        boolean app_installed;
        // getPackageInfo throws NameNotFoundException when no package with that name is installed,
        // which gives the false case.
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException ignored){
            app_installed = false;
        }

        return app_installed;
    }
    /*reload the data after a short delay*/
    private void refreshAgain() {
        // The Handler binds to the looper of the calling thread; called from the menu callback
        // that is the main thread, so clearing and starting the task happen there after 3000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearData();
                // RefreshTask, unlike MyTask, lists special entries as ordinary ones.
                new RefreshTask().execute(categoryUrl);
            }
        }, 3000);
    }
    /*item decoration for grid spacing*/
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // With spanCount 1, every item falls in column 0.
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Example with spanCount 3 and spacing 9: columns 0, 1, 2 get left 9, 6, 3 and
                // right 3, 6, 9, so each gap between neighbours and both outer edges come to 9 px.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top space; later rows are spaced by the bottom offset of
                // the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // The same example without edges gives left 0, 3, 6 and right 6, 3, 0, so inner
                // gaps stay 9 and the outer edges get none.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /*load refresh json data*/
    private class RefreshTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gotInternet();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchJson((String) objects[0]);
        }

        protected String fetchJson(String... urls) {
            return JsonUtils.getJSONString(urls[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            parseResponse((String) o);
        }

        protected void parseResponse(String response) {
            super.onPostExecute(response);
            progressBar.setVisibility(View.GONE);
            if (response != null && response.length() != 0) {
                gotInternet();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray categoryArray = jsonObject.getJSONArray("CategoryList");
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject object = categoryArray.getJSONObject(i);
                        ItemCategory item = new ItemCategory();
                        item.setCategoryName(object.getString("category_name"));
                        item.setCategoryId(object.getInt("cid"));
                        item.setCategoryImageurl(object.getString("category_image"));
                        // Every entry is added, including names with the markers MyTask acts on.
                        categories.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    noInternet();
                }
                for (int i = 0; i < categories.size(); i++) {
                    itemCategory = categories.get(i);
                    categoryIds.add(String.valueOf(itemCategory.getCategoryId()));
                    categoryIdArray = categoryIds.toArray(categoryIdArray);

                    categoryNames.add(itemCategory.getCategoryName());
                    categoryNameArray = categoryNames.toArray(categoryNameArray);

                    categoryImageUrls.add(itemCategory.getCategoryImageurl());
                    categoryImageArray = categoryImageUrls.toArray(categoryImageArray);
                }
                setAdapterToRecyclerView();
            } else {
                noInternet();
            }
        }
    }

    public void clearData() {
        // size is read before removal. When it is zero nothing is removed or notified, so no
        // adapter is needed before the first load.
        int size = this.categories.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Removing index 0 size times empties the list while keeping the same list object
                // that the adapter was given.
                this.categories.remove(0);
            }
            // The id, name and image lists are filled anew from categories on each load
            this.categoryIds.clear();
            this.categoryNames.clear();
            this.categoryImageUrls.clear();
            this.categoryIdArray = new String[0];
            this.categoryNameArray = new String[0];
            this.categoryImageArray = new String[0];
            // Tells the adapter that positions 0 to size-1 are gone, so the screen empties before
            // the new response arrives.
            this.adapter.notifyItemRangeRemoved(0, size);
        }
    }
}
