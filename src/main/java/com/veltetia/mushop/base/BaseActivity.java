package com.veltetia.mushop.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.veltetia.mushop.services.ApiClientFactory;
import com.veltetia.mushop.services.Service;
import com.veltetia.mushop.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Every screen's base: the loading dialog, the service, the status bar. Subclasses bind their
 * views and register with EventBus themselves; onDestroy unregisters them.
 */
public class BaseActivity extends AppCompatActivity {
    protected DialogUtil dialogUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUtil = new DialogUtil(this);
    }

    /**
     * @param showDialog shows the loading dialog until the call's ApiCallback dismisses it
     */
    public Service getService(boolean showDialog) {
        return ApiClientFactory.Build(this, Service.class, showDialog ? dialogUtil : null);
    }

    /**
     * @param transparent lays the content under a transparent status bar
     * @param color       the status bar colour when it is not transparent
     * @param darkIcons   dark status bar icons, for a light background
     */
    public void setStatusBar(boolean transparent, int color, boolean darkIcons) {
        if (transparent) {
            BarUtils.transparentStatusBar(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
        BarUtils.setStatusBarLightMode(this, darkIcons);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
