/*
 * A LinearLayout that shows one collection as three parts: a gallery of family images, a spinner
 * of sub-families and a grid of designs. loadItems must run after db is set. It wires the grid and
 * spinner listeners and fills the gallery. The gallery's selection listener maps a position to a
 * family ID and calls createContents. createContents shows a progress dialog and, after one
 * second, runs loadGrid, which queries db, rebuilds the grid, refills the spinner when the whole
 * family is shown, and hides the dialog. The _selections object carries family and sub-family IDs
 * between these callbacks, and the delegate receives design taps and the back action.
 */
package it.para.tempotest.views.collections;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRGridviewAdapter;
import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PRCollectionList extends LinearLayout 
{
	private Context _context;
	
	/**
	 * collectionListDidSelectItem receives the current designs vector and the tapped grid
	 * position, and collectionListWillExit is raised by the back button.
	 */
	public interface PRCollectionListDelegate
	{
		public void collectionListDidSelectItem(PRCollectionList sender, Vector<PRItem> designs, int pos);
		public void collectionListWillExit(PRCollectionList sender);
	}
	
	/**
	 * Must be assigned before loadItems; when it is null, loadItems sets the title, logs and
	 * returns without wiring the grid, spinner or gallery.
	 */
	public PRDB db = null;
	
	/**
	 * Holds the caller's selection object by reference: the gallery and spinner listeners write
	 * familyID and subFamilyID into it, and loadGrid reads them back.
	 */
	private PRMainList.PRMainListSelection _selections;
	private TextView txtFamily;
	private GridView gridView;
	private Spinner spnr;
	
	/**
	 * Filled by loadSpinner; spinner position n maps to element n-1, because position 0 is the
	 * "view all" entry.
	 */
	private Vector<PRItem> subFamilies;
	private Vector<PRItem> designs;
	
	private ProgressDialog dialog = null;
	
	public PRCollectionList(Context context)
	{
		super(context);
		_context = context;
		init();
	}
	public PRCollectionList(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		_context = context;
		init();
	}
	public PRCollectionList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs, defStyle);
		_context = context;
		init();
	}
	
    private void init() 
    {       
    	// Adds the layout's views as children of this view, so every findViewById below depends on
    	// it running first.
    	inflate(_context, R.layout.pr_list_grid, this);
    	
    	txtFamily = (TextView)findViewById(R.id.pr_list_grid_txt_collection);
    	txtFamily.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
    	
    	final TextView txtFam = (TextView)findViewById(R.id.pr_list_grid_txt_family);
    	txtFam.setText(PRTranslations.getTranslationForKey(_context, "__trans_family__"));
    	txtFam.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
    	
    	final ImageButton btnBack = (ImageButton)findViewById(R.id.pr_list_grid_btn_back);
    	// The back image is replaced only for the "en" language; other languages keep the image
    	// set in the layout.
    	if(PRTranslations.dbLangIdentifier(_context).equalsIgnoreCase("en"))
    	{
    		btnBack.setImageResource(R.drawable.btn_back_en);
    	}
    	
    	btnBack.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				if(delegate != null)
					delegate.collectionListWillExit(PRCollectionList.this);
			}
		});
    }
    
    /**
     * Dismisses a dialog that is still showing before creating a new one, so the field never loses
     * track of a visible dialog.
     */
    private void showLoading()
    {
    	if(dialog != null && dialog.isShowing())
    	{
    		dialog.dismiss();
    		dialog = null;
    	}
    	
        dialog = ProgressDialog.show(_context, "", PRTranslations.getTranslationForKey(_context, "__trans_loading__"), true);
        dialog.show();
    }
    private void hideLoading()
    {
    	if(dialog != null && dialog.isShowing())
    	{
        	dialog.dismiss();
        	dialog =  null;
    	}
    }

    public PRCollectionListDelegate delegate = null;
    /**
     * The one-second post hands control back to the looper, so the loading dialog can be drawn
     * before loadGrid runs its queries on this same thread; each call schedules its own loadGrid.
     */
    private void createContents()
    {
    	showLoading();
    	Handler handler = new Handler();
    	handler.postDelayed(new Runnable()
    	{
			@Override
			public void run() 
			{
				loadGrid();
			}
    	}, 1000);
    }
    
    /**
     * Without this flag, refilling the spinner raises a selection at position 0, which sets
     * subFamilyID to 0 and calls createContents, which refills the spinner again, and so on.
     */
    private boolean hasJustLoaded = false;
    /**
     * -1 matches no famID the gallery listener computes, so the first gallery selection after
     * loadItems always starts a load.
     */
    private int _currentFamilyID = -1;
    
    /**
     * Drawable IDs read by ImageAdapter; loadImages assigns them before setting the adapter.
     */
    private Vector<Integer> _images;
    
    public void loadItems(PRMainList.PRMainListSelection selection)
    {    	
    	_currentFamilyID = -1;
    	_selections = selection;
    	
    	String txt = PRMainList.PRMainListSelection.familyNameForSelection(_selections);
    	
    	txtFamily.setText(txt);
    	
    	//load items
    	if(db == null)
    	{
    		Log.i("PRCollectionlist", "database null");
    		return;
    	}
    	
    	gridView = (GridView)findViewById(R.id.pr_list_grid_gridview);
    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    		{
    			if(delegate != null)
    			{
    				delegate.collectionListDidSelectItem(PRCollectionList.this, designs, position);
    			}
    		}
    	});
    	gridView.setSelection(_selections.familyID);
    	
    	spnr = (Spinner)findViewById(R.id.pr_list_grid_spnr_subfamily);
    	spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
    	{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// skip the selection event fired right after the spinner is refilled
				if(hasJustLoaded)
				{
					hasJustLoaded = false;
					return;
				}
				
				if(position == 0)
				{
					_selections.subFamilyID = 0; //all designs
				}
				else
				{
					// Example: position 2 reads subFamilies element 1; a missing ID falls back to
					// "0", but a non-numeric value makes parseInt throw.
					_selections.subFamilyID = Integer.parseInt(subFamilies.elementAt(position-1).getNonNilItem("sottofamigliaid", "0"));
				}
				createContents();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});
    	
    	ImageView imgFamily = (ImageView)findViewById(R.id.pr_list_grid_img_family);
    	Vector<Integer> images = new Vector<Integer>();
    	
    	// The six images for collection 1 follow the position order that the gallery listener in
    	// loadImages maps to family IDs; every other collection ID gets the two star images.
    	if(_selections.collectionID == 1)
    	{
    		//tempotest collection
	    	images.add(R.drawable.il_giallo_ad_ovest);
			images.add(R.drawable.il_verde_a_est);	
			images.add(R.drawable.il_rosso_a_sud);
			images.add(R.drawable.il_blu_a_nord);
			images.add(R.drawable.uniti_e_righe_pari);
			images.add(R.drawable.speciali);
			imgFamily.setImageResource(R.drawable.tempotest);
    	}
    	else
    	{
    		//tempotest star collection
    		images.add(R.drawable.tempotest_star_light);
    		images.add(R.drawable.tempotest_star_speciali);
			imgFamily.setImageResource(R.drawable.tempoteststar);
    	}
    	
    	// Nothing is loaded here directly: the gallery selection set at the end of loadImages
    	// fires its listener, which starts the first createContents.
    	loadImages(images);
    }
    
    private void loadSpinner()
    {
    	// Spinner entries are "view all" at index 0, then one name per sub-family in the order the
    	// database returns them.
    	subFamilies = db.getAllSubFamliesFromFamilyID(_selections.familyID);
    	
    	List<String> list = new ArrayList<String>();
    	list.add(PRTranslations.getTranslationForKey(_context, "__trans_view_all__"));
    	for(PRItem item : subFamilies)
    	{
    		list.add(item.getNonNilItem("sottofamiglia"));
    	}
    	
    	ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, list);
    	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spnr.setAdapter(dataAdapter);
    }
    
    private void loadGrid()
    {
    	designs = new Vector<PRItem>();
    	
    	// Only the "all designs" path refills the spinner, so choosing a sub-family keeps the
    	// current list and the chosen position.
    	if(_selections.subFamilyID == 0)
    	{
    		designs = db.getAllDesignsFromFamilyID(_selections.familyID);
    		hasJustLoaded = true;
    		loadSpinner();
    	}
    	else
    	{
    		designs = db.getAllDesignsFromFamilyIDandSubFamilyID(_selections.familyID, _selections.subFamilyID);
        	// The spinner is not refilled on this path, so no selection event needs to be skipped.
        	hasJustLoaded = false;
    	}
    	
    	gridView.setAdapter(new PRGridviewAdapter(_context, designs));
    	
    	String title =  PRMainList.PRMainListSelection.familyNameForSelection(_selections);
    	txtFamily.setText(title);
    	
		hideLoading();
    }
    
    private void loadImages(Vector<Integer> images)
    {
    	_images = images;
    	
		Gallery gallery = (Gallery) findViewById(R.id.pr_list_grid_gallery);
		gallery.setAdapter(new ImageAdapter(_context));
		
		// The selection callback fires only once a fling settles, so images scrolled past do not
		// each start a reload.
		gallery.setCallbackDuringFling(false);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// Example: position 1 gives family 4 and position 3 gives family 1; positions
				// beyond 5 leave 0. This table is the inverse of the _defIndex table below, so
				// both must change together.
				int famID = 0;
				if(position == 0)
					famID = 2;
				else if(position == 1)
					famID = 4;
				else if(position == 2)
					famID = 3;
				else if(position == 3)
					famID = 1;
				else if(position == 4)
					famID = 5;
				else if(position == 5)
					famID = 6;
				
				// For collection 2, positions 0 and 1 are remapped to families 7 and 8, overriding
				// the collection-1 values.
				if(_selections.collectionID == 2)
				{
					if(position == 0)
						famID = 7;
					else if(position == 1)
						famID = 8;
				}
				
				// Reselecting the family that is already shown does nothing; a new family resets
				// subFamilyID to 0, so loadGrid shows all designs and rebuilds the spinner.
				if(_currentFamilyID != famID)
				{
					_currentFamilyID = famID;
					_selections.familyID = famID;
					_selections.subFamilyID = 0; //load ALL
					
					createContents();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{}
		});
		
		// Example: collection 1 with familyID 3 gives index 2, which the listener maps back to
		// family 3; an unmatched family falls back to index 0.
		int _defIndex = 0;	    	
		if(_selections.collectionID == 1)
		{
			if(_selections.familyID == 2) //giallo
				_defIndex = 0;
			else if(_selections.familyID == 4) //verde
				_defIndex = 1;
			else if(_selections.familyID == 3) //rosso
				_defIndex = 2;
			else if(_selections.familyID == 1) //blu
				_defIndex = 3;
			else if(_selections.familyID == 5) ///uniti
				_defIndex = 4;
			else if(_selections.familyID == 6) //speciali
				_defIndex = 5;	
		}
		else if(_selections.collectionID == 2)
		{
			if(_selections.familyID == 7) //star light
				_defIndex = 0;
			else if(_selections.familyID == 8) //star speciali
				_defIndex = 1;
		}
	    	
		gallery.setSelection(_defIndex);
    }
    
    /**
     * Supplies one ImageView per _images entry and reuses convertView when it is given; getItem
     * and getItemId return placeholders because the listeners use only the position.
     */
    public class ImageAdapter extends BaseAdapter 
    {   
    	private Context mContext;
    	
        public ImageAdapter(Context aContext) 
        {
            mContext = aContext;
        }
        
        public int getCount() 
        {
            return _images.size();
        }
        
        public Object getItem(int position) 
        {
            return null;
        }
        
        public long getItemId(int position) 
        {
            return 0;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            ImageView imageView;
            if (convertView == null) 
            {
                imageView = new ImageView(mContext);
                // FIT_XY stretches the drawable to fill the view and ignores its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } 
            else 
            {
                imageView = (ImageView)convertView;
            }
            
            imageView.setImageResource(_images.elementAt(position));
            return imageView;
        }
    }
}
