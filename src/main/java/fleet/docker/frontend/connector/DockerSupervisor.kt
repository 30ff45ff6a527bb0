/*
 * Holds the Docker supervisor's key and a log that forwards to a java.util.logging logger.
 */
package fleet.docker.frontend.connector

import fleet.supervisor.api.SupervisorKey

import java.util.logging.Level
import java.util.logging.Logger

internal val dockerSupervisorKey = SupervisorKey("docker")

internal object DockerSupervisor {
  // Tests add a handler to this logger name to read the reports.
  val log = DockerSupervisorLog(Logger.getLogger("fleet.docker.supervisor"))
}

internal class DockerSupervisorLog(private val logger: Logger) {
  fun info(message: String) = logger.info(message)

  fun error(message: String) = logger.severe(message)

  fun error(e: Throwable) = logger.log(Level.SEVERE, e.message, e)
}
