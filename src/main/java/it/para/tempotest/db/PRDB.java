/*
 * Wraps a prebuilt SQLite file shipped in the app's assets. On construction it checks whether that
 * file already opens at the save location, copies it from the assets if not, then opens it
 * read-write into the db field that the data methods share. Query methods run SQL against
 * tbl_para, tbl_resellers, tbl_bookmarks and tbl_notes and turn each result row into a PRItem
 * keyed by column name, returned in a Vector. Write methods bind values taken from PRItem keys or
 * plain strings, and they log errors instead of throwing. Most tbl_para and bookmark queries also
 * filter by the language identifier PRTranslations gives for the stored context. If opening fails,
 * db stays null and the data methods return empty vectors or zero counts, or only log.
 */
package it.para.tempotest.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Extends SQLiteOpenHelper but reads and writes through its own db handle, opened directly on the
 * copied file; the helper itself is used only in createDataBase and close.
 */
public class PRDB extends SQLiteOpenHelper {

	/**
	 * Name of both the asset that is copied and the file opened under DB_PATH.
	 */
	public static final String DB_NAME = "parav6.db";
	/**
	 * Default directory, which the constructor replaces with PRHelper.saveLocation before any file
	 * access. Paths are built as DB_PATH + DB_NAME with no separator added, so DB_PATH must end
	 * with one.
	 */
	private String DB_PATH = "/data/data/it.para.tempotest/databases/";
	/**
	 * Connection used by every query and write; it stays null when openDataBase throws, and each
	 * method that uses it checks for null first.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Kept for reading the assets and for passing to PRTranslations.dbLangIdentifier.
	 */
	private Context myContext = null;

	/**
	 * Order matters: DB_PATH must be set before createDataBase checks and copies the file there,
	 * and the copy must finish before openDataBase opens it read-write. An open failure is only
	 * logged, which leaves db null. The name argument reaches only the helper; the file that is
	 * copied and opened is DB_NAME.
	 */
	public PRDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		myContext = context;
		DB_PATH = PRHelper.saveLocation(myContext);

