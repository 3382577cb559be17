/*
 * ButterKnife view binding for MainActivity: the constructor looks up the pager and the navigation
 * menu in the given root view and writes them into the activity's fields, and unbind nulls those
 * fields again.
 */
package com.veltetia.mushop.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.git.navmenu.NavMenuLayout;
import com.veltetia.mushop.R;
import com.veltetia.mushop.utils.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so it must run after the activity's content
        // view is set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
        target.navLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navLayout'", NavMenuLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call throws instead of silently repeating.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewpager = null;
        target.navLayout = null;
    }
}
