package com.quaviza.model2;

/**
 * Constant order fixes each ordinal() value, so reordering changes those values.
 */
public enum FieldKind {
    Symbol,
    Flag,
    Toggle,
    Value,
    Destination,
    Encoding
}
