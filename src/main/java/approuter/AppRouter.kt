package approuter

/** The app's router, which opens host activities by their arguments' route. */
object AppRouter
