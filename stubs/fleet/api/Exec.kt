// Stand-in for the host's process API: an Exec starts real processes and streams their output.
package fleet.api.exec

import fleet.api.ExitStatus
import fleet.api.Pty
import fleet.rpc.core.Blob
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

interface Exec {
  suspend fun <T> run(executable: String, arguments: List<String>, pty: Pty?, use: suspend CoroutineScope.(Process) -> T): T
}

data class Process(val exitStatus: Deferred<ExitStatus>, val stdout: ReceiveChannel<Blob>, val stderr: ReceiveChannel<Blob>)

class ProcessOutput(val exitStatus: ExitStatus, private val stdout: ByteArray, private val stderr: ByteArray) {
  fun stdoutString(): String = stdout.decodeToString()
  fun stderrString(): String = stderr.decodeToString()
}

class ProcessSpec(private val exec: Exec, private val executable: String) {
  private var arguments = emptyList<String>()
  private var pty: Pty? = null

  fun args(arguments: List<String>) { this.arguments = arguments }
  fun pty(pty: Pty?) { this.pty = pty }

  suspend fun <T> use(use: suspend CoroutineScope.(Process) -> T): T = exec.run(executable, arguments, pty, use)
}

fun process(exec: Exec, executable: String, configure: ProcessSpec.() -> Unit): ProcessSpec = ProcessSpec(exec, executable).apply(configure)

suspend fun Process.waitOutput(): ProcessOutput = coroutineScope {
  val out = async { stdout.toList() }
  val err = async { stderr.toList() }
  ProcessOutput(exitStatus.await(), out.await().bytes(), err.await().bytes())
}

private fun List<Blob>.bytes() = fold(ByteArray(0)) { all, blob -> all + blob.bytes }

/**
 * Runs processes on this machine in a session of their own, without a terminal, as an IDE does: no
 * pty is allocated, and stdin is empty.
 */
object LocalExec : Exec {
  override suspend fun <T> run(executable: String, arguments: List<String>, pty: Pty?, use: suspend CoroutineScope.(Process) -> T): T = coroutineScope {
    val process = withContext(Dispatchers.IO) {
      ProcessBuilder(listOf("setsid", executable) + arguments).redirectInput(File("/dev/null")).start()
    }
    try {
      val exitStatus = async(Dispatchers.IO) { ExitStatus(process.waitFor()) }
      use(Process(exitStatus, pump(process.inputStream), pump(process.errorStream)))
    }
    finally {
      process.destroy()
    }
  }

  @OptIn(ExperimentalCoroutinesApi::class)
  private fun CoroutineScope.pump(stream: InputStream) = produce(Dispatchers.IO, Channel.UNLIMITED) {
    val buffer = ByteArray(8192)
    try {
      while (true) send(Blob(buffer.copyOf(stream.read(buffer).takeIf { it >= 0 } ?: break)))
    }
    catch (_: IOException) { // the process was ended before its output was read
    }
  }
}
