/*
 * Lists QuickBlox users as a checkbox list so the user can pick chat partners, a group's members,
 * or forward targets. Users load once in onCreate from the first page of QuickBlox users, and the
 * search field filters the adapter. An incoming request code decides the rule on confirm: exactly
 * two selected users for a one-to-one chat or a forward, at least two for a group. Shared text
 * either becomes an attachment, when it contains the field separator, or a plain message. A plain
 * message opens a bottom sheet that can hand it on to SelectGroupActivity. The result goes back as
 * a user list, or the message is forwarded privately.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.adapter.CheckboxUsersAdapter;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.server.Performer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectUserActivity extends CommonQbActivity {

    /**
     * Used two ways in onOptionsItemSelected: as the exact count for a one-to-one chat or a
     * forward, and as the lower bound for a group.
     */
    public static final int MINIMUM_CHAT_OCCUPANTS_SIZE = 2;
    private static final long CLICK_DELAY = TimeUnit.SECONDS.toMillis(2);
    /**
     * Key under which startForResult stores the request code. The menu handler reads it back with
     * ONE_TO_ONE_LIST as the default.
     */
    private static final String MEMBER_REQUESTED_CODE = "";
    /**
     * Request codes compared in onOptionsItemSelected. Any other value, when no chat message is
     * set, makes the done button do nothing.
     */
    private static final int ONE_TO_ONE_LIST = 174;
    private static final int GROUP_USER_LIST = 32;

    /**
     * Result key holding the selected users' ArrayList returned by passResultToCallerActivity.
     */
    public static final String EXTRA_QB_USERS = "qb_users";
    private static final String EXTRA_QB_DIALOG = "qb_dialog";

    private static final String TAG =SelectUserActivity.class.getSimpleName();
    protected ActionBar actionBar;
    private ProgressBar progressBar;
    private ListView usersListView;
    public EditText searchView;

    private CheckboxUsersAdapter usersAdapter;
    private String chatMessage;
    private QBAttachment qbAttachment;

    private long lastClickTime = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectUserActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int code) {
        startForResult(activity, code, null);
    }

    public static void startForResult(Activity activity, int code, QBChatDialog dialog) {
        Intent intent = new Intent(activity, SelectUserActivity.class);
        intent.putExtra(EXTRA_QB_DIALOG, dialog);
        intent.putExtra(MEMBER_REQUESTED_CODE, code);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected View getSnackbarAnchorView() {
        return findViewById(R.id.layout_root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the text fires the TextWatcher, which resets the adapter filter once an adapter
        // exists. Users are not reloaded here, unlike in SelectGroupActivity.
        searchView.getText().clear();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        actionBar = getSupportActionBar();

        progressBar = findViewById(R.id.progress_select_users);
        usersListView = findViewById(R.id.list_select_users);
        searchView = findViewById(R.id.et_search);

        LayoutInflater headerInflater = LayoutInflater.from(this);
        TextView listHeader = (TextView) headerInflater.inflate(R.layout.include_list_hint_header, usersListView, false);
        listHeader.setText(R.string.select_users_list_hint);
        usersListView.addHeaderView(listHeader, null, false);

        if (isEditingChat()) {
            setActionBarTitle(R.string.select_users_edit_chat);
        } else {
            setActionBarTitle(R.string.select_users_create_chat);
        }

        startLoadUsers(1);
        // Shows the progress bar and fetches users asynchronously. The adapter is built in the
        // callback.
        loadUsersFromQb();

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // usersAdapter is set only when loadUsersFromQb's answer arrives, so text typed
                // before then is not filtered.
                if (usersAdapter != null)
                    usersAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // initChatMessage runs first. A parsed share attachment then overrides the extras'
        // attachment, and a plain shared text overrides the extras' chat_message.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            initChatMessage(extras);
        }
        onSharedIntent();
    }

    private void onSharedIntent() {
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();

        if (receivedAction != null && receivedAction.equals(Intent.ACTION_SEND)) {
            if (receivedType.startsWith("text/plain")) {
                String receivedText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
                if (receivedText != null) {
                    // Text containing the separator is treated as an attachment. Any other text is
                    // treated as a plain message to forward.
                    if (receivedText.contains("!@#")) {
                        // shared attachment fields: type, id, name, content type, size, url
                        String[] messageContent = receivedText.split("!@#");
                        // For example, "file!@#3!@#b.pdf!@#application/pdf!@#512!@#u" gives size
                        // 512.0. Fewer than six fields or a non-numeric size leave no attachment.
                        try {
                            String attachmentType = messageContent[0];
                            String attachmentId = messageContent[1];
                            String attachmentName = messageContent[2];
                            String attachmentContentType = messageContent[3];
                            String attachmentSize = messageContent[4];
                            String attachmentUrl = messageContent[5];

                            qbAttachment = new QBAttachment(attachmentType);
                            qbAttachment.setId(attachmentId);
                            qbAttachment.setName(attachmentName);
                            qbAttachment.setContentType(attachmentContentType);
                            qbAttachment.setUrl(attachmentUrl);
                            qbAttachment.setSize(Double.parseDouble(attachmentSize));
                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                            qbAttachment = null;
                            e.printStackTrace();
                        }

                        Log.e(TAG, receivedText.toString());
                    }
                    else {
                        // An ACTION_SEND carrying EXTRA_TEXT keeps that text in its extras, so
                        // this check passes whenever receivedText was found above.
                        if(receivedIntent.getExtras() != null) {
                            boolean selectGroup = receivedIntent.getExtras().getBoolean("selectGroup", false);
                            // Setting chatMessage means a later confirm takes the forwarding
                            // branch: exactly two users, then forwardChatMessage.
                            this.chatMessage = receivedText;
                            openForwardChooser(chatMessage);
                        }
                    }
                }
            }
        } else
            Log.e(TAG, "onSharedIntent: nothing shared");
    }

    /**
     * Offers two targets for the shared message. The sheet can be dismissed by tapping outside it,
     * which leaves the user on this list with chatMessage still set.
     */
    private void openForwardChooser(String chatMessage) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View sheetView = inflate.inflate(R.layout.chatmessage_action_dlg, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.show();

        TextView deleteTV = sheetView.findViewById(R.id.dlt_btn);
        TextView forwardUser = sheetView.findViewById(R.id.forward_btn);
        TextView forwardTopic = sheetView.findViewById(R.id.forward_btn_topic);
        TextView shareTV = sheetView.findViewById(R.id.share_btn);

        // The shared layout also has delete and share actions. They are hidden here, so only the
        // two forward actions remain.
        shareTV.setVisibility(View.GONE);
        deleteTV.setVisibility(View.GONE);

        forwardUser.setText("Share your post to contacts");
        forwardTopic.setText("Share your post to topics");

        forwardUser.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Choosing contacts only closes the sheet. The user then picks recipients in this
                // list, and done forwards the message.
                mBottomSheetDialog.dismiss();
            }
        });
        forwardTopic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mBottomSheetDialog.dismiss();
                // Hands the message to the group picker through chat_message, which
                // SelectGroupActivity reads in initChatMessage. It is started without expecting a
                // result, and this screen stays open beneath it.
                Intent groupSelectIntent = new Intent(SelectUserActivity.this, SelectGroupActivity.class);
                groupSelectIntent.putExtra("chat_message", chatMessage);
                startActivity(groupSelectIntent);
            }
        });
    }

    private void initChatMessage(Bundle extras) {
        // chat_attachment, when present, must be a QBAttachment. Otherwise the cast throws.
        chatMessage = extras.getString("chat_message");
        qbAttachment = (QBAttachment) extras.get("chat_attachment");
    }

    public void setActionBarTitle(int titleResId) {
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the done action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.activity_contact_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Debounce: after an accepted click at 5000 ms, a click at 6200 ms gives 1200 < 2000 and
        // goes to super without resetting lastClickTime.
        if (SystemClock.uptimeMillis() - lastClickTime < CLICK_DELAY) {
            return super.onOptionsItemSelected(item);
        }
        lastClickTime = SystemClock.uptimeMillis();

        switch (item.getItemId()) {
            case R.id.menu_select_people_action_done:
                if(usersAdapter!=null) {
                    // Copying the selection keeps the count checks below independent of later
                    // changes in the adapter.
                    final ArrayList<QBUser> arrayList = new ArrayList<>(usersAdapter.getSelectedUsers());
                    // With no code extra (start() or a share launch) the default ONE_TO_ONE_LIST
                    // applies. A non-null chatMessage enters this branch whatever the code is.
                    if ((getIntent().getIntExtra(MEMBER_REQUESTED_CODE, ONE_TO_ONE_LIST) == ONE_TO_ONE_LIST) ||
                            chatMessage!=null) {
                        // Example: with three users checked, 3 != 2, so a toast is shown and
                        // nothing is returned or forwarded.
                        if (arrayList.size() == MINIMUM_CHAT_OCCUPANTS_SIZE) {
                            if (chatMessage == null && qbAttachment == null) {
                                passResultToCallerActivity();
                            } else {
                                forwardChatMessage(chatMessage, qbAttachment);
                            }
                        } else {
                            Toaster.shortToast(R.string.select_one_users_choose_users);
                        }
                    }
                    // This check runs independently of the one above. With code 32 and no message,
                    // 1 selected user gives a toast, while 2 or 3 return the list.
                    if (getIntent().getIntExtra(MEMBER_REQUESTED_CODE, ONE_TO_ONE_LIST) == GROUP_USER_LIST) {
                        if (arrayList.size() >= MINIMUM_CHAT_OCCUPANTS_SIZE) {
                            passResultToCallerActivity();
                        } else {
                            Toaster.shortToast(R.string.select_users_choose_users);
                        }
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void forwardChatMessage(final String chatMessage, final QBAttachment attachment) {
        // forwardPrivateChat comes from the superclass and receives every selected user together
        // with the message and the attachment.
        ArrayList<QBUser> modified = new ArrayList<>(usersAdapter.getSelectedUsers());
        forwardPrivateChat(modified, chatMessage, attachment);
    }

    private void passResultToCallerActivity() {
        List<QBUser> modified = new ArrayList<>(usersAdapter.getSelectedUsers());
        Intent intent = new Intent();
        // The list is wrapped in an ArrayList so it can be stored as a Serializable extra.
        intent.putExtra(EXTRA_QB_USERS, new ArrayList<>(modified));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadUsersFromQb() {
        // Filled only when no dialog was passed in. It is then given to the adapter with the
        // current user's id.
        List<Integer> alreadyAddedIds = new ArrayList<>();

        QBPagedRequestBuilder qbPageRequestBuilder = new QBPagedRequestBuilder();
        // Only page 1 with 100 per page is requested. Users beyond the first hundred never appear
        // in the list.
        qbPageRequestBuilder.setPage(1);
        qbPageRequestBuilder.setPerPage(100);

        progressBar.setVisibility(View.VISIBLE);

        // performAsync sends the request off the main thread and answers on it. On an error the
        // list stays without an adapter.
        Performer<ArrayList<QBUser>> usersPerformer = QBUsers.getUsers(qbPageRequestBuilder);
        usersPerformer.performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> qbUsers, Bundle bundle) {
                System.out.println("----- oppenent list --- " + qbUsers);
                System.out.println("----- oppenent listsize --- " + qbUsers.size());
                // remove uses QBUser.equals, so the current user drops out only if the list holds
                // an equal object. The list is unchanged otherwise.
                qbUsers.remove(ChatHelper.getCurrentUser());

                // When editing, the existing dialog's occupant ids go to the adapter in place of
                // alreadyAddedIds.
                QBChatDialog dialog = (QBChatDialog) getIntent().getSerializableExtra(EXTRA_QB_DIALOG);
                if (dialog != null) {
                    List<Integer> occupants = dialog.getOccupants();
                    usersAdapter = new CheckboxUsersAdapter(SelectUserActivity.this, qbUsers, occupants);
                } else {
                    alreadyAddedIds.add(currentUser.getId());
                    usersAdapter = new CheckboxUsersAdapter(SelectUserActivity.this, qbUsers, alreadyAddedIds);
                }
                // Until this line runs, the TextWatcher and the done button skip their work
                // because usersAdapter is null.
                usersListView.setAdapter(usersAdapter);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(QBResponseException e) {
                e.printStackTrace();
                // On an error the progress bar hides and the list stays empty, with no adapter and
                // no message to the user.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * True only when startForResult received a non-null dialog. The result changes the title
     * alone.
     */
    private boolean isEditingChat() {
        Intent intent = getIntent();
        if (intent.getSerializableExtra(EXTRA_QB_DIALOG) != null) {
            return true;
        }

        return false;
    }

}
