package com.project.WhiteCoat.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.R;

/**
 * Shows the page at the "url" extra under the "title" extra; the close button leaves.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ((TextView) findViewById(R.id.web_tvTitle)).setText(getIntent().getStringExtra("title"));
        // Back also ends the screen; it does not step back through the page's history.
        findViewById(R.id.web_btnClose).setOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.web_webView);
        // Pages that rely on scripts need this to work inside the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links inside the page open in this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
