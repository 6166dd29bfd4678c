/*
 * Opens the settings dialog and walks its three rows in order: language, e-mail, then data update.
 * Each row is tapped through the list's shadow, and the dialog it opens is fetched as the latest
 * one. Its result is checked both in stored state and on screen, and the language change must
 * already show in the tab labels and in the still-open settings dialog. The update is waited out
 * before the language is set back and the dialog closed.
 */
package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.collections.PRMainList;
import it.para.tempotest.views.dialogs.PRLanguageSelect;
import it.para.tempotest.views.dialogs.PRSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends PRHost {

	private static String row(ListView list, int position, int id) {
		// populateItems makes the list build its row views; without it getChildAt has nothing to
		// return in a list that was never laid out.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private static String tabLabel(PRMain main, int id) {
		return ((TextView) ((LinearLayout) main.findViewById(id)).getChildAt(1)).getText().toString();
	}

	/**
	 * Row 0 opens the language picker, and a pick must close it, which the helper asserts.
	 */
	private static void chooseLanguage(ListView settingsList, int index) {
		shadowOf(settingsList).performItemClick(0);
		PRLanguageSelect select = (PRLanguageSelect) ShadowDialog.getLatestDialog();
		shadowOf((ListView) select.findViewById(R.id.pr_settings_language_select_listview)).performItemClick(index);
		idle();
		assertFalse(select.isShowing());
	}

	@Test
	public void settingsChangeLanguageEmailAndStartTheUpdate() throws Exception {
		startServer();
		PRMain main = start();
		main.findViewById(R.id.btn_tab_settings).performClick();
		idle();
		PRSettings settings = (PRSettings) ShadowDialog.getLatestDialog();
		ListView list = settings.findViewById(R.id.pr_settings_listview);
		// The settings dialog opens over an empty content area.
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.prmain_content)).getChildCount());
		assertEquals("Lingua", row(list, 0, R.id.pr_settings_txt_label));
		assertEquals("Italiano", row(list, 0, R.id.pr_settings_txt_sublabel));
		assertEquals("Aggiornare i dati", row(list, 2, R.id.pr_settings_txt_label));

		chooseLanguage(list, 1);
		assertEquals("en", PRTranslations.dbLangIdentifier(main));
		assertEquals("COLLECTIONS", tabLabel(main, R.id.main_tab_item_1));
		assertEquals("SETTINGS", ((TextView) settings.findViewById(R.id.pr_settings_txt_title)).getText().toString());
		assertEquals("English", row(list, 0, R.id.pr_settings_txt_sublabel));

		shadowOf(list).performItemClick(1);
		// The e-mail dialog's own view is the EditText itself, so the cast below fails if that
		// view is wrapped.
		AlertDialog email = latestAlert();
		((EditText) shadowOf(email).getView()).setText("buyer@example.com");
		email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("buyer@example.com", PRHelper.getEmailAddress(main));
		assertEquals("buyer@example.com", row(list, 1, R.id.pr_settings_txt_sublabel));

		shadowOf(list).performItemClick(2);
		AlertDialog confirm = latestAlert();
		assertTrue(messageOf(confirm).startsWith("Now will be downloaded"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Dialog loader = ShadowDialog.getLatestDialog();
		assertTrue(loader instanceof ProgressDialog && loader.isShowing());
		// The download runs to its end, so none of its work outlives the test.
		assertTrue(waitFor(() -> PRHelper.hasDownloadedAllItems(main), 60000));

		chooseLanguage(list, 0);
		assertEquals("COLLEZIONI", tabLabel(main, R.id.main_tab_item_1));
		settings.dismiss();
		idle();
		// The content area was empty while settings was open, and it holds the main list once the
		// dialog is dismissed.
		assertTrue(((LinearLayout) main.findViewById(R.id.prmain_content)).getChildAt(0) instanceof PRMainList);
	}
}
