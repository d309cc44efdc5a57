/*
 * Holds the shared state of a text view with an optional scroll container: references to the
 * TextView, ScrollView, Paint and Editable, plus metrics recomputed for each frame. onSizeChange
 * records the view size, and onDrawCompute then derives padding, visible area, scroll range,
 * visible line range, cursor line bounds and line-number gutter width from the TextView's layout.
 * The editing methods pass straight to the Editable, and copy takes a snapshot of the state.
 */
package feis.kuyi6430.en.gui.widget.text;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.widget.ScrollView;
import android.widget.TextView;

public class JvBaseParams {
    public static final String SPACE_SYMBOL = "\t\t";
    public CharSequence mSpaceChars = SPACE_SYMBOL;
    public ScrollView scrollView;
    public TextView textView;
    public Paint paint;
    public Editable editable;

    public Layout layout;
    public Rect mCursorLineRect = new Rect();
    /**
     * Fraction of the view height that may be scrolled past the end of the text.
     */
    public float mScrollExtraHeight = 0;
    public int mPaddingLeft;
    public int mPaddingTop;
    public int mPaddingRight;
    public int mPaddingBottom;

    public int mViewWidth;
    public int mViewHeight;
    public int mLineCount;
    public int mRowCount;
    public int mLineHeight;
    public int mCursorIndex;
    public int mCursorLine;
    public int mVisibleWidth;
    public int mVisibleHeight;
    public int mLayoutWidth;
    public int mLayoutHeight;
    public int mScrollMaxHeight;
    public int mScrollPosition;
    public int mVisibleLineCount;
    public int mVisibleTopLine;
    public int mVisibleBottomLine;
    public int mLineNumberWidth;
    public int mZeroFontWidth;
    public int mVisibleTextStart;
    public int mVisibleTextEnd;
    public int mTempLineNumberWidth = 0;

    public int mShowLineNumberMode = 2;// 1 = layout line count, 2 = text row count, otherwise sized for 1000

