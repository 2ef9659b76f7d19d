/*
 * Draws a three-bar score chart. It has a dashed full-mark line along the top margin, a dashed
 * pass line and a solid base line, plus one filled bar with an icon on its top for each of the
 * duration, strength and scope scores, with labels under the base line. The constructor reads
 * attributes once and turns them into paints. onMeasure then derives the geometry (bar bottom,
 * full bar height, gaps and both dash paths) from the measured size, and onDraw uses that
 * geometry. Duration is scored out of 40 and the other two out of 30, so each bar's height is its
 * score over its own maximum times the same full height.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.utils.DensityUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Description:刷牙评分view；线可设置颜色
 */

public class BrushScoreView extends View {
    /**
     * Full-scale scores: a duration score of 40, or a strength or scope score of 30, draws a bar
     * up to the full-mark line.
     */
    private static final int DURATION_MAX_SCORE = 40;
    private static final int STRENGTH_SCOPE_MAX_SCORE = 30;
    private static final String TAG = BrushScoreView.class.getSimpleName();

    public enum  BarType{
        BAR_TYPE_DURATION,
        BAR_TYPE_STRENGTH,
        BAR_TYPE_SCOPE
    }

    private int width;
    private int height;

    /**
     * Before the constructor reads attributes, margin, dashLineMargin, textSize and barWidth hold
     * starting numbers used as fallbacks. Afterwards they hold the pixel sizes from the
     * attributes, or the DensityUtils conversion of those starting numbers.
     */
    private float margin = 40; // 上下间距
    private float dashLineMargin = 48; // 左右间距
    private Paint baseLinePaint; // 基线画笔
    private Paint dashLinePaint; // 虚线画笔
    private Paint textPaint;
    private int textSize = 13; // 文字大小
    private Paint barPaint;
    private Path fullMarkPath; // 满分虚线
    private Path passPath; // 及格虚线
    private float barWidth = 22;
    /**
     * These four are set by initPath on each measure and read by onDraw, drawBar and getBarTop.
     */
    private float barBottom;
    private float barMaxHeight;
    private float barSpace;
    private float passPathY;

    /**
     * Stroke width of both line paints, and also the gap left between the bar bottoms and the base
     * line.
     */
    private float lineHeight = 1.5f;
    /**
     * The starting scores are full marks, so a fresh view shows every bar at full height until the
     * setters run.
     */
    private int timeScore = 40; // 时长评分
    private int strengthScore = 30; // 力度评分
    private int scopeScore = 30; // 范围评分

    private int baseLineColor = Color.WHITE;
    private int fullMarkDashColor = Color.LTGRAY;
    private int passDashColor = Color.RED;
    private int textColor = Color.WHITE;
    private int barColor = Color.GREEN;

    private int timeIcon = R.mipmap.home_brush_score_time_ic; // 时长icon
    private int strengthIcon = R.mipmap.home_brush_score_strength_ic; // 力度icon
    private int scopeIcon = R.mipmap.home_brush_score_range_ic; // 范围icon

    private String fullMarkText;
    private String passText;
    private String timeText;
    private String strengthText;
    private String scopeText;

    public BrushScoreView(Context context) {
        this(context, null);
    }

