package com.torlanix.brivanor.v2.virtualproduct

/** How a virtual product is shown: as a ticket or as a voucher. */
enum class VirtualProductDisplayType {
    Ticket, Voucher;

    companion object {
        fun from(name: String?): VirtualProductDisplayType? = values().firstOrNull { it.name == name }
    }
}
