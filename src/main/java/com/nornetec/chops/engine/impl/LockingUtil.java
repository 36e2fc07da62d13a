/*
 * Tracks named locks in one static set shared across the process, so an update can claim the DLC
 * entries it works on and be refused while they are busy. Each method that reads or changes the
 * set synchronizes on the class, so checking for overlap and adding the locks happen as one step
 * with no other thread in between. Locks are claimed all-or-nothing and released through
 * globalChopsUnlock.
 */
package com.nornetec.chops.engine.impl;

import com.nornetec.chops.values.ChopsDlcKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LockingUtil {
	
	private static final Logger log = LoggerFactory.getLogger(LockingUtil.class);

	/**
	 * A single lock held apart from the DLC key locks, usable wherever discovery must exclude
	 * other work.
	 */
	public static final ImmutableList<ChopsLock> DISCOVERY = ImmutableList.of(new ChopsLock("<DISCOVERY>"));
	
	/**
	 * A set backed by a concurrent map, so reads outside the class monitor do not throw on
	 * concurrent change.
	 */
	private static final Set<ChopsLock> ON_GOING_UPDATES = Collections.newSetFromMap(new ConcurrentHashMap<ChopsLock, Boolean>());
	
	/**
	 * Returns a snapshot; later lock changes do not alter it.
	 */
	public static synchronized ImmutableSet<ChopsLock> getCurrentLocks() {
		return ImmutableSet.copyOf(ON_GOING_UPDATES);
	}
	
	/**
	 * Throws if any of the given locks is held; an empty collection never throws.
	 */
	public static synchronized void throwIfLocked(Collection<ChopsLock> lockToCheck){
		ImmutableSet<ChopsLock> otherLocks = getCurrentOverlappingLocks(lockToCheck);
		if (otherLocks.size() > 0) {
			throw new RuntimeException(otherLocks+" is locked when it shouldn't be in lock container instance {}");
		}
	}

	public static synchronized ImmutableSet<ChopsLock> getCurrentOverlappingLocks(Collection<ChopsLock> lockToCheck) {
		Iterable<ChopsLock> intersection = Sets.intersection(ImmutableSet.copyOf(lockToCheck), ON_GOING_UPDATES);
		return ImmutableSet.copyOf(intersection);
	}

	
	public static synchronized void throwIfAnyLocks() {
		if (ON_GOING_UPDATES.size() > 0) {
			throw new RuntimeException(ON_GOING_UPDATES + " is locked when no locks should be present");
		}
	}
	
	/**
	 * Claims the locks only when the set is completely empty, not merely free of these names.
	 */
	public static synchronized void globalChopsLockIfNoOtherLocksOrThrow(ImmutableList<ChopsLock> chopsLock) {
		throwIfAnyLocks();
		globalChopsLockOrThrow(chopsLock);
	}

	
	/**
	 * Checks one collection but claims another; both steps share the monitor, so no lock can
	 * appear between them.
	 */
	public static synchronized boolean globalChopsLockCheckNotLockedAndLock(Collection<ChopsLock> lockToCheck,
			Collection<ChopsLock> lockToPut) {
		ImmutableSet<ChopsLock> othersWithLocks = getCurrentOverlappingLocks(lockToCheck);
		if (othersWithLocks.size() > 0) {
			log.warn("Can't lock {}, because {} is locked in lock container instance {}", lockToPut,
					othersWithLocks ,System.identityHashCode(ON_GOING_UPDATES));
			return false;
		}
		return globalChopsLock(lockToPut);
	}

	/**
	 * Releasing a lock that is not held only logs a warning, so a double unlock does not throw.
	 */
	public static synchronized void globalChopsUnlock(Collection<ChopsLock> locksToUnlock) {
		ImmutableList<ChopsLock> toUnlockList = ImmutableList.copyOf(locksToUnlock);
		log.trace("Unlocking {} in lock container instance {}", toUnlockList,
				System.identityHashCode(ON_GOING_UPDATES));
		for (ChopsLock chopsLock : toUnlockList) {
			if (!ON_GOING_UPDATES.remove(chopsLock)) {
				log.warn("Could not clear on going flag {}", chopsLock);
			}
		}
	}

	/**
	 * If any requested lock is already held, none are added and false is returned; duplicates in
	 * the request collapse into one set entry.
	 */
	public static synchronized boolean globalChopsLock(Collection<ChopsLock> locksToLock) {
		ImmutableList<ChopsLock> toLockList = ImmutableList.copyOf(locksToLock);
		
		ImmutableSet<ChopsLock> alreadyLocked = getCurrentOverlappingLocks(toLockList);
		if(alreadyLocked.size() > 0){
			log.warn("Failed to lock {}, already locked {}, in lock container instance {}", toLockList, alreadyLocked, System.identityHashCode(ON_GOING_UPDATES));
			return false;
		}
		ON_GOING_UPDATES.addAll(toLockList);
		log.trace("Locked {} in lock container instance {}", toLockList, System.identityHashCode(ON_GOING_UPDATES));
		return true;
	}


	/**
	 * One lock per key, named by its product binding key, so keys with equal binding keys share a
	 * lock.
	 */
	public static ImmutableList<ChopsLock> getLocksForDlcKeys(Collection<ChopsDlcKey> dlcKeys) {
		ImmutableList.Builder<ChopsLock> resultBuilder = new ImmutableList.Builder<ChopsLock>();
		for(ChopsDlcKey key : dlcKeys){
			resultBuilder.add(new ChopsLock(key.getChopsDlcToProductBindingKey().toString()));
		}
		return resultBuilder.build();
	}
	
	/**
	 * Needs no synchronization of its own because the claim happens inside the synchronized
	 * globalChopsLock.
	 */
	public static void globalChopsLockOrThrow(Collection<ChopsLock> lockToClaim) {
		if (!globalChopsLock(lockToClaim)) {
			throw new RuntimeException("Failed to lock " + lockToClaim);
		}
	}
}
