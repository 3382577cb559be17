/*
 * Tests the goods detail screen against goods and stock held by the stub server: the shown SKU,
 * banner, parameters, comments and images; the spec dialog's chips and stepper; adding to the
 * basket directly or through the dialog; buying now; claiming a coupon; and the screens that taps
 * open. open builds the detail as if from a list in store 6 and waits until the name shows and,
 * for a multi-spec goods, until a quiet SKU fetch has filled a private field, since the spec
 * dialog needs it. Basket adds are awaited by counting RefreshBasketEvent posts on the default
 * EventBus, then checked against the server's "basket" array.
 */
package com.veltetia.mushop.view.good;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.event.RefreshBasketEvent;
import com.veltetia.mushop.model.common.PayOrderModel;
import com.veltetia.mushop.view.BigImageViewActivity;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

public class GoodDetailActivityTest extends ShopTestCase {

    /**
     * Subscriber counting RefreshBasketEvent posts; each finished basket add posts one, so waiting
     * for the count tells when the add has come back.
     */
    public static class BasketEvents {
        int posted;

        @Subscribe
        public void onRefresh(RefreshBasketEvent event) {
            posted++;
        }
    }

    /** Opens a goods from a list (tag "0") in store 6 and waits until it shows. */
    private GoodDetailActivity open(String goodId) {
        useStore("6");
        Intent intent = new Intent().putExtra("tag", "0").putExtra("goodId", goodId).putExtra("skuId1", "").putExtra("skuId2", "");
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        // Single-spec goods, flagged "1", have no SKU fetch to wait for.
        boolean single = "1".equals(ShopServer.find(server.array("goods"), "goodsId", goodId).get("isSingleSpecification").getAsString());
        waitUntil("goods " + goodId, () -> detail.tvNameGood.getText().length() > 0 && (single || skuLoaded(detail)));
        return detail;
    }

