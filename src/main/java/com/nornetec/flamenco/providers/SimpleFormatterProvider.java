package com.nornetec.flamenco.providers;

import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.arielle.model.types.internal.Unit;
import com.nornetec.flamenco.controller.results.formatter.AccuracyResultFormatter;
import com.nornetec.flamenco.controller.results.formatter.BinaryResultFormatter;
import com.nornetec.flamenco.controller.results.formatter.SimpleResultFormatter;
import com.nornetec.flamenco.controller.results.formatter.TimeResultFormatter;

import javax.annotation.Nullable;

/**
 * Maps a result display type string to a formatter. Each formatter is created once per provider,
 * and every call for the same type returns that same instance.
 */
public class SimpleFormatterProvider implements FlamencoFormatterProvider {

    private final SimpleResultFormatter noUnitFormatter = new SimpleResultFormatter();
    private final SimpleResultFormatter dcpsFormatter = new SimpleResultFormatter(Unit.DCPS);
    private final SimpleResultFormatter fpsFormatter = new SimpleResultFormatter(Unit.FPS);
    private final TimeResultFormatter timeFormatter = new TimeResultFormatter(true);
    private final SimpleResultFormatter percentageFormatter = new SimpleResultFormatter(Unit.PERCENTAGE);
    private final BinaryResultFormatter binaryFormatter = new BinaryResultFormatter();
    private final ResultFormatterLocal accuracyFormatter = new AccuracyResultFormatter();

    @Override
    public ResultFormatterLocal getFormatter(@Nullable String displayType) {
        // A switch on a null String throws, so a null display type is answered with the unitless
        // formatter before the switch runs.
        if (displayType == null) {
            return noUnitFormatter;
        }
        switch (displayType) {
            // The default label shares the unitless case, so any unrecognized display type, such
            // as "GIGAFLOPS", also gets the unitless formatter instead of failing.
            default:
            case "SIMPLE_UNITLESS":
                return noUnitFormatter;
            case "DCPS":
                return dcpsFormatter;
            case "SIMPLE_FPS":
                return fpsFormatter;
            case "TIME":
                return timeFormatter;
            case "SIMPLE_PERCENTAGE":
                return percentageFormatter;
            case "BINARY":
                return binaryFormatter;
            case "ACCURACY":
                return accuracyFormatter;
        }
    }
}
