/*
 * Reads external data into PRItem key/value records and, for the two tab-separated files, loads
 * those records into PRDB. parseMapRoute and parseSOAPXML parse markup with Jsoup and return their
 * records to the caller. parseResellers and parseCSV read a fixed-name file from a given
 * directory, skip its header line and map columns to field names by position. They then clear and
 * refill a database table inside a transaction, rewriting date fields through one of the DBDate
 * overloads. Both database-loading paths call db methods without a null check at the start, so
 * they rely on an instance built with the PRDB constructor.
 */
package it.para.tempotest.parser;

import android.util.Log;

import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRItem;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PRParser {
	// var
	private PRDB db					= null;
	
	// init
	public PRParser() {	}
	
	public PRParser(PRDB _db) { db = _db; }
	
	/**
	 * Produces one PRItem per step element in document order, even when the step holds no location
	 * tags, in which case the item stays empty. Location text is split on a single space, first
	 * token as latitude and second as longitude: text "45.46 9.19" gives slat "45.46" and slon
	 * "9.19".
	 */
	public Vector<PRItem> parseMapRoute(String xml) {
		Vector<PRItem> items = new Vector<PRItem>();
		Document doc = Jsoup.parse(xml);
		Elements steps = doc.select("step");
		for (Element el : steps) {
			PRItem item = new PRItem();
			Elements start_loc = el.select("start_location");
			for (Element loc : start_loc) {
				String txt = loc.text();
				String [] values = txt.split(" ");
				if (values.length > 0) {
					item.addItem("slat", values[0]);
					item.addItem("slon", values[1]);
				}
			}
			Elements end_loc = el.select("end_location");
			for (Element loc : end_loc) {
				String txt = loc.text();
				String [] values = txt.split(" ");
				if (values.length > 0) {
					item.addItem("elat", values[0]);
					item.addItem("elon", values[1]);
				}
			}
			items.add(item);
		}
		
		return items;
	}
	
	/**
	 * Reads the first element matching identifier, which is used as a Jsoup CSS selector. If
	 * nothing matches, an empty item is returned.
	 */
	public PRItem parseSOAPXML(String xml, String identifier) {
		PRItem item = new PRItem();
		Document doc = Jsoup.parse(xml);
		Element _return = doc.select(identifier).first();
		if (_return != null) {
			String _xml = _return.text();
			// The inner payload arrives as escaped text, so text() yields markup that only becomes
			// elements after this second parse.
			Document result = Jsoup.parse(_xml);
			if (result != null) {
				Element _url = result.select("url").first();
				Element _timestamp = result.select("timestamp").first();
				Element _size = result.select("size").first();
				// Nothing is added unless both url and timestamp are present. A missing size is 0.
				if (_url != null && _timestamp != null) {
					String url = _url.text();
					String time = _timestamp.text();
					String size = _size != null ? _size.text() : "0";
					item.addItem("url", url);
					item.addItem("timestamp", time);
					item.addItem("size", size);
				}
			}
		}
		
		return item;
	}

	public void parseResellers(String path) {
		// path names the directory; the file name is fixed.
		File file = new File(path, "parareseller.csv");
		Vector<PRItem> array = new Vector<PRItem>();
		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);
			// Column position maps to field name, 38 columns in all. Extra columns are logged and
			// dropped, and a short row leaves its later fields unset.
			String [] fldNames = new String [38];
			fldNames[0] = "company_id";
			fldNames[1] = "userid";
			fldNames[2] = "username";
			fldNames[3] = "createdate";
			fldNames[4] = "modifieddate";
			fldNames[5] = "codice_regione_istat";
			fldNames[6] = "codice_provincia_istat";
			fldNames[7] = "codice_comune_istat";
			fldNames[8] = "codice_strada_seat";
			fldNames[9] = "sigla_provincia";
			fldNames[10] = "localita";
			fldNames[11] = "dug_strada";
			fldNames[12] = "civico";
			fldNames[13] = "cap";
			fldNames[14] = "ragione_sociale";
			fldNames[15] = "descriz_forma_giuridica";
			fldNames[16] = "codice_categoria_pg";
			fldNames[17] = "prefisso";
			fldNames[18] = "telefono";
			fldNames[19] = "numero_linee_telef";
			fldNames[20] = "codice_gruppo";
			fldNames[21] = "categoria_pg";
			fldNames[22] = "parole_esplicative";
			fldNames[23] = "sesso";
			fldNames[24] = "descrizione_titolo";
			fldNames[25] = "non_valorizzato";
			fldNames[26] = "area_nielsen";
			fldNames[27] = "classe_ampiezza_comune";
			fldNames[28] = "codice_nominativo";
			fldNames[29] = "prog_cod_nominativo";
			fldNames[30] = "edificio_posta_massiva";
			fldNames[31] = "indirizzo_massivo_civico";
			fldNames[32] = "cap_localita_sigla_provincia";
			fldNames[33] = "bacino_postale";
			fldNames[34] = "_id";
			fldNames[35] = "idu";
			fldNames[36] = "r_latitude";
			fldNames[37] = "r_longitude";
			
			String line = "";
			int cnt = 0;
			// cnt counts every line read, header included; the line at cnt 0 is the header and is
			// skipped.
			while (dis.available() != 0) {
				line = dis.readLine();
				// Removes the carriage return of CRLF line endings so the last column matches
				// files with LF endings.
				line = line.replace("\r", "");
				if (cnt == 0) { cnt++; continue; }
				// String.split drops trailing empty strings, so a row ending in empty columns
				// yields fewer values: "a\tb\t\t" gives only ["a","b"]. A blank line gives [""],
				// so the record gets an empty first field.
				String [] obj = line.split("\t");
				PRItem item = new PRItem();
				int itr = 0;
				for (String v : obj) {
					v = v.replace("\r", "");
					v = v.replace("\n", "");
					if (itr < fldNames.length) {
						item.addItem(fldNames[itr], v);
						itr++;
					}
					else {
						Log.i("PRParser", "break at " + itr + " size " + fldNames.length + " value -" + v + "- cnt " + cnt + " split size " + obj.length);
						break;
					}
				}
				// Every data line after the header becomes a record, blank ones included.
				array.add(item);
				cnt++;
			}
			
			fis.close();
			bis.close();
			dis.close();
			
			// now populate db
			db.deleteAllResellers();
			// The table is cleared only after the whole file has been read, so an IOException
			// while reading leaves the existing rows in place.
			db.startTransaction();
			for (PRItem item : array) {
				// Dates that fail to parse become an empty string; the row is still inserted.
				// The fraction after the seconds is left unread: "SSSSSS" would read it as
				// milliseconds.
				String _format = "yyyy-MM-dd HH:mm:ss";
				// DateFormat.parse reads from the start of the string and ignores trailing text,
				// so a timestamp followed by a fraction still parses.
				String createdate = DBDate(item.getNonNilItem("createdate"), _format);
				String modifieddate = DBDate(item.getNonNilItem("modifieddate"), _format);
				item.addItem("createdate", createdate);
				item.addItem("modifieddate", modifieddate);
				if (db != null)
					db.addReseller(item);
			}
			// Closes the batch opened by startTransaction once every record has been handed to
			// addReseller.
			db.endTransaction();
		}
		catch (FileNotFoundException ex) {
			// Errors are only logged; the method returns normally and the caller gets no signal.
			Log.i("PRParser", "error" + ex.getMessage());
		}
		catch (IOException ioex) {
			Log.i("PRParser", "error" + ioex.getMessage());
		}
	}
		
	/**
	 * Uses the same reading loop as parseResellers but with a 39-column catalog layout. It then
	 * hands the records to processItems instead of writing them inline.
	 */
	public void parseCSV(String path) {
		File file = new File(path, "paracatexport.csv");
		Vector<PRItem> array = new Vector<PRItem>();
		try {
			FileInputStream fis = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);
			String [] fldNames = {
					"disegnon","languageid","companyid","userid","username","createdate","modifieddate",
					"collezioneid","collezione","famigliaid","famiglia","sottofamigliaid","sottofamiglia",
					"articoloattivo","articolonuovo","motivo","composizione","altezza","peso","colonnaacqua",
					"oleorepellenza","resistenzalucescalagrigi","resistenzalucescalablu","rapporto","repeat",
					"occhio","upf","gtote","logo","ignifugo","impermeabile","coloreprimario","coloresecondario",
					"termo","tendaabracci","cappottina","tendaacaduta","vela","tensostruttura"};
			
			String line = "";
			int cnt = 0;
			while (dis.available() != 0) {
				line = dis.readLine();
				line = line.replace("\r", "");
				if (cnt == 0) { cnt++; continue; }
				String [] obj = line.split("\t");
				PRItem item = new PRItem();
				int itr = 0;
				for (String v : obj) {
					v = v.replace("\r", "");
					v = v.replace("\n", "");
					if (itr < fldNames.length) {
						item.addItem(fldNames[itr], v);
						itr++;
					}
					else {
						Log.i("PRParser", "break at " + itr + " size " + fldNames.length + " value -" + v + "- cnt " + cnt + " split size " + obj.length);
						break;
					}
				}
				array.add(item);
				cnt++;
			}
			
			fis.close();
			bis.close();
			dis.close();
			
			// now populate db
			processItems(array);
		}
		catch (FileNotFoundException ex) {
			Log.i("PRParser", "error" + ex.getMessage());
		}
		catch (IOException ioex) {
			Log.i("PRParser", "error" + ioex.getMessage());
		}
	}

	/**
	 * Rewrites four flag fields to "1" or "0" and converts both dates with the compact-format
	 * DBDate before adding each record. The catalog table is cleared before the transaction
	 * begins.
	 */
	private void processItems(Vector<PRItem> _array) {
		String articoloattivo;
		String articolonuovo;
		String ignifugo;
		String impermeabile;
		int _articoloattivo;
		int _articolonuovo;
		int _ignifugo;
		int _impermeabile;
		String createdate;
		String modifieddate;
		
		db.deleteAllCatalogs();
		db.startTransaction();
		for (PRItem item : _array) {
			articoloattivo = item.getNonNilItem("articoloattivo");
			_articoloattivo = 0;
			// Only the text "true", in any case, becomes "1": "TRUE" gives "1", while "1", "yes",
			// "false" and "" all give "0".
			if (articoloattivo.equalsIgnoreCase("true"))
				_articoloattivo = 1;
			item.addItem("articoloattivo", "" + _articoloattivo);
			articolonuovo = item.getNonNilItem("articolonuovo");
			_articolonuovo = 0;
			if (articolonuovo.equalsIgnoreCase("true"))
				_articolonuovo = 1;
			item.addItem("articolonuovo", "" + _articolonuovo);
			ignifugo = item.getNonNilItem("ignifugo");
			_ignifugo = 0;
			if (ignifugo.equalsIgnoreCase("true"))
				_ignifugo = 1;
			item.addItem("ignifugo", "" + _ignifugo);
			impermeabile = item.getNonNilItem("impermeabile");
			_impermeabile = 0;
			if (impermeabile.equalsIgnoreCase("true"))
				_impermeabile = 1;
			item.addItem("impermeabile", "" + _impermeabile);
			createdate = DBDate(item.getNonNilItem("createdate"));
			modifieddate = DBDate(item.getNonNilItem("modifieddate"));
			item.addItem("createdate", createdate);
			item.addItem("modifieddate", modifieddate);
			if (db != null)
				db.addItem(item);
		}
		db.endTransaction();
	}
	
	/**
	 * Converts a 14-digit year-month-day-hour-minute-second stamp into the dashed "yyyy-MM-dd
	 * HH:mm:ss" form. On a ParseException it logs and returns "". SimpleDateFormat is lenient by
	 * default, so out-of-range fields roll over: month 13 becomes January of the next year.
	 */
	private String DBDate(String _date) {
		String _dte = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date parsed = format.parse(_date);
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			_dte = format.format(parsed);
		}
		catch (ParseException pex) {
			_dte = "";
			Log.i("PRParser", "error parsing date " + _date);
		}
		return _dte;
	}
	
	/**
	 * Same conversion as the one-argument overload, but the input pattern is supplied by the
	 * caller while the output pattern stays fixed.
	 */
	private String DBDate(String _date, String _format) {
		String _dte = "";
		SimpleDateFormat format = new SimpleDateFormat(_format);
		try {
			Date parsed = format.parse(_date);
			format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			_dte = format.format(parsed);
		}
		catch (ParseException pex) {
			_dte = "";
			Log.i("PRParser", "error parsing date " + _date);
		}
		return _dte;
	}
}
