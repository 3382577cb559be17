/*
 * Robolectric tests of InteractionActivity for user 1001, with the opening tab taken from the
 * "tag" extra. Tag 0 shows the follows list (VisitFragment) and tag 1 shows the fans list
 * (FansFragment); the praise tab is reached from MainActivity's tag 3 page. The helpers find a
 * fragment by class, then find a row by the text in "tv_name". They read that row's follow label
 * or a counter stored on the server's user record. The tests cover tab switching, unfollowing,
 * following back, a refused follow, row navigation, recreation during a load, and paging after a
 * failed page.
 */
package com.veltetia.mushop.view.mine.interaction;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.mine.PersonActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The follows, fans and praise tabs of 小鹿 (1001), who follows 阿木 (1002) and is followed by 阿木
 * and 青禾 (1003).
 */
public class InteractionActivityTest extends ShopTestCase {
    /**
     * This is set by open() or directly by a test; the fragment and row helpers read it, so it
     * must be set first.
     */
    private InteractionActivity activity;

    /**
     * Runs before each test, so every test acts as user 1001.
     */
    @Before
    public void signIn() {
        signIn("1001");
    }

    private void open(int tag) {
        activity = Robolectric.buildActivity(InteractionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractionActivity.class).putExtra("tag", tag)).setup().get();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // type.cast narrows the match. get() throws NoSuchElementException when no fragment of
        // that class is attached.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    /** The row of the user in the tab's list, or null. */
    private View row(Class<? extends Fragment> tab, String name) {
        RecyclerView rv = fragment(tab).getView().findViewById(R.id.rv);
        // Only views already laid out in the RecyclerView are scanned, not the adapter. A row that
        // is not yet bound or not on screen reads as null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private String state(Class<? extends Fragment> tab, String name) {
        View row = row(tab, name);
        // A missing row gives null, which every wait below treats as "not yet".
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_visit_state)).getText().toString();
    }

    private String count(String userId, String field) {
        // Returns the counter as the server's string, for example "1".
        return server.userById(userId).get(field).getAsString();
    }

    @Test
    public void opensOnTheTaggedTabAndSwitchesTabs() {
        open(1);
        // With tag 1 the fans indicator shows and the follows indicator is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, activity.viewFans.getVisibility());
        assertEquals(View.INVISIBLE, activity.viewVisit.getVisibility());
        waitUntil("the fans", () -> "互关".equals(state(FansFragment.class, "青禾")));

        click(activity.findViewById(R.id.layout_visit));
        assertEquals(View.VISIBLE, activity.viewVisit.getVisibility());
        assertEquals(View.INVISIBLE, activity.viewFans.getVisibility());
        // Switching hides the other fragment rather than removing it, so both stay in the fragment
        // manager.
        assertTrue(fragment(FansFragment.class).isHidden());
        waitUntil("the follows", () -> "已关注".equals(state(VisitFragment.class, "阿木")));

        click(activity.findViewById(R.id.layout_fans));
        assertFalse(fragment(FansFragment.class).isHidden());
        assertTrue(fragment(VisitFragment.class).isHidden());
        assertEquals(View.VISIBLE, activity.viewFans.getVisibility());
    }

    @Test
    public void unfollowingLeavesTheFollowsAndRefreshesTheFans() {
        open(0);
        // Both tabs are loaded before the unfollow, so the fans list already shows the mutual
        // label.
        waitUntil("the follows", () -> "已关注".equals(state(VisitFragment.class, "阿木")));
        click(activity.findViewById(R.id.layout_fans));
        waitUntil("the fans", () -> "已互关".equals(state(FansFragment.class, "阿木")));
        click(activity.findViewById(R.id.layout_visit));

        // Tapping the label on 阿木 unfollows him. He is 1001's only follow, so the list empties.
        click(row(VisitFragment.class, "阿木").findViewById(R.id.tv_visit_state));
        View noData = fragment(VisitFragment.class).getView().findViewById(R.id.layout_no_data);
        waitUntil("an empty list", () -> noData.getVisibility() == View.VISIBLE);
        // showing a tab fetches nothing: the fans list was refreshed by the VisitEvent
        click(activity.findViewById(R.id.layout_fans));
        // The label falls from "已互关" to "互关" without a new fetch.
        waitUntil("the fans refreshed", () -> "互关".equals(state(FansFragment.class, "阿木")));
        // Both counters drop from 1 to 0: 1001's followTimes and 1002's fansTimes.
        assertEquals("0", count("1001", "followTimes"));
        assertEquals("0", count("1002", "fansTimes"));
    }

    @Test
    public void followingAFanBackMakesTheRowMutualAndTappingAgainUnfollows() {
        open(1);
        waitUntil("the fans", () -> "互关".equals(state(FansFragment.class, "青禾")));
        // "互关" on a fan means 1001 does not follow them yet, and tapping it follows back. Each
        // counter rises from 1 to 2.
        click(row(FansFragment.class, "青禾").findViewById(R.id.tv_visit_state));
        waitUntil("mutual", () -> "已互关".equals(state(FansFragment.class, "青禾")));
        assertEquals("2", count("1001", "followTimes"));
        assertEquals("2", count("1003", "fansTimes"));

        // The second tap unfollows, and both counters return to 1.
        click(row(FansFragment.class, "青禾").findViewById(R.id.tv_visit_state));
        waitUntil("not mutual", () -> "互关".equals(state(FansFragment.class, "青禾")));
        assertEquals("1", count("1001", "followTimes"));
        assertEquals("1", count("1003", "fansTimes"));
    }

    @Test
    public void praiseTabShowsThePraiseCountMineStored() {
        // Tag 3 opens the 我的 page, whose praise count must first show "5". InteractionActivity is
        // then built from the intent that the tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", 3)).setup().get();
        TextView praise = main.findViewById(R.id.tv_praise_num);
        waitUntil("my counts", () -> "5".equals(praise.getText().toString()));
        click(main.findViewById(R.id.layout_praise));
        activity = Robolectric.buildActivity(InteractionActivity.class, nextStarted()).setup().get();
        // The praise indicator shows, along with the same count of 5.
        assertEquals(View.VISIBLE, activity.viewLike.getVisibility());
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void rowOpensThatUsersPage() {
        open(0);
        // Waiting for a non-null row is needed, because click(null) on a list that has not loaded
        // would fail.
        waitUntil("the follows", () -> row(VisitFragment.class, "阿木") != null);
        click(row(VisitFragment.class, "阿木"));
        Intent intent = nextStarted();
        assertEquals(PersonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("id"));
    }

    @Test
    public void aFollowTheServerRefusesChangesNothing() {
        open(1);
        waitUntil("the fans", () -> "互关".equals(state(FansFragment.class, "青禾")));
        // followed back from another device meanwhile
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", "1001");
        follow.addProperty("followUserId", "1003");
        server.array("follows").add(follow);

        // The row still offers "互关", so the tap sends a follow that the server now refuses with
        // "已经关注了". The label stays, both counters stay at 1, and "follows" keeps five entries, the
        // added one included, so nothing was stored twice.
        click(row(FansFragment.class, "青禾").findViewById(R.id.tv_visit_state));
        waitForToast("已经关注了");
        assertEquals("互关", state(FansFragment.class, "青禾"));
        assertEquals("1", count("1001", "followTimes"));
        assertEquals("1", count("1003", "fansTimes"));
        assertEquals(5, server.array("follows").size());
    }

    @Test
    public void recreatedWhileTheFollowsLoadItShowsOneList() {
        ActivityController<InteractionActivity> controller;
        // The build and recreate run while this thread holds the server's lock, so the follows
        // request is still pending when the activity is recreated.
        synchronized (server) {
            controller = Robolectric.buildActivity(InteractionActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), InteractionActivity.class).putExtra("tag", 0)).setup();
            controller.recreate();
        }
        activity = controller.get();
        // Loading dialogs close as the replies land, so waiting until none shows means the replies
        // have been handled.
        waitUntil("the replies", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The recreated activity must reuse the restored fragment rather than add a second one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("已关注", state(VisitFragment.class, "阿木"));
    }

    @Test
    public void aFansPageThatFailedComesWithTheNextLoadMore() {
        // Adds twelve fans, users 2010 to 2021, each a copy of 1004 and each following 1001. With
        // 阿木 and 青禾 that makes 14 fans, which is 12 on the first page and 2 on the next.
        for (int i = 10; i < 22; i++) {
            JsonObject fan = server.userById("1004").deepCopy();
            fan.addProperty("userId", "20" + i);
            server.array("users").add(fan);
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", "20" + i);
            follow.addProperty("followUserId", "1001");
            server.array("follows").add(follow);
        }
        open(1);
        RecyclerView rv = fragment(FansFragment.class).getView().findViewById(R.id.rv);
        waitUntil("the first page", () -> rv.getAdapter().getItemCount() == 12);
        row(rv, 11);
        // An empty follow record makes the next page's request fail, which shows as the "服务异常"
        // toast.
        JsonObject broken = new JsonObject();
        server.array("follows").add(broken);
        // A negative drag pulls up for the next page.
        drag(fragment(FansFragment.class).getView().findViewById(R.id.srl), -150);
        waitForToast("服务异常");
        // Once the broken record is removed, the next pull must fetch the same page again rather
        // than skip it, giving 12 + 2 = 14.
        server.array("follows").remove(broken);
        drag(fragment(FansFragment.class).getView().findViewById(R.id.srl), -150);
        waitUntil("the second page", () -> rv.getAdapter().getItemCount() == 14);
    }
}
