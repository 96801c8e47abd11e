/*
 * On dialog cancel, stops the dialog's search task with interruption, if one exists.
 */
package com.artifex.mupdf.search;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final SearchDialog dialog;

    DialogCancelListener(SearchDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onCancel(DialogInterface dialogInterface)
    {
        // searchTask stays null if building the dialog threw before the task was created.
        if (dialog.searchTask != null)
        {
            dialog.searchTask.cancel(true);
        }
    }
}
