/*
 * Tests CreateSocialPageActivity against the server, reading results back through
 * getSocialUsersDetail. fill sets every required field the way a user does. The tests then check
 * the empty-form error, a free profile with ancestry, a paid profile that stays open, editing
 * one's own profile, and a three-part height from an intent together with a failing create call.
 */
package com.veltevio.xchangemall.xchangemall.activities.social;

import static com.veltevio.xchangemall.xchangemall.SocialFixture.*;
import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static com.veltevio.xchangemall.xchangemall.TestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.WebApis.ApiBase;
import com.veltevio.xchangemall.xchangemall.WebApis.responsePojo.model.SocialProfile;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateSocialPageActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Reads a view's text, which works for spinners too, since the asserts compare their shown
     * choice as text.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(CreateSocialPageActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Fills the form as a user does: contact by chat, the second choice of every list, the given price. */
    private static void fill(CreateSocialPageActivity form, int price) {
        type(form, R.id.aboutEt, "Hi there");
        // Opening the contact dialog, ticking chat and pressing ok sets contactByTv to "Chat".
        form.findViewById(R.id.contactByTv).performClick();
        form.findViewById(R.id.chatTV).performClick();
        form.findViewById(R.id.ok_btn).performClick();
        for (int id : new int[]{R.id.feetSpinner, R.id.inchesSpinner, R.id.smokespinner, R.id.alcoholSpinner, R.id.drugsSpinner,
                R.id.bodyTypeSpinner, R.id.ethenicSpinner, R.id.relationShipSpinner, R.id.men_interestSpinner, R.id.ageGroupSpinner}) {
            // Index 1 is the second entry of each spinner, giving the "5 1" height and the looking
            // text asserted later.
            pick(form, id, 1);
        }
        // The price index decides the path: 0 saves "Free" and the form closes, 1 saves "9.95 USD"
        // and the form stays open.
        pick(form, R.id.priceSpinner, price);
        type(form, R.id.educationEt, "MSc");
        type(form, R.id.occupationEt, "Baker");
        type(form, R.id.socialLinkEt, "https://link.example/me");
    }

    private static SocialProfile saved(String userId) throws IOException {
        // Returns the profile part of the user's details; a user without a profile yields null.
        return ApiBase.getClient().getSocialUsersDetail(userId).execute().body().getSocialProfile();
    }

    @Test
    public void createProfileOnceAFieldIsMissing() throws IOException {
        String me = user("Cleo");
        CreateSocialPageActivity form = follow(personal(me));
        form.findViewById(R.id.btn_create).performClick();
        // An empty form puts the error on aboutEt and saves nothing, which the null profile
        // confirms.
        assertEquals("All fields are mandatory.", ((EditText) form.findViewById(R.id.aboutEt)).getError().toString());
        assertEquals(null, saved(me));

        fill(form, 0);
        form.findViewById(R.id.tvShowMore).performClick();
        form.findViewById(R.id.ancestaryTv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter names = countries.getListView().getAdapter();
        int austria = 0;
        while (!"Austria".equals(names.getItem(austria))) austria++;
        shadowOf(countries).clickOnItem(austria);
        assertEquals("Austria", text(form, R.id.ancestaryTv));
        form.findViewById(R.id.btn_create).performClick();
        await(form::isFinishing);

        SocialProfile p = saved(me);
        assertEquals("Hi there", p.getAbout());
        assertEquals("Chat", p.getContactBy());
        // The height is the feet and inches choices joined by a space.
        assertEquals("5 1", p.getHeight());
        assertEquals("A Man interested in Men", p.getLooking());
        assertEquals("Austria", p.getAncestry());
        assertEquals("Free", p.getPrice());
    }

    @Test
    public void paidOptionIsSavedButCheckoutDoesNotApprove() throws IOException {
        String me = user("Dora");
        CreateSocialPageActivity form = follow(personal(me));
        fill(form, 1);
        form.findViewById(R.id.btn_create).performClick();
        // The paid path stores social_user_id once the profile is created, so the test waits for
        // it and for pending calls to settle.
        await(() -> !MySharedPref.getData(form, "social_user_id", "").isEmpty() && settled());
        // The stored id must match the id the server assigned.
        assertEquals(saved(me).getSocialUserId(), MySharedPref.getData(form, "social_user_id", ""));
        assertEquals("9.95 USD", saved(me).getPrice());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editOwnProfileKeepsOneContactWay() throws IOException {
        String me = member("Edda", "Chat");
        SocialProfileActivity own = follow(personal(me));
        await(() -> settled() && text(own, R.id.aboutTV).equals("About Edda"));
        own.findViewById(R.id.edit_btn).performClick();
        CreateSocialPageActivity form = follow(own);
        assertEquals("About Edda", text(form, R.id.aboutEt));
        form.findViewById(R.id.contactByTv).performClick();
        // Cancelling the contact dialog must leave the existing single choice unchanged.
        form.findViewById(R.id.cancel_btn).performClick();
        assertEquals("Chat", text(form, R.id.contactByTv));

        type(form, R.id.aboutEt, "New about");
        form.findViewById(R.id.btn_create).performClick();
        await(form::isFinishing);
        assertEquals("New about", saved(me).getAbout());
        assertEquals("Chat", saved(me).getContactBy());
        // Fields not touched in the form keep the values member created, e.g. the looking choice.
        assertEquals("A Man interested in Women", saved(me).getLooking());
    }

    @Test
    public void editAThreePartHeightAndKeepTheFormOnAServerError() throws Exception {
        // "5 ft 7" has three parts; the form must still split it into 5ft for feet and 7 for
        // inches.
        SocialProfile p = new Gson().fromJson("{\"height\":\"5 ft 7\",\"contact_by\":\"\"}", SocialProfile.class);
        CreateSocialPageActivity form = Robolectric.buildActivity(CreateSocialPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateSocialPageActivity.class).putExtra("social_profile", p)).setup().get();
        assertEquals("5ft", text(form, R.id.feetSpinner));
        assertEquals("7", text(form, R.id.inchesSpinner));

        fill(form, 0);
        // The create endpoint fails only inside this block, and the form must stay open after the
        // failed call settles.
        try (AutoCloseable error = TestSupport.serverError("/index.php/Webservice/createSocialProfile")) {
            form.findViewById(R.id.btn_create).performClick();
            await(() -> settled());
        }
        assertFalse(form.isFinishing());
    }
}
