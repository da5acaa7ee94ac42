package com.quaviza.draw;

/**
 * 文档元素基接口
 */
public interface Element {
}
