// Stand-in for the host's download failure.
package fleet.common.download

class DownloadingException(val uiVisibleError: String) : Exception(uiVisibleError)
