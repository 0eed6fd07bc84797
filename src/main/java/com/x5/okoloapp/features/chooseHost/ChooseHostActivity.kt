package com.x5.okoloapp.features.chooseHost

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.x5.okoloapp.R
import com.x5.okoloapp.databinding.ActivityChoosehostBinding
import com.x5.okoloapp.di.viewmodel.injectViewModel
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.ui.binding.viewBindingActivity

/**
 * Stand picker of builds that are not for production: the chosen host makes the main URL.
 */
class ChooseHostActivity : AppCompatActivity(R.layout.activity_choosehost) {

    private val viewModel: ChooseHostViewModel by injectViewModel()
    private val viewBinding by viewBindingActivity(ActivityChoosehostBinding::bind, R.id.choose_host_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding.button8.setOnClickListener {
            viewModel.saveHost(viewBinding.spinner.selectedItem.toString())
            // The launch extras (a link or a push) go on to the web view
            startActivity(Intent(this, WebViewActivity::class.java).putExtras(intent))
            finish()
        }
    }
}
