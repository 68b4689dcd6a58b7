/*
 * Checks the test bridge call and the time-zone module. testByJs is expected to echo its message,
 * or a fixed greeting when none is given. The time-zone test sets the JVM default zone and
 * restores it in a finally block so that later tests are not affected.
 */
package uts.sdk.modules.srhBluetoothAdapter

import com.lk.wisdom.TimeZonePlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

/** The self-test call and the time-zone module. */
class ModuleTest : PeripheralHarness() {
    @Test
    fun testEchoesTheMessageOrADefault() {
        testByJs(answered(TestOptionsJSONObject().apply { message = "ping" }))
        assertEquals(listOf(true, "ping"), last<TestResult>("success").let { listOf(it.success, it.message) })
        assertEquals("ping", last<TestResult>("complete").message)
        testByJs(answered(TestOptionsJSONObject()))
        assertEquals("Hello from srh-BluetoothAdapter!", last<TestResult>("success").message)
    }

    @Test
    fun timeZoneIsTheSystemOne() {
        // The default zone is kept so the finally block can restore it even if the assertion
        // fails.
        val before = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
            assertEquals("Asia/Shanghai", TimeZonePlugin().getSystemTimeZone())
        } finally {
            TimeZone.setDefault(before)
        }
    }
}
