/*
 * Shows an animated splash image and records the display width and height in static fields. Once
 * the animation ends, it waits two seconds, then opens the quiz activity and finishes itself.
 */
package com.dorvelor.nepalcelebritytriviaquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
    
    /** Duration of wait **/
    protected long Delay = 2000;
	/**
	 * Filled in onCreate from the default display; being static, they can be read without a
	 * reference to this activity.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private ImageView splashImage;

 /** Called when the activity is first created. */
 @Override
 public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.splash);
     splashImage = findViewById(R.id.splash);
     Animation splashAni = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
	    splashImage.startAnimation(splashAni);
	    Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();    
	    
	    splashAni.setAnimationListener(new Animation.AnimationListener() {

	    	public void onAnimationEnd(Animation animation) {
	    		   /* Start the quiz activity after a delay. */
	    		 TimerTask tt = new TimerTask() {
	    				@Override
	    				public void run() {
	    				
	    				   /* Create an Intent that will start the quiz activity. */
	    		            Intent mainIntent = new Intent().setClass(SplashScreen.this, PictureQuizActivity.class);
	    				// This runs on the Timer's own thread after Delay ms. isFinishing skips
	    				// the launch if the splash has already been closed, e.g. by the back
	    				// button.
	    				if (!isFinishing()) {
	    					            startActivity(mainIntent);
	    					            finish();
	    				}
	    				}
	    					};
	    				// Timer(false) uses a non-daemon thread; each animation end schedules one
	    				// delayed launch.
	    				Timer timer = new Timer(false);
	    				timer.schedule(tt, Delay);         
	    	} 

	    	public void onAnimationRepeat(Animation animation) {
	    	}

	    	public void onAnimationStart(Animation animation) {
	    	}
	    });
 }
 
}
