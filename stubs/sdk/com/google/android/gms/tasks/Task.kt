/* Stand-in for Google Play services' Task (play-services-tasks): here, the sheet that resolves it. */
package com.google.android.gms.tasks

import android.content.Intent

class Task<T>(val resolution: Intent)
