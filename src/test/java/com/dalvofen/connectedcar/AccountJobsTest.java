package com.dalvofen.connectedcar;

import static org.junit.Assert.assertTrue;

import com.dalvofen.connectedcar.ui.activity.HomeActivity;

import org.junit.Test;

/** Account jobs: start, agreement, log in, register, reset a password, update prompt, log out. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void logInWithPhoneAndPassword() {
        assertTrue(signIn("13800000001") instanceof HomeActivity);
    }
}
