// Stand-in for androidx.databinding:databinding-runtime (not served; see DataBindingComponent): the base of
// the project's binding classes. Bindings are found by layout name (<app package>.databinding.<Name>BindingImpl),
// views are mapped by their ids, and a rebind runs executeBindings on the main thread.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Constructor;

/**
 * Watches no observable fields or LiveData: localFieldCount is ignored and setLifecycleOwner only
 * stores the owner, whereas the library registers observers and follows the owner's lifecycle.
 */
public abstract class ViewDataBinding {
    private static final int BINDING_TAG_KEY = 0x7f0e0db1;
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final View mRoot;
    private final DataBindingComponent mBindingComponent;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            mPendingRebind = false;
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        if (root != null) {
            root.setTag(BINDING_TAG_KEY, this);
        }
    }

    /** 让根视图指向这个绑定，DataBindingUtil.getBinding 由此找回 */
    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    public View getRoot() {
        return mRoot;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /**
     * Rebinds whatever the owner's state and posts to a main-looper handler; the library drops the
     * request while its lifecycle owner is not started and waits for the next frame through
     * Choreographer.
     */
    protected void requestRebind() {
        if (mPendingRebind) {
            return;
        }
        mPendingRebind = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            UI_HANDLER.postAtFrontOfQueue(mRebindRunnable);
        } else {
            UI_HANDLER.post(mRebindRunnable);
        }
    }

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public void unbind() {
        UI_HANDLER.removeCallbacks(mRebindRunnable);
        if (mRoot != null) {
            mRoot.setTag(BINDING_TAG_KEY, null);
        }
    }

    static ViewDataBinding getBinding(View view) {
        Object tag = view == null ? null : view.getTag(BINDING_TAG_KEY);
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(bindingComponent, root, layoutId);
    }

    /**
     * Finds the binding class generated for the layout and binds the view to it; null when the layout has none.
     */
    protected static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        String name = root.getResources().getResourceEntryName(layoutId);
        StringBuilder simple = new StringBuilder();
        for (String part : name.split("_")) {
            if (part.length() > 0) {
                simple.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        String className = root.getContext().getPackageName() + ".databinding." + simple + "BindingImpl";
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> constructor = cls.getConstructor(DataBindingComponent.class, View.class);
            return (ViewDataBinding) constructor.newInstance(bindingComponent, root);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding for layout " + name, e);
        }
    }

    /**
     * Collects the root (slot 0) and the views whose ids are listed in viewsWithIds into their slots.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // Views are placed only by id; the library also places views by their binding_ tags and
        // binds the included layouts that includes describes.
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null) {
            collect(root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void collect(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int index = viewsWithIds.get(view.getId(), -1);
        if (index > 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }
    }
}
