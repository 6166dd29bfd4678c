/*
 * Each touch event first passes through a GestureDetector whose only override is onSingleTapUp, so
 * the only event that can be consumed is the one that ends a single tap. That tap goes to the
 * listener, and its return value decides whether super.onTouchEvent still sees the event. With no
 * listener set, every event reaches the map unchanged.
 */
package it.para.tempotest.views.resellers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

/**
 * MapView that reports a single tap on the map itself (not on a child such as a balloon) to its
 * OnSingleTapListener, before the overlays see it.
 */
public class TapControlledMapView extends MapView {

	private GestureDetector gestureDetector;
	private OnSingleTapListener singleTapListener = null;

	public TapControlledMapView(Context context, String apiKey) {
		super(context, apiKey);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (singleTapListener != null) {
					return singleTapListener.onSingleTap(e);
				}
				return false;
			}
		});
	}

	/**
	 * Passing null stops the reporting of taps.
	 */
	public void setOnSingleTapListener(OnSingleTapListener listener) {
		singleTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A tap the listener consumes does not reach the overlays.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
