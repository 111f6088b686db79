/*
 * Concrete binding for fragment_main_order. A static table maps four view ids to slots 1 to 4 of a
 * five-slot array, and slot 0 is the root CardView. The constructor passes those slots to the
 * superclass in a fixed order and then invalidates everything. The setters only store their
 * variable, and executeBindings only clears the dirty flags, so setting the view model or state
 * changes no view.
 */
package cn.priravex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.bean.OrderStateBean;
import cn.priravex.ui.order.OrderViewModel;

public class FragmentMainOrderBindingImpl extends FragmentMainOrderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each number is the index of that view in the bindings array that mapBindings fills. The
        // casts in the private constructor depend on these indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_select_plan, 1);
        sViewsWithIds.put(R.id.tv_select_plan, 2);
        sViewsWithIds.put(R.id.rv, 3);
        sViewsWithIds.put(R.id.tv_confirm_plan, 4);
    }
    // views
    @NonNull
    private final CardView mboundView0;

    public FragmentMainOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root at index 0 plus the four ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMainOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields, which is why onFieldChange always returns false.
        // The arguments follow the table: slot 1 is rlSelectPlan, slot 3 is rv, slot 4 is
        // tvConfirmPlan and slot 2 is tvSelectPlan.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[1]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so that a later bind() on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only bit 0x4 rather than OR-ing it in, so any earlier flags are
                // replaced. requestRebind then schedules executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any bit is set. The field starts as all ones, so this
            // is true until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 = viewModel, 1 = state
        if (2 == variableId) {
            setViewModel((OrderViewModel) variable);
        }
        else if (1 == variableId) {
            setState((OrderStateBean) variable);
        }
        else {
            // For an unknown id the method returns false, so the caller knows this binding has no
            // such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable OrderViewModel ViewModel) {
        // Only stores the value. No dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setState(@Nullable OrderStateBean State) {
        this.mState = State;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the same lock that invalidateAll uses, so an
        // invalidation made after this point is not lost. The snapshot itself is not used, because
        // the layout has no expressions to evaluate.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
