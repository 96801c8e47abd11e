/*
 * Callback through which a map layer reports a tapped marker to its page.
 */
package com.jalnetro.futurefolio.contentView;

/**
 * Told when a map marker is tapped: its tap effect type and data.
 */
public interface MapMarkerTapListener {
    void onMarkerTap(ContentItem item, String action, String destination);
}
