package com.quaviza.draw;

/**
 * 分组元素接口
 */
public interface GroupElement extends Element {
}
