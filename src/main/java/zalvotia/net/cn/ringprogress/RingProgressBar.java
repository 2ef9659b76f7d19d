/*
 * Draws a square circular progress view: a white disc with a thin outline and an optional centred
 * bitmap, surrounded by a ring split into progressMax equal arc segments with gaps between them.
 * Attributes are read once in the constructor, and onSizeChanged works out the centre, radius and
 * arc bounds that every draw uses. Each draw paints all segments in the default colour, then
 * paints the first progress segments over them. The progress colour depends on whether progress
 * reaches 60% of the maximum. restart() sets a flag that repaints the background over the
 * progress, and setProgress clears that flag.
 */
package zalvotia.net.cn.ringprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RingProgressBar extends View {

    private float ringWidth = 20; // 环的宽度
    private float spaceDegree = 1f; // 间隙大小
    private int progressMax = 100; // 最大进度
    private int defaultColor = Color.GRAY; // 默认颜色
    private int normalColor = Color.GREEN;
    private int errorColor = Color.RED; // 小于正常颜色
    private int circleColor = Color.GRAY;
    private int progress = 0; // 当前进度
    private Bitmap bitmap; // 图片
    private int centerX; // 圆心
    private int centerY; // 圆心
    private int radius; // 半径
    private float progressDegree; // 每份进度所占的比例。
    private Paint progressPaint; // 画环的画笔。
    private Paint circlePaint; // 圆的画笔
    private RectF rectF; // 绘制圆环的绘制区域。
    /**
     * When true, onDraw paints the default-coloured background over the progress, so the ring
     * looks empty while the progress value is kept.
     */
    private boolean isRestart;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
        initPaint();
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // When the view is built from code, attrs is null, so every read below falls back to the
        // current field value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        // The fallback goes through dp2px, so a ringWidth that comes from the default is 20dp,
        // turned into pixels for this display.
        ringWidth = typedArray.getDimension(R.styleable.RingProgressBar_ring_width, dp2px(ringWidth));
        spaceDegree = typedArray.getFloat(R.styleable.RingProgressBar_ring_space_degree, spaceDegree);
        progressMax = typedArray.getInt(R.styleable.RingProgressBar_ring_progress_max, progressMax);
        defaultColor = typedArray.getColor(R.styleable.RingProgressBar_ring_default_color, defaultColor);
        normalColor = typedArray.getColor(R.styleable.RingProgressBar_ring_normal_color, normalColor);
        errorColor = typedArray.getColor(R.styleable.RingProgressBar_ring_error_color, errorColor);
        circleColor = typedArray.getColor(R.styleable.RingProgressBar_ring_circle_color, circleColor);
        // Arc length per segment after removing all gaps, e.g. max 100, space 1 gives (360 -
        // 1*100)/100 = 2.6 degrees; spaceDegree*progressMax must stay under 360 for positive
        // arcs; progressMax 0 divides by zero.
        progressDegree = ((360f) - (spaceDegree) * progressMax) / progressMax;
        progress = typedArray.getColor(R.styleable.RingProgressBar_ring_progress, progress);
        // A resource id of -1 means the attribute was not set. A set attribute must point to a
        // bitmap drawable, because the result is cast to BitmapDrawable.
        if (typedArray.getResourceId(R.styleable.RingProgressBar_ring_center_icon, -1) != -1)
            bitmap = ((BitmapDrawable) getResources().getDrawable(typedArray.getResourceId(R.styleable.RingProgressBar_ring_center_icon, -1))).getBitmap();
        // The TypedArray must be recycled after the last read; no value can be read from it after
        // this call.
        typedArray.recycle();
    }

    private void initPaint() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions take the smaller of the two offered sizes, which makes the view square.
        int length = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(length, length);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = (int) (w / 2f);
        centerY = (int) (h / 2f);
        radius = Math.min(centerX, centerY);

        // Android centres the stroke on the arc path. Insetting the bounds by the full ringWidth
        // therefore leaves a gap of ringWidth/2 between the ring's outer edge and the view edge.
        rectF = new RectF(
                centerX - radius + ringWidth,
                centerX - radius + ringWidth,
                centerX + radius - ringWidth,
                centerX + radius - ringWidth
        );

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The order sets the layering: the disc goes first, then every grey segment, then the
        // coloured progress segments drawn on top of them.
        drawCircle(canvas);

        drawBg(canvas);

        drawProgress(canvas);

        if (isRestart)
            drawBg(canvas);
    }

    private void drawCircle(Canvas canvas) {
        // The radius is reduced by this paint's current stroke width. On the first draw that width
        // is the Paint default; later it is the 1dp set further down.
        float radius = this.radius - circlePaint.getStrokeWidth();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerX, radius, circlePaint);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(dp2px(1));
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerX, radius, circlePaint);
        if (bitmap != null) {
            // 如果需要指定图像大小 那么请在图像中进行压缩,或者获取图片的时候通过option进行压缩。
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Integer halving shifts the bitmap's top-left corner so its centre lands on the view
            // centre. The bitmap is drawn at its own pixel size.
            canvas.drawBitmap(bitmap, centerX - w / 2, centerX - h / 2, new Paint(Paint.ANTI_ALIAS_FLAG));
        }
    }

    public void restart() {
        isRestart = true;
        // invalidate must be called on the UI thread, unlike setProgress, which posts its redraw.
        invalidate();
    }

    private void drawBg(Canvas canvas) {
        progressPaint.setColor(defaultColor);
        // Segment i starts at 270 - progressDegree/2 + i*(spaceDegree + progressDegree), so
        // segment 0 is centred at the top. For example, with 2.6° segments and 1° gaps, segment 0
        // spans 268.7° to 271.3° and segment 1 starts at 272.3°.
        for (int index = 0; index < progressMax; index++)
            canvas.drawArc(
                    rectF,
                    270f - (progressDegree / 2) + spaceDegree * index + index * progressDegree,
                    progressDegree,
                    false,
                    progressPaint
            );
    }

    private void drawProgress(Canvas canvas) {
        // For example, with max 100, a progress of 59 is drawn in errorColor and a progress of 60
        // in normalColor.
        if (progress < progressMax * 0.6) progressPaint.setColor(errorColor);
        else progressPaint.setColor(normalColor);

        // Reuses the background's angle formula, so each coloured arc covers exactly the grey
        // segment with the same index. A progress above progressMax keeps drawing past the full
        // circle.
        for (int index = 0; index < progress; index++)
            canvas.drawArc(
                    rectF,
                    270f - (progressDegree / 2) + spaceDegree * index + index * progressDegree,
                    progressDegree,
                    false,
                    progressPaint
            );

    }

    public void setProgress(int progress) {
        isRestart = false;
        this.progress = progress;
        // postInvalidate lets this be called from any thread; the redraw runs later on the UI
        // thread.
        postInvalidate();
    }

    public float dp2px(float dpVal) {
        // Converts dp to pixels with the display density. For example, at density 2.0, 20dp
        // becomes 40px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal,
                getResources().getDisplayMetrics());
    }
}
