/*
 * Binds each RecommendModel to an item_recommend row that holds a cover-image video player, a
 * title, and the first goods item's price and unit. One GSYVideoOptionBuilder serves every row:
 * each bind sets the first play URL, the row position and a callback, then builds the result into
 * that row's player. The callback keeps inline playback muted and turns sound on only in
 * fullscreen. Tapping the row's frame opens RecommendDetailActivity with the model as JSON and the
 * page last passed to setPage.
 */
package com.veltetia.mushop.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.RecommendModel;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.video.MyFrameLayout;
import com.veltetia.mushop.utils.video.SampleCoverVideo;
import com.veltetia.mushop.view.recommend.RecommendDetailActivity;

import java.util.List;

public class HomeRecommendAdapter extends
        RecyclerView.Adapter<HomeRecommendAdapter.ViewHolder> {
    /**
     * Held by reference; the adapter reads it by position and never changes it.
     */
    private List<RecommendModel> videos;
    private LayoutInflater inflate;
    private Context mContext;
    //全局
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Serializes the tapped model into the detail intent as a JSON string.
     */
    private Gson gson;
    /**
     * Page number sent to the detail screen; it stays 0 until setPage is called.
     */
    private int page;

    public HomeRecommendAdapter(Context context, List<RecommendModel> videos, int type) {
        this.mContext = context;
        this.videos = videos;
        inflate = LayoutInflater.from(context);

        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gson = new Gson();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = inflate.inflate(R.layout.item_recommend, viewGroup, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RecommendModel model = videos.get(position);
        //增加封面
        holder.gsyVideoPlayer.loadCoverImage(model.coverUrl, R.mipmap.icon_load);
        // The one builder is reconfigured on every bind, and build applies the settings to this
        // holder's player. Only the first playUrl entry is used, and the position passed is this
        // row's adapter position.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setUrl(model.playUrl.get(0).playURL)
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setShowFullAnimation(true)//打开动画
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Runs when playback is ready; a player that is not fullscreen starts muted,
                    // so rows play silently inside the list.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        if (!holder.gsyVideoPlayer.isIfCurrentIsFullscreen()) {
                            //静音
                            GSYVideoManager.instance().setNeedMute(true);
                        }

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        //退出全屏静音
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    // Fullscreen turns sound back on and copies the first extra argument, cast to
                    // String, into the fullscreen player's title view.
                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        holder.gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                })
                .build(holder.gsyVideoPlayer);
        //单独设定
        GSYVideoType.setShowType(4);

        holder.mTitle.setText(model.playTitle);

        //商品数据
        if (model.goodsList != null && model.goodsList.size() > 0) {
            // Only the first goods entry is shown. With a null or empty list both fields are
            // cleared, so a recycled holder does not keep the previous row's price.
            holder.tvPrice.setText(model.goodsList.get(0).price);
            holder.tvUnit.setText("/" + model.goodsList.get(0).unitMeasurement);
        } else {
            holder.tvPrice.setText("");
            holder.tvUnit.setText("");
        }

        holder.frameLayout.setIntercept(true);
        // The detail screen opens only when Constants.canClick() returns true. The type extra is
        // always "0" and classId is an empty string here.
        holder.frameLayout.setOnClickListener(view -> {
            //视频详情
            if (Constants.canClick()) {
                Intent intent = new Intent(mContext, RecommendDetailActivity.class);
                intent.putExtra("model", gson.toJson(model));
                intent.putExtra("page", page);
                intent.putExtra("type", "0");
                intent.putExtra("classId", "");
                mContext.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * dp和像素转换
     */
    private int dpToPx(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, density 1.5
        // and dp 3 give 4.5 + 0.5 = 5.0, so 5 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (density * dp + 0.5F);
    }

    /**
     * 页码
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Looks up the row's views once so that every later bind reuses the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private MyFrameLayout frameLayout;
        private SampleCoverVideo gsyVideoPlayer;
        private TextView mTitle, tvPrice, tvUnit;

        ViewHolder(View view) {

            super(view);
            frameLayout = view.findViewById(R.id.frame);
            gsyVideoPlayer = view.findViewById(R.id.video_item_player);
            mTitle = view.findViewById(R.id.tv_title);
            tvPrice = view.findViewById(R.id.tv_price);
            tvUnit = view.findViewById(R.id.tv_unit);
        }
    }
}
