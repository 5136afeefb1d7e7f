/*
 * Handles the login reply. On success it stores the returned credential in a private file and in
 * AppState, remembers the account in preferences, connects the IM service, then opens the main
 * screen and closes the login screen. On failure it shows the server's message, if there is one.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.entity.Credential;
import com.alrorio.tutorg.entity.CredentialWrapper;
import com.alrorio.tutorg.util.PrefsHelper;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;

final class LoginSuccessListener implements Response.Listener {
    final LoginActivity loginActivity;
    /**
     * account is the name the user typed. It is saved as lastAccount only after a successful
     * login.
     */
    final String account;

    LoginSuccessListener(LoginActivity loginActivity, String account) {
        this.loginActivity = loginActivity;
        this.account = account;
    }

    @Override
    public void onResponse(Object o) {
        CredentialWrapper credentialWrapper = (CredentialWrapper) o;

        // The dialog is dismissed before the code is checked, so it closes on both success and
        // failure.
        loginActivity.loadingDialog.dismiss();

        // Success needs both code 0 and non-null content. A code 0 reply without a credential goes
        // to the failure branch.
        if (credentialWrapper.getCode() == 0 && credentialWrapper.getContent() != null) {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            Context context = loginActivity.getApplicationContext();
            Credential credential = credentialWrapper.getContent();
            try {
                fos = context.openFileOutput("mxf", Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                // The credential is written with Java serialization, so its class must be
                // Serializable for the write to succeed.
                oos.writeObject(credential);
                oos.flush();
            } catch (Exception e) {
            } finally {
                try {
                    // 关闭获取到的流
                    if (fos != null) {
                        fos.close();
                    }
                    if (oos != null) {
                        oos.close();
                    }
                } catch (Exception e) {

                    // Errors while closing the streams are only logged, under the tag "test".
                    Log.e("test", e.getMessage());

                }
            }
            // The credential is set in AppState before the IM connection, so connect can read it.
            AppState.getInstance().setCredential(credentialWrapper.getContent());
            PrefsHelper.putString("lastAccount", this.account);
            ImManager.getInstance().connect();
            MainActivity.start(new WeakReference<Activity>(loginActivity));
            // The login screen is finished after the main screen starts, so pressing back from the
            // main screen does not return here.
            loginActivity.finish();
        } else if (!TextUtils.isEmpty(credentialWrapper.getMsg())) {
            Toast.makeText(loginActivity.getApplicationContext(), credentialWrapper.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
