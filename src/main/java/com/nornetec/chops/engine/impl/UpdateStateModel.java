package com.nornetec.chops.engine.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nornetec.chops.engine.UpdateCallback.UpdateState;
import com.nornetec.chops.values.ChopsDlcKey;

/**
 * The stored state of the last update of a DLC: null while it has not been started, the state it
 * reached afterwards.
 */
public class UpdateStateModel {

    @JsonProperty
    private ChopsDlcKey key;

    @JsonProperty
    private UpdateState state;

    private UpdateStateModel() {
    }

    public UpdateStateModel(ChopsDlcKey key) {
        this.key = key;
    }

    public ChopsDlcKey getKey() {
        return key;
    }

    public void setState(UpdateState state) {
        this.state = state;
    }
}
