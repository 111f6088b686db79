/*
 * Tap and long-press callbacks for banner pages; each receives the page's data index as its view
 * tag.
 */
package cn.priravex.image.banner;

public interface IItemClickListener {
    void onClickCallback(Object object);
    void onLongClickCallback(Object object);
}
