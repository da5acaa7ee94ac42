/*
 * Checked exception that carries an ErrorCode for document failures, plus a static helper that
 * turns any throwable's message and stack frames into one string.
 */
package com.quaviza.error;

import java.util.Formatter;

/**
 * 文档通用异常类. <BR>
 * 封装文档的错误码
 */
public class DocException extends Exception {
	public ErrorCode error;

	public DocException(ErrorCode error) {
		this.error = error;
	}

	/**
	 * The result is the message followed by each frame as [i]class.method(file:line), joined with
	 * no separators; a null message prints as "null".
	 */
	public static String formatStackTrace(Throwable throwable){
		StackTraceElement[] elems = throwable.getStackTrace();
		Formatter formatter = new Formatter();
		formatter.format("%s",throwable.getMessage());
		int length = elems.length;
		if(elems != null){
			for(int i = 0; i < length; i++)
				formatter.format("[%d]%s.%s(%s:%d)",i, elems[i].getClassName(),elems[i].getMethodName(),elems[i].getFileName(),elems[i].getLineNumber());
		}
		String ret = formatter.toString();
		formatter.close();
		return ret;
	}
}
