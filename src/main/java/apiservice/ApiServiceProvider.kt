package apiservice

/** The member zone's name for the shop's web API service. */
typealias ApiServiceProvider = network.WebApiServiceHolder
