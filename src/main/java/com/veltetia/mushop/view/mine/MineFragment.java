/*
 * Builds the profile tab: it binds its counters and ten tap targets when the view is created, then
 * reloads the user each time it resumes and whenever login or profile events arrive. Loading fills
 * the views and stores the user as JSON in SharePreferenceManager; with nobody logged in, the
 * views are reset to placeholder values instead. Taps are throttled by Constants.canClick and,
 * without a login, go to LoginActivity rather than to their target screen.
 */
package com.veltetia.mushop.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.LoginEvent;
import com.veltetia.mushop.event.MineEvent;
import com.veltetia.mushop.event.MineRefreshEvent;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.model.request.UserInfoRequestModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.login.LoginActivity;
import com.veltetia.mushop.view.mine.interaction.InteractionActivity;
import com.veltetia.mushop.view.mine.wallet.storage.StorageCardActivity;
import com.veltetia.mushop.view.order.OrderListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: the signed-in user's name, balance and counters, stored for the other screens, and the
 * entries to orders, storage card, interaction, coupons and the own person page. Logged out, every
 * entry leads to sign-in.
 */
public class MineFragment extends BaseFragment {
    /**
     * Views looked up in onCreateView and written by refresh and the event handlers.
     */
    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvBalance;
    private TextView tvFollowNum;
    private TextView tvFansNum;
    private TextView tvPraiseNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // onCreateView can run again for the same fragment when its view is rebuilt, and EventBus
        // throws on a second register, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivHeader = view.findViewById(R.id.iv_header);
        tvName = view.findViewById(R.id.tv_name);
        tvBalance = view.findViewById(R.id.tv_balance);
        tvFollowNum = view.findViewById(R.id.tv_follow_num);
        tvFansNum = view.findViewById(R.id.tv_fans_num);
        tvPraiseNum = view.findViewById(R.id.tv_praise_num);
        // All ten ids share one handler, which tells them apart with the switch in onViewClicked.
        int[] entries = {R.id.layout_user, R.id.layout_storage_card, R.id.layout_follow, R.id.layout_fans,
                R.id.layout_praise, R.id.tv_order_wait_pay, R.id.tv_order_wait_pick, R.id.tv_order_complete,
                R.id.tv_order_cancel, R.id.tv_coupon};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this::onViewClicked);
        }
        return view;
    }

    /** Each time the page comes back, it shows the server's current state. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void onViewClicked(View view) {
        // A false canClick drops the tap before any other check.
        if (!Constants.canClick()) {
            return;
        }
        if (!Constants.isLogin()) {
            // Any entry tapped while logged out opens sign-in with tag 0 instead of its own
            // screen.
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("tag", 0);
            startActivity(intent);
            return;
        }
        switch (view.getId()) {
            case R.id.layout_user:
                // The own person page gets the stored user id, so PersonActivity also shows its
                // likes tab.
                startActivity(new Intent(mActivity, PersonActivity.class).putExtra("id", SharePreferenceManager.getUserId()));
                break;
            case R.id.layout_storage_card:
                startActivity(new Intent(mActivity, StorageCardActivity.class));
                break;
            case R.id.layout_follow:
                // Follow, fans and praise share InteractionActivity and differ only in tag 0, 1
                // and 2.
                startActivity(new Intent(mActivity, InteractionActivity.class).putExtra("tag", 0));
                break;
            case R.id.layout_fans:
                startActivity(new Intent(mActivity, InteractionActivity.class).putExtra("tag", 1));
                break;
            case R.id.layout_praise:
                startActivity(new Intent(mActivity, InteractionActivity.class).putExtra("tag", 2));
                break;
            case R.id.tv_order_wait_pay:
                // The four order entries open OrderListActivity with tags 0 to 3, in the order
                // wait-pay, wait-pick, complete, cancel.
                startActivity(new Intent(mActivity, OrderListActivity.class).putExtra("tag", 0));
                break;
            case R.id.tv_order_wait_pick:
                startActivity(new Intent(mActivity, OrderListActivity.class).putExtra("tag", 1));
                break;
            case R.id.tv_order_complete:
                startActivity(new Intent(mActivity, OrderListActivity.class).putExtra("tag", 2));
                break;
            case R.id.tv_order_cancel:
                startActivity(new Intent(mActivity, OrderListActivity.class).putExtra("tag", 3));
                break;
            case R.id.tv_coupon:
                startActivity(new Intent(mActivity, MyCouponActivity.class));
                break;
        }
    }

    /**
     * Shows the signed-in user from the server, or the logged-out state.
     */
    private void refresh() {
        // Called from onResume and from both refresh events, so logging in or out shows up without
        // re-creating the view.
        if (Constants.isLogin()) {
            getUserInfo();
        } else {
            // Resets every view the logged-in path fills, so no earlier user's figures stay on
            // screen after logout.
            tvName.setText("登录/注册");
            tvBalance.setText("0.00");
            tvFollowNum.setText("0");
            tvFansNum.setText("0");
            tvPraiseNum.setText("0");
            ivHeader.setImageResource(R.mipmap.icon_header_load);
        }
    }

    private void getUserInfo() {
        // The signed-in id fills both the requester and the looked-up user; PersonActivity sends
        // the same request with another user's id.
        getService(false).getUserInfo(new UserInfoRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId()))
                .enqueue(new ApiCallback<BaseResponse<UserInfoModel>>(mActivity, null, null) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoModel> response) {
                        UserInfoModel user = response.data;
                        // The other screens (praise count, storage card, pay) read the stored copy.
                        SharePreferenceManager.setUserInfo(new Gson().toJson(user));
                        tvName.setText(user.nickName);
                        tvBalance.setText(user.balance);
                        tvFollowNum.setText(user.followTimes);
                        tvFansNum.setText(user.fansTimes);
                        tvPraiseNum.setText(user.bePraisedTimes);
                        // The default avatar shows while the image loads and stays if loading
                        // fails.
                        Picasso.with(mActivity).load(user.avatorUrl).placeholder(R.mipmap.icon_header_load)
                                .error(R.mipmap.icon_header_load).into(ivHeader);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Main-thread delivery lets the handlers touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineRefreshEvent event) {
        // Type "3" carries the new balance.
        if ("3".equals(event.type)) {
            // Updating only the balance here avoids a full reload; events of any other type are
            // ignored.
            tvBalance.setText(event.value);
        }
    }
}
