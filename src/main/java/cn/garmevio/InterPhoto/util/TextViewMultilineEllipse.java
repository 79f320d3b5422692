/*
 * A TextView that keeps the full text set on it and, on each measure, shows a copy cut to maxLines
 * at the measured width. The cut goes through super.setText, so fullText stays the source for the
 * next measure.
 */
package cn.garmevio.InterPhoto.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 多行文字：超出最大行数的文字在末行截断，接上省略号与"更多"字样
 */
public class TextViewMultilineEllipse extends TextView {
	private CharSequence fullText = "";
	private String ellipsis = "...";
	private String ellipsisMore = "";
	/**
	 * With no setMaxLines call nothing is ever cut.
	 */
	private int maxLines = Integer.MAX_VALUE;

	public TextViewMultilineEllipse(Context context) {
		super(context);
	}

	public void setEllipsis(String ellipsis) {
		this.ellipsis = ellipsis;
	}

	public void setEllipsisMore(String ellipsisMore) {
		this.ellipsisMore = ellipsisMore;
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		fullText = text == null ? "" : text;
		super.setText(text, type);
	}

	/**
	 * 宽度确定后按宽度截断全文
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
		CharSequence shown = shorten(width);
		if (!TextUtils.equals(shown, getText())) {
			// Calling the overridden setText here would overwrite fullText with the cut copy.
			super.setText(shown, BufferType.NORMAL);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 按 width 折行；超过 maxLines 行时，末行留出省略号与"更多"的宽度后截断
	 */
	private CharSequence shorten(float width) {
		String text = fullText.toString();
		// An unmeasured width of 0 or less leaves the text whole.
		if (width <= 0 || ellipsis == null) {
			return fullText;
		}
		TextPaint paint = getPaint();
		int start = 0;
		for (int line = 1; start < text.length(); line++) {
			int newline = text.indexOf('\n', start);
			int end = newline < 0 ? text.length() : newline;
			// Takes at least one character when any remain, so a width too narrow for one glyph
			// still advances; an empty line between two newlines takes none.
			int lineEnd = start + Math.max(paint.breakText(text, start, end, true, width, null), Math.min(1, end - start));
			int next = lineEnd == end && newline >= 0 ? end + 1 : lineEnd;
			if (line == maxLines && next < text.length()) {
				String tail = ellipsis + ellipsisMore;
				float tailWidth = paint.measureText(tail);
				int keep = lineEnd;
				while (keep > start && paint.measureText(text, start, keep) + tailWidth > width) {
					keep--;
				}
				// Earlier lines keep their newlines: "a\nb\nc" with maxLines 2 keeps "a\nb" and
				// adds the tail.
				return text.substring(0, keep) + tail;
			}
			start = next;
		}
		return fullText;
	}
}
