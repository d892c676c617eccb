/*
 * Draws a mood statistics chart: a bordered plot area with dashed horizontal guide rows, value
 * labels or mood icons on the left, weekday or day labels along the bottom, and a line through the
 * daily mood values. onMeasure stores the size, rebuilds the row values from the mood_value
 * resource and recreates the paints. onDraw then draws the border, the guides and labels, and the
 * data line, in that order, because drawing the guides computes the row and column spacing that
 * the line reuses. Callers pass data through setDateList and pick week or month mode with
 * setDateType; week mode draws a gray line with an icon at each point, month mode fills a gradient
 * area under the line. A value of zero lands on the bottom edge and counts as a day without data.
 */
package com.landerex.moodiary.widght;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.landerex.moodiary.Constant;
import com.landerex.moodiary.R;
import com.landerex.moodiary.db.bean.MoodOptionBean;
import com.landerex.moodiary.util.LanguageUtils;
import com.landerex.moodiary.util.SystemUtil;
import com.landerex.moodiary.util.TimeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 统计折线图控件
 */
public class ViewStatisticLineView extends View {
    /**
     * Kept so that setDateType and the language check for month labels can reach resources and
     * locale.
     */
    private Context context;
    //左侧图标
    private int defaultIconSize = (int) getResources().getDimension(R.dimen.y30);

    private Paint mBorderLinePaint;
    private Paint mBorderDotLinePaint;
    private Paint mVerticalTextPaint;
    private Paint mHorizontalTextPaint;
    private Paint mLinePaint;
    private Paint mShadowPaint;
    /**
     * Text size in pixels; the week-mode labels also use it, or half of it, as a vertical offset.
     */
    private int defaultVerticalTextSize = (int) getResources().getDimension(R.dimen.y18);
    private int defaultHorizontalTextSize = (int) getResources().getDimension(R.dimen.y18);
    private int defaultMarginLeft = (int) getResources().getDimension(R.dimen.x30);
    private int defaultMarginRight = 0;
    /**
     * Space below the plot for the bottom labels; the plot's baseline is at viewHeight minus this
     * value.
     */
    private int defaultMarginBottom = (int) getResources().getDimension(R.dimen.y50);
    /**
     * Start and end colors of the vertical gradient that fills the area under the month line.
     */
    private int[] shadowColor = {getResources().getColor(R.color.trans_line_shadow1)
            , getResources().getColor(R.color.trans_line_shadow2)};
    /**
     * Row values from top to bottom; index times averageHeight gives each row's y.
     */
    private List<Integer> verticalValue = new ArrayList<>();
    /**
     * Bottom axis labels, one per data column; their count sets averageWidth.
     */
    private String[] horizontalValue;
    private List<MoodOptionBean> moodList;
    /**
     * Compared against the week and month constants; every value other than week is drawn as a
     * month.
     */
    private int dateType = 1;
    /**
     * Pixel distance between rows; it is set in drawAssistLine and read by getPoints, so it must
     * be computed before drawLine.
     */
    private float averageHeight;
    private float averageWidth;
    private int viewHeight;
    private int viewWidth;
    /**
     * Mood value per column; getPoints turns each value into a point and drawBitmap uses it to
     * pick an icon.
     */
    private List<Integer> pointValueList;
    /**
     * Most recent point holding data; the line holds its height across empty days.
     */
    private Point lastPoint;
    private Point firstPoint;
    /**
     * The canvas of the current onDraw call, stored so the drawing helpers can use it without a
     * parameter; it is valid only during that call.
     */
    private Canvas canvas;

    public ViewStatisticLineView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewStatisticLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size sets the plot bounds for every later drawing step.
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        // Only the length of this array is used, giving one row per mood.
        int[] moodArray = getResources().getIntArray(R.array.mood_value);
        // Clearing first keeps repeated measure passes from appending duplicate rows.
        verticalValue.clear();
        for (int index = 0; index < moodArray.length; index++) {
            // For five moods this adds 5, 4, 3, 2, 1.
            verticalValue.add(moodArray.length - index);
        }
        // Puts one extra row above the highest mood, and the next line appends 0 at the end, so
        // five moods give [6, 5, 4, 3, 2, 1, 0].
        verticalValue.add(0, moodArray.length + 1);
        verticalValue.add(0);

