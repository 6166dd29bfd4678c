/*
 * Stores the app's Italian and English interface strings in one private SharedPreferences file and
 * serves them back. initializeTranslations writes each label under a composite key built from a
 * label key, an underscore and a language marker. getTranslationForKey rebuilds that key using the
 * language stored under TRANS_LANGUAGE. That stored language is the shared state: setLanguage and
 * setLanguageByIndex write it, and every reader treats a missing value as Italian. Lookups made
 * before initializeTranslations has run return empty strings, and further helpers map the language
 * to icons, locale strings, database codes and English colour names.
 */
package it.para.tempotest.translations;

import android.content.Context;
import android.content.SharedPreferences;

import it.para.tempotest.R;

/**
 * Has only static members, so the preferences file opened by name is the only state. Nothing is
 * cached between calls, and each method reopens the file through the Context it is given.
 */
public class PRTranslations {
    
    /**
     * Name of the private preferences file that holds both the selected language and every label
     * entry. Every method passes this same name, so they all read and write one file, and changing
     * it would orphan values written earlier.
     */
    private static final String APP_TRANSLATIONS_KEY=	"__app_translations_key__";
    
    /**
     * Preference key for the selected language. setLanguageByIndex stores only TRANS_ITALIAN or
     * TRANS_ENGLISH here, but setLanguage stores whatever string it is given.
     */
    public static final String TRANS_LANGUAGE = 			"__language__";
    /**
     * Language markers, used both as stored values of TRANS_LANGUAGE and as suffixes of label
     * entries. For example, TRANS_COLLECTION with TRANS_ENGLISH gives the entry key
     * __trans_collection_____english__: two underscores from the key, one separator and two from
     * the marker.
     */
    public static final String TRANS_ITALIAN = 			"__italian__";
    public static final String TRANS_ENGLISH = 			"__english__";
    
    /**
     * Label keys, passed to getTranslationForKey and turned into stored entry keys only after a
     * language suffix is appended. The text of a key must be unique and identical at write and
     * read time, but it need not match the constant's name.
     */
    public static final String TRANS_IMAGES = 				"__trans_images__";
    public static final String TRANS_TECHNICAL_SHEETS = 	"__trans_technical_sheets__";
    public static final String TRANS_COMPANY = 			"__trans_company__";
    public static final String TRANS_COLLECTION = 			"__trans_collection__";
    public static final String TRANS_RESELLERS = 			"__trans_resellers__";
    public static final String TRANS_COMPOSITION = 		"__trans_composistion__";
    public static final String TRANS_HEIGHT = 				"__trans_height__";
    public static final String TRANS_WEIGHT = 				"__trans_weight__";
    /**
     * TRANS__SEARCH and TRANS_SEARCH are separate keys with separate entries.
     * initializeTranslations gives this one mixed-case text and TRANS_SEARCH upper-case text, so
     * the two are not interchangeable.
     */
    public static final String TRANS__SEARCH = 			"__trans__search__";
    public static final String TRANS_DOCUMENT_ARCHIVE = 	"__trans_document_archive__";
    public static final String TRANS_SEARCH_BY_CODE = 		"__trans_search_by_code__";
    public static final String TRANS_ARTICLE_CODE = 		"__trans_article_code__";
    public static final String TRANS_ADVANCE_SEARCH = 		"__trans_advance_search__";
    public static final String TRANS_FAMILY = 				"__trans_family__";
    public static final String TRANS_BACK = 				"__trans_back__";
    public static final String TRANS_REPORT = 				"__trans_report__";
    public static final String TRANS_REPEAT = 				"__trans_repeat__";
    public static final String TRANS_WARRANTY = 			"__trans_warranty__";
    public static final String TRANS_APPLICATIONS = 		"__trans_applications__";
    public static final String TRANS_START_THE_SEARCH = 	"__trans_start_the_search__";
    public static final String TRANS_FEATURES = 			"__trans_features__";
    public static final String TRANS_AWNINGS_WITH_ARMS = 	"__trans_awnings_with_arms__";
    public static final String TRANS_HOODS = 				"__trans_vela__";
    public static final String TRANS_FALLING_AWNINGS = 	"__trans_falling_awnings__";
    public static final String TRANS_SAILING = 			"__trans_sailing__";
    public static final String TRANS_TECHNOSTRUCTURE = 	"__trans_technostructure__";
    public static final String TRANS_FILTER_FOR_COLOR = 	"__trans_filter_for_color__";
    public static final String TRANS_FILTER_FOR_PATTERN = 	"__trans_filter_for_pattern__";
    public static final String TRANS_WATERPROOF = 			"__trans_waterproof__";
    public static final String TRANS_FIREPROOF = 			"__trans_fireproof__";
    public static final String TRANS_ARTICLE_FOUND = 		"__trans_article_found__";
    public static final String TRANS_STORE_LOCATOR = 		"__trans_store_locator__";
    public static final String TRANS_DETAILS = 			"__trans_details__";
    public static final String TRANS_NAME = 				"__trans_name__";
    public static final String TRANS_ADDRESS = 			"__trans_address__";
    public static final String TRANS_TELEPHONE = 			"__trans_telephone__";
    public static final String TRANS_FAX = 				"__trans_fax__";
    public static final String TRANS_EMAIL = 				"__trans_email__";
    public static final String TRANS_WEBSITE = 			"__trans_website__";
    public static final String TRANS_DISTANCE = 			"__trans_distance__";
    public static final String TRANS_SEARCH_FOR_CITY = 	"__trans_search_for_city__";
    public static final String TRANS_BOOKMARKS_ARCHIVE = 	"__trans_bookmarks_archive__";
    public static final String TRANS_DELETE = 				"__trans_delete__";
    public static final String TRANS_SEARCH = 				"__trans_search__";
    public static final String TRANS_NO_EMAIL_SPECIFIED = 	"__trans_no_email_specified__";
    
