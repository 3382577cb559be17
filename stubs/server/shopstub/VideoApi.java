package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.function.Predicate;

/**
 * The stand-in server's videos (seed key "videos"; their goods are the shop's, comments in
 * "videoComments"): the home feed, a user's videos, liked videos, search, comments and likes. A
 * stored video keeps its author's userId, its goods' ids and the users who liked it (supporters);
 * lists show it in the app's RecommendModel shape, isSupport saying whether the signed-in caller
 * liked it.
 */
class VideoApi {
    private final ShopServer server;

    private VideoApi(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        VideoApi api = new VideoApi(server);
        // Every entry of the feed is a video (type "3"), so both feeds are the same list.
        server.route("video/video/get_push_play_list", api::feed);
        server.route("video/video/get_push_play_list_type3", api::feed);
        server.route("video/video/others_video_list", api::othersVideos);
        server.route("video/video/support_video_list", api::supportedVideos);
        server.route("video/video/get_play_list_search", api::search);
        server.route("video/video/get_comment_list", api::comments);
        server.route("video/video/add_support", call -> api.support(call, true));
        server.route("video/video/cancel_support", call -> api.support(call, false));
    }

    private static String text(JsonObject object, String field) {
        return object.get(field).getAsString();
    }

    /** One page of the videos that pass the filter, as the app reads them. */
    private JsonArray videos(ShopServer.Call call, Predicate<JsonObject> filter) {
        JsonObject viewer = server.userOrNull(call);
        JsonArray shown = new JsonArray();
        for (JsonElement element : server.array("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (!filter.test(video)) {
                continue;
            }
            JsonObject model = video.deepCopy();
            model.remove("userId");
            model.remove("goodsIds");
            model.remove("supporters");
            model.addProperty("isSupport", viewer != null
                    && video.getAsJsonArray("supporters").contains(viewer.get("userId")) ? "1" : "0");
            model.addProperty("playCommentTimes", String.valueOf(comments(text(video, "playId")).size()));
            model.add("userInfo", FollowApi.publicUser(server.userById(text(video, "userId"))));
            JsonArray goods = new JsonArray();
            for (JsonElement id : video.getAsJsonArray("goodsIds")) {
                goods.add(server.shop.goodsView(server.shop.goods(id.getAsString()), ""));
            }
            model.add("goodsList", goods);
            shown.add(model);
        }
        return ShopServer.page(shown, call.intParam("page", 1), call.intParam("page_size", 0));
    }

    /** The feed's entries {type, data3}, of the class class_id when given. */
    private Object feed(ShopServer.Call call) {
        String classId = call.param("class_id");
        JsonArray entries = new JsonArray();
        for (JsonElement video : videos(call, v -> classId.isEmpty() || classId.equals(text(v, "videoClassid")))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "3");
            entry.add("data3", video);
            entries.add(entry);
        }
        return entries;
    }

    /** The videos of user_uid. */
    private Object othersVideos(ShopServer.Call call) {
        String uid = call.param("user_uid");
        return videos(call, v -> uid.isEmpty() || uid.equals(text(v, "userId")));
    }

    /** The videos user_uid (the caller when empty) liked. */
    private Object supportedVideos(ShopServer.Call call) {
        JsonObject caller = server.userOrNull(call);
        String uid = call.param("user_uid");
        JsonPrimitive liker = new JsonPrimitive(!uid.isEmpty() ? uid : caller == null ? "" : text(caller, "userId"));
        return videos(call, v -> v.getAsJsonArray("supporters").contains(liker));
    }

    /** The videos whose title holds video_title. */
    private Object search(ShopServer.Call call) {
        String title = call.param("video_title");
        return videos(call, v -> text(v, "playTitle").contains(title));
    }

    private JsonArray comments(String playId) {
        JsonArray comments = new JsonArray();
        for (JsonElement element : server.array("videoComments")) {
            if (playId.isEmpty() || playId.equals(text(element.getAsJsonObject(), "playId"))) {
                comments.add(element);
            }
        }
        return comments;
    }

    /** The comments on play_id, each with its author. */
    private Object comments(ShopServer.Call call) {
        JsonArray shown = new JsonArray();
        for (JsonElement element : comments(call.param("play_id"))) {
            JsonObject comment = element.getAsJsonObject().deepCopy();
            comment.add("userInfo", FollowApi.publicUser(server.userById(text(comment, "userId"))));
            comment.remove("userId");
            shown.add(comment);
        }
        return ShopServer.page(shown, call.intParam("page", 1), call.intParam("page_size", 0));
    }

    /**
     * The caller likes (or stops liking) play_id: its supporters and playSupportTimes, the author's
     * bePraisedTimes and the caller's praisedTimes follow.
     */
    private Object support(ShopServer.Call call, boolean like) {
        JsonObject caller = server.user(call);
        JsonObject video = ShopServer.find(server.array("videos"), "playId", call.param("play_id"));
        if (video == null) {
            throw new ShopServer.ApiError(400, "视频不存在");
        }
        JsonArray supporters = video.getAsJsonArray("supporters");
        if (supporters.contains(caller.get("userId")) == like) {
            throw new ShopServer.ApiError(400, like ? "已经点过赞了" : "还没有点赞");
        }
        if (like) {
            supporters.add(caller.get("userId"));
        } else {
            supporters.remove(caller.get("userId"));
        }
        int delta = like ? 1 : -1;
        FollowApi.count(video, "playSupportTimes", delta);
        FollowApi.count(server.userById(text(video, "userId")), "bePraisedTimes", delta);
        FollowApi.count(caller, "praisedTimes", delta);
        return null;
    }
}