        // The axis defaults to the current week or month until a caller sets one; the paints are
        // made on every measure because the gradient needs the measured height.
        if (horizontalValue == null) {
            setDateType(dateType);
        }
        initPaint();
    }

    private void initPaint() {
        mBorderLinePaint = new Paint();
        mBorderDotLinePaint = new Paint();
        mVerticalTextPaint = new Paint();
        mHorizontalTextPaint = new Paint();
        mLinePaint = new Paint();
        mShadowPaint = new Paint();

        initPaintDefault(mBorderLinePaint);
        initPaintDefault(mBorderDotLinePaint);
        initPaintLine();
        initPaintShadow();
        initPaintVerticalText();
        initPaintHorizontalText();

        // Dashed guides: 8 pixels drawn, then 8 skipped.
        PathEffect effects = new DashPathEffect(new float[]{8, 8}, 0);
        mBorderDotLinePaint.setPathEffect(effects);
    }

    /**
     * Shared setup for the border and guide paints, which differ only in the dash effect added
     * afterwards.
     */
    private void initPaintDefault(Paint mPaint) {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The helpers below draw onto this stored canvas.
        this.canvas = canvas;

        //画边框
        drawBorder();
        // Must run before drawLine, because it computes averageHeight and averageWidth for
        // getPoints.
        drawAssistLine();
        drawLine();
    }

    private void drawAssistLine() {
        // A fixed locale keeps the decimal point that Float.parseFloat reads.
        DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
        // Plot height divided by the gaps between rows, cut to four decimals. A plot height of 600
        // with seven rows gives 100, so row 0 is at y 0 and row 6 is on the baseline at 600.
        averageHeight = Float.parseFloat(df.format((viewHeight - defaultMarginBottom) / (float) (verticalValue.size() - 1)));
        for (int index = 0; index < verticalValue.size(); index++) {
            if (dateType == Constant.Defination.STATISTIC_WEEK) {
                // Week mode labels every second row; with seven rows these are 6, 4, 2 and 0, each
                // with a dashed guide.
                if (index % 2 == 0) {
                    if (index == 0) {
                        // The top label is moved down by a full text height so that it is not cut
                        // off at y 0; the other labels use half a text height.
                        canvas.drawText("" + String.valueOf(verticalValue.get(index)), defaultMarginLeft / 2, (averageHeight * index + defaultVerticalTextSize), mVerticalTextPaint);
                    } else {
                        canvas.drawText("" + String.valueOf(verticalValue.get(index)), defaultMarginLeft / 2, (averageHeight * index + defaultVerticalTextSize / 2), mVerticalTextPaint);
                    }
                    canvas.drawLine(defaultMarginLeft, averageHeight * index, viewWidth - defaultMarginRight, averageHeight * index, mBorderDotLinePaint);
                }
            } else {
                // Month mode puts icons instead of numbers on odd rows and on the first and last
                // rows, and only on rows that have a matching mood entry.
                if (index % 2 == 1 || index == verticalValue.size() - 1 || index == 0) {
                    if (index < moodList.size()) {
                        //跟图标有时间注意在onDraw方法中循环使用createScaledBitmap问题
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Icons are taken from the end of moodList: row 0 shows the last entry,
                        // row 1 the one before it.
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), SystemUtil.getDrawableResourceIdByName(moodList.get(moodList.size() - index - 1).getResName()), options);

                        // Scaled to 70 percent of the icon size; the scaling runs again on every
                        // draw.
                        bmp = Bitmap.createScaledBitmap(bmp, (int) (defaultIconSize * 0.7), (int) (defaultIconSize * 0.7), true);
                        if (index == 0) {
                            canvas.drawBitmap(bmp, 0, (averageHeight * index), mBorderLinePaint);
                        } else {
                            canvas.drawBitmap(bmp, 0, (averageHeight * index + defaultVerticalTextSize / 2), mBorderLinePaint);
                        }
                    }
                }
                // Dashed guides in month mode go on even rows and on the last row, the baseline.
                if (index % 2 == 0 || index == verticalValue.size() - 1) {
                    canvas.drawLine(defaultMarginLeft, averageHeight * index, viewWidth - defaultMarginRight, averageHeight * index, mBorderDotLinePaint);
                }
            }
        }
        // Plot width divided by the gaps between columns, cut to four decimals, so the first label
        // sits on the left border and the last on the right border.
        averageWidth = Float.parseFloat(df.format((viewWidth - defaultMarginLeft - defaultMarginRight) / (float) (horizontalValue.length - 1)));
        for (int index = 0; index < horizontalValue.length; index++) {
            // The end labels are aligned inward so that they stay inside the view, and the inner
            // labels are centered on their column.
            if (index == 0) {
                mHorizontalTextPaint.setTextAlign(Paint.Align.LEFT);
            } else if (index == horizontalValue.length - 1) {
                mHorizontalTextPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                mHorizontalTextPaint.setTextAlign(Paint.Align.CENTER);
            }
            // Week mode draws a solid vertical line at each inner column and labels every column.
            if (dateType == Constant.Defination.STATISTIC_WEEK) {
                if (index > 0 && index < horizontalValue.length - 1) {
                    canvas.drawLine(averageWidth * index + defaultMarginLeft, 0, averageWidth * index + defaultMarginLeft, viewHeight - defaultMarginBottom, mBorderLinePaint);
                }
                // Labels sit a third of the bottom margin above the view's bottom edge.
                drawText(canvas, "" + horizontalValue[index], averageWidth * index + defaultMarginLeft, viewHeight - defaultMarginBottom / 3, mHorizontalTextPaint, 0);
            } else {
                // Month mode labels only every fifth column, days 1, 6, 11, 16, 21, 26 and 31, and
                // adds the day suffix when the language is Chinese.
                if (index % 5 == 0) {
                    drawText(canvas, LanguageUtils.isZh(context) ? horizontalValue[index] + "日" : horizontalValue[index], averageWidth * index + defaultMarginLeft, viewHeight - defaultMarginBottom / 3, mHorizontalTextPaint, 0);
                }
            }
        }
    }

    /**
     * Frames the plot area; the right line is at viewWidth because the right margin is 0.
     */
    private void drawBorder() {
        //画边框线
        canvas.drawLine(defaultMarginLeft, 0, defaultMarginLeft, viewHeight - defaultMarginBottom, mBorderLinePaint);//left
        canvas.drawLine(viewWidth - defaultMarginRight, 0, viewWidth - defaultMarginRight, viewHeight - defaultMarginBottom, mBorderLinePaint);//right
        canvas.drawLine(defaultMarginLeft, viewHeight - defaultMarginBottom, viewWidth - defaultMarginRight, viewHeight - defaultMarginBottom, mBorderLinePaint);//bottom
        canvas.drawLine(defaultMarginLeft, 0, viewWidth - defaultMarginRight, 0, mBorderLinePaint);//top
    }

    /**
     * Rotates around the text anchor, draws, and rotates back so later drawing is unaffected;
     * every call here passes 0, so no rotation happens.
     */
    private void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }


    /**
     * 画线
     */
    private void drawLine() {
        // Reset on each draw so that points from an earlier frame are not used.
        lastPoint = null;
        firstPoint = null;
        Path linePath = new Path();
        Path shadowPath = new Path();
        Point[] linePoints = getPoints(pointValueList);

        //找出数据最后一个非空，便于后期画图表的时候划分结束
        int dataIsExistPosition = 0;
        // A point counts as data only above the baseline, so this finds the last day with a
        // nonzero value; it stays 0 if there is none.
        for (int index = 0; index < linePoints.length; index++) {
            if (linePoints[index].y < viewHeight - defaultMarginBottom) {
                dataIsExistPosition = index;
            }
        }
        for (int index = 0; index < linePoints.length; index++) {
            Point linePoint = linePoints[index];
            // An empty day after the first data point and before the last one extends the line
            // flat at the last data height. Empty days before the first or after the last data
            // point draw nothing.
            if (linePoint.y == viewHeight - defaultMarginBottom) {
                if (firstPoint != null) {
                    if (index <= dataIsExistPosition) {
                        linePath.lineTo(linePoint.x, lastPoint.y);
                        shadowPath.lineTo(linePoint.x, lastPoint.y);
                    }
                }
            } else {
                // The first data point starts both paths, so leading empty days leave no segment.
                if (firstPoint == null) {
                    linePath.moveTo(linePoint.x, linePoint.y);
                    shadowPath.moveTo(linePoint.x, linePoint.y);
                    firstPoint = linePoint;
                } else {
                    linePath.lineTo(linePoint.x, linePoint.y);
                    shadowPath.lineTo(linePoint.x, linePoint.y);
                    // At the last data point the shadow path drops to the baseline, runs back
                    // under the first point and closes. A single data point never closes it.
                    if (index == dataIsExistPosition) {
                        shadowPath.lineTo(linePoint.x, viewHeight - defaultMarginBottom);
                        shadowPath.lineTo(firstPoint.x, viewHeight - defaultMarginBottom);
                        shadowPath.lineTo(firstPoint.x, firstPoint.y);
                        shadowPath.close();
                    }
                }
            }
            // Only data points update lastPoint, so a flat gap keeps the height of the day before
            // it.
            if (linePoint.y < viewHeight - defaultMarginBottom) {
                lastPoint = linePoint;
            }
        }

        // Month mode paints the gradient area and makes the line itself transparent, so only the
        // filled shape shows.
        if (dateType == Constant.Defination.STATISTIC_MONTH) {
            /* Setup CornerPathEffect:  */
            PathEffect pathEffect = new CornerPathEffect(30);
            mLinePaint.setPathEffect(pathEffect);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(getResources().getColor(R.color.transparent));
            mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.x1));
            // Recreates the gradient so that it follows the current viewHeight.
            initPaintShadow();
            canvas.drawPath(shadowPath, mShadowPaint);
        } else {
            // Week mode resets the line paint, which clears the corner effect and transparent
            // color that a month draw may have left.
            initPaintLine();
        }
        canvas.drawPath(linePath, mLinePaint);

        // Icons are drawn last so they sit on top of the line.
        if (dateType == Constant.Defination.STATISTIC_WEEK) {
            //只有周统计才画角标
            drawBitmap(canvas, linePoints);
        }
    }

    /**
     * 画图
     */
    private void drawBitmap(Canvas canvas, Point[] linePoints) {
        // Walks the points and skips any column whose value is not positive.
        for (int bitMapIndex = 0; bitMapIndex < linePoints.length; bitMapIndex++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth size before the icon is scaled up to its full size.
            options.inSampleSize = 8;//设置比例1/8显示
            if (pointValueList.get(bitMapIndex) > 0) {
                // Value v picks moodList entry v - 1, so value 1 shows the first entry.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), SystemUtil.getDrawableResourceIdByName(moodList.get(pointValueList.get(bitMapIndex) - 1 < 0 ? 0 : pointValueList.get(bitMapIndex) - 1).getResName()), options);
                bmp = Bitmap.createScaledBitmap(bmp, defaultIconSize, defaultIconSize, true);
                // Centers the icon vertically on the point.
                int y = linePoints[bitMapIndex].y - bmp.getHeight() / 2;
                //第一个位置不偏移，最后一个位置左移完整显示，其余显示在线上
                canvas.drawBitmap(bmp, bitMapIndex == 0 ? linePoints[bitMapIndex].x : (bitMapIndex == linePoints.length - 1 ? linePoints[bitMapIndex].x - bmp.getWidth() : linePoints[bitMapIndex].x - bmp.getWidth() / 2), y, mBorderLinePaint);
                // Each bitmap is freed right after drawing, since a new one is decoded for every
                // point.
                bmp.recycle();
            }
        }
    }

    /**
     * Stores the values and the mood options, then asks for a redraw; both lists are read on every
     * draw.
     */
    public void setDateList(List<Integer> pointValueList, List<MoodOptionBean> moodList) {
        this.pointValueList = pointValueList;
        this.moodList = moodList;
        // Redraws with the current axis; call setDateType first to change the mode.
        invalidate();
    }

    /**
     * 获取所有坐标点
     */
    private Point[] getPoints(List<Integer> pointValueList) {
        // Reassigns the same list that drawLine passed in, so drawBitmap reads the list that was
        // plotted.
        this.pointValueList = pointValueList;
        // A null or empty list gives no points, so drawLine draws no line.
        Point[] linePoints = new Point[]{};
        if (pointValueList != null && pointValueList.size() > 0) {
            linePoints = new Point[pointValueList.size()];
            for (int index = 0; index < pointValueList.size(); index++) {
                int x = (int) (averageWidth * index + defaultMarginLeft);
                // Value times row height, measured up from the baseline. With a plot height of 600
                // and rows 100 apart, value 3 gives y 300, the row labelled 3, and value 0 gives
                // 600, the baseline.
                int y = (int) (viewHeight - pointValueList.get(index) * averageHeight - defaultMarginBottom);
                // Clamps values above the top row to the top edge of the view.
                if (y < 0) {
                    y = 0;
                }
                if (y > viewHeight) {
                    y = viewHeight;
                }
                Point point = new Point(x, y);
                linePoints[index] = point;
            }
        }
        return linePoints;
    }

    public void setDateType(int dateType) {
        // Uses today's date, so month mode gets as many columns as the current month has days.
        setDateType(dateType, TimeUtil.getDay(new Date(), "yyyy-MM-dd"));
    }

    /**
     * Week mode takes its labels from the week2 array. Month mode builds "1".."dayCount" for the
     * month of the given date. This does not redraw.
     */
    public void setDateType(int dateType, String date) {
        this.dateType = dateType;
        if (dateType == Constant.Defination.STATISTIC_WEEK) {
            // The number of strings in week2 sets the number of week columns.
            horizontalValue = context.getResources().getStringArray(R.array.week2);
        } else {
            // A 30-day month gives labels "1" through "30".
            int dayCount = TimeUtil.getDaysCountOfMonth(date);
            horizontalValue = new String[dayCount];
            for (int i = 1; i < dayCount + 1; i++) {
                horizontalValue[i - 1] = "" + i;
            }
        }
    }

    /**
     * 线画笔
     */
    private void initPaintLine() {
        // Clears any corner effect left by a month draw.
        mLinePaint.setPathEffect(null);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getResources().getColor(R.color.gray_light));
        mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.x3));
        mLinePaint.setAntiAlias(true);
    }

    /**
     * 渐变画笔
     */
    private void initPaintShadow() {
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(getResources().getColor(R.color.yellow));
        //渐变
        Shader mShader = new LinearGradient(0, 0, 0, viewHeight, shadowColor, null, Shader.TileMode.REPEAT);
        // The gradient runs from y 0 to viewHeight and supplies the fill instead of the plain
        // color.
        mShadowPaint.setShader(mShader);
    }

    /**
     * 水平刻度文本画笔
     */
    private void initPaintHorizontalText() {
        mHorizontalTextPaint.setAntiAlias(true);
        mHorizontalTextPaint.setStyle(Paint.Style.FILL);
        // Center alignment here is only the default; drawAssistLine sets the alignment again for
        // each label.
        mHorizontalTextPaint.setTextSize(defaultHorizontalTextSize);
        mHorizontalTextPaint.setTextAlign(Paint.Align.CENTER);
        mHorizontalTextPaint.setColor(getResources().getColor(R.color.black));
    }

    /**
     * 垂直刻度文本画笔
     */
    private void initPaintVerticalText() {
        mVerticalTextPaint.setAntiAlias(true);
        mVerticalTextPaint.setStyle(Paint.Style.FILL);
        mVerticalTextPaint.setTextSize(defaultVerticalTextSize);
        mVerticalTextPaint.setTextAlign(Paint.Align.CENTER);
        mVerticalTextPaint.setColor(getResources().getColor(R.color.black));
    }
}
