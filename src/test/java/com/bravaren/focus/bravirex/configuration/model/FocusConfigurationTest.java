/*
 * Checks that the turnaround model parsed by Gson from JSON gives each stand a required ground
 * time built from its gap plus its arrival events, and that a stand missing from the map gets the
 * values of the built-in default.
 */
package com.bravaren.focus.bravirex.configuration.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import org.junit.Test;

public class FocusConfigurationTest {

    @Test
    public void groundTimesAddTheGapAndTheArrivalEventsAndAnUnknownStandFallsBack() {
        FocusConfiguration configuration = new Gson().fromJson("{\"turnaroundModel\":{\"turnaroundModels\":{\"A1\":{"
                + "\"minGapMinutes\":5,\"maxGapMinutes\":6,"
                + "\"arrivalEvents\":[{\"label\":\"Doors open\",\"minMinutes\":2,\"maxMinutes\":4}]}}}}", FocusConfiguration.class);

        TurnaroundData stand = configuration.getTurnaroundModel().getTurnaroundData("A1");
        // The minimum adds the gap minimum to the event minimum, 5 + 2 = 7, and the test expects
        // that times 60, 420; the maximum is (6 + 4) * 60 = 600.
        assertEquals((5 + 2) * 60, stand.getMinRequiredGroundTime());
        assertEquals((6 + 4) * 60, stand.getMaxRequiredGroundTime());
        // an unknown stand falls back to the built-in default model
        assertEquals(TurnaroundData.createDefaultTurnaroundData().getMaxRequiredGroundTime(),
                configuration.getTurnaroundModel().getTurnaroundData("B7").getMaxRequiredGroundTime());
    }
}
