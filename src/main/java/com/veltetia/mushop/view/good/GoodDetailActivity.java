/*
 * Shows one goods item for the store saved in preferences and lets the user pick a SKU and
 * quantity, add it to the basket or go straight to checkout. The page loads in one of two ways:
 * getGoodDetail by goods id when tag is "0", or getSkuInfo by a pair of spec attribute ids
 * otherwise. Either way the response fills the banner, price, stock, buy buttons and the
 * attribute, comment and detail-image lists. The activity keeps shared state (skuId,
 * skuDetailInfoModel, numDialog, inventoryNum, isDialogShow) that the SKU dialog, the page buttons
 * and the request callbacks all read and write. EventBus SkuEvent and StoreEvent messages reload
 * the SKU or the whole page.
 */
package com.veltetia.mushop.view.good;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.RefreshBasketEvent;
import com.veltetia.mushop.event.SkuEvent;
import com.veltetia.mushop.event.StoreEvent;
import com.veltetia.mushop.model.common.GoodDetailInfoModel;
import com.veltetia.mushop.model.common.PayOrderModel;
import com.veltetia.mushop.model.common.SkuInfoModel;
import com.veltetia.mushop.model.request.AddBasketRequestModel;
import com.veltetia.mushop.model.request.ReceiveCouponRequestModel;
import com.veltetia.mushop.model.response.BasketResponseModel;
import com.veltetia.mushop.model.response.CouponCenterResponseModel;
import com.veltetia.mushop.model.response.SkuDetailInfoModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.RoundTransform;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.BigImageViewActivity;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.adapter.CouponCenterAdapter;
import com.veltetia.mushop.view.adapter.good.AttributeAdapter;
import com.veltetia.mushop.view.adapter.good.CommentAdapter;
import com.veltetia.mushop.view.adapter.good.ImageDetailAdapter;
import com.veltetia.mushop.view.adapter.good.SkuDialogAdapter;
import com.veltetia.mushop.view.login.LoginActivity;
import com.veltetia.mushop.view.shopping.StoreListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Relies on inherited members it does not declare (getService, dialogUtil, setStatusBar). It must
 * stay registered on EventBus so that its two main-thread onEvent subscribers receive spec and
 * store changes.
 */
public class GoodDetailActivity extends BaseActivity {


