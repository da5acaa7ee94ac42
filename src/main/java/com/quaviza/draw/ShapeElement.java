package com.quaviza.draw;

/**
 * 形状元素接口
 */
public interface ShapeElement extends Element {
}
