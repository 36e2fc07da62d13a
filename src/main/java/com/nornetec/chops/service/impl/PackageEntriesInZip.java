package com.nornetec.chops.service.impl;

import com.google.common.collect.ImmutableMap;

import java.util.zip.ZipEntry;

/**
 * The package entries of a sideload archive and their signature entries, by base name.
 */
class PackageEntriesInZip
{
    final ImmutableMap<String, ZipEntry> entriesByBaseName;
    final ImmutableMap<String, ZipEntry> sigEntriesByBaseName;

    PackageEntriesInZip(ImmutableMap<String, ZipEntry> entriesByBaseName, ImmutableMap<String, ZipEntry> sigEntriesByBaseName)
    {
        this.entriesByBaseName = entriesByBaseName;
        this.sigEntriesByBaseName = sigEntriesByBaseName;
    }
}
