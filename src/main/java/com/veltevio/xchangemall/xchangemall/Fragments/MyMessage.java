/*
 * Lists the user's messages and shows a chosen one in an overlay with a reply button. initView
 * binds the list and overlay views, reads the stored user id and calls getMyMessages.
 * getMyMessages fetches messages with type code 2 through the Retrofit client and binds them to a
 * MyMessageAdapter that reports taps back to this fragment. onItemClick looks up the tapped
 * message in msgList and opens the overlay; reply hands the sender and receiver ids to the hosting
 * ProfileActivity.
 */
package com.veltevio.xchangemall.xchangemall.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.MessageResponse;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.Message;
import com.veltevio.xchangemall.xchangemall.activities.common.ProfileActivity;
import com.veltevio.xchangemall.xchangemall.adapter.MyFavAdapter;
import com.veltevio.xchangemall.xchangemall.adapter.MyMessageAdapter;
import com.veltevio.xchangemall.xchangemall.beans.MyfavModel;
import com.veltevio.xchangemall.xchangemall.intefaces.OnItemClick;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyMessage extends Fragment implements OnItemClick {

    private View view;
    private String userid;
    /**
     * Static handle set in onCreate; it stays null until an instance has been created.
     */
    private static MyMessage instance;
    private ListView lvMyFav;
    private ProgressDialog ringProgressDialog;

    private ProfileActivity activity;
    private MyFavAdapter adapter;
    private ArrayList<MyfavModel> itemList = new ArrayList<MyfavModel>();
    private LinearLayout msgView;
    private ImageView close_msg_btn;

    private TextView senderTV, msg_TV;
    private TextView btn_reply;

    /**
     * Filled only by a successful response and read by onItemClick by position, so it must match
     * the list the adapter was built with.
     */
    private List<Message> msgList;

    public MyMessage() {
    }

    public static synchronized MyMessage getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance = this;

    }

    /******
     * Inflate the layout for the fragment
     ******/
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // Reuses the favourites layout, which must contain the list and overlay views looked
            // up in initView.
            view = inflater.inflate(R.layout.fragment_my_favorite, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }


        // The cast requires the fragment to be hosted by ProfileActivity; any other host throws
        // ClassCastException here.
        activity = (ProfileActivity) getActivity();


        initView(view);

        return view;
    }

    private void initView(View view) {

        lvMyFav = (ListView) view.findViewById(R.id.favlist);

        msgView = (LinearLayout) view.findViewById(R.id.msgView);
        close_msg_btn = (ImageView) view.findViewById(R.id.close_msg_btn);
        senderTV = (TextView) view.findViewById(R.id.senderTV);
        msg_TV = (TextView) view.findViewById(R.id.msg_TV);
        btn_reply = (TextView) view.findViewById(R.id.btn_reply);


        userid = MySharedPref.getData(activity, "user_id", "");

        getMyMessages(userid, 2);


    }

    private void getMyMessages(String userId, int messageType) {

        Call<MessageResponse> call = ApiBase.getClient().getUserMessages(messageType,userId);

        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                MessageResponse messageResponse = response.body();
                if (messageResponse != null) {
                    msgList=messageResponse.getMessage();
                    // The true flag and this fragment, as OnItemClick, are passed to the adapter,
                    // which is how taps reach onItemClick.
                    MyMessageAdapter myMessageAdapter=new MyMessageAdapter(activity,msgList,true,MyMessage.this);

                    lvMyFav.setAdapter(myMessageAdapter);
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
// Failures are only logged, so the list is left unchanged and no message is shown.
t.printStackTrace();
            }
        });

    }

    public void openFullMessageView(Message message){
        msgView.setVisibility(View.VISIBLE);
        msg_TV.setText(message.getMessage());
        senderTV.setText(message.getSender());
        // Both listeners are reassigned on every open, so they capture the message now shown; the
        // reply button always uses that message's ids.
        close_msg_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                msgView.setVisibility(View.GONE);

            }
        });

        btn_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               // Reply passes the original sender id first and the receiver id second, then hides
               // the overlay.
               activity.openMessageBox(activity,message.getSenderId(),message.getReceiverId());
                msgView.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        openFullMessageView(msgList.get(position));
    }
}
