/*
 * Runs the app's main screen: a tab bar switches the shared content area between a browse list,
 * search, two web pages, a reseller map, and bookmark and note dialogs, while a settings dialog
 * can start a data refresh. Each browse or search path stacks views in the content area (list,
 * collection, item details, pinch zoom) and hides the lower one instead of removing it, so exiting
 * a level shows the previous one again. Location comes from the platform LocationManager and is
 * passed on to the reseller page only while that page is open. At startup and on every resume,
 * setupConnections compares local files and database counts to decide whether to offer the
 * download. The download then runs through PRNet callbacks in a fixed chain: catalog, images,
 * technical sheets, texts, resellers.
 */
package it.para.tempotest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.widget.LinearLayout;

import com.google.android.maps.MapActivity;

import it.para.tempotest.db.PRDB;
import it.para.tempotest.net.HttpConnection.PRNetStep;
import it.para.tempotest.net.PRNet;
import it.para.tempotest.net.PRNet.PRNetInterface;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.PRTab;
import it.para.tempotest.views.PRTab.PRTabDelegate;
import it.para.tempotest.views.collections.PRCollectionList;
import it.para.tempotest.views.collections.PRCollectionList.PRCollectionListDelegate;
import it.para.tempotest.views.collections.PRItemDetails;
import it.para.tempotest.views.collections.PRItemDetails.PRItemDetailsDelegate;
import it.para.tempotest.views.collections.PRMainList;
import it.para.tempotest.views.collections.PRMainList.PRMainListSelection;
import it.para.tempotest.views.collections.PRMainList.PRMainListSelectionDelegate;
import it.para.tempotest.views.collections.PRPinchItem;
import it.para.tempotest.views.collections.PRPinchItem.PRPinchItemDelegate;
import it.para.tempotest.views.dialogs.PRListDialog;
import it.para.tempotest.views.dialogs.PRListDialog.PRListDialogDelegate;
import it.para.tempotest.views.dialogs.PRListDialog.PRListDialogType;
import it.para.tempotest.views.dialogs.PRNotes;
import it.para.tempotest.views.dialogs.PRSettings;
import it.para.tempotest.views.dialogs.PRSettings.PRSettingsDelegate;
import it.para.tempotest.views.resellers.PRResellers;
import it.para.tempotest.views.resellers.TapControlledMapView;
import it.para.tempotest.views.search.PRSearch;
import it.para.tempotest.views.search.PRSearch.PRSearchDelegate;
import it.para.tempotest.views.web.PRWeb;
import it.para.tempotest.views.web.PRWeb.PRWebDelegate;

import java.io.File;
import java.util.Date;
import java.util.Vector;

/**
 * The activity is itself a LocationListener, but onCreate and onResume call its onLocationChanged
 * directly with the last known fix; continuous updates go to a separate anonymous listener created
 * in onResume.
 */
public class PRMain extends MapActivity implements LocationListener {
	/**
	 * Stays null when onCreate finds no usable save location and returns early; onResume and
	 * onDestroy check for that.
	 */
	public PRDB DB;
	private LinearLayout content;
	private PRTab	tab;
	private PRMainList mainList;

	private PRSearch search;
	private PRResellers resellers;
	private TapControlledMapView MAP;

	
	/**
	 * Latest fix from either listener path; null until one arrives, and showResellers passes it on
	 * even when null.
	 */
	private Location userLocation;
	private boolean willUpdateData;
	private ProgressDialog progressBar;
	LocationManager locationManager;
	private LocationListener locationUpdatesListener = null;
	
	public enum PRMainPage {
		Main,
		Search,
		FengShui,
		Company,
		Resellers,
		Bookmarks,
		Notes
	}
	
	private PRMainPage page;
	private PRNet net;
	/**
	 * Root folder for downloaded data as returned by PRHelper.saveLocation; the database file and
	 * the render, schede and it folders are all checked under it.
	 */
	private String path = "";
	/**
	 * Index of the tab last handled by tabDidSelectIndex; a repeat of the same index skips
	 * rebuilding the page, and -1 makes any next selection count as new.
	 */
	private int lastSelectedTabIndex = 0;
	/**
	 * Tab to return to after a transient page closes; only the Main (0), Search (1) and Resellers
	 * (4) tabs set it.
	 */
	private int lastTabIndex = 0;
	/**
	 * One-shot flag that makes the next tab selection rebuild its page even if the index repeats;
	 * tabDidSelectIndex clears it after reading it.
	 */
	private boolean forcePersist = false;
	private PRSettings settings = null;
	
    private AlertDialog.Builder alertBuilder = null;
    private AlertDialog alertDialog = null;
    
