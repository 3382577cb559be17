/*
 * Searches videos by the typed word. Either the keyboard's search/Enter or the search button calls
 * search(), which ignores blank text and restarts at page 1. Load-more raises the page and calls
 * searchVideo directly. On success the results replace the list on page 1 or are appended on later
 * pages, and a no-data layout shows when the list is empty. Tapping a result sends it as JSON,
 * with the current page, to RecommendDetailActivity.
 */
package com.veltetia.mushop.view.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.response.RecommendModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.common.VideoCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索视频: videos whose title holds the typed word, page by page; a result opens the video feed
 * from it.
 */
public class SearchVideoActivity extends BaseActivity {
    private final List<RecommendModel> videos = new ArrayList<>();
    private VideoCommonAdapter adapter;
    private SmartRefreshLayout srl;
    private EditText etSearch;
    private View layoutNoData;
    /**
     * Page last asked for. Only search() sets it back to 1, and only load-more raises it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        layoutNoData = findViewById(R.id.layout_no_data);
        etSearch = findViewById(R.id.et_search);
        // The listener returns true only when it has run a search. It accepts either the IME
        // search action or an Enter key-down. Because key-up is ignored, one hardware Enter press
        // searches once, not twice.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search());

        RecyclerView rv = findViewById(R.id.rv);
        adapter = new VideoCommonAdapter(videos);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);
        // position is used as an index into videos, the same list the adapter was built on.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (Constants.canClick()) {
                Intent intent = new Intent(this, RecommendDetailActivity.class);
                // The video goes over as Gson JSON. "page" tells the detail screen how far this
                // list has loaded. "type" and "classId" are fixed values for this screen.
                intent.putExtra("model", new Gson().toJson(videos.get(position)));
                intent.putExtra("page", page);
                intent.putExtra("type", "0");
                intent.putExtra("classId", "");
                startActivity(intent);
            }
        });

        srl = findViewById(R.id.srl);
        // There is no pull-to-refresh. A new query starts only through search(); the footer only
        // loads more.
        srl.setEnableRefresh(false);
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnLoadMoreListener(refreshLayout -> {
            // searchVideo reads the field again, so the next page uses whatever text is in the
            // field now, not necessarily the text of the first page's query.
            page++;
            searchVideo();
        });
    }

    private void search() {
        // Blank or whitespace-only input returns before anything changes, so page and results stay
        // as they were.
        if (etSearch.getText().toString().trim().isEmpty()) {
            return;
        }
        page = 1;
        searchVideo();
    }

    private void searchVideo() {
        // Both the getService flag and whether dialogUtil is passed follow page == 1. Only the
        // first page of a search differs from load-more in these.
        getService(page == 1).searchVideo("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),
                etSearch.getText().toString().trim(), "", page, "12")
                .enqueue(new ApiCallback<BaseResponse<List<RecommendModel>>>(this, srl, page == 1 ? dialogUtil : null) {
                    @Override
                    public void onSuccess(BaseResponse<List<RecommendModel>> response) {
                        // Clearing waits for the first page's answer, so a failed new search
                        // leaves the previous results showing.
                        if (page == 1) {
                            videos.clear();
                        }
                        videos.addAll(response.data);
                        // An empty first page shows the no-data layout. An empty later page keeps
                        // the earlier rows and leaves it hidden.
                        layoutNoData.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
