package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
	public ImageViewTouch(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setMinZoom(float value) {}
	public void setFitToScreen(boolean value) {}
	public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) { setImageBitmap(bitmap); }
}
