/*
 * Shows the user's shopping basket for the store saved in preferences. The user can select rows,
 * change quantities, switch a row's spec, delete rows or go to checkout. The selection is kept in
 * two places that the code keeps in step: the isSelect flag on each row of mData, and the list of
 * basket IDs saved through SharePreferenceManager, which survives reloads. selectPrice holds the
 * running total of the selected rows; it changes by small amounts on each tap or step and is shown
 * rounded to cents. Each successful delete or spec change ends in getBasketList, which rebuilds
 * the selection from the saved IDs. EventBus events reload the store or the list, or fetch a new
 * SKU for the open spec dialog.
 */
package com.veltetia.mushop.view.basket;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.RefreshBasketEvent;
import com.veltetia.mushop.event.SkuEvent;
import com.veltetia.mushop.event.StoreEvent;
import com.veltetia.mushop.model.common.PayOrderModel;
import com.veltetia.mushop.model.request.ChangeNumRequestModel;
import com.veltetia.mushop.model.request.ChangeSkuRequestModel;
import com.veltetia.mushop.model.request.DeleteBasketRequestModel;
import com.veltetia.mushop.model.response.BasketResponseModel;
import com.veltetia.mushop.model.response.SkuDetailInfoModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.RoundTransform;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.BasketAdapter;
import com.veltetia.mushop.view.adapter.good.SkuDialogAdapter;
import com.veltetia.mushop.view.good.PayOrderActivity;
import com.veltetia.mushop.view.login.LoginActivity;
import com.veltetia.mushop.view.shopping.ScanCodeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车
 */
