/*
 * Wires the search view to the dialog: submitting text starts a search, and emptying the text
 * cancels it.
 */
package com.artifex.mupdf.search;

import android.widget.SearchView;

class QueryListener implements SearchView.OnQueryTextListener
{
    final SearchDialog dialog;

    QueryListener(SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    public boolean onQueryTextSubmit(String query)
    {
        dialog.startSearch(query);
        // true marks the submit as handled, so the view takes no default action.
        return true;
    }

    public boolean onQueryTextChange(String newText)
    {
        if (newText.isEmpty())
        {
            dialog.cancelSearch();
        }
        // false leaves the view's own handling of the change in place.
        return false;
    }
}
