/*
 * Generic tree node for parsed XML. Attributes and named children live in lazily created maps, and
 * positional children in a separate list. getChild reads only the map and findChildByType only the
 * list, and the copy and merge methods pour one node's maps into another.
 */
package com.quaviza.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XmlNode {

  public Map attributes = null;

  /**
   * Insertion-ordered; putting an existing name replaces the node but keeps its original position.
   */
  public Map children = null;

  public List childList = null;

  public String name = null;

  public int type = PackageUtils.TYPE_0;

  public String value = null;

  public boolean flagged = false;

  public int level = 0;

  public void putChild(String childName, XmlNode elem) {
    if (children == null) {
      children = new LinkedHashMap();
    }
    children.put(childName, elem);
  }

  public void setChild(String childName, XmlNode elem) { putChild(childName, elem); }

  public void appendChild(XmlNode child) { addChild(child); }

  public void setAttribute(String attName, String attValue) { putAttribute(attName, attValue); }

  public XmlNode getChild(String childName) {
    // Returns null when there is no map, no such name, or the name maps to null.
    if ((children != null) && children.containsKey(childName)) {
      return (XmlNode) children.get(childName);
    }
    return null;
  }

  public void addChild(XmlNode child) {
    if (childList == null) {
      childList = new ArrayList();
    }
    childList.add(child);
  }

  public void addChildren(List list) {
    if (childList == null) {
      childList = new ArrayList();
    }
    // A null list throws NullPointerException, after the empty list may already have been created.
    childList.addAll(list);
  }

  public XmlNode findChildByType(int type) {
    if (childList != null) {
      Iterator iterator = childList.iterator();
      while (iterator.hasNext()) {
        XmlNode cur = (XmlNode) iterator.next();
        // Checks only direct children in childList, and the first match wins.
        if (cur.type == type) {
          return cur;
        }
      }
    }
    return null;
  }

  public void putAttribute(String attName, String attValue) {
    if (attributes == null) {
      attributes = new HashMap();
    }
    attributes.put(attName, attValue);
  }

  public String getAttribute(String attName) {
    if ((attributes != null) && attributes.containsKey(attName)) {
      return (String) attributes.get(attName);
    }
    return null;
  }

  public String getValue() {
    return value;
  }

  public void copyChildren(XmlNode node) {
    if (node == null) return;
    if (node.children != null) {
      Set entrys = node.children.entrySet();
      Iterator iterator = entrys.iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        if (entry != null){
        XmlNode value = (XmlNode) entry.getValue();
        // Shares the same child objects rather than copying them and overwrites same-named
        // children already present; childList is not copied.
        this.putChild((String) entry.getKey(), value);
        }
      }

    }

  }

  public void mergeFrom(XmlNode parent) {
    // Entries from the argument win over this node's own: if this has color=red and the argument
    // has color=blue, color becomes blue.
    this.copyAttributes(parent);
    this.copyChildren(parent);
  }

  public void copyAttributes(XmlNode node) {
    if (node == null) return;
    if (node.attributes != null) {
      Set entrys = node.attributes.entrySet();
      Iterator iterator = entrys.iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        if (entry != null){
        String value = (String) entry.getValue();
        this.putAttribute((String) entry.getKey(), value);
        }
      }

    }
  }

  public XmlNode getChildAt(int pos) {
    // Negative or too-large positions give null instead of throwing.
    if ((childList != null) && (childList.size() > pos) && (pos >= 0)) {
      return (XmlNode) childList.get(pos);
    }
    return null;
  }

}
