package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's shop: the 商城 home sections, goods lists, classes, goods detail and SKUs,
 * comments, adding to the basket, and coupons.
 * <p>
 * Data (seed.json): "goodsClasses" (flat, pid "0" = top level), "shopHome" (the home sections),
 * "goods" (each SKU keeps its available count per store id in "stock"), "evaluations", "coupons"
 * (the definitions); state: "basket" (rows {id, userId, storeId, goodsId, skuId, num}) and
 * "userCoupons" (claimed coupons {couponId, userId, id = the definition, getType, getTime, used}).
 */
class ShopApi {
    private final ShopServer server;

    private ShopApi(ShopServer server) {
        this.server = server;
    }

    static ShopApi register(ShopServer server) {
        ShopApi api = new ShopApi(server);
        server.route("erp/shop_goods/get_goods_list", api::home);
        server.route("erp/shop_goods/goods_list", api::goodsList);
        server.route("erp/goods_class/class_index", api::classIndex);
        server.route("erp/goods/goods_info", api::goodsInfo);
        server.route("erp/goods_sku/goods_sku_info", api::skuInfo);
        server.route("erp/evaluate/evaluate_index", api::evaluateIndex);
        server.route("erp/salecar/add", api::addBasket);
        server.route("erp/coupon/coupon_list", api::couponList);
        server.route("erp/coupon_userinfo/coupon_receive", api::couponReceive);
        server.route("erp/coupon_userinfo/coupon_user", api::couponUser);
        server.route("erp/coupon_userinfo/coupon_delete", api::couponDelete);
        return api;
    }

    // ---- goods ----

    /** The home sections: banner (type "1"), categories ("2") and tabs ("5"). */
    private Object home(ShopServer.Call call) {
        return server.array("shopHome").deepCopy();
    }

