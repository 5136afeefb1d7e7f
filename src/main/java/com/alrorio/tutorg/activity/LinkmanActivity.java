/*
 * Shows the user's friend list, fetched from the friend-list endpoint, in either browse or
 * selection mode chosen by the "Type" intent extra. The three static starters set that extra:
 * start leaves it at the default browse value, startForResult passes 1 and startForSelect passes
 * 2, and any non-zero value turns on selection mode with a check-all nav button and a confirm
 * button. The list field and its adapter are created once in onCreate, and loadFriends runs on
 * creation and again whenever a started screen returns RESULT_OK. ActivityTransition animations
 * are applied after each start and after finish.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.FriendListAdapter;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.entity.Friend;
import com.alrorio.tutorg.entity.FriendWrapper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.util.ScreenInfo;
import com.alrorio.tutorg.widget.LoadingDialog;
import com.alrorio.tutorg.widget.NavigationBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人界面
 */
public class LinkmanActivity extends BaseActivity {
    /**
     * Values of the "Type" extra; the value 1 used by startForResult has no constant and lands in
     * the plain ok-button branch of selection mode.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SELECT_CLASS = 2;
    //当前模式
    int type;
    boolean selectEnabled;
    //加载指示器
    LoadingDialog loadingDialog;
    //选择模式
    private boolean selectMode;
    //好友列表
    ArrayList<Friend> friends;
    //好友列表适配器
    FriendListAdapter friendAdapter;
    //导航栏、列表、底部按钮
    NavigationBar navigationBar;
    private ListView listView;
    private TextView bottomButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkman_list);
        type = getIntent().getIntExtra("Type", TYPE_NORMAL);
        if (type != TYPE_NORMAL) {
            selectMode = true;
        }
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        listView = (ListView) findViewById(R.id.list);
        bottomButton = (TextView) findViewById(R.id.bottom);
        navigationBar.setTitle(R.string.title_linkman);
        navigationBar.setOnNavigationListener(new LinkmanNavListener(this));
        if (selectMode) {
            // Type 2 labels the bottom button write_info; any other selection type, which from the
            // shown starters means 1, labels it ok.
            if (type == TYPE_SELECT_CLASS) {
                bottomButton.setText(R.string.write_info);
            } else {
                bottomButton.setText(R.string.ok);
            }
            bottomButton.setVisibility(View.VISIBLE);
            navigationBar.showRightButton();
            navigationBar.setRightText(R.string.checkall);
            bottomButton.setOnClickListener(new LinkmanConfirmClickListener(this));
        } else {
            // Item clicks are wired only in browse mode.
            listView.setOnItemClickListener(new LinkmanItemClickListener(this));
        }
        listView.setDivider(new ColorDrawable(Color.rgb(0xd5, 0xd5, 0xd5)));
        // Half of ScreenInfo's baseDp, rounded to whole pixels: for a baseDp of 3.0 that is
        // Math.round(1.5) = 2 pixels.
        listView.setDividerHeight(Math.round(ScreenInfo.getInstance().baseDp * 0.5f));
        // Starts empty; the adapter is constructed with this list before the first load is queued.
        friends = new ArrayList<Friend>();
        friendAdapter = new FriendListAdapter(this, friends, selectMode);
        listView.setAdapter(friendAdapter);
        loadFriends();
    }

    private void loadFriends() {
        //显示加载指示器
        loadingDialog = LoadingDialog.show(this);
        HashMap<String, String> params = RequestHelper.buildCommonParams();
        // The signature is computed over the path and the common parameters before "sign" itself
        // is added, so the sign value is not among the fields it covers.
        params.put("sign", HttpHelper.signParams("/im/friend/list", params));
        // Method 0 is Volley's GET, so every parameter, sign included, travels in the URL built by
        // buildUrl; the response is parsed into FriendWrapper and handed to the listener pair,
        // both of which receive this activity.
        GsonRequest<FriendWrapper> gsonRequest = new GsonRequest<FriendWrapper>(
                0,
                HttpHelper.buildUrl("http://api.tutor-service.example/im/friend/list", params),
                FriendWrapper.class,
                new LinkmanSuccessListener(this),
                new LinkmanErrorListener(this));
        AppState.getInstance().addToRequestQueue(gsonRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers a reload, whatever the request code.
        if (resultCode == RESULT_OK) {
            //重新加载数据
            loadFriends();
        }
    }

    @Override
    public void finish() {
        // The exit transition 1 is applied after super.finish(), while the starters below apply
        // transition 2 after startActivity.
        super.finish();
        ActivityTransition.applyTransition(new WeakReference<Activity>(this), 1);
    }

    public static void start(WeakReference<Activity> activityWeakReference) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            Intent i = new Intent(activity, LinkmanActivity.class);
            activity.startActivity(i);
            ActivityTransition.applyTransition(activityWeakReference, 2);
        }
    }

    public static void startForSelect(WeakReference<Activity> activityWeakReference) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            Intent i = new Intent(activity, LinkmanActivity.class);
            i.putExtra("Type", TYPE_SELECT_CLASS);
            activity.startActivity(i);
            ActivityTransition.applyTransition(activityWeakReference, 2);
        }
    }

    public static void startForResult(WeakReference<Activity> activityWeakReference) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            Intent intent = new Intent(activity, LinkmanActivity.class);
            intent.putExtra("Type", 1);
            // Request code 30 is what the caller's onActivityResult receives; Type 1 gives
            // selection mode with the ok button.
            activity.startActivityForResult(intent, 30);
            ActivityTransition.applyTransition(activityWeakReference, 2);
        }
    }
}
