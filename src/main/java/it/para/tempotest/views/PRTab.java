/*
 * A custom layout that inflates a seven-tab bar with a settings button and keeps exactly one tab
 * highlighted. Each tab carries a string tag from "1" to "7". Taps go through setSelectedTab,
 * which repaints every tab's background, icon and text colour and reports the chosen tab to the
 * delegate as a zero-based index. setSelectedIndex selects a tab by simulating a click, and
 * changeTranslations relabels the tabs by position. init selects tab "1" during construction,
 * before any delegate can be assigned, so that first selection is never reported.
 */
package it.para.tempotest.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;

import java.util.Vector;

public class PRTab extends RelativeLayout {
	// vars
	public PRTabDelegate delegate		= null;
	private LinearLayout tab1;
	private LinearLayout tab2;
	private LinearLayout tab3;
	private LinearLayout tab4;
	private LinearLayout tab5;
	private LinearLayout tab6;
	private LinearLayout tab7;
	/**
	 * Holds the tabs in order 1 to 7; setSelectedIndex and changeTranslations rely on this
	 * position order.
	 */
	private Vector <LinearLayout>tabs;
	private Context _context;

	public PRTab(Context context) {
		super(context);
		_context = context;
		init();
	}

	public PRTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		init();
	}

	public PRTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		init();
	}

	/**
	 * The pr_tab layout must contain the settings button and all seven tab IDs, since each result
	 * is used without a null check.
	 */
	private void init() {
		// init tab stuff
		inflate(_context, R.layout.pr_tab, this);
		
		ImageButton btnSettings = (ImageButton)findViewById(R.id.btn_tab_settings);
		btnSettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (delegate != null)
					delegate.tabDidSelectSettings(PRTab.this);
			}
		});

		tabs = new Vector<LinearLayout>();
		tab1 = (LinearLayout)findViewById(R.id.main_tab_item_1);
		// The string tags are what setSelectedTab compares against and parses back to an integer.
		tab1.setTag("1");
		tabs.add(tab1);
		tab2 = (LinearLayout)findViewById(R.id.main_tab_item_2);
		tab2.setTag("2");
		tabs.add(tab2);
		tab3 = (LinearLayout)findViewById(R.id.main_tab_item_3);
		tab3.setTag("3");
		tabs.add(tab3);
		tab4 = (LinearLayout)findViewById(R.id.main_tab_item_4);
		tab4.setTag("4");
		tabs.add(tab4);
		tab5 = (LinearLayout)findViewById(R.id.main_tab_item_5);
		tab5.setTag("5");
		tabs.add(tab5);
		tab6 = (LinearLayout)findViewById(R.id.main_tab_item_6);
		tab6.setTag("6");
		tabs.add(tab6);
		tab7 = (LinearLayout)findViewById(R.id.main_tab_item_7);
		tab7.setTag("7");
		tabs.add(tab7);
		
		// set on click listeners
		for (LinearLayout ll : tabs) {
			// Captured as a final local so that each listener selects its own tab rather than the
			// last one in the loop.
			final String tag = ll.getTag().toString();
			Log.i("main", "tab " + tag);
			ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setSelectedTab(tag);
				}
			});
		}
		
		// init first as collection selected
		setSelectedTab("1");
	}

	/**
	 * index is zero-based: 0 clicks tab "1". Values outside 0..6 make Vector.elementAt throw. The
	 * click runs the tab's listener, which in turn reaches the delegate.
	 */
	public void setSelectedIndex(int index) {
		tabs.elementAt(index).performClick();
	}
	
	/**
	 * cnt advances once per tab, not per child, so every TextView inside a tab gets that tab's
	 * key. The fourth tab keeps its text but still gets the regular font.
	 */
	public void changeTranslations() {
		int cnt = 0;
		for (LinearLayout ll : tabs) {
			int childcount = ll.getChildCount();
			for (int i=0;i<childcount;i++) {
				View v = ll.getChildAt(i);
				// Matches by substring of the class name, so a subclass whose name lacks
				// "TextView", such as Button, is skipped.
				if (v.getClass().getName().contains("TextView")) {
					TextView txt = (TextView)v;
					if (cnt == 0)
						txt.setText(PRTranslations.getTranslationForKey(_context, "__trans_collection__"));
					else if (cnt == 1)
						txt.setText(PRTranslations.getTranslationForKey(_context, "__trans_search__"));
					else if (cnt == 2)
						txt.setText(PRTranslations.getTranslationForKey(_context, "__trans_company__"));
					else if (cnt == 3) {
						// text of the fourth tab is left unchanged
					}
					else if (cnt == 4)
						txt.setText(PRTranslations.getTranslationForKey(_context, "__trans_resellers__"));
					else if (cnt == 5)
						txt.setText(PRTranslations.getTranslationForKey(_context, "__trans_bookmarks__"));
					else if (cnt == 6)
						txt.setText(PRTranslations.getTranslationForKey(_context, "__trans_notes__"));
					txt.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular));
				}
			}
			cnt++;
		}
	}
	
	/**
	 * If strIndex matches no tag, every tab is painted unselected and the delegate is not called.
	 */
	public void setSelectedTab(String strIndex) {
		for (LinearLayout ll : tabs) {
			if (ll.getTag().toString().equals(strIndex)) {
				// selected one, change it
				int _tag = Integer.parseInt(ll.getTag().toString());
				ll.setBackgroundResource(R.drawable.tab_selected);
				int childcount = ll.getChildCount();
				for (int i=0;i<childcount;i++) {
					View v = ll.getChildAt(i);
					if (v.getClass().getName().contains("ImageView")) {
						ImageView img = (ImageView)v;
						// depends on the tab
						if (_tag == 1)
							img.setImageResource(R.drawable.boxes_sel);
						else if (_tag == 2)
							img.setImageResource(R.drawable.search_tab_sel);
						else if (_tag == 3)
							img.setImageResource(R.drawable.comp_sel);
						else if (_tag == 4)
							img.setImageResource(R.drawable.feng_shui_sel);
						else if (_tag == 5)
							img.setImageResource(R.drawable.marker_sel);
						else if (_tag == 6)
							img.setImageResource(R.drawable.bmarks_sel);
						else if (_tag == 7)
							img.setImageResource(R.drawable.pen_sel);
						// Runs once per ImageView child of the selected tab, so a tab without an
						// icon never reports and a tab with two icons reports twice.
						if (delegate != null)
							delegate.tabDidSelectIndex(this, _tag - 1);
					}
					else if (v.getClass().getName().contains("TextView")) {
						TextView tv = (TextView)v;
						// Opaque RGB 255,215,0 marks the selected label; unselected labels are
						// reset to white.
						tv.setTextColor(Color.argb(255, 255, 215, 0));
					}
				}
			}
			else {
				ll.setBackgroundResource(R.drawable.tab_unselected);
				int childcount = ll.getChildCount();
				for (int i=0;i<childcount;i++) {
					View v = ll.getChildAt(i);
					// Parsed again for each child; the value is the same on every pass.
					int _tag = Integer.parseInt(ll.getTag().toString());
					if (v.getClass().getName().contains("ImageView")) {
						ImageView img = (ImageView)v;
						// depends on the tab
						if (_tag == 1)
							img.setImageResource(R.drawable.boxes);
						else if (_tag == 2)
							img.setImageResource(R.drawable.search_tab);
						else if (_tag == 3)
							img.setImageResource(R.drawable.comp);
						else if (_tag == 4)
							img.setImageResource(R.drawable.feng_shui);
						else if (_tag == 5)
							img.setImageResource(R.drawable.marker);
						else if (_tag == 6)
							img.setImageResource(R.drawable.bmarks);
						else if (_tag == 7)
							img.setImageResource(R.drawable.pen);
					}
					else if (v.getClass().getName().contains("TextView")) {
						TextView tv = (TextView)v;
						tv.setTextColor(Color.WHITE);
					}
				}
			}
		}
	}
	
	// delegate
	public interface PRTabDelegate {
		/**
		 * index runs from 0 to 6, one less than the tab's tag.
		 */
		void tabDidSelectIndex(PRTab tab, int index);
		/**
		 * Fired by the settings button with no change to the selected tab.
		 */
		void tabDidSelectSettings(PRTab tab);
	}
}
