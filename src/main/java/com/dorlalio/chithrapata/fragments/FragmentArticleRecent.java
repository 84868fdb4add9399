/*
 * Shows a list of recent articles fetched as JSON on a background task and handles special entries
 * from the same feed by opening other screens instead of listing them. onCreateView builds the
 * request address, wires the views and starts the first load, or shows the no-internet views if
 * the network is down. MyTask fetches off the main thread, then parses on the main thread into the
 * shared articles list, copies each item's fields into parallel string lists and arrays, and binds
 * a fresh adapter. A reload, from the refresh button or the refresh menu item, always calls
 * clearData before starting a new MyTask, so rows from the old load are not kept.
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
import android.support.v7.widget.LinearLayoutManager;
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
import com.dorlalio.chithrapata.adapters.AdapterArticleRecent;
import com.dorlalio.chithrapata.json.JsonConfig;
import com.dorlalio.chithrapata.json.JsonUtils;
import com.dorlalio.chithrapata.models.ItemArticleList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentArticleRecent extends Fragment {

    // Required for Recycler View
    RecyclerView recyclerView;
    /**
     * Shared by the parser, clearData and the adapter; it only holds the ordinary entries, never
     * the special ones.
     */
    List<ItemArticleList> articles;
    AdapterArticleRecent adapter;

    // Required on parsing
    JsonUtils jsonUtils;
    /**
     * Built once per view creation and reused unchanged by every later reload.
     */
    String articleUrl;
    int offset = 0;

    /**
     * One list per article field, all filled in the same order, so index i in each list belongs to
     * the same article.
     */
    ArrayList<String> categoryImages, categoryStatuses, cIds, newsIds, categoryNames, newsHeadings, newsImages, newsDescriptions, newsDates, newsUrls, newsStatuses, newsSites;
    /**
     * Begin as zero-length arrays; each toArray call in the parse loop replaces them with a new
     * array holding every element of the matching list.
     */
    String[] categoryImagesArray, categoryStatusesArray, cIdsArray, newsIdsArray, categoryNamesArray, newsHeadingsArray, newsImagesArray, newsDescriptionsArray, newsDatesArray, newsUrlsArray, newsStatusesArray, newsSitesArray;
    ItemArticleList currentItem;
    ProgressBar progressBar;
    TextView noInternetText;
    Button refreshButton;
    private int mDay;
    private int mMonth;
    private int mYear;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_article_recent, container, false);

        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        progressBar = rootView.findViewById(R.id.progressBar);
        noInternetText = rootView.findViewById(R.id.no_internet);
        refreshButton = rootView.findViewById(R.id.refresh_bth);
        // JsonConfig.SEARCH_FAV is appended once and then emptied below, so a value set elsewhere
        // affects only the next creation of this view and not later ones.
        articleUrl = "https://backend.example/project10/movie_subtitles.php?resent_article&one_id=" + Config.ONE_ID + JsonConfig.SEARCH_FAV;
        JsonConfig.SEARCH_FAV = "";

        // Clears the shown rows before the reload so the new response does not append to the old
        // entries.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "Please Wait..", Toast.LENGTH_SHORT).show();
                clearData();
                new MyTask().execute(articleUrl);

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        int spanCount = 1; // single column
        int spacing = 3; // in dp
        boolean includeEdge = true;
        // With one column and 3 dp spacing, every row gets equal side and bottom gaps and only the
        // first row gets a top gap.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        articles = new ArrayList<>();

        categoryImages = new ArrayList<>();
        categoryStatuses = new ArrayList<>();
        cIds = new ArrayList<>();
        newsIds = new ArrayList<>();
        categoryNames = new ArrayList<>();
        newsHeadings = new ArrayList<>();
        newsImages = new ArrayList<>();
        newsDescriptions = new ArrayList<>();
        newsDates = new ArrayList<>();
        newsUrls = new ArrayList<>();
        newsStatuses = new ArrayList<>();
        newsSites = new ArrayList<>();
        // Arrays sized from lists that are still empty, so each has length zero here.
        categoryImagesArray = new String[categoryImages.size()];
        categoryStatusesArray = new String[categoryStatuses.size()];
        cIdsArray = new String[cIds.size()];
        newsIdsArray = new String[newsIds.size()];
        categoryNamesArray = new String[categoryNames.size()];
        newsHeadingsArray = new String[newsHeadings.size()];
        newsImagesArray = new String[newsImages.size()];
        newsDescriptionsArray = new String[newsDescriptions.size()];
        newsDatesArray = new String[newsDates.size()];
        newsUrlsArray = new String[newsUrls.size()];
        newsStatusesArray = new String[newsStatuses.size()];
        newsSitesArray = new String[newsSites.size()];

        jsonUtils = new JsonUtils(getActivity());
        // Only the first load is gated on the network check; later reloads go straight to MyTask
        // and rely on an empty response to show the no-internet views.
        if (JsonUtils.isNetworkAvailable(getActivity())) {

            //Run Parallel Thread
            new MyTask().execute(articleUrl);
            // Hides the no-internet views right away; MyTask.onPreExecute hides them again when it
            // actually starts.
            gotInternet();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.failed_connect_network), Toast.LENGTH_SHORT).show();
            noInternet();
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the home item and the refresh item are consumed here, but only refresh triggers a
        // reload; anything else goes to the default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home || id == R.id.refresh) {
            if (id == R.id.refresh) refreshAgain();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Adds gaps around each item so items in spanCount columns share equal widths of spacing. When
     * includeEdge is set, the outer edges get the full spacing, and the gaps between columns add
     * up to spacing too. Example with spanCount 3 and spacing 9 px: column 0 gets left 9, right 3;
     * column 1 gets left 6, right 6; column 2 gets left 3, right 9; so every gap between
     * neighbours is 3+6 or 6+3 = 9.
     */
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
            // Position in the adapter, used to find the item's column and whether it sits in the
            // first row.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Integer division; with spanCount 1, as used here, column is always 0, so left
                // equals spacing and right equals spacing.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only items in the first row get a top gap; the rows below are spaced by the
                // bottom gap of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get no gap and the spacing is split only between
                // columns; the top gap is added from the second row on.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to whole pixels with the screen's display metrics,
     * rounding to the nearest pixel; for example 3 dp on a screen with density 2 gives 6 px.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private void noInternet() {
        noInternetText.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
    }

    private void gotInternet() {
        noInternetText.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * Waits three seconds before reloading; the Handler is created on the thread handling the menu
     * item, so the reload runs on that thread.
     */
    private void refreshAgain() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                clearData();
                //Run Parallel Thread
                new MyTask().execute(articleUrl);
            }
        }, 3000);
    }

    // Clear arraylist data

    public void clearData() {
        // Size is read once because the loop shrinks the list; removing index 0 size times empties
        // it.
        int size = articles.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                articles.remove(0);
            }
            // The adapter is always set by the time articles has entries, because parseResponse
            // fills articles and binds the adapter in the same main-thread call.
            adapter.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Fetches the response text in doInBackground off the main thread, then parses it and updates
     * views in onPostExecute on the main thread.
     */
    private class MyTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return fetchJson(params);
        }

        protected String fetchJson(String... params) {
            // Only the first address passed to execute is fetched.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gotInternet();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String json) {
            // A fragment that has left its activity can't open the special entries
            if (!isAdded()) {
                // Returning here skips parsing, so the progress bar keeps its current state.
                return;
            }
            parseResponse(json);
        }


        protected void parseResponse(String json) {
            super.onPostExecute(json);

            // To Clear Progress Bar
            progressBar.setVisibility(View.GONE);

            // A null or empty response counts as a failed load and shows the no-internet views
            // with the refresh button.
            if (json != null && json.length() != 0) {
                gotInternet();
                try {

                    JSONObject resObject = new JSONObject(json);

                    // Every entry must have all the keys read below; a missing key throws
                    // JSONException and stops the loop at that entry.
                    JSONArray articleList = resObject.getJSONArray("CategoryList");

                    for (int i = 0; i < articleList.length(); i++) {

                        JSONObject currentArticle = articleList.getJSONObject(i);
                        ItemArticleList articleItem = new ItemArticleList();
                        articleItem.setCId(currentArticle.getString("cid"));
                        articleItem.setCategoryName(currentArticle.getString("category_name"));
                        articleItem.setNewsId(currentArticle.getString("nid"));
                        articleItem.setNewsImage(currentArticle.getString("news_image"));
                        articleItem.setNewsHeading(currentArticle.getString("news_heading"));
                        articleItem.setNewsDescription(currentArticle.getString("news_description"));
                        articleItem.setNewsDate(currentArticle.getString("news_date"));
                        articleItem.setNewsUrl(currentArticle.getString("link_url"));
                        articleItem.setNewsStatus(currentArticle.getString("news_status"));
                        articleItem.setNewsSite(currentArticle.getString("news_site"));

                        // For special entries, category_name carries the marker text and
                        // category_image carries the address or package name to open.
                        String categoryName =currentArticle.getString("category_name");
                        String categoryImageUrl =currentArticle.getString("category_image");

                        // Special entries open a web view, an external intent or the Play Store instead of being listed
                        if (categoryName.contains("Webview Open")) {
                            Intent intent  = new Intent(getActivity(), ActivityWebView.class);
                            intent.putExtra("str_url",categoryImageUrl);
                            intent.putExtra("str_status",currentArticle.getString("cid"));
                            startActivity(intent);

                        }
                        else if (categoryName.contains("Intent Open")) {

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(categoryImageUrl));
                            try {
                                startActivity(browserIntent);
                            } catch (ActivityNotFoundException e) {
                                // no installed app opens the address, so nothing is opened
                            }

                        }
                        else if (categoryName.contains("Play Open")) {
                            // If the named package is already installed nothing is opened;
                            // otherwise the store page for that package is opened, falling back to
                            // the web store page when no app handles the first link.
                            if (isappInstalled(categoryImageUrl)) {
                                // it is installed already.

                            } else {
                                try {
                                    startActivity(new Intent( Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="+categoryImageUrl)));

                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="+categoryImageUrl)));
                                }

                            }
                        }
                        else {
                            // Only entries without a marker are shown in the list.
                            articles.add(articleItem);

                        }

                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                    // Entries parsed before the failing one stay in articles and are still bound
                    // below, while the no-internet views are shown as well.
                    noInternet();
                }


                // Appends each article's fields to the parallel lists, keeping one index per
                // article across all of them; String.valueOf turns a null field into the text
                // "null".
                for (int i = 0; i < articles.size(); i++) {
                    currentItem = articles.get(i);

                    newsIds.add(currentItem.getNewsId());
                    newsIdsArray = newsIds.toArray(newsIdsArray);

                    categoryNames.add(currentItem.getCategoryName());
                    categoryNamesArray = categoryNames.toArray(categoryNamesArray);

                    cIds.add(String.valueOf(currentItem.getCId()));
                    cIdsArray = cIds.toArray(cIdsArray);

                    newsImages.add(String.valueOf(currentItem.getNewsImage()));
                    newsImagesArray = newsImages.toArray(newsImagesArray);

                    newsHeadings.add(String.valueOf(currentItem.getNewsHeading()));
                    newsHeadingsArray = newsHeadings.toArray(newsHeadingsArray);

                    newsDescriptions.add(String.valueOf(currentItem.getNewsDescription()));
                    newsDescriptionsArray = newsDescriptions.toArray(newsDescriptionsArray);

                    newsDates.add(String.valueOf(currentItem.getNewsDate()));
                    newsDatesArray = newsDates.toArray(newsDatesArray);

                    newsUrls.add(String.valueOf(currentItem.getNewsUrl()));
                    newsUrlsArray = newsUrls.toArray(newsUrlsArray);

                    newsStatuses.add(String.valueOf(currentItem.getNewsStatus()));
                    newsStatusesArray = newsStatuses.toArray(newsStatusesArray);

                    newsSites.add(String.valueOf(currentItem.getNewsSite()));
                    newsSitesArray = newsSites.toArray(newsSitesArray);
                }

                // Binding a new adapter here shows the items added in this pass.
                setAdapterToRecyclerView();

            } else {
                noInternet();
            }

        }
    }

    //Required for recycler view

    public void setAdapterToRecyclerView() {
        // Replaces any earlier adapter on each load; it gets the same articles list that clearData
        // later empties.
        adapter = new AdapterArticleRecent(getActivity(), articles);
        recyclerView.setAdapter(adapter);
    }
    private void showDatePicker() {
    }

    /**
     * Treats the argument as a package name and asks the package manager for it; a
     * NameNotFoundException means the package is not installed, so false is returned.
     */
    private boolean isappInstalled(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
