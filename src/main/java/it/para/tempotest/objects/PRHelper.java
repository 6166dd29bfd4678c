/*
 * Groups static Android helpers: preference reads and writes, font loading from assets, a
 * one-button alert and choosing the download folder. Each preference write uses commit(), which
 * stores the value before returning. initializeSaveLocation must succeed before saveLocation
 * returns a usable path, which HttpConnection joins directly with file names.
 */
package it.para.tempotest.objects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers. All persisted values live in one private SharedPreferences file.
 */
public class PRHelper {
	
	public static enum PRHelperFontType {
		Bold, Light, Regular, SemiBold
	};


    /**
     * Overwrites any existing value for key. The boolean that commit() returns is ignored.
     */
    public static void save(String key, String val, Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(key, val);
        editor.commit();
    }

    /**
     * Returns "" when key was never saved, so callers cannot tell a missing value from a saved
     * empty string.
     */
    public static String getSavedValue(String key, Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }
	
	/**
	 * Light is loaded first as the default and kept for Light; every other type loads a second
	 * asset. Each call creates new Typeface objects from assets; nothing is cached.
	 */
	public static Typeface systemFont(Context ctx, PRHelperFontType type) {
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "OpenSans-Light.ttf");
		
		if (type == PRHelperFontType.Bold) {
			font = Typeface.createFromAsset(ctx.getAssets(), "OpenSans-Bold.ttf");
		} else if (type == PRHelperFontType.Regular) {
			font = Typeface.createFromAsset(ctx.getAssets(), "OpenSans-Regular.ttf");
		} else if (type == PRHelperFontType.SemiBold) {
			font = Typeface.createFromAsset(ctx.getAssets(), "OpenSans-Semibold.ttf");
		}
		
