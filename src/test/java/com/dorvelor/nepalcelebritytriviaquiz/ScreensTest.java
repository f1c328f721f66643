/*
 * Robolectric tests of the quiz's other behaviour: the music toggle, the back confirmation, the
 * menu's help, logo and share items, the Help and About screens, and pause and resume. StartTest's
 * tap clicks the named control. When the click starts a named activity, tap pauses and stops the
 * old one (destroying it if finishing) and returns the new one.
 */
package com.dorvelor.nepalcelebritytriviaquiz;

import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.current;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.intent;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.open;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.tap;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private PictureQuizActivity quiz;

	@Before
	public void openQuiz() {
		quiz = (PictureQuizActivity) open(intent(PictureQuizActivity.class));
	}

	@Test
	public void theToggleButtonPausesAndResumesTheLoopingMusic() {
		// The quiz's private music player, read by reflection.
		MediaPlayer music = ReflectionHelpers.getField(quiz, "mPlayer");
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		tap(quiz, "music");
		assertFalse(music.isPlaying());
		// While paused, the toggle shows the play drawable; once playing again it shows stop.
		assertEquals(R.drawable.play, shadowOf(quiz.findViewById(R.id.toggleButton).getBackground()).getCreatedFromResId());
		tap(quiz, "music");
		assertTrue(music.isPlaying());
		assertEquals(R.drawable.stop, shadowOf(quiz.findViewById(R.id.toggleButton).getBackground()).getCreatedFromResId());
	}

	@Test
	public void backAsksBeforeQuitting() {
		// Back only opens a confirmation dialog; it does not finish the quiz at once.
		tap(quiz, "back");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Quit?", shadowOf(dialog).getMessage());
		tap(quiz, "no");
		assertFalse(dialog.isShowing());
		assertFalse(quiz.isFinishing());
		tap(quiz, "back");
		tap(quiz, "yes");
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void theMenuOpensHelpAndAboutAndShares() {
		// tap looks up the menu item id by its resource name and returns the activity that the
		// item started.
		assertTrue(tap(quiz, "help") instanceof Help);
		assertTrue(quiz.isFinishing());
		// A fresh quiz is needed, since the one that started Help is finishing.
		openQuiz();
		assertTrue(tap(quiz, "logo") instanceof AboutAct);
		assertTrue(quiz.isFinishing());

		openQuiz();
		// Clicked here rather than through tap, since this test needs the chooser intent, which
		// tap consumes.
		shadowOf(quiz).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Insert Subject Here", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Insert message body here.", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void helpShowsHowToPlayInVegurAndBackReturnsToTheQuiz() {
		Activity help = open(intent(Help.class));
		for (int id : new int[] {R.id.helptext, R.id.helptext1}) {
			Typeface font = ((TextView) help.findViewById(id)).getTypeface();
			// The family name is the asset path the typeface was loaded from, so both help texts
			// use that font file.
			assertEquals("fonts/vegur.otf", shadowOf(font).getFontDescription().getFamilyName());
		}
		assertEquals(html(R.string.textHelp), text(help, R.id.helptext));
		assertEquals(html(R.string.textHelp1), text(help, R.id.helptext1));
		assertBackReturnsToTheQuiz(help);
	}

	@Test
	public void aboutShowsItsTextWithClickableLinksAndBackReturnsToTheQuiz() {
		Activity about = open(intent(AboutAct.class));
		TextView view = about.findViewById(R.id.aboutApp);
		// The view shows the string resource parsed as HTML, not the raw markup.
		assertEquals(html(R.string.logo_html), view.getText().toString());
		// Exactly one URLSpan means the HTML yields one clickable link.
		assertEquals(1, ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class).length);
		assertBackReturnsToTheQuiz(about);
	}

	@Test
	public void pauseStopsMusicAndCountdownAndResumeGoesOnAndAsksForAnAd() {
		MediaPlayer music = ReflectionHelpers.getField(quiz, "mPlayer");
		// The interstitial stub logs each load request under "Ads", so log lines count ad
		// requests.
		int adRequests = ShadowLog.getLogsForTag("Ads").size();
		tap(quiz, "wait10");
		current.pause();
		assertFalse(music.isPlaying());
		String timeLeft = text(quiz, R.id.tvTimeCount);
		// Five seconds pass while paused, yet the time shown does not change, so the countdown is
		// stopped.
		tap(quiz, "wait5");
		assertEquals(timeLeft, text(quiz, R.id.tvTimeCount));
		current.resume();
		assertTrue(music.isPlaying());
		// Resume makes exactly one more ad request.
		assertEquals(adRequests + 1, ShadowLog.getLogsForTag("Ads").size());
		tap(quiz, "wait10");
		// From 06:39 there are 10 s before the pause and 10 s after the resume, so 20 s are gone
		// and 06:19 shows; the 5 paused seconds don't count.
		assertEquals("06:19", text(quiz, R.id.tvTimeCount));
	}

	private void assertBackReturnsToTheQuiz(Activity screen) {
		screen.onBackPressed();
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(PictureQuizActivity.class.getName(), back.getComponent().getClassName());
		// Masks the flags so only FLAG_ACTIVITY_CLEAR_TOP is checked, whatever else is set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(screen.isFinishing());
	}

	private static String html(int id) {
		// Parses the resource as HTML and keeps its plain text, as the screens display it.
		return Html.fromHtml(RuntimeEnvironment.getApplication().getString(id)).toString();
	}
}
