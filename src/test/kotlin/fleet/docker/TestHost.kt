package fleet.docker

import fleet.docker.frontend.DockerPlugin
import fleet.kernel.plugins.LoadedPlugin
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import noria.Frame

/** The local sshd that the tests log in to (started once), the stand-in containers, and the plug-in's dialog. */
object TestHost {
  val user: String = System.getProperty("user.name")
  private val dir = File("target/sshd").absoluteFile
  val key: String by lazy { File(dir, "id_ed25519").path.also { port } }
  val port: Int by lazy {
    val port = ServerSocket(0).use { it.localPort }
    check(ProcessBuilder("example/local-sshd.sh", dir.path, "$port").inheritIO().start().waitFor() == 0)
    Runtime.getRuntime().addShutdownHook(Thread { ProcessBuilder("sh", "-c", "kill $(cat $dir/sshd.pid)").start().waitFor() })
    port
  }

  fun container(id: String): File = File(System.getenv("DOCKER_STANDIN_ROOT"), id).apply { mkdirs() }

  fun openDialog(host: LoadedPlugin): Frame = runBlocking {
    host.run(DockerPlugin.CONNECT_OVER_SSH)
    host.window.dialog!!
  }

  /** Fills the form, then clicks the button and waits for what it started. */
  fun LoadedPlugin.submit(vararg inputs: Pair<String, Any>, button: String = "Test Connection"): String = runBlocking {
    val dialog = window.dialog!!
    for ((label, text) in inputs) dialog.type(label, "$text")
    dialog.click(button)
    scope.awaitIdle()
    window.dialog?.render().orEmpty()
  }
}
