/*
 * Drives PRMain's catalogue download against the local server that PRHost starts, then checks the
 * database, the save folder and the value saved for each step. runLoader is the shared step: it
 * confirms the current prompt and waits for the ProgressDialog that follows to close, so the test
 * can read the loader's final progress and message. The first test then empties the resellers and
 * pauses and resumes the activity to trigger an update. The second pauses the activity between OK
 * and the first reply. The third stops the server to reach the error alert and restarts it in
 * finally, so later tests still find it running.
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
import android.os.Looper;

import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.GLOBALS;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The five steps of the catalogue download and update, through PRMain. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends PRHost {
	/**
	 * A fixed modification time stamped onto files before the update; kept files must still carry
	 * it afterwards, while a file fetched again gets a later one.
	 */
	private static final long OLD = 1000000000000L;
	/**
	 * Saved-value keys, one per download step; once the download ends, each must hold a 14-digit
	 * value.
	 */
	private static final String[] KEYS = { "__catalog__", "__images__", "__pdf__", "__text__", "__resellers__" };

	/** OK on the current prompt, then waits for the loader it opens to close. */
	private ProgressDialog runLoader(AlertDialog prompt) {
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The loader may already be gone again, so it is looked up among all dialogs shown.
		ProgressDialog loader = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog) loader = (ProgressDialog) d;
		}
		final ProgressDialog shown = loader;
		// waitFor keeps running the main looper while it polls, so the download's posted callbacks
		// advance; the test fails if the loader is still showing after 60 seconds.
		assertTrue(waitFor(() -> !shown.isShowing(), 60000));
		return shown;
	}

	@Test
	public void downloadsTheFiveStepsAndAnUpdateAsksOnlyForChanges() throws Exception {
		startServer();
		PRMain main = start();
		ProgressDialog loader = runLoader(latestAlert());
		// A progress of 5 means all five steps ran, and the message is left at the last step's.
		assertEquals(5, loader.getProgress());
		// The texts and resellers steps each have their own loader message.
		assertTrue(shadowOf(loader).getMessage().toString().startsWith("Rivenditori... "));
		assertEquals("Azienda", PRTranslations.getTranslationForKey(main, PRTranslations.TRANS_COMPANY_TEXT));

		String save = PRHelper.saveLocation(main);
		PRDB db = main.DB;
		assertEquals(12, db.numberOfItems());
		assertEquals(4, db.numberOfResellers());
		for (String dir : new String[] { "render", "pezze", "icone", "schede", "it", "en" }) {
			assertTrue(dir, new File(save, dir).isDirectory());
		}
		assertTrue(new File(save, "render/5040_1.png").isFile());
		assertTrue(new File(save, "schede/Giallo_Sole.pdf").isFile());
		for (String key : KEYS) {
			assertTrue(key, PRHelper.getSavedValue(key, main).matches("\\d{14}"));
		}
		assertTrue(PRHelper.hasDownloadedAllItems(main));
		// Only checks that the default date key was set to a positive value.
		assertTrue(main.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, 0).getLong("__defaultdatekey__", 0) > 0);
		assertFalse(latestAlert().isShowing());

		// Without resellers PRMain prompts again; the update sends the saved timestamps of the
		// other four steps, which are current, so only the resellers are fetched again.
		String[] kept = { "paracatexport.csv", "render/5040_1.png", "schede/Giallo_Sole.pdf", "it/Istituzionale_it.html" };
		for (String name : kept) {
			// assertTrue also proves that each modification time was actually changed, so the
			// later equality checks are meaningful.
			assertTrue(new File(save, name).setLastModified(OLD));
		}
		// For the resellers file the result is not asserted; only its later modification time,
		// after the update, is checked.
		new File(save, "parareseller.csv").setLastModified(OLD);
		db.deleteAllResellers();
		// Pausing and resuming makes PRMain check its data again, and with no resellers it shows
		// the download prompt.
		controller.pause().resume();
		idle();
		ProgressDialog again = runLoader(latestAlert());
		// The update still counts all five steps, even though four of them write nothing.
		assertEquals(5, again.getProgress());
		for (String name : kept) {
			assertEquals(name, OLD, new File(save, name).lastModified());
		}
		// Only the resellers file is rewritten, and the database is refilled to the same counts as
		// before.
		assertTrue(new File(save, "parareseller.csv").lastModified() > OLD);
		assertEquals(12, db.numberOfItems());
		assertEquals(4, db.numberOfResellers());
	}

	@Test
	public void aPauseAndResumeDuringTheDownloadKeepsItsSteps() throws Exception {
		startServer();
		PRMain main = start();
		// the download starts while the activity is paused, and its first reply comes after the
		// resume: only the task of OK runs before the resume, so no reply is handled before it
		controller.pause();
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// runOneTask runs only the first queued main-looper task, not idle(), which would also
		// drain the replies that follow.
		shadowOf(Looper.getMainLooper()).runOneTask();
		controller.resume();
		// hasDownloadedAllItems serves as the end condition because the loader's progress is not
		// inspected here.
		assertTrue(waitFor(() -> PRHelper.hasDownloadedAllItems(main), 60000));
		assertEquals(4, main.DB.numberOfResellers());
	}

	@Test
	public void serverDownGivesTheConnectivityAlertThenThePromptAgain() throws Exception {
		// With the server down, the download's first request fails.
		stopServer();
		try {
			start();
			runLoader(latestAlert());
			AlertDialog alert = latestAlert();
			assertTrue(alert.isShowing());
			assertTrue(messageOf(alert), messageOf(alert).contains("connettività Internet"));
			// Confirming the connectivity alert must show the download prompt again, as a new
			// AlertDialog distinct from the alert itself.
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			AlertDialog prompt = latestAlert();
			assertTrue(prompt != alert && prompt.isShowing());
			assertTrue(messageOf(prompt).startsWith("Verrà ora scaricata"));
		} finally {
			// The server is restarted whatever the outcome, since the other tests assume it is
			// running.
			startServer();
		}
	}
}
