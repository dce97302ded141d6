package serverconfig

/** The wallet server a build talks to, saved by name under "garravio.servertype". */
enum class ServerEnvironment { Sandbox, Production }
