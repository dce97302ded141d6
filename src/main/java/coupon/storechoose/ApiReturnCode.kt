package coupon.storechoose

/** The shop web API's return codes that the host tells apart. */
enum class ApiReturnCode {
    API0001,
    API0002,
    API0004;

    companion object {
        /** Null for a code that is none of these. */
        fun from(code: String?): ApiReturnCode? = values().firstOrNull { it.name == code }
    }
}
