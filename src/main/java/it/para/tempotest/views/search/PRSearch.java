/*
 * Builds an article search panel with a tab pair that switches between an application grid and a
 * scroll pane. The scroll pane holds color swatches, pattern tiles and two feature checkboxes, and
 * the panel also has a code field and a results grid. Color and pattern taps toggle indices in two
 * vectors and rebuild their rows, while application taps toggle indices kept by the grid adapter.
 * The search button turns all selections, the checkboxes, the code prefix and the language id into
 * one SQL string, runs it through db and shows the returned items. Tapping a result passes the
 * result vector and position to delegate.
 */
package it.para.tempotest.views.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRGridViewApplications;
import it.para.tempotest.adapters.PRGridviewAdapter;
import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

import java.util.Vector;

public class PRSearch extends LinearLayout{
	
	private LinearLayout container;
	private ImageButton btnBasic;
	private ImageButton btnAdv;
	private LinearLayout llBasic;
	private LinearLayout llAdv;
	private LinearLayout llTop;
	private LinearLayout llBottom;
	private ScrollView scroll;

	private LinearLayout llColors;
	private LinearLayout llPatterns;
	/**
	 * Indices of chosen swatches (0–13) and pattern tiles (0–5), kept in tap order; that order
	 * becomes the order of the OR terms in the query.
	 */
	private Vector<Integer> colorSelected;
	private Vector<Integer> patternSelected;
	private Vector<Integer> applicationSelected;
	
	private GridView grid;
	
	private CheckBox chkImp;
	private CheckBox chkIgni;
	
	private PRGridViewApplications adapter;
	
	private ImageView imgNoSearch;
	private EditText txtText;
	private LinearLayout llGridHolder;
	private GridView searchGrid;
	private TextView txtNumSearches;
	/**
	 * Items from the latest search; replaced as a whole on each run and handed both to the results
	 * adapter and to the delegate.
	 */
	private Vector<PRItem> searches;
		
	private Context _context;
	
	/**
	 * Must be assigned by the owner before searching; while it is null the search button only
	 * logs.
	 */
	public PRDB db = null;
	/**
	 * Optional; notified when a result cell is tapped.
	 */
	public PRSearchDelegate delegate = null;
	
	public PRSearch(Context context) {
	    super(context);
	    _context = context;
	    init();
	  }
	
	public PRSearch(Context context, AttributeSet attrs) {    
	    super(context, attrs);
	    _context = context;
	    init();
	  }
	
	@SuppressLint("NewApi") public PRSearch(Context context, AttributeSet attrs, int defStyle) {    
	    super(context, attrs, defStyle);
	    _context = context;
	    init();
	  }
	
