/*
 * Builds an inline picture as a ClippedShape that holds a PictureRenderer, and adds it as a text
 * block to the paragraph's content layout. buildBounds derives the size from the picture's goal
 * size, scale and rotation, and a zero width or height makes process add nothing. The renderer
 * reads from an image path when one is given, and otherwise from the picture's bytes. It may also
 * be queued with the image writer pool. buildInsets turns the crop values into fractions for
 * cropRect.
 */
package com.quaviza.shape.process;

import android.graphics.RectF;
import android.text.TextUtils;

import com.SyneDor.ImageWriterPool;
import com.SyneDor.Units;
import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.PictureRenderer;
import com.SyneDor.layout.TextLayout;
import com.quaviza.error.AppContext;
import com.quaviza.drawing.ClippedShape;
import com.quaviza.drawing.ShapeTransform;
import com.quaviza.reader.word.docx.shape.model.TextShapeObject;
import com.quaviza.text2.EditableText;

import org.apache.poi.hwpf.c.InlinePicture;

public class TextShapeProcess {
    public static void process(AppContext appContext, BlockLayout blockLayout, TextShapeObject textShapeObject, Object caller) {
        InlinePicture textPath = textShapeObject.picture;
        ShapeTransform geometry = buildBounds(textPath);
        if (geometry != null) {
            ClippedShape cs = new ClippedShape();
            // Fills the clipped shape's existing geometry object from the computed one.
            cs.geometry.copyFrom(geometry);
            PictureRenderer pictureRenderer = new PictureRenderer(appContext);
            // A non-empty image path takes precedence. Only without one are the raw bytes read and
            // their picture type detected. With a path, imageData and pictureType stay at whatever
            // the renderer holds when they are enqueued below.
            if (!TextUtils.isEmpty(textShapeObject.imagePath)) {
                pictureRenderer.imagePath = textShapeObject.imagePath;
            } else {
                pictureRenderer.imageData = textPath.getContent();
                pictureRenderer.pictureType = org.apache.poi.hwpf.usermodel.PictureType.findMatchingType(pictureRenderer.imageData);
            }
            if (textShapeObject.needsWrite) {
                ImageWriterPool.getInstance().enqueue(pictureRenderer, pictureRenderer.imageData, pictureRenderer.pictureType, textPath.getFileName(), textShapeObject.width, textShapeObject.height);
            }
            // options holds the blip flags, which are tested one by one with Units.hasFlag.
            int options = textPath.getBlipFlags();
            boolean flipHorizontal = Units.hasFlag(options, 262144);
            boolean flipVertical = Units.hasFlag(options, 4);
            // The blip's fPictureGray (4) counts only with its use bit (262144): the picture is
            // then drawn in grey. Either flag alone leaves it in colour.
            if (flipHorizontal && flipVertical) {
                pictureRenderer.grayscale = true;
            } else {
                pictureRenderer.grayscale = false;
            }
            if (textPath != null)
                pictureRenderer.cropRect = buildInsets(textPath);
            cs.clipShape = pictureRenderer;
            TextLayout textLayout = null;
            if (blockLayout.getContentLayout() != null) {
                textLayout = blockLayout.getContentLayout();
            } else {
                textLayout = new TextLayout(appContext, blockLayout.getBlockState());
                blockLayout.setContentLayout(textLayout);
            }

            EditableText wordBlock = new EditableText();
            wordBlock.setStyle(blockLayout.getBlockState().defaultStyle);
            ShapeRenderer.applyProperties(wordBlock.style, textShapeObject.properties, -1);
            wordBlock.indenter = cs;
            if (!wordBlock.style.hidden) {
                textLayout.add(wordBlock);
            }
        }

    }

    private static RectF buildInsets(InlinePicture textPath) {
        // Each crop value is divided by 65536, so 32768 gives 0.5. When all four are zero there is
        // no crop and the rectangle is null.
        float left = textPath.getCropLeft() / 65536.0F;
        float right = textPath.getCropRight() / 65536.0F;
        float top = textPath.getCropTop() / 65536.0F;
        float bottom = textPath.getCropBottom() / 65536.0F;
        if (left == 0f && right == 0f && top == 0f && bottom == 0) {
            return null;
        } else {
            return new RectF(left, top, right, bottom);
        }
    }

    private static ShapeTransform buildBounds(InlinePicture textPath) {
        float width = textPath.getGoalWidth();
        float height = textPath.getGoalHeight();
        if (width == 0.0f || height == 0.0f) {
            return null;
        } else {
            int scaleX = textPath.getHorizontalScale();
            int scaleY = textPath.getVerticalScale();
            // A positive scale is in thousandths: a goal width of 2000 with scaleX 500 gives 1000.
            // A zero or negative scale leaves the goal size unchanged.
            if (scaleX > 0)
                width = scaleX * width / 1000.0f;
            if (scaleY > 0)
                height = height * scaleY / 1000.0f;
            float degree = textPath.getRotation() / 60000.0F;
            // shapes turned by about 90 or 270 degrees swap width and height
            if ((degree >= 45.0F && degree < 135.0F) || (degree >= 225.0F && degree < 315.0F)) {
                // Unlike the group geometry, only the sizes swap here; x and y stay unchanged.
                float temp = width;
                width = height;
                height = temp;
            }
            ShapeTransform geometry = new ShapeTransform();
            // The box always starts at the origin, and only width and height carry the converted
            // size.
            geometry.x = Units.toPoints(0f);
            geometry.y = Units.toPoints(0f);
            geometry.width = Units.toPoints(width);
            geometry.height = Units.toPoints(height);
            geometry.flipH = textPath.isFlippedHorizontally();
            geometry.flipV = textPath.isFlippedVertically();
            geometry.rotation = degree;
            return geometry;
        }
    }
}
