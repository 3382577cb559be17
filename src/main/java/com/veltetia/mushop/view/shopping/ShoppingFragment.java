/*
 * Shows the shop home page. The page has the store name, an image banner, a category grid and a
 * pager of ShoppingTabFragment goods tabs, and all of it is built from one top-of-page request in
 * getShopListTop. That request runs on first visibility, from onViewCreated or setUserVisibleHint
 * while isFirst is true, and again on pull-to-refresh and on a StoreEvent. Each success empties
 * the lists and the child fragment manager, then rebuilds the banner, the grid and the pager. The
 * loading dialog shown before the request is closed when a tab posts ShopDialogEvent.
 */
package com.veltetia.mushop.view.shopping;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.ShopDialogEvent;
import com.veltetia.mushop.event.StoreEvent;
import com.veltetia.mushop.model.common.ClassInfoModel;
import com.veltetia.mushop.model.response.ShopListTopResponseModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.ShopClassAdapter;
import com.veltetia.mushop.view.good.GoodsClassActivity;
import com.veltetia.mushop.view.good.GoodsListActivity;
import com.veltetia.mushop.view.good.SearchGoodsActivity;
import com.veltetia.mushop.view.login.LoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingFragment extends BaseFragment {
    TextView tvStoreName;
    Unbinder unbinder;
    ViewPager viewPager;
    SmartRefreshLayout srl;
    Banner banner;
    RecyclerView rvClass;
    TabLayout tabLayout;

    private StoreListResponseModel storeModel;
    /**
     * Cleared only in the success callback, so a failed request leaves it true and the next time
     * the page becomes visible the request is tried again.
     */
    private boolean isFirst = true;
    private List<String> bannerList = new ArrayList<>();
    private List<ClassInfoModel> classList = new ArrayList<>();
    private List<ClassInfoModel> tabList = new ArrayList<>();

    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Set on pull-to-refresh and passed to the first tab as its "tag" argument; nothing in this
     * class sets it back to false.
     */
    private boolean isRefresh = false;

    /**
     * Starts true so that onViewCreated still loads when setUserVisibleHint is never called, for
     * example when the fragment is not inside a pager.
     */
    private boolean isVisible = true;

    /**
     * Store id sent with the top request and handed to the tabs. It is replaced by the saved
     * store's id only when that id is non-empty; otherwise it keeps its starting value.
     */
    String storeId = "6";


    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ButterKnife binding only wires the three header clicks to onViewClicked; the views
        // are looked up by id just below.
        unbinder = ButterKnife.bind(this, view);

        viewPager = view.findViewById(R.id.viewPager);
        srl = view.findViewById(R.id.srl);
        banner = view.findViewById(R.id.banner);
        rvClass = view.findViewById(R.id.rv_class);
        tabLayout = view.findViewById(R.id.tab_layout);
        tvStoreName = view.findViewById(R.id.tv_store_name);

        // The guard keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        srl.setEnableLoadMore(false);
        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        // A refresh reruns the whole top request, which also rebuilds every tab.
        srl.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            getShopListTop();
        });


        // Loads when the view is created while already visible. After a successful load, isFirst
        // is false, so recreating the view does not reload.
        if (isVisible && isFirst) {
            Gson gson = new Gson();
            storeModel =
                    gson.fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
            if (storeModel != null) {
                tvStoreName.setText(storeModel.title);
            }
            getShopListTop();
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;

        // The pager may call this before onCreateView, so tvStoreName can still be null here and
        // is checked. The request itself still runs.
        if (isVisible && isFirst) {
            Gson gson = new Gson();
            storeModel =
                    gson.fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
            if (storeModel != null && tvStoreName != null) {
                tvStoreName.setText(storeModel.title);
            }
            getShopListTop();
        }


        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取顶部信息
     */
    private void getShopListTop() {

        // dialogUtil comes from BaseFragment and may not exist yet. When it does exist, the dialog
        // it shows is dismissed by onEvent(ShopDialogEvent).
        if (dialogUtil != null) {
            dialogUtil.showLoad();
        }

        // Keeps the previous storeId when there is no saved store or its id is empty.
        if (storeModel != null && !TextUtils.isEmpty(storeModel.id)) storeId = storeModel.id;
        getService(false).getShopListTop("api_xiangmu", "",
                SharePreferenceManager.getUserId(), storeId, 1,
                "12").enqueue(new ApiCallback<BaseResponse<List<ShopListTopResponseModel>>>(mActivity, srl, null) {
            @Override
            public void onSuccess(BaseResponse<List<ShopListTopResponseModel>> model) {
                isFirst = false;

                bannerList.clear();
                classList.clear();

                tabList.clear();
                mFragments.clear();

                // Must run before the new adapter is set, so the old tab fragments are not found
                // and reused by the pager.
                clearViewPager();

                // Sorts the response sections by type, and other types are ignored. For example,
                // sections of type "1" with two images, "2" with three classes and "5" with two
                // tabs give 2 banner URLs, 3 grid items plus the extra item below, and 2 tab
                // pages.
                for (int i = 0; i < model.data.size(); i++) {
                    if ("1".equals(model.data.get(i).type)) {
                        for (int j = 0; j < model.data.get(i).data1.size(); j++) {
                            bannerList.add(model.data.get(i).data1.get(j).imgUrl);
                        }
                    } else if ("2".equals(model.data.get(i).type)) {
                        classList.addAll(model.data.get(i).data2);
                    } else if ("5".equals(model.data.get(i).type)) {
                        tabList.addAll(model.data.get(i).data5);
                    }
                }

                //设置内置样式，共有六种可以点入方法内逐一体验使用。
                banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
                //设置图片加载器，图片加载器在下方
                banner.setImageLoader(new GlideImageLoader());
                //设置图片网址或地址的集合
                banner.setImages(bannerList);
                //设置是否自动轮播（不设置则默认自动）
                banner.isAutoPlay(true);
                //设置轮播时间
                banner.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(6);
                //banner设置方法全部调用完毕时最后调用
                banner.start();


                // Appended last so it is always the final grid cell. Its classId "-1" is what the
                // click handler below checks to open the full class catalogue instead of one
                // class's goods.
                ClassInfoModel moreModel = new ClassInfoModel();
                moreModel.title = "全部";
                moreModel.classId = "-1";
                classList.add(moreModel);

                ShopClassAdapter classAdapter = new ShopClassAdapter(classList);
                // Four columns, so 7 categories plus this extra item fill two rows.
                rvClass.setLayoutManager(new GridLayoutManager(mActivity, 4));
                rvClass.setAdapter(classAdapter);
                classAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Navigation only proceeds when Constants.canClick() returns true.
                    if (Constants.canClick()) {
                        if ("-1".equals(classList.get(position).classId)) {
                            Intent intent = new Intent(mActivity, GoodsClassActivity.class);
                            startActivity(intent);
                        } else {
                            // Opens the goods list for the tapped class with an empty search text.
                            Intent intent = new Intent(mActivity, GoodsListActivity.class);
                            intent.putExtra("classId", classList.get(position).classId);
                            intent.putExtra("searchContent", "");
                            startActivity(intent);
                        }
                    }
                });


                // The child manager makes the tab fragments belong to this fragment;
                // clearViewPager works on the same manager.
                FragmentManager fragmentManager = getChildFragmentManager();
                MyPagerAdapter mAdapter = new MyPagerAdapter(fragmentManager);
                viewPager.setAdapter(mAdapter);
                //监听事件
                // The listener of the previous load goes first, so each page change reloads once;
                // setupWithViewPager below adds the tabs' own listener again.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // The page is already selected here, so this does not move the pager to
                        // another page.
                        viewPager.setCurrentItem(position);

                        // Tabs other than the first are created without arguments, so they get
                        // their class and store ids here when first shown: the store id of the
                        // last load, the saved one or the fallback.
                        mFragments.get(position).reLoad(tabList.get(position).classId, storeId,false);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {


                    }
                });
                viewPager.setPageMargin(5);
                // The tab titles come from getPageTitle, that is tabList. The tabs appear once
                // notifyDataSetChanged below fills the adapter.
                tabLayout.setupWithViewPager(viewPager);


                for (int i = 0; i < tabList.size(); i++) {

                    ShoppingTabFragment shoppingTabFragment = new ShoppingTabFragment();

                    // Only the first tab gets arguments, because it is shown without a
                    // page-selected callback.
                    if (i == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("tag", isRefresh);
                        bundle.putString("class_id", tabList.get(i).classId);
                        bundle.putString("store_id", storeId);
                        shoppingTabFragment.setArguments(bundle);
                    }

                    // Built in tabList order, so mFragments and tabList share indices;
                    // getPageTitle and onPageSelected depend on this.
                    mFragments.add(shoppingTabFragment);
                }
                mAdapter.notifyDataSetChanged();
                // Keeps every tab page alive, so switching tabs does not destroy and recreate
                // their views.
                viewPager.setOffscreenPageLimit(tabList.size());
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShopDialogEvent event) {
        // Posted by a tab after its first load, to close the dialog opened in getShopListTop.
        dialogUtil.mDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StoreEvent event) {
        // Re-reads the store saved elsewhere, shows its name and reloads everything for the new
        // store id.
        Gson gson = new Gson();
        storeModel =
                gson.fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        tvStoreName.setText(storeModel.title);

        getShopListTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the header click listeners that the binding set up.
        unbinder.unbind();
    }

    /**
     * Click targets are wired in ShoppingFragment_ViewBinding. Each tap passes through
     * Constants.canClick() first.
     */
    public void onViewClicked(View view) {
        // Handles only the ids bound in ShoppingFragment_ViewBinding; the default case covers
        // anything else.
        if (Constants.canClick()) {
            switch (view.getId()) {
                case R.id.layout_store:

                    Intent intent1 = new Intent(mActivity, StoreListActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.iv_search:
                    Intent intent = new Intent(mActivity, SearchGoodsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_scan:
                    // Scanning needs a login. Without one, the user is sent to LoginActivity with
                    // tag 0.
                    if (Constants.isLogin()) {
                        // Opens the scanner only when camera, write storage and read storage are
                        // all granted.
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(new Intent(mActivity, ScanCodeActivity.class));
                        } else {
                            // Requests the three permissions checked above plus both location
                            // permissions, with request code 1. This tap does not open the
                            // scanner.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }
                    }else{
                        Intent intent12 = new Intent(mActivity, LoginActivity.class);
                        intent12.putExtra("tag", 0);
                        startActivity(intent12);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing before the first successful load, because the adapter is set only then.
     */
    private void clearViewPager() {
        if (viewPager.getAdapter() != null) {
            // Reads the private fields mAdded and mActive through reflection on the manager's
            // runtime class and empties them. This makes the manager forget the previous tabs, so
            // the new adapter gets fresh fragments from getItem. Any exception, such as a missing
            // field, is printed and leaves the lists as they were.
            Class<?> clazz = getChildFragmentManager().getClass();
            try {
                Field mAdded = clazz.getDeclaredField("mAdded");
                mAdded.setAccessible(true);
                ArrayList<Fragment> addedFragments = (ArrayList<Fragment>) mAdded.get(getChildFragmentManager());
                addedFragments.clear();

                Field mActive = clazz.getDeclaredField("mActive");
                mActive.setAccessible(true);
                SparseArray<Fragment> activeFragments = (SparseArray<Fragment>) mActive.get(getChildFragmentManager());
                activeFragments.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Banner hands each bannerList entry to this loader as the Object argument. Glide loads it
     * with icon_load as the placeholder and error image, and rounds the corners with a 20-pixel
     * radius.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object position, ImageView imageView) {
            RequestOptions options =
                    new RequestOptions().placeholder(R.mipmap.icon_load).
                            error(R.mipmap.icon_load).
                            transform(new RoundedCorners(20));
            Glide.with(context).load(position).apply(options).into(imageView);

        }

    }

    /**
     * Reads mFragments and tabList directly rather than copies, so both lists must be filled to
     * the same length before notifyDataSetChanged.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments, so the pager is empty until the loop in onSuccess
            // adds the fragments.
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).title;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager drop and re-add every page on
            // notifyDataSetChanged, which the rebuild after each load relies on.
            return POSITION_NONE;
        }
    }
}
