package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.collections.PRItemDetails;
import it.para.tempotest.views.dialogs.PRListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends PRHost {

	private static ListView openBookmarks(PRMain main) {
		main.findViewById(R.id.main_tab_item_6).performClick();
		idle();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.pr_table_listview);
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void bookmarksAddListSearchOpenAndDelete() throws Exception {
		PRMain main = startWithCatalogue();
		PRItemDetails details = openDetails(main, "5040/2");
		details.findViewById(R.id.pr_item_details_btn_bookmark).performClick();
		idle();
		assertEquals("Aggiunto ai segnalibri", messageOf(latestAlert()));
		details.findViewById(R.id.pr_item_details_btn_bookmark).performClick();
		assertEquals(1, main.DB.getAllSavedBookmarks().size());
		details.findViewById(R.id.pr_item_details_btn_back).performClick();

		ListView list = openBookmarks(main);
		PRListDialog dialog = (PRListDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, list.getAdapter().getCount());
		EditText search = dialog.findViewById(R.id.pr_table_txt_search);
		search.setText("50");
		assertEquals(1, ((ListView) dialog.findViewById(R.id.pr_table_listview)).getAdapter().getCount());
		search.setText("60");
		assertEquals(0, ((ListView) dialog.findViewById(R.id.pr_table_listview)).getAdapter().getCount());
		search.setText("");

		list = dialog.findViewById(R.id.pr_table_listview);
		shadowOf(list).performItemClick(0);
		idle();
		assertTrue(!dialog.isShowing());
		details = content(main, PRItemDetails.class);
		assertEquals("Tempotest 5040/2",
				((TextView) details.findViewById(R.id.pr_item_details_txt_collection_design)).getText().toString());

		list = openBookmarks(main);
		dialog = (PRListDialog) ShadowDialog.getLatestDialog();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		AlertDialog delete = latestAlert();
		assertEquals("5040/2", messageOf(delete));
		delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, ((ListView) dialog.findViewById(R.id.pr_table_listview)).getAdapter().getCount());
		assertEquals(0, main.DB.getAllSavedBookmarks().size());
	}

	@Test
	public void bookmarksBelongToTheLanguageTheyWereSavedIn() throws Exception {
		PRMain main = startWithCatalogue();
		main.DB.addBookmark("5040/1");
		PRTranslations.setLanguageByIndex(main, 1);
		assertEquals(0, main.DB.getAllSavedBookmarks().size());
		main.DB.addBookmark("5040/1");
		assertEquals(1, main.DB.getAllSavedBookmarks().size());
		PRTranslations.setLanguageByIndex(main, 0);
		assertEquals(1, main.DB.searchBookmarkWithKey("5040").size());
	}
}
