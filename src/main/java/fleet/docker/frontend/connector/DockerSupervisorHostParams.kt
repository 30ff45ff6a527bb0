/*
 * Serializable host settings: a shutdown action and optional SSH settings, whose presence marks
 * SSH use.
 */
package fleet.docker.frontend.connector

import fleet.docker.frontend.ssh.SshConnectionSettings

import kotlinx.serialization.Serializable

@Serializable
internal data class DockerSupervisorHostParams(val shutdownAction: ShutdownAction, val sshConnectionSettings: SshConnectionSettings?)