		this.createDataBase();
		try {
			this.openDataBase();
		} catch (Exception e) {
			Log.i("android", "error opening " + e.getMessage());
		}
	}

	/**
	 * No schema is created here: the tables come from the asset file that copyDataBase writes.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Does nothing on a version change; the queries depend on the schema of whatever file already
	 * sits at DB_PATH + DB_NAME.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The asset is copied only when no openable database is found, so rows written by addItem,
	 * addBookmark or saveNote survive later launches. getReadableDatabase runs before the copy, so
	 * the helper opens or creates its own database first.
	 */
	private void createDataBase() {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.i("PRDB", "database already exist");
		} else {
			this.getReadableDatabase();
			copyDataBase();
		}
	}

	/**
	 * A missing file raises SQLiteException, which is caught here so the result is false. The
	 * handle is closed at once because only the outcome of the open matters.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			Log.i("PRDB", "database does't exist yet " + e.getMessage());
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	/**
	 * Streams the asset into DB_PATH + DB_NAME, replacing any file there. An exception is only
	 * logged; openDataBase may then fail and leave db null.
	 */
	private void copyDataBase() {
		try {
			// Open your local db as the input stream
			InputStream myInput = myContext.getAssets().open(DB_NAME);

			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream, which ends the loop. Each write uses only
			// the length just read, so a short final chunk adds no stale buffer bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		} catch (Exception e) {
			Log.i("PRDB", "Error copying database " + e.getMessage());
		}

	}

	/**
	 * Read-write mode is what lets the insert, update and delete methods work. This throws if the
	 * file is missing or unreadable, and the constructor catches it.
	 */
	private void openDataBase() {
		String myPath = DB_PATH + DB_NAME;
		db = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Pairs with endTransaction; when db is null both calls do nothing.
	 */
	public void startTransaction() {
		if (db != null)
			db.beginTransaction();
	}

	/**
	 * The transaction is marked successful before it ends, so everything since startTransaction is
	 * committed; these two methods give no rollback path.
	 */
	public void endTransaction() {
		if (db != null) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	@Override
	public synchronized void close() {
		if (db != null)
			db.close();
		super.close();
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so it's
	 * becomes 'it''s', ready to splice into SQL text.
	 */
	public static String clean(String string) {
		return DatabaseUtils.sqlEscapeString(string);
	}

	/**
	 * Runs caller-built SQL with no bound arguments; the PRItem keys are whatever column names
	 * that query returns.
	 */
	public Vector<PRItem> search(String sql) {
		Vector<PRItem> vector = new Vector<PRItem>();

		if (db != null) {
			String vals[] = {};
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				// rawQuery leaves the cursor before the first row, at position -1. The do-while
				// runs once at -1, which the check skips, then moveToNext steps through rows 0, 1,
				// and so on until it returns false. With no rows the vector stays empty.
				do {
					if (c.getPosition() != -1) {

						PRItem _item = new PRItem();
						// Every column is read with getString, so numeric values such as ids and
						// counts arrive in the PRItem as text.
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							_item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));

						}
						vector.add(_item);
					}

				} while (c.moveToNext());
				c.close();
			}
		}

		return vector;
	}

	/**
	 * count(*) yields a single row, so cnt ends up holding that row's value; it stays 0 when db is
	 * null.
	 */
	public int numberOfItems() {
		int cnt = 0;

		if (db != null) {
			String sql = "select count(*) from tbl_para";
			Cursor c = db.rawQuery(sql, null);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						cnt = c.getInt(0);
					}

				} while (c.moveToNext());
				c.close();
			}
		}

		return cnt;
	}

	/**
	 * The column list, the placeholders and the array below are matched by position, so adding or
	 * moving a column means changing all three in the same order. Each getNonNilItem call takes
	 * the column key and a second argument, '0' or ''. A failure is logged and swallowed, so the
	 * caller gets no signal.
	 */
	public void addItem(PRItem item) {
		if (db != null) {
			try {
				String sql = "insert into tbl_para"
						+ " ( disegnon,languageid,companyid,userid,username,createdate,modifieddate,collezioneid, collezione,famigliaid,famiglia,sottofamigliaid,sottofamiglia,articoloattivo,articolonuovo, motivo,composizione,altezza,peso,colonnaacqua,oleorepellenza, resistenzalucescalagrigi,resistenzalucescalablu,rapporto,repeat, occhio,upf,gtote,logo,ignifugo,impermeabile,coloreprimario,coloresecondario, tendaabracci,cappottina,tendaacaduta,vela,tensostruttura,termo) "
						+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				db.execSQL(
						sql,
						new String[] { item.getNonNilItem("disegnon", ""),
								item.getNonNilItem("languageid", ""),
								item.getNonNilItem("companyid", "0"),
								item.getNonNilItem("userid", "0"),
								item.getNonNilItem("username", ""),
								item.getNonNilItem("createdate", "0"),
								item.getNonNilItem("modifieddate", ""),
								item.getNonNilItem("collezioneid", "0"),
								item.getNonNilItem("collezione", ""),
								item.getNonNilItem("famigliaid", "0"),
								item.getNonNilItem("famiglia", ""),
								item.getNonNilItem("sottofamigliaid", "0"),
								item.getNonNilItem("sottofamiglia", ""),
								item.getNonNilItem("articoloattivo", "0"),
								item.getNonNilItem("articolonuovo", "0"),
								item.getNonNilItem("motivo", ""),
								item.getNonNilItem("composizione", "0"),
								item.getNonNilItem("altezza", ""),
								item.getNonNilItem("peso", "0"),
								item.getNonNilItem("colonnaacqua", ""),
								item.getNonNilItem("oleorepellenza", "0"),
								item.getNonNilItem("resistenzalucescalagrigi",
										""), item.getNonNilItem(
										"resistenzalucescalablu", ""),
								item.getNonNilItem("rapporto", ""),
								item.getNonNilItem("repeat", "0"),
								item.getNonNilItem("occhio", "0"),
								item.getNonNilItem("upf", ""),
								item.getNonNilItem("gtote", ""),
								item.getNonNilItem("logo", ""),
								item.getNonNilItem("ignifugo", "0"),
								item.getNonNilItem("impermeabile", "0"),
								item.getNonNilItem("coloreprimario", ""),
								item.getNonNilItem("coloresecondario", ""),
								item.getNonNilItem("tendaabracci", ""),
								item.getNonNilItem("cappottina", ""),
								item.getNonNilItem("tendaacaduta", ""),
								item.getNonNilItem("vela", ""),
								item.getNonNilItem("tensostruttura", ""),
								item.getNonNilItem("termo", "0"),
						});
			} catch (Exception e) {
				Log.i("PRDB", "error at save item " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at save item");
		}
	}

	/**
	 * Runs one query per input item, using its disegnon and the language identifier, and appends
	 * the matches in input order. An item with no match adds nothing, and one disegnon value can
	 * add several rows. The result is empty when items is empty or db is null.
	 */
	public Vector<PRItem> getAllItemDescriptionForItems(Vector<PRItem> items) {
		Vector<PRItem> vector = new Vector<PRItem>();
		if (db != null) {
			for (PRItem item : items) {
				// Items from searchBookmarkWithKey and getAllSavedBookmarks carry this key,
				// because those methods copy code into disegnon.
				String design = item.getNonNilItem("disegnon");
				String sql = "SELECT disegnon,articoloattivo,articolonuovo, motivo,composizione,altezza,peso,colonnaacqua,oleorepellenza, resistenzalucescalagrigi,resistenzalucescalablu,rapporto,repeat,occhio,upf, gtote,logo,ignifugo,impermeabile,coloreprimario,coloresecondario,tendaabracci, cappottina,tendaacaduta,vela,tensostruttura,termo, famiglia,collezione,famigliaid,sottofamiglia,collezioneid from tbl_para"
						+ " where disegnon=? and languageid = ?";
				String vals[] = new String[] { design, PRTranslations.dbLangIdentifier(myContext) };
				Cursor c = db.rawQuery(sql, vals);
				if (c != null) {
					do {
						if (c.getPosition() != -1) {

							PRItem _item = new PRItem();
							String[] cNames = c.getColumnNames();
							for (int itr = 0; itr < cNames.length; itr++) {
								_item.addItem(cNames[itr],
										c.getString(c.getColumnIndex(cNames[itr])));

							}
							vector.add(_item);
						}

					} while (c.moveToNext());
					c.close();
				}
			}
		}
		return vector;
	}

	public Vector<PRItem> getAllDesignsFromFamilyID(int famID) {
		Vector<PRItem> vector = new Vector<PRItem>();
		if (db != null) {
			String sql = "SELECT disegnon,logo from tbl_para where famigliaid= ?  and languageid = ?";
			// famID is bound as text, e.g. 12 becomes "12", alongside the language identifier.
			String vals[] = new String[] { famID + "" , PRTranslations.dbLangIdentifier(myContext)};
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						vector.add(item);
					}
				} while (c.moveToNext());
				c.close();
			}
		}
		return vector;
	}

	public Vector<PRItem> getAllSubFamliesFromFamilyID(int famID) {
		Vector<PRItem> vector = new Vector<PRItem>();
		if (db != null) {
			// group by keeps one row per distinct famiglia and sottofamiglia pair. The id columns
			// are not grouped, so SQLite takes them from one row of each group. Rows sort by
			// sottofamiglia first, then famiglia.
			String sql = "SELECT famiglia,sottofamiglia,famigliaid,sottofamigliaid from tbl_para"
					+ " where famigliaid = ? and languageid = ? group by famiglia,sottofamiglia order by sottofamiglia,famiglia";
			String vals[] = new String[] {famID +"",PRTranslations.dbLangIdentifier(myContext)};
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						vector.add(item);
					}
				} while (c.moveToNext());
				c.close();
			}
		}
		return vector;
	}

	// by famiglia and sottofamiglia
	public Vector<PRItem> getAllDesignsFromFamilyIDandSubFamilyID(int famId,
			int subfamId) {
		// Both ids and the language must match. The SQL and its arguments are built before the db
		// check; only the query itself is skipped when db is null.
		Vector<PRItem> vector = new Vector<PRItem>();
		String sql = "SELECT disegnon,logo from tbl_para"
				+ " where famigliaid= ?  and sottofamigliaid= ? and languageid = ?";
		String vals[] = new String[] { famId + "", subfamId + "",PRTranslations.dbLangIdentifier(myContext) };
		if (db != null) {
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						vector.add(item);
					}

				} while (c.moveToNext());
				c.close();
			}
		}

		return vector;
	}

	/**
	 * Removes every tbl_para row in all languages. Bookmarks whose code then has no tbl_para row
	 * drop out of the bookmark queries, because their inner join needs a matching row.
	 */
	public void deleteAllCatalogs() {
		if (db != null) {
			try {
				String sql = "delete from tbl_para";
				db.execSQL(sql);
			} catch (Exception e) {
				Log.i("PRDB", "error at delete catalogs " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at save item");
		}
	}

	/**
	 * group by localita gives one item per distinct localita value, keyed localita, in sorted
	 * order.
	 */
	public Vector<PRItem> getAllCities() {
		Vector<PRItem> vector = new Vector<PRItem>();
		if (db != null) {
			String sql = "select localita from tbl_resellers"
					+ " group by localita order by localita";
			String vals[] = {};
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						vector.add(item);
					}

				} while (c.moveToNext());
				c.close();
			}
		}
		return vector;
	}

	/**
	 * lower() on both sides makes the match ignore case. Each item also gets _details_, an address
	 * line built from five columns. For example Via Roma, 5, 20100, Milano and MI give Via Roma 5
	 * - 20100 Milano (MI).
	 */
	public Vector<PRItem> getAllResellers(String locality) {
		Vector<PRItem> vector = new Vector<PRItem>();
		if (db != null) {
			String sql = "select * from tbl_resellers"
					+ " where lower(localita) = lower(?) order by ragione_sociale";
			String vals[] = new String[] { locality };
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						// add details
						String details = item.getNonNilItem("dug_strada") + " "
								+ item.getNonNilItem("civico") + " - "
								+ item.getNonNilItem("cap") + " "
								+ item.getNonNilItem("localita") + " ("
								+ item.getNonNilItem("sigla_provincia") + ")";
						item.addItem("_details_", details);
						vector.add(item);
					}

				} while (c.moveToNext());
				c.close();
			}
		}
		return vector;
	}

	/**
	 * Clears tbl_resellers; errors are logged and not thrown.
	 */
	public void deleteAllResellers() {
		if (db != null) {
			try {
				String sql = "delete from tbl_resellers";
				db.execSQL(sql);
			} catch (Exception e) {
				Log.i("PRDB", "error at delete resellers " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at save item");
		}
	}

	/**
	 * Uses the same single-row count pattern as numberOfItems, over tbl_resellers.
	 */
	public int numberOfResellers() {
		int cnt = 0;
		if (db != null) {
			String sql = "select count(*) from tbl_resellers";
			String vals[] = {};
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						cnt = c.getInt(0);
					}

				} while (c.moveToNext());
				c.close();
			}
		}
		return cnt;
	}

	/**
	 * Works like getAllResellers(String) without the locality filter, and adds the same _details_
	 * line.
	 */
	public Vector<PRItem> getAllResellers() {
		Vector<PRItem> vector = new Vector<PRItem>();
		if (db != null) {
			String sql = "select * from tbl_resellers"
					+ " order by ragione_sociale";
			String vals[] = {};
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						// add details
						String details = item.getNonNilItem("dug_strada") + " "
								+ item.getNonNilItem("civico") + " - "
								+ item.getNonNilItem("cap") + " "
								+ item.getNonNilItem("localita") + " ("
								+ item.getNonNilItem("sigla_provincia") + ")";
						item.addItem("_details_", details);
						vector.add(item);
					}

				} while (c.moveToNext());
				c.close();
			}
		}
		return vector;
	}

	/**
	 * The column list, placeholders and array are again matched by position. r_latitude and
	 * r_longitude take "0.00" as the second getNonNilItem argument, while _id and idu take "0".
	 * Errors are only logged.
	 */
	public void addReseller(PRItem item) {
		if (db != null) {
			try {
				String sql = "insert into tbl_resellers"
						+ "  (company_id , userid , username , createdate , modifieddate , codice_regione_istat ,  codice_provincia_istat , codice_comune_istat , codice_strada_seat , sigla_provincia , localita ,  dug_strada , civico , cap , ragione_sociale , descriz_forma_giuridica , codice_categoria_pg ,  prefisso , telefono , numero_linee_telef , codice_gruppo , categoria_pg , parole_esplicative ,  sesso , descrizione_titolo , non_valorizzato , area_nielsen , classe_ampiezza_comune , codice_nominativo ,  prog_cod_nominativo , edificio_posta_massiva , indirizzo_massivo_civico , cap_localita_sigla_provincia ,  bacino_postale , _id , idu,r_latitude,r_longitude) "
						+ " values (?,?,?,?,?,?,?,?,?,?,"
						+ " ?,?,?,?,?,?,?,?,?,?,"
						+ " ?,?,?,?,?,?,?,?,?,?,"
						+ " ?,?,?,?,?,?,?,?)";
				db.execSQL(
						sql,
						new String[] {
								item.getNonNilItem("company_id", "0"),
								item.getNonNilItem("userid", ""),
								item.getNonNilItem("username", ""),
								item.getNonNilItem("createdate", ""),
								item.getNonNilItem("modifieddate", ""),
								item.getNonNilItem("codice_regione_istat", "0"),
								item.getNonNilItem("codice_provincia_istat",
										"0"),
								item.getNonNilItem("codice_comune_istat", "0"),
								item.getNonNilItem("codice_strada_seat", "0"),
								item.getNonNilItem("sigla_provincia", ""),
								item.getNonNilItem("localita", ""),
								item.getNonNilItem("dug_strada", ""),
								item.getNonNilItem("civico", ""),
								item.getNonNilItem("cap", "0"),
								item.getNonNilItem("ragione_sociale", ""),
								item.getNonNilItem("descriz_forma_giuridica", ""),
								item.getNonNilItem("codice_categoria_pg", ""),
								item.getNonNilItem("prefisso", ""),
								item.getNonNilItem("telefono", ""),
								item.getNonNilItem("numero_linee_telef", "0"),
								item.getNonNilItem("codice_gruppo", ""),
								item.getNonNilItem("categoria_pg", ""),
								item.getNonNilItem("parole_esplicative", ""),
								item.getNonNilItem("sesso", ""),
								item.getNonNilItem("descrizione_titolo", ""),
								item.getNonNilItem("non_valorizzato", ""),
								item.getNonNilItem("area_nielsen", "0"),
								item.getNonNilItem("classe_ampiezza_comune", ""),
								item.getNonNilItem("codice_nominativo", ""),
								item.getNonNilItem("prog_cod_nominativo", "0"),
								item.getNonNilItem("edificio_posta_massiva", ""),
								item.getNonNilItem("indirizzo_massivo_civico",
										""),
								item.getNonNilItem(
										"cap_localita_sigla_provincia", ""),
								item.getNonNilItem("bacino_postale", ""),
								item.getNonNilItem("_id", "0"),
								item.getNonNilItem("idu", "0"),
								item.getNonNilItem("r_latitude", "0.00"),
								item.getNonNilItem("r_longitude", "0.00") });
			} catch (Exception e) {
				Log.i("PRDB", "error at save item " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at save item");
		}
	}

	public Vector<PRItem> searchBookmarkWithKey(String key) {
		// escape single quotes for the quoted LIKE literal
		String s = key.replace("'", "''");
		Vector<PRItem> vector = new Vector<PRItem>();

		if (db != null) {
			// Doubling quotes keeps the literal closed, e.g. key O'B becomes O''B inside '...%',
			// so key AB matches every code starting with AB. A % or _ in key is not escaped and
			// acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII case by default. A null key
			// throws NullPointerException at replace, before the db check. Because tp is not
			// filtered by language, one code can join several tbl_para rows. group by tb.code
			// folds them into one row, with tp.collezione taken from one of them.
			String sql = "SELECT id,dte,tb.code,tp.collezione from tbl_bookmarks"
					+ " tb inner join tbl_para"
					+ " tp on tp.disegnon=tb.code where tb.lang=? and code like '"
					+ s + "%' group by tb.code order by tb.code ";
			String vals[] = new String[] { PRTranslations.dbLangIdentifier(myContext) };
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						// Copies code into disegnon so the result can go straight to
						// getAllItemDescriptionForItems, which looks rows up by that key.
						String code = item.getNonNilItem("code");
						item.addItem("disegnon", code);
						vector.add(item);
					}

				} while (c.moveToNext());
				c.close();
			}
		}
		return vector;
	}

	public Vector<PRItem> getAllSavedBookmarks() {
		Vector<PRItem> vector = new Vector<PRItem>();

		if (db != null) {
			// Grouping by tb.id keeps one row per bookmark while folding the extra joined tbl_para
			// rows; rows are ordered by code.
			String sql = "SELECT id,dte,tb.code,tp.collezione from tbl_bookmarks"
					+ " tb inner join tbl_para"
					+ " tp on tp.disegnon=tb.code where tb.lang=? group by tb.id order by tb.code";
			String vals[] = new String[] { PRTranslations.dbLangIdentifier(myContext) };
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						String code = item.getNonNilItem("code");
						item.addItem("disegnon", code);
						vector.add(item);
					}

				} while (c.moveToNext());
				c.close();
			}
		}
		return vector;
	}

	/**
	 * Counts bookmarks with this code in the dbLangIdentifier language; addBookmark relies on this
	 * count to skip duplicates.
	 */
	public int numberOfBookmarksWithCode(String code) {
		int cnt = 0;

		if (db != null) {
			String sql = "select count(*) from tbl_bookmarks"
					+ " where code=? and lang=?";
			String vals[] = new String[] { code,PRTranslations.dbLangIdentifier(myContext) };
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						cnt = c.getInt(0);
					}

				} while (c.moveToNext());
				c.close();
			}
		}

		return cnt;
	}

	public void deleteBookmarkWithID(int id) {
		if (db != null) {
			try {
				// id is an int, so concatenating it yields only digits and an optional minus sign;
				// e.g. 7 gives where id= 7. An id with no row deletes nothing and raises no error.
				String sql = "delete from tbl_bookmarks"
						+ " where id= " + id;
				String vals[] = {};
				db.execSQL(sql, vals);
			} catch (Exception e) {
				Log.i("PRDB", "error at delete bookmarks " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at delete bookmarks");
		}
	}

	/**
	 * Inserts only when numberOfBookmarksWithCode returns 0, so through this method one code is
	 * stored at most once per language; the same code in another language gets its own row. dte
	 * records the save time as yyyy-MM-dd HH:mm:ss.
	 */
	public void addBookmark(String code) {
		if (db != null) {
			try {
				if (numberOfBookmarksWithCode(code) == 0) {
					String sql = "insert into tbl_bookmarks"
							+ " (code,dte,lang) values (?,?,?)";
					SimpleDateFormat f = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date = new Date();
					String _dte = f.format(date);
					db.execSQL(sql, new String[] { code, _dte ,PRTranslations.dbLangIdentifier(myContext)});
				} else {
					Log.i("PRDB", "bookmark already saved");
				}
			} catch (Exception e) {
				Log.i("PRDB", "error at save bookmark " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at save bookmark");
		}
	}

	/**
	 * The stored yyyy-MM-dd HH:mm:ss text is fixed-width with the largest unit first, so text
	 * order matches time order. The order by dte desc in the note queries relies on this.
	 */
	public void saveNote(String note) {
		if (db != null) {
			try {
				String sql = "insert into tbl_notes (notes,dte) values (?,?)";
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				String _dte = f.format(date);
				db.execSQL(sql, new String[] { note, _dte });
			} catch (Exception e) {
				Log.i("PRDB", "error at save notes " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at save notes");
		}
	}

	/**
	 * Returns notes newest first, each with a _date_ key added for display.
	 */
	public Vector<PRItem> getAllSavedNotes() {
		Vector<PRItem> vector = new Vector<PRItem>();

		if (db != null) {
			String sql = "SELECT id,dte,notes from tbl_notes order by dte desc";
			String vals[] = {};
			Cursor c = db.rawQuery(sql, vals);
			if (c != null) {
				do {
					if (c.getPosition() != -1) {
						PRItem item = new PRItem();
						String[] cNames = c.getColumnNames();
						for (int itr = 0; itr < cNames.length; itr++) {
							item.addItem(cNames[itr],
									c.getString(c.getColumnIndex(cNames[itr])));
						}
						// _date_ reformats the stored time; e.g. a dte ending 14:05:00 yields a
						// value ending 2:05 PM in an English default locale, since month and AM/PM
						// text follow the default locale. If dte does not parse, _date_ stays the
						// empty string.
						String _date = "";
						String dte = item.getNonNilItem("dte");
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						try {
							Date parsed = format.parse(dte);
							SimpleDateFormat f = new SimpleDateFormat(
									"MMM dd yy h:mm a");
							_date = f.format(parsed);
						} catch (ParseException e) {
							Log.i("PRDB", "error parsing date " + _date);
						}
						item.addItem("_date_", _date);
						vector.add(item);
					}

				} while (c.moveToNext());
				c.close();
			}
		}
		return vector;
	}

	/**
	 * Replaces the text and refreshes dte, so an edited note moves to the top of the newest-first
	 * lists. id is concatenated as an int, while note and time are bound.
	 */
	public void updateNoteWithID(int id, String note) {
		if (db != null) {
			try {
				String sql = "update tbl_notes set notes=? , dte=? where id=" + id;
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				String _dte = f.format(date);
				db.execSQL(sql, new String[] { note, _dte });
			} catch (Exception e) {
				Log.i("PRDB", "error at update notes " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at update notes");
		}
	}

	/**
	 * Uses the same int-concatenated id pattern as deleteBookmarkWithID, on tbl_notes.
	 */
	public void deleteNoteWithID(int id) {
		if (db != null) {
			try {
				String sql = "delete from tbl_notes where id= " + id;
				String vals[] = {};
				db.execSQL(sql, vals);
			} catch (Exception e) {
				Log.i("PRDB", "error at deletse notes " + e.getMessage());
			}
		} else {
			Log.i("PRDB", "database instance null at delete notes");
		}
	}

	/**
	 * Prefix match on the note text, newest first, with the same quote doubling, wildcard
	 * behaviour and _date_ formatting as the other search and note methods.
	 */
	public Vector<PRItem> searchNotesWithKey(String key) {
		// escape single quotes for the quoted LIKE literal
		String s = key.replace("'", "''");

		Vector<PRItem> vector = new Vector<PRItem>();
		String sql = "SELECT id,dte,notes from tbl_notes where notes like '" + s
				+ "%' order by dte desc";
		String vals[] = {};
		// When db is null the ternary yields no cursor, so the method returns an empty vector.
		Cursor c = db == null ? null : db.rawQuery(sql, vals);
		if (c != null) {
			do {
				if (c.getPosition() != -1) {
					PRItem item = new PRItem();
					String[] cNames = c.getColumnNames();
					for (int itr = 0; itr < cNames.length; itr++) {
						item.addItem(cNames[itr],
								c.getString(c.getColumnIndex(cNames[itr])));
					}
					String _date = "";
					String dte = item.getNonNilItem("dte");
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					try {
						Date parsed = format.parse(dte);
						SimpleDateFormat f = new SimpleDateFormat(
								"MMM dd yy h:mm a");
						_date = f.format(parsed);
					} catch (ParseException e) {
						Log.i("PRDB", "error parsing date " + _date);
					}
					item.addItem("_date_", _date);
					vector.add(item);
				}

			} while (c.moveToNext());
			c.close();
		}
		return vector;
	}
}
