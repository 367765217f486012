/*
 * Stand-in for Baidu Frontia's application class, which no registry serves: a plain Application,
 * so that DemoApplication can extend it.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
