package com.google.android.maps;

public class MapController {
	public void animateTo(GeoPoint point) {}
	public int setZoom(int zoom) { return zoom; }
}
