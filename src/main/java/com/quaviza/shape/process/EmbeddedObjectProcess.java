/*
 * Turns an embedded object into a picture shape and places it as an inline text block in the
 * paragraph's content layout. The picture's fill, bytes, type and size are also queued with the
 * shared image writer pool.
 */
package com.quaviza.shape.process;

import com.SyneDor.ImageWriterPool;
import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.TextLayout;
import com.quaviza.error.AppContext;
import com.quaviza.drawing.BaseShape;
import com.quaviza.drawing.RenderContext;
import com.quaviza.reader.word.docx.shape.model.EmbeddedObject;
import com.quaviza.text2.EditableText;

public class EmbeddedObjectProcess {

    public static void process(AppContext appContext, BlockLayout blockLayout, EmbeddedObject embeddedObject, Object caller) {
        BaseShape shape = ShapeRenderer.createPictureShape(appContext, embeddedObject.shape, embeddedObject.data, embeddedObject.pictureInfo, embeddedObject.imagePath, null, caller);
        TextLayout textLayout = null;
        // The block's existing content layout is reused, so earlier runs and this object share one
        // layout. Only when none exists is a new one built from the block state and stored back on
        // the block.
        if(blockLayout.getContentLayout()!= null){
            textLayout = blockLayout.getContentLayout();
        }else{
            textLayout = new TextLayout(appContext,blockLayout.getBlockState());
            blockLayout.setContentLayout(textLayout);
        }
        EditableText wordBlock= new EditableText();
        wordBlock.setStyle(blockLayout.getBlockState().defaultStyle);
        ShapeRenderer.applyProperties(wordBlock.style, embeddedObject.properties, -1);
        ImageWriterPool.getInstance().enqueue(shape.resolveFill((RenderContext) null),embeddedObject.data,embeddedObject.pictureInfo,embeddedObject.imageType,embeddedObject.width,embeddedObject.height);
        wordBlock.indenter = shape;
        if(!wordBlock.style.hidden){
            textLayout.add(wordBlock);
        }
    }
}
