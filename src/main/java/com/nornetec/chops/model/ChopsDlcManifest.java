/*
 * Describes one DLC as a mutable manifest that Jackson can read while ignoring unknown properties.
 * It holds a DLC key plus lists of files, flags, localization property sets and the keys of
 * chained DLCs. Every constructor funnels into the five-argument one, which copies each collection
 * into its own list, and the getters hand out immutable copies. The generic chunk type follows the
 * files, and the copy constructor drops the files so a manifest can be refilled with another chunk
 * type. Files are looked up by exact path.
 */
package com.nornetec.chops.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nornetec.arielle.model.Version;
import com.nornetec.chops.types.ChopsDlcFlag;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChopsDlcManifest<T extends Chunk> implements ChopsManifest
{
    /**
     * Every constructor overwrites this initial value; the no-argument one passes null, so a
     * default-built manifest has a null key until setKey runs.
     */
    private ChopsDlcKey key = ChopsDlcKey.UNKNOWN_INSTANCE;

    private ArrayList<ChopsFile<T>> chopsFiles = new ArrayList<ChopsFile<T>>();

    private ArrayList<ChopsDlcFlag> flags;

    private ArrayList<Properties> localizations;
    
    private ArrayList<ChopsDlcKey> chainedDlcs;

    /**
     * Starts with a null key and empty file, flag, localization and chained lists, leaving the
     * setters to fill them in.
     */
    public ChopsDlcManifest()
    {
        this(null, ImmutableList.<ChopsFile<T>> of(), ImmutableList.<ChopsDlcFlag> of(),
                ImmutableList.<Properties> of(), ImmutableList.<ChopsDlcKey> of());
    }

    public ChopsDlcManifest(ChopsDlcKey productDlc)
    {
        this(productDlc, ImmutableList.<ChopsFile<T>> of());
    }
    
    /**
     * Copies every collection into a new ArrayList, so later changes to the passed collections do
     * not reach the manifest. The key is stored as given, without the checks that setKey makes.
     */
    public ChopsDlcManifest(ChopsDlcKey key, Collection<ChopsFile<T>> files, Collection<ChopsDlcFlag> flags,
            Collection<Properties> localizations, List<ChopsDlcKey> chainedDlcs)
    {
        this.key = key;
        chopsFiles = new ArrayList<ChopsFile<T>>(files);
        this.flags = new ArrayList<ChopsDlcFlag>(flags);
        this.localizations = new ArrayList<Properties>(localizations);
        this.chainedDlcs = new ArrayList<ChopsDlcKey>(chainedDlcs);
    }

    // Copies key, flags, localizations and chained DLCs, but no files
    public ChopsDlcManifest(final ChopsDlcManifest<? extends Chunk> dlc)
    {
        // Reads the source's lists directly and lets the delegated constructor copy them, so the
        // two manifests share no lists. The empty file list is what lets T differ from the
        // source's chunk type.
        this(dlc.getKey(), ImmutableList.<ChopsFile<T>> of(), dlc.flags, dlc.localizations, dlc.chainedDlcs);
    }

    public ChopsDlcManifest(ChopsDlcKey productDlc, Collection<ChopsFile<T>> chopsFiles)
    {
        this(productDlc, chopsFiles, ImmutableList.<ChopsDlcFlag> of(), ImmutableList.<Properties> of(),
                ImmutableList.<ChopsDlcKey> of());
    }
    
    public void setFlags(ArrayList<ChopsDlcFlag> flags)
    {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show in
        // getFlags, equals and hashCode.
        this.flags = flags;
    }

    public ImmutableList<ChopsDlcFlag> getFlags()
    {
        return ImmutableList.copyOf(flags);
    }

    public ImmutableList<Properties> getLocalizations()
    {
        return ImmutableList.copyOf(localizations);
    }

    @Override
    public ChopsDlcKey getKey()
    {
        return key;
    }

    @JsonIgnore
    public ChopsDlcToProductBindingKey getChopsDlcToProductBindingKey()
    {
        return key.getChopsDlcToProductBindingKey();
    }

    public void setKey(ChopsDlcKey key)
    {
        // Rejects null with NullPointerException and an invalid key with IllegalArgumentException;
        // either way the old key stays in place.
        Preconditions.checkNotNull(key,"ChopsDlcKey is null");
        Preconditions.checkArgument(key.isValid(),"ChopsDlcKey is not valid "+key);
        this.key = key;
    }

    public ImmutableList<ChopsFile<T>> getChopsFiles()
    {
        // Returns a fresh immutable copy on each call, so files can only be added or replaced
        // through addFile or setChopsFiles.
        return ImmutableList.copyOf(chopsFiles);
    }

    public void setChopsFiles(List<ChopsFile<T>> chopsFiles)
    {
        this.chopsFiles = new ArrayList<ChopsFile<T>>(chopsFiles);
    }

    @Override
    public int hashCode()
    {
        // Covers files, flags and key only, the same fields that equals compares. Localizations
        // and chained DLCs take part in neither.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((chopsFiles == null) ? 0 : chopsFiles.hashCode());
        result = prime * result + ((flags == null) ? 0 : flags.hashCode());
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The wildcard instanceof ignores T, so manifests of different chunk types with equal file
        // lists, flags and keys are equal.
        if (!(obj instanceof ChopsDlcManifest<?>)) {
            return false;
        }
        ChopsDlcManifest<?> other = (ChopsDlcManifest<?>) obj;
        if (chopsFiles == null) {
            if (other.chopsFiles != null) {
                return false;
            }
        } else if (!chopsFiles.equals(other.chopsFiles)) {
            return false;
        }
        if (flags == null) {
            if (other.flags != null) {
                return false;
            }
        } else if (!flags.equals(other.flags)) {
            return false;
        }
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Shows the key, the file count and, only when non-empty, the flag list.
        return "{" + key + ", " + chopsFiles.size() + " files" + (flags.isEmpty() ? "" : ", flags=" + flags) + "}";
    }

    public void addFile(ChopsFile<T> file)
    {
        chopsFiles.add(file);
    }

    public ChopsFile<T> getChopsFile(String filePath)
    {
        // Returns the first file whose path matches exactly, or null when none does; findFile
        // below performs the same lookup.
        for (ChopsFile<T> f : chopsFiles) {
            if (f.getPath().equals(filePath)) {
                return f;
            }
        }
        return null;
    }

    @JsonIgnore
    public Version getVersion()
    {
        return getKey().getVersion();
    }
    
    @JsonIgnore
    public String getDlcName()
    {
        return getKey().getName();
    }

    public ImmutableList<ChopsDlcKey> getChainedDlcs()
    {
        return ImmutableList.copyOf(chainedDlcs);
    }

    public void setChainedDlcs(final List<ChopsDlcKey> chainedDlcs)
    {
        this.chainedDlcs = new ArrayList<ChopsDlcKey>(chainedDlcs);
    }

    // Replaces any chained DLC of the same name
    @JsonIgnore
    public void addChainedDlc(final ChopsDlcKey chainedDlc)
    {
        // Builds a fresh list that skips every entry sharing the new key's name, then appends the
        // new key last. For example, [a@1, b@2] plus a@3 gives [b@2, a@3].
        ArrayList<ChopsDlcKey> list = new ArrayList<ChopsDlcKey>();
        for(ChopsDlcKey chainedDlcOld : chainedDlcs) {
            if(chainedDlcOld.getName().equals(chainedDlc.getName())) {
                continue;
            }
            list.add(chainedDlcOld);
        }
        list.add(chainedDlc);
        chainedDlcs = list;
    }

    @JsonIgnore
    public String getFilePackageName()
    {
        return getKey().getFilePackageName();
    }

    @Nullable
    public ChopsFile<T> findFile(final String path)
    {
        for (ChopsFile<T> f : chopsFiles) {
            if (f.getPath().equals(path)) {
                return f;
            }
        }
        return null;
    }
}
