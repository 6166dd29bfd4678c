/*
 * Exercises the resellers page of PRMain (tab 5) after a full catalogue download. It covers the
 * list ordered by name, a reseller's detail panel with its call and mail actions, the city search
 * dialog, the route drawn from the directions service, and the balloon overlay's callbacks.
 * openResellers performs the download and fills the main, resellers and list fields that the other
 * helpers read. A point counts as the map's centre when it projects to half the map's width and
 * height. The last test builds its own TapControlledMapView and overlay, without a catalogue.
 */
package it.para.tempotest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.resellers.BalloonItemizedOverlay;
import it.para.tempotest.views.resellers.PRMapRouteOverlay;
import it.para.tempotest.views.resellers.PRResellers;
import it.para.tempotest.views.resellers.SimpleItemizedOverlay;
import it.para.tempotest.views.resellers.TapControlledMapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResellersTest extends PRHost {
	// In the order of the list (by name): Arredo Sole, Ombra Bella, Tende Rossi, Tessuti Etna.
	private PRMain main;
	private PRResellers resellers;
	private ListView list;

	private void openResellers() throws Exception {
		main = startWithCatalogue();
		main.findViewById(R.id.main_tab_item_5).performClick();
		resellers = content(main, PRResellers.class);
		list = resellers.findViewById(R.id.pr_resellers_listview);
		// The list is filled off the main thread, so the wait ends only when the adapter exists
		// and holds all four resellers.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 20000));
	}

	private String rowName(ListView lv, int position, int id) {
		// Builds the row afresh from the adapter, so it needs no laid-out list, then reads the
		// TextView with the given id.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void tapRow(int position) {
		// With a null view, performItemClick still calls the list's item click listener; idle then
		// runs what that listener posted.
		list.performItemClick(null, position, 0);
		idle();
	}


	private String tr(String key) {
		return PRTranslations.getTranslationForKey(main, key);
	}

	/** The map's own centre, where the projection puts its centre point. */
	private boolean centredAt(MapView map, GeoPoint point) {
		Point p = map.getProjection().toPixels(point, null);
		// Requires exact integer halves, and a map that has not been laid out (width 0) never
		// counts as centred.
		return map.getWidth() > 0 && p.x == map.getWidth() / 2 && p.y == map.getHeight() / 2;
	}

	private static void tap(MapView map, Point p) {
		long t = SystemClock.uptimeMillis();
		// A down and an up event 50 ms apart at the same pixel make a tap; the clock then moves
		// 500 ms so that anything the tap posted with a delay runs.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private List<PRMapRouteOverlay> routeOf(MapView map) {
		List<PRMapRouteOverlay> route = new ArrayList<PRMapRouteOverlay>();
		// Keeps only the route overlays, in the map's own order.
		for (Overlay o : map.getOverlays()) if (o instanceof PRMapRouteOverlay) route.add((PRMapRouteOverlay) o);
		return route;
	}

	@Test
	public void listRowDetailsPhoneMailAndLocation() throws Exception {
		openResellers();
		assertEquals("Arredo Sole", rowName(list, 0, R.id.pr_reseller_list_row_txt_name));
		assertEquals("Tessuti Etna", rowName(list, 3, R.id.pr_reseller_list_row_txt_name));
		assertEquals("Via Torino 12 - 20123 Milano (MI)", rowName(list, 2, R.id.pr_reseller_list_row_txt_details));

		// Row 2 is Tende Rossi; tapping it leaves a single marker for that reseller, centres the
		// map on it and opens its balloon.
		tapRow(2);
		TapControlledMapView map = resellers.map;
		SimpleItemizedOverlay markers = (SimpleItemizedOverlay) map.getOverlays().get(0);
		assertEquals(1, markers.size());
		assertEquals("Tende Rossi", markers.getItem(0).getTitle());
		assertTrue(centredAt(map, markers.getItem(0).getPoint()));
		assertEquals("Tende Rossi", text(map, R.id.balloon_item_title));
		assertEquals("Via Torino 12 - 20123 Milano (MI)", text(map, R.id.balloon_item_snippet));
		// the balloon's tap keeps its own reseller in the panel
		map.findViewById(R.id.balloon_inner_layout).performClick();
		assertEquals("Tende Rossi", text(resellers, R.id.pr_reseller_details_txt_title));

		// The list is hidden while the detail panel shows, and the title switches to the details
		// translation.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(tr("__trans_details__"), text(resellers, R.id.pr_resellers_title));
		assertEquals("Tende Rossi", text(resellers, R.id.pr_reseller_details_txt_title));
		ListView details = resellers.findViewById(R.id.pr_reseller_details_listview);
		// The list's single-line address, "Via Torino 12 - 20123 Milano (MI)", appears here on two
		// lines.
		assertEquals("Via Torino 12\n20123 Milano (MI)", rowName(details, 1, R.id.pr_reseller_details_row_txt_value));
		assertEquals("02 8051234", rowName(details, 2, R.id.pr_reseller_details_row_txt_value));

		resellers.findViewById(R.id.pr_reseller_details_btn_phone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number "02 8051234" is dialled with its space removed.
		assertEquals("tel:028051234", call.getDataString());
		resellers.findViewById(R.id.pr_reseller_details_btn_mail).performClick();
		// This reseller has no email address, so the mail button shows an alert and starts no
		// intent.
		assertEquals(tr("__trans_no_email_specified__"), messageOf(latestAlert()));

		// back, then the reseller without a phone
		resellers.findViewById(R.id.pr_resellers_btn_back).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// Back removes both the detail panel and the balloon.
		assertNull(resellers.findViewById(R.id.pr_reseller_details_txt_title));
		assertNull(map.findViewById(R.id.balloon_item_title));
		tapRow(3);
		assertEquals("Tessuti Etna", text(resellers, R.id.pr_reseller_details_txt_title));
		resellers.findViewById(R.id.pr_reseller_details_btn_phone).performClick();
		// A reseller without a phone gets this fixed alert, and no activity is started.
		assertEquals("No phone specified", messageOf(latestAlert()));
		assertNull(shadowOf(main).getNextStartedActivity());

		// the user's place, as the location provider gave it to PRMain
		resellers.findViewById(R.id.pr_resellers_btn_location).performClick();
		idle();
		// GeoPoint takes microdegrees: 45.4642 × 1E6 = 45464200 and 9.19 × 1E6 = 9190000, the fix
		// that PRHost.start gave.
		assertTrue(centredAt(map, new GeoPoint((int) (45.4642 * 1E6), (int) (9.19 * 1E6))));
	}

	@Test
	public void citySearchFiltersReloadsAndAll() throws Exception {
		openResellers();
		resellers.findViewById(R.id.pr_resellers_btn_search).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView cities = dialog.findViewById(R.id.pr_reseller_search_listview);
		// Three cities, one row each; Catania is first and Roma last.
		assertEquals(3, cities.getAdapter().getCount());
		assertEquals("Catania", rowName(cities, 0, R.id.pr_reseller_search_row_txt_name));
		assertEquals("Roma", rowName(cities, 2, R.id.pr_reseller_search_row_txt_name));

		((EditText) dialog.findViewById(R.id.pr_reseller_search_txt_search)).setText("a");
		// Matching is not by substring: "a" occurs in every city yet matches none, while "mi"
		// matches Milano.
		assertEquals(0, cities.getAdapter().getCount());
		((EditText) dialog.findViewById(R.id.pr_reseller_search_txt_search)).setText("mi");
		assertEquals(1, cities.getAdapter().getCount());
		assertEquals("Milano", rowName(cities, 0, R.id.pr_reseller_search_row_txt_name));
		cities.performItemClick(null, 0, 0);
		// Picking a city closes the dialog, and the list is reloaded in the background with
		// Milano's two resellers.
		assertFalse(dialog.isShowing());
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2, 20000));
		assertEquals("Milano", text(resellers, R.id.pr_resellers_title));
		assertEquals("Arredo Sole", rowName(list, 0, R.id.pr_reseller_list_row_txt_name));
		assertEquals("Tende Rossi", rowName(list, 1, R.id.pr_reseller_list_row_txt_name));

		// a city row while a reseller is shown: back's cleanup runs with the new title
		tapRow(1);
		resellers.findViewById(R.id.pr_resellers_btn_search).performClick();
		dialog = ShadowDialog.getLatestDialog();
		cities = dialog.findViewById(R.id.pr_reseller_search_listview);
		// The dialog lists all three cities again, so row 2 is Roma, picked while a reseller's
		// panel is open.
		cities.performItemClick(null, 2, 0);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1, 20000));
		assertEquals("Roma", text(resellers, R.id.pr_resellers_title));
		assertEquals(View.VISIBLE, list.getVisibility());
		// Picking the city leaves the list showing and no overlay on the map.
		assertTrue(resellers.map.getOverlays().isEmpty());

		resellers.findViewById(R.id.pr_resellers_btn_search).performClick();
		// "All" reloads all four resellers and sets the title to the "all" translation.
		ShadowDialog.getLatestDialog().findViewById(R.id.pr_reseller_search_btn_all).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 4, 20000));
		assertEquals(tr("__trans_all__"), text(resellers, R.id.pr_resellers_title));
		tapRow(0);
		resellers.findViewById(R.id.pr_resellers_btn_back).performClick();
		// Back from a reseller restores the title that was current, here the "all" translation.
		assertEquals(tr("__trans_all__"), text(resellers, R.id.pr_resellers_title));
	}

	@Test
	public void directionsDrawTheRouteFromTheServiceAndBackClearsIt() throws Exception {
		openResellers();
		tapRow(2);
		// the panel's direction button goes the way of the title bar's
		resellers.findViewById(R.id.pr_reseller_details_btn_direction).performClick();
		// A loading dialog shows while the route is requested, and it must close once the route
		// overlays are on the map.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TapControlledMapView map = resellers.map;
		assertTrue(waitFor(() -> !routeOf(map).isEmpty(), 20000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		final List<float[]> lines = new ArrayList<float[]>();
		// This Canvas records every drawLine call, so the route as drawn can be compared with the
		// projected points.
		Canvas canvas = new Canvas() {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				lines.add(new float[] { x1, y1, x2, y2 });
			}
		};
		List<PRMapRouteOverlay> route = routeOf(map);
		for (PRMapRouteOverlay o : route) o.draw(canvas, map, false);
		// from the user's location, as the provider gave it to PRMain, to the reseller, the
		// segments joined end to start
		Point from = map.getProjection().toPixels(new GeoPoint(45464200, 9190000), null);
		Point to = map.getProjection().toPixels(new GeoPoint(45462800, 9185700), null);
		// A tolerance of one pixel absorbs the rounding between projection and drawing.
		assertEquals(from.x, lines.get(0)[0], 1f);
		assertEquals(from.y, lines.get(0)[1], 1f);
		// Every segment must start where the one before it ended, within a pixel.
		for (int i = 1; i < lines.size(); i++) {
			assertArrayEquals(new float[] { lines.get(i - 1)[2], lines.get(i - 1)[3] }, new float[] { lines.get(i)[0], lines.get(i)[1] }, 1f);
		}
		assertEquals(to.x, lines.get(lines.size() - 1)[2], 1f);
		assertEquals(to.y, lines.get(lines.size() - 1)[3], 1f);

		resellers.findViewById(R.id.pr_resellers_btn_back).performClick();
		assertTrue(routeOf(map).isEmpty());
		// Back also hides the top direction button.
		assertEquals(View.GONE, resellers.findViewById(R.id.pr_resellers_btn_direction_top).getVisibility());

		// with the service down the loading dialog closes all the same
		stopServer();
		tapRow(2);
		resellers.findViewById(R.id.pr_reseller_details_btn_direction).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000));
	}

	@Test
	public void balloonTapCloseAndRecycleReachTheDelegateInOrder() {
		main = start();
		TapControlledMapView map = new TapControlledMapView(main, "key");
		final List<String> events = new ArrayList<String>();
		final TextView[] title = new TextView[1];
		// Records every tap and always returns false, because add returns true and && false yields
		// false.
		map.setOnSingleTapListener(e -> events.add("single") && false);
		final SimpleItemizedOverlay overlay = new SimpleItemizedOverlay(
				main.getResources().getDrawable(R.drawable.marker_blue), map);
		overlay.delegate = new BalloonItemizedOverlay.BalloonItemizedOverlayDelegate() {
			public void balloonDidTapAtIndex(int index) { events.add("tap " + index); }
			public void balloonDidCloseAtIndex(int index) { events.add("close " + index); }
			public void balloonWillExitRecyledItem(int index) {
				// title[0] is filled in once the balloon first shows, so this records what the
				// balloon showed just before it was reused.
				events.add("exit " + index + " " + title[0].getText());
			}
		};
		GeoPoint a = new GeoPoint(45000000, 9000000);
		GeoPoint b = new GeoPoint(45100000, 9100000);
		overlay.addOverlay(new OverlayItem(a, "A", "first"));
		overlay.addOverlay(new OverlayItem(b, "B", "second"));
		map.getOverlays().add(overlay);
		// Zoom 10 centred on A; layout then sizes the map to 400 by 400 so the projections below
		// give real pixels.
		map.getController().setZoom(10);
		map.getController().animateTo(a);
		layout(map);

		Point pa = map.getProjection().toPixels(a, null);
		Point pb = map.getProjection().toPixels(b, null);
		// A tap 40 px right of and below A hits no marker: it records only "single" and opens no
		// balloon.
		tap(map, new Point(pa.x + 40, pa.y + 40));
		assertEquals(0, map.getChildCount());
		// Five pixels above A's point hits A's marker and opens its balloon.
		tap(map, new Point(pa.x, pa.y - 5));
		layout(map);
		title[0] = map.findViewById(R.id.balloon_item_title);
		assertEquals("A", title[0].getText().toString());
		// Tapping the balloon records "tap 0".
		map.findViewById(R.id.balloon_inner_layout).performClick();
		// Tapping B reuses the balloon: "exit 0 A" is recorded while its title still reads A, then
		// the balloon shows B.
		tap(map, new Point(pb.x, pb.y - 5));
		assertEquals("B", text(map, R.id.balloon_item_title));
		// The close button records "close 1" and removes the balloon from the map.
		map.findViewById(R.id.balloon_close).performClick();
		assertEquals(0, map.getChildCount());
		// Focusing item 0 without a touch reopens the balloon for A and records "exit 1 B", with
		// no "single".
		overlay.setFocus(overlay.getItem(0));
		assertEquals("A", text(map, R.id.balloon_item_title));
		// The full sequence: each tap on the map gives "single" first, then the overlay's
		// callbacks for that tap.
		assertEquals(List.of("single", "single", "tap 0", "single", "exit 0 A", "close 1", "exit 1 B"), events);
	}

	private static void layout(View v) {
		// An exact 400 px spec for both width and height, matching the bounds passed to layout.
		int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
		v.measure(spec, spec);
		v.layout(0, 0, 400, 400);
	}
}