	/**
	 * Inflates pr_search into this layout first, because every findViewById below looks up
	 * children of that inflated tree. The tab listeners read container and scroll, which are
	 * assigned further down, so they rely on no tab click arriving before init returns.
	 */
	private void init() {
		
		inflate(_context, R.layout.pr_search, this);
		
		btnBasic = (ImageButton) findViewById(R.id.pr_search_btn_app);
		btnAdv = (ImageButton) findViewById(R.id.pr_search_btn_advance);
		
		TextView txtTitle = (TextView) findViewById(R.id.pr_search_txt_title);
		txtTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_search_by_code__"));
		txtTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Light));
		txtTitle.setTextColor(Color.argb(255, 161, 157, 130));
		
		TextView txtSubTitle = (TextView) findViewById(R.id.pr_search_txt_sub_title);
		txtSubTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_advance_search__"));
		txtSubTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Light));
		txtSubTitle.setTextColor(Color.argb(255, 161, 157, 130));
		
		final TextView txtApplications = (TextView) findViewById(R.id.pr_search_txt_applications);
		txtApplications.setText(PRTranslations.getTranslationForKey(_context, "__trans_applications__"));
		txtApplications.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		txtApplications.setTextColor(Color.BLACK);
		
		final TextView txtAdvance = (TextView) findViewById(R.id.pr_search_txt_advance);
		txtAdvance.setText(PRTranslations.getTranslationForKey(_context, "__trans_features__"));
		txtAdvance.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		txtAdvance.setTextColor(Color.WHITE);
		
		llBasic= (LinearLayout) findViewById(R.id.pr_search_ll_app);
		llAdv = (LinearLayout) findViewById(R.id.pr_search_ll_adv);
		llTop = (LinearLayout) findViewById(R.id.pr_search_ll_top_holder);
		llBottom = (LinearLayout) findViewById(R.id.pr_search_grid);
		colorSelected = new Vector<Integer>();
		patternSelected = new Vector<Integer>();
		applicationSelected = new Vector<Integer>();
		
		imgNoSearch = (ImageView) findViewById(R.id.pr_search_img_no_items);
		
		llGridHolder  = (LinearLayout) findViewById(R.id.pr_search_ll_right_panel_holder);
		searchGrid = (GridView) findViewById(R.id.pr_search_right_grid);
		txtNumSearches = (TextView) findViewById(R.id.pr_search_txt_num);
		txtNumSearches.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		txtNumSearches.setTextColor(Color.argb(255, 255, 180, 43));
		
		TextView txtFound = (TextView) findViewById(R.id.pr_search_txt_num_srches);
		txtFound.setText(PRTranslations.getTranslationForKey(_context, "__trans_article_found__"));
		txtFound.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular));
		txtFound.setTextColor(Color.LTGRAY);
		
		searches = new Vector<PRItem>();
		
		// Application tab: shows container, hides the scroll pane, and swaps the tab images and
		// label colors to mark this tab active.
		btnBasic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnBasic.setImageResource(R.drawable.btn_tab_select);
            	btnAdv.setImageResource(R.drawable.btn_tab_un_select);
            	
            	llBasic.bringToFront();
            	llBasic.invalidate();
            	llAdv.invalidate();
            	container.setVisibility(View.VISIBLE);
            	scroll.setVisibility(View.GONE);
            	
            	txtApplications.setTextColor(Color.BLACK);
        		txtAdvance.setTextColor(Color.WHITE);
            }
        });
		
		
		// Features tab: the mirror image of the application tab, showing the scroll pane instead.
		btnAdv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	btnAdv.setImageResource(R.drawable.btn_tab_select);
            	btnBasic.setImageResource(R.drawable.btn_tab_un_select);
            	
            	llAdv.bringToFront();
            	llBasic.invalidate();
            	llAdv.invalidate();
            	container.setVisibility(View.GONE);
            	scroll.setVisibility(View.VISIBLE);
            	
            	txtApplications.setTextColor(Color.WHITE);
        		txtAdvance.setTextColor(Color.BLACK);
            }
        });
		
		// The application tab starts on top, matching the initial label colors set above.
		llBasic.bringToFront();
		
		container = (LinearLayout) findViewById(R.id.pr_search_ll_container);
		
		llColors = (LinearLayout) findViewById(R.id.pr_search_ll_colors);
		llPatterns = (LinearLayout) findViewById(R.id.pr_search_ll_patterns);
		
		scroll = (ScrollView) findViewById(R.id.pr_search_scrollview);
		
		grid = (GridView) findViewById(R.id.pr_search_application_grid);
		adapter = new PRGridViewApplications(_context);
		grid.setAdapter(adapter);
		// Toggles the tapped position in the adapter's own selection; the search reads
		// adapter.selectedIndices, not applicationSelected.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	
		    	if (adapter.isIndexSelected(position)) adapter.removeIndex(position);
		    	else adapter.addIndex(position);
		    	
		    }
		});
		
		//setup colors
		setUpColors();
		TextView txtColors = (TextView) findViewById(R.id.pr_search_txt_colors);
		txtColors.setText(PRTranslations.getTranslationForKey(_context, "__trans_filter_for_color__"));
		txtColors.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		
		// setup patterns
		setUpPatterns();
		TextView txtPatterns = (TextView) findViewById(R.id.pr_search_txt_patterns);
		txtPatterns.setText(PRTranslations.getTranslationForKey(_context, "__trans_filter_for_pattern__"));
		txtPatterns.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		
		txtText = (EditText) findViewById(R.id.pr_search_txt_srch);
		txtText.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular));
		txtText.setHint(PRTranslations.getTranslationForKey(_context, "__trans_article_code__"));
		
		TextView txtCharacteristics = (TextView) findViewById(R.id.pr_search_txt_characteristics);
		txtCharacteristics.setText(PRTranslations.getTranslationForKey(_context, "__trans_features__"));
		txtCharacteristics.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		
		chkImp = (CheckBox) findViewById(R.id.pr_search_chk_imp);
		chkImp.setText(PRTranslations.getTranslationForKey(_context, "__trans_waterproof__"));
		chkImp.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		
		chkIgni = (CheckBox) findViewById(R.id.pr_search_chk_igni);
		chkIgni.setText(PRTranslations.getTranslationForKey(_context, "__trans_fireproof__"));
		chkIgni.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		
		TextView txtSearch = (TextView) findViewById(R.id.pr_search_txt_search);
		txtSearch.setText(PRTranslations.getTranslationForKey(_context, "__trans_start_the_search__"));
		txtSearch.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		txtSearch.setTextColor(Color.WHITE);
		
		final ImageButton btnSearch = (ImageButton) findViewById(R.id.pr_search_btn_search);		
        
		// Dims the button on any touch; returning false lets the click listener still fire, and
		// that listener restores full alpha.
		btnSearch.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        btnSearch.setAlpha(120);
		        return false;
		    }
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	// search motivo-----------------------------------------------------------------
            	String text = txtText.getText().toString();
            	if (text == null) text = "";
            	
            	// Each optional filter group appends "( ... ) and ", so groups chain with AND, and
            	// the final languageid term closes the WHERE without a trailing and. Example:
            	// pattern 2, color 8 and code ABC give, spacing aside, where ( lower
            	// (motivo)='righe pari' ) and ( lower(coloreprimario) = 'nero' or
            	// lower(coloresecondario) = 'nero' ) and disegnon like 'ABC%' and languageid =
            	// '…'.
            	StringBuilder sql = new StringBuilder();
            	sql.append("SELECT disegnon,logo from tbl_para where ");
            	
            	if (patternSelected.size()>0) {
            		sql.append("(");
	            	for (int itr=0; itr<patternSelected.size(); itr++) {
	            		int i = patternSelected.elementAt(itr);
	            		String val = patternForIndex(i);
	            		// patternForIndex returns a lowercased name, so comparing it with
	            		// lower(motivo) makes the match case-insensitive.
	            		sql.append(" lower (motivo)='"+val+"' ");
	            		if (itr!=patternSelected.size()-1) sql.append(" or ");
	            	}
	            	sql.append(" ) and ");
            	}
            	
            	// search color -------------------------------------------------------------------
            	if (colorSelected.size()>0) {
            		sql.append("(");
	            	for (int itr=0; itr<colorSelected.size(); itr++) {
	            		int i = colorSelected.elementAt(itr);
	            		String val = colorForIndex(i);
	            		val.toLowerCase();
	            		// A color matches when it is either the primary or the secondary color;
	            		// with several colors, all the terms are joined with or inside the one
	            		// parenthesis.
	            		sql.append(" lower(coloreprimario) = '"+val+"' or " + "lower(coloresecondario) = '"+val+"' ");
	            		if (itr!=colorSelected.size()-1) sql.append(" or ");
	            	}
	            	sql.append(" ) and ");
            	}
            	
            	
            	// search application -------------------------------------------------------------
            	if (adapter.selectedIndices.size()>0) {
            		sql.append("(");
	            	for (int itr=0; itr<adapter.selectedIndices.size(); itr++) {
	            		int i = adapter.selectedIndices .elementAt(itr).intValue();
	            		String val = applicationForIndex(i);
	            		val.toLowerCase();
	            		// The application name is written unquoted, so SQL reads it as a column
	            		// name; the term keeps rows whose column for that application is
	            		// non-empty, and several applications are OR-ed.
	            		sql.append(" length("+val+") > 0 ");
	            		if (itr!=adapter.selectedIndices.size()-1) sql.append(" or ");
	            	}
	            	sql.append(" ) and ");
            	}
            	
            	
            	// search waterproof and fireproof ------------------------------------------------
            	boolean imp = chkImp.isChecked();
            	boolean igni = chkIgni.isChecked();
            	
            	// With neither box checked this stays empty and no feature condition is added.
            	String featureClause = "";
            	if (imp == true && igni == false)featureClause = " impermeabile=1 ";
            	else if (igni == true && imp == false)featureClause = " ignifugo=1 ";
            	else if (imp == true && igni == true)featureClause = " ignifugo = 1 and impermeabile = 1 ";
            	
            	
            	// escape single quotes in the article code
        		text = text.replace("'", "''");
        		
        		if (featureClause.length()>0)sql.append(" " + featureClause + " and ");
            	// The code is a prefix match, so an empty field gives like '%' and matches every
            	// code.
            	sql.append(" disegnon like '"+text+"%' and ");
            	
            	
            	// add language id
            	sql.append(" languageid = '" + PRTranslations.dbLangIdentifier(_context) + "'");
            	
            	String stringSQL = sql.toString();
            	
            	// Restores the alpha lowered by the touch listener.
            	btnSearch.setAlpha(255);
            	
            	// Without db, the previous results, count and grid stay as they were.
            	if (db != null) {
            		searches = db.search(stringSQL);
	            	txtNumSearches.setText(""+searches.size());
            		imgNoSearch.setVisibility(View.GONE);
            		llGridHolder.setVisibility(View.VISIBLE);
            		// A new adapter is built for each search over the fresh searches vector.
            		searchGrid.setAdapter(new PRGridviewAdapter(_context, searches));
            	}
            	else Log.i("PRSearch", "DB null");
            }
        });
		
		searchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// The grid position is an index into searches.
		    	if (delegate !=null) delegate.searchWillOpenItemDetails(PRSearch.this, searches, position);
		    }
		});
		
		// Applies the split for the orientation current at construction; callers can call
		// changeOrientation again when the orientation changes.
		changeOrientation(_context.getResources().getConfiguration().orientation);
		
	}
	
	/**
	 * Splits the height between llTop and llBottom by weight (zero height plus weight): 0.5/0.5 in
	 * landscape and 0.33/0.67 otherwise. llBottom is also pulled up by a negative top margin of 6
	 * density-independent pixels.
	 */
	public void changeOrientation(int orient) {
		Resources resources = _context.getResources();
    	float scale = resources.getDisplayMetrics().densityDpi / 160f;
    	// densityDpi/160 is the dp-to-px factor; at 320 dpi the scale is 2 and the margin becomes
    	// -12 px.
    	float px = 6 * (scale);
    	
		if (orient == Configuration.ORIENTATION_LANDSCAPE) {
			llTop.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f);
			params.setMargins(0, (int) -px, 0, 0);
			llBottom.setLayoutParams( params);
			llTop.invalidate();
			llBottom.invalidate();
			
		} else {
			llTop.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.33f));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.67f);
			params.setMargins(0, (int) -px, 0, 0);
			llBottom.setLayoutParams( params);
			llTop.invalidate();
			llBottom.invalidate();
			
		}
	}
	
	
	/**
	 * Rebuilds the pattern tiles from scratch, so each toggle redraws the selection state. Six
	 * tiles are laid out three per row, giving two rows. _img, itPatterns and enPatterns must keep
	 * the same length and the same order as patternForIndex.
	 */
	private void setUpPatterns() {
		llPatterns.removeAllViews();
		LinearLayout layout = null;
		int[] _img= {	R.drawable.motivo_fantasia, 
				R.drawable.motivo_fantasiaeffettobottonato, 
				R.drawable.motivo_righepari, 
				R.drawable.motivo_stampato,
				R.drawable.motivo_unito,
				R.drawable.motivo_unitoeffettobottonato};
		
		String[] itPatterns = {
								"Fantasia",
								"Fantasia Effetto Bottonato",
								"Righe Pari",
								"Stampato",
								"Unito",
								"Unito Effetto Bottonato"
							};
		
		String[] enPatterns = {
								"Fancy",
								"Fancy with slub effect",
								"Block Stripes",
								"Printed",
								"Solid",
								"Solid with slub effect"
							};
		
		boolean english = false;
		String langIdentifier = PRTranslations.dbLangIdentifier(_context);
		// Labels are English only when the database language id is en, ignoring case; any other id
		// shows the Italian labels.
		if (langIdentifier.equalsIgnoreCase("en")) english = true;
		
		for (int itr=0; itr<_img.length; itr++) {
			if (itr % 3 ==0){
				layout = new LinearLayout(_context);
				layout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				llPatterns.addView(layout);
			}
			
			final int tg = itr;
			if (layout != null){
				LinearLayout holder = new LinearLayout(_context);
				holder.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				holder.setOrientation(LinearLayout.VERTICAL);
				
				ImageView img = new ImageView(_context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				img.setLayoutParams(params);
				int index = patternIndex(tg);
				// Unselected tiles are drawn faded (alpha 80) and selected ones opaque.
				if (index == -1 ) img.setAlpha(80);
				else img.setAlpha(255);
				img.setImageResource(_img[itr]);
				holder.addView(img);
				
				TextView txt = new TextView(_context);
				LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				txt.setLayoutParams(txtParams);
				txt.setGravity(Gravity.CENTER);
				txt.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular));
				txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				txt.setLines(2);
				if (!english) txt.setText(itPatterns[itr]);
				else txt.setText(enPatterns[itr]);
				
				holder.addView(txt);
				
				layout.addView(holder);
				
				holder.setClickable(true);
				holder.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	// Looks the index up again at tap time, since the selection may have
		            	// changed after the tile was built. remove(int) removes by position, which
		            	// is why the position from patternIndex is passed rather than the value.
		            	int index = patternIndex(tg);
		            	if (index == -1) patternSelected.add(tg);
		            	else patternSelected.remove(index);
		            	setUpPatterns();
		            }
		        });
			}
		}
		
		llPatterns.invalidate();
	}

	/**
	 * Rebuilds the swatch grid: fifteen cells, five per row in three rows, each a PRColor with a
	 * right padding of 10 dp (20 px at 320 dpi). A cell's index is also the color index that
	 * colorForIndex reads.
	 */
	private void setUpColors() {
		
		Resources resources = _context.getResources();
    	float scale = resources.getDisplayMetrics().densityDpi / 160f;
    	float px = 10 * (scale);
    	
		llColors.removeAllViews();
		LinearLayout layout = null;
		for (int x=0; x<15; x++) {
			if (x %5 == 0){
				layout = new LinearLayout(_context);
				layout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				llColors.addView(layout);
			}
			
			if (layout != null){
				
				// Cell 0 keeps this default; the chain below sets each other cell, and cell 14
				// gets 0.
				int color = 0xffffa500;
				if (x == 1) color = 0xff00ffff;
				else if (x == 2) color = 0xfff5f5dc;
				else if (x == 3) color = 0xffffffff;
				else if (x == 4) color = 0xff0000ff;
				else if (x == 5) color = 0xffffff00;
				else if (x == 6) color = 0xffbebebe;
				else if (x == 7) color = 0xffa52a2a;
				else if (x == 8) color = 0xff000000;
				else if (x == 9) color = 0xfff5fffa;
				else if (x == 10) color = 0xffffc0cb;
				else if (x == 11) color = 0xffe10000;
				else if (x == 12) color = 0xff00ff00; 
				else if (x == 13) color = 0xffee82ee;
				else if (x == 14) color = 0;
				else if (x == 15) color = 0;
				
				final int tg = x;	
				boolean sel = false;
				if (colorIndex(tg) != -1) sel = true;
				PRColor _color = new PRColor(_context, color, sel, x);
			
				_color.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				_color.setPadding(0, 0, (int) px,0);
				_color.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	// Only cells 0–13 toggle; cell 14 ignores taps, so its index never reaches
		            	// colorSelected or colorForIndex. As with patterns, remove(int) drops by
		            	// position.
		            	if (tg <=13) {
			            	int index = colorIndex(tg);
			            	if (index == -1) colorSelected.add(tg);
			            	else colorSelected.remove(index);
			            	setUpColors();
		            	}
		            }
		        });
				
				layout.addView(_color);
			}
		}
		
		llColors.invalidate();
		
	}
	
	/**
	 * Returns the position of i within colorSelected, or -1 if absent; for example, with [8, 3]
	 * colorIndex(3) is 1 and colorIndex(5) is -1.
	 */
	private int colorIndex(int i) {
		int index = -1;
		int cnt = 0;
		for (Integer itr: colorSelected) {
			if (itr.intValue() == i) {index = cnt; break;}
			++cnt;
		}
		
		return index;
	}
	
	/**
	 * The same position lookup as colorIndex, over patternSelected.
	 */
	private int patternIndex(int i) {
		int index = -1;
		int cnt = 0;
		for (Integer itr: patternSelected) {
			if (itr.intValue() == i) {index = cnt; break;}
			++cnt;
		}
		
		return index;
	}
	
	/**
	 * Maps a tile index to its lowercased Italian pattern name, in itPatterns order; 0 and any
	 * index outside 1–5 give fantasia.
	 */
	private String patternForIndex(int i) {
		String motivo = "Fantasia";
		
		if (i ==1) motivo = "Fantasia Effetto Bottonato";
		else if (i ==2) motivo = "Righe Pari";
		else if (i ==3) motivo = "Stampato";
		else if (i ==4) motivo = "Unito";
		else if (i ==5) motivo = "Unito Effetto Bottonato";
		
		return motivo.toLowerCase();
	}
	
	/**
	 * Maps an application grid position to a table column name; 0 and any index outside 1–4 fall
	 * back to tendaabracci.
	 */
	private String applicationForIndex(int index) {
		String text = "tendaabracci";
		
		if (index == 1)  text = "cappottina";
		else if (index == 2) text = "tendaacaduta";
		else if (index == 3) text = "vela";
		else if (index == 4) text = "tensostruttura";
		
		return text;
	}
	
	/**
	 * Maps a swatch index 0–13 to its lowercased Italian color name, in the cell order of
	 * setUpColors; any other index gives an empty string.
	 */
	private String colorForIndex(int i) {
		
		String color = "";
		if (i==0) color = "Arancione";
		else if (i==1) color = "Azzurro";
		else if (i==2) color = "Beige";
		else if (i==3) color = "Bianco";
		else if (i==4) color = "Blu";
		else if (i==5) color = "Giallo";
		else if (i==6) color = "Grigio";
		else if (i==7) color = "Marrone";
		else if (i==8) color = "Nero";
		else if (i==9) color = "Panna";
		else if (i==10) color = "Rosa";
		else if (i==11) color = "Rosso";
		else if (i==12) color = "Verde";
		else if (i==13) color = "Viola";
		
		return color.toLowerCase();
	}
	
	/**
	 * Implemented by the host to open item details; it receives this view, the current result
	 * vector and the tapped position.
	 */
	public interface PRSearchDelegate {
		public void searchWillOpenItemDetails(PRSearch search, Vector<PRItem> items, int at);
	}
	
}
