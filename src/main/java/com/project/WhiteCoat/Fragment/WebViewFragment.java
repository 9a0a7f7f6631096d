/*
 * Loads the address under "URL" into a WebView with JavaScript enabled. Each time the screen
 * resumes, it reads "TYPE" and "Alert" again to set the bar.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.project.WhiteCoat.R;

/**
 * Shows the page at "URL" under the title "Alert". With "TYPE" "CLOSE" the bar shows a close
 * button instead of back.
 */
public class WebViewFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = view.findViewById(R.id.web_view_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the WebView follow links itself instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("URL"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean close = "CLOSE".equals(getArguments().getString("TYPE"));
        // The two numeric arguments switch together: "CLOSE" gives 0 and 3, while any other value,
        // null included, gives 1 and 0.
        setMenuVisibility(true, close ? 0 : 1, getArguments().getString("Alert"), close ? 3 : 0);
        setTabVisibility(false);
    }
}
