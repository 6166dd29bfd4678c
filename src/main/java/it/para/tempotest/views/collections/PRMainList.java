/*
 * Builds a two-row brand chooser. At rest each half shows one brand row. Tapping a row while at
 * rest shrinks the top to 30% showing that brand, and fills the bottom 70% with a PRMainCollection
 * of that brand's family images. The state field records which row opened the collection;
 * selectIndex turns a gallery pick into a PRMainListSelection and passes it to the delegate.
 * Closing the collection calls setShrinkState, which rebuilds both rows at an even split.
 */
package it.para.tempotest.views.collections;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;

import java.util.Vector;

public class PRMainList extends LinearLayout {
	/**
	 * Holds a user pick: collectionID 1 means the row opened from top and 2 the row opened from
	 * bottom, while familyID is a code that familyNameForSelection turns into a display name.
	 */
	public static class PRMainListSelection {
		public int collectionID;
		public int familyID;
		public int subFamilyID;
		public PRMainListSelection(int _collectionID, int _familyID) {
			this.collectionID = _collectionID;
			this.familyID = _familyID;
			// The two-argument form leaves subFamilyID at -1, and selectIndex only ever builds
			// selections this way.
			this.subFamilyID = -1;
		}
		public PRMainListSelection(int _collectionID, int _familyID, int _subFamilyID) {
			this.collectionID = _collectionID;
			this.familyID = _familyID;
			this.subFamilyID = _subFamilyID;
		}
		/**
		 * Maps family IDs 1 to 8 to display names; any other ID, including the 0 that selectIndex
		 * can produce, yields an empty string. For example, familyID 3 gives "Il Rosso a Sud".
		 */
		public static String familyNameForSelection(PRMainListSelection _sel) {
			String family = "";
			if (_sel.familyID == 2) {
				family = "Il Giallo ad Ovest";
			} else if (_sel.familyID == 4) {
				family = "Il Verde a Est";
			} else if (_sel.familyID == 3) {
				family = "Il Rosso a Sud";
			} else if (_sel.familyID == 1) {
				family = "Il Blu a Nord";
			} else if (_sel.familyID == 5) {
				family = "Uniti e Righe Pari";
			} else if (_sel.familyID == 6) {
				family = "Speciali";
			} else if (_sel.familyID == 7) {
				family = "TempotestStar Light";
			} else if (_sel.familyID == 8) {
				family = "TempotestStar Speciali";
			}
			
			return family;
		}
	}
	private LinearLayout top;
	private LinearLayout bottom;
	/**
	 * Shrinked means both rows rest at half height; the two expanded states record which row
	 * opened the collection, and gallery picks are routed by that.
	 */
	private enum PRMainListState {
		PRMainListStateItemsShrinked,
		PRMainListStateItemsExpandedTop,
		PRMainListStateItemsExpandedBottom,
	}
	private PRMainListState state;
	private Context _context;
	
	/**
	 * Optional listener; while it is null, selections made in the collection are dropped.
	 */
	public PRMainListSelectionDelegate delegate = null; 
	public static interface PRMainListSelectionDelegate {
		public void mainListDidSelect(PRMainList mainList, PRMainListSelection itemSelected);
	}
	
	public PRMainList(Context context) {
		super(context);
		_context = context;
		init();
	}

	public PRMainList(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
        init();
	}

