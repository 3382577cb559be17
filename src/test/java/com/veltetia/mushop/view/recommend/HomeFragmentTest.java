/*
 * Robolectric tests of HomeFragment inside MainActivity. Before each test the fragment is found
 * among MainActivity's fragments and the test waits until its feed adapter has rows. The tests
 * check the first page, loading the next page, opening a video into RecommendDetailActivity, how a
 * refreshed row looks once its video has no goods, and the two entry icons.
 */
package com.veltetia.mushop.view.recommend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.model.response.RecommendModel;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.good.RecommendGoodActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 首页 (MainActivity page 0): the video feed and its entries.
 */
public class HomeFragmentTest extends ShopTestCase {
    /**
     * The home fragment's root view and its feed list, both set before every test.
     */
    private View home;
    private RecyclerView rv;

    @Before
    public void openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        rv = home.findViewById(R.id.rv);
        waitUntil("the feed", () -> rv.getAdapter().getItemCount() > 0);
    }

    @Test
    public void feedShowsVideosLoadsTheNextPageAndOpensTheVideoFeed() {
        // The first page holds 12 videos.
        assertEquals(12, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row).containsAll(Arrays.asList("清晨的草莓大丰收", "45.00", "/盒")));

        // The feed only loads more once it can no longer scroll down, so the scroll must finish
        // before the upward drag.
        rv.scrollToPosition(11);
        waitUntil("the last row", () -> !rv.canScrollVertically(1));
        drag(home.findViewById(R.id.srl), -150);
        // 24 means one more full page of 12.
        waitUntil("the next page", () -> rv.getAdapter().getItemCount() == 24);

        click(rv.findViewHolderForAdapterPosition(11).itemView);
        Intent intent = nextStarted();
        assertEquals(RecommendDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The "model" extra is the tapped video as RecommendModel JSON; position 11 is playId 12.
        assertEquals("12", new Gson().fromJson(intent.getStringExtra("model"), RecommendModel.class).playId);
        // the feed screen goes on from the page after the last one loaded here
        assertEquals(2, intent.getIntExtra("page", 0));
        assertEquals("0", intent.getStringExtra("type"));
    }

    @Test
    public void aRowRefreshedToAVideoWithoutGoodsShowsNoPrice() {
        // Replaces video 1's goodsIds on the server with an empty array, then pulls down to
        // refresh so the row is rebuilt from the changed data.
        ShopServer.find(server.array("videos"), "playId", "1").add("goodsIds", new JsonArray());
        drag(home.findViewById(R.id.srl), 150);
        // The refresh has finished once the 正在刷新... text is gone.
        waitUntil("the refresh", () -> !texts(home).contains("正在刷新..."));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(row).contains("清晨的草莓大丰收"));
        // The title stays, but both the price and the unit text go.
        assertFalse(texts(row).contains("45.00") || texts(row).contains("/盒"));
    }

    @Test
    public void entriesOpenGoodsRecommendAndVideoSearch() {
        click(home.findViewById(R.id.tv_recommend_good));
        // Each entry only starts its screen; the intent's class is all that is checked.
        assertEquals(RecommendGoodActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(home.findViewById(R.id.iv_search));
        assertEquals(SearchVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
