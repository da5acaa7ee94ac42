/*
 * Wraps a single drawing shape in a text block and appends it to the paragraph's content layout,
 * building that layout if the block has none yet.
 */
package com.quaviza.shape.process;

import com.SyneDor.Document;
import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.TextLayout;
import com.quaviza.error.AppContext;
import com.quaviza.drawing.BaseShape;
import com.quaviza.reader.word.docx.shape.model.ShapeObject;
import com.quaviza.text2.EditableText;

public class ShapeProcess {

    public static void process(AppContext context, BlockLayout blockLayout, ShapeObject shapeObject, Object caller, Document document) {
        org.apache.poi.hwpf.model.Shape.EscherShape shape = shapeObject.shape;
        // A missing shape adds nothing, and no content layout is created in that case.
        if (shape != null) {
            // A null transform is passed here, whereas shapes inside a group receive their group's
            // transform.
            BaseShape baseShape = ShapeRenderer.createShape(context,shape, null, caller, document);
            TextLayout textLayout = null;
            if (blockLayout.getContentLayout() != null) {
                textLayout = blockLayout.getContentLayout();
            } else {
                textLayout = new TextLayout(context, blockLayout.getBlockState());
                blockLayout.setContentLayout(textLayout);
            }
            EditableText wordBlock = new EditableText();
            wordBlock.setStyle(blockLayout.getBlockState().defaultStyle);
            ShapeRenderer.applyProperties(wordBlock.style, shapeObject.properties, -1);
            wordBlock.indenter = baseShape;
            // A hidden style keeps the block out of the layout, but by this point the content
            // layout has already been created and stored.
            if (!wordBlock.style.hidden) {
                textLayout.add(wordBlock);
            }
        }
    }

}
