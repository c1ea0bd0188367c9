/*
 * Shows the activity_warning layout and makes the same j.a(this) calls on start and stop as
 * MessaggioActivity.
 */
package com.velvator.apps.android.emlreader;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.a.j;

public class WarningActivity extends Activity {
		
		 static final String TAG = "WarningActivity";
	    
	        @Override
	        public void onCreate(Bundle savedInstanceState) {
	                super.onCreate(savedInstanceState);
	                setContentView(R.layout.activity_warning);
	        }
	        
	        @Override
	        protected void onStart() {
	                super.onStart();
	                
	                // Made in onStart and matched by the call in onStop, so each visible period is
	                // opened and closed once.
	                j.a(this).a(this);
	        }

	 	       
	        @Override
	        protected void onStop() {
	                super.onStop();
	                
	               j.a(this).c(this);
	        }


	}
