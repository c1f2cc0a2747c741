package com.veltevio.xchangemall.xchangemall.activities.job_Activities;

import static com.veltevio.xchangemall.xchangemall.PostsFixture.AVA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.veltevio.xchangemall.xchangemall.Fragments.categories.JobsMainFragment;
import com.veltevio.xchangemall.xchangemall.PostsFixture;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditJobsActivityTest {

    @Test
    public void editsTheSalaryAndKeepsItsCurrency() throws Exception {
        TestSupport.startServer();
        PostsFixture.login(AVA);
        String id = PostsFixture.addJob(AVA, "120", "Dev " + System.nanoTime());
        EditJobsActivity screen = PostsFixture.edit(id);
        TextView salary = screen.findViewById(R.id.SalaryET);
        assertEquals("2500", salary.getText().toString());
        assertEquals(1, ((Spinner) screen.findViewById(R.id.JopTypeSpinner)).getSelectedItemPosition());
        salary.setText("3000");
        ((Spinner) screen.findViewById(R.id.spinnerSalary)).setSelection(3);

        assertTrue(PostsFixture.submit(screen).getBooleanExtra("EXIT", false));
        assertEquals("$3000/ Year", PostsFixture.find("103", id).getPrice());
        assertTrue(PostsFixture.rows(PostsFixture.openCategory(new JobsMainFragment(), "103")).contains("$3000/ Year"));
        assertEquals("3000", ((TextView) PostsFixture.edit(id).findViewById(R.id.SalaryET)).getText().toString());
    }
}
