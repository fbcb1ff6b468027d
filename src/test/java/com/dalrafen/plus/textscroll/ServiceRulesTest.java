/*
 * Checks the helper rules MyService uses to style an overlay by calling them on a plain instance.
 * It then checks the window those rules produce for whole tasks sent through a Launcher.
 */
package com.dalrafen.plus.textscroll;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalrafen.plus.textscroll.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules by which MyService styles the overlay. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
	final MyService service = new MyService();

	@Test
	public void windowHeightBands() {
		// The pairs sit on either side of band edges, and height does not only grow: 19 gives 57
		// but 20 gives 40, and 71 gives 120 but 72 gives 108.
		int[][] heights = { { 19, 57 }, { 20, 40 }, { 39, 78 }, { 40, 68 }, { 63, 107 }, { 64, 108 }, { 71, 120 },
				{ 72, 108 }, { 95, 142 }, { 96, 129 } };
		for (int[] height : heights) {
			assertEquals("size " + height[0], height[1], service.getHeight(height[0]));
		}
	}

	@Test
	public void speedColourOpacityAndSpacer() {
		assertEquals(0.5, service.changeSpeed("Slow"), 0);
		assertEquals(1.0, service.changeSpeed("Normal"), 0);
		assertEquals(2.0, service.changeSpeed("Fast"), 0);
		assertEquals(3.0, service.changeSpeed("VeryFast"), 0);
		// An unknown speed name counts as Normal.
		assertEquals(1.0, service.changeSpeed("Other"), 0);
		String[] names = { "red", "blue", "cyan", "green", "yellow", "white", "gray", "pink" };
		// pink has no colour of its own and comes out red.
		int[] colours = { Color.RED, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.WHITE, Color.GRAY, Color.RED };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], colours[i], service.getColor(names[i]));
		}
		assertEquals(127, service.getAlpha(0.5f));
		assertEquals(255, service.getAlpha(1f));
		// Spacer length matches width / (size / 6) in integer division: 720 / 6 = 120 for size 40,
		// and 720 / 1 = 720 for size 11.
		assertEquals(120, service.getInterVal(40, 720).length());
		assertEquals(720, service.getInterVal(11, 720).length());
	}

	@Test
	public void fontSizeAndDockShapeTheWindow() throws Exception {
		// One host serves all tasks, so the same running service receives each one, and Append
		// False makes each task replace the last, leaving one overlay to read.
		Launcher host = new Launcher();
		String[][] tasks = { { "31", "1" }, { "33", "2" }, { "33", "4" }, { "33", "5" } };
		int[] heights = { 68, 74, 74, 74 };
		// Docks 2 and 4 both pin to the bottom, and dock 5 sets no gravity.
		int[] gravities = { Gravity.TOP, Gravity.BOTTOM, Gravity.BOTTOM, 0 };
		for (int i = 0; i < tasks.length; i++) {
			host.send(AppTest.TASK, "json", AppTest.task("FontSize", tasks[i][0], "Dock", tasks[i][1], "Append", "False"));
			host.run();
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) host.overlays().get(0).getLayoutParams();
			assertEquals(heights[i], params.height);
			assertEquals(gravities[i], params.gravity);
		}
	}
}
