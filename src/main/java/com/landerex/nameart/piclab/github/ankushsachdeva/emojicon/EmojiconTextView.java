/*
 * Renders text with emoji spans: every setText call wraps the text in a SpannableStringBuilder,
 * and EmojiSpanHelper adds spans using the size, mode and alignment fields, which the constructor
 * fills from the Emojicon XML attributes.
 */
package com.landerex.nameart.piclab.github.ankushsachdeva.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.yourname.pub.camera.R;

import app.main.core.feature.emoji.text.span.EmojiSpanHelper;

public class EmojiconTextView extends AppCompatTextView {

    public int emojiconAlignment = -1;
    public int emojiconMode = 0;
    public int emojiconSize;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Field initializers run only after the superclass constructor returns, so any text set during
     * that constructor got spans built with size 0; calling setText(getText()) at the end rebuilds
     * them with the values read here.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            this.emojiconSize = (int) getTextSize();
        } else {
            // The size defaults to the text size, the alignment to -1 and the mode to 0.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            this.emojiconSize = (int) ta.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            this.emojiconMode = ta.getInteger(R.styleable.Emojicon_emojiconMode, 0);
            this.emojiconAlignment = ta.getInteger(R.styleable.Emojicon_emojiconAlignment, -1);
            ta.recycle();
        }
        setText(getText());
    }

    /**
     * Only stores the size; spans already on the text keep the old size until the text is set
     * again.
     */
    public void setEmojiconSize(int pixels) {
        this.emojiconSize = pixels;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        EmojiSpanHelper.addEmojiSpans(getContext(), builder, this.emojiconSize, this.emojiconMode, this.emojiconAlignment);
        super.setText(builder, type);
    }
}
