/*
 * Shows a fixed seven-row key/value table for one PRItem. Each position picks a translated key
 * label and, where one is filled, a value built from the item's fields. The first and last rows
 * get their own background drawables and the rest share a middle one, so getCount and the position
 * checks must change together. Rows 3 to 6 always show an empty value.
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
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

public class PRListViewDetailsAdapter extends BaseAdapter {

	private PRItem item;
	private Context context;
	
	public PRListViewDetailsAdapter(Context _ctx, PRItem _item){
		this.item = _item;
		this.context = _ctx;
	}
	
	@Override
	public int getCount() {
		// Seven rows at positions 0 to 6; position 6 carries both the last label and the bottom
		// background.
		return 7;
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
		View cellView = null;

		if (convertView == null) {
			cellView = inflater.inflate(R.layout.pr_reseller_detail_row, null);
		} else {
			cellView = convertView;
		}

		// The background is reset on every call, because a recycled row may still carry the top or
		// bottom drawable from another position.
		if (position == 0){
			cellView.setBackgroundResource(R.drawable.cell_row_top_bg);
		} else if (position == 6){
			cellView.setBackgroundResource(R.drawable.cell_row_bot_bg);
		} else {
			cellView.setBackgroundResource(R.drawable.cell_row_bg);
		}
		
		TextView txtKey = (TextView) cellView.findViewById(R.id.pr_reseller_details_row_txt_key);
		TextView txtValue = (TextView) cellView.findViewById(R.id.pr_reseller_details_row_txt_value);
		txtKey.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.SemiBold));
		txtValue.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.Regular));

		if (position == 0){
			txtKey.setText(PRTranslations.getTranslationForKey(context, "__trans_name__"));
			txtValue.setText(this.item.getNonNilItem("ragione_sociale"));
		}
		else if (position == 1){
			txtKey.setText(PRTranslations.getTranslationForKey(context, "__trans_address__"));
			// Unlike the single-line list row, the address splits into two lines: street and
			// number first, then the postal field, locality and province in parentheses.
			txtValue.setText(this.item.getNonNilItem("dug_strada") + " " + this.item.getNonNilItem("civico") + "\n" + this.item.getNonNilItem("cap") + " " + this.item.getNonNilItem("localita") + " (" + this.item.getNonNilItem("sigla_provincia") + ")");
		}
		else if (position == 2){
			txtKey.setText(PRTranslations.getTranslationForKey(context, "__trans_telephone__"));
			// The telephone value is the prefisso field and the telefono field joined by a space.
			txtValue.setText(this.item.getNonNilItem("prefisso") + " " + this.item.getNonNilItem("telefono"));
		}
		else if (position == 3){
			txtKey.setText(PRTranslations.getTranslationForKey(context, "__trans_fax__"));
			txtValue.setText("");
		}
		else if (position == 4){
			txtKey.setText(PRTranslations.getTranslationForKey(context, "__trans_email__"));
			txtValue.setText("");
		}
		else if (position == 5){
			txtKey.setText(PRTranslations.getTranslationForKey(context, "__trans_website__"));
			txtValue.setText("");
		}
		else if (position == 6){
			txtKey.setText(PRTranslations.getTranslationForKey(context, "__trans_distance__"));
			txtValue.setText("");
		}
				
		return cellView;
	}

}
