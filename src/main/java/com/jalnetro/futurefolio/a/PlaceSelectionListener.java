/*
 * Callback that receives the description and image URL of a tapped map point.
 */
package com.jalnetro.futurefolio.a;

public interface PlaceSelectionListener{
	void onPlaceSelected(String title, String imageUrl);
}
