/*
 * Draws an index bar over the list's rows and turns touches on it into letter picks.
 * onInterceptTouchEvent claims a press that starts inside the bar, and onTouchEvent then follows
 * the drag through bIndexTouching. selectIndexAt maps each y to one of equal-height cells and uses
 * nLastIndex to report only changes. Drawing and hit-testing use the same bar width and cell
 * division, so what is drawn lines up with what is touched.
 */
package skt.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with an index bar along its right edge: the Hangul initial consonants, then A to Z.
 * Touching or dragging over a letter passes it to the IndexSelectedListener, once per letter.
 */
public class IndexListView extends ListView
{
	// 인덱스바 글자: 초성 ㄱ ~ ㅎ, A ~ Z
	private static final String INDEX_CHARS = "ㄱㄴㄷㄹㅁㅂㅅㅇㅈㅊㅋㅌㅍㅎABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Both sizes are multiplied by mDensity; at density 2 the bar is 40 px wide.
	 */
	private static final int INDEX_BAR_WIDTH = 20;	// dip
	private static final int INDEX_TEXT_SIZE = 11;	// dip

	private IndexSelectedListener mListener = null;
	private Paint mBarPaint;
	private Paint mTextPaint;
	private float mDensity;
	private boolean bIndexTouching = false;
	private int nLastIndex = -1;
	
	public IndexListView(Context context)
	{
		super(context);
		init(context);
	}
	
	public IndexListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		mDensity = context.getResources().getDisplayMetrics().density;
		
		mBarPaint = new Paint();
		mBarPaint.setColor(Color.argb(0x60, 0x80, 0x80, 0x80));
		
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	public void setIndexSelectedListener(IndexSelectedListener listener)
	{
		mListener = listener;
	}
	
	private float getBarWidth()
	{
		return INDEX_BAR_WIDTH * mDensity;
	}
	
	private boolean isInIndexBar(MotionEvent ev)
	{
		// The bar is the strip from getWidth() - barWidth to the right edge.
		return ev.getX() >= getWidth() - getBarWidth();
	}
	
	// y 좌표에 해당하는 글자의 위치
	private int getIndexAt(float y)
	{
		// With height 800 and 40 letters, y = 50 gives 50*40/800 = 2, the third letter; a drag
		// past either edge is clamped into range.
		int nIndex = (int)(y * INDEX_CHARS.length() / getHeight());
		if(nIndex < 0) nIndex = 0;
		if(nIndex >= INDEX_CHARS.length()) nIndex = INDEX_CHARS.length() - 1;
		return nIndex;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The list draws first, so the bar sits on top of the rows.
		super.dispatchDraw(canvas);
		
		int nHeight = getHeight();
		if(nHeight <= 0) return;
		
		float fLeft = getWidth() - getBarWidth();
		canvas.drawRect(fLeft, 0, getWidth(), nHeight, mBarPaint);
		
		// 글자 높이가 칸을 넘지 않도록
		float fCell = (float)nHeight / INDEX_CHARS.length();
		// A 400 px view gives 10 px cells, so the text is 9 px even when 11 dip would be larger.
		mTextPaint.setTextSize(Math.min(INDEX_TEXT_SIZE * mDensity, fCell * 0.9f));
		// ascent is negative, so this puts the middle of each glyph at the middle of its cell.
		float fBaseline = (fCell - mTextPaint.ascent() - mTextPaint.descent()) / 2;
		float fCenterX = fLeft + getBarWidth() / 2;
		
		for(int i = 0; i < INDEX_CHARS.length(); i++) {
			canvas.drawText(INDEX_CHARS, i, i + 1, fCenterX, fCell * i + fBaseline, mTextPaint);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// 인덱스바를 누르면 줄(row)이 아닌 이 뷰가 터치를 받음
		if(ev.getAction() == MotionEvent.ACTION_DOWN && isInIndexBar(ev)) {
			// Taking the press here keeps the row under the finger from receiving it.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(isInIndexBar(ev)) {
				bIndexTouching = true;
				// The reset makes the first letter of a new gesture reported even when it equals
				// the last one picked.
				nLastIndex = -1;
				selectIndexAt(ev.getY());
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(bIndexTouching) {
				selectIndexAt(ev.getY());
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(bIndexTouching) {
				bIndexTouching = false;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	private void selectIndexAt(float y)
	{
		int nIndex = getIndexAt(y);
		// Moves within the same cell produce no further calls.
		if(nIndex == nLastIndex) return;
		nLastIndex = nIndex;
		
		if(mListener != null) {
			mListener.indexSelected(INDEX_CHARS.charAt(nIndex));
		}
	}
}
