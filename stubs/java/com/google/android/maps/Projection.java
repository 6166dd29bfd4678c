// Stand-in for the Google Maps v1 add-on's Projection, with a plain projection of its own: the map's
// centre at the view's centre, 256 * 2^zoom pixels per 360 degrees, on both axes.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	private double pixelsPerMicrodegree() {
		return 256.0 * Math.pow(2, map.zoom) / 360E6;
	}

	/**
	 * Latitude maps linearly here, whereas the add-on projects with Mercator, so points far from
	 * the centre land elsewhere.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) out = new Point();
		double scale = pixelsPerMicrodegree();
		out.x = (int) Math.round(map.getWidth() / 2.0 + (in.getLongitudeE6() - map.center.getLongitudeE6()) * scale);
		out.y = (int) Math.round(map.getHeight() / 2.0 - (in.getLatitudeE6() - map.center.getLatitudeE6()) * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double scale = pixelsPerMicrodegree();
		int lat = map.center.getLatitudeE6() - (int) Math.round((y - map.getHeight() / 2.0) / scale);
		int lon = map.center.getLongitudeE6() + (int) Math.round((x - map.getWidth() / 2.0) / scale);
		return new GeoPoint(lat, lon);
	}
}
