package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stand-in server's basket, orders, order payment and evaluations.
 * <p>
 * State: "basket" (rows {id, userId, storeId, goodsId, skuId, num}, see ShopApi) and "orders"
 * ({orderId, ordercode, userId, storeId, storeTitle, payStatus, payType, payPrice, createTime,
 * payExpirationTime, paidAt, orderGoods}). payStatus: "0" unpaid (expires to "3" when
 * payExpirationTime passes), "1" paid, "5" ready for pickup (readyDelayMillis after payment), "2"
 * completed, "3" cancelled. Payment is a billing stand-in: only the storage card ("4") is settled
 * here; cash ("3") is paid at pickup; WeChat ("1") gets prepay fields and leaves the order unpaid.
 */
public class OrderApi {
    /** How long an unpaid order waits for payment before it is cancelled. */
    public volatile long payLifetimeMillis = 30 * 60 * 1000L;
    /** How long the store takes to make a paid order ready for pickup. */
    public volatile long readyDelayMillis = 10 * 60 * 1000L;

    private final ShopServer server;

    private OrderApi(ShopServer server) {
        this.server = server;
    }

    static OrderApi register(ShopServer server) {
        OrderApi api = new OrderApi(server);
        server.route("erp/salecar/list", api::basketList);
        server.route("erp/salecar/update_sku_num", api::updateNum);
        server.route("erp/salecar/update_sku_id", api::updateSku);
        server.route("erp/salecar/delete", api::deleteRows);
        server.route("erp/salecar/add_scan", api::addScan);
        server.route("erp/goods_order/order_create", api::orderCreate);
        server.route("erp/goods_order/order_pay", api::orderPay);
        server.route("erp/goods_order/order_list", api::orderList);
        server.route("erp/goods_order/order_cancel", call -> api.move(call, "0", "3", "订单不能取消"));
        server.route("erp/goods_order/order_complete", call -> api.move(call, "5", "2", "订单还不能提货"));
        server.route("erp/goods_order/order_delete", api::orderDelete);
        server.route("erp/evaluate/add", api::evaluate);
        return api;
    }

    // ---- basket ----

    /** The caller's basket rows of the store (all stores when none is given). */
    private Object basketList(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        String storeId = call.param("store_id");
        JsonArray items = new JsonArray();
        for (JsonElement element : server.array("basket")) {
            JsonObject row = element.getAsJsonObject();
            if (userId.equals(text(row, "userId")) && (storeId.isEmpty() || storeId.equals(text(row, "storeId")))) {
                items.add(server.shop.basketItem(row));
            }
        }
        return items;
    }

    /** Sets a row's count, within 1 and what the store has. */
    private Object updateNum(ShopServer.Call call) {
        JsonObject row = row(text(server.user(call), "userId"), call.param("id"));
        int num = call.intParam("num", 0);
        JsonObject sku = sku(text(row, "skuId"));
        if (num < 1) {
            throw new ShopServer.ApiError(400, "最少购买1件");
        }
        if (num > ShopApi.stock(sku, text(row, "storeId"))) {
            throw new ShopServer.ApiError(400, "库存不足");
        }
        row.addProperty("num", num);
        return null;
    }

    /** Switches a row to another SKU of its goods; another row of that SKU joins it. */
    private Object updateSku(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        JsonObject row = row(userId, call.param("id"));
        String skuId = call.param("sku_id");
        JsonObject goods = server.shop.goodsOfSku(skuId);
        if (goods == null || !text(goods, "goodsId").equals(text(row, "goodsId"))) {
            throw new ShopServer.ApiError(400, "该规格暂无商品");
        }
        JsonObject sku = sku(skuId);
        if (!"1".equals(text(goods, "goodsStatus")) || !"1".equals(text(sku, "skuStatus"))) {
            throw new ShopServer.ApiError(400, "商品已下架");
        }
        int available = ShopApi.stock(sku, text(row, "storeId"));
        if (available == 0) {
            throw new ShopServer.ApiError(400, "库存不足");
        }
        for (JsonElement element : server.array("basket")) {
            JsonObject other = element.getAsJsonObject();
            if (other != row && userId.equals(text(other, "userId")) && text(row, "storeId").equals(text(other, "storeId"))
                    && skuId.equals(text(other, "skuId"))) {
                row.addProperty("num", row.get("num").getAsInt() + other.get("num").getAsInt());
                server.array("basket").remove(other);
                break;
            }
        }
        row.addProperty("num", Math.min(row.get("num").getAsInt(), available));
        row.addProperty("skuId", skuId);
        return null;
    }

