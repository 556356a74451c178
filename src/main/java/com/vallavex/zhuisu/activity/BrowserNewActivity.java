package com.vallavex.zhuisu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallavex.zhuisu.R;

/**
 * Shows the product page given in the "url" extra. Back returns to the NFC screen when "src" is
 * "NFC", since that screen finished itself; otherwise it just closes.
 */
public class BrowserNewActivity extends Activity {
	private String src;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		src = getIntent().getStringExtra("src");
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("NFC".equals(src)) {
					Intent intent = new Intent();
					intent.setClass(BrowserNewActivity.this, NFCScanAcitivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}
}
