/*
 * Robolectric tests of MyCouponActivity for signed-in user 1002, run against the stub server. One
 * test checks that the window lays its content out below a white status bar. The other adds a
 * usable coupon and reads each row's state label. It then deletes the first row and checks that
 * the coupon is gone from both the list and the server's "userCoupons" array.
 */
package com.veltetia.mushop.view.mine;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * 我的优惠券: the user's coupons with their states; 删除.
 */
public class MyCouponActivityTest extends ShopTestCase {

    @Test
    public void titleStartsBelowAWhiteStatusBar() {
        signIn("1002");
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // Masking with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN gives 0 only when that flag is clear, so
        // the title sits under the status bar rather than behind it.
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        // Exactly one child may sit in the content frame, which is the activity's own layout.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void listsEachStateAndDeleteRemovesOneFromTheServerAndTheList() {
        signIn("1002");
        // a usable one beside the seeded expired, used and not yet started ones
        server.array("userCoupons").add(new JsonParser().parse("{\"couponId\": \"4\", \"userId\": \"1002\", "
                + "\"id\": \"2\", \"getType\": \"1\", \"getTime\": \"1705000000\", \"used\": \"0\"}"));

        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_coupon);
        // Four rows means the three seeded coupons plus the one added above.
        waitUntil("the coupons", () -> rv.getAdapter().getItemCount() == 4);
        Map<String, String> states = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            // Index 2 of a row's texts is read as the coupon title and index 4 as its state label,
            // so reordering the row's text views breaks this map.
            List<String> texts = texts(row(rv, i));
            states.put(texts.get(2), texts.get(4));
        }
        // Comparing maps ignores row order; only row 0 is pinned, just below.
        Map<String, String> expected = new HashMap<>();
        expected.put("新客满10减3", "已过期");
        expected.put("满30减5", "已使用");
        expected.put("周末满20减8", "未开始");
        expected.put("满300减50", "可使用");
        assertEquals(expected, states);
        // The expired coupon must come first, because the delete below presses row 0's button and
        // expects that coupon to vanish.
        assertEquals("新客满10减3", texts(row(rv, 0)).get(2));

        click(row(rv, 0).findViewById(R.id.btn_delete));
        waitUntil("one less", () -> rv.getAdapter().getItemCount() == 3);
        assertFalse(texts(rv).contains("新客满10减3"));
        // Its server record, matched by couponId "1", must be gone, leaving three of the four.
        assertNull(shopstub.ShopServer.find(server.array("userCoupons"), "couponId", "1"));
        assertEquals(3, server.array("userCoupons").size());
    }
}
