package com.quaviza.draw;

/**
 * 可点击元素接口
 */
public interface ClickableElement extends Element {
}
