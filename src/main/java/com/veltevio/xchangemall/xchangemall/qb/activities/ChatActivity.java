/*
 * Runs one chat dialog screen: it shows the dialog's history and live messages, sends text, image
 * and video attachments, and relays typing notifications. onCreate resolves the dialog, builds the
 * views, the recycler and the listeners, then initChat joins a group that is not joined yet and
 * loads history one page at a time through ChatHelper. Live messages that arrive before the first
 * page has loaded wait in unShownMessages and are merged into that page. A picked video may be
 * compressed, is then uploaded with QBContent, and becomes videoAttachment, which the next send
 * click delivers. When started with the forward request code, the message or attachment passed in
 * the intent is sent once the dialog can accept it.
 */
package com.veltevio.xchangemall.xchangemall.qb.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.Constants.VideoUtils;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.common.FullVideoViewActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.GroupDetailPage;
import com.veltevio.xchangemall.xchangemall.adapter.AttachmentPreviewAdapter;
import com.veltevio.xchangemall.xchangemall.other.QbChatDialogMessageListenerImp;
import com.veltevio.xchangemall.xchangemall.other.VerboseQbChatConnectionListener;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.adapters.ChatAdapter;
import com.veltevio.xchangemall.xchangemall.qb.interfaces.OnImagePickedListener;
import com.veltevio.xchangemall.xchangemall.qb.interfaces.PaginationHistoryListener;
import com.veltevio.xchangemall.xchangemall.qb.models.AttachmentPreviewAdapterView;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.ImagePickHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.QbDialogHolder;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.listeners.QBChatDialogTypingListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.services.SubscribeService;
import com.quickblox.ui.kit.chatmessage.adapter.listeners.QBChatAttachClickListener;
import com.quickblox.users.model.QBUser;
import com.vincent.videocompressor.VideoCompress;
import com.vincent.videocompressor.VideoController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * dbManager, currentUser, sharedPrefsHelper, outputDir and the push and call helpers are used here
 * but not declared in this class, so they come from CommonQbActivity or above it.
 * OnImagePickedListener receives the results that ImagePickHelper reports for
 * REQUEST_CODE_ATTACHMENT.
 */
public class ChatActivity extends CommonQbActivity implements OnImagePickedListener {
    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * This key serves three purposes: the serialized dialog in the launching intent, the dialog id
     * string in saved state, and the dialog id in the result intent set by sendDialogId.
     */
    public static final String EXTRA_DIALOG_ID = "dialogId";
    public static final String CHAT_ATTACHMENT = "attachment";
    public static final String CHAT_MESSAGE = "message";
    /**
     * Under this key the launcher stores the same code it uses as the request code, so onCreate
     * can tell forward mode apart.
     */
    public static final String DIALOG_CODE = "forward";
    /**
     * Request code read from DIALOG_CODE, or 0 when the extra is absent; only a match with
     * REQUEST_DIALOG_IDfOR_FORWARD changes behaviour.
     */
    private int DIALOG_TYPE;
    private QBAttachment chatAttachment;
    private String chatMessage;
    /**
     * Request codes that route results: 721 goes to ImagePickHelper and onImagePicked, 750 goes to
     * onActivityResult for video selection. They only need to be distinct.
     */
    private static final int REQUEST_CODE_ATTACHMENT = 721;
    private static final int REQUEST_CODE_SELECT_VIDEO = 750;
    /**
     * Offset of the next history page. loadChatHistory advances it as soon as the request starts,
     * its error callback rolls it back, and a reconnection resets it to 0.
     */
    private int skipPagination = 0;
    private QBChatDialog qbChatDialog;
    /**
     * Passed to the ChatAdapter constructor; scrollMessageListDown uses its size to find the last
     * position.
     */
    protected List<QBChatMessage> messagesList;
    private ProgressBar progressBar;
    private EditText messageEditText;
    private RecyclerView chatMessagesRecyclerView;
    private ChatAdapter chatAdapter;
    private ImageAttachClickListener imageAttachClickListener;
    private AttachmentPreviewAdapter attachmentPreviewAdapter;
    private ChatMessageListener chatMessageListener;
    /**
     * Guards joinGroupChat so that only one join request is in flight.
     */
    private boolean isJoinChatClicked;
    private ConnectionListener chatConnectionListener;
    /**
     * Created lazily. Holds live messages that arrived before checkAdapterInit became true.
     */
    private ArrayList<QBChatMessage> unShownMessages;
    /**
     * False until the first history page has been given to the adapter. Set false again when a
     * group dialog reconnects, so the reloaded first page replaces the list through addList.
     */
    private boolean checkAdapterInit;

    private LinearLayout attachmentPreviewContainerLayout;

    private RelativeLayout attachment_layout;
    private ImageView video_iv;
    private ProgressBar vdo_progress;
    /**
     * Becomes true only after a video upload succeeds, and onSendChatClick checks it before
     * sending videoAttachment. Picking a new video, closing the layout, or a failed upload clears
     * it.
     */
    private boolean isVideoAttached;
    private File compressedVideo;
    private QBAttachment videoAttachment;
    private TextView progressTv;
    private View fadedView;
    CircleImageView iv_sender_pic;
    TextView textview_sender_name, textview_typing_status;
    private QBChatDialogTypingListener privateChatDialogTypingListener;
    private ArrayList<QBChatDialog> dialogList;
    private Menu menu;

