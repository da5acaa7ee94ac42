/*
 * Adds a line break or a space as a text block to the paragraph's content layout, creating that
 * layout when it is absent. It also records the first break's style on the block's line-feed
 * state.
 */
package com.quaviza.shape.process;

import com.SyneDor.layout.BlockLayout;
import com.SyneDor.layout.TextLayout;
import com.quaviza.error.AppContext;
import com.quaviza.reader.word.docx.shape.model.LineBreakObject;
import com.quaviza.text2.EditableText;

public class LineBreakProcess {

    public static void process(AppContext appContext, BlockLayout blockLayout, LineBreakObject lineBreakObject) {
        TextLayout textLayout = null;
        if(blockLayout.getContentLayout()!= null){
            textLayout = blockLayout.getContentLayout();
        }else{
            textLayout = new TextLayout(appContext,blockLayout.getBlockState());
            blockLayout.setContentLayout(textLayout);
        }
        EditableText wordBlock = new EditableText();
        // A true line break becomes "\n" with the default style. Anything else becomes a single
        // space with the block's space style.
        if(lineBreakObject.isLineBreak){
            wordBlock.setText("\n");
            wordBlock.setStyle(blockLayout.getBlockState().defaultStyle);
        }else{
            wordBlock.setText(" ");
            wordBlock.setStyle(blockLayout.getBlockState().spaceStyle);
        }
        wordBlock.indenter = null;
        ShapeRenderer.applyProperties(wordBlock.style, lineBreakObject.properties, -1);
        if(!wordBlock.style.hidden){
            textLayout.add(wordBlock);
        }
        // firstAttributes is set only when it is still null, so later breaks leave it alone. A
        // hidden break, which is not added to the layout, can still set it.
        if(blockLayout.getBlockState().lineFeedState != null && blockLayout.getBlockState().lineFeedState.firstAttributes == null){
            blockLayout.getBlockState().lineFeedState.firstAttributes = wordBlock.style;
        }
    }
}
