package com.garravio.sdk.wallet

/**
 * How navigateWithStrategy places a screen in the activity's content: pop to the tag then add,
 * add on the back stack, replace without the back stack, or only pop.
 */
enum class NavigationMode {
    PopStackAndAdd,
    AddStack,
    Replace,
    PopStack
}
