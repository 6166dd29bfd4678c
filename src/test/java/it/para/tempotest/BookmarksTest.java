/*
 * Drives the bookmark flow under Robolectric through the real views, starting from PRHost's loaded
 * catalogue, and checks both the screens and main.DB. One test adds a bookmark from a design's
 * details, then filters, opens and deletes it from the bookmark dialog. The other checks that
 * bookmarks are kept per language.
 */
package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.collections.PRItemDetails;
import it.para.tempotest.views.dialogs.PRListDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends PRHost {

	/**
	 * The bookmark tab opens a dialog. After idling, the list is taken from the latest dialog, and
	 * populateItems lays out its rows so that getChildAt and item clicks work.
	 */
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
		// A second press must not add the same design again: the count below stays at 1.
		details.findViewById(R.id.pr_item_details_btn_bookmark).performClick();
		assertEquals(1, main.DB.getAllSavedBookmarks().size());
		details.findViewById(R.id.pr_item_details_btn_back).performClick();

		ListView list = openBookmarks(main);
		PRListDialog dialog = (PRListDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, list.getAdapter().getCount());
		EditText search = dialog.findViewById(R.id.pr_table_txt_search);
		// The filter runs as the text changes. "50" matches 5040/2 and "60" matches nothing, and
		// clearing the text brings the full list back before the row is clicked.
		search.setText("50");
		assertEquals(1, ((ListView) dialog.findViewById(R.id.pr_table_listview)).getAdapter().getCount());
		search.setText("60");
		assertEquals(0, ((ListView) dialog.findViewById(R.id.pr_table_listview)).getAdapter().getCount());
		search.setText("");

		list = dialog.findViewById(R.id.pr_table_listview);
		// A short click opens the bookmarked design and closes the dialog.
		shadowOf(list).performItemClick(0);
		idle();
		assertTrue(!dialog.isShowing());
		details = content(main, PRItemDetails.class);
		assertEquals("Tempotest 5040/2",
				((TextView) details.findViewById(R.id.pr_item_details_txt_collection_design)).getText().toString());

		list = openBookmarks(main);
		dialog = (PRListDialog) ShadowDialog.getLatestDialog();
		// a long press by touch asks to delete and does not also open the bookmark
		View row = list.getChildAt(0);
		// The centre of the first row in list coordinates, where both touch events land.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moving the main looper's clock past the long-press timeout lets the list's pending
		// long-press check fire while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		// The up event keeps the down time t, so it ends the same gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		assertTrue(dialog.isShowing());
		// The check uses assertSame rather than the title, because the details on show already
		// hold 5040/2.
		assertSame(details, content(main, PRItemDetails.class));
		AlertDialog delete = latestAlert();
		// The delete alert shows the design code as its message.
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
		// Switching to index 1, English, hides the bookmark saved in Italian.
		PRTranslations.setLanguageByIndex(main, 1);
		assertEquals(0, main.DB.getAllSavedBookmarks().size());
		// The same code can be saved again in English, and it counts once there.
		main.DB.addBookmark("5040/1");
		assertEquals(1, main.DB.getAllSavedBookmarks().size());
		PRTranslations.setLanguageByIndex(main, 0);
		// Back in Italian, only the first bookmark matches the partial key "5040", so the English
		// one is kept apart.
		assertEquals(1, main.DB.searchBookmarkWithKey("5040").size());
	}
}
