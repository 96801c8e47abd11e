/*
 * On cancel, stops any search. It then clears the results and query, except when a result was
 * picked while the search was still running.
 */
package com.artifex.mupdf.search;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnCancelListener
{
    final SearchDialog dialog;

    DismissListener(SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onCancel(DialogInterface dialogInterface)
    {
        dialog.cancelSearch();

        // Example: a result is picked after the search ended, so searchFinished is true and the
        // list and query are still cleared.
        if (!dialog.resultClicked || dialog.searchFinished)
        {
            dialog.clearResults();
            dialog.searchView.setQuery("", false);
        }
    }
}
