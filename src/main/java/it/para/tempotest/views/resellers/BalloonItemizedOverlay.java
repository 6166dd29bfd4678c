package it.para.tempotest.views.resellers;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	public interface BalloonItemizedOverlayDelegate {
		void balloonDidTapAtIndex(int index);
		void balloonDidCloseAtIndex(int index);
		void balloonWillExitRecyledItem(int index);
	}
	public BalloonItemizedOverlayDelegate delegate = null;
	public BalloonItemizedOverlay(Drawable marker, MapView map) { super(marker); }
	public void hideAllBalloons() {}
}
