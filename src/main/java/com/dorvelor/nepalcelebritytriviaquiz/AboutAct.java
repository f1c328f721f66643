/*
 * Shows the about screen by rendering an HTML string resource into one text view. On back press it
 * returns to the quiz activity instead of only closing.
 */
package com.dorvelor.nepalcelebritytriviaquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

public class AboutAct extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		final TextView text = findViewById(R.id.aboutApp);
        text.setText(Html.fromHtml(getString(R.string.logo_html)));
        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
        // rendered text tappable.
        Linkify.addLinks(text, Linkify.ALL);
		
	}

	@Override
	public void onBackPressed() {
		Intent BackpressedIntent = new Intent();
		BackpressedIntent.setClass(getApplicationContext(),PictureQuizActivity.class);
		//Make it remove activity from stack
		BackpressedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(BackpressedIntent);
		finish();
	}

}
