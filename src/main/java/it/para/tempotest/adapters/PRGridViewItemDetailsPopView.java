/*
 * Fills a five-cell grid for one PRItem's detail view. Each position pairs a fixed image and a
 * translated label with one field of the item, and the length of that field's string decides how
 * the cell looks. An empty field dims the image and shows the __applicazione_possibile__ text; any
 * other length shows the image opaque with the __applicazione_consigliata__ text. The item is
 * given once in the constructor and is read on every getView call.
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
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

public class PRGridViewItemDetailsPopView extends BaseAdapter {

	private PRItem item;
	private Context context;
	
	/**
	 * The item must not be null, because getView reads a field from it for each cell.
	 */
	public PRGridViewItemDetailsPopView(Context ctx, PRItem _item){
		this.context = ctx;
		this.item = _item;
	}
	
	@Override
	public int getCount() {
		return 5;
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
		View grid;
		if (convertView == null) {
			grid = inflater.inflate(R.layout.pr_item_details_popview_grid_item, null);
		} else {
			grid = convertView;
		}

		// Position 0 keeps these defaults and the tendaabracci field; for example, position 2
		// switches to application_2 and the tendaacaduta field.
		String text = PRTranslations.getTranslationForKey(context, "__trans_awnings_with_arms__");
		int len = this.item.getNonNilItem("tendaabracci").length();
		int imgID = R.drawable.application_0;

		if (position == 1) {
			imgID = R.drawable.application_1;
			text = PRTranslations.getTranslationForKey(context, "__trans_vela__");
			len = this.item.getNonNilItem("cappottina").length();
		} else if (position == 2) {
			imgID = R.drawable.application_2;
			text = PRTranslations.getTranslationForKey(context, "__trans_falling_awnings__");
			len = this.item.getNonNilItem("tendaacaduta").length();
		} else if (position == 3) {
			imgID = R.drawable.application_3;
			text = PRTranslations.getTranslationForKey(context, "__trans_sailing__");
			len = this.item.getNonNilItem("vela").length();
		} else if (position == 4) {
			imgID = R.drawable.application_4;
			text = PRTranslations.getTranslationForKey(context, "__trans_technostructure__");
			len = this.item.getNonNilItem("tensostruttura").length();
		}

		ImageView img = (ImageView) grid.findViewById(R.id.pr_item_details_popview_grid_item_img);
		img.setImageResource(imgID);
		
		TextView possibleTxt = (TextView) grid.findViewById(R.id.pr_item_details_popview_grid_item_possible_txt);
		possibleTxt.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.Regular));
		
		// Both branches set alpha and text, so a recycled cell never keeps the previous cell's
		// state. Alpha runs from 0 to 255, and 120 is partly transparent.
		if (len == 0) {
			img.setAlpha(120);
			possibleTxt.setText(PRTranslations.getTranslationForKey(context, "__applicazione_possibile__"));
		} else {
			img.setAlpha(255);
			possibleTxt.setText(PRTranslations.getTranslationForKey(context, "__applicazione_consigliata__"));
		}
				
		TextView txt = (TextView) grid.findViewById(R.id.pr_item_details_popview_grid_item_txt);
		txt.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.Regular));
		txt.setText(text);

		return grid;
	}

}
