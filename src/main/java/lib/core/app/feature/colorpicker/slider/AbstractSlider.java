package lib.core.app.feature.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import lib.core.app.feature.colorpicker.ColorPickerView;

/**
 * A horizontal colour slider: a track painted by the subclass through {@link #updatePaint}, a border, and a
 * selector the user drags. The selector's place, 0 at the left to 1 at the right, is
 * {@link #selectorPosition}; each move asks the subclass for its colour and hands it to the picker.
 */
public abstract class AbstractSlider extends FrameLayout {

    public ColorPickerView colorPickerView;
    public float selectorPosition = 1.0f;
    public Drawable selectorDrawable;
    public int borderColor = Color.BLACK;
    public int borderSize = 2;
    public ImageView selector;

    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AbstractSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        if (selectorDrawable == null) {
            selectorDrawable = AppCompatResources.getDrawable(context, com.skydoves.colorpickerview.R.drawable.wheel);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        selector = new ImageView(context);
        selector.setImageDrawable(selectorDrawable);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(selector, new LayoutParams(size, size, android.view.Gravity.CENTER_VERTICAL));
        setWillNotDraw(false);
        // The selector's first place needs the measured width, known once the slider is laid out.
        post(this::initSelectorPosition);
    }

    public abstract int computeColor();

    protected abstract void readAttributes(AttributeSet attrs);

    protected abstract void initSelectorPosition();

    protected abstract void updatePaint(Paint paint);

    /** The picker's pure colour, the one this slider varies. */
    public int getColor() {
        return colorPickerView != null ? colorPickerView.getPureColor() : Color.WHITE;
    }

    /** Sliders here keep no saved position. */
    public String getPreferenceName() {
        return null;
    }

    public float getSelectorPosition() {
        return selectorPosition;
    }

    public int getSelectorSize() {
        ViewGroup.LayoutParams params = selector.getLayoutParams();
        return params.width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderSize / 2f;
        RectF track = new RectF(half, half, getWidth() - half, getHeight() - half);
        updatePaint(colorPaint);
        canvas.drawRect(track, colorPaint);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderSize);
        canvas.drawRect(track, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
            updateSelectorX((int) event.getX());
            return true;
        }
        return false;
    }

    /** Puts the selector's centre at x (kept on the track) and sends the colour this gives to the picker. */
    public void updateSelectorX(int x) {
        float left = getSelectorSize() / 2f;
        float right = getWidth() - left;
        float position = right > left ? (x - left) / (right - left) : 1.0f;
        selectorPosition = Math.max(0f, Math.min(1f, position));
        selector.setX(selectorPosition * (right - left));
        if (colorPickerView != null) {
            colorPickerView.fireColorListener(computeColor());
        }
    }

    /** Called by the picker when its pure colour changes: the track is repainted. */
    public void notifyColor() {
        invalidate();
    }
}
