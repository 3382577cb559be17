/*
 * Hosts three tabs, for visits, fans and likes, each a fragment placed in frame_interaction, under
 * a header with a label and an underline per tab. The intent's "tag" extra picks the first tab:
 * initView colours the header and initFragment adds that one fragment. Tab clicks then call
 * initView with the tab's number and showFragment with its fragment, which hides the current one
 * and adds or shows the new one. mFragment tracks the visible fragment between these calls.
 */
package com.veltetia.mushop.view.mine.interaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;

public class InteractionActivity extends BaseActivity {
    @BindView(R.id.tv_visit)
    TextView tvVisit;
    @BindView(R.id.view_visit)
    View viewVisit;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.view_fans)
    View viewFans;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.view_like)
    View viewLike;

    private FragmentManager manager;
    private Fragment mFragment;
    /**
     * Tab number from the intent, 0 for visits, 1 for fans and 2 for likes; any other value
     * highlights no tab and adds no fragment.
     */
    private int tag;

    /**
     * Each fragment is created once with the activity and only hidden or shown afterwards, so its
     * list and paging state persist across tab switches.
     */
    private VisitFragment visitFragment = new VisitFragment();
    private FansFragment fansFragment = new FansFragment();
    private LikeFragment likeFragment = new LikeFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are added anew below, so none is restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_interaction);
        // Binding must come before initView, which writes the tab views' text color and
        // visibility.
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        tag = getIntent().getIntExtra("tag", 0);
        initView(tag);
        initFragment(tag);
    }

    @OnClick({R.id.iv_back, R.id.layout_visit, R.id.layout_fans, R.id.layout_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_visit:
                initView(0);
                showFragment(visitFragment);
                break;
            case R.id.layout_fans:
                initView(1);
                showFragment(fansFragment);
                break;
            case R.id.layout_like:
                initView(2);
                showFragment(likeFragment);
                break;
        }
    }

    private void initFragment(int tag) {
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        switch (tag) {
            case 0:
                // commitAllowingStateLoss commits even after the activity's state was saved, at
                // the cost of the change being dropped if that state is later restored.
                transaction.add(R.id.frame_interaction, visitFragment).commitAllowingStateLoss();
                mFragment = visitFragment;
                break;
            case 1:
                transaction.add(R.id.frame_interaction, fansFragment).commitAllowingStateLoss();
                mFragment = fansFragment;
                break;
            case 2:
                transaction.add(R.id.frame_interaction, likeFragment).commitAllowingStateLoss();
                mFragment = likeFragment;
                break;
            default:
                break;
        }
    }

    private void initView(int tag) {
        // The chosen tab's label gets txt_good_list and its underline shows; the others get
        // txt_black_b and INVISIBLE underlines, which keep their space so the header does not
        // shift.
        if (tag == 0) {
            tvVisit.setTextColor(getResources().getColor(R.color.txt_good_list));
            viewVisit.setVisibility(View.VISIBLE);
            tvFans.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewFans.setVisibility(View.INVISIBLE);
            tvLike.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewLike.setVisibility(View.INVISIBLE);
        } else if (tag == 1) {
            tvVisit.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewVisit.setVisibility(View.INVISIBLE);
            tvFans.setTextColor(getResources().getColor(R.color.txt_good_list));
            viewFans.setVisibility(View.VISIBLE);
            tvLike.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewLike.setVisibility(View.INVISIBLE);
        } else if (tag == 2) {
            tvVisit.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewVisit.setVisibility(View.INVISIBLE);
            tvFans.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewFans.setVisibility(View.INVISIBLE);
            tvLike.setTextColor(getResources().getColor(R.color.txt_good_list));
            viewLike.setVisibility(View.VISIBLE);
        }
    }

    private void showFragment(Fragment targetFragment) {
        // Choosing the tab already shown does nothing.
        if (mFragment != targetFragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            // A fragment is added the first time its tab is picked and only shown afterwards,
            // since adding one the manager already holds throws.
            if (!targetFragment.isAdded()) {
                transaction.hide(mFragment).add(R.id.frame_interaction, targetFragment);
            } else {
                transaction.hide(mFragment).show(targetFragment);
            }
            mFragment = targetFragment;
            transaction.commitAllowingStateLoss();
        }

    }
}
