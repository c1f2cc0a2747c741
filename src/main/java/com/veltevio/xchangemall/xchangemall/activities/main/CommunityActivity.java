/*
 * Shows community screens as tabs, and each tab runs its own activity from an Intent. onCreate
 * reads the launch extras. If "fragment_name" is "Events" it builds a two-tab events layout;
 * otherwise it builds eight tabs and may preselect one by its label. Header buttons, wired up in
 * initIds, switch tabs by fixed index, so those indices must match the order in which onCreate
 * adds the tabs. Pressing back hands control to MainActivity with an exit flag and finishes the
 * whole task affinity.
 */
package com.veltevio.xchangemall.xchangemall.activities.main;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.veltevio.xchangemall.xchangemall.Constants.NetworkClass;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.activities.community.CallLogActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.ContactsActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.DialogsActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.EventActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.GroupDialogActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.MyEventActivity;
import com.veltevio.xchangemall.xchangemall.activities.community.NearByActivity;
import com.veltevio.xchangemall.xchangemall.intefaces.OnBackPressed;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

public class CommunityActivity extends TabActivity implements OnBackPressed, View.OnClickListener {


    /**
     * Loaded first in onCreate, because both initIds and every tab indicator apply it.
     */
    Typeface face;
    private TabHost host;
    /**
     * currentTab is set only on the multi-tab path with extras; it stays null when the activity
     * starts without extras, so no tab is preselected.
     */
    private String currentTab, startFrom;
    private boolean isNotification;

    private ImageView share_btn;
    private ImageView  call_btn;
    private ImageView vdo_btn;
    private ImageView  msg_btn;
    private ImageView chat_btn;
    private TextView  locationTextView;
    private ImageView  search_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        face = ResourcesCompat.getFont(this, R.font.estre);
        Bundle bundle = getIntent().getExtras();
        String currentCity = "";
        if (bundle != null) {
            currentCity = bundle.getString("city", "");
            startFrom = bundle.getString("fragment_name", "");
            // getString with a default returns "" when the key is absent, so this comparison
            // cannot hit a null startFrom.
            if (startFrom.equalsIgnoreCase("Events")) {
                setContentView(R.layout.two_tab_layout);
            }else {
                setContentView(R.layout.multitab_layout);
                // Defaults to the chat label, which selects tab index 0.
                currentTab = bundle.getString("currentTab", getString(R.string.chat));
            }
        } else {
            startFrom = "Community";
            setContentView(R.layout.multitab_layout);
            // Without extras, the city shown comes from shared preferences instead of the intent.
            currentCity = MySharedPref.getData(this, "currentLocation", "");
        }

        isNotification = getIntent().getBooleanExtra("isNotification", false);
        String dialogId = getIntent().getStringExtra("dialog_id");
        // Must run after setContentView, because it looks up views in the layout chosen above.
        initIds();

