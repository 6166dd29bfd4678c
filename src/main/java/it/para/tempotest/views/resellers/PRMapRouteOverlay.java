package it.para.tempotest.views.resellers;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

public class PRMapRouteOverlay extends Overlay {
	public PRMapRouteOverlay(GeoPoint start, GeoPoint end, int mode) {}
}
