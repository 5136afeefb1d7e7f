/*
 * Checks login from the app's launch screen against the BackendServer started for each test. A
 * correct account finishes the login screen, opens the main screen, connects IM with the returned
 * token and saves the credential across a restart. Input checks toast one at a time in a fixed
 * order. A rejected password shows the server's message, and an unreachable server shows the
 * network error while the user stays logged out. submit fills the whole form and presses the
 * button, and Host.await waits for the asynchronous reply.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alrorio.tutorg.activity.LoginActivity;
import com.alrorio.tutorg.activity.MainActivity;
import com.alrorio.tutorg.activity.WebActivity;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.stub.BackendServer;
import com.alrorio.tutorg.stub.Host;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Login from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rightAccountLogsInSavesCredentialAndOpensMain() {
        LoginActivity login = (LoginActivity) Host.start();
        List<String> urls = new ArrayList<>();
        // Records the URL of every request the app's queue finishes, so the login request's
        // address can be checked.
        AppState.getInstance().getRequestQueue().addRequestFinishedListener(request -> urls.add(request.getUrl()));
        submit(login, "13800000001", "123456", true);
        // The request is asynchronous, so the test waits until the login screen finishes.
        Host.await(login::isFinishing);
        assertTrue(urls.get(0).endsWith("/org/user/login")); // the password goes in the body, not the address
        assertTrue(Host.follow(login) instanceof MainActivity);
        String token = AppState.getInstance().getCredential().getToken();
        assertEquals(token, RongIMClient.getInstance().getCurrentUserId()); // IM connected with the login's token

        RuntimeEnvironment.getApplication().onCreate(); // a restart restores the credential login saved
        assertEquals(token, AppState.getInstance().getCredential().getToken());
        AppState.getInstance().logout();
        LoginActivity again = (LoginActivity) Host.start(); // the last account is offered
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.input_account)).getText().toString());
    }

    @Test
    public void checksToastInOrderAndClauseLinkOpensAgreement() {
        LoginActivity login = (LoginActivity) Host.start();
        // Empty account is checked first, then empty password, then the agreement tick. Each call
        // fixes one more field, so each toast shows which check fired.
        submit(login, "", "", false);
        assertEquals(login.getString(R.string.tips_account_no_empty), ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", "", false);
        assertEquals(login.getString(R.string.tips_password_no_empty), ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", "123456", false);
        assertEquals(login.getString(R.string.tips_protocol_no_read), ShadowToast.getTextOfLatestToast());
        // None of the refused submissions starts an activity or finishes the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // The clause link opens WebActivity with the agreement page's address in the urlStr extra.
        login.findViewById(R.id.btn_clause).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.tutor-service.example/org/agreement", web.getStringExtra("urlStr"));
    }

    @Test
    public void wrongPasswordToastsServerMsgAndNetworkErrorToasts() {
        LoginActivity login = (LoginActivity) Host.start();
        submit(login, "13800000001", "000000", true);
        // The wrong password reaches the server, and its message text is toasted as is. Waiting
        // for the first toast means the reply has arrived.
        Host.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        server.stop(); // the backend can't be reached
        submit(login, "13800000001", "123456", true);
        // The second toast is awaited the same way; with the server stopped the request fails and
        // the generic network error is shown.
        Host.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.tips_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppState.getInstance().isLoggedIn());
    }

    private static void submit(LoginActivity login, String account, String password, boolean agreed) {
        ((EditText) login.findViewById(R.id.input_account)).setText(account);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.clause)).setChecked(agreed);
        login.findViewById(R.id.btn).performClick();
    }
}
