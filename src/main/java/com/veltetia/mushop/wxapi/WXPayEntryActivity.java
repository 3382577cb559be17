/*
 * WeChat delivers the pay result here. Both onCreate and onNewIntent pass the intent to the shared
 * IWXAPI, which calls back onResp. onResp posts a PayResultEvent and closes the activity.
 */
package com.veltetia.mushop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.veltetia.mushop.MyApplication;
import com.veltetia.mushop.event.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands the pay result to this activity; it posts it as a PayResultEvent and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery.
        setIntent(intent);
        MyApplication.iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 counts as paid; every other code is sent as false.
        EventBus.getDefault().post(new PayResultEvent(resp.errCode == 0));
        finish();
    }
}
