package com.dorvelor.nepalcelebritytriviaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The start: runs the app as Android does, under Robolectric. It starts the manifest's launcher
 * activity, lets the splash hand on to the quiz and prints what the screen shows, then plays the
 * taps named in -Dtaps, e.g. -Dtaps="right wrong*2 music back no help back". Taps: right, wrong,
 * music, back, yes, no (the dialog's buttons), help, logo, share (the menu), pause, resume,
 * waitN (N seconds pass); a tap*N is played N times. Without taps it tests the launch alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The controller of the activity open() last started; tap() and the tests drive its lifecycle
	 * through it.
	 */
	static ActivityController<? extends Activity> current;

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Launched twice: the first splash is left with back, and 354 checks that it never starts
		// the quiz.
		Activity leftEarly = open(launch);
		Activity splash = open(launch);
		leftEarly.onBackPressed(); // left before the quiz starts
		idle(1000); // the splash animation
		Intent next = null;
		// Polls every 50 ms, up to 100 times, which is 5 s in all.
		for (int wait = 0; wait < 100 && next == null; wait++) { // its Timer runs on real time
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		// Gives the left splash's timer time to fire, if it would, before checking that it started
		// nothing.
		Thread.sleep(200);
		assertNull(shadowOf(leftEarly).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		Activity shown = open(next);
		System.out.println(screen(shown));
		assertEquals("Question 1 of 65", text(shown, R.id.questionView));
		assertEquals(4, new HashSet<>(names(shown)).size());
		assertTrue(names(shown).contains(answer(shown)));

		// With no taps the split gives one empty word, which is skipped.
		for (String word : System.getProperty("taps", "").trim().split("\\s+")) {
			if (word.isEmpty()) continue;
			String[] tap = word.split("\\*");
			// "wrong*2" plays "wrong" twice; a count that is not a number throws.
			for (int n = tap.length > 1 ? Integer.parseInt(tap[1]) : 1; n > 0; n--) shown = tap(shown, tap[0]);
			System.out.println("> " + word + "\n" + screen(shown));
		}
	}

	/** Starts the activity that the intent names, with the media info the host gives Robolectric. */
	static Activity open(Intent intent) {
		// Every sound then loads, lasting 600 s with no prepare delay.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() takes the activity through create, start and resume until it is visible.
			current = Robolectric.buildActivity(type, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		return current.get();
	}

	/** Plays one tap on the activity shown and returns the activity shown after it. */
	static Activity tap(Activity shown, String tap) {
		switch (tap) {
		case "right":
		case "wrong":
			for (Button button : buttons(shown)) {
				// "right" taps the button with the answer, "wrong" the first other one; only one
				// button is tapped.
				if (button.getText().equals(answer(shown)) == tap.equals("right")) {
					button.performClick();
					System.out.println("tapped " + button.getText() + ", text #"
							+ Integer.toHexString(button.getCurrentTextColor()));
					break;
				}
			}
			// 3 s covers the reveal at 1.5 s and the next question a second later.
			idle(3000);
			break;
		case "music":
			shown.findViewById(R.id.toggleButton).performClick();
			break;
		case "back":
			shown.onBackPressed();
			break;
		case "yes":
		case "no":
			ShadowAlertDialog.getLatestAlertDialog().getButton(tap.equals("yes")
					? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		case "pause":
			current.pause();
			break;
		case "resume":
			current.resume();
			break;
		default:
			if (tap.startsWith("wait")) {
				idle(Integer.parseInt(tap.substring(4)) * 1000L);
			} else {
				// Any other word names a menu item id; an unknown word gives id 0.
				shadowOf(shown).clickMenuItem(shown.getResources().getIdentifier(tap, "id", shown.getPackageName()));
			}
		}
		shadowMainLooper().idle();
		Intent next = shadowOf(shown).getNextStartedActivity();
		// A chooser names no activity, so it is printed and the same screen stays.
		if (next != null && next.getComponent() == null) {
			System.out.println("chooser: " + next.getExtras().get(Intent.EXTRA_TITLE) + " for "
					+ next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getExtras());
		}
		if (next == null || next.getComponent() == null) return shown;
		// The screen left is stopped, and destroyed only if it is finishing.
		current.pause().stop(); // handed on, as Android does
		if (shown.isFinishing()) current.destroy();
		return open(next);
	}

	static void idle(long millis) {
		shadowMainLooper().idleFor(Duration.ofMillis(millis));
	}

	static Intent intent(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The texts on the screen, the quiz's picture and music, and a dialog that is showing. */
	static String screen(Activity shown) {
		StringBuilder screen = new StringBuilder(shown.getClass().getSimpleName());
		if (shown.isFinishing()) screen.append(" (finished)");
		if (shown instanceof PictureQuizActivity) {
			MediaPlayer music = ReflectionHelpers.getField(shown, "mPlayer");
			screen.append(": picture ").append((String) ReflectionHelpers.getField(shown, "correctAnswer"))
					.append(", music ").append(music.isPlaying() ? "playing" : "paused");
		}
		for (TextView view : views(shown.findViewById(android.R.id.content), TextView.class)) {
			if (view.getText().length() > 0) screen.append("\n  ").append(view.getText());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			screen.append("\n  dialog: ").append(shadowOf(dialog).getTitle()).append(" | ")
					.append(shadowOf(dialog).getMessage());
		}
		return screen.toString();
	}

	static String text(Activity shown, int id) {
		return ((TextView) shown.findViewById(id)).getText().toString();
	}

	/** The name on the buttons that answers the quiz's picture. */
	static String answer(Activity quiz) {
		String picture = ReflectionHelpers.getField(quiz, "correctAnswer");
		// The part after the first '-', with '_' as spaces: "a-b_c" gives "b c"; with no '-' the
		// whole name is used.
		return picture.substring(picture.indexOf('-') + 1).replace('_', ' ');
	}

	static List<Button> buttons(Activity quiz) {
		return views(quiz.findViewById(R.id.buttonLayout), Button.class);
	}

	static List<String> names(Activity quiz) {
		List<String> names = new ArrayList<>();
		for (Button button : buttons(quiz)) names.add(button.getText().toString());
		return names;
	}

	/**
	 * Depth-first with the parent first, so buttons come in layout order.
	 */
	static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> views = new ArrayList<>();
		if (type.isInstance(view)) views.add(type.cast(view));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views.addAll(views(((ViewGroup) view).getChildAt(i), type));
		}
		return views;
	}
}
