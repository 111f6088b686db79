package cn.priravex.custom.tagview;

/**
 * The tag of a TagContainerLayout; callers hear about taps on tags through OnTagClickListener.
 */
public class TagView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }
}
