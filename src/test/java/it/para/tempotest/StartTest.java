package it.para.tempotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends PRHost {

	@Test
	public void startShowsTabsBrandsAndTheDownloadPrompt() {
		PRMain main = start();
		LinearLayout content = main.findViewById(R.id.prmain_content);
		assertEquals(1, content.getChildCount());
		AlertDialog prompt = latestAlert();
		assertNotNull(prompt);
		assertTrue(prompt.isShowing());
		assertTrue(messageOf(prompt).startsWith("Verrà ora scaricata"));
	}
}
