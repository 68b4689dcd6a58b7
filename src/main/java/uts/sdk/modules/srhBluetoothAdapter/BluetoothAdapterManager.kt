/*
 * Holds the process-wide Android BluetoothAdapter in a lazily created singleton, together with an
 * initialized flag and the current device id.
 */
package uts.sdk.modules.srhBluetoothAdapter

import android.bluetooth.BluetoothAdapter
import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSSourceMapPosition

// Adapter Manager 类
open class BluetoothAdapterManager private constructor() : IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("BluetoothAdapterManager", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/global.uts", 66, 14)
    }

    companion object {
        private var instance: BluetoothAdapterManager? = null
        
        fun getInstance(): BluetoothAdapterManager {
            if (instance == null) {
                instance = BluetoothAdapterManager()
            }
            return instance!!
        }
    }
    
    open var bluetoothAdapter: BluetoothAdapter? = null
    open var isInitialized: Boolean = false
    /**
     * Empty string until some caller assigns it; nothing in this class updates it.
     */
    open var currentDeviceId: String = ""
    
    open fun setAdapter(adapter: BluetoothAdapter?) {
        bluetoothAdapter = adapter
        // The flag always mirrors whether an adapter is present, so passing null both clears the
        // adapter and marks the module uninitialized.
        isInitialized = adapter != null
    }
    
    open fun getAdapter(): BluetoothAdapter? {
        return bluetoothAdapter
    }
}
