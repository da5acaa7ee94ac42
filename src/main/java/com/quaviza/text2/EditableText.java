package com.quaviza.text2;

import com.SyneDor.edit.BaseState;
import com.quaviza.layout2.CharStyle;
import com.quaviza.layout2.TextRun;

/**
 * Keeps the original text untouched and layers edits under editRoot. They are applied in order on
 * read, and textLength tracks the edited length.
 */
public class EditableText extends TextRun {
	
	private TextEdit editRoot = null;
	/** Position in the list of runs the layout collected. */
	public int index = 0;
	/** A run placed in the line as it is, unsplit. */
	public boolean inline = false;
	/** Whether the run has its own formatting, and which. */
	public boolean hasFormat = true;
	public int formatIndex = 0;
	/** A deletion from the run deletes it whole. */
	public boolean directEdit = false;
	
	public EditableText() {
		
	}
	
	public EditableText(String text) {
		setText(text);
	}
	
	/**
	 * When keepEdits is set, the source run's edits are dropped and emptied, not copied to this
	 * run.
	 */
	public EditableText(EditableText other, boolean visible, boolean keepEdits) {
		setText(other.getText());
		this.visible = visible;
		if (keepEdits)
			other.clearEdits(keepEdits);
	}
	
	/**
	 * Starts the run's style as a copy of the paragraph's defaults, so that the run's own
	 * formatting leaves them alone.
	 */
	public void applyDefaults(CharStyle defaults) {
		this.style = new CharStyle();
		copyStyle(defaults);
		if (defaults != null) {
			// what copyStyle leaves out
			this.style.scriptLevel = defaults.scriptLevel;
			this.style.vertAlign = defaults.vertAlign;
			this.style.setFamilyIfValid(defaults.getResolvedFamily());
		}
	}

	/** The run's style: a copy of the given one, as applyDefaults. */
	public void setStyle(CharStyle style) {
		applyDefaults(style);
	}

	@Override
	public String getText(){
		synchronized (lock) {
			if (style != null) {
			}
			String finalText = text;
			
			// See if we did some edits
			if (editRoot != null && editRoot.isApplied()) {
				// A fully deleted run reads as null and a zero length as "". Otherwise edits apply
				// in the order added, so each edit's offsets refer to the text left by the earlier
				// ones.
				if (editRoot.isHidden())
					finalText = null;
				else if (textLength == 0)
					finalText = "";
				else {
					for (int i = 0; i < editRoot.children.size(); i++)
						finalText = ((TextEdit)editRoot.children.get(i)).applyTo(finalText);	
				}
			}
			return finalText;
		}
	}
	
	// Drops the edit root; when clear is set, the applied edits are emptied as well
	public void clearEdits(boolean clear) {
		synchronized (lock) {
			// Disables the run even when there are no edits to drop.
			enabled = false;
			if (editRoot != null) {
				if (clear && editRoot.isApplied() && editRoot.children != null) {
					editRoot.children.clear();
					editRoot.children = null;
				}
				editRoot = null;
				
				// Reset textLength to the length of the original text
				if (text != null)
					textLength = text.length();
				else
					textLength = 0;
					
			}
		}
	}

	/**
	 * loc is an offset into the edited text. Example: "abc" with "XY" at 1 reads "aXYbc" and
	 * textLength becomes 5. The run is enabled only for an insert at 0.
	 */
	public void insertText(String extraText, int loc) {
		synchronized (lock) {
			if (editRoot == null)
				editRoot = new TextEdit(this);
			
			TextEdit chunk = new TextEdit(this);
			chunk.startOffset = loc;
			chunk.endOffset = loc + extraText.length();
			chunk.markChanged();
			chunk.insertedText = extraText;
			editRoot.children.add(chunk);
			editRoot.markChanged();
			textLength += extraText.length();
			enabled = (loc == 0);
		}
	}
	
	
	// Check if this run is currently empty: not visible, no edits and no text length
	public boolean isEmpty() {
		boolean empty;
		synchronized (lock) {
			empty = (!visible && editRoot == null && textLength == 0);
		}
		return empty;
	}
	
	public boolean deleteRange(int loc, int len) {
		boolean deleted = false;
		synchronized(lock) {
			// && binds tighter than ||, so a run with null text always passes. Otherwise loc must
			// be in [0, textLength) and len above 0.
			if (text == null || loc < textLength && loc >= 0 && textLength != 0 && len > 0) {
				if (editRoot == null)
					editRoot = new TextEdit(this);
				// A run without text
				if (text == null && (visible || textLength <= 0)) {
					if (indenter != null) {
						editRoot.markFullyDeleted();
						deleted = true;
					}
				} else {
					if (directEdit)
						editRoot.markFullyDeleted();
					else {
						// Truncate the len for the selection if we exceed the available text
						if (loc + len > textLength)
							len = textLength - loc;
						TextEdit chunk = new TextEdit(this);
						chunk.startOffset = loc;
						chunk.endOffset = loc + len;
						chunk.markFullyDeleted();
						editRoot.children.add(chunk);
						editRoot.markChanged();
						textLength -= len;
						// Nothing left of the run
						if (textLength == 0)
							editRoot.markFullyDeleted();
					}
					// Reports success even when the whole run was marked deleted.
					deleted = true;
				}
			}
		}
		return deleted;
	}

	public boolean hasEdits() {
		boolean hasEdits;
		synchronized (lock) {
			hasEdits = (editRoot != null && editRoot.isApplied());
		}
		return hasEdits;
	}
	
	public boolean isFullyDeleted() {
		boolean isFullyDeleted;
		synchronized (lock) {
			isFullyDeleted = (editRoot != null && editRoot.isHidden());
		}
		return isFullyDeleted;
	}
	
	//Discards the edits on top of the original text
	public void discardEdits() {
		synchronized (lock) {
			if (editRoot != null && editRoot.isApplied() && editRoot.children != null) {
				editRoot.children.clear();
				editRoot.children = null;
			}
			editRoot = null;
			// Reset textLength to the length of the original text
			if (text != null)
				textLength = text.length();
			else
				textLength = 0;
		}
	}

	//Can be used to undo the last edit
	public void undoLastEdit() {
		synchronized (lock) {
			
			//Is there anything to do at all?
			if (editRoot != null && editRoot.isApplied()) {
				if (editRoot.children != null && editRoot.children.size() > 0) {
					//Remove the last applied edit
					BaseState lastState = (BaseState) editRoot.children.remove(editRoot.children.size() - 1);
					if (lastState instanceof TextEdit) {
						TextEdit lastEdit = (TextEdit) lastState;
						if (lastEdit.isHidden()) {
							//If we are currently fully deleted, redo the recalculation
							if (editRoot.isHidden())
								editRoot.markChanged();
							
							//Increase the textLength by the length this edit deleted
							textLength += lastEdit.endOffset - lastEdit.startOffset;
						} else {
							//Decrease the textLength by the length of the inserted text for this edit
							textLength -= lastEdit.insertedText.length();
							// If the removed insertion left nothing, the run counts as fully
							// deleted.
							if (textLength <= 0) 
								editRoot.markFullyDeleted();
						}
					}
				} else {
					//No more edits left?
					editRoot = null;
					//Not visible but with a text length? Clear the text
					if (!visible && textLength > 0) {
						text = null;
						textLength = 0;
					}
				}
			} else {
				//We had no edits, but an empty run with no style?
				if (!visible && editRoot == null && textLength > 0) {
					text = null;
					textLength = 0;
				}
			}
		}
	}
}
