/*
 * Checks whether a URL string already holds percent-escapes by looking for a '%' followed by two
 * hex digits. The class cannot be instantiated and offers only static helpers.
 */
package com.jalvono.frame.network.h

/**
 * URL百分比编码工具
 */
class PercentEncoding private constructor(){
    init {
        throw IllegalStateException("you can't instantiate me!")
    }

    companion object {
        /**
         * 判断url是否进行了全部或者部分百分号编码
         * @param str 字符串链接
         *
         * @return 是否进行了全部或者部分百分号编码
         */
        @JvmStatic
        fun isEncoded(str: String): Boolean {
            var i = 0
            val length = str.length
            while (i < length) {
                val ch = str[i]
                // The result rests on the first '%' that has two characters after it, so "a%2Fb"
                // gives true; a '%' in the last two positions is skipped.
                if (ch == '%' && i + 2 < str.length) {
                    val firstAfterPercent: Char = str[i + 1]
                    val secondAfterPercent: Char = str[i + 2]
                    return isHexDigit(firstAfterPercent) && isHexDigit(secondAfterPercent)
                }
                i++
            }
            return false
        }

        private fun isHexDigit(c: Char) =
            '0' <= c && c <= '9' || 'a' <= c && c <= 'f' || 'A' <= c && c <= 'F'
    }
}
