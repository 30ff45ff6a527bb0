/*
 * Names a container by its id for the open-container action.
 */
package fleet.docker.common

data class DockerContainer(val id: String)
