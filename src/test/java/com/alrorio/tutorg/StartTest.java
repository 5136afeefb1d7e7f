/*
 * Starts the app from its splash screen under Robolectric and checks which activity it opens. With
 * no saved credential it opens LoginActivity. When a Credential has been serialized into the
 * private file mxf and the Application's onCreate has run again, it opens MainActivity.
 */
package com.alrorio.tutorg;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alrorio.tutorg.activity.LoginActivity;
import com.alrorio.tutorg.activity.MainActivity;
import com.alrorio.tutorg.entity.Credential;
import com.alrorio.tutorg.stub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ObjectOutputStream;

/** The splash opens Login without a saved credential and Main with one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginWithoutCredential() {
        // A fresh Robolectric application has no files, so no credential is found.
        assertTrue(Host.start() instanceof LoginActivity);
    }

    @Test
    public void splashOpensMainWithSavedCredential() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Credential credential = new Credential();
        credential.setId("10001");
        credential.setToken("token");
        // The credential is written with Java serialization under the same file name that the
        // logout test expects to be deleted.
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("mxf", Context.MODE_PRIVATE))) {
            out.writeObject(credential);
        }
        app.onCreate(); // the process starts again and restores the credential
        assertTrue(Host.start() instanceof MainActivity);
    }
}
