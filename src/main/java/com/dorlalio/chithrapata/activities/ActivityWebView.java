/*
 * Shows a full-screen WebView that loads the address passed in the "str_url" intent extra. The
 * view is built in code with no layout file, and it is set as the whole content.
 */
package com.dorlalio.chithrapata.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ActivityWebView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open in this view, not in a browser
        webView.setWebViewClient(new WebViewClient());
        // The list screens put this extra when an entry is to be opened inside the app, as
        // ListsTest checks.
        webView.loadUrl(getIntent().getStringExtra("str_url"));
        setContentView(webView);
    }
}
