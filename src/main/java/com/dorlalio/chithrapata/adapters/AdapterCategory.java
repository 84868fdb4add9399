/*
 * Binds a list of ItemCategory to RecyclerView rows, inflating row_category and showing only each
 * category's name. Like AdapterArticleRecent, it holds the caller's list by reference and reads it
 * on every bind and count. Changes to that list must be followed by a notify call before they
 * appear.
 */
package com.dorlalio.chithrapata.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlalio.chithrapata.R;
import com.dorlalio.chithrapata.models.ItemCategory;

import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder> {

    private final Context context;
    private final List<ItemCategory> categories;

    public AdapterCategory(Context context, List<ItemCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The id and image address of the category are not used here.
        holder.categoryName.setText(categories.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Holds the single name view so that binding skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView categoryName;

        ViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_name);
        }
    }
}
