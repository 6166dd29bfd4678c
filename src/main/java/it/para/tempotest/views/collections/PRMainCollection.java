/*
 * A LinearLayout that shows a translated "choose collection" title and a gallery of collection
 * images. loadImages sets the images and the delegate together, then wires gallery taps and the X
 * button to that delegate. The ImageAdapter reads _images from the enclosing view, so it is
 * created only after loadImages has stored them.
 */
package it.para.tempotest.views.collections;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;

import java.util.Vector;

public class PRMainCollection extends LinearLayout 
{	
	/**
	 * collectionDidSelectGallery receives the tapped gallery position, and collectionWillClose is
	 * raised by the X button.
	 */
	public interface PRMainCollectionDelegate
	{
		public void collectionWillClose(PRMainCollection sender);
		public void collectionDidSelectGallery(PRMainCollection sender, int index);
	}
	
	private Context _context;
	/**
	 * Replaced on every loadImages call; while it is null, gallery taps and the X button do
	 * nothing.
	 */
	public PRMainCollectionDelegate _delegate;
	private Vector<Integer> _images;
	
	public PRMainCollection(Context context)
	{
		super(context);
		_context = context;
		init();
	}
	public PRMainCollection(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		_context = context;
		init();
	}
	public PRMainCollection(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs, defStyle);
		_context = context;
		init();
	}
	
    public void init() 
    {
    	// Adds the layout's views as children of this view, so the findViewById calls here and in
    	// loadImages depend on it.
    	inflate(_context, R.layout.pr_main_list_collection, this);
    	
    	final TextView txtTitle = (TextView)findViewById(R.id.pr_main_list_row_txt_title);
    	String value = PRTranslations.getTranslationForKey(_context, "__trans_choose_collection__");
    	
    	// a three-word title gets its last word in bold
    	String[] subArr = value.split(" ");
    	// Example: "A B C" becomes "A B <b>C</b>"; with any other word count setText is not
    	// called, so the title keeps the text from the layout and only the typeface changes.
    	if(subArr.length==3)
    	{
        	txtTitle.setText(Html.fromHtml(subArr[0] + " " + subArr[1] + " <b>" + subArr[2] + "</b>"));
    	}
    	
    	txtTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular));
    }
    
    public void loadImages(Vector<Integer> images, PRMainCollectionDelegate newDelegate)
    {
    	_delegate = newDelegate;
    	_images = images;
    	
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		// _images is assigned just above, so getCount sees the new list as soon as the gallery
		// queries the adapter.
		gallery.setAdapter(new ImageAdapter(_context));
		
		// Only taps notify the delegate; scrolling the gallery to a new centred image does not.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{	
				if(_delegate != null)
					_delegate.collectionDidSelectGallery(PRMainCollection.this, position);
			}
		});
		
		final ImageButton btnX = (ImageButton)findViewById(R.id.pr_main_list_row_btn_x);
		btnX.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Log.i("main collection", "click x");
				if(_delegate != null)
					_delegate.collectionWillClose(PRMainCollection.this);
			}
		});
		
    }

    /**
     * Supplies one ImageView per _images entry and reuses convertView when it is given; getItem
     * and getItemId return placeholders because the click listener uses only the position.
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
