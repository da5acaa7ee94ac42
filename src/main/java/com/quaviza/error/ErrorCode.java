/*
 * Fixed catalogue of error constants, each pairing an integer code with an optional user-facing
 * message and an optional category. The constructors are private, so outside this class no other
 * instances can exist and constants can be compared by identity. toBundle packs the fields under
 * the keys errcode, errmsg and category for passing through Android components, leaving out an
 * empty message or category. Code numbers are not unique: 50001 and 700015 each appear on two
 * constants, and CODE_DEFAULT_90000 is the same object as CODE_90000, so getCode alone cannot tell
 * these apart.
 */
package com.quaviza.error;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 错误码. <BR>
 * 封装错误码、错误描述信息、错误类别等
 */
public class ErrorCode {
	public static final ErrorCode SUCCESS = new ErrorCode(0);
	public static final ErrorCode GENERIC_ERROR = new ErrorCode(-1);
	/**
	 * Passing null explicitly gives the same state as the one-argument constructor, so the bundle
	 * holds only errcode.
	 */
	public static final ErrorCode FAILED_NO_MESSAGE = new ErrorCode(-100, null);
	public static final ErrorCode FILE_FORMAT_ERROR_OPEN_FAILED = new ErrorCode(-101, "文件格式错误，无法打开");
	public static final ErrorCode CODE_100000 = new ErrorCode(100000);
	public static final ErrorCode CODE_50000 = new ErrorCode(50000);
	public static final ErrorCode CODE_80000 = new ErrorCode(80000);
	public static final ErrorCode CODE_80099 = new ErrorCode(80099);

