/*
 * One edit to a run's text, applied by applyTo. Edit type 0 inserts insertedText at startOffset,
 * and type 2 removes startOffset up to endOffset. Any other type, or type 2 with null text,
 * returns insertedText itself.
 */
package com.quaviza.text2;

import com.SyneDor.edit.BaseState;

import java.util.ArrayList;
import java.util.List;

class TextEdit extends BaseState {

	final EditableText owner;
	String insertedText = "";
	List children = new ArrayList();
	
	TextEdit(EditableText owner) {
		this.owner = owner;
	}
	
	String applyTo(String text) {
		String retText = insertedText;
		//Is it an insertion?
		if (editType == 0) {
			if (text != null) {
				retText = text.substring(0, startOffset) + insertedText;
				retText = retText + text.substring(startOffset, text.length());
			}else
				retText = insertedText;
		} else if (editType == 2 && text != null) {
			//Remove the range
			retText = text.substring(0, startOffset) + text.substring(endOffset, text.length());
		}
		return retText;
	}
	

}
