/*
 * Bundle key under which FeedFragment.newInstance stores the feed type, read back in onCreate.
 */
package au.com.ralrorix.app.presentation.home.feeds

const val ARG_TYPE = "arg_type"
