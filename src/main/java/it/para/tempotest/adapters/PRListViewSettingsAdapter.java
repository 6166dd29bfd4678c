/*
 * Supplies the three rows of a settings list, each pairing a translated label with a current
 * value. The values are the language from PRTranslations, and the account email and data download
 * date from PRHelper. They are read again on every getView call, so a redraw shows any change.
 */
package it.para.tempotest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;

public class PRListViewSettingsAdapter extends BaseAdapter {

	private Context context;

	public PRListViewSettingsAdapter(Context _ctx) {
		context = _ctx;
	}

	@Override
	public int getCount() {
		// Three rows, matching positions 0 to 2 in getView.
		return 3;		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View item = null;
		
		if (convertView == null) {
			item = inflater.inflate(R.layout.pr_settings_row, null);
		} else {
			item = convertView;
		}
		
		// Both the label and the sub-label use the semi-bold font, set on each call because the
		// row may be recycled.
		TextView txtLabel = (TextView)item.findViewById(R.id.pr_settings_txt_label);
		TextView txtSubLabel = (TextView)item.findViewById(R.id.pr_settings_txt_sublabel);
		txtLabel.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.SemiBold));
		txtSubLabel.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.SemiBold));

		if (position == 0){
			txtLabel.setText(PRTranslations.getTranslationForKey(context, "__trans_language_text__"));
			txtSubLabel.setText(PRTranslations.currentLanguage(context));
		} else if (position == 1){
			txtLabel.setText(PRTranslations.getTranslationForKey(context, "__trans_account_email__"));
			txtSubLabel.setText(PRHelper.getEmailAddress(context));
		} else if (position == 2){
			txtLabel.setText(PRTranslations.getTranslationForKey(context, "__trans_update_data__"));
			txtSubLabel.setText(PRHelper.getDownloadDate(context));
		}
				
		return item;
	}
}
