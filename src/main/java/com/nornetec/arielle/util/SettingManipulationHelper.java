/*
 * Checks a run's concrete settings against a fixed list of setting templates, fills in absent
 * settings from template defaults, and detects immutable settings whose value differs from the
 * template. The constructor fixes the template list and precomputes the set of template types,
 * which validate and populateMissing use to find missing settings. validate appends to an error
 * list that is never cleared, so errors from earlier calls stay and keep later calls returning
 * false.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.structure.SettingClassifier;
import com.nornetec.arielle.model.structure.SettingTemplate;
import com.nornetec.arielle.model.types.SettingType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingManipulationHelper {

    private static final Logger log = LoggerFactory.getLogger(SettingManipulationHelper.class);

    /**
     * Filled only by validate and exposed as the same mutable list by getErrors.
     */
    private List<ValidationError> errors = Lists.newArrayList();

    private final List<SettingTemplate> availableSettingTemplates;

    /**
     * Computed once in the constructor from the template list; duplicate template types collapse
     * to one entry.
     */
    private final Set<SettingType> availableTypes;

    public SettingManipulationHelper(List<SettingTemplate> availableSettingTemplates) {
        this.availableSettingTemplates = availableSettingTemplates;
        this.availableTypes = getModelTypes(availableSettingTemplates);
    }

    /**
     * Reports one MISSING_SETTING per template type with no concrete setting, then one
     * INVALID_SETTING per setting whose value the template's value set rejects. Settings whose
     * type has no template are ignored. The result reflects every error gathered so far, not just
     * those from this call.
     */
    public boolean validate(List<ConcreteSetting> concreteSettings) {
        Set<SettingType> runtimeTypes = getRuntimeTypes(concreteSettings);

        Set<SettingType> missingTypes = Sets.difference(availableTypes, runtimeTypes);

        for (SettingType missing : missingTypes) {
            errors.add(new ValidationError(ValidationError.ErrorType.MISSING_SETTING, missing.name()));
        }
        for (ConcreteSetting setting : concreteSettings) {
            SettingTemplate model = getModelSettingFor(setting.getType());
            if (model != null) {
                if (!model.getValueSet().isValid(setting.getValue())) {
                    errors.add(new ValidationError(ValidationError.ErrorType.INVALID_SETTING, setting.getType().name(), model.getValueSet()));
                }
            }

        }

        return errors.isEmpty();
    }

    /**
     * Linear search by reference equality; with duplicate templates the first one wins, and null
     * means no template exists for the type.
     */
    private SettingTemplate getModelSettingFor(SettingType type) {
        for (SettingTemplate abstractSetting : availableSettingTemplates) {
            if (abstractSetting.getType() == type)
                return abstractSetting;
        }

        return null;
    }

    private Set<SettingType> getRuntimeTypes(List<ConcreteSetting> concreteSettings) {
        Set<SettingType> runtimeTypes = new HashSet<>();
        for (ConcreteSetting setting : concreteSettings) {
            runtimeTypes.add(setting.getType());
        }
        return runtimeTypes;
    }

    private Set<SettingType> getModelTypes(List<SettingTemplate> modelSettings) {
        Set<SettingType> modelTypes = new HashSet<>();
        for (SettingTemplate setting : modelSettings) {
            modelTypes.add(setting.getType());
        }
        return modelTypes;
    }

    /**
     * Existing settings come first, then one template-derived setting per missing type. The lookup
     * cannot return null here because every missing type was taken from the templates.
     */
    public ImmutableList<ConcreteSetting> populateMissing(ImmutableList<ConcreteSetting> concreteSettings) {
        ImmutableList.Builder<ConcreteSetting> builder = ImmutableList.builder();
        builder.addAll(concreteSettings);
        Set<SettingType> missingTypes = Sets.difference(availableTypes, getRuntimeTypes(concreteSettings));
        for (SettingType missing : missingTypes) {
            log.trace("Setting missing: {} value {}", missing, getModelSettingFor(missing).getStringValue());
            builder.add(getModelSettingFor(missing).toModelSetting());
        }
        return builder.build();
    }

    /**
     * First setting with an equal type, or null when none is present.
     */
    private ConcreteSetting getSettingFromType(List<ConcreteSetting> settings, SettingType type) {
        for (ConcreteSetting concreteSetting : settings) {
            if (concreteSetting.getType().equals(type)) {
                return concreteSetting;
            }
        }
        return null;
    }

    /**
     * Only immutable templates are compared, by string value; a mutable template always counts as
     * equal whatever the setting holds.
     */
    private boolean settingsEqual(SettingTemplate availableSetting, ConcreteSetting settingToCheck) {
        if (availableSetting.isImmutable()) {
            String defaultValue = availableSetting.getStringValue();
            if (!settingToCheck.getStringValue().equals(defaultValue))
                return false;
        }
        return true;
    }

    /**
     * Only templates whose classifier is in NEVER_IN_NON_CUSTOM_XML are checked, and templates
     * with no matching concrete setting are skipped. The first immutable mismatch is logged and
     * ends the scan with true.
     */
    public boolean runSettingsDifferFromDefaultSettings(List<ConcreteSetting> concreteSettings) {
        for (SettingTemplate availableSetting : availableSettingTemplates) {
            ConcreteSetting serviceSetting = getSettingFromType(concreteSettings, availableSetting.getType());
            if (!SettingClassifier.NEVER_IN_NON_CUSTOM_XML.contains(availableSetting.getSettingClassifier())) {
                continue;
            }
            if (serviceSetting == null) {
                continue;
            } else if (!settingsEqual(availableSetting, serviceSetting)) {
                log.warn("Setting " + serviceSetting.getType().getName() + " has default value" + " (" + availableSetting.getValue() + "), trying to use value ("
                         + serviceSetting.getValue() + ")");
                return true;
            }
        }
        return false;
    }

    /**
     * An existing setting of the type is kept as is, even if its value differs; only an absent
     * type gets a new setting with the given int value, appended at the end.
     */
    public ImmutableList<ConcreteSetting> addMissingSetting(ImmutableList<ConcreteSetting> settings, SettingType type, int value) {
        ImmutableList.Builder<ConcreteSetting> builder = ImmutableList.builder();
        builder.addAll(settings);
        boolean found = false;
        for (ConcreteSetting setting : settings) {
            if (setting.getType().equals(type)) {
                found = true;
            }
        }
        if (!found) {
            builder.add(ConcreteSetting.of(type, Integer.valueOf(value)));
        }
        return builder.build();
    }

    /**
     * Returns the live internal list, so callers see later additions from validate.
     */
    public List<ValidationError> getErrors() {
        return errors;
    }

}
