/*
 * Builds each grid cell from the design code stored under "disegnon" in the PRItem at that
 * position, and looks for a PNG render in the app's save folder before falling back to a bundled
 * drawable. The vector is read on every getView call, so the grid shows later changes to it once
 * the adapter is told to refresh. getItem and getItemId return fixed values, so a click handler
 * maps the position back to the vector itself.
 */
package it.para.tempotest.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;

import java.io.File;
import java.util.Vector;

/**
 * One cell per design: its render image, or the placeholder when the render is missing, over its
 * code. Grid positions are indexes into the vector passed in.
 */
public class PRGridviewAdapter extends BaseAdapter {

	private Context context = null;
	private Vector<PRItem> items;

	public PRGridviewAdapter(Context context, Vector<PRItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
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
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View grid;
		// A recycled cell is reused as it is; the image, font and text are all set again below, so
		// nothing from its previous position stays on screen.
		if (convertView == null) {
			grid = inflater.inflate(R.layout.pr_collection_list_grid_item, null);
		} else {
			grid = convertView;
		}

		String design = items.elementAt(position).getNonNilItem("disegnon");

		// The render is named after the design code with '/' as '_', as in PRItemDetails.
		ImageView img = (ImageView) grid.findViewById(R.id.pr_collection_list_grid_image);
		// saveLocation is joined to "render/" with no separator added. Example: design 5040/2
		// gives render/5040_2.png, and a code without '/' is used unchanged.
		File renderFile = new File(PRHelper.saveLocation(context) + "render/" + design.replace('/', '_') + ".png");
		if (renderFile.exists()) {
			Bitmap myBitmap = BitmapFactory.decodeFile(renderFile.getAbsolutePath());
			img.setImageBitmap(myBitmap);
		} else {
			img.setImageResource(R.drawable.no_image_w_large);
		}

		TextView txt = (TextView) grid.findViewById(R.id.pr_collection_list_grid_txt_name);
		txt.setTypeface(PRHelper.systemFont(context, PRHelper.PRHelperFontType.SemiBold));
		txt.setText(design);

		return grid;
	}

}
