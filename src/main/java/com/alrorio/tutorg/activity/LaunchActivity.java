/*
 * Shows a full-screen launch image for a few seconds and then routes the user onward: to the main
 * screen, after starting the IM connection, when AppState reports a login, and otherwise to the
 * login screen. The timing comes from delayed messages to a nested Handler that onResume posts and
 * onStop removes, so leaving the screen cancels navigation and returning restarts the countdown.
 * On API 19 and above a second, earlier message drops full-screen mode while letting content stay
 * laid out under the status bar. A third message kind cross-fades the default image to the
 * advertisement image.
 */
package com.alrorio.tutorg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.alrorio.tutorg.R;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.BaseActivity;
import com.alrorio.tutorg.base.ImManager;

import java.lang.ref.WeakReference;

/**
 * 引导界面
 */
public class LaunchActivity extends BaseActivity {
    //默认背景位图
    private ImageView defaultImage;
    //广告位位图
    private ImageView adImage;
    //停止时回收广告位图
    private boolean recycleAdImage;
    /**
     * Recreated on every onResume; onStop removes its pending messages so a stopped launch screen
     * does not navigate away.
     */
    private LaunchHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.launch);
        // Clears the window's theme background so only the launch layout itself is drawn.
        getWindow().setBackgroundDrawable(null);
        // When this branch finishes, the image views are never looked up, so defaultImage and
        // adImage stay null for this instance.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //已存在的任务被带到前台时直接结束
            finish();
        } else {
            defaultImage = (ImageView) findViewById(R.id.launch_default);
            adImage = (ImageView) findViewById(R.id.launch_ad);
        }
    }

    /**
     * 淡入切换到广告图片
     */
    protected final void fadeToAd() {
        //disappear with anim
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // Both fades last 250 ms with an accelerating curve of factor 1.5, so opacity changes
        // slowly at first and fastest at the end; setFillAfter keeps each image at its final alpha
        // once its animation ends.
        alphaAnimation.setDuration(250);
        alphaAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
        alphaAnimation.setFillAfter(true);
        defaultImage.startAnimation(alphaAnimation);
        defaultImage.setVisibility(View.GONE);
        //show ad with anim
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(250);
        aa.setInterpolator(new AccelerateInterpolator(1.5f));
        aa.setFillAfter(true);
        adImage.startAnimation(aa);
        adImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Example on API 19 and above: resumed at t=0, the status bar returns at 2000 ms and
        // navigation happens at 3000 ms; a stop at 2500 ms removes message 0, and the next resume
        // starts a fresh 3000 ms wait with a new handler.
        handler = new LaunchHandler(new WeakReference<Activity>(this));
        if (Build.VERSION.SDK_INT >= 19) {//4.4 以上
            handler.sendEmptyMessageDelayed(1, 2000);
        }
        handler.sendEmptyMessageDelayed(0, 3000);
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        // The ad drawable is read before its bitmap is recycled, then detached from the view, and
        // its callback is cleared afterwards.
        if (recycleAdImage) {
            Drawable drawable = adImage.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
            adImage.setImageBitmap(null);
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
        super.onStop();
    }

    /**
     * 消息处理器
     */
    final static class LaunchHandler extends Handler {
        /**
         * Resolved once from the weak reference at construction and kept as a plain field; every
         * message works on this stored instance.
         */
        private Activity activity;

        public LaunchHandler(WeakReference<Activity> activityRef) {
            //如果漏掉结束消息,会因为强引用导致内存泄漏
            activity = activityRef.get();
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Navigation message: connect is called only on the logged-in branch, and the
                // launch screen finishes after either target screen has been started.
                case 0:
                    if (activity != null) {
                        if (AppState.getInstance().isLoggedIn()) {
                            ImManager.getInstance().connect();
                            MainActivity.start(new WeakReference<Activity>(activity));
                        } else {
                            LoginActivity.start(new WeakReference<Activity>(activity));
                        }
                        activity.finish();
                    }
                    break;
                // Posted only on API 19 and above: clearing FLAG_FULLSCREEN brings the status bar
                // back, while LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS let the content keep its
                // full-screen layout under it.
                case 1:
                    if (activity != null) {
                        // The cast holds because only onResume creates this handler, passing the
                        // LaunchActivity itself.
                        LaunchActivity rawLA = (LaunchActivity) activity;
                        WindowManager.LayoutParams attrs = rawLA.getWindow().getAttributes();
                        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        rawLA.getWindow().setAttributes(attrs);
                        rawLA.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                        rawLA.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    }
                    break;
                // Cross-fade message; fadeToAd relies on the image views looked up in onCreate.
                case 2:
                    if (activity != null) {
                        LaunchActivity rawLA = (LaunchActivity) activity;
                        rawLA.fadeToAd();
                    }
                    break;
            }
        }
    }
}
