// Stand-in for the Google Maps v1 add-on's MapController: moves its MapView's centre and zoom at
// once (no animation).
package com.google.android.maps;

public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void animateTo(GeoPoint point) {
		map.center = point;
		map.moved();
	}

	/**
	 * Any zoom is stored and returned as given here, whereas the add-on clamps it to its supported
	 * range.
	 */
	public int setZoom(int zoom) {
		map.zoom = zoom;
		map.moved();
		return zoom;
	}
}
