/*
 * Reads the data-model relationship id of a diagram from its extLst child.
 */
package com.quaviza.h.diagram;

import com.quaviza.model.XmlNode;

import java.util.Iterator;

public class ExtensionList extends XmlNode{

	public ExtensionList() {

	}

	/**
	 * Scans the children of extLst in order and returns the relId of the first one holding a
	 * dataModelExt child. Returns null if extLst or its child list is missing, or if no child
	 * matches.
	 */
	public String getDataModelRelId(){
		XmlNode extListNode = getChild("extLst");
		if(extListNode != null && extListNode.childList !=null){
			Iterator iterator = extListNode.childList.iterator();
			while(iterator.hasNext()){
				XmlNode extNode = (XmlNode)iterator.next();
				XmlNode dataModelExtNode = extNode.getChild("dataModelExt");
				if(dataModelExtNode!=null){
					return dataModelExtNode.getAttribute("relId");
				}
			}
		}
		return null;
	}
}
