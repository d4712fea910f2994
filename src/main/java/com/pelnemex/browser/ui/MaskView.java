/*
 * Draws a caller-supplied bitmap at the top-left corner of a caller-supplied canvas through
 * drawMask, which is an ordinary method and not the view's own onDraw.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View{

	private static String logTag = "MaskView";
	private Paint paint;
	
	public MaskView(Context context) {
		super(context);
		initPaint();
	}
	
	public MaskView(Context context, AttributeSet attrs){
		super(context, attrs);
		initPaint();
	}
	
	private void initPaint(){
		paint = new Paint();		
	}
	
	public void drawMask(Canvas canvas, Bitmap image) {
		super.onDraw(canvas);
		// A null paint draws the bitmap unscaled with default settings.
		canvas.drawBitmap(image, 0, 0, null);
	}
}
