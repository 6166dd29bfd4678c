/*
 * Checks that fixes fed through Robolectric's ShadowLocationManager reach PRResellers.userLocation
 * once the resellers tab (main_tab_item_5) is open. The first test uses the GPS provider that
 * PRHost.prepareLocation sets up. The second disables GPS and enables the network provider before
 * launch, so PRMain must take its updates from the network provider.
 */
package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import it.para.tempotest.views.resellers.PRResellers;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends PRHost {

	@Test
	public void locationUpdatesReachTheResellersPage() {
		PRMain main = start();
		// Prepared after start, which had already set its own fix, so this later fix at 41.9 is
		// the one the page must show.
		ShadowLocationManager location = prepareLocation(41.9, 12.5);
		idle();
		main.findViewById(R.id.main_tab_item_5).performClick();
		PRResellers resellers = content(main, PRResellers.class);
		// The list loads on a thread of its own; its end is awaited so it outlives no test.
		ListView list = resellers.findViewById(R.id.pr_resellers_listview);
		assertTrue(waitFor(() -> list.getAdapter() != null, 20000));
		assertEquals(41.9, resellers.userLocation.getLatitude(), 1e-9);

		// PRMain asks for updates no more often than every 400 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		location.simulateLocation(location(45.07, 7.69));
		idle();
		assertEquals(45.07, resellers.userLocation.getLatitude(), 1e-9);
		assertEquals(7.69, resellers.userLocation.getLongitude(), 1e-9);
		// location() builds fixes under the GPS provider name, so this check shows the fix arrived
		// as built.
		assertEquals(LocationManager.GPS_PROVIDER, resellers.userLocation.getProvider());
	}

	@Test
	public void withGpsOffTheUpdatesComeFromTheNetwork() {
		prepareStorage(1024);
		ShadowLocationManager location = prepareLocation(41.9, 12.5);
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// launch rather than start, because start calls prepareLocation again and that would
		// re-enable GPS.
		PRMain main = launch();
		main.findViewById(R.id.main_tab_item_5).performClick();
		PRResellers resellers = content(main, PRResellers.class);
		ListView list = resellers.findViewById(R.id.pr_resellers_listview);
		assertTrue(waitFor(() -> list.getAdapter() != null, 20000));

		// The fix is simulated on the network provider, the only one enabled; only its latitude is
		// checked.
		location.simulateLocation(LocationManager.NETWORK_PROVIDER, location(45.07, 7.69));
		idle();
		assertEquals(45.07, resellers.userLocation.getLatitude(), 1e-9);
	}
}
