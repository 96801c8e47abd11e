/*
 * Handles a tap on a result row: it flags that a result was clicked, stops the search, cancels the
 * dialog and asks the callback to show that page.
 */
package com.artifex.mupdf.search;

import android.view.View;
import android.widget.AdapterView;

class ResultClickListener implements AdapterView.OnItemClickListener
{
    final SearchDialog dialog;

    ResultClickListener(SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    @SuppressWarnings("rawtypes")
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Set before cancel() so the cancel listener sees it and keeps the query.
        dialog.resultClicked = true;
        dialog.searchTask.cancel(true);
        dialog.dialog.cancel();
        // position indexes dialog.results, the list the adapter shows, so row and page match. The
        // page number is zero-based.
        int pageNo = ((SearchResult) dialog.results.get(position))
                .getPageNumber();
        dialog.callback.goToPage(pageNo);
    }
}
