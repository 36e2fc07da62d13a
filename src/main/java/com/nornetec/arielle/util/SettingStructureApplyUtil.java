/*
 * Applies a template layer's settings onto a target setting source. The constructor keeps a
 * snapshot of the target's local settings and wraps the template's local settings in a helper.
 * apply() first rejects a non-custom run whose settings differ from the defaults, then fills in
 * missing settings from the template and validates them, and writes the result back only when no
 * error was collected. The public steps share the errors list and the populated list, so the
 * update step must run after populateAndValidateSettings or it would hand the target a null list.
 */
package com.nornetec.arielle.util;

import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.structure.SettingSource;
import com.nornetec.arielle.model.structure.TemplateLayer;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingStructureApplyUtil {
    private static final Logger log = LoggerFactory.getLogger(SettingStructureApplyUtil.class);
    private final SettingManipulationHelper sourceSettingUtil;
    /**
     * Accumulates errors across calls and is never cleared, so one failed validation blocks every
     * later update from this instance.
     */
    private final List<ValidationError> errors = Lists.newArrayList();
    private final TemplateLayer sourceStructure;
    private final SettingSource<ConcreteSetting> target;
    private final ImmutableList<ConcreteSetting> existingSettings;
    private final TestAndPresetType testAndPresetType;
    private ImmutableList<ConcreteSetting> missingPopulatedSettings;

    public SettingStructureApplyUtil(SettingSource<ConcreteSetting> target, TemplateLayer sourceStructure, TestAndPresetType testAndPresetType) {
        this.sourceStructure = sourceStructure;
        this.sourceSettingUtil = new SettingManipulationHelper(sourceStructure.getLocalSettings());
        this.target = target;
        // Snapshot taken once; later changes to the target's settings are not seen by the populate
        // and validate step.
        this.existingSettings = target.getLocalSettings();
        this.testAndPresetType = testAndPresetType;
    }

    public void apply() {
        // The check throws before anything is populated, so a rejected run leaves the target
        // untouched.
        ensureCustomRunSettingsOk();
        populateAndValidateSettings();
        updateTargetSettingsIfNoErrors();
    }

    public void ensureCustomRunSettingsOk() {
        // Only non-custom presets are checked; a custom preset may carry any settings.
        if (!isCustom() && sourceSettingUtil.runSettingsDifferFromDefaultSettings(existingSettings)) {
            log.error("Trying to run {} (which has non custom preset) using custom settings from {} to {}",
                    getLoggingName(), sourceStructure, target);
            throw new IllegalArgumentException("Using custom settings in default run");
        }
    }

    public boolean isCustom() {
        return this.testAndPresetType.isCustom();
    }

    public String getLoggingName() {
        return sourceStructure.getLoggingName();
    }

    public void populateAndValidateSettings() {
        missingPopulatedSettings = sourceSettingUtil.populateMissing(existingSettings);

        if (!sourceSettingUtil.validate(missingPopulatedSettings)) {
            for (ValidationError e : sourceSettingUtil.getErrors()) {
                log.warn("Validation problem in settings for {}: {} {}",
                        getLoggingName(), e.getErrorType(), e.getExtraInformation());
            }
            // Each failed validation appends the helper's current errors, so calling this twice
            // can add the same errors twice.
            errors.addAll(sourceSettingUtil.getErrors());
        }

    }

    public void updateTargetSettingsIfNoErrors() {
        if (isErrorFree()) {
            target.setSettings(missingPopulatedSettings);
        }
    }

    private boolean isErrorFree() {
        return errors.size() == 0;
    }

    public ImmutableList<ValidationError> getErrors() {
        // Returns a copy so callers cannot change the list that decides whether the target is
        // updated.
        return ImmutableList.copyOf(errors);
    }
}
