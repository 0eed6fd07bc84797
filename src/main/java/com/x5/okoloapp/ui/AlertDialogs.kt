/*
 * Shows a two-button confirmation dialog built from the AlertCustomBinding layout and the custom
 * alert theme.
 */
package com.x5.okoloapp.ui

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import com.x5.okoloapp.R
import com.x5.okoloapp.databinding.AlertCustomBinding

fun showCustomAlert(
    context: Context?,
    mainText: CharSequence,
    mainButtonText: CharSequence,
    cancelButtonText: CharSequence,
    mainAction: () -> Unit,
    cancelAction: (() -> Unit)? = null
) {
    // With a null context nothing is shown and neither action ever runs.
    context?.let {
        val binding = AlertCustomBinding.inflate(LayoutInflater.from(context))
        val alertDialog = AlertDialog
            .Builder(it, R.style.CustomAlertDialogTheme)
            .setView(binding.root)
            .setCancelable(false)
            .create()

        val mainTextCustomAlertTextView = binding.mainTextCustomAlertTextView
        val buttonMainCustomAlertTextView = binding.buttonMainCustomAlertTextView
        val buttonCancelCustomAlertTextView = binding.buttonCancelCustomAlertTextView

        mainTextCustomAlertTextView.text = mainText
        buttonMainCustomAlertTextView.text = mainButtonText
        buttonCancelCustomAlertTextView.text = cancelButtonText

        // Each button runs its action before dismissing, and a null cancel action just closes the
        // dialog.
        buttonCancelCustomAlertTextView.setOnClickListener {
            cancelAction?.invoke()
            alertDialog.dismiss()
        }

        buttonMainCustomAlertTextView.setOnClickListener {
            mainAction()
            alertDialog.dismiss()
        }
        alertDialog.show()
    }
}
