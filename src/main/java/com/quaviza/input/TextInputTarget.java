package com.quaviza.input;

import android.view.View;

/**
 * 文字输入目标接口
 * 用于接收来自输入法的输入
 */
public interface TextInputTarget {
    /**
     * 插入文本
     * @param text 要插入的文本
     */
    void insertText(String text);

    /**
     * 向后删除一个字符
     */
    void deleteBackward();

    /**
     * 获取关联的 View
     * @return View 对象
     */
    View getView();
}
