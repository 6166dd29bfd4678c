/*
 * Launches the app under different device set-ups and checks what the first screen offers. A plain
 * start shows seven Italian tab labels, the settings button, the main list with one view in each
 * of its top and bottom rows, and a download prompt that cannot be cancelled. The other cases
 * prepare storage and location before launch. Too little space stops everything at a single alert,
 * removed external storage moves saving into the app's own files folder, and disabled location
 * providers bring an alert that leads to the system location settings.
 */
package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.views.collections.PRMainList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends PRHost {

	@Test
	public void startShowsTabsBrandsAndTheDownloadPrompt() {
		PRMain main = start();

		List<String> labels = new ArrayList<String>();
		int[] tabs = {R.id.main_tab_item_1, R.id.main_tab_item_2, R.id.main_tab_item_3, R.id.main_tab_item_4,
				R.id.main_tab_item_5, R.id.main_tab_item_6, R.id.main_tab_item_7};
		for (int id : tabs) {
			LinearLayout tab = main.findViewById(id);
			// Each tab's label is its second child.
			labels.add(((TextView) tab.getChildAt(1)).getText().toString());
		}
		assertEquals("[COLLEZIONI, CERCA, AZIENDA, FENG SHUI, RIVENDITORI, SEGNALIBRI, NOTE]", labels.toString());
		assertNotNull(main.findViewById(R.id.btn_tab_settings));

		LinearLayout content = main.findViewById(R.id.prmain_content);
		assertTrue(content.getChildAt(0) instanceof PRMainList);
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.main_list_ll_top)).getChildCount());
		assertEquals(1, ((LinearLayout) main.findViewById(R.id.main_list_ll_bot)).getChildCount());

		AlertDialog prompt = latestAlert();
		assertTrue(prompt.isShowing());
		assertFalse(shadowOf(prompt).isCancelable());
		assertTrue(messageOf(prompt).startsWith("Verrà ora scaricata"));
	}

	@Test
	public void tooLittleFreeStorageShowsOnlyTheMediaAlert() {
		// a 4 GB card and data partition with 50 MB free each
		prepareStorage(4096, 50);
		prepareLocation(45.4642, 9.19);
		PRMain main = launch();

		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Exactly one dialog is shown, the media alert.
		assertEquals(1, shown.size());
		assertTrue(messageOf((AlertDialog) shown.get(0)).startsWith("No available media"));
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.prmain_content)).getChildCount());
	}

	@Test
	public void withoutExternalStorageTheAppsOwnFolderIsUsed() {
		prepareStorage(1024);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		prepareLocation(45.4642, 9.19);
		PRMain main = launch();

		assertTrue(PRHelper.saveLocation(main).startsWith(main.getFilesDir().getAbsolutePath()));
		assertTrue(((LinearLayout) main.findViewById(R.id.prmain_content)).getChildAt(0) instanceof PRMainList);
	}

	@Test
	public void withoutLocationServicesTheStartOffersTheirSettings() {
		prepareStorage(1024);
		ShadowLocationManager location = prepareLocation(45.4642, 9.19);
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		PRMain main = launch();

		AlertDialog ask = null;
		// Several dialogs may be shown at launch, so the alert is found by its message, and the
		// loop keeps the last match.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && messageOf((AlertDialog) d).equals("Attivare le impostazioni per la localizzazione")) {
				ask = (AlertDialog) d;
			}
		}
		// On failure the message lists the dialogs that were shown.
		assertNotNull(ShadowDialog.getShownDialogs().toString(), ask);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button must start an activity for the system's location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}
}
