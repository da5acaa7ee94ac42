package com.quaviza.text;

import java.text.DecimalFormat;

import org.apache.poi.ss.usermodel.DataFormatter;

/**
 * Formats chart values and labels with the number format codes of a chart part (numCache
 * formatCode, axis numFmt). Without a code, or with "General", a number shows at most the given
 * count of decimals and text is left as it is.
 */
public final class ValueFormatter {
    private static final DataFormatter FORMATTER = new DataFormatter();

    private ValueFormatter() {
    }

    public static String format(double value, int decimals) {
        return format(value, decimals, null);
    }

    public static String format(double value, int decimals, String formatCode) {
        // A value that is a float shows as its shortest float text: 0.3f stays 0.3, not
        // 0.30000001192...
        double shown = value == (float) value ? Double.parseDouble(Float.toString((float) value)) : value;
        if (isGeneral(formatCode)) {
            DecimalFormat decimal = new DecimalFormat("0");
            decimal.setMaximumFractionDigits(Math.max(0, decimals));
            return decimal.format(shown);
        }
        synchronized (FORMATTER) {
            return FORMATTER.formatRawCellContents(shown, -1, formatCode);
        }
    }

    public static String format(float value, String formatCode, int decimals) {
        return format(value, decimals, formatCode);
    }

    public static String formatNumber(float value, String formatCode, int decimals) {
        return format(value, decimals, formatCode);
    }

    /**
     * Text that reads as a number (a date serial, say) is formatted with the code; other text is
     * returned unchanged.
     */
    public static String formatString(String text, String formatCode) {
        if (text == null || isGeneral(formatCode)) {
            return text;
        }
        try {
            return format(Double.parseDouble(text.trim()), 0, formatCode);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    private static boolean isGeneral(String formatCode) {
        return formatCode == null || formatCode.trim().isEmpty() || "General".equalsIgnoreCase(formatCode.trim());
    }
}
