// Stand-in for the app runtime (io.dcloud.uts), which no registry serves: only what this module calls.
package io.dcloud.uts

/** Where a compiled class stood in the script source. */
class UTSSourceMapPosition(val name: String, val file: String, val line: Int, val column: Int)

/** A class that can tell where it stood in the script source. */
interface IUTSSourceMap {
    fun `__$getOriginalPosition`(): UTSSourceMapPosition?
}
