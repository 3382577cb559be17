/*
 * Screen that places a ShoppingFragment into frame_recommend; the back icon calls onViewClicked,
 * which closes it.
 */
package com.veltetia.mushop.view.good;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.view.shopping.ShoppingFragment;

public class RecommendGoodActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_good);
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        // commitAllowingStateLoss lets the commit go through even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_recommend, new ShoppingFragment()).commitAllowingStateLoss();
    }

    public void onViewClicked() {
        finish();
    }
}
