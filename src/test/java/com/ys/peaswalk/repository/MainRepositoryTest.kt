/*
 * Checks that MainRepository takes today's steps and the competitor list from the test server. The
 * server is seeded with 1234 steps under the device id, a bar and today's date. initStep stores
 * them as both InitStep and StepSum. postCompetitor returns the server's list with the app's QID,
 * or null once the server is stopped.
 */
package com.ys.peaswalk.repository

import com.ys.peaswalk.AppHost
import com.zm.common.Kue
import configs.Constants
import configs.getSp
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.WalkState

@RunWith(RobolectricTestRunner::class)
class MainRepositoryTest {

    @Test
    fun stepsAndTheEncryptedCompetitorListComeFromTheServer() {
        val server = AppHost.server { area(WalkState::class.java) { WalkState() }.savedSteps[Constants.UDI + "|" + LocalDate.now()] = 1234 }
        MainRepository.initStep()
        // initStep works asynchronously, so the preference is polled.
        AppHost.waitFor("saved steps") { getSp(Kue.kue).getLong("InitStep", 0) == 1234L }
        assertEquals(1234L, getSp(Kue.kue).getLong("StepSum", 0))

        val competitors = MainRepository.postCompetitor()!!
        assertEquals(Constants.QID, competitors["qid"])
        assertEquals(server.state.competitors, competitors["list"])

        server.stop()
        assertNull(MainRepository.postCompetitor())
    }
}
