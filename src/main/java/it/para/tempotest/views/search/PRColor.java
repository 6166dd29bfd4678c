/*
 * A small view that paints a filled circle of its given color at fixed pixel coordinates, and
 * first draws a larger white circle behind it when selected.
 */
package it.para.tempotest.views.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PRColor extends View{
	
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	boolean selected = false;
	
	public int cTag = 0;
	private int color;
	   
	public PRColor(Context context, int _color, boolean _selected, int _tag) {
	   super(context);
	   color = _color;
	   selected = _selected;
	   cTag = _tag;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (selected) {
			mPaint.setColor(Color.WHITE);
			// Radius 20 against 15 leaves a 5-pixel white ring around the colored disc.
			canvas.drawCircle(20, 20, 20, mPaint);
		}
		
		mPaint.setColor(color);
		canvas.drawCircle(20, 20, 15, mPaint);
	}

}
