package com.tencent.archiver.api;

/**
 * Listener slot of an archive node; nothing calls it yet.
 */
public interface ArchiveListener
{
}
