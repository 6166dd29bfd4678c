/*
 * Shows one item's render image with pinch zoom and a back button. The owner sets the delegate and
 * calls loadItem with a PRItem; the back button only notifies the delegate, which must remove or
 * hide this view itself.
 */
package it.para.tempotest.views.collections;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;

public class PRPinchItem extends LinearLayout {
	
	public interface PRPinchItemDelegate {
		public void itemDetailsWillExit(PRPinchItem details);
	}
	
	private Context _context;
	public Activity _act;
	
	public PRPinchItemDelegate delegate = null; 
	
	public PRPinchItem(Context context) {
		super(context);
		_context = context;
		this.init();
	}

	public PRPinchItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		this.init();
	}

	@SuppressLint("NewApi")
	public PRPinchItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		this.init();
	}
	
	private void init() {
		//Setup UI elements
        View.inflate(_context, R.layout.pr_pinch_item, this);
		
        //inflate lang specific img
        ImageButton btnBack = (ImageButton)this.findViewById(R.id.pr_item_details_btn_back);
        // The back image from the layout is kept for every language except "en", which is compared
        // ignoring case.
        String langID = PRTranslations.dbLangIdentifier(_context);
        if (langID.equalsIgnoreCase("en"))
        	btnBack.setImageResource(R.drawable.btn_back_en);
        
        btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		        if (delegate != null) {
		        	delegate.itemDetailsWillExit(PRPinchItem.this);
		        }
			}
		});
	}


	/**
	 * Only logs; the layout is left unchanged on rotation.
	 */
	public void changeOrientation() {
        Log.i("PRPinchItem", "change orientation");
	}
	
	public void loadItem(PRItem item) {
		// The file name is the "disegnon" value with slashes turned into underscores plus ".png",
		// so "AB/12" becomes "AB_12.png", looked up in the render folder under saveLocation.
		String disegNonFileName = item.getNonNilItem("disegnon");
		disegNonFileName = disegNonFileName.replace('/', '_');
		disegNonFileName += ".png";
		
        ImageViewTouch imgRender = (ImageViewTouch)findViewById(R.id.pr_item_details_pinch_img_render);

        File imgFile = new File(PRHelper.saveLocation(_context) + "render/" + disegNonFileName);
        // When no such file exists, the image view keeps whatever it showed before and no error is
        // raised.
        if(imgFile.exists()){
        	Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            // Minimum zoom 1.0 with fit-to-screen starts the image fitted to the view; 3.0 is
            // passed along with the bitmap.
            imgRender.setMinZoom(1.0f);
            imgRender.setFitToScreen(true);
            imgRender.setImageBitmap(myBitmap, true, null, 3.0f);
        }
	}
}
