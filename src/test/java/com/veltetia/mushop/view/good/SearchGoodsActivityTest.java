/*
 * Checks that SearchGoodsActivity starts a name search on the enter key, keeps a search history
 * and clears it. enter types the text, sends a full enter key press and returns the Intent this
 * caused, or null when nothing was started. History rows open the same search again and are read
 * back both from the live screen and from a fresh one.
 */
package com.veltetia.mushop.view.good;

import android.content.Intent;
import android.view.KeyEvent;

import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SearchGoodsActivityTest extends ShopTestCase {

    private static Intent enter(SearchGoodsActivity search, String text) {
        search.etSearch.setText(text);
        search.etSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.etSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return nextStarted();
    }

    @Test
    public void enterSearchesByNameKeepsHistoryNewestFirstAndClearsIt() {
        useStore("6");
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        // An empty query starts nothing.
        assertNull(enter(search, ""));

        Intent intent = enter(search, "梨");
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("classId"));
        assertEquals("梨", intent.getStringExtra("searchContent"));
        enter(search, "苹果");
        // Searching 梨 again still leaves two entries, with 苹果 at row 0 and 梨 at row 1, so a
        // repeated term does not move up.
        enter(search, "梨");
        assertEquals(2, search.rvHistory.getAdapter().getItemCount());
        assertEquals(Arrays.asList("苹果"), texts(row(search.rvHistory, 0)));

        click(row(search.rvHistory, 1));
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, nextStarted()).setup().get();
        // Tapping a history entry repeats that search: 梨 finds 3 goods.
        waitUntil("pears", () -> list.rv.getAdapter().getItemCount() == 3);
        assertEquals("库尔勒香梨", texts(row(list.rv, 0)).get(0));

        click(search.findViewById(R.id.iv_clear_history));
        assertEquals(0, search.rvHistory.getAdapter().getItemCount());
        // A new instance also shows no history, so clearing reaches the stored history and not
        // only the list on screen.
        SearchGoodsActivity again = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        assertEquals(0, again.rvHistory.getAdapter().getItemCount());
    }
}