public class BasketFragment extends BaseFragment {
    @BindView(R.id.rv_basket)
    RecyclerView rvBasket;
    @BindView(R.id.iv_editor)
    ImageView ivEditor;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_accomplish)
    TextView tvAccomplish;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.tv_all_price)
    TextView tvAllPrice;
    @BindView(R.id.layout_total)
    LinearLayout layoutTotal;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound views above
     * can be used only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Built only on a successful load while isFirst is true; later loads pass it the new rows
     * through setData. The select-all click calls notifyDataSetChanged on it, so a load must have
     * succeeded first.
     */
    private BasketAdapter adapter;
    /**
     * Stays true until a load succeeds. It gates the loads started from onCreateView and
     * setUserVisibleHint, and it decides whether getBasketList builds a new adapter. A StoreEvent
     * sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * Mirrors cbAll: checkSelect or the select-all click sets it to true only when every row in
     * mData is selected.
     */
    private boolean isAll;
    /**
     * The editor icon and the finish text switch this mode, and an empty load resets it to 1;
     * tv_pay reads it to choose between deleting and checkout.
     */
    private int delete = 1;//0为删除,1为下单
    /**
     * Rows from the last successful load; getBasketList assigns the response list itself to this
     * field.
     */
    private List<BasketResponseModel> mData = new ArrayList<>();
    /**
     * Reset to 0.0 on each load, select-all and delete, then changed in place. For example, two
     * selected rows at 12.50 × 2 and 3.00 × 1 give 28.0.
     */
    private Double selectPrice = 0.0;
    /**
     * Parsed from the store JSON in preferences. Its id scopes the basket and SKU requests, and
     * its title, distance and address fill the spec dialog.
     */
    private StoreListResponseModel storeModel;

    //规格dialog
    private Dialog mDialog;
    /**
     * Views of the spec dialog, looked up again each time showSkuDialog inflates a new layout;
     * setData writes into them, so it can only run after showSkuDialog.
     */
    private RecyclerView rvSkuDialog;
    private ImageView ivDialog;
    private TextView tvPriceDialog;
    private TextView tvChooseDialog;
    private TextView tvInventoryDialog;
    private Button btnSureDialog;
    /**
     * IDs of the row whose dialog is open: showSkuDialog sets all three, getSkuInfo replaces skuId
     * with the newly picked SKU, and changeSku sends them.
     */
    private String skuId;
    private String basketId;
    private String goodId;
    /**
     * Starts true, so onCreateView loads even if setUserVisibleHint has not been called yet.
     */
    private boolean isVisible = true;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_basket, viewGroup, false);
        // Views are bound first, because the listeners and checks below touch srl, cbAll and other
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered check keeps a re-created view from registering the same fragment twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        // Pull to refresh reloads the whole list from the server.
        srl.setOnRefreshListener(layout -> getBasketList());
        // Select-all toggles on isAll rather than on the box's own checked state, so each branch
        // sets cbAll by hand.
        cbAll.setOnClickListener(view1 -> {
            // Clearing empties the saved ID list and every row flag, and the total drops to 0.0.
            if (isAll) {
                List<String> savedIds = SharePreferenceManager.getList();
                savedIds.clear();
                SharePreferenceManager.setList(savedIds);
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelect = false;
                    selectPrice = 0.0;
                }
                isAll = false;
                cbAll.setChecked(false);
            } else {
                // Selecting all replaces the saved list with every row ID in mData order and sums
                // the total afresh; rows 5.00 × 2 and 1.50 × 4 give 16.0.
                List<String> list = new ArrayList<>();
                list.clear();
                selectPrice = 0.0;
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelect = true;
                    list.add(mData.get(i).id);
                    // price is a String parsed on each use; a value that Double.parseDouble cannot
                    // read throws NumberFormatException here.
                    selectPrice += Double.parseDouble(mData.get(i).price) * mData.get(i).num;
                }
                SharePreferenceManager.setList(list);
                isAll = true;
                cbAll.setChecked(true);
            }
            // roundToCents and doubleToString only shape the displayed text; selectPrice keeps its
            // full precision.
            tvAllPrice.setText(Constants.doubleToString(Constants.roundToCents(selectPrice)));
            adapter.notifyDataSetChanged();
        });
        Gson gson = new Gson();
        // The store must already be saved in preferences, since getBasketList reads storeModel.id.
        storeModel = gson.fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        // This path loads only the first view while it is visible; later loads come from
        // visibility, pull to refresh, events, deletes or spec changes.
        if (isVisible && isFirst) {
            getBasketList();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the check so that onCreateView and the SkuEvent handler see the current
        // visibility.
        this.isVisible = isVisibleToUser;
        // On the first showing, or after a StoreEvent, the store is read again and the basket is
        // loaded; a basket that has already loaded does not reload on becoming visible.
        if (isVisibleToUser && isFirst) {
            Gson gson = new Gson();
            storeModel = gson.fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
            getBasketList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick({R.id.iv_editor, R.id.iv_scan, R.id.tv_accomplish, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_editor:
                // Enters edit mode: the total is hidden, the finish text appears and tv_pay
                // becomes a delete button.
                layoutRight.setVisibility(View.GONE);
                tvAccomplish.setVisibility(View.VISIBLE);
                layoutTotal.setVisibility(View.GONE);
                tvPay.setText("删除");
                tvPay.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_a);
                tvPay.setTextColor(getResources().getColor(R.color.txt_good_list));
                delete = 0;
                break;
            case R.id.iv_scan:
                // Scanning needs a login and then the camera and storage permissions. If any of
                // those three is missing, all five listed permissions, location included, are
                // requested with request code 1, and the scanner does not open on this tap.
                if (Constants.isLogin()) {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                1);
                    } else {
                        startActivity(new Intent(mActivity, ScanCodeActivity.class));
                    }
                } else {
                    // Without a login, the login screen opens with tag 0.
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("tag", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_accomplish:
                // Leaves edit mode and restores the checkout look of tv_pay.
                layoutRight.setVisibility(View.VISIBLE);
                tvAccomplish.setVisibility(View.GONE);
                layoutTotal.setVisibility(View.VISIBLE);
                tvPay.setText("结算");
                tvPay.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_b);
                tvPay.setTextColor(getResources().getColor(R.color.white));
                delete = 1;
                break;
            case R.id.tv_pay:
                // The selection is read from preferences, not from the row flags.
                List<String> data = SharePreferenceManager.getList();
                if (data == null || data.size() <= 0) {
                    ToastUtils.showShort("您还没有选择商品");

                } else {
                    //删除
                    if (delete == 0) {
                        deleteBasket(data);
                    } else {//结算
                        // Checkout copies the mData rows whose ID is in the saved list, in mData
                        // order; an ID saved twice adds its row twice.
                        PayOrderModel model = new PayOrderModel();
                        for (int i = 0; i < mData.size(); i++) {
                            for (int j = 0; j < data.size(); j++) {
                                if (data.get(j).equals(mData.get(i).id)) {
                                    model.list.add(mData.get(i));
                                }
                            }
                        }
                        // The order goes to PayOrderActivity as JSON under "info", with tag "0".
                        Intent intent = new Intent(mActivity, PayOrderActivity.class);
                        intent.putExtra("info", new Gson().toJson(model));
                        intent.putExtra("tag", "0");
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求购物车列表
     */
    private void getBasketList() {
        // Fetches rows for the current token, user and store; ApiCallback is given srl and
        // dialogUtil, and only onSuccess does any work.
        getService(true).getBasketList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), storeModel.id).enqueue(new ApiCallback<BaseResponse<List<BasketResponseModel>>>(mActivity, srl, dialogUtil) {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(BaseResponse<List<BasketResponseModel>> baseResponse) {
                // Saved IDs may be null before anything has been stored, so an empty list is used
                // in that case.
                List<String> data = SharePreferenceManager.getList();
                if (data == null) {
                    data = new ArrayList<>();
                }
                // An empty basket clears the saved selection, hides the bottom bar and forces
                // checkout mode, so the next load with rows starts outside edit mode.
                if (baseResponse.data == null || baseResponse.data.size() == 0) {
                    data.clear();
                    cbAll.setChecked(false);
                    isAll = false;
                    selectPrice = 0.0;
                    SharePreferenceManager.setList(data);
                    layoutBottom.setVisibility(View.GONE);
                    layoutRight.setVisibility(View.VISIBLE);
                    tvAccomplish.setVisibility(View.GONE);
                    tvPay.setText("结算");
                    tvPay.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_b);
                    tvPay.setTextColor(getResources().getColor(R.color.white));
                    delete = 1;
                } else {
                    // With rows present, the selection is rebuilt from the saved IDs; saved
                    // ["a","x"] with rows a and b marks a and saves ["a"].
                    layoutTotal.setVisibility(View.VISIBLE);
                    layoutBottom.setVisibility(View.VISIBLE);
                    selectPrice = 0.0;
                    List<String> kept = new ArrayList<>();
                    for (int i = 0; i < baseResponse.data.size(); i++) {
                        // Rows are matched against the saved ID list. Each matching row is marked
                        // selected and adds price × num to the total, which was reset to 0.0 just
                        // above. Only the IDs of rows still in the basket stay saved.
                        if (data.contains(baseResponse.data.get(i).id)) {
                            kept.add(baseResponse.data.get(i).id);
                        }
                        for (int j = 0; j < data.size(); j++) {
                            if (data.get(j).equals(baseResponse.data.get(i).id)) {
                                baseResponse.data.get(i).isSelect = true;
                                selectPrice += Double.parseDouble(baseResponse.data.get(i).price) * baseResponse.data.get(i).num;
                            }
                        }
                    }
                    SharePreferenceManager.setList(kept);
                }

                if (baseResponse.data == null || baseResponse.data.size() == 0) {
                    // Switches between the empty placeholder and the list; the editor icon shows
                    // only when there are rows.
                    ivEditor.setVisibility(View.GONE);
                    layoutNoData.setVisibility(View.VISIBLE);
                    rvBasket.setVisibility(View.GONE);
                } else {
                    ivEditor.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                    rvBasket.setVisibility(View.VISIBLE);

                }
                // mData must be replaced before checkSelect, which iterates it.
                mData = baseResponse.data;
                tvAllPrice.setText(Constants.doubleToString(Constants.roundToCents(selectPrice)));
                checkSelect();
                // The first load builds the adapter and layout manager; later loads only swap its
                // data.
                if (isFirst) {
                    adapter = new BasketAdapter(mActivity, baseResponse.data);
                    rvBasket.setLayoutManager(new LinearLayoutManager(mActivity));
                    rvBasket.setAdapter(adapter);
                } else {
                    adapter.setData(baseResponse.data);
                }
                isFirst = false;
                // The listeners are set again on each load, so their lambdas capture the newest
                // response list. isSelect is the row's state before the tap: the row flips, its ID
                // is added to or removed from the saved list, and price × num is added to or taken
                // off the total.
                adapter.setOnCheckChangeListener((pos, isSelect) -> {
                    List<String> savedIds = SharePreferenceManager.getList();
                    baseResponse.data.get(pos).isSelect = !isSelect;
                    if (!isSelect) {
                        if (savedIds == null) {
                            savedIds = new ArrayList<>();
                            savedIds.add(baseResponse.data.get(pos).id);
                        } else {
                            savedIds.add(baseResponse.data.get(pos).id);
                        }
                        // mData is the same list as baseResponse.data after this load, so the
                        // price and count match the row that was tapped.
                        selectPrice += Double.parseDouble(mData.get(pos).price) * mData.get(pos).num;
                    } else {
                        savedIds.remove(baseResponse.data.get(pos).id);
                        selectPrice -= Double.parseDouble(mData.get(pos).price) * mData.get(pos).num;
                    }
                    SharePreferenceManager.setList(savedIds);
                    tvAllPrice.setText(Constants.doubleToString(Constants.roundToCents(selectPrice)));
                    checkSelect();
                });
                adapter.setOnChangeNumListener((pos, num, isAdd) -> {
                    // The new count is sent without waiting for the reply, and the row is updated
                    // and redrawn at once.
                    changeNum(baseResponse.data.get(pos).id, num);
                    baseResponse.data.get(pos).num = num;
                    adapter.notifyItemChanged(pos);
                    List<String> savedIds = SharePreferenceManager.getList();
                    // The total moves by exactly one unit price per callback, and only when the
                    // row's ID is saved; a step from 2 to 3 at 4.50 adds 4.50.
                    for (int i = 0; i < savedIds.size(); i++) {
                        if (savedIds.get(i).equals(baseResponse.data.get(pos).id)) {
                            if (isAdd) {
                                selectPrice += Double.parseDouble(baseResponse.data.get(pos).price);
                            } else {
                                selectPrice -= Double.parseDouble(baseResponse.data.get(pos).price);
                            }
                        }
                    }
                    tvAllPrice.setText(Constants.doubleToString(Constants.roundToCents(selectPrice)));
                });

                adapter.setOnSpecDialogShowListener(new BasketAdapter.OnSpecDialogShowListener() {
                    @Override
                    public void onSpecDialogShowListener(int pos) {
                        // The spec button on a row opens the dialog for that position.
                        showSkuDialog(pos);
                    }
                });
            }
        });
    }

    /**
     * 改变购物车数量
     */
    private void changeNum(String id, int num) {
        // No refresh layout is passed, and both outcomes do nothing; the caller has already
        // changed the local count.
        getService(true).changeNum(new ChangeNumRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), id, num)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {

            }
        });
    }

    /**
     * 删除购物车
     *
     * @param ids 购物车id
     */
    private void deleteBasket(final List<String> ids) {
        // Deletes the given basket IDs. On success the same list is cleared and saved, the total
        // is zeroed and the basket reloads.
        getService(true).deleteBasket(new DeleteBasketRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), ids)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                ids.clear();
                SharePreferenceManager.setList(ids);
                selectPrice = 0.0;
                getBasketList();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 判断是否全选
     */
    private void checkSelect() {
        // isAll ends true only if every row is selected, and the loop stops at the first
        // unselected row. With an empty mData the loop never runs, and isAll keeps its previous
        // value.
        for (int i = 0; i < mData.size(); i++) {
            if (!mData.get(i).isSelect) {
                isAll = false;
                break;
            } else {
                isAll = true;
            }
        }
        if (isAll) {
            cbAll.setChecked(true);
        } else {
            cbAll.setChecked(false);
        }
    }

    /**
     * 显示规格dialog
     */
    private void showSkuDialog(int pos) {
        // Remembers the row's basket, goods and SKU IDs for changeSku, then builds a new dialog on
        // each call. The buy, add-to-basket and quantity parts of the shared layout are hidden,
        // and only the confirm button is shown.
        basketId = mData.get(pos).id;
        goodId = mData.get(pos).goodsSkuInfo.goodsInfo.goodsId;
        skuId = mData.get(pos).goodsSkuInfo.skuId;
        mDialog = new Dialog(mActivity, R.style.dialog);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_choose_sku,
                null);
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(view1 -> mDialog.dismiss());
        view.findViewById(R.id.btn_buy_dialog).setVisibility(View.GONE);
        view.findViewById(R.id.btn_add_basket_dialog).setVisibility(View.GONE);
        view.findViewById(R.id.layout_num).setVisibility(View.GONE);
        ivDialog = view.findViewById(R.id.iv_dialog);
        tvPriceDialog = view.findViewById(R.id.tv_price);
        tvChooseDialog = view.findViewById(R.id.tv_choose);
        tvInventoryDialog = view.findViewById(R.id.tv_inventory);
        btnSureDialog = view.findViewById(R.id.btn_sure_dialog);
        btnSureDialog.setVisibility(View.VISIBLE);
        TextView tvName = view.findViewById(R.id.tv_name_store);
        TextView tvDistance = view.findViewById(R.id.tv_distance_store);
        TextView tvAddress = view.findViewById(R.id.tv_address);
        rvSkuDialog = view.findViewById(R.id.rv_sku);
        // The option list comes from the specification groups of the row's goods.
        SkuDialogAdapter adapter = new SkuDialogAdapter(mActivity, mData.get(pos).goodsSkuInfo.goodsInfo.specificationsArr);
        rvSkuDialog.setLayoutManager(new LinearLayoutManager(mActivity));
        rvSkuDialog.setAdapter(adapter);
        tvName.setText(storeModel.title);
        // Distances of 1000 and over go through formatDistance. Below that the raw value is shown in
        // metres; 850 becomes "距离:850m".
        if (storeModel.distance >= 1000) {
            tvDistance.setText("距离:" + Constants.formatDistance(storeModel.distance + ""));
        } else {
            tvDistance.setText("距离:" + storeModel.distance + "m");
        }
        tvAddress.setText(storeModel.address);
        // Fills the image, price, choice and stock from the row's current SKU before the dialog is
        // shown.
        setData(mData.get(pos).goodsSkuInfo);
        mDialog.setContentView(view);
        // A transparent background, bottom gravity and a MATCH_PARENT width, set after show, make
        // the dialog sit full width at the bottom.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams mParams = window.getAttributes();
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(mParams);
    }

    /**
     * 填充数据
     */
    private void setData(SkuDetailInfoModel data) {
        // The first cover image loads with rounded corners, so coverImgArr needs at least one
        // entry.
        Picasso.with(mActivity).load(data.goodsInfo.coverImgArr.get(0).img_url)
                .placeholder(R.mipmap.icon_load)
                .error(R.mipmap.icon_load)
                .transform(new RoundTransform(10))
                .into(ivDialog);
        tvPriceDialog.setText(data.price);
        tvChooseDialog.setText("已选“" + data.goodsSpecifications + "”");
        tvInventoryDialog.setText("库存:" + data.kucunjiage.available_num);

        // Confirm is disabled when the goods status is "2", the SKU status is "2" or the stock is
        // 0; otherwise it sends changeSku and closes the dialog.
        if ("2".equals(data.goodsInfo.goodsStatus)) {
            btnSureDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_d);
            btnSureDialog.setClickable(false);
        } else if ("2".equals(data.skuStatus) || data.kucunjiage.available_num == 0) {//不可以购买
            btnSureDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_d);
            btnSureDialog.setClickable(false);
        } else {
            btnSureDialog.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_b);
            btnSureDialog.setClickable(true);
            btnSureDialog.setOnClickListener(view -> {
                changeSku();
                mDialog.dismiss();
            });
        }
    }

    /**
     * 根据选择的属性获得sku信息
     */
    private void getSkuInfo(String standard1, String standard2) {
        // Asks for the SKU that matches the two chosen specs in the current store, makes it the
        // one changeSku will send, and redraws the dialog.
        getService(true).getSkuInfo("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), goodId, storeModel.id, standard1, standard2).enqueue(new ApiCallback<BaseResponse<SkuDetailInfoModel>>(mActivity, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<SkuDetailInfoModel> baseResponse) {
                skuId = baseResponse.data.skuId;
                setData(baseResponse.data);

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 改变规格
     */
    private void changeSku() {
        // Moves basket row basketId to skuId for goodId; on success the list reloads, so the rows
        // and the selected total are rebuilt.
        getService(true).changeSku(new ChangeSkuRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), basketId, goodId, skuId)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                getBasketList();
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StoreEvent event) {
        Gson gson = new Gson();
        storeModel = gson.fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        isFirst = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshBasketEvent event) {
        getBasketList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are unbound here; the EventBus registration is not undone, and
        // onCreateView checks isRegistered before registering again.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkuEvent event) {
        // SKU picks are ignored while the fragment is hidden; the two spec IDs select the new SKU
        // for goodId.
        if (isVisible) {
            getSkuInfo(event.getSkuId1(), event.getSkuId2());
        }
    }
}
