package com.quaviza.draw;

/**
 * 文本跨度元素接口
 */
public interface SpanElement extends Element {
}
