/*
 * Tap and focus both end in showBalloon, which builds the balloon view on first use, fills it with
 * the item at the given index and attaches it to the map at that item's point. Taps on the balloon
 * body, presses of its close button and each change of item are reported to the delegate by index.
 * Subclasses supply the items through ItemizedOverlay's createItem and size.
 */
package it.para.tempotest.views.resellers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import it.para.tempotest.R;

/**
 * ItemizedOverlay that shows one balloon (layout balloon_overlay) with the title and snippet of the
 * item whose marker was tapped or focused, added to the map view above that marker. The balloon
 * view is made once and recycled from item to item; hiding it keeps its item.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	public interface BalloonItemizedOverlayDelegate {
		void balloonDidTapAtIndex(int index);
		void balloonDidCloseAtIndex(int index);
		void balloonWillExitRecyledItem(int index);
	}
	/**
	 * Optional; every callback is skipped while it is null.
	 */
	public BalloonItemizedOverlayDelegate delegate = null;

	private MapView mapView;
	private View balloonView = null;
	private TextView txtTitle;
	private TextView txtSnippet;
	// Index of the item the balloon last showed (hidden or not), -1 before the first one.
	private int currentIndex = -1;
	private int markerHeight;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView map) {
		super(defaultMarker);
		mapView = map;
		markerHeight = defaultMarker.getIntrinsicHeight();
	}

	@Override
	protected boolean onTap(int index) {
		showBalloon(index);
		// Returning true tells ItemizedOverlay that the tap was handled.
		return true;
	}

	@Override
	public void setFocus(Item item) {
		super.setFocus(item);
		// Items are matched by identity, not equals, so an item that is not in the overlay shows
		// no balloon.
		for (int i = 0; i < size(); i++) {
			if (getItem(i) == item) {
				showBalloon(i);
			}
		}
	}

	public void hideAllBalloons() {
		// Removing the view leaves currentIndex as it was. The next showBalloon for another index
		// therefore first reports balloonWillExitRecyledItem for the hidden item, while showing
		// the same index again reports nothing.
		if (balloonView != null) {
			mapView.removeView(balloonView);
		}
	}

	private void showBalloon(int index) {
		if (balloonView == null) {
			balloonView = View.inflate(mapView.getContext(), R.layout.balloon_overlay, null);
			txtTitle = (TextView)balloonView.findViewById(R.id.balloon_item_title);
			txtSnippet = (TextView)balloonView.findViewById(R.id.balloon_item_snippet);
			balloonView.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (delegate != null)
						delegate.balloonDidTapAtIndex(currentIndex);
				}
			});
			balloonView.findViewById(R.id.balloon_close).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// currentIndex is read before hiding and passed to the delegate as the closed
					// item.
					int index = currentIndex;
					hideAllBalloons();
					if (delegate != null)
						delegate.balloonDidCloseAtIndex(index);
				}
			});
		}
		else if (currentIndex != -1 && currentIndex != index) {
			// The balloon view passes to another item; it still holds the old one while the delegate
			// is told.
			if (delegate != null)
				delegate.balloonWillExitRecyledItem(currentIndex);
		}
		// Set before the text is filled, so the click listeners, which are made only once, always
		// report the item now on show.
		currentIndex = index;
		Item item = getItem(index);
		txtTitle.setText(item.getTitle());
		txtSnippet.setText(item.getSnippet());
		// addView fails on a view that already has a parent, so the balloon is detached first;
		// this also moves it when it was showing another item.
		mapView.removeView(balloonView);
		mapView.addView(balloonView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item.getPoint(), markerHeight));
	}
}
