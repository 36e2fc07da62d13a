/*
 * Enumerates the kinds of DLC update, each also acting as a trigger reported with the
 * DISCOVERY_UPDATE_INFO event source. Four plain kinds have chained twins linked through a
 * bidirectional map, which isChained and setChained use to test and switch between the two forms.
 * UNKNOWN and UNINSTALL have no twin.
 */
package com.nornetec.chops.enginemodel;

import com.nornetec.chops.clientmodel.ChopsTrigger;
import com.nornetec.chops.clientmodel.ChopsTriggerCommon;
import com.nornetec.chops.model.ChopsEventSource;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

public enum UpdateType implements ChopsTrigger
{
    UNKNOWN, ROLLBACK, UPDATE, NO_UPDATE, NEW, ROLLBACK_CHAINED, UPDATE_CHAINED, NO_UPDATE_CHAINED, NEW_CHAINED,
    UNINSTALL,
    ;

    /**
     * Holds only the plain kinds that alter installed content; the chained forms and NO_UPDATE are
     * not members.
     */
    public static final ImmutableSet<UpdateType> CHANGE = Sets.immutableEnumSet(UPDATE, ROLLBACK, NEW);

    // Maps each plain update type to its chained counterpart
    private static final ImmutableBiMap<UpdateType, UpdateType> TO_CHAINED = ImmutableBiMap
            .<UpdateType, UpdateType> of(
                    ROLLBACK, ROLLBACK_CHAINED,
                    UPDATE, UPDATE_CHAINED,
                    NO_UPDATE, NO_UPDATE_CHAINED,
                    NEW, NEW_CHAINED);

    @Override
    public ChopsEventSource getEventSource()
    {
        return ChopsEventSource.DISCOVERY_UPDATE_INFO;
    }

    @Override
    public String toString()
    {
        return ChopsTriggerCommon.toString(this);
    }

    public boolean isChained()
    {
        // Only the four *_CHAINED values are map values, so only they return true.
        return TO_CHAINED.containsValue(this);
    }

    public UpdateType setChained(final boolean chained)
    {
        // For example, UPDATE.setChained(true) gives UPDATE_CHAINED, and
        // UPDATE_CHAINED.setChained(false) gives UPDATE through the inverse map. UNKNOWN,
        // UNINSTALL, or a value already in the requested form falls through and returns itself.
        if (chained && TO_CHAINED.containsKey(this)) {
            return TO_CHAINED.get(this);
        }
        if (!chained && TO_CHAINED.containsValue(this)) {
            return TO_CHAINED.inverse().get(this);
        }
        return this;
    }
}
