/*
 * Base activity that builds an empty LinearLayout as its root and lets a subclass fill it in
 * newViews before it becomes the content view. Start, activity result and destroy are forwarded to
 * the empty hooks start, onResult and leaveViews.
 */
package feis.kuyi6430.en.action;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.LinearLayout;

import feis.kuyi6430.en.on.JoActivityListener;

public class JvActivity extends Activity implements JoActivityListener { 

	public Context ctx;

	public JvActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle bundle) {
		ADRTLogCatReader.onContext(this, "com.aide.ui_x");
		super.onCreate(bundle);
		ctx = this;
		LinearLayout decorView = new LinearLayout(this);
		// Runs before setContentView, so whatever newViews adds to the layout goes on screen in
		// one step.
		newViews(bundle, decorView);
		setContentView(decorView);
	}

	@Override
	protected void onStart() {
		start();
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not passed on, so onResult can't tell apart results from different
		// requests.
		onResult(resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		
	}
    
	@Override
	protected void onDestroy() {
		// Runs before the superclass tears the activity down, while the views still exist.
		leaveViews();
		super.onDestroy();
	}

	public void leaveViews(){

	}


	public void start() {

	}

	public void newViews(Bundle bundle, LinearLayout decorView) {

	}

	public void onResult(int resultCode, Intent data) {

	}

}
