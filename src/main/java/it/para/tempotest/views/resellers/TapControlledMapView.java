package it.para.tempotest.views.resellers;

import android.content.Context;

import com.google.android.maps.MapView;

public class TapControlledMapView extends MapView {
	public TapControlledMapView(Context context, String apiKey) { super(context, apiKey); }
	public void setOnSingleTapListener(OnSingleTapListener listener) {}
}
