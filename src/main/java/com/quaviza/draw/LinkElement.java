package com.quaviza.draw;

/**
 * 链接元素接口
 */
public interface LinkElement extends Element {
}
