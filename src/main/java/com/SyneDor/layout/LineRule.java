/*
 * Line spacing rules that a LineSpacing can hold; atLeast is the default.
 */
package com.SyneDor.layout;

enum LineRule {
    atLeast,
    auto,
    exact
}