    /** Removes the caller's rows whose ids are given. */
    private Object deleteRows(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        JsonElement ids = call.body.get("id");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ShopServer.ApiError(400, "请选择商品");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            server.array("basket").remove(row(userId, id.getAsString()));
        }
        return null;
    }

    /** Adds one of the SKU with this article number (its barcode) to the caller's basket of the store. */
    private Object addScan(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        JsonObject sku = server.shop.skuByArticleNo(call.param("article_no"));
        if (sku == null) {
            throw new ShopServer.ApiError(400, "未找到该商品");
        }
        server.shop.addToBasket(userId, call.param("store_id"), text(sku, "skuId"), 1);
        return null;
    }

    private JsonObject row(String userId, String id) {
        JsonObject row = ShopServer.find(server.array("basket"), "id", id);
        if (row == null || !userId.equals(text(row, "userId"))) {
            throw new ShopServer.ApiError(400, "购物车中没有该商品");
        }
        return row;
    }

    private JsonObject sku(String skuId) {
        JsonObject goods = server.shop.goodsOfSku(skuId);
        if (goods == null) {
            throw new ShopServer.ApiError(400, "商品不存在");
        }
        return ShopServer.find(goods.getAsJsonArray("skuListArr"), "skuId", skuId);
    }

    // ---- orders ----

    /** Creates the caller's order of sku_arr in the store, using up the coupon. */
    private Object orderCreate(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        JsonArray skuArr = call.param("sku_arr").isEmpty() ? new JsonArray()
                : new JsonParser().parse(call.param("sku_arr")).getAsJsonArray();
        JsonObject result = new JsonObject();
        result.addProperty("orderId", text(create(userId, call.param("store_id"), skuArr, call.param("coupon_info_id")), "orderId"));
        return result;
    }

    /**
     * Creates an unpaid order of the entries ({id: basket row or none, sku_id, num}) in the store:
     * payPrice = Σ price × num − the coupon's value. Removes the basket rows and uses up the coupon.
     */
    public JsonObject create(String userId, String storeId, JsonArray skuArr, String couponId) {
        JsonObject store = ShopServer.find(server.array("stores"), "id", storeId);
        if (store == null) {
            throw new ShopServer.ApiError(400, "请先选择门店");
        }
        if (skuArr.size() == 0) {
            throw new ShopServer.ApiError(400, "请选择商品");
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray goods = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : skuArr) {
            JsonObject entry = element.getAsJsonObject();
            if (!text(entry, "id").isEmpty()) {
                rows.add(row(userId, text(entry, "id")));
            }
            String skuId = text(entry, "sku_id");
            sku(skuId);
            JsonObject item = server.shop.skuDetail(skuId, storeId);
            int num = entry.get("num").getAsInt();
            if ("2".equals(text(item, "skuStatus")) || "2".equals(text(item.getAsJsonObject("goodsInfo"), "goodsStatus"))) {
                throw new ShopServer.ApiError(400, "商品已下架");
            }
            if (num < 1 || num > item.getAsJsonObject("kucunjiage").get("available_num").getAsInt()) {
                throw new ShopServer.ApiError(400, "库存不足");
            }
            total = total.add(new BigDecimal(text(item, "price")).multiply(BigDecimal.valueOf(num)));
            JsonObject line = new JsonObject();
            line.addProperty("id", String.valueOf(goods.size() + 1));
            line.addProperty("price", text(item, "price"));
            line.addProperty("num", num);
            line.addProperty("evaluateType", "0");
            line.add("goodsSkuInfo", item);
            goods.add(line);
        }
        double coupon = server.shop.useCoupon(userId, couponId, total.doubleValue());
        rows.forEach(server.array("basket")::remove);
        long now = System.currentTimeMillis();
        String id = server.nextId("order");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("ordercode", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", Long.parseLong(id)));
        order.addProperty("userId", userId);
        order.addProperty("storeId", storeId);
        order.addProperty("storeTitle", text(store, "title"));
        order.addProperty("payStatus", "0");
        order.addProperty("payType", "");
        order.addProperty("payPrice", total.subtract(BigDecimal.valueOf(coupon)).max(BigDecimal.ZERO)
                .setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        order.addProperty("payExpirationTime", String.valueOf((now + payLifetimeMillis) / 1000));
        order.add("orderGoods", goods);
        server.array("orders").add(order);
        return order;
    }

    /** Pays the caller's unpaid order by storage card ("4"), cash at pickup ("3") or WeChat ("1"). */
    private Object orderPay(ShopServer.Call call) {
        JsonObject user = server.user(call);
        JsonObject order = order(text(user, "userId"), call.param("order_id"));
        if (!"0".equals(text(order, "payStatus"))) {
            throw new ShopServer.ApiError(400, "订单已支付或已取消");
        }
        String payType = call.param("pay_type");
        switch (payType) {
            case "4":
                BigDecimal price = new BigDecimal(text(order, "payPrice"));
                if (new BigDecimal(text(user, "balance")).compareTo(price) < 0) {
                    throw new ShopServer.ApiError(400, "储值卡余额不足");
                }
                server.changeBalance(user, price.negate(), "3", "商品订单", text(order, "ordercode"), "储值卡");
                paid(order, "4");
                return null;
            case "3":
                order.addProperty("payType", "3");
                return null;
            case "1":
                JsonObject prepay = server.weChatPrepay(text(order, "orderId"));
                order.addProperty("payOrderid", text(prepay, "prepayid"));
                return prepay;
            default:
                throw new ShopServer.ApiError(400, "不支持的支付方式");
        }
    }

    /** WeChat's payment notice for the order (only tests call this: billing is a stand-in). */
    public void paidByWeChat(String orderId) {
        paid(ShopServer.find(server.array("orders"), "orderId", orderId), "1");
    }

    private void paid(JsonObject order, String payType) {
        order.addProperty("payStatus", "1");
        order.addProperty("payType", payType);
        order.addProperty("paidAt", System.currentTimeMillis());
    }

    /**
     * The caller's orders, newest first: one order by order_id (whatever the store), else those of
     * store_id ("0" or none: all stores) and pay_status ("1" takes in "5"), order_code, pay_type.
     */
    private Object orderList(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        String orderId = call.param("order_id");
        String storeId = call.param("store_id");
        String status = call.param("pay_status");
        JsonArray found = new JsonArray();
        for (JsonElement element : server.array("orders")) {
            JsonObject order = advance(element.getAsJsonObject());
            String state = text(order, "payStatus");
            if (!userId.equals(text(order, "userId")) || !orderId.isEmpty() && !orderId.equals(text(order, "orderId"))
                    || orderId.isEmpty() && !storeId.isEmpty() && !"0".equals(storeId) && !storeId.equals(text(order, "storeId"))
                    || !status.isEmpty() && !status.equals(state) && !("1".equals(status) && "5".equals(state))
                    || !matches(call, "order_code", order, "ordercode") || !matches(call, "pay_type", order, "payType")) {
                continue;
            }
            found.add(order.deepCopy());
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            newestFirst.add(found.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", newestFirst);
        return result;
    }

    private static boolean matches(ShopServer.Call call, String param, JsonObject order, String field) {
        return call.param(param).isEmpty() || call.param(param).equals(text(order, field));
    }

    /** Moves the caller's order from one state to the next, or refuses with the message. */
    private Object move(ShopServer.Call call, String from, String to, String refusal) {
        JsonObject order = order(text(server.user(call), "userId"), call.param("order_id"));
        if (!from.equals(text(order, "payStatus"))) {
            throw new ShopServer.ApiError(400, refusal);
        }
        order.addProperty("payStatus", to);
        return null;
    }

    /** Removes the caller's completed or cancelled order. */
    private Object orderDelete(ShopServer.Call call) {
        JsonObject order = order(text(server.user(call), "userId"), call.param("order_id"));
        if (!"2".equals(text(order, "payStatus")) && !"3".equals(text(order, "payStatus"))) {
            throw new ShopServer.ApiError(400, "订单进行中，不能删除");
        }
        server.array("orders").remove(order);
        return null;
    }

    /** The caller's order, brought up to date, or refuses. */
    private JsonObject order(String userId, String orderId) {
        JsonObject order = ShopServer.find(server.array("orders"), "orderId", orderId);
        if (order == null || !userId.equals(text(order, "userId"))) {
            throw new ShopServer.ApiError(400, "订单不存在");
        }
        return advance(order);
    }

    /** Applies what time has done: an unpaid order past its time is cancelled, a paid one gets ready. */
    private JsonObject advance(JsonObject order) {
        long now = System.currentTimeMillis();
        String state = text(order, "payStatus");
        if ("0".equals(state) && now / 1000 >= Long.parseLong(text(order, "payExpirationTime"))) {
            order.addProperty("payStatus", "3");
        } else if ("1".equals(state) && order.has("paidAt") && now - order.get("paidAt").getAsLong() >= readyDelayMillis) {
            order.addProperty("payStatus", "5");
        }
        return order;
    }

    // ---- evaluations ----

    /** The caller rates a goods row of a completed order, once; the comment joins the goods' evaluations. */
    private Object evaluate(ShopServer.Call call) {
        String userId = text(server.user(call), "userId");
        JsonObject order = order(userId, call.param("order_id"));
        if (!"2".equals(text(order, "payStatus"))) {
            throw new ShopServer.ApiError(400, "订单完成后才能评价");
        }
        JsonObject line = null;
        for (JsonElement element : order.getAsJsonArray("orderGoods")) {
            if (call.param("sku_id").equals(text(element.getAsJsonObject().getAsJsonObject("goodsSkuInfo"), "skuId"))) {
                line = element.getAsJsonObject();
            }
        }
        if (line == null) {
            throw new ShopServer.ApiError(400, "订单中没有该商品");
        }
        if (!"0".equals(text(line, "evaluateType"))) {
            throw new ShopServer.ApiError(400, "您已评价过该商品");
        }
        line.addProperty("evaluateType", "1");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", server.nextId("evaluation"));
        comment.addProperty("goodsId", text(line.getAsJsonObject("goodsSkuInfo").getAsJsonObject("goodsInfo"), "goodsId"));
        comment.addProperty("uid", userId);
        comment.addProperty("score", String.valueOf(Math.round(Double.parseDouble(call.param("score")))));
        comment.addProperty("content", call.param("content"));
        comment.addProperty("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        server.array("evaluations").add(comment);
        return null;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