    public static final String TRANS_NOTE = 				"__trans_notes__";
    public static final String TRANS_NOTES_ARCHIVE = 		"__trans_note_archive__";
    public static final String TRANS_NOTE_FROM = 			"__trans_note_from__";
    public static final String TRANS_OK = 					"__trans_ok__";
    public static final String TRANS_LAST_MODIFIED = 		"__trans_last_modified__";
    public static final String TRANS_CANCEL = 				"__trans_cancel__";
    public static final String TRANS_THE_NOTE_WILL_BE_SENT_AS_ATTACHMENT = "__trans_the_note_will_sent_as_attachment__";
    /**
     * Keys for display names. currentLanguage reads TRANS_ITALIAN_TEXT or TRANS_ENGLISH_TEXT to
     * name the active language in that same language.
     */
    public static final String TRANS_LANGUAGE_TEXT = 		"__trans_language_text__";
    public static final String TRANS_ENGLISH_TEXT = 		"__trans_english_text__";
    public static final String TRANS_ITALIAN_TEXT = 		"__trans_italian_text__";
    public static final String TRANS_COMPANY_TEXT = 		"__trans_company_text__";
    public static final String TRANS_RESELLERS_TEXT =		"__trans_resellers_text__";
    public static final String TRANS_ACCOUNT_EMAIL = 		"__trans_account_email__";
    
    public static final String TRANS_NOW = 				"__trans_now__";
    public static final String TRANS_ADDED_TO_BOOKMARKS = 	"__trans_added_to_bookmarks__";
    public static final String TRANS_START_THE_DOWNLOAD = 	"__trans_start_the_download__";
    public static final String TRANS_REQUIRES_INTERNET_CONNECTIVITY = "__trans_requires_internet_connectivity__";
    public static final String TRANS_UPDATE_DATA= 			"__trans_update_data__";
    public static final String TRANS_CATALOG = 			"__trans_catalog__";
    
    
    public static final String TRANS_PATTERN =				"__trans_pattern__";
    public static final String TRANS_PRIMARY_COLOR =		"__trans_primary_color__";
    public static final String TRANS_SECONDARY_COLOR = 	"__trans_secondary_color__";
    
    public static final String TRANS_LOADING = 				"__trans_loading__";
    
    public static final String TRANS_UPDATE_PRODUCTS = 	"__trans_update_products__";
    public static final String TRANS_UPDATE_STORES = 		"__trans_update_stores__";
    public static final String TRANS_SETTINGS = 			"__trans_settings__";
    
    public static final String TRANS_BOOKMARKS = 			"__trans_bookmarks__";
    
    public static final String TRANS_VISUAL_PROTECTION =	"__trans_visual-protection__";
    public static final String TRANS_UV_PROTECTION =		"__trans_uv_protection__";
    public static final String TRANS_G_FACTOR = 			"__trans_g_factor__";
    public static final String TRANS_ATMOSPHERE = 			"__trans_atmosphere__";
    
    public static final String TRANS_DEVICE_DOES_NOT_SUPPORT_CALLS = "__trans_device_does_not_support_calls__";
    public static final String TRANS_ALL = 					"__trans_all__";
    public static final String TRANS_CHOOSE_BRAND = 		"__trans_choose_brand__";
    public static final String TRANS_CHOOSE_COLLECTION = 	"__trans_choose_collection__";
    public static final String TRANS_VIEW_ALL = 			"__trans_view_all__";
    public static final String TRANS_OTHER_APPLICATIONS= 	"__trans_other_applications__";
    
    public static final String TRANS_OPEN_TECHNICAL_SHEETS= "__trans_open_technical_sheets__";
    
    /**
     * These keys lack the __trans_ prefix used by most others. That does not affect lookups, which
     * only concatenate the key with the language suffix.
     */
    public static final String TRANS_ENABLE_LOCATION_SERVICES = "__enable_location_services__";
    public static final String DISCLAIMER_TESSUTO = 		"__disclaimer_tessuto__";
    
    public static final String APPLICAZIONE_POSSIBILE = 	"__applicazione_possibile__";
    public static final String APPLICAZIONE_CONSIGLIATA = 	"__applicazione_consigliata__";
    public static final String TRANS_TEMPERATURE = 			"__trans_temperature__";
    
