/*
 * Shows the details of a group or a chat subgroup and lets its members manage it. onCreate reads
 * the dialog, id and type from the intent extras, sets up the buttons for that type and calls
 * getGroupDetail. The response to that call fills in the name, the picture, the owner-only
 * controls and, for a subgroup, the member list. The group and group_name fields it stores are
 * what the edit, add-participant and leave actions later send. Renaming and adding members go
 * through the inherited editSubGroup, members arriving as a SelectUserActivity result under
 * request code 32; leaving goes through exitSubGroup, which on success returns to
 * GroupDialogActivity.
 */
package com.veltevio.xchangemall.xchangemall.activities.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.BaseResposeApi;
import com.veltevio.xchangemall.xchangemall.adapter.OpponentsAdapter;
import com.veltevio.xchangemall.xchangemall.beans.Group;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.users.model.QBUser;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupDetailPage extends CommonQbActivity {

    private RecyclerView opponentsListView;
    private TextView tv_participants,tv_addparticipants,tv_deleteGroup;
    private EditText et_groupname;
    private ImageView btn_edit,groupIV;
    /**
     * Tracks whether the name field is in edit mode; EditGroupName flips it on each press, so the
     * first press opens the field and the second saves.
     */
    private boolean isEditable=false;
    /**
     * group_name and group are filled by getGroupDetail and stay null until its response arrives;
     * group_name is also overwritten when a rename is saved.
     */
    private String group_name,group_pic,group_id;
    private Group group=null;
    private QBChatDialog qbChatDialog;
    /**
     * Chooses between the group and subgroup request and layout; when the intent has no extras it
     * stays at the int default 0.
     */
    private int groupType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail_page);

         tv_participants =  findViewById(R.id.tv_participants);
         tv_addparticipants =  findViewById(R.id.tv_addparticipants);
         tv_deleteGroup =  findViewById(R.id.tv_deleteGroup);
         et_groupname =  findViewById(R.id.et_group_name);
        groupIV =  findViewById(R.id.groupIV);
         opponentsListView = findViewById(R.id.listview);
         btn_edit=findViewById(R.id.btn_edit);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        opponentsListView.setLayoutManager(mLayoutManager);
        opponentsListView.setItemAnimator(new DefaultItemAnimator());

        // group_id holds a group id or, for a subgroup, the dialog id, depending on type; a
        // missing type falls back to GET_GROUP_DIALOG_DETAIL.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            qbChatDialog = (QBChatDialog) bun.get("qbChatDialog");
            group_id = bun.getString("group_id", "");
            groupType = bun.getInt("type", GET_GROUP_DIALOG_DETAIL);
        }

        // A plain group hides the member controls here; for a subgroup they stay visible until
        // getGroupDetail hides them for users who did not create it. The subgroup branch
        // dereferences qbChatDialog, so a subgroup screen needs the qbChatDialog extra.
        if (groupType == GET_GROUP_DIALOG_DETAIL){
            tv_participants.setVisibility(View.GONE);
            tv_addparticipants.setVisibility(View.GONE);
            tv_deleteGroup.setVisibility(View.GONE);
        }else {
            // Comparing the dialog's owner id with the current QuickBlox user picks the label that
            // matches what the click listener below will do.
            if (ChatHelper.getCurrentUser().getId().equals(qbChatDialog.getUserId())){
                tv_deleteGroup.setText(R.string.delete_subgroup);
            }else {
                tv_deleteGroup.setText(R.string.exit_subgroup);
            }
        }

        tv_deleteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner deletes the subgroup, any other member leaves it
                if (qbChatDialog.getUserId().equals(ChatHelper.getCurrentUser().getId())){
                    deleteSubGroup(GroupDetailPage.this, user_id, qbChatDialog.getDialogId(), group, "deleteSubGroup");
                }else {
                    // isExit true makes a successful exit leave this screen; position 0 is not
                    // used on that path.
                    exitSubGroup(GroupDetailPage.this, user_id, qbChatDialog.getDialogId(), group, currentUser.getId(), true, 0);
                }



            }
        });

        tv_addparticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 32 is matched in onActivityResult, which turns the chosen users
                // into the ids sent to editSubGroup.
                SelectUserActivity.startForResult(GroupDetailPage.this, 32);

            }
        });


        // Runs after the extras are read because the request key and endpoint depend on groupType.
        getGroupDetail(group_id,groupType);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads the details from the server with the same id and type as onCreate, refreshing the
     * name, picture and member list.
     */
    public void resumeActivity(){
        getGroupDetail(group_id,groupType);
    }
    /**
     * For a group it opens CreateGroupActivity with the loaded group; for a subgroup each press
     * toggles the name field between edit and view mode.
     */
    public void EditGroupName(View v)
    {
     if(groupType==GET_GROUP_DIALOG_DETAIL){
         startActivity(new Intent(GroupDetailPage.this, CreateGroupActivity.class).putExtra("group",group));
     }else {
         // First press: enable and highlight the field, put the cursor after the last character
         // and swap the pencil for a done icon.
         if (!isEditable) {
             isEditable = true;
             et_groupname.setBackgroundResource(R.drawable.rect_border);
             et_groupname.setTextColor(getResources().getColor(R.color.colorPrimary));
             et_groupname.setEnabled(true);
             et_groupname.setCursorVisible(true);
             et_groupname.setSelection(et_groupname.getText().length());
             btn_edit.setImageResource(R.drawable.ic_done_white);
         } else {
             isEditable = false;
             et_groupname.setEnabled(false);
             et_groupname.setCursorVisible(false);
             et_groupname.setBackgroundResource(R.color.trans);
             btn_edit.setImageResource(R.drawable.pencil);
             // Second press: the text is read after the field is locked again; an empty name is
             // not sent, and an empty id list is passed so only the name changes.
             group_name = et_groupname.getText().toString();
             if (group_name.length() > 0 && groupType == GET_SUBGROUP_DIALOG_DETAIL) {
                 editSubGroup(GroupDetailPage.this, user_id, group_name, group_id, "", qbChatDialog);
             }
         }
     }
    }

    /**
     * Loads details with an AsyncHttpClient POST and applies them to the views. For a group,
     * group_id is sent as group_id to getGroupDetail; for a subgroup it is sent as dialog_id to
     * getSubGroupDetail. A non-cancelable progress dialog stays up until a success or failure
     * callback dismisses it.
     */
    private void getGroupDetail(String group_id,int groupType) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String apiMethod="";

        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "Loading...", "", true);
        ringProgressDialog.setCancelable(false);

        params.put("user_id", user_id);
        if(groupType==GET_GROUP_DIALOG_DETAIL){
        params.put("group_id", group_id);
        apiMethod="getGroupDetail";
        } else if(groupType==GET_SUBGROUP_DIALOG_DETAIL){
        params.put("dialog_id", group_id);
        apiMethod="getSubGroupDetail";
        }


        System.out.println("---------- group detail------- "+group_id);
        System.out.println(params);
        // Both timeouts are one minute (60 × 1000 ms).
        client.setResponseTimeout(60 * 1000);
        client.setConnectTimeout(60 * 1000);

        client.post(ApiBase.BASE_URL_NEW+"Webservice/"+apiMethod,
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, JSONObject responseObject) {


                        ringProgressDialog.dismiss();
                        boolean isOwner=false;
                        try {

                            // status is compared as the string "1"; any other status shows the
                            // server message instead.
                            if (responseObject.getString("status").equalsIgnoreCase("1")) {
                                JSONObject result = responseObject.getJSONObject("result");

                                String creatorId =result.getString("user_id");
                                group_name = result.getString("group_name");
                                group_pic = result.getString("image");
                                String createdDate = result.getString("created_date");


                                // Users other than the creator lose the participant count, edit
                                // button and add button; the creator keeps them and the group is
                                // marked as owned.
                                if (!GroupDetailPage.this.user_id.equalsIgnoreCase(creatorId)) {
                                    tv_participants.setVisibility(View.GONE);
                                    btn_edit.setVisibility(View.GONE);
                                    tv_addparticipants.setVisibility(View.GONE);
                                }else  isOwner=true;
                                et_groupname.setText(group_name);
                                Glide.with(GroupDetailPage.this).load(group_pic).into(groupIV);

                                // A plain group shows no member list and keeps the server's id and
                                // group_type; a subgroup uses the dialog id and type 0 and lists
                                // its occupants.
                                if(groupType==GET_GROUP_DIALOG_DETAIL){
                                    opponentsListView.setVisibility(View.GONE);
                                    group =new Group(result.getString("id"),group_name,group_pic,createdDate, Integer.parseInt(result.getString("group_type")),isOwner);
                                }else {
                                    group =new Group(group_id,creatorId,group_pic,createdDate, 0,isOwner);
                                    ArrayList<QBUser> allUsers =new ArrayList<QBUser>();
                                    // occupants_ids is comma-separated: "12,34,56" gives three
                                    // entries, the text "3 Participants" and three lookups in the
                                    // local user store.
                                    List<String> yourList = Arrays.asList(result.getString("occupants_ids").split(","));

                                    List<String> arrList = new ArrayList<String>(yourList);
                                    System.out.println("--------- group member count --------- "+arrList.size());
                                    tv_participants.setText(arrList.size()+" "+"Participants");
                                    for(int i=0;i<arrList.size();i++){
                                      // Each id is parsed with Integer.valueOf; a non-numeric
                                      // entry throws and ends the handler in the catch below
                                      // before the adapter is set.
                                      QBUser occupant= dbManager.getUserById(Integer.valueOf(arrList.get(i)));
                                         allUsers.add(occupant);
                                    }

                                    opponentsListView.setVisibility(View.VISIBLE);
                                    OpponentsAdapter    adapter = new OpponentsAdapter(allUsers,GroupDetailPage.this,group);
                                    opponentsListView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }else {
                                ShowShortToast(GroupDetailPage.this,responseObject.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failure with a JSON body only closes the dialog, with no message; a
                    // failure with a text body also shows a toast.
                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, Throwable arg2, JSONObject responseObject) {
                        ringProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, String responseString,
                                          Throwable throwable) {
                        ringProgressDialog.dismiss();
                        ShowShortToast(GroupDetailPage.this,"Internal Server Error , Try again ! ");

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-participants result is handled; a cancelled picker changes nothing.
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            isProcessingResultInProgress = true;
            ArrayList<QBUser> selectedUsers = (ArrayList<QBUser>) data.getSerializableExtra("qb_users");
            ArrayList<String> useresIds =new ArrayList<String>();
            System.err.println("------------ selected user for group--------- ");
            System.out.println(selectedUsers);
            // The current user is removed from the list and also skipped by id below, so they are
            // not sent even if the list holds a different object with the same id.
            selectedUsers.remove(currentUser);
            for(int i=0;i<selectedUsers.size();i++){
                if (!selectedUsers.get(i).getId().equals(currentUser.getId())) {
                    useresIds.add(selectedUsers.get(i).getId().toString());
                }
            }

            // Comma-separated ids without brackets or spaces
            String addIds = useresIds.toString().replace("[", "").replace("]","").replace(", ", ",");
            System.out.println(addIds);
            // editSubGroup gets the current group_name, so only members are added; for ids 5, 9
            // and 12 the list prints as "[5, 9, 12]" and addIds is "5,9,12", while no ids give an
            // empty string.
            editSubGroup(GroupDetailPage.this,user_id,group_name,group_id,addIds,qbChatDialog);

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Removes occupantid from the dialog through the Retrofit exitTopic call, with a
     * non-cancelable progress dialog until the reply. On status 1 with isExit true it opens
     * GroupDialogActivity with the group and closes this screen. With isExit false it stays and
     * deletes the row at position from the member adapter. Any other status shows the server
     * message, and a network failure shows the throwable's message.
     */
    public void exitSubGroup(final Context context,String userId,String dialogID,final Group group,int occupantid,final boolean isExit,final int position) {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(context, "Please Wait...", "", true);
        ringProgressDialog.setCancelable(false);

        Call<BaseResposeApi> call = ApiBase.getClient().exitTopic(userId,occupantid,dialogID);
        System.out.println("**********API ------------ exitSubGroup ");
        System.out.println("**********params ------------  ");
        System.out.println(userId);
        System.out.println(occupantid);
        System.out.println(dialogID);
        call.enqueue(new Callback<BaseResposeApi>() {
            @Override
            public void onResponse(Call<BaseResposeApi> call, Response<BaseResposeApi> response) {
                ringProgressDialog.dismiss();
                System.out.println(response);
                BaseResposeApi usersObj = response.body();
                // error responses carry no body
                if (usersObj == null) {
                    return;
                }
                int success = usersObj.getStatus();
                if (success == 1) {
                    ShowShortToast(context, usersObj.getMessage());
                    if (isExit){
                        startActivity(new Intent(context, GroupDialogActivity.class).putExtra("group",group));
                        finish();
                    }else {
                    // The cast relies on the adapter that getGroupDetail attaches for a subgroup,
                    // so this path needs the member list to have loaded.
                    OpponentsAdapter adapter = (OpponentsAdapter) opponentsListView.getAdapter();
                     adapter.delete(position);
                    }
                } else {
                    ShowShortToast(context, usersObj.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResposeApi> call, Throwable t) {
                ringProgressDialog.dismiss();
                ShowShortToast(context, t.getMessage());
                t.printStackTrace();
            }
        });
    }
}
