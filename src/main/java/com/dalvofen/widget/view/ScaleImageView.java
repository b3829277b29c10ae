/*
 * Adds no behaviour to AppCompatImageView; it only gives layouts this class name to use.
 */
package com.dalvofen.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 *    desc   : 图片 View（调用方只用到 ImageView 的功能）
 */
public final class ScaleImageView extends AppCompatImageView {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
