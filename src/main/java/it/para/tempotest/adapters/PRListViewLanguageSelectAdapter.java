/*
 * Lists the languages PRTranslations offers, each row with the icon it gives for that index and a
 * name looked up through the current translation. The names therefore follow the language in use
 * when the list is drawn. The row count comes from numberOfTranslations, while the label only
 * tells index 0 apart from the rest.
 */
package it.para.tempotest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;

/**
 * One row per language, in the index order that PRTranslations.setLanguageByIndex expects: 0 is
 * Italian, 1 is English.
 */
public class PRListViewLanguageSelectAdapter extends BaseAdapter {

	private Context context;

	public PRListViewLanguageSelectAdapter(Context _ctx) {
		context = _ctx;
	}

	@Override
	public int getCount() {
		return PRTranslations.numberOfTranslations();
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
		View row = null;

		// A recycled row is reused; icon, font and label are all set again below.
		if (convertView == null) {
			row = inflater.inflate(R.layout.pr_settings_language_select_row, null);
		} else {
			row = convertView;
		}

		ImageView imgIcon = (ImageView) row.findViewById(R.id.pr_settings_language_select_img_icon);
		// The returned value goes straight to setImageResource, so it is a drawable resource id.
		imgIcon.setImageResource(PRTranslations.languageIconNameForIndex(position));

		TextView txtName = (TextView) row.findViewById(R.id.pr_settings_language_select_txt_name);
		txtName.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.SemiBold));
		// Any position other than 0 gets the English label.
		if (position == 0) {
			txtName.setText(PRTranslations.getTranslationForKey(context, PRTranslations.TRANS_ITALIAN_TEXT));
		} else {
			txtName.setText(PRTranslations.getTranslationForKey(context, PRTranslations.TRANS_ENGLISH_TEXT));
		}

		return row;
	}
}
