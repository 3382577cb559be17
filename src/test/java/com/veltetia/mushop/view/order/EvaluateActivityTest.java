/*
 * One Robolectric test of rating a completed order. An order with payStatus "2" appears on the tag
 * 2 list. Its goods row's "tv_look" button opens EvaluateActivity, showing the goods name and "X2"
 * for the quantity of 2. Submitting checks, in a fixed order, the goods rating, the store rating,
 * the staff rating and the text, with one toast per missing item. Success finishes the activity,
 * marks the row "已评价" and stores the evaluation on the server.
 */
package com.veltetia.mushop.view.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import shopstub.ShopServer;

import static com.veltetia.mushop.view.order.OrderListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EvaluateActivityTest extends ShopTestCase {

    @Test
    public void evaluationNeedsThreeRatingsAndATextThenMarksTheRow() {
        signIn("1001");
        useStore("6");
        JsonObject order = newOrder("1001", "10401", 2);
        // payStatus "2" is what places this order on the tag 2 list below.
        order.addProperty("payStatus", "2");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("tag", 2)).setup().get();
        RecyclerView orders = list.findViewById(R.id.rv);
        waitUntil("completed order", () -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        RecyclerView goods = row(orders, 0).findViewById(R.id.rv_order_good);
        click(row(goods, 0).findViewById(R.id.tv_look));

        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, nextStarted()).setup().get();
        assertEquals("赣南脐橙", evaluate.tvNameGood.getText().toString());
        assertEquals("X2", evaluate.tvNum.getText().toString());
        View commit = evaluate.findViewById(R.id.btn_commit);
        // Each click stops at the first missing field, so the toasts come in this fixed order, and
        // each step fills only that field.
        click(commit);
        assertEquals("请对商品评价", toast());
        evaluate.rbGood.setRating(5);
        click(commit);
        assertEquals("请对店铺评价", toast());
        evaluate.rbStore.setRating(4);
        click(commit);
        assertEquals("请对店员评价", toast());
        evaluate.rbPerson.setRating(5);
        click(commit);
        assertEquals("请先输入评价", toast());
        evaluate.etContent.setText("很新鲜");
        click(commit);
        // A successful submit finishes the activity.
        waitForToast("评价成功");
        assertTrue(evaluate.isFinishing());

        // The order list relabels the row while it stays open, without being rebuilt.
        waitUntil("marked", () -> "已评价".equals(text(row((RecyclerView) row(orders, 0).findViewById(R.id.rv_order_good), 0), R.id.tv_look)));
        // The new evaluation is stored with id "16" and carries the goods id, the user, a score of
        // 5 and the text.
        JsonObject comment = ShopServer.find(server.array("evaluations"), "id", "16");
        assertEquals(Arrays.asList("104", "1001", "5", "很新鲜"), Arrays.asList(comment.get("goodsId").getAsString(),
                comment.get("uid").getAsString(), comment.get("score").getAsString(), comment.get("content").getAsString()));
    }
}
