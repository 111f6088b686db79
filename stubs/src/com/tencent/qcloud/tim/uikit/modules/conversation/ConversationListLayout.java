// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
// A list of conversations: title, @ notice (red) and last message, time and unread count per row.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Draws each avatar as a coloured tile with the title's first character, not an image as TUIKit
 * does: blue for groups and green otherwise, with the given radius or 6dp when none is set above
 * zero. Pinned rows get a grey background. The message line shows the last message's extra through
 * String.valueOf. The time turns the seconds into milliseconds and is blank when the value is not
 * above zero. Unread counts above 99 read "99+" and are hidden at zero. A click or long click is
 * ignored while its row has no adapter position, and a long click with no listener returns false.
 */
public class ConversationListLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    private final List<ConversationInfo> data = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private int avatarRadius;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setItemAvatarRadius(int radius) {
        avatarRadius = radius;
        getAdapter().notifyDataSetChanged();
    }

    public void setDataSource(List<ConversationInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        getAdapter().notifyDataSetChanged();
    }

    public List<ConversationInfo> getDataSource() {
        return data;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static final class Holder extends ViewHolder {
        final TextView avatar;
        final TextView title;
        final TextView at;
        final TextView message;
        final TextView time;
        final TextView unread;

        Holder(View itemView, TextView avatar, TextView title, TextView at, TextView message, TextView time, TextView unread) {
            super(itemView);
            this.avatar = avatar;
            this.title = title;
            this.at = at;
            this.message = message;
            this.time = time;
            this.unread = unread;
        }
    }

    private final class Adapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context c = parent.getContext();
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(10), dp(16), dp(10));
            row.setBackgroundColor(Color.WHITE);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView avatar = new TextView(c);
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(Color.WHITE);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(44), dp(44)));
            LinearLayout texts = new LinearLayout(c);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(12), 0, dp(8), 0);
            TextView title = new TextView(c);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setSingleLine(true);
            LinearLayout line = new LinearLayout(c);
            TextView at = new TextView(c);
            at.setTextColor(Color.RED);
            TextView message = new TextView(c);
            message.setTextColor(Color.GRAY);
            message.setSingleLine(true);
            line.addView(at);
            line.addView(message);
            texts.addView(title);
            texts.addView(line);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            LinearLayout side = new LinearLayout(c);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            TextView time = new TextView(c);
            time.setTextColor(Color.GRAY);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            TextView unread = new TextView(c);
            unread.setTextColor(Color.WHITE);
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            unread.setPadding(dp(5), 0, dp(5), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(dp(9));
            unread.setBackground(badge);
            side.addView(time);
            side.addView(unread);
            row.addView(side);
            return new Holder(row, avatar, title, at, message, time, unread);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final ConversationInfo info = data.get(position);
            GradientDrawable circle = new GradientDrawable();
            circle.setColor(info.isGroup() ? Color.rgb(66, 133, 244) : Color.rgb(52, 168, 83));
            circle.setCornerRadius(avatarRadius > 0 ? avatarRadius : dp(6));
            holder.avatar.setBackground(circle);
            String title = info.getTitle() == null ? "" : info.getTitle();
            holder.avatar.setText(title.isEmpty() ? "" : title.substring(0, 1));
            holder.itemView.setBackgroundColor(info.isTop() ? Color.rgb(245, 245, 245) : Color.WHITE);
            holder.title.setText(title);
            holder.at.setText(info.getAtInfoText());
            holder.at.setVisibility(info.getAtInfoText().isEmpty() ? View.GONE : View.VISIBLE);
            holder.message.setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
            holder.time.setText(info.getLastMessageTime() > 0 ? DateTimeUtil.getTimeFormatText(new Date(info.getLastMessageTime() * 1000L)) : "");
            holder.unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
            holder.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (clickListener != null && pos != NO_POSITION) {
                        clickListener.onItemClick(v, pos, data.get(pos));
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (longClickListener != null && pos != NO_POSITION) {
                        longClickListener.OnItemLongClick(v, pos, data.get(pos));
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