    @BindView(R.id.banner)
    Banner banner;
    /**
     * Shown in place of btnBuy and btnAddBasket whenever the goods or the chosen SKU cannot be
     * bought. Each load sets these three together.
     */
    @BindView(R.id.btn_no_good)
    Button btnNoGood;
    @BindView(R.id.tv_name_good)
    TextView tvNameGood;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_num_comment)
    TextView tvNumComment;
    @BindView(R.id.tv_num_inventory)
    TextView tvNumInventory;
    /**
     * Label over the page that shows the delisted or out-of-stock text. It is hidden only when the
     * chosen SKU is listed and has stock.
     */
    @BindView(R.id.tv_no_good)
    TextView tvNoGood;
    @BindView(R.id.tv_specification)
    TextView tvSpecification;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    @BindView(R.id.tv_type_fetch)
    TextView tvTypeFetch;
    @BindView(R.id.rv_attribute)
    RecyclerView rvAttribute;
    @BindView(R.id.rv_detail)
    RecyclerView rvDetail;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.btn_add_basket)
    Button btnAddBasket;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.tv_all_comment)
    TextView tvAllComment;

    /**
     * Reused across loads. Each success path clears it and refills it from coverImgArr before
     * banner.start, so images from an earlier goods or store do not stay.
     */
    private List<String> bannerList = new ArrayList<>();

    /**
     * tag "0" means the intent carried only goodId; any other value means it also carried skuId1
     * and skuId2. skuId is the SKU that the basket and buy actions send, and each getGoodDetail or
     * getSkuInfo success overwrites it. goodStatus holds the goods' listing status, which setData
     * compares with "2".
     */
    private String tag, goodId, skuId, skuId1, skuId2, goodStatus;
    /**
     * "0" marks goods with several specifications: the page's add and buy buttons then open the
     * SKU dialog. Any other value makes them act on skuId directly.
     */
    private String isSingle;

    /**
     * Only getGoodDetail sets this. It becomes goodsInfo of the order line when a single-spec item
     * is bought from the page with tag "0".
     */
    private GoodDetailInfoModel infoModel;
    /**
     * The SKU picked in getGoodDetail. Its price, stock and spec text are what the page shows in
     * that path.
     */
    private SkuInfoModel skuModel;

    /**
     * Parsed from the JSON store string in preferences and parsed again on each StoreEvent. Its id
     * scopes every goods, SKU and basket request made here.
     */
    private StoreListResponseModel storeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        // Binding must come right after setContentView and before any bound view is touched below.
        ButterKnife.bind(this);
        setStatusBar(true, 0, true);
        // The isRegistered check keeps a second register call from being made for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen height is kept so that showDiscountDialog can size its window to two thirds
        // of it.
        height = dm.heightPixels;
        storeModel = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        tag = getIntent().getStringExtra("tag");
        goodId = getIntent().getStringExtra("goodId");
        // The entry path decides which request paints the page. needDialog true on getSkuInfo is
        // what makes its result repaint the page rather than only store the SKU, because
        // isDialogShow is still false at this point.
        if ("0".equals(tag)) {
            getGoodDetail(storeModel.id);
        } else {
            skuId1 = getIntent().getStringExtra("skuId1");
            skuId2 = getIntent().getStringExtra("skuId2");
            getSkuInfo(true, skuId1, skuId2);
        }
        tvStore.setText(storeModel.title);
    }

    /**
     * 不带SkuId
     */
    private void getGoodDetail(String storeId) {
        Call<BaseResponse<GoodDetailInfoModel>> call = getService(true).getGoodDetail("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), goodId, storeId);
        call.enqueue(new ApiCallback<BaseResponse<GoodDetailInfoModel>>(this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<GoodDetailInfoModel> response) {
                infoModel = response.data;
                isSingle = response.data.isSingleSpecification;
                tvNameGood.setText(response.data.goodsName);
                tvNumComment.setText("(" + response.data.evaluateArr.total + ")");
                //判断是否有多规格
                skuModel = response.data.skuListArr.get(0);
                skuId = skuModel.skuId;
                goodStatus = response.data.goodsStatus;
                // Only goodsStatus "1" counts as listed. Every other value takes the delisted
                // branch at the end, whatever the SKU says.
                if ("1".equals(response.data.goodsStatus)) {
                    //商品上架
                    for (int i = 0; i < response.data.skuListArr.size(); i++) {
                        if ("1".equals(response.data.skuListArr.get(i).skuStatus) && response.data.skuListArr.get(i).kucunjiage.available_num > 0) {
                            skuModel = response.data.skuListArr.get(i);
                            break;
                        }
                    }
                    if ("2".equals(skuModel.skuStatus)) {
                        //商品下架
                        tvNoGood.setVisibility(View.VISIBLE);
                        tvNoGood.setText("已下架");
                        tvTypeFetch.setText("暂不配送,到店自提");
                        btnNoGood.setVisibility(View.VISIBLE);
                        btnNoGood.setText("已下架");
                        btnBuy.setVisibility(View.GONE);
                        btnAddBasket.setVisibility(View.GONE);
                    } else {
                        //商品正常
                        if (skuModel.kucunjiage.available_num == 0) {
                            tvNoGood.setVisibility(View.VISIBLE);
                            tvNoGood.setText("暂无货");
                            tvTypeFetch.setText("暂无货");
                            btnNoGood.setVisibility(View.VISIBLE);
                            btnNoGood.setText("暂无货");
                            btnBuy.setVisibility(View.GONE);
                            btnAddBasket.setVisibility(View.GONE);
                        } else {
                            tvNoGood.setVisibility(View.GONE);
                            tvTypeFetch.setText("暂不配送,到店自提");
                            btnNoGood.setVisibility(View.GONE);
                            btnBuy.setVisibility(View.VISIBLE);
                            btnAddBasket.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    //商品下架
                    tvNoGood.setVisibility(View.VISIBLE);
                    tvNoGood.setText("已下架");
                    btnAddBasket.setVisibility(View.GONE);
                    btnBuy.setVisibility(View.GONE);
                    btnNoGood.setVisibility(View.VISIBLE);
                    btnNoGood.setText("已下架");
                }
                // Price, stock and spec text come from the chosen skuModel, not from the goods as
                // a whole.
                tvPrice.setText(skuModel.kucunjiage.price);
                tvUnit.setText("/" + response.data.unitMeasurement);
                tvNumInventory.setText("库存:" + skuModel.kucunjiage.available_num);
                tvSpecification.setText(skuModel.goodsSpecifications);

                bannerList.clear();
                for (int i = 0; i < response.data.coverImgArr.size(); i++) {
                    bannerList.add(response.data.coverImgArr.get(i).img_url);
                }
                //banner图
                banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(bannerList);
                banner.isAutoPlay(true);
                banner.setDelayTime(3000);
                banner.setIndicatorGravity(BannerConfig.RIGHT);
                banner.start();
                //规格
                if (response.data.parameterArr == null || response.data.parameterArr.size() == 0) {
                    rvAttribute.setVisibility(View.GONE);
                } else {
                    rvAttribute.setVisibility(View.VISIBLE);
                    AttributeAdapter adapter = new AttributeAdapter(response.data.parameterArr);
                    rvAttribute.setLayoutManager(new LinearLayoutManager(GoodDetailActivity.this));
                    rvAttribute.setAdapter(adapter);
                }
                //评论
                CommentAdapter commentAdapter = new CommentAdapter(GoodDetailActivity.this, response.data.evaluateArr.data, false);
                rvComment.setLayoutManager(new LinearLayoutManager(GoodDetailActivity.this));
                rvComment.setAdapter(commentAdapter);
                // The link to the full comment list appears only when there are more than two
                // comments: a total of 2 hides it, a total of 3 shows it.
                if (response.data.evaluateArr.total <= 2) {
                    tvAllComment.setVisibility(View.GONE);
                } else {
                    tvAllComment.setVisibility(View.VISIBLE);
                }
                //商品图文详情
                ImageDetailAdapter detailAdapter = new ImageDetailAdapter(response.data.detailsImgArr);
                // Tapping a detail image opens BigImageViewActivity with that image's URL, read by
                // the same position from detailsImgArr.
                detailAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(GoodDetailActivity.this, BigImageViewActivity.class).putExtra("imageUrl", response.data.detailsImgArr.get(position).img_url)));
                rvDetail.setLayoutManager(new LinearLayoutManager(GoodDetailActivity.this));
                rvDetail.setAdapter(detailAdapter);
                // Turning off nested scrolling for this RecyclerView leaves scroll handling to the
                // views around it.
                rvDetail.setHasFixedSize(true);
                rvDetail.setNestedScrollingEnabled(false);

                // Picks the default spec pair: the first attribute of the first spec and, when
                // there are two or more specs, the first attribute of the second. With exactly one
                // spec, skuId2 keeps whatever it held before. Each listed spec needs at least one
                // attribute.
                if (response.data.specificationsArr != null) {
                    if (response.data.specificationsArr.size() == 1) {
                        skuId1 = response.data.specificationsArr.get(0).specifications_attribute.get(0).attribute_id;
                    } else if (response.data.specificationsArr.size() > 1) {
                        skuId1 = response.data.specificationsArr.get(0).specifications_attribute.get(0).attribute_id;
                        skuId2 = response.data.specificationsArr.get(1).specifications_attribute.get(0).attribute_id;
                    }
                }
                // The prefetch is quiet (needDialog false). It only fills skuDetailInfoModel and
                // skuId, which showSkuDialog and setData then read.
                if ("0".equals(response.data.isSingleSpecification))
                    getSkuInfo(false, skuId1, skuId2);
            }

            // On failure nothing is reset, so the page keeps whatever it showed before.
            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // addBasket sends numDialog as the quantity. Resetting it here means a page-level add for
        // single-spec goods sends 1, and a reopened dialog starts at 1 after the user returns to
        // this screen.
        numDialog = 1;
    }

    /**
     * Routes taps on the page's views by view id. Buying, the basket and discounts go through the
     * login check first; users who are not logged in go to LoginActivity with tag 0.
     */
    public void onViewClicked(View view) {
        // Clicks are handled only when Constants.canClick() returns true.
        if (Constants.canClick()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.layout_specification:
                    // Only multi-spec goods open the SKU dialog from the spec row. For single-spec
                    // goods the row does nothing.
                    if ("0".equals(isSingle))
                        showSkuDialog();
                    break;
                case R.id.btn_add_basket:
                    if (Constants.isLogin()) {
                        // Multi-spec goods must go through the dialog to pick a SKU and quantity.
                        // Single-spec goods add numDialog units of skuId at once.
                        if ("0".equals(isSingle)) {
                            showSkuDialog();
                        } else {
                            addBasket();
                        }
                    } else {
                        Intent intent = new Intent(GoodDetailActivity.this, LoginActivity.class);
                        intent.putExtra("tag", 0);
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_buy:
                    if (Constants.isLogin()) {
                        if ("0".equals(isSingle)) {
                            showSkuDialog();
                        } else {
                            // Buying single-spec goods from the page orders a quantity of 1. The
                            // SKU is wrapped in a BasketResponseModel with num 1 and added to
                            // model.list.
                            PayOrderModel model = new PayOrderModel();
                            model.num = 1;
                            model.sku_id = skuId;
                            BasketResponseModel basketModel = new BasketResponseModel();
                            SkuDetailInfoModel orderSkuModel = new SkuDetailInfoModel();
                            basketModel.goodsSkuInfo = orderSkuModel;
                            // With tag "0" the only SKU data is the SkuInfoModel from
                            // getGoodDetail, so its fields are copied one by one into a
                            // SkuDetailInfoModel, and goodsInfo comes from infoModel. On the other
                            // path skuDetailInfoModel already carries goodsInfo.
                            if ("0".equals(tag)) {
                                orderSkuModel.kucunjiage = skuModel.kucunjiage;
                                orderSkuModel.article_no = skuModel.article_no;
                                orderSkuModel.code = skuModel.code;
                                orderSkuModel.goodsSpecifications = skuModel.goodsSpecifications;
                                orderSkuModel.specifications1_attribute_id = skuModel.specifications1_attribute_id;
                                orderSkuModel.specifications2_attribute_id = skuModel.specifications2_attribute_id;
                                orderSkuModel.price = skuModel.price;
                                orderSkuModel.skuId = skuModel.skuId;
                                orderSkuModel.skuStatus = skuModel.skuStatus;
                                orderSkuModel.volume = skuModel.volume;
                                orderSkuModel.goodsInfo = infoModel;
                                orderSkuModel.coverUrl = skuModel.coverUrl;
                                basketModel.availableNum = skuModel.kucunjiage.available_num;
                                basketModel.num = 1;
                                basketModel.price = skuModel.price;
                                model.list.add(basketModel);
                            } else {
                                orderSkuModel.kucunjiage = skuDetailInfoModel.kucunjiage;
                                orderSkuModel.article_no = skuDetailInfoModel.article_no;
                                orderSkuModel.code = skuDetailInfoModel.code;
                                orderSkuModel.goodsSpecifications = skuDetailInfoModel.goodsSpecifications;
                                orderSkuModel.specifications1_attribute_id = skuDetailInfoModel.specifications1_attribute_id;
                                orderSkuModel.specifications2_attribute_id = skuDetailInfoModel.specifications2_attribute_id;
                                orderSkuModel.price = skuDetailInfoModel.price;
                                orderSkuModel.skuId = skuDetailInfoModel.skuId;
                                orderSkuModel.skuStatus = skuDetailInfoModel.skuStatus;
                                orderSkuModel.volume = skuDetailInfoModel.volume;
                                orderSkuModel.goodsInfo = skuDetailInfoModel.goodsInfo;
                                orderSkuModel.coverUrl = skuDetailInfoModel.coverUrl;
                                basketModel.availableNum = skuDetailInfoModel.kucunjiage.available_num;
                                basketModel.num = 1;
                                basketModel.price = skuDetailInfoModel.price;
                                model.list.add(basketModel);
                            }
                            Intent intent = new Intent(GoodDetailActivity.this, PayOrderActivity.class);
                            // The whole order travels to PayOrderActivity as one Gson JSON string
                            // under "info", together with tag "1".
                            intent.putExtra("info", new Gson().toJson(model));
                            intent.putExtra("tag", "1");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(GoodDetailActivity.this, LoginActivity.class);
                        intent.putExtra("tag", 0);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_recommend_good:
                    // Opens MainActivity with tag 0 to show recommended goods.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("tag", 0);
                    startActivity(intent);
                    break;
                case R.id.layout_store:
                    // Choosing a store happens in StoreListActivity. Here the change only takes
                    // effect when a StoreEvent arrives and onEvent reloads the page.
                    startActivity(new Intent(GoodDetailActivity.this, StoreListActivity.class));
                    break;
                case R.id.tv_navigation:
                    // The map hand-off is used only when that app package is installed, and it
                    // passes the store's lat, lon and address. Otherwise a toast asks the user to
                    // install the map app.
                    if (Constants.checkApkExist(GoodDetailActivity.this, "com.autonavi.minimap")) {
                        Constants.goToGaode(GoodDetailActivity.this, storeModel.lat, storeModel.lon, storeModel.address);
                    } else {
                        ToastUtils.showShort("请先安装高德地图");
                    }
                    break;
                case R.id.tv_basket_good:
                    if (Constants.isLogin()) {
                        startActivity(new Intent(GoodDetailActivity.this, BasketActivity.class));
                    } else {
                        Intent intent1 = new Intent(GoodDetailActivity.this, LoginActivity.class);
                        intent1.putExtra("tag", 0);
                        startActivity(intent1);
                    }
                    break;
                case R.id.layout_discounts:
                    if (Constants.isLogin()) {
                        // The request starts before the dialog exists. Its response handler writes
                        // to the views and adapter that showDiscountDialog creates in this same
                        // click.
                        getCouponCenterList();
                        showDiscountDialog();
                    } else {
                        Intent intent1 = new Intent(GoodDetailActivity.this, LoginActivity.class);
                        intent1.putExtra("tag", 0);
                        startActivity(intent1);
                    }
                    break;
                case R.id.tv_all_comment:
                    // The full comment list is keyed by goodId, sent as the "id" extra.
                    Intent intent2 = new Intent(GoodDetailActivity.this, CommentListActivity.class);
                    intent2.putExtra("id", goodId);
                    startActivity(intent2);
                    break;
            }
        }
    }

    /**
     * One reference shared by the SKU dialog and the discount dialog. Each show replaces it, so
     * dismiss calls act on the dialog that was opened last.
     */
    private Dialog mDialog;
    /**
     * The most recent getSkuInfo result, null until the first success. showSkuDialog refuses to
     * build the dialog while it is null.
     */
    private SkuDetailInfoModel skuDetailInfoModel;
    private ImageView ivDialog;
    private TextView tvPriceDialog, tvChooseDialog, tvInventoryDialog;
    /**
     * Stays null until the SKU dialog is first built. That is why the getSkuInfo callbacks check
     * it before writing.
     */
    TextView tvNum;
    /**
     * Quantity chosen in the SKU dialog, kept between 1 and inventoryNum by the plus and minus
     * handlers. It goes back to 1 in onResume and on every needDialog getSkuInfo result, success
     * or failure.
     */
    private int numDialog = 1;
    private Button btnAddBasketDialog, btnBuyDialog;
    private RecyclerView rvSkuDialog;
    private int height;
    /**
     * Decides where a needDialog SKU result goes: true refreshes the open dialog through setData,
     * false repaints the page.
     */
    private boolean isDialogShow = false;

    private void showSkuDialog() {
        // The dialog is built from skuDetailInfoModel, so it must have been loaded by getSkuInfo
        // first: until the quiet load has brought it, a tap asks for it again and opens nothing.
        // This refreshes the quantity cap from it.
        if (skuDetailInfoModel == null) {
            getSkuInfo(false, skuId1, skuId2);
            return;
        }
        inventoryNum = skuDetailInfoModel.kucunjiage.available_num;
        // Each call builds a fresh Dialog and view, so the views it finds replace the ones kept
        // from any earlier opening.
        mDialog = new Dialog(GoodDetailActivity.this, R.style.dialog);
        View view = LayoutInflater.from(GoodDetailActivity.this).inflate(R.layout.dialog_choose_sku, null);
        //点击关闭Dialog
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // This dialog hides its confirm button and shows the quantity row. The add and buy buttons
        // get their state and listeners in setData.
        view.findViewById(R.id.btn_sure_dialog).setVisibility(View.GONE);
        view.findViewById(R.id.layout_num).setVisibility(View.VISIBLE);
        ivDialog = view.findViewById(R.id.iv_dialog);
        tvPriceDialog = view.findViewById(R.id.tv_price);
        tvChooseDialog = view.findViewById(R.id.tv_choose);
        tvInventoryDialog = view.findViewById(R.id.tv_inventory);
        tvNum = view.findViewById(R.id.tv_num);
        // numDialog keeps its value between openings, so the dialog shows the last quantity unless
        // a reset happened in between.
        tvNum.setText("" + numDialog);
        view.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count goes up only while it is below the stock cap. With inventoryNum 3 it
                // goes 1, 2, 3 and then shows the limit toast; with inventoryNum 0 the toast shows
                // on the first tap.
                if (numDialog < inventoryNum) {
                    numDialog++;
                    tvNum.setText("" + numDialog);
                } else {
                    ToastUtils.showShort("最多只能购买" + inventoryNum + skuDetailInfoModel.goodsInfo.unitMeasurement + "哦!");
                }
            }
        });
        view.findViewById(R.id.tv_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1; at 1 the minus tap shows a minimum-quantity toast
                // instead.
                if (numDialog != 1) {
                    numDialog--;
                    tvNum.setText("" + numDialog);
                } else {
                    ToastUtils.showShort("最少购买1" + skuDetailInfoModel.goodsInfo.unitMeasurement + "哦!");
                }
            }
        });
        TextView tvName = view.findViewById(R.id.tv_name_store);
        TextView tvDistance = view.findViewById(R.id.tv_distance_store);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        btnAddBasketDialog = view.findViewById(R.id.btn_add_basket_dialog);
        btnBuyDialog = view.findViewById(R.id.btn_buy_dialog);
        rvSkuDialog = view.findViewById(R.id.rv_sku);
        // The spec rows come from the loaded SKU's goodsInfo.specificationsArr, not from the
        // page's goods response.
        SkuDialogAdapter adapter = new SkuDialogAdapter(GoodDetailActivity.this, skuDetailInfoModel.goodsInfo.specificationsArr);
        rvSkuDialog.setLayoutManager(new LinearLayoutManager(GoodDetailActivity.this));
        rvSkuDialog.setAdapter(adapter);

        tvName.setText(storeModel.title);
        // 1000 m and above goes through formatDistance. Below that the raw metres are shown, for
        // example 850 becomes "850m".
        if (storeModel.distance >= 1000) {
            tvDistance.setText("距离:" + Constants.formatDistance("" + storeModel.distance));
        } else {
            tvDistance.setText("距离:" + storeModel.distance + "m");
        }
        tvAddress.setText(storeModel.address);
        // setData writes into ivDialog, tvPriceDialog and the dialog buttons, so it must run after
        // the findViewById calls above have assigned them.
        setData();
        mDialog.setContentView(view);
        // A transparent window background lets the layout's own background shape show.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        // Set right after show, so SKU results that arrive while the dialog is open refresh it
        // instead of the page.
        isDialogShow = true;
        Window dialogWindow = mDialog.getWindow();
        // Pinned to the bottom of the screen at full width, like a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        dialogWindow.setAttributes(lp);
        // On dismiss the page returns to handling SKU results and quietly fetches the skuId1 and
        // skuId2 fields again. A SkuEvent does not change those fields, so this fetch uses the
        // pair from the intent or from getGoodDetail.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShow = false;
                getSkuInfo(false, skuId1, skuId2);
            }
        });
    }

    /**
     * Views of the discount dialog, assigned again each time showDiscountDialog runs.
     */
    private RecyclerView rvDiscount;
    private SmartRefreshLayout srlDiscount;
    private LinearLayout layoutNoData;

    private CouponCenterAdapter centerAdapter;
    /**
     * The coupon list behind centerAdapter. getCouponCenterList clears it or replaces it on every
     * load.
     */
    private List<CouponCenterResponseModel> centerList = new ArrayList<>();

    /**
     * Builds a bottom dialog listing coupons, in which pull-to-refresh calls getCouponCenterList
     * again. The list content comes from that request, not from this method.
     */
    private void showDiscountDialog() {
        mDialog = new Dialog(GoodDetailActivity.this, R.style.dialog);
        View view = LayoutInflater.from(GoodDetailActivity.this).inflate(R.layout.dialog_discount_good, null);
        //点击关闭Dialog
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        layoutNoData = view.findViewById(R.id.layout_no_data);
        rvDiscount = view.findViewById(R.id.rv);
        srlDiscount = view.findViewById(R.id.srl);
        srlDiscount.setRefreshHeader(new ClassicsHeader(this));
        srlDiscount.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getCouponCenterList();
            }
        });
        centerAdapter = new CouponCenterAdapter(centerList);
        rvDiscount.setLayoutManager(new LinearLayoutManager(GoodDetailActivity.this));
        rvDiscount.setAdapter(centerAdapter);
        mDialog.setContentView(view);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
        // Integer arithmetic multiplies before dividing: a height of 1920 gives 3840 / 3 = 1280
        // pixels.
        lp.height = height * 2 / 3;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Fills the open SKU dialog from skuDetailInfoModel and decides whether its two buttons can be
     * used. It needs at least one cover image in goodsInfo.coverImgArr.
     */
    private void setData() {
        // Picasso loads the first cover image with a corner radius of 10 and uses icon_load as
        // both placeholder and error image.
        Picasso.with(GoodDetailActivity.this).load(skuDetailInfoModel.goodsInfo.coverImgArr.get(0).img_url)
                .placeholder(R.mipmap.icon_load)
                .error(R.mipmap.icon_load)
                .transform(new RoundTransform(10))
                .into(ivDialog);
        tvPriceDialog.setText(skuDetailInfoModel.price);
        tvChooseDialog.setText("已选“" + skuDetailInfoModel.goodsSpecifications + "”");
        tvInventoryDialog.setText("库存:" + skuDetailInfoModel.kucunjiage.available_num);
        // Delisted goods (goodStatus "2") grey out both buttons and make them unclickable,
        // whatever the SKU's own state.
        if ("2".equals(goodStatus)) {
            //下架
            btnAddBasketDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_c);
            btnAddBasketDialog.setTextColor(getResources().getColor(R.color.gray_d));
            btnBuyDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_d);
            btnBuyDialog.setClickable(false);
            btnAddBasketDialog.setClickable(false);
        } else {
            // A delisted SKU or one with zero stock gets the same greyed, unclickable buttons as
            // delisted goods.
            if ("2".equals(skuDetailInfoModel.skuStatus) || skuDetailInfoModel.kucunjiage.available_num == 0) {
                //无货
                btnAddBasketDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_c);
                btnAddBasketDialog.setTextColor(getResources().getColor(R.color.gray_d));
                btnBuyDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_d);
                btnBuyDialog.setClickable(false);
                btnAddBasketDialog.setClickable(false);
            } else {
                btnAddBasketDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_a);
                btnAddBasketDialog.setTextColor(getResources().getColor(R.color.txt_start));
                btnBuyDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_b);
                btnBuyDialog.setClickable(true);
                btnAddBasketDialog.setClickable(true);
                //添加到购物车
                btnAddBasketDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constants.isLogin()) {
                            addBasket();
                            mDialog.dismiss();
                        } else {
                            Intent intent = new Intent(GoodDetailActivity.this, LoginActivity.class);
                            intent.putExtra("tag", 0);
                            startActivity(intent);
                        }
                    }
                });
                //直接购买
                btnBuyDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constants.isLogin()) {
                            // The order is built straight from skuDetailInfoModel with the chosen
                            // quantity. sku_id comes from skuId, which every getSkuInfo success
                            // sets to skuDetailInfoModel.skuId.
                            PayOrderModel model = new PayOrderModel();
                            model.num = numDialog;
                            model.sku_id = skuId;
                            BasketResponseModel basketModel = new BasketResponseModel();
                            basketModel.goodsSkuInfo = skuDetailInfoModel;
                            basketModel.availableNum = skuDetailInfoModel.kucunjiage.available_num;
                            basketModel.num = numDialog;
                            basketModel.price = skuDetailInfoModel.price;
                            model.list.add(basketModel);
                            Intent intent = new Intent(GoodDetailActivity.this, PayOrderActivity.class);
                            intent.putExtra("info", new Gson().toJson(model));
                            intent.putExtra("tag", "1");
                            startActivity(intent);
                            mDialog.dismiss();
                        } else {
                            Intent intent = new Intent(GoodDetailActivity.this, LoginActivity.class);
                            intent.putExtra("tag", 0);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

    }

    /**
     * 选择规格后重新获取sku信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkuEvent event) {
        // A spec chosen in the dialog arrives here with its attribute pair. needDialog true resets
        // the quantity to 1 and, while the dialog is open, sends the result to setData.
        getSkuInfo(true, event.getSkuId1(), event.getSkuId2());
    }

    /**
     * Upper limit for numDialog. showSkuDialog and every needDialog success take it from the
     * loaded SKU's available stock.
     */
    private int inventoryNum;

    /**
     * 带SkuId
     */
    private void getSkuInfo(boolean needDialog, String sku1, String sku2) {
        Call<BaseResponse<SkuDetailInfoModel>> call = getService(needDialog).getSkuInfo("api_xiangmu",
                SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(),
                goodId,
                storeModel.id,
                sku1,
                sku2);
        if (needDialog) {
            call.enqueue(new ApiCallback<BaseResponse<SkuDetailInfoModel>>(this, null, dialogUtil) {
                @Override
                public void onSuccess(BaseResponse<SkuDetailInfoModel> response) {
                    // A new SKU may have less stock than the old quantity, so the count goes back
                    // to 1 before the new cap is set.
                    numDialog = 1;
                    if (tvNum != null) {
                        tvNum.setText("1");
                    }
                    skuDetailInfoModel = response.data;
                    skuId = skuDetailInfoModel.skuId;
                    inventoryNum = skuDetailInfoModel.kucunjiage.available_num;
                    if (isDialogShow) {
                        setData();
                    } else {
                        // The dialog is closed, so the whole page is repainted from goodsInfo. The
                        // steps match getGoodDetail, except that the displayed SKU is found by id.
                        isSingle = response.data.goodsInfo.isSingleSpecification;
                        tvNameGood.setText(response.data.goodsInfo.goodsName);
                        tvNumComment.setText("(" + response.data.goodsInfo.evaluateArr.total + ")");
                        //判断是否有多规格
                        // The page shows the SKU that was asked for, the one response.data holds.
                        SkuInfoModel currentSku = response.data.goodsInfo.skuListArr.get(0);
                        for (int i = 0; i < response.data.goodsInfo.skuListArr.size(); i++) {
                            if (skuId.equals(response.data.goodsInfo.skuListArr.get(i).skuId)) {
                                currentSku = response.data.goodsInfo.skuListArr.get(i);
                                break;
                            }
                        }
                        goodStatus = response.data.goodsInfo.goodsStatus;
                        if ("1".equals(response.data.goodsInfo.goodsStatus)) {
                            //商品上架
                            if ("2".equals(currentSku.skuStatus)) {
                                //商品下架
                                tvNoGood.setVisibility(View.VISIBLE);
                                tvNoGood.setText("已下架");
                                tvTypeFetch.setText("暂不配送,到店自提");
                                btnNoGood.setVisibility(View.VISIBLE);
                                btnNoGood.setText("已下架");
                                btnBuy.setVisibility(View.GONE);
                                btnAddBasket.setVisibility(View.GONE);
                            } else {
                                //商品正常
                                if (currentSku.kucunjiage.available_num == 0) {
                                    tvNoGood.setVisibility(View.VISIBLE);
                                    tvNoGood.setText("暂无货");
                                    tvTypeFetch.setText("暂无货");
                                    btnNoGood.setVisibility(View.VISIBLE);
                                    btnNoGood.setText("暂无货");
                                    btnBuy.setVisibility(View.GONE);
                                    btnAddBasket.setVisibility(View.GONE);
                                } else {
                                    tvNoGood.setVisibility(View.GONE);
                                    tvTypeFetch.setText("暂不配送,到店自提");
                                    btnNoGood.setVisibility(View.GONE);
                                    btnBuy.setVisibility(View.VISIBLE);
                                    btnAddBasket.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            //商品下架
                            tvNoGood.setVisibility(View.VISIBLE);
                            tvNoGood.setText("已下架");
                            btnAddBasket.setVisibility(View.GONE);
                            btnBuy.setVisibility(View.GONE);
                            btnNoGood.setVisibility(View.VISIBLE);
                            btnNoGood.setText("已下架");
                        }
                        tvPrice.setText(currentSku.kucunjiage.price);
                        tvUnit.setText("/" + response.data.goodsInfo.unitMeasurement);
                        tvNumInventory.setText("库存:" + currentSku.kucunjiage.available_num);
                        tvSpecification.setText(currentSku.goodsSpecifications);

                        bannerList.clear();
                        for (int i = 0; i < response.data.goodsInfo.coverImgArr.size(); i++) {
                            bannerList.add(response.data.goodsInfo.coverImgArr.get(i).img_url);
                        }
                        //banner图
                        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(bannerList);
                        banner.isAutoPlay(true);
                        banner.setDelayTime(3000);
                        banner.setIndicatorGravity(BannerConfig.RIGHT);
                        banner.start();
                        //规格
                        if (response.data.goodsInfo.parameterArr == null || response.data.goodsInfo.parameterArr.size() == 0) {
                            rvAttribute.setVisibility(View.GONE);
                        } else {
                            rvAttribute.setVisibility(View.VISIBLE);
                            AttributeAdapter adapter = new AttributeAdapter(response.data.goodsInfo.parameterArr);
                            rvAttribute.setLayoutManager(new LinearLayoutManager(GoodDetailActivity.this));
                            rvAttribute.setAdapter(adapter);
                        }
                        //评论
                        CommentAdapter commentAdapter = new CommentAdapter(GoodDetailActivity.this, response.data.goodsInfo.evaluateArr.data, false);
                        rvComment.setLayoutManager(new LinearLayoutManager(GoodDetailActivity.this));
                        rvComment.setAdapter(commentAdapter);
                        if (response.data.goodsInfo.evaluateArr.total <= 2) {
                            tvAllComment.setVisibility(View.GONE);
                        } else {
                            tvAllComment.setVisibility(View.VISIBLE);
                        }
                        //商品图文详情
                        ImageDetailAdapter detailAdapter = new ImageDetailAdapter(response.data.goodsInfo.detailsImgArr);
                        detailAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(GoodDetailActivity.this, BigImageViewActivity.class).putExtra("imageUrl", response.data.goodsInfo.detailsImgArr.get(position).img_url)));
                        rvDetail.setLayoutManager(new LinearLayoutManager(GoodDetailActivity.this));
                        rvDetail.setAdapter(detailAdapter);
                        rvDetail.setHasFixedSize(true);
                        rvDetail.setNestedScrollingEnabled(false);
                    }
                }

                @Override
                public void onFail() {
                    // On failure the quantity still goes back to 1, so the dialog's count matches
                    // numDialog.
                    numDialog = 1;
                    if (tvNum != null) {
                        tvNum.setText("1");
                    }
                }
            });
        } else {
            // The quiet path passes no dialogUtil and writes no view. It is used for the prefetch
            // in getGoodDetail, for taps made before the SKU data is loaded, and after the dialog
            // is dismissed.
            call.enqueue(new ApiCallback<BaseResponse<SkuDetailInfoModel>>(this, null, null) {
                @Override
                public void onSuccess(BaseResponse<SkuDetailInfoModel> response) {
                    skuDetailInfoModel = response.data;
                    skuId = skuDetailInfoModel.skuId;
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    /**
     * Image loader the banner calls for each entry in bannerList. It loads the path with Glide,
     * showing icon_load while loading and on error.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_load)
                    .error(R.mipmap.icon_load);
            Glide.with(GoodDetailActivity.this).load(path).apply(options).into(imageView);
        }
    }

    /**
     * Fetches the coupon list for the discount dialog. srlDiscount is handed to ApiCallback as it
     * stands when this call is made.
     */
    private void getCouponCenterList() {
        getService(false).getCouponCenter("api_xiangmu",
                SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(),
                "").enqueue(new ApiCallback<BaseResponse<List<CouponCenterResponseModel>>>(GoodDetailActivity.this, srlDiscount, null) {
            @Override
            public void onSuccess(BaseResponse<List<CouponCenterResponseModel>> response) {
                // An empty or null list shows the no-data layout and hides the RecyclerView.
                if (response.data == null || response.data.size() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    rvDiscount.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    rvDiscount.setVisibility(View.VISIBLE);
                }
                centerList.clear();
                // With null data the cleared list stays in place.
                if (response.data != null)
                    centerList = response.data;
                centerAdapter.setNewData(centerList);
                // The listener is set again on every load and reads coupons from this response by
                // position. Only a tap on tv_state_get for a coupon whose isReceive is "0" claims
                // it.
                centerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.tv_state_get:
                                if ("0".equals(response.data.get(position).isReceive)) {
                                    receiveCoupon(response.data.get(position).id);
                                }
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Claims one coupon by id. On success it reloads the coupon list so that the claimed state is
     * shown.
     */
    private void receiveCoupon(String id) {
        getService(true).receiveCoupon(new ReceiveCouponRequestModel("api_xiangmu",
                SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(),
                id,
                "1")).enqueue(new ApiCallback<BaseResponse>(GoodDetailActivity.this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showShort("领取成功");
                getCouponCenterList();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Adds numDialog units of skuId to the basket for the current store. On success it posts
     * RefreshBasketEvent so that other EventBus subscribers can update the basket.
     */
    private void addBasket() {
        getService(true).addBasket(new AddBasketRequestModel("api_xiangmu",
                SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(),
                goodId,
                skuId,
                numDialog,
                storeModel.id)).enqueue(new ApiCallback<BaseResponse>(GoodDetailActivity.this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.showShort("添加成功");
                EventBus.getDefault().post(new RefreshBasketEvent());
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StoreEvent event) {
        // Stock and price depend on the store id, so the store is read again from preferences and
        // the page reloads by the same path that onCreate chose from tag.
        storeModel = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        tvStore.setText(storeModel.title);
        if ("0".equals(tag)) {
            getGoodDetail(storeModel.id);
        } else {
            getSkuInfo(true, skuId1, skuId2);
        }
    }
}
