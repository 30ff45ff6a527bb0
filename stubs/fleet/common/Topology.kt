// Stand-in for the host's topology: a host runs commands (exec), checks files (fs) and has an OS.
package fleet.common.topology

import fleet.api.FileSystem
import fleet.api.OS
import fleet.api.exec.Exec
import fleet.api.exec.LocalExec

class Host(val exec: Exec, val os: OS) {
  val fs = FileSystem(exec)
}

/** This machine. */
val localHost = Host(LocalExec, if (System.getProperty("os.name").startsWith("Windows")) OS.Windows else OS.Unix)

class FileAddress(val fs: FileSystem, val path: String)

/** A file on the host: its path must be absolute. */
fun parseToFileAddress(fs: FileSystem, path: String): Result<FileAddress> = runCatching {
  require(path.startsWith("/")) { "Not an absolute path: $path" }
  FileAddress(fs, path)
}
