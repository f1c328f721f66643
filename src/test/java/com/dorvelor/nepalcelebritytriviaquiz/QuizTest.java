/*
 * Robolectric tests that play rounds of PictureQuizActivity through StartTest's helpers. Each test
 * opens a fresh quiz, clicks answer buttons, then moves the main looper's clock on with idle so
 * the quiz's delayed steps run. They then read the views and some private fields by reflection:
 * the counters totalGuesses and correctAnswers, and the players correctSnd and WrongSnd. The field
 * names must match the activity's fields. The timings waited for are the quiz's own delays: 1000
 * ms to the next question, and 1500 ms before a wrong guess reveals the answer.
 */
package com.dorvelor.nepalcelebritytriviaquiz;

import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.answer;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.buttons;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.idle;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.intent;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.names;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.open;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.tap;
import static com.dorvelor.nepalcelebritytriviaquiz.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/**
	 * Full ARGB values, compared exactly with getCurrentTextColor, so alpha must match too.
	 */
	private static final int GREEN = 0xff009245;
	private static final int RED = 0xffc1272d;
	private PictureQuizActivity quiz;

	@Before
	public void openQuiz() {
		// open also installs a media info provider, so the quiz's MediaPlayers have a duration and
		// can play.
		quiz = (PictureQuizActivity) open(intent(PictureQuizActivity.class));
	}

	@Test
	public void aRoundAsksSixtyFiveDistinctPicturesEachAmongFourNames() {
		Set<String> pictures = new HashSet<>();
		// tap "right" idles 3000 ms, so each pass sees the next question already drawn.
		for (int question = 1; question <= 65; question++) {
			assertEquals("Question " + question + " of 65", text(quiz, R.id.questionView));
			assertNotNull(((ImageView) quiz.findViewById(R.id.quizImageView)).getDrawable());
			// The set removes duplicates, so a size of 4 means the four names are all different.
			assertEquals(4, new HashSet<>(names(quiz)).size());
			assertTrue(names(quiz).contains(answer(quiz)));
			pictures.add(answer(quiz));
			tap(quiz, "right");
		}
		// 65 different answers over 65 questions means no picture repeats within a round.
		assertEquals(65, pictures.size());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aRightGuessTurnsGreenPlaysAndMovesOn() {
		Button guess = quiz.correctButton;
		// With the xhdpi qualifier, getDimension returns the dimension already scaled to pixels,
		// which is what getTextSize reports.
		assertEquals(quiz.getResources().getDimension(R.dimen.btntextsize), guess.getTextSize(), 0.01f);
		guess.performClick();
		assertAnswerShown(guess, GREEN, R.drawable.correct_answer);
		assertTrue(sound("correctSnd").isPlaying());
		assertCounts(1, 1);
		// The next question must appear within 1000 ms of a right guess.
		idle(1000);
		assertEquals("Question 2 of 65", text(quiz, R.id.questionView));
	}

	@Test
	public void aWrongGuessTurnsRedVibratesThenShowsTheAnswer() {
		// Only one of four distinct names is right, so the first button, or the second if the
		// first is right, is always a wrong one.
		Button guess = buttons(quiz).get(buttons(quiz).get(0) == quiz.correctButton ? 1 : 0);
		guess.performClick();
		assertAnswerShown(guess, RED, R.drawable.wrong_answer);
		assertTrue(shadowOf((Vibrator) quiz.getSystemService(Vibrator.class)).isVibrating());
		assertCounts(1, 0);
		// After 1500 ms the wrong sound plays and the right button is highlighted in green.
		idle(1500);
		assertTrue(sound("WrongSnd").isPlaying());
		assertAnswerShown(quiz.correctButton, GREEN, R.drawable.correct_answer);
		idle(1000);
		assertEquals("Question 2 of 65", text(quiz, R.id.questionView));
		// Revealing the answer adds nothing to either counter.
		assertCounts(1, 0);
	}

	@Test
	public void theEndOfARoundCountsItAndResetStartsAnother() {
		// Every fifth question is answered wrong, so 13 of the 65 guesses are wrong and 52 are
		// right, as the dialog reports.
		for (int question = 1; question <= 65; question++) tap(quiz, question % 5 == 0 ? "wrong" : "right");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Level Over", shadowOf(dialog).getTitle());
		assertEquals("65 guesses, 52 correct", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		// Taken before reset, to show that reset restarts the countdown.
		String timeLeft = text(quiz, R.id.tvTimeCount);

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs the tasks the positive button posted.
		idle(0);
		assertEquals("Question 1 of 65", text(quiz, R.id.questionView));
		assertCounts(0, 0);
		assertNotEquals(timeLeft, text(quiz, R.id.tvTimeCount));
		assertTrue(text(quiz, R.id.tvTimeCount).startsWith("06:"));
	}

	@Test
	public void theCountdownShowsTheTimeBlinksInTheLastMinuteAndEndsTheRound() {
		// Lets the countdown's first tick draw its text.
		idle(0);
		assertEquals("06:39", text(quiz, R.id.tvTimeCount));
		TextView time = quiz.findViewById(R.id.tvTimeCount);
		assertEquals(0xff000000, time.getCurrentTextColor());
		// 6:39 is 399 s, and 399 − 341 leaves 58 s, which shows as 00:58, inside the last minute.
		idle(341_000);
		assertEquals("00:58", text(quiz, R.id.tvTimeCount));
		assertEquals(0xffff0000, time.getCurrentTextColor());
		int visibility = time.getVisibility();
		// Half a second later the visibility has flipped, which is the blink.
		idle(500);
		assertNotEquals(visibility, time.getVisibility());

		// 60 s more passes the 58 s left, so the countdown finishes, shows its end text, is left
		// visible and ends the round.
		idle(60_000);
		assertEquals("Time up!", text(quiz, R.id.tvTimeCount));
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals("Level Over", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	private void assertAnswerShown(Button button, int colour, int background) {
		assertEquals(colour, button.getCurrentTextColor());
		// getCreatedFromResId tells which drawable resource the background was loaded from.
		assertEquals(background, shadowOf(button.getBackground()).getCreatedFromResId());
		// While an answer is shown, every button is disabled, so a second click can't count.
		for (Button each : buttons(quiz)) assertFalse(each.isEnabled());
	}

	private void assertCounts(int guesses, int right) {
		assertEquals(guesses, (int) ReflectionHelpers.getField(quiz, "totalGuesses"));
		assertEquals(right, (int) ReflectionHelpers.getField(quiz, "correctAnswers"));
	}

	private MediaPlayer sound(String name) {
		return ReflectionHelpers.getField(quiz, name);
	}
}
