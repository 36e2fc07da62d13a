/*
 * Holds one planned DLC change: the product binding, the kind of change, the installed and target
 * versions, classifier tags, parent bindings and the total size in bytes. The constructor sets
 * every value once and getters only read them. isChained defers to UpdateType, and isSideloadable
 * checks the classifier set. The two key getters pair the binding's name with either version,
 * naming the DLC before and after the change. Equality and hashing cover every field except
 * parents, so two infos that differ only in parents are equal.
 */
package com.nornetec.chops.enginemodel;

import com.nornetec.arielle.model.Version;
import com.nornetec.chops.values.ChopsDlcKey;
import com.nornetec.chops.values.ChopsDlcToProductBindingKey;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableSet;

import javax.annotation.Nonnull;

public class UpdateInfo
{
    @Nonnull
    private final ChopsDlcToProductBindingKey productDlc;

    @Nonnull
    private final UpdateType updateType;

    @Nonnull
    private final Version currentlyInstalledVersion;

    @Nonnull
    private final Version targetDlcVersion;

    @Nonnull
    private final ImmutableSet<UpdateClassifier> classifiers;

    @Nonnull
    private final ImmutableCollection<ChopsDlcToProductBindingKey> parents;

    private final long totalDlcSizeBytes;

    /**
     * Keeps each argument reference as given, without copying. currentVersion and targetVersion
     * become the installed and target versions that the key getters later pair with the binding
     * name.
     */
    public UpdateInfo(
            final ChopsDlcToProductBindingKey productDlc,
            final UpdateType updateType,
            final Version currentVersion,
            final Version targetVersion,
            final ImmutableSet<UpdateClassifier> classifiers,
            final @Nonnull ImmutableCollection<ChopsDlcToProductBindingKey> parents,
            final long totalDlcSizeBytes)
    {
        super();
        this.productDlc = productDlc;
        this.updateType = updateType;
        this.currentlyInstalledVersion = currentVersion;
        this.targetDlcVersion = targetVersion;
        this.classifiers = classifiers;
        this.parents = parents;
        this.totalDlcSizeBytes = totalDlcSizeBytes;
    }

    public long getTotalDlcSizeBytes()
    {
        return totalDlcSizeBytes;
    }

    public Version getCurrentlyInstalledVersion()
    {
        return currentlyInstalledVersion;
    }

    public ChopsDlcToProductBindingKey getProductDlc()
    {
        return productDlc;
    }

    public UpdateType getUpdateType()
    {
        return updateType;
    }

    /**
     * True only when the classifier set holds SIDELOADABLE, so an empty set gives false.
     */
    public boolean isSideloadable()
    {
        return classifiers.contains(UpdateClassifier.SIDELOADABLE);
    }

    /**
     * The answer comes from the update type alone: UPDATE_CHAINED gives true and UPDATE gives
     * false.
     */
    public boolean isChained()
    {
        return updateType.isChained();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final UpdateInfo other = (UpdateInfo) obj;
        // The getClass check above means an instance of a subclass never equals an UpdateInfo,
        // even with identical fields.
        if (!classifiers.equals(other.classifiers)) {
            return false;
        }
        if (!currentlyInstalledVersion.equals(other.currentlyInstalledVersion)) {
            return false;
        }
        if (!productDlc.equals(other.productDlc)) {
            return false;
        }
        if (!targetDlcVersion.equals(other.targetDlcVersion)) {
            return false;
        }
        // Identity comparison is enough here because updateType is an enum constant.
        if (updateType != other.updateType) {
            return false;
        }
        if (totalDlcSizeBytes != other.totalDlcSizeBytes) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses exactly the six fields that equals compares, combined with the usual 31 multiplier,
        // so equal infos hash alike and parents stays out of both.
        int result = productDlc.hashCode();
        result = 31 * result + updateType.hashCode();
        result = 31 * result + currentlyInstalledVersion.hashCode();
        result = 31 * result + classifiers.hashCode();
        result = 31 * result + targetDlcVersion.hashCode();
        // Boxing to Long hashes as (int)(v ^ (v >>> 32)); for 4096 bytes the high half is zero, so
        // this term adds 4096.
        result = 31 * result + ((Long) totalDlcSizeBytes).hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        // Produces the shape name - type - current -> target (N bytes), then appends a
        // parenthesised, comma-separated classifier list only when the set is non-empty.
        final StringBuilder builder = new StringBuilder();
        builder.append(productDlc.getName());
        builder.append(" - ");
        builder.append(updateType);
        builder.append(" - ");
        builder.append(currentlyInstalledVersion);
        builder.append(" -> ");
        builder.append(targetDlcVersion);
        builder.append(" (");
        builder.append(totalDlcSizeBytes);
        builder.append(" bytes)");

        if (classifiers.size() > 0) {
            builder.append(" (");
            builder.append(Joiner.on(", ").join(classifiers));
            builder.append(")");
        }

        return builder.toString();
    }

    /**
     * Builds a new key on every call from the binding name and the target version.
     * getCurrentDlcKey below does the same with the installed version, so the two keys differ only
     * in version.
     */
    public ChopsDlcKey getTargetDlcKey()
    {
        return new ChopsDlcKey(productDlc.getName(), targetDlcVersion);
    }

    public ChopsDlcKey getCurrentDlcKey()
    {
        return new ChopsDlcKey(productDlc.getName(), currentlyInstalledVersion);
    }

    public ImmutableSet<UpdateClassifier> getClassifiers()
    {
        return classifiers;
    }

    public Version getTargetDlcVersion()
    {
        return targetDlcVersion;
    }

    public ImmutableCollection<ChopsDlcToProductBindingKey> getParents()
    {
        return parents;
    }
}
