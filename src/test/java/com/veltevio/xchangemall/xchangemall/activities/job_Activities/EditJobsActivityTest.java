/*
 * Drives the job-editing screen against the test server that TestSupport starts. Each test creates
 * a job, opens it through PostsFixture.edit, checks that the fields hold the stored values,
 * changes some of them and submits. PostsFixture.submit returns an intent whose "EXIT" extra is
 * true on success, or null when the form is refused. The saved result is then read back from the
 * post detail, the category 103 list and a fresh edit screen, so each layer that shows the price
 * is covered.
 */
package com.veltevio.xchangemall.xchangemall.activities.job_Activities;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.JobsMainFragment;
import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditJobsActivityTest {

    @Test
    public void editsTheSalaryAndKeepsItsCurrency() throws Exception {
        // The server has to be running before login, because both the fixture and the screen call
        // it.
        TestSupport.startServer();
        PostsFixture.login(AVA);
        // The nanoTime suffix makes the title unique, so lookups by title or id can't hit a job
        // from an earlier run.
        String id = PostsFixture.addJob(AVA, "120", "Dev " + System.nanoTime());
        EditJobsActivity screen = PostsFixture.edit(id);
        TextView salary = screen.findViewById(R.id.SalaryET);
        // The screen fills its fields from the stored job: salary "2500", job type at position 1
        // and the "/ Month" period.
        assertEquals("2500", salary.getText().toString());
        assertEquals(1, ((Spinner) screen.findViewById(R.id.JopTypeSpinner)).getSelectedItemPosition());
        assertEquals("/ Month", ((Spinner) screen.findViewById(R.id.spinnerSalary)).getSelectedItem().toString());
        salary.setText("3000");
        ((Spinner) screen.findViewById(R.id.spinnerSalary)).setSelection(3);

        // The upload label starts a picker, and the result is fed back as a plain temp .png file
        // URI.
        screen.findViewById(R.id.textview_upload).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(File.createTempFile("pick", ".png"))));
        // That pick is refused only at submit: submit returns null and a toast names the file as
        // unsupported.
        assertNull(PostsFixture.submit(screen));
        assertEquals("File not supported by Xchange Mall", ShadowToast.getTextOfLatestToast());
        // PostsFixture.pickMedia then supplies the two picks that the server accepts.
        PostsFixture.pickMedia(screen, 2);
        PostsFixture.pickMedia(screen, 5);
        assertTrue(PostsFixture.submit(screen).getBooleanExtra("EXIT", false));
        // The post detail on the server now lists two media entries.
        assertEquals(2, ApiBase.getClient().getPostDetail(AVA, id).execute().body().getPostDetail().getPostVideo().size());
        // Worked example: salary 3000 with period item 3 is stored as "$3000/ Year", so the dollar
        // sign of the original currency survives the edit.
        assertEquals("$3000/ Year", PostsFixture.find("103", id).getPrice());
        // The category list fragment shows the same price string that the find lookup returned.
        assertTrue(PostsFixture.rows(PostsFixture.openCategory(new JobsMainFragment(), "103")).contains("$3000/ Year"));
        // Reopening the post shows the new salary, which proves the edit reached the server.
        assertEquals("3000", ((TextView) PostsFixture.edit(id).findViewById(R.id.SalaryET)).getText().toString());
    }

    @Test
    public void editsAJobSavedWithoutSalaryOrPlace() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        String title = "Clerk " + System.nanoTime();
        // Posting straight to job_post skips the app's form, so the stored job has no salary or
        // place fields. The response is closed because only the side effect matters.
        new OkHttpClient().newCall(new Request.Builder().url(ApiBase.BASE_URL_NEW + "Webservice/job_post").post(new FormBody.Builder()
                .add("user_id", AVA).add("parent_category", "103").add("category", "121").add("title", title).add("description", "Front desk")
                .add("currency_code", "USD").build()).build()).execute().close();
        // The unique title is the only handle on the new post, so its id is found by title in
        // category 103.
        String id = PostsFixture.find("103", title).getId();
        EditJobsActivity screen = PostsFixture.edit(id);
        assertEquals("Front desk", ((TextView) screen.findViewById(R.id.EditTextBusinessName)).getText().toString());
        // Category "121" from the raw post comes back selected as "Sales".
        assertEquals("Sales", ((Spinner) screen.findViewById(R.id.SpinnerCat)).getSelectedItem().toString());
        ((TextView) screen.findViewById(R.id.SalaryET)).setText("900");
        ((Spinner) screen.findViewById(R.id.spinnerSalary)).setSelection(2);

        // The screen must still save a job that started without salary or place.
        assertTrue(PostsFixture.submit(screen).getBooleanExtra("EXIT", false));
        // Worked example: salary 900 with period item 2 and the USD code sent earlier gives "$900/
        // Month".
        assertEquals("$900/ Month", PostsFixture.find("103", id).getPrice());
    }
}
