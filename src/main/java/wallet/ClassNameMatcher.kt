/*
 * Checks whether a string equals a class's Kotlin simple name; a null name matches only a class
 * that has no simple name, such as an anonymous one.
 */
package wallet

/**
 * 提供類別名稱匹配的工具函數
 */
object ClassNameMatcher {
    /**
     * 判斷字串是否與類別的簡單名稱相同
     */
    @JvmStatic
    fun isSimpleNameEqual(type: Class<*>, name: String?): Boolean {
        return name == type.kotlin.simpleName
    }
}
