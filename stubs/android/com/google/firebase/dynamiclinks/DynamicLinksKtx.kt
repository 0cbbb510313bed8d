// STAND-IN: the Kotlin extension that newer firebase-dynamic-links releases add; the one on Maven
// Central (18.0.0) lacks it. It hands on to that release's FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks

import com.google.firebase.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
