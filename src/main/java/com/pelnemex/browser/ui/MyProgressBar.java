/*
 * Draws a bitmap progress bar: a track image stretched from the left edge to the current progress
 * point, and a thumb image centred on that point. progress is scaled against max, which starts at
 * 100 and can only be raised or lowered to another positive value. setProgress redraws at once,
 * while setMax takes effect on the next draw. Both bitmaps and both rectangles are made once in
 * loadBitmaps and reused on every draw.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelnemex.browser.R;

public class MyProgressBar extends View{

	private Context context; 
	
	private final int maxProgress = 100;
	private Bitmap trackBitmap = null;
	private Bitmap thumbBitmap = null;	
	
	private Rect thumbRect = null;
	private Rect trackRect = null;	
		
	private int progress = 0;
	private int max = 0;
	
	public MyProgressBar(Context context) {
		super(context);
		this.context = context;
		loadBitmaps();
	}
	
	public MyProgressBar(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		loadBitmaps();
	}
	
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		loadBitmaps();
	}
		
	public void setProgress(int progress){
		// No clamping is done, so a value above max places the track end and thumb past the right
		// edge.
		this.progress = progress;
		invalidate();
	}
	
	public void setMax(int max){
		// Values of zero or below are ignored, so the division in onDraw never divides by zero.
		if(max > 0){
			this.max = max;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float scale = context.getResources().getDisplayMetrics().density;
		int thumbWidth ;
		
		// A 15.33 dp width rounded to pixels; at density 2.0 it is (int)(30.66 + 0.5) = 31.
		thumbWidth = (int) (15.33 * scale + 0.5);
		// With progress 50, width 400 and max 100, trackFoot is 200; the thumb then spans 184 to
		// 215.
		int trackFoot = progress * getWidth()/max ; 
				
		thumbRect.set(trackFoot - thumbWidth/2 - 1 , 0, trackFoot + thumbWidth/2 , getHeight());				
		trackRect.set(0 , 0, trackFoot , getHeight());
		
		Rect bound = null;
		// A null source rectangle scales the whole bitmap into the destination rectangle.
		canvas.drawBitmap(trackBitmap, bound, trackRect, null);
		canvas.drawBitmap(thumbBitmap, bound, thumbRect, null);	
	}	
		
	private void loadBitmaps(){
		
		trackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lightblue_progressbar);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
		max = 100;
		progress = 0;
				

		thumbRect = new Rect();
		trackRect = new Rect();
	}
}
