/*
 * Tests and start() use the same cycle: send posts a broadcast and marks every recorded broadcast
 * as seen, then run drains the main looper and the queued service starts and stops, then overlays
 * reads the windows attached now. Calls must come in that order, or the app's reaction is not yet
 * visible. start() applies the cycle to each step of a file and prints the button, the overlays
 * and only the broadcasts the app sent since the last step.
 */
package com.dalrafen.plus.textscroll;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dalrafen.plus.textscroll.bean.OwnText;
import com.dalrafen.plus.textscroll.service.MyService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the app under Robolectric and plays the app that sends it broadcasts, one step a line
 * from the file that -Dsteps names: "ACTION", "ACTION key=value", "click" or "wait N" (seconds).
 * Robolectric records service starts and stops but runs no service, so this plays Android's part
 * for MyService too. The tests use it the same way.
 * mvn -q test -Dtest=Launcher -Dsteps=example-steps.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The one live MyService, reused for every start until a stop or stopSelf destroys it; null
	 * while stopped.
	 */
	MyService service;
	/**
	 * Counts starts as Android does, so each onStartCommand gets a new, growing start id.
	 */
	int startId;
	int seenBroadcasts;

	@Test
	public void start() throws Exception {
		Button button = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.reg_btn);
		System.out.println("button: " + button.getText());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
			// Splitting at the first space only keeps a value with spaces whole; a blank line
			// splits to one empty string and is skipped.
			String[] step = line.trim().split(" ", 2);
			if (step[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + line.trim());
			if (step[0].equals("click")) {
				button.performClick();
			} else if (step[0].equals("wait")) {
				shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step[1])));
			} else {
				// Text after the action must contain '=', as in "json={...}"; with no text, key
				// and value are both null.
				String[] extra = step.length > 1 ? step[1].split("=", 2) : new String[] { null, null };
				send(step[0], extra[0], extra[1]);
			}
			run();
			System.out.println("button: " + button.getText());
			for (OwnText overlay : overlays()) {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
				System.out.printf("overlay: \"%s\" height=%d gravity=%s colour=#%08X%n", overlay.getText(),
						params.height, params.gravity == Gravity.TOP ? "top" : params.gravity == Gravity.BOTTOM ? "bottom" : params.gravity,
						overlay.getPaint().getAlpha() << 24 | overlay.getPaint().getColor() & 0xFFFFFF);
			}
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			for (Intent intent : sent.subList(seenBroadcasts, sent.size())) {
				System.out.println("sent: " + intent.getAction() + " json=" + intent.getStringExtra("json"));
			}
			seenBroadcasts = sent.size();
		}
	}

	/** Sends a broadcast to the app, as the app that drives it does. */
	void send(String action, String key, String value) {
		app.sendBroadcast(new Intent(action).putExtra(key, value));
		// Marking the host's own broadcast as seen keeps start() from printing it as sent by the
		// app.
		seenBroadcasts = shadowOf(app).getBroadcastIntents().size();
	}

	/** Runs what the app posted, then starts and stops MyService as the app asked. */
	void run() {
		ShadowApplication shadowApp = shadowOf(app);
		// Idling first runs what the broadcast queued, which may itself request a service start.
		shadowOf(getMainLooper()).idle();
		for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
			if (service == null) {
				// Android creates a service once and sends later starts to that same instance;
				// this keeps that rule.
				service = Robolectric.buildService(MyService.class, intent).create().get();
			}
			service.onStartCommand(intent, 0, ++startId);
			shadowOf(getMainLooper()).idle();
		}
		boolean stopped = false;
		while (shadowApp.getNextStoppedService() != null) {
			stopped = true;
		}
		// Stops are handled after all starts, so a start and a stop in one run end with the
		// service destroyed; null lets the next start create a new one.
		if (service != null && (stopped || shadowOf(service).isStoppedBySelf())) {
			service.onDestroy();
			service = null;
		}
	}

	/** The overlay windows that are shown now. */
	List<OwnText> overlays() {
		List<OwnText> overlays = new ArrayList<OwnText>();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// Only OwnText views count; any other attached view is ignored.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (view instanceof OwnText) {
				overlays.add((OwnText) view);
			}
		}
		return overlays;
	}
}
