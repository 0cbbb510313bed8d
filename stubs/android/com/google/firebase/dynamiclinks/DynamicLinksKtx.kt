// STAND-IN: the Kotlin extension that newer firebase-dynamic-links releases add (the one on Maven
// Central, 18.0.0, lacks it), and Play services' Dynamic Links API behind it, which can't be had
// here: every link resolves, as the service answers for a link that is not a Firebase dynamic
// link, successfully to no dynamic link (null).
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = NoDynamicLinks

private object NoDynamicLinks : FirebaseDynamicLinks() {
    override fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData> = Tasks.forResult(null)

    override fun getDynamicLink(uri: Uri): Task<PendingDynamicLinkData> = Tasks.forResult(null)

    override fun createDynamicLink(): DynamicLink.Builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
}
