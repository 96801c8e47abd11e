/*
 * Adapts the dialog's results list to list rows, each showing a "Page N" label and the result's
 * bitmap. It reads the very list object the dialog mutates. So after any change,
 * notifyDataSetChanged must be called before the list view reflects it.
 */
package com.artifex.mupdf.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetro.futurefolio.R;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ResultAdapter extends ArrayAdapter {
    Activity activity;
    List<SearchResult> results;
    int itemLayout;

    /**
     * Returns the SearchResult itself, which ResultClickListener casts.
     */
    public Object getItem(int position) {
        return getResult(position);
    }

    @SuppressWarnings("unchecked")
    public ResultAdapter(Activity context, int textViewResourceId,
            List<SearchResult> resultsList) {
        // The superclass gets the same list, so both read the same storage.
        super(context, textViewResourceId, resultsList);
        this.activity = context;
        this.results = resultsList;
        this.itemLayout = textViewResourceId;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 0 on a null list keeps the list view empty instead of failing.
        return this.results != null ? this.results.size() : 0;
    }

    public SearchResult getResult(int position) {
        // Returns null only when the list is null; a position out of range still throws.
        return this.results != null ? this.results.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup groupView) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(this.itemLayout, null);

        TextView text = (TextView) rowView.
                findViewById(R.id.search_page_result_item_text);
        // toString gives a 1-based label, for example page 0 shows as "Page 1".
        text.setText(this.results.get(position).toString());

        ImageView image = (ImageView) rowView
                .findViewById(R.id.search_page_result_item_image);
        image.setImageBitmap(this.results.get(position).getBitmap());
        return rowView;
    }
}
