/*
 * Shows the stored user's bePraisedTimes in tvNum by parsing, with Gson, the user info JSON kept
 * in SharePreferenceManager. No request is made, so the number is read once per view and stays as
 * stored until the view is rebuilt.
 */
package com.veltetia.mushop.view.mine.interaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.utils.SharePreferenceManager;

public class LikeFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like, container, false);
        unbinder = ButterKnife.bind(this, view);
        UserInfoModel userInfoModel = new Gson().fromJson(SharePreferenceManager.getUserInfo(), UserInfoModel.class);
        tvNum.setText(userInfoModel.bePraisedTimes);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets tvNum to null; nothing here reads it afterwards.
        unbinder.unbind();
    }
}
