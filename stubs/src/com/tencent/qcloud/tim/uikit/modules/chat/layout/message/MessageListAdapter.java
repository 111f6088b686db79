// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
// Rows of a chat: an empty header row first (so data index = position - 1), then one row per
// message with the sender's avatar, name (in groups) and content. Custom messages are drawn by
// the app's draw listener into the row's content group; text messages show their text.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each message row is rebuilt on every bind: its avatar and column are re-added on the sender's
 * side and its content is redrawn. The avatar and content clicks look up the holder's current
 * position when they fire and pass that position and its message to the listeners. The adapter
 * keeps its own copy of the list given to setDataSource, so later changes to the caller's list
 * show only after another setDataSource.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnUserLongClickListener {
        void onLongClick(MessageInfo messageInfo, View view);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;

    private final MessageLayout layout;
    private final List<MessageInfo> data = new ArrayList<>();
    private IOnCustomMessageDrawListener drawListener;
    private OnUserLongClickListener userLongClickListener;

    public MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    public void setDataSource(List<MessageInfo> messages) {
        data.clear();
        if (messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public MessageInfo getItem(int position) {
        return position <= 0 || position > data.size() ? null : data.get(position - 1);
    }

    void setDrawListener(IOnCustomMessageDrawListener listener) {
        drawListener = listener;
        notifyDataSetChanged();
    }

    void setUserLongClickListener(OnUserLongClickListener listener) {
        userLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_MESSAGE;
    }

    private static int dp(Context c, int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }

    private static final class ContentGroup extends FrameLayout implements ICustomMessageViewGroup {
        ContentGroup(Context context) {
            super(context);
        }

        @Override
        public void addMessageContentView(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }

    private static final class MessageHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView avatar;
        final LinearLayout column;
        final TextView name;
        final ContentGroup content;

        MessageHolder(LinearLayout row, TextView avatar, LinearLayout column, TextView name, ContentGroup content) {
            super(row);
            this.row = row;
            this.avatar = avatar;
            this.column = column;
            this.name = name;
            this.content = content;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        if (viewType == TYPE_HEADER) {
            View header = new View(c);
            // The header has zero height and shows nothing. TUIKit's header row shows a loading
            // indicator while older messages load.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(c, 12), dp(c, 8), dp(c, 12), dp(c, 8));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView avatar = new TextView(c);
        avatar.setGravity(Gravity.CENTER);
        avatar.setTextColor(Color.WHITE);
        LinearLayout column = new LinearLayout(c);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(c, 8), 0, dp(c, 8), 0);
        TextView name = new TextView(c);
        name.setTextColor(Color.GRAY);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ContentGroup content = new ContentGroup(c);
        column.addView(name);
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageHolder(row, avatar, column, name, content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof MessageHolder)) {
            return;
        }
        final MessageHolder holder = (MessageHolder) viewHolder;
        final MessageInfo info = getItem(position);
        Context c = holder.row.getContext();
        holder.row.removeAllViews();
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(c, 40), dp(c, 40));
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        holder.column.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        if (info.isSelf()) {
            holder.row.addView(holder.column, columnParams);
            holder.row.addView(holder.avatar, avatarParams);
        } else {
            holder.row.addView(holder.avatar, avatarParams);
            holder.row.addView(holder.column, columnParams);
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(info.isSelf() ? Color.rgb(66, 133, 244) : Color.rgb(52, 168, 83));
        holder.avatar.setBackground(circle);
        String sender = info.getSenderNickName() == null || info.getSenderNickName().isEmpty() ? info.getFromUser() : info.getSenderNickName();
        holder.avatar.setText(sender == null || sender.isEmpty() ? "" : sender.substring(0, 1));
        holder.name.setText(sender);
        holder.name.setVisibility(info.isGroup() && !info.isSelf() ? View.VISIBLE : View.GONE);

        holder.content.removeAllViews();
        V2TIMMessage message = info.getTimMessage();
        if (message != null && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM && drawListener != null) {
            drawListener.onDraw(holder.content, info);
        }
        // Any message the draw listener leaves empty, including every non-custom message, is shown
        // as the text of its extra value. TUIKit has separate holders for image, voice, video,
        // file and other message types.
        if (holder.content.getChildCount() == 0) {
            TextView text = new TextView(c);
            text.setTextColor(Color.BLACK);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setPadding(dp(c, 10), dp(c, 8), dp(c, 10), dp(c, 8));
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(info.isSelf() ? Color.rgb(200, 230, 255) : Color.WHITE);
            bubble.setCornerRadius(dp(c, 6));
            text.setBackground(bubble);
            FaceManager.handlerEmojiText(text, String.valueOf(info.getExtra()), false);
            holder.content.addMessageContentView(text);
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getBindingAdapterPosition();
                if (layout.getOnItemClickListener() != null && pos != RecyclerView.NO_POSITION) {
                    layout.getOnItemClickListener().onUserIconClick(v, pos, getItem(pos));
                }
            }
        });
        holder.avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getBindingAdapterPosition();
                if (userLongClickListener != null && pos != RecyclerView.NO_POSITION) {
                    userLongClickListener.onLongClick(getItem(pos), v);
                    return true;
                }
                return false;
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getBindingAdapterPosition();
                if (layout.getOnItemClickListener() != null && pos != RecyclerView.NO_POSITION) {
                    layout.getOnItemClickListener().onMessageLongClick(v, pos, getItem(pos));
                    return true;
                }
                return false;
            }
        });
    }
}