	/**
	 * True while a bookmark or note list is open with nothing picked; the dismiss listeners use it
	 * to tell a cancel from a selection.
	 */
	boolean willCancelDialog = true;
	/**
	 * The item details view currently shown, shared by the bookmark, browse and search paths;
	 * showPinchView hides it, so it must be non-null when that runs.
	 */
	private PRItemDetails details = null;
	private PRPinchItem pinchItem = null;
	
	/**
	 * Provider chosen in onCreate with fine accuracy, or in onResume with no criteria when still
	 * null; kept across resumes.
	 */
	private String provider = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		this.MAP = new TapControlledMapView(this, "YOUR_GOOGLE_MAPS_API_KEY");
		this.MAP.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT));
		this.MAP.setClickable(true);
		
		// A failed lookup leaves the manager null, and every later location step checks for null
		// before using it.
		this.locationManager = null;
		try {
			this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE); 
		}
		catch(Exception e){
			this.locationManager = null;	
		}
		
		// The location prompt below reads its texts from the translations.
		PRTranslations.initializeTranslations(this);
		Log.i("Main", "init trans"); 
		
		boolean hasLocationServices = true;
		boolean gps_enabled = false;
		boolean network_enabled = false;
		if (this.locationManager != null){
			gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		// Services count as available when either GPS or network location is enabled; with
		// neither, the user is offered the location settings and no provider is picked here.
		hasLocationServices = (gps_enabled || network_enabled);
		
		
		if (!hasLocationServices){
			this.showEnableLocationServices();
		}
		else {
			if (this.locationManager != null){
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				// enabledOnly is true, so a provider that is switched off is not chosen. Its last
				// known location can still be null, which is checked below.
				this.provider = this.locationManager.getBestProvider(criteria, true);
				Location userLoc = this.locationManager.getLastKnownLocation(provider);
				Log.i("PRmain", "get location " + provider);
				if (userLoc != null) {
					// The last known fix is fed through the activity's own listener method, so
					// userLocation is set before any page needs it.
					this.onLocationChanged(userLoc);
				}
			}
		
		}
		
		this.lastSelectedTabIndex = 0;
		this.lastTabIndex = 0;
		
		this.page = PRMainPage.Main;
		// An empty string or a path that is not an existing directory makes
		// PRHelper.initializeSaveLocation run once more before giving up.
		this.path = PRHelper.saveLocation(this);
		
		boolean pathFound = false;
		File test = new File(this.path);
		if (test.exists() && test.isDirectory()) pathFound = true;
		// On failure onCreate returns after the alert, so the database, tab delegate and content
		// area are never set up; onResume then skips setupConnections because DB is null.
		if ((this.path.length() == 0 || !pathFound) && !PRHelper.initializeSaveLocation(this)){
			PRHelper.createAlertMessage(this, "PARA", "No available media or insuficient free space. Must have atleast 200MB");
			return;
		}
		
		this.DB = new PRDB(this, "parav6.db", null, 1);
		
		this.tab = (PRTab)this.findViewById(R.id.main_tab);
		// Tab indexes map to pages as 0 main list, 1 search, 2 company, 3 feng shui, 4 resellers,
		// 5 bookmarks, 6 notes; indexes 5 and 6 only open dialogs and leave the content area as it
		// was.
		this.tab.delegate = new PRTabDelegate() {
			
			public void tabDidSelectIndex(PRTab aTab, int index) {
				// Tapping the tab already selected does not rebuild its page. For example, with
				// lastSelectedTabIndex 1, selecting 1 again keeps the current search view and its
				// state.
				boolean willPersist = true;
				if (lastSelectedTabIndex == index){
					willPersist = false;
				}
				
				if (forcePersist){
					willPersist = true;
					forcePersist = false;
				}
				
				lastSelectedTabIndex = index;
				
				if (index == 0){
					page = PRMainPage.Main;
					// Only Main, Search and Resellers record themselves as the tab to come back
					// to; the other pages return the bar to one of these when they close.
					lastTabIndex = 0;
					if (willPersist){
						addMainList();
					}
				}
				else if (index == 1){
					page = PRMainPage.Search;
					lastTabIndex = 1;
					if (willPersist){
						addSearchPage();
					}
				}
				else if (index == 2){
					page = PRMainPage.Company;
					if (willPersist){
						showCompany();	
					}
				}
				else if (index == 3){
					page = PRMainPage.FengShui;
					if (willPersist){
						showFengShui();
					}
				}
				else if (index == 4){
					lastTabIndex = 4;
					page = PRMainPage.Resellers;
					if (willPersist){
					showResellers();
					}
				}
				else if (index == 5){
					page = PRMainPage.Bookmarks;
					
					// Reset before each list opens so that a plain dismiss, with nothing picked,
					// moves the tab bar back to lastTabIndex.
					willCancelDialog = true;
					
					PRListDialog dialog = new PRListDialog(PRMain.this);
					dialog.db = DB;
					dialog.loadType(PRListDialogType.Bookmarks);
					dialog.show();
					dialog.delegate = new PRListDialogDelegate() {
						
						public void listDialogDidSelectItemIndex(PRListDialog aDialog,
								int aIndex, Vector<PRItem> aItems) {
							// Cleared before the dialog is dismissed below, so the dismiss
							// listener sees a selection and leaves the tab bar alone.
							willCancelDialog = false;
							content.removeAllViews();
							details = new PRItemDetails(PRMain.this);
							details.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
							details._act = PRMain.this;
							content.addView(details);
							details.db = DB;
							details.loadItems(aItems, aIndex);
							details.delegate = new PRItemDetailsDelegate() {
								
								public void itemDetailsWillExit(
										PRItemDetails aItemDetails) {
									// Needed because the next two lines make the reselected index
									// equal lastSelectedTabIndex. For example, with lastTabIndex
									// 0, the main list would otherwise not be re-added to the
									// content area that was cleared when the bookmark opened.
									forcePersist = true;
									content.removeView(details);
									details = null;
									lastSelectedTabIndex = lastTabIndex;
									tab.setSelectedIndex(lastTabIndex);
								}

								
								public void itemDetailsShowPezzaZoom(PRItem aItemDetails) {
									showPinchView(aItemDetails);
								}
								
							};
							aDialog.dismiss();
						}
					};
					dialog.setOnDismissListener(new OnDismissListener() {
						
						public void onDismiss(DialogInterface dialog) {
							// Restores the previous tab only when the list was closed without a
							// pick; after a pick, details is set and the bookmark view owns the
							// content area.
							if (details == null && willCancelDialog){
								lastSelectedTabIndex = lastTabIndex;
								tab.setSelectedIndex(lastTabIndex);
							}
							
						}
					});
					
				}
				else if (index == 6){
					page = PRMainPage.Notes;
					
					willCancelDialog = true;
					
					PRListDialog dialog = new PRListDialog(PRMain.this);
					dialog.db = DB;
					dialog.loadType(PRListDialogType.Notes);
					dialog.show();
					dialog.delegate = new PRListDialogDelegate() {
						
						public void listDialogDidSelectItemIndex(PRListDialog aDialog,
								int aIndex, Vector<PRItem> aItems) {
							// The list is dismissed while willCancelDialog is still true, so its
							// dismiss listener restores the previous tab before the notes dialog
							// opens on top of it.
							aDialog.dismiss();
							PRItem item = aItems.elementAt(aIndex);
							PRNotes notes = new PRNotes(PRMain.this);
							notes.db = DB;
							notes.show();
							notes.loadWithID(item);
						}
					};
					dialog.setOnDismissListener(new OnDismissListener() {
						
						public void onDismiss(DialogInterface dialog) {
							
							if (willCancelDialog){
								lastSelectedTabIndex = lastTabIndex;
								tab.setSelectedIndex(lastTabIndex);
							}
						}
					});
				}
				
				
			}

			
			public void tabDidSelectSettings(PRTab aTab) {
				// Settings is a dialog, but the content area is cleared first; forcePersist then
				// makes the tab restored on dismiss rebuild its page.
				content.removeAllViews();
				tab.setSelectedTab("-1");
				forcePersist = true;
				
				settings = new PRSettings(PRMain.this);
				settings.delegate = new PRSettingsDelegate() {
					
					public void settingDidChangeLanguage(PRSettings aSettings) {
						tab.changeTranslations();
					}

					
					public void settingsWillNotifyDataUpdate(PRSettings aSettings) {
						
						willUpdateData = true;
						AlertDialog.Builder builder = new AlertDialog.Builder(PRMain.this);
						builder.setPositiveButton(PRTranslations.getTranslationForKey(PRMain.this,"__trans_ok__"), new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
				                    dialog.dismiss();
				                    // Starts the same download chain as the first-run prompt,
				                    // including its timestamp check on the local database.
				                    PRMain.this.startDownloads();
				               }
				        });
						
						
						
						builder.setNegativeButton(PRTranslations.getTranslationForKey(PRMain.this, "__trans_cancel__"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							}
						});
						
						builder.setTitle("PARA");
						builder.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_start_the_download__"));
						AlertDialog dialog = builder.create();
						dialog.show();

					}
				};
				settings.show();
				settings.setOnDismissListener(new OnDismissListener() {
					
					// Dismissing settings always returns to the last page tab and drops the
					// reference, so the download finish step only refreshes settings that are
					// still open.
					public void onDismiss(DialogInterface dialog) {
						lastSelectedTabIndex = lastTabIndex;
						tab.setSelectedIndex(lastTabIndex);
						settings = null;
					}
				});
			}
		};
		
		// Assigned after the delegate is set; the delegate only reads content later, when a tab is
		// tapped, by which time it is set.
		this.content = (LinearLayout) this.findViewById(R.id.prmain_content);
		this.tab.changeTranslations();
		this.addMainList();
		
		// Runs once here and again from onResume, which follows onCreate, so the first start
		// passes through it twice; showStartMessage keeps this from opening two prompts.
		this.setupConnections();
		
	}
	
	  @Override
	  protected void onResume() {
	    super.onResume();

	    if (this.locationManager != null) {
	    	if (this.provider == null){
				// When onCreate picked no provider, or skipped the lookup because location
				// services were off, the best enabled provider is chosen here with no accuracy
				// requirement.
				Criteria criteria = new Criteria();
	    		this.provider = this.locationManager.getBestProvider(criteria, true);
	    	}
	    	
	    	if (this.provider != null){
		    	Log.i("Main", "******location provider " + this.provider);
		    	
		    	// Any listener left from an earlier resume is unregistered before a new one is
		    	// made, so only one update listener is ever registered.
		    	if (this.locationUpdatesListener != null) {
		    		this.locationManager.removeUpdates(this.locationUpdatesListener);
		    	}
		    	this.locationUpdatesListener = new LocationListener() {
		
		    			public void onLocationChanged(Location location) {
		    				userLocation = location; 
		    				double lat = location.getLatitude();
		    				double lon = location.getLongitude();
		    				Log.i("PRMain", "Location change lat " + lat + " lon " + lon + "");
		
		    			    if (page == PRMain.PRMainPage.Resellers){
		    			    	resellers.setNewLocation(userLocation);
		    			    }
		    			}
		    			
		    			public void onProviderDisabled(String provider) {
		    				Log.i("PRMain", "provider disabled " + provider + "");
		    			}
		    			
		    			public void onProviderEnabled(String provider) {
		    				Log.i("PRMain", "provider enabled " + provider + "");
		    			}
		    			
		    			public void onStatusChanged(String provider, int status, Bundle extras) {
		    				Log.i("PRMain", "provider status change " + provider + "");
		    			}
		    		};
		    	// Updates go to the anonymous listener, which mirrors the activity's own
		    	// onLocationChanged logic.
		    	this.locationManager.requestLocationUpdates(
		    			this.provider,
		    			400, // 400 ms
		    			1, // 1 metre
		    			this.locationUpdatesListener);
				
			    Location userLoc = locationManager.getLastKnownLocation(this.provider);
			    if (userLoc != null){
			    	Log.i("Main", "has location");
			    	
			    	this.onLocationChanged(userLoc);
			    }
			    else {
			    	Log.i("Main", "no location");
			    }
	    	}
	    	else Log.i("Main", "****no location provider ");
	    }
	    
	    // Without a save location onCreate stopped at its alert and opened no database.
	    if (this.DB != null) this.setupConnections();
	  }
	  
	  @Override
	  protected void onPause() {
	    super.onPause();

	    if (this.locationManager != null) {
	    	locationManager.removeUpdates(this);
	    	// Clearing the field makes the next onResume create and register a fresh listener.
	    	if (this.locationUpdatesListener != null) {
	    		locationManager.removeUpdates(this.locationUpdatesListener);
	    		this.locationUpdatesListener = null;
	    	}
	    }
	  }
	  
	/**
	 * Non-cancelable prompt offering the system location settings screen; closing it leaves the
	 * app running without a provider chosen in onCreate.
	 */
	private void showEnableLocationServices() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
     // set title
		alertDialogBuilder.setTitle("PARA");
 
     // set dialog message
     alertDialogBuilder
         .setMessage(PRTranslations.getTranslationForKey(this, "__enable_location_services__") )
         .setCancelable(false)
         .setPositiveButton(PRTranslations.getTranslationForKey(this, "__trans_settings__"),new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog,int id) {
                 // close the dialog and open the location settings
            	 dialog.cancel();
     
                     Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                     startActivity(intent);
             }
           })
         
         .setNegativeButton("Close",new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog,int id) {
                 // if this button is clicked, just close
                 // the dialog box and do nothing
                 dialog.cancel();
             }
         });
 
     // create alert dialog
     AlertDialog alertDialog = alertDialogBuilder.create();
 
     // show it
     alertDialog.show();
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the search page reacts to rotation; search is non-null here because page becomes
		// Search only when addSearchPage has run or search was already shown.
		if (this.page == PRMain.PRMainPage.Search){
			this.search.changeOrientation(newConfig.orientation);
		}
	}
	
	/**
	 * Builds a new top-level list each time it is called, discarding any views stacked in the
	 * content area.
	 */
	private void addMainList() {
		this.content.removeAllViews();
		
		this.mainList = new PRMainList(this);
		this.mainList.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
		
		this.mainList.delegate = new PRMainListSelectionDelegate() {
			
			public void mainListDidSelect(PRMainList aList,
					PRMainListSelection selection) {
				// The main list is hidden, not removed, so collectionListWillExit can show the
				// same instance again without rebuilding it.
				mainList.setVisibility(LinearLayout.GONE);
				final PRCollectionList collectionList = new PRCollectionList(PRMain.this);
				collectionList.db = DB;
				collectionList.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
				content.addView(collectionList);
				collectionList.loadItems(selection);
				
				collectionList.delegate = new PRCollectionListDelegate() {
					
					public void collectionListDidSelectItem(
							PRCollectionList aCollectionList,
							Vector<PRItem> aItems, int aIndex) {
						// Same stacking as above: the collection list stays in the content area,
						// hidden, under the item details view.
						aCollectionList.setVisibility(LinearLayout.GONE);
						
						details = new PRItemDetails(PRMain.this);
						details.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
						details._act = PRMain.this;
						content.addView(details);
						details.db = DB;
						details.loadItems(aItems, aIndex);
						details.delegate = new PRItemDetailsDelegate() {
							
							public void itemDetailsWillExit(
									PRItemDetails aItemDetails) {
								// Exiting details reveals the hidden collection list; no tab
								// change is involved on this path.
								content.removeView(details);
								collectionList.setVisibility(LinearLayout.VISIBLE);
								details = null;
							}

							
							public void itemDetailsShowPezzaZoom(PRItem aItemDetails) {
								showPinchView(aItemDetails);
							}
						};
					}
					
					
					public void collectionListWillExit(
							PRCollectionList aCollectionList) {
						// Removes only the collection list, leaving the main list instance in
						// place to be made visible again.
						content.removeView(collectionList);
						mainList.setVisibility(LinearLayout.VISIBLE);
					}
				};
			}
		};
		
		this.content.addView(this.mainList);
	}
	
	
	/**
	 * Sets page itself, so it is correct even when called directly; the search view is rebuilt on
	 * each call.
	 */
	private void addSearchPage(){
		this.page = PRMainPage.Search;
		this.content.removeAllViews();
		
		this.search = new PRSearch(this);
		this.search.db = this.DB;
		this.search.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
		this.content.addView(this.search);
		
		search.delegate = new PRSearchDelegate() {
			
			// Details open over the hidden search view, starting at startIndex within the given
			// result list.
			public void searchWillOpenItemDetails(PRSearch aSearch, Vector<PRItem> aItems, int startIndex) {
				search.setVisibility(LinearLayout.GONE);
				
				details = new PRItemDetails(PRMain.this);
				details.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
				details._act = PRMain.this;
				content.addView(details);
				details.db = DB;
				details.loadItems(aItems, startIndex);
				details.delegate = new PRItemDetailsDelegate() {
					
					public void itemDetailsWillExit(
							PRItemDetails aItemDetails) {
						content.removeView(details);
						search.setVisibility(LinearLayout.VISIBLE);
						details = null;
					}

					
					public void itemDetailsShowPezzaZoom(PRItem aItemDetails) {
						showPinchView(aItemDetails);
					}
				};
				
			}
		};
		
	}
	
	/**
	 * Adds the zoom view above the current details view, which is hidden and shown again when the
	 * zoom view exits.
	 */
	private void showPinchView(PRItem aItemDetails) {
		details.setVisibility(LinearLayout.GONE);
		pinchItem = new PRPinchItem(this);
		pinchItem.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
		pinchItem._act = PRMain.this;
		content.addView(pinchItem);
		
		pinchItem.loadItem(aItemDetails);
		pinchItem.delegate = new PRPinchItemDelegate() {
			
			public void itemDetailsWillExit(
					PRPinchItem aItemDetails) {
				content.removeView(pinchItem);
				details.setVisibility(LinearLayout.VISIBLE);
				pinchItem = null;
			}
		};
	}
	
	/**
	 * Shows a web page that closes itself through webWillExit rather than through the tab bar.
	 */
	private void showFengShui(){
		this.content.removeAllViews();
		PRWeb webView = new PRWeb(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
		this.content.addView(webView);
		webView.load(PRWeb.PRWebLoadType.FengShui);
		webView.delegate = new PRWebDelegate() {
			
			public void webWillExit(PRWeb aWeb) {
				// -1 matches no tab index, so the tab set on the next line counts as a new
				// selection and its page is rebuilt in the now empty content area.
				lastSelectedTabIndex = -1;
				content.removeView(aWeb);
				tab.setSelectedIndex(lastTabIndex);
			}
		};
	}
	
	
	/**
	 * Same flow as showFengShui, loading the company page instead.
	 */
	private void showCompany() {
		this.content.removeAllViews();
		PRWeb webView = new PRWeb(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
		this.content.addView(webView);
		webView.load(PRWeb.PRWebLoadType.Company);
		webView.delegate = new PRWebDelegate() {
			
			public void webWillExit(PRWeb aWeb) {
				lastSelectedTabIndex = -1;
				content.removeView(aWeb);
				tab.setSelectedIndex(lastTabIndex);
			}
		};
	}

	
	/**
	 * The map view is created once in onCreate and handed to each new PRResellers.
	 */
	private void showResellers(){
		
		// It is detached from its previous parent first, because an Android view that already has
		// a parent cannot be added to another one.
		if (this.MAP.getParent() != null) {
			final LinearLayout parent = (LinearLayout) this.MAP.getParent();
			parent.removeView(this.MAP);
		}
		
		this.content.removeAllViews();
		this.resellers = new PRResellers(this);
		this.resellers.db = this.DB;
		this.resellers.map = MAP;
		this.resellers.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f));
		this.content.addView(this.resellers);
		this.resellers.loadResellers();
		// Passes the latest fix, which is null if no location has arrived yet; later fixes arrive
		// through onLocationChanged while this page is open.
		this.resellers.setNewLocation(this.userLocation);
		
	}
	
	/**
	 * Creates the PRNet with its callbacks on the first call only, so a download running across a
	 * pause and resume keeps its object, then decides whether local data is complete enough to
	 * skip the download prompt.
	 */
	private void setupConnections(){
		// The callbacks below drive the download chain: netDidFinishItem starts the file for the
		// current step, netDidReceiveData reports its progress, and netDidFinish moves to the next
		// step.
		if (this.net == null) this.net = new PRNet(new PRNetInterface() {
			
			
			public void netDidFinishWithItems(PRNet aNet, Vector<PRItem> aItems) {
				
			}
			
			
			// The progress message shows the current step and the fraction as a percentage with
			// two decimals. For example, percent 0.4567 is shown as "45.67%".
			public void netDidReceiveData(PRNet aNet, float percent) {
				
				if (aNet._step == PRNetStep.Catalogs){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_catalog__") + "... " + String.format("%.2f", percent * 100) + "%");
				}
				else if (aNet._step == PRNetStep.Images){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_images__") + "... " + String.format("%.2f", percent * 100) + "%");
				}
				else if (aNet._step == PRNetStep.PDF){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_technical_sheets__") + "... " + String.format("%.2f", percent * 100) + "%");
				}
				else if (aNet._step == PRNetStep.Text){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_company_text__") + "... " + String.format("%.2f", percent * 100) + "%");
				}
				else if (aNet._step == PRNetStep.Resellers){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_resellers_text__") + "... " + String.format("%.2f", percent * 100) + "%");
				}
				
			}
			
			
			// Each step's item supplies its file url and its byte size as text, and both are
			// handed to net.downloadData with this activity as context.
			public void netDidFinishItem(PRNet aNet, PRItem item) {
				boolean localtest = false;
				String localurl = "http://192.168.10.25/para/";
				if (aNet._step == PRNetStep.Catalogs){
					// A size that is not a decimal integer throws NumberFormatException from
					// Integer.parseInt.
					int size = Integer.parseInt(item.getNonNilItem("size"));
					String url = item.getNonNilItem("url");
					if (localtest){
						Log.i("Main", " catalog url " + url);
						net.downloadData(localurl + "paracatexport.zip", PRMain.this,size);
					}
					else {
						net.downloadData(url, PRMain.this,size);
					}
					
				}
				else if (aNet._step == PRNetStep.Images){
					String url = item.getNonNilItem("url");
					int size = Integer.parseInt(item.getNonNilItem("size"));
					if (localtest){
						Log.i("Main", " images url " + url);
						net.downloadData(localurl + "media.zip",PRMain.this,size);
					}
					else {
						net.downloadData(url,PRMain.this,size);
					}
					
				}
				else if (aNet._step == PRNetStep.PDF){
					String url = item.getNonNilItem("url");
					int size = Integer.parseInt(item.getNonNilItem("size"));
					if (localtest){
						Log.i("Main", " pdf url " + url);
						net.downloadData(localurl + "schede.zip",PRMain.this,size);
					}
					else {
						net.downloadData(url,PRMain.this,size);
					}
					
				}
				else if (aNet._step == PRNetStep.Text){
					String url = item.getNonNilItem("url");
					int size = Integer.parseInt(item.getNonNilItem("size"));
					if (localtest){
						Log.i("Main", " text url " + url);
						net.downloadData(localurl + "testi.zip",PRMain.this,size);
					}
					else {
						net.downloadData(url,PRMain.this,size);
					}
					
				}
				else if (aNet._step == PRNetStep.Resellers){
					String url = item.getNonNilItem("url");
					int size = Integer.parseInt(item.getNonNilItem("size"));
					if (localtest){
						Log.i("Main", " text url " + url);
						net.downloadData(localurl + "parareseller.zip",PRMain.this,size);
					}
					else {
						net.downloadData(url,PRMain.this,size);
					}
					
				}
			}			
			
			public void netDidFinish(PRNet aNet) {
				// The bar's maximum is 5, one unit per step, so after Catalogs, Images, PDF, Text
				// and Resellers it reads 5 of 5.
				progressBar.setProgress(progressBar.getProgress() + 1);
				
				if (aNet._step == PRNetStep.Catalogs){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_catalog__") + "... ");
				}
				else if (aNet._step == PRNetStep.Images){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_images__") + "... ");
				}
				else if (aNet._step == PRNetStep.PDF){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_technical_sheets__") + "... ");
				}
				else if (aNet._step == PRNetStep.Text){
					progressBar.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_company_text__") + "... ");
				}
				
				// Each finished step starts the next: catalog, then images, PDFs, texts and
				// resellers. Each passes the timestamp saved under its key, or an empty one when
				// the folder that step fills is missing.
				if (aNet._step == PRNetStep.Catalogs){
					String timeStamp = PRHelper.getSavedValue("__images__", PRMain.this);
					File test = new File(PRHelper.saveLocation(PRMain.this) + "render");
					if (!test.exists() || !test.isDirectory()){
						timeStamp = "";
						Log.i("main", "ignore images timestamp -- " + timeStamp);
					}
					Log.i("main", "get images -- " + timeStamp);
					net.updateImages(timeStamp);
				}
				else if (aNet._step == PRNetStep.Images){
					String timeStamp = PRHelper.getSavedValue("__pdf__", PRMain.this);
					File test = new File(PRHelper.saveLocation(PRMain.this) + "schede");
					if (!test.exists() || !test.isDirectory()){
						timeStamp = "";
						Log.i("main", "ignore pdf timestamp -- " + timeStamp);
					}
					Log.i("main", "get pdfs -- " + timeStamp);
					net.updatePDFs(timeStamp);
				}
				else if (aNet._step == PRNetStep.PDF){
					String timeStamp = PRHelper.getSavedValue("__text__", PRMain.this);
					File test = new File(PRHelper.saveLocation(PRMain.this) + "it");
					if (!test.exists() || !test.isDirectory()){
						timeStamp = "";
						Log.i("main", "ignore text timestamp -- " + timeStamp);
					}
					Log.i("main", "get text -- " + timeStamp);
					net.updateTexts(timeStamp);
				}
				else if (aNet._step == PRNetStep.Text){
					String timeStamp = PRHelper.getSavedValue("__resellers__", PRMain.this);
					
					// Resellers live in the database, not a folder, so an empty reseller table is
					// what discards the saved timestamp.
					if (DB.numberOfResellers() == 0) {
						timeStamp = "";
						Log.i("main", "ignore resellers timestamp -- " + timeStamp);
					}
					Log.i("main", "get resellers -- ");
					net.updateResellers(timeStamp);
					
				}
				else if (aNet._step == PRNetStep.Resellers){
					
					// Last step: closes the loader, records success and the current date through
					// PRHelper, and refreshes the settings dialog if it is still open.
					progressBar.dismiss();
					progressBar = null;
					PRHelper.setDownloadSucessKey(PRMain.this, true);
					PRHelper.setDownloadDate(PRMain.this, new Date());
					
					if (settings != null){
						settings.updateSettings();
					}
					
				}
			}
			
			
			// Any failure closes the loader and shows the no-connection alert, whose OK button
			// offers the download again.
			public void netDidFail(PRNet aNet) {

				if (progressBar != null) {
					progressBar.dismiss();
					progressBar = null;	
				}
				
				showNoConnection();
			}
		},this.DB);
		
		// Set on every call, including when the existing PRNet is reused.
		this.net._context = this;
		
		// Starts true and is cleared only by a database file that holds items. For example, with a
		// filled database, all three folders present and at least one reseller, no prompt appears;
		// a single missing folder brings it back.
		boolean downloadCatalog = true;
		File test = new File(this.path, "parav6.db");
		if (test.exists()){
			Log.i("Main", "database exists");
			if (this.DB.numberOfItems() > 0){
				downloadCatalog = false;
			}
		}
		else {
			this.DB = new PRDB(this, "parav6.db", null, 1);
			downloadCatalog = false;
		}
		
		// The render, schede and it folders are filled by the images, PDF and text steps, so any
		// missing folder calls for a download.
		test = new File(PRHelper.saveLocation(this) + "render");
		if (!test.exists() || !test.isDirectory()){
			downloadCatalog = true;
		}
		
		test = new File(PRHelper.saveLocation(this) + "schede");
		if (!test.exists() || !test.isDirectory()){
			downloadCatalog = true;
		}
		
		test = new File(PRHelper.saveLocation(this) + "it");
		if (!test.exists() || !test.isDirectory()){
			downloadCatalog = true;
		}
		
		if (this.DB.numberOfResellers() == 0){
			downloadCatalog = true;
		}
		
		
		// The save location is read again on every call, and an empty or missing directory also
		// asks for a download.
		this.path = PRHelper.saveLocation(this);
		boolean pathFound = false;
		test = new File(this.path);
		if (test.exists() && test.isDirectory()) pathFound = true;
		if (this.path.length() == 0 || !pathFound) downloadCatalog = true;
		
		if (downloadCatalog){
			this.showStartMessage();
			
		}
		
	}
	
	/**
	 * Opens at most one start prompt at a time and none while the loader is showing, so the double
	 * call at startup and the retry after a failure do not stack dialogs.
	 */
	private void showStartMessage() {
		if ((alertDialog == null || !alertDialog.isShowing()) && (progressBar == null || !progressBar.isShowing())){
	        alertBuilder = new AlertDialog.Builder(PRMain.this);
	        alertBuilder.setPositiveButton(PRTranslations.getTranslationForKey(PRMain.this,"__trans_ok__"), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.dismiss();
	                    PRMain.this.startDownloads();
	                }
	           });

	        alertBuilder.setTitle("PARA");
	        alertBuilder.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_start_the_download__"));
	        alertDialog = alertBuilder.create();
	        alertDialog.setCancelable(false);
	        // Clearing the field on dismiss lets a later call build a new prompt.
	        alertDialog.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					alertDialog = null;
				}
			});
	        alertDialog.show();
		}
	}
	
	/**
	 * The alert cannot be cancelled; its only button returns to the start prompt, so the user is
	 * asked again until a download is started.
	 */
	private void showNoConnection(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PRMain.this);
		builder.setPositiveButton(PRTranslations.getTranslationForKey(PRMain.this,"__trans_ok__"), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    PRMain.this.showStartMessage();
               }
        });

        builder.setTitle("PARA");
        builder.setMessage(PRTranslations.getTranslationForKey(PRMain.this, "__trans_requires_internet_connectivity__"));

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
	}
	
	/**
	 * The loader is shown before the first request, so callbacks that update progressBar find it
	 * set.
	 */
	private void startDownloads(){
    	this.showLoader();
		String timeStamp = PRHelper.getSavedValue("__catalog__", this);
		
		boolean ignoreTimestamp = false;
		File test = new File(this.path, "parav6.db");
		// An empty timestamp is sent for the catalog when the database file is missing or holds no
		// items, instead of the saved one.
		if (!test.exists() || this.DB.numberOfItems() <= 0 ){
			Log.i("Main", "no database file ignore timestamp " + timeStamp);
			ignoreTimestamp = true;
		}
		
		if (ignoreTimestamp){
			timeStamp = "";	
		}
		
		this.net.updateCatalog(timeStamp);
	}

	/**
	 * The maximum of 5 matches the five steps counted in netDidFinish.
	 */
	private void showLoader() {
		this.progressBar = new ProgressDialog(this);
		this.progressBar.setCancelable(false);
		this.progressBar.setMessage("");
		this.progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		this.progressBar.setProgress(0);
		this.progressBar.setMax(5);
		this.progressBar.show();
	}
	
    /**
     * Returns true with no items added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
        return true;
    }
    
	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate or reopened in setupConnections, if any.
		if (this.DB != null) this.DB.close();
		super.onDestroy();
	}
	
	/**
	 * MapActivity requires this answer; no route is ever drawn.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}


	/**
	 * The reseller page is the only page updated live; on other pages the fix is just stored for
	 * when resellers opens.
	 */
	public void onLocationChanged(Location location) {
		this.userLocation = location; 
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		Log.i("PRMain", "Location change lat " + lat + " lon " + lon + "");

	    if (this.page == PRMain.PRMainPage.Resellers){
	    	this.resellers.setNewLocation(this.userLocation);
	    }
	}


	/**
	 * Provider events are only logged; switching providers happens only when onResume picks one.
	 */
	public void onProviderDisabled(String provider) {
		Log.d("Provider disabled", provider);
		
	}


	public void onProviderEnabled(String provider) {
	    Log.d("Provider enabled", provider);
		
	}


	public void onStatusChanged(String provider, int status, Bundle extras) {
	    Log.d("Provider status changed", provider);
		
	}
	
}
