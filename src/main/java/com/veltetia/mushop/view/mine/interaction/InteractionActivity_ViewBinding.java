/*
 * Fills InteractionActivity's six tab label and underline fields from views found by id, and gives
 * the back button and the three tab layouts click listeners that all forward to onViewClicked.
 * unbind clears the fields, removes the listeners and drops the held views, and works once per
 * binding.
 */
package com.veltetia.mushop.view.mine.interaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

public class InteractionActivity_ViewBinding implements Unbinder {
  private InteractionActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewVisitLayout;

  private View viewFansLayout;

  private View viewLikeLayout;

  @UiThread
  public InteractionActivity_ViewBinding(InteractionActivity target) {
    // With only the activity given, the window's whole decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InteractionActivity_ViewBinding(final InteractionActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes this fail; the quoted text names the field or method
    // for that error.
    target.tvVisit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'tvVisit'", TextView.class);
    target.viewVisit = Utils.findRequiredView(source, R.id.view_visit, "field 'viewVisit'");
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.viewFans = Utils.findRequiredView(source, R.id.view_fans, "field 'viewFans'");
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.viewLike = Utils.findRequiredView(source, R.id.view_like, "field 'viewLike'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_visit, "method 'onViewClicked'");
    viewVisitLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fans, "method 'onViewClicked'");
    viewFansLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_like, "method 'onViewClicked'");
    viewLikeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractionActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVisit = null;
    target.viewVisit = null;
    target.tvFans = null;
    target.viewFans = null;
    target.tvLike = null;
    target.viewLike = null;

    // Removing the listeners stops them from calling onViewClicked on an activity whose bindings
    // are gone.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVisitLayout.setOnClickListener(null);
    viewVisitLayout = null;
    viewFansLayout.setOnClickListener(null);
    viewFansLayout = null;
    viewLikeLayout.setOnClickListener(null);
    viewLikeLayout = null;
  }
}
