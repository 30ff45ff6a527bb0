/*
 * Tests the SSH dialog against the local sshd that TestHost starts: the form and its history, Test
 * Connection with a working setup, a refused port, a missing key and a too open key, and the
 * executor's commands and file copy.
 */
package fleet.docker

import fleet.api.ProtocolPath
import fleet.api.exec.waitOutput
import fleet.common.topology.localHost
import fleet.docker.TestHost.key
import fleet.docker.TestHost.openDialog
import fleet.docker.TestHost.port
import fleet.docker.TestHost.submit
import fleet.docker.TestHost.user
import fleet.docker.frontend.DockerPlugin
import fleet.docker.frontend.ssh.SshConnectionSettings
import fleet.docker.frontend.ssh.SshExecutor
import fleet.docker.frontend.ssh.connectionHistory
import fleet.docker.frontend.ssh.selectedConnection
import fleet.kernel.plugins.LoadedPlugin
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermissions
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class SshDialogTest {
  private val host = LoadedPlugin(DockerPlugin())

  /**
   * Fills all four inputs and clicks the default Test Connection button, then returns the dialog
   * rendered once the test has finished.
   */
  private fun test(port: Any, keyFile: String) =
    host.submit("Host" to "127.0.0.1", "Port" to port, "Username" to user, "Private key file" to keyFile)

  @Test
  fun `the form shows its inputs, and the history fills them`() {
    // Both cells outlive a dialog and a test, so they are cleared to get an empty form with no
    // history row.
    selectedConnection.value = null
    connectionHistory.value = null
    val form = openDialog(host).render()
    for (line in listOf("[Host: ]", "(tooltip: SSH will use the default port)", "[Port: (Optional)]", "(tooltip: OS username will be used)",
                        "[Username: (Optional)]", "(tooltip: Select a file with key)", "[Private key file: (Optional)]", "<Browse>")) {
      assertContains(form, line)
    }
    assertFalse("Recent connections" in form)
    // Port 1 with no user saves hostAndPort first:1.
    host.submit("Host" to "first", "Port" to 1, button = "Connect")
    openDialog(host)
    // An empty port leaves hostAndPort as plain second, which goes ahead of first:1 in the
    // history.
    host.submit("Host" to "second", "Port" to "", "Username" to "me", button = "Connect")
    assertEquals(SshConnectionSettings("second", "me"), selectedConnection.read())
    openDialog(host)
    // A history button fills the inputs and selects its connection without closing the dialog.
    val filled = host.submit(button = "first:1")
    // Username is empty again because first:1 has no user, replacing the me that the dialog opened
    // with.
    for (line in listOf("Recent connections", "<me@second>", "[Host: first]", "[Port: 1]", "[Username: (Optional)]")) assertContains(filled, line)
    assertEquals(SshConnectionSettings("first:1"), selectedConnection.read())
  }

  @Test
  fun `Test Connection succeeds against the local sshd`() {
    openDialog(host)
    assertContains(test(port, key), "(success icon)")
  }

  @Test
  fun `a wrong port shows ssh's error under the form`() {
    openDialog(host)
    // Nothing listens on port 1, so ssh's refusal shows as a connection error row.
    val shown = test(1, key)
    for (line in listOf("(error icon)", "Connection Error", "Connection refused")) assertContains(shown, line)
  }

  @Test
  fun `a missing key file shows at the key input only`() {
    openDialog(host)
    val shown = test(port, "/missing/key")
    // A missing key is shown at the key input, not as a connection error.
    assertContains(shown, "[Private key file: /missing/key] (error) ! Private key file doesn't exists")
    assertFalse("Connection Error" in shown)
  }

  @Test
  fun `Fix makes a too open key usable`() {
    val openKey = File.createTempFile("key", "").apply { writeBytes(File(key).readBytes()) }
    // rw-r--r-- lets others read the key, so the test reports the key as too open and offers the
    // Fix button clicked next.
    Files.setPosixFilePermissions(openKey.toPath(), PosixFilePermissions.fromString("rw-r--r--"))
    openDialog(host)
    val shown = test(port, openKey.path)
    assertContains(shown, "! Permissions '-rw-r--r--' are too open")
    host.submit(button = "Fix")
    // After Fix, only the owner can read and write the key.
    assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(openKey.toPath())))
    // submit with no inputs runs Test Connection again, which now succeeds.
    assertContains(host.submit(), "(success icon)")
  }

  @Test
  fun `commands and copies reach the server on its port`() = runBlocking {
    // The port goes inside hostAndPort, so getSshProcessArgs passes it to ssh as -p.
    val ssh = SshExecutor(localHost, SshConnectionSettings("127.0.0.1:$port", user, key), host.scope, null)
    assertEquals("hi\n", ssh.execCommand("echo", listOf("hi")) { it.waitOutput().stdoutString() })
    // the exit status can be awaited before stderr is read, however many chunks the command writes there
    val manyErrorLines = listOf("-c", "'for i in \$(seq 200); do echo \$i >&2; sleep 0.005; done'")
    val errors = withTimeout(10_000) { ssh.execCommand("sh", manyErrorLines) { it.exitStatus.await(); it.waitOutput().stderrString() } }
    // Ending in 200 shows that all of stderr arrived, not just its first chunk.
    assertTrue(errors.endsWith("\n200\n"))
    val from = File.createTempFile("from", "").apply { writeText("copied") }
    val to = File(from.path + ".copy")
    // The copy uses the same connection and writes to a new path beside the source.
    ssh.copyFile(ProtocolPath(from.path), ProtocolPath(to.path))
    assertEquals("copied", to.readText())
  }
}
