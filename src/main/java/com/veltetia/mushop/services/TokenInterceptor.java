/*
 * Watches each response for code -9013; when it appears, fetches a fresh access token and sends
 * the request once more with that token. intercept buffers and peeks the full response body,
 * parses it loosely as BaseResponse, then calls getNewToken. getNewToken makes a blocking
 * refreshToken call and saves the new tokens in SharePreferenceManager. The new token is written
 * into the second form field, the access_token key of a body parsed as JSON, or the access_token
 * query of a request with no body. An exception inside intercept's try block returns the first
 * response unchanged.
 */
package com.veltetia.mushop.services;

import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.request.RefreshTokenRequestModel;
import com.veltetia.mushop.model.response.LoginResponseModel;
import com.veltetia.mushop.utils.SharePreferenceManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Call;

public class  TokenInterceptor implements Interceptor {

    /**
     * Shared by all calls. Holds the last refreshed access token, and getNewToken returns it even
     * when a refresh throws IOException.
     */
    private static String newToken = "";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        try {

            BufferedSource source = response.body().source();
            // Buffers the entire body so that clone() can read a copy. The original buffer stays
            // unread, so the response returned at the end still has its body for the caller.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            String responseBodyString = buffer.clone().readString(StandardCharsets.UTF_8);
            Gson gson = new Gson();
            // Only the code field is checked. A body that is not JSON throws here and falls
            // through to the original response.
            BaseResponse responseBaseMode = gson.fromJson(responseBodyString, BaseResponse.class);
            if(responseBaseMode!=null) {
                if (responseBaseMode.code == -9013) { //token 过期
                    RequestBody requestBody = request.body();
                    // Blocks this network thread until the refresh call returns.
                    String newToken = getNewToken();
                    Log.d("TokenInterceptor", "responseCode=" + responseBaseMode.code);
                    FormBody.Builder newFormBody = new FormBody.Builder();
                    //判断请求类型
                    RequestBody newRequestBody = null;
                    if (requestBody instanceof FormBody) {
                        Log.d("TokenInterceptor", "GET");
                        FormBody oldFormBody = (FormBody) requestBody;
                        for (int i = 0; i < oldFormBody.size(); i++) {
                            String decodedValue = URLDecoder.decode(oldFormBody.encodedValue(i),"utf-8");
                            Log.d("TokenInterceptor", "formBody[" + i + "]:" + oldFormBody.encodedName(i));
                            // The field at index 1 is taken to hold the token, so its value is
                            // replaced with the trimmed new token. Every other field is decoded
                            // and added back unchanged.
                            if(1==i) {
                                decodedValue= URLDecoder.decode(newToken,"utf-8");
                                Log.d("TokenInterceptor", "update formBody[" + i + "]:" + oldFormBody.encodedName(i));
                                newFormBody.add(oldFormBody.encodedName(i), decodedValue.trim());
                            }
                            else{
                                newFormBody.add(oldFormBody.encodedName(i), decodedValue);
                            }
                        }

                    } else {
                        Log.d("TokenInterceptor", "POST");
                        if(requestBody!=null){
                            Buffer requestBuffer = new Buffer();
                            requestBody.writeTo(requestBuffer);

                            Charset charset = StandardCharsets.UTF_8;
                            MediaType contentType = requestBody.contentType();
                            if (contentType != null) {
                                // Uses the body's declared charset and falls back to UTF-8 when
                                // the content type names none.
                                charset = contentType.charset(StandardCharsets.UTF_8);
                            }

                            if (charset != null) {
                                String requestBodyString = requestBuffer.readString(charset);
                                Log.d("TokenInterceptor", "requestBody old read");
                                // A body that is not a JSON object makes the constructor throw, so
                                // the original response is returned.
                                JSONObject jsonObject = new JSONObject(requestBodyString);
                                jsonObject.put("access_token", newToken);
                                newRequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
                                Log.d("TokenInterceptor", "requestBody new built");

                            }
                        }

                    }

                    // A request without a body, such as a GET, is sent again at the same URL with
                    // its access_token query set to the new token; other queries are kept.
                    HttpUrl.Builder httpUrlBuilder = request.url().newBuilder().scheme(request.url().scheme()).host(request.url().host());
                    if (requestBody == null) {
                        httpUrlBuilder.setQueryParameter("access_token", newToken);
                    }
                    Request newRequest;
                    // post() overrides the form body set by method(), so a rebuilt JSON body goes
                    // out as a POST at the same URL.
                    if (newRequestBody != null) {
                        newRequest = request
                                .newBuilder()
                                .method(request.method(), newFormBody.build())
                                .url(httpUrlBuilder.build())
                                .post(newRequestBody)
                                .build();
                    } else {
                        // A form request gets the rebuilt form. A request with no body keeps a
                        // null body and relies on the rewritten URL query.
                        newRequest = request
                                .newBuilder()
                                .method(request.method(), requestBody == null ? null : newFormBody.build())
                                .url(httpUrlBuilder.build())
                                .build();
                    }

                    // The retry continues down the chain rather than back through this method, so
                    // a second -9013 reply is returned as it is.
                    return chain.proceed(newRequest);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }


    private static String getNewToken(){
        try {
            // Sends the stored token, user id and refresh token through a Service client built by
            // ApiClientFactory.
            Call<BaseResponse<LoginResponseModel.LoginTokenModel>> call = ApiClientFactory.Build(ActivityUtils.getTopActivity(),Service.class, null).refreshToken(new RefreshTokenRequestModel("API_TOKEN_PLACEHOLDER", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),SharePreferenceManager.getRefreshToken()));
            retrofit2.Response<BaseResponse<LoginResponseModel.LoginTokenModel>> response = call.execute();
            // A null body or null data throws NullPointerException here, which is not an
            // IOException. It escapes to intercept's catch, which then returns the original
            // response.
            newToken=response.body().data.accessToken;
            SharePreferenceManager.setToken(response.body().data.accessToken);
            SharePreferenceManager.setRefreshToken(response.body().data.refreshToken);
            Log.d("RefreshToken","newToken received");


        } catch (IOException e) {
            e.printStackTrace();
        }
        return newToken;
    }
}
