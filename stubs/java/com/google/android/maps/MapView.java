package com.google.android.maps;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	public MapView(Context context, String apiKey) { super(context); }
	public MapController getController() { return controller; }
	public List<Overlay> getOverlays() { return overlays; }
}