    /**
     * Writes the English and Italian text of each label into the translations file and overwrites
     * earlier values under the same keys. The TRANS_LANGUAGE entry is left untouched, so the
     * user's choice survives. Calling it again just rewrites the same values. It must run before
     * any lookup through getTranslationForKey, otherwise lookups get the empty default.
     */
    public static void initializeTranslations(Context ctx){
        
        // MODE_PRIVATE restricts the file to this app. Every method uses the same name and mode,
        // so they all share one file.
        SharedPreferences settings = ctx.getSharedPreferences(APP_TRANSLATIONS_KEY, Context.MODE_PRIVATE);
        // All puts go into this single editor and reach the file only through the commit at the
        // end. The whole table is therefore stored in one write, and any put made after that
        // commit would be lost.
        SharedPreferences.Editor editor = settings.edit();
        
        //Translations collection
        editor.putString(TRANS_COLLECTION+ "_"+TRANS_ENGLISH,"COLLECTIONS");
        // Each label is a pair of puts that differ only in the language suffix. A label written
        // for one language only would read as an empty string while the other language is
        // selected.
        editor.putString(TRANS_COLLECTION+ "_"+TRANS_ITALIAN,"COLLEZIONI");
        
        //Translations search
        editor.putString(TRANS_SEARCH+ "_"+TRANS_ENGLISH,"SEARCH");
        editor.putString(TRANS_SEARCH+ "_"+TRANS_ITALIAN,"CERCA");
        
        //Translations company
        editor.putString(TRANS_COMPANY+ "_"+TRANS_ENGLISH,"COMPANY");
        editor.putString(TRANS_COMPANY+ "_"+TRANS_ITALIAN,"AZIENDA");
        
        //Translations resellers
        editor.putString(TRANS_RESELLERS+ "_"+TRANS_ENGLISH,"RESELLERS");
        editor.putString(TRANS_RESELLERS+ "_"+TRANS_ITALIAN,"RIVENDITORI");
        
        //Translations bookmarks
        editor.putString(TRANS_BOOKMARKS+ "_"+TRANS_ENGLISH,"BOOKMARKS");
        editor.putString(TRANS_BOOKMARKS+ "_"+TRANS_ITALIAN,"SEGNALIBRI");
        
        //Translations notes
        editor.putString(TRANS_NOTE+ "_"+TRANS_ENGLISH,"NOTES");
        editor.putString(TRANS_NOTE+ "_"+TRANS_ITALIAN,"NOTE");
        
        //Translations choose brand
        editor.putString(TRANS_CHOOSE_BRAND+ "_"+TRANS_ENGLISH,"CHOOSE A BRAND");
        editor.putString(TRANS_CHOOSE_BRAND+ "_"+TRANS_ITALIAN,"SCEGLI UN MARCHIO");
        
        //Translations choose collection
        editor.putString(TRANS_CHOOSE_COLLECTION+ "_"+TRANS_ENGLISH,"CHOOSE A COLLECTION");
        editor.putString(TRANS_CHOOSE_COLLECTION+ "_"+TRANS_ITALIAN,"SCEGLI UNA COLLEZIONE");
        
        //Translations family
        editor.putString(TRANS_FAMILY+ "_"+TRANS_ENGLISH,"Family");
        editor.putString(TRANS_FAMILY+ "_"+TRANS_ITALIAN,"Famiglia");
        
        //Translations view all
        editor.putString(TRANS_VIEW_ALL+ "_"+TRANS_ENGLISH,"VIEW ALL");
        editor.putString(TRANS_VIEW_ALL+ "_"+TRANS_ITALIAN,"VEDI TUTTE");
        
        //Translations back
        editor.putString(TRANS_BACK+ "_"+TRANS_ENGLISH,"Back");
        editor.putString(TRANS_BACK+ "_"+TRANS_ITALIAN,"Indietro");
        
        //Translations report
        editor.putString(TRANS_REPORT+ "_"+TRANS_ENGLISH,"Repeat");
        editor.putString(TRANS_REPORT+ "_"+TRANS_ITALIAN,"Rapporto");
        
        //Translations repeat
        editor.putString(TRANS_REPEAT+ "_"+TRANS_ENGLISH,"Repeat");
        editor.putString(TRANS_REPEAT+ "_"+TRANS_ITALIAN,"Repeat");
        
        //Translations warranty
        editor.putString(TRANS_WARRANTY+ "_"+TRANS_ENGLISH,"Warranty");
        editor.putString(TRANS_WARRANTY+ "_"+TRANS_ITALIAN,"Garanzia");
        
        //Translations document archive
        editor.putString(TRANS_DOCUMENT_ARCHIVE+ "_"+TRANS_ENGLISH,"Documents Archive");
        editor.putString(TRANS_DOCUMENT_ARCHIVE+ "_"+TRANS_ITALIAN,"Archivio Documenti");
        
        //Translations search by code
        editor.putString(TRANS_SEARCH_BY_CODE+ "_"+TRANS_ENGLISH,"SEARCH BY CODE");
        editor.putString(TRANS_SEARCH_BY_CODE+ "_"+TRANS_ITALIAN,"RICERCA PER CODICE");
        
        //Translations article code
        editor.putString(TRANS_ARTICLE_CODE+ "_"+TRANS_ENGLISH,"Article Code");
        editor.putString(TRANS_ARTICLE_CODE+ "_"+TRANS_ITALIAN,"Codice Articolo");
        
        //Translations advance search
        editor.putString(TRANS_ADVANCE_SEARCH+ "_"+TRANS_ENGLISH,"ADVANCED SEARCH");
        editor.putString(TRANS_ADVANCE_SEARCH+ "_"+TRANS_ITALIAN,"RICERCA AVANZATA");
        
        //Translations applications
        editor.putString(TRANS_APPLICATIONS+ "_"+TRANS_ENGLISH,"APPLICATIONS");
        editor.putString(TRANS_APPLICATIONS+ "_"+TRANS_ITALIAN,"APPLICAZIONI");
        
        //Translations features
        editor.putString(TRANS_FEATURES+ "_"+TRANS_ENGLISH,"CHARACTERISTICS");
        editor.putString(TRANS_FEATURES+ "_"+TRANS_ITALIAN,"CARATTERISTICHE");
        
        //Translations start the search
        editor.putString(TRANS_START_THE_SEARCH+ "_"+TRANS_ENGLISH,"START THE SEARCH");
        editor.putString(TRANS_START_THE_SEARCH+ "_"+TRANS_ITALIAN,"AVVIA LA RICERCA");
        
        //Translations awnings with arms
        editor.putString(TRANS_AWNINGS_WITH_ARMS+ "_"+TRANS_ENGLISH,"ARMS AWNING");
        editor.putString(TRANS_AWNINGS_WITH_ARMS+ "_"+TRANS_ITALIAN,"TENDA A BRACCI");
        
        //Translations hoods
        editor.putString(TRANS_HOODS+ "_"+TRANS_ENGLISH,"HOODED AWNING");
        editor.putString(TRANS_HOODS+ "_"+TRANS_ITALIAN,"CAPPOTTINA");
        
        //Translations falling awnings
        editor.putString(TRANS_FALLING_AWNINGS+ "_"+TRANS_ENGLISH,"DROP ARM AWNING");
        editor.putString(TRANS_FALLING_AWNINGS+ "_"+TRANS_ITALIAN,"TENDA A CADUTA");
        
        //Translations technostructure
        editor.putString(TRANS_TECHNOSTRUCTURE+ "_"+TRANS_ENGLISH,"TENSILE STRUCTURE");
        editor.putString(TRANS_TECHNOSTRUCTURE+ "_"+TRANS_ITALIAN,"TENSOSTRUTTURA");
        
        //Translations sailing
        editor.putString(TRANS_SAILING+ "_"+TRANS_ENGLISH,"SAIL");
        editor.putString(TRANS_SAILING+ "_"+TRANS_ITALIAN,"VELA");
        
        //Translations filter for color
        editor.putString(TRANS_FILTER_FOR_COLOR+ "_"+TRANS_ENGLISH,"FILTER BY COLOUR");
        editor.putString(TRANS_FILTER_FOR_COLOR+ "_"+TRANS_ITALIAN,"FILTRA PER COLORE");
        
        //Translations filter for pattern
        editor.putString(TRANS_FILTER_FOR_PATTERN+ "_"+TRANS_ENGLISH,"FILTER BY MOTIVE");
        editor.putString(TRANS_FILTER_FOR_PATTERN+ "_"+TRANS_ITALIAN,"FILTRA PER MOTIVO");
        
        //Translations waterproof
        editor.putString(TRANS_WATERPROOF+ "_"+TRANS_ENGLISH,"Waterproof");
        editor.putString(TRANS_WATERPROOF+ "_"+TRANS_ITALIAN,"Impermeabile");
        
        //Translations fireproof
        editor.putString(TRANS_FIREPROOF+ "_"+TRANS_ENGLISH,"Fireproof");
        editor.putString(TRANS_FIREPROOF+ "_"+TRANS_ITALIAN,"Ignifugo");
        
        //Translations article found
        editor.putString(TRANS_ARTICLE_FOUND+ "_"+TRANS_ENGLISH,"ARTICLES FOUND");
        editor.putString(TRANS_ARTICLE_FOUND+ "_"+TRANS_ITALIAN,"ARTICOLI TROVATI");
        
        //Translations store locator
        editor.putString(TRANS_STORE_LOCATOR+ "_"+TRANS_ENGLISH,"STORE LOCATOR");
        editor.putString(TRANS_STORE_LOCATOR+ "_"+TRANS_ITALIAN,"LOCALIZZATORE RIVENDITORI");
        
        //Translations details
        editor.putString(TRANS_DETAILS+ "_"+TRANS_ENGLISH,"DETAILS");
        editor.putString(TRANS_DETAILS+ "_"+TRANS_ITALIAN,"DETTAGLI");
        
        //Translations name
        editor.putString(TRANS_NAME+ "_"+TRANS_ENGLISH,"Name");
        editor.putString(TRANS_NAME+ "_"+TRANS_ITALIAN,"Nome");
        
        //Translations address
        editor.putString(TRANS_ADDRESS+ "_"+TRANS_ENGLISH,"Address");
        editor.putString(TRANS_ADDRESS+ "_"+TRANS_ITALIAN,"Indirizzo");
        
        //Translations telephone
        editor.putString(TRANS_TELEPHONE+ "_"+TRANS_ENGLISH,"Phone");
        editor.putString(TRANS_TELEPHONE+ "_"+TRANS_ITALIAN,"Telefono");
        
        //Translations fax
        editor.putString(TRANS_FAX+ "_"+TRANS_ENGLISH,"Fax");
        editor.putString(TRANS_FAX+ "_"+TRANS_ITALIAN,"Fax");
        
        //Translations email
        editor.putString(TRANS_EMAIL+ "_"+TRANS_ENGLISH,"E-mail");
        editor.putString(TRANS_EMAIL+ "_"+TRANS_ITALIAN,"E-mail");
        
        //Translations website
        editor.putString(TRANS_WEBSITE+ "_"+TRANS_ENGLISH,"Website");
        editor.putString(TRANS_WEBSITE+ "_"+TRANS_ITALIAN,"Sito web");
        
        //Translations distance
        editor.putString(TRANS_DISTANCE+ "_"+TRANS_ENGLISH,"Distance");
        editor.putString(TRANS_DISTANCE+ "_"+TRANS_ITALIAN,"Distanza");
        
        //Translations search for city
        editor.putString(TRANS_SEARCH_FOR_CITY+ "_"+TRANS_ENGLISH,"Search by city");
        editor.putString(TRANS_SEARCH_FOR_CITY+ "_"+TRANS_ITALIAN,"Ricerca per localita\u0300");
        
        //Translations bookmarks archive
        editor.putString(TRANS_BOOKMARKS_ARCHIVE+ "_"+TRANS_ENGLISH,"Bookmarks Archive");
        editor.putString(TRANS_BOOKMARKS_ARCHIVE+ "_"+TRANS_ITALIAN,"Archivio Segnalibri");
        
        //Translations delete
        editor.putString(TRANS_DELETE+ "_"+TRANS_ENGLISH,"Delete");
        editor.putString(TRANS_DELETE+ "_"+TRANS_ITALIAN,"Elimina");
        
        //Translations _search
        editor.putString(TRANS__SEARCH+ "_"+TRANS_ENGLISH,"Search");
        editor.putString(TRANS__SEARCH+ "_"+TRANS_ITALIAN,"Cerca");
        
        //Translations note archive
        editor.putString(TRANS_NOTES_ARCHIVE+ "_"+TRANS_ENGLISH,"Notes Archive");
        editor.putString(TRANS_NOTES_ARCHIVE+ "_"+TRANS_ITALIAN,"Archivio Note");
        
        //Translations note from
        editor.putString(TRANS_NOTE_FROM+ "_"+TRANS_ENGLISH,"Note from");
        editor.putString(TRANS_NOTE_FROM+ "_"+TRANS_ITALIAN,"Nota del");
        
        //Translations Ok
        editor.putString(TRANS_OK+ "_"+TRANS_ENGLISH,"OK");
        editor.putString(TRANS_OK+ "_"+TRANS_ITALIAN,"Conferma");
        
        //Translations last modified
        editor.putString(TRANS_LAST_MODIFIED+ "_"+TRANS_ENGLISH,"Last modified");
        editor.putString(TRANS_LAST_MODIFIED+ "_"+TRANS_ITALIAN,"Ultima modifica");
        
        //Translations cancel
        editor.putString(TRANS_CANCEL+ "_"+TRANS_ENGLISH,"Cancel");
        editor.putString(TRANS_CANCEL+ "_"+TRANS_ITALIAN,"Annulla");
        
        //Translations the note will be sent as attachment
        editor.putString(TRANS_THE_NOTE_WILL_BE_SENT_AS_ATTACHMENT+ "_"+TRANS_ENGLISH,"The note will be e-mailed to the account defined in Settings");
        editor.putString(TRANS_THE_NOTE_WILL_BE_SENT_AS_ATTACHMENT+ "_"+TRANS_ITALIAN,"La nota verrà inviata per e-mail l'account definito in Impostazioni");
        
        //Translations language
        editor.putString(TRANS_LANGUAGE_TEXT+ "_"+TRANS_ENGLISH,"Language");
        editor.putString(TRANS_LANGUAGE_TEXT+ "_"+TRANS_ITALIAN,"Lingua");
        
        //Translations english
        editor.putString(TRANS_ENGLISH_TEXT+ "_"+TRANS_ENGLISH,"English");
        editor.putString(TRANS_ENGLISH_TEXT+ "_"+TRANS_ITALIAN,"Inglese");
        
        //Translations italian
        editor.putString(TRANS_ITALIAN_TEXT+ "_"+TRANS_ENGLISH,"Italian");
        editor.putString(TRANS_ITALIAN_TEXT+ "_"+TRANS_ITALIAN,"Italiano");
        
        //Translations account email
        editor.putString(TRANS_ACCOUNT_EMAIL+ "_"+TRANS_ENGLISH,"E-mail account for sending the notes");
        editor.putString(TRANS_ACCOUNT_EMAIL+ "_"+TRANS_ITALIAN,"E-mail per l'invio delle note");
        
        //Translations update stores
        editor.putString(TRANS_UPDATE_STORES+ "_"+TRANS_ENGLISH,"Update Resellers");
        editor.putString(TRANS_UPDATE_STORES+ "_"+TRANS_ITALIAN,"Aggiornare il rivenditori");
        
        //Translations settings
        editor.putString(TRANS_SETTINGS+ "_"+TRANS_ENGLISH,"SETTINGS");
        editor.putString(TRANS_SETTINGS+ "_"+TRANS_ITALIAN,"IMPOSTAZIONI");
        
        //Translations now
        editor.putString(TRANS_NOW+ "_"+TRANS_ENGLISH,"Now");
        editor.putString(TRANS_NOW+ "_"+TRANS_ITALIAN,"Adesso");
        
        //Translations added to bookmarks
        editor.putString(TRANS_ADDED_TO_BOOKMARKS+ "_"+TRANS_ENGLISH,"Added to bookmarks");
        editor.putString(TRANS_ADDED_TO_BOOKMARKS+ "_"+TRANS_ITALIAN,"Aggiunto ai segnalibri");
        
        //Translations start the download
        editor.putString(TRANS_START_THE_DOWNLOAD+ "_"+TRANS_ENGLISH,"Now will be downloaded from the server the configuration data (about 100 MB)");
        editor.putString(TRANS_START_THE_DOWNLOAD+ "_"+TRANS_ITALIAN,"Verrà ora scaricata dal server la configurazione dei dati (circa 100 MB)");
        
        //Translations requires internet connectivity
        editor.putString(TRANS_REQUIRES_INTERNET_CONNECTIVITY+ "_"+TRANS_ENGLISH,"The initialization requires the availability of Internet connectivity. Please try again when connectivity is available");
        editor.putString(TRANS_REQUIRES_INTERNET_CONNECTIVITY+ "_"+TRANS_ITALIAN,"L’inizializzatione richiede la disponibilità di connettività Internet. Riprova quando la connettività è disponibile.");
        
        //Translations update data
        editor.putString(TRANS_UPDATE_DATA+ "_"+TRANS_ENGLISH,"Update data");
        editor.putString(TRANS_UPDATE_DATA+ "_"+TRANS_ITALIAN,"Aggiornare i dati");
        
        //Translations catalog
        editor.putString(TRANS_CATALOG+ "_"+TRANS_ENGLISH,"Catalog");
        editor.putString(TRANS_CATALOG+ "_"+TRANS_ITALIAN,"Catalogo");
        
        //Translations images
        editor.putString(TRANS_IMAGES+ "_"+TRANS_ENGLISH,"Images");
        editor.putString(TRANS_IMAGES+ "_"+TRANS_ITALIAN,"Immagini");
        
        //Translations technical sheets
        editor.putString(TRANS_TECHNICAL_SHEETS+ "_"+TRANS_ENGLISH,"Technical Sheets");
        editor.putString(TRANS_TECHNICAL_SHEETS+ "_"+TRANS_ITALIAN,"Schede Tecniche");
        
        //Translations company
        editor.putString(TRANS_COMPANY_TEXT+ "_"+TRANS_ENGLISH,"Company");
        editor.putString(TRANS_COMPANY_TEXT+ "_"+TRANS_ITALIAN,"Azienda");
        
        //Translations resellers
        editor.putString(TRANS_RESELLERS_TEXT+ "_"+TRANS_ENGLISH,"Resellers");
        editor.putString(TRANS_RESELLERS_TEXT+ "_"+TRANS_ITALIAN,"Rivenditori");
        
        //Translations composition
        editor.putString(TRANS_COMPOSITION+ "_"+TRANS_ENGLISH,"Composition");
        editor.putString(TRANS_COMPOSITION+ "_"+TRANS_ITALIAN,"Composizione");
        
        //Translations height
        editor.putString(TRANS_HEIGHT+ "_"+TRANS_ENGLISH,"Height");
        editor.putString(TRANS_HEIGHT+ "_"+TRANS_ITALIAN,"Altezza");
        
        //Translations weight
        editor.putString(TRANS_WEIGHT+ "_"+TRANS_ENGLISH,"Weight");
        editor.putString(TRANS_WEIGHT+ "_"+TRANS_ITALIAN,"Peso");
        
        //Translations loading
        editor.putString(TRANS_LOADING+ "_"+TRANS_ENGLISH,"Loading...");
        editor.putString(TRANS_LOADING+ "_"+TRANS_ITALIAN,"Caricamento...");
        
        //Translations device does not support calls
        editor.putString(TRANS_DEVICE_DOES_NOT_SUPPORT_CALLS+ "_"+TRANS_ENGLISH,"Device does not support call function");
        editor.putString(TRANS_DEVICE_DOES_NOT_SUPPORT_CALLS+ "_"+TRANS_ITALIAN,"Il dispositivo non supporta la funzione di chiamata");
        
        //Translations no email specified
        editor.putString(TRANS_NO_EMAIL_SPECIFIED+ "_"+TRANS_ENGLISH,"No email specified");
        editor.putString(TRANS_NO_EMAIL_SPECIFIED+ "_"+TRANS_ITALIAN,"Nessun indirizzo e-mail specificato");
        
        //Translations all
        editor.putString(TRANS_ALL+ "_"+TRANS_ENGLISH,"All");
        editor.putString(TRANS_ALL+ "_"+TRANS_ITALIAN,"Tutti");
        
        //Translations pattern
        editor.putString(TRANS_PATTERN+ "_"+TRANS_ENGLISH,"Motive");
        editor.putString(TRANS_PATTERN+ "_"+TRANS_ITALIAN,"Motivo");
        
        //Translations primary color
        editor.putString(TRANS_PRIMARY_COLOR+ "_"+TRANS_ENGLISH,"Primary Colour");
        editor.putString(TRANS_PRIMARY_COLOR+ "_"+TRANS_ITALIAN,"Colore Primario");
        
        //Translations secondary color
        editor.putString(TRANS_SECONDARY_COLOR+ "_"+TRANS_ENGLISH,"Secondary Colour");
        editor.putString(TRANS_SECONDARY_COLOR+ "_"+TRANS_ITALIAN,"Colore Secondario");
        
        //Translations other applications
        editor.putString(TRANS_OTHER_APPLICATIONS+ "_"+TRANS_ENGLISH,"Other Applications");
        editor.putString(TRANS_OTHER_APPLICATIONS+ "_"+TRANS_ITALIAN,"Altre Applicazioni");
        
        //Translations open technical sheet
        editor.putString(TRANS_OPEN_TECHNICAL_SHEETS+ "_"+TRANS_ENGLISH,"Open the technical\nsheet in PDF format");
        // Values may contain \n line breaks, as here and in the fabric disclaimer, so the stored
        // text spans two lines.
        editor.putString(TRANS_OPEN_TECHNICAL_SHEETS+ "_"+TRANS_ITALIAN,"Apri la scheda\nin formato PDF");
        
        //Translations enable location services
        editor.putString(TRANS_ENABLE_LOCATION_SERVICES+ "_"+TRANS_ENGLISH,"Enable location services");
        editor.putString(TRANS_ENABLE_LOCATION_SERVICES+ "_"+TRANS_ITALIAN,"Attivare le impostazioni per la localizzazione");
        
        //Translations disclaimer tessuto
        editor.putString(DISCLAIMER_TESSUTO+ "_"+TRANS_ENGLISH,"The colours of the fabrics are onli indicative \n For their veracity make reference to the fabric sample book");
        editor.putString(DISCLAIMER_TESSUTO+ "_"+TRANS_ITALIAN,"I colori dei tessuti sono puramente indicativi \n Per la loro veridicità far riferimento al campionario tessile");
        
        //Translations applicazione possibile
        editor.putString(APPLICAZIONE_POSSIBILE+ "_"+TRANS_ENGLISH,"Possible");
        editor.putString(APPLICAZIONE_POSSIBILE+ "_"+TRANS_ITALIAN,"Possibile");
        
        //Translations applicazione consigliata
        editor.putString(APPLICAZIONE_CONSIGLIATA+ "_"+TRANS_ENGLISH,"Recommended");
        editor.putString(APPLICAZIONE_CONSIGLIATA+ "_"+TRANS_ITALIAN,"Consigliata");
        
        //Translations temperature
        editor.putString(TRANS_TEMPERATURE+ "_"+TRANS_ENGLISH,"Temperature");
        editor.putString(TRANS_TEMPERATURE+ "_"+TRANS_ITALIAN,"Temperatura");
        
        //Translations visual-protection
        editor.putString(TRANS_VISUAL_PROTECTION+ "_" + TRANS_ENGLISH, "Visual Protection");
        editor.putString(TRANS_VISUAL_PROTECTION+ "_" + TRANS_ITALIAN, "Protezione Visiva");
        
        //Translations uv-protection
        editor.putString(TRANS_UV_PROTECTION+ "_" + TRANS_ENGLISH, "UV Protection");
        editor.putString(TRANS_UV_PROTECTION+ "_" + TRANS_ITALIAN, "Protezione UV");

        //Translations g factor
        editor.putString(TRANS_G_FACTOR+ "_" + TRANS_ENGLISH, "G Factor");
        editor.putString(TRANS_G_FACTOR+ "_" + TRANS_ITALIAN, "Fattore G");

        //Translations atmosphere
        editor.putString(TRANS_ATMOSPHERE+ "_" + TRANS_ENGLISH, "Atmosphere");
        editor.putString(TRANS_ATMOSPHERE+ "_" + TRANS_ITALIAN, "Atmosphere");

        
        // commit writes synchronously and blocks the calling thread until the file is stored. Its
        // boolean result is ignored here, so a failed write goes unnoticed and later lookups would
        // return empty strings.
        editor.commit();
        
    }
    
