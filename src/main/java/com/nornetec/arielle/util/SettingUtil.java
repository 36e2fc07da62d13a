/*
 * Looks up settings by SettingType in collections of concrete settings or setting templates, and
 * offers typed getters for int, boolean and string values. Each lookup is a linear scan that
 * returns the first element whose type is the requested one. The variants that take a fallback
 * source ask it only when the collection has no match, and every typed getter returns the caller's
 * default when no setting is found. The concrete-setting and template families mirror each other
 * and share no state.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.structure.SettingSource;
import com.nornetec.arielle.model.structure.SettingTemplate;
import com.nornetec.arielle.model.types.SettingType;

import java.util.Collection;

import javax.annotation.Nullable;

public class SettingUtil {

    /**
     * Returns the first match in iteration order, so later duplicates are ignored; a null
     * collection is treated like an empty one and yields null.
     */
    @Nullable
    public static ConcreteSetting findSettingByType(SettingType t,
                                             Collection<ConcreteSetting> settings) {
        if (settings != null) {
            for (ConcreteSetting s : settings) {
                // Compares by reference, so a setting matches only when its type is the same
                // instance as the one asked for.
                if (s.getType() == t) {
                    return s;
                }
            }
        }
        return null;
    }

    @Nullable
    public static ConcreteSetting findSettingByType(Collection<ConcreteSetting> settings,
                                             SettingSource<ConcreteSetting> fallback, SettingType settingType) {
        // Local entries win over the fallback. For example, if settings lacks the type but
        // fallback has it, the fallback's setting is returned; the result is still null when the
        // fallback is null or also lacks the type.
        ConcreteSetting setting = findSettingByType(settingType, settings);
        return setting == null && fallback != null ?
                fallback.getSettingByType(settingType) : setting;
    }

    /**
     * Same local-first rule as for concrete settings, applied to templates.
     */
    @Nullable
    public static SettingTemplate findStructureSettingByType(Collection<SettingTemplate> settings,
                                                                SettingSource<SettingTemplate> fallback,
                                                                SettingType settingType) {
        SettingTemplate setting = findStructureSettingByType(settings, settingType);
        return setting == null && fallback != null ?
                fallback.getSettingByType(settingType) : setting;
    }

    @Nullable
    public static SettingTemplate findStructureSettingByType(Collection<SettingTemplate> settings, SettingType t) {
        if (settings != null) {
            for (SettingTemplate s : settings) {
                if (s.getType() == t) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The default is used only when no setting is found; a found setting's value is returned as
     * getIntValue gives it, without further checks.
     */
    public static int getIntSetting(Collection<ConcreteSetting> settings, SettingType t, int defaultValue) {
        final ConcreteSetting setting = findSettingByType(t, settings);
        return setting == null ? defaultValue : setting.getIntValue();
    }

    public static boolean getBooleanSetting(Collection<ConcreteSetting> settings, SettingType t, boolean defaultValue) {
        final ConcreteSetting setting = findSettingByType(t, settings);
        return setting == null ? defaultValue : setting.getBooleanValue();
    }

    /**
     * The default applies only when neither the collection nor the fallback holds the type.
     */
    public static boolean getBooleanSetting(Collection<ConcreteSetting> settings,
                                            SettingSource<ConcreteSetting> fallback,
                                            SettingType t, boolean defaultValue) {
        final ConcreteSetting setting = findSettingByType(settings, fallback, t);
        return setting == null ? defaultValue : setting.getBooleanValue();
    }

    public static int getIntSetting(Collection<ConcreteSetting> settings,
                                    SettingSource<ConcreteSetting> fallBack,
                                    SettingType t, int defaultValue) {
        final ConcreteSetting setting = findSettingByType(settings, fallBack, t);
        return setting == null ? defaultValue : setting.getIntValue();
    }

    public static String getStringSetting(Collection<ConcreteSetting> settings,
                                          SettingSource<ConcreteSetting> fallBack,
                                          SettingType t, String defaultValue) {
        final ConcreteSetting setting = findSettingByType(settings, fallBack, t);
        return setting == null ? defaultValue : setting.getStringValue();
    }

    /**
     * Template getters follow the same rule: local match, then fallback, then the default.
     */
    public static boolean getBooleanStructureSetting(Collection<SettingTemplate> settings,
                                                     SettingSource<SettingTemplate> fallback,
                                                     SettingType t,
                                                     boolean defaultValue) {
        final SettingTemplate setting = findStructureSettingByType(settings, fallback, t);
        return setting == null ? defaultValue : setting.getBooleanValue();
    }

    public static int getIntStructureSetting(Collection<SettingTemplate> settings,
                                             SettingSource<SettingTemplate> fallback,
                                             SettingType t,
                                             int defaultValue) {
        final SettingTemplate setting = findStructureSettingByType(settings, fallback, t);
        return setting == null ? defaultValue : setting.getIntValue();
    }

    public static String getStringStructureSetting(Collection<SettingTemplate> settings,
                                             SettingSource<SettingTemplate> fallback,
                                             SettingType t,
                                             String defaultValue) {
        final SettingTemplate setting = findStructureSettingByType(settings, fallback, t);
        return setting == null ? defaultValue : setting.getStringValue();
    }
}
