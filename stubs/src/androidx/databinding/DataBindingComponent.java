// Stand-in for androidx.databinding:databinding-runtime (an AAR on Google's repository only; the served
// databinding-common jar holds @Bindable and Observable but not the runtime): the component type of bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
