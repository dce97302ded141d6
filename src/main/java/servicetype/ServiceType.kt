package servicetype

/** The shop's kind of service (serviceTye): online only, or with retail stores. */
enum class ServiceType(val value: String) {
    Online("Online"), RetailStore("RetailStore");

    companion object {
        fun from(value: String?): ServiceType? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
