/*
 * Binds each recommendation item to a full-page row showing its video cover, like count, title,
 * description, author avatar and a horizontal row of goods cards. A like tap from a logged-in user
 * calls the like or unlike service and, on success, updates both the model and the row; logged-out
 * users go to LoginActivity instead. The goods row appears two seconds after binding through a
 * Runnable kept in the Holder, which each rebind and the card's close button cancel. Comment taps
 * are passed by position to the listener given to setOnCommentDialogListener.
 */
package com.veltetia.mushop.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.request.LikeRequestModel;
import com.veltetia.mushop.model.response.RecommendModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.services.ApiClientFactory;
import com.veltetia.mushop.services.Service;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.DialogUtil;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.utils.video.SampleVideo;
import com.veltetia.mushop.view.good.GoodDetailActivity;
import com.veltetia.mushop.view.login.LoginActivity;
import com.veltetia.mushop.view.mine.PersonActivity;

import java.util.List;

//推荐详情adapter
public class RecommendDetailAdapter extends RecyclerView.Adapter<RecommendDetailAdapter.Holder> {

    /**
     * Host activity: the close button finishes it, and it starts the login, goods and profile
     * screens.
     */
    private Activity context;
    private LayoutInflater inflater;
    private List<RecommendModel> mData;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Rebuilt by ApiClientFactory on every like or unlike request rather than once.
     */
    private Service service;
    private DialogUtil dialogUtil;
    /**
     * Reused for the login screen jump only; the goods and profile jumps use local intents.
     */
    private Intent intent;
    private OnCommentDialogListener onCommentDialogListener;

