package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothAdapter
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OpenAdapterTest {
    @Test
    fun openAnswersOk() {
        UTSAndroid.setAppContext(RuntimeEnvironment.getApplication())
        BluetoothAdapter.getDefaultAdapter().enable()
        val results = ArrayList<Any?>()
        val options = OpenBluetoothAdapterOptionsJSONObject()
        options.success = object : UTSCallback() {
            override fun invoke(vararg args: Any?): Any? = results.add(args[0])
        }
        openBluetoothAdapterByJs(options)
        assertEquals(BleReturnCode.OK, (results.single() as BluetoothReturnOptions).errCode)
    }
}