    /**
     * Goods on sale in the store (class "0" or empty: all; a parent class takes in its children),
     * whose name holds search_name, sorted by sort_price or sort_time ("1" ascending, "2"
     * descending), one page.
     */
    private Object goodsList(ShopServer.Call call) {
        String classId = call.param("class_id");
        String storeId = call.param("store_id");
        String search = call.param("search_name").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.array("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (!"1".equals(text(goods, "goodsStatus")) || !carried(goods, storeId)
                    || !classId.isEmpty() && !"0".equals(classId) && !inClass(goods, classId)
                    || !text(goods, "goodsName").contains(search)) {
                continue;
            }
            int available = 0;
            for (JsonElement sku : goods.getAsJsonArray("skuListArr")) {
                available += stock(sku.getAsJsonObject(), storeId);
            }
            JsonObject item = new JsonObject();
            item.addProperty("price", price(goods));
            item.addProperty("availableNum", String.valueOf(available));
            item.add("goodsInfo", goodsView(goods, storeId));
            found.add(item);
        }
        String sortPrice = call.param("sort_price");
        String sortTime = call.param("sort_time");
        String sort = sortPrice.isEmpty() ? sortTime : sortPrice;
        if (!sort.isEmpty()) {
            Comparator<JsonObject> order = sortPrice.isEmpty()
                    ? Comparator.comparingLong(item -> Long.parseLong(text(item.getAsJsonObject("goodsInfo"), "createTime")))
                    : Comparator.comparingDouble(item -> Double.parseDouble(text(item, "price")));
            found.sort("2".equals(sort) ? order.reversed() : order);
        }
        JsonArray items = new JsonArray();
        found.forEach(items::add);
        return ShopServer.page(items, call.intParam("page", 1), call.intParam("page_size", 0));
    }

    /** The top-level classes, each with its children in "childs". */
    private Object classIndex(ShopServer.Call call) {
        JsonArray tree = new JsonArray();
        for (JsonElement element : server.array("goodsClasses")) {
            JsonObject top = element.getAsJsonObject();
            if (!"0".equals(text(top, "pid"))) {
                continue;
            }
            JsonObject node = top.deepCopy();
            JsonArray childs = new JsonArray();
            for (JsonElement child : server.array("goodsClasses")) {
                if (text(top, "id").equals(text(child.getAsJsonObject(), "pid"))) {
                    JsonObject leaf = child.getAsJsonObject().deepCopy();
                    leaf.add("childs", new JsonArray());
                    childs.add(leaf);
                }
            }
            node.add("childs", childs);
            tree.add(node);
        }
        return tree;
    }

    /** One goods with its SKUs priced and stocked for the store (the app sends it as "store"). */
    private Object goodsInfo(ShopServer.Call call) {
        return goodsView(goods(call.param("goods_id")), call.param("store"));
    }

    /** The goods' SKU of the two chosen attributes (an empty one matches a SKU without it). */
    private Object skuInfo(ShopServer.Call call) {
        JsonObject goods = goods(call.param("goods_id"));
        for (JsonElement element : goods.getAsJsonArray("skuListArr")) {
            JsonObject sku = element.getAsJsonObject();
            if (text(sku, "specifications1_attribute_id").equals(call.param("specifications1_attribute_id"))
                    && text(sku, "specifications2_attribute_id").equals(call.param("specifications2_attribute_id"))) {
                return skuDetail(text(sku, "skuId"), call.param("store_id"));
            }
        }
        throw new ShopServer.ApiError(400, "该规格暂无商品");
    }

    /** A goods' comments, newest first, one page. */
    private Object evaluateIndex(ShopServer.Call call) {
        return comments(call.param("goods_id"), call.intParam("page", 1), call.intParam("page_size", 0));
    }

    private JsonObject comments(String goodsId, int page, int pageSize) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.array("evaluations")) {
            JsonObject comment = element.getAsJsonObject();
            if (goodsId.isEmpty() || goodsId.equals(text(comment, "goodsId"))) {
                JsonObject view = comment.deepCopy();
                JsonObject user = server.userById(text(comment, "uid"));
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("userId", text(comment, "uid"));
                userInfo.addProperty("nickName", user == null ? "" : text(user, "nickName"));
                userInfo.addProperty("avatorUrl", user == null ? "" : text(user, "avatorUrl"));
                view.add("userInfo", userInfo);
                found.add(view);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(text(c, "createTime"))).reversed());
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        JsonObject result = new JsonObject();
        int perPage = pageSize <= 0 ? Math.max(all.size(), 1) : pageSize;
        result.addProperty("current_page", page);
        result.addProperty("last_page", Math.max(1, (all.size() + perPage - 1) / perPage));
        result.addProperty("per_page", perPage);
        result.addProperty("total", all.size());
        result.add("data", ShopServer.page(all, page, pageSize));
        return result;
    }

    /** The seed goods, or refuses. */
    JsonObject goods(String goodsId) {
        JsonObject goods = ShopServer.find(server.array("goods"), "goodsId", goodsId);
        if (goods == null) {
            throw new ShopServer.ApiError(400, "商品不存在");
        }
        return goods;
    }

    /** The seed goods holding the SKU, or null. */
    JsonObject goodsOfSku(String skuId) {
        for (JsonElement goods : server.array("goods")) {
            if (ShopServer.find(goods.getAsJsonObject().getAsJsonArray("skuListArr"), "skuId", skuId) != null) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seed SKU with this article number (its barcode), or null. */
    JsonObject skuByArticleNo(String articleNo) {
        for (JsonElement goods : server.array("goods")) {
            JsonObject sku = ShopServer.find(goods.getAsJsonObject().getAsJsonArray("skuListArr"), "article_no", articleNo);
            if (sku != null) {
                return sku;
            }
        }
        return null;
    }

    /** A SKU as the app reads it (SkuDetailInfoModel), with its goods, for the store. */
    JsonObject skuDetail(String skuId, String storeId) {
        JsonObject goods = goodsOfSku(skuId);
        JsonObject view = skuView(ShopServer.find(goods.getAsJsonArray("skuListArr"), "skuId", skuId), storeId);
        view.add("goodsInfo", goodsView(goods, storeId));
        return view;
    }

    /** The goods as the app reads it (GoodDetailInfoModel) for the store. */
    JsonObject goodsView(JsonObject goods, String storeId) {
        JsonObject view = goods.deepCopy();
        JsonArray skus = new JsonArray();
        for (JsonElement sku : goods.getAsJsonArray("skuListArr")) {
            skus.add(skuView(sku.getAsJsonObject(), storeId));
        }
        view.add("skuListArr", skus);
        view.addProperty("price", price(goods));
        JsonObject theClass = ShopServer.find(server.array("goodsClasses"), "id", text(goods, "classId"));
        JsonObject classInfo = new JsonObject();
        classInfo.addProperty("class_id", text(goods, "classId"));
        classInfo.addProperty("class_name", theClass == null ? "" : text(theClass, "title"));
        JsonArray classArr = new JsonArray();
        classArr.add(classInfo);
        view.add("classArr", classArr);
        view.add("evaluateArr", comments(text(goods, "goodsId"), 1, 10));
        return view;
    }

    private JsonObject skuView(JsonObject sku, String storeId) {
        JsonObject view = sku.deepCopy();
        view.remove("stock");
        int available = stock(sku, storeId);
        JsonObject kucunjiage = new JsonObject();
        kucunjiage.addProperty("price", text(sku, "price"));
        kucunjiage.addProperty("stock_num", available);
        kucunjiage.addProperty("available_num", available);
        kucunjiage.addProperty("frozen_num", 0);
        view.add("kucunjiage", kucunjiage);
        return view;
    }

    /** What the store has of the SKU (0 when it does not carry it). */
    static int stock(JsonObject sku, String storeId) {
        JsonElement count = sku.getAsJsonObject("stock").get(storeId);
        return count == null ? 0 : count.getAsInt();
    }

    private static boolean carried(JsonObject goods, String storeId) {
        for (JsonElement sku : goods.getAsJsonArray("skuListArr")) {
            if (storeId.isEmpty() || sku.getAsJsonObject().getAsJsonObject("stock").has(storeId)) {
                return true;
            }
        }
        return false;
    }

    private boolean inClass(JsonObject goods, String classId) {
        String own = text(goods, "classId");
        JsonObject theClass = ShopServer.find(server.array("goodsClasses"), "id", own);
        return own.equals(classId) || theClass != null && classId.equals(text(theClass, "pid"));
    }

    /** The lowest price of the goods' SKUs on sale. */
    private static String price(JsonObject goods) {
        String lowest = null;
        for (JsonElement element : goods.getAsJsonArray("skuListArr")) {
            JsonObject sku = element.getAsJsonObject();
            if ("1".equals(text(sku, "skuStatus")) && (lowest == null
                    || Double.parseDouble(text(sku, "price")) < Double.parseDouble(lowest))) {
                lowest = text(sku, "price");
            }
        }
        return lowest == null ? text(goods.getAsJsonArray("skuListArr").get(0).getAsJsonObject(), "price") : lowest;
    }

    // ---- basket ----

    /** Adds num of the SKU to the caller's basket of the store. */
    private Object addBasket(ShopServer.Call call) {
        JsonObject user = server.user(call);
        addToBasket(text(user, "userId"), call.param("store_id"), call.param("sku_id"), call.intParam("num", 1));
        return null;
    }

    /**
     * Adds a basket row for user + store + SKU, or raises its num; refuses a SKU that is unknown,
     * off the shelf, or short in the store. Returns the row.
     */
    JsonObject addToBasket(String userId, String storeId, String skuId, int num) {
        JsonObject goods = goodsOfSku(skuId);
        if (goods == null) {
            throw new ShopServer.ApiError(400, "商品不存在");
        }
        JsonObject sku = ShopServer.find(goods.getAsJsonArray("skuListArr"), "skuId", skuId);
        if (!"1".equals(text(goods, "goodsStatus")) || !"1".equals(text(sku, "skuStatus"))) {
            throw new ShopServer.ApiError(400, "商品已下架");
        }
        JsonObject row = null;
        for (JsonElement element : server.array("basket")) {
            JsonObject r = element.getAsJsonObject();
            if (userId.equals(text(r, "userId")) && storeId.equals(text(r, "storeId")) && skuId.equals(text(r, "skuId"))) {
                row = r;
            }
        }
        int total = num + (row == null ? 0 : row.get("num").getAsInt());
        if (total > stock(sku, storeId)) {
            throw new ShopServer.ApiError(400, "库存不足");
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", server.nextId("basket"));
            row.addProperty("userId", userId);
            row.addProperty("storeId", storeId);
            row.addProperty("goodsId", text(goods, "goodsId"));
            row.addProperty("skuId", skuId);
            server.array("basket").add(row);
        }
        row.addProperty("num", total);
        return row;
    }

    /** A basket row as the app reads it (BasketResponseModel), priced and stocked for its store. */
    JsonObject basketItem(JsonObject row) {
        JsonObject sku = skuDetail(text(row, "skuId"), text(row, "storeId"));
        JsonObject item = new JsonObject();
        item.addProperty("id", text(row, "id"));
        item.addProperty("price", text(sku, "price"));
        item.addProperty("availableNum", sku.getAsJsonObject("kucunjiage").get("available_num").getAsInt());
        item.addProperty("num", row.get("num").getAsInt());
        item.add("goodsSkuInfo", sku);
        return item;
    }

    // ---- coupons ----

    /** The coupons that can still be had, with isReceive "1" for those the caller holds. */
    private Object couponList(ShopServer.Call call) {
        JsonObject user = server.userOrNull(call);
        JsonArray result = new JsonArray();
        for (JsonElement element : server.array("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (expired(coupon) || !text(coupon, "couponName").contains(call.param("coupon_name"))) {
                continue;
            }
            JsonObject view = coupon.deepCopy();
            view.addProperty("isReceive", user != null && claim(text(user, "userId"), text(coupon, "id")) != null ? "1" : "0");
            result.add(view);
        }
        return result;
    }

    /** The caller claims a coupon, once, while it has not expired. */
    private Object couponReceive(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        JsonObject coupon = ShopServer.find(server.array("coupons"), "id", call.param("id"));
        if (coupon == null) {
            throw new ShopServer.ApiError(400, "优惠券不存在");
        }
        if (expired(coupon)) {
            throw new ShopServer.ApiError(400, "优惠券已过期");
        }
        if (claim(userId, text(coupon, "id")) != null) {
            throw new ShopServer.ApiError(400, "您已领取过该优惠券");
        }
        JsonObject claimed = new JsonObject();
        claimed.addProperty("couponId", server.nextId("userCoupon"));
        claimed.addProperty("userId", userId);
        claimed.addProperty("id", text(coupon, "id"));
        claimed.addProperty("getType", call.param("coupon_get_type"));
        claimed.addProperty("getTime", String.valueOf(now()));
        claimed.addProperty("used", "0");
        server.array("userCoupons").add(claimed);
        return null;
    }

    /**
     * The caller's claimed coupons, each with couponUseType 1 可使用, 2 已使用, 3 已过期, 4 未开始,
     * 5 不可用 (its threshold is above the given price); use_type "1" keeps only the usable ones.
     */
    private Object couponUser(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        Double price = call.param("price").isEmpty() ? null : Double.valueOf(call.param("price"));
        JsonArray result = new JsonArray();
        for (JsonElement element : server.array("userCoupons")) {
            JsonObject claimed = element.getAsJsonObject();
            if (!userId.equals(text(claimed, "userId"))) {
                continue;
            }
            JsonObject view = ShopServer.find(server.array("coupons"), "id", text(claimed, "id")).deepCopy();
            int state = state(claimed, view, price);
            if ("1".equals(call.param("use_type")) && state != 1) {
                continue;
            }
            view.addProperty("couponId", text(claimed, "couponId"));
            view.addProperty("couponUseType", state);
            result.add(view);
        }
        return result;
    }

    /** Removes one of the caller's claimed coupons. */
    private Object couponDelete(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        server.array("userCoupons").remove(claimed(userId, call.param("coupon_id")));
        return null;
    }

    /**
     * Uses up the user's claimed coupon (couponId as coupon_user gives it) on an order of the
     * price and returns its value; 0 for no coupon; refuses one that is not usable now at that
     * price.
     */
    double useCoupon(String userId, String couponId, double price) {
        if (couponId == null || couponId.isEmpty()) {
            return 0;
        }
        JsonObject claimed = claimed(userId, couponId);
        JsonObject coupon = ShopServer.find(server.array("coupons"), "id", text(claimed, "id"));
        if (state(claimed, coupon, price) != 1) {
            throw new ShopServer.ApiError(400, "优惠券不可用");
        }
        claimed.addProperty("used", "1");
        claimed.addProperty("useTime", String.valueOf(now()));
        return Double.parseDouble(text(coupon, "couponValue"));
    }

    private JsonObject claimed(String userId, String couponId) {
        for (JsonElement element : server.array("userCoupons")) {
            JsonObject claimed = element.getAsJsonObject();
            if (userId.equals(text(claimed, "userId")) && couponId.equals(text(claimed, "couponId"))) {
                return claimed;
            }
        }
        throw new ShopServer.ApiError(400, "优惠券不存在");
    }

    /** The user's claim of the coupon definition, or null. */
    private JsonObject claim(String userId, String id) {
        for (JsonElement element : server.array("userCoupons")) {
            JsonObject claimed = element.getAsJsonObject();
            if (userId.equals(text(claimed, "userId")) && id.equals(text(claimed, "id"))) {
                return claimed;
            }
        }
        return null;
    }

    private static int state(JsonObject claimed, JsonObject coupon, Double price) {
        boolean dated = !"0".equals(text(coupon, "couponPeriod"));
        if ("1".equals(text(claimed, "used"))) {
            return 2;
        }
        if (expired(coupon)) {
            return 3;
        }
        if (dated && now() < Long.parseLong(text(coupon, "couponPeriodStime"))) {
            return 4;
        }
        if (price != null && Double.parseDouble(text(coupon, "couponUseConditionNum")) > price) {
            return 5;
        }
        return 1;
    }

    private static boolean expired(JsonObject coupon) {
        return !"0".equals(text(coupon, "couponPeriod")) && now() > Long.parseLong(text(coupon, "couponPeriodEtime"));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
