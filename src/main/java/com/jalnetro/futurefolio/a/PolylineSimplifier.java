/*
 * Reduces a list of LatLng route points with the Ramer–Douglas–Peucker scheme. simplify keeps the
 * first and last points, and simplifySection recursively keeps the farthest interior point of each
 * span while that point's distance exceeds the tolerance. perpendicularDistance reads the points
 * stored by simplify, so it works only after that call.
 */
package com.jalnetro.futurefolio.a;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineSimplifier {
	
	final RouteMapFragment fragment;
	
	/**
	 * Filled in order and never cleared, so a second simplify call on the same instance appends to
	 * the earlier result.
	 */
	List<LatLng> simplified;
	List<LatLng> points;

	public PolylineSimplifier(RouteMapFragment fragment){
		this.fragment = fragment;
		simplified = new ArrayList<LatLng>();
	}
	
	public List<LatLng> simplify (List<LatLng> points, double tolerance){
	    this.points = points;
	    // Fewer than three points leaves nothing to drop, and the input list itself is returned.
	    if (this.points.size() - 1 < 2) return this.points;
	    
	    simplified.add(this.points.get(0)); // adds points(0) to simplified
	    simplifySection(this.points,simplified,tolerance,0,this.points.size() - 1);
	    simplified.add(this.points.get(this.points.size() - 1));
	    
	    return simplified;
	  }

	private void simplifySection (List<LatLng> points, List<LatLng> simplified, double tolerance, int start, int end){
	    double maxDist = 0;
	    int maxPos = 0;
	    
	    if (end > start + 1 ) {
	      for ( int i=start+1; i<end; i++) {
	        double d = perpendicularDistance(i,start,end);
	        if (d > maxDist) {
	          maxDist = d;
	          maxPos = i;
	        }
	      }
	      
	      if (maxDist > tolerance) {
	        simplifySection(points,simplified,tolerance,start,maxPos);
	        simplified.add(points.get(maxPos));
	        simplifySection(points,simplified,tolerance,maxPos,end);
	      }
	    }
	}
	  
	public double perpendicularDistance(int i, int j, int k) {
	    LatLng start = points.get(j);
	    LatLng end = points.get(k);
	    LatLng point = points.get(i);
	      
	    // Shoelace area of the triangle, treating latitude and longitude as flat coordinates. For
	    // start (0,0), end (0,2) and point (1,1), the area is 1, b is 2 and the returned value is
	    // 0.5.
	    double area = Math.abs(0.5 * (start.latitude * end.longitude + end.latitude * point.longitude +
	      point.latitude * start.longitude - end.latitude * start.longitude - point.latitude * end.longitude - start.latitude * point.longitude));

	    double b = Math.sqrt(Math.pow(start.latitude-end.latitude,2) + Math.pow(start.longitude-end.longitude,2));

	    // Coincident endpoints, as on a loop, leave no base: the distance is then to that point.
	    if (b == 0) return Math.sqrt(Math.pow(point.latitude-start.latitude,2) + Math.pow(point.longitude-start.longitude,2));
	    return area / b;

	}
}
