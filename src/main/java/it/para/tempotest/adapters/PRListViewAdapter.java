/*
 * Lists the PRItems of a Vector as rows, each showing the item's ragione_sociale field and one
 * address line built from several fields. The Vector is held by reference, so after it changes the
 * caller must notify the adapter for the list to update.
 */
package it.para.tempotest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRItem;

import java.util.Vector;

public class PRListViewAdapter extends BaseAdapter {

	private Context 		context;
	private Vector<PRItem> 	items;
	
	public PRListViewAdapter(Context _ctx, Vector<PRItem> _items){
		this.context 	= _ctx;
		this.items 		= _items;
	}
	
	@Override
	public int getCount() {
		// The row count follows the Vector's size at the time of each call.
		return this.items.size();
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
		View tableView = null;

		// A recycled row is reused as it is; both texts are rewritten below, so no earlier row's
		// text remains.
		if (convertView == null) {
			tableView = inflater.inflate(R.layout.pr_reseller_list_row, null);
		} else {
			tableView = convertView;
		}

		PRItem item = this.items.elementAt(position);
		TextView txtName = (TextView) tableView.findViewById(R.id.pr_reseller_list_row_txt_name);
		txtName.setText(item.getNonNilItem("ragione_sociale"));

		TextView txtDetails = (TextView) tableView.findViewById(R.id.pr_reseller_list_row_txt_details);
		// The address takes the shape "dug_strada civico - cap localita (sigla_provincia)", all on
		// one line.
		txtDetails.setText(item.getNonNilItem("dug_strada") + " " + item.getNonNilItem("civico") + " - " + item.getNonNilItem("cap") + " " + item.getNonNilItem("localita") + " (" + item.getNonNilItem("sigla_provincia") + ")");

		return tableView;
	}

}
