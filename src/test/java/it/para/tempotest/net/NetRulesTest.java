/*
 * Checks the download's building blocks apart from the screens. The SOAP parser turns an escaped
 * reply into an item of fields. The CSV parser fills a database from sample folders, with no extra
 * rows when a folder is imported twice. The unzipper writes an archive to disk and posts one
 * message. The connection manager starts at most five connections and queues the rest in the order
 * pushed.
 */
package it.para.tempotest.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import it.para.tempotest.PRHost;
import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.parser.PRParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the download rests on: the SOAP reply, the CSV import, the unzip, the queue. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest extends PRHost {

	@Test
	public void soapReplyGivesUrlTimestampAndSizeOrNothing() {
		PRParser parser = new PRParser();
		// The return element holds its fields as escaped XML, and each inner tag becomes an item
		// key.
		String filled = "<soapenv:Envelope><soapenv:Body><updateImagesResponse><updateImagesReturn>"
				+ "&lt;url&gt;http://localhost/para/files/images.zip&lt;/url&gt;&lt;timestamp&gt;20120305140709"
				+ "&lt;/timestamp&gt;&lt;size&gt;4096&lt;/size&gt;</updateImagesReturn></updateImagesResponse>"
				+ "</soapenv:Body></soapenv:Envelope>";
		PRItem item = parser.parseSOAPXML(filled, "updateImagesReturn");
		assertEquals("http://localhost/para/files/images.zip", item.getItem("url"));
		assertEquals("20120305140709", item.getItem("timestamp"));
		assertEquals("4096", item.getItem("size"));
		// A reply without a size still gives the url and timestamp.
		item = parser.parseSOAPXML(filled.replace("&lt;size&gt;4096&lt;/size&gt;", ""), "updateImagesReturn");
		assertEquals("http://localhost/para/files/images.zip", item.getItem("url"));
		assertEquals("20120305140709", item.getItem("timestamp"));
		// Another step's identifier, and an empty return, give an empty item.
		assertEquals(0, parser.parseSOAPXML(filled, "updatePdfsReturn").size());
		String empty = "<soapenv:Envelope><soapenv:Body><updatePdfsResponse><updatePdfsReturn></updatePdfsReturn>"
				+ "</updatePdfsResponse></soapenv:Body></soapenv:Envelope>";
		assertEquals(0, parser.parseSOAPXML(empty, "updatePdfsReturn").size());
	}

	@Test
	public void sampleCsvFilesFillTheDatabase() {
		prepareStorage(1024);
		Context ctx = RuntimeEnvironment.getApplication();
		PRHelper.initializeSaveLocation(ctx);
		PRDB db = new PRDB(ctx, "parav6.db", null, 1);
		PRParser parser = new PRParser(db);
		parser.parseCSV("stubs/server/data/catalog");
		// The folder is imported twice, yet the count stays at 12, so a second import adds no
		// rows.
		parser.parseCSV("stubs/server/data/catalog");
		assertEquals(12, db.numberOfItems());
		// Each design has one row per language, and ordering by languageid puts en before it.
		Vector<PRItem> rows = db.search("select * from tbl_para where disegnon = '5040/1' order by languageid");
		assertEquals(2, rows.size());
		PRItem en = rows.get(0);
		assertEquals("en", en.getItem("languageid"));
		assertEquals("100% solution-dyed acrylic", en.getItem("composizione"));
		assertEquals("100% acrilico tinto in massa", rows.get(1).getItem("composizione"));
		// Flags come back as the strings "1" and "0", and an empty field as an empty string.
		assertEquals("1", en.getItem("articolonuovo"));
		assertEquals("1", en.getItem("articoloattivo"));
		assertEquals("0", en.getItem("ignifugo"));
		assertEquals("1", en.getItem("impermeabile"));
		assertEquals("2012-03-05 14:07:09", en.getItem("createdate"));
		assertEquals("X", en.getItem("cappottina"));
		assertEquals("", en.getItem("vela"));
		assertEquals("+5", en.getItem("termo"));

		parser.parseResellers("stubs/server/data/resellers");
		assertEquals(4, db.numberOfResellers());
		PRItem etna = db.getAllResellers("Catania").get(0);
		assertEquals("Tessuti Etna", etna.getItem("ragione_sociale"));
		assertEquals("", etna.getItem("telefono"));
		assertEquals("2012-03-05 14:07:09", etna.getItem("createdate"));
		assertEquals("Via Etnea 200 - 95131 Catania (CT)", etna.getItem("_details_"));
		// The latitude comes back as text and is compared within 1e-6 after parsing.
		assertEquals(37.5079, Double.parseDouble(etna.getItem("r_latitude")), 1e-6);
		db.close();
	}

	@Test
	public void unzipperUnpacksFoldersAndFilesThenSendsOneMessage() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzip");
		File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The archive mixes a directory entry, a file inside it, a file whose folders have no
		// entries of their own, and an empty directory.
		out.putNextEntry(new ZipEntry("it/"));
		out.putNextEntry(new ZipEntry("it/a.html"));
		out.write("<h1>a</h1>".getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("render/sub/5040_1.png"));
		out.write(new byte[] { 1, 2, 3 });
		out.putNextEntry(new ZipEntry("empty/"));
		out.close();
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		// run() is called on the test thread rather than a new one, so unpacking finishes before
		// the assertions. idle() then delivers the message posted to the main looper.
		new PRUnzipper(zip, dir.getPath() + "/", handler).run();
		idle();
		// The whole archive posts one message, not one per entry.
		assertEquals(1, messages.size());
		// The file holds the 10 UTF-8 bytes of "<h1>a</h1>", and render/sub is created although no
		// entry names it.
		assertEquals(10, new File(dir, "it/a.html").length());
		assertEquals(3, new File(dir, "render/sub/5040_1.png").length());
		assertTrue(new File(dir, "empty").isDirectory());
	}

	@Test
	public void managerRunsFiveAtOnceAndTheRestInOrder() throws Exception {
		// The list is synchronized because run() may add to it from other threads while the test
		// reads it.
		final List<Integer> started = Collections.synchronizedList(new ArrayList<Integer>());
		final CountDownLatch[] release = new CountDownLatch[7];
		for (int i = 0; i < 7; i++) {
			release[i] = new CountDownLatch(1);
			final int n = i;
			// Each connection records its index and holds its slot until its latch is released,
			// and only then reports completion. An interrupt ends it without reporting.
			ConnectionManager.getInstance().push(new HttpConnection(new Handler(Looper.getMainLooper())) {
				public void run() {
					started.add(n);
					try {
						release[n].await();
					} catch (InterruptedException e) {
						return;
					}
					ConnectionManager.getInstance().didComplete(this);
				}
			});
		}
		assertTrue(waitFor(() -> started.size() == 5, 5000));
		// The pause lets any sixth start show up before the count is checked again.
		Thread.sleep(200);
		assertEquals(5, started.size());
		// Freeing connection 2's slot starts 5, the oldest one waiting.
		release[2].countDown();
		assertTrue(waitFor(() -> started.size() == 6, 5000));
		assertEquals(5, (int) started.get(5));
		release[0].countDown();
		assertTrue(waitFor(() -> started.size() == 7, 5000));
		assertEquals(Arrays.asList(5, 6), started.subList(5, 7));
		// Releasing every latch lets the remaining connections complete, so no thread stays
		// blocked after the test.
		for (CountDownLatch l : release) l.countDown();
	}
}
