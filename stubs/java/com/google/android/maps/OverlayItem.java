// Stand-in for the Google Maps v1 add-on's OverlayItem: a point with a title, a snippet and, when
// set, its own marker.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	Drawable marker = null;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() { return point; }
	public String getTitle() { return title; }
	public String getSnippet() { return snippet; }

	/** The marker is drawn as it is bounded, around the item's point. */
	public void setMarker(Drawable marker) { this.marker = marker; }
}
