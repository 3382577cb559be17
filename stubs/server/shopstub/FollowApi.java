package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's follows: who follows whom (seed key "follows", rows {userId, followUserId}),
 * the follow and fans lists, and following and unfollowing, which keep both users' followTimes and
 * fansTimes right.
 */
class FollowApi {
    private final ShopServer server;

    private FollowApi(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        FollowApi api = new FollowApi(server);
        server.route("user_center/member/follow_list", call -> api.list(call, false));
        server.route("user_center/member/fans_list", call -> api.list(call, true));
        server.route("user_center/member/focus_user", api::focusUser);
    }

    /** The fields of a user that lists show to others. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject shown = new JsonObject();
        for (String field : new String[]{"userId", "nickName", "avatorUrl", "sex", "autograph"}) {
            shown.add(field, user.get(field));
        }
        return shown;
    }

    /** Adds delta to a counter kept as a string. */
    static void count(JsonObject object, String field, int delta) {
        object.addProperty(field, String.valueOf(Integer.parseInt(object.get(field).getAsString()) + delta));
    }

    private JsonObject follow(String userId, String followUserId) {
        for (JsonElement element : server.array("follows")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("userId").getAsString().equals(userId) && row.get("followUserId").getAsString().equals(followUserId)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The users that user_uid (the caller when empty) follows, or its fans whose nickname holds
     * user_name. other is "1" when the two follow each other: for a fan, when the caller follows
     * it back; for a followed user, when it follows the caller.
     */
    private Object list(ShopServer.Call call, boolean fans) {
        String me = server.user(call).get("userId").getAsString();
        String uid = call.param("user_uid").isEmpty() ? me : call.param("user_uid");
        String name = call.param("user_name");
        JsonArray rows = new JsonArray();
        for (JsonElement element : server.array("follows")) {
            JsonObject follow = element.getAsJsonObject();
            if (!follow.get(fans ? "followUserId" : "userId").getAsString().equals(uid)) {
                continue;
            }
            JsonObject user = server.userById(follow.get(fans ? "userId" : "followUserId").getAsString());
            if (!user.get("nickName").getAsString().contains(name)) {
                continue;
            }
            String id = user.get("userId").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("other", (fans ? follow(me, id) : follow(id, me)) == null ? "0" : "1");
            row.add("userInfo", publicUser(user));
            rows.add(row);
        }
        return ShopServer.page(rows, call.intParam("page", 1), call.intParam("page_size", 0));
    }

    /** follow_type "1": the caller follows follow_user_id; "2": unfollows. */
    private Object focusUser(ShopServer.Call call) {
        JsonObject caller = server.user(call);
        String me = caller.get("userId").getAsString();
        JsonObject target = server.userById(call.param("follow_user_id"));
        if (target == null) {
            throw new ShopServer.ApiError(400, "用户不存在");
        }
        String id = target.get("userId").getAsString();
        if (id.equals(me)) {
            throw new ShopServer.ApiError(400, "不能关注自己");
        }
        JsonObject follow = follow(me, id);
        String type = call.param("follow_type");
        if ("1".equals(type)) {
            if (follow != null) {
                throw new ShopServer.ApiError(400, "已经关注了");
            }
            follow = new JsonObject();
            follow.addProperty("userId", me);
            follow.addProperty("followUserId", id);
            server.array("follows").add(follow);
        } else if ("2".equals(type)) {
            if (follow == null) {
                throw new ShopServer.ApiError(400, "还没有关注");
            }
            server.array("follows").remove(follow);
        } else {
            throw new ShopServer.ApiError(400, "关注类型错误");
        }
        int delta = "1".equals(type) ? 1 : -1;
        count(caller, "followTimes", delta);
        count(target, "fansTimes", delta);
        return null;
    }
}
