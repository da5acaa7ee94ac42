/*
 * Revision states that Revision assigns to a run of text.
 */
package com.SyneDor.revision;

public enum RevisionType {
    NoRevision,
    Inserted,
    Deleted,
    Changed;
}
