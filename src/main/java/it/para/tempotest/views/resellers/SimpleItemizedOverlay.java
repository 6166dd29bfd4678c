/*
 * Keeps the items in its own list and hands them to ItemizedOverlay by index through createItem
 * and size. populate is called after every change so that ItemizedOverlay reads the list again;
 * without it the map would keep drawing the old items.
 */
package it.para.tempotest.views.resellers;

import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Balloon overlay over a plain list of OverlayItems, drawn with the default marker unless an item
 * sets its own.
 */
public class SimpleItemizedOverlay extends BalloonItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

	public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		// boundCenterBottom sets the marker's bounds so that its bottom centre sits on the item's
		// point.
		super(boundCenterBottom(defaultMarker), mapView);
	}

	public void addOverlay(OverlayItem overlay) {
		overlays.add(overlay);
		populate();
	}

	public void removeAllOverlays() {
		overlays.clear();
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}
}