	public PRMainList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
        init();
	}
	
	private void init() {
        this.delegate = null;

		// The layout must be inflated into this view before any findViewById call below can find
		// the title or the two row containers.
		View.inflate(_context, R.layout.pr_main_list, this);
        
        state = PRMainListState.PRMainListStateItemsShrinked;
        
        TextView txtTitle = (TextView)findViewById(R.id.main_list_txt_title);
        
        String title = PRTranslations.getTranslationForKey(_context, "__trans_choose_brand__");
        // Only a translated title of exactly three space-separated words is rewritten, with the
        // third word set in bold through HTML; any other word count keeps the layout's own text,
        // though the regular font is still applied.
        String[] titleComps = title.split(" "); 
        if (titleComps.length == 3) {
        	Spanned txt = Html.fromHtml(titleComps[0] + " " + titleComps[1] + " <b>" + titleComps[2] + "</b>");
        	txtTitle.setText(txt);
        }
        Typeface fontRegular = PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular);
        txtTitle.setTypeface(fontRegular);
        
        
        top = (LinearLayout)this.findViewById(R.id.main_list_ll_top);
        
        top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps while a collection is open are ignored, so a collection can only be opened
				// from the resting state.
				if (state == PRMainListState.PRMainListStateItemsShrinked) {
					state = PRMainListState.PRMainListStateItemsExpandedTop;
					
					// Six images whose positions 0 to 5 are the indices selectIndex maps to
					// families 2, 4, 3, 1, 5 and 6.
					Vector<Integer> images = new Vector<Integer>();
					images.add(R.drawable.il_giallo_ad_ovest);
					images.add(R.drawable.il_verde_a_est);
					images.add(R.drawable.il_rosso_a_sud);
					images.add(R.drawable.il_blu_a_nord);
					images.add(R.drawable.uniti_e_righe_pari);
					images.add(R.drawable.speciali);
					
					// A height of 0 with a weight lets LinearLayout split the available height by
					// weight, here 30/70 with the bottom.
					top.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.3f));
					
					// The last child of top is the row that setShrinkState added, so it is reused
					// in place and only its image and up arrow change.
					RelativeLayout topLayout = (RelativeLayout)top.getChildAt(top.getChildCount()-1);
					ImageView img = (ImageView)topLayout.findViewById(R.id.pr_main_list_row_image);
					img.setImageResource(R.drawable.tempotest);
					
					ImageView arrow = (ImageView)topLayout.findViewById(R.id.pr_main_list_row_img_up);
					arrow.setVisibility(ImageView.VISIBLE);
					
					// Clears the resting brand row out of bottom so the collection fills it alone.
					bottom.removeAllViews();
					bottom.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.7f));
					
					PRMainCollection col = new PRMainCollection(_context);
					col.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

					
					col.loadImages(images, new PRMainCollection.PRMainCollectionDelegate() {

						@Override
						public void collectionWillClose(PRMainCollection aCollection) {
							setShrinkState();
						}

						@Override
						public void collectionDidSelectGallery(
								PRMainCollection aCollection, int index) {

							// The state is read when the pick arrives, so the collection number
							// follows the row that opened this collection.
							if (state == PRMainListState.PRMainListStateItemsExpandedTop)
								selectIndex(1, index);
							else if(state == PRMainListState.PRMainListStateItemsExpandedBottom)
								selectIndex(2, index);
						}
					});
					bottom.addView(col);
				}
			}
		});
        
        bottom = (LinearLayout)this.findViewById(R.id.main_list_ll_bot);
        
        bottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (state == PRMainListState.PRMainListStateItemsShrinked) {
					state = PRMainListState.PRMainListStateItemsExpandedBottom;
					
					// Two images whose indices 0 and 1 selectIndex turns into families 7 and 8.
					Vector<Integer> images = new Vector<Integer>();
					images.add(R.drawable.tempotest_star_light);
					images.add(R.drawable.tempotest_star_speciali);
					
					top.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.3f));
					
					RelativeLayout topLayout = (RelativeLayout)top.getChildAt(top.getChildCount()-1);
					ImageView img = (ImageView)topLayout.findViewById(R.id.pr_main_list_row_image);
					// The top row now shows the second brand's image, the one the bottom row
					// showed at rest.
					img.setImageResource(R.drawable.tempoteststar);
					
					ImageView arrow = (ImageView)topLayout.findViewById(R.id.pr_main_list_row_img_up);
					arrow.setVisibility(ImageView.VISIBLE);
					
					bottom.removeAllViews();
					bottom.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.7f));
					
					PRMainCollection col = new PRMainCollection(_context);
					col.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					
					col.loadImages(images, new PRMainCollection.PRMainCollectionDelegate() {

						@Override
						public void collectionWillClose(PRMainCollection aCollection) {
							// Detaches the collection before setShrinkState clears and rebuilds
							// the bottom row.
							bottom.removeView(aCollection);
							
							setShrinkState();
						}

						@Override
						public void collectionDidSelectGallery(
								PRMainCollection aCollection, int index) {

							if (state == PRMainListState.PRMainListStateItemsExpandedTop)
								selectIndex(1, index);
							else if(state == PRMainListState.PRMainListStateItemsExpandedBottom)
								selectIndex(2, index);
						}
					});
					bottom.addView(col);
				}
			}
		});
        
        
        // Must run last, after both top and bottom are assigned, because it fills both containers
        // with the initial resting rows.
        setShrinkState();
	}
	
	/**
	 * Maps the index with the first brand's order, then for collection 2 overrides indices 0 and 1
	 * with 7 and 8. Example: collection 1, index 3 gives famID 1, "Il Blu a Nord"; collection 2,
	 * index 1 gives 8. In collection 1 an index above 5 leaves famID at 0.
	 */
	private void selectIndex(int _collection, int index) {
		int famID = 0;
		
		if (index == 0)
			famID = 2;
		else if (index == 1)
			famID = 4;
		else if (index == 2)
			famID = 3;
		else if (index == 3)
			famID = 1;
		else if (index == 4)
			famID = 5;
		else if (index == 5)
			famID = 6;

        if (_collection == 2) {
			if (index == 0)
				famID = 7;
			else if (index == 1)
				famID = 8;
        }

		
		PRMainListSelection itemSelected = new PRMainListSelection(_collection, famID);
		if (this.delegate != null) {
			this.delegate.mainListDidSelect(this, itemSelected);
		}
	}
		
	/**
	 * Returns to rest: each row is a fresh inflation of pr_main_list_row, the top with the first
	 * brand image and the bottom with the second, both with the up arrow hidden and a weight of
	 * 0.5.
	 */
	private void setShrinkState() {
		state = PRMainListState.PRMainListStateItemsShrinked;
		
		top.removeAllViews();
		Log.i("mainlist","remove");
		// With a null parent the inflated row stays detached until addView places it in top.
		RelativeLayout topLayout = (RelativeLayout)inflate(_context, R.layout.pr_main_list_row, null);
		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageView img = (ImageView)topLayout.findViewById(R.id.pr_main_list_row_image);
		img.setImageResource(R.drawable.tempotest);
		ImageView arrow = (ImageView)topLayout.findViewById(R.id.pr_main_list_row_img_up);
		arrow.setVisibility(ImageView.GONE);
		top.addView(topLayout);
		
		top.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5f));
		
		bottom.removeAllViews();
		RelativeLayout bottomLayout = (RelativeLayout)inflate(_context, R.layout.pr_main_list_row, null);
		bottomLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageView img2 = (ImageView)bottomLayout.findViewById(R.id.pr_main_list_row_image);
		img2.setImageResource(R.drawable.tempoteststar);
		ImageView arrow2 = (ImageView)bottomLayout.findViewById(R.id.pr_main_list_row_img_up);
		arrow2.setVisibility(ImageView.GONE);
		bottom.addView(bottomLayout);
		
		bottom.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.5f));
	}
}
