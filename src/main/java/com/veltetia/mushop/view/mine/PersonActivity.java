/*
 * Sets up a profile page for the user in the "id" extra: a header filled by one request, and a
 * ViewPager whose tabs hold that user's video fragment and, on one's own page, a liked-videos
 * fragment. The two tab labels switch pages on tap and are recoloured by showTab whenever a page
 * is selected. The loading dialog is opened in onCreate and closed only by the event handler.
 */
package com.veltetia.mushop.view.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.CircleDialogEvent;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.model.request.UserInfoRequestModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.mine.person.MyVideoFragment;
import com.veltetia.mushop.view.mine.person.WoXiHuanFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's page (String extra "id"): name and avatar, then the user's videos and, on the
 * signed-in user's own page, a second tab of the videos they liked. The loading dialog closes
 * when a tab's list arrives (CircleDialogEvent).
 */
public class PersonActivity extends BaseActivity {
    /**
     * Pager pages in tab order: index 0 is always the videos fragment, and index 1 exists only on
     * the own page.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();
    private TextView tvVideo;
    private TextView tvLike;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        EventBus.getDefault().register(this);
        String userId = getIntent().getStringExtra("id");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvVideo = findViewById(R.id.tv_video);
        tvLike = findViewById(R.id.tv_like);
        viewPager = findViewById(R.id.viewpager);

        fragments.add(MyVideoFragment.newInstance(userId));
        // 喜欢 lists the signed-in user's likes, so only their own page has it.
        if (userId.equals(SharePreferenceManager.getUserId())) {
            fragments.add(new WoXiHuanFragment());
        } else {
            // With the label hidden, setCurrentItem(1) can never be requested, which matters
            // because only one page exists here.
            tvLike.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for an item only when that page has no fragment yet,
                // so these instances are the ones it adds the first time.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // Tapping a label moves the pager, and the page-change listener then recolours the labels.
        tvVideo.setOnClickListener(v -> viewPager.setCurrentItem(0));
        tvLike.setOnClickListener(v -> viewPager.setCurrentItem(1));
        // onPageSelected does not fire for the initial page, so the first colouring is done here.
        showTab(0);

        // The dialog is shown here directly; getUserInfo passes null in the callback's dialog
        // slot, leaving the closing to onEvent.
        dialogUtil.showLoad();
        getUserInfo(userId);
    }

    private void showTab(int position) {
        // The selected label gets txt_good_list and the other txt_black_b; position 1, for
        // example, gives tvVideo txt_black_b and tvLike txt_good_list.
        tvVideo.setTextColor(getResources().getColor(position == 0 ? R.color.txt_good_list : R.color.txt_black_b));
        tvLike.setTextColor(getResources().getColor(position == 1 ? R.color.txt_good_list : R.color.txt_black_b));
    }

    private void getUserInfo(String userId) {
        // The signed-in id goes in as the requester and the viewed user's id as the one to look
        // up.
        getService(false).getUserInfo(new UserInfoRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), userId))
                .enqueue(new ApiCallback<BaseResponse<UserInfoModel>>(this, null, null) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoModel> response) {
                        ((TextView) findViewById(R.id.tv_name)).setText(response.data.nickName);
                        ((TextView) findViewById(R.id.tv_autograph)).setText(response.data.autograph);
                        Picasso.with(PersonActivity.this).load(response.data.avatorUrl).placeholder(R.mipmap.icon_header_load)
                                .error(R.mipmap.icon_header_load).into((ImageView) findViewById(R.id.iv_header));
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CircleDialogEvent event) {
        // Any CircleDialogEvent closes the dialog shown in onCreate.
        dialogUtil.mDialog.dismiss();
    }
}
