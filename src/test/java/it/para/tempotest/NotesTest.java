/*
 * Exercises the notes on a catalogue item end to end. A note is written from PRItemDetails into a
 * PRNotes dialog, listed and filtered in the PRListDialog that tab 7 opens, edited, sent through a
 * mail chooser intent and deleted, and each step is checked against main.DB. writeNote and label
 * are the shared helpers. The first test instead builds a PRDB directly over a missing save folder
 * and checks that a notes search on a database that never opened returns an empty result.
 */
package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.views.collections.PRItemDetails;
import it.para.tempotest.views.dialogs.PRListDialog;
import it.para.tempotest.views.dialogs.PRNotes;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends PRHost {

	/**
	 * Opens the notes dialog for the item shown, expects the modification label of a new note,
	 * types the text and saves; saving must close the dialog.
	 */
	private static void writeNote(PRItemDetails details, String text) {
		details.findViewById(R.id.pr_item_details_btn_notes).performClick();
		PRNotes notes = (PRNotes) ShadowDialog.getLatestDialog();
		assertEquals("Ultima modifica:Adesso", ((TextView) notes.findViewById(R.id.pr_notes_txt_modified)).getText().toString());
		((EditText) notes.findViewById(R.id.pr_notes_txt_note)).setText(text);
		notes.findViewById(R.id.pr_notes_btn_save).performClick();
		assertFalse(notes.isShowing());
	}

	private static String label(ListView list, int position) {
		// populateItems makes the ListView create its child rows from the adapter, so
		// getChildAt(position) returns a row; the position must be one of the rows that get
		// populated.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(R.id.pr_table_list_row_txt_label)).getText().toString();
	}

	@Test
	public void notesSearchFindsNothingWhenTheDatabaseDidNotOpen() {
		prepareStorage(1024);
		Context ctx = RuntimeEnvironment.getApplication();
		PRHelper.initializeSaveLocation(ctx);
		// the save folder is gone, so the asset can't be copied and the database doesn't open
		assertTrue(new File(PRHelper.saveLocation(ctx)).delete());
		PRDB db = new PRDB(ctx, "parav6.db", null, 1);
		// The search on the unopened database must return an empty collection rather than throw.
		assertEquals(0, db.searchNotesWithKey("Tenda").size());
		db.close();
	}

	@Test
	public void notesWriteListSearchEditMailAndDelete() throws Exception {
		PRMain main = startWithCatalogue();
		PRHelper.setEmailAddress(main, "buyer@example.com");
		PRItemDetails details = openDetails(main, "5040/1");
		writeNote(details, "Tenda terrazzo");
		// Sleeping more than a second puts the second note's save in a later second than the
		// first; the archive below lists it first.
		Thread.sleep(1100);
		writeNote(details, "Campione rosso");

		main.findViewById(R.id.main_tab_item_7).performClick();
		idle();
		PRListDialog archive = (PRListDialog) ShadowDialog.getLatestDialog();
		ListView list = archive.findViewById(R.id.pr_table_listview);
		assertEquals("Campione rosso", label(list, 0));
		assertEquals("Tenda terrazzo", label(list, 1));
		((EditText) archive.findViewById(R.id.pr_table_txt_search)).setText("Tenda");
		// The list view is looked up again after the search text changes, and only then is its
		// count read.
		list = archive.findViewById(R.id.pr_table_listview);
		assertEquals(1, list.getAdapter().getCount());

		// The filtered list holds only the "Tenda" note, so row 0 opens that note in a PRNotes
		// dialog.
		shadowOf(list).performItemClick(0);
		idle();
		PRNotes notes = (PRNotes) ShadowDialog.getLatestDialog();
		EditText text = notes.findViewById(R.id.pr_notes_txt_note);
		assertEquals("Tenda terrazzo", text.getText().toString());
		text.setText("Tenda terrazzo grande");
		// With an address set through setEmailAddress, the mail button shows a confirmation alert;
		// its positive button starts a chooser that wraps the send intent.
		notes.findViewById(R.id.pr_notes_btn_email).performClick();
		AlertDialog mail = latestAlert();
		mail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The wrapped send intent carries the address set at the start and the edited text, which
		// is mailed before it is saved.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("buyer@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Tenda terrazzo grande", send.getStringExtra(Intent.EXTRA_TEXT));
		notes.findViewById(R.id.pr_notes_btn_save).performClick();
		// Saving after mailing stores the edit over the same note, which is now the first in
		// getAllSavedNotes.
		assertEquals("Tenda terrazzo grande", main.DB.getAllSavedNotes().elementAt(0).getNonNilItem("notes"));

		main.findViewById(R.id.main_tab_item_7).performClick();
		idle();
		list = ShadowDialog.getLatestDialog().findViewById(R.id.pr_table_listview);
		// After the save the edited note is the newest, so row 1 is the other note, and that is
		// the one deleted.
		shadowOf(list).performItemClick(1);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.pr_notes_btn_delete).performClick();
		assertEquals(1, main.DB.getAllSavedNotes().size());
		assertEquals("Tenda terrazzo grande", main.DB.getAllSavedNotes().elementAt(0).getNonNilItem("notes"));
	}
}
