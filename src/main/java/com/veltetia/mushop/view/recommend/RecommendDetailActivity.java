/*
 * Plays a vertical, one-page-at-a-time video feed that starts from one item passed in the intent,
 * and shows each video's comments in a bottom sheet. The intent carries that item as JSON, the
 * caller's page, a type and a class id; type "0" pages through recommended videos, any other type
 * through the class playlist. Both loaders append only entries of type "3" when the user loads
 * more. When the pager settles on a page, loadData starts that page's player, and the page being
 * left has its player released. Comment paging is driven by pageDialog and isLoad, both reset each
 * time the sheet opens.
 */
package com.veltetia.mushop.view.recommend;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.response.CommentVideoListResponseModel;
import com.veltetia.mushop.model.response.RecommendModel;
import com.veltetia.mushop.model.response.RecommendResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.utils.video.OnViewPagerListener;
import com.veltetia.mushop.utils.video.SampleVideo;
import com.veltetia.mushop.utils.video.ViewPagerLayoutManager;
import com.veltetia.mushop.view.adapter.CommentVideoAdapter;
import com.veltetia.mushop.view.adapter.RecommendDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendDetailActivity extends BaseActivity {
    /**
     * Holds the intent's item at index 0, followed by the items appended by each loaded page.
     */
    private List<RecommendModel> list = new ArrayList<>();
    /**
     * Position whose video loadData last started; updated inside the posted runnable, so it
     * changes only once that runs.
     */
    private int mCurPos = 0;
    private RecommendDetailAdapter adapter;
    /**
     * Last player looked up from a page view; onDestroy releases it.
     */
    private SampleVideo videoView;
    /**
     * Next feed page to request. It is incremented before each load-more and decremented on
     * failure, so a retry asks for the same page.
     */
    private int page;
    private String type;
    RecyclerView rvVideo;
    SmartRefreshLayout srl;

    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView rvComment;
    private SmartRefreshLayout srlComment;
    private TextView tvNumComment;
    /**
     * Comment page to request, starting at 1 whenever the sheet opens.
     */
    private int pageDialog = 1;
    private String classId;
    /**
     * False for the first comment page, which replaces the list, and true for load-more pages,
     * which append.
     */
    private boolean isLoad = false;
    private CommentVideoAdapter commentVideoAdapter;
    private LinearLayout layoutNoData;
    private List<CommentVideoListResponseModel> commentList = new ArrayList<>();
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_detail);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen height in pixels, used only for the sheet's peek height.
        height = dm.heightPixels;

        setStatusBar(true, 0, true);
        // Starts one past the caller's page: with extra page 1, or none since the default is 1,
        // the first request below is for page 2 and the next load-more asks for page 3.
        page = getIntent().getIntExtra("page", 1) + 1;
        type = getIntent().getStringExtra("type");
        classId = getIntent().getStringExtra("classId");
        // Pull-down is off; only loading more at the bottom fetches data.
        srl.setEnableRefresh(false);
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                if ("0".equals(type)) {
                    getRecommendVideo();
                } else {
                    getPlayList();
                }
            }
        });

        // The item passed in is the first page, so the feed opens on the video the user picked.
        RecommendModel model = new Gson().fromJson(getIntent().getStringExtra("model"), RecommendModel.class);
        list.add(model);
        adapter = new RecommendDetailAdapter(this, list);


        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvVideo.setLayoutManager(layoutManager);
        rvVideo.setAdapter(adapter);

        adapter.setOnCommentDialogListener(new RecommendDetailAdapter.OnCommentDialogListener() {
            @Override
            public void onCommentDialogListener(int position) {
                // Resetting here makes each newly opened sheet start at comment page 1 and replace
                // the old comments. The sheet is built before the fetch so the callback finds its
                // views.
                pageDialog = 1;
                isLoad = false;
                showCommentDialog(list.get(position).playId);
                getCommentList(list.get(position).playId);
            }
        });

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Once the pager has laid out, position 0 is played.
                loadData(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                //释放掉视频
                View itemView = rvVideo.getChildAt(0);
                if (itemView != null) {
                    videoView = itemView.findViewById(R.id.sample_video);
                    if (videoView != null) {
                        videoView.release();
                    }
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Settling again on the current page does not restart its video.
                if (mCurPos == position) return;
                loadData(position);
            }
        });


        if ("0".equals(type)) {
            getRecommendVideo();
        } else {
            getPlayList();
        }


    }

    public void loadData(int position) {
        // Posting waits until the RecyclerView has laid out the new page. The first attached child
        // is used as the page to play, with the first URL in playUrl; mCurPos is set even when no
        // child is attached.
        rvVideo.post(() -> {
            View itemView = rvVideo.getChildAt(0);
            if (itemView != null) {
                videoView = itemView.findViewById(R.id.sample_video);
                videoView.loadCoverImage(list.get(position).coverUrl, R.mipmap.icon_load);
                videoView.setUp(list.get(position).playUrl.get(0).playURL, false, "");
                videoView.startAfterPrepared();
            }


            mCurPos = position;
        });
    }


    /**
     * 获取推荐视频，只保留视频类型的数据
     */
    private void getRecommendVideo() {
        getService(false).getRecommendVideo("api_xiangmu",
                SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(),
                page, "12").enqueue(new ApiCallback<BaseResponse<List<RecommendResponseModel>>>(RecommendDetailActivity.this, srl, null) {
            @Override
            public void onSuccess(BaseResponse<List<RecommendResponseModel>> response) {
                // Only entries of type "3" are kept, as their data3 item, so a page of 12 entries
                // can add fewer videos or none.
                for (int i = 0; i < response.data.size(); i++) {
                    if ("3".equals(response.data.get(i).type)) {
                        list.add(response.data.get(i).data3);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                // Undoes the increment made by onLoadMore so the next attempt repeats this page.
                page--;
            }
        });
    }

    private void getPlayList() {

        // Same paging and filtering as getRecommendVideo, but for the playlist of classId, with an
        // empty string in the second argument.
        getService(true).getPlayList("api_xiangmu",
                "",
                SharePreferenceManager.getUserId(),
                classId,
                page, "12").enqueue(new ApiCallback<BaseResponse<List<RecommendResponseModel>>>(RecommendDetailActivity.this, srl, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<List<RecommendResponseModel>> response) {
                for (int i = 0; i < response.data.size(); i++) {
                    if ("3".equals(response.data.get(i).type)) {
                        list.add(response.data.get(i).data3);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                page--;
            }
        });

    }


    private void showCommentDialog(String playId) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_comment_video, null);

        view.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        tvNumComment = view.findViewById(R.id.tv_num_comment);
        layoutNoData = view.findViewById(R.id.layout_no_data);
        rvComment = view.findViewById(R.id.rv);
        srlComment = view.findViewById(R.id.srl);
        srlComment.setEnableRefresh(false);
        srlComment.setRefreshFooter(new ClassicsFooter(this));
        // Each load-more sets isLoad and moves to the next comment page for the same playId.
        srlComment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoad = true;
                pageDialog++;
                getCommentList(playId);
            }
        });

        // The adapter wraps commentList; the first-page branch of getCommentList later hands it a
        // new list object through setNewData.
        commentVideoAdapter = new CommentVideoAdapter(commentList);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(commentVideoAdapter);

        bottomSheetDialog = new BottomSheetDialog(this,R.style.dialog_comment);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        Window window = bottomSheetDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The sheet's container is the parent of the content view, which exists only after
        // setContentView, so this lookup must follow it.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // Peeks at two thirds of the screen height, multiplied before dividing: 1920 px gives 1280
        // px.
        behavior.setPeekHeight(2 * height / 3);
        bottomSheetDialog.show();


    }

    private void getCommentList(String playId) {
        getService(true).getCommentVideoList("api_xiangmu", SharePreferenceManager.getToken(),
                playId, SharePreferenceManager.getUserId(), pageDialog,"12").enqueue(new ApiCallback<BaseResponse<List<CommentVideoListResponseModel>>>(RecommendDetailActivity.this, srlComment,
                dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<List<CommentVideoListResponseModel>> response) {
                if (response.data == null) {
                    // A null payload is treated as an empty page so the count and the adapter
                    // calls below still work.
                    response.data = new ArrayList<>();
                }
                // A further page adds to the comments already shown.
                int total = (isLoad ? commentList.size() : 0) + response.data.size();
                // The total is counted before the list changes: with 12 comments shown and 5 more
                // on a load-more page it is 17; on a first page it is just the response size, so
                // an empty first page shows the no-data view.
                if (total == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    rvComment.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    rvComment.setVisibility(View.VISIBLE);
                }
                // The count shown is of the comments loaded so far, not a server-side total.
                tvNumComment.setText(total+"条评论");
                // A first page replaces commentList with the response list and gives that same
                // object to the adapter, so later addAll calls change the list the adapter draws.
                if (!isLoad) {
                    commentList.clear();
                    commentList = response.data;
                    commentVideoAdapter.setNewData(commentList);
                } else {
                    commentList.addAll(response.data);
                    commentVideoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {
                // A failed load-more page restores pageDialog so the next attempt asks for it
                // again; a failed first page leaves it at 1.
                if (isLoad) {
                    pageDialog--;
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the shared video manager along with the activity.
        GSYVideoManager.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last player looked up, if any, when the screen closes.
        if (videoView != null) {
            videoView.release();
        }
    }
}
