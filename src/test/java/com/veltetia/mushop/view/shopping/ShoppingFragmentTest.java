/*
 * Robolectric tests of the shop page, a ShoppingFragment hosted either by MainActivity (started
 * with the "tag" extra set to 1) or by RecommendGoodActivity. shopPage finds the page among an
 * activity's fragments, and tab finds a goods tab among the page's child fragments by how many
 * goods its grid holds; StoreListActivityTest reuses both. Each test first waits until a tab holds
 * 12 goods, so that the page's data has arrived before its views are checked.
 */
package com.veltetia.mushop.view.shopping;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.good.RecommendGoodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class ShoppingFragmentTest extends ShopTestCase {

    /**
     * Only the activity's top-level fragments are searched. The first ShoppingFragment found is
     * returned, and null comes back if there is none.
     */
    static ShoppingFragment shopPage(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShoppingFragment) {
                return (ShoppingFragment) fragment;
            }
        }
        return null;
    }

    /** The shown tab's goods grid once it holds this many goods. */
    static ShoppingTabFragment tab(ShoppingFragment shop, int goods) {
        for (Fragment fragment : shop.getChildFragmentManager().getFragments()) {
            // The cast assumes every child fragment of the page is a ShoppingTabFragment; any
            // other kind would throw ClassCastException here.
            ShoppingTabFragment tab = (ShoppingTabFragment) fragment;
            // A tab that is not added yet, has no list or adapter, or holds a different count
            // gives no match, so callers' conditions stay false until the goods arrive. In these
            // tests the first tab holds 12 goods and the second holds 4.
            if (tab.isAdded() && tab.rv != null && tab.rv.getAdapter() != null && tab.rv.getAdapter().getItemCount() == goods) {
                return tab;
            }
        }
        return null;
    }

    @Test
    public void shopPageShowsStoreBannerCategoriesAndTabsRefreshesAndPages() {
        useStore("6");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tag", 1)).setup().get();
        ShoppingFragment shop = shopPage(main);
        waitUntil("first tab", () -> tab(shop, 12) != null);

        assertEquals("慕购生鲜·人民路店", shop.tvStoreName.getText().toString());
        assertEquals(2, shop.banner.getChildCount());
        assertEquals(5, shop.rvClass.getAdapter().getItemCount());
        assertEquals("新鲜水果", texts(row(shop.rvClass, 0)).get(0));
        assertEquals("全部", texts(row(shop.rvClass, 4)).get(0));
        assertEquals(3, shop.tabLayout.getTabCount());
        assertEquals("时令蔬菜", shop.tabLayout.getTabAt(1).getText().toString());

        ShoppingTabFragment first = tab(shop, 12);
        row(first.rv, 11);
        // The drag of -150 makes the first tab load its next page, and the grid grows from 12 to
        // 14 goods.
        drag(first.srl, -150);
        waitUntil("page 2", () -> first.rv.getAdapter().getItemCount() == 14);

        // A third banner is appended to the data1 array of the server's first shopHome response.
        // The refreshed page can then be told apart from the old one by its banner count going
        // from 2 to 3.
        JsonObject banner = new JsonObject();
        banner.addProperty("bannerId", "3");
        banner.addProperty("imgUrl", "img/banner_3.png");
        server.array("shopHome").get(0).getAsJsonObject().getAsJsonArray("data1").add(banner);
        drag(shop.srl, 150);
        waitUntil("refreshed", () -> shop.banner.getChildCount() == 3 && tab(shop, 12) != null);
        // The 12-goods tab found after the refresh is a different fragment object from first,
        // which had paged to 14 goods.
        assertNotSame(first, tab(shop, 12));
    }

    @Test
    public void withoutASavedStoreAnotherTabShowsTheFallbackStoresGoods() {
        // There is no useStore call here, so the page loads the store it falls back to; that
        // store's second tab holds 4 goods once it is selected.
        ShoppingFragment shop = shopPage(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tag", 1)).setup().get());
        waitUntil("first tab", () -> tab(shop, 12) != null);
        shop.tabLayout.getTabAt(1).select();
        waitUntil("second tab", () -> tab(shop, 4) != null);
    }

    @Test
    public void aCategoryWithAnEmptyImageShowsInTheGrid() {
        useStore("6");
        // The first category in the data2 array of the second shopHome response gets an empty
        // classImg. The assertion shows that its name still appears at grid position 0.
        server.array("shopHome").get(1).getAsJsonObject().getAsJsonArray("data2").get(0).getAsJsonObject().addProperty("classImg", "");
        ShoppingFragment shop = shopPage(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tag", 1)).setup().get());
        waitUntil("first tab", () -> tab(shop, 12) != null);
        assertEquals("新鲜水果", texts(row(shop.rvClass, 0)).get(0));
    }

    @Test
    public void recommendScreenShowsTheShopPageAndItsBackControlClosesIt() {
        useStore("6");
        RecommendGoodActivity recommend = Robolectric.buildActivity(RecommendGoodActivity.class).setup().get();
        ShoppingFragment shop = shopPage(recommend);
        waitUntil("first tab", () -> tab(shop, 12) != null);
        assertEquals("慕购生鲜·人民路店", shop.tvStoreName.getText().toString());

        // Tapping iv_back on the host screen finishes RecommendGoodActivity.
        click(recommend.findViewById(R.id.iv_back));
        assertTrue(recommend.isFinishing());
    }
}