    /** Whether the quiet SKU fetch of a multi-spec goods, which the spec dialog shows, has come back. */
    private static boolean skuLoaded(GoodDetailActivity detail) {
        try {
            // Read by reflection because the field is private; a missing field fails the test
            // through AssertionError.
            Field field = GoodDetailActivity.class.getDeclaredField("skuDetailInfoModel");
            field.setAccessible(true);
            return field.get(detail) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The open dialog holding the view. */
    static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first and skips closed dialogs, so an older dismissed dialog holding the
        // same view is never returned; null when no shown dialog has it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Taps the control of the detail that opens the spec dialog, and gives the dialog. */
    private static Dialog specDialog(GoodDetailActivity detail, int control) {
        click(detail.findViewById(control));
        // Null when the tap opened no spec dialog, which one test relies on.
        return dialogWith(R.id.rv_sku);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the attribute chip of a spec group in the spec dialog and waits for its SKU. */
    private void chooseChip(Dialog dialog, int group, int chip, String chosen) {
        // group indexes the spec groups, chip the attribute inside that group's nested list; the
        // wait ends once the chosen label names the expected SKU.
        RecyclerView groups = dialog.findViewById(R.id.rv_sku);
        click(row(row(groups, group).findViewById(R.id.rv_sku2), chip));
        waitUntil(chosen, () -> ("已选“" + chosen + "”").equals(text(dialog, R.id.tv_choose)));
    }

    private JsonObject basketRow(String userId, String skuId) {
        // First row of that user and SKU, or null when there is none.
        for (JsonElement row : server.array("basket")) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("userId").getAsString().equals(userId) && r.get("skuId").getAsString().equals(skuId)) {
                return r;
            }
        }
        return null;
    }

    /** The goods shows the state in place of its buy buttons. */
    private static void assertNotForSale(GoodDetailActivity detail, String state) {
        assertEquals(state, detail.tvNoGood.getText().toString());
        assertEquals(state, detail.btnNoGood.getText().toString());
        assertEquals(View.VISIBLE, detail.btnNoGood.getVisibility());
        assertEquals(View.GONE, detail.btnBuy.getVisibility());
        assertEquals(View.GONE, detail.btnAddBasket.getVisibility());
    }

    private static void assertStarted(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void detailShowsTheFirstAvailableSkuBannerParametersTwoCommentsAndImages() {
        // Goods 101 opens on its first available SKU, 10101, with 14 comments, of which only two
        // are listed.
        GoodDetailActivity detail = open("101");
        assertEquals("红富士苹果", detail.tvNameGood.getText().toString());
        assertEquals("29.90", detail.tvPrice.getText().toString());
        assertEquals("/箱", detail.tvUnit.getText().toString());
        assertEquals("库存:20", detail.tvNumInventory.getText().toString());
        assertEquals("5斤装 山东烟台", detail.tvSpecification.getText().toString());
        assertEquals("(14)", detail.tvNumComment.getText().toString());
        assertEquals(2, detail.banner.getChildCount());
        assertEquals(2, detail.rvAttribute.getAdapter().getItemCount());
        assertEquals(2, detail.rvComment.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.tvAllComment.getVisibility());
        assertEquals(2, detail.rvDetail.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.btnAddBasket.getVisibility());

        // Goods 115 is delisted, so its state replaces the buy buttons.
        GoodDetailActivity delisted = open("115");
        assertNotForSale(delisted, "已下架");
    }

    @Test
    public void specDialogChipsRefreshTheSkuAndTheCountStaysWithinStock() {
        signIn("1001");
        Dialog dialog = specDialog(open("101"), R.id.layout_specification);
        assertEquals("已选“5斤装 山东烟台”", text(dialog, R.id.tv_choose));
        assertEquals("29.90", text(dialog, R.id.tv_price));

        // The second chip of the second group is SKU 10102: 27.90 with a stock of 3.
        chooseChip(dialog, 1, 1, "5斤装 陕西洛川");
        assertEquals("27.90", text(dialog, R.id.tv_price));
        assertEquals("库存:3", text(dialog, R.id.tv_inventory));
        click(dialog.findViewById(R.id.tv_add));
        click(dialog.findViewById(R.id.tv_add));
        // The count starts at 1, so the first two taps reach 3 and the third is refused with a
        // toast.
        click(dialog.findViewById(R.id.tv_add));
        assertEquals("最多只能购买3箱哦!", toast());
        assertEquals("3", text(dialog, R.id.tv_num));
        click(dialog.findViewById(R.id.tv_cut));
        click(dialog.findViewById(R.id.tv_cut));
        // Likewise the first two cuts go back to 1 and the third is refused.
        click(dialog.findViewById(R.id.tv_cut));
        assertEquals("最少购买1箱哦!", toast());
        assertEquals("1", text(dialog, R.id.tv_num));
    }

    @Test
    public void specTapAfterTheQuietSkuLoadFailedAsksForTheSkuAgain() {
        signIn("1001");
        useStore("6");
        JsonArray skus = ShopServer.find(server.array("goods"), "goodsId", "101").getAsJsonArray("skuListArr");
        // Removing the default SKU makes the quiet fetch on open find no SKU for the default
        // chips, which ends in a toast.
        JsonElement byDefault = skus.remove(1); // 10101, of the first attribute of each group
        Intent intent = new Intent().putExtra("tag", "0").putExtra("goodId", "101").putExtra("skuId1", "").putExtra("skuId2", "");
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        waitForToast("该规格暂无商品");

        // Restored before the next tap, so the fetch that tap starts succeeds.
        skus.add(byDefault);
        // With no SKU loaded, the tap opens no dialog and only asks for the SKU again.
        assertNull(specDialog(detail, R.id.layout_specification));
        waitUntil("the sku", () -> skuLoaded(detail));
        // Once the SKU has come back, the buy button opens the dialog on the default SKU.
        assertEquals("已选“5斤装 山东烟台”", text(specDialog(detail, R.id.btn_buy), R.id.tv_choose));
    }

    @Test
    public void addToBasketDirectlyOrThroughTheDialogAddsTheRow() {
        BasketEvents events = new BasketEvents();
        EventBus.getDefault().register(events);
        signIn("1001");
        GoodDetailActivity single = open("104");
        // A single-spec goods adds one unit without a dialog, to store 6.
        click(single.btnAddBasket);
        waitForToast("添加成功");
        JsonObject row = basketRow("1001", "10401");
        assertEquals("6", row.get("storeId").getAsString());
        assertEquals(1, row.get("num").getAsInt());
        assertEquals(1, events.posted);

        GoodDetailActivity multi = open("101");
        Dialog dialog = specDialog(multi, R.id.btn_add_basket);
        // Raises the dialog's count to 2 before adding, so the new row holds 2.
        click(dialog.findViewById(R.id.tv_add));
        click(dialog.findViewById(R.id.btn_add_basket_dialog));
        waitUntil("second add", () -> events.posted == 2);
        assertEquals("添加成功", toast());
        assertEquals(2, basketRow("1001", "10101").get("num").getAsInt());
        // A successful add closes the dialog.
        assertFalse(dialog.isShowing());

        // Reopening the dialog still shows the count of 2.
        assertEquals("2", text(specDialog(multi, R.id.btn_add_basket), R.id.tv_num));
    }

    @Test
    public void basketRowOpensItsOwnSkuAndAddsToIt() {
        BasketEvents events = new BasketEvents();
        EventBus.getDefault().register(events);
        signIn("1001");
        useStore("6");
        putInBasket("1001", "6", "10102", 1);
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        RecyclerView rows = basket.findViewById(R.id.rv_basket);
        waitUntil("the row", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Tapping a basket row starts the detail for that row's own SKU, 10102, not the goods'
        // default.
        click(row(rows, 0));
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, nextStarted()).setup().get();
        waitUntil("the row's sku", () -> detail.tvNameGood.getText().length() > 0);
        assertEquals("27.90", detail.tvPrice.getText().toString());
        assertEquals("5斤装 陕西洛川", detail.tvSpecification.getText().toString());
        assertEquals("库存:3", detail.tvNumInventory.getText().toString());

        for (int added = 1; added <= 2; added++) {
            // Each add through the dialog adds one unit to the same row, taking it from 1 to 2,
            // then 3.
            click(specDialog(detail, R.id.btn_add_basket).findViewById(R.id.btn_add_basket_dialog));
            // Copied into a new local each pass because the lambda needs an effectively final
            // value.
            int posted = added;
            waitUntil("added " + added, () -> events.posted == posted);
            assertEquals(1 + added, basketRow("1001", "10102").get("num").getAsInt());
        }
    }

    @Test
    public void basketRowGrowsUpToTheStoresStock() {
        BasketEvents events = new BasketEvents();
        EventBus.getDefault().register(events);
        signIn("1001");
        GoodDetailActivity single = open("104");
        click(single.btnAddBasket);
        waitUntil("one", () -> events.posted == 1);
        click(single.btnAddBasket);
        waitUntil("two", () -> events.posted == 2);
        // Adding the same SKU twice raises one row's count instead of adding a second row.
        assertEquals(2, basketRow("1001", "10401").get("num").getAsInt());
        assertEquals(1, server.array("basket").size());

        // Store 6's stock of SKU 10401 drops to 2, equal to the row's count, so the third add is
        // refused with a toast and the count stays at 2.
        ShopServer.find(server.array("goods"), "goodsId", "104").getAsJsonArray("skuListArr").get(0)
                .getAsJsonObject().getAsJsonObject("stock").addProperty("6", 2);
        click(single.btnAddBasket);
        waitForToast("库存不足");
        assertEquals(2, basketRow("1001", "10401").get("num").getAsInt());
    }

    @Test
    public void soldOutSkuDisablesTheDialogAndSoldOutGoodsShowNoStock() {
        signIn("1001");
        Dialog dialog = specDialog(open("101"), R.id.layout_specification);
        // The second chip of the first group gives a SKU with stock, so adding stays enabled.
        chooseChip(dialog, 0, 1, "10斤装 山东烟台");
        assertTrue(dialog.findViewById(R.id.btn_add_basket_dialog).isClickable());
        chooseChip(dialog, 1, 1, "10斤装 陕西洛川");
        // Changing the second group as well leads to a SKU with no stock, which disables both
        // dialog buttons.
        assertEquals("库存:0", text(dialog, R.id.tv_inventory));
        assertFalse(dialog.findViewById(R.id.btn_add_basket_dialog).isClickable());
        assertFalse(dialog.findViewById(R.id.btn_buy_dialog).isClickable());

        GoodDetailActivity grapes = open("110");
        // Goods 110 has no stock, so its state replaces the buy buttons.
        assertNotForSale(grapes, "暂无货");
    }

    @Test
    public void buyNowOpensTheOrderWithTheSku() {
        signIn("1001");
        GoodDetailActivity single = open("104");
        click(single.btnBuy);
        Intent pay = nextStarted();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // Tag "1" marks a buy-now order, which carries sku_id and num besides the goods line.
        assertEquals("1", pay.getStringExtra("tag"));
        PayOrderModel order = new Gson().fromJson(pay.getStringExtra("info"), PayOrderModel.class);
        assertEquals("10401", order.sku_id);
        assertEquals(1, order.num);
        assertEquals("49.00", order.list.get(0).price);
        assertEquals("赣南脐橙", order.list.get(0).goodsSkuInfo.goodsInfo.goodsName);

        GoodDetailActivity multi = open("101");
        // Multi-spec goods buy through the dialog, which starts on the default SKU 10101.
        click(specDialog(multi, R.id.btn_buy).findViewById(R.id.btn_buy_dialog));
        order = new Gson().fromJson(nextStarted().getStringExtra("info"), PayOrderModel.class);
        assertEquals("10101", order.sku_id);
        assertEquals("29.90", order.list.get(0).price);
    }

    @Test
    public void couponDialogListsCouponsAndClaimsOne() {
        signIn("1001");
        GoodDetailActivity detail = open("104");
        click(detail.findViewById(R.id.layout_discounts));
        // The coupon dialog is found by its refresh layout.
        Dialog dialog = dialogWith(R.id.srl);
        RecyclerView coupons = dialog.findViewById(R.id.rv);
        waitUntil("coupons", () -> coupons.getAdapter().getItemCount() == 3);
        TextView state = row(coupons, 0).findViewById(R.id.tv_state_get);
        assertEquals("立即领取", state.getText().toString());

        click(state);
        waitForToast("领取成功");
        waitUntil("claimed", () -> "已领取".equals(((TextView) row(coupons, 0).findViewById(R.id.tv_state_get)).getText().toString()));
        // The claim appends a fourth entry, index 3, to the server's userCoupons for user 1001.
        assertEquals("1001", server.array("userCoupons").get(3).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void withoutSignInTheUserActionsOpenTheLogin() {
        GoodDetailActivity detail = open("104");
        // Adding, buying, the basket icon and the coupons each send a signed-out user to
        // LoginActivity with tag 0.
        for (int id : new int[]{R.id.btn_add_basket, R.id.btn_buy, R.id.tv_basket_good, R.id.layout_discounts}) {
            click(detail.findViewById(id));
            Intent login = nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(0, login.getIntExtra("tag", -1));
        }
        // No basket row was created for the empty user.
        assertNull(basketRow("", "10401"));
    }

    @Test
    public void recommendOpensTheHomeFeedPage() {
        click(open("104").findViewById(R.id.tv_recommend_good));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Recommend opens MainActivity on its first page, tag 0.
        assertEquals(0, main.getIntExtra("tag", -1));
    }

    @Test
    public void navigationNeedsTheMapAppAndBasketAndImagesOpenTheirScreens() {
        signIn("1001");
        GoodDetailActivity detail = open("101");
        click(detail.findViewById(R.id.tv_navigation));
        // Navigation needs a map app; when none is installed, it only shows a toast.
        assertEquals("请先安装高德地图", toast());
        click(detail.findViewById(R.id.tv_basket_good));
        assertStarted(BasketActivity.class);

        click(row(detail.rvDetail, 0));
        Intent image = nextStarted();
        assertEquals(BigImageViewActivity.class.getName(), image.getComponent().getClassName());
        // The tapped detail image opens full screen with its URL on the stub server.
        assertEquals(server.url() + "img/detail_101_1.png", image.getStringExtra("imageUrl"));
    }
}
