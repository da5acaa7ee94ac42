/*
 * Maps font names and numeric charset IDs onto Java charsets, typefaces and per-character widths
 * for text stored as codepage bytes. adjustCharset forces charset 2 for Symbol and MT Extra names.
 * Under charset 2, decodeText maps bytes into the U+F0xx range and loadTypeface picks the Symbol
 * asset. Other IDs go through charsetName to a Java decoder. For the double-byte charsets 128,
 * 129, 130, 134 and 136, leadByteRanges supplies inclusive lead-byte ranges, and
 * mergeLeadByteWidths uses them to fold each trail byte's width into its lead byte, leaving one
 * width per lead-and-trail pair.
 */
package com.quaviza.font.codec;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.quaviza.font.FontLoader;

import java.io.UnsupportedEncodingException;

/**
 * 字集/字元碼工具。
 *
 * <p>本類提供：
 * <ul>
 *   <li>{@link #adjustCharset(String, int)}：依字體名稱修正字集。</li>
 *   <li>{@link #loadTypeface(AssetManager, String, int)}：依字型 + 字集載入 Symbol / MT Extra 字體。</li>
 *   <li>{@link #decodeText(byte[], int)}：codepage 字節 → unicode 字串。</li>
 *   <li>{@link #leadByteRanges(int)} / {@link #mergeLeadByteWidths(byte[], int[], int)}：
 *       雙位元組字集的 trail byte 寬度合併。</li>
 * </ul>
 */
public final class FontCharsets {

    // ------------------------------------------------------------
    // 字集修正：按字體名稱強制正確的 codepage。
    // ------------------------------------------------------------

    public static int adjustCharset(String typefaceName, int charset) {
        // Name prefixes win over the incoming charset: any name starting with Symbol or MT Extra
        // yields 2 whatever was passed, while Times New Roman is rewritten only from 0, so ("Times
        // New Roman", 0) gives 134 and ("Times New Roman", 1) stays 1.
        if (!TextUtils.isEmpty(typefaceName) && typefaceName.startsWith("Symbol")) {
            charset = 2; // Symbol 字體
        } else if (!TextUtils.isEmpty(typefaceName) && typefaceName.startsWith("MT Extra")) {
            charset = 2; // MT Extra 字體
        } else if (!TextUtils.isEmpty(typefaceName)
                && typefaceName.startsWith("Times New Roman")
                && charset == 0) {
            charset = 134; // MS936
        }
        return charset;
    }

    // ------------------------------------------------------------
    // 字體載入：Symbol / MT Extra 由 asset 載入；字集 2 亦用 Symbol。
    // ------------------------------------------------------------

    public static Typeface loadTypeface(AssetManager assets, String typefaceName, int charset) {
        Typeface typeface = null;
        // The first two branches need assets and a matching name prefix; the charset 2 branch
        // applies to any name, so a charset set to 2 by adjustCharset also selects the Symbol
        // asset.
        try {
            if (assets != null
                    && !TextUtils.isEmpty(typefaceName)
                    && typefaceName.startsWith("Symbol")) {
                typeface = FontLoader.loadTypeface(assets, "Symbol");
            } else if (assets != null
                    && !TextUtils.isEmpty(typefaceName)
                    && typefaceName.startsWith("MT Extra")) {
                typeface = FontLoader.loadTypeface(assets, "MT Extra");
            } else if (charset == 2) {
                typeface = FontLoader.loadTypeface(assets, "Symbol");
            }
        } catch (Exception e) {
            // Any loading failure is printed and null is returned, the same result as when no
            // branch matches, so callers must handle a null typeface.
            e.printStackTrace();
        }
        return typeface;
    }

    // ------------------------------------------------------------
    // 解碼：byte[] + byte-charset → unicode 字串
    //
    // charset=2：byte → U+F0XX（PUA 區）。
    // charset=0/1/255 走 Windows-1252；charset=1024 先驗證 UTF-8，不合法時改用 MS936。
    // 編碼不受支援時改以 Cp1252 解碼。
    // ------------------------------------------------------------

