/*
 * Shows resellers as a list beside a map, with a detail panel for the selected one and driving
 * routes to it from the user's location. loadResellers reads all resellers from db on a worker
 * thread and posts a code to a UI-thread Handler; the "1" code runs setUpMap, which builds the
 * list, attaches map and creates the marker overlay. Tapping a row clears the map, marks that
 * reseller and opens PRResellerDetail; the direction button then asks net for a route, whose
 * callback draws it with createMapRoute. The public db and map fields must be set by the caller
 * before loadResellers runs, because both are used without null checks.
 */
package it.para.tempotest.views.resellers;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRListViewAdapter;
import it.para.tempotest.adapters.PRListViewSearchAdapter;
import it.para.tempotest.db.PRDB;
import it.para.tempotest.net.PRNet;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PRResellers extends LinearLayout {
	
	private Context _context = null;
	private ListView listView = null;
	private LinearLayout holder = null;
    private MapController mapController = null;
    private List<Overlay> mapOverlays = null;
    private SimpleItemizedOverlay itemizedOverlay = null;
    public TapControlledMapView map = null;
    /**
     * Current reseller list, replaced wholesale by the worker threads; list positions,
     * selectedItemIndex and the first-item centring all index into it.
     */
    private Vector<PRItem> vector = null;
    /**
     * Created in loadResellers, so reloadPointsForLocation and loadPoints only work after
     * loadResellers has run.
     */
    private Handler handler = null;
    private ProgressDialog dialog = null;
    private PRResellerDetail detail = null;
    /**
     * Index of the overlay item drawn with the red marker, or -1 when none is highlighted.
     */
    private int lastSelectedIndex = -1;
    public PRDB db = null;
    public PRNet net = null;
    private PRMapOverlays _routeOverlays = null;
    private String barTitle = "";
    private TextView txtTitle = null;
    private ImageButton btnBack = null;
    private ImageButton btnDirection = null;
    /**
     * Position in vector of the reseller in the detail panel, read by the direction button to pick
     * the route destination.
     */
    private int selectedItemIndex;
    public Location userLocation = null;
	
	public PRResellers(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		init();
	}
	
	public PRResellers(Context context) {
		super(context);
		_context = context;
		init();
	}
	
	@SuppressLint("NewApi")
	public PRResellers(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		init();
	}
	
	/**
	 * Builds the whole view once per instance: route networking, layout inflation, translated
	 * texts and the listeners for the back, direction, locate and search buttons.
	 */
	private void init() {

		// Starts with fixed coordinates so the locate and direction buttons have an origin before
		// setNewLocation supplies a real fix.
		userLocation = new Location("dummyprovider");
		userLocation.setLatitude(37.532139);
		userLocation.setLongitude(15.042324);
		net = new PRNet(new PRNet.PRNetInterface() {
			
			public void netDidReceiveData(PRNet _net, float percent) {}
			
			// Called with the parsed route segments; the loading dialog opened by the direction
			// button is closed only after the segments are drawn.
			public void netDidFinishWithItems(PRNet _net, Vector<PRItem> _items) {
				PRResellers.this.createMapRoute(_items);
				hideLoading();
			}
			
			public void netDidFinishItem(PRNet _net, PRItem _item) {
				
			}

			public void netDidFinish(PRNet _net) {
				
			}
			
			// A failed route request closes the loading dialog too.
			public void netDidFail(PRNet _net) {
				hideLoading();
			}
		}, null);
		
		net._context = _context;
		
		View.inflate(_context, R.layout.pr_resellers, this);
		
		holder = (LinearLayout)findViewById(R.id.pr_resellers_ll_holder);
		
		barTitle = PRTranslations.getTranslationForKey(_context, "__trans_all__");
		
		
		TextView txtStoreLocator = (TextView)findViewById(R.id.pr_resellers_txt_store_locator);
		txtStoreLocator.setText(PRTranslations.getTranslationForKey(_context, "__trans_store_locator__"));
		txtStoreLocator.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		
		txtTitle = (TextView)findViewById(R.id.pr_resellers_title);
		txtTitle.setText(barTitle);
		txtTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		
		btnBack = (ImageButton)findViewById(R.id.pr_resellers_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// Route overlays are gathered into a separate list and removed afterwards, because
				// removing from _overlays while iterating over it would throw
				// ConcurrentModificationException.
				List<Overlay> _overlays = map.getOverlays();
				ArrayList<Overlay> _rOverlays = new ArrayList<Overlay>();
				for (Overlay o: _overlays) {
					if (o instanceof PRMapRouteOverlay) {
						_rOverlays.add(o);
					}
				}
				for (Overlay o: _rOverlays) {
					_overlays.remove(o);
				}
				
				txtTitle.setText(barTitle);
				btnBack.setVisibility(View.GONE);
				btnDirection.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// Dropping the detail view and nulling the field makes the next showItemDetails
				// build a fresh panel and hide the list again.
				holder.removeView(detail);
				detail = null;
				itemizedOverlay.hideAllBalloons();
			}
		});
		
		btnDirection = (ImageButton)findViewById(R.id.pr_resellers_btn_direction_top);
		btnDirection.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A location of exactly 0.0, 0.0 is treated as no fix, so no request is sent.
				if (userLocation != null) {
					double uLat = userLocation.getLatitude();
					double uLon = userLocation.getLongitude();
					if (uLat != 0.0 || uLon != 0.0) {
						PRItem item = vector.elementAt(selectedItemIndex);
						float lat = Float.parseFloat(item.getNonNilItem("r_latitude", "0.0"));
						float lon = Float.parseFloat(item.getNonNilItem("r_longitude", "0.0"));
						// With the starting location and a reseller at lat 38.1, lon 15.6 this
						// builds "origin=37.532139,15.042324&destination=38.1,15.6&sensor=true"
						// for the XML directions service.
						String routeURL = "http://maps.googleapis.com/maps/api/directions/xml?" +
								"origin=" + uLat + "," + uLon + 
								"&destination=" + lat + "," + lon + "&sensor=true";
						if (net != null) {
							showLoading();
							net.getMapRoute(routeURL);
						}
					}
				}
				
				
			}
		});
		
		ImageButton btnUserLocation = (ImageButton)findViewById(R.id.pr_resellers_btn_location);
		btnUserLocation.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				centerMapToUserLocation();
			}
		});
		
		ImageButton btnSearch = (ImageButton)findViewById(R.id.pr_resellers_btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// cities holds the unfiltered list; _vect holds the matches for the current search
				// text and starts empty until the user types.
				final Vector<PRItem> cities = db.getAllCities();
				final Vector<PRItem> _vect = new Vector<PRItem>();
				//Using a Custom Dialog
				final Dialog dialog = new Dialog(_context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.pr_reseller_search);
				
				TextView _txtTitle = (TextView)dialog.findViewById(R.id.pr_reseller_search_txt_title);
				_txtTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_search_for_city__"));
				
				Button btnAll = (Button)dialog.findViewById(R.id.pr_reseller_search_btn_all);
				btnAll.setText(PRTranslations.getTranslationForKey(_context, "__trans_all__"));
				btnAll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						barTitle = PRTranslations.getTranslationForKey(_context, "__trans_all__");
						txtTitle.setText(barTitle);
						reloadPointsForLocation("");
						dialog.dismiss();
					}
				});
				
				final ListView _listView = (ListView)dialog.findViewById(R.id.pr_reseller_search_listview);
				final PRListViewSearchAdapter _adapter = new PRListViewSearchAdapter(_context, cities);
				_listView.setAdapter(_adapter);
				_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// With no filter applied the full city list is shown
						if (_vect.size() == 0) {
							// Here position indexes cities because the adapter was built on that
							// full list.
							String strCity = cities.elementAt(position).getNonNilItem("localita");
							barTitle = strCity;
							txtTitle.setText(barTitle);
							dialog.dismiss();
							reloadPointsForLocation(strCity);
						}
						else {
						
							// The position indexes the filtered list, so one past its end is
							// ignored.
							if (position < _vect.size()) {
							
								String strCity = _vect.elementAt(position).getNonNilItem("localita");
								barTitle = strCity;
								txtTitle.setText(barTitle);
								dialog.dismiss();
								reloadPointsForLocation(strCity);
							}
						}
					}
				});
				
				EditText txt = (EditText)dialog.findViewById(R.id.pr_reseller_search_txt_search);
				txt.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Matching is a case-insensitive prefix test on the trimmed city name:
						// typing "ab" keeps " Abc" but not "Cab". An empty text matches every
						// city, so _vect then holds the full list again.
						String _txt = s.toString();
						_txt = _txt.toUpperCase();
						
						_vect.clear();
						Iterator<PRItem> itr = cities.iterator();
						while (itr.hasNext()) {
							PRItem _item = itr.next();
							String city = _item.getNonNilItem("localita");
							if (city.trim().toUpperCase().startsWith(_txt)) {
								_vect.add(_item);
							}
						}
						
						// A new adapter is set on each change rather than mutating the old one, so
						// the list always mirrors the latest _vect.
						PRListViewSearchAdapter _ap = new PRListViewSearchAdapter(_context, _vect);
						_listView.setAdapter(_ap);
						_ap.notifyDataSetChanged();
					}
				});
				dialog.show();
			}
		});
	}
	
	public void prepareForExit() {
		
	}
	
	/**
	 * Only usable after setUpMap, since mapController is null until then.
	 */
	private void centerMapToUserLocation() {
		if (userLocation != null) {
			int lat = 0;
			int lon = 0;
			double uLat = userLocation.getLatitude();
			double uLon = userLocation.getLongitude();
			if (uLat != 0.0 || uLon != 0.0) {
				// GeoPoint takes integer microdegrees: 37.532139 * 1E6 gives 37532139.
				lat = (int)(uLat * 1E6);
				lon = (int)(uLon * 1E6);
				GeoPoint _point = new GeoPoint(lat, lon);
				mapController.animateTo(_point);
			}
		}	
	}
	
	/**
	 * A null location is ignored, keeping the previous fix for the direction and locate buttons.
	 */
	public void setNewLocation(Location _location) {
		if (_location != null) {
			userLocation = _location;
		}
	}
	
	/**
	 * Each item in routes is one straight segment with start keys slat/slon and end keys
	 * elat/elon; missing keys fall back to "0.0". Previous route overlays are removed first, so
	 * only the latest route is drawn.
	 */
	private void createMapRoute(Vector<PRItem> routes) {
		
		PRItem _item1;
		List<Overlay> _overlays = map.getOverlays();
		ArrayList<Overlay> _rOverlays = new ArrayList<Overlay>();
		for (Overlay o: _overlays) {
			if (o instanceof PRMapRouteOverlay) {
				_rOverlays.add(o);
			}
		}
		for (Overlay o: _rOverlays) {
			_overlays.remove(o);
		}
		
		Iterator<PRItem> itr = routes.iterator();
		while (itr.hasNext()) {
			_item1 = itr.next();
			double sLat = Float.parseFloat(_item1.getNonNilItem("slat", "0.0"));
			double sLon = Float.parseFloat(_item1.getNonNilItem("slon", "0.0"));
			double eLat = Float.parseFloat(_item1.getNonNilItem("elat", "0.0"));
			double eLon = Float.parseFloat(_item1.getNonNilItem("elon", "0.0"));
			GeoPoint gp1 = new GeoPoint((int) (1E6*sLat), (int) (1E6*sLon));
			GeoPoint gp2 = new GeoPoint((int) (1E6*eLat), (int) (1E6*eLon));
			
			PRMapRouteOverlay routeOverlay = new PRMapRouteOverlay(gp1, gp2, 2);
			map.getOverlays().add(routeOverlay);
		}
		// Zoom 11 is wider than the zoom 16 set up in setUpMap, showing more of the route at once.
		mapController.setZoom(11);
	}

	public void loadResellers() {
		
		showLoading();
		// Message codes: "1" data loaded, "3" points added, "4" list reloaded
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message objects are either an overlay to add to the map or one of the string
				// codes; any other object type would fail the String cast.
				if (msg.obj instanceof SimpleItemizedOverlay) {
					SimpleItemizedOverlay _overlay = (SimpleItemizedOverlay)msg.obj;
					Log.i("PRResellers", "add overlay");
					mapOverlays.add(_overlay);
				}
				else {
					String obj = (String)msg.obj;
					if (obj.equalsIgnoreCase("1"))
						setUpMap();
					else if (obj.equalsIgnoreCase("2")) {
					}
					else if (obj.equalsIgnoreCase("3")) {
						hideLoading();
						if (vector.size() > 0) {
							PRItem item = vector.elementAt(0);
							float lat = Float.parseFloat(item.getNonNilItem("r_latitude", "0.0"));
							float lon = Float.parseFloat(item.getNonNilItem("r_longitude", "0.0"));
							GeoPoint _point = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
							mapController.animateTo(_point);
						}
					}
					else if (obj.equalsIgnoreCase("4")) {
						// The list is rebuilt, so any highlighted marker index no longer applies.
						lastSelectedIndex = -1;
						PRListViewAdapter adapter = new PRListViewAdapter(_context, vector);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						hideLoading();
						if (vector.size() > 0) {
							PRItem item = vector.elementAt(0);
							float lat = Float.parseFloat(item.getNonNilItem("r_latitude", "0.0"));
							float lon = Float.parseFloat(item.getNonNilItem("r_longitude", "0.0"));
							GeoPoint _point = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
							mapController.animateTo(_point);
						}
					}
				}
			}
			
		};
		

		// The database read runs off the UI thread; the result reaches the UI only through the "1"
		// message.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				vector = db.getAllResellers();
				Message msg = handler.obtainMessage();
				msg.obj = "1";
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void reloadPointsForLocation(final String loc) {
		// Empties the map's overlays and the marker overlay before new results arrive, and closes
		// an open detail panel via the back button so the list is visible again.
		mapOverlays.removeAll(map.getOverlays());
		itemizedOverlay.hideAllBalloons();
		itemizedOverlay.removeAllOverlays();
		if (btnBack.getVisibility() == View.VISIBLE) {
			btnBack.performClick();
		}
		// An empty loc means all resellers, as sent by the search dialog's "All" button; otherwise
		// only resellers for that city are read. Both paths report with code "4".
		if (loc.length() == 0) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					vector = db.getAllResellers();
					Message msg = handler.obtainMessage();
					msg.obj = "4";
					handler.sendMessage(msg);
				}
			}).start();
		}
		else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					vector = db.getAllResellers(loc);
					Message msg = handler.obtainMessage();
					msg.obj = "4";
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * Runs on the UI thread once vector is loaded; it creates mapController, mapOverlays and
	 * itemizedOverlay, so the handlers that use them depend on this having run first.
	 */
	private void setUpMap() {
		
		listView = (ListView)findViewById(R.id.pr_resellers_listview);
		PRListViewAdapter adapter = new PRListViewAdapter(_context, vector);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A row tap leaves only the chosen reseller on the map: everything is cleared, one
				// marker is added, focused and its details shown.
				mapOverlays.removeAll(map.getOverlays());
				itemizedOverlay.hideAllBalloons();
				itemizedOverlay.removeAllOverlays();
				PRItem item = vector.elementAt(position);
				float lat = Float.parseFloat(item.getNonNilItem("r_latitude", "0.0"));
				float lon = Float.parseFloat(item.getNonNilItem("r_longitude", "0.0"));
				GeoPoint _point = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
				OverlayItem overlayItem = new OverlayItem(_point, item.getNonNilItem("ragione_sociale"), item.getNonNilItem("_details_"));
				mapController.animateTo(_point);
				itemizedOverlay.addOverlay(overlayItem);
				mapOverlays.add(itemizedOverlay);
				itemizedOverlay.setFocus(overlayItem);
				showItemDetails(position);
			}
		});
		
		LinearLayout mapHolder = (LinearLayout)findViewById(R.id.pr_resellers_ll_map_holder);
		// The map fills its holder and is added to it here, so map must not already have a parent
		// view.
		map.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		map.setClickable(true);
	    mapHolder.addView(map);
	    
	    mapController = map.getController();
        mapOverlays = map.getOverlays();
        map.setOnSingleTapListener(new OnSingleTapListener() {
			
        	@Override
			public boolean onSingleTap(MotionEvent e) {
        		itemizedOverlay.hideAllBalloons();
        		return false;
			}
		});
	    mapController.setZoom(16);
		// Same microdegree form as the starting user location, 37.532139 and 15.042324; the view
		// recentres on the first reseller below if the list is not empty.
		int latitude = 37532139;
		int longitude = 15042324;
		GeoPoint point = new GeoPoint(latitude, longitude);
		mapController.animateTo(point);
		final Drawable drawable = 
				this.getResources().getDrawable(R.drawable.marker_blue);
		itemizedOverlay = new SimpleItemizedOverlay(drawable, map);
		itemizedOverlay.delegate = new BalloonItemizedOverlay.BalloonItemizedOverlayDelegate() {
			
			@Override
			public void balloonDidTapAtIndex(int index) {
				// Only the first tapped index is recorded until a balloon closes, so later
				// callbacks restore the blue marker on that item.
				if (lastSelectedIndex == -1) {
					lastSelectedIndex = index;
				}
				Drawable red = 
						getResources().getDrawable(R.drawable.marker_red);
				// The red marker is centred horizontally and its bottom edge sits 17 pixels below
				// the point: a 34x50 image gets bounds -17, -33, 17, 17.
				red.setBounds(0 - red.getIntrinsicWidth() / 2,
						 		0 - red.getIntrinsicHeight() + 17,
						 		red.getIntrinsicWidth() / 2,
						 		17);
				OverlayItem overlayItem = itemizedOverlay.getItem(index);
				overlayItem.setMarker(red);
				showItemDetails(selectedItemIndex);
			}

			@Override
			public void balloonDidCloseAtIndex(int index) {
				// The index is checked because the overlay may already have been emptied by a list
				// tap or reload when the balloon closes.
				if (index < itemizedOverlay.size()) {
					OverlayItem overlayItem = itemizedOverlay.getItem(index);
					overlayItem.setMarker(drawable);
				}
				lastSelectedIndex = -1;
			}

			@Override
			public void balloonWillExitRecyledItem(int index) {
				Log.i("resellers", "last " + lastSelectedIndex);
				if (lastSelectedIndex != -1) {
					OverlayItem overlayItem = itemizedOverlay.getItem(lastSelectedIndex);
					overlayItem.setMarker(drawable);
				}
				lastSelectedIndex = -1;
			}
		};
		hideLoading();
		if (vector.size() > 0) {
			PRItem item = vector.elementAt(0);
			float lat = Float.parseFloat(item.getNonNilItem("r_latitude", "0.0"));
			float lon = Float.parseFloat(item.getNonNilItem("r_longitude", "0.0"));
			GeoPoint _point = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
			mapController.animateTo(_point);
		}
	}
	
	/**
	 * Builds one marker per reseller in vector on a worker thread, then posts code "3", which
	 * hides the loading dialog and centres on the first reseller.
	 */
	private void loadPoints() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				PRItem item;
				Message msg = handler.obtainMessage();
				int vectSize = vector.size();
				for (int itr = 0; itr < vectSize; itr++) {
					item = vector.elementAt(itr);
					float lat = Float.parseFloat(item.getNonNilItem("r_latitude", "0.0"));
					float lon = Float.parseFloat(item.getNonNilItem("r_longitude", "0.0"));
					GeoPoint _point = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
					OverlayItem overlayItem = new OverlayItem(_point, item.getNonNilItem("ragione_sociale"), item.getNonNilItem("_details_"));
					itemizedOverlay.addOverlay(overlayItem);
				}
				mapOverlays.add(itemizedOverlay);
				msg.obj = "3";
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * An open dialog is dismissed first so the field only ever refers to one visible progress
	 * dialog.
	 */
	private void showLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = 
				ProgressDialog.show(_context, "", PRTranslations.getTranslationForKey(_context, "__trans_loading__"), true);
		dialog.show();
	}
	
	/**
	 * Safe to call when nothing is showing, so failures and reloads can call it unconditionally.
	 */
	private void hideLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * The first call after the list is shown builds the panel, swaps the list out and reveals the
	 * back and direction buttons; later calls reuse the panel and only load the new item.
	 */
	private void showItemDetails(int index) {
		selectedItemIndex = index;
		txtTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_details__"));
		if (detail == null) {
			btnBack.setVisibility(View.VISIBLE);
			btnDirection.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			detail = new PRResellerDetail(_context);
			detail.delegate = new PRResellerDetail.PRResellerDetailDelegate() {
				
				// A route request from the detail panel goes through the direction button, so both
				// paths share the same location checks and loading dialog.
				public void resellerDetailWillCreateRoute(PRResellerDetail aResellerDetail) {
					btnDirection.performClick();
				}
			};
			detail.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			holder.addView(detail);
			PRItem item = vector.elementAt(index);
			detail.loadItem(item);
		}
		else {
			PRItem item = vector.elementAt(index);
			detail.loadItem(item);
		}
	}

}
