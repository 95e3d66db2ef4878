/*
 * Shows a payment page in a WebView with JavaScript enabled. The "type" extra picks which checkout
 * address loads, "1" or "2". Links then open inside the view because a plain WebViewClient is set.
 */
package codes.almohands.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import codes.almohands.R;

public class PayME_WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_me_webview);
        set_ActionBar();

        final WebView mywebview = findViewById(R.id.webview);
        mywebview.getSettings().setJavaScriptEnabled(true);

        // Neither the extras bundle nor "type" is checked for null, so callers must pass the
        // extra; any value other than "1" or "2" loads no page.
        String type = getIntent().getExtras().getString("type");

        if (type.equals("1"))
        mywebview.loadUrl("https://www.paymestore.co/YOUR_STORE_ID");
        else if (type.equals("2"))
        mywebview.loadUrl("https://accept.paymobsolutions.com/checkout/?token=YOUR_CHECKOUT_TOKEN");

        mywebview.setWebViewClient(new WebViewClient());



    }

    private void set_ActionBar() {
        Toolbar payMeToolbar = findViewById(R.id.webview_activity_toolbar);
        setSupportActionBar(payMeToolbar);
        // This screen enables no up arrow, unlike the other activities.
        getSupportActionBar().setTitle(getResources().getString(R.string.payment));
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
