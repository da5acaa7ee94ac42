package com.quaviza.model;

import java.util.HashMap;

/**
 * Map of namespace prefixes (tag name parts) to namespace URIs, as XmlHandler keeps for xmlns.
 */
public class TagNameMap extends HashMap {
}
