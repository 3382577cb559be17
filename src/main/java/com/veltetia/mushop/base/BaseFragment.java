package com.veltetia.mushop.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.veltetia.mushop.services.ApiClientFactory;
import com.veltetia.mushop.services.Service;
import com.veltetia.mushop.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Every page's base: its activity, the loading dialog and the service. Subclasses register with
 * EventBus themselves; onDestroy unregisters them.
 */
public class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected DialogUtil dialogUtil;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        dialogUtil = new DialogUtil(mActivity);
    }

    public Service getService(boolean showDialog) {
        return ApiClientFactory.Build(mActivity, Service.class, showDialog ? dialogUtil : null);
    }

    /**
     * Reloads a goods page for another class or store; pages that list goods override it.
     */
    public void reLoad(String classId, String storeId, boolean isRefresh) {
    }

    /**
     * Reloads a person page's list for a user; the video pages override it.
     */
    public void reLoad(String userId, boolean isNetType) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
