/*
 * Search form with five text fields that, on tapping the button, builds a query string and opens
 * the article list screen. The query and the screen title are not sent as intent extras; they are
 * written to static fields in JsonConfig just before the list activity is started. Each field is
 * percent-encoded so the text a user types cannot add extra parameters or break the query.
 */
package com.dorlalio.chithrapata.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorlalio.chithrapata.R;
import com.dorlalio.chithrapata.activities.ActivityArticleListByCategory;
import com.dorlalio.chithrapata.json.JsonConfig;

public class FragmentSearch extends Fragment{

    EditText titleInput,languageInput,actorsInput,storyInput, categoryInput;
    Button searchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_box, container, false);
        setHasOptionsMenu(true);

        titleInput = rootView.findViewById(R.id.title);
        languageInput = rootView.findViewById(R.id.language);
        actorsInput = rootView.findViewById(R.id.actors);
        storyInput = rootView.findViewById(R.id.story);
        categoryInput = rootView.findViewById(R.id.category);
        searchButton = rootView.findViewById(R.id.search_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joining with "" turns the Editable into a String; an empty field gives an empty
                // value, so its parameter is still sent with no value.
                String title = "" + titleInput.getText();
                String category = "" + categoryInput.getText();
                String language = "" + languageInput.getText();
                String story = "" + storyInput.getText();
                String actors = "" + actorsInput.getText();

                JsonConfig.CATEGORY_TITLE = "Search Results";

                // Uri.encode escapes spaces, ampersands and equals signs, so a title such as "Tom
                // & Jerry" is sent as Tom%20%26%20Jerry and stays one value.
                JsonConfig.SEARCH_QUARY = "&search_box&" + "title=" + Uri.encode(title) + "&category=" + Uri.encode(category) + "&language=" + Uri.encode(language) + "&story=" + Uri.encode(story) + "&actors=" + Uri.encode(actors);

                Intent in = new Intent(getContext(), ActivityArticleListByCategory.class);
                startActivity(in);

            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
