package net.wellarel.fork.util.fork

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * The [Logger] named "Fork".
 */
@InternalForkApi
val ForkLogger: Logger = LogManager.getLogger("Fork")
