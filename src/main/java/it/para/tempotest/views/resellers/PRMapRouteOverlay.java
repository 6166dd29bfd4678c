/*
 * Each draw projects both GeoPoints to screen pixels for the current zoom and scroll, so the line
 * follows the map as it moves. The stroke is width times the display density; for example, width 3
 * at density 2.0 gives a 6-pixel line.
 */
package it.para.tempotest.views.resellers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

/**
 * One segment of a route: a line from start to end, width dp wide, in the map's projection.
 */
public class PRMapRouteOverlay extends Overlay {

	private GeoPoint start;
	private GeoPoint end;
	private int width;

	public PRMapRouteOverlay(GeoPoint start, GeoPoint end, int width) {
		this.start = start;
		this.end = end;
		this.width = width;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		// Passing null makes toPixels return a new Point.
		Point p1 = projection.toPixels(start, null);
		Point p2 = projection.toPixels(end, null);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(width * mapView.getResources().getDisplayMetrics().density);
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
	}
}
