package com.alrorio.tutorg.stub;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alrorio.tutorg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start command (README): the backend replacement and the app under Robolectric as its host.
// -Daccount=.. -Dpassword=.. also logs in on the login screen.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Activity screen = Host.start();
            System.out.println("SCREEN " + Host.describe(screen));
            String account = System.getProperty("account");
            if (account != null && screen.findViewById(R.id.input_account) != null) {
                ((EditText) screen.findViewById(R.id.input_account)).setText(account);
                ((EditText) screen.findViewById(R.id.input_password)).setText(System.getProperty("password", ""));
                ((CheckBox) screen.findViewById(R.id.clause)).setChecked(true);
                screen.findViewById(R.id.btn).performClick();
                final Activity login = screen;
                Host.await(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
                Activity next = Host.follow(login);
                System.out.println(next == null ? "TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                        : "SCREEN " + Host.describe(next));
            }
        } finally {
            server.stop();
        }
    }
}
