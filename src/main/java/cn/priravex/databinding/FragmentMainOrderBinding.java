/*
 * Data-binding base class for the fragment_main_order layout. It exposes four views of that layout
 * as final fields and two bindable variables, a view model and a state bean, which are held in
 * protected fields that only the concrete subclass's setters write. The static inflate and bind
 * factories resolve to ViewDataBinding.inflateInternal or bind with this layout id. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package cn.priravex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bean.OrderStateBean;
import cn.priravex.ui.order.OrderViewModel;

public abstract class FragmentMainOrderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlSelectPlan;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvConfirmPlan;

  @NonNull
  public final TextView tvSelectPlan;

  /**
   * Only the subclass's setViewModel writes this field, so getViewModel returns null until that
   * setter has been called.
   */
  @Bindable
  protected OrderViewModel mViewModel;

  @Bindable
  protected OrderStateBean mState;

  protected FragmentMainOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlSelectPlan, RecyclerView rv, TextView tvConfirmPlan, TextView tvSelectPlan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlSelectPlan = rlSelectPlan;
    this.rv = rv;
    this.tvConfirmPlan = tvConfirmPlan;
    this.tvSelectPlan = tvSelectPlan;
  }

  /**
   * Implemented by the subclass, which decides whether setting the variable also schedules a
   * rebind.
   */
  public abstract void setViewModel(@Nullable OrderViewModel viewModel);

  @Nullable
  public OrderViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setState(@Nullable OrderStateBean state);

  @Nullable
  public OrderStateBean getState() {
    return mState;
  }

  @NonNull
  public static FragmentMainOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With no component given, the default component from DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_main_order into root when attachToRoot is true
    // and returns the binding created for it.
    return ViewDataBinding.<FragmentMainOrderBinding>inflateInternal(inflater, R.layout.fragment_main_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the caller must add the returned root view
    // to a parent itself.
    return ViewDataBinding.<FragmentMainOrderBinding>inflateInternal(inflater, R.layout.fragment_main_order, null, false, component);
  }

  public static FragmentMainOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_main_order. The view must be the root of that
    // layout for the lookup by layout id to produce this binding type.
    return (FragmentMainOrderBinding)bind(component, view, R.layout.fragment_main_order);
  }
}
