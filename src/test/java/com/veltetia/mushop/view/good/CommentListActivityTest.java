/*
 * Tests that "all comments" on the detail of goods 101 opens CommentListActivity with the goods
 * id, and that the list loads a first page of 12 comments, then grows to all 14 after an upward
 * drag of the refresh layout. The detail is built with the same extras a goods list sends, and the
 * test waits until its name is shown before tapping.
 */
package com.veltetia.mushop.view.good;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CommentListActivityTest extends ShopTestCase {

    @Test
    public void allCommentsOpensTheListThatPagesThroughTheComments() {
        useStore("6");
        Intent intent = new Intent().putExtra("tag", "0").putExtra("goodId", "101").putExtra("skuId1", "").putExtra("skuId2", "");
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        waitUntil("detail", () -> detail.tvNameGood.getText().length() > 0);
        click(detail.tvAllComment);
        Intent all = nextStarted();
        assertEquals(CommentListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("101", all.getStringExtra("id"));

        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, all).setup().get();
        RecyclerView list = comments.findViewById(R.id.rv_comment);
        SmartRefreshLayout srl = comments.findViewById(R.id.srl);
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 12);
        // The second text view of the first comment row.
        assertEquals("推荐", texts(row(list, 0)).get(1));
        // Takes row 11, the last of the first page, before the upward drag that asks for the next
        // page.
        row(list, 11);
        drag(srl, -150);
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 14);
    }
}
