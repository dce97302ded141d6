package com.torlanix.base.router.args

import android.os.Bundle

/** The member cards page's arguments. */
data class MemberCardManagerActivityArgs(val shopId: Int) {
    fun toBundle() = Bundle().apply { putInt("shopId", shopId) }
}
