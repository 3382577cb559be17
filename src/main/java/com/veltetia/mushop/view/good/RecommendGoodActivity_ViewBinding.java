/*
 * Finds the back icon in RecommendGoodActivity's layout and routes its debounced clicks to
 * onViewClicked, which takes no view argument. The icon is kept in a field so unbind can remove
 * its listener.
 */
package com.veltetia.mushop.view.good;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

public class RecommendGoodActivity_ViewBinding implements Unbinder {
    private RecommendGoodActivity target;

    private View viewBack;

    public RecommendGoodActivity_ViewBinding(RecommendGoodActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RecommendGoodActivity_ViewBinding(final RecommendGoodActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RecommendGoodActivity target = this.target;
        // Unbind may run once only; later calls throw because target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
