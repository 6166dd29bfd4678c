package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	public OverlayItem(GeoPoint point, String title, String snippet) {}
	public void setMarker(Drawable marker) {}
}
