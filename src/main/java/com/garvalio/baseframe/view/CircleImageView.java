/*
 * Shows its image cropped to a circle, with an optional ring around it. Every way of setting an
 * image turns the image into a bitmap. setup runs again on each new image and size change: it
 * computes the circle and ring from the view size and builds a BitmapShader whose matrix scales
 * and centres the bitmap to cover the circle. onDraw then paints only the shaded circle and the
 * stroked ring, never the ImageView's own drawable. Border width, colour and overlay are read
 * once, at construction.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * 圆形图片
 * Draws its image centre-cropped into a circle, with an optional border. XML attributes
 * border_width, border_color and border_overlay (res/values/attrs_lib.xml).
 * The attribute ids are looked up by name in the app's package: the library's checked-in R cannot
 * hold the attr ids that aapt gives the app, and the library must not import the app's R.
 */
public class CircleImageView extends ImageView {
    /**
     * The order matters: readAttributes reads ids[0], ids[1] and ids[2] as width, colour and
     * overlay.
     */
    private static final String[] ATTR_NAMES = {"border_width", "border_color", "border_overlay"};
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * Area the image fills: the whole view, or the view minus the border unless the border
     * overlays it.
     */
    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mBorderColor = DEFAULT_BORDER_COLOR;
    private int mBorderWidth;
    private boolean mBorderOverlay;

    /**
     * Bitmap behind the shader; while it is null nothing is drawn.
     */
    private Bitmap mBitmap;
    private float mDrawableRadius;
    private float mBorderRadius;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return;
        }
        // obtainStyledAttributes needs the ids in ascending order; remember each name's slot.
        int[] ids = new int[ATTR_NAMES.length];
        for (int i = 0; i < ATTR_NAMES.length; i++) {
            // getIdentifier gives 0 when the app defines no attribute by that name; such slots are
            // skipped below.
            ids[i] = context.getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
        }
        int[] sorted = ids.clone();
        // Example: ids {30, 10, 20} sort to {10, 20, 30}, so width is read from slot 2, colour
        // from slot 0 and overlay from slot 1.
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted, defStyle, 0);
        try {
            int widthIndex = indexOf(sorted, ids[0]);
            int colorIndex = indexOf(sorted, ids[1]);
            int overlayIndex = indexOf(sorted, ids[2]);
            // A missing id of 0 sorts first and may share a slot with another missing one, so a
            // value is read only when its id is nonzero.
            if (ids[0] != 0) {
                mBorderWidth = a.getDimensionPixelSize(widthIndex, 0);
            }
            if (ids[1] != 0) {
                mBorderColor = a.getColor(colorIndex, DEFAULT_BORDER_COLOR);
            }
            if (ids[2] != 0) {
                mBorderOverlay = a.getBoolean(overlayIndex, false);
            }
        } finally {
            // The TypedArray is recycled even if a read throws.
            a.recycle();
        }
    }

    /**
     * Linear search over the three entries; returns -1 when the value is absent.
     */
    private static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private void init() {
        super.setScaleType(ScaleType.CENTER_CROP);
        mBitmapPaint.setFilterBitmap(true);
        // The border is a stroke centred on mBorderRadius, so half its width lies on each side of
        // that circle.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        setup();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a bitmap nothing is drawn, not even the border.
        if (mBitmap == null) {
            return;
        }
        // The paint's shader fills the circle with the bitmap placed by setup's matrix.
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), mDrawableRadius, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(mBorderRect.centerX(), mBorderRect.centerY(), mBorderRadius, mBorderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view first has a size here, so this is the first point where setup can place the
        // circle.
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = toBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The drawable exists only after the super call, so it is read back with getDrawable.
        mBitmap = toBitmap(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = toBitmap(getDrawable());
        setup();
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used, so no new bitmap is made.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            // Colours have no size: a 2x2 bitmap is enough to fill the circle.
            int width = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
            int height = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
            // Drawables with no intrinsic size report -1 and cannot be drawn into a bitmap, which
            // leaves the view blank.
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 计算圆与边框的位置，并把图片居中裁剪到圆内
     */
    private void setup() {
        // Before layout, and while the ImageView constructor is still setting an image, the view
        // has no size; returning here keeps setup away from the paints and rects, which are not
        // yet assigned during that constructor call.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWidth);

        mBorderRect.set(0, 0, getWidth(), getHeight());
        // Worked example for 100x100 with a border of 4: the ring's radius is (100-4)/2 = 48, so
        // the 4 px stroke spans 46 to 50 and touches the view edge.
        mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2, (mBorderRect.width() - mBorderWidth) / 2);
        mDrawableRect.set(mBorderRect);
        if (!mBorderOverlay) {
            // The image stays inside the border instead of under it.
            mDrawableRect.inset(mBorderWidth, mBorderWidth);
        }
        // Continuing the example, the image area is 92x92 with radius 46, meeting the inner edge
        // of the ring; with overlay the image keeps radius 50 and lies under the ring.
        mDrawableRadius = Math.min(mDrawableRect.height() / 2, mDrawableRect.width() / 2);

        if (mBitmap == null) {
            // The invalidate makes a cleared image vanish, since onDraw draws nothing without a
            // bitmap.
            invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios by cross-multiplying: a wider bitmap is scaled to the rect height
        // and shifted left to centre it, while a taller one is scaled to the width and shifted up.
        if (bitmapWidth * mDrawableRect.height() > mDrawableRect.width() * bitmapHeight) {
            scale = mDrawableRect.height() / bitmapHeight;
            // Example: a 200x100 bitmap in a 92x92 rect gets scale 0.92 and becomes 184x92, and dx
            // = (92-184)/2 = -46 trims 46 px from each side.
            dx = (mDrawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = mDrawableRect.width() / bitmapWidth;
            dy = (mDrawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        mShaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels and then moved to the rect's corner, so the
        // image lines up with the inset circle.
        mShaderMatrix.postTranslate((int) (dx + 0.5f) + mDrawableRect.left, (int) (dy + 0.5f) + mDrawableRect.top);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        invalidate();
    }
}
