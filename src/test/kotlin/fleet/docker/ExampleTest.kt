/*
 * Runs the example's main on scripted standard input and checks its printed output for a
 * successful connection test, an opened workspace and a failed open.
 */
package fleet.docker

import fleet.docker.TestHost.container
import fleet.docker.TestHost.key
import fleet.docker.TestHost.port
import fleet.docker.TestHost.user
import fleet.docker.example.main
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertContains

class ExampleTest {
  @Test
  fun `the example connects over SSH and opens a container`() {
    // Test Connection comes before Connect so that a printed render shows its success icon.
    val typed = listOf("ssh", "type Host=127.0.0.1", "type Port=$port", "type Username=$user", "type Private key file=$key",
                       "click Test Connection", "click Connect", "open ${container("example").name}", "open unknown", "quit")
    val output = ByteArrayOutputStream()
    val (stdin, stdout) = System.`in` to System.out
    System.setIn(typed.joinToString("\n").byteInputStream())
    System.setOut(PrintStream(output, true))
    // The standard streams are restored even when main throws, so later tests print normally.
    try { main() } finally { System.setIn(stdin); System.setOut(stdout) }
    for (line in listOf("(success icon)", "hostId=example, output=${container("example").path})", "failed: (Unknown error, Error response")) {
      assertContains(output.toString(), line)
    }
  }
}
