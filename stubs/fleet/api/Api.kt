// Stand-in for the host's API types: workspace ids, paths, terminals, exit statuses and file checks.
package fleet.api

import fleet.api.exec.Exec
import fleet.api.exec.process
import fleet.api.exec.waitOutput
import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceId(val uid: UID)

data class ProtocolPath(val path: String) {
  fun joinToString(): String = path
}

data class Pty(val width: UInt, val height: UInt, val echo: Boolean)

data class ExitStatus(val code: Int)

fun getExitCode(status: ExitStatus): Int? = status.code

fun isSuccess(status: ExitStatus): Boolean = status.code == 0

enum class OS { Unix, Windows }

fun isUnix(os: OS): Boolean = os == OS.Unix

/** A host's files, checked through the host's own commands. */
class FileSystem(val exec: Exec)

suspend fun FileSystem.exists(path: String): Boolean =
  process(exec, "test") { args(listOf("-e", path)) }.use { isSuccess(it.waitOutput().exitStatus) }