    /**
     * The list is kept by reference, not copied, so later edits by the caller are what
     * getItemCount and binding read.
     */
    public RecommendDetailAdapter(Activity context, List<RecommendModel> list) {
        this.context = context;
        mData = list;
        inflater = LayoutInflater.from(context);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        dialogUtil = new DialogUtil(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recommend_detail, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Final so the click listeners below capture this item's model object and read its current
        // isSupport when tapped, not the value seen at bind time.
        final RecommendModel model = mData.get(position);
        holder.video.loadCoverImage(model.coverUrl, R.mipmap.icon_load);
        //设置不显示播放按钮
        holder.video.getStartButton().setVisibility(View.GONE);
        // Every row's close button ends the whole activity, not just this item.
        holder.ivClose.setOnClickListener(view -> context.finish());
        //喜欢图标
        if ("0".equals(model.isSupport)) {
            holder.ivLike.setImageResource(R.mipmap.icon_like_false);
        } else {
            holder.ivLike.setImageResource(R.mipmap.icon_like_true);
        }
        // A logged-in tap chooses doLike or cancelLike from model.isSupport at tap time, which the
        // success callbacks keep in step with the icon; otherwise LoginActivity opens with tag 0.
        holder.ivLike.setOnClickListener(view -> {
            if (Constants.isLogin()) {
                if ("0".equals(model.isSupport)) {
                    doLike(model, holder);
                } else {
                    cancelLike(model, holder);
                }
            } else {
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("tag", 0);
                context.startActivity(intent);
            }

        });
        //评论弹框
        holder.ivComment.setOnClickListener(view -> onCommentDialogListener.onCommentDialogListener(position));
        //喜欢个数
        holder.tvLikeNum.setText(model.playSupportTimes);
        holder.tvNameGood.setText(model.playTitle);
        holder.tvDescriptionGood.setText(model.playDecription);
        //头像
        Picasso.with(context)
                .load(model.userInfo.avatorUrl)
                .placeholder(R.mipmap.icon_header_load)
                .error(R.mipmap.icon_header_load)
                .into(holder.ivHeader);
        // A fresh goods adapter is made on every bind, wrapping this item's goodsList directly.
        RecommendGoodsAdapter adapter = new RecommendGoodsAdapter(model.goodsList);
        //单行水平商品列表
        holder.rvGoods.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        holder.rvGoods.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (Constants.canClick()) {
                    //商品跳转
                    Intent intent = new Intent(context, GoodDetailActivity.class);
                    // Here position is the tapped card's index in goodsList, shadowing the outer
                    // item position; both spec ids are sent empty.
                    intent.putExtra("goodId", model.goodsList.get(position).goodsId);
                    intent.putExtra("tag", "0");
                    intent.putExtra("skuId1", ""); //规格id1
                    intent.putExtra("skuId2", ""); //规格id2
                    context.startActivity(intent);
                }
            }
        });
        // The close icon registered as a child click in RecommendGoodsAdapter hides the whole
        // goods row with the exit animation; cancelling showGoods first stops a pending delayed
        // show from bringing it back.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, goodsPosition) -> {
            switch (view.getId()) {
                case R.id.iv_close:
                    holder.rvGoods.removeCallbacks(holder.showGoods);
                    holder.rvGoods.setVisibility(View.GONE);
                    holder.rvGoods.setAnimation(AnimationUtils.loadAnimation(context,
                            R.anim.dialog_exit));
                    break;
            }
        });
        //判断是否有商品 有商品延迟2秒显示
        holder.rvGoods.removeCallbacks(holder.showGoods);
        if (model.goodsList == null || model.goodsList.size() <= 0) {
            holder.rvGoods.setVisibility(View.GONE);
        } else {
            // The Runnable is stored in holder.showGoods so the close handler and the next bind
            // can cancel it; it runs 2000 ms after binding.
            holder.rvGoods.postDelayed(holder.showGoods = () -> {
                //动态显示
                holder.rvGoods.setVisibility(View.VISIBLE);
                holder.rvGoods.setAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.dialog_enter));
            }, 2000);
            //商品只有一条时不留边距，多条时两侧留边距
            if (model.goodsList.size() == 1) {
                holder.rvGoods.setPadding(0, 0, 0, 0);
                holder.rvGoods.setClipToPadding(true);
            } else {
                // Thirty pixels of side padding with clipToPadding false let the cards keep
                // drawing inside the padding area while the row scrolls.
                holder.rvGoods.setPadding(30, 0, 30, 0);
                holder.rvGoods.setClipToPadding(false);
            }
        }
        holder.ivHeader.setOnClickListener(view -> {
            if (Constants.canClick()) {
                Intent intent = new Intent(context, PersonActivity.class);
                // The user id is read from mData at click time using the bound position.
                intent.putExtra("id", mData.get(position).userInfo.userId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's views; showGoods stays null until the first bind of an item with goods.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private SampleVideo video;//视频
        private ImageView ivClose;//关闭
        ImageView ivLike;//喜欢
        private ImageView ivCollect;//收藏
        private ImageView ivComment;//评论
        private RoundedImageView ivHeader;
        TextView tvLikeNum;
        private TextView tvNameGood;
        private TextView tvDescriptionGood;
        private RecyclerView rvGoods;
        private Runnable showGoods;//待显示商品行

        public Holder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.sample_video);
            ivClose = itemView.findViewById(R.id.iv_close);
            ivLike = itemView.findViewById(R.id.iv_like);
            ivCollect = itemView.findViewById(R.id.iv_collect);
            ivComment = itemView.findViewById(R.id.iv_comment);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            tvNameGood = itemView.findViewById(R.id.tv_name_good);
            tvDescriptionGood = itemView.findViewById(R.id.tv_description_good);
            rvGoods = itemView.findViewById(R.id.rv_goods);
        }
    }

    /**
     * Sends an add-like request with the stored token, the item's playId and the user id; on
     * success isSupport becomes "1" and the count string goes up by one, e.g. "12" to "13". A
     * failure leaves the model and icon unchanged.
     */
    private void doLike(RecommendModel model, Holder holder) {
        service = ApiClientFactory.Build(context, Service.class, dialogUtil);
        LikeRequestModel requestModel = new LikeRequestModel("api_xiangmu", SharePreferenceManager.getToken(), model.playId, SharePreferenceManager.getUserId());
        service.addLike(requestModel).enqueue(new ApiCallback<BaseResponse>(context, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse res) {
                //更新喜欢状态
                model.isSupport = "1";
                holder.ivLike.setImageResource(R.mipmap.icon_like_true);
                model.playSupportTimes = String.valueOf(Integer.parseInt(model.playSupportTimes) + 1);
                holder.tvLikeNum.setText(model.playSupportTimes);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Mirror of doLike for the cancel-like endpoint: on success isSupport becomes "0" and the
     * count drops by one, e.g. "13" to "12"; on failure nothing changes.
     */
    private void cancelLike(RecommendModel model, Holder holder) {
        service = ApiClientFactory.Build(context, Service.class, dialogUtil);
        LikeRequestModel requestModel = new LikeRequestModel("api_xiangmu", SharePreferenceManager.getToken(), model.playId, SharePreferenceManager.getUserId());
        service.cancelLike(requestModel).enqueue(new ApiCallback<BaseResponse>(context, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse res) {
                model.isSupport = "0";
                holder.ivLike.setImageResource(R.mipmap.icon_like_false);
                model.playSupportTimes = String.valueOf(Integer.parseInt(model.playSupportTimes) - 1);
                holder.tvLikeNum.setText(model.playSupportTimes);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 评论
     */
    public interface OnCommentDialogListener {
        void onCommentDialogListener(int position);
    }

    /**
     * The listener receives the item position when a row's comment icon is tapped.
     */
    public void setOnCommentDialogListener(OnCommentDialogListener listener) {
        this.onCommentDialogListener = listener;
    }
}
