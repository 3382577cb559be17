/*
 * Checks GoodsListActivity against the stub server for store 6: paging, the price and time sort
 * headers, opening a good, a load-more that fails, and a search with no hits. Each test builds the
 * screen from an Intent carrying classId and searchContent. waitForFirst polls until the list
 * holds a full first page of 12 rows with the expected title on top. Sorting and paging tests then
 * compare first rows and row counts after each tap or drag.
 */
package com.veltetia.mushop.view.good;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class GoodsListActivityTest extends ShopTestCase {

    private GoodsListActivity open(String classId, String search) {
        useStore("6");
        Intent intent = new Intent().putExtra("classId", classId).putExtra("searchContent", search);
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    /**
     * Requires both the count of 12 and the first title, so it passes only once a reload in the
     * new order has finished.
     */
    private void waitForFirst(GoodsListActivity list, String title) {
        waitUntil("first " + title, () -> list.rv.getAdapter().getItemCount() == 12
                && title.equals(((TextView) row(list.rv, 0).findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void sortsByPriceAndTimePagesAndOpensTheDetail() {
        GoodsListActivity list = open("1", "");
        waitForFirst(list, "红富士苹果");
        // Row 11 is the last row of the first page; the upward drag on the refresh layout then
        // asks for page 2, which adds 2 rows to make 14.
        row(list.rv, 11);
        drag(list.srl, -150);
        waitUntil("page 2", () -> list.rv.getAdapter().getItemCount() == 14);

        click(list.findViewById(R.id.tv_price));
        waitForFirst(list, "金桔");
        // A second tap on the same header brings a different first row, so each header switches
        // between two orders.
        click(list.findViewById(R.id.tv_price));
        waitForFirst(list, "赣南脐橙");
        click(list.findViewById(R.id.tv_time));
        waitForFirst(list, "库尔勒香梨");
        click(list.findViewById(R.id.tv_time));
        waitForFirst(list, "红富士苹果");

        click(row(list.rv, 0));
        Intent detail = nextStarted();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("goodId"));
        assertEquals("0", detail.getStringExtra("tag"));
    }

    @Test
    public void aFailedLoadMoreLoadsTheSamePageNextTime() {
        GoodsListActivity list = open("1", "");
        waitForFirst(list, "红富士苹果");
        // Taking the goods data off the stub makes the next load fail with 服务异常; putting it back
        // and dragging again must give 14 rows, so the failed attempt did not move the page
        // counter past page 2.
        JsonElement goods = server.data.remove("goods");
        row(list.rv, 11);
        drag(list.srl, -150);
        waitForToast("服务异常");
        server.data.add("goods", goods);
        drag(list.srl, -150);
        waitUntil("page 2", () -> list.rv.getAdapter().getItemCount() == 14);
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyView() {
        GoodsListActivity list = open("0", "榴莲");
        waitUntil("empty view", () -> list.layoutNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.rv.getVisibility());
    }
}
