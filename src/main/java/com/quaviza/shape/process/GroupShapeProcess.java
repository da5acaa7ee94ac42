/*
 * Converts a grouped drawing into a tree of ShapeGroup nodes and attaches the root to a new text
 * block in the paragraph's content layout. buildGroup walks the children recursively and passes a
 * Transform down, so each nested level inherits the accumulated scale and its group's
 * child-coordinate origin. buildBounds turns a shape's EMU bounds into a ShapeNodeState: it swaps
 * width and height for quarter-turned shapes and derives the scale that maps child coordinates
 * into the group's box. Picture children are also queued with the image writer pool.
 */
package com.quaviza.shape.process;

import android.graphics.Rect;

import com.SyneDor.Document;
import com.SyneDor.ImageWriterPool;
import com.SyneDor.Units;
import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.TextLayout;
import com.quaviza.error.AppContext;
import com.quaviza.drawing.BaseShape;
import com.quaviza.drawing.ShapeGroup;
import com.quaviza.drawing.ShapeNodeState;
import com.quaviza.drawing.RenderContext;
import com.quaviza.drawing.Transform;
import com.quaviza.reader.word.docx.shape.model.GroupShapeObject;
import com.quaviza.text2.EditableText;

import java.util.List;

public class GroupShapeProcess {
    static String TAG = "DocxGroupShapeProcess";

    public static void process(AppContext context, BlockLayout blockLayout, GroupShapeObject groupShapeObject, Object caller, int pageNumber, Document document) {
        org.apache.poi.hwpf.model.Shape.EscherGroupShape shapeGroup = groupShapeObject.group;
        // buildGroup starts from a fresh Transform. A null result, from a missing group or one
        // with no children, still becomes the block's indenter.
        ShapeGroup g = buildGroup(context, shapeGroup, new Transform(), caller, pageNumber, document);
        TextLayout textLayout = null;
        if (blockLayout.getContentLayout() != null) {
            textLayout = blockLayout.getContentLayout();
        } else {
            textLayout = new TextLayout(context, blockLayout.getBlockState());
            blockLayout.setContentLayout(textLayout);
        }

        EditableText wordBlock = new EditableText();
        wordBlock.setStyle(blockLayout.getBlockState().defaultStyle);
        ShapeRenderer.applyProperties(wordBlock.style, groupShapeObject.properties, -1);
        wordBlock.indenter = g;
        if (!wordBlock.style.hidden) {
            textLayout.add(wordBlock);
        }
    }

    private static ShapeGroup buildGroup(AppContext context, org.apache.poi.hwpf.model.Shape.EscherGroupShape shape, Transform paramTransform, Object caller, int pageNumber, Document document) {
        if (shape == null)
            return null;
        List xShapes = shape.getChildren();
        if (xShapes == null || xShapes.size() < 1)
            return null;
        // Each level gets a new Transform, so the parent's object is never changed and sibling
        // groups start from the same parent scale. Only scale is inherited; translation is taken
        // from this group's child offset.
        Transform t = new Transform();
        if (paramTransform != null) {
            t.scaleX = paramTransform.scaleX;
            t.scaleY = paramTransform.scaleY;
        }
        ShapeGroup group = new ShapeGroup();
        group.effect = ShapeRenderer.createEffect(shape,caller);
        ShapeNodeState geometry = buildBounds(shape, t);
        if (geometry != null) {
            group.geometry = geometry;
            t.translateX = geometry.pivotX;
            t.translateY = geometry.pivotY;
            // Scales multiply down the tree: a parent scale of 0.5 and a group scale of 2 give
            // this group's children an effective scale of 1.
            t.scaleX *= geometry.scaleX;
            t.scaleY *= geometry.scaleY;
        }
        for (int i = 0; i < xShapes.size(); i++) {
            // Children come from a raw List, so each one is cast. Null entries are skipped, but a
            // nested group that yields null is still added as a child.
            org.apache.poi.hwpf.model.Shape.EscherShape xShape = (org.apache.poi.hwpf.model.Shape.EscherShape) xShapes.get(i);
            if (xShape == null)
                continue;
            BaseShape groupShape;
            if(xShape.isGroup()){
                groupShape = buildGroup(context, (org.apache.poi.hwpf.model.Shape.EscherGroupShape) xShape, t, caller, pageNumber, document);
            }else{
                // Children with picture bytes become picture shapes whose type is detected from
                // those bytes. All others go through the generic shape path.
                byte[] picData = xShape.getPictureData(pageNumber);
                if (picData != null) {
                    org.apache.poi.hwpf.usermodel.PictureType blockInfo = org.apache.poi.hwpf.usermodel.PictureType.findMatchingType(picData);
                    groupShape = ShapeRenderer.createPictureShape(document.getContext(), xShape, picData, blockInfo, null, t, caller);
                    //把每幅图片都加入writer池中
                    ImageWriterPool.getInstance().enqueue(groupShape.resolveFill((RenderContext) null), picData, blockInfo, xShape.getPictureFileName(blockInfo), xShape.getWidth(), xShape.getHeight());
                } else {
                    groupShape = ShapeRenderer.createShape(context, xShape, t, caller, document);
                }
            }

            group.addChild(groupShape);
        }
        return group;
    }

