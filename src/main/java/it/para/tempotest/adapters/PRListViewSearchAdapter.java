package it.para.tempotest.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.para.tempotest.objects.PRItem;

import java.util.Vector;

public class PRListViewSearchAdapter extends BaseAdapter {
	public PRListViewSearchAdapter(Context context, Vector<PRItem> items) {}
	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return 0; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
