package app.main.core.feature.emoji.text.span;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Sizes the emoji of a text: every run of emoji code points (symbols, with their joiners and variation
 * selectors) gets an AbsoluteSizeSpan of the given size in pixels. Spans from an earlier call are replaced.
 */
public final class EmojiSpanHelper {

    private EmojiSpanHelper() {
    }

    /**
     * Mode and alignment come as EmojiconTextView reads them; the emoji here are the system font's glyphs,
     * drawn in the line like text, so only the size applies.
     */
    public static void addEmojiSpans(Context context, Spannable text, int size, int mode, int alignment) {
        for (EmojiSizeSpan old : text.getSpans(0, text.length(), EmojiSizeSpan.class)) {
            text.removeSpan(old);
        }
        int i = 0;
        while (i < text.length()) {
            int end = i;
            while (end < text.length()) {
                int codePoint = Character.codePointAt(text, end);
                boolean joiner = end > i && (codePoint == 0xFE0F || codePoint == 0x200D);
                if (!joiner && Character.getType(codePoint) != Character.OTHER_SYMBOL) {
                    break;
                }
                end += Character.charCount(codePoint);
            }
            if (end > i) {
                text.setSpan(new EmojiSizeSpan(size), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = end;
            } else {
                i += Character.charCount(Character.codePointAt(text, i));
            }
        }
    }

    /** The span this helper sets, told apart from size spans of other origin. */
    private static final class EmojiSizeSpan extends AbsoluteSizeSpan {
        EmojiSizeSpan(int size) {
            super(size);
        }
    }
}