    public void onSizeChange(int w, int h) {
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * textView, paint and editable must be set first and the TextView laid out, as getLayout is
     * null before layout; without a ScrollView the visible size comes from onSizeChange.
     */
    public void onDrawCompute() {
        layout = textView.getLayout();
        mPaddingLeft = textView.getPaddingLeft();
        mPaddingTop = textView.getPaddingTop();
        mPaddingRight = textView.getPaddingRight();
        mPaddingBottom = textView.getPaddingBottom();

        mRowCount = getRowCount();

        mVisibleWidth = isHasScrollView() ? scrollView.getWidth() : mViewWidth;
        mVisibleHeight = isHasScrollView() ? scrollView.getHeight() : mViewHeight;
        mScrollPosition = isHasScrollView() ? scrollView.getScrollY() : textView.getScrollY();

        mLineCount = textView.getLineCount();
        mLineHeight = textView.getLineHeight();
        mLayoutWidth = layout.getWidth();
        mLayoutHeight = layout.getHeight();
        mScrollMaxHeight = mLayoutHeight - mVisibleHeight + mLineHeight + (int) (mScrollExtraHeight * mViewHeight);

        // A line height of 0 throws ArithmeticException here.
        mVisibleLineCount = Math.abs(mVisibleHeight / mLineHeight);
        mCursorIndex = textView.getSelectionStart();
        mCursorLine = layout.getLineForOffset(mCursorIndex);

        // One line height of margin on each side keeps partly visible lines at the edges in range.
        mVisibleTopLine = layout.getLineForVertical(mScrollPosition - mLineHeight);
        mVisibleBottomLine = layout.getLineForVertical(mScrollPosition + mVisibleHeight + mLineHeight);

        if (mCursorLine >= 0 && mCursorLine <= mLineCount)
            layout.getLineBounds(mCursorLine, mCursorLineRect);
        // Line bounds are in layout coordinates; the padding offset moves the rect into the
        // TextView's own coordinates.
        mCursorLineRect.offset(mPaddingLeft, mPaddingTop);

        mVisibleTextStart = layout.getLineStart(mVisibleTopLine);
        mVisibleTextEnd = layout.getLineEnd(mVisibleBottomLine);

        mZeroFontWidth = (int) paint.measureText("0");
        // Gutter width is the width of "0" times the digit count, so 3 digits with a 12 px zero
        // give 36 px.
        mLineNumberWidth = mZeroFontWidth * lineNumberDigits();
    }


    /**
     * Digit count of the chosen count plus one, raised to 5 when above 3: 42 rows gives 3, 100
     * rows gives 4 and then 5, and 123456 gives 7 capped to 5; results are 2, 3 or 5.
     */
    private int lineNumberDigits() {
        int digits = (String.valueOf
                (
                        mShowLineNumberMode == 1 ? mLineCount :
                                (mShowLineNumberMode == 2 ? mRowCount : 1000))
        ).length() + 1;
        if (digits > 3 && digits <= 5) digits = 5;
        else if (digits > 5) digits = 5;
        return digits;
    }

    /**
     * Counts newline characters plus one, so empty text gives 1 and "a\nb\n" gives 3; unlike
     * mLineCount this ignores soft wrapping.
     */
    public int getRowCount() {
        String text = editable.toString();
        int index = 0;
        int count = 1;
        do {
            index = text.indexOf("\n", index);
            if (
                    index == -1)
                break;
            count++;
            index += 1;
        } while (true);
        return count;
    }


    public boolean isHasScrollView() {
        return scrollView != null;
    }

    /**
     * The editing helpers act directly on the Editable held here, not on a copy.
     */
    public Editable insert(int where, CharSequence tb) {
        return editable.insert(where, tb);
    }

    public Editable delete(int st, int en) {
        return editable.delete(st, en);
    }

    public Editable append(CharSequence text, int start, int end) {
        return editable.append(text, start, end);
    }

    public Editable append(CharSequence text) {
        return editable.append(text);
    }

    public Editable append(char text) {
        return editable.append(text);
    }


    public char charAt(int index) {
        return editable.charAt(index);
    }

    public CharSequence subSequence(int start, int end) {
        return editable.subSequence(start, end);
    }

    public CharSequence replace(int start, int end, CharSequence tb) {
        return editable.replace(start, end, tb);
    }

    /**
     * References are shared with the original, while the cursor rect is copied into the new
     * instance's own Rect, so later changes to either rect stay separate.
     */
    public JvBaseParams copy(){
        JvBaseParams params = new JvBaseParams();
        params.mSpaceChars = mSpaceChars;
        params.scrollView = scrollView;
        params.textView = textView;
        params.paint = paint;
        params.editable = editable;
        params.layout = layout;
        params.mCursorLineRect.set(mCursorLineRect);
        params.mScrollExtraHeight = mScrollExtraHeight;
        params.mPaddingLeft = mPaddingLeft;
        params.mPaddingTop = mPaddingTop;
        params.mPaddingRight = mPaddingRight;
        params.mPaddingBottom = mPaddingBottom;
        params.mViewWidth = mViewWidth;
        params.mViewHeight = mViewHeight;
        params.mLineCount = mLineCount;
        params.mRowCount = mRowCount;
        params.mLineHeight = mLineHeight;
        params.mCursorIndex = mCursorIndex;
        params.mCursorLine = mCursorLine;
        params.mVisibleWidth = mVisibleWidth;
        params.mVisibleHeight = mVisibleHeight;
        params.mLayoutWidth = mLayoutWidth;
        params.mLayoutHeight = mLayoutHeight;
        params.mScrollMaxHeight = mScrollMaxHeight;
        params.mScrollPosition = mScrollPosition;
        params.mVisibleLineCount = mVisibleLineCount;
        params.mVisibleTopLine = mVisibleTopLine;
        params.mVisibleBottomLine = mVisibleBottomLine;
        params.mLineNumberWidth = mLineNumberWidth;
        params.mZeroFontWidth = mZeroFontWidth;
        params.mVisibleTextStart = mVisibleTextStart;
        params.mVisibleTextEnd = mVisibleTextEnd;
        params.mTempLineNumberWidth = mTempLineNumberWidth;
        params.mShowLineNumberMode = mShowLineNumberMode;
        return params;
    }
}
