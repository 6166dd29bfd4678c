package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	public ItemizedOverlay(Drawable defaultMarker) {}
	protected abstract Item createItem(int i);
	public abstract int size();
	public Item getItem(int position) { return createItem(position); }
	public void setFocus(Item item) {}
}
