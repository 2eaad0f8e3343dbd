/*
 * Shows a modal information dialog from a custom layout, with an optional title, an optional
 * description and one button that closes it. getInstance stores these values in the fragment's
 * arguments bundle. The lazy properties read them back the first time onCreateDialog uses them, so
 * the arguments must be set before the dialog is built. onStart then resizes the shown window.
 */
package ru.velrefen.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import ru.velrefen.R

class InfoDialogFragment : DialogFragment() {

    /**
     * The bundle is read lazily, so an instance created without arguments fails with an exception
     * only when the dialog is built.
     */
    private val title by lazy { arguments!!.getString(ARG_TITLE) }
    private val description by lazy { arguments!!.getString(ARG_DESCRIPTION) }
    private val okButtonStringRes by lazy { arguments!!.getInt(ARG_OK_BUTTON_STRING_RES) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireActivity())
        val view =
            LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_info, null, false)

        (view.findViewById<View>(R.id.title) as TextView).apply {
            text = title
            // A null or empty title is hidden rather than left as a blank line; the description
            // below follows the same rule.
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        (view.findViewById<View>(R.id.description) as TextView).apply {
            text = description
            visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        (view.findViewById<View>(R.id.okButton) as Button).apply {
            text = getString(okButtonStringRes)
            setOnClickListener {
                this@InfoDialogFragment.dismiss()
            }
        }

        return builder.setView(view).create().also {
            // The title feature is removed and the window background made transparent, so only the
            // inflated layout is drawn.
            it.window?.let { window ->
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }.also {
            it.show()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // The width is 80% of the screen and the height wraps the content; for example, a 1080
            // px wide screen gives a dialog 864 px wide.
            window?.setLayout((resources.displayMetrics.widthPixels * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_OK_BUTTON_STRING_RES = "ok_button_string_res"

        @JvmStatic
        fun getInstance(
            title: String? = null,
            description: String? = null,
            @StringRes okButtonStringRes: Int = R.string.ok
        ): InfoDialogFragment {

            // Values go through arguments rather than fields because the framework restores the
            // arguments bundle when it recreates the fragment.
            return InfoDialogFragment().apply {
                val bundle = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESCRIPTION, description)
                    putInt(ARG_OK_BUTTON_STRING_RES, okButtonStringRes)
                }
                arguments = bundle
            }
        }
    }
}
