/*
 * Retrofit callback base: on every reply or failure it first stops the refresh and load-more
 * animation and dismisses the loading dialog. A reply goes to onSuccess only when the HTTP status
 * and the body code are both 200; anything else goes to onError. onError drops errors from the
 * token refresh path, clears stored data and opens LoginActivity on codes -9003 or -9009, and
 * otherwise calls onFail and shows the message as a toast. onResponse saves the request path in
 * url for onError to read. onFailure does not set it.
 */
package com.veltetia.mushop.services;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.utils.DialogUtil;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.login.LoginActivity;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onResponse casts the body to BaseResponse and reads its code, so T must be a BaseResponse type
 * or the cast fails at run time.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    private Activity context;
    private DialogUtil dialogUtil;
    private SmartRefreshLayout smartRefreshLayout;
    private String url;

    /**
     * The refresh layout and dialog may be null because each use is checked. The activity is used
     * without a check to start LoginActivity.
     */
    protected ApiCallback(Activity context, SmartRefreshLayout smartRefreshLayout, DialogUtil dialogUtil) {
        this.context = context;
        this.smartRefreshLayout = smartRefreshLayout;
        this.dialogUtil = dialogUtil;
    }

    /**
     * Runs only for errors that are neither from the refresh path nor a login-expiry code, just
     * before the toast.
     */
    public abstract void onFail();

    /**
     * Receives the whole body, not just a data field, once both codes are 200.
     */
    public abstract void onSuccess(T result);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // encodedPath keeps only the path, so a request to /publics/oauth2_refresh_token?x=1 gives
        // /publics/oauth2_refresh_token, which onError matches by substring.
        url = response.raw().networkResponse().request().url().encodedPath();

        // Both finish calls run, so whichever of refresh or load-more started this request stops.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        if (dialogUtil != null) {
            dialogUtil.mDialog.dismiss();
        }
        // Created on every reply but filled in only on the non-200 branch.
        BaseResponse<T> serviceError = new BaseResponse<>();
        // The HTTP status and the body code are checked separately, so HTTP 200 with a body code
        // of -9003 still reaches onError and the login redirect.
        if (response.code() == HttpsURLConnection.HTTP_OK) {
            BaseResponse<T> body = (BaseResponse<T>) response.body();
            if (body.code == 200) {
                onSuccess(response.body());
            } else {
                onError(body);
            }
        } else {
            // Any non-200 HTTP status, such as 500, is reported with the fixed code -6666 and a
            // fixed message, and the server body is not read.
            serviceError.code = -6666;
            serviceError.msg = "服务异常";
            onError(serviceError);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        Log.e("ApiCatch", t.toString());
        if (dialogUtil != null) {
            dialogUtil.mDialog.dismiss();
        }
        BaseResponse<T> serviceError = new BaseResponse<>();
        serviceError.code = -6666;
        serviceError.msg = "服务异常";
        onError(serviceError);
    }

    /**
     * Takes a raw BaseResponse because both server bodies and locally built errors arrive here.
     */
    private void onError(BaseResponse serviceException) {
        // Errors of the token refresh call are not reported
        if (!TextUtils.isEmpty(url) && url.contains("publics/oauth2_refresh_token")) {
            return;
        }
        // Login no longer valid: clear stored data and go back to the login screen
        if (serviceException.code == -9003 || serviceException.code == -9009) {
            // Stored data is cleared before LoginActivity starts, so the login screen opens
            // without the old session data.
            SharePreferenceManager.clear();
            Intent intent = new Intent(context, LoginActivity.class);
            // The code that triggered the redirect, -9003 or -9009, goes along as the tag extra.
            intent.putExtra("tag", serviceException.code);
            context.startActivity(intent);
        } else {
            // onFail runs before the toast. On the two login codes neither one runs.
            onFail();
            ToastUtils.showShort(serviceException.msg);
        }
    }
}
