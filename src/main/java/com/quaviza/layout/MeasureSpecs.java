package com.quaviza.layout;

/**
 * The measure spec packing of the platform: the mode in the top two bits (EXACTLY,
 * AT_MOST), the size below.
 */
public class MeasureSpecs extends android.view.View.MeasureSpec {
}
