package utils

/** RC4 stream cipher; the server encrypts some replies' data with it, so decrypt is also encrypt. */
class RC4Utils(private val key: ByteArray) {

    fun decrypt(data: ByteArray): ByteArray {
        val s = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            j = (j + s[i] + (key[i % key.size].toInt() and 0xff)) and 0xff
            s[i] = s[j].also { s[j] = s[i] }
        }
        var i = 0
        j = 0
        return ByteArray(data.size) { n ->
            i = (i + 1) and 0xff
            j = (j + s[i]) and 0xff
            s[i] = s[j].also { s[j] = s[i] }
            (data[n].toInt() xor s[(s[i] + s[j]) and 0xff]).toByte()
        }
    }
}