	/**
	 * A category with a null message yields a bundle with errcode and category but no errmsg.
	 */
	public static final ErrorCode CODE_50014 = new ErrorCode(50014, null, "UNEXPECTEDFILE");
	public static final ErrorCode CODE_50017 = new ErrorCode(50017, null, "UNEXPECTEDFILE");
	public static final ErrorCode CODE_80001 = new ErrorCode(80001, null, "UNEXPECTEDFILE");
	public static final ErrorCode CODE_800016 = new ErrorCode(800016, null, "UNEXPECTEDFILE");
	/**
	 * Shares code 50001 with FILE_DAMAGED_50001 but adds a category, so the two bundles differ
	 * while getCode returns the same value.
	 */
	public static final ErrorCode NOT_PPT_FORMAT = new ErrorCode(50001, "非PPT格式文件", "UNEXPECTEDFILE");
	public static final ErrorCode OFFICE95_UNSUPPORTED = new ErrorCode(50002, "暂不支持打开Office95及之前版本的文档");
	public static final ErrorCode DOCUMENT_DECRYPT_FAILED = new ErrorCode(50003, "文档解密失败");
	public static final ErrorCode DOCUMENT_PARSE_FAILED_50011 = new ErrorCode(50011, "文档解析失败");
	public static final ErrorCode DOCUMENT_PARSE_FAILED_50012 = new ErrorCode(50012, "文档解析失败");
	public static final ErrorCode DOCUMENT_PARSE_FAILED_50013 = new ErrorCode(50013, "文档解析失败");
	public static final ErrorCode FILE_TOO_LARGE = new ErrorCode(50015, "文件太大，暂不支持打开");
	public static final ErrorCode FILE_FORMAT_ERROR_50016 = new ErrorCode(50016, "文件格式错误，无法打开", "UNEXPECTEDFILE");
	public static final ErrorCode FILE_DAMAGED_50001 = new ErrorCode(50001, "文件或有损坏，无法打开");
	public static final ErrorCode FILE_NOT_EXIST_80011 = new ErrorCode(80011, "文件已不存在", "UNEXPECTEDFILE");
	public static final ErrorCode FILE_DAMAGED_800012 = new ErrorCode(800012, "文件或有损坏，无法打开");
	public static final ErrorCode FILE_DAMAGED_800013 = new ErrorCode(800013, "文件或有损坏，无法打开");
	public static final ErrorCode FILE_DAMAGED_800014 = new ErrorCode(800014, "文件或有损坏，无法打开");
    public static final ErrorCode FILE_DAMAGED_800017 = new ErrorCode(800017, "文件或有损坏，无法打开");
	public static final ErrorCode CODE_800018 = new ErrorCode(800018);
	public static final ErrorCode CODE_70000 = new ErrorCode(70000);
	public static final ErrorCode CODE_70099 = new ErrorCode(70099);
	public static final ErrorCode CODE_70098 = new ErrorCode(70098);
	public static final ErrorCode CODE_700016 = new ErrorCode(700016);
	public static final ErrorCode FILE_NOT_EXIST_70011 = new ErrorCode(70011, "文件已不存在", "UNEXPECTEDFILE");
	public static final ErrorCode FILE_DAMAGED_700012 = new ErrorCode(700012, "文件或有损坏，无法打开");
	public static final ErrorCode FILE_DAMAGED_700013 = new ErrorCode(700013, "文件或有损坏，无法打开");
	public static final ErrorCode FILE_DAMAGED_700014 = new ErrorCode(700014, "文件或有损坏，无法打开");
	public static final ErrorCode NOT_WORD_FORMAT = new ErrorCode(700015, "非Word格式文件", "UNEXPECTEDFILE");
	public static final ErrorCode CODE_700017 = new ErrorCode(700017);
	public static final ErrorCode CODE_700018 = new ErrorCode(700018);
	public static final ErrorCode CODE_40000 = new ErrorCode(40000);
	public static final ErrorCode CODE_40001 = new ErrorCode(40001);
	public static final ErrorCode CODE_40002 = new ErrorCode(40002);
	public static final ErrorCode CODE_40003 = new ErrorCode(40003);
	public static final ErrorCode CODE_40004 = new ErrorCode(40004);
	public static final ErrorCode CODE_40005 = new ErrorCode(40005);
	public static final ErrorCode CODE_40006 = new ErrorCode(40006);
	public static final ErrorCode CODE_70001 = new ErrorCode(70001);
	public static final ErrorCode CODE_70002 = new ErrorCode(70002);
	/**
	 * Same number as NOT_WORD_FORMAT but with no message or category, so its bundle carries only
	 * errcode 700015.
	 */
	public static final ErrorCode CODE_700015 = new ErrorCode(700015);
	public static final ErrorCode CODE_90000 = new ErrorCode(90000);
	public static final ErrorCode CODE_90027 = new ErrorCode(90027);
	public static final ErrorCode CODE_100002 = new ErrorCode(100002);
	/**
	 * An alias of CODE_90000 rather than a new instance, so identity comparison treats both names
	 * as equal.
	 */
	public static final ErrorCode CODE_DEFAULT_90000 = CODE_90000;
	public static final ErrorCode CODE_90001 = new ErrorCode(90001);
	public static final ErrorCode CODE_90016 = new ErrorCode(90016);
	public static final ErrorCode FILE_NOT_EXIST_90011 = new ErrorCode(90011, "文件已不存在", "UNEXPECTEDFILE");
	public static final ErrorCode FILE_DAMAGED_90012 = new ErrorCode(90012, "文件或有损坏，无法打开");
	public static final ErrorCode FILE_DAMAGED_90013 = new ErrorCode(90013, "文件或有损坏，无法打开");
	public static final ErrorCode FILE_DAMAGED_90014 = new ErrorCode(90014, "文件或有损坏，无法打开");
	public static final ErrorCode FILE_OPEN_FAILED = new ErrorCode(90021, "文件打开失败");
	public static final ErrorCode FILE_DAMAGED_90018 = new ErrorCode(90018, "文件或有损坏，无法打开", "UNEXPECTEDFILE");
	public static final ErrorCode FILE_DAMAGED_90019 = new ErrorCode(90019, "文件或有损坏，无法打开");
	public static final ErrorCode CODE_90002 = new ErrorCode(90002);
	public static final ErrorCode CODE_90015 = new ErrorCode(90015);
	public static final ErrorCode CODE_90017 = new ErrorCode(90017);
	public static final ErrorCode CODE_90032 = new ErrorCode(90032);
	public static final ErrorCode CODE_100001 = new ErrorCode(100001);
	public static final ErrorCode CODE_90020 = new ErrorCode(90020);
	public static final ErrorCode CODE_90022 = new ErrorCode(90022);
	public static final ErrorCode CODE_90023 = new ErrorCode(90023);
	public static final ErrorCode CODE_90024 = new ErrorCode(90024);
	public static final ErrorCode CODE_90025 = new ErrorCode(90025);
	public static final ErrorCode CODE_90026 = new ErrorCode(90026);
	public static final ErrorCode CODE_90029 = new ErrorCode(90029);
	public static final ErrorCode CODE_90030 = new ErrorCode(90030);
	public static final ErrorCode CODE_90031 = new ErrorCode(90031);
	
	/**
	 * message and category stay null unless a longer constructor sets them, and no setter exists,
	 * so every constant is fixed once the class loads.
	 */
	private int code = 0;
	private String message = null;
	private String category = null;

	private ErrorCode(int code) {
		this.code = code;
	}

	private ErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	private ErrorCode(int code, String message,String category) {
		this.code = code;
		this.message = message;
		this.category = category;
	}

	public int getCode() {
		return code;
	}

	// 转换为Bundle
	public Bundle toBundle() {
		// TextUtils.isEmpty treats null and "" alike, so either leaves the key out. For example,
		// FILE_NOT_EXIST_80011 yields errcode 80011 plus errmsg and category "UNEXPECTEDFILE",
		// while CODE_40000 yields only errcode 40000.
		Bundle bundle = new Bundle();
		bundle.putInt("errcode", code);
		if (!TextUtils.isEmpty(message))
			bundle.putString("errmsg", message);
		if (!TextUtils.isEmpty(category))
			bundle.putString("category", category);
		return bundle;
	}

	@Override
	public String toString() {
		// category is left out, and a null message shows as "null".
		return "code:" + code + " " + "\tmsg:" + message;
	}
}
