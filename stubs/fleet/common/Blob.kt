// Stand-in for the host's RPC byte blob.
package fleet.rpc.core

class Blob(val bytes: ByteArray)
