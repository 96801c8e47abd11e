/*
 * Shares the current page by email: on click it takes the subject and body from ShareTextHolder,
 * puts the page's share URL into the body, opens an app chooser for a send intent, and then
 * dismisses the share dialog.
 */
package com.jalnetro.futurefolio.contentView;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jalnetro.futurefolio.R;
import com.jalnetro.futurefolio.utils.ShareTextHolder;

class EmailShareListener
    implements View.OnClickListener {
    final PageView owner;
    final Dialog dialog;

    EmailShareListener(PageView owner,
                       Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String[] strings = ShareTextHolder.getEmailText();
        // The "<!--shareUrl-->" placeholder in the body is replaced with
        // owner.pageInfo.shareUrl. getEmailText must return at least two entries: the subject,
        // then the body.
        strings[1] = strings[1].replace("<!--shareUrl-->", owner.pageInfo.shareUrl);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, strings[0]);
        intent.putExtra(Intent.EXTRA_TEXT, strings[1]);
        owner.getContext().startActivity(Intent.createChooser(intent, owner.getContext().getString(R.string.send_email_using)));
        // startActivity returns at once, so the dialog closes right after the chooser is shown,
        // whatever the user then picks.
        dialog.dismiss();
    }
}
