/*
 * Walks the catalogue browser on a tablet configuration: from the main list's brand rows into a
 * family's design grid, then into the details pager, the zoom view and the PDF sheet. Each screen
 * is added as a new child of prmain_content while the one below it goes GONE. Children 0 to 3 are
 * therefore the main list, the collection list, the details and the zoom view, and back removes
 * the top child and shows the one under it. The helpers call idle or settle after each action and
 * check that layering before they return the new screen.
 */
package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.collections.PRCollectionList;
import it.para.tempotest.views.collections.PRItemDetails;
import it.para.tempotest.views.collections.PRMainList;
import it.para.tempotest.views.collections.PRPinchItem;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// A 10-inch tablet in landscape, the app's device, so the grids lay out several cells.
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class BrowseTest extends PRHost {
	/**
	 * Set by openCatalogue at the start of every test.
	 */
	private PRMain main;
	/**
	 * The container that the screens stack in.
	 */
	private LinearLayout content;

	private void openCatalogue() throws Exception {
		main = startWithCatalogue();
		content = main.findViewById(R.id.prmain_content);
	}

	/** Taps a brand row (top or bottom) and then a family in its gallery. */
	private PRCollectionList openFamily(int row, int position) {
		// The main list is always child 0.
		PRMainList list = (PRMainList) content.getChildAt(0);
		// Clicking a brand row fills the gallery with that brand's families.
		list.findViewById(row).performClick();
		idle();
		Gallery gallery = list.findViewById(R.id.gallery);
		// performItemClick with a null view still reaches the gallery's item listener for that
		// position.
		gallery.performItemClick(null, position, 0);
		settle();
		assertEquals(View.GONE, list.getVisibility());
		// The new collection list is child 1, now that the main list is gone.
		return (PRCollectionList) content.getChildAt(1);
	}

	private PRItemDetails openDesign(PRCollectionList list, int position) {
		GridView grid = list.findViewById(R.id.pr_list_grid_gridview);
		// The cell is passed as the clicked view. The position is the design's index in the grid,
		// and it also becomes the pager page.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		idle();
		assertEquals(View.GONE, list.getVisibility());
		return (PRItemDetails) content.getChildAt(2);
	}


	/**
	 * getCreatedFromResId gives -1 when the drawable did not come from a resource, as when a
	 * render file was decoded; otherwise it gives the drawable's resource id.
	 */
	private static int renderResource(View cell) {
		ImageView img = cell.findViewById(R.id.pr_collection_list_grid_image);
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	/**
	 * A ViewPager keeps only the neighbouring pages as children, in no set order, so a page is
	 * found by its title; the result is null when that page is not attached.
	 */
	private static View currentPage(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (text(page, R.id.pr_item_details_page_txt_title).equals(title)) return page;
		}
		return null;
	}

	@Test
	public void brandRowOpensFamiliesAndAFamilyItsSubFamiliesAndDesigns() throws Exception {
		openCatalogue();
		PRCollectionList list = openFamily(R.id.main_list_ll_top, 0);
		// Position 0 of the top row is the family Il Giallo ad Ovest.
		assertEquals("Il Giallo ad Ovest", text(list, R.id.pr_list_grid_txt_collection));
		Spinner spinner = list.findViewById(R.id.pr_list_grid_spnr_subfamily);
		// The spinner has VEDI TUTTE first and then one entry per sub-family, so three entries
		// mean two sub-families.
		assertEquals(3, spinner.getCount());
		assertEquals("VEDI TUTTE", spinner.getItemAtPosition(0));
		assertEquals("Giallo Ocra", spinner.getItemAtPosition(1));
		GridView grid = list.findViewById(R.id.pr_list_grid_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("5040/1", text(grid.getChildAt(0), R.id.pr_collection_list_grid_txt_name));
		// 5040/1 has a render file, so its image is a decoded bitmap, while the third design shows
		// the placeholder.
		assertEquals(-1, renderResource(grid.getChildAt(0)));
		assertEquals(R.drawable.no_image_w_large, renderResource(grid.getChildAt(2)));

		// Position 2 is the second sub-family, which holds two of the three designs, with 5040/2
		// second.
		spinner.setSelection(2);
		settle();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("5040/2", text(grid.getChildAt(1), R.id.pr_collection_list_grid_txt_name));

		list.findViewById(R.id.pr_list_grid_btn_back).performClick();
		// Back removes the collection list and shows the main list again.
		assertEquals(1, content.getChildCount());
		assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
	}

	@Test
	public void detailsPageAtTheDesignHeaderFollowsAndFeaturesInEnglish() throws Exception {
		openCatalogue();
		// English holds for the whole test, yet the family name below still comes out in Italian.
		PRTranslations.setLanguageByIndex(main, 1);
		PRItemDetails details = openDesign(openFamily(R.id.main_list_ll_top, 0), 1);
		ViewPager pager = details.findViewById(R.id.pr_item_details_pager);
		// Grid position 1 opens the pager at page 1, so the pages follow the grid's order.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Tempotest 5040/2", text(details, R.id.pr_item_details_txt_collection_design));
		assertEquals("Il Giallo ad Ovest", text(details, R.id.pr_item_details_txt_family));

		// The header moves to the next design, 5041/3, which belongs to the Giallo Ocra
		// sub-family.
		pager.setCurrentItem(2);
		idle();
		assertEquals("Tempotest 5041/3", text(details, R.id.pr_item_details_txt_collection_design));

		// The pop view lists the current design's features, each row as a label plus a sublabel.
		details.findViewById(R.id.pr_item_details_popview_btn_show).performClick();
		idle();
		assertEquals(View.VISIBLE, details.findViewById(R.id.pr_item_details_popview_ll_holder).getVisibility());
		ViewGroup rows = details.findViewById(R.id.pr_item_details_popview_ll_left_details_holder);
		String[] expected = {"Composition:100% solution-dyed acrylic", "Motive:Solid", "Height:120 cm",
			"Weight:290 g/m2", "Repeat:-", "Primary Colour:Orange", "Secondary Colour:"};
		// There are seven rows, each compared as label and sublabel joined; the secondary colour
		// has an empty value.
		assertEquals(expected.length, rows.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			View row = rows.getChildAt(i);
			assertEquals(expected[i], text(row, R.id.pr_item_details_pop_row_label) + text(row, R.id.pr_item_details_pop_row_sublabel));
		}
		GridView apps = details.findViewById(R.id.pr_item_details_popview_app_grid);
		StringBuilder marks = new StringBuilder();
		// Only the first character of each of the first five application cells is compared.
		for (int i = 0; i < 5; i++) marks.append(text(apps.getChildAt(i), R.id.pr_item_details_popview_grid_item_possible_txt).charAt(0));
		assertEquals("PPPRP", marks.toString());

		// Page 0 is 5040/1, and the open pop view now shows its Motive, so the rows follow the
		// page.
		pager.setCurrentItem(0);
		idle();
		assertEquals("Motive:Fancy", text(rows.getChildAt(1), R.id.pr_item_details_pop_row_label) + text(rows.getChildAt(1), R.id.pr_item_details_pop_row_sublabel));
		details.findViewById(R.id.pr_item_details_btn_back).performClick();
		// Back drops the details and shows the collection list.
		assertEquals(2, content.getChildCount());
		assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
	}

	@Test
	public void tappingTheRenderZoomsAndBackReturnsToThePage() throws Exception {
		openCatalogue();
		PRItemDetails details = openDesign(openFamily(R.id.main_list_ll_top, 0), 1);
		ViewPager pager = details.findViewById(R.id.pr_item_details_pager);
		// Tapping the render of the page on show adds the zoom view as child 3 and hides the
		// details.
		currentPage(pager, "Tempotest 5040/2").findViewById(R.id.pr_item_details_page_img_render).performClick();
		idle();
		assertEquals(View.GONE, details.getVisibility());
		PRPinchItem pinch = (PRPinchItem) content.getChildAt(3);
		ImageViewTouch render = pinch.findViewById(R.id.pr_item_details_pinch_img_render);
		assertNotNull(render.getDrawable());

		pinch.findViewById(R.id.pr_item_details_btn_back).performClick();
		idle();
		// Back from the zoom view restores the details at the same page and header.
		assertEquals(3, content.getChildCount());
		assertEquals(View.VISIBLE, details.getVisibility());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Tempotest 5040/2", text(details, R.id.pr_item_details_txt_collection_design));

		// 5041/3 has no render, so its image offers no zoom.
		pager.setCurrentItem(2);
		idle();
		currentPage(pager, "Tempotest 5041/3").findViewById(R.id.pr_item_details_page_img_render).performClick();
		assertEquals(3, content.getChildCount());
	}

	@Test
	public void theSheetRowOpensTheSubFamilyPdfOrToastsWithoutAViewer() throws Exception {
		openCatalogue();
		// Design 0 is 5040/1, whose sub-family has a sheet.
		PRItemDetails details = openDesign(openFamily(R.id.main_list_ll_top, 0), 0);
		details.findViewById(R.id.pr_item_details_popview_btn_show).performClick();
		View sheet = details.findViewById(R.id.pr_item_details_popview_ll_pdf_holder);
		sheet.performClick();
		// The sheet is offered as an ACTION_VIEW intent with type application/pdf for
		// Giallo_Sole.pdf in a schede folder.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/pdf", intent.getType());
		assertTrue(intent.getData().getPath().endsWith("/schede/Giallo_Sole.pdf"));

		// checkActivities(true) makes Robolectric throw for intents that no installed activity
		// handles, as on a device with no PDF viewer; the app then shows a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		sheet.performClick();
		assertEquals("No PDF Viewer Installed", ShadowToast.getTextOfLatestToast());

		// Giallo Ocra has no sheet: nothing is started and no toast is shown.
		((ViewPager) details.findViewById(R.id.pr_item_details_pager)).setCurrentItem(2);
		idle();
		sheet.performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void galleryPositionsMapToFamiliesAndTheSpinnerIsOffsetByViewAll() throws Exception {
		openCatalogue();
		// Position 3 of the top row opens the collection list with the same position already
		// selected in its gallery.
		PRCollectionList list = openFamily(R.id.main_list_ll_top, 3);
		Gallery gallery = list.findViewById(R.id.pr_list_grid_gallery);
		Spinner spinner = list.findViewById(R.id.pr_list_grid_spnr_subfamily);
		GridView grid = list.findViewById(R.id.pr_list_grid_gridview);
		assertEquals(3, gallery.getSelectedItemPosition());
		assertEquals("Il Blu a Nord", text(list, R.id.pr_list_grid_txt_collection));
		assertEquals("Blu Mare", spinner.getItemAtPosition(1));
		assertEquals(1, grid.getAdapter().getCount());

		// Changing the gallery selection swaps the family, the sub-families and the grid in place,
		// with no new screen.
		gallery.setSelection(1);
		settle();
		assertEquals("Il Verde a Est", text(list, R.id.pr_list_grid_txt_collection));
		assertEquals("6001/7", text(grid.getChildAt(0), R.id.pr_collection_list_grid_txt_name));

		gallery.setSelection(0);
		settle();
		// Spinner position 1 is the first sub-family, and position 0 shows every design again, so
		// the spinner runs one ahead of the sub-family list.
		spinner.setSelection(1);
		settle();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("5041/3", text(grid.getChildAt(0), R.id.pr_collection_list_grid_txt_name));
		spinner.setSelection(0);
		settle();
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(0, spinner.getSelectedItemPosition());

		list.findViewById(R.id.pr_list_grid_btn_back).performClick();
		content.getChildAt(0).findViewById(R.id.pr_main_list_row_btn_x).performClick();
		// The bottom row holds another brand, with two families.
		list = openFamily(R.id.main_list_ll_bot, 0);
		gallery = list.findViewById(R.id.pr_list_grid_gallery);
		grid = list.findViewById(R.id.pr_list_grid_gridview);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals("TempotestStar Light", text(list, R.id.pr_list_grid_txt_collection));
		assertEquals("S100/1", text(grid.getChildAt(0), R.id.pr_collection_list_grid_txt_name));
		gallery.setSelection(1);
		settle();
		assertEquals("TempotestStar Speciali", text(list, R.id.pr_list_grid_txt_collection));
		// The second family has no designs, so the grid is empty.
		assertEquals(0, grid.getAdapter().getCount());
	}
}
