/*
 * Shows the service agreement and privacy policy layout; its back button only finishes this
 * screen, returning to whichever screen started it.
 */
package com.vallavex.zhuisu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.vallavex.zhuisu.R;

/**
 * 服务协议和隐私政策
 */
public class MyResourceDemo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
