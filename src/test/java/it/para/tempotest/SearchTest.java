/*
 * Drives the search tab of an app loaded with its catalogue, then checks the count, the result
 * names and the empty-state image after each search. openSearch must run first, because it fills
 * the main, content and search fields that every helper reads. The helpers only set one filter
 * each, by tapping a cell, swatch or checkbox or by filling the code box. Nothing is searched
 * until run taps the button, so each case sets its filters, runs, then taps the same cells again
 * to clear them before the next case.
 */
package it.para.tempotest;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.collections.PRItemDetails;
import it.para.tempotest.views.search.PRSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
// A 10-inch tablet in landscape, the app's device, so the grids lay out several cells.
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class SearchTest extends PRHost {
	private PRMain main;
	private LinearLayout content;
	private PRSearch search;

	/**
	 * Starts the app with its catalogue and taps tab item 2. After idle() the search view is the
	 * first child of the content area, and the cast fails if anything else is there.
	 */
	private void openSearch() throws Exception {
		main = startWithCatalogue();
		content = main.findViewById(R.id.prmain_content);
		main.findViewById(R.id.main_tab_item_2).performClick();
		idle();
		search = (PRSearch) content.getChildAt(0);
	}


	/** Taps the search button and returns the count shown. */
	private int run() {
		search.findViewById(R.id.pr_search_btn_search).performClick();
		idle();
		return Integer.parseInt(text(search, R.id.pr_search_txt_num));
	}

	private View swatch(int i) {
		ViewGroup rows = search.findViewById(R.id.pr_search_ll_colors);
		// Swatches sit in rows of five, so index 13 is row 2, cell 3 (13 / 5 = 2, 13 % 5 = 3).
		return ((ViewGroup) rows.getChildAt(i / 5)).getChildAt(i % 5);
	}

	private void pattern(int i) {
		// Patterns sit in rows of three, so index 4 is row 1, cell 1.
		ViewGroup rows = search.findViewById(R.id.pr_search_ll_patterns);
		((ViewGroup) rows.getChildAt(i / 3)).getChildAt(i % 3).performClick();
	}

	private void application(int i) {
		GridView grid = search.findViewById(R.id.pr_search_application_grid);
		grid.performItemClick(grid.getChildAt(i), i, 0);
	}

	private void code(String code) {
		((EditText) search.findViewById(R.id.pr_search_txt_srch)).setText(code);
	}

	@Test
	public void eachFilterCountsAndShowsItsDesignsAndAResultOpensItsDetails() throws Exception {
		openSearch();
		assertEquals(View.VISIBLE, search.findViewById(R.id.pr_search_img_no_items).getVisibility());
		code("5040");
		assertEquals(2, run());
		assertEquals(View.GONE, search.findViewById(R.id.pr_search_img_no_items).getVisibility());
		GridView results = search.findViewById(R.id.pr_search_right_grid);
		assertEquals(2, results.getChildCount());
		assertEquals("5040/2", text(results.getChildAt(1), R.id.pr_collection_list_grid_txt_name));
		code("");
		application(3);
		assertEquals(1, run());
		assertEquals("5041/3", text(results.getChildAt(0), R.id.pr_collection_list_grid_txt_name));
		// A second tap on the same cell clears it, and the later counts rely on that.
		application(3);

		search.findViewById(R.id.pr_search_btn_advance).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.pr_search_scrollview).getVisibility());
		swatch(13).performClick();
		assertEquals(1, run());
		assertEquals("6001/7", text(results.getChildAt(0), R.id.pr_collection_list_grid_txt_name));
		swatch(13).performClick();
		pattern(0);
		assertEquals(1, run());
		pattern(0);
		// Each checkbox is ticked for one search and unticked before the next, so 4 counts the imp
		// filter alone and 2 the igni filter alone.
		search.findViewById(R.id.pr_search_chk_imp).performClick();
		assertEquals(4, run());
		search.findViewById(R.id.pr_search_chk_imp).performClick();
		search.findViewById(R.id.pr_search_chk_igni).performClick();
		assertEquals(2, run());

		// Opening the second result hides the search view and stacks the details as content child
		// 1, with its pager on the same position 1. Back removes the details again, leaving one
		// child.
		results.performItemClick(results.getChildAt(1), 1, 0);
		idle();
		assertEquals(View.GONE, search.getVisibility());
		PRItemDetails details = (PRItemDetails) content.getChildAt(1);
		assertEquals(1, ((ViewPager) details.findViewById(R.id.pr_item_details_pager)).getCurrentItem());
		assertEquals("Tempotest 6001/7", text(details, R.id.pr_item_details_txt_collection_design));
		details.findViewById(R.id.pr_item_details_btn_back).performClick();
		assertEquals(View.VISIBLE, search.getVisibility());
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void filtersAreOredWithinAGroupAndAndedAcrossGroups() throws Exception {
		openSearch();
		pattern(0);
		pattern(4);
		// Patterns 0 and 4 together give 2, so choices within one group widen the search.
		assertEquals(2, run());
		pattern(0);
		pattern(4);
		application(3);
		application(1);
		assertEquals(4, run());
		code("5041");
		// A code added to applications 3 and 1 narrows 4 results to 1, so separate groups combine.
		assertEquals(1, run());
		code("");
		application(3);
		application(1);
		swatch(5).performClick();
		swatch(13).performClick();
		// Each later step adds one group to swatches 5 and 13: 3 results, then 2 with igni, 1 with
		// application 4, and 0 with imp.
		assertEquals(3, run());
		search.findViewById(R.id.pr_search_chk_igni).performClick();
		assertEquals(2, run());
		application(4);
		assertEquals(1, run());
		search.findViewById(R.id.pr_search_chk_imp).performClick();
		assertEquals(0, run());
		// A code holding a quote still yields a count of 0 rather than a failure.
		code("5'");
		assertEquals(0, run());

		// In English the pattern labels change but the query keeps the Italian motivo.
		PRTranslations.setLanguageByIndex(main, 1);
		// These taps undo every filter set above, leaving pattern 2 alone for the English search.
		code("");
		application(4);
		swatch(5).performClick();
		swatch(13).performClick();
		search.findViewById(R.id.pr_search_chk_igni).performClick();
		search.findViewById(R.id.pr_search_chk_imp).performClick();
		pattern(2);
		assertEquals(1, run());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachSwatchIsPaintedInTheColourItSearches() throws Exception {
		openSearch();
		// Native graphics mode makes draw() rasterize real pixels. The centre of each 40 by 40
		// bitmap is then compared as an ARGB int.
		Bitmap orange = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		swatch(0).draw(new Canvas(orange));
		Bitmap violet = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		swatch(13).draw(new Canvas(violet));
		assertEquals(0xffffa500, orange.getPixel(20, 20));
		assertEquals(0xffee82ee, violet.getPixel(20, 20));
	}
}
