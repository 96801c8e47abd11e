/*
 * Handles the Facebook option of the share dialog: it takes a title and text from ShareTextHolder,
 * fills in the page's share URL, hands all three to the page's shareToFacebook, and closes the
 * dialog.
 */
package com.jalnetro.futurefolio.contentView;

import android.app.Dialog;
import android.view.View;

import com.jalnetro.futurefolio.utils.ShareTextHolder;

class FacebookShareListener
    implements View.OnClickListener {
    final PageView owner;
    final Dialog dialog;

    FacebookShareListener(PageView owner,
                          Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // getFacebookText must return at least two entries, title then text, or reading index 1
        // throws.
        String[] strings = ShareTextHolder.getFacebookText();
        // Replaces the "<!--shareUrl-->" placeholder with owner.pageInfo.shareUrl, the same
        // value that is also passed as the link.
        strings[1] = strings[1].replace("<!--shareUrl-->", owner.pageInfo.shareUrl);
        String title = strings[0];
        String text = strings[1];
        owner.shareToFacebook(title, text, owner.pageInfo.shareUrl);
        dialog.dismiss();
    }
}
