/*
 * Collects an account and password, checks them locally, and posts a signed login request through
 * the shared Volley queue held by AppState. The account field is prefilled from the "lastAccount"
 * preference when one is stored. One onClick serves both the submit button and the agreement link,
 * and the link opens a WebActivity page. Results go to LoginSuccessListener, which is handed the
 * submitted account, and to LoginErrorListener; a loading dialog is shown just before the request
 * is queued.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.entity.CredentialWrapper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.util.PrefsHelper;
import com.alrorio.tutorg.widget.LoadingDialog;
import com.android.volley.Request;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    LoadingDialog loadingDialog;//加载指示器
    private EditText accountInput;//输入账号
    private EditText passwordInput;//输入密码
    private CheckBox clauseCheck;//协议选中
    private TextView clauseLink;//协议链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        //初始化界面
        accountInput = (EditText) findViewById(R.id.input_account);
        passwordInput = (EditText) findViewById(R.id.input_password);
        clauseCheck = (CheckBox) findViewById(R.id.clause);
        clauseLink = (TextView) findViewById(R.id.btn_clause);
        // The clause resource holds HTML, so Html.fromHtml renders its markup in the link text.
        clauseLink.setText(Html.fromHtml(getString(R.string.register_clause)));
        Button submitButton = (Button) findViewById(R.id.btn);
        //添加事件监听器
        clauseLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        //恢复数据
        String defaultAccount = PrefsHelper.getString("lastAccount", "");
        if (!TextUtils.isEmpty(defaultAccount)) {
            accountInput.setText(defaultAccount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in the order account, password, agreement; the first failure shows a long
            // toast and leaves through break, so no dialog is shown and no request is sent.
            // TextUtils.isEmpty rejects only zero-length text, so an input of spaces passes.
            case R.id.btn://提交登录
                //校验账号
                String account = accountInput.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(this, R.string.tips_account_no_empty,
                            Toast.LENGTH_LONG).show();
                    break;
                }
                //校验密码
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.tips_password_no_empty,
                            Toast.LENGTH_LONG).show();
                    break;
                }
                //检测协议阅读状态
                if (!clauseCheck.isChecked()) {
                    Toast.makeText(this, R.string.tips_protocol_no_read,
                            Toast.LENGTH_LONG).show();
                    break;
                }
                //提交数据
                final HashMap<String, String> params = RequestHelper.buildCommonParams();
                params.put("mobile", account);
                params.put("password", password);
                // Signed over the path and the params holding the common fields, mobile and
                // password, before sign itself is added.
                String signature = HttpHelper.signParams("/org/user/login", params);
                params.put("sign", signature);
                //显示加载指示器
                loadingDialog = LoadingDialog.show(LoginActivity.this);
                // POST with a URL built from null params: the credentials and the signature go in
                // the request body through setParams, not in the query string.
                GsonRequest<CredentialWrapper> gsonRequest = new GsonRequest<CredentialWrapper>(
                        Request.Method.POST,
                        HttpHelper.buildUrl("https://api.tutor-service.example/org/user/login",
                                null),
                        CredentialWrapper.class,
                        new LoginSuccessListener(LoginActivity.this, account),
                        new LoginErrorListener(LoginActivity.this));
                // Tagging with the class lets the queue pick out or cancel this request by tag.
                gsonRequest.setTag(LoginActivity.class);
                gsonRequest.setParams(params);
                AppState.getInstance().addToRequestQueue(gsonRequest);
                break;
            case R.id.btn_clause://显示协议界面
                // Opens the service agreement in a WebActivity under a fixed title.
                WebActivity.start(new WeakReference<Activity>(this), "http://www.tutor-service.example/org/agreement", "服务协议");
                break;
        }
    }

    public static void start(WeakReference<Activity> activityWeakReference) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            Intent i = new Intent(activity, LoginActivity.class);
            activity.startActivity(i);
            // Applies transition 3, where the other starters in this package use 2.
            ActivityTransition.applyTransition(activityWeakReference, 3);
        }
    }
}
