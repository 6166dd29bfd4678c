package it.para.tempotest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.views.collections.PRItemDetails;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of a start under Robolectric (storage, a location provider, the stand-in
 * server from stubs/) and the small waits that the tests share.
 */
public abstract class PRHost {
	/**
	 * A single server process shared by every test class in the JVM; startServer and stopServer
	 * are synchronized on the class around it.
	 */
	private static Process server;
	/**
	 * Set by launch; closeActivity uses it to pause, stop and destroy the activity after each
	 * test.
	 */
	protected ActivityController<PRMain> controller;

	/** Mounted external storage and a data partition of the given size, all free, in megabytes. */
	public static void prepareStorage(int megabytes) {
		prepareStorage(megabytes, megabytes);
	}

	/** As above, with only freeMegabytes of each free. */
	public static void prepareStorage(int megabytes, int freeMegabytes) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The product is taken in long before the division so large sizes do not overflow int. For
		// example, 2048 MB is 2,147,483,648 bytes, one more than Integer.MAX_VALUE, and dividing
		// by ShadowStatFs.BLOCK_SIZE brings it back into range.
		int blocks = (int) ((long) megabytes * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
		int free = (int) ((long) freeMegabytes * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
		// The free and available block counts are both set to the free size.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, free, free);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, free, free);
	}

	/** An enabled GPS provider whose last fix is at the given place. */
	public static ShadowLocationManager prepareLocation(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager shadow = shadowOf(lm);
		shadow.setLocationEnabled(true);
		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Simulated before PRMain starts, so this fix is already the provider's latest when the
		// activity first asks for one.
		shadow.simulateLocation(location(lat, lon));
		return shadow;
	}

	public static Location location(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Stamped with the current wall-clock and elapsed-realtime values, as a fresh fix carries.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	/** Starts PRMain on a host with 1 GB of storage and a location provider. */
	protected PRMain start() {
		prepareStorage(1024);
		prepareLocation(45.4642, 9.19);
		return launch();
	}

	/** Starts PRMain on the host as it has been prepared. */
	protected PRMain launch() {
		// setup() takes the activity through create, start, resume and visible; idle then runs
		// whatever those callbacks posted.
		controller = Robolectric.buildActivity(PRMain.class).setup();
		idle();
		return controller.get();
	}

	/** Starts PRMain and runs the catalogue download from the stand-in server. */
	protected PRMain startWithCatalogue() throws Exception {
		startServer();
		final PRMain main = start();
		// On a first start PRMain shows the download prompt, and its positive button begins the
		// download.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Fails loudly after 60 seconds instead of returning an activity without a catalogue.
		if (!waitFor(() -> PRHelper.hasDownloadedAllItems(main), 60000)) {
			throw new IllegalStateException("the catalogue download did not finish");
		}
		return main;
	}

	/** PRCollectionList loads its grid one second after a pick. */
	public static void settle() {
		// 1100 ms gives the one-second delay a margin, so the grid has loaded when this returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Opens the details of the design with this code, through the search tab. */
	protected static PRItemDetails openDetails(PRMain main, String code) {
		main.findViewById(R.id.main_tab_item_2).performClick();
		((EditText) main.findViewById(R.id.pr_search_txt_srch)).setText(code);
		main.findViewById(R.id.pr_search_btn_search).performClick();
		// Clicks the first result cell, so the search must have found at least one design.
		shadowOf((GridView) main.findViewById(R.id.pr_search_right_grid)).performItemClick(0);
		idle();
		return content(main, PRItemDetails.class);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The view of this class in PRMain's content area, or null. */
	protected static <T> T content(PRMain main, Class<T> type) {
		LinearLayout content = main.findViewById(R.id.prmain_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			// Only direct children of prmain_content are examined, and the first one of the
			// requested class wins.
			if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
		}
		return null;
	}

	@After
	public void closeActivity() {
		// controller is null when a test never launched the activity.
		if (controller != null) controller.pause().stop().destroy();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds, for at most timeoutMs. */
	public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		// The deadline is in wall-clock time. Each pass drains the main looper and then tests
		// cond, sleeping 20 ms between passes so other threads can progress; an interrupt ends the
		// wait with false.
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			idle();
			if (cond.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// One last drain and check after the deadline, so a condition met during the final sleep
		// still counts.
		idle();
		return cond.getAsBoolean();
	}

	public static AlertDialog latestAlert() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String messageOf(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The stand-in server of stubs/ (catalogue and directions), on port 80 of this machine. */
	public static synchronized void startServer() throws Exception {
		// A server that is still running is reused, while one that has exited is replaced.
		if (server != null && server.isAlive()) return;
		// Runs the server with the java single-file source launcher; its output and errors go to
		// target/para-server.log.
		server = new ProcessBuilder("java", "stubs/server/ParaServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/para-server.log")).start();
		// Stops the process when the JVM exits; each fresh start registers another hook.
		Runtime.getRuntime().addShutdownHook(new Thread(PRHost::stopServer));
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Polls port 80 every 100 ms for up to 30 seconds; the first connection that succeeds
			// means the server is listening, and the socket is closed at once.
			try (Socket s = new Socket("127.0.0.1", 80)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the stand-in server did not start");
	}

	public static synchronized void stopServer() {
		if (server != null) {
			server.destroy();
			try {
				// Waits for the process to end before the field is cleared, so a later start does
				// not run alongside it.
				server.waitFor();
			} catch (InterruptedException e) {
				// nothing to do
			}
			server = null;
		}
	}
}
