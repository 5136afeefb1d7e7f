/*
 * Loads an image for an ImageView off the main thread and shows it on the main thread, using the
 * default drawable until a load succeeds and whenever one fails. setResource records the requested
 * address and posts a ViewUpdater to the main-looper handler. update shows the default drawable
 * and submits a LoadTask to the shared pool, unless the address equals the one marked loaded. The
 * task reads the bytes and decodes them with downsampling. It then posts a DefaultDrawableSetter,
 * or a RoundedDrawableApplier or DrawableApplier chosen by the circle flag, back through the same
 * handler, with resource and loaded as the state these steps share.
 */
package com.renrelor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alrorio.tutorg.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片：后台线程读取并解码，主线程显示（原图或圆形），失败时显示默认图
 */
public class AsyncImageView extends ImageView {
    /**
     * Static, so every instance shares this pool: at most three loads run at once and further
     * tasks wait in its queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    Drawable defaultDrawable;
    boolean circle;
    /**
     * resource is the address last requested; loaded is copied from it by markLoaded and cleared
     * in update, and update compares the two to skip a reload.
     */
    Resource resource;
    Resource loaded;
    /**
     * In pixels; 0 turns downsampling off in decode.
     */
    int minShortSideSize;
    /**
     * Bound to the main looper, so runnables posted from pool threads or any caller run on the UI
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.asyncImageViewStyleable);
        // Attributes absent from the XML fall back to 0, so the default is no downsampling and no
        // circle; only shape value 1 selects the circle.
        minShortSideSize = a.getDimensionPixelSize(R.styleable.AsyncImageView_RCMinShortSideSize, 0);
        circle = a.getInt(R.styleable.AsyncImageView_RCShape, 0) == 1;
        defaultDrawable = a.getDrawable(R.styleable.AsyncImageView_RCDefDrawable);
        a.recycle();
        // The default drawable shows from construction, before any address is set.
        setImageDrawable(defaultDrawable);
    }

    /** 图片地址：http(s)://、file:// 或本地路径、drawable://资源id */
    public void setResource(String uri) {
        // A null address clears the request; update then shows the default drawable and forgets
        // what was loaded.
        resource = uri == null ? null : new Resource(uri);
        handler.post(new ViewUpdater(this));
    }

    final void update() {
        if (resource == null) {
            loaded = null;
            setImageDrawable(defaultDrawable);
        } else if (!resource.matches(loaded)) {
            setImageDrawable(defaultDrawable);
            EXECUTOR.execute(new LoadTask(this, resource));
        }
    }

    // 图片已显示
    static void markLoaded(AsyncImageView view) {
        view.loaded = view.resource;
    }

    static final class Resource {
        final String uri;

        Resource(String uri) {
            this.uri = uri;
        }

        boolean matches(Resource other) {
            // A null other gives false; uri itself is never null, because setResource only builds
            // a Resource from a non-null string.
            return other != null && uri.equals(other.uri);
        }
    }

    static final class LoadTask implements Runnable {
        final AsyncImageView view;
        final Resource resource;
        private final Resources res;
        private final int minSize;

        /**
         * Resources and the minimum size are copied when the task is built, on the thread that
         * runs update.
         */
        LoadTask(AsyncImageView view, Resource resource) {
            this.view = view;
            this.resource = resource;
            this.res = view.getResources();
            this.minSize = view.minShortSideSize;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                // Any exception from reading or decoding, such as a non-numeric resource id or a
                // missing file, leaves bitmap null and falls through to the default drawable.
                bitmap = decode(read());
            } catch (Exception e) {
                // 读取失败，显示默认图
            }
            if (bitmap == null) {
                view.handler.post(new DefaultDrawableSetter(this, view));
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
            view.handler.post(view.circle ? new RoundedDrawableApplier(this, view, drawable)
                    : new DrawableApplier(this, view, drawable));
        }

        private byte[] read() throws IOException {
            String uri = resource.uri;
            InputStream in;
            if (uri.startsWith("drawable://")) {
                in = res.openRawResource(Integer.parseInt(uri.substring(11)));
            } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                in = new URL(uri).openStream();
            } else {
                in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole stream is copied into memory in 8 KB chunks, so decode can pass over
                // the same bytes twice.
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                // The stream is closed even when reading throws.
                in.close();
            }
        }

        // 按最短边不小于 minSize 缩小采样
        private Bitmap decode(byte[] data) {
            // The first pass reads only width and height. The sample doubles while one more
            // halving still keeps the short side at or above minSize. Example: short side 1000 and
            // minSize 200 give 500 (sample 2), then 250 (sample 4), then 125, which stops, so the
            // image decodes at sample 4 with short side 250.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int shortSide = Math.min(opts.outWidth, opts.outHeight);
            int sample = 1;
            while (minSize > 0 && shortSide / (sample * 2) >= minSize) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            // This can still return null for bytes that are not an image, and run turns that into
            // the default drawable.
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        }
    }
}
