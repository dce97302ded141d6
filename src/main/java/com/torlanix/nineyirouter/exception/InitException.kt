package com.torlanix.nineyirouter.exception

/** Thrown when a route is built before the router was initialised. */
class InitException(message: String) : IllegalStateException(message)