    public BrushScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have already run, so each field's current value is the fallback when
        // the layout sets no attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BrushScoreView);
        this.margin = typedArray.getDimension(R.styleable.BrushScoreView_score_margin,
                DensityUtils.dp2px(context, margin));
        dashLineMargin = typedArray.getDimension(R.styleable.BrushScoreView_score_line_margin,
                DensityUtils.dp2px(context, dashLineMargin));
        textSize = typedArray.getDimensionPixelSize(R.styleable.BrushScoreView_score_text_size,
                DensityUtils.sp2px(context, textSize));
        barWidth = typedArray.getDimension(R.styleable.BrushScoreView_score_bar_width,
                DensityUtils.dp2px(context, barWidth));
        baseLineColor = typedArray.getColor(R.styleable.BrushScoreView_score_base_line_color,
                baseLineColor);
        fullMarkDashColor = typedArray.getColor(R.styleable.BrushScoreView_score_full_mark_dash_color,
                fullMarkDashColor);
        passDashColor = typedArray.getColor(R.styleable.BrushScoreView_score_pass_dash_color,
                passDashColor);
        textColor = typedArray.getColor(R.styleable.BrushScoreView_score_text_color,
                textColor);
        barColor = typedArray.getColor(R.styleable.BrushScoreView_score_bar_color,
                barColor);
        timeIcon = typedArray.getResourceId(R.styleable.BrushScoreView_score_time_icon,
                timeIcon);
        strengthIcon = typedArray.getResourceId(R.styleable.BrushScoreView_score_strength_icon,
                strengthIcon);
        scopeIcon = typedArray.getResourceId(R.styleable.BrushScoreView_score_scope_icon,
                scopeIcon);
        // A label the layout omits (or a view made in code) takes its string resource.
        fullMarkText = typedArray.hasValue(R.styleable.BrushScoreView_score_full_mark) ? typedArray.getString(R.styleable.BrushScoreView_score_full_mark) : context.getString(R.string.brush_score_full_mark);
        passText = typedArray.hasValue(R.styleable.BrushScoreView_score_pass_text) ? typedArray.getString(R.styleable.BrushScoreView_score_pass_text) : context.getString(R.string.brush_score_pass);
        timeText = typedArray.hasValue(R.styleable.BrushScoreView_score_time_text) ? typedArray.getString(R.styleable.BrushScoreView_score_time_text) : context.getString(R.string.brush_score_time);
        strengthText = typedArray.hasValue(R.styleable.BrushScoreView_score_strength_text) ? typedArray.getString(R.styleable.BrushScoreView_score_strength_text) : context.getString(R.string.brush_score_strength);
        scopeText = typedArray.hasValue(R.styleable.BrushScoreView_score_scope_text) ? typedArray.getString(R.styleable.BrushScoreView_score_scope_text) : context.getString(R.string.brush_score_scope);
        // All reads happen before the recycle; the array must not be used after it.
        typedArray.recycle();
        // init comes last because each paint copies a color or text size from the fields set
        // above; changing one of those fields later does not reach the paint.
        init();
    }

    private void init() {
        initBasePaint();
        initDashPaint();
        initTextPaint();
        initBarPaint();
    }

    private void initBarPaint() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(barColor);
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }


    private void initDashPaint() {
        dashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashLinePaint.setStyle(Paint.Style.STROKE);
        dashLinePaint.setStrokeWidth(lineHeight);
        // Dash pattern of 8 px drawn, 5 px skipped, starting at phase 0.
        PathEffect pathEffect = new DashPathEffect(new float[]{8, 5}, 0);
        dashLinePaint.setPathEffect(pathEffect);
    }

    private void initBasePaint() {
        baseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        // Height is taken from an EXACTLY or AT_MOST spec (wrap_content fills the space offered);
        // an UNSPECIFIED spec keeps its previous value.
        measureHeight(heightMeasureSpec);
        // initPath must follow measureHeight because it uses the width and height just set. It is
        // recomputed on every measure, so a resize moves the lines and bars.
        initPath();
    }

    private void measureHeight(int measureSpec){
        int heightSizeMode = MeasureSpec.getMode(measureSpec);
        int heightSize = MeasureSpec.getSize(measureSpec);
        if (heightSizeMode != MeasureSpec.UNSPECIFIED){
            height = heightSize;
        }
    }

    private void initPath() {
        // barBottom sits lineHeight above the base line at height - margin. barMaxHeight is the
        // space between the top and bottom margins: with height 300 and margin 40, the base line
        // is at 260 and barMaxHeight is 220.
        barBottom = height - margin - lineHeight;
        barMaxHeight = height - margin * 2;
        // Splits the leftover width into four equal gaps, one before each bar and one after the
        // last. With width 360 and barWidth 60: (360 - 180) / 4 = 45, so the bars span 45–105,
        // 150–210 and 255–315.
        barSpace = (width - 3 * barWidth) / 4;
        fullMarkPath = new Path();
        // Both dash lines are inset dashLineMargin from each side, which leaves room at the left
        // for their labels.
        fullMarkPath.moveTo(dashLineMargin, margin);
        fullMarkPath.lineTo(width - dashLineMargin, margin);

        // Puts the pass line at 60% of full scale. With barMaxHeight 220 and margin 40, passPathY
        // is 88 + 40 = 128, which is 132 (0.6 × 220) above the base line at 260.
        passPathY = barMaxHeight * 0.4f + margin;
        passPath = new Path();
        passPath.moveTo(dashLineMargin, passPathY);
        passPath.lineTo(width - dashLineMargin, passPathY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制满分虚线
        dashLinePaint.setColor(fullMarkDashColor);
        canvas.drawPath(fullMarkPath, dashLinePaint);
        // 绘制及格虚线
        dashLinePaint.setColor(passDashColor);
        canvas.drawPath(passPath, dashLinePaint);
        // 绘制基线
        canvas.drawLine(0, height - margin, width, height - margin, baseLinePaint);
        // 绘制文字
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        Log.e(TAG,"top = " + fontMetricsInt.top);
        Log.e(TAG,"bottom = " + fontMetricsInt.bottom);
        Log.e(TAG,"ascent = " + fontMetricsInt.ascent);
        Log.e(TAG,"descent = " + fontMetricsInt.descent);

        // The alignment is reset on every draw because the bottom labels switch this shared paint
        // to CENTER.
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Centers the text box on the line: baseline = lineY - (bottom - top) / 2 - top, where top
        // is negative. With top -40, bottom 10 and the line at 40, the baseline is 40 - 25 + 40 =
        // 55, so the box spans 15 to 65 around 40.
        canvas.drawText(fullMarkText, dashLineMargin / 4,
                margin - (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.top, textPaint);
        canvas.drawText(passText, dashLineMargin / 4,
                passPathY - (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.top, textPaint);
        // 绘制 bar
        drawBar(canvas, timeScore, BarType.BAR_TYPE_DURATION);
        drawBar(canvas, strengthScore, BarType.BAR_TYPE_STRENGTH);
        drawBar(canvas, scopeScore, BarType.BAR_TYPE_SCOPE);

        // Same centering, around height - margin / 2, the middle of the strip below the base line.
        float textBottom = height - margin / 2 - (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.top;

        textPaint.setTextAlign(Paint.Align.CENTER);
        // Each x is a bar's center: barSpace + barWidth / 2 for the first bar, and each later bar
        // adds barSpace + barWidth. In the example above this gives 75, 180 and 285.
        canvas.drawText(timeText, barWidth / 2 + barSpace,
                textBottom, textPaint);
        canvas.drawText(strengthText, barWidth  * 3 / 2 + barSpace * 2,
                textBottom, textPaint);
        canvas.drawText(scopeText, 5 * barWidth  / 2 + barSpace * 3,
                textBottom, textPaint);
    }

    private void drawBar(Canvas canvas, int score, BarType barType) {
        // A score of zero or less draws neither a bar nor an icon.
        if(score <= 0) return;
        float barTop = getBarTop(score, barType);
        Bitmap icon = null;
        float left = 0;
        float right = 0;
        switch (barType) {
            case BAR_TYPE_DURATION:
                // The icon bitmap is decoded from its resource on every draw.
                icon = BitmapFactory.decodeResource(getResources(), timeIcon);
                // The nth bar's left edge is n gaps plus n - 1 bar widths, which matches the label
                // centers used in onDraw.
                left = barSpace * 1 + barWidth * 0;
                right = barSpace * 1 + barWidth * 1;
                break;
            case BAR_TYPE_STRENGTH:
                icon = BitmapFactory.decodeResource(getResources(), strengthIcon);
                left = barSpace * 2 + barWidth * 1;
                right = barSpace * 2 + barWidth * 2;
                break;
            case BAR_TYPE_SCOPE:
                icon = BitmapFactory.decodeResource(getResources(), scopeIcon);
                left = barSpace * 3 + barWidth * 2;
                right = barSpace * 3 + barWidth * 3;
                break;
        }
        canvas.drawRect(left,
                barTop, right,
                barBottom, barPaint);
        // The icon box is barWidth wide and barWidth tall, centered on the bar top, so half of it
        // overlaps the bar and half sits above it.
        RectF rectF = new RectF();
        rectF.top = barTop - barWidth / 2;
        rectF.left = left;
        rectF.bottom = barTop + barWidth / 2;
        rectF.right = right;
        // A null source rect draws the whole bitmap scaled into rectF.
        canvas.drawBitmap(icon, null, rectF, null);
    }

    private float getBarTop(int score, BarType barType) {
        float top;
        switch (barType) {
            case BAR_TYPE_DURATION:
                // A float times an int stays a float, so nothing is truncated: a score of 20 out
                // of 40 with barMaxHeight 220 gives a 110 px bar. A full score puts the top at
                // margin - lineHeight, just above the full-mark line. Scores are not clamped, so a
                // score above its maximum rises past that line.
                top = barBottom - barMaxHeight * score / DURATION_MAX_SCORE;
                break;
            case BAR_TYPE_STRENGTH:
                top = barBottom - barMaxHeight * score / STRENGTH_SCOPE_MAX_SCORE;
                break;
            case BAR_TYPE_SCOPE:
                top = barBottom - barMaxHeight * score / STRENGTH_SCOPE_MAX_SCORE;
                break;
            default:
                top = margin;
                break;
        }
        return top;
    }

    /**
     * These setters call invalidate, so a view already shown redraws with the new value.
     */
    public void setTimeScore(int timeScore) {
        this.timeScore = timeScore;
        invalidate();
    }

    public void setStrengthScore(int strengthScore) {
        this.strengthScore = strengthScore;
        invalidate();
    }

    public void setScopeScore(int scopeScore) {
        this.scopeScore = scopeScore;
        invalidate();
    }
}
