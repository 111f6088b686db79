/*
 * A search bar built by inflating custom_search_header_view into this LinearLayout: back icon,
 * search icon, text input with clear icon, right-hand text and a full-width overlay. Clicks and
 * the keyboard's search action go to four optional listener interfaces, and an unset listener
 * means the event is ignored. The overlay ll_search_whole is shown whenever the input is made
 * non-focusable and hidden when it is focusable, so in the non-focusable state taps reach
 * SearchJumpListener instead of the field. A single-thread scheduler holds one delayed keyboard
 * toggle, and it is shut down and replaced on detach.
 */
package cn.priravex.custom.searchview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.utils.MyShap;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SearchHeaderView extends LinearLayout implements View.OnClickListener,TextView.OnEditorActionListener{


    private final String TAG = getClass().getSimpleName();
    private ImageView iv_search_icon;
    private EditText et_search_input;
    private ImageView iv_search_clear;
    private ScheduledExecutorService scheduledExecutorService;
    private ImageView search_back;
    private InputMethodManager imm;
    private SearchHeaderViewListener mSearchHeaderViewListener;
    private SearchHeaderRightViewListener mSearchHeaderRightViewListener;
    private HeaderFinishListener mHeaderFinishListener;
    private SearchJumpListener mSearchJumpListener;
    private LinearLayout ll_search_whole;
    private TextView tv_search_right;
    Activity activity = null;
    public Context mContext;
    private LinearLayout ll_input_bg;

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.custom_search_header_view, this);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // One worker thread runs the delayed keyboard toggle queued by setInputFocus.
        scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        // The same colors and numbers are passed to MyShap each time, and its drawable becomes the
        // input area's default background, which setSearchViewBackground can replace.
        MyShap border = new MyShap(context, getColor(R.color.dialog_f2f2f2), getColor(android.R.color.transparent), 4,1);

        search_back = (ImageView) findViewById(R.id.search_back);
        iv_search_icon = (ImageView) findViewById(R.id.iv_search_icon);
        iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        tv_search_right = (TextView) findViewById(R.id.tv_search_right);
        et_search_input = (EditText) findViewById(R.id.et_search_input);
        ll_search_whole = (LinearLayout) findViewById(R.id.ll_search_whole);
        ll_input_bg = (LinearLayout) findViewById(R.id.ll_input_bg);
        ll_input_bg.setBackgroundDrawable(border.getDrawable());
        search_back.setOnClickListener(this);
        iv_search_clear.setOnClickListener(this);
        tv_search_right.setOnClickListener(this);
        ll_search_whole.setOnClickListener(this);
        et_search_input.setOnEditorActionListener(this);
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both the clear icon and the tv_search_clear view appear only while the field
                // holds at least one character and hide again once it is emptied.
                if (!TextUtils.isEmpty(charSequence.toString())){
                    iv_search_clear.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_search_clear).setVisibility(View.VISIBLE);
                }else {
                    iv_search_clear.setVisibility(View.GONE);
                    findViewById(R.id.tv_search_clear).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        // Each id maps to one listener method. The search-action and clear callbacks share
        // SearchHeaderViewListener, so one listener handles both.
        int id = view.getId();
        if (id == R.id.search_back){
            if (null != mHeaderFinishListener){
                mHeaderFinishListener.backFinish();
            }

        }else if (id == R.id.iv_search_clear){
            if (null != mSearchHeaderViewListener){
                mSearchHeaderViewListener.searchClearListener();
            }

        }else if (id == R.id.tv_search_right){
            if (null != mSearchHeaderRightViewListener){
                mSearchHeaderRightViewListener.rightTextClickListener();
            }

        }else if (id == R.id.ll_search_whole){
            if (null != mSearchJumpListener){
                mSearchJumpListener.searchjumpListener();
            }

        }
    }
  public void setSearchDefaultText(String title){
      et_search_input.setHint(title);
  }
  public EditText getEditText(){
      return et_search_input;
  }
  public void clearInputContent(){
      et_search_input.setText("");
  }
  /**
   * Leading and trailing spaces are stripped, so input of only spaces returns an empty string.
   */
  public String getrInputContent(){
      return et_search_input.getText().toString().trim();
  }

  public void setSearchDefaultText(int title){
      et_search_input.setHint(title);
  }
  /**
   * When flag is true the keyboard state is toggled at once and again after 1000 ms. The delayed
   * toggle runs on the scheduler's thread, not the UI thread, and the overlay is hidden so the
   * field takes touches.
   */
  public void setInputFocus(boolean flag){
      et_search_input.setFocusable(flag);
      if (flag){
          scheduledExecutorService.schedule(new Runnable() {
              @Override
              public void run() {
                  imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
              }
          }, 1000, TimeUnit.MILLISECONDS);
          imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
          ll_search_whole.setVisibility(GONE);
      }else {
          ll_search_whole.setVisibility(VISIBLE);
      }
  }
   public void closeKeyboard(){
       // Uses the input's window token, so it hides the keyboard only once the view is attached to
       // a window.
       imm.hideSoftInputFromWindow(et_search_input.getWindowToken(), 0);
   }
   public void openKeyboard(){
         // toggleSoftInput flips the current state, so calling this while the keyboard is shown
         // hides it.
         imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
   }
    public void setInputEnable(boolean flag){
        et_search_input.setEnabled(flag);

    }
    public void setInputFocusable(boolean flag){
        et_search_input.setFocusable(flag);
        // Applies the same overlay rule as setInputFocus but leaves the keyboard alone.
        if (!flag ){
            ll_search_whole.setVisibility(VISIBLE);
        }else {
            ll_search_whole.setVisibility(GONE);
        }
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed; returning false for any other action lets the
        // EditText apply its default handling.
        if (actionId  == EditorInfo.IME_ACTION_SEARCH) {
            if (null != mSearchHeaderViewListener){
                mSearchHeaderViewListener.startSearchClickListener();
            }
            return true;
        }
        return false;
    }
    public void setSearchHeaderViewListener(SearchHeaderViewListener listener){
        this.mSearchHeaderViewListener = listener;
    }
    public void setSearchHeaderRightViewListener(SearchHeaderRightViewListener listener){
        this.mSearchHeaderRightViewListener = listener;
    }

    public void setBackFinishListener(HeaderFinishListener listener){
        this.mHeaderFinishListener = listener;
    }
    public void setSearchJumpListener(SearchJumpListener listener){
        this.mSearchJumpListener = listener;
    }
    public interface SearchHeaderViewListener{
        public void startSearchClickListener();
        public void searchClearListener();
    }
    public interface SearchHeaderRightViewListener{
        public void rightTextClickListener();
    }
    public interface HeaderFinishListener{
        public void backFinish();
    }
    public interface SearchJumpListener {
        void searchjumpListener();
    }

    public void setRightText(String title){
        tv_search_right.setText(title);
        // setRightText and setRightButtonBackground undo each other: text clears the background to
        // transparent, and a background clears the text.
        tv_search_right.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }
    public void setRightTextColor(int color){
        tv_search_right.setTextColor(color);
    }
    public void setLeftButtonVisible(){
        search_back.setVisibility(View.VISIBLE);
    }
    public void setLeftButtonGone(){
        search_back.setVisibility(View.GONE);
    }
    public void setRightButtonBackground(Context context, int resid){
          Resources resources = context.getResources();
          Drawable btnDrawable=resources.getDrawable(resid);
          tv_search_right.setBackgroundDrawable(btnDrawable);
          tv_search_right.setText("");    }
    public void setSearchViewBackground(Drawable drawable){
          ll_input_bg.setBackgroundDrawable(drawable);
    }
    public void setSearchViewGravity(int gravity){
          ll_input_bg.setGravity(gravity);
    }
    public void setRightTextVisiable(int vis){
        tv_search_right.setVisibility(vis);
    }
    public void setSearchIconVisiable(int vis){
        iv_search_icon.setVisibility(vis);
    }
    public void setSearchLeftIcon(Drawable src){
        iv_search_icon.setImageDrawable(src);
    }
    public void setBackButtonBackground(Context context,int resid){
        Resources resources = context.getResources();
        Drawable btnDrawable=resources.getDrawable(resid);
        search_back.setImageDrawable(btnDrawable);
        // Setting the icon also makes the back button visible, even after setLeftButtonGone.
        search_back.setVisibility(View.VISIBLE);
    }
    public int getColor(int colorId)
    {
        return mContext.getResources().getColor(colorId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scheduler thread and any pending task. The replacement starts no thread until
        // setInputFocus schedules on it again.
        scheduledExecutorService.shutdownNow();
        scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    }
}
