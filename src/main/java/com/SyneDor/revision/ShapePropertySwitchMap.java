/*
 * Builds a lookup table that turns each listed ShapePropertyId constant into a fixed small
 * integer, so code that branches on a property can index the table with the constant's ordinal and
 * switch on the number it finds. The single static array is sized to the enum and filled once,
 * when the class is initialized. Each assignment is guarded on its own, so a constant absent at
 * run time leaves its slot at zero without stopping the others. Constants that are not listed also
 * keep zero, while the 93 listed ones receive the numbers 1 through 93 in listing order.
 */
package com.SyneDor.revision;

import com.SyneDor.drawing.properties.ShapePropertyId;

/**
 * Maps each {@link ShapePropertyId} ordinal to a stable case index used by switch statements.
 */
class ShapePropertySwitchMap {
    /**
     * Indexed by ordinal, and the length comes from values(), so every constant of the enum has a
     * slot and no lookup can go out of bounds. Java zero-fills a new int array, and that zero is
     * what a lookup returns for an unlisted or absent constant. For example, if lineWidth had
     * ordinal 40, slot 40 would hold 18, while a constant with no assignment below reads 0.
     */
    static final int[] $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId = new int[ShapePropertyId.values().length];

    static {
        // The static block runs once, when the JVM first initializes this class, and the JVM
        // synchronizes class initialization, so other threads see the filled table. Each
        // assignment has its own try because NoSuchFieldError is raised when the loaded
        // ShapePropertyId has no constant by that name. Catching it here leaves only that slot at
        // 0, and the remaining statements still run. If the error escaped, initialization would
        // fail and every later use of this class would throw NoClassDefFoundError.
        try {
            // geometryBooleans takes case 1. Numbering starts at 1, which keeps the array's
            // default 0 distinct from every assigned value, so a lookup result of 0 always means
            // no entry took effect.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.geometryBooleans.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillStyleBooleanProperties.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineStyleBooleans.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.groupShapeBooleans.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // The eight adjust constants, adjustValue through adjust8Value, take the consecutive
            // numbers 5 to 12. A number comes from the statement that assigns it, not from the
            // constant's ordinal, so reordering the enum's constants changes which slot holds a
            // number but never the number a constant maps to.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.adjustValue.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.adjust2Value.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.adjust3Value.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.adjust4Value.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.adjust5Value.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.adjust6Value.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.adjust7Value.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.adjust8Value.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // The numbers are unique across the block and run from 1 to 93 with no gaps, so no two
            // constants reach the same case through this table. A new entry needs an unused
            // number, such as 94, to stay distinguishable from the rest.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.pWrapPolygonVertices.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.geoRight.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.geoBottom.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.pInscribe.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // lineColor through lineStartArrowWidth take 17 to 26 in one run. A switch that reads
            // this table has to use these same numbers as its case labels, so changing a value
            // here sends that constant to a different branch.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineColor.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineWidth.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineDashing.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineStyle.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineEndArrowhead.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineEndArrowLength.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineEndArrowWidth.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineStartArrowhead.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineStartArrowLength.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lineStartArrowWidth.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // fillColor through fillBackOpacity take 27 to 36, while fillStyleBooleanProperties
            // sits apart at 2. Neighbouring numbers have no effect on a lookup, because each slot
            // is read on its own.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillColor.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillBackColor.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillAngle.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillShadeType.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillShadeColors.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillFocus.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillType.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillBlip.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillOpacity.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.fillBackOpacity.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            // The shadow constants run from 37 to 46. If shadowSecondOffsetX were absent at run
            // time, only its slot would stay 0, and the catch would still let shadowOffsetY
            // receive 41 in the next statement.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowType.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowColor.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowOffsetX.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowSecondOffsetX.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowOffsetY.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowSecondOffsetY.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowOriginX.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowOriginY.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowOpacity.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shadowStyleBooleanProperties.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            // Pib and pibName take 47 and 48, with the names written exactly as the enum declares
            // them. If a ShapePropertyId loaded at run time had renamed one of them, the lookup by
            // the old name would throw NoSuchFieldError. The catch absorbs it, and that slot reads
            // 0.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.Pib.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.pibName.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            // f3D through c3DOriginY fill 49 to 63. The two boolean-property entries come right
            // after f3D, at 50 and 51, and are followed by the c3D constants from 52 upward.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.f3D.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.threeDStyleBooleanProperties.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.threeDObjectBooleanProperties.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DExtrudeBackward.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DAmbientIntensity.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DSpecularAmt.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DDiffuseAmt.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DKeyIntensity.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DExtrusionColor.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DSkewAngle.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DXViewpoint.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DYViewpoint.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DZViewpoint.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DOriginX.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.c3DOriginY.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            // lTxid through geometryTextBooleanProperties take 64 to 74, covering the text
            // constants in a single run. Their order here only fixes their numbers and has no
            // bearing on how they are looked up.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.lTxid.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.dxTextLeft.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.dyTextTop.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.dxTextRight.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.dyTextBottom.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.txflTextFlow.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.gtextUNICODE.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.gtextFont.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.gtextSize.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.gtextSpacing.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.geometryTextBooleanProperties.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            // shapePath takes 75, and posh, posv, posrelh and posrelv follow at 76 to 79. Each one
            // is looked up by its ordinal, so it makes no difference where these constants sit in
            // the enum.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.shapePath.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.posh.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.posv.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.posrelh.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.posrelv.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            // The crop constants take 80 to 83, the picture constants 84 to 86, and
            // blipBooleanProperties 87. As everywhere in this block, a constant skipped by the
            // catch shares the value 0 with unlisted constants and cannot be told apart from them.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.cropFromBottom.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.cropFromLeft.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.cropFromRight.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.cropFromTop.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.pictureTransparent.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.pictureContrast.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.pictureBrightness.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.blipBooleanProperties.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            // PropertyId_rotation takes 88 and anchorText 89. The name is used exactly as the enum
            // spells it, underscore included.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.PropertyId_rotation.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.anchorText.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.dxWrapDistLeft.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.dxWrapDistRight.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.dyWrapDistBottom.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            // dyWrapDistTop closes the list at 93, the largest number in the table. Any
            // ShapePropertyId constant named in none of these statements reads 0, and so does one
            // whose assignment the catch skipped.
            $SwitchMap$com$SyneDor$drawing$properties$ShapePropertyId[ShapePropertyId.dyWrapDistTop.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
    }
}
