/*
 * Drives the business-service edit screen end to end against the stub backend. Before each test,
 * AVA logs in, a fresh service post with a unique name is added, and its edit screen is opened
 * through PostsFixture. The first test changes the name, phone, opening hours, contact methods and
 * media, submits, and then checks two things: the row in the category list, and the post detail
 * read straight through the API client. The second test checks that cancelling the contact dialog
 * keeps the old value, and that five files, an empty name and an unsupported file each raise a
 * toast and stop the submit.
 */
package com.veltevio.xchangemall.xchangemall.activities.business_page;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.Bussiness_Service_Main;
import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.PostDetail;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditSevicesActivityTest {
    private String name;
    private EditSevicesActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        // The nanoTime suffix keeps the name unique, because the stub backend stays up for the
        // whole run and keeps posts from earlier tests that the row lookup could otherwise match.
        name = "Shine " + System.nanoTime();
        screen = PostsFixture.edit(PostsFixture.addService(AVA, "110", name));
    }

    private TextView view(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void editsFieldsHoursContactByAndMedia() throws Exception {
        // The screen receives the post as JSON in "post_detail", and the regex keeps only the
        // digits of its "id" field: {"id":"17",...} becomes "17", which is later used to fetch the
        // saved detail.
        String id = screen.getIntent().getStringExtra("post_detail").replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
        assertEquals(name, view(R.id.EditTextBusinessName).getText().toString());
        view(R.id.EditTextBusinessName).setText(name + " Pro");
        view(R.id.et_phoneNumber).setText("555-0199");

        // clickTV opens the opening-hours dialog, and monday_close1 opens a time picker for
        // Monday's closing time.
        view(R.id.clickTV).performClick();
        Dialog hours = ShadowDialog.getLatestDialog();
        hours.findViewById(R.id.monday_close1).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:30 is stored in twelve-hour form and is checked below as "6:30 PM".
        picker.updateTime(18, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((SwitchCompat) hours.findViewById(R.id.switchSunday)).setChecked(false);
        hours.findViewById(R.id.save_btn).performClick();
        // The hours dialog is reopened and 20:00 is picked, but the dialog is then cancelled, so
        // the saved Monday close must still be 6:30 PM.
        view(R.id.clickTV).performClick();
        hours = ShadowDialog.getLatestDialog();
        hours.findViewById(R.id.monday_close1).performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(20, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        hours.findViewById(R.id.cancel_btn).performClick();

        // The contact value starts as "Call,Chat,Text". Tapping vdoTV adds Video, which takes its
        // fixed place in the joined string rather than going last.
        view(R.id.contactByTv).performClick();
        view(R.id.vdoTV).performClick();
        view(R.id.ok_btn).performClick();
        assertEquals("Call,Video,Chat,Text", view(R.id.contactByTv).getText().toString());
        PostsFixture.pickMedia(screen, 2);
        PostsFixture.pickMedia(screen, 5);

        // submit returns the intent of the next screen, or null when validation stops the submit,
        // as in the second test.
        Intent home = PostsFixture.submit(screen);
        assertEquals("Post Updated ", ShadowToast.getTextOfLatestToast());
        assertTrue(home.getBooleanExtra("EXIT", false));
        // The edited name must show in the category list, followed by the " |" separator that the
        // fixture's row text puts after the title.
        assertTrue(PostsFixture.rows(PostsFixture.openCategory(new Bussiness_Service_Main(), "101")).contains(name + " Pro |"));
        // Reads the stored post through the API client without any screen, so the assertions see
        // what the backend saved.
        PostDetail saved = ApiBase.getClient().getPostDetail(AVA, id).execute().body().getPostDetail();
        assertEquals("555-0199", saved.getPhoneNo());
        assertEquals("Call,Video,Chat,Text", saved.getContactBy());
        // Monday keeps its 9:00 AM opening and gets the picked 6:30 PM close, and Sunday, switched
        // off, is stored as "closed".
        assertTrue(saved.getHoursOfOperation().contains("\"days\":\"Monday\",\"open_time\":\"9:00 AM\",\"close_time\":\"6:30 PM\""));
        assertTrue(saved.getHoursOfOperation().contains("\"days\":\"Sunday\",\"open_time\":\"closed\""));
        assertEquals(2, saved.getPostVideo().size());
    }

    @Test
    public void keepsContactByOnCancelAndRejectsFiveFilesAndAMissingName() throws Exception {
        view(R.id.contactByTv).performClick();
        view(R.id.vdoTV).performClick();
        // Cancel throws away the Video tap, so the label keeps its earlier value.
        view(R.id.cancel_btn).performClick();
        assertEquals("Call,Chat,Text", view(R.id.contactByTv).getText().toString());

        // Five files at once are over the limit of four and are refused with a toast.
        PostsFixture.pickMedia(screen, 5);
        assertEquals("Maximum 4 files are allowed", ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.EditTextBusinessName)).setText("");
        assertNull(PostsFixture.submit(screen));
        assertEquals("Please enter the business name", ShadowToast.getTextOfLatestToast());

        view(R.id.textview_upload).performClick();
        // The picker is answered with an empty temporary file ending in .png, which the submit
        // rejects as unsupported.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(File.createTempFile("pick", ".png"))));
        assertNull(PostsFixture.submit(screen));
        assertEquals("File not supported by Xchange Mall", ShadowToast.getTextOfLatestToast());
    }
}
