package it.para.tempotest.views.resellers;

import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public class SimpleItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {
	public SimpleItemizedOverlay(Drawable marker, MapView map) { super(marker, map); }
	public void addOverlay(OverlayItem item) {}
	public void removeAllOverlays() {}
	protected OverlayItem createItem(int i) { return null; }
	public int size() { return 0; }
}
