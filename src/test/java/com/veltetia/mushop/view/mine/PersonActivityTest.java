/*
 * Robolectric tests of PersonActivity, which is opened with the user id in the "id" extra. On the
 * user's own page, both a videos fragment and a liked fragment load, and a liked row opens
 * RecommendDetailActivity. On another user's page the like tab is hidden and only the videos
 * fragment is attached. A page closed before its replies arrive must pass two seconds without
 * failing. The list helper finds a fragment by class and returns its "rv" list.
 */
package com.veltetia.mushop.view.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.model.response.RecommendModel;
import com.veltetia.mushop.view.mine.person.MyVideoFragment;
import com.veltetia.mushop.view.mine.person.WoXiHuanFragment;
import com.veltetia.mushop.view.recommend.RecommendDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PersonActivityTest extends ShopTestCase {

    /**
     * get() throws when no fragment of that class is attached, and getView() is only there after
     * setup(), so call this on a built activity.
     */
    private static RecyclerView list(PersonActivity activity, Class<? extends Fragment> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance)
                .findFirst().get().getView().findViewById(R.id.rv);
    }

    private PersonActivity open(String userId) {
        return Robolectric.buildActivity(PersonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class).putExtra("id", userId)).setup().get();
    }

    @Test
    public void ownPageListsTheUsersVideosAndTheLikedVideos() {
        signIn("1002");
        PersonActivity activity = open("1002");
        RecyclerView videos = list(activity, MyVideoFragment.class);
        RecyclerView liked = list(activity, WoXiHuanFragment.class);
        // Both adapters stay null until the lists load, so the wait also checks that the name from
        // the profile reply is bound.
        waitUntil("both lists", () -> videos.getAdapter() != null && liked.getAdapter() != null
                && "阿木".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString()));
        // This assumes a loading dialog was shown; Robolectric's getLatestDialog returns null when
        // no dialog has been shown.
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8, videos.getAdapter().getItemCount());
        assertTrue(texts(videos).contains("三分钟学会番茄炒蛋"));

        click(activity.findViewById(R.id.tv_like));
        // No wait here: the liked list must already be loaded by the time the first wait ends.
        assertEquals(5, liked.getAdapter().getItemCount());
        assertTrue(texts(liked).containsAll(Arrays.asList("清晨的草莓大丰收", "一碗热腾腾的青菜面")));

        // Position 1 of the liked list should be the video with playId "3". It goes out as Gson
        // JSON in the "model" extra with "type" set to "1".
        click(liked.findViewHolderForAdapterPosition(1).itemView);
        Intent intent = nextStarted();
        assertEquals(RecommendDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", new Gson().fromJson(intent.getStringExtra("model"), RecommendModel.class).playId);
        assertEquals("1", intent.getStringExtra("type"));
    }

    @Test
    public void anotherUsersPageShowsTheirVideosAlone() {
        signIn("1002");
        PersonActivity activity = open("1003");
        RecyclerView videos = list(activity, MyVideoFragment.class);
        waitUntil("the videos", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_like).getVisibility());
        // One fragment means the liked fragment is not added for someone else's page.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void leavingBeforeTheListsArriveIsQuiet() {
        signIn("1002");
        // While this thread holds the server object's lock, server code that synchronizes on the
        // same object cannot run. The activity is therefore built and torn down before any reply
        // can come back.
        synchronized (server) {
            Robolectric.buildActivity(PersonActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class)
                    .putExtra("id", "1002")).setup().pause().stop().destroy();
        }
        // The test has no assertion: it passes if these two seconds, in which the held replies are
        // released, go by without an error.
        long end = System.currentTimeMillis() + 2000;
        waitUntil("the replies", () -> System.currentTimeMillis() > end);
    }
}
