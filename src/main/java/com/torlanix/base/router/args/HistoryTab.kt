package com.torlanix.base.router.args

/** The tabs of the trades history page, by the value its URL takes. */
enum class HistoryTab(val value: String) { All("All") }