        locationTextView.setText(currentCity);
        host = (TabHost) findViewById(android.R.id.tabhost);
        host.setup();
        if (startFrom.equalsIgnoreCase("Events")) {
            setNewTab(host, "tab1", R.string.events, new Intent(this, EventActivity.class), "#1ebbd7");
            setNewTab(host, "tab2", R.string.myevent, new Intent(this, MyEventActivity.class), "#adff00");
        } else {
            // Only the chat tab receives the notification flag and dialog id, which are forwarded
            // to DialogsActivity.
            setNewTab(host, "tab1", R.string.chat, new Intent(this, DialogsActivity.class).putExtra("isNotification", isNotification).putExtra("dialog_id", dialogId), "#f7c1ea");
            setNewTab(host, "tab2", R.string.call, new Intent(this, CallLogActivity.class), "#FF13E7E4");
            setNewTab(host, "tab3", R.string.group, new Intent(this, GroupDialogActivity.class), "#FFFAEF14");
            // ContactsActivity backs two tabs; the "Tab" extra carries a string resource id
            // (contacts here, search_people in tab6) so the activity can tell them apart.
            setNewTab(host, "tab4", R.string.contacts, new Intent(this, ContactsActivity.class).putExtra("Tab", R.string.contacts), "#ff1493");
            setNewTab(host, "tab5", R.string.nearby, new Intent(this, NearByActivity.class), "#b6fcd5");
            setNewTab(host, "tab6", R.string.search_people, new Intent(this, ContactsActivity.class).putExtra("Tab", R.string.search_people), "#FF5733");
            setNewTab(host, "tab7", R.string.events, new Intent(this, EventActivity.class), "#1ebbd7");
            setNewTab(host, "tab8", R.string.myevent, new Intent(this, MyEventActivity.class), "#adff00");
            // Indices follow the add order above: chat 0, call 1, contacts 3, search 5; any other
            // label leaves the host on its default tab.
            if (currentTab != null) {
                if (currentTab.equalsIgnoreCase(getString(R.string.call))) {
                    host.setCurrentTab(1);
                } else if (currentTab.equalsIgnoreCase(getString(R.string.chat))) {
                    host.setCurrentTab(0);
                } else if (currentTab.equalsIgnoreCase(getString(R.string.contacts))) {
                    host.setCurrentTab(3);
                } else if (currentTab.equalsIgnoreCase(getString(R.string.search_people))) {
                    host.setCurrentTab(5);
                    host.requestFocus();
                }
            }
        }
    }

    private void initIds() {
        vdo_btn = findViewById(R.id.vdo_btn);
        call_btn = findViewById(R.id.call_btn);
        msg_btn = findViewById(R.id.msg_btn);
        chat_btn = findViewById(R.id.chat_btn);
        share_btn = findViewById(R.id.share_btn);
        search_btn = findViewById(R.id.search_btn);

        locationTextView = findViewById(R.id.location_Textview);
        LinearLayout right_nav = findViewById(R.id.openRightNav);

        // Both layouts may lack the right navigation view, so it is hidden only when found.
        if (right_nav != null) {
            right_nav.setVisibility(View.INVISIBLE);
        }
        // Both layouts must contain the location view and all six buttons, since they are used
        // without null checks.
        locationTextView.setTypeface(face);

        share_btn.setOnClickListener(this);
        call_btn.setOnClickListener(this);
        chat_btn.setOnClickListener(this);
        msg_btn.setOnClickListener(this);
        vdo_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);
    }

    /**
     * Each tag must be unique within the host; the indicator is a custom view and the content is
     * an activity started from the given intent.
     */
    private void setNewTab(TabHost tabHost, String tabTag, int tabName, Intent intent, String color) {
        TabHost.TabSpec tabSpec;
        tabSpec = tabHost.newTabSpec(tabTag);
        tabSpec.setIndicator(getTabIndicator(tabName, color));
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }

    /**
     * Inflated with no parent, so the view is attached later by the TabHost. The color must be a
     * string Color.parseColor accepts, e.g. "#FF13E7E4" is ARGB with full alpha.
     */
    private View getTabIndicator(int tabName, String color) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(tabName);
        tv.setTypeface(face);
        tv.setTextColor(Color.parseColor(color));
        return view;
    }


    /**
     * Back does not return to an earlier screen: MainActivity is started with EXIT=true, then
     * finishAffinity closes this activity and those below it in the same affinity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class).putExtra("EXIT", true));
        finishAffinity();
    }


    @Override
    public void onClick(View view) {
        // host is assigned only in onCreate, after initIds has already registered these listeners,
        // so clicks are ignored until it exists.
        if (host != null) {
            switch (view.getId()) {
                // Indices assume the eight-tab order; index 5 is search_people, and focus is
                // requested as in onCreate.
                case R.id.search_btn:
                    host.setCurrentTab(5);
                    host.requestFocus();
                    break;
                case R.id.call_btn:
                // Call and video buttons both open the call log tab.
                case R.id.vdo_btn:
                    host.setCurrentTab(1);
                    break;
                case R.id.chat_btn:
                    host.setCurrentTab(0);
                    break;
                case R.id.share_btn:
                    NetworkClass.shareApplication(this);
                    break;
                // The message button opens index 3, the contacts tab.
                case R.id.msg_btn:
                    host.setCurrentTab(3);
                    break;
            }
        }
    }

}
