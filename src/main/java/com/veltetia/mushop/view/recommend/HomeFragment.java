/*
 * Shows the home video feed one page at a time: the view's creation wires the search and goods
 * buttons, builds the list and loads page 1. Pull-to-refresh sets page back to 1, load-more raises
 * it, and both call getPlayList. getPlayList asks for that page, 12 entries per page. On success
 * it keeps only the video part of each type "3" entry, replacing the list on page 1 and appending
 * to it on later pages. The list object is shared with the adapter, which is told the loaded page
 * and then refreshed.
 */
package com.veltetia.mushop.view.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.response.RecommendModel;
import com.veltetia.mushop.model.response.RecommendResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.HomeRecommendAdapter;
import com.veltetia.mushop.view.good.RecommendGoodActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the video feed page by page (only its video entries, type "3"), with entries to video
 * search and to the recommended goods.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Handed to the adapter when it is built; onSuccess changes it in place and then notifies the
     * adapter.
     */
    private final List<RecommendModel> videos = new ArrayList<>();
    private HomeRecommendAdapter adapter;
    private SmartRefreshLayout srl;
    /**
     * 1-based number of the page last asked for. Refresh sets it to 1, load-more adds 1, and a
     * failed later page takes it back down.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.iv_search).setOnClickListener(v -> startActivity(new Intent(mActivity, SearchVideoActivity.class)));
        view.findViewById(R.id.tv_recommend_good).setOnClickListener(v -> startActivity(new Intent(mActivity, RecommendGoodActivity.class)));

        RecyclerView rv = view.findViewById(R.id.rv);
        adapter = new HomeRecommendAdapter(mActivity, videos, 0);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(adapter);

        srl = view.findViewById(R.id.srl);
        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        srl.setRefreshFooter(new ClassicsFooter(mActivity));
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getPlayList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getPlayList();
            }
        });
        // The first load runs as soon as the view is built, with page still 1.
        getPlayList();
        return view;
    }

    private void getPlayList() {
        getService(false).getPlayList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),
                "", page, "12").enqueue(new ApiCallback<BaseResponse<List<RecommendResponseModel>>>(mActivity, srl, null) {
            @Override
            public void onSuccess(BaseResponse<List<RecommendResponseModel>> response) {
                // The list is cleared only once page 1 has arrived, so a refresh that fails leaves
                // the old videos on screen.
                if (page == 1) {
                    videos.clear();
                }
                for (RecommendResponseModel entry : response.data) {
                    // Entries of any other type are dropped. A page with no type "3" entry adds
                    // nothing, but page still counts it as loaded.
                    if ("3".equals(entry.type)) {
                        videos.add(entry.data3);
                    }
                }
                // The detail screen goes on from the page after this one.
                adapter.setPage(page);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                // This undoes the load-more step, so the next load-more asks for the same page
                // again. For example, page 3 fails, page drops to 2, and the next load-more asks
                // for 3. A failed refresh leaves page at 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
