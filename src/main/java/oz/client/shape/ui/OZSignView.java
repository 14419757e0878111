/*
 * Captures a signature drawn by touch and records each stroke twice: as Skia paths drawn into an
 * offscreen bitmap, and as text in the window's path buffer. onTouchEvent converts each touch from
 * view pixels to image coordinates, then calls touch_start on down, touch_move on move and
 * touch_up on release. At release the view-space path mPath is burned into mBitmap and reset. The
 * window object m_wnd owns the shared state: the image-space path, the text buffer of M/L tokens
 * with optional ':' extras, the dirty flag, the draw mode and the commit timer. init must run
 * before drawing, since it creates mBitmap and replays any stored stroke or bitmap into it.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Vector;

import oz.util.OZByte6Array;
import oz.util.OZPathSkia;

public class OZSignView extends View {
    OZSignDrawView drawView = null;
    /**
     * Offscreen bitmap sized to the pad in whole pixels; finished strokes are drawn into it
     * through mCanvas, and onDraw copies it to the screen. It stays null when the pad size
     * truncates to zero or less.
     */
    Bitmap mBitmap;
    Canvas mCanvas;
    private Paint mBitmapPaint;
    ICSignPadWnd m_wnd;
    /**
     * Size of the image coordinate space that stored strokes use; the pad sizes are the view's
     * pixel size.
     */
    float m_imageWidth, m_imageHeight;
    float m_signPadWidth, m_signPadHeight;
    Paint mPaint = null;
    /**
     * Stroke in view pixels; m_wnd.m_path carries the same stroke in image coordinates.
     */
    private OZPathSkia mPath;
    TextView m_textView;
    /**
     * mX, mY are the last accepted view point and msX, msY the same point in image coordinates;
     * m_scale maps image to pad.
     */
    private float mX, mY, msX, msY, m_scale, m_strokeWidth;

    private float msPressure;
    /**
     * Down point in both spaces, held until the stroke's M token is written.
     */
    private float moveX, moveSX,moveY, moveSY;
    /**
     * Eight-byte extra built at touch down, written right after the deferred M token and then
     * dropped.
     */
    private byte[] firstextBytes;
    /**
     * moveflag stays true from down until the M token is written; isclick stays true until a move
     * passes the tolerance.
     */
    private boolean moveflag,isclick;
    /**
     * Epoch milliseconds rounded down to a whole second at touch down; per-point times are offsets
     * from it.
     */
    long first_time = 0L;
    /**
     * Pixels a move must cover on either axis before it is recorded.
     */
    static final float TOUCH_TOLERANCE = 4;
    /**
     * Id of the pointer drawing the current stroke, or -1 when no stroke is active.
     */
    int mActivePointerId = -1;
    boolean isMove = false;

    public OZSignView(Context c, ICSignPadWnd wnd,
                      float imageWidth, float imageHeight, float signPadWidth, float signPadHeight)
    {
        super(c);
        m_wnd = wnd;
        m_imageWidth = imageWidth;
        m_imageHeight = imageHeight;
        m_signPadWidth = signPadWidth;
        m_signPadHeight = signPadHeight;
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(m_wnd.m_signPenColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(wnd.m_penWidth);
        mPath = new OZPathSkia();
        // Uniform scale that fits the image in the pad. For a 600x200 pad and a 300x150 image it
        // is min(2, 1.333) = 1.333, so the pen width and replayed points grow by that factor.
        m_scale = Math.min(m_signPadWidth/m_imageWidth, m_signPadHeight/m_imageHeight);
        m_strokeWidth = m_wnd.m_paint.getStrokeWidth();
        mPaint.setStrokeWidth(m_strokeWidth * m_scale);
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // setLayerType is looked up by reflection so older API levels still load this class
                Class clsView	= getClass();
                Class clsParams[] = {Integer.TYPE, Paint.class};
                Method mth		= clsView.getMethod("setLayerType", clsParams);
                Object params[] = {View.LAYER_TYPE_SOFTWARE, mPaint};
                mth.invoke(this, params);
            }
        } catch(Exception e) {
            Log.d("OZViewer", "Not supported layout type.");
        }
        init();
    }

    /**
     * In draw mode 1 the pad shows a stored bitmap, so the hint text is hidden at once.
     */
    public void setTextView(TextView textView){
        m_textView = textView;
        if(m_wnd.m_signDrawMode == 1){
            m_textView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Empties the text buffer and drops the dirty mark; in mode 1, isBitmapClear stops init from
     * painting the stored bitmap again. With an empty buffer the final init resets both paths.
     */
    public void clear(){
        m_wnd.m_path_buffer.setLength(0);
        m_wnd.isDirty = false;
        if(m_wnd.m_signDrawMode == 1){
            m_wnd.isBitmapClear = true;
            m_wnd.nativeClearBitmap();
            // repaint is posted so it runs later on the view's message queue, not inside this
            // call.
            post(new Runnable() {
                public void run() {
                    m_wnd.repaint();
                }
            });
        }
        if(m_wnd.isInputRender){
            if(!m_wnd.m_path.isEmpty()){
                m_wnd.nativeClearBitmap();
                init();
                post(new Runnable() {
                    public void run() {
                        m_wnd.repaint();
                    }
                });
            }
        }
        init();
        invalidate();
    }

    /**
     * Allocates the bitmap once, or erases it on later calls, then rebuilds its content from the
     * window state: the stored bitmap in mode 1, nothing when the buffer is empty, otherwise the
     * stored image-space path.
     */
    public void init() {
        if(mBitmap == null) {
            // A pad that truncates to zero pixels gets no bitmap; the window is asked to flush and
            // the method stops.
            if((int)m_signPadWidth <= 0 || (int)m_signPadHeight <= 0) {
                m_wnd.flushInputControls();
                return;
            }
            mBitmap = Bitmap.createBitmap((int)m_signPadWidth, (int)m_signPadHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        } else {
            // 투명색(0)으로 비트맵을 지운다.
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        if(m_wnd.m_signDrawMode == 1){

            mPath.reset();
            m_wnd.m_path.reset();
            m_wnd.m_path_buffer.setLength(0);
            m_wnd.isDirty = true;
            if(m_wnd.bitmap != null) {
                if(!m_wnd.isBitmapClear){

                    RectF dstRect = new RectF(0, 0, m_signPadWidth, m_signPadHeight);
                    Rect srcRect = new Rect(0, 0, m_wnd.bitmap.getWidth(), m_wnd.bitmap.getHeight());
                    float xScale = m_signPadWidth / ((float)m_wnd.bitmap.getWidth());
                    float yScale = m_signPadHeight / ((float)m_wnd.bitmap.getHeight());

                    // Example: a 400x200 pad and a 200x200 bitmap give xScale 2 and yScale 1, so
                    // the else branch draws the bitmap 200 wide with a 100 pixel offset, at x 100
                    // to 300. When xScale is the smaller one, the padding goes on top and bottom
                    // instead.
                    boolean useScaleY = xScale <= yScale;

                    // keep the stored bitmap's aspect ratio by centering it in the pad
                    if (useScaleY) {
                        float ratio = xScale * srcRect.bottom;
                        float offset = (dstRect.bottom - ratio) / 2;
                        dstRect.top += offset;
                        dstRect.bottom -= offset;
                    } else {
                        float ratio = yScale * srcRect.right;
                        float offset = (dstRect.right - ratio) / 2;
                        dstRect.left += offset;
                        dstRect.right -= offset;

                    }

                    mCanvas.drawBitmap(m_wnd.bitmap, srcRect, dstRect, mBitmapPaint);
                }
            }
        }
        else if(m_wnd.m_path_buffer.length() == 0){
            mPath.reset();
            m_wnd.m_path.reset();
            m_wnd.isDirty = false;
        }else{
            m_wnd.isDirty = true;
            // Replays the stored stroke in pad pixels: with m_scale 1.333 an image point (150, 75)
            // lands at (200, 100).
            Matrix mat = new Matrix();
            mat.setScale(m_scale, m_scale);
            mPath.set(m_wnd.m_path);
            mPath.transform(mat);
            mCanvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An opaque white fill is used when the background alpha is 255 or in mode type 0;
        // otherwise the fill has alpha 0 and leaves the canvas as is.
        if(m_wnd.m_bg_alpha == 255 || m_wnd.m_signModeType == 0) {
            canvas.drawARGB(255, 255, 255, 255);
            invalidate();
        } else {
            canvas.drawARGB(0, 255, 255, 255);
        }
        // Committed strokes come from the bitmap; the stroke still in progress is drawn on top
        // from mPath.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
        // Mode type 1 also lets the window draw natively, at the pad scale while input is
        // rendering and at the window's own scale otherwise.
        if(m_wnd.m_signModeType == 1) {
            if(m_wnd.isInputRender){
                m_wnd.nativeRealSignDraw(canvas, 0, 0, m_scale);
            }else
                m_wnd.nativeRealSignDraw(canvas, 0, 0, m_wnd.m_scale);
        }
    }


    /**
     * Starts a stroke without writing anything to the buffer yet; the M token waits for the first
     * accepted move or for the release.
     */
    private void touch_start(float x, float y, float sx, float sy, float pressure) {
        isclick = true;
        // m_pointExtBytesLength packs two widths in its high and low nibbles, the low one being
        // the per-point time width. The down-point extra is built only when the two add up to 8.
        int point_width=(m_wnd.m_pointExtBytesLength>>>4)&0xF;
        int point_utime_width=(m_wnd.m_pointExtBytesLength)&0xF;
        if(point_width+point_utime_width == 8){
            long current_time = System.currentTimeMillis();
            first_time = (current_time / 1000) * 1000;
            int cur_time = (int)(current_time / 1000);
            // u_time is the millisecond part of the current second, 0 to 999.
            int u_time= (int) (current_time - first_time);

            byte[] pointExtBytes=new byte[8];
            pointExtBytes[0]=(byte)((cur_time>>>24)&0xFF);
            pointExtBytes[1]=(byte)((cur_time>>>16)&0xFF);
            pointExtBytes[2]=(byte)((cur_time>>>8)&0xFF);
            pointExtBytes[3]=(byte)((cur_time>>>0)&0xFF);

            // Bytes 0-3 hold the epoch second big-endian; bytes 4-7 hold u_time in 20 bits
            // followed by pressure in 12 bits. Example: u_time 300 and pressure 0.5 (pt 2047) give
            // 0x00, 0x12, 0xC7, 0xFF. Only the low 12 bits of pt are kept, so pressure above 1.0
            // wraps.
            int pt=(int)(4095*pressure);
            pointExtBytes[4]=(byte)((u_time>>>12)&0xFF);
            pointExtBytes[5]=(byte)((u_time>>>4)&0xFF);
            pointExtBytes[6]=(byte)(((u_time<<4)&0xF0)|((pt>>>8)&0xF));
            pointExtBytes[7]=(byte)((pt>>>0)&0xFF);
            firstextBytes =pointExtBytes;
        }

        mX = x;
        mY = y;
        msX = sx;
        msY = sy;

        // The down point is kept so the path can start there once the stroke has been confirmed by
        // a move or a release.
        moveX = mX;
        moveY = mY;
        moveSX = msX;
        moveSY = msY;
        moveflag = true;

        msPressure = pressure;
        moveComponent();
    }



    /**
     * Moves shorter than TOUCH_TOLERANCE on both axes are ignored. mX then stays at the last
     * recorded point, so small jitter adds up until it crosses the threshold.
     */
    private void touch_move(float x, float y, float sx, float sy, float pressure) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

            if(moveflag){
                if(m_textView != null) if(m_textView.getVisibility() == VISIBLE) m_textView.setVisibility(INVISIBLE);
                // The first real stroke over a stored bitmap clears it, both natively and in
                // mBitmap, and switches to mode 2 so this happens once.
                if(m_wnd.m_signDrawMode == 1){
                    m_wnd.nativeClearBitmap();
                    post(new Runnable() {
                        public void run() {
                            m_wnd.repaint();
                        }
                    });
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    m_wnd.m_signDrawMode = 2;
                }
                mPath.moveTo(moveX, moveY);
                m_wnd.m_path.moveTo(moveSX, moveSY);
                appendPoint("M", moveSX, moveSY);
                if(firstextBytes != null){
                    appendExtra(firstextBytes, firstextBytes.length);
                    firstextBytes = null;
                }
                moveflag = false;
            }
            isclick = false;
            // Curves to the midpoint with the previous point as control, which smooths the line:
            // previous (10, 10) and new (20, 14) give control (10, 10) and end (15, 12). The
            // buffer gets the raw point as a straight L segment.
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            m_wnd.m_path.quadTo(msX, msY, (sx + msX) / 2, (sy + msY) / 2);
            appendPoint("L", sx, sy);
            int point_time_width=(m_wnd.m_pointExtBytesLength)&0xF;
            long current_time = System.currentTimeMillis();
            // The four-byte per-point extra has the same layout as the last four bytes of the down
            // extra, but u_time counts from first_time and can pass 999. Its 20 bits hold up to
            // 1048575 ms before wrapping; for example, 2500 ms gives 0x00, 0x9C, then 0x40 joined
            // with the pressure's top nibble.
            if(point_time_width == 4){
                int pt=(int)(4095*pressure);
                byte[] pointExtBytes=new byte[4];
                int u_time= (int) (current_time - first_time);
                pointExtBytes[0]=(byte)((u_time>>>12)&0xFF);
                pointExtBytes[1]=(byte)((u_time>>>4)&0xFF);
                pointExtBytes[2]=(byte)(((u_time<<4)&0xF0)|((pt>>>8)&0xF));
                pointExtBytes[3]=(byte)((pt>>>0)&0xFF);
                appendExtra(pointExtBytes,pointExtBytes.length);
            }
            mX = x;
            mY = y;
            msX = sx;
            msY = sy;
            msPressure = pressure;

            // With a positive commitInterval, setImageBitmap(null, true) is called at most once
            // per interval while drawing, and only for a non-empty buffer. lastCommitTime advances
            // even when the buffer is empty.
            if (m_wnd.commitInterval > 0 &&
                    current_time - m_wnd.lastCommitTime > m_wnd.commitInterval) {
                m_wnd.lastCommitTime = current_time;
                if (m_wnd.m_path_buffer.length() > 0) {
                    m_wnd.setImageBitmap(null, true);
                }
            }
            invalidate();
        }

    }

    /**
     * Ends the stroke and burns it into mBitmap, then clears mPath for the next one.
     */
    private void touch_up() {
        // No move passed the tolerance, so the stroke is written as M at the down point plus a
        // line to the last point. The 0.01 offset gives the path a non-zero length, which the
        // round cap draws as a dot.
        if (moveflag){
            mPath.moveTo(moveX,moveY);
            m_wnd.m_path.moveTo(moveSX, moveSY);
            appendPoint("M", moveSX, moveSY);
            if(firstextBytes != null){
                appendExtra(firstextBytes, firstextBytes.length);
                firstextBytes = null;
            }
            mPath.lineTo((float) (mX + 0.01), (float) (mY + 0.01));
            m_wnd.m_path.lineTo((float) (msX + 0.01), (float) (msY + 0.01));
            appendPoint("L", msX, msY);
            int point_time_width=(m_wnd.m_pointExtBytesLength)&0xF;
            long current_time = System.currentTimeMillis();
            if(point_time_width == 4){
                int pt=(int)(4095*msPressure);
                byte[] pointExtBytes=new byte[4];
                int u_time= (int) (current_time - first_time);
                pointExtBytes[0]=(byte)((u_time>>>12)&0xFF);
                pointExtBytes[1]=(byte)((u_time>>>4)&0xFF);
                pointExtBytes[2]=(byte)(((u_time<<4)&0xF0)|((pt>>>8)&0xF));
                pointExtBytes[3]=(byte)((pt>>>0)&0xFF);
                appendExtra(pointExtBytes,pointExtBytes.length);
            }
            if(m_textView != null) if(m_textView.getVisibility() == VISIBLE) m_textView.setVisibility(INVISIBLE);

            if(m_wnd.m_signDrawMode == 1){

                m_wnd.nativeClearBitmap();
                post(new Runnable() {
                    public void run() {
                        m_wnd.repaint();
                    }
                });
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                m_wnd.m_signDrawMode = 2;
            }
            mCanvas.drawPath(mPath, mPaint);
            if (m_wnd.commitInterval > 0 &&
                    m_wnd.m_path_buffer.length() > 0) {
                m_wnd.setImageBitmap(null, true);
            }
            invalidate();
            moveflag = false;
            firstextBytes = null;

        }
        else{
            // The stroke already has its M token, so only the final point is added.
            m_wnd.m_path.lineTo(msX, msY);
            appendPoint("L", msX, msY);
            if((m_wnd.m_pointExtBytesLength&0xF)==4){
                int pt=(int)(4095*msPressure);
                long current_time = System.currentTimeMillis();

                byte[] pointExtBytes=new byte[4];
                int u_time= (int) (current_time - first_time);
                pointExtBytes[0]=(byte)((u_time>>>12)&0xFF);
                pointExtBytes[1]=(byte)((u_time>>>4)&0xFF);
                pointExtBytes[2]=(byte)(((u_time<<4)&0xF0)|((pt>>>8)&0xF));
                pointExtBytes[3]=(byte)((pt>>>0)&0xFF);
                appendExtra(pointExtBytes, pointExtBytes.length);
            }

            // With isclick still set, mPath is rebuilt from the whole image-space path scaled to
            // the pad; otherwise it gets a line to the last view point.
            if(isclick){
                Matrix mat = new Matrix();
                mat.setScale(m_scale, m_scale);
                mPath.set(m_wnd.m_path);
                mPath.transform(mat);
            }else {
                mPath.lineTo(mX, mY);
            }
            mCanvas.drawPath(mPath, mPaint);

            if (m_wnd.commitInterval > 0 && m_wnd.m_path_buffer.length() > 0 ) {
                m_wnd.setImageBitmap(null, true);
            }
        }

        // The stroke now lives in mBitmap, so mPath is emptied to avoid drawing it twice.
        mPath.reset();
    }

    /**
     * Writes one extra as ':' plus the OZByte6Array text and a space; a length of zero writes
     * nothing.
     */
    private void appendExtra(byte[] pointExtBytes, int nPointExtBytes){
        if(nPointExtBytes == 0) return;
        OZByte6Array arr = new OZByte6Array(nPointExtBytes);
        for(int i=0; i<nPointExtBytes; i++)
            arr.set(i, pointExtBytes[i]);
        m_wnd.m_path_buffer.append(':');
        m_wnd.m_path_buffer.append(arr.toString());
        m_wnd.m_path_buffer.append(' ');

    }

    /**
     * Follows one pointer per stroke: x, y are view pixels and sx, sy image coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        boolean applyPointer = false;
        // While a stroke is active, positions come from its pointer rather than index 0; if that
        // pointer is missing, the index-0 position is used.
        if (mActivePointerId != -1) {
            // Find the index of the active pointer and fetch its position

            final int pointerIndex = event.findPointerIndex(mActivePointerId);
            if (pointerIndex >= 0) {
                x = event.getX(pointerIndex);
                y = event.getY(pointerIndex);
                applyPointer = true;
            }
        }

        float sx = x, sy = y;

        // Mode type 0 scales each axis on its own: on a 600 wide pad over a 300 wide image, x 120
        // gives sx 60.
        if(m_wnd.m_signModeType == 0) {
            sx = x / (m_signPadWidth / m_imageWidth);
            sy = y / (m_signPadHeight / m_imageHeight);
        } else {
            float left = m_wnd.m_left, right = m_wnd.m_right, top = m_wnd.m_top, bottom = m_wnd.m_bottom;
            // Mode type 1 first shrinks the window rect to the image's aspect. Example: a 400x400
            // rect and a 200x100 image give a margin of 100 on top and bottom, so sx and sy are
            // half of x and y.
            if((right - left) * m_imageHeight < (bottom - top) * m_imageWidth) {
                //더 길쭉한 모양의 이미지가 들어옴
                float margin = ((bottom - top) - (m_imageHeight * (right - left) / m_imageWidth)) / 2;
                top = top + margin;
                bottom = bottom - margin;
            } else {
                //좀 납작 한 모양의 이미지가 들어옴
                float margin = ((right - left) - (m_imageWidth * (bottom - top) / m_imageHeight)) / 2;
                left = left + margin;
                right = right - margin;
            }
            sx = x / ((right - left) / m_imageWidth);
            sy = y / ((bottom - top) / m_imageHeight);
        }
        float pressure = event.getPressure();




        // A new stroke starts only on ACTION_DOWN when none is active.
        if(mActivePointerId == -1){
            // The mask strips the pointer index, leaving only the action code.
            switch (event.getAction() & MotionEvent.ACTION_MASK){

                case MotionEvent.ACTION_DOWN:
                    mActivePointerId = event.getPointerId(0);

                    touch_start(x, y, sx, sy,pressure);
                    isMove = false;
                    m_wnd.showThis = true;
                    invalidate();
                    break;
            }
        }
        if(mActivePointerId != -1 || applyPointer){
            switch (event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:

                    // The first stroke marks the window dirty and repaints it once.
                    if(!m_wnd.isDirty) {
                        m_wnd.isDirty = true;
                        m_wnd.repaint();
                    }

                    // A release with no MOVE since down nudges the image point by 0.01 so the
                    // recorded tap is not zero length.
                    if(!isMove) {
                        msX = (float) (msX + 0.01);
                        msY = (float) (msY + 0.01);
                    }
                    isMove = false;
                    touch_up();
                    // Clearing the id lets the next ACTION_DOWN start a new stroke.
                    mActivePointerId = -1;

                    invalidate();

                    if(m_wnd.m_signModeType == 0)
                        m_wnd.repaint();
                    break;
                case MotionEvent.ACTION_MOVE:


                    touch_move(x, y, sx, sy,pressure);
                    isMove = true;

                    break;
            }
        }

        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /**
     * Coordinates are stored as fractions of the image size with three decimals and a decimal
     * point in every locale. For example, x=150 on a 300-wide image is written as "0.500".
     */
    private void appendPoint(String type, float x, float y) {
        // A full token looks like "L0.500,0.500 " for the point (150, 75) on a 300x150 image.
        if(type != null) m_wnd.m_path_buffer.append(type);
        m_wnd.m_path_buffer.append(String.format(Locale.ROOT, "%.3f", x / m_imageWidth));
        m_wnd.m_path_buffer.append(",");
        m_wnd.m_path_buffer.append(String.format(Locale.ROOT, "%.3f", y / m_imageHeight));
        m_wnd.m_path_buffer.append(" ");
    }

    /**
     * Acts only in mode type 0. It posts the native move call to the message queue and clears
     * showThis on every other pad in the group, leaving this one as the shown pad.
     */
    private void moveComponent(){
        if(m_wnd.m_signModeType == 0){
            post(new Runnable() {
                public void run() {
                    m_wnd.nativeOnMoveComponent();
                }
            });
            Vector arrSignPad = m_wnd.getSignPadGroup();
            for (int i = 0; i < arrSignPad.size(); i++) {
                if (m_wnd == arrSignPad.get(i)) continue;
                ((ICSignPadWnd) arrSignPad.get(i)).showThis = false;
            }
        }
    }

}
