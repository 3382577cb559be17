/*
 * Registers handlers on the ShopServer for the store list, SMS sign-in, token refresh and user
 * info, all reading and changing the server's shared JSON arrays. A login succeeds only after
 * sms_sending has stored a code for that phone, and the code is removed once a login uses it, so
 * each code signs in one time. The code is printed to standard output instead of being sent as a
 * text message.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's stores, sign-in, tokens, user info and plain pages.
 */
class CoreApi {
    private final ShopServer server;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    private CoreApi(ShopServer server) {
        this.server = server;
    }

    static CoreApi register(ShopServer server) {
        CoreApi api = new CoreApi(server);
        server.route("erp/store/store_index", api::storeIndex);
        server.route("user_center/publics/sms_sending", api::smsSending);
        server.route("user_center/publics/login_mobile", api::loginMobile);
        server.route("user_center/publics/oauth2_refresh_token", api::refreshToken);
        server.route("user_center/publics/get_user_info", api::userInfo);
        return api;
    }

    /** The user agreement and privacy policy pages, or null for another path. */
    static String page(String path) {
        if (path.equals("/public/agreement/user.html")) {
            return html("用户协议", "使用本应用即表示您同意遵守本协议。您的账号以手机号注册，请妥善保管验证码。");
        }
        if (path.equals("/public/agreement/privacy.html")) {
            return html("隐私政策", "我们仅为完成订单与配送收集您的手机号与收货门店，不会向第三方出售您的信息。");
        }
        return null;
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** Stores whose title holds the given text, nearest first when a position is given. */
    private Object storeIndex(ShopServer.Call call) {
        String title = call.param("title");
        double lat = parse(call.param("lat"));
        double lon = parse(call.param("lon"));
        boolean located = lat != 0 || lon != 0;
        JsonArray stores = new JsonArray();
        for (JsonElement element : server.array("stores")) {
            JsonObject store = element.getAsJsonObject().deepCopy();
            if (!title.isEmpty() && !store.get("title").getAsString().contains(title)) {
                continue;
            }
            store.addProperty("distance", located ? distance(lat, lon, parse(store.get("lat").getAsString()),
                    parse(store.get("lon").getAsString())) : -1);
            stores.add(store);
        }
        if (located) {
            java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
            stores.forEach(sorted::add);
            sorted.sort((a, b) -> Integer.compare(a.getAsJsonObject().get("distance").getAsInt(),
                    b.getAsJsonObject().get("distance").getAsInt()));
            stores = new JsonArray();
            sorted.forEach(stores::add);
        }
        return ShopServer.page(stores, call.intParam("page", 1), call.intParam("page_size", 0));
    }

    private static double parse(String value) {
        try {
            return value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Metres between two points. */
    private static int distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Makes a 4-digit code for the phone and prints it, as the SMS the user would get. */
    private Object smsSending(ShopServer.Call call) {
        String mobile = call.param("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new ShopServer.ApiError(400, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("[shopstub] SMS code for " + mobile + ": " + code);
        return null;
    }

    String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Accepts the phone's code only; a new phone becomes a new user with balance 0. */
    private Object loginMobile(ShopServer.Call call) {
        String mobile = call.param("mobile");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(call.param("code"))) {
            throw new ShopServer.ApiError(400, "验证码错误");
        }
        smsCodes.remove(mobile);
        JsonObject user = ShopServer.find(server.array("users"), "moble", mobile);
        if (user == null) {
            user = new JsonObject();
            String id = server.nextId("user");
            user.addProperty("userId", id);
            user.addProperty("nickName", "用户" + mobile.substring(7));
            user.addProperty("moble", mobile);
            user.addProperty("avatorUrl", "img/avatar_" + id + ".png");
            user.addProperty("balance", "0.00");
            user.addProperty("sex", "0");
            user.addProperty("age", "");
            user.addProperty("birthday", "");
            user.addProperty("autograph", "");
            user.addProperty("title", "");
            user.addProperty("bePraisedTimes", "0");
            user.addProperty("praisedTimes", "0");
            user.addProperty("fansTimes", "0");
            user.addProperty("followTimes", "0");
            user.addProperty("worksTimes", "0");
            user.addProperty("hotNum", "0");
            user.addProperty("privacyFansFollow", "0");
            server.array("users").add(user);
        }
        return tokens(user.get("userId").getAsString(), server.issueTokens(user.get("userId").getAsString()), true);
    }

    private JsonObject tokens(String userId, String[] pair, boolean login) {
        long lifetime = server.tokenLifetimeMillis / 1000;
        JsonObject authToken = new JsonObject();
        authToken.addProperty("accessToken", pair[0]);
        authToken.addProperty("refreshToken", pair[1]);
        authToken.addProperty("accessTokenExpireIn", String.valueOf(lifetime));
        authToken.addProperty("accessTokenExpireTime", String.valueOf(System.currentTimeMillis() / 1000 + lifetime));
        if (!login) {
            return authToken;
        }
        JsonObject result = new JsonObject();
        result.add("authToken", authToken);
        result.addProperty("userId", userId);
        return result;
    }

    /** A new token pair for a valid refresh token; never answers -9013. */
    private Object refreshToken(ShopServer.Call call) {
        String[] pair = server.refresh(call.param("refresh_token"));
        return tokens(null, pair, false);
    }

    /** The user named by user_uid (the caller when empty), for a signed-in caller. */
    private Object userInfo(ShopServer.Call call) {
        JsonObject caller = server.user(call);
        String uid = call.param("user_uid");
        JsonObject user = uid.isEmpty() ? caller : server.userById(uid);
        if (user == null) {
            throw new ShopServer.ApiError(400, "用户不存在");
        }
        return user;
    }
}
