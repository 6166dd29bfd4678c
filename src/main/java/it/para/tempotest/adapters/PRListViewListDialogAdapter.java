/*
 * Fills the rows of a list dialog from a Vector of PRItems, with the dialog type, fixed at
 * construction, deciding which fields appear. Bookmarks rows show only the item's code field and
 * hide the sub-label. Notes rows show the notes field, with a sub-label made of a translated
 * last-modified text followed by the _date_ field.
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
import it.para.tempotest.views.dialogs.PRListDialog;

import java.util.Vector;

public class PRListViewListDialogAdapter extends BaseAdapter {

	private Context 						_context;
	private Vector<PRItem> 					items;
	/**
	 * Compared by identity in getView. For any type other than Bookmarks and Notes, neither text
	 * is set, so the row keeps whatever the inflated or recycled view held.
	 */
	private PRListDialog.PRListDialogType	type;
	
	public PRListViewListDialogAdapter(Context ctx, Vector<PRItem> _items, PRListDialog.PRListDialogType _type){
		_context 	= ctx;
		items 		= _items;
		type		= _type;
	}
	
	@Override
	public int getCount() {
		// The row count follows the Vector's size at the time of each call.
		return items.size();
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
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tableView = null;
		
		if (convertView == null) {
			tableView = inflater.inflate(R.layout.pr_table_list_row, null);
		} else {
			tableView = convertView;
		}
		
		PRItem item = items.elementAt(position);
		
		TextView txtLabel = (TextView)tableView.findViewById(R.id.pr_table_list_row_txt_label);
		TextView txtSubLabel = (TextView)tableView.findViewById(R.id.pr_table_list_row_txt_sublabel);
		txtLabel.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
		txtSubLabel.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
							
		if (type == PRListDialog.PRListDialogType.Bookmarks){
			txtLabel.setText(item.getNonNilItem("code"));
			txtSubLabel.setText("");
			// GONE rather than just empty text, so the hidden sub-label takes no space in the row.
			txtSubLabel.setVisibility(TextView.GONE);
		} else if (type == PRListDialog.PRListDialogType.Notes){
			txtLabel.setText(item.getNonNilItem("notes"));
			txtSubLabel.setText(PRTranslations.getTranslationForKey(_context, "__trans_last_modified__") + " " + item.getNonNilItem("_date_"));
		}
				
		return tableView;
	}

}
