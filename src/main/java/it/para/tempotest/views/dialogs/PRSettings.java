/*
 * Shows a title-less settings dialog whose rows come from its adapter, with taps routed by
 * position. Row 0 opens the language picker, row 1 asks for the account email address and stores
 * it, and row 2 asks the delegate to refresh data. After a language change the dialog redraws its
 * rows and title in the new language, then tells the delegate. updateSettings lets outside code
 * redraw the rows the same way.
 */
package it.para.tempotest.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRListViewSettingsAdapter;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRHelper.PRHelperFontType;
import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.dialogs.PRLanguageSelect.PRLanguageSelectDelegate;

public class PRSettings extends Dialog {

	private Context _context;
	private PRListViewSettingsAdapter adapter;
	private ListView listView;
	private TextView txtTitle;
	
	/**
	 * Optional; both callbacks are skipped while it is null.
	 */
	public PRSettingsDelegate delegate = null;
	
	public PRSettings(final Context aContext) {
		super(aContext);
		_context = aContext;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pr_settings);
		txtTitle = (TextView)findViewById(R.id.pr_settings_txt_title);
		txtTitle.setText(PRTranslations.getTranslationForKey(_context,"__trans_settings__"));
		listView = (ListView)findViewById(R.id.pr_settings_listview);
		adapter = new PRListViewSettingsAdapter(aContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are told apart only by position, so reordering the adapter's rows changes
				// which action each row runs.
				if (position==0) {
					PRLanguageSelect lang = new PRLanguageSelect(_context);
					lang.delegate = new PRLanguageSelectDelegate() {
						public void languageSelectDidChange(PRLanguageSelect aLangSelects) {
							// Rows and title are redrawn before the delegate hears of the change,
							// so both already use the new language. The picker is closed here
							// because it does not close itself.
							adapter.notifyDataSetChanged();
							txtTitle.setText(PRTranslations.getTranslationForKey(_context,"__trans_settings__"));
							if (delegate!=null) {
								delegate.settingDidChangeLanguage(PRSettings.this);
							}
							aLangSelects.dismiss();
						}
					};
					lang.show();
				} else if (position==1) {
					AlertDialog.Builder alert = new AlertDialog.Builder(_context);
			        alert.setTitle("PARA");
			        alert.setMessage(PRTranslations.getTranslationForKey(_context,"__trans_account_email__"));
			        final EditText inputName = new EditText(_context);
			        // Email input type gives an address keyboard; the text is handed to PRHelper
			        // exactly as typed.
			        inputName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			        inputName.setTypeface(PRHelper.systemFont(_context, PRHelperFontType.Regular));
			        alert.setView(inputName);
			        alert.setPositiveButton(PRTranslations.getTranslationForKey(_context,"__trans_ok__"), new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int whichButton) {
			        		String newEmail = inputName.getText().toString();
			        		PRHelper.setEmailAddress(_context, newEmail);
			        		dialog.dismiss();
			        		// Redraws the rows after the address is stored, so they are built from
			        		// the updated setting.
			        		adapter.notifyDataSetChanged();
			        	}
			        });
			        alert.setNegativeButton(PRTranslations.getTranslationForKey(_context,"__trans_cancel__"), new DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int whichButton) {
			        		dialog.dismiss();
			        	}
			        });
			        alert.show();
				} else if (position==2) {
					if (delegate!=null) {
						// Only notifies; what gets refreshed is left to the delegate.
						delegate.settingsWillNotifyDataUpdate(PRSettings.this);
					}
				}
			}
			
		});
	}
	
	public void updateSettings() {
		// Redraws rows from the existing adapter without rebuilding it.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * settingDidChangeLanguage fires after a language pick, once this dialog has redrawn itself;
	 * settingsWillNotifyDataUpdate fires on a tap of the third row.
	 */
	public interface PRSettingsDelegate {
		public void settingDidChangeLanguage(PRSettings aSettings);
		public void settingsWillNotifyDataUpdate(PRSettings aSettings);
	}
}
