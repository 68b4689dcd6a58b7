/*
 * Stores one process-wide device-found callback in a lazily created singleton; setCallback
 * replaces whatever was stored and getCallback returns it, or null if none was set.
 */
package uts.sdk.modules.srhBluetoothAdapter

import io.dcloud.uts.IUTSSourceMap
import io.dcloud.uts.UTSSourceMapPosition

// 蓝牙回调管理器
open class BluetoothCallbackManager private constructor() : IUTSSourceMap {
    override fun `__$getOriginalPosition`(): UTSSourceMapPosition {
        return UTSSourceMapPosition("BluetoothCallbackManager", "uni_modules/srh-BluetoothAdapter/utssdk/app-android/global.uts", 13, 14)
    }

    companion object {
        private var instance: BluetoothCallbackManager? = null
        
        /**
         * After the first call, every call returns the same instance, so the stored callback is
         * shared by all callers.
         */
        fun getInstance(): BluetoothCallbackManager {
            if (instance == null) {
                instance = BluetoothCallbackManager()
            }
            return instance!!
        }
    }
    
    /**
     * Only one listener is kept; assigning a new callback or null discards the previous one.
     */
    open var _onDeviceFoundCallback: ((OnBluetoothDeviceFoundOptions) -> Unit)? = null
    
    open fun setCallback(callback: ((OnBluetoothDeviceFoundOptions) -> Unit)?) {
        _onDeviceFoundCallback = callback
    }
    
    open fun getCallback(): ((OnBluetoothDeviceFoundOptions) -> Unit)? {
        return _onDeviceFoundCallback
    }
}
