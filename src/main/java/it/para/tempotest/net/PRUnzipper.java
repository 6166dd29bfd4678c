/*
 * Meant to run on a background thread. run reads the entries one by one from the zip stream and
 * writes each file through a buffered stream. The message is empty with what 0, so the handler
 * cannot tell from it how the unpacking ended. A file already at a target path is overwritten.
 */
package it.para.tempotest.net;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks every entry of a zip file under the destination directory, folders included, then sends
 * the handler a single message, whether the unpacking succeeded or not.
 */
public class PRUnzipper implements Runnable {
	private File zipFile;
	private String destination;
	private Handler handler;

	public PRUnzipper(File _zipFile, String _destination, Handler _handler) {
		zipFile = _zipFile;
		destination = _destination;
		handler = _handler;
	}

	public void run() {
		try {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry = null;
			byte buffer[] = new byte[8192];
			while ((entry = zin.getNextEntry()) != null) {
				// Entry names are resolved under destination, nested paths included; for example
				// render/5040_2.png lands in destination/render/.
				File f = new File(destination, entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
				} else {
					// A zip may list files without separate folder entries, so the parent folder
					// is made here as well.
					f.getParentFile().mkdirs();
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f), 8192);
					int count;
					// read returns -1 at the end of the current entry, not of the whole zip, so
					// this loop copies one file; all entries share the 8 KB buffer.
					while ((count = zin.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					out.close();
				}
				zin.closeEntry();
			}
			zin.close();
		} catch (IOException e) {
			// The failure is only logged; whatever was written before it stays on disk, and the
			// handler is still told below.
			Log.i("PRUnzipper", "error " + e.getMessage());
		}
		handler.sendEmptyMessage(0);
	}
}
