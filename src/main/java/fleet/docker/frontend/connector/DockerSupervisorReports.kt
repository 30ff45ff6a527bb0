package fleet.docker.frontend.connector

internal object DockerSupervisorReports {
  enum class DockerSupervisorStatus { CANCEL, DOWNLOADING_ERROR, UNKNOWN_ERROR }
}

/** Writes to the log how opening a container ended, and whether it went over SSH. */
internal fun reportDockerOpened(wasSshUsed: Boolean, status: DockerSupervisorReports.DockerSupervisorStatus) =
  DockerSupervisor.log.info("Docker opened: status=$status, sshUsed=$wasSshUsed")
