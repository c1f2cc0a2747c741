package com.veltevio.xchangemall.xchangemall.activities.common;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.chat.QBServer;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Application app;
    private static int sent;

    @Before
    public void setUp() {
        TestSupport.startServer();
        QBServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Ben writes to Ava through the mail box call; returns the text. */
    private static String benWritesToAva() throws Exception {
        String text = "Is the bike still for sale? #" + ++sent;
        assertEquals(1, (int) ApiBase.getClient().sendTextMessage(text, "1", "2").execute().body().getStatus());
        return text;
    }

    /** The row of list whose text view id shows text, once the list has loaded. */
    private static View row(ListView list, int id, String text) {
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void messagePushShowsMyMessagesAndReadsOne() throws Exception {
        String text = benWritesToAva();
        TestSupport.loginChat("ava@app.example", "ava-pass-1");
        FavoritesActivity screen = Robolectric.buildActivity(FavoritesActivity.class, new Intent(app, FavoritesActivity.class)
                .putExtra("method_name", app.getString(R.string.my_message))).setup().get();
        View content = screen.findViewById(android.R.id.content);
        View msgRow = row(screen.findViewById(R.id.favlist), R.id.ItemDescription, text);
        assertEquals("Ben Cole", text(msgRow, R.id.itemTitle));
        msgRow.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.msgView).getVisibility());
        assertEquals("Ben Cole", text(content, R.id.senderTV));
        assertEquals(text, text(content, R.id.msg_TV));
        screen.findViewById(R.id.close_msg_btn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.msgView).getVisibility());
    }
}
