/*
 * Launch screen that chooses between the terms dialog and a short timed handoff to MainActivity,
 * based on the stored first-launch flag. On the dialog path it also fetches the store list in the
 * background and saves the first store as JSON. The timer path keeps its subscription in
 * mDisposable so onDestroy can stop it, and each exit into MainActivity finishes this activity so
 * it is not left on the back stack.
 */
package com.veltetia.mushop.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseActivity {

    /**
     * Set only on the timer path and null on the dialog path, hence the null check in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        setStatusBar(false, getResources().getColor(R.color.white), true);

        // An empty or "0" flag shows the terms dialog. Only accepting it writes "1", so declining
        // it leaves the dialog to appear again on the next launch.
        if (TextUtils.isEmpty(SharePreferenceManager.getIsFirst()) || "0".equals(SharePreferenceManager.getIsFirst())) {

            getStoreList();

            showDialog();

        } else {
            // Emits 0, 1 and 2 at 0, 1 and 2 seconds and then completes, so MainActivity starts
            // about two seconds after launch; results move to the main thread because
            // startActivity and finish run there.
            mDisposable = Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> {

                    })
                    .doOnComplete(() -> {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    })
                    .subscribe();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            // Disposing stops the timer so doOnComplete cannot open MainActivity after this screen
            // has already been left.
            mDisposable.dispose();
        }
    }

    private void showDialog() {
        Dialog dialog = new Dialog(StartActivity.this, R.style.dialog);
        View view = LayoutInflater.from(StartActivity.this).inflate(R.layout.dialog_start, null);

        view.findViewById(R.id.tv_agreement_user).setOnClickListener(view1 -> {
            // Each dialog action runs only when Constants.canClick() returns true.
            if (Constants.canClick()) {
                Intent intent = new Intent(StartActivity.this, WebActivity.class);
                intent.putExtra("tag", 0);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.tv_privacy_policy).setOnClickListener(view1 -> {
            if (Constants.canClick()) {
                Intent intent = new Intent(StartActivity.this, WebActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
            }
        });

        // Cancel skips the canClick check and closes the app through Constants.killApp, leaving
        // the flag unset.
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> Constants.killApp(StartActivity.this));

        view.findViewById(R.id.tv_sure).setOnClickListener(view1 -> {
            if (Constants.canClick()) {
                SharePreferenceManager.setIsFirst("1");
                dialog.dismiss();
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });


        dialog.setContentView(view);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so back or an outside tap cannot dismiss it; only the cancel and accept
        // buttons leave it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    private void getStoreList() {
        // Runs alongside the dialog; the result only updates stored store info and never blocks
        // the user.
        getService(true).getStoreList("api_xiangmu", "", SharePreferenceManager.getUserId(),
                "", "0", "0", 1, "12").enqueue(new ApiCallback<BaseResponse<List<StoreListResponseModel>>>(this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<List<StoreListResponseModel>> response) {
                // An empty or null list, or a failed call, leaves any stored store info unchanged.
                if (response.data != null && response.data.size() > 0) {
                    StoreListResponseModel model = response.data.get(0);
                    String storeInfo = new Gson().toJson(model);
                    SharePreferenceManager.setStoreInfo(storeInfo);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
}
