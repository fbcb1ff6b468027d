/*
 * Draws its text as a marquee moving right to left across a TextView by repainting itself.
 * onMeasure derives the text width and the entry and wrap positions. onDraw paints at the current
 * offset, advances it by speed and calls invalidate again. startScroll and stopScroll toggle
 * whether onDraw advances, and SavedState parcels the offset and that flag across state saves.
 */
package com.dalrafen.plus.textscroll.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 文字滚动条组件
 */
public class OwnText extends TextView {
	public static final String TAG = OwnText.class.getSimpleName();

	private float textLength = 0f;// 文本长度
	private float viewWidth = 0f;
	private float step = 0f;// 文字的横坐标
	private float y = 0f; // 文字的纵坐标
	private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量
	private float temp_view_plus_two_text_length = 0.0f;// 用于计算的临时变量
	public boolean isStarting = true; // 是否开始滚动
	private Paint paint = null;// 画笔
	private String text = ""; // 要显示的文本
	private double speed=2.0;
	private int color = Color.RED;
	private float textSize = 31;
	
	public OwnText(Context context) {
		super(context);
		initView();
	}

	public OwnText(Context context, double speed, int color, int textSize,int opacity) {
		super(context);
		this.speed = speed;
		this.color = color;
		this.textSize = textSize;
		
		initView();
		// Applied after initView because setColor there also sets the alpha channel, which would
		// replace this opacity.
		paint.setAlpha(opacity);
	}
	
	public OwnText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OwnText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	/**
	 * This constructor seeds the scroll state directly; onMeasure recomputes it from the view's text.
	 */
	public OwnText(Context context,String s, Float mtemp_view_plus_text_length,Float mstep,Float y) {
		super(context);
		this.text = s;
		this.temp_view_plus_text_length = mtemp_view_plus_text_length;
		this.step = mstep;
		this.y = y;
		initView();
	}
	/**
	 * Configures the paint returned by getPaint, which onMeasure and onDraw then use for measuring
	 * and drawing.
	 */
	private void initView() {
		paint = getPaint();
		paint.setColor(color);
		paint.setTextSize(textSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		text = getText().toString();
		textLength = paint.measureText(text);
		// Starting step at textLength puts the draw x at viewWidth, just past the right edge; e.g.
		// width 400 and text width 100 give x = 500 - 100 = 400.
		step = textLength;
		temp_view_plus_text_length = viewWidth + textLength;
		temp_view_plus_two_text_length = viewWidth + textLength * 2;
		// The baseline sits one text size plus 15 pixels below the top padding, since drawText
		// takes y as the baseline.
		y = getTextSize() + getPaddingTop() + 15;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.step = step;
		ss.isStarting = isStarting;

		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		step = ss.step;
		isStarting = ss.isStarting;
	}

	/**
	 * 开始滚动
	 */
	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		isStarting = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// x = viewWidth + textLength - step, so a growing step slides the text left.
		canvas.drawText(text, temp_view_plus_text_length - step, y, paint);
		if (!isStarting) {
			return;
		}
		step += speed;
		// 判断是否结束一次滚动
		if (step > temp_view_plus_two_text_length){
			step = textLength;
		}
		// Requesting another draw from inside onDraw keeps frames coming, so speed is measured in
		// pixels per frame.
		invalidate();
	}

	// 业务无关， 只为了保存滚动状态
	public static class SavedState extends BaseSavedState {
		public boolean isStarting = false;
		public float step = 0.0f;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// The read order must match writeToParcel; a missing or empty array leaves isStarting
			// false.
			boolean[] b = in.createBooleanArray();
			if (b != null && b.length > 0) {
				isStarting = b[0];
			}
			step = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeBooleanArray(new boolean[] { isStarting });
			out.writeFloat(step);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

	}

}
