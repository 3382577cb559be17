/*
 * Keeps every value as a string in the private SharedPreferences file "mushop" and reads a missing
 * key as an empty string. init must run before any other method, because preferences stays null
 * until then. The basket selection is kept as a Gson JSON array under its own key. clear removes
 * the login-related keys in one edit.
 */
package com.veltetia.mushop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored values; MyApplication hands in the context once.
 */
public class SharePreferenceManager {
    private static final String TOKEN = "token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String USER_ID = "user_id";
    private static final String USER_INFO = "user_info";
    private static final String BASKET_LIST = "basket_list";
    private static final String IS_FIRST = "is_first";
    private static final String STORE_INFO = "store_info";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("mushop", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A missing key gives an empty string rather than null, so callers can test the result
        // with TextUtils.isEmpty.
        return preferences.getString(key, "");
    }

    private static void put(String key, String value) {
        // apply writes to disk in the background, but the new value is already visible to the next
        // get.
        preferences.edit().putString(key, value).apply();
    }

    public static String getToken() {
        return get(TOKEN);
    }

    public static void setToken(String token) {
        put(TOKEN, token);
    }

    public static String getRefreshToken() {
        return get(REFRESH_TOKEN);
    }

    public static void setRefreshToken(String refreshToken) {
        put(REFRESH_TOKEN, refreshToken);
    }

    public static String getUserId() {
        return get(USER_ID);
    }

    public static void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public static String getIsFirst() {
        return get(IS_FIRST);
    }

    public static void setIsFirst(String isFirst) {
        put(IS_FIRST, isFirst);
    }

    /**
     * @return the chosen store as StoreListResponseModel JSON
     */
    public static String getStoreInfo() {
        return get(STORE_INFO);
    }

    public static void setStoreInfo(String storeInfo) {
        put(STORE_INFO, storeInfo);
    }

    /**
     * @return the signed-in user as UserInfoModel JSON
     */
    public static String getUserInfo() {
        return get(USER_INFO);
    }

    public static void setUserInfo(String userInfo) {
        put(USER_INFO, userInfo);
    }

    /**
     * @return the ids of the selected basket rows; a new list the caller may change
     */
    public static List<String> getList() {
        // Before any setList the stored value is empty, and Gson parses that to null, so the
        // fallback below returns an empty list.
        List<String> list = new Gson().fromJson(get(BASKET_LIST), new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void setList(List<String> list) {
        // A null list is stored as the JSON null, which getList reads back as an empty list.
        put(BASKET_LIST, new Gson().toJson(list));
    }

    /**
     * Drops the login and what belongs to it; the first-run flag and the chosen store stay.
     */
    public static void clear() {
        // All five removals share one editor, so they are applied together.
        preferences.edit().remove(TOKEN).remove(REFRESH_TOKEN).remove(USER_ID).remove(USER_INFO)
                .remove(BASKET_LIST).apply();
    }
}
