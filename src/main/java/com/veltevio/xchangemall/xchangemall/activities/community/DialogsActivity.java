/*
 * Lists the user's chat dialogs and keeps the list current. onResume reloads them through
 * ChatHelper each time. The list is always rebuilt from the QbDialogHolder singleton, both after a
 * load and in the dialog callbacks inherited from CommonQbActivity, and the list handed to
 * onSuccess is not used directly. A tap opens the dialog in ChatActivity for a result under
 * REQUEST_DIALOG_IDfOR_UPDATE. When started from a notification, the first successful load also
 * opens the notified dialog.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.adapter.BaseListAdapter;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.activities.ChatActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.QbDialogHolder;

import java.util.ArrayList;

/**
 * The chat tab: the user's dialogs, newest message shown, opened in ChatActivity on a tap. Started from a chat
 * notification ("isNotification", "dialog_id") it opens that dialog once the dialogs are loaded.
 */
public class DialogsActivity extends CommonQbActivity {
    private ListView dialogsListView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private DialogsAdapter dialogsAdapter;
    /**
     * Set on the first notification jump, so a later onResume, which reloads the dialogs, does not
     * open the chat again; it is not kept in the saved instance state.
     */
    private boolean notificationHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogs);
        dialogsListView = findViewById(R.id.list_dialogs);
        progressBar = findViewById(R.id.progress_dialogs);
        emptyView = findViewById(R.id.text_dialogs_empty);
        dialogsAdapter = new DialogsAdapter();
        dialogsListView.setAdapter(dialogsAdapter);
        dialogsListView.setOnItemClickListener((parent, view, position, id) -> ChatActivity.startForResult(
                DialogsActivity.this, REQUEST_DIALOG_IDfOR_UPDATE, dialogsAdapter.getItem(position), null, null));
        startLoadUsers(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDialogs();
    }

    private void loadDialogs() {
        // The bar is shown for each reload and hidden again in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        ChatHelper.getInstance().getDialogs(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {
                progressBar.setVisibility(View.GONE);
                // Rebuilds from the holder rather than the callback's argument, so this one method
                // also serves the update callbacks below.
                showHeldDialogs();
                if (!notificationHandled && getIntent().getBooleanExtra("isNotification", false)) {
                    notificationHandled = true;
                    startActivity(new Intent(DialogsActivity.this, ChatActivity.class)
                            .putExtra("isNotification", true)
                            .putExtra("dialog_id", getIntent().getStringExtra("dialog_id")));
                }
            }

            @Override
            public void onError(QBResponseException e) {
                progressBar.setVisibility(View.GONE);
                // The snackbar's action retries the same load.
                showErrorSnackbar(R.string.dialogs_loading_error, e, v -> loadDialogs());
            }
        });
    }

    private void showHeldDialogs() {
        // The holder's map values are copied into a new list, and their order follows the map's
        // iteration.
        dialogsAdapter.updateList(new ArrayList<>(QbDialogHolder.getInstance().getDialogs().values()));
        emptyView.setVisibility(dialogsAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDialogCreated(QBChatDialog chatDialog) {
        showHeldDialogs();
    }

    @Override
    public void onDialogUpdated(String dialogId) {
        showHeldDialogs();
    }

    @Override
    public void onNewDialogLoaded(QBChatDialog chatDialog) {
        showHeldDialogs();
    }

    @Override
    protected View getSnackbarAnchorView() {
        return dialogsListView;
    }

    private class DialogsAdapter extends BaseListAdapter<QBChatDialog> {

        DialogsAdapter() {
            super(DialogsActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_dialog, parent, false);
            QBChatDialog dialog = getItem(position);
            // Private dialogs are named after the other user, looked up in the local database; for
            // a group dialog, or a user not found there, the dialog's own name is used.
            QBUser recipient = dialog.getType() == QBDialogType.PRIVATE ? dbManager.getUserById(dialog.getRecipientId()) : null;
            ((TextView) view.findViewById(R.id.text_dialog_name)).setText(recipient != null ? recipient.getFullName() : dialog.getName());
            ((TextView) view.findViewById(R.id.text_dialog_last_message)).setText(dialog.getLastMessage());
            Integer unread = dialog.getUnreadMessageCount();
            TextView unreadView = view.findViewById(R.id.text_dialog_unread_count);
            // A null or zero count hides the badge, while 3, for example, shows "3"; the text is
            // set either way.
            unreadView.setVisibility(unread == null || unread == 0 ? View.GONE : View.VISIBLE);
            unreadView.setText(String.valueOf(unread));
            return view;
        }
    }
}
