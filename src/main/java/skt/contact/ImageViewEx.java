/*
 * An ImageView that carries a list row position and a flag, so a click handler given only the view
 * can find its row; setData sets both values, setPosition sets only the position.
 */
package skt.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewEx extends ImageView
{
	public int nPosition = 0;
	public boolean bIsSet = false;
	
	public ImageViewEx(Context context)
	{
		super(context);
	}
	
	public ImageViewEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setData(int nPos, boolean bSet)
	{
		nPosition = nPos;
		bIsSet    = bSet;
	}
	
	public void setPosition(int nPos)
	{
		nPosition = nPos;
	}
	
	public int getPosition()
	{
		return nPosition;
	}
	
	public boolean isSet()
	{
		return bIsSet;
	}
	
}
