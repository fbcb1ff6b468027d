/*
 * Drives the app end to end through a Launcher, which delivers each broadcast, runs the queued
 * work and plays Android's part in starting and stopping MyService. Each test then checks the
 * overlay windows, the stored messages and the replies sent back. task() builds every task from a
 * full set of default fields, so each test names only the fields it cares about.
 */
package com.dalrafen.plus.textscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;

import com.dalrafen.plus.textscroll.bean.OwnText;
import com.dalrafen.plus.textscroll.daoimp.MessageServer;
import com.dalrafen.plus.textscroll.model.Message;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

/** The app's jobs, each through a broadcast to MyBroadCast and the service that it starts. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static final String TASK = "com.dalrafen.Broadcast.APP_TASK";
	static final String CLOSED = "com.dalrafen.Broadcast.APP_CLOSED";
	final Launcher host = new Launcher();

	/** A task as the host app sends it; the given name/value pairs replace the defaults. */
	static String task(String... fields) throws Exception {
		// Defaults go in first and the pairs overwrite them, so a field named twice keeps its last
		// value; an odd number of arguments fails on fields[i + 1].
		Map<String, String> param = new LinkedHashMap<String, String>(Map.of("Append", "True", "FontSize", "30",
				"Speed", "Normal", "Message", "hello", "FontColor", "00FF00", "BackGroundColor", "000000",
				"StayTime", "60", "Opacity", "1", "Dock", "1"));
		for (int i = 0; i < fields.length; i += 2) {
			param.put(fields[i], fields[i + 1]);
		}
		return new JSONObject().put("TK_TYPE", "InsertMessage").put("EB_TASK_PARAM", new JSONObject(param)).toString();
	}

	void send(String action, String key, String value) {
		host.send(action, key, value);
		// Running right after sending makes the receiver's work, the service start and any overlay
		// change visible to the assertions that follow.
		host.run();
	}

	OwnText overlay() {
		List<OwnText> overlays = host.overlays();
		// Fails unless exactly one overlay is attached, so a stale window left beside a new one is
		// caught.
		assertEquals(1, overlays.size());
		return overlays.get(0);
	}

	List<Message> stored() {
		return new MessageServer(host.app).getAllMessage();
	}

	@Test
	public void switchShowsStateAndStopsService() {
		Button button = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.reg_btn);
		// The switch starts on, shown as "Close"; one click turns it off, saves false and asks
		// Android to stop the service by its action and package.
		assertEquals("Close", button.getText().toString());
		button.performClick();
		assertEquals("Open", button.getText().toString());
		assertFalse(new AppConfig(host.app).getAction());
		Intent stopped = shadowOf(host.app).getNextStoppedService();
		assertEquals("com.android.textscroll.service.MY_SERVICE", stopped.getAction());
		assertEquals("com.dalrafen.plus.textscroll", stopped.getPackage());
	}

	@Test
	public void stateQueryRepliesWithTheSwitch() {
		send("com.dalrafen.Broadcast.PLUGIN_ACTION_INFO", null, null);
		Robolectric.setupActivity(MainActivity.class).findViewById(R.id.reg_btn).performClick();
		send("com.dalrafen.Broadcast.PLUGIN_ACTION_INFO", null, null);
		List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
		// The host's own INFO broadcasts are recorded too, so the replies sit at indexes 1 and 3,
		// from before and after the click.
		assertEquals("com.dalrafen.Broadcast.PLUGIN_ACTION_STATE", sent.get(1).getAction());
		assertEquals("{action:true,packageName:\"com.dalrafen.plus.textscroll\"}", sent.get(1).getStringExtra("json"));
		assertEquals("{action:false,packageName:\"com.dalrafen.plus.textscroll\"}", sent.get(3).getStringExtra("json"));
	}

	@Test
	public void taskShowsOverlay() throws Exception {
		send(TASK, "json", task("FontSize", "30", "Dock", "1", "Message", "hello"));
		OwnText overlay = overlay();
		assertEquals("hello", overlay.getText().toString());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
		assertEquals(68, params.height);
		assertEquals(Gravity.TOP, params.gravity);
	}

	@Test
	public void slowTaskScrollsWithItsOpacity() throws Exception {
		send(TASK, "json", task("Speed", "Slow", "Opacity", "0.5"));
		OwnText overlay = overlay();
		Canvas canvas = new Canvas();
		overlay.draw(canvas);
		overlay.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// Slow moves the text 0.5 pixels per draw, so two draws differ by 0.5 in x; opacity 0.5
		// becomes alpha 127, since 0.5 × 255 = 127.5 is cut down.
		assertEquals(0.5f, drawn.getDrawnTextEvent(0).x - drawn.getDrawnTextEvent(1).x, 0.001f);
		assertEquals(127, overlay.getPaint().getAlpha());
	}

	@Test
	public void tasksAppendOrReplace() throws Exception {
		send(TASK, "json", task("Message", "first", "FontSize", "30"));
		send(TASK, "json", task("Message", "second", "FontSize", "60", "Dock", "2", "FontColor", "0000FF"));
		OwnText overlay = overlay();
		// Appending joins the texts with a spacer of 720 / (80 / 6) = 720 / 13 = 55 spaces, while
		// the height and colour follow the newer task.
		assertEquals("first" + " ".repeat(720 / (80 / 6)) + "second", overlay.getText().toString());
		assertEquals(120, overlay.getLayoutParams().height);
		assertEquals(0x0000FF, overlay.getPaint().getColor() & 0xFFFFFF);
		// Append False replaces both the shown text and the stored rows, leaving one row.
		send(TASK, "json", task("Message", "alone", "Append", "False"));
		assertEquals("alone", overlay().getText().toString());
		// A StayTime that is not a number leaves the store unchanged, while an empty one still
		// stores the message.
		send(TASK, "json", task("Message", "more", "StayTime", "soon"));
		assertEquals(1, stored().size());
		send(TASK, "json", task("Message", "kept", "StayTime", ""));
		assertEquals(2, stored().size());
		// A message of one space shuts down the service and its overlay.
		send(TASK, "json", task("Message", " "));
		assertNull(host.service);
		assertTrue(host.overlays().isEmpty());
	}

	@Test
	public void closeStopsServiceAndOverlay() throws Exception {
		send(TASK, "json", task());
		send(CLOSED, null, null);
		assertNull(host.service);
		assertTrue(host.overlays().isEmpty());
	}

	@Test
	public void serialShowRepeatsStoredMessagesOrNothing() throws Exception {
		send(TASK, "json", task("Message", "stored"));
		// With type "scroll" the stored message is shown again, not the broadcast's own body; any
		// other type clears the overlay.
		send("com.dalrafen.Broadcast.POINT_SHOW", "data", "[{\"type\":\"scroll\",\"body\":\"b\",\"size\":10,\"speed\":1,\"color\":\"blue\"}]");
		assertEquals("stored", overlay().getText().toString());
		send("com.dalrafen.Broadcast.POINT_SHOW", "data", "[{\"type\":\"other\",\"body\":\"b\",\"size\":10,\"speed\":1,\"color\":\"blue\"}]");
		assertTrue(host.overlays().isEmpty());
		send(CLOSED, null, null);
		assertNull(host.service);
		assertTrue(host.overlays().isEmpty());
	}

	@Test
	public void startsShowLiveStoredMessages() throws Exception {
		MessageServer store = new MessageServer(host.app);
		// One row has already ended and one ends a minute from now; the start broadcast shows only
		// the live one and drops the other from the store.
		store.insertMessage(new Message(40, "old", 1, "FF0000", "000000", 1, 2, System.currentTimeMillis() - 1));
		store.insertMessage(new Message(40, "live", 1, "FF0000", "000000", 1, 2, System.currentTimeMillis() + 60000));
		send("com.dalrafen.plus.textscroll", null, null);
		assertEquals("live", overlay().getText().toString());
		assertEquals(1, stored().size());
		send(CLOSED, null, null);
		send("com.dalrafen.Broadcast.APP_COMPLETED", null, null);
		assertEquals("live", overlay().getText().toString());
	}

	@Test
	public void firstEndingMessageExpires() throws Exception {
		send(TASK, "json", task("Message", "short", "StayTime", "5"));
		send(TASK, "json", task("Message", "long", "StayTime", "60"));
		// Six seconds pass the five-second message's end; host.run then tears down the service and
		// its overlay, while the 60-second message stays stored and returns on APP_COMPLETED.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		host.run();
		assertNull(host.service);
		assertTrue(host.overlays().isEmpty());
		assertEquals("long", stored().get(0).getMessage());
		send("com.dalrafen.Broadcast.APP_COMPLETED", null, null);
		assertEquals("long", overlay().getText().toString());
	}
}
