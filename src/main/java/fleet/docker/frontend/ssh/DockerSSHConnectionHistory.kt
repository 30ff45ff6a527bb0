package fleet.docker.frontend.ssh

/** The saved connections, the latest first. */
data class DockerSSHConnectionHistory(val connections: List<SshConnectionSettings>)
