/*
 * Runs ssh, scp, ls and chmod through the host's exec API for one configured SSH connection.
 * checkConnection first checks the identity key file on Unix hosts, and then runs pwd over ssh
 * with a pty. When the key has group or other permission bits set, it returns an error that can
 * repair them with chmod. Calls that go through ssh or scp use createAuthAwareProcess. That method
 * copies the process output into buffered channels inside a plugin saga and only then hands a
 * copied Process to the caller's handler. Failures other than cancellation reach the handler as a
 * process whose stderr holds the error message.
 */
package fleet.docker.frontend.ssh

import fleet.api.ProtocolPath
import fleet.api.Pty
import fleet.api.exec.Process
import fleet.api.exec.ProcessOutput
import fleet.api.exec.process
import fleet.api.exec.waitOutput
import fleet.api.exists
import fleet.api.getExitCode
import fleet.api.isSuccess
import fleet.api.isUnix
import fleet.authentication.AuthHelper
import fleet.common.topology.Host
import fleet.common.topology.parseToFileAddress
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.rpc.core.Blob

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class SshExecutor(
  private val host: Host,
  val connectionSettings: SshConnectionSettings,
  private val pluginScope: PluginScope,
  internal val window: WindowEntity?
) {
  internal val authHelper = AuthHelper()

  /**
   * A null result from checkConnection means success; these types describe the first failure it
   * found.
   */
  sealed interface TestConnectionError {
    val message: String

    sealed interface IdentityFileError : TestConnectionError

    class IdentityFileGenericError(override val message: String) : IdentityFileError

    // fix runs the supplied repair, which returns null on success or chmod's stderr on failure.
    class TooOpenPermissions(private val currentPermissions: String,
                             private val providedFix: suspend () -> String?) : IdentityFileError {
      suspend fun fix() = providedFix()

      override val message: String
        get() = "Permissions '$currentPermissions' are too open"
    }

    class GenericError(override val message: String) : TestConnectionError
  }

  /**
   * The key file is checked first, so pwd only runs once the key path passes; after that, pwd's
   * exit status decides the result.
   */
  suspend fun checkConnection(): TestConnectionError? {
    checkIdentityKeyPath()?.let { return it }
    return execCommand(
      command = "pwd",
      arguments = emptyList(),
      pty = Pty(width = 100u, height = 40u, false),
      cc = { process ->
        val output = process.waitOutput()
        if (isSuccess(output.exitStatus)) null else TestConnectionError.GenericError(output.stderrString())
      }
    )
  }

  /**
   * Returns null, skipping every check, when no key path is configured or the host is not Unix.
   */
  private suspend fun checkIdentityKeyPath(): TestConnectionError.IdentityFileError? {
    val identityKeyPath = connectionSettings.identityKeyPath ?: return null

    if (!isUnix(host.os)) return null

    // check that the key file exists
    val fileAddress = parseToFileAddress(host.fs, identityKeyPath).getOrElse {
      return TestConnectionError.IdentityFileGenericError(it.message ?: "Unknown file format")
    }

    if (!host.fs.exists(fileAddress.path)) {
      return TestConnectionError.IdentityFileGenericError("Private key file doesn't exists")
    }

    // group and others must have no access to the key
    val output = createProcess("ls", listOf("-lah", identityKeyPath), cc = { it.waitOutput() })
    return if (isSuccess(output.exitStatus)) {
      // The first 10 characters of ls -l output for a single file form the mode string, such as
      // "-rw-------": a type character followed by the owner, group and other triplets.
      val permissions = output.stdoutString().take(10)

      // rw- --- ---
      if (permissions.endsWith("-".repeat(6))) {
        // all set and done
        null
      }
      else {
        // Nothing is changed here; the chmod runs only if the caller invokes fix.
        TestConnectionError.TooOpenPermissions(permissions) {
          setCorrectPermissions(permissions, identityKeyPath)
        }
      }
    }
    else {
      TestConnectionError.IdentityFileGenericError(output.stderrString())
    }
  }

  private suspend fun setCorrectPermissions(
    permissions: String,
    identityKeyPath: String,
  ): String? {
    // drop(1) skips the file-type character, so take(3) yields the owner triplet.
    val ownerPermissions = permissions.drop(1).take(3)
    // Character 1 of the owner triplet is its write flag: "-rw-r--r--" gives "rw-" and chmod 600, while
    // "-r--r--r--" gives "r--" and chmod 400, so the owner keeps write only if it had it.
    val rights = if (ownerPermissions[1] != '-') 6 else 4
    val out = createProcess(
      "chmod",
      listOf("${rights}00", identityKeyPath),
      cc = { it.waitOutput() }
    )
    return if (isSuccess(out.exitStatus)) null else out.stderrString()
  }

  suspend fun <T> execCommand(command: String,
                              arguments: List<String>,
                              pty: Pty? = null,
                              cc: suspend CoroutineScope.(process: Process) -> T
  ): T {
    val execArgs = createSshExecArguments(command, arguments)
    return ssh(execArgs, pty, cc)
  }

  /**
   * The arguments built from connectionSettings come before the caller's arguments, and the call
   * always takes the auth-aware path.
   */
  suspend fun <T> ssh(arguments: List<String>,
                      pty: Pty? = null,
                      cc: suspend CoroutineScope.(Process) -> T
  ): T {
    return createProcess(
      executable = "ssh",
      arguments = getSshProcessArgs(connectionSettings) + arguments,
      pty = pty,
      withAuth = true,
      cc = cc
    )
  }

  /**
   * A missing or nonzero exit code is treated as failure and raises IllegalStateException carrying
   * scp's stderr.
   */
  suspend fun copyFile(from: ProtocolPath, to: ProtocolPath) {
    createProcess("scp", createScpArguments(from, to), withAuth = true, cc = { process ->
      val output: ProcessOutput = process.waitOutput()
      val exitCode = getExitCode(output.exitStatus)
      if (exitCode == null || exitCode != 0) {
        error(output.stderrString())
      }
    })
  }

  private suspend fun <T> createProcess(
    executable: String,
    arguments: List<String>,
    pty: Pty? = null,
    withAuth: Boolean = false,
    cc: suspend CoroutineScope.(Process) -> T
  ): T {
    // Only ssh and scp pass withAuth; the local ls and chmod calls use a plain process.
    if (withAuth) return createAuthAwareProcess(executable, arguments, pty, cc)
    return process(host.exec, executable) {
      args(arguments)
      pty(pty)
    }.use(cc)
  }

  private suspend fun <T> createAuthAwareProcess(
    executable: String,
    arguments: List<String>,
    pty: Pty? = null,
    cc: suspend CoroutineScope.(Process) -> T
  ): T = try {
    process(host.exec, executable) {
      args(arguments)
      pty(pty)
    }.use { process: Process ->
      val newStdout = Channel<Blob>(Channel.UNLIMITED)
      val newStderr = Channel<Blob>(Channel.UNLIMITED)

      val exitStatus = pluginScope.saga("handle $executable $arguments output") {
        launch {
          for (blob in process.stdout) newStdout.send(blob)
          newStdout.close()
        }
        // stderr is drained here while the launched job drains stdout at the same time, so neither
        // stream stalls the other.
        for (blob in process.stderr) newStderr.send(blob)
        newStderr.close()
        process.exitStatus.await()
      }

      // The handler gets the buffered channels because the original streams have already been
      // consumed.
      cc(process.copy(exitStatus = exitStatus, stdout = newStdout, stderr = newStderr))
    }
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    // Capacity 1 lets the single message be queued without a receiver.
    val err = Channel<Blob>(1)
    val result = err.trySend(Blob("Error: ${e.message}".encodeToByteArray()))
    if (result.isFailure) error("Cannot send to empty chanel")
    err.close()
    coroutineScope {
      // report the failure to the handler as a process that only wrote to stderr
      val stdout = Channel<Blob>(Channel.RENDEZVOUS).apply { close() }
      // The exit status is completed exceptionally with e, so awaiting it rethrows the original
      // error.
      cc(Process(exitStatus = CompletableDeferred<Nothing>().apply { completeExceptionally(e) }, stdout = stdout, stderr = err))
    }
  }

  /**
   * Uses -i for the key and -P for the port, then the local source, then the destination as
   * user@host:path, or host:path when no user is set.
   */
  private fun createScpArguments(from: ProtocolPath, to: ProtocolPath) =
    buildList {
      connectionSettings.identityKeyPath?.let { keyPath ->
        add("-i")
        add(keyPath)
      }
      connectionSettings.port?.let { port ->
        add("-P")
        add(port)
      }
      add(from.joinToString())
      if (connectionSettings.user != null) {
        add("${connectionSettings.user}@${connectionSettings.host}:${to.joinToString()}")
      }
      else {
        add("${connectionSettings.host}:${to.joinToString()}")
      }
    }

  private fun createSshExecArguments(command: String, arguments: List<String>): List<String> =
    buildList {
      // "--" ends ssh option parsing, so a command that starts with a dash is not read as an ssh
      // option.
      add("--")
      add(command)
      addAll(arguments)
    }
}
