/*
 * Binds a chat's messages, held in the caller's own list object, to RecyclerView rows. Own
 * messages align to the end in one colour; other users' messages align to the start, with the
 * sender's name in non-private dialogs. addList sets the first page, and addToList puts older
 * pages in front. When row 0 is bound, the adapter asks its PaginationHistoryListener for more
 * history, at most once per list size, until an empty page arrives. Taps on the first attachment
 * go to the image or video listener, and a long press opens a sheet for forwarding and sharing.
 */
package com.veltevio.xchangemall.xchangemall.qb.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.ui.kit.chatmessage.adapter.listeners.QBChatAttachClickListener;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.community.SelectGroupActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.SelectUserActivity;
import com.veltevio.xchangemall.xchangemall.activities.main.QbUsersDbManager;
import com.veltevio.xchangemall.xchangemall.qb.activities.ChatActivity;
import com.veltevio.xchangemall.xchangemall.qb.interfaces.PaginationHistoryListener;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages of a chat, oldest first, in the list it was given. Reaching the oldest one asks for more history;
 * a tap on an attachment goes to its listener; a long press offers forwarding and sharing.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageHolder> {
    private final Context context;
    private final QBChatDialog chatDialog;
    /**
     * This is the caller's list itself, so add, addList and addToList change that list in place,
     * and getList returns it.
     */
    private final List<QBChatMessage> messages;
    private PaginationHistoryListener paginationListener;
    private QBChatAttachClickListener attachImageClickListener;
    private QBChatAttachClickListener attachVideoClickListener;
    /**
     * The list size at the last history request. The value -1 means no request has been made yet.
     */
    private int requestedAtCount = -1;
    /**
     * Set when the last page added was empty; after that, row 0 asks for no more history.
     */
    private boolean historyEnded;

    public ChatAdapter(Context context, QBChatDialog chatDialog, List<QBChatMessage> messages) {
        this.context = context;
        this.chatDialog = chatDialog;
        this.messages = messages;
    }

    public void setPaginationHistoryListener(PaginationHistoryListener listener) {
        paginationListener = listener;
    }

    public void setAttachImageClickListener(QBChatAttachClickListener listener) {
        attachImageClickListener = listener;
    }

    public void setAttachVideoClickListener(QBChatAttachClickListener listener) {
        attachVideoClickListener = listener;
    }

    public void removeAttachImageClickListener(QBChatAttachClickListener listener) {
        // Clears the listener only when it is the one currently set, so removing a listener that
        // has since been replaced does nothing.
        if (attachImageClickListener == listener) {
            attachImageClickListener = null;
        }
    }

    public void removeAttachVideoClickListener(QBChatAttachClickListener listener) {
        if (attachVideoClickListener == listener) {
            attachVideoClickListener = null;
        }
    }

    public void add(QBChatMessage message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    /** The first page: replaces the list's contents. */
    public void addList(List<QBChatMessage> page) {
        messages.clear();
        messages.addAll(page);
        // An empty first page means the chat has no history, so no older page is asked for.
        historyEnded = page.isEmpty();
        notifyDataSetChanged();
    }

    /** An older page, put before the messages shown. */
    public void addToList(List<QBChatMessage> page) {
        // Inserting at index 0 keeps the oldest messages first. For example, a page of 50 older
        // messages shifts the 50 already shown to rows 50 to 99.
        messages.addAll(0, page);
        historyEnded = page.isEmpty();
        notifyDataSetChanged();
    }

    public List<QBChatMessage> getList() {
        return messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        final QBChatMessage message = messages.get(position);
        QBUser me = ChatHelper.getCurrentUser();
        // Ownership compares the current chat user's id with the sender id. With no chat user
        // logged in, every message counts as someone else's.
        boolean own = me != null && me.getId().equals(message.getSenderId());
        holder.row.setGravity(own ? Gravity.END : Gravity.START);
        holder.bubble.setBackgroundColor(ContextCompat.getColor(context, own ? R.color.chat_bubble_own : R.color.chat_bubble_other));

        // The sender is looked up only for other users' messages in non-private dialogs. A user
        // missing from QbUsersDbManager gives null, which hides the name.
        QBUser sender = own || chatDialog.getType() == QBDialogType.PRIVATE ? null
                : QbUsersDbManager.getInstance(context).getUserById(message.getSenderId());
        holder.sender.setVisibility(sender == null ? View.GONE : View.VISIBLE);
        holder.sender.setText(sender == null ? "" : sender.getFullName());
        holder.body.setVisibility(message.getBody() == null ? View.GONE : View.VISIBLE);
        holder.body.setText(message.getBody());
        // The date sent is in seconds, so it is multiplied by 1000 for Date. For example, 90
        // seconds becomes 90000 milliseconds.
        holder.time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(message.getDateSent() * 1000)));

        // Only the first attachment of a message is shown and clickable.
        final QBAttachment attachment = message.getAttachments().isEmpty() ? null : message.getAttachments().iterator().next();
        holder.attachment.setVisibility(attachment == null ? View.GONE : View.VISIBLE);
        if (attachment != null) {
            Glide.with(context).load(attachment.getUrl()).into(holder.attachment);
            holder.attachment.setOnClickListener(v -> {
                // A type of "video", in any letter case, goes to the video listener; every other
                // type goes to the image listener. A missing listener makes the tap do nothing.
                QBChatAttachClickListener listener = "video".equalsIgnoreCase(attachment.getType())
                        ? attachVideoClickListener : attachImageClickListener;
                if (listener != null) {
                    listener.onLinkClicked(attachment, position);
                }
            });
        }
        holder.bubble.setOnLongClickListener(v -> {
            showActions(message, attachment);
            return true;
        });

        // For example, with 50 messages, binding row 0 records 50 and asks once. Binding row 0
        // again while there are still 50 messages asks nothing. After an older page brings the
        // count to 100, row 0 asks again. The request stops for good once an empty page sets
        // historyEnded.
        if (position == 0 && paginationListener != null && !historyEnded && requestedAtCount != messages.size()) {
            requestedAtCount = messages.size();
            paginationListener.downloadMore();
        }
    }

    private void showActions(final QBChatMessage message, final QBAttachment attachment) {
        final BottomSheetDialog sheet = new BottomSheetDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.chatmessage_action_dlg, null);
        sheet.setContentView(view);
        // Deleting is hidden, so the sheet offers forwarding to a user, forwarding to a group, and
        // sharing.
        view.findViewById(R.id.dlt_btn).setVisibility(View.GONE);
        view.findViewById(R.id.forward_btn).setOnClickListener(v -> {
            sheet.dismiss();
            context.startActivity(forward(new Intent(context, SelectUserActivity.class), message, attachment));
        });
        view.findViewById(R.id.forward_btn_topic).setOnClickListener(v -> {
            sheet.dismiss();
            context.startActivity(forward(new Intent(context, SelectGroupActivity.class), message, attachment));
        });
        view.findViewById(R.id.share_btn).setOnClickListener(v -> {
            sheet.dismiss();
            // A message with an attachment is shared through the hosting ChatActivity. Plain text
            // goes to the system share chooser.
            if (attachment != null) {
                ((ChatActivity) context).shareImage(attachment);
            } else {
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message.getBody());
                context.startActivity(Intent.createChooser(share, "Share"));
            }
        });
        sheet.show();
    }

    private static Intent forward(Intent intent, QBChatMessage message, QBAttachment attachment) {
        // Only the body and the first attachment are passed on, under the extras chat_message and
        // chat_attachment; the attachment may be null.
        return intent.putExtra("chat_message", message.getBody()).putExtra("chat_attachment", attachment);
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final LinearLayout bubble;
        final TextView sender;
        final TextView body;
        final ImageView attachment;
        final TextView time;

        MessageHolder(View view) {
            super(view);
            // The item layout's root view is the row itself, and its gravity places the bubble on
            // the left or right.
            row = (LinearLayout) view;
            bubble = view.findViewById(R.id.layout_message_bubble);
            sender = view.findViewById(R.id.text_message_sender);
            body = view.findViewById(R.id.text_message_body);
            attachment = view.findViewById(R.id.image_message_attachment);
            time = view.findViewById(R.id.text_message_time);
        }
    }
}
