/*
 * Sets up app-wide services when the Application starts, and picks the work by the name of the
 * process it runs in. onCreate passes the application context to initialize. In the "io.rong.push"
 * process, initialize only calls RongIM.init. In the process named after the package, it sets up
 * the crash handler, ImageLoader, RongIM with its input providers and ImManager hooks, app state,
 * screen metrics, the database, location updates and Umeng analytics.
 */
package com.alrorio.tutorg;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.base.ImManager;
import com.alrorio.tutorg.base.LocationHelper;
import com.alrorio.tutorg.base.MyDatabase;
import com.alrorio.tutorg.util.AppInfoUtils;
import com.alrorio.tutorg.util.CrashHandler;
import com.alrorio.tutorg.util.FileUtils;
import com.alrorio.tutorg.util.ScreenInfo;
import com.alrorio.tutorg.widget.CustomInputProvider;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.model.Conversation;

import java.io.File;

public class TuTorgApplication extends Application {
	
    @Override
    public void onCreate() {
        super.onCreate();

        initialize(getApplicationContext());
    }

    /**
     * Synchronized on this Application instance. Android creates one Application per process, so
     * the two process-name checks below decide which block runs.
     */
    private synchronized void initialize(Context context) {

        String packageName = context.getPackageName();

        if ("io.rong.push".equals(AppInfoUtils.getProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }

        if (packageName.equals(AppInfoUtils.getProcessName(context))) {
            CrashHandler.getInstance().init(context);

            //图片加载缓存设定
            final String imageDir = FileUtils.getImageDir(context);
            // NORM_PRIORITY - 2 gives loader threads priority 3. LIFO loads the most recently
            // requested image first. The disk cache has no size limit and lives in
            // FileUtils.getImageDir.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .memoryCache(new WeakMemoryCache())
                    .diskCache(new UnlimitedDiskCache(new File(imageDir)))
                    .denyCacheImageMultipleSizesInMemory()
                    .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                    .build();
            ImageLoader.getInstance().init(config);

            // ImManager is fetched here so the same instance can be registered below as location
            // provider and conversation behavior listener.
            ImManager imManager = ImManager.getInstance();
            RongIM.init(context);

            // These three providers replace the extension panel of private conversations, in this
            // order. They need RongContext, so they are built after RongIM.init.
            InputProvider.ExtendProvider[] providers = {
                    new CustomInputProvider(RongContext.getInstance()),
                    new CameraInputProvider(RongContext.getInstance()),
                    new LocationInputProvider(RongContext.getInstance())
            };
            RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, providers);
            RongIM.setLocationProvider(imManager);
            RongIM.setConversationBehaviorListener(imManager);

            // The context is set before init. LocationHelper likewise gets its context before
            // startLocation.
            AppState.getInstance().setContext(context);
            AppState.getInstance().init();
            // The adapters read ScreenInfo.baseDp for avatar corner radii, so the metrics are
            // refreshed at startup.
            ScreenInfo.getInstance().refreshMetrics();
            MyDatabase.init(context);

            LocationHelper lh = LocationHelper.getInstance();
            lh.setContext(context);
            lh.startLocation();


            // 友盟相关设置
            MobclickAgent.setDebugMode(false);
            /**
             * 设置两次统计时间小于此间隔时所统计的页面
             */
            MobclickAgent.setSessionContinueMillis(30000L);

            MobclickAgent.updateOnlineConfig(context);
            MobclickAgent.openActivityDurationTrack(true);

        }
    }

}
