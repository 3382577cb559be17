/*
 * Builds four fragments once and keeps them in a pager the finger cannot swipe. The pager and the
 * bottom menu are tied both ways: a menu tap sets the page, and a page change selects the menu
 * item.
 */
package com.veltetia.mushop.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.git.navmenu.NavMenuLayout;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.utils.NoScrollViewPager;
import com.veltetia.mushop.view.basket.BasketFragment;
import com.veltetia.mushop.view.mine.MineFragment;
import com.veltetia.mushop.view.recommend.HomeFragment;
import com.veltetia.mushop.view.shopping.ShoppingFragment;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The app's shell: four pages (0 首页, 1 商城, 2 购物车, 3 我的) under a bottom bar. The int extra
 * "tag" picks the page, on start and when the activity is brought back.
 */
public class MainActivity extends BaseActivity {
    NoScrollViewPager viewpager;
    NavMenuLayout navLayout;

    /**
     * The list order is the page index, which matches the order of the menu texts.
     */
    private final List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);

        fragments.add(new HomeFragment());
        fragments.add(new ShoppingFragment());
        fragments.add(new BasketFragment());
        fragments.add(new MineFragment());
        // Every page stays alive, so a page keeps its state while another one shows.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the single instance held in the list, so each page is the same fragment
                // object this activity created.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navLayout.selectItem(position);
            }
        });
        navLayout.setItemText(new String[]{"首页", "商城", "购物车", "我的"});
        // This goes through NoScrollViewPager.setCurrentItem, so the switch has no animation, and
        // the page change that follows selects the same menu item again.
        navLayout.setOnItemSelectedListener(position -> viewpager.setCurrentItem(position));
        showPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent, so later reads see the new
        // tag.
        setIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        // Without the extra, the first page, 0, is shown.
        int tag = intent.getIntExtra("tag", 0);
        viewpager.setCurrentItem(tag);
        // Selecting the menu here as well covers a tag equal to the current page, where the pager
        // fires no page change.
        navLayout.selectItem(tag);
    }
}
