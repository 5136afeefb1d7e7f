/*
 * Composes a text notice for a group of friends and posts it to the server. onCreate reads the
 * friend list from the starting Intent and joins their ids with '|' into receiverIds. onClick
 * checks that both the text and the receiver string are non-empty, then shows a loading dialog,
 * builds signed common parameters and queues a Volley POST request. The request's success and
 * error listeners each receive this activity.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.entity.EntityWrapper;
import com.alrorio.tutorg.entity.Friend;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.widget.LoadingDialog;
import com.alrorio.tutorg.widget.NavigationBar;
import com.android.volley.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class NoticeActivity extends BaseActivity implements View.OnClickListener{
    private NavigationBar navigationBar;
    private EditText contentInput;
    private Button sendButton;
    private String receiverIds;
    LoadingDialog loadingDialog;
    private ArrayList<Friend> friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_message);
        // Without a Data extra, friends stays null, receiverIds becomes empty, and onClick refuses
        // to send.
        friends = (ArrayList<Friend>)getIntent().getSerializableExtra("Data");
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        navigationBar.setTitle(R.string.title_post_message);
        navigationBar.setOnNavigationListener(new NoticeNavigationListener(this));
        contentInput = (EditText) findViewById(R.id.et);
        sendButton = (Button) findViewById(R.id.btn);
        sendButton.setOnClickListener(this);
        // Ids 12 and 34 give 12|34| and the trailing bar is removed, leaving 12|34; an empty list
        // leaves an empty string.
        StringBuffer sb = new StringBuffer();
        if(friends != null){
            for(Friend f : friends){
                sb.append(f.getFriend_id()).append("|");
            }
            if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '|'){
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        receiverIds = sb.toString();
    }

    @Override
    public void finish(){
        super.finish();
        ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
    }

    /**
     * Does nothing if the weak reference has been cleared; the transition is applied to the caller
     * after the start.
     */
    public static void start(WeakReference<Activity> ctx, ArrayList<Friend> friendsList) {
        Activity context = ctx.get();
        if (context != null) {
            Intent intent = new Intent(context, NoticeActivity.class);
            intent.putExtra("Data", friendsList);
            context.startActivity(intent);
            ActivityTransition.applyTransition(ctx, 2);
        }
    }

    @Override
    public void onClick(View v) {
        String txt = contentInput.getEditableText().toString();
        // Empty text is checked before the receivers, so a blank message shows the empty-text tip
        // even when there are no receivers.
        if(TextUtils.isEmpty(txt)){
            Toast.makeText(getApplicationContext(), R.string.tips_send_empty_text, Toast.LENGTH_LONG).show();
        }
        else if(TextUtils.isEmpty(receiverIds)){
            Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
        else{
            // The dialog is shown before the request is queued and is kept in a field.
            loadingDialog = LoadingDialog.show(this);
            //发送请求到服务端
            HashMap<String, String> params = RequestHelper.buildCommonParams();
            params.put("message", txt);
            params.put("receiver_list", receiverIds);
            // The signature is computed over the path and all parameters present at this point, so
            // any parameter added afterwards is not covered by it.
            params.put("sign", HttpHelper.signParams("/org/message/create", params));
            GsonRequest req = new GsonRequest<EntityWrapper>(
                    Request.Method.POST,
                    HttpHelper.buildUrl("https://api.service.example/org/message/create", params),
                    EntityWrapper.class,
                    new NoticeSubmitListener(this),
                    new NoticeErrorListener(this));
            // The request runs asynchronously; onClick returns at once and the result goes to the
            // two listeners.
            AppState.getInstance().addToRequestQueue(req);
        }
    }
}
