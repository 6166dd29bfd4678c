/*
 * Starts PRMain as PRHost.start does, with the local server running, and renders the screen to
 * target/prmain.png using native graphics in a 960 by 600 dp landscape mdpi configuration. The
 * activity's decor view is drawn first. Each dialog still showing is then drawn over it, centred
 * on the window, after a translucent dim.
 */
package it.para.tempotest;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): PRMain under Robolectric, its host, with the stand-in server of stubs/
 * running. The host gives only storage and a location provider; the window is left in
 * target/prmain.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class PRMainStart extends PRHost {

	@Test
	public void run() throws Exception {
		startServer();
		// super.start prepares 1 GB of storage and the location provider before launching.
		PRMain main = super.start();
		// The window with each dialog that shows drawn over it, centred as on a device.
		View root = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing()) continue;
			View view = dialog.getWindow().getDecorView();
			// Dims everything drawn so far with black at alpha 0x66 before each dialog, so stacked
			// dialogs also dim the ones beneath them.
			canvas.drawColor(0x66000000);
			canvas.save();
			// Integer halves of the size difference centre the dialog; for example, a 600 px wide
			// dialog on a 960 px root starts at x = 180.
			canvas.translate((root.getWidth() - view.getWidth()) / 2, (root.getHeight() - view.getHeight()) / 2);
			view.draw(canvas);
			canvas.restore();
		}
		try (OutputStream out = new FileOutputStream("target/prmain.png")) {
			// PNG is lossless, so the quality argument has no effect on the output.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
