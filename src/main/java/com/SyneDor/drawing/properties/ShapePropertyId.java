package com.SyneDor.drawing.properties;

/**
 * The drawing shape properties that ShapePropertySwitchMap gives case numbers to, in its order.
 */
public enum ShapePropertyId {
    geometryBooleans, fillStyleBooleanProperties, lineStyleBooleans, groupShapeBooleans,
    adjustValue, adjust2Value, adjust3Value, adjust4Value, adjust5Value, adjust6Value, adjust7Value,
    adjust8Value, pWrapPolygonVertices, geoRight, geoBottom, pInscribe, lineColor, lineWidth,
    lineDashing, lineStyle, lineEndArrowhead, lineEndArrowLength, lineEndArrowWidth,
    lineStartArrowhead, lineStartArrowLength, lineStartArrowWidth, fillColor, fillBackColor,
    fillAngle, fillShadeType, fillShadeColors, fillFocus, fillType, fillBlip, fillOpacity,
    fillBackOpacity, shadowType, shadowColor, shadowOffsetX, shadowSecondOffsetX, shadowOffsetY,
    shadowSecondOffsetY, shadowOriginX, shadowOriginY, shadowOpacity, shadowStyleBooleanProperties,
    Pib, pibName, f3D, threeDStyleBooleanProperties, threeDObjectBooleanProperties,
    c3DExtrudeBackward, c3DAmbientIntensity, c3DSpecularAmt, c3DDiffuseAmt, c3DKeyIntensity,
    c3DExtrusionColor, c3DSkewAngle, c3DXViewpoint, c3DYViewpoint, c3DZViewpoint, c3DOriginX,
    c3DOriginY, lTxid, dxTextLeft, dyTextTop, dxTextRight, dyTextBottom, txflTextFlow, gtextUNICODE,
    gtextFont, gtextSize, gtextSpacing, geometryTextBooleanProperties, shapePath, posh, posv,
    posrelh, posrelv, cropFromBottom, cropFromLeft, cropFromRight, cropFromTop, pictureTransparent,
    pictureContrast, pictureBrightness, blipBooleanProperties, PropertyId_rotation, anchorText,
    dxWrapDistLeft, dxWrapDistRight, dyWrapDistBottom, dyWrapDistTop;
}
