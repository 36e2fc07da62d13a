/*
 * Builds, for one Product, a fixed ordered list of UiDataType entries that tell the monitoring UI
 * which variables to show and in which unit, and answers lookups against that list. The
 * constructor picks one build method by product, and that method assigns UI_DATA_TYPES exactly
 * once; getBy and getVariableTypes only read it afterwards. Entries come in three kinds:
 * UiDataTypeSimple for one variable, optionally with a DataVariant; UiDataTypeAggregateMax, which
 * pairs a shown variable with a second source variable; and UiDataTypeGpuVariable. Every build
 * method except the VR latency and server ones ends by appending one GPU entry per
 * GpuSeriesKey.VARIABLE_TYPES element.
 */
package com.nornetec.arielle.monitoring.ui;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.monitoring.DataVariant;
import com.nornetec.arielle.monitoring.UnitType;
import com.nornetec.arielle.monitoring.VariableType;
import com.nornetec.arielle.monitoring.keys.GpuSeriesKey;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

public class UiDataTypes {

    /**
     * Set only from the constructor's switch, so it is never null on a built instance. Order
     * matters: getBy returns the first entry whose variable type matches, and getVariableTypes
     * keeps this order.
     */
    private ImmutableList<UiDataType> UI_DATA_TYPES;

    /**
     * Several product constants share one build method, for example all three PCMark variants use
     * the desktop PCMark list. Switching on a null product throws NullPointerException before any
     * list is built.
     */
    public UiDataTypes(Product product) {
        switch (product) {
            case PCMARK_8:
            case PCMARK_E:
            case PCMARK_10:
                buildForPcMarkDesktop();
                break;
            case PCM_ANDROID:
            case DM_ANDROID:
            case VRM_ANDROID:
                buildForAndroid();
                break;
            case DM:
                buildFor3dMarkDesktop();
                break;
            case VRMARK:
                buildForVrMark();
                break;
            case VRMARK_LATENCY:
                buildForVrMarkLatency();
                break;
            case SERVERMARK:
                buildForServermarkDesktop();
                break;
            default:
                // Products without a case fail here, so no instance can exist for them.
                throw new RuntimeException("not prepared for " + product.name());
        }
    }

    private void buildForServermarkDesktop() {
        // An empty list means getVariableTypes returns an empty set and getBy throws for every
        // variable type.
        UI_DATA_TYPES = ImmutableList.<UiDataType>builder().build();
    }

    private void buildFor3dMarkDesktop() {
        ImmutableList.Builder<UiDataType> builder = ImmutableList.builder();
        // None of these entries gives a DataVariant; the two-argument UiDataTypeSimple form is
        // used for power and frame rates. There are no GPU-series entries for this product.
        builder.add(
                new UiDataTypeAggregateMax(UnitType.CELSIUS, VariableType.CPU_TEMPERATURE, VariableType.PROCESSOR_CORE_TEMPERATURE),
                new UiDataTypeAggregateMax(UnitType.CELSIUS, VariableType.GPU_TEMPERATURE, VariableType.GPU_TEMPERATURE),
                new UiDataTypeAggregateMax(UnitType.MHZ, VariableType.CPU_FREQUENCY, VariableType.PROCESSOR_CORE_CLOCK_FREQUENCY),
                new UiDataTypeSimple(UnitType.WATTS, VariableType.CPU_POWER_CONSUMPTION),
                new UiDataTypeAggregateMax(UnitType.MHZ, VariableType.GPU_CORE_CLOCK, VariableType.GPU_CORE_CLOCK),
                new UiDataTypeAggregateMax(UnitType.PERCENTAGE, VariableType.GPU_LOAD, VariableType.GPU_LOAD),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND_AVG_PER_LOOP),
                new UiDataTypeAggregateMax(UnitType.PERCENTAGE, VariableType.CPU_LOAD, VariableType.CPU_LOAD)
        );

