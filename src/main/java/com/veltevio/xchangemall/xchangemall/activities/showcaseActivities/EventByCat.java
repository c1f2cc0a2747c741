/*
 * Shows one event category: the title passed in the launching intent's "title_name" extra is drawn
 * in the estre font above a list of five fixed event entries, bound through ShowCaseEventAdapter.
 * The on-screen back button and the system back key both end in finish().
 */
package com.veltevio.xchangemall.xchangemall.activities.showcaseActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.adapter.ShowCaseEventAdapter;
import com.veltevio.xchangemall.xchangemall.qb.CommonQbActivity;

import java.util.ArrayList;
import java.util.List;

public class EventByCat extends CommonQbActivity {
     ImageView back_btn;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_by_cat);
        // getExtras() returns null when the intent carries no extras, and the next line would then
        // throw, so callers must put at least one extra.
        Bundle bundle= getIntent().getExtras();
        title=bundle.getString("title_name","");
        TextView catName=findViewById(R.id.cat_titleTV);
        ListView listView=findViewById(R.id.event_list);
        back_btn=findViewById(R.id.back_btn);
        catName.setTypeface(ResourcesCompat.getFont(this,R.font.estre));
        catName.setText(title);



        // The five entries differ only in their drawable; every text field is empty, and indexes 0
        // to 4 simply append in order.
        List<EventItem> eventItems=new ArrayList<>();
        eventItems.add(0,new EventItem(R.drawable.live_s,"","","", "", "", ""));
        eventItems.add(1,new EventItem(R.drawable.live5, "","","", "", "", ""));
        eventItems.add(2,new EventItem(R.drawable.live2, "","","", "", "", ""));
        eventItems.add(3,new EventItem(R.drawable.live4, "","","", "", "", ""));
        eventItems.add(4,new EventItem(R.drawable.live_sal1,"","", "", "", "", ""));

        listView.setAdapter(new ShowCaseEventAdapter(this,eventItems));


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
