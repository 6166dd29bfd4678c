/*
 * Feeds a list with one text row per PRItem, showing the value that getNonNilItem gives for
 * "localita". getItem and getItemId give fixed values, so a click handler has to index the same
 * vector by position. Because the vector is shared, a caller that changes it must then call
 * notifyDataSetChanged for the count and the rows to update.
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

/**
 * One row per city (localita) in the caller's vector, which is kept by reference.
 */
public class PRListViewSearchAdapter extends BaseAdapter {

	private Context 		context;
	private Vector<PRItem> 	items;
	
	public PRListViewSearchAdapter(Context _ctx, Vector<PRItem> _items){
		this.context 	= _ctx;
		this.items 		= _items;
	}
	
	@Override
	public int getCount() {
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

		if (convertView == null) {
			tableView = inflater.inflate(R.layout.pr_reseller_search_row, null);
		} else {
			tableView = convertView;
		}

		// The vector is read at this position on every call, so the row is rebuilt whether or not
		// it was recycled.
		PRItem item = this.items.elementAt(position);
		TextView txtName = (TextView) tableView.findViewById(R.id.pr_reseller_search_row_txt_name);
		txtName.setText(item.getNonNilItem("localita"));

		return tableView;
	}

}
