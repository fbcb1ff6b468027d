/*
 * Renders text scrolling across a translucent, on-top SurfaceView, either right to left or, when
 * isHorizontal is false, as a vertical column of characters moving up. onMeasure and
 * surfaceChanged derive the start and wrap distances from the view size and the paint.
 * surfaceCreated starts a background executor running ScrollThread, whose loop calls draw, moves
 * the offset by speed and sleeps 30 ms. surfaceDestroyed sets bStop and shuts the executor down,
 * ending the loop.
 */
package com.dalrafen.plus.textscroll.bean;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScrollTextView extends SurfaceView implements
		SurfaceHolder.Callback
{

	private SurfaceHolder holder;

	private final String TAG = "ScrollTextView";
	private Paint paint = null;
	/**
	 * Written on the UI thread in surfaceDestroyed and read by the scroll loop on the executor
	 * thread, hence volatile.
	 */
	private volatile boolean bStop = false;
	private ScheduledExecutorService scheduledExecutorService;

	private boolean isHorizontal = true;
	private int speed = 1;
	private String text = "";
	private float textSize = 31;
	private int textColor = Color.RED;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private float textWidth = 0;
	private float textHeight = 0;
	private float textX = 0; 
	private float textY = 0; 
	/**
	 * Distance the offset travels per pass: view width plus text width when horizontal, view
	 * height plus column height when vertical.
	 */
	private float viewWidth_plus_textLength = 0.0f;
	/**
	 * Passes left before the loop stops itself; starting at Integer.MAX_VALUE leaves it
	 * effectively unbounded.
	 */
	private int time = Integer.MAX_VALUE;
	
	//set size
	public ScrollTextView(Context context, int speed, int color, int size,int opacity) {
		super(context);
		this.speed = speed;
		textColor = color;
		textSize = size;
		paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setAlpha(opacity);
		this.holder = this.getHolder();
		holder.addCallback(this);
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.holder = this.getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (isHorizontal) {
			//横向
			textWidth = paint.measureText(text);
			viewWidth_plus_textLength = viewWidth + textWidth;
			
			// Baseline half a font height above the bottom, shifted by padding; e.g. height 60 and
			// font height 37 give 60 - 18 = 42 with no padding, since the halving is integer
			// division.
			textY = viewHeight - getFontHeight(textSize) / 2 + getPaddingTop()
					- getPaddingBottom();
		} else {
			//纵向
			textHeight = getFontHeight(textSize) * text.length();
			viewWidth_plus_textLength = viewHeight + textHeight;

			textX = viewWidth - textSize + getPaddingLeft() - getPaddingRight();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		// Repeats onMeasure's math with the surface's actual size, which the scroll loop then
		// reads.
		viewWidth = width;
		viewHeight = height;

		if (isHorizontal) {
			textWidth = paint.measureText(text);
			viewWidth_plus_textLength = viewWidth + textWidth;
			textY = viewHeight - getFontHeight(textSize) / 2 + getPaddingTop()
					- getPaddingBottom();
		} else {
			textHeight = getFontHeight(textSize) * text.length();
			viewWidth_plus_textLength = viewHeight + textHeight;

			textX = viewWidth - textSize + getPaddingLeft() - getPaddingRight();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Log.d(TAG, "ScrollTextView is oncreate");
		bStop = false;
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// run loops until bStop is set, so the fixed-rate schedule re-enters it only after a loop
		// has ended; the first pass starts after one second.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollThread(), 1000,
				100, TimeUnit.MILLISECONDS);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		bStop = true;
		scheduledExecutorService.shutdown();
		Log.d(TAG, "ScrollTextView is destroyed");
	}

	/**
	 * 获取字体高度
	 * */
	public int getFontHeight(float fontSize) {
		// Uses a fresh Paint holding only the size, so a typeface set by setFontName does not
		// change the result; ascent is negative, so descent - ascent is the full height, rounded
		// up.
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
	public void setText(String text) {
		this.text = text;
		requestLayout();
		invalidate();
	}
	
	public void setTextColor(int color) {
		this.textColor = color;
		paint.setColor(textColor);
	}
	
	/**
	 * 设置速度 0～10
	 */
	public void setSpeed(int speed) {
		if (speed > 10 || speed < 0) {
			throw new IllegalArgumentException(
					"Speed was invalid integer, it must between 0 and 10");
		}
		this.speed = speed;
	}

	/**
	 * draw
	 * */
	public synchronized void draw(float X, float Y) {
		Canvas canvas = this.holder.lockCanvas();
		// Clearing with CLEAR erases the previous frame on the translucent surface; without it
		// earlier positions would stay visible.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (isHorizontal) {
			canvas.drawText(text, X, Y, paint);
		} else {
			for (int i = 0; i < text.length(); i++) {
				canvas.drawText(""+text.charAt(i), X, Y + (i + 1)
						* getFontHeight(textSize), paint);
			}
		}
		holder.unlockCanvasAndPost(canvas);
	}

	public void scrollMessage(String m){
		// Only null, empty or a single space hide the view; any other string, even two spaces, is
		// shown.
		if(m==null||"".equals(m)||" ".equals(m)){
			this.setVisibility(View.GONE);
		}else{
			this.setVisibility(View.VISIBLE);
			this.setText(m);
		}
	}
	//set font name
	public void setFontName(ContextWrapper context,String fontName){
		int count = 0;
		try {
			count = context.getAssets().list("fonts").length;
		} catch (IOException e) {
			return;
		}
		// Proceeds only if the fonts asset folder lists at least one entry; names other than the
		// two compared leave the typeface unchanged.
		if(count >=1 && paint!= null){
			if(fontName.equals("宋体")){
				Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/simsun.ttf");
				this.paint.setTypeface(typeFace);
			}else if(fontName.equals("黑体")){
				Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/msyh.ttf");
				this.paint.setTypeface(typeFace);
			}
		}
	}
	/**
	 * scroll
	 * */
	class ScrollThread implements Runnable {
		@Override
		public void run() {
			while (!bStop) {
				if (isHorizontal) {
					// x = viewWidth - textX starts at the right edge and wraps once textX exceeds
					// viewWidth + textWidth; e.g. 500 and 120 at speed 1 give 621 frames per pass.
					draw(viewWidth - textX, textY);
					textX += speed;
					if (textX > viewWidth_plus_textLength) {
						textX = 0;
						time--;
					}
				} else {
					// Vertical mode advances textY instead, so the column starts below the bottom
					// edge and rises until it has travelled viewHeight + textHeight.
					draw(textX, viewHeight - textY);
					textY += speed;
					if (textY > viewWidth_plus_textLength) {
						textY = 0;
						time--;
					}
				}
				if (time <= 0) {
					bStop = true;
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
