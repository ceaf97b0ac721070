// Stand-in for App Center Push's com.microsoft.appcenter.push.PushNotification (not served by any
// registry): a received notification's title, message and custom data.
package com.microsoft.appcenter.push

class PushNotification(val title: String?, val message: String?, val customData: Map<String, String>)
