/*
 * Walks the category path of store 6 from start to finish. A category row on RecommendGoodActivity
 * opens GoodsListActivity, the last row opens GoodsClassActivity, and a child class chosen there
 * opens its own goods list. Each screen is built by Robolectric from the Intent the previous
 * screen started, so the test checks both the extras handed on and what the next screen then
 * loads. waitUntil guards every step that needs data loaded from the stub server.
 */
package com.veltetia.mushop.view.good;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class GoodsClassActivityTest extends ShopTestCase {

    @Test
    public void categoryOpensItsGoodsAndAllOpensTheClassTreeWhoseChildOpensItsGoods() {
        useStore("6");
        RecommendGoodActivity host = Robolectric.buildActivity(RecommendGoodActivity.class).setup().get();
        RecyclerView categories = host.findViewById(R.id.rv_class);
        // The five rows exist only once the store's categories have loaded, so the row indexes 1
        // and 4 used below depend on this wait.
        waitUntil("categories", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 5);

        click(row(categories, 1));
        Intent goods = nextStarted();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("classId"));
        assertEquals("", goods.getStringExtra("searchContent"));

        // Row 4, the last of the five, leads to the full class tree instead of a goods list.
        click(row(categories, 4));
        Intent all = nextStarted();
        assertEquals(GoodsClassActivity.class.getName(), all.getComponent().getClassName());
        GoodsClassActivity classes = Robolectric.buildActivity(GoodsClassActivity.class, all).setup().get();
        RecyclerView left = classes.findViewById(R.id.rv_left);
        RecyclerView right = classes.findViewById(R.id.rv_right);
        waitUntil("classes", () -> left.getAdapter().getItemCount() == 4);
        // Row 0 of the right list holds the selected parent's name followed by the names of its
        // children.
        assertEquals(Arrays.asList("新鲜水果", "苹果梨", "柑橘橙柚", "莓果葡萄"), texts(row(right, 0)));

        click(row(left, 1));
        assertEquals(Arrays.asList("时令蔬菜", "叶菜", "根茎"), texts(row(right, 0)));
        // Child classes sit in a nested list inside the right row; the first child of the second
        // parent carries class id 21.
        click(row(row(right, 0).findViewById(R.id.rv_class), 0));
        Intent child = nextStarted();
        assertEquals("21", child.getStringExtra("classId"));
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, child).setup().get();
        waitUntil("goods of 叶菜", () -> list.rv.getAdapter().getItemCount() == 2);
        assertEquals("上海青", texts(row(list.rv, 0)).get(0));
    }
}
