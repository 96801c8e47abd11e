/*
 * Dialog click listener whose onClick does nothing, so a button can be wired with no action beyond
 * the dialog's own handling.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.DialogInterface;

class NoOpDialogListener
    implements DialogInterface.OnClickListener {
    final PageView owner;

    NoOpDialogListener(PageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {}
}
