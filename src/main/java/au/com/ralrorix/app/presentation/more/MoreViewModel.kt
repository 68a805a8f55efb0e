/*
 * Declares an empty ViewModel that holds no state and exposes no members.
 */
package au.com.ralrorix.app.presentation.more

import androidx.lifecycle.ViewModel

class MoreViewModel : ViewModel() {

}
