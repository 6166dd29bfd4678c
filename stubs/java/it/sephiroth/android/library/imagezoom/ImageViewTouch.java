// Stand-in for the imagezoom library's ImageViewTouch (the served versions lack these members),
// written from PRPinchItem's calls: a bitmap fitted to the view, zoomed with a pinch.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
	private ScaleGestureDetector scaleDetector;
	/** The bitmap fitted and centred in the view. */
	private Matrix baseMatrix = new Matrix();
	/** The pinch zoom applied on top of the fit. */
	private Matrix zoomMatrix = new Matrix();
	private Matrix displayMatrix = new Matrix();
	private float zoom = 1.0f;
	private float minZoom = 1.0f;
	private float maxZoom = 1.0f;
	private boolean fitToScreen = false;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float target = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
				float factor = target / zoom;
				zoom = target;
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				// Back at the fitted size the image is centred again.
				if (zoom == 1.0f) zoomMatrix.reset();
				updateMatrix();
				return true;
			}
		});
	}

	public void setMinZoom(float value) {
		minZoom = value;
	}

	/** True scales a small bitmap up to the view too; false only scales a large one down. */
	public void setFitToScreen(boolean value) {
		fitToScreen = value;
		updateMatrix();
	}

	/** reset starts again from the fitted size. PRPinchItem passes no initial matrix. */
	public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) {
		// The matrix argument is ignored here, whereas the library applies it as the starting
		// transform.
		this.maxZoom = maxZoom;
		if (reset) {
			zoom = 1.0f;
			zoomMatrix.reset();
		}
		super.setImageBitmap(bitmap);
		updateMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only pinch zoom is handled here; the library's ImageViewTouch also pans a zoomed image
		// by dragging and zooms on a double tap.
		scaleDetector.onTouchEvent(event);
		return true;
	}

	private void updateMatrix() {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) return;
		float bw = getDrawable().getIntrinsicWidth();
		float bh = getDrawable().getIntrinsicHeight();
		float scale = Math.min(getWidth() / bw, getHeight() / bh);
		if (!fitToScreen) scale = Math.min(scale, 1.0f);
		baseMatrix.reset();
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(zoomMatrix);
		setImageMatrix(displayMatrix);
	}
}
