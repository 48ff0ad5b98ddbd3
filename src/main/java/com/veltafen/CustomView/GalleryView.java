package com.veltafen.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The pictures' gallery of the image screens. */
public class GalleryView extends Gallery {

	/**
	 * XML inflation calls this two-argument constructor.
	 */
	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
