// Stand-in for the app runtime (io.dcloud.feature.uniapp), which no registry serves: only what this module uses.
package io.dcloud.feature.uniapp.common

/** Base of a module whose UniJSMethod methods the runtime calls from script. */
open class UniModule
