/*
 * Shows a title-less dialog that lists languages through its adapter. Tapping a row stores that
 * language by the row's index and then tells the optional delegate. The dialog never closes
 * itself, so the delegate has to dismiss it.
 */
package it.para.tempotest.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRListViewLanguageSelectAdapter;
import it.para.tempotest.translations.PRTranslations;

public class PRLanguageSelect extends Dialog {

	private Context _context;
	private ListView listView;
	
	public PRLanguageSelectDelegate delegate = null;
	
	public PRLanguageSelect(final Context aContext) {
		super(aContext);
		_context = aContext;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pr_settings_language_select);
		listView = (ListView)findViewById(R.id.pr_settings_language_select_listview);
		PRListViewLanguageSelectAdapter aAdapter = new PRListViewLanguageSelectAdapter(aContext);
		listView.setAdapter(aAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is passed on unchanged as the language index, so the adapter's
				// row order decides which language each row selects.
				PRTranslations.setLanguageByIndex(_context, position);
				// The language is stored before the delegate is told, so the delegate already sees
				// the new translations.
				if (delegate!=null) {
					delegate.languageSelectDidChange(PRLanguageSelect.this);
				}
			}
		});
	}
	
	public interface PRLanguageSelectDelegate {
		public void languageSelectDidChange(PRLanguageSelect aLangSelects);
	}
}
