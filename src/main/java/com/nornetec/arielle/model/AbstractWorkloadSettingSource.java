/*
 * Stores one scope of concrete settings together with an optional parent scope, and answers typed
 * lookups by handing both the local list and the parent to SettingUtil. Every change builds a new
 * immutable list and swaps it in, so a list returned earlier by getLocalSettings is not altered by
 * later changes. Removal with parent resolution climbs the parent chain until a scope actually
 * held the type, and getSettings merges the local settings ahead of the whole inherited chain.
 * Include resolution and switching to mutable always throw IllegalStateException, and equality
 * looks only at the local list.
 */
package com.nornetec.arielle.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nornetec.arielle.model.structure.SettingSource;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.productdb.BenchmarkTestDefRepository;
import com.nornetec.arielle.util.SettingUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Iterator;

public class AbstractWorkloadSettingSource implements SettingSource<ConcreteSetting> {

	private SettingSource<ConcreteSetting> parent;
	/**
	 * Starts empty, so lookups, merges and removals made before setSettings see no local settings
	 * instead of null.
	 */
	private ImmutableList<ConcreteSetting> settings = ImmutableList.of();

	@Override
	@JsonIgnore
	public ConcreteSetting getSettingByType(SettingType type) {
		return SettingUtil.findSettingByType(settings, parent, type);
	}

	@Override
	public void resolveIncludes(String includes,
			BenchmarkTestDefRepository repository) {
		throw new IllegalStateException("Not allowed to resolve includes");
	}

	@Override
	public void setMutable() {
		throw new IllegalStateException("Not allowed to set mutable");
	}

	@Override
	@JsonIgnore
	public SettingSource<ConcreteSetting> getParent() {
		return parent;
	}

	@Override
	@JsonIgnore
	public void setParent(SettingSource<ConcreteSetting> parent) {
		this.parent = parent;
	}

	@Override
	public ImmutableList<ConcreteSetting> getLocalSettings() {
		return settings;
	}

	@Override
	public void setSettings(ImmutableList<ConcreteSetting> settings) {
		this.settings = settings;
	}

	/**
	 * Replaces the currently existing setting for the given setting type with
	 * the new setting. The local settings of this scope are replaced with a
	 * list composed of the new setting and all other non-conflicting settings
	 * of this scope.
	 * 
	 * @param setting
	 */
	@Override
	public void setSetting(ConcreteSetting setting) {
		// The new setting is put into the insertion-ordered map first, so it ends up first in the
		// list: with [A:t1, B:t2] and a new C:t1 the result is [C, B]. The other local settings
		// must have distinct types, because ImmutableMap.Builder.build rejects duplicate keys.
		ImmutableMap.Builder<SettingType, ConcreteSetting> builder = ImmutableMap
				.builder();
		builder.put(setting.getType(), setting);

		Iterator<ConcreteSetting> i = this.settings.iterator();

		while (i.hasNext()) {
			ConcreteSetting next = i.next();
			if (next.getType() == setting.getType()) {
				continue;
			} else {
				builder.put(next.getType(), next);
			}
		}
		this.settings = ImmutableList.copyOf(builder.build().values());
	}

	@Override
	public boolean removeSettingByType(SettingType type) {
		// Drops every setting of the type, not only the first, and reports whether at least one
		// was dropped; with no match the list is rebuilt unchanged and false is returned.
		ImmutableList.Builder<ConcreteSetting> filtered = ImmutableList
				.builder();
		boolean removed = false;
		Iterator<ConcreteSetting> i = this.settings.iterator();
		while (i.hasNext()) {
			ConcreteSetting setting = i.next();
			if (setting.getType() != type) {
				filtered.add(setting);
			} else {
				removed = true;
			}
		}
		this.settings = filtered.build();
		return removed;
	}

	@Override
	public void removeSettingByTypeWithParentResolution(SettingType type) {
		boolean removedFromMe = this.removeSettingByType(type);
		// The parent is asked only when this scope had nothing to remove, so the nearest scope
		// holding the type loses it and the scopes above keep theirs.
		if (!removedFromMe && this.getParent() != null) {
			this.getParent().removeSettingByTypeWithParentResolution(type);
		}
	}

	@Override
	@JsonIgnore
	public ImmutableList<ConcreteSetting> getSettings() {
		// The set keeps first-seen order and drops equal entries, so local settings come before
		// the parent's merged chain; a parent setting of the same type but with a different value
		// is not equal and still appears after the local one.
		ImmutableSet.Builder<ConcreteSetting> builder = ImmutableSet.builder();
		builder.addAll(settings);
		if (getParent() != null) {
			builder.addAll(getParent().getSettings());
		}
		return ImmutableList.copyOf(builder.build());
	}

	@Override
	public ImmutableList<ConcreteSetting> getSettings(boolean inherit) {
		// The flag is ignored, so inherited settings are always included.
		return getSettings();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// Only the local list counts, so two scopes with equal settings but different parents are
		// equal and share a hash.
		result = prime * result + ((settings == null) ? 0 : settings.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbstractWorkloadSettingSource other = (AbstractWorkloadSettingSource) obj;
		if (settings == null) {
			if (other.settings != null)
				return false;
		} else if (!settings.equals(other.settings))
			return false;
		return true;
	}

	@Override
	public boolean areAllSettingsMutable() {
		return false;
	}

	@Override
	public int getIntSetting(SettingType type, int defaultValue) {
		return SettingUtil.getIntSetting(settings, parent, type, defaultValue);
	}

	@Override
	public boolean getBooleanSetting(SettingType type, boolean defaultValue) {
		return SettingUtil.getBooleanSetting(settings, parent, type,
				defaultValue);
	}

	@Override
	public String getStringSetting(SettingType type, String defaultValue) {
		return SettingUtil.getStringSetting(settings, parent, type,
				defaultValue);
	}
}
