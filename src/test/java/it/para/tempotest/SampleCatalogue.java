package it.para.tempotest;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The sample catalogue of BRIEF.md put straight into PRMain's database (values as
 * PRParser.processItems leaves them), with renders for every design but 5041/3 and the
 * Giallo Sole sheet. Until the download is merged, browse and search tests start from this.
 */
final class SampleCatalogue {
	// disegnon, collezioneid, collezione, famigliaid, famiglia, sottofamigliaid, sottofamiglia,
	// articolonuovo, motivo, coloreprimario, coloresecondario, ignifugo, impermeabile, applications
	static final String[][] ROWS = {
		{"5040/1", "1", "Tempotest", "2", "Il Giallo ad Ovest", "21", "Giallo Sole", "1", "Fantasia", "Giallo", "Bianco", "0", "1", "tendaabracci cappottina"},
		{"5040/2", "1", "Tempotest", "2", "Il Giallo ad Ovest", "21", "Giallo Sole", "0", "Righe Pari", "Giallo", "Blu", "1", "1", "tendaabracci tendaacaduta"},
		{"5041/3", "1", "Tempotest", "2", "Il Giallo ad Ovest", "22", "Giallo Ocra", "0", "Unito", "Arancione", "", "0", "0", "vela"},
		{"6001/7", "1", "Tempotest", "4", "Il Verde a Est", "41", "Verde Prato", "0", "Stampato", "Verde", "Viola", "1", "0", "tendaabracci tensostruttura"},
		{"7002/5", "1", "Tempotest", "1", "Il Blu a Nord", "11", "Blu Mare", "1", "Unito Effetto Bottonato", "Blu", "Bianco", "0", "1", "cappottina"},
		{"S100/1", "2", "Tempotest Star", "7", "TempotestStar Light", "71", "Star Light", "0", "Fantasia Effetto Bottonato", "Beige", "Marrone", "0", "1", "cappottina tensostruttura"},
	};
	static final String[] KEYS = {"disegnon", "collezioneid", "collezione", "famigliaid", "famiglia",
		"sottofamigliaid", "sottofamiglia", "articolonuovo", "motivo", "coloreprimario", "coloresecondario",
		"ignifugo", "impermeabile"};

	static void load(PRMain main) throws Exception {
		String base = PRHelper.saveLocation(main);
		new File(base + "render").mkdirs();
		new File(base + "schede").mkdirs();
		for (String lang : new String[] {"it", "en"}) {
			for (String[] row : ROWS) {
				PRItem item = new PRItem();
				for (int i = 0; i < KEYS.length; i++) item.addItem(KEYS[i], row[i]);
				for (String app : row[13].split(" ")) item.addItem(app, "1");
				item.addItem("languageid", lang);
				item.addItem("articoloattivo", "1");
				item.addItem("composizione", lang.equals("it") ? "100% acrilico tinto in massa" : "100% solution-dyed acrylic");
				item.addItem("altezza", "120 cm");
				item.addItem("peso", "290 g/m2");
				item.addItem("rapporto", "-");
				item.addItem("termo", "+5");
				item.addItem("occhio", "3");
				item.addItem("upf", "50+");
				item.addItem("gtote", "0,20");
				item.addItem("logo", row[0].startsWith("5040") ? "fiore" : "foglia");
				main.DB.addItem(item);
			}
		}
		for (String[] row : ROWS) {
			if (row[0].equals("5041/3")) continue;
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.YELLOW);
			try (FileOutputStream out = new FileOutputStream(base + "render/" + row[0].replace('/', '_') + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		try (FileOutputStream out = new FileOutputStream(base + "schede/Giallo_Sole.pdf")) {
			out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		}
	}

	/** PRCollectionList loads its grid one second after a pick. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}
}
