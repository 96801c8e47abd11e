/*
 * Builds the view object for one layout layer and records it on the page. The layer's class picks
 * the view type; classes are tested in order and the first match wins. Image layers are further
 * split by mode: four modes are delegated to ItemFactory, and Scratch and Paint share
 * ScratchPaintView with different paint modes. Each created item is added to the page's objects
 * list and to objectsByName under a normalised name, so layers with the same name share one list.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;

import com.jalnetro.futurefolio.layout.Action;
import com.jalnetro.futurefolio.layout.FileEntry;
import com.jalnetro.futurefolio.layout.ImageEntry;
import com.jalnetro.futurefolio.layout.ImageTextLayer;
import com.jalnetro.futurefolio.layout.LayoutElement;
import com.jalnetro.futurefolio.layout.MapElement;
import com.jalnetro.futurefolio.layout.MovieElement;
import com.jalnetro.futurefolio.layout.ScrollLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContentFactory {
    /**
     * Creates the view element for the given layer type and registers it with the page view.
     */
    public static ContentItem createContent(LayoutElement layer, Context context, PageView pageView) {
        ContentItem view = null;
        if (layer instanceof ScrollLayer){
            view = new ClippedItemsView((ScrollLayer)layer,context,pageView);
        }else  if (layer instanceof ImageTextLayer){
            view = new StoryContainerView((ImageTextLayer)layer, context, pageView);
        }else  if (layer instanceof ImageEntry){
            ImageEntry imageLayer = (ImageEntry) layer;
            switch (imageLayer.mode) {
                case Slideshow:
                    view = ItemFactory.createItemView(imageLayer,context,pageView);
                    break;
                case Scratch:
                    view = new ScratchPaintView(imageLayer,context,pageView,PaintMode.SCRATCH);
                    break;
                case Zoom:
                    view = ItemFactory.createItemView(imageLayer,context,pageView);
                    break;
                case Wipe:
                    view = ItemFactory.createItemView(imageLayer,context,pageView);
                    break;
                case Carousel:
                    view = ItemFactory.createItemView(imageLayer,context,pageView);
                    break;
                case Three60:
                    view = new PageFrameView(layer,context,pageView);
                    break;
                case Animation:
                    view = new AnimationView(imageLayer,context,pageView);
                    break;
                case Paint:
                    view = new ScratchPaintView(imageLayer,context,pageView,PaintMode.PAINT);
                    break;
                case Toggle:
                    view = new ToggleImageView(imageLayer,context,pageView);
                    break;
            }

            // scale is a percentage, so 80 shrinks the view to 0.8 on both axes; 100 or more
            // leaves the view scale unchanged.
            if (imageLayer.scale < 100){
                view.getView().setScaleX(imageLayer.scale / 100f);
                view.getView().setScaleY(imageLayer.scale / 100f);
            }
        }else  if (layer instanceof MovieElement){
            view = new VideoPlayerView((MovieElement) layer, context, pageView, false, false);
        }else  if (layer instanceof FileEntry){
            // The page view is registered to receive row taps from the table.
            view = new GridTableView((FileEntry) layer, context, pageView);
            ((GridTableView)view).setGridTableRowTapListener(pageView);
        }else  if (layer instanceof MapElement){
            view = new MapContainerView((MapElement) layer, context, pageView);
            ((MapContainerView)view).setMapMarkerTapListener(pageView);
        }else  if (layer instanceof Action){
            view = new FacebookLikeView((Action) layer, context, pageView);
        }

        // A null layer matches no branch, so null is returned without registering anything.
        if (layer != null){
              // Names are trimmed and upper-cased with a fixed locale, so " Logo " becomes "LOGO"
              // whatever the device language is.
              String key = layer.name.trim().toUpperCase(Locale.ENGLISH);
              List<ContentItem> items = pageView.objectsByName.get(key);
              if (items != null){
                  items.add(view);
              }else {
                  items = new ArrayList<ContentItem>();
                  items.add(view);
                  pageView.objectsByName.put(key, items);
              }
            pageView.objects.add(view);
        }

        return view;
    }
}
