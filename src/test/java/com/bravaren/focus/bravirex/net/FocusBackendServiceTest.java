package com.bravaren.focus.bravirex.net;

import static org.junit.Assert.assertEquals;

import app.core.UserSession;
import app.status.RequestStatus;

import com.bravaren.focus.standin.FocusBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client's error path: no server to reach. */
@RunWith(RobolectricTestRunner.class)
public class FocusBackendServiceTest {

    @Test
    public void loginFailsWithoutTheServer() throws Exception {
        FocusBackend.startForTests(); // points the client at the stand-in's port
        // Stopping right after the start leaves the client aimed at a port where nothing answers.
        FocusBackend.stop();
        try {
            UserSession session = UserSession.getInstance();
            session.username = "gate.agent";
            session.sessionId = "boarding1";
            assertEquals(RequestStatus.INTERNET_FAILED, FocusBackendService.login());
        } finally {
            FocusBackend.startForTests();
        }
    }
}