    public static String decodeText(byte[] text, int charset) {
        int textLen = text.length;
        String out;
        if (2 == charset) {
            char[] chs = new char[textLen];
            for (int i = 0; i < textLen; ++i) {
                // Each byte keeps its value as the low eight bits inside the U+F000 block, so 0x41
                // becomes U+F041; no Java charset is involved.
                chs[i] = (char) (0xf000 | (text[i] & 0xff));
            }
            out = new String(chs);
        } else {
            try {
                if (charset == 1024) {
                    // The byte count is passed as the character limit, and it is never below the
                    // character count, so the whole array is checked before UTF-8 is used; input
                    // that fails the check is decoded as MS936 instead.
                    if (isValidUtf8(text, textLen)) {
                        out = new String(text, 0, textLen, charsetName(charset));
                    } else {
                        out = new String(text, 0, textLen, charsetName(134));
                    }
                } else {
                    out = new String(text, 0, textLen, charsetName(charset));
                }
            } catch (UnsupportedEncodingException einner) {
                try {
                    // charsetName(2) is Cp1252, used when the runtime lacks the mapped charset;
                    // only if Cp1252 is also missing does this become IllegalStateException.
                    out = new String(text, 0, textLen, charsetName(2));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    // ------------------------------------------------------------
    // UTF-8 有效性檢查：最多檢查 len 個字元；decodeText(charset=1024) 時使用。
    // ------------------------------------------------------------

    public static boolean isValidUtf8(byte[] data, int len) {
        // len limits how many characters (single bytes or whole sequences) are examined, not
        // bytes; the scan also stops at the end of data.
        int i = 0;
        int charsCount = 0;
        while (i < data.length && charsCount < len) {
            charsCount++;
            if (data[i++] >= 0) {
                continue;
            }
            int n = data[i - 1];
            // The comparison is on signed bytes, so lead bytes must lie in 0xC0..0xFD; a stray
            // continuation byte (0x80..0xBF) or 0xFE/0xFF fails.
            if (n < (byte) 0xc0 || n > (byte) 0xfd) {
                return false;
            }
            int following;
            // The lead byte's range fixes how many continuation bytes follow, up to 5 for
            // 0xFC..0xFD; for example, 0xE4 needs 2.
            if (n >= (byte) 0xfc) {
                following = 5;
            } else if (n >= (byte) 0xf8) {
                following = 4;
            } else if (n >= (byte) 0xf0) {
                following = 3;
            } else if (n >= (byte) 0xe0) {
                following = 2;
            } else {
                following = 1;
            }
            // A sequence cut off by the end of the array makes the input invalid.
            if (i + following > data.length) {
                return false;
            }
            int allOneBit = 0;
            while (allOneBit < following) {
                // Each continuation byte must be 0x80..0xBF, which is signed below (byte)0xC0; an
                // ASCII byte here is rejected because it is non-negative. E4 B8 AD passes as one
                // character.
                if (data[i++] >= (byte) 0xc0) {
                    return false;
                }
                ++allOneBit;
            }
        }
        return true;
    }

    // ------------------------------------------------------------
    // charset id → J2SE charset name
    // ------------------------------------------------------------

    public static String charsetName(int charset) {
        String charsetName;
        // Unlisted IDs fall back to Cp1252, as do 0, 1, 2 and 255; 1024 and 1025 select UTF-8 and
        // UTF-16LE.
        switch (charset) {
            case 0:
                charsetName = "Cp1252";
                break;
            case 1:
                charsetName = "Cp1252";
                break;
            case 2:
                charsetName = "Cp1252";
                break;
            case 77:
                charsetName = "MacRoman";
                break;
            case 128:
                charsetName = "MS932";
                break;
            case 129:
                charsetName = "MS949";
                break;
            case 130:
                charsetName = "Johab";
                break;
            case 134:
                charsetName = "MS936";
                break;
            case 136:
                charsetName = "MS950";
                break;
            case 161:
                charsetName = "Cp1253";
                break;
            case 162:
                charsetName = "Cp1254";
                break;
            case 163:
                charsetName = "Cp1258";
                break;
            case 177:
                charsetName = "Cp1255";
                break;
            case 178:
                charsetName = "Cp1256";
                break;
            case 186:
                charsetName = "Cp1257";
                break;
            case 204:
                charsetName = "Cp1251";
                break;
            case 222:
                charsetName = "MS874";
                break;
            case 238:
                charsetName = "Cp1250";
                break;
            case 255:
                charsetName = "Cp1252";
                break;
            case 1024:
                charsetName = "UTF-8";
                break;
            case 1025:
                charsetName = "UTF-16LE";
                break;
            default:
                charsetName = "Cp1252";
                break;
        }
        return charsetName;
    }

    // ------------------------------------------------------------
    // CJK 雙位元組字集：lead byte 合併寬度
    // ------------------------------------------------------------

    private static int[][] sjisLeadRanges = {
            {0x81, 0x9f},
            {0xe0, 0xfc}
    };
    /**
     * Each pair is an inclusive [first, last] range of lead-byte values; leadByteRanges returns
     * these arrays directly, so every caller shares them.
     */
    private static int[][] cp949LeadRanges = {{0x80, 0xff}};
    private static int[][] johabLeadRanges = {{0x80, 0xff}};
    private static int[][] gbkLeadRanges = {{0x80, 0xff}};
    private static int[][] big5LeadRanges = {{0xa1, 0xfe}};

    public static int[][] leadByteRanges(int charset) {
        int[][] ranges;
        switch (charset) {
            case 128: ranges = sjisLeadRanges; break;
            case 129: ranges = cp949LeadRanges; break;
            case 130: ranges = johabLeadRanges; break;
            case 134: ranges = gbkLeadRanges; break;
            case 136: ranges = big5LeadRanges; break;
            // null marks a charset without lead bytes, which mergeLeadByteWidths treats as one
            // width per byte and returns unchanged.
            default:  ranges = null;
        }
        return ranges;
    }

    /**
     * 對 CJK 字集的一串位元組寬度陣列，把 lead byte 之後的 trail byte 寬度併入 lead byte，
     * 回傳合併後的寬度陣列（直接在 byteWidths 上改寫後截短）。
     * byteWidths 為 null 或空時回傳 null；非 CJK 字集直接回傳原陣列。
     */
    public static int[] mergeLeadByteWidths(byte[] text, int[] byteWidths, int charset) {
        if (byteWidths == null || byteWidths.length == 0) {
            return null;
        }
        int[][] ranges = leadByteRanges(charset);
        if (ranges == null) {
            return byteWidths;
        }
        int outPos = 0;
        boolean isLead = false;
        // The loop stops at the shorter of the two arrays; a lead byte that is the last one
        // processed keeps only its own width.
        for (int i = 0; i < text.length && i < byteWidths.length; i++) {
            int b = text[i] & 0xff;
            if (!isLead) {
                for (int[] r : ranges) {
                    if (b >= r[0] && b <= r[1]) {
                        isLead = true;
                        break;
                    }
                }
                // outPos never exceeds i, so compacting in place only overwrites entries already
                // consumed. For charset 128, text 41 81 40 42 with widths {5,6,7,8} gives
                // {5,13,8}, since 0x81 is a lead and 0x40 its trail.
                byteWidths[outPos++] = byteWidths[i];
            } else {
                // The byte after a lead is always treated as its trail, whatever its value, and
                // the flag is cleared so the next byte is checked afresh.
                byteWidths[outPos - 1] += byteWidths[i];
                isLead = false;
            }
        }
        // A new array of outPos entries is returned, while the caller's array stays modified at
        // its original length.
        int[] trimmed = new int[outPos];
        System.arraycopy(byteWidths, 0, trimmed, 0, outPos);
        return trimmed;
    }
}
