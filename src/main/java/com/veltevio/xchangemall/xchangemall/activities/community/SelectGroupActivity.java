/*
 * Shows the groups (topics) belonging to the signed-in user as a checkbox list and lets the user
 * pick one. The list comes from a Retrofit call on every create and resume, and the search field
 * narrows it through the adapter's filter. Launch extras or an ACTION_SEND text share can supply a
 * chat message or an attachment. When the user confirms, the chosen group's chat dialog is either
 * returned to the caller or receives the forwarded message. The adapter is null until the first
 * successful response, so every use of it is guarded.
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

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.TopicListResponse;
import com.veltevio.xchangemall.xchangemall.adapter.CheckboxGroupAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Topic;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.chat.QbEntityCallbackImpl;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectGroupActivity extends CommonQbActivity {

    /**
     * Extra key used twice: a dialog passed in marks the screen as editing (isEditingChat), and
     * the dialog fetched in passResultToCallerActivity is returned to the caller under the same
     * key.
     */
    private static final String EXTRA_QB_DIALOG = "qb_dialog";
    /**
     * Two seconds. onOptionsItemSelected ignores a menu click that comes sooner than this after
     * the last accepted one.
     */
    private static final long CLICK_DELAY = TimeUnit.SECONDS.toMillis(2);
    /**
     * Key under which startForResult stores the request code as an extra. Nothing in this class
     * reads it back.
     */
    private static final String MEMBER_REQUESTED_CODE = "";
    private static final String TAG = SelectUserActivity.class.getSimpleName();

    protected ActionBar actionBar;
    private ProgressBar progressBar;
    private ListView usersListView;
    public EditText searchView;

    private CheckboxGroupAdapter topicsAdapter;

    private String chatMessage;
    private QBAttachment qbAttachment;

    /**
     * Uptime in milliseconds of the last accepted menu click. Only accepted clicks update it.
     */
    private long lastClickTime = 0;

    /**
     * Starts the screen without expecting a result and without a dialog extra, so the title reads
     * as creating a chat.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int code) {
        startForResult(activity, code, null);
    }

    /**
     * With a null dialog the extra holds no value, so isEditingChat returns false and the
     * create-chat title is used.
     */
    public static void startForResult(Activity activity, int code, QBChatDialog dialog) {
        Intent intent = new Intent(activity, SelectGroupActivity.class);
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
        // Clearing the text fires the TextWatcher, so the adapter's filter resets to empty once an
        // adapter exists.
        searchView.getText().clear();
        // Runs on every resume. On the first start, onCreate has already sent the same request, so
        // two requests go out and each success builds a new adapter.
        loadGroupsFromServer(currentUser.getId());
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
        // Passing false as attachToRoot lets the header take the ListView's layout params without
        // being added as a normal child.
        TextView listHeader = (TextView) headerInflater.inflate(R.layout.include_list_hint_header, usersListView, false);
        listHeader.setText(R.string.select_users_list_hint);
        // Passing false for isSelectable keeps the hint from being clicked. The hint occupies list
        // position 0, ahead of the groups.
        usersListView.addHeaderView(listHeader, null, false);

        // Only the title changes between editing and creating. Loading and selection work the same
        // way in both modes.
        if (isEditingChat()) {
            setActionBarTitle(R.string.select_users_edit_chat);
        } else {
            setActionBarTitle(R.string.select_users_create_chat);
        }

        loadGroupsFromServer(currentUser.getId());

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter stays null until loadGroupsFromServer succeeds, so text typed before
                // then is not filtered.
                if(topicsAdapter!=null)
                    topicsAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // initChatMessage runs before onSharedIntent. If a share is parsed, its attachment
        // replaces the one from the extras. If parsing fails, the attachment is cleared.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            initChatMessage(extras);
        }
        onSharedIntent();
    }

    private void loadGroupsFromServer(Integer id) {
        // enqueue sends the request on a background thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the views can be updated directly inside
        // them.
        Call<TopicListResponse> call=ApiBase.getClient().getTopicByUserId(id);
        call.enqueue(new Callback<TopicListResponse>() {
            @Override
            public void onResponse(Call<TopicListResponse> call, Response<TopicListResponse> response) {
                TopicListResponse pojoResponse = response.body();
                // Status 1 marks success. Any other status, or an error response without a body,
                // leaves the current list and adapter unchanged.
                if (pojoResponse != null && pojoResponse.getStatus()==1){
                    progressBar.setVisibility(View.VISIBLE);
                    // The cast holds only when getTopic returns an ArrayList instance.
                    final ArrayList<Topic> topicList = (ArrayList<Topic>)pojoResponse.getTopic();
                    // Each success replaces the adapter. The earlier checkbox selection and the
                    // filter state are lost, and text still in the search field is not reapplied.
                    topicsAdapter = new CheckboxGroupAdapter(SelectGroupActivity.this,topicList);
                    usersListView.setAdapter(topicsAdapter);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<TopicListResponse> call, Throwable t) {
                t.printStackTrace();
                // A network or parsing failure leaves any existing list in place and only shows
                // the throwable's message.
                ShowShortToast(SelectGroupActivity.this, t.getMessage());
            }
        });

    }

    private void onSharedIntent() {
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();

        // Only an ACTION_SEND whose type starts with text/plain is parsed. Launches from inside
        // the app only log.
        if (receivedAction != null && receivedAction.equals(Intent.ACTION_SEND)) {
            if (receivedType.startsWith("text/plain")) {
                String receivedText = receivedIntent.getStringExtra(Intent.EXTRA_TEXT);
                if (receivedText != null) {
                    // shared attachment fields: type, id, name, content type, size, url
                    String[] messageContent = receivedText.split("!@#");
                    // At least six fields are needed. For example,
                    // "image!@#7!@#a.jpg!@#image/jpeg!@#2048!@#u" gives size 2048.0. Other text
                    // (fewer fields or a non-numeric size) is no attachment and leaves none.
                    try {
                        String attachmentType = messageContent[0];
                        String attachmentId = messageContent[1];
                        String attachmentName = messageContent[2];
                        String attachmentContentType = messageContent[3];
                        String attachmentSize = messageContent[4];
                        String attachmentUrl = messageContent[5];

                        // The attachment is built before the size is parsed. A non-numeric size
                        // therefore reaches the catch with a partly filled object, which the catch
                        // discards.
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

                    // Logs the raw shared text at error level whenever text was present, whether
                    // or not it parsed.
                    Log.e(TAG, receivedText.toString());
                }
            }
        } else
            Log.e(TAG, "onSharedIntent: nothing shared");
    }

    private void initChatMessage(Bundle extras) {
        // SelectUserActivity's topic chooser starts this screen with chat_message set. No
        // chat_attachment is given then, so the attachment stays null and only text is forwarded.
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
        // Returning false keeps the options menu from being shown for this screen.
        return false;
    }

    /**
     * Public entry point for confirming the selected group from outside the menu. With no message
     * and no attachment it returns the group's dialog to the caller. Otherwise it forwards to that
     * group.
     */
    public void passResult()
    {
        if(topicsAdapter!=null)
        {
            Topic selectedGroup = topicsAdapter.getSelectedTopic();
            if (chatMessage == null && qbAttachment == null) {
                passResultToCallerActivity();
            } else {
                forwardChatMessage(chatMessage, qbAttachment);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Debounce example: clicks at uptime 10000 and 11500 ms give 1500 < 2000, so the second
        // one goes to super. A click at 12100 gives 2100 and is handled.
        if (SystemClock.uptimeMillis() - lastClickTime < CLICK_DELAY) {
            return super.onOptionsItemSelected(item);
        }
        lastClickTime = SystemClock.uptimeMillis();

        switch (item.getItemId()) {
            case R.id.menu_select_people_action_done:
                if(topicsAdapter!=null)
                {
                    Topic selectedGroup = topicsAdapter.getSelectedTopic();
                    // A confirm with no group checked only shows a toast and keeps the screen
                    // open.
                    if (selectedGroup != null) {
                        if (chatMessage == null && qbAttachment == null) {
                            passResultToCallerActivity();
                        } else {
                            forwardChatMessage(chatMessage, qbAttachment);
                        }
                    } else {
                        Toaster.shortToast(R.string.select_one_group);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void forwardChatMessage(final String chatMessage, final QBAttachment attachment) {
        // forwardToGroup comes from the superclass. It receives the currently selected topic
        // together with the message and the attachment.
        forwardToGroup(topicsAdapter.getSelectedTopic(), chatMessage, attachment);
    }

    private void passResultToCallerActivity() {
        Topic selectedGroup = topicsAdapter.getSelectedTopic();
        // The dialog is looked up asynchronously by the topic's dialog id. The result is set and
        // the screen finished only in onSuccess.
        ChatHelper.getInstance().getDialogById(selectedGroup.getDialogId(), new QbEntityCallbackImpl<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_QB_DIALOG, qbChatDialog);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * True whenever a dialog was passed in through startForResult. start() and a share launch
     * never add one.
     */
    private boolean isEditingChat() {
        Intent intent = getIntent();
        if (intent.getSerializableExtra(EXTRA_QB_DIALOG) != null) {
            return true;
        }

        return false;
    }

}
