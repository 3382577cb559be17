/*
 * Shows a stored-value card screen with the user's balance and two tabs that share one fragment
 * container. getUserInfo fetches the balance, shows it, saves it into the cached user info in
 * SharePreferenceManager and posts it in a MineRefreshEvent. initFragment adds the privilege
 * fragment and records it in mFragment; showFragment then swaps tabs by hiding the current
 * fragment and adding or showing the chosen one. initFragment must therefore run before any tab
 * click reaches showFragment. A successful PayResultEvent fetches the balance again.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.MineRefreshEvent;
import com.veltetia.mushop.event.PayResultEvent;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.model.request.UserInfoRequestModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StorageCardActivity extends BaseActivity {

    TextView tvBalance;
    TextView tvPrivilege;
    View viewPrivilege;
    TextView tvBill;
    View viewBill;
    private FragmentManager manager;
    /**
     * The fragment currently shown in the container; showFragment hides it, so it must be set by
     * initFragment first.
     */
    private Fragment mFragment;
    /**
     * Both tab fragments are created once and reused, so switching tabs keeps their state instead
     * of rebuilding them.
     */
    private PrivilegeFragment privilegeFragment = new PrivilegeFragment();
    private BillFragment billFragment = new BillFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are added anew below, so none is restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_storage_card);
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.txt_black_d), false);
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // registration harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getUserInfo();
        initFragment();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            // The chosen tab's label turns txt_black and its indicator becomes visible; the other
            // tab's label turns gray_b and its indicator goes INVISIBLE, which keeps its layout
            // space.
            case R.id.layout_privilege:
                showFragment(privilegeFragment);
                tvPrivilege.setTextColor(getResources().getColor(R.color.txt_black));
                viewPrivilege.setVisibility(View.VISIBLE);
                tvBill.setTextColor(getResources().getColor(R.color.gray_b));
                viewBill.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_bill:
                showFragment(billFragment);
                tvPrivilege.setTextColor(getResources().getColor(R.color.gray_b));
                viewPrivilege.setVisibility(View.INVISIBLE);
                tvBill.setTextColor(getResources().getColor(R.color.txt_black));
                viewBill.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getUserInfo() {
        // The request is asynchronous, so the balance text is filled in later by the callback,
        // after initFragment has already run.
        getService(false).getUserInfo(new UserInfoRequestModel("api_xiangmu",
                SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId()))
                .enqueue(new ApiCallback<BaseResponse<UserInfoModel>>(this, null, null) {
            @Override
            public void onSuccess(BaseResponse<UserInfoModel> response) {
                tvBalance.setText(response.data.balance);
                Gson gson = new Gson();
                // The cached user info JSON is read back, only its balance is replaced, and it is
                // written again, so the other cached fields keep their values.
                UserInfoModel userInfoModel = gson.fromJson(SharePreferenceManager.getUserInfo(), UserInfoModel.class);
                userInfoModel.balance = response.data.balance;
                SharePreferenceManager.setUserInfo(gson.toJson(userInfoModel));
                EventBus.getDefault().post(new MineRefreshEvent("3", response.data.balance));
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void initFragment() {
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is added rather than replaced, so later tabs stack in the same container
        // and are toggled with hide and show.
        transaction.add(R.id.frame_storage, privilegeFragment);
        transaction.commit();
        tvPrivilege.setTextColor(getResources().getColor(R.color.txt_black));
        viewPrivilege.setVisibility(View.VISIBLE);
        tvBill.setTextColor(getResources().getColor(R.color.gray_b));
        viewBill.setVisibility(View.INVISIBLE);
        mFragment = privilegeFragment;
    }

    private void showFragment(Fragment fragment) {
        // Tapping the tab that is already shown does nothing, so no empty transaction is
        // committed.
        if (mFragment != fragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            // Each fragment is added at most once: going privilege to bill adds bill, back to
            // privilege shows privilege, then to bill again only shows bill.
            if (!fragment.isAdded()) {
                transaction.hide(mFragment).add(R.id.frame_storage, fragment);
            } else {
                transaction.hide(mFragment).show(fragment);
            }
            mFragment = fragment;
            transaction.commit();
        }
    }

    /**
     * Runs on the main thread; only a successful payment refreshes the balance, and a failed one
     * leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent payResultEvent) {
        if (payResultEvent.isSuccess()) {
            getUserInfo();
        }
    }
}
