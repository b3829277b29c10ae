/*
 * A plain image view with none of the library PhotoView's pinch or double-tap zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * PhotoView（chrisbanes/PhotoView）的替代品：本应用只把它当作布局里的图片控件（不调用缩放相关方法），
 * 所以这里就是一个 ImageView。
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
