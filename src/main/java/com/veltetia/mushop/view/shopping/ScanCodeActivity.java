/*
 * Has no layout of its own. It starts the ZXing scanner and waits for the scan result in
 * onActivityResult. Cancelling closes it. A scanned code is sent as an article number together
 * with the id of the store saved in preferences. Success shows a toast, posts RefreshBasketEvent
 * and closes; failure also closes. Each launch handles exactly one scan attempt.
 */
package com.veltetia.mushop.view.shopping;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.RefreshBasketEvent;
import com.veltetia.mushop.model.request.ScanAddBasketRequestModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码加购: opens the scanner; the scanned code is a SKU's article number, which goes into the
 * basket of the current store.
 */
public class ScanCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has non-null saved state. Skipping then means a second scanner is
        // not started while the first one's result is still pending.
        if (savedInstanceState == null) {
            new IntentIntegrator(this).setPrompt("请将条码放入框内").setBeepEnabled(false).initiateScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result means the request was not the scanner's, so it goes to the base class.
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (result.getContents() == null) {
            // Scanning was cancelled.
            finish();
        } else {
            scanAddBasket(result.getContents());
        }
    }

    private void scanAddBasket(String articleNo) {
        // The store is the JSON that StoreListActivity saves when a store is picked; only its id
        // is sent.
        StoreListResponseModel storeModel = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        getService(true).scanAddBasket(new ScanAddBasketRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), articleNo, storeModel.id))
                .enqueue(new ApiCallback<BaseResponse>(this, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtils.showShort("添加成功");
                        // Posted before finish, so screens subscribed to RefreshBasketEvent can
                        // reload the basket.
                        EventBus.getDefault().post(new RefreshBasketEvent());
                        finish();
                    }

                    @Override
                    public void onFail() {
                        // Closing on failure too means this activity is never left open without a
                        // scanner.
                        finish();
                    }
                });
    }
}
