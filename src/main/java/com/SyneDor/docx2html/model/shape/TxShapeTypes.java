/*
 * Maps integer shape-type codes to the names of the constants that hold them. Every public static
 * final int declared here is discovered by reflection in the static initializer and put into the
 * types map with the constant's name as its value. typeName then performs the reverse lookup.
 * Adding a constant is therefore the only step needed for typeName to know it; no hand-written
 * table has to be kept in step. The class holds no instance state, and every member is static.
 */
package com.SyneDor.docx2html.model.shape;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class TxShapeTypes {
    /**
     * Constants are listed by name rather than by value, so the highest code in use cannot be read
     * off the end of the list.
     */
    public static final int accentBorderCallout1 = 50;
    public static final int accentBorderCallout2 = 51;
    public static final int accentBorderCallout3 = 52;
    public static final int accentBorderCallout90 = 181;
    public static final int accentCallout1 = 44;
    public static final int accentCallout2 = 45;
    public static final int accentCallout3 = 46;
    public static final int accentCallout90 = 179;
    public static final int actionButtonBackPrevious = 194;
    public static final int actionButtonBeginning = 196;
    public static final int actionButtonBlank = 189;
    public static final int actionButtonDocument = 198;
    public static final int actionButtonEnd = 195;
    public static final int actionButtonForwardNext = 193;
    public static final int actionButtonHelp = 191;
    public static final int actionButtonHome = 190;
    public static final int actionButtonInformation = 192;
    public static final int actionButtonMovie = 200;
    public static final int actionButtonReturn = 197;
    public static final int actionButtonSound = 199;
    public static final int arc = 19;
    public static final int balloon = 17;
    public static final int bentArrow = 91;
    public static final int bentConnector2 = 33;
    public static final int bentConnector3 = 34;
    public static final int bentConnector4 = 35;
    public static final int bentConnector5 = 36;
    public static final int bentUpArrow = 90;
    public static final int bevel = 84;
    public static final int blockArc = 95;
    public static final int borderCallout1 = 47;
    public static final int borderCallout2 = 48;
    public static final int borderCallout3 = 49;
    public static final int borderCallout90 = 180;
    public static final int bracePair = 186;
    public static final int bracketPair = 185;
    public static final int callout1 = 41;
    public static final int callout2 = 42;
    public static final int callout3 = 43;
    public static final int callout90 = 178;
    public static final int can = 22;
    public static final int chevron = 55;
    public static final int circularArrow = 99;
    public static final int cloudCallout = 106;
    public static final int cube = 16;
    public static final int curvedConnector2 = 37;
    public static final int curvedConnector3 = 38;
    public static final int curvedConnector4 = 39;
    public static final int curvedConnector5 = 40;
    public static final int curvedDownArrow = 105;
    public static final int curvedLeftArrow = 103;
    public static final int curvedRightArrow = 102;
    public static final int curvedUpArrow = 104;
    public static final int diamond = 4;
    public static final int donut = 23;
    public static final int doubleWave = 188;
    public static final int downArrow = 67;
    public static final int downArrowCallout = 80;
    public static final int ellipse = 3;
    public static final int ellipseRibbon = 107;
    public static final int ellipseRibbon2 = 108;
    public static final int flowChartAlternateProcess = 176;
    public static final int flowChartCollate = 125;
    public static final int flowChartConnector = 120;
    public static final int flowChartDecision = 110;
    public static final int flowChartDelay = 135;
    public static final int flowChartDisplay = 134;
    public static final int flowChartDocument = 114;
    public static final int flowChartExtract = 127;
    public static final int flowChartInputOutput = 111;
    public static final int flowChartInternalStorage = 113;
    public static final int flowChartMagneticDisk = 132;
    public static final int flowChartMagneticDrum = 133;
    public static final int flowChartMagneticTape = 131;
    public static final int flowChartManualInput = 118;
    public static final int flowChartManualOperation = 119;
    public static final int flowChartMerge = 128;
    public static final int flowChartMultidocument = 115;
    public static final int flowChartOfflineStorage = 129;
    public static final int flowChartOffpageConnector = 177;
    public static final int flowChartOnlineStorage = 130;
    public static final int flowChartOr = 124;
    public static final int flowChartPredefinedProcess = 112;
    public static final int flowChartPreparation = 117;
    public static final int flowChartProcess = 109;
    public static final int flowChartPunchedCard = 121;
    public static final int flowChartPunchedTape = 122;
    public static final int flowChartSort = 126;
    public static final int flowChartSummingJunction = 123;
    public static final int flowChartTerminator = 116;
    public static final int foldedCorner = 65;
    public static final int heart = 74;
    public static final int hexagon = 9;
    public static final int homePlate = 15;
    public static final int horizontalScroll = 98;
    public static final int hostControl = 201;
    public static final int irregularSeal1 = 71;
    public static final int irregularSeal2 = 72;
    public static final int leftArrow = 66;
    public static final int leftArrowCallout = 77;
    public static final int leftBrace = 87;
    public static final int leftBracket = 85;
    public static final int leftRightArrow = 69;
    public static final int leftRightArrowCallout = 81;
    public static final int leftRightUpArrow = 182;
    public static final int leftUpArrow = 89;
    public static final int lightningBolt = 73;
    public static final int line = 20;
    public static final int moon = 184;
    public static final int noSmoking = 57;
    /**
     * Zero is registered like any other code, so typeName(0) returns "notPrimitive", not null.
     */
    public static final int notPrimitive = 0;
    public static final int notchedRightArrow = 94;
    public static final int octagon = 10;
    public static final int parallelogram = 7;
    public static final int pentagon = 56;
    public static final int pictureFrame = 75;
    public static final int plaque = 21;
    public static final int plus = 11;
    public static final int quadArrow = 76;
    public static final int quadArrowCallout = 83;
    public static final int rect = 1;
    /**
     * Reserved names are registered as well, so typeName(14) and typeName(100) return "reserved1"
     * and "reserved2".
     */
    public static final int reserved1 = 14;
    public static final int reserved2 = 100;
    public static final int ribbon = 53;
    public static final int ribbon2 = 54;
    public static final int rightArrow = 13;
    public static final int rightArrowCallout = 78;
    public static final int rightBrace = 88;
    public static final int rightBracket = 86;
    public static final int roundRect = 2;
    public static final int rtTriangle = 6;
    public static final int seal = 18;
    public static final int smileyFace = 96;
    public static final int star16 = 59;
    public static final int star24 = 92;
    public static final int star32 = 60;
    public static final int star4 = 187;
    public static final int star5 = 12;
    public static final int star8 = 58;
    public static final int straightConnector1 = 32;
    public static final int stripedRightArrow = 93;
    public static final int sun = 183;
    public static final int textArchDownCurve = 145;
    public static final int textArchDownPour = 149;
    public static final int textArchUpCurve = 144;
    public static final int textArchUpPour = 148;
    /**
     * This and hostControl hold the two largest codes here, 202 and 201; any code above 202 makes
     * typeName return null.
     */
    public static final int textBox = 202;
    public static final int textButtonCurve = 147;
    public static final int textButtonPour = 151;
    public static final int textCanDown = 175;
    public static final int textCanUp = 174;
    public static final int textCascadeDown = 155;
    public static final int textCascadeUp = 154;
    public static final int textChevron = 140;
    public static final int textChevronInverted = 141;
    public static final int textCircleCurve = 146;
    public static final int textCirclePour = 150;
    public static final int textCurve = 27;
    public static final int textCurveDown = 153;
    public static final int textCurveUp = 152;
    public static final int textDeflate = 161;
    public static final int textDeflateBottom = 163;
    public static final int textDeflateInflate = 166;
    public static final int textDeflateInflateDeflate = 167;
    public static final int textDeflateTop = 165;
    public static final int textFadeDown = 171;
    public static final int textFadeLeft = 169;
    public static final int textFadeRight = 168;
    public static final int textFadeUp = 170;
    public static final int textHexagon = 26;
    public static final int textInflate = 160;
    public static final int textInflateBottom = 162;
    public static final int textInflateTop = 164;
    public static final int textOctagon = 25;
    public static final int textOnCurve = 30;
    public static final int textOnRing = 31;
    public static final int textPlainText = 136;
    public static final int textRing = 29;
    public static final int textRingInside = 142;
    public static final int textRingOutside = 143;
    public static final int textSimple = 24;
    public static final int textSlantDown = 173;
    public static final int textSlantUp = 172;
    public static final int textStop = 137;
    public static final int textTriangle = 138;
    public static final int textTriangleInverted = 139;
    public static final int textWave = 28;
    public static final int textWave1 = 156;
    public static final int textWave2 = 157;
    public static final int textWave3 = 158;
    public static final int textWave4 = 159;
    public static final int trapezoid = 8;
    public static final int triangle = 5;
    public static final int upArrow = 68;
    public static final int upArrowCallout = 79;
    public static final int upDownArrow = 70;
    public static final int upDownArrowCallout = 82;
    public static final int uturnArrow = 101;
    public static final int verticalScroll = 97;
    public static final int wave = 64;
    public static final int wedgeEllipseCallout = 63;
    public static final int wedgeRectCallout = 61;
    public static final int wedgeRoundRectCallout = 62;
    /**
     * Declared above the static block on purpose: static initializers run in textual order, so the
     * map must exist before the block fills it. The map is public and mutable, and any later put
     * or remove changes what typeName returns.
     */
    public static final HashMap<Integer, String> types = new HashMap<>();

    static {
        // Runs once, during class initialization, before typeName can be called.
        try {
            // getFields returns only public fields, including types itself, and the order of the
            // returned array is not specified.
            Field[] fields = TxShapeTypes.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                // get(null) works because every field here is static; each int constant comes back
                // boxed as an Integer.
                Object value = fields[i].get(null);
                // The instanceof check skips the types field, whose value is a HashMap, so only
                // the int codes enter the map.
                if (value instanceof Integer) {
                    // If two constants shared a value, only one name would survive, and which one
                    // depends on the unspecified field order.
                    types.put((Integer) value, fields[i].getName());
                }
            }
        } catch (IllegalAccessException e) {
            // On this exception the map keeps only the entries added before the failure, and class
            // initialization still completes.
            e.printStackTrace();
        }
    }

    /**
     * The int is boxed for the lookup; a code with no constant returns null.
     */
    public static String typeName(int type) {
        return types.get(type);
    }
}
