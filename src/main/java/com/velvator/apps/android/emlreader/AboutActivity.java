package com.velvator.apps.android.emlreader;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {

	        @Override
	        public void onCreate(Bundle savedInstanceState) {
	                super.onCreate(savedInstanceState);
	                setContentView(R.layout.activity_about);
	        }
	}
