/*
 * Computes geometry and draws gutter marks for a TextView-based editor, working in two units:
 * layout lines, which are the wrapped visual lines of the layout, and rows, which are runs of text
 * ended by '\n'. The row helpers getRow, getRowTextStart, getRowTextEnd and getRowHead scan the
 * editable buffer for newlines through isRow and map offsets back to layout lines, and the draw
 * and rect methods build on them. The layout, visible ranges, padding, scroll and width fields are
 * inherited state; they must be current before any lookup or draw call, because most methods read
 * them without checks.
 */
package feis.kuyi6430.en.gui.widget.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JvTextParams extends JvBaseParams
{

	/**
	 * Keeps the view's paint and editable buffer; every text scan below reads that buffer
	 * directly, so the TextView must hold editable text.
	 */
	public JvTextParams(TextView p1)
	{
		textView = p1;
		paint = textView.getPaint();
		editable = textView.getEditableText();
	}
	public void setShowLineNumberMode(int mode)
	{
		mShowLineNumberMode = mode;
	}
	public boolean isIndexLimit(int index)
	{
		// The text length itself counts as out of range, so only offsets in [0, length) pass.
		if (index >= editable.length() || index < 0)
			return true;
		return false;
	}
	public void setContent(CharSequence content)
	{
		// The current indent string is written before each content, so callers pass text without
		// its prefix.
		textView.append(mSpaceChars);
		textView.append(content);
	}
	public void setSpacingCount(int spacing)
	{
		String source=editable.toString();
		editable.delete(0, source.length());
		// Must be read before setSpaceCount replaces mSpaceChars, or the search pattern would
		// already be the new prefix.
		CharSequence oldSpace=mSpaceChars;
		setSpaceCount(spacing);
		// Only prefixes directly after a newline are swapped; replaceAll treats the pattern as a
		// regular expression, and tab-only prefixes match literally.
		source = source.replaceAll(new StringBuffer().append("\n").append(oldSpace).toString(), new StringBuffer().append("\n").append(mSpaceChars).toString());
		editable.append(source);
	}
	public void setSpaceCount(int count)
	{
		StringBuilder space=new StringBuilder();
		// Two tabs per level, so a count of 3 gives six tabs.
		for(int i=0;i < count;i++)space.append("\t\t");
		mSpaceChars = space.toString();
	}
	public CharSequence removeSpaceChars(CharSequence source)
	{
		String source_str = source.toString();
		// Removes every occurrence of the prefix anywhere in the text, not only at row starts.
		source_str = source_str.replaceAll(new StringBuffer().append("").append(mSpaceChars).toString(), "");
		return source_str;
	}
	public void onChangePaddingLeft()
	{
		// Padding only changes once the width drifts more than a quarter of a zero-digit width
		// from the last applied value, which avoids relayout on small changes: with zero width 20
		// and applied 40, a new width of 44 is ignored but 46 is applied.
		if (mLineNumberWidth > mTempLineNumberWidth+(mZeroFontWidth / 4)
			||  mLineNumberWidth < mTempLineNumberWidth-(mZeroFontWidth / 4))
		{
			mTempLineNumberWidth = mLineNumberWidth;
			textView.setPadding(mTempLineNumberWidth, mPaddingTop, mPaddingRight, mPaddingBottom);
		}
	}
	public void drawLineNumberDivide(Canvas canvas)
	{
		// The divider sits half a zero-digit width left of the padding edge, and both ends add
		// mScrollPosition so it spans the visible area of the scrolled content.
		canvas.drawLine(mTempLineNumberWidth - (mZeroFontWidth / 2), mPaddingTop + mScrollPosition, mTempLineNumberWidth -(mZeroFontWidth / 2), mVisibleHeight + mScrollPosition, paint);
	}
	public void drawRowRect(Canvas canvas, Paint mPaint)
	{
		Point strPoint = this.getRow(mCursorLine);
		Rect rect = new Rect();
		// The first line uses the tab-skipping rect so the highlight starts at the first non-tab
		// character; later lines use full line bounds cut on the right to the text end, and
		// invisible lines are skipped.
		if (isVisibleLine(strPoint.x) == true)
			canvas.drawRect(this.getRowStratLineTextRect(strPoint.x), mPaint);
		for (int ii=strPoint.x + 1;ii < strPoint.y + 1;ii = ii + 1) {
			if (isVisibleLine(ii) == false)
				continue;
			layout.getLineBounds(ii, rect);
			rect.right = (int)layout.getLineRight(ii);
			rect.offset(mPaddingLeft, mPaddingTop);
			canvas.drawRect(rect, mPaint);
		}
	}
	public void drawRowNumber(Canvas canvas, Paint mPaint)
	{
		// Starts from the number of rows above the view and adds one per row head. For example,
		// with "a\nb\nc" and visible text starting at 4, the hidden count is 2 and the line
		// holding 'c' is drawn as 3.
		int offset = getTopHideRowCount();
		for (int ii = mVisibleTopLine; ii < mVisibleBottomLine + 1; ii = ii + 1) {
			// A layout line starts a row only when getRowHead returns that same line, so wrapped
			// continuation lines get no number.
			if (ii == getRowHead(ii)) {
				offset = offset + 1;
				canvas.drawText(Integer.toString(offset), 0, getLineTextPosition(ii), mPaint);
			}
		}
	}

	public void drawRowCharCount(Canvas canvas, Paint mPaint)
	{
		for (int ii = mVisibleTopLine; ii < mVisibleBottomLine + 1; ii = ii + 1) {
			if (ii == getRowHead(ii)) {
				// Spaces, tabs and newlines are not counted, so rows holding only whitespace draw
				// nothing.
				int ccount = getRowText(ii).toString().replaceAll("[ \t\n]", "").length();
				if(ccount > 0)canvas.drawText(Integer.toString(ccount), 0, getLineTextPosition(ii), mPaint);
			}
		}
	}

	public void drawSelectedLineRect(Canvas canvas, Paint mPaint)
	{
		canvas.drawRect(mCursorLineRect, mPaint);
	}
	public void drawLineNumber(Canvas canvas, Paint mPaint)
	{
		for (int ii = mVisibleTopLine; ii < mVisibleBottomLine + 1; ii = ii + 1) {
			// Numbers every visible layout line from 1, so a wrapped row gets one number per
			// visual line, unlike drawRowNumber.
			canvas.drawText(Integer.toString(ii + 1), 0, getLineTextPosition(ii), mPaint);
		}
	}
	public boolean isVisibleLine(int line)
	{
		if (line >= mVisibleTopLine
			&& line <= mVisibleBottomLine) {
			return true;
		}
		return false;
	}
	public boolean isVisibleIndex(int index)
	{
		if (index >= mVisibleTextStart
			&& index <= mVisibleTextEnd) {
			return true;
		}
		return false;
	}
	public int getScrollHeightFromTouchY(int y)
	{
		int height=0;
		// Total scrollable span is the layout height plus one view height plus the extra fraction
		// of the view; for example, layout 2000, view 500 and extra 0.5 give 2750, so y 250 maps
		// to 1375 before clamping.
		height = (mLayoutHeight +  mViewHeight +(int)(mScrollExtraHeight*mViewHeight));
		height = height * y / (mViewHeight);
		if (height < 0)height = 0;
		else if (height > mScrollMaxHeight)height = mScrollMaxHeight;
		return height;
	}
	public float getLineTextPosition(int line){
		int textLine = line;
		// ascent() is negative, so subtracting it moves from the line top down to the text
		// baseline.
		return layout.getLineTop(textLine) + mPaddingTop - paint.ascent();
	}
	public int getRowHead(int line)
	{
		int nn = layout.getLineStart(line) - 1;
		for (;nn >= 0 ;nn--) {
			if (isRow(nn)) {
				return layout.getLineForOffset(nn) + 1;
			}
		}
		return 0;
	}
	public int getLineHead(int line)
	{
		// Linear scan of the visible characters only; returns -1 when the line has none of them.
		for (int ii = mVisibleTextStart;ii <= mVisibleTextEnd; ii = ii + 1) {
			if (layout.getLineForOffset(ii) == line) {
				return ii;
			}
		}
		return -1;
	}
	public Rect getLineRectFromIndex(int index)
	{
		Rect rect = new Rect();
		int line = layout.getLineForOffset(index);
		if (line >= 0 && line <= mLineCount) {
			layout.getLineBounds(line, rect);
		}
		// The offset is applied even for an out-of-range line, giving an empty rect at the padding
		// corner.
		rect.offset(mPaddingLeft, mPaddingTop);
		return rect;
	}
	public Rect getLineRectFromPosition(int x, int y)
	{
		Rect rect = new Rect();
		// If no rect contains the point, the last one tested is returned.
		for (int ii=mVisibleTopLine; ii <= mVisibleBottomLine; ii = ii + 1) {
			rect = getLineRectFromLine(ii);
			if (rect.contains(x, y)) {
				break;
			}
		}
		return rect;
	}
	public Rect getLineRectFromLine(int line)
	{
		Rect rect = new Rect();
		if (line >= 0 && line <= mLineCount) {
			layout.getLineBounds(line, rect);
		}
		rect.offset(mPaddingLeft, mPaddingTop);
		return rect;
	}
	public int getLineFromPosition(int x, int y)
	{
		// Rects are in padding-offset layout coordinates without scroll, so the point must be
		// given in the same space; -1 means no visible line contains it.
		for (int ii = mVisibleTopLine; ii <= mVisibleBottomLine; ii = ii + 1) {
			Rect rect = getLineRectFromLine(ii);
			if (rect.contains(x, y)) {
				return ii;
			}
		}
		return -1;
	}
	public CharSequence getLineTextFromLine(int line)
	{
		return editable.subSequence(layout.getLineStart(line), layout.getLineEnd(line));
	}
	public CharSequence getRowText(int line)
	{
		Point point = getRow(line);
		// Spans from the start of the row's first line to the end of its last, so a trailing
		// newline is included when present.
		return editable.subSequence(layout.getLineStart(point.x), layout.getLineEnd(point.y));
	}
	public CharSequence getRowTextFromIndex(int index)
	{
		Point point = getRow(layout.getLineForOffset(index));
		return editable.subSequence(layout.getLineStart(point.x), layout.getLineEnd(point.y));
	}
	public Point getRowIndex(int line)
	{
		Point point = getRow(line);
		point.x = (point.x > point.y)?point.y: point.x < 0 ?0: point.x;
		point.y = (point.y >= editable.length())?editable.length() :point.y < 0 ?0 :point.y;
		// Converts the row's line span into character offsets: the start of its first line and the
		// end of its last.
		Point rp = new Point(layout.getLineStart(point.x), layout.getLineEnd(point.y));
		return rp;
	}
	public Rect getSelectedRowRect()
	{
		return getRowRect(mCursorLine);
	}
	public Rect getRowRect(int line)
	{
		Point rowpoint = getRow(line);
		// The right edge is the widest line in the row; the left and top come from the first line
		// and the bottom from the last, so the rect encloses every line.
		int endLineRight = (int)layout.getLineRight(rowpoint.x);
		for (int ii=rowpoint.x ; ii <= rowpoint.y; ii++) {
			int lineRight = (int)layout.getLineRight(ii);
			if (lineRight > endLineRight)endLineRight = lineRight;
		}
		Rect middleRect = new Rect((int)layout.getLineLeft(rowpoint.x), layout.getLineTop(rowpoint.x), endLineRight,layout.getLineBottom(rowpoint.y));
		middleRect.offset(mPaddingLeft, mPaddingTop);
		return middleRect;
	}
	public List<Rect> getRowRects(int line)
	{
		List<Rect> rectList = new ArrayList<Rect>();
		Point strPoint = this.getRow(line);
		// One rect per layout line of the row: the first skips leading tabs, and the others are
		// line bounds cut to the text's right edge.
		Rect rect = getRowStratLineTextRect(strPoint.x);
		rectList.add(rect);
		for (int ii=strPoint.x +1 ; ii < strPoint.y +1; ii++) {
			Rect rect2 = new Rect();
			layout.getLineBounds(ii, rect2);
			rect2.right = (int)layout.getLineRight(ii);
			rect2.offset(mPaddingLeft, mPaddingTop);
			rectList.add(rect2);
		}
		return rectList;
	}
	public Rect getRowStratLineTextRect(int line)
	{
		Rect rect = new Rect();
		int start = layout.getLineStart(line);
		int end = layout.getLineEnd(line);
		// skip leading tabs so the rect starts at the first visible character
		while (start < end && start < editable.length()) {
			if (editable.charAt(start) != '\t')
				break;
			start = start + 1;
		}
		layout.getLineBounds(line, rect);
		// The left edge is the x of the first non-tab character found above.
		rect.left = (int)layout.getPrimaryHorizontal(start);
		rect.right = (int)layout.getLineRight(line);
		rect.offset(mPaddingLeft, mPaddingTop);
		return rect;
	}
	// returns the first (x) and last (y) layout line of the newline-separated row containing the given line
	public Point getRow(int line)
	{
		Point strPoint = new Point(0, mLineCount - 1);
		int start = layout.getLineStart(line); 
		for (int ii=start - 1;ii >= 0 ;ii = ii - 1) {
			if (isRow(ii)) {
				strPoint.x =layout.getLineForOffset(ii + 1);
				break;
			}
		}
		for (int ii=start;ii < editable.length() ;ii = ii + 1) {
			if (isRow(ii)) {
				// The newline belongs to the row's last line; with no newline ahead, y stays at
				// the last layout line.
				strPoint.y =layout.getLineForOffset(ii);
				break;
			}
		}
		return strPoint;
	}
	public Point getRowTextIndexFromIndex(int index)
	{
		Point strPoint = getRow(layout.getLineForOffset(index));
		strPoint.x = layout.getLineStart(strPoint.x);
		strPoint.y = layout.getLineEnd(strPoint.y);
		// Moves the start past leading tabs, stopping at the row end if the row is all tabs.
		for (int ii=strPoint.x;ii < strPoint.y && editable.charAt(ii) == '\t';ii = ii + 1){
			strPoint.x = strPoint.x + 1;
		}
		return strPoint;
	}
	public int getRowTextStart(int line)
	{
		// Same backward newline scan as getRow, returning only the row's first line.
		int nx = layout.getLineStart(line) - 1;
		for (;nx >= 0 ;nx--) {
			if (isRow(nx)) {
				return layout.getLineForOffset(nx + 1);
			}
		}
		return 0;
	}
	public int getRowTextEnd(int line)
	{
		// Same forward newline scan as getRow, returning only the row's last line.
		for (int nx = layout.getLineStart(line); nx < editable.length(); nx = nx + 1) {
			if (isRow(nx)) {
				return layout.getLineForOffset(nx) ;
			}
		}
		return  mLineCount - 1;
	}
	private boolean isRow(int index){
		// The bounds check lets callers scan past either end of the text, where offsets are never
		// row breaks.
		if (index < editable.length() && index >= 0)
		{
			if (editable.charAt(index) == '\n')
				return true;
		}
		return false;
	}
	public int getTopHideRowCount()
	{
		int lastIndex = mVisibleTextStart - 1;
		if (lastIndex < 0)
			lastIndex = 0;
		else if (lastIndex >= editable.length())lastIndex = editable.length() - 1;
		// The end bound is exclusive, so the character just before the visible start is left out.
		String text = editable.subSequence(0, lastIndex).toString();
		int count = 0;
		int fromIndex = 0; 
		// The excluded character is the newline ending the last hidden row when the view starts on
		// a row, so one is added back for it; for "a\nb\nc" with visible start 4, the text is
		// "a\nb", which holds one newline, plus one gives 2.
		if (mVisibleTextStart > 0)count = 1; 
		while (true) {
			fromIndex = text.indexOf("\n", fromIndex);
			if (fromIndex == -1)break;
			fromIndex += 1;
			count += 1;
		}
		return count;
	}

	@Override
	public int getRowCount()
	{
		String text = editable.toString();
		// Rows are the number of newlines plus one, so empty text still counts as one row.
		int count = 1; 
		int fromIndex = 0; 
		while (true) {
			fromIndex = text.indexOf("\n", fromIndex);
			if (fromIndex == -1)break;
			fromIndex += 1;
			count += 1;
		}
		return count;
	}

	public Rect getSelectIndexCharRect(int positon)
	{
		Rr:
		{
			// Offsets at or past the end have no character, so the block is left and null is
			// returned.
			if (positon >= editable.length())
			{
				break Rr;
			}
			Rect rect = new Rect();
			layout.getLineBounds(layout.getLineForOffset(positon), rect);
			rect.left = (int)layout.getPrimaryHorizontal(positon);
			rect.right = (int)layout.getSecondaryHorizontal(positon);
			// The primary and secondary horizontals differ only at direction boundaries; when they
			// match, the character's own measured width is added.
			if (rect.left == rect.right)
				rect.right += (int)paint.measureText(editable.toString().substring(positon, positon + 1));
			// Unlike the other rect helpers, this one also adds mScrollPosition.
			rect.offset(mPaddingLeft, mScrollPosition + mPaddingTop);
			return rect;
		}
		return null;
	}
	public CharSequence getPositionChar(int x, int y)
	{
		// Each character's rect is computed in turn, so the cost grows with text length; an empty
		// sequence means no character contains the point.
		for (int ii=0;ii < editable.length(); ii = ii + 1) {
			Rect rect = getSelectIndexCharRect(ii);
			if (rect == null)continue;
			if (rect.contains(x, y)) {
				return editable.subSequence(ii, ii + 1) ;
			}
		}
		return "";
	}
}
