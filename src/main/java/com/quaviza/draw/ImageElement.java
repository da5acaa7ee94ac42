package com.quaviza.draw;

/**
 * 图像元素接口
 */
public interface ImageElement extends Element {
}
