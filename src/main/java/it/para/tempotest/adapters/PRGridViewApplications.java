/*
 * Backs a five-cell grid of selectable application types: each cell shows a fixed image and a
 * translated label chosen by position. A cell is drawn at full opacity when its position is in
 * selectedIndices and dimmed otherwise. addIndex and removeIndex change that selection and then
 * call reload, which asks the attached views to redraw so the new opacity shows.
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

import java.util.Vector;

public class PRGridViewApplications extends BaseAdapter {

	private Context context = null;
	/**
	 * Positions currently selected. The list is public, so callers may read it directly, and
	 * addIndex does no check, so the same position can appear more than once.
	 */
	public Vector<Integer> selectedIndices;

	public PRGridViewApplications(Context context) {
		this.context = context;
		selectedIndices = new Vector<Integer>();
	}

	/**
	 * Linear scan that returns true on the first match and false for an empty selection.
	 */
	public boolean isIndexSelected(int i){
		boolean res = false;
		for(int itr : selectedIndices){
			if (itr == i){
				res = true;
				break;
			}
		}
		return res;
	}
	
	public void reload(){
		this.notifyDataSetChanged();
	}
	
	public void addIndex(int i){
		this.selectedIndices.add(i);
		reload();
	}
	
	public void removeIndex(int i){
		// Finds the slot holding value i, because Vector.remove(int) removes by slot, not by
		// value: with selection [3, 1], removeIndex(1) finds slot 1. Only the first match is
		// removed, and reload runs even when nothing matched.
		int _i = -1;
		int cnt = 0;
		for(int itr : selectedIndices){
			if (itr == i) {
				_i = cnt;
				break;
			}
			cnt++;
		}
		if (_i != -1) selectedIndices.remove(_i);
		reload();		
	}
	
	@Override
	public int getCount() {
		// Fixed at five, matching the positions 0 to 4 handled in getView.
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
			grid = inflater.inflate(R.layout.pr_search_application_grid_item, null);
		} else {
			grid = convertView;
		}
		String text = PRTranslations.getTranslationForKey(context, "__trans_awnings_with_arms__");
		// Position 0 keeps these defaults, and positions 1 to 4 replace both values; for example,
		// position 3 shows application_3 with the text for __trans_sailing__.
		int imgID = R.drawable.application_0;

		if (position == 1) {
			imgID = R.drawable.application_1;
			text = PRTranslations.getTranslationForKey(context, "__trans_vela__");
		} else if (position == 2) {
			imgID = R.drawable.application_2;
			text = PRTranslations.getTranslationForKey(context, "__trans_falling_awnings__");
		} else if (position == 3) {
			imgID = R.drawable.application_3;
			text = PRTranslations.getTranslationForKey(context, "__trans_sailing__");
		} else if (position == 4) {
			imgID = R.drawable.application_4;
			text = PRTranslations.getTranslationForKey(context, "__trans_technostructure__");
		}

		ImageView img = (ImageView) grid.findViewById(R.id.pr_search_application_grid_item_img);
		img.setImageResource(imgID);
		// Alpha runs from 0 to 255, and 120 leaves the image partly transparent. One of the two
		// values is always set, so a recycled cell never keeps the previous cell's opacity.
		if (isIndexSelected(position)){
			img.setAlpha(255);
		} else {
			img.setAlpha(120);
		}
		
		TextView txt = (TextView) grid.findViewById(R.id.pr_search_application_grid_item_txt);
		txt.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.SemiBold));
		txt.setText(text);
		
		return grid;
	}

}