    private static ShapeNodeState buildBounds(org.apache.poi.hwpf.model.Shape.EscherShape shape, Transform t) {
        if (shape == null)
            return null;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (t != null) {
            scaleX = t.scaleX;
            scaleY = t.scaleY;
        }
        int left = shape.getLeft();
        int top = shape.getTop();
        int shapeWidth = shape.getRight() - left;
        int shapeHeight = shape.getBottom() - top;
        boolean flipV = shape.isFlippedVertically();
        boolean flipH = shape.isFlippedHorizontally();
        // A zero-sized shape yields null, which leaves the group's geometry unset and the
        // transform at the inherited scale with no translation.
        if (shapeWidth == 0 || shapeHeight == 0)
            return null;
        float x = Units.fromEmu(left) * scaleX;
        float y = Units.fromEmu(top) * scaleY;
        float w = Units.fromEmu(shapeWidth) * scaleX;
        float h = Units.fromEmu(shapeHeight) * scaleY;
        float degree = shape.getRotation() / 60000.0F;
        // shapes turned by about 90 or 270 degrees swap width and height around their centre
        if ((degree >= 45.0F && degree < 135.0F) || (degree >= 225.0F && degree < 315.0F)) {
            float temp = w;
            w = h;
            h = temp;
            // After the swap, w holds the old height. For a 100 by 40 box turned 90 degrees, w
            // becomes 40 and h becomes 100, and (w - h) / 2 is -30. So x moves by +30 and y by
            // -30, which keeps the centre in place.
            x = x - (w - h) / 2f;
            y = y + (w - h) / 2f;
        }
        ShapeNodeState geometry = new ShapeNodeState();
        geometry.x = x;
        geometry.y = y;
        geometry.width = w;
        geometry.height = h;
        geometry.flipH = flipH;
        geometry.flipV = flipV;
        geometry.rotation = degree;
        Rect chOffset = shape.getChildBounds();
        if (chOffset != null) {
            // The child offset sets the pivot, scaled by the inherited factor, and the child
            // extent sets the group scale. A box 200 wide over a child extent of 100 gives scaleX
            // 2. A zero or near-zero extent leaves the scale at ShapeNodeState's default.
            geometry.pivotX = scaleX * Units.fromEmu(chOffset.left);
            geometry.pivotY = scaleY * Units.fromEmu(chOffset.top);
            float chWidth = Units.fromEmu(chOffset.width());
            if (chWidth != 0 && w != 0 && Math.abs(chWidth) > 0.001)
                geometry.scaleX = w / chWidth;
            float chHeight = Units.fromEmu(chOffset.height());
            if (chHeight != 0 && h != 0 && Math.abs(chHeight) > 0.001)
                geometry.scaleY = h / chHeight;
        }
        return geometry;
    }
}