    /**
     * Count of supported languages. It matches the two branches in languageIconNameForIndex and
     * setLanguageByIndex: index 0 and every other index.
     */
    public static int numberOfTranslations(){
        
        // A fixed value. Adding a language would mean changing this count, both index mappings,
        // the markers and every put pair together.
        return 2;
        
    }
    
    /**
     * Maps a language index to an icon resource. Index 0 gives R.drawable.it, which pairs with
     * Italian in setLanguageByIndex. Every other value, including negatives or values past
     * numberOfTranslations, gives R.drawable.uk.
     */
    public static int languageIconNameForIndex(int i){
        
        if(i==0){
            return R.drawable.it;
        }
        else{
            
            return R.drawable.uk;
        }
        
    }
    
    /**
     * Returns the name of the active language, written in that language. With Italian stored, or
     * nothing stored, it reads TRANS_ITALIAN_TEXT and gets Italiano once initializeTranslations
     * has run. With any other stored value it reads TRANS_ENGLISH_TEXT. When nothing is stored,
     * the lookup it calls also saves Italian as the language.
     */
    public static String currentLanguage(Context ctx){
        
        SharedPreferences settings = ctx.getSharedPreferences(APP_TRANSLATIONS_KEY, Context.MODE_PRIVATE);
        // The empty default means no language has been chosen yet. It is turned into Italian
        // below, the same fallback used by currentUsedLanguage, currentSystemLocale and
        // getTranslationForKey.
        String lang=settings.getString(TRANS_LANGUAGE, "");
        
        // Only a missing or zero-length value triggers the fallback. A stored string of spaces
        // counts as a language and falls to the English branch.
        if(lang.length()==0){
            
            lang=TRANS_ITALIAN;
            
        }
        
        // Because of equalsIgnoreCase, a stored value that differs from TRANS_ITALIAN only in
        // letter case still counts as Italian. Any value that does not match, not only
        // TRANS_ENGLISH, falls through to the English lookup.
        if(lang.equalsIgnoreCase(TRANS_ITALIAN)){
            
            return getTranslationForKey(ctx, TRANS_ITALIAN_TEXT);
            
        }
        
        // If setLanguage stored something other than the two markers, getTranslationForKey builds
        // a key with that unknown suffix, finds no entry and returns an empty string, so the
        // result is empty rather than English.
        return getTranslationForKey(ctx, TRANS_ENGLISH_TEXT);
    }
    
