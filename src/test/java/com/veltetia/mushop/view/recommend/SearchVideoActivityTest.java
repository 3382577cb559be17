/*
 * Robolectric test of SearchVideoActivity: the word typed into et_search is submitted with
 * tv_search, a search with no match shows the no-data layout, one with matches fills the list, and
 * tapping a result opens RecommendDetailActivity with that video.
 */
package com.veltetia.mushop.view.recommend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.model.response.RecommendModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchVideoActivityTest extends ShopTestCase {

    @Test
    public void titleWordListsMatchingVideosThatOpenTheFeed() {
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        EditText word = activity.findViewById(R.id.et_search);
        View noData = activity.findViewById(R.id.layout_no_data);
        RecyclerView rv = activity.findViewById(R.id.rv);

        // 榴莲 matches no video title, so only the no-data layout is expected.
        word.setText("榴莲");
        click(activity.findViewById(R.id.tv_search));
        waitUntil("the empty state", () -> noData.getVisibility() == View.VISIBLE);

        word.setText("水果");
        click(activity.findViewById(R.id.tv_search));
        // 水果 matches two titles, and the no-data layout is hidden again.
        waitUntil("the results", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, noData.getVisibility());
        // Rows show each video's title and the author name 青禾.
        assertTrue(texts(rv).containsAll(Arrays.asList("自制酸奶水果杯", "周末的水果拼盘", "青禾")));

        click(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = nextStarted();
        assertEquals(RecommendDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first result is video 6, passed as RecommendModel JSON together with type "0".
        assertEquals("6", new Gson().fromJson(intent.getStringExtra("model"), RecommendModel.class).playId);
        assertEquals("0", intent.getStringExtra("type"));
    }
}
