/*
 * Holds app-wide constants, including the preferences file name PRHelper opens.
 */
package it.para.tempotest.objects;

public class GLOBALS {
    public final static String APP_PERSISTENT_DATA_KEY = "__persistent_data_key__";
    public final static String APP_NAME = "PARA";
}