    /**
     * Returns the raw stored language marker, or TRANS_ITALIAN when none is stored. Unlike
     * getTranslationForKey, it does not write the fallback back to the file, so calling it never
     * changes the stored state.
     */
    public static String currentUsedLanguage(Context ctx){
        
        SharedPreferences settings = ctx.getSharedPreferences(APP_TRANSLATIONS_KEY, Context.MODE_PRIVATE);
        String lang=settings.getString(TRANS_LANGUAGE, "");
        
        if(lang.length()==0){
            
            lang=TRANS_ITALIAN;
            
        }
        
        // The returned value can be any string saved through setLanguage. Callers comparing it
        // with the markers should use equalsIgnoreCase, as dbLangIdentifier does.
        return lang;
        
    }
    
    /**
     * Maps the stored language to a locale-style string. Italian, or no stored value, gives it_IT,
     * and every other value gives en_US. It reads the file directly rather than calling
     * currentUsedLanguage, but applies the same fallback.
     */
    public static String currentSystemLocale(Context ctx){
        
        SharedPreferences settings = ctx.getSharedPreferences(APP_TRANSLATIONS_KEY, Context.MODE_PRIVATE);
        String lang=settings.getString(TRANS_LANGUAGE, "");
        
        if(lang.length()==0){
            
            lang=TRANS_ITALIAN;
            
        }
        
        // As in currentLanguage, the comparison ignores case and sends every non-Italian value to
        // en_US.
        if(lang.equalsIgnoreCase(TRANS_ITALIAN)){
            
            return "it_IT";
        }
        
        return "en_US";
    }
    
