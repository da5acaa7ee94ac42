package com.quaviza.h.shape;

import com.quaviza.model.XmlNode;

public class Effect extends XmlNode {

	
    public Effect() {

    }
}
