/*
 * Pages through one goods item's comments: onCreate sets up the list and fetches page 1, and each
 * load-more gesture raises page and fetches the next. Results are appended to one list that the
 * adapter shares, and the footer's load-more switch follows the server's paging numbers.
 */
package com.veltetia.mushop.view.good;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.response.CommentListModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.good.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评价 of one goods (String extra "id"), page by page.
 */
public class CommentListActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so appending and then calling notifyDataSetChanged is all
     * a new page needs.
     */
    private final List<CommentListModel.CommentInfoModel> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private SmartRefreshLayout srl;
    private String goodId;
    /**
     * One-based page number; it only grows, since pull-to-refresh is turned off.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        goodId = getIntent().getStringExtra("id");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        RecyclerView rv = findViewById(R.id.rv_comment);
        adapter = new CommentAdapter(this, comments, true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);

        srl = findViewById(R.id.srl);
        srl.setEnableRefresh(false);
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request, so the call below asks for the next page.
            page++;
            getCommentList();
        });
        getCommentList();
    }

    private void getCommentList() {
        // Only page 1 hands dialogUtil to the callback; later pages pass null in its place.
        getService(page == 1).getCommentList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),
                goodId, null, SharePreferenceManager.getUserId(), page, "12")
                .enqueue(new ApiCallback<BaseResponse<CommentListModel>>(this, srl, page == 1 ? dialogUtil : null) {
                    @Override
                    public void onSuccess(BaseResponse<CommentListModel> response) {
                        // A null page list adds nothing, but the adapter and the footer state
                        // below are still updated.
                        if (response.data.data != null) {
                            comments.addAll(response.data.data);
                        }
                        // After notifying, paging is set from the response: current_page 2 with
                        // last_page 3 keeps load-more on, while 3 of 3 turns it off.
                        adapter.notifyDataSetChanged();
                        // The last page ends the paging.
                        srl.setEnableLoadMore(response.data.current_page < response.data.last_page);
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