    /**
     * The code is used twice, as the request code and as the DIALOG_CODE extra. The dialog travels
     * as a Serializable extra that onCreate reads back with getSerializableExtra.
     */
    public static void startForResult(Activity activity, int code, QBChatDialog qbChatDialog, String message, QBAttachment attachment) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(EXTRA_DIALOG_ID, qbChatDialog);
        intent.putExtra(DIALOG_CODE, code);
        intent.putExtra(CHAT_MESSAGE, message);
        intent.putExtra(CHAT_ATTACHMENT, attachment);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVideoAttached = false;
        compressedVideo = null;
        setContentView(R.layout.activity_chat);
        loggedInChat();
        isJoinChatClicked = false;
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.chat_action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_black)));
        // The custom action bar view sits inside the Toolbar. Zeroing the Toolbar's content insets
        // lets the custom layout start at the left edge.
        Toolbar parent = (Toolbar) getSupportActionBar().getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);
        Log.v(TAG, "onCreate ChatActivity on Thread ID = " + Thread.currentThread().getId());
        // When opened from a notification, the dialog is looked up by id among the dialogs cached
        // in QbDialogHolder. If no id matches, the screen closes with the loading error.
        if (getIntent().getBooleanExtra("isNotification", false)) {
            // Copies the cached dialogs into a list. The loop does not stop at a match, so when
            // ids repeat the last matching dialog wins.
            dialogList = new ArrayList<>(QbDialogHolder.getInstance().getDialogs().values());
            String dialog_id = getIntent().getStringExtra("dialog_id");
            Toast.makeText(this, "TESY", Toast.LENGTH_LONG).show();
            for (int i = 0; i < dialogList.size(); i++) {
                if (dialogList.get(i).getDialogId().equals(dialog_id)) {
                    System.out.println("DAATA : " + dialogList.get(i).getDialogId());
                    qbChatDialog = dialogList.get(i);
                }
            }

        } else {
            // Also yields null when the extra is missing. The check below then ends setup before
            // any code dereferences the dialog.
            qbChatDialog = (QBChatDialog) getIntent().getSerializableExtra(EXTRA_DIALOG_ID);
        }
        if (qbChatDialog == null) {
            Toaster.shortToast(R.string.dialogs_loading_error);
            finish();
            return;
        }

        // Read only after the dialog is known to exist, because the early finish returns first.
        DIALOG_TYPE = getIntent().getIntExtra(DIALOG_CODE, 0);
        SubscribeService.subscribeToPushes(this, false);
        Log.v(TAG, "deserialized dialog = " + qbChatDialog);
        try {
            // Binds the deserialized dialog to the chat service instance before listeners are
            // added or messages sent. Any exception is only printed, and setup continues.
            qbChatDialog.initForChat(QBChatService.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must run before initMessagesRecyclerView and initChat, because those later
        // steps use the progress bar, the typing text view and the attachment adapter it creates.
        initViews();
        initMessagesRecyclerView();

        chatMessageListener = new ChatMessageListener();
        // The typing listener has to exist before the registration below, otherwise null would be
        // registered.
        initTypingListner();
        System.err.println(qbChatDialog + "    qbchaatdialog");
        System.err.println(chatMessageListener + "    chatMessageListener");

        try {
            if (qbChatDialog != null) {
                this.qbChatDialog.addMessageListener(chatMessageListener);
                this.qbChatDialog.addIsTypingListener(privateChatDialogTypingListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only builds the listener. onResume registers it with ChatHelper and onPause removes it
        // again.
        initChatConnectionListener();
        initChat();

        // Tapping the action bar opens the other user's profile for private dialogs, when that user
        // is in dbManager. For other types it opens the group details page, which also closes this
        // chat.
        getSupportActionBar().getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (qbChatDialog.getType() == QBDialogType.PRIVATE) {
                    if (dbManager.getUserById(qbChatDialog.getRecipientId()) != null) {
                        String user_id = dbManager.getUserById(qbChatDialog.getRecipientId()).getExternalId();
                        getUserProfile(user_id);
                    }
                } else {
                    openSubGroupPage(qbChatDialog);

                }
            }
        });
        // Forward mode: the text, the attachment or both come from the intent. sendChatMessage
        // sends the attachment and drops the text when both are present.
        if (DIALOG_TYPE == REQUEST_DIALOG_IDfOR_FORWARD) {
            System.out.println("---------  dialog created for forward -------- ");
            if (getIntent().getExtras() != null) {
                chatMessage = getIntent().getExtras().getString(CHAT_MESSAGE);
                chatAttachment = (QBAttachment) getIntent().getExtras().get(CHAT_ATTACHMENT);
                if (chatMessage != null || chatAttachment != null) {
                    System.out.println("------------ forward message ----------- " + chatMessage);
                    // For a group not joined yet the forwarded message is sent once joinGroupChat
                    // succeeds. Joined groups and private dialogs send it right away.
                    if (qbChatDialog.getType() == QBDialogType.GROUP || qbChatDialog.getType() == QBDialogType.PUBLIC_GROUP) {
                        if (!qbChatDialog.isJoined()) {
                            joinGroupChat();
                        } else {
                            sendChatMessage(chatMessage, chatAttachment);
                        }
                    } else {
                        sendChatMessage(chatMessage, chatAttachment);
                    }
                }
            }
        }
        // Runs in every mode once setup is done, including right after a forward send has started.
        markAllAsRead();
    }

    /**
     * Logs in again through ChatHelper with the user stored in shared preferences, but only when
     * one is stored. Both outcomes are only printed.
     */
    private void tryReLoginToChat() {
        if (sharedPrefsHelper.hasQbUser()) {
            QBUser qbUser = sharedPrefsHelper.getQbUser();
            ChatHelper.getInstance().login(qbUser, new QBEntityCallback() {
                @Override
                public void onSuccess(Object o, Bundle bundle) {

                    System.out.println("SUCCESS");
                }

                @Override
                public void onError(QBResponseException e) {

                    System.out.println("ERROR");
                }

            });
        }
    }

    /**
     * Builds the listener that updates the action bar status line. Events from the current user
     * are skipped, and so are events from users missing in dbManager. A private dialog shows a
     * fixed "Typing..." text, while a group formats R.string.typing with the typist's full name.
     * When typing stops, a private dialog clears the line and a group restores the same hint that
     * setChatNameToActionBar sets.
     */
    private void initTypingListner() {
        privateChatDialogTypingListener = new QBChatDialogTypingListener() {
            @Override
            public void processUserIsTyping(String dialogId, Integer userId) {
                Log.e("Typing Listner : ", "user " + userId + " is typing. Private dialog id: " + dialogId);
                // Integer ids are compared with equals rather than ==, so ids outside the small
                // boxed-value cache still match.
                if (!userId.equals(currentUser.getId())) {
                    if (dbManager.getUserById(userId) != null) {
                        String activeUserFullName = dbManager.getUserById(userId).getFullName();
                        if (qbChatDialog.getType() == QBDialogType.PRIVATE) {
                            textview_typing_status.setText("Typing...");
                        } else {
                            textview_typing_status.setText(String.format(getResources()
                                    .getString(R.string.typing), activeUserFullName));
                        }
                    }
                }
            }

            @Override
            public void processUserStopTyping(String dialogId, Integer userId) {
                Log.e("Typing Listner : ", "user " + userId + " stop typing. Private dialog id: " + dialogId);
                if (qbChatDialog.getType() == QBDialogType.PRIVATE) {
                    textview_typing_status.setText("");
                } else {
                    textview_typing_status.setText("Tap here for info");
                }
            }
        };
    }

    private void markAllAsRead() {
        // Passes null as the message id set for the whole dialog. Success is only printed and
        // errors are ignored, so this never blocks the screen.
        QBRestChatService.markMessagesAsRead(qbChatDialog.getDialogId(), null).performAsync(new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
                System.out.println("========= all message read =============");
            }

            @Override
            public void onError(QBResponseException e) {

            }
        });
    }

    /**
     * Does nothing for private dialogs. Group types open GroupDetailPage with the dialog id, the
     * detail request type and the dialog itself.
     */
    private void openSubGroupPage(QBChatDialog qbChatDialog) {
        if (qbChatDialog.getType() == QBDialogType.PUBLIC_GROUP || qbChatDialog.getType() == QBDialogType.GROUP) {
            startActivity(new Intent(ChatActivity.this, GroupDetailPage.class)
                    .putExtra("group_id", qbChatDialog.getDialogId())
                    .putExtra("type", GET_SUBGROUP_DIALOG_DETAIL)
                    .putExtra("qbChatDialog", qbChatDialog));
            finish();
        }
    }

    /**
     * Stores only the dialog id, not the dialog. onRestoreInstanceState resolves the id again from
     * QbDialogHolder.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (qbChatDialog != null) {
            outState.putString(EXTRA_DIALOG_ID, qbChatDialog.getDialogId());
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (qbChatDialog == null) {
            qbChatDialog = QbDialogHolder.getInstance()
                    .getChatDialogById(savedInstanceState.getString(EXTRA_DIALOG_ID));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        addChatMessagesAdapterListeners();
        ChatHelper.getInstance().addConnectionListener(chatConnectionListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeChatMessagesAdapterListeners();
        ChatHelper.getInstance().removeConnectionListener(chatConnectionListener);
    }

    @Override
    public void onBackPressed() {
        sendDialogId();
        try {
            qbChatDialog.sendStopTypingNotification();
            if (qbChatDialog.getIsTypingListeners().contains(privateChatDialogTypingListener))
                qbChatDialog.removeIsTypingListener(privateChatDialogTypingListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    private void sendDialogId() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DIALOG_ID, qbChatDialog.getDialogId());
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onImagePicked(int requestCode, File file) {
        switch (requestCode) {
            case REQUEST_CODE_ATTACHMENT:
                attachmentPreviewAdapter.add(file);
                break;
        }
    }

    @Override
    public void onImagePickError(int requestCode, Exception e) {
        showErrorSnackbar(0, e, null);
    }

    @Override
    public void onImagePickClosed(int requestCode) {// ignore
    }

    @Override
    protected View getSnackbarAnchorView() {
        return findViewById(R.id.list_chat_messages);
    }

    /**
     * An uploaded video takes precedence, and the layout is closed before sending, which clears
     * isVideoAttached. Otherwise picked images are sent only when every one has finished
     * uploading: with 3 picked and 2 uploaded nothing is sent, and a toast appears only if the
     * attachment layout is visible. Typed text is sent as its own message either way.
     */
    public void onSendChatClick(View view) {
        if (isVideoAttached && videoAttachment != null) {
            closeVideoAttachmentLayout();
            sendChatMessage(null, videoAttachment);
        } else {
            int totalAttachmentsCount = attachmentPreviewAdapter.getCount();
            Collection<QBAttachment> uploadedAttachments = attachmentPreviewAdapter.getUploadedAttachments();
            if (!uploadedAttachments.isEmpty()) {
                if (uploadedAttachments.size() == totalAttachmentsCount) {
                    for (QBAttachment attachment : uploadedAttachments) {
                        sendChatMessage(null, attachment);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (attachment_layout.getVisibility() == View.VISIBLE) {
                        Toaster.shortToast(R.string.chat_wait_for_attachments_to_upload);
                    }
                }
            }
            String messageText = messageEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(messageText)) {
                sendChatMessage(messageText, null);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onAttachmentsClick(View view) {
        ImagePickHelper imagePickHelper = new ImagePickHelper();
        imagePickHelper.pickAnImage(this, REQUEST_CODE_ATTACHMENT);
    }

    /**
     * Adds the message straight to the list once history has loaded, and otherwise buffers it so
     * that the first page does not overwrite it.
     */
    public void showMessage(QBChatMessage message) {
        if (isAdapterConnected()) {
            chatAdapter.add(message);
            chatAdapter.notifyDataSetChanged();
            scrollMessageListDown();
        } else {
            delayShowMessage(message);
        }
    }

    private boolean isAdapterConnected() {
        return checkAdapterInit;
    }

    /**
     * Buffered messages are merged later by addDelayedMessagesToAdapter.
     */
    private void delayShowMessage(QBChatMessage message) {
        if (unShownMessages == null) {
            unShownMessages = new ArrayList<>();
        }
        unShownMessages.add(message);
        chatAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        textview_sender_name = findViewById(R.id.textview_sender_name);
        iv_sender_pic = findViewById(R.id.iv_sender_pic);
        textview_typing_status = findViewById(R.id.textview_typing_status);
        messageEditText = findViewById(R.id.edit_chat_message);
        progressBar = findViewById(R.id.progress_chat);
        ImageView video_chat = findViewById(R.id.vdo_btn);
        ImageView call = findViewById(R.id.call_btn);

        attachmentPreviewContainerLayout = findViewById(R.id.layout_attachment_preview_container);
        attachment_layout = findViewById(R.id.attachment_layout);
        video_iv = findViewById(R.id.attachment_iv);
        vdo_progress = findViewById(R.id.vdo_progress);
        progressTv = findViewById(R.id.progressTv);
        fadedView = findViewById(R.id.fadedView);

        // Each edit sends an is-typing or stop-typing notification, depending on whether the field
        // is now empty. Exceptions, for example when the dialog cannot send, are printed and the
        // edit itself is unaffected.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    if (messageEditText.getText().toString().length() == 0) {
                        qbChatDialog.sendStopTypingNotification();
                    } else {
                        qbChatDialog.sendIsTypingNotification();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (messageEditText.getText().toString().length() == 0) {
                        qbChatDialog.sendStopTypingNotification();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The count listener shows or hides the preview container. The error listener shows a
        // snackbar whose action reopens the image picker, so the user can pick the failed file
        // again.
        attachmentPreviewAdapter = new AttachmentPreviewAdapter(
                this,
                new AttachmentPreviewAdapter.OnAttachmentCountChangedListener() {
                    @Override
                    public void onAttachmentCountChanged(int count) {
                        // show attachments preview if attachments > 0
                        attachmentPreviewContainerLayout
                                .setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    }
                }, new AttachmentPreviewAdapter.OnAttachmentUploadErrorListener() {
            @Override
            public void onAttachmentUploadError(QBResponseException e) {
                showErrorSnackbar(0, e, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAttachmentsClick(v);
                    }
                });
            }
        });

        AttachmentPreviewAdapterView previewAdapterView = findViewById(R.id.adapter_view_attachment_preview);
        previewAdapterView.setAdapter(attachmentPreviewAdapter);

        // Only a GROUP dialog starts a group video call with all occupants. Every other type,
        // PUBLIC_GROUP included, goes to startPrivateCall.
        video_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (qbChatDialog != null) {
                    if (qbChatDialog.getType() == QBDialogType.GROUP) {

                        startGroupCallWithUsers(true, qbChatDialog.getOccupants(), qbChatDialog.getDialogId());
                    } else {
                        startPrivateCall(true);
                    }
                }
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.err.println("------ total occupant size------- ");
                System.out.println(qbChatDialog.getOccupants().size());

                // A voice call becomes a group call only for GROUP dialogs that have at least one
                // occupant. Otherwise it falls back to a call with the recipient.
                if (qbChatDialog.getType() == QBDialogType.GROUP && qbChatDialog.getOccupants().size() > 0) {
                    startGroupCallWithUsers(false, qbChatDialog.getOccupants(), qbChatDialog.getDialogId());
                } else {
                    startPrivateCall(false);
                }
            }
        });
    }

    /**
     * Calls the user that dbManager returns for the dialog's recipient id.
     */
    private void startPrivateCall(boolean isvideo) {
        QBUser callUser = dbManager.getUserById(qbChatDialog.getRecipientId());
        startCallWithUser(isvideo, callUser);
    }

    private void initMessagesRecyclerView() {
        chatMessagesRecyclerView = findViewById(R.id.list_chat_messages);

        //Setup recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // stackFromEnd fills the list from the bottom, so a short history sits next to the input
        // field, as chat lists usually do.
        layoutManager.setStackFromEnd(true);
        chatMessagesRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(chatMessagesRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);

        Drawable divider = ContextCompat.getDrawable(this, R.drawable.my_custom_divider);
        // requireNonNull throws at once if the divider drawable cannot be loaded, rather than
        // later inside the decoration.
        decoration.setDrawable(Objects.requireNonNull(divider));

        //Init chat adapter
        messagesList = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, qbChatDialog, messagesList);
        // The adapter calls downloadMore on this listener, and it loads the next older page.
        chatAdapter.setPaginationHistoryListener(new PaginationListener());
        chatMessagesRecyclerView.addItemDecoration(decoration);
        chatMessagesRecyclerView.setAdapter(chatAdapter);
        imageAttachClickListener = new ImageAttachClickListener();
    }

    /**
     * An attachment takes precedence: the body is set only when no attachment is given, and the
     * push text then becomes "ATTACHMENT". The sent date is in seconds, so 1700000000123 ms is
     * stored as 1700000000.
     */
    private void sendChatMessage(String body, QBAttachment attachment) {
        String messageStatus = body;
        QBChatMessage chatMessage = new QBChatMessage();
        if (attachment != null) {
            chatMessage.addAttachment(attachment);
            messageStatus = "ATTACHMENT";
        } else {
            chatMessage.setBody(body);
        }
        chatMessage.setSaveToHistory(true);

        chatMessage.setDateSent(System.currentTimeMillis() / 1000);

        chatMessage.setMarkable(true);
        // A group that has not been joined yet cannot receive messages. The method returns after
        // the toast, so nothing is sent and the input is left as it is.
        if (!QBDialogType.PRIVATE.equals(qbChatDialog.getType()) && !qbChatDialog.isJoined()) {
            Toaster.shortToast("You're still joining a group chat, please wait a bit");
            return;
        }
        // Adds the typing listener again on every send.
        qbChatDialog.addIsTypingListener(privateChatDialogTypingListener);

        try {
            qbChatDialog.sendStopTypingNotification();
            qbChatDialog.sendMessage(chatMessage);
            String chat_ids = convertUsingStringBuilder(qbChatDialog.getOccupants());
            sendPushToServer(chat_ids, "CUSTOME_CHAT_PUSH", messageStatus, qbChatDialog.getDialogId());
            sendPushToWebUsers(currentUser.getId(), chat_ids, qbChatDialog.getDialogId(), "chat");
            // Only private messages are added locally here. Group messages appear when
            // ChatMessageListener receives them.
            if (QBDialogType.PRIVATE.equals(qbChatDialog.getType())) {
                showMessage(chatMessage);
            }
            // Clears only after a successful send: a sent attachment leaves the preview, and sent
            // text empties the input. On failure the catch below keeps both for another try.
            if (attachment != null) {
                attachmentPreviewAdapter.remove(attachment);
            } else {
                messageEditText.setText("");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
            e.printStackTrace();
            Toaster.shortToast("Can't send a message, You are not connected to chat");
        }
    }

    /**
     * The action bar is filled first, for every type. Unsupported dialog types show their type
     * name in a toast and close the screen.
     */
    private void initChat() {
        setChatNameToActionBar();

        switch (qbChatDialog.getType()) {
            case GROUP:
            case PUBLIC_GROUP:
                if (!qbChatDialog.isJoined()) {
                    joinGroupChat();
                } else {
                    loadDialogUsers();
                }
                break;

            case PRIVATE:
                loadDialogUsers();

                break;

            default:
                Toaster.shortToast(String.format("%s %s", getString(R.string.chat_unsupported_type), qbChatDialog.getType().name()));
                finish();
                break;
        }
    }

    private void joinGroupChat() {
        // isJoinChatClicked is set before the request starts and cleared when it is answered, so
        // only one join request runs at a time and a failed or lost join can be made again.
        if (!isJoinChatClicked) {
            isJoinChatClicked = true;
            System.out.println("------------ joining  group -----------");
            progressBar.setVisibility(View.VISIBLE);

            // On success the join clears the guard, loads history (whose callback hides the
            // progress bar) and, in forward mode, sends the pending forward. On error it only
            // clears the guard and hides the progress bar.
            ChatHelper.getInstance().join(qbChatDialog, new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle b) {
                    isJoinChatClicked = false;
                    System.out.println("------------ group joined -----------");
                    loadDialogUsers();
                    if (DIALOG_TYPE == REQUEST_DIALOG_IDfOR_FORWARD) {
                        sendChatMessage(chatMessage, chatAttachment);
                    }
                }

                @Override
                public void onError(QBResponseException e) {
                    isJoinChatClicked = false;
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Leaves the group chat room through ChatHelper. XMPP and not-connected errors are logged as
     * warnings.
     */
    private void leaveGroupDialog() {
        try {
            ChatHelper.getInstance().leaveChatDialog(qbChatDialog);
        } catch (XMPPException | SmackException.NotConnectedException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Detaches the message listener. Private dialogs have no room to leave, so only non-private
     * dialogs leave the group.
     */
    private void releaseChat() {
        qbChatDialog.removeMessageListrener(chatMessageListener);

        if (!QBDialogType.PRIVATE.equals(qbChatDialog.getType())) {
            leaveGroupDialog();
        }
    }

    /**
     * Loading the dialog's users amounts to loading its chat history here.
     */
    private void loadDialogUsers() {
        loadChatHistory();
    }

    /**
     * "Unknown" remains only when the dialog is null. Groups show their photo when one is set. For
     * private dialogs, the custom data of the cached recipient is loaded as the picture, and a
     * null or empty value falls back to the profile drawable.
     */
    private void setChatNameToActionBar() {
        String chatName = "Unknown";
        if (qbChatDialog != null) {
            chatName = qbChatDialog.getName();

            if (qbChatDialog.getType() == QBDialogType.PUBLIC_GROUP || qbChatDialog.getType() == QBDialogType.GROUP) {
                textview_typing_status.setText("Tap here for info");
                if (qbChatDialog.getPhoto() != null) {
                    Glide.with(this)
                            .load(qbChatDialog.getPhoto())
                            .into(iv_sender_pic);
                }
            } else {
                System.out.println(" ------------------ sender  -------------- " + qbChatDialog.getRecipientId());

                String userImage = "";
                if (dbManager.getUserById(qbChatDialog.getRecipientId()) != null) {
                    userImage = dbManager.getUserById(qbChatDialog.getRecipientId()).getCustomData();
                }

                if (userImage != null && userImage.length() > 0) {
                    Glide.with(this)
                            .load(userImage)
                            .into(iv_sender_pic);
                } else {
                    iv_sender_pic.setImageResource(R.drawable.profile);
                }
            }
        }
        textview_sender_name.setText(chatName);
    }

    /**
     * The offset is advanced right after the request starts, so a second downloadMore before the
     * first answer asks for the following page. With page size P: the first call requests from 0
     * and leaves P, the second from P and leaves 2P. If the second fails, the offset goes back to
     * P, so a retry asks for the same page.
     */
    private void loadChatHistory() {
        progressBar.setVisibility(View.VISIBLE);
        ChatHelper.getInstance().loadChatHistory(qbChatDialog, skipPagination, new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> messages, Bundle bundle) {
                // Reverses the page before it reaches the adapter. The first page replaces the
                // list through addList and then merges buffered live messages; later pages go
                // through addToList.
                Collections.reverse(messages);
                if (!checkAdapterInit) {
                    checkAdapterInit = true;
                    chatAdapter.addList(messages);
                    addDelayedMessagesToAdapter();
                } else {
                    chatAdapter.addToList(messages);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(QBResponseException e) {
                progressBar.setVisibility(View.GONE);
                skipPagination -= ChatHelper.CHAT_HISTORY_ITEMS_PER_PAGE;
            }
        });
        skipPagination += ChatHelper.CHAT_HISTORY_ITEMS_PER_PAGE;
    }

    /**
     * Adds each buffered message that the list does not already contain, using QBChatMessage
     * equality, so a message present in both history and the buffer appears once.
     */
    private void addDelayedMessagesToAdapter() {
        if (unShownMessages != null && !unShownMessages.isEmpty()) {
            List<QBChatMessage> chatList = chatAdapter.getList();
            for (QBChatMessage message : unShownMessages) {
                if (!chatList.contains(message)) {
                    chatAdapter.add(message);
                }
            }
        }
    }

    private void scrollMessageListDown() {
        // Scrolls to the last index of messagesList.
        chatMessagesRecyclerView.scrollToPosition(messagesList.size() - 1);
    }

    /**
     * On success the screen returns RESULT_OK with no data and closes. On failure a snackbar
     * offers a retry that runs this method again.
     */
    private void deleteChat() {
        ChatHelper.getInstance().deleteDialog(qbChatDialog, new QBEntityCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, Bundle bundle) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(QBResponseException e) {
                showErrorSnackbar(R.string.dialogs_deletion_error, e, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteChat();
                    }
                });
            }
        });
    }

    private void initChatConnectionListener() {
        // After a reconnect every dialog restarts paging at 0. Only GROUP dialogs also reset
        // checkAdapterInit and rejoin on the UI thread, and the join success reloads the first
        // page through addList.
        chatConnectionListener = new VerboseQbChatConnectionListener(getSnackbarAnchorView()) {
            @Override
            public void reconnectionSuccessful() {
                super.reconnectionSuccessful();
                skipPagination = 0;
                switch (qbChatDialog.getType()) {
                    case GROUP:
                        checkAdapterInit = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Join active room if we're in Group Chat
                                if (!qbChatDialog.isJoined()) {
                                    joinGroupChat();
                                }
                            }
                        });
                        break;
                }
            }
        };
    }

    /**
     * The same listener instance serves image and video clicks. It is added in onResume and
     * removed in onPause.
     */
    private void addChatMessagesAdapterListeners() {
        chatAdapter.setAttachImageClickListener(imageAttachClickListener);
        chatAdapter.setAttachVideoClickListener(imageAttachClickListener);
    }

    private void removeChatMessagesAdapterListeners() {
        chatAdapter.removeAttachImageClickListener(imageAttachClickListener);
        chatAdapter.removeAttachVideoClickListener(imageAttachClickListener);
    }

    /**
     * Takes a View so it can act as a click handler. Delegating to onBackPressed runs the result
     * and typing cleanup.
     */
    public void onBachPressed(View view) {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_subgroup, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_group_action_delete);
        if (qbChatDialog.getType() == QBDialogType.GROUP || qbChatDialog.getType() == QBDialogType.PUBLIC_GROUP) {
            menuItem.setVisible(false);
            menu.findItem(R.id.menu_chat_action_delete).setVisible(false);
            menu.findItem(R.id.menu_group_action_edit).setVisible(false);
            menu.findItem(R.id.menu_group_action_add).setVisible(false);
        } else {
            menuItem.setVisible(false);
            menu.findItem(R.id.menu_chat_action_delete).setVisible(true);
            menu.findItem(R.id.menu_group_action_edit).setVisible(false);
            menu.findItem(R.id.menu_group_action_add).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_chat_action_delete:
                deleteChat();
                break;
        }
        return true;
    }

    public void closeVideo(View view) {
        closeVideoAttachmentLayout();
    }

    /**
     * Hides the shared preview container as well, which also holds image previews, and forgets the
     * compressed file.
     */
    private void closeVideoAttachmentLayout() {
        attachmentPreviewContainerLayout.setVisibility(View.GONE);
        attachment_layout.setVisibility(View.GONE);
        video_iv.setVisibility(View.GONE);
        isVideoAttached = false;
        compressedVideo = null;
    }

    /**
     * Forwards every message delivered to this dialog's listener to showMessage, whatever its
     * dialogId or sender.
     */
    private class ChatMessageListener extends QbChatDialogMessageListenerImp {
        @Override
        public void processMessage(final String dialogId, final QBChatMessage qbChatMessage, Integer senderId) {
            showMessage(qbChatMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (REQUEST_CODE_SELECT_VIDEO): {
                if (resultCode == Activity.RESULT_OK && data != null) {

                    try {
                        String path = VideoUtils.getFilePath(ChatActivity.this, data.getData());
                        System.out.println("----------- file before upload ---- " + path);
                        // Clears the state of any earlier video before the new one is processed,
                        // so a send click cannot deliver a stale attachment meanwhile.
                        isVideoAttached = false;
                        compressedVideo = null;
                        File originalFile = new File(path);
                        Glide.with(this)
                                .load(originalFile)
                                .into(video_iv);

                        int file_size = Integer.parseInt(String.valueOf(originalFile.length() / 1024));

                        if (file_size > 2000) {
                            progressTv.setText("Compressing Video");
                            startCompression(path);
                        } else {
                            setCompressionVisibility();
                            uploadFileOnQb(originalFile);
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
    }

    /**
     * Compresses into a time-stamped mp4 under outputDir. onStart shows the progress UI. onSuccess
     * uploads the file held in VideoController.cachedFile, while destPath is only logged. A
     * failure is only logged and nothing is uploaded.
     */
    private void startCompression(String path) {

        String destPath = outputDir + File.separator + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";
        VideoCompress.compressVideoLow(path, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {//Start Compress
                Log.e("ChatActivity Video Compression", "Compressing..." + "\n" + "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()));
                setCompressionVisibility();
            }

            @Override
            public void onSuccess() {
                Log.e("ChatActivity Video Compression", "\n" + "Compress Success!" + "\n" + "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()));
                compressedVideo = VideoController.cachedFile;
                System.out.println("------- compressed path--------- " + String.valueOf(compressedVideo));
                Log.i("VideoCompressor", "Path: " + destPath);
                uploadFileOnQb(compressedVideo);
            }

            @Override
            public void onFail() {//Failed Info
                Log.e("ChatActivity Video Compression", "\n" + "Compress Failed!");
            }

            @Override
            public void onProgress(float percent) { //Progress Info
            }
        });
    }

    /**
     * Shows the container, the attachment layout, the placeholder image, the progress bar with its
     * text, and the faded overlay for the time compression and upload take.
     */
    private void setCompressionVisibility() {
        attachmentPreviewContainerLayout.setVisibility(View.VISIBLE);
        attachment_layout.setVisibility(View.VISIBLE);
        video_iv.setImageResource(R.drawable.no_img);
        video_iv.setVisibility(View.VISIBLE);
        vdo_progress.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.VISIBLE);
        fadedView.setVisibility(View.VISIBLE);
    }

    /**
     * Lets any app that offers video content return a choice; the result arrives in
     * onActivityResult under REQUEST_CODE_SELECT_VIDEO.
     */
    public void onVdoAttachmentsClick(View view) {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qbChatDialog != null) {
            qbChatDialog.removeMessageListrener(chatMessageListener);
            qbChatDialog.removeIsTypingListener(privateChatDialogTypingListener);
        }
        System.gc();
    }

    private void uploadFileOnQb(File originalFile) {
        System.out.println(" start uploading to quickblox");
        System.out.println("------- file ------- " + originalFile);

        // The true argument asks for a public file, and no tags are passed. The progress value is
        // shown as a percentage in progressTv.
        QBContent.uploadFileTask(originalFile, true, null, new QBProgressCallback() {
            @Override
            public void onProgressUpdate(int i) {
                System.out.println("--------- progress update----- " + i);
                progressTv.setText(i + "%");
            }
        }).performAsync(new QBEntityCallback<QBFile>() {
            @SneakyThrows
            @Override
            public void onSuccess(QBFile qbFile, Bundle bundle) {
                System.err.println("--------- successfull upload file ---------" + qbFile.getUid());
                System.err.println("--------- getPrivateUrl ---------" + qbFile.getPrivateUrl());
                System.err.println("--------- getPublicUrl---------" + qbFile.getPublicUrl());
                System.err.println("--------- size --------" + qbFile.getSize());

                // The type "video" matches the case-insensitive check in ImageAttachClickListener,
                // so a tap on the message opens the video player.
                videoAttachment = new QBAttachment("video");
                videoAttachment.setId(qbFile.getUid());
                videoAttachment.setName(qbFile.getName());
                videoAttachment.setContentType("video");
                videoAttachment.setSize(qbFile.getSize());

                String url;
                // Prefers the public URL and falls back to the private one when it is null or
                // empty.
                if (!TextUtils.isEmpty(qbFile.getPublicUrl())) {
                    url = qbFile.getPublicUrl();
                } else {
                    url = qbFile.getPrivateUrl();
                }

                videoAttachment.setUrl(url);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // The duration is read from the local file that was just uploaded, so nothing is
                // fetched over the network inside this callback on the UI thread.
                retriever.setDataSource(originalFile.getPath());
                final String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                // The duration metadata comes back as a string in milliseconds. When the file has
                // none, the duration is left unset. @SneakyThrows on this method lets checked
                // exceptions pass without a declaration.
                if (time != null) {
                    videoAttachment.setDuration(Integer.parseInt(time));
                }
                // The thumbnail stays visible after the progress views are hidden, and
                // isVideoAttached arms onSendChatClick to send this attachment.
                vdo_progress.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                fadedView.setVisibility(View.GONE);
                isVideoAttached = true;
            }

            @Override
            public void onError(QBResponseException e) {
                vdo_progress.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                isVideoAttached = false;
                closeVideoAttachmentLayout();
                System.err.println("--------- fail upload file ---------");
                e.printStackTrace();
            }
        });
    }

    /**
     * Dispatches on attachment type, ignoring case: "video" opens FullVideoViewActivity and
     * "photo" opens FullSizeImageVideoActivity, each with the attachment URL. Any other type is
     * ignored.
     */
    private class ImageAttachClickListener implements QBChatAttachClickListener {
        @Override
        public void onLinkClicked(QBAttachment qbAttachment, int position) {
            System.out.println("------------------ attachment click ---------- ");

            System.out.println(qbAttachment.getType());
            if (qbAttachment.getType().equalsIgnoreCase("video")) {
                System.out.println("---- type is video ----------");
                startActivity(new Intent(ChatActivity.this, FullVideoViewActivity.class).putExtra("video_url", qbAttachment.getUrl()));
            } else if (qbAttachment.getType().equalsIgnoreCase("photo")) {
                startActivity(new Intent(ChatActivity.this, FullSizeImageVideoActivity.class)
                        .putExtra("attachment_url", qbAttachment.getUrl())
                        .putExtra("attachment_type", qbAttachment.getType())
                );
            }
        }
    }

    /**
     * Bridges the adapter's request for older messages to loadChatHistory, which uses and advances
     * skipPagination.
     */
    private class PaginationListener implements PaginationHistoryListener {
        @Override
        public void downloadMore() {
            Log.w(TAG, "downloadMore");
            loadChatHistory();
        }
    }

    /**
     * Joins six attachment fields with the "!@#" separator and shares them as plain text through a
     * chooser. A photo with id 12, name a.jpg, content type image, size 40 and url u becomes
     * "photo!@#12!@#a.jpg!@#image!@#40!@#u".
     */
    public void shareImage(QBAttachment qbAttachment) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String name = qbAttachment.getName();
        String id = qbAttachment.getId();
        String contentType = qbAttachment.getContentType();
        String size = String.valueOf(qbAttachment.getSize());
        String url = qbAttachment.getUrl();
        String shareBody = qbAttachment.getType() + "!@#" + id + "!@#" + name + "!@#" + contentType + "!@#" + size + "!@#" + url;
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }
}
