package fleet.docker.frontend.ssh

import kotlinx.serialization.Serializable

/**
 * A connection as the form gives it: hostAndPort is "host" or "host:port", and a null user or key
 * file leaves the choice to ssh.
 */
@Serializable
data class SshConnectionSettings(val hostAndPort: String, val user: String? = null, val identityKeyPath: String? = null) {
  val host: String
    get() = hostAndPort.substringBefore(':')

  val port: String?
    get() = hostAndPort.substringAfter(':', "").ifEmpty { null }
}

/** ssh's options and destination: `[-p port] [-i key] [user@]host`. */
fun getSshProcessArgs(settings: SshConnectionSettings): List<String> = buildList {
  settings.port?.let { port ->
    add("-p")
    add(port)
  }
  settings.identityKeyPath?.let { keyPath ->
    add("-i")
    add(keyPath)
  }
  add(if (settings.user != null) "${settings.user}@${settings.host}" else settings.host)
}
