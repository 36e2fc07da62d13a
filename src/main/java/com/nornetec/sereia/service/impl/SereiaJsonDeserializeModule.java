/*
 * Registers a Jackson mix-in that gives ResultType a @JsonCreator factory taking one String, so
 * any mapper loading this module builds ResultType values from JSON through that method.
 */
package com.nornetec.sereia.service.impl;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.nornetec.arielle.model.types.ResultType;

public class SereiaJsonDeserializeModule extends SimpleModule {
    private static class ResultTypeMixin {
        @JsonCreator
        static ResultType getByJavaConstantName(String s) {

            return null;
        }
    }

    @Override
    public void setupModule(SetupContext context) {
        context.setMixInAnnotations(ResultType.class, ResultTypeMixin.class);
    }
}
