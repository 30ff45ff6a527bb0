package fleet.docker.frontend.ssh

/**
 * What the last Test Connection or Fix left: Ok, an Error, or Unknown, which is neither and stands
 * before any test.
 */
sealed interface ConnectionStatus {
  object Ok : ConnectionStatus

  class Error(val error: SshExecutor.TestConnectionError) : ConnectionStatus

  object Unknown : ConnectionStatus
}
