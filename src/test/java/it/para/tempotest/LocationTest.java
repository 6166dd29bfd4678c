package it.para.tempotest;

import static org.junit.Assert.assertEquals;

import android.location.LocationManager;

import it.para.tempotest.views.resellers.PRResellers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends PRHost {

	@Test
	public void locationUpdatesReachTheResellersPage() {
		PRMain main = start();
		ShadowLocationManager location = prepareLocation(41.9, 12.5);
		idle();
		main.findViewById(R.id.main_tab_item_5).performClick();
		waitFor(() -> false, 300);
		PRResellers resellers = content(main, PRResellers.class);
		assertEquals(41.9, resellers.userLocation.getLatitude(), 1e-9);

		location.simulateLocation(location(45.07, 7.69));
		idle();
		assertEquals(45.07, resellers.userLocation.getLatitude(), 1e-9);
		assertEquals(7.69, resellers.userLocation.getLongitude(), 1e-9);
		assertEquals(LocationManager.GPS_PROVIDER, resellers.userLocation.getProvider());
	}
}
