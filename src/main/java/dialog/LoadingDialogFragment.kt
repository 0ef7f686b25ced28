/*
 * Builds a bare Dialog holding only a ProgressBar; the newInstance factory takes no arguments.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * A spinner in a dialog the user cannot dismiss; the screen that shows it hides it.
 */
class LoadingDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set before the dialog exists; DialogFragment applies the flag to the dialog returned
        // here.
        isCancelable = false
        val dialog = Dialog(requireContext())
        dialog.setContentView(ProgressBar(requireContext()))
        return dialog
    }

    companion object {
        @JvmStatic
        fun newInstance(): LoadingDialogFragment = LoadingDialogFragment()
    }
}
