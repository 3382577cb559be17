/*
 * Loads a fixed agreement page into a WebView under a matching title, chosen by the int extra
 * "tag"; any value other than 0 gives the privacy page.
 */
package com.veltetia.mushop.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.services.ApiClientFactory;

import butterknife.ButterKnife;

/**
 * Shows one of the shop's pages: int extra "tag" 0 the user agreement, 1 the privacy policy.
 */
public class WebActivity extends BaseActivity {
    WebView webView;
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);

        // A missing extra reads as 0, so the user agreement is the default, and both addresses are
        // built on ApiClientFactory.host().
        if (getIntent().getIntExtra("tag", 0) == 0) {
            tvTitle.setText("用户协议");
            webView.loadUrl(ApiClientFactory.host() + "public/agreement/user.html");
        } else {
            tvTitle.setText("隐私政策");
            webView.loadUrl(ApiClientFactory.host() + "public/agreement/privacy.html");
        }
    }

    /**
     * Ends the activity and returns to whichever screen opened it.
     */
    public void onViewClicked() {
        finish();
    }
}
