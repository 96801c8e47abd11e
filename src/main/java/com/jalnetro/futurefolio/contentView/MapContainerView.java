/*
 * Wraps a RouteMapFragment in a frame layout so a map layer can sit among a page's content items.
 * The fragment is created with the view, attached the first time the view reaches a window, and
 * given every map setting from the MapElement. Place selections from the fragment come back
 * through this view to the single tap listener.
 */
package com.jalnetro.futurefolio.contentView;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetro.futurefolio.a.PlaceSelectionListener;
import com.jalnetro.futurefolio.a.RouteMapFragment;
import com.jalnetro.futurefolio.layout.MapElement;

/**
 * A map layer: hosts the route map fragment, fed with the layer's centre, zoom, type, route and
 * markers, and hands marker taps (their tap effect) to the page.
 */
public class MapContainerView extends FrameLayout implements ContentItem, PlaceSelectionListener {

    private final ContentConfig configuration;
    private final RouteMapFragment fragment = new RouteMapFragment();
    private final MapElement map;
    private MapMarkerTapListener markerTapListener;

    MapContainerView(MapElement map, Context context, PageView owner) {
        super(context);
        this.configuration = new ContentConfig(this, owner, map);
        this.map = map;
        // A generated id gives the fragment transaction a container in this view that no other
        // view shares.
        setId(View.generateViewId());
        fragment.setPlaceSelectionListener(this);
    }

    public void setMapMarkerTapListener(MapMarkerTapListener listener) {
        markerTapListener = listener;
    }

    /**
     * The fragment goes into this view once the view is in the activity's hierarchy. The route is
     * set right after the fragment's transaction is queued, so its parse ends once the fragment
     * has its map to draw on.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isAdded check keeps a reattached view from adding the fragment, or setting its
        // route, a second time.
        if (!fragment.isAdded()) {
            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction().add(getId(), fragment).commit();
            fragment.setRoute(map.getMapType(), map.getCenterLatitude(), map.getCenterLongitude(), map.getZoomLevel(),
                    map.isZoomable(), map.isShowsUser(), false, map.getRouteFileName(), map.getColourValue(),
                    map.getReduceValue(), true, map.getAnnotations());
        }
    }

    @Override
    public void onPlaceSelected(String title, String imageUrl) {
        // With no listener set, marker taps are dropped.
        if (markerTapListener != null) {
            // The marker's title is passed as the action and its image URL as the destination.
            markerTapListener.onMarkerTap(this, title, imageUrl);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ContentConfig getConfiguration() {
        return configuration;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void stopAnimation(boolean playOnClick) {
    }
}
