/*
 * Shows either nearby users or sub-groups in a RecyclerView, with the mode fixed by the
 * constructor used. The first constructor takes fragment_name from its caller and the second sets
 * it to "group". Nearby rows show name, distance and picture, and a tap starts a private chat
 * through NearByActivity. Group rows show name, last message, date and picture, and a tap fetches
 * the QuickBlox chat dialog asynchronously behind a blocking progress dialog, then starts
 * ChatActivity. The host Activity is cast to CommonQbActivity for its dbManager and currentUser.
 */
package com.veltevio.xchangemall.xchangemall.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.activities.community.NearByActivity;
import com.veltevio.xchangemall.xchangemall.beans.NearByUser;
import com.veltevio.xchangemall.xchangemall.beans.SubGroup;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;
import com.veltevio.xchangemall.xchangemall.qb.activities.ChatActivity;
import com.veltevio.xchangemall.xchangemall.qb.models.ChatHelper;
import com.veltevio.xchangemall.xchangemall.qb.models.Toaster;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NearByAdapter extends RecyclerView.Adapter<NearByAdapter.ViewHolder> {

    /**
     * Only one of dataSet and dataSet2 is set, depending on the constructor; the other stays null.
     */
    private ArrayList<NearByUser> dataSet;
    private ArrayList<SubGroup> dataSet2;

    Activity context;
    private String fragment_name;

    /**
     * fragment_name is compared case-insensitively. Any value other than "NearByUser" or "group"
     * binds nothing in onBindViewHolder, while getItemCount still reads dataSet.
     */
    public NearByAdapter(ArrayList<NearByUser> dataSet, Activity context,String fragment_name) {
        this.dataSet = dataSet;
        this.context = context;
        this.fragment_name = fragment_name;
    }

    public NearByAdapter(ArrayList<SubGroup> dataSet, Activity context) {
        this.dataSet2 = dataSet;
        this.context = context;
        // Forces group mode, so getItemCount and onBindViewHolder read dataSet2.
        this.fragment_name = "group";
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textview_sender_name;
        public TextView textview_lastmsg;
        public TextView textview_time;
        public CircleImageView iv_pic;

        public ViewHolder(View itemView) {
            super(itemView);

            textview_sender_name = (TextView) itemView.findViewById(R.id.textview_sender_name);
            textview_lastmsg = (TextView) itemView.findViewById(R.id.textview_lastmsg);
            textview_time = (TextView) itemView.findViewById(R.id.textview_time);
            iv_pic = (CircleImageView) itemView.findViewById(R.id.iv_pic);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemlist_message, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if(fragment_name.equalsIgnoreCase("NearByUser")){

            NearByUser model=dataSet.get(position);

            holder.textview_sender_name.setText(model.getUserName());
            holder.textview_time.setText(model.getDistance());
            // Nearby rows have no last message, so the line is hidden with GONE and takes no
            // space. An adapter instance uses a single mode, so a hidden line is never reused in a
            // group row.
            holder.textview_lastmsg.setVisibility(View.GONE);

            String userPic= model.getUserPic();

            // Falls back to the bundled profile drawable when the path is null, empty, or equal to
            // either ApiBase default path, so those paths are never handed to Glide.
            if (userPic != null && userPic.length() != 0 && !userPic.equals(ApiBase.DEFAULT_PATH) && !userPic.equals(ApiBase.DEFAULT_PATH_s3)) {
                Glide.with(context).load(userPic).into(holder.iv_pic);
            } else {
                holder.iv_pic.setImageResource(R.drawable.profile);
            }

            holder.itemView.setOnClickListener(v -> {
                // getQb_id is parsed with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException on tap. The QBUser comes from the host's local dbManager.
                QBUser opponent = ((CommonQbActivity) context).dbManager.getUserById(Integer.valueOf(model.getQb_id()));

                ArrayList<QBUser> selectedUsers = new ArrayList<>();
                selectedUsers.add(opponent);
                // The list holds the opponent first, then the logged-in user from ChatHelper.
                selectedUsers.add(ChatHelper.getCurrentUser());

                ((NearByActivity) context).startPrivateChat(selectedUsers);
            });



        }else if(fragment_name.equalsIgnoreCase("group")){

            SubGroup model=dataSet2.get(position);

            holder.textview_sender_name.setText(model.getSubgroupName());
            // getMessage_text must not be null. An empty message sets an empty string, which
            // clears any text left in a recycled row.
            if(model.getMessage_text().length()>0){
                holder.textview_lastmsg.setText(model.getMessage_text());
            }else{
                holder.textview_lastmsg.setText("");
            }

            holder.textview_time.setText(model.getDate());


            String userPic= model.getSubgroup_pic();

            // The picture is loaded as given, without the default-path check used for nearby
            // users.
            Glide.with(context).load(userPic).into(holder.iv_pic);

            holder.itemView.setOnClickListener(v -> {
                // ProgressDialog.show already displays the dialog. Making it non-cancelable blocks
                // the screen until one of the callbacks below dismisses it.
                ProgressDialog ringProgressDialog = ProgressDialog.show(context, "Loading...", "", true);
                ringProgressDialog.setCancelable(false);

                ringProgressDialog.show();

                // The dialog lookup by id runs asynchronously, and both onSuccess and onError
                // dismiss the progress dialog.
                QBRestChatService.getChatDialogById(model.getDialogId()).performAsync(new QBEntityCallback<QBChatDialog>() {

                    @Override
                    public void onSuccess(QBChatDialog result, Bundle b) {

                        ringProgressDialog.dismiss();


                        if(result != null){

                            // Collects the current user, followed by each occupant id looked up in
                            // the host's dbManager.
                            ArrayList<QBUser> selectedUsers = new ArrayList<>();
                            selectedUsers.add(((CommonQbActivity)context).currentUser);

                            ArrayList<QBUser> usrlist = new ArrayList<>();
                            for (Integer ids : result.getOccupants()) {
                                selectedUsers.add(((CommonQbActivity) context).dbManager.getUserById(ids));
                            }
                        }


                        // REQUEST_DIALOG_IDfOR_UPDATE identifies this launch when the result returns to
                        // context.
                        ChatActivity.startForResult(context, CommonQbActivity.REQUEST_DIALOG_IDfOR_UPDATE, result, null, null);

                        Log.d("GROUP CHAT CALL", "getChatDialogById NAME=" + result.getName() + " QBChatDialog TYPE= " + result.getType());


                    }

                    @Override
                    public void onError(QBResponseException response) {
                        // Shows the server's error text to the user as a long toast.
                        Toaster.longToast(response.getMessage());

                        System.out.println("-- chat dialog -------- "+model.getDialogId());

                        ringProgressDialog.dismiss();
                        response.printStackTrace();
                        Log.d("GROUP CHAT CALL", "getChatDialogById QBResponseException onError " + response.getMessage());
                    }
                });

            });

        }





    }

    @Override
    public int getItemCount() {
        // The count follows the mode: dataSet2 in group mode, and dataSet for every other
        // fragment_name.
        if(fragment_name.equalsIgnoreCase("group")){
            return dataSet2.size();
        }else{
            return dataSet.size();
        }

    }

    @Override
    public long getItemId(int i) {

        return 0;
    }
}
