/*
 * Shows the signed-in user's favourite posts in a list. onCreate publishes the instance through a
 * static field, and onCreateView inflates the layout and calls initView. initView reads the stored
 * user id and starts getUserFav. getUserFav posts the id with a blocking progress dialog, turns
 * each entry of the JSON result array into a MyfavModel in itemList and binds the list to a
 * MyFavAdapter; every failure path just closes the dialog.
 */
package com.veltevio.xchangemall.xchangemall.Fragments;

import android.app.Activity;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.adapter.MyFavAdapter;
import com.veltevio.xchangemall.xchangemall.beans.MyfavModel;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFavorites extends Fragment {

    private View view;
    private String userid;
    /**
     * Static handle to the most recently created instance; getInstance returns null until onCreate
     * has run once.
     */
    private static MyFavorites instance;
    private ListView lvMyFav;
    private ProgressDialog ringProgressDialog;

    private Activity activity;
    private MyFavAdapter adapter;
    /**
     * Shared backing list; it is cleared and refilled on each successful fetch, and the adapter
     * reads this same object.
     */
    private ArrayList<MyfavModel>itemList=new ArrayList<MyfavModel>();
    private  TextView headerTv;
    private LinearLayout msgView;
    private ImageView close_msg_btn;
    
    private TextView senderTV,msg_TV;
private TextView btn_reply;

    public MyFavorites() {
    }

    public static synchronized MyFavorites getInstance() {
        return instance;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance=this;

    }
    /******
     * Inflate the layout for the fragment
     ******/
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // A view kept from an earlier onCreateView is first detached from its old parent, because
        // a view may have only one parent; the fresh inflate then replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.fragment_my_favorite, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }



        activity = getActivity();


        initView(view);

        return view;
    }

    private void initView(View view) {

        lvMyFav=(ListView) view.findViewById(R.id.favlist);

        // The user id comes from shared preferences under user_id, with an empty default when none
        // is stored.
        userid= MySharedPref.getData(activity,"user_id","");

        getUserFav(userid,"get_favorite_post");


    }




    public void getUserFav(String userId, String action) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();


        // The action name is appended to a fixed base address, so the call from initView posts to
        // the get_favorite_post endpoint.
        String URL = "https://www.marketplace.example/Webservice/" + action;

        // The dialog is indeterminate and not cancellable, so each response branch below dismisses
        // it; otherwise the screen stays blocked.
        ringProgressDialog = ProgressDialog.show(activity, "", "Please wait ...", true);

        ringProgressDialog.setCancelable(false);

        params.put("user_id", userId);
        client.post(URL, params, new JsonHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                try {
                    ringProgressDialog.dismiss();
                    System.out.println("response**********");
                    System.out.println(response);
                    String status= response.getString("status");

                    // Any status other than the text 0 is treated as success; status 0 just closes
                    // the dialog and leaves the list as it was.
                    if (!status.equals("0")) {

                        JSONArray jArray = response.getJSONArray("result");
                        // Clearing before the loop keeps a repeated fetch from appending
                        // duplicates; with an empty result array no new adapter is built.
                        itemList.clear();

                        for(int i=0; i<jArray.length(); i++) {

                            JSONObject jObject = jArray.getJSONObject(i);

                            String categoryId=jObject.getString("parent_category");
                            String postId=jObject.getString("id");
                            String title=jObject.getString("title");
                            String description =jObject.getString("description");
                            String adprice =jObject.getString("price");

                            String imageArr=jObject.getString("featured_img");


                            // Each entry must carry parent_category, id, title, description, price
                            // and featured_img; a missing key throws, which jumps to the catch and
                            // drops the remaining entries.
                            MyfavModel  mModel=new MyfavModel(categoryId,postId,imageArr,title,description,adprice);
                            itemList.add(mModel);

                            // A new adapter is created and set on every pass; after three entries
                            // the list holds the third adapter, which shows all three items
                            // because every adapter shares itemList.
                            adapter = new MyFavAdapter(activity,itemList);
                            lvMyFav.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ringProgressDialog.dismiss();


                }
            }

            // Unlike the other two failure overloads, this one skips the super call and only
            // closes the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ringProgressDialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);

                ringProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                throwable.printStackTrace();
                ringProgressDialog.dismiss();
            }
        });

    }






    @Override
    public void onResume() {
        super.onResume();

    }
}
