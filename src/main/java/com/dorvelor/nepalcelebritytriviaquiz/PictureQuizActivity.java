/*
 * Runs a timed picture quiz. Each round draws 65 distinct image names from asset folders listed in
 * a string array, shows one picture at a time and offers four name buttons. onCreate sets up ads,
 * sounds and views, then calls resetQuiz, which restarts the countdown, rebuilds the name lists
 * and calls loadNextImage. A tap goes to submitGuess, which either advances directly or, on a
 * wrong guess, through NextQuestion. Both paths load the next picture after a delay or open
 * endAlert at 65. timeLeftInMilliseconds and timerIsRunning are shared by startTimer, resetQuiz,
 * onPause and onResume, so the countdown survives a pause.
 */
package com.dorvelor.nepalcelebritytriviaquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PictureQuizActivity extends Activity {
	
	/**
	 * Set by startTimer, and cancelled by resetQuiz and onPause only while timerIsRunning is true.
	 */
	public CountDownTimer countDownTimer;
	private Vibrator myVib;
	private AdView adView;
	private MediaPlayer correctSnd;
	private MediaPlayer mPlayer ;
	private MediaPlayer WrongSnd;
	/**
	 * Flipped on every tick below the blink threshold, so the time label alternates between
	 * visible and invisible.
	 */
	private boolean blink;
	
	
	/**
	 * The button whose text was overwritten with the current answer; NextQuestion colours it green
	 * after a wrong guess.
	 */
	public Button correctButton;
	private TextView textViewShowTime;	
	private long timeBlinkInMilliseconds;
	private long totalTimeCountInMilliseconds;
	/**
	 * Remaining countdown time, updated on each tick so a paused timer restarts where it stopped;
	 * set to 0 when time runs out.
	 */
	private long timeLeftInMilliseconds;
	private boolean timerIsRunning = false;

	private static final String TAG = "Trivia Quiz";
	private ToggleButton toggle;
	/**
	 * Number of table rows that get an answer button; each row holds a single button.
	 */
	private static final int guessBtn = 4;
	private Random random;
	private Handler handler;
	private String correctAnswer;
	/**
	 * Counts every tap on an answer button; correctAnswers counts only right ones, while
	 * questionsAnswered counts both and ends the round at 65.
	 */
	private int totalGuesses;
	private int correctAnswers;
	private int questionsAnswered;
	/**
	 * Image names without ".png" from all enabled categories; also shuffled to supply the wrong
	 * options.
	 */
	private List<String> imagesList;
	/**
	 * Names still to be asked this round; loadNextImage takes them from the front.
	 */
	private List<String> quizImagesList;
	/**
	 * Maps each category (an asset folder name) to whether its images are used.
	 */
	private Map<String, Boolean> categoryIndex;
	private ImageView quizImageView;
	private TextView questionView;
	private TableLayout buttonLayout;
	private PublisherInterstitialAd interstitial;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		 // Full screen, and the display stays on during timed questions.
		 getWindow().addFlags(
	                WindowManager.LayoutParams.FLAG_FULLSCREEN |

	                 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	 );
		 
		 adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			LinearLayout layout = findViewById(R.id.adView);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();	
			adView.loadAd(adRequest);

			initAdmob();
		
		//Background Music
		mPlayer = MediaPlayer.create(this, R.raw.bg);
		// The music loops until the toggle or onPause pauses it, and is released in onDestroy.
		mPlayer.setLooping(true);
		mPlayer.setVolume(25, 25);
		mPlayer.start();
		
		//Vibrator
		myVib= (Vibrator) this.getSystemService
		(VIBRATOR_SERVICE);
		//Alarm when wrong
		WrongSnd = MediaPlayer.create(PictureQuizActivity.this, R.raw.alarm);
		
		//Sound when correct
		correctSnd = MediaPlayer.create(PictureQuizActivity.this, R.raw.correct);

		
		
		toggle = findViewById(R.id.toggleButton);
		
		textViewShowTime = findViewById(R.id.tvTimeCount);

		// 400 s per round; the time label starts blinking once less than 60 s remain.
		totalTimeCountInMilliseconds = 400 * 1000;
		timeBlinkInMilliseconds= 60* 1000;
		imagesList = new ArrayList<String>();
		quizImagesList = new ArrayList<String>();
		categoryIndex = new HashMap<String, Boolean>();
		random = new Random();
		handler = new Handler(); 
		String[] picCategoryNames = getResources().getStringArray(R.array.pictureList);		

		// Every listed category starts enabled, so resetQuiz reads every one of these asset
		// folders.
		for(String picCategory: picCategoryNames) {
			categoryIndex.put(picCategory, true);

		}

		questionView = findViewById(R.id.questionView);
		quizImageView = findViewById(R.id.quizImageView);
		buttonLayout = findViewById(R.id.buttonLayout);
		questionView.setText(getResources().getString(R.string.question) + " 1 " + getResources().getString(R.string.of) + " 60");
		// Must come after the fields and views above are set, because resetQuiz starts the timer
		// and shows the first picture.
		resetQuiz();
	}
	
	/**
	 * Creates the interstitial and starts loading it. It is shown only once isLoaded is true, and
	 * onResume requests a new ad.
	 */
	private void initAdmob() {
    	interstitial = new PublisherInterstitialAd(PictureQuizActivity.this);
    	interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    	interstitial.loadAd(new PublisherAdRequest.Builder().build());
		
	}

	private void resetQuiz() { 
		AssetManager asset = getAssets();
	imagesList.clear();
	
	// A running countdown is cancelled first so two timers never update the label; the new one
	// starts from the full 400 s.
	if(timerIsRunning){
		countDownTimer.cancel();
		timerIsRunning=false;
	}
	timeLeftInMilliseconds = totalTimeCountInMilliseconds;
	startTimer();


		try { 
			Set<String> picCategories = categoryIndex.keySet();
			for(String picCategory: picCategories) {
				// Only enabled categories are listed, and each file loses ".png", so
				// "cat-First_Last.png" becomes "cat-First_Last".
				if(categoryIndex.get(picCategory)) {
					String[] paths = asset.list(picCategory);	
					for (String path : paths) {
						imagesList.add(path.replace(".png", ""));
					}
				}
			}
		} catch (IOException exception) {
			// On a listing error the names gathered so far are kept and the round goes on with
			// them.
			Log.e(TAG, "Error loading image file names", exception);
		}

		correctAnswers = 0;
		questionsAnswered = 0;
		totalGuesses = 0;
		quizImagesList.clear(); 
		int pictureCounter = 1;
		int totalImages = imagesList.size(); 

		// Draws random indexes until 65 distinct names are collected, redrawing on duplicates.
		// imagesList needs at least 65 distinct names for this to end, and an empty list makes
		// nextInt throw.
		while (pictureCounter <= 65) {
			int randomIndex = random.nextInt(totalImages); 
			String imageName = imagesList.get(randomIndex);
			if (!quizImagesList.contains(imageName)) {
				quizImagesList.add(imageName); 
				++pictureCounter;
			}
		} 
		loadNextImage();
	}

	/**
	 * Opened after question 65 or when the countdown finishes. It is not cancelable, so its reset
	 * button is the only way on.
	 */
	private void endAlert() {
		//Apply MyTheme to the dialog. 
		final ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.MyTheme );
		//Pass reference of above object to custom builder. 
		AlertDialog.Builder builder = new CustomBuilder( ctw );
		builder.setTitle(R.string.level_over); 
		// Two counts, each followed by its label string: total taps first, then correct answers.
		builder.setMessage(String.format("%d %s, %d %s",
				totalGuesses, getResources().getString(R.string.guesses), 
				correctAnswers, getResources().getString(R.string.correct))); 
		builder.setCancelable(false);

		builder.setPositiveButton(R.string.reset_quiz, 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The ad appears only if loading finished; either way a new round starts.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				
				resetQuiz();
			}
		}); 

		AlertDialog resetDialog = builder.create(); 
		resetDialog.show(); 
	} 

	/**
	 * Tapping the picture shows the interstitial if one is loaded.
	 */
	private View.OnClickListener quizImageViewListener = 
			new View.OnClickListener() { 
		@Override 
		public void onClick(View v) { 
			showBigAd();
		} 
       
	}; 

	private void loadNextImage() {
			quizImageView.setOnClickListener(quizImageViewListener);
		
		// The front name is this question's answer. The list shrinks by one each time, so the 65
		// names cover exactly 65 questions.
		correctAnswer = quizImagesList.remove(0);
		questionView.setText(getResources().getString(R.string.question) + " " + (questionsAnswered+1) + " " + getResources().getString(R.string.of) + " 65");
		// Names must contain '-': the text before the first '-' is the asset folder, so
		// "cat-First_Last" loads "cat/cat-First_Last.png".
		String picCategory = correctAnswer.substring(0, correctAnswer.indexOf('-'));
		AssetManager asset = getAssets();
		InputStream stream;
		try {
			stream = asset.open(picCategory + "/" + correctAnswer + ".png");
			Drawable picture = Drawable.createFromStream(stream, correctAnswer);
			quizImageView.setImageDrawable(picture);
		} catch (IOException exception) {
			Log.e(TAG, "Error loading " + correctAnswer, exception);
		}
		// Old buttons are removed from every row before the new ones are inflated.
		for (int row = 0; row < buttonLayout.getChildCount(); ++row) {
			((TableRow) buttonLayout.getChildAt(row)).removeAllViews();
		}

		// After shuffling, the correct name is moved to the end, so the decoy indexes read below
		// never hold it while the list has more than 13 entries.
		Collections.shuffle(imagesList);
		int correct = imagesList.indexOf(correctAnswer);
		imagesList.add(imagesList.remove(correct)); 
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE); 
		for (int row = 0; row < guessBtn; row++) {
			TableRow currentTableRow = getTableRow(row); 
			for (int column = 0; 
					column < 1; column++) {
				 
				Button newButton = (Button) inflater.inflate(R.layout.button, null);
				newButton.setBackgroundResource(R.drawable.btn_normal);
				   // With column always 0, row*4 gives indexes 0, 4, 8 and 12 for the four rows.
				   String imageName = imagesList.get((row * 4) + column);
				newButton.setText(getpicName(imageName));
				
				newButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.btntextsize));
				newButton.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				newButton.setOnClickListener(guessButtonListener); 
				currentTableRow.addView(newButton); 
			}
		}
		// One of the four rows is picked at random and its decoy text replaced with the answer;
		// nextInt(1) always returns 0, the only column.
		int row = random.nextInt(guessBtn); 
		int column = random.nextInt(1); 
		TableRow randomTableRow = getTableRow(row); 
		String pictureName = getpicName(correctAnswer);
		((Button) randomTableRow.getChildAt(column)).setText(pictureName);
		correctButton = (Button) randomTableRow.getChildAt(column);
	} 

	private TableRow getTableRow(int row) { 
		return (TableRow) buttonLayout.getChildAt(row); 
	} 

	/**
	 * Display name is the text after the first '-' with underscores as spaces, e.g.
	 * "cat-First_Last" gives "First Last". Without a '-', indexOf returns -1 and the whole name is
	 * used.
	 */
	private String getpicName(String name) { 
		return name.substring(name.indexOf('-') + 1).replace('_', ' ');
	} 

	private View.OnClickListener guessButtonListener = 
			new View.OnClickListener() { 
		@Override 
		public void onClick(View v) {
			submitGuess((Button) v); 
		} 
	}; 

	/**
	 * The guess is matched by display text, so any button showing the same name as the answer
	 * counts as correct.
	 */
	private void submitGuess(Button guessButton) {
		String guess = guessButton.getText().toString();
		String answer = getpicName(correctAnswer); 
		++totalGuesses;
		if (guess.equals(answer)) {
			disableButtons();
			++correctAnswers; 
			++questionsAnswered;
			correctSnd.start();
			 guessButton.setBackgroundResource(R.drawable.correct_answer);
			 guessButton.setTextColor( Color.parseColor("#009245") );
		// questionsAnswered also counts wrong answers via NextQuestion. The round ends at 65;
		// otherwise every tenth answered question shows the interstitial, and the next picture
		// loads after 1 s.
		if(questionsAnswered ==65){
			
			endAlert();
		} else {
			Log.i("MyTag",questionsAnswered+" Questions answered!");
			if(questionsAnswered % 10 == 0){
				
				showBigAd();
			
			}
			
			 Log.i("MyTag",questionsAnswered+" Limit ");
			
			handler.postDelayed( 
					new Runnable() { 
						@Override 
						public void run() { 
							loadNextImage(); 
						} 
					}, 1 * 1000); } }
		else{
			// Wrong path: vibrate for 100 ms and mark the tapped button red; after 1.5 s the alarm
			// plays and NextQuestion reveals the answer.
			myVib.vibrate(100);
			disableButtons();
			guessButton.setBackgroundResource(R.drawable.wrong_answer);
			guessButton.setTextColor( Color.parseColor("#c1272d") );
			 handler.postDelayed(
		                 new Runnable() {						

							@Override
							public void run() {
								WrongSnd.start();
								NextQuestion();
							}
		                      }, 
		              1500);       
		      }
}
	/**
	 * Disabling all answer buttons stops a second guess on a question while the delayed next step
	 * is pending.
	 */
	private void disableButtons() {
		for (int row = 0; row < buttonLayout.getChildCount(); ++row) {
			TableRow tableRow = (TableRow) buttonLayout.getChildAt(row);
			for (int i = 0; i < tableRow.getChildCount(); ++i) { 
				tableRow.getChildAt(i).setEnabled(false);
			}
		}
	}
	
	/**
	 * Counts a wrongly answered question as answered but not correct and marks the right button
	 * green. Like a correct answer, it ends the round at 65 or loads the next picture 1 s later.
	 */
	public void NextQuestion(){
		disableButtons();
		++questionsAnswered;
		correctButton.setBackgroundResource(R.drawable.correct_answer);
		correctButton.setTextColor( Color.parseColor("#009245") );
				
	        if(questionsAnswered ==65){
				endAlert();
			} else {
			
			handler.postDelayed( 
					new Runnable() { 
						@Override 
						public void run() { 
							loadNextImage(); 
						} 
					}, 1 * 1000); 
       }
					
	}


	
	/**
	 * Counts down from timeLeftInMilliseconds, so it serves both a new round and a resume; the
	 * normal style is restored because blinking may have changed it.
	 */
	public void startTimer() {

	    textViewShowTime.setTextAppearance(getApplicationContext(),
				R.style.normalText);
		timerIsRunning=true;
		countDownTimer = 
		         new CountDownTimer( timeLeftInMilliseconds, 500) {
		           // 500 means, onTick function will be called at every 500 milliseconds

		           @Override
		           public void onTick(long leftTimeInMilliseconds) {
		              timeLeftInMilliseconds = leftTimeInMilliseconds;
		              // For example, 125,400 ms left gives 125 s, shown as "02:05".
		              long seconds = leftTimeInMilliseconds / 1000;
		              textViewShowTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));

		              if ( 
		                    leftTimeInMilliseconds < timeBlinkInMilliseconds) {
		            	  textViewShowTime.setTextAppearance(getApplicationContext(),
		      					R.style.blinkText);		            	  
		            	  
		                 // blink once the remaining time drops below the blink time
		                if (blink) {
		                	   textViewShowTime.setVisibility(View.VISIBLE);     
		                     	} else {
		                	  textViewShowTime.setVisibility(View.INVISIBLE);                   
		                }
		                blink = !blink;   // toggle the value of blink            
		              }
	

		          }

		           @Override
		           public void onFinish() {
	            // Zero time left stops onResume from starting the countdown again.
	            timeLeftInMilliseconds = 0;
	            textViewShowTime.setText("Time up!");              
		            textViewShowTime.setVisibility(View.VISIBLE);
		            endAlert();
		       }
		     }.start();               
		    
		     // calls the onTick() every 500 milliseconds
	
	}
	
	/**
	 * Checked means the music plays and the button shows the stop image; unchecked pauses it and
	 * shows the play image.
	 */
	public void toggle(View v) {

		if (toggle.isChecked()) {
			toggle.setBackgroundDrawable(getResources().getDrawable( 
                    R.drawable.stop)); 
			mPlayer.start();
		} else {
			toggle.setBackgroundDrawable(getResources().getDrawable( 
                    R.drawable.play)); 
			mPlayer.pause();

		}
	}
	@Override
	protected void onPause() {
		mPlayer.pause();
		// timeLeftInMilliseconds keeps the last tick's value, which onResume uses to continue.
		if(timerIsRunning){ //Only cancel if the timer is running.
			countDownTimer.cancel();
			timerIsRunning=false;
		}
		//Here you should also cancel the handler if you are using one for waiting 
		//for the next question.
		super.onPause();
	}


	@Override
	protected void onResume() {
		mPlayer.start();
		// The countdown restarts only when none is running and time remains, so a round whose time
		// ran out is not restarted.
		if (!timerIsRunning && timeLeftInMilliseconds > 0) {
			startTimer();
		}
		// Requests a fresh interstitial on each resume.
		interstitial.loadAd(new PublisherAdRequest.Builder().build());
		super.onResume();
	}
	

	@Override
	public void onDestroy() {
		if (adView != null) {
		adView.destroy();}
		// Releases the three players created in onCreate.
		mPlayer.release();
		WrongSnd.release();
		correctSnd.release();
		super.onDestroy();
	}
	/**
	 * Asks before leaving. Yes shows the interstitial if loaded and finishes; No only closes the
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				PictureQuizActivity.this);
		builder.setMessage("Are you sure you want to Quit?")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				showBigAd();
				finish();
			}
		})
		.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 boolean result=true;

	        switch (item.getItemId()) {
	        case R.id.help:
	        	// This activity finishes when the help or about screen opens. Their back buttons
	        	// start a new quiz activity, so the current round is lost.
	        	Intent helpInfo = new Intent(getApplicationContext(),Help.class);
	        	startActivity(helpInfo);
	        	finish();
				break;
	        	
	        case R.id.logo:
	                        Intent appInfo = new Intent(getApplicationContext(),AboutAct.class);
	        	startActivity(appInfo);
	        	finish();
				break;

	        case R.id.share:
	   	 		shareOption();
	        	break;
	        default:
	            result = super.onContextItemSelected(item);
	            break;
	        }
	        return result;
	}
private void shareOption() {

	// Plain-text share through the system chooser; the receiving app decides how to use the
	// subject and text.
	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); 
    shareIntent.setType("text/plain");
    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Insert Subject Here");
    // Add data to the intent, the receiving app will decide what to do with it. 
    String shareMessage = "Insert message body here.";
    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
    startActivity(Intent.createChooser(shareIntent, "Share Via"));	}	

/**
 * Shows the interstitial only if it finished loading; otherwise nothing happens.
 */
private void showBigAd(){
	if (interstitial.isLoaded()) {
	interstitial.show();}
}

}
