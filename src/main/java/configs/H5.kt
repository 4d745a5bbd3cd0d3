/*
 * Builds web page links from the HTTP client's base URL at each read.
 */
package configs

import com.zm.common.Kue

/** The server's web pages. */
object H5 {
    val HW_USER_BMI_URL: String get() = Kue.kue.http.baseUrl + "h5/user_bmi"
    val RAIDERS_URL: String get() = Kue.kue.http.baseUrl + "h5/raiders"
}
