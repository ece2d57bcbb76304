/*
 * Checks that a server.<name> system property overrides one ServerEnvironment entry's URL while
 * other entries keep theirs, and that setServerIndex switches the configured servers. tearDown
 * clears the property, sets the index to 7 and stops the server only when port is non-zero, since
 * the second test never starts one.
 */
package app.serverconfig

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.server.StubServer
import java.net.HttpURLConnection
import java.net.URL

class ServerEnvironmentTest {

    private var port = 0

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        ServerEnvironment.setServerIndex(7)
        if (port != 0) StubServer.stop(port)
    }

    @Test
    fun propertyPointsAnEntryAtThisMachine() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")

        assertEquals("http://127.0.0.1:$port", ServerEnvironment.GW.url)
        val connection = URL(ServerEnvironment.GW.url + "/dcr/init/app?currentVersion=11.11.0&os=android")
            .openConnection() as HttpURLConnection
        // A 200 shows the overridden URL reaches a live server, not just that the string changed.
        assertEquals(200, connection.responseCode)
        // Other entries keep their server.
        assertEquals("https://accounts.travel.example", ServerEnvironment.LOGIN.url)
    }

    @Test
    fun withoutThePropertyTheEntryKeepsItsConfiguredServer() {
        assertEquals("https://gw.travel.example", ServerEnvironment.GW.url)
        ServerEnvironment.setServerIndex(0)
        assertEquals("https://dev-gw.travel.example", ServerEnvironment.GW.url)
    }
}
