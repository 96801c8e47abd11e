package com.jalnetro.futurefolio.contentView;

import android.view.View;

import com.jalnetro.futurefolio.activities.IssueActivity;
import com.jalnetro.futurefolio.layout.LabeledElement;

/**
 * Chooses what a tap on a layer does with the table of contents.
 */
class LayerClickListener implements View.OnClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    private final LayerImageView layerView;
    @SuppressWarnings("FieldCanBeLocal")
    private final LabeledElement layer;

    LayerClickListener(LayerImageView view, LabeledElement e) {
        layerView = view;
        layer = e;
    }

    @Override
    public void onClick(View v) {
        final IssueActivity activity = ((IssueActivity) layerView.getContext());
        // Taps are ignored while the menu is animating.
        if (!activity.menuAnimating) {
            // Toggle buttons just toggle the table of contents. Other non-TAP_TOC layers run their
            // tap effect first. TAP_TOC opens it anchored at the tapped view.
            if (layer.isToggle()) {
                activity.toggleTableOfContents();
            } else if (!"TAP_TOC".equalsIgnoreCase(layer.getEffect().tapEffectType)) {
                activity.getPageView().runTapAction(layer.getEffect(), null);
                activity.toggleTableOfContents();
            } else {
                layerView.showTableOfContents(v);
            }
        }
    }
}
