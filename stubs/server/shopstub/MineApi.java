package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * The stand-in server's storage card: the recharge presets (seed key "balancePresets"), the bills
 * that changeBalance records, and recharges (key "recharges": {orderId, userId, orderCode, price,
 * payStatus "0" unpaid / "1" paid, createTime}). WeChat pay is a billing stand-in: order_pay
 * answers the prepay fields and the recharge stays unpaid; only test code settles it.
 */
public class MineApi {
    private final ShopServer server;

    private MineApi(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        MineApi api = new MineApi(server);
        server.route("erp/balance/balance_list", api::balanceList);
        server.route("erp/balance/balance_record", api::balanceRecord);
        server.route("user_center/balance/order_create", api::orderCreate);
        server.route("user_center/balance/order_pay", api::orderPay);
    }

    /** The recharge presets, as BalanceListResponseModel. */
    private Object balanceList(ShopServer.Call call) {
        JsonObject result = new JsonObject();
        result.add("data", ShopServer.page(server.array("balancePresets"), call.intParam("page", 1), call.intParam("page_size", 0)));
        return result;
    }

    /** The caller's bills, newest first, one page of them (BillResponseModel); journal_id picks one. */
    private Object balanceRecord(ShopServer.Call call) {
        String userId = server.user(call).get("userId").getAsString();
        String journalId = call.param("journal_id");
        JsonArray bills = new JsonArray();
        for (JsonElement element : server.array("bills")) {
            JsonObject bill = element.getAsJsonObject();
            if (bill.get("uid").getAsString().equals(userId)
                    && (journalId.isEmpty() || bill.get("journal_id").getAsString().equals(journalId))) {
                bills.add(bill);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = bills.size() - 1; i >= 0; i--) {
            newestFirst.add(bills.get(i));
        }
        int page = Math.max(call.intParam("page", 1), 1);
        int pageSize = call.intParam("page_size", 0);
        int perPage = pageSize > 0 ? pageSize : newestFirst.size();
        JsonObject result = new JsonObject();
        result.addProperty("current_page", page);
        result.addProperty("last_page", perPage == 0 ? 1 : Math.max((newestFirst.size() + perPage - 1) / perPage, 1));
        result.addProperty("per_page", perPage);
        result.addProperty("total", newestFirst.size());
        result.add("data", ShopServer.page(newestFirst, page, pageSize));
        return result;
    }

    /** An unpaid recharge of the caller for price, a positive amount of at most two decimals. */
    private Object orderCreate(ShopServer.Call call) {
        String userId = server.user(call).get("userId").getAsString();
        BigDecimal price;
        try {
            price = new BigDecimal(call.param("price"));
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
        }
        if (price.signum() <= 0 || price.scale() > 2) {
            throw new ShopServer.ApiError(400, "请输入正确的充值金额");
        }
        String orderId = server.nextId("recharge");
        long now = System.currentTimeMillis() / 1000;
        JsonObject recharge = new JsonObject();
        recharge.addProperty("orderId", orderId);
        recharge.addProperty("userId", userId);
        recharge.addProperty("orderCode", "CZ" + now + orderId);
        recharge.addProperty("price", price.setScale(2).toPlainString());
        recharge.addProperty("payStatus", "0");
        recharge.addProperty("createTime", String.valueOf(now));
        server.array("recharges").add(recharge);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        return result;
    }

    /**
     * WeChat's prepay fields for the caller's unpaid recharge (pay_type "1", the only way to
     * recharge), signed with the merchant key. The recharge stays unpaid.
     */
    private Object orderPay(ShopServer.Call call) {
        String userId = server.user(call).get("userId").getAsString();
        JsonObject recharge = ShopServer.find(server.array("recharges"), "orderId", call.param("order_id"));
        if (recharge == null || !recharge.get("userId").getAsString().equals(userId)) {
            throw new ShopServer.ApiError(400, "订单不存在");
        }
        if ("1".equals(recharge.get("payStatus").getAsString())) {
            throw new ShopServer.ApiError(400, "订单已支付");
        }
        if (!"1".equals(call.param("pay_type"))) {
            throw new ShopServer.ApiError(400, "充值仅支持微信支付");
        }
        return server.weChatPrepay(recharge.get("orderId").getAsString());
    }

    /**
     * Settles an unpaid recharge as WeChat's payment notice would: marks it paid and adds its
     * amount to the user's balance, recording the bill. Only tests call it: the stand-in never
     * takes a payment by itself.
     */
    public static void settleRecharge(ShopServer server, String orderId) {
        JsonObject recharge = ShopServer.find(server.array("recharges"), "orderId", orderId);
        recharge.addProperty("payStatus", "1");
        server.changeBalance(server.userById(recharge.get("userId").getAsString()),
                new BigDecimal(recharge.get("price").getAsString()), "1", "储值卡充值",
                recharge.get("orderCode").getAsString(), "微信支付");
    }
}
