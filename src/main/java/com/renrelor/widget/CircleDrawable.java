/*
 * Draws a bitmap clipped to a circle through a BitmapShader, as a Drawable with shareable constant
 * state. Paint, bitmap, tile modes, gravity and density live in a CircleDrawableState; newDrawable
 * builds fresh drawables from it, and mutate copies it once so later paint changes no longer reach
 * other drawables sharing it. The intrinsic size is the bitmap size scaled to the target density,
 * and draw places the circle on that size.
 */
package com.renrelor.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

public final class CircleDrawable extends Drawable {
    private final Rect bounds;
    private Bitmap bitmap;
    private CircleDrawableState state;
    private boolean mutated;
    /**
     * Screen density in dpi, used to scale the bitmap's intrinsic size.
     */
    private int targetDensity;
    private int intrinsicWidth;
    /**
     * -1 when there is no bitmap, which Drawable treats as having no intrinsic size.
     */
    private int intrinsicHeight;
    /**
     * Set by onBoundsChange and cleared in draw once bounds has been copied from getBounds.
     */
    private boolean dirty;

    private CircleDrawable(CircleDrawableState state, Resources res) {
        this.bounds = new Rect();
        this.state = state;
        // The density comes from the given Resources, else from the shared state, else
        // DENSITY_DEFAULT (160).
        if (res != null) {
            this.targetDensity = res.getDisplayMetrics().densityDpi;
        } else if (state != null) {
            this.targetDensity = state.density;
        } else {
            this.targetDensity = DisplayMetrics.DENSITY_DEFAULT;
        }
        this.bitmap = state.bitmap;
        if (bitmap != null) {
            // getScaledWidth scales by target density over bitmap density: a 100-pixel bitmap of
            // density 160 shown at 320 dpi gives 200.
            intrinsicWidth = bitmap.getScaledWidth(this.targetDensity);
            intrinsicHeight = bitmap.getScaledHeight(this.targetDensity);
        } else {
            intrinsicHeight = -1;
            intrinsicWidth = -1;
        }
    }

    /**
     * The byte argument only selects this overload. CircleDrawableState.newDrawable calls it to
     * share its state.
     */
    CircleDrawable(CircleDrawableState circleDrawableState, Resources resources, byte b) {
        this(circleDrawableState, resources);
    }

    public CircleDrawable(Resources resources, Bitmap bitmap) {
        this(new CircleDrawableState(bitmap), resources);
        // Storing the density lets newDrawable() without Resources reproduce the same scaling.
        this.state.density = targetDensity;
    }

    @Deprecated
    public CircleDrawable() {
        this.bounds = new Rect();
        this.state = new CircleDrawableState((Bitmap) null);
    }

    @Override
    public final void setFilterBitmap(boolean filter) {
        state.paint.setFilterBitmap(filter);
    }

    @Override
    public final void setDither(boolean dither) {
        state.paint.setDither(dither);
    }

    @Override
    public final int getChangingConfigurations() {
        return super.getChangingConfigurations() | this.state.changingConfigs;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.dirty = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.bitmap == null) {
            return;
        }
        // The radius is half the shorter intrinsic side. For 200 by 120 the radius is 60, and the
        // centre drawn below is (100, 60).
        int min = this.intrinsicWidth > this.intrinsicHeight ? this.intrinsicHeight / 2 : this.intrinsicWidth / 2;
        canvas.save();
        CircleDrawableState state = this.state;
        Shader.TileMode tileModeX = state.tileModeX;
        // Unset tile modes fall back to CLAMP, which repeats edge pixels outside the bitmap.
        if (tileModeX == null) {
            tileModeX = Shader.TileMode.CLAMP;
        }
        Shader.TileMode tileModeY = state.tileModeY;
        if (tileModeY == null) {
            tileModeY = Shader.TileMode.CLAMP;
        }
        // The shader is rebuilt on every draw, so a new bitmap or tile mode shows on the next
        // draw.
        Shader bitmapShader = new BitmapShader(this.bitmap, tileModeX, tileModeY);
        state.paint.setShader(bitmapShader);
        state.paint.setAntiAlias(true);
        copyBounds(this.bounds);
        state.paint.getShader();
        if (this.dirty) {
            this.bounds.set(getBounds());
            this.dirty = false;
        }
        // The centre comes from the intrinsic size rather than from the bounds.
        canvas.drawCircle((float) (this.intrinsicWidth / 2), (float) (this.intrinsicHeight / 2), (float) min, this.state.paint);
        canvas.restore();
    }

    @Override
    public final void setAlpha(int alpha) {
        this.state.paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter paintColor) {
        this.state.paint.setColorFilter(paintColor);
    }

    @Override
    public final Drawable mutate() {
        // The copy happens at most once, and only when Drawable.mutate returns this. After it,
        // setAlpha, setColorFilter, setDither and setFilterBitmap affect only this drawable.
        if (!(this.mutated || super.mutate() != this)) {
            this.state = new CircleDrawableState(this.state);
            this.mutated = true;
        }
        return this;
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public final int getOpacity() {
        // OPAQUE only with FILL gravity, a bitmap without alpha and full paint alpha; every other
        // case gives TRANSLUCENT.
        return (this.state.gravity == Gravity.FILL) ? ((this.bitmap == null || this.bitmap.hasAlpha() || this.state.paint.getAlpha() < 255) ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE) : PixelFormat.TRANSLUCENT;
    }

    @Override
    public final Drawable.ConstantState getConstantState() {
        // The changing configurations are saved into the state before it is handed out, so
        // drawables built from it report them too.
        this.state.changingConfigs = super.getChangingConfigurations();
        return this.state;
    }

    final static class CircleDrawableState extends Drawable.ConstantState {
        int changingConfigs;
        Paint paint;
        Bitmap bitmap;
        Shader.TileMode tileModeX;
        Shader.TileMode tileModeY;
        int gravity = Gravity.FILL;
        int density = DisplayMetrics.DENSITY_DEFAULT;

        CircleDrawableState(Bitmap bitmap) {
            // Bitmap filtering and dithering are on from the start, and antialiasing smooths the
            // circle's edge.
            this.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            this.bitmap = bitmap;
            this.paint.setAntiAlias(true);
        }

        CircleDrawableState(CircleDrawableState state) {
            this(state.bitmap);
            this.changingConfigs = state.changingConfigs;
            this.gravity = state.gravity;
            this.tileModeX = state.tileModeX;
            this.tileModeY = state.tileModeY;
            this.density = state.density;
            // The paint is copied rather than shared, so changes to this state's paint leave the
            // source state untouched.
            this.paint = new Paint(state.paint);
            this.paint.setAntiAlias(true);
        }

        @Override
        public final Drawable newDrawable() {
            // With null Resources, the new drawable takes the density stored in this state.
            return new CircleDrawable(this, null, (byte) 0);
        }

        @Override
        public final Drawable newDrawable(Resources resources) {
            return new CircleDrawable(this, resources, (byte) 0);
        }

        @Override
        public final int getChangingConfigurations() {
            return this.changingConfigs;
        }
    }

}
