package net.wellarel.fork.util.fork

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * The [Logger] named "Fork".
 */
@InternalForkApi
val forkLogger: Logger = LogManager.getLogger("Fork")
