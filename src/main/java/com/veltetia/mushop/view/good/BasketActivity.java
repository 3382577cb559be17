/*
 * Wraps the basket in a screen of its own, with a back button that finishes it.
 */
package com.veltetia.mushop.view.good;

import android.os.Bundle;

import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.view.basket.BasketFragment;

/**
 * The basket full screen: it hosts a BasketFragment in frame_basket.
 */
public class BasketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Every onCreate, recreation included, replaces any restored fragment with a new one, and
        // this commit does not throw once state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_basket, new BasketFragment()).commitAllowingStateLoss();
    }
}
