#!/bin/sh
# Starts a local sshd for the example and the tests: on 127.0.0.1 at PORT, for the user who runs it,
# with a key made here (DIR/id_ed25519) that logs in, its host key added to the user's known_hosts,
# and the stand-in docker (stubs/docker) and DOCKER_STANDIN_ROOT in its sessions.
# Usage: DOCKER_STANDIN_ROOT=/containers local-sshd.sh DIR PORT
set -eu
mkdir -p "$1"
dir=$(cd "$1" && pwd)
port=$2
stubs=$(cd "$(dirname "$0")/../stubs" && pwd)
[ -f "$dir/host_key" ] || ssh-keygen -q -t ed25519 -N '' -f "$dir/host_key"
[ -f "$dir/id_ed25519" ] || ssh-keygen -q -t ed25519 -N '' -f "$dir/id_ed25519"
cat > "$dir/sshd_config" <<END
ListenAddress 127.0.0.1
Port $port
HostKey $dir/host_key
AuthorizedKeysFile $dir/id_ed25519.pub
PidFile $dir/sshd.pid
StrictModes no
UsePAM no
Subsystem sftp internal-sftp
SetEnv PATH=$stubs:/usr/local/bin:/usr/bin:/bin DOCKER_STANDIN_ROOT=${DOCKER_STANDIN_ROOT:?}
END
mkdir -p ~/.ssh
[ "$(id -u)" != 0 ] || mkdir -p /run/sshd
[ ! -f ~/.ssh/known_hosts ] || ssh-keygen -q -R "[127.0.0.1]:$port" >/dev/null 2>&1
echo "[127.0.0.1]:$port $(cat "$dir/host_key.pub")" >> ~/.ssh/known_hosts
/usr/sbin/sshd -f "$dir/sshd_config"
