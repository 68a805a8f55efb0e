/*
 * Keeps the addresses of four PDF documents as compile-time string constants, so every caller that
 * opens one reads the same single definition.
 */
package au.com.ralrorix.presentation

object WebUrls {
    const val ABOUT_US: String = "http://docs.example/files/f8031fd9-6839-456d-b147-e1de0da91de0/about-us.pdf"
    const val HOME_PDF: String = "http://docs.example/files/cb0ebeb1-9e77-47af-8f4e-9ad9747cdb05/Lorem_ipsum.pdf"
    const val PP: String = "http://docs.example/files/cb0ebeb1-9e77-47af-8f4e-9ad9747cdb05/privacy-policy.pdf"
    const val TNC: String = "http://docs.example/files/3cc3b7a7-e014-4192-9d3b-43ad8d325e90/terms-and-conditions.pdf"
}
