package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrorio.tutorg.R;
import com.alrorio.tutorg.adapter.AdPagerAdapter;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.entity.AdEntity;
import com.alrorio.tutorg.entity.AdWrapper;
import com.alrorio.tutorg.entity.MConversation;
import com.alrorio.tutorg.entity.VersionWrapper;
import com.alrorio.tutorg.util.ActivityTransition;
import com.alrorio.tutorg.util.GsonRequest;
import com.alrorio.tutorg.util.HttpHelper;
import com.alrorio.tutorg.util.ScreenInfo;
import com.alrorio.tutorg.widget.NavigationBar;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 核心主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private NavigationBar navigationBar;//上方标题、设置按钮
    private View firstTab;//栏目一
    private View secondTab;//栏目二
    private View thirdTab;//栏目三
    private View fourthTab;//栏目四
    private View fifthTab;//栏目五
    private TextView unreadBadge;//未读数量

    //广告
    ViewPager adPager;
    AdPagerAdapter adPagerAdapter;
    LinearLayout indicatorGroup;
    ArrayList<AdEntity> ads;
    int pageTicks;
    //自动滚动
    Handler autoScrollHandler;
    //暂停时尚未执行的版本检查
    boolean updatePending;
    /**
     * The listener is kept in a field so the same instance added in onCreate can be removed in
     * onDestroy.
     */
    private ImManager.ConversationsListener conversationListener = new MainConversationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        navigationBar = (NavigationBar) findViewById(R.id.nav);
        navigationBar.setTitle(R.string.app_name);
        firstTab = findViewById(R.id.main_1);
        secondTab = findViewById(R.id.main_2);
        thirdTab = findViewById(R.id.main_3);
        fourthTab = findViewById(R.id.main_4);
        fifthTab = findViewById(R.id.main_5);
        unreadBadge = (TextView) findViewById(R.id.unread);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        fourthTab.setOnClickListener(this);
        fifthTab.setOnClickListener(this);
        navigationBar.showRightButton();
        navigationBar.leftView.setVisibility(View.INVISIBLE);

        adPager = (ViewPager) findViewById(R.id.adv_pager);
        //依屏幕调整广告位
        int adHeight = (int) (ScreenInfo.getInstance().screenWidth / 640.0 * 320);
        adPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adHeight));
        indicatorGroup = (LinearLayout) findViewById(R.id.viewGroup);

        navigationBar.setOnNavigationListener(new MainNavListener(this));
        navigationBar.setRightText(R.string.setting);
        ImManager.getInstance().addConversationListener(conversationListener);
        // Message 1 drives auto-scroll and message 2 runs the version check, 2.5 s after creation.
        autoScrollHandler = new MainHandler(new WeakReference<MainActivity>(this));
        autoScrollHandler.sendEmptyMessageDelayed(2, 2500);
        //加载广告列表
        HashMap<String, String> params = RequestHelper.buildCommonParams();
        String signature = HttpHelper.signParams("/org/common/ad", params);
        params.put("sign", signature);
        GsonRequest<AdWrapper> gsonRequest = new GsonRequest<AdWrapper>(Request.Method.GET,
                HttpHelper.buildUrl("http://api.tutor-service.example/org/common/ad",
                        params),
                AdWrapper.class,
                new AdLoadListener(this),
                new MainAdErrorListener(this));
        AppState.getInstance().addToRequestQueue(gsonRequest);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // startLogout delivers the "Logout" extra. This screen then opens login and finishes
        // itself.
        if (intent.getBooleanExtra("Logout", false)) {
            LoginActivity.start(new WeakReference<Activity>(this));
            finish();
        }
    }

    /**
     * 更新未读消息图标
     */
    protected final void updateUnreadBadge(List<MConversation> mConversations) {
        // A null list counts as zero unread, and the badge is hidden at zero.
        int numUnreadMessages = 0;
        if (mConversations != null) {
            for (MConversation conversation : mConversations) {
                numUnreadMessages += conversation.getUnreadMessageCount();
            }
        }
        if (numUnreadMessages == 0) {
            unreadBadge.setVisibility(View.INVISIBLE);
        } else {
            unreadBadge.setText(String.valueOf(numUnreadMessages));
            unreadBadge.setVisibility(View.VISIBLE);
        }
    }

    //双击退出处理
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first back press shows a toast. A second press within 2000 ms exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出优学", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Analytics are told about the exit, and loading stops, before System.exit ends
                // the process.
                MobclickAgent.onKillProcess(this);
                ImageLoader.getInstance().stop();
                AppState.getInstance().getRequestQueue().stop();
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示广告列表并开始自动滚动
     */
    static void showAds(MainActivity activity) {
        // With a null or empty list nothing is shown and auto-scroll never starts.
        if (activity.ads != null && activity.ads.size() != 0) {
            activity.adPager.setBackgroundResource(0);
            ActivityTransition.initIndicators(activity.indicatorGroup, activity.ads.size());
            activity.adPagerAdapter = new AdPagerAdapter(new WeakReference<>(activity), activity.ads);
            activity.adPager.setAdapter(activity.adPagerAdapter);
            if (activity.ads.size() > 1) {
                // The start position is a multiple of the ad count, which leaves room to swipe
                // left. For example, 3 ads start at item 12, and 12 % 3 = 0.
                activity.adPager.setCurrentItem(activity.ads.size() * 4);
            }
            activity.adPager.setOnPageChangeListener(new MainPageChangeListener(activity));
            // Removing before sending keeps at most one scroll tick pending.
            activity.autoScrollHandler.removeMessages(1);
            activity.autoScrollHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * 广告跳转处理
     */
    protected final void advanceAd() {
        autoScrollHandler.removeMessages(1);
        pageTicks++;
        AdEntity ad = ads.get((adPager.getCurrentItem() + 1) % ads.size());
        if (ad != null) {
            // The modulo by the adapter count wraps from the last page back to page 0.
            adPager.setCurrentItem((adPager.getCurrentItem() + 1) % adPagerAdapter.getCount(), true);
        }
        // With a single ad nothing is rescheduled, so scrolling stops after one tick.
        if (ads != null && ads.size() > 1) {
            autoScrollHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoScrollHandler != null) {
            if (ads != null && ads.size() != 0) {
                // Each resume restarts the full 5 s delay before the next scroll.
                autoScrollHandler.removeMessages(1);
                autoScrollHandler.sendEmptyMessageDelayed(1, 5000);
            }
            // The version check is sent again only if onPause removed it before it ran.
            if (updatePending) {
                autoScrollHandler.sendEmptyMessageDelayed(2, 2500);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(1);
            // hasMessages must be read before removeMessages, or updatePending would always be
            // false.
            updatePending = autoScrollHandler.hasMessages(2);
            autoScrollHandler.removeMessages(2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the counterpart of the addConversationListener call in onCreate.
        ImManager.getInstance().removeConversationListener(conversationListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_1:
                HuodActivity.start(new WeakReference<Activity>(this));
                break;
            case R.id.main_2:
                // main_2 opens the list in class-select mode, and main_3 opens the plain list.
                LinkmanActivity.startForSelect(new WeakReference<Activity>(this));
                break;
            case R.id.main_3:
                LinkmanActivity.start(new WeakReference<Activity>(this));
                break;
            case R.id.main_4:
                PhotoPortalActivity.start(new WeakReference<Activity>(this));
                break;
            case R.id.main_5:
                SessionActivity.start(new WeakReference<Activity>(this));
                break;
        }

    }

    public static void start(WeakReference<Activity> activityWeakReference) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            Intent i = new Intent(activity, MainActivity.class);
            activity.startActivity(i);
            ActivityTransition.applyTransition(activityWeakReference, 3);
        }
    }

    public static void startLogout(WeakReference<Activity> activityWeakReference) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("Logout", true);
            activity.startActivity(intent);
            ActivityTransition.applyTransition(activityWeakReference, 3);
        }
    }

    /**
     * 消息处理器
     */
    public static final class MainHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        public MainHandler(WeakReference<MainActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MainActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.advanceAd();
                    }
                    break;
                case 2:
                    MainActivity activity2 = activityRef.get();
                    if (activity2 != null) {
                        HashMap<String, String> params = RequestHelper.buildCommonParams();
                        // The check is signed the same way as the ad request: common params first,
                        // then "sign".
                        String signature = HttpHelper.signParams("/org/common/chk-update", params);
                        params.put("sign", signature);
                        GsonRequest<VersionWrapper> gsonRequest = new GsonRequest<VersionWrapper>(Request.Method.GET,
                                HttpHelper.buildUrl("http://api.tutor-service.example/org/common/chk-update",
                                        params),
                                VersionWrapper.class,
                                new VersionCheckListener(activity2),
                                new MainErrorListener(activity2));
                        AppState.getInstance().addToRequestQueue(gsonRequest);
                    }
                    break;
            }
        }
    }


}
