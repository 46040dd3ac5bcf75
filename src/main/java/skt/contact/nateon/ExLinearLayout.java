/*
 * A LinearLayout row that also keeps references to an inner layout, a CheckBox and a background
 * ImageView, so code holding the row can reach those children through getters instead of searching
 * for them. These fields are set only through the setters, so each getter returns null until its
 * setter has run.
 */
package skt.contact.nateon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ExLinearLayout extends LinearLayout {
	LinearLayout ly;
	CheckBox cb;
	ImageView ivDrawable;
	/**
	 * Row index set by the adapter on each getView, read back by the row's click listener.
	 */
	public int nPosition = 0;
	

	public ExLinearLayout(Context context) {
		super(context);
	}

	public ExLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayout getLy() {
		return ly;
	}

	public void setLy(LinearLayout ly) {
		this.ly = ly;
	}

	public CheckBox getCb() {
		return cb;
	}

	public void setCb(CheckBox CB) {
		this.cb = CB;
	}
	
	public ImageView getBackgroundIV() {
		return ivDrawable;
	}

	public void setBackgroundIV(ImageView IvDrawable) {
		this.ivDrawable = IvDrawable;
	}

}
