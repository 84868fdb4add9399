/*
 * Binds a list of ItemArticleList to RecyclerView rows that show each article's heading and date,
 * inflating row_article_recent for every row. The adapter keeps the caller's list by reference and
 * reads it on each bind and count. The owner must call a notify method after changing that list,
 * or rows go stale or out of step. No other article field is shown.
 */
package com.dorlalio.chithrapata.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlalio.chithrapata.R;
import com.dorlalio.chithrapata.models.ItemArticleList;

import java.util.List;

public class AdapterArticleRecent extends RecyclerView.Adapter<AdapterArticleRecent.ViewHolder> {

    private final Context context;
    private final List<ItemArticleList> articles;

    public AdapterArticleRecent(Context context, List<ItemArticleList> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still gives the row correct layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_article_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount(); a list that shrank without a
        // notify could still make this throw.
        ItemArticleList article = articles.get(position);
        holder.newsHeading.setText(article.getNewsHeading());
        holder.newsDate.setText(article.getNewsDate());
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Caches the two TextViews once per row view so that binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView newsHeading;
        final TextView newsDate;

        ViewHolder(View itemView) {
            super(itemView);
            newsHeading = itemView.findViewById(R.id.news_heading);
            newsDate = itemView.findViewById(R.id.news_date);
        }
    }
}
