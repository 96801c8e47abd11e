/*
 * Shares the page on Twitter: it fills the page's share URL into the share text, opens the tweet
 * intent address carrying that text in whatever app handles it, then closes the dialog.
 */
package com.jalnetro.futurefolio.contentView;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalnetro.futurefolio.utils.ShareTextHolder;

class TwitterShareListener
    implements View.OnClickListener {

    final Dialog dialog;
    final PageView owner;

    TwitterShareListener(PageView owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String[] strings = ShareTextHolder.getTwitterText();
        strings[1] = strings[1].replace("<!--shareUrl-->", owner.pageInfo.shareUrl);
        String replacedUrl = "http://www.twitter.com/intent/tweet?text=" + strings[1];
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(replacedUrl));
        // The activity is taken from owner.activityRef at click time, so it must still be present
        // then.
        owner.activityRef.get().startActivity(intent);
        dialog.dismiss();
    }
}
