// Stand-in for the Skeleton placeholder library (com.ethanhua:skeleton is not served): the app only
// declares a field of this type and never creates one.
package com.ethanhua.skeleton;

public class RecyclerViewSkeletonScreen {
}
