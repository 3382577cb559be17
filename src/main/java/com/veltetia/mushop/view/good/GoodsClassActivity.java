/*
 * Lists goods classes in two columns: the left list shows every class from one request, and
 * tapping one copies it alone into the right list's data. Both adapters hold this activity's
 * lists, so changes go through clear and add followed by notifyDataSetChanged rather than through
 * new lists. After the load, the first class is chosen automatically.
 */
package com.veltetia.mushop.view.good;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.response.GoodsClassResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.good.GoodsClassLeftAdapter;
import com.veltetia.mushop.view.adapter.good.GoodsClassRightAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类: the top-level classes on the left; the chosen one's children on the right, each
 * opening its goods list.
 */
public class GoodsClassActivity extends BaseActivity {
    private final List<GoodsClassResponseModel> classes = new ArrayList<>();
    /**
     * Holds at most one class, the one chosen on the left; the right adapter works from it.
     */
    private final List<GoodsClassResponseModel> chosen = new ArrayList<>();
    private GoodsClassLeftAdapter leftAdapter;
    private GoodsClassRightAdapter rightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_class);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        RecyclerView rvLeft = findViewById(R.id.rv_left);
        leftAdapter = new GoodsClassLeftAdapter(classes);
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvLeft.setAdapter(leftAdapter);
        // The click listener passes the tapped row's position, which indexes classes.
        leftAdapter.setOnItemClickListener((adapter, view, position) -> choose(position));

        RecyclerView rvRight = findViewById(R.id.rv_right);
        rightAdapter = new GoodsClassRightAdapter(this, chosen);
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setAdapter(rightAdapter);

        getGoodsClass();
    }

    private void choose(int position) {
        // The left adapter keeps the chosen position, and a full notify redraws every row against
        // it.
        leftAdapter.mCheckedPosition = position;
        leftAdapter.notifyDataSetChanged();
        // Clearing first keeps chosen at one element; picking position 2 after 0, for example,
        // leaves only classes.get(2).
        chosen.clear();
        chosen.add(classes.get(position));
        rightAdapter.notifyDataSetChanged();
    }

    private void getGoodsClass() {
        getService(true).getGoodsClass("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId())
                .enqueue(new ApiCallback<BaseResponse<List<GoodsClassResponseModel>>>(this, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse<List<GoodsClassResponseModel>> response) {
                        // A reload replaces the whole list, and a null body leaves it empty.
                        classes.clear();
                        if (response.data != null) {
                            classes.addAll(response.data);
                        }
                        leftAdapter.notifyDataSetChanged();
                        // With no classes, nothing is chosen and the right list stays empty.
                        if (!classes.isEmpty()) {
                            choose(0);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
