/*
 * Loads a page's layout elements: the background step posts one ItemAddRunnable per element to the
 * page's handler, and each runnable builds the content item and attaches it. Items go into the
 * scroll container's first child when the page scrolls, else into the page, or into a given parent
 * item's view, and are recorded in the matching list. The optional listener hears of each item
 * added.
 */
package com.jalnetro.futurefolio.contentView;

import android.os.AsyncTask;
import android.view.ViewGroup;

import java.util.List;

import com.jalnetro.futurefolio.layout.LayoutElement;

public class ItemLoaderTask
    extends AsyncTask<List<LayoutElement>, Void, Void> {
    final PageView owner;
    private ItemAddedListener listener;

    public ItemLoaderTask(PageView owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(List<LayoutElement>... lists) {
        loadItems(lists);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onResult(aVoid);
    }

    protected Void loadItems(List<LayoutElement>... lists) {
        // Nothing is posted for a paused page; addItem checks again because the page may pause
        // between posting and running.
        if (!owner.paused) {
            // Only the first list passed to execute is used.
            List<LayoutElement> elements = lists[0];
            for (LayoutElement element : elements) {
                ItemAddRunnable runnable = new ItemAddRunnable(this, element);
                owner.handler.post(runnable);
            }
        }
        return null;
    }

    protected void onResult(Void result) {}

    void addItem(ContentItem parent,
                 LayoutElement item) {
        if (!owner.paused) {
            ContentItem contentItem = ContentFactory.createContent(item, owner.getContext(), owner);
            // Elements for which ContentFactory returns null are skipped, and the listener is not
            // told of them.
            if (contentItem != null) {
                if (owner.needsScroll) {
                    // verticalScroll is used when present; horizontalScroll only when
                    // verticalScroll is null.
                    ViewGroup scrollContainer = owner.verticalScroll != null ?
                            (ViewGroup) owner.verticalScroll.getChildAt(0) :
                            (ViewGroup) owner.horizontalScroll.getChildAt(0);
                    if (parent == null) {
                        scrollContainer.addView(contentItem.getView());
                        owner.rootObjects.add(contentItem);
                    } else {
                        ((ViewGroup) parent.getView()).addView(contentItem.getView());
                        parent.getConfiguration().getChildren().add(contentItem);
                    }
                } else {
                    if (parent == null) {
                        owner.addView(contentItem.getView());
                        owner.rootObjects.add(contentItem);
                    } else {
                        ((ViewGroup) parent.getView()).addView(contentItem.getView());
                        parent.getConfiguration().getChildren().add(contentItem);
                    }
                }
                if (listener != null) {
                    listener.onItemAdded(contentItem);
                }
            }
        }
    }

    public void setItemAddedListener(ItemAddedListener listener) {
        this.listener = listener;
    }
}
