/*
 * Checks on Robolectric that picking a stand and pressing the button stores the host and hands
 * over to the web view. It picks spinner position 2 and clicks, then expects WebViewActivity to be
 * the next started screen and the picker to be finishing. A separately built database must then
 * return the stored Host.
 */
package com.x5.okoloapp

import android.content.Intent
import android.widget.Button
import android.widget.Spinner
import com.x5.okoloapp.di.modules.AppModel
import com.x5.okoloapp.features.chooseHost.ChooseHostActivity
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.models.Host
import com.x5.okoloapp.repositories.HostRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooseHostTest {

    @Test
    fun chosenHostIsKeptInRoomAndWebViewOpens() {
        val screen = AppHost.start<ChooseHostActivity>(Intent(AppHost.app, ChooseHostActivity::class.java)).get()

        // Position 2 is expected to hold "stage", the value that is read back below.
        screen.findViewById<Spinner>(R.id.spinner).setSelection(2)
        screen.findViewById<Button>(R.id.button8).performClick()

        assertEquals(WebViewActivity::class.java.name, AppHost.nextStartedActivity()?.component?.className)
        assertTrue(screen.isFinishing)
        // A new component opens the database anew and reads the host back
        val database = AppModel(AppHost.app).provideDatabase()
        // The id is 1 because the view model always saves under that id, whichever entry was
        // picked.
        assertEquals(Host(1, "stage"), HostRepository(database).getHost())
    }
}
