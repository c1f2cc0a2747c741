package com.veltevio.xchangemall.xchangemall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.libraries.places.widget.AutocompleteActivity;

import com.quickblox.chat.QBChatService;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.xchangemall.activities.main.LoginActivity;
import com.veltevio.xchangemall.xchangemall.qb.SharedPrefsHelper;
import com.veltevio.xchangemall.xchangemall.qb.services.CallService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Shared by the tests: the stub backend, waiting for network callbacks, following started screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub backend once per test run (it stays up until the JVM ends, across Robolectric's sandboxes). */
    public static void startServer() {
        if (System.getProperty("stub.server.up") != null) {
            return;
        }
        try {
            StubServer.start();
            System.setProperty("stub.server.up", "true");
            java.lang.reflect.Field server = StubServer.class.getDeclaredField("server");
            server.setAccessible(true);
            System.getProperties().put("stub.server", server.get(null));
        } catch (Exception e) {
            throw new AssertionError("stub server", e);
        }
    }

    /** Makes the stub backend answer path (e.g. "/index.php/webservice/getAppMallList") with HTTP 500 and no body, until closed. */
    public static AutoCloseable serverError(String path) {
        startServer();
        HttpServer server = (HttpServer) System.getProperties().get("stub.server");
        HttpContext error = server.createContext(path, ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        return () -> server.removeContext(error);
    }

    /** Runs the main looper until done holds: Retrofit and loopj answer on it from their own threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every Retrofit call in flight has been answered (for answers that change nothing to wait on). */
    public static void awaitAnswers() {
        try {
            java.lang.reflect.Field retrofit = com.veltevio.xchangemall.xchangemall.WebApis.ApiBase.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(null)).callFactory()).dispatcher();
            await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the next screen that from started. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    /** Creates, starts and resumes the screen that from started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = nextStarted(from);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a place in the place search that from started, as the user does: types name, taps the first match. */
    public static void pickPlace(Activity from, String name) {
        Intent intent = nextStarted(from);
        AutocompleteActivity search = Robolectric.buildActivity(AutocompleteActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        EditText box = (EditText) root.getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(from).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Logs in through the login screen and runs the chat login it starts; the user is then the current chat user. */
    public static QBUser loginChat(String email, String password) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        Intent[] login = new Intent[1];
        await(() -> (login[0] = shadowOf(app).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && CallService.class.getName().equals(i.getComponent().getClassName())).findFirst().orElse(null)) != null);
        Robolectric.buildService(CallService.class, login[0]).create().startCommand(0, 1);
        QBUser user = SharedPrefsHelper.getInstance().getQbUser();
        await(() -> QBChatService.getInstance().isLoggedIn() && user.equals(QBChatService.getInstance().getUser()));
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
        return user;
    }
}