        UI_DATA_TYPES = builder.build();
    }

    private void buildForVrMark() {
        ImmutableList.Builder<UiDataType> builder = ImmutableList.builder();

        // Every entry in this first group asks for DataVariant.RAW, including the millivolt signal
        // channels and the headset frame-rate reference lines.
        builder.add(
                new UiDataTypeSimple(UnitType.SECONDS, VariableType.GPU_TIME, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.SECONDS, VariableType.CPU_TIME, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND_TARGET, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.APPLICATION_DROPPED_FRAMES, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.COMPOSITOR_DROPPED_FRAMES, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.EMULATED_FRAMES_PER_SECOND, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.MILLIVOLTS, VariableType.RENDER_CALL_SIGNAL, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.MILLIVOLTS, VariableType.DISPLAY_BRIGHTNESS, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.MILLIVOLTS, VariableType.SERIAL_SIGNAL, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND_OCULUS_MIN, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND_OCULUS_RECOMMENDED, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND_HTC_VIVE_RECOMMENDED, DataVariant.RAW)
        );

        // A second add call appends the CPU entries after the raw group. ImmutableList.Builder
        // keeps insertion order, so these come after all thirteen raw entries.
        builder.add(
                new UiDataTypeAggregateMax(UnitType.CELSIUS, VariableType.CPU_TEMPERATURE, VariableType.PROCESSOR_CORE_TEMPERATURE),
                new UiDataTypeAggregateMax(UnitType.MHZ, VariableType.CPU_FREQUENCY, VariableType.PROCESSOR_CORE_CLOCK_FREQUENCY),
                new UiDataTypeSimple(UnitType.WATTS, VariableType.CPU_POWER_CONSUMPTION),
                new UiDataTypeAggregateMax(UnitType.PERCENTAGE, VariableType.CPU_LOAD, VariableType.CPU_LOAD)
        );

        // If VARIABLE_TYPES repeats a type already added above, getBy still returns the earlier
        // entry because it scans from the front.
        for (VariableType variableType : GpuSeriesKey.VARIABLE_TYPES) {
            builder.add(new UiDataTypeGpuVariable(variableType));
        }

        UI_DATA_TYPES = builder.build();
    }

    /**
     * Only three raw millivolt signals and no GPU entries, so for example
     * getBy(VariableType.CPU_LOAD) throws on this product.
     */
    private void buildForVrMarkLatency() {
        ImmutableList.Builder<UiDataType> builder = ImmutableList.builder();

        builder.add(
                new UiDataTypeSimple(UnitType.MILLIVOLTS, VariableType.MOTION_SIGNAL, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.MILLIVOLTS, VariableType.DISPLAY_BRIGHTNESS, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.MILLIVOLTS, VariableType.SERIAL_SIGNAL, DataVariant.RAW)
        );

        UI_DATA_TYPES = builder.build();
    }

    private void buildForAndroid() {
        ImmutableList.Builder<UiDataType> builder = ImmutableList.builder();

        // Battery, thermal and CPU load are averaged, while draw calls and the best and worst
        // frame rates stay raw.
        builder.add(
                new UiDataTypeSimple(UnitType.BATTERY_PERCENTAGE, VariableType.BATTERY_LEVEL, DataVariant.AVERAGE),
                new UiDataTypeSimple(UnitType.CELSIUS, VariableType.BATTERY_TEMPERATURE, DataVariant.AVERAGE),
                new UiDataTypeSimple(UnitType.CELSIUS, VariableType.THERMAL_ZONE_TEMPERATURE, DataVariant.AVERAGE),
                new UiDataTypeSimple(UnitType.PERCENTAGE, VariableType.CPU_LOAD, DataVariant.AVERAGE),
                new UiDataTypeSimple(UnitType.DRAWCALLS_PER_FRAME, VariableType.DRAWCALLS_PER_FRAME, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND_BEST, DataVariant.RAW),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND_WORST, DataVariant.RAW)

        );

        for (VariableType variableType : GpuSeriesKey.VARIABLE_TYPES) {
            builder.add(new UiDataTypeGpuVariable(variableType));
        }

        UI_DATA_TYPES = builder.build();
    }

    /**
     * No DataVariant is given here, even for battery level, unlike the Android list, which
     * averages it.
     */
    private void buildForPcMarkDesktop() {
        ImmutableList.Builder<UiDataType> builder = ImmutableList.builder();

        builder.add(
                new UiDataTypeAggregateMax(UnitType.MHZ, VariableType.CPU_FREQUENCY, VariableType.PROCESSOR_CORE_CLOCK_FREQUENCY),
                new UiDataTypeAggregateMax(UnitType.CELSIUS, VariableType.CPU_TEMPERATURE, VariableType.PROCESSOR_CORE_TEMPERATURE),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND),
                new UiDataTypeSimple(UnitType.FRAMES_PER_SECOND, VariableType.FRAMES_PER_SECOND_TARGET),
                new UiDataTypeSimple(UnitType.WATTS, VariableType.CPU_POWER_CONSUMPTION),
                new UiDataTypeSimple(UnitType.BATTERY_PERCENTAGE, VariableType.BATTERY_LEVEL)
        );

        for (VariableType variableType : GpuSeriesKey.VARIABLE_TYPES) {
            builder.add(new UiDataTypeGpuVariable(variableType));
        }

        UI_DATA_TYPES = builder.build();
    }

    /**
     * Linear scan comparing variable types with ==. It throws rather than returning null, and the
     * message lists the whole configured set to show what was available.
     */
    public UiDataType getBy(VariableType variableType) {
        for (UiDataType uiDataType : UI_DATA_TYPES) {
            if (uiDataType.getVariableType() == variableType) {
                return uiDataType;
            }
        }
        throw new IllegalArgumentException("No monitoring UiDataType for VariableType " + variableType + " " + UI_DATA_TYPES);
    }

    /**
     * ImmutableSet.Builder drops repeated variable types and keeps first-seen order. For
     * VRMARK_LATENCY the result is MOTION_SIGNAL, DISPLAY_BRIGHTNESS, SERIAL_SIGNAL.
     */
    public ImmutableSet<VariableType> getVariableTypes() {
        ImmutableSet.Builder<VariableType> builder = ImmutableSet.builder();
        for (UiDataType uiDataType : UI_DATA_TYPES) {
            builder.add(uiDataType.getVariableType());
        }
        return builder.build();
    }
}
