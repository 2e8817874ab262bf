package com.bravaren.focus.bravirex.configuration.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import org.junit.Test;

public class FocusConfigurationTest {

    @Test
    public void readsSettingsAndTurnaroundModelsFromJson() {
        FocusConfiguration configuration = new Gson().fromJson("{\"hideDepartedFlightsAfterMinutes\":30,"
                + "\"backgroundFetch\":{\"updateJobPauseMillis\":250},"
                + "\"turnaroundModel\":{\"turnaroundModels\":{\"A1\":{\"name\":\"short\",\"minGapMinutes\":5,\"maxGapMinutes\":6,"
                + "\"arrivalEvents\":[{\"label\":\"Doors open\",\"minMinutes\":2,\"maxMinutes\":4}]}}}}", FocusConfiguration.class);

        assertEquals(30, configuration.getHideDepartedFlightsAfterMinutes());
        assertEquals(24, configuration.getShowUpcomingFlightsUptoHours());
        assertEquals(250, configuration.getBackgroundFetch().getUpdateJobPauseMillis());

        TurnaroundData stand = configuration.getTurnaroundModel().getTurnaroundData("A1");
        assertEquals("short", stand.getName());
        assertEquals((5 + 2) * 60, stand.getMinRequiredGroundTime());
        assertEquals((6 + 4) * 60, stand.getMaxRequiredGroundTime());
        // an unknown stand falls back to the built-in default model
        assertEquals(TurnaroundData.createDefaultTurnaroundData().getMaxRequiredGroundTime(),
                configuration.getTurnaroundModel().getTurnaroundData("B7").getMaxRequiredGroundTime());
    }
}
