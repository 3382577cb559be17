/*
 * Shows orders under four tabs numbered 0 to 3 (wait pay, wait pick, complete, cancel) and opens
 * on the tab given by the intent's "tag" extra. initView styles the tab headers, and showFragment
 * swaps which of four pre-built fragments is visible in frame_order. A fragment is added the first
 * time its tab is chosen and only hidden after that, so each keeps its state. mFragment tracks the
 * visible fragment and must be set by initFragment before showFragment runs.
 */
package com.veltetia.mushop.view.order;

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

public class OrderListActivity extends BaseActivity {

    /**
     * One fragment per tab, built with the activity and reused for its whole life.
     */
    private OrderTabFragment tabFragment = new OrderTabFragment();
    private OrderTab1Fragment tab1Fragment = new OrderTab1Fragment();
    private OrderTab2Fragment tab2Fragment = new OrderTab2Fragment();
    private OrderTab3Fragment tab3Fragment = new OrderTab3Fragment();
    /**
     * The fragment now shown. initFragment sets it first, and showFragment hides it before
     * switching.
     */
    private Fragment mFragment;
    /**
     * Set in initFragment; showFragment uses it for every later transaction.
     */
    private FragmentManager manager;
    @BindView(R.id.tv_wait_pay)
    TextView tvWaitPay;
    @BindView(R.id.view_wait_pay)
    View viewWaitPay;
    @BindView(R.id.tv_wait_pick)
    TextView tvWaitPick;
    @BindView(R.id.view_wait_pick)
    View viewWaitPick;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.view_complete)
    View viewComplete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.view_cancel)
    View viewCancel;

    /**
     * The starting tab from the intent, or 0 if the extra is absent.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are made anew below, so the saved ones are not brought back over them.
        super.onCreate(null);
        setContentView(R.layout.activity_order_list);
        // Must run before initView, which styles the bound header views.
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        tag = getIntent().getIntExtra("tag", 0);
        // Header styling and the first fragment use the same tag. A value outside 0 to 3
        // highlights no header and adds no fragment.
        initView(tag);
        initFragment(tag);
    }

    @OnClick({R.id.iv_back, R.id.layout_wait_pay, R.id.layout_wait_pick,
            R.id.layout_complete, R.id.layout_cancel})
    public void onViewClicked(View view) {
        // Each header applies its own styling and shows its fragment under the same index: 0 wait
        // pay, 1 wait pick, 2 complete, 3 cancel.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_wait_pay:
                initView(0);
                showFragment(tabFragment);
                break;
            case R.id.layout_wait_pick:
                initView(1);
                showFragment(tab1Fragment);
                break;
            case R.id.layout_complete:
                initView(2);
                showFragment(tab2Fragment);
                break;
            case R.id.layout_cancel:
                initView(3);
                showFragment(tab3Fragment);
                break;
        }
    }

    /**
     * 加载fragment
     */
    private void initFragment(int tag) {
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (tag) {
            case 0:
                // commitAllowingStateLoss commits even after the state has been saved; such a
                // change can be lost if the activity is rebuilt.
                transaction.add(R.id.frame_order, tabFragment).commitAllowingStateLoss();
                mFragment = tabFragment;
                break;
            case 1:
                transaction.add(R.id.frame_order, tab1Fragment).commitAllowingStateLoss();
                mFragment = tab1Fragment;
                break;
            case 2:
                transaction.add(R.id.frame_order, tab2Fragment).commitAllowingStateLoss();
                mFragment = tab2Fragment;
                break;
            case 3:
                transaction.add(R.id.frame_order, tab3Fragment).commitAllowingStateLoss();
                mFragment = tab3Fragment;
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initView(int tag) {
        // Exactly one header turns dark with its underline visible. The others turn gray, and
        // their underlines go INVISIBLE, which keeps their space so the headers don't shift.
        if (tag == 0) {
            tvWaitPay.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewWaitPay.setVisibility(View.VISIBLE);
            tvWaitPick.setTextColor(getResources().getColor(R.color.gray_b));
            viewWaitPick.setVisibility(View.INVISIBLE);
            tvComplete.setTextColor(getResources().getColor(R.color.gray_b));
            viewComplete.setVisibility(View.INVISIBLE);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_b));
            viewCancel.setVisibility(View.INVISIBLE);
        } else if (tag == 1) {
            tvWaitPay.setTextColor(getResources().getColor(R.color.gray_b));
            viewWaitPay.setVisibility(View.INVISIBLE);
            tvWaitPick.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewWaitPick.setVisibility(View.VISIBLE);
            tvComplete.setTextColor(getResources().getColor(R.color.gray_b));
            viewComplete.setVisibility(View.INVISIBLE);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_b));
            viewCancel.setVisibility(View.INVISIBLE);
        } else if (tag == 2) {
            tvWaitPay.setTextColor(getResources().getColor(R.color.gray_b));
            viewWaitPay.setVisibility(View.INVISIBLE);
            tvWaitPick.setTextColor(getResources().getColor(R.color.gray_b));
            viewWaitPick.setVisibility(View.INVISIBLE);
            tvComplete.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewComplete.setVisibility(View.VISIBLE);
            tvCancel.setTextColor(getResources().getColor(R.color.gray_b));
            viewCancel.setVisibility(View.INVISIBLE);
        } else if (tag == 3) {
            tvWaitPay.setTextColor(getResources().getColor(R.color.gray_b));
            viewWaitPay.setVisibility(View.INVISIBLE);
            tvWaitPick.setTextColor(getResources().getColor(R.color.gray_b));
            viewWaitPick.setVisibility(View.INVISIBLE);
            tvComplete.setTextColor(getResources().getColor(R.color.gray_b));
            viewComplete.setVisibility(View.INVISIBLE);
            tvCancel.setTextColor(getResources().getColor(R.color.txt_black_b));
            viewCancel.setVisibility(View.VISIBLE);
        }
    }

    private void showFragment(Fragment fragment) {
        // Tapping the tab already shown does nothing.
        if (mFragment != fragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            // For example, started on tag 2, tapping wait pay hides tab2Fragment and adds
            // tabFragment. Tapping complete later hides tabFragment and shows tab2Fragment again,
            // which was never removed.
            if (!fragment.isAdded()) {
                transaction.hide(mFragment).add(R.id.frame_order, fragment);
            } else {
                transaction.hide(mFragment).show(fragment);
            }
            mFragment = fragment;
            transaction.commitAllowingStateLoss();
        }
    }

}
