/*
 * Shows one user's videos in a two-column grid, fetched 12 per page from getOtherVideoList.
 * newInstance puts the user id into the arguments, and onCreateView reads it and fetches page 1.
 * After that, a load-more swipe or reLoad changes the shared page, isLoad and isFirst fields and
 * then calls getPlayList. The reply uses isLoad to decide whether it replaces or appends to the
 * list the adapter shows. It uses isFirst to decide how it closes the loading indicator.
 */
package com.veltetia.mushop.view.mine.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.CircleDialogEvent;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.recommend.RecommendDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 他的视频
 */
public class MyVideoFragment extends BaseFragment {


    /**
     * Set by MyVideoFragment_ViewBinding on bind and set to null on unbind; the reply checks rv
     * for that.
     */
    RecyclerView rv;
    SmartRefreshLayout srl;
    LinearLayout layoutNoData;
    Unbinder unbinder;

    /**
     * Page sent with each request: starts at 1, goes up by one per load-more and comes back down
     * when that load-more fails.
     */
    private int page = 1;
    private List<VideoBean> list = new ArrayList<>();
    /**
     * True while the pending request is a load-more, so its reply appends instead of replacing.
     */
    private boolean isLoad = false;
    private MyVideoAdapter adapter;
    /**
     * Picks how a reply closes the indicator: true posts a CircleDialogEvent, false dismisses
     * dialogUtil's dialog.
     */
    private boolean isFirst = true;
    private int tag = 0;
    /**
     * Whose videos are listed; it is null until it is read from the arguments or given to reLoad.
     */
    String userId;

    /**
     * The id travels in the arguments Bundle, which the fragment keeps if the system recreates it.
     */
    public static MyVideoFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId",userId);
        MyVideoFragment fragment = new MyVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 必须有一个空的构造
    public MyVideoFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Without arguments nothing is fetched here, and the first fetch waits for reLoad to
        // supply the id.
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("userId");
            page = 1;
            isLoad = false;
            getPlayList();
        }

        // Pull-to-refresh is off, so new pages come only from the bottom load-more.
        srl.setEnableRefresh(false);
        srl.setOnLoadMoreListener(refreshLayout -> {

            // Example: after page 1, a swipe asks for page 2 with isLoad true, so its items are
            // appended; if it fails, onFail moves page back to 1.
            page = page + 1;
            isLoad = true;
            getPlayList();
        });
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void reLoad(String userId,boolean isNetType) {
        super.reLoad(userId,isNetType);

        // The first id to arrive is stored, dialogUtil's dialog is shown and a fetch starts;
        // isFirst false makes that reply dismiss the same dialog.
        if (this.userId == null) {
            this.userId = userId;
            isFirst = false;
            dialogUtil.showLoad();
            getPlayList();
        }else {

            // The same user with isNetType true starts again from page 1, while a different id or
            // a false flag does nothing; userId must be non-null here.
            if (userId.equals(this.userId)&&isNetType) {
                isFirst = true;
                page = 1;
                isLoad = false;
                getPlayList();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets rv, srl and layoutNoData to null, so a reply that arrives later stops at its rv
        // check.
        unbinder.unbind();
    }

    private void getPlayList() {

        // Sends the signed-in user's token and id, the listed user's id, the current page and a
        // page size of 12.
        getService(false).getOtherVideoList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),userId,page, "12")
                .enqueue(new ApiCallback<BaseResponse<List<VideoBean>>>(mActivity, srl, null) {
            @Override
            public void onSuccess(BaseResponse<List<VideoBean>> res) {

                if (isFirst) {
                    EventBus.getDefault().post(new CircleDialogEvent());
                } else {
                    dialogUtil.mDialog.dismiss();
                }

                // The view may be gone (and its fields cleared) before the reply arrives.
                if (rv == null) {
                    return;
                }
                // A first page replaces the list and a later one is appended, so list holds every
                // page fetched since. A missing body adds nothing.
                if (!isLoad) {
                    list.clear();
                }
                if (res.data != null) {
                    list.addAll(res.data);
                }
                if (!isLoad) {
                    // The empty state is judged only on a first page: with no items it shows
                    // layoutNoData, hides the grid and turns load-more off.
                    if (list == null || list.size() == 0) {
                        layoutNoData.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                        srl.setEnableLoadMore(false);
                    } else {
                        layoutNoData.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                        srl.setEnableLoadMore(true);
                    }
                }

                if (!isLoad) {

                    // Each first page builds a fresh adapter and layout manager, so a reload
                    // replaces the old adapter; a later page only notifies the existing one.
                    adapter = new MyVideoAdapter();
                    rv.setLayoutManager(new GridLayoutManager(mActivity,2));
                    rv.setAdapter(adapter);

                    adapter.setOnItemClickListener((adapter, view, position) -> {
                        Intent intent = new Intent(mActivity, RecommendDetailActivity.class);
                        // position indexes list directly, since it is the same object the adapter
                        // displays; the detail screen gets the item as JSON, the current page and
                        // type "1".
                        intent.putExtra("model", new Gson().toJson(list.get(position)));
                        intent.putExtra("page", page);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    });

                    rv.setHasFixedSize(true);
                    rv.setNestedScrollingEnabled(false);
                    // share the list with the adapter so later pages show after notifyDataSetChanged
                    adapter.setNewData(list);

                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {
                // A failure closes the indicator and takes back a load-more's page; list and views
                // stay as they were.
                if (isFirst) {
                    EventBus.getDefault().post(new CircleDialogEvent());
                } else {
                    dialogUtil.mDialog.dismiss();
                }
                if (isLoad) {
                    page--;
                }
            }
        });
    }
}
