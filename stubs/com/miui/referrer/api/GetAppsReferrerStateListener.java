// Stand-in for the Xiaomi install-referrer listener interface, which no registry serves. AppsFlyer's
// SDK names it in its own classes, and the JVM verifier needs the type to exist; nothing here calls it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
}
