/*
 * A Glide bitmap transformation that redraws the input into a same-sized ARGB_8888 bitmap clipped
 * to a rounded rectangle, with one radius for the top corners and one for the bottom. The
 * constructor converts the radii from dp to px. The radii are also part of getId, which separates
 * cached results made with different radii.
 */
package zalvotia.net.cn.aibrush.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换（放在 CenterCrop 之后使用），圆角半径单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    //上方两个角的半径 px
    private float mTopRadius;
    //下方两个角的半径 px
    private float mBottomRadius;

    /**
     * @param radius 四个角的圆角半径 dp
     */
    public GlideRoundTransform(Context context, int radius) {
        this(context, radius, radius);
    }

    /**
     * @param topRadius    上方两个角的圆角半径 dp
     * @param bottomRadius 下方两个角的圆角半径 dp
     */
    public GlideRoundTransform(Context context, int topRadius, int bottomRadius) {
        super(context);
        // Uses the system display density, not the context's: 8 dp at density 3.0 becomes 24 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        mTopRadius = topRadius * density;
        mBottomRadius = bottomRadius * density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result is sized from the input bitmap; a pooled bitmap of that size is reused when
        // available, otherwise a new one is created.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels wherever the path is filled; since the path covers
        // exactly the bitmap, CLAMP only matters at the edges.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // The array holds x and y radius pairs clockwise from top-left (top-left, top-right,
        // bottom-right, bottom-left), so the first four values round the top corners and the last
        // four the bottom ones.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{
                mTopRadius, mTopRadius, mTopRadius, mTopRadius,
                mBottomRadius, mBottomRadius, mBottomRadius, mBottomRadius}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public String getId() {
        // With 8 dp at density 3.0 this is the class name followed by 24.0_24.0.
        return getClass().getName() + mTopRadius + "_" + mBottomRadius;
    }
}