    /**
     * Returns it for Italian and en for anything else, using the same Italian fallback through
     * currentUsedLanguage. translationForColor relies on this result to decide whether a colour
     * name needs translating.
     */
    public static String dbLangIdentifier(Context ctx){
        
        // Reading through currentUsedLanguage keeps this method free of writes, even when no
        // language has been stored yet.
        String lang=currentUsedLanguage(ctx);
        
        if(lang.equalsIgnoreCase(TRANS_ITALIAN)){
            
            return "it";
            
        }
        else{
            
            return "en";
            
        }
        
    }
    
    /**
     * Stores the language chosen by index, with the same mapping as languageIconNameForIndex: 0 is
     * Italian and every other value is English. A picker built from numberOfTranslations entries
     * therefore lines up with its icons.
     */
    public static void setLanguageByIndex(Context ctx,int i){
        
        SharedPreferences settings = ctx.getSharedPreferences(APP_TRANSLATIONS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        // Only 0 is tested, so negative or out-of-range indexes select English rather than
        // failing.
        if(i==0){
            
            editor.putString(TRANS_LANGUAGE, TRANS_ITALIAN);
            
        }
        else{
            
            editor.putString(TRANS_LANGUAGE,TRANS_ENGLISH);
            
        }
        
        // commit stores the choice before returning, so a lookup made right after this call reads
        // labels in the new language. Its boolean result is ignored.
        editor.commit();
        
    }
    
    /**
     * Stores the given string as the language without checking it. Only TRANS_ITALIAN and
     * TRANS_ENGLISH match stored entries, so any other value makes getTranslationForKey return
     * empty strings. getTranslationForKey also calls this to save its Italian fallback.
     */
    public static void setLanguage(Context ctx,String key){
        
        SharedPreferences settings = ctx.getSharedPreferences(APP_TRANSLATIONS_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        // With SharedPreferences, putting a null value acts like removing the entry. The readers
        // would then see no language and fall back to Italian.
        editor.putString(TRANS_LANGUAGE, key);
        
        editor.commit();
    }
    
    /**
     * Looks up the label for key in the stored language by appending an underscore and the
     * language marker. For example, TRANS_OK under TRANS_ITALIAN reads __trans_ok_____italian__
     * and returns Conferma. When no such entry exists, for instance before initializeTranslations
     * has run or for an unknown key, it returns an empty string. It never returns null, because
     * the default is supplied.
     */
    public static String getTranslationForKey(Context ctx,String key){
        
        SharedPreferences settings = ctx.getSharedPreferences(APP_TRANSLATIONS_KEY, Context.MODE_PRIVATE);
        
        // Read on every call rather than cached, so a language change made through setLanguage or
        // setLanguageByIndex applies to the next lookup without any refresh step.
        String language=settings.getString(TRANS_LANGUAGE, "");
        
        if(language.length()==0){
            
            language=TRANS_ITALIAN;
            
            // With no language stored, Italian is used for this lookup and also saved, so later
            // calls by any reader find it set. The local variable carries the value, so the file
            // is not read again.
            setLanguage(ctx, language);
        }
        
        // The suffix is the raw stored value, with no case folding. A value that equals a marker
        // only when case is ignored passes the checks in the other methods but finds no entry
        // here.
        return settings.getString(key+"_"+language,"");
        
    }
        
    /**
     * Translates an Italian colour name into English only when dbLangIdentifier is not it. In
     * Italian mode the input is returned exactly as given, including null.
     */
    public static String translationForColor(Context ctx,String color){
        
        // Going through dbLangIdentifier means every non-Italian stored value, not only
        // TRANS_ENGLISH, takes the translation branch.
        if(!dbLangIdentifier(ctx).equalsIgnoreCase("it")){
            
            // Matching ignores case, so BLU or Blu both give Blue. A name outside the fourteen
            // listed becomes an empty string, and a null color throws NullPointerException at this
            // first comparison.
            if(color.equalsIgnoreCase("arancione"))
                color="Orange";
            else if (color.equalsIgnoreCase("azzurro"))
                color="Light Blue";
            else if (color.equalsIgnoreCase("beige"))
                color="Beige";
            else if (color.equalsIgnoreCase("bianco"))
                color="White";
            else if (color.equalsIgnoreCase("blu"))
                color="Blue";
            else if (color.equalsIgnoreCase("giallo"))
                color="Yellow";
            else if (color.equalsIgnoreCase("grigio"))
                color="Grey";
            else if (color.equalsIgnoreCase("marrone"))
                color="Brown";
            else if (color.equalsIgnoreCase("nero"))
                color="Black";
            else if (color.equalsIgnoreCase("panna"))
                color="Cream";
            else if (color.equalsIgnoreCase("rosa"))
                color="Pink";
            else if (color.equalsIgnoreCase("rosso"))
                color="Red";
            else if (color.equalsIgnoreCase("verde"))
                color="Green";
            else if (color.equalsIgnoreCase("viola"))
                color="Violet";
            else color="";
            
            // In this branch the result is always either one of the English names or an empty
            // string, never the original Italian input.
            return color;
        
        }
        else
            return color;

    }

    
}
