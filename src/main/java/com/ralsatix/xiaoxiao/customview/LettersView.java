/*
 * Draws an array of index strings from top to bottom, each in an equal share of the view's height,
 * and colours the selected one. A touch turns the finger's height into an index. When that index
 * changes, it updates checkIndex, the shared TextView and the listener, then redraws. Callers must
 * set the strings, the TextView and the listener before the first touch.
 */
package com.ralsatix.xiaoxiao.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index. Touching a letter marks it, shows it in the given TextView while the
 * finger is down and tells the listener.
 */
public class LettersView extends View {

    public interface OnLettersListViewListener {
        void onLettersListener(String nameStr);
    }

    /**
     * Empty by default, so onDraw draws nothing until setStrChars is called; setStrChars does not
     * redraw by itself.
     */
    private String[] strChars = {};
    /**
     * -1 means no entry is selected.
     */
    private int checkIndex = -1;
    private Paint paint = new Paint();
    private TextView mTextView;
    private OnLettersListViewListener onLettersListViewListener;

    public LettersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String[] getStrChars() {
        return strChars;
    }

    public void setStrChars(String[] strChars) {
        this.strChars = strChars;
    }

    public void setmTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public void setOnLettersListViewListener(OnLettersListViewListener onLettersListViewListener) {
        this.onLettersListViewListener = onLettersListViewListener;
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strChars.length == 0) {
            return;
        }
        int width = getWidth();
        // Integer division: a height of 260 with 26 letters gives slots of 10 pixels, and leftover
        // pixels stay unused at the bottom.
        int singleHeight = getHeight() / strChars.length;
        paint.setAntiAlias(true);
        // Text size is 30 raw pixels and is not scaled for screen density.
        paint.setTextSize(30);
        for (int i = 0; i < strChars.length; i++) {
            paint.setColor(i == checkIndex ? Color.parseColor("#3F51B5") : Color.GRAY);
            float x = width / 2 - paint.measureText(strChars[i]) / 2;
            // The baseline sits at the bottom of slot i, e.g. slot 2 with height 10 draws at y 30.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(strChars[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finger height as a fraction of the view times the count, e.g. y 55 of 260 with 26
        // letters gives 5.5, cut to 5. The cast cuts toward zero, so a point just above the top
        // still maps to 0, while points farther out fall outside the range checked below.
        int index = (int) (event.getY() / getHeight() * strChars.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling hides the pop-up letter but keeps checkIndex.
                mTextView.setVisibility(View.GONE);
                break;
            default:
                // Only a change of letter fires the listener, so sliding within one letter calls
                // it once.
                if (index != checkIndex && index >= 0 && index < strChars.length) {
                    checkIndex = index;
                    mTextView.setText(strChars[index]);
                    mTextView.setVisibility(View.VISIBLE);
                    onLettersListViewListener.onLettersListener(strChars[index]);
                    invalidate();
                }
                break;
        }
        // The event is always consumed, so move and up events keep arriving after the down.
        return true;
    }
}
