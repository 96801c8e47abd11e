package com.jalnetro.futurefolio.a;

import android.os.Bundle;

import com.jalnetro.futurefolio.utils.MapPoint;
import com.jalnetro.futurefolio.utils.Waypoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * setRoute must be called before onActivityCreated, since that method reads the fields it sets.
 */
public class RouteMapFragment extends SupportMapFragment {

	GoogleMap map;
	GoogleMap routeMap;	// the map the route is drawn on
	PlaceSelectionListener placeSelectionListener;

	// passed in via setRoute
	int mapType;
	double centerLat;
	double centerLng;
	int zoom;
	boolean showZoomControls;
    boolean showLocationButton;
	boolean trafficEnabled;

    List<MapPoint> markers;

    List<Waypoint> stops;		// these are just waypoints parsed from GPX file
	
	String routeUrl;
	int lineColor; 
	double tolerance;
	boolean showStops;
	
	List<LatLng> simplifiedPoints;
	List<LatLng> routePoints;

    public void setRoute (int mapType, double centerLat, double centerLng, int zoom, boolean showZoomControls,
                          boolean showLocationButton, boolean trafficEnabled, String routeUrl,
                          int lineColor, double tolerance, boolean showStops, List<MapPoint> markers){

        this.mapType = mapType;
        this.centerLat = centerLat;
        this.centerLng = centerLng;
        this.zoom = zoom;
        this.showZoomControls = showZoomControls;
        this.showLocationButton = showLocationButton;
        this.trafficEnabled = trafficEnabled;

        this.routeUrl = routeUrl;
        this.lineColor = lineColor;
        this.tolerance = 8e-05;
        this.showStops = showStops;
        this.markers = markers;

        // A null or empty routeUrl skips parsing, so no route line or stops are drawn.
        if (routeUrl == null | "".equals(routeUrl)) {
            return;
        }

        // Parsing runs off the main thread and calls drawRoute when done.
        new RouteParseTask(this).execute(routeUrl);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);

        map = getMap();

	    // customize map here
		if (map != null) {
	    
	    	// set map type: normal, satellite or hybrid
			if (mapType == 0) map.setMapType(1);
			else if (mapType == 1) map.setMapType(2);
			else if (mapType == 2) map.setMapType(4);

		    map.setTrafficEnabled(trafficEnabled);
	    
		    // set UI settings
		    UiSettings uiSettings = map.getUiSettings();
		    uiSettings.setZoomControlsEnabled(showZoomControls);
		    uiSettings.a(false);

            // option to hide location button
            uiSettings.setMyLocationButtonEnabled(showLocationButton);
            if (!showLocationButton) uiSettings.b(false);


		    // move the camera to the center position of the map
		    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLat, centerLng), zoom), 1, null);

            // set any markers
            if (markers != null) {
                for (MapPoint marker : markers) {
                    map.addMarker(new MarkerOptions().position(marker.getLatLng()).title(marker.getTitle()).snippet(marker.getUrl()));
                }
            }

            // marker click listener
            map.setOnInfoWindowClickListener(new MarkerClickListener(this));

            // a route parsed before the map was ready is drawn now
            if (routePoints != null) drawRoute();
		}
	}

    public void setPlaceSelectionListener(PlaceSelectionListener listener){
        placeSelectionListener = listener;
    }
	
    /**
     * Does nothing while map is null; onActivityCreated then draws a parse that completed before
     * the map was ready. Each map gets the route once.
     */
    final void drawRoute() {
    	
    	if (map != null && map != routeMap) {
    		routeMap = map;
    		
    		// simplify the waypoints then draw
    		
    		PolylineSimplifier simplifier = new PolylineSimplifier(this);
    		// Simplifying cuts the point count passed to the polyline.
    		simplifiedPoints = simplifier.simplify(routePoints, tolerance);
    		
    		PolylineOptions rectOptions = new PolylineOptions();
    		rectOptions.color(lineColor);
    		rectOptions.width(5.0F);
    		rectOptions.addAll(simplifiedPoints);
    		map.addPolyline(rectOptions);
    		
    		if (showStops){
    			if (stops != null){
    				for (int i=0; i < stops.size(); i++){
    					map.addMarker(new MarkerOptions().position(stops.get(i).getLatLng()).title(stops.get(i).getName()));
    				}
    			}
    		}    		
    	}
    	
    }
	    
    
   

}
