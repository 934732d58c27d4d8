package com.ixvovo.ucamtablet.common;

import android.os.Handler;

/** Runs the loader's results on the thread that made it (the UI thread). */
class TaskRunner extends Handler {
}
