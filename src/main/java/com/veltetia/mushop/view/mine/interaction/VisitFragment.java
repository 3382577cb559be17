/*
 * Lists VisitResponseModel entries from the visit call in pages, refreshed by pulling down and
 * extended by loading more. onCreateView binds the views, subscribes to EventBus, sets the refresh
 * listener and the adapter, then requests page 1. getVisitList replaces or appends depending on
 * the shared isLoad and page fields. A tap on an entry's tv_visit_state child always sends status
 * "2" through visitUser, whose success reloads page 1 and posts a VisitEvent handled by onEvent
 * here and in FansFragment. Replies may land after onDestroyView has unbound the views.
 */
package com.veltetia.mushop.view.mine.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.VisitEvent;
import com.veltetia.mushop.model.request.VisitRequestModel;
import com.veltetia.mushop.model.response.VisitResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.VisitAdapter;
import com.veltetia.mushop.view.mine.PersonActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;

    /**
     * Page to request next, 1 after a refresh. Load-more raises it first and onFail undoes that,
     * e.g. 2 becomes 3 and falls back to 2 if the request fails.
     */
    private int page = 1;
    /**
     * Checked when the reply arrives: false means the reply replaces the list and sets the empty
     * state, true means it is appended.
     */
    private boolean isLoad = false;
    /**
     * Must stay the object the adapter was last given, because the click handlers look entries up
     * in it by adapter position.
     */
    private List<VisitResponseModel> list = new ArrayList<>();
    private VisitAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The view, and with it this call, can be created more than once for the same fragment,
        // and EventBus refuses a second registration of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoad = true;
                // The page is raised before the call, so getVisitList sends the new number, e.g. 2
                // after the first page.
                page++;
                getVisitList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts at page 1 with a replacing reply.
                isLoad = false;
                page = 1;
                getVisitList();
            }
        });
        initAdapter();
        getVisitList();
        return view;
    }

    private void initAdapter() {
        // Built on the same list object the click handlers read; this fragment passes "0" as the
        // second argument, where FansFragment passes "1".
        adapter = new VisitAdapter(list, "0");
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The profile opens only when canClick returns true.
                if (Constants.canClick()) {
                    Intent intent = new Intent(mActivity, PersonActivity.class);
                    // PersonActivity receives the tapped entry's userInfo.userId as the id extra.
                    intent.putExtra("id", list.get(position).userInfo.userId);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_visit_state) {
                    // Unlike FansFragment, this tab sends status "2" whatever the entry's fields
                    // hold.
                    visitUser(list.get(position).userInfo.userId, "2");
                }
            }
        });
    }

    private void getVisitList() {
        // Asks for the current page with the stored user's id in two argument positions;
        // ApiCallback also gets the refresh layout and the dialog helper.
        getService(true).visit("api_xiangmu", SharePreferenceManager.getToken()
                , SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(), page, "12")
                .enqueue(new ApiCallback<BaseResponse<List<VisitResponseModel>>>(mActivity, srl, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse<List<VisitResponseModel>> response) {
                        // The view may be gone (and its fields cleared) before the reply arrives.
                        if (rv == null) {
                            return;
                        }

                        // The empty state follows replacing replies only: a null or empty page 1
                        // hides the list and shows layoutNoData, while an empty appended page
                        // changes neither view.
                        if (!isLoad) {
                            if (response.data == null || response.data.size() == 0) {
                                layoutNoData.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);
                            } else {
                                rv.setVisibility(View.VISIBLE);
                                layoutNoData.setVisibility(View.GONE);
                            }
                        }

                        if (!isLoad) {
                            // The old entries are dropped and the reply's list becomes the shown
                            // one; null becomes an empty list, so later appends and clicks never
                            // hit null.
                            list.clear();
                            list = response.data != null ? response.data : new ArrayList<VisitResponseModel>();
                            adapter.setNewData(list);
                        } else if (response.data != null) {
                            // Nothing is added for a null page; e.g. 4 entries shown plus 2
                            // received gives 6, and the whole adapter redraws.
                            list.addAll(response.data);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed load-more is asked for again by the next one.
                        if (isLoad) {
                            page--;
                        }
                    }
                });
    }

    private void visitUser(String followUserId, String status) {
        // One VisitRequestModel carries the stored token and user id, the tapped user's id, the
        // fixed "0" and the status; no refresh layout goes to ApiCallback, as no pull started this
        // call.
        getService(true).visitUser(new VisitRequestModel("api_xiangmu", SharePreferenceManager.getToken()
                , SharePreferenceManager.getUserId(), followUserId, "0", status))
                .enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The posted event also reaches this fragment's own onEvent, so page 1 is
                        // requested again after this call; this one asks for page 1 as well.
                        isLoad = false;
                        page = 1;
                        getVisitList();
                        EventBus.getDefault().post(new VisitEvent());
                    }

                    // On failure nothing changes: the list, page and isLoad keep their values.
                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Runs on the main thread, where the click and refresh handlers also change page and isLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VisitEvent event) {
        isLoad = false;
        page = 1;
        getVisitList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets rv, srl and layoutNoData to null while the adapter, list and paging fields remain;
        // a rebuilt view runs initAdapter and loads page 1 again.
        unbinder.unbind();
    }
}
