/*
 * Robolectric test of choosing a store. The shop page, shown in RecommendGoodActivity for store 6,
 * opens StoreListActivity from its store row. Picking the third listed store finishes the list,
 * saves that store's JSON through SharePreferenceManager, and makes the page show store 8's name
 * and goods. Row 1's goods title tells the two stores apart, since both first tabs hold 12 goods.
 */
package com.veltetia.mushop.view.shopping;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.good.RecommendGoodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** On a phone-sized screen, so that the tab's goods rows are laid out under the page's header. */
@Config(qualifiers = "w411dp-h891dp")
public class StoreListActivityTest extends ShopTestCase {

    /**
     * Returns the text of the tv_title view in the goods row at the given position of the tab's
     * list.
     */
    private static String title(ShoppingTabFragment tab, int position) {
        return ((TextView) row(tab.rv, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void chosenStoreIsSavedAndTheShopPageReloadsForIt() {
        useStore("6");
        RecommendGoodActivity host = Robolectric.buildActivity(RecommendGoodActivity.class).setup().get();
        ShoppingFragment shop = ShoppingFragmentTest.shopPage(host);
        waitUntil("first tab", () -> ShoppingFragmentTest.tab(shop, 12) != null);
        assertEquals("库尔勒香梨", title(ShoppingFragmentTest.tab(shop, 12), 1));

        click(shop.getView().findViewById(R.id.layout_store));
        // Robolectric records started activities instead of launching them, so the Intent the
        // click sent is checked first and then built into a StoreListActivity here.
        Intent intent = nextStarted();
        assertEquals(StoreListActivity.class.getName(), intent.getComponent().getClassName());
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        RecyclerView list = stores.findViewById(R.id.rv_store);
        waitUntil("stores", () -> list.getAdapter().getItemCount() == 3);
        // tv_select marks the selected store: it is visible on row 0, and on row 2 it is not
        // visible (both GONE and INVISIBLE pass the next check).
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_select).getVisibility());
        assertNotEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_select).getVisibility());

        click(row(list, 2));
        assertTrue(stores.isFinishing());
        // The saved store info is JSON of a StoreListResponseModel, and its id shows that the
        // third row is store 8.
        assertEquals("8", new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class).id);
        // This is checked without waiting, so the name is already updated by the time the click
        // returns. The goods, by contrast, reload later and are waited for below.
        assertEquals("慕购生鲜·西郊店", shop.tvStoreName.getText().toString());
        // Store 8 does not carry 库尔勒香梨.
        waitUntil("goods of store 8", () -> {
            ShoppingTabFragment tab = ShoppingFragmentTest.tab(shop, 12);
            return tab != null && "砀山酥梨".equals(title(tab, 1));
        });
    }
}
