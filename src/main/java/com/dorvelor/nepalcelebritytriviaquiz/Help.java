/*
 * Shows the help screen by rendering two HTML string resources into two text views that share one
 * font loaded from the app's assets. The back button returns to the quiz activity.
 */
package com.dorvelor.nepalcelebritytriviaquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class Help extends Activity {


	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.help);

	        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/vegur.otf");
	        TextView tv = findViewById(R.id.helptext);
	        tv.setText(Html.fromHtml(getString(R.string.textHelp)));
	        tv.setTypeface(tf);
	        
	        TextView tv1 = findViewById(R.id.helptext1);
	        tv1.setText(Html.fromHtml(getString(R.string.textHelp1)));
	        tv1.setTypeface(tf);


}
	 @Override
		public void onBackPressed() {
			// When this screen was opened from the quiz menu, the quiz activity has already
			// finished. CLEAR_TOP then finds no old instance, so a new quiz activity starts, and
			// its onCreate begins a fresh round.
			Intent BackpressedIntent = new Intent();
			BackpressedIntent.setClass(getApplicationContext(),PictureQuizActivity.class);
			//Make it remove activity from stack
			BackpressedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(BackpressedIntent);
			finish();
		}
}
