/*
 * Uses DefaultItemAnimator's RecyclerView animations unchanged and adds nothing of its own.
 */
package cn.priravex.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class MainDataItemAnimator extends DefaultItemAnimator {
}
