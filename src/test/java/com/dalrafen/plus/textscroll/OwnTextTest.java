/*
 * Checks OwnText's scroll by drawing it on a shadow canvas and reading where the text landed each
 * time. It starts at the right edge, moves left by its speed each draw and wraps once gone. When
 * stopped it stays in place, also across a saved and restored state.
 */
package com.dalrafen.plus.textscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View.MeasureSpec;

import com.dalrafen.plus.textscroll.bean.OwnText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OwnTextTest {
	final Canvas canvas = new Canvas();

	OwnText measured() {
		// Speed 3.0 at a measured width of 480 makes the draws run 480, 477, 474 and so on.
		OwnText view = new OwnText(RuntimeEnvironment.getApplication(), 3.0, Color.RED, 30, 255);
		view.setText("moving");
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		return view;
	}

	float drawnX(OwnText view) {
		view.draw(canvas);
		// The shared canvas keeps every text event, so the last one belongs to this draw.
		return shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).x;
	}

	@Test
	public void scrollsLeftAndStartsOver() {
		OwnText view = measured();
		float textLength = view.getPaint().measureText("moving");
		assertEquals(480f, drawnX(view), 0.001f);
		assertEquals(477f, drawnX(view), 0.001f);
		float previous = 477f;
		float x;
		while ((x = drawnX(view)) < previous) {
			previous = x;
		}
		// It wraps only after x has reached 3 - textLength or less, with the text fully past the
		// left edge, and comes back at 480.
		assertTrue(previous <= 3 - textLength);
		assertEquals(480f, x, 0.001f);
	}

	@Test
	public void stoppedScrollKeepsPlaceAndSurvivesParcel() {
		OwnText view = measured();
		drawnX(view);
		view.stopScroll();
		// The first draw already moved the position to 477, so stopping freezes it there, not at
		// 480.
		assertEquals(477f, drawnX(view), 0.001f);
		assertEquals(477f, drawnX(view), 0.001f);
		Parcel parcel = Parcel.obtain();
		view.onSaveInstanceState().writeToParcel(parcel, 0);
		// Writing leaves the parcel at its end, so it must be rewound before reading.
		parcel.setDataPosition(0);
		OwnText restored = measured();
		restored.onRestoreInstanceState(OwnText.SavedState.CREATOR.createFromParcel(parcel));
		// The restored view keeps both the position and the stop.
		assertEquals(477f, drawnX(restored), 0.001f);
		assertEquals(477f, drawnX(restored), 0.001f);
	}

	@Test
	public void seededViewDrawsAndMeasures() {
		OwnText view = new OwnText(RuntimeEnvironment.getApplication(), "seeded", 100f, 10f, 40f);
		// Unmeasured, the view draws at 90 from its constructor values; setText and measure then
		// put it back at the 480 edge.
		assertEquals(90f, drawnX(view), 0.001f);
		view.setText("seeded");
		view.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		assertEquals(480f, drawnX(view), 0.001f);
	}
}
