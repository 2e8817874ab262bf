package com.bravaren.focus.bravirex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.core.UserSession;
import app.status.RequestStatus;

import com.bravaren.focus.bravirex.net.model.GroundHandlingData;
import com.bravaren.focus.bravirex.net.model.GroundHandlingListResponse;
import com.bravaren.focus.bravirex.net.model.MessageAccessData;
import com.bravaren.focus.bravirex.net.model.MessageAccessRequestData;
import com.bravaren.focus.bravirex.net.model.MessageAccessResponseData;
import com.bravaren.focus.standin.FocusBackend;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The client against the stand-in backend (stubs/focus-backend). */
@RunWith(RobolectricTestRunner.class)
public class FocusBackendServiceTest {

    @Before
    public void startBackend() throws Exception {
        FocusBackend.startForTests();
    }

    private static RequestStatus login(String password) {
        UserSession session = UserSession.getInstance();
        session.username = "gate.agent";
        session.sessionId = password;
        return FocusBackendService.login();
    }

    @Test
    public void loginIsRefusedWithTheWrongPasswordAndFailsWithoutTheServer() throws Exception {
        assertEquals(RequestStatus.UNAUTHORIZED, login("boarding2"));
        assertEquals(RequestStatus.OK, login("boarding1"));
        assertNotNull(UserSession.getInstance().getAccessToken());
        assertNotNull(UserSession.getInstance().getMobileUserId());

        FocusBackend.stop();
        try {
            assertEquals(RequestStatus.INTERNET_FAILED, login("boarding1"));
        } finally {
            FocusBackend.startForTests();
        }
    }

    @Test
    public void groundHandlingListOfAnAirportAndDate() throws Exception {
        assertEquals(RequestStatus.OK, login("boarding1"));
        // the day of XY1102 at CGN, as the time-range request finds it
        String date = null;
        GroundHandlingListResponse range = FocusBackendService.getFlightService().requestGroundHandlingList(
                "20000101T0000", "29991231T2359", "CGN", "XY", null, 0L, false, null).blockingGet();
        for (GroundHandlingData entry : range.getGroundHandlingList()) {
            if (entry.getOutboundFlight() != null && "XY1102".equals(entry.getOutboundFlight().getFlightCode())) {
                date = entry.getOutboundFlight().getFlightDate();
            }
        }
        assertNotNull(date);

        GroundHandlingListResponse day = FocusBackendService.getGroundHandlingService()
                .requestGroundHandlingList("CGN", date, 0L, false, 255).blockingGet();
        GroundHandlingData turnaround = null;
        for (GroundHandlingData entry : day.getGroundHandlingList()) {
            assertEquals(date, (entry.getOutboundFlight() != null ? entry.getOutboundFlight() : entry.getInboundFlight()).getFlightDate());
            if (entry.getOutboundFlight() != null && "XY1102".equals(entry.getOutboundFlight().getFlightCode())) {
                turnaround = entry;
            }
        }
        assertNotNull(turnaround);
        assertEquals("XY1101", turnaround.getInboundFlight().getFlightCode());
        assertEquals("B12", turnaround.getOutboundFlight().getAttributes().get("dep.gte").getValue());
        assertTrue(turnaround.getOutboundFlight().getMessageAttributes().containsKey("Msg.M1001.Title.en"));
    }

    @Test
    public void messageAccessTraceIsAcknowledged() throws Exception {
        assertEquals(RequestStatus.OK, login("boarding1"));
        MessageAccessData access = new MessageAccessData();
        access.setIdentifier("M1001");
        access.setConfirmationTimeUtc("2026-08-01T10:00:00Z");
        access.setConfirmationUser("gate.agent");
        MessageAccessRequestData request = new MessageAccessRequestData();
        request.setClientId(UserSession.getInstance().getMobileUserId());
        request.setDeviceIdentifier(UserSession.getInstance().deviceIdentifier);
        request.setClientTimeUtc("2026-08-01T10:00:05Z");
        request.setMessages(Collections.singletonList(access));

        Response<MessageAccessResponseData> response =
                FocusBackendService.getFlightService().postMessageAccessTraceData(request).execute();

        assertEquals(200, response.code());
        assertNotNull(response.body().getAcknowledgeIdentifier());
    }
}
