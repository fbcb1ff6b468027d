/*
 * Checks ScrollTextView's rules: blank text hides it, speed must lie from 0 to 10, a font name
 * picks an asset font, and new text on a laid-out view sets the length of one pass. Private fields
 * are read by reflection, so renaming paint or viewWidth_plus_textLength breaks these tests.
 */
package com.dalrafen.plus.textscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.View.MeasureSpec;

import com.dalrafen.plus.textscroll.bean.ScrollTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScrollTextViewTest {
	final Application app = RuntimeEnvironment.getApplication();
	final ScrollTextView view = new ScrollTextView(app, 1, Color.RED, 30, 255);

	@Test
	public void showsTextAndHidesBlanks() {
		// null, empty and a single space each hide a shown view, while two spaces still show it.
		for (String hidden : new String[] { null, "", " " }) {
			view.scrollMessage("shown");
			view.scrollMessage(hidden);
			assertEquals(View.GONE, view.getVisibility());
		}
		view.scrollMessage("  ");
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void speedMustLieFromZeroToTen() {
		view.setSpeed(0);
		view.setSpeed(10);
		// Both ends are allowed; one step past either throws.
		assertThrows(IllegalArgumentException.class, () -> view.setSpeed(-1));
		assertThrows(IllegalArgumentException.class, () -> view.setSpeed(11));
	}

	@Test
	public void fontNamesPickAssetFonts() {
		view.setFontName(app, "宋体");
		assertEquals("fonts/simsun.ttf", font());
		// Only the first name picks simsun; the second and any other name fall back to msyh.
		view.setFontName(app, "黑体");
		assertEquals("fonts/msyh.ttf", font());
		view.setFontName(app, "Arial");
		assertEquals("fonts/msyh.ttf", font());
	}

	@Test
	public void newTextOnShownViewSetsPassLength() {
		int width = MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY);
		view.scrollMessage("short");
		view.measure(width, MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 60);
		// The view is measured and laid out first, as on screen; one pass then equals the width
		// plus the new text's width, 480 plus its measured length.
		view.scrollMessage("a message much longer than the first");
		view.measure(width, MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		Paint paint = ReflectionHelpers.getField(view, "paint");
		float passLength = ReflectionHelpers.getField(view, "viewWidth_plus_textLength");
		assertEquals(480 + paint.measureText("a message much longer than the first"), passLength, 0.001f);
	}

	String font() {
		Paint paint = ReflectionHelpers.getField(view, "paint");
		// The shadow typeface keeps the asset path it was made from as its family name.
		return ((ShadowTypeface) Shadow.extract(paint.getTypeface())).getFontDescription().getFamilyName();
	}
}
