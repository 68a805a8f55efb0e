/*
 * Shows one of three information documents in a WebView, chosen by the app_information extra, and
 * titles the action bar to match. The about-us case also hides the logo and the two buttons.
 * loadWeb shows progress and enables JavaScript. Pages with a blank title are reloaded, and a
 * titled page hides progress and has one element stripped. PDF addresses are wrapped in an
 * embedded viewer URL. init must run after the branch has set title.
 */
package au.com.ralrorix.core.ui.information

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import au.com.ralrorix.core.R
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.extensions.setActionBar

class AppInformation : BaseActivity() {
    /**
     * Set by one onCreate branch and read by init; it stays null when the extra matches none of
     * the three values.
     */
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_informations)
        if (intent.getStringExtra("app_information") == "privacy_policy") {
            title = "Privacy Policy"
            loadWeb("http://docs.example/files/cb0ebeb1-9e77-47af-8f4e-9ad9747cdb05/privacy-policy.pdf")
        } else if (intent.getStringExtra("app_information") == "terms_conditions") {
            title = "Terms And Conditions"
            loadWeb("http://docs.example/files/3cc3b7a7-e014-4192-9d3b-43ad8d325e90/terms-and-conditions.pdf")
        } else if (intent.getStringExtra("app_information") == "about_us") {
            title = "About Us"
            //--------------------------Hide buttons-----------------
            val iv_app_logo = findViewById<ImageView>(R.id.iv_app_logo)
            iv_app_logo.visibility = View.GONE

            val btn_review = findViewById<Button>(R.id.btn_review)
            btn_review.visibility = View.GONE

            val btn_share_this_app = findViewById<Button>(R.id.btn_share_this_app)
            btn_share_this_app.visibility = View.GONE
            //----------------------------End------------------------

            loadWeb("http://docs.example/files/f8031fd9-6839-456d-b147-e1de0da91de0/about-us.pdf")
        }
        // Called after the branches so title is already set.
        init();
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates an empty menu resource; returning true still lets the menu be shown.
        menuInflater.inflate(R.menu.menu_empty, menu)
        return true
    }

    private fun init() {
        // When the extra matched no branch, title is null and the !! throws here.
        supportActionBar?.setActionBar(this, title!!, true, true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWeb(url: String) {
        showProgress()
        val webView: WebView
        webView = findViewById(R.id.web_terms_condition)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A blank title counts as not yet loaded. Reloads repeat until a title appears,
                // and progress stays shown until then.
                if (view?.title.isNullOrBlank()) {
                    view?.reload()
                }else{
                    hideProgress()
                    // Runs only once a titled page has loaded. It removes the ancestor three
                    // levels above the element labelled Pop-out.
                    webView.loadUrl("javascript:(function() {document.querySelector('[aria-label=\"Pop-out\"]').parentElement.parentElement.parentElement.remove();})()")
                }
            }
        }
        // The check ignores case. Example: a URL ending in privacy-policy.pdf becomes the viewer
        // address with the original URL appended unencoded as its url parameter. Other URLs load
        // as given.
        val endUrl: String = if (url.contains(".pdf", true)) {
            "https://docs.google.com/gview?embedded=true&url=$url"
        } else {
            url
        }

        webView.loadUrl(endUrl)


    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow acts like the back button.
        onBackPressed()
        return true
    }
}