		return font;
	}

    /**
     * The Ok listener does nothing itself; an AlertDialog dismisses on a positive-button click by
     * default.
     */
    public static void createAlertMessage(Context ctx, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setTitle(title);
        builder.setMessage(message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Keys for the typed getters and setters below. They share the preferences file with the
     * free-form keys passed to save and getSavedValue.
     */
    private static final String kDownloadSuccessKey = "__downloadsucesskey__";
    private static final String kDefaultEmailKey = "__defaultemailkey__";
    private static final String kDownloadDateKey = "__defaultdatekey__";
    /**
     * Returns false until setDownloadSucessKey(ctx, true) has been called.
     */
    public static boolean hasDownloadedAllItems(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        return settings.getBoolean(kDownloadSuccessKey, false);
    }
    public static void setDownloadSucessKey(Context ctx, boolean successful) {
        SharedPreferences settings = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(kDownloadSuccessKey, successful);
        editor.commit();
    }
    public static String getEmailAddress(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        return settings.getString(kDefaultEmailKey, "");
    }
    public static void setEmailAddress(Context ctx, String newEmail) {
        SharedPreferences settings = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(kDefaultEmailKey, newEmail);
        editor.commit();
    }
    /**
     * Stored as epoch milliseconds, so newDate must be non-null.
     */
    public static void setDownloadDate(Context ctx, Date newDate) {
        SharedPreferences settings = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putLong(kDownloadDateKey, newDate.getTime());
        editor.commit();
    }
    /**
     * A stored 0 means unset, and the current time is formatted instead. The pattern gives the
     * full month name, two-digit day, four-digit year and 24-hour time in the default locale.
     */
    public static String getDownloadDate(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE);
        long mill = settings.getLong(kDownloadDateKey, 0);
        String date = "";
        if (mill == 0) {
            SimpleDateFormat f = new SimpleDateFormat("MMMM dd yyyy HH:mm:ss");
            date = f.format(new Date());
        } else {
            SimpleDateFormat f = new SimpleDateFormat("MMMM dd yyyy HH:mm:ss");
            date = f.format(new Date(mill));
        }
        return date;
    }

    /**
     * Holds the folder chosen by initializeSaveLocation, which saveLocation reads back.
     */
    private static final String kDownloadPathKey = "__downloadlocation__";

    /**
     * Picks the directory for downloads. External "/para/" is used if it is mounted read-write and
     * has at least 200 MB free; otherwise "/para/" in the app's files folder is used with the same
     * size rule on the data partition. The chosen path is saved for saveLocation().
     */
    public static boolean initializeSaveLocation(Context ctx) {
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageWriteable = false;
        boolean mExternalStorageAvailable = false;

        // Only MEDIA_MOUNTED grants writing. A read-only card fails the combined test below, so
        // internal storage is used instead.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
        }

        // External free space is measured even if the card is unusable; the figure matters only
        // when both state flags are true.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // This is free space (block size × available blocks). The long casts avoid
        // int overflow. For example, 4096 × 51200 blocks = 200 MB, which just passes.
        long bytesAvailable = (long) stat.getBlockSize() *(long) stat.getAvailableBlocks();
        long megAvailable = bytesAvailable / (1024*1024);

        boolean mExternalStorageAvailabelSize = false;

        // Megabytes are whole numbers after integer division, so 199.9 MB counts as 199 and fails
        // the test.
        if (megAvailable >= 200) {
            mExternalStorageAvailabelSize = true;
        }

        boolean initializationOk = false;

        if (mExternalStorageAvailable && mExternalStorageWriteable && mExternalStorageAvailabelSize) {
            // sdcard
            File sdCard = Environment.getExternalStorageDirectory();
            // mkdir creates only the final "para" folder. The trailing "/" kept in loc lets
            // callers append file names directly.
            File dir = new File(sdCard.getAbsolutePath() + "/para/");
            String loc = sdCard.getAbsolutePath() + "/para/";
            boolean dirOk = false;

            if (dir.exists()) {
                Log.i("PRHelper", "dir exists "+loc);
                dirOk = true;
            } else if (dir.mkdir()) {
                Log.i("PRHelper", "created dir "+ loc);
                dirOk = true;
            } else {
                Log.i("PRHelper", "unable to create dirs "+loc);
                dirOk = false;
            }

            // The path is saved only when the folder exists. Otherwise false is returned, and any
            // previously saved location stays in place.
            if (dirOk) {
                Log.i("PRHelper", "will use sdcard storage avail size "+megAvailable);
                initializationOk = true;
                Editor editor = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE).edit();
                editor.putString(kDownloadPathKey, loc);
                editor.commit();
            }

        } else {
            // internal directory: the data partition is measured, the folder is the app's own
            File path = Environment.getDataDirectory();
            StatFs _stat = new StatFs(path.getPath());
            long iBytesAvailable = (long)_stat.getBlockSize() * (long)_stat.getAvailableBlocks();
            long iMegAvailable = iBytesAvailable / (1024*1024);

            // With less than 200 MB free internally, nothing is created or saved and the method
            // returns false.
            if (iMegAvailable >= 200) {
                File dir = new File (ctx.getFilesDir().getAbsolutePath() + "/para/");
                String loc = ctx.getFilesDir().getAbsolutePath() + "/para/";
                boolean dirOk = false;

                if (dir.exists()) {
                    Log.i("PRHelper", " internal dir exists "+loc);
                    dirOk = true;
                } else if (dir.mkdir()) {
                    Log.i("PRHelper", "internal created dir "+ loc);
                    dirOk = true;
                } else {
                    Log.i("PRHelper", "internal--unable to create dirs "+loc);
                    dirOk = false;
                }

                if (dirOk) {
                    initializationOk = true;
                    Log.i("PRHelper", "will use internal storage avail size "+ iMegAvailable);
                    Editor editor = ctx.getSharedPreferences(GLOBALS.APP_PERSISTENT_DATA_KEY, Context.MODE_PRIVATE).edit();
                    editor.putString(kDownloadPathKey, loc);
                    editor.commit();
                }
            }
        }

        return initializationOk;
    }

    /**
     * Returns "" until initializeSaveLocation has saved a folder.
     */
    public static String saveLocation(Context context) {
        return PRHelper.getSavedValue(kDownloadPathKey, context);
    }
	
}
