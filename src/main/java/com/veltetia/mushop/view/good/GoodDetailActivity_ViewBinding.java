/*
 * Connects GoodDetailActivity's view fields to one layout tree and routes taps on ten views into
 * the activity's single onViewClicked. A binding is built once, from the window's decor view or
 * from a given root, and does every lookup in its constructor; the activity then reads the fields
 * directly. unbind reverses this: it nulls each field it set, removes each listener it added and
 * drops its own reference to the activity, so it can run only once.
 */
package com.veltetia.mushop.view.good;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;
import com.youth.banner.Banner;

/**
 * Connects GoodDetailActivity's view fields to the layout and sends clicks from ten views to
 * onViewClicked, which switches on the view id. findRequiredView throws if an id is missing.
 */
public class GoodDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private GoodDetailActivity target;

  /**
   * Seven of these ten views have no field on the activity, so these references are the binding's
   * only way back to them.
   */
  private View viewBtnAddBasket;

  private View viewBtnBuy;

  private View viewTvAllComment;

  private View viewIvBack;

  private View viewLayoutSpecification;

  private View viewTvRecommendGood;

  private View viewLayoutStore;

  private View viewTvNavigation;

  private View viewTvBasketGood;

  private View viewLayoutDiscounts;

  /**
   * Looks views up from the whole window's decor view, so it must come after setContentView.
   */
  public GoodDetailActivity_ViewBinding(GoodDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root whose subtree holds every id below, which lets a caller bind against something
   * other than the window.
   */
  public GoodDetailActivity_ViewBinding(final GoodDetailActivity target, View source) {
    this.target = target;

    View view;
    // These fifteen views are fields only: findRequiredViewAsType looks each one up and casts it,
    // naming the field in the exception if either step fails.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.btnNoGood = Utils.findRequiredViewAsType(source, R.id.btn_no_good, "field 'btnNoGood'", Button.class);
    target.tvNameGood = Utils.findRequiredViewAsType(source, R.id.tv_name_good, "field 'tvNameGood'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNumComment = Utils.findRequiredViewAsType(source, R.id.tv_num_comment, "field 'tvNumComment'", TextView.class);
    target.tvNumInventory = Utils.findRequiredViewAsType(source, R.id.tv_num_inventory, "field 'tvNumInventory'", TextView.class);
    target.tvNoGood = Utils.findRequiredViewAsType(source, R.id.tv_no_good, "field 'tvNoGood'", TextView.class);
    target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
    target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
    target.tvDiscounts = Utils.findRequiredViewAsType(source, R.id.tv_discounts, "field 'tvDiscounts'", TextView.class);
    target.tvTypeFetch = Utils.findRequiredViewAsType(source, R.id.tv_type_fetch, "field 'tvTypeFetch'", TextView.class);
    target.rvAttribute = Utils.findRequiredViewAsType(source, R.id.rv_attribute, "field 'rvAttribute'", RecyclerView.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    // These three ids are both a field and a click source, so one lookup serves both and
    // castView checks the type.
    view = Utils.findRequiredView(source, R.id.btn_add_basket, "field 'btnAddBasket' and method 'onViewClicked'");
    target.btnAddBasket = Utils.castView(view, R.id.btn_add_basket, "field 'btnAddBasket'", Button.class);
    viewBtnAddBasket = view;
    // The debouncing listener drops a repeat tap until the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener calls through the constructor parameter target, not the field, so the
        // activity stays reachable from this view until unbind removes the listener.
        target.onViewClicked(clicked);
      }
    });
    // Same pattern for btn_buy: one lookup feeds both the Button field and the click routing.
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    viewBtnBuy = view;
    // This listener and those below are separate instances that all forward in the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // tv_all_comment is both a TextView field and a click source.
    view = Utils.findRequiredView(source, R.id.tv_all_comment, "field 'tvAllComment' and method 'onViewClicked'");
    target.tvAllComment = Utils.castView(view, R.id.tv_all_comment, "field 'tvAllComment'", TextView.class);
    viewTvAllComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining click sources are not fields; onViewClicked switches on their ids.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Back arrives at onViewClicked like every other tap; the binding itself takes no action
        // on it.
        target.onViewClicked(clicked);
      }
    });
    // layout_specification, tv_recommend_good, layout_store, tv_navigation, tv_basket_good and
    // layout_discounts repeat the same lookup-and-forward steps with no field.
    view = Utils.findRequiredView(source, R.id.layout_specification, "method 'onViewClicked'");
    viewLayoutSpecification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend_good, "method 'onViewClicked'");
    viewTvRecommendGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_store, "method 'onViewClicked'");
    viewLayoutStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_navigation, "method 'onViewClicked'");
    viewTvNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_basket_good, "method 'onViewClicked'");
    viewTvBasketGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_discounts, "method 'onViewClicked'");
    viewLayoutDiscounts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears the view fields and detaches listeners so the activity is no longer referenced. A
   * second call throws.
   */
  @Override
  public void unbind() {
    // Reading into a local first lets this.target be cleared before the fields are nulled.
    GoodDetailActivity target = this.target;
    // A second call finds target null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the eighteen fields the constructor assigned, in the same order, so the activity holds
    // no views after unbinding.
    target.banner = null;
    target.btnNoGood = null;
    target.tvNameGood = null;
    target.tvUnit = null;
    target.tvPrice = null;
    target.tvNumComment = null;
    target.tvNumInventory = null;
    target.tvNoGood = null;
    target.tvSpecification = null;
    target.tvStore = null;
    target.tvDiscounts = null;
    target.tvTypeFetch = null;
    target.rvAttribute = null;
    target.rvDetail = null;
    target.rvComment = null;
    target.btnAddBasket = null;
    target.btnBuy = null;
    target.tvAllComment = null;

    // The view fields are kept only so unbind can detach their listeners.
    viewBtnAddBasket.setOnClickListener(null);
    // Both the listener and the reference go, so neither the view nor this binding keeps the
    // activity alive.
    viewBtnAddBasket = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewTvAllComment.setOnClickListener(null);
    viewTvAllComment = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLayoutSpecification.setOnClickListener(null);
    viewLayoutSpecification = null;
    viewTvRecommendGood.setOnClickListener(null);
    viewTvRecommendGood = null;
    viewLayoutStore.setOnClickListener(null);
    viewLayoutStore = null;
    viewTvNavigation.setOnClickListener(null);
    viewTvNavigation = null;
    viewTvBasketGood.setOnClickListener(null);
    viewTvBasketGood = null;
    // After this the binding holds nothing, and these views have no click handling until a new
    // binding is made.
    viewLayoutDiscounts.setOnClickListener(null);
    viewLayoutDiscounts = null;
  }
}
